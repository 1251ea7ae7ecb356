/*
 * Drives the game's state objects directly and through key presses to check a save slot round trip
 * with slot headers, a table's payout settled minute by minute, a dish short of one ingredient, a
 * right-aligned negative number drawn from a digit strip, guests who wait too long, level rises
 * and bankruptcy. Tests run in name order and all share the static GameMain.gameState and the
 * running view, so the later day tests start from wherever the earlier ones left the game.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.BusinessDayTest.*;

import java.util.Random;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Save slots, table payouts, waiting too long, levelling up and bankruptcy. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SaveAndRulesTest extends GameTestBase {

    @Test
    public void a_saveSlotRoundTripAndEmptySlots() throws Exception {
        // Waits for the first page, then presses the right soft key until the title menu shows,
        // answering the splash's sound question on the way.
        for (int i = 0; i < 100 && page() == null; i++) sleep(50);
        for (int i = 0; i < 100 && page() != view.menuScreen; i++) {
            press(RIGHT_SOFT);
            sleep(100);
        }
        waitFor(view.menuScreen);
        GameState s = GameMain.gameState;
        // Resets the state before writing distinct values, so each value read back later can only
        // have come from the slot.
        s.initFromResource(false);
        s.money = 4321;
        s.level = 2;
        s.hostelLevel = 9;
        s.experience = 420;
        s.dateCode = 95;
        // Cursor 10 gets a lock and a timer while cursor 11 stays unlocked, so the load must
        // restore each cursor separately.
        cursor(10).locked = true;
        cursor(10).timer = 3;
        s.assignments[7].count = 17;
        assertTrue(s.saveToSlot((byte) 1));
        // Resetting again before the load means a matching value proves it was read from slot 1
        // and not simply left in memory.
        s.initFromResource(false);
        assertTrue(s.loadFromSlot((byte) 1));
        assertEquals(4321, s.money);
        assertEquals(2, s.level);
        assertEquals(9, s.hostelLevel);
        assertEquals(420, s.experience);
        assertEquals(95, s.dateCode);
        assertTrue(cursor(10).locked);
        assertEquals(3, cursor(10).timer);
        assertFalse(cursor(11).locked);
        assertEquals(17, s.assignments[7].count);
        // The headers fill GameMain.guestLevels and bookDates per slot; -1 marks a slot with
        // nothing in it.
        s.readSlotHeaders();
        assertEquals(9, GameMain.guestLevels[1]);
        assertEquals(95, GameMain.bookDates[1]);
        assertEquals("slot 0 is empty", -1, GameMain.guestLevels[0]);
        assertEquals("slot 2 was never written", -1, GameMain.guestLevels[2]);
        assertFalse(s.loadFromSlot((byte) 0));
        assertFalse(s.loadFromSlot((byte) 2));
        assertEquals("a failed load keeps the game", 4321, s.money);
    }

    /** Cooks a whole table through TableState as the day does: schedule, then settle each minute. */
    static int serve(TableState t, int chef) {
        // The chef is marked busy first; the test later checks that a paid table clears this flag.
        GameMain.gameState.chefWork[chef] = true;
        // Each Random is seeded with the chef index, so the same chef always yields the same
        // picks.
        t.begin(3, new Random(chef), 600);
        t.rollPicks(new Random(chef));
        t.schedule(600, chef);
        t.setCook(chef);
        int now = 600;
        while (t.pending) t.settle(++now, chef);
        return now;
    }

    @Test
    public void b_tablePaysByStarsUpToTheCaps() throws Exception {
        GameState s = GameMain.gameState;
        s.initFromResource(false);
        for (int r = 0; r < GameMain.recipeGroupSizes[0]; r++) {
            cursor(r).locked = true;
            // With r / 3 % 3, recipes 0 to 2 get timer 1, 3 to 5 get 2, 6 to 8 get 3 and 9 starts
            // again at 1, so a table mixes star levels.
            cursor(r).timer = 1 + r / 3 % 3; // one, two or three stars
        }
        TableState t = new TableState(1);
        int money = s.money, exp = s.experience, credit = s.credit;
        int now = serve(t, 2);
        // pay is the expected takings, oneStar the same dishes priced at their first payout, and
        // cost the sum of base costs.
        int pay = 0, cost = 0, oneStar = 0;
        for (int k = 0; k < t.pickCount; k++) {
            pay += payout(t.picks[k]);
            oneStar += GameMain.recipes[t.picks[k]].payouts[0];
            cost += GameMain.recipes[t.picks[k]].baseCost;
        }
        assertTrue("stars raise the price", pay > oneStar);
        assertEquals(money + pay, s.money);
        // progressA collects the table's cost and progressB its profit, takings minus cost.
        assertEquals(cost, s.progressA);
        assertEquals(pay - cost, s.progressB);
        // Experience and credit each rise by 10 for one paid table.
        assertEquals(exp + 10, s.experience);
        assertEquals(credit + 10, s.credit);
        assertTrue(t.paid && t.finished && !s.chefWork[2]);
        assertEquals("the table is cleared 15 minutes later", now + 15, t.getTimer());

        // A second table served with experience already at the level threshold and credit at 100
        // shows that neither value goes past its cap.
        s.experience = GameMain.hostels[0].levelThreshold;
        s.credit = 100;
        serve(new TableState(2), 3);
        assertEquals("experience stops at the level's threshold", GameMain.hostels[0].levelThreshold, s.experience);
        assertEquals("credit stops at 100", 100, s.credit);
    }

    @Test
    public void bb_aDishShortOfAnIngredientTakesNothingFromTheLarder() throws Exception {
        GameState s = GameMain.gameState;
        s.initFromResource(false);
        int r = 0; // a first-level recipe whose last ingredient is not one of the others
        while (!takesLastAlone(GameMain.recipes[r])) r++;
        final int recipe = r;
        cursor(r).locked = true;
        int[] need = GameMain.recipes[r].ingredientIds;
        int[] stock = new int[s.assignments.length];
        for (int i = 0; i < stock.length; i++) {
            // Only the recipe's last ingredient is set to zero and every other one to 20, so the
            // shortage is found only after the earlier ingredients, which would be in stock.
            s.assignments[i].count = i == need[need.length - 1] ? 0 : 20;
            stock[i] = s.assignments[i].count;
        }
        TableState t = new TableState(1);
        // A Random whose nextInt always returns the chosen recipe forces that dish as the table's
        // first pick, which the next assertion confirms.
        t.rollPicks(new Random() {
            public int nextInt() {
                return recipe;
            }
        });
        assertEquals(r, t.picks[0]);
        assertFalse("the dish cannot be made", t.cookable[0]);
        // Every count must be unchanged, so the earlier ingredients the dish needs were not taken
        // either.
        for (int i = 0; i < stock.length; i++) assertEquals("ingredient " + i, stock[i], s.assignments[i].count);
    }

    /**
     * True when the recipe has more than one ingredient, its last ingredient id does not occur
     * earlier and that ingredient's count is above zero; ids {3, 5, 5} give false, ids {3, 5} with
     * counts {1, 2} give true.
     */
    static boolean takesLastAlone(Course c) {
        int last = c.ingredientIds.length - 1;
        for (int k = 0; k < last; k++) if (c.ingredientIds[k] == c.ingredientIds[last]) return false;
        return last > 0 && c.ingredientCounts[last] > 0;
    }

    @Test
    public void bc_aRightAlignedNegativeNumberShowsItsSign() {
        // Each cell gets a distinct blue level 0x10 * (c + 1), so a drawn pixel shows which cell
        // was copied; the eleventh cell, the minus sign, is 0x10 * 11 = 0xB0.
        Image strip = Image.createImage(44, 1); // 11 cells of 4 px: the digits, then the minus sign
        Graphics sg = strip.getGraphics();
        for (int c = 0; c < 11; c++) {
            sg.setColor(0x10 * (c + 1));
            sg.fillRect(4 * c, 0, 4, 1);
        }
        Image out = Image.createImage(40, 1);
        new NumberRenderer(strip, 11).drawNumber(out.getGraphics(), 30, 0, -5, true, 1);
        int[] px = new int[40];
        out.getRGB(px, 0, 40, 0, 0, 40, 1);
        // Drawn right-aligned at x 30, the single digit's 4 px cell ends at x 29, so x 27 lies
        // inside it and x 24 inside the cell just to its left.
        assertEquals("5 ends at x", 0x50, px[27] & 0xFFFFFF);
        assertEquals("the sign stands left of it", 0xB0, px[24] & 0xFFFFFF);
    }

    @Test
    public void c_guestsWhoWaitTooLongCostCredit() throws Exception {
        AboutScreen day = openDay();
        TableState table = seatOrder(day);
        for (int r = 0; r < GameMain.recipeGroupSizes[0]; r++) {
            cursor(r).locked = false; // nothing learned: no dish can be made
        }
        int money = GameMain.gameState.money, credit = GameMain.gameState.credit;
        press(FIRE);
        // The picks are copied before the guests leave, so the expected pay is summed from the
        // order as it was placed.
        int[] picks = table.picks.clone();
        int chef = table.chefIndex, n = table.pickCount, pay = 0;
        for (int k = 0; k < n - 1; k++) pay += payout(picks[k]);
        // Polls up to five seconds for the table to go inactive.
        for (int i = 0; i < 100 && table.active; i++) sleep(50);
        assertFalse("the guests leave", table.active);
        assertEquals("the dishes before the last are still paid", money + pay, GameMain.gameState.money);
        assertEquals(credit - 10, GameMain.gameState.credit);
        assertFalse(GameMain.gameState.chefWork[chef]);

        SaveSlot[] slots = (SaveSlot[]) field(day, "slots").get(day);
        // Waits up to ten seconds for the first waiting order before opening the table picker.
        for (int i = 0; i < 200 && !slots[0].valid; i++) sleep(50);
        press(FIRE);
        assertEquals("table picker", 1, get(day, "mode"));
        credit = GameMain.gameState.credit;
        set(day, "minutes", slots[0].deadline - 1);
        for (int i = 0; i < 100 && get(day, "mode") != 0; i++) sleep(20);
        assertEquals("the waiting order left", 0, get(day, "mode"));
        assertEquals(credit - 10, GameMain.gameState.credit);
    }

    @Test
    public void d_levelRisesAtTheThresholdOnceADay() throws Exception {
        openDay();
        GameState s = GameMain.gameState;
        // Ten points short of the threshold the level must not change, even after a wait.
        s.experience = GameMain.hostels[0].levelThreshold - 10;
        sleep(300);
        assertEquals(0, s.hostelLevel);
        s.experience = GameMain.hostels[0].levelThreshold;
        for (int i = 0; i < 50 && s.hostelLevel == 0; i++) sleep(20);
        assertEquals(1, s.hostelLevel);
        // Even at the next level's threshold, the level stays at 1 for the rest of this day.
        s.experience = GameMain.hostels[1].levelThreshold;
        sleep(300);
        assertEquals("one level a day", 1, s.hostelLevel);
    }

    @Test
    public void e_aNewDayStartsBelowTheThreshold() throws Exception {
        AboutScreen day = openDay();
        // Experience exactly at level 1's threshold; the next day is expected to start at that
        // level with experience set 10 below it.
        GameMain.gameState.experience = GameMain.hostels[1].levelThreshold;
        endDay(day);
        press(LEFT); // "next day"
        press(FIRE);
        openDay();
        assertEquals(1, GameMain.gameState.hostelLevel);
        assertEquals(GameMain.hostels[1].levelThreshold - 10, GameMain.gameState.experience);
    }

    @Test
    public void f_bankruptcyEndsTheGame() throws Exception {
        AboutScreen day = openDay();
        // With no money left, the day's end leaves money negative, which must lead to the game
        // over page with nextScreen 0.
        GameMain.gameState.money = 0;
        endDay(day);
        assertTrue("the rent makes money negative", GameMain.gameState.money < 0);
        press(LEFT); // "next day"
        press(FIRE);
        waitFor(view.gameOverScreen);
        assertEquals(0, game().nextScreen);
    }
}
