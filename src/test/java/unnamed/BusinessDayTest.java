package unnamed;

import static org.junit.Assert.*;

import java.lang.reflect.Field;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The business day (AboutScreen) played from the title: one day served, ended, followed and advanced. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class BusinessDayTest extends GameTestBase {

    /**
     * Looks up a private field on the object's own class only; getDeclaredField does not search
     * superclasses, so a field declared in a parent class is not found here.
     */
    static Field field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    static int get(Object o, String name) throws Exception {
        return field(o, name).getInt(o);
    }

    static void set(Object o, String name, int v) throws Exception {
        field(o, name).setInt(o, v);
    }

    /**
     * locateRecipe returns the course tab first and the row within that tab second.
     */
    static Cursor cursor(int recipe) {
        int[] at = game().locateRecipe(recipe);
        return (Cursor) GameMain.gameState.coursesByLevel[at[0]].elementAt(at[1]);
    }

    static int payout(int recipe) {
        // A recipe's payout is indexed by its cursor's timer less one, so the timer must be at
        // least 1 here.
        return GameMain.recipes[recipe].payouts[cursor(recipe).timer - 1];
    }

    /** From wherever the game stands (splash, title, story, hub), plays on to a running business day. */
    static AboutScreen openDay() throws Exception {
        // Waits up to 5 s (100 x 50 ms) for the first page to appear.
        for (int i = 0; i < 100 && page() == null; i++) sleep(50);
        // Each pass sends at most one key and then waits 100 ms. The walk gives up after about 30
        // s, and waitFor then fails if the day is still not open.
        for (int i = 0; i < 300 && page() != view.aboutScreen; i++) {
            if (page() == view.splashScreen) {
                press(RIGHT_SOFT); // sound off
            } else if (page() == view.hubScreen && !GameView.isLoading(view)) {
                if (game().isPaused) press(FIRE); // story dialog
                else if (get(view.hubScreen, "menuMode") == 0) { press(RIGHT); press(FIRE); } // "open for business"
            } else if (page() == view.menuScreen || page() == view.storyScreen) {
                press(FIRE); // new game; skip the story
            }
            sleep(100);
        }
        waitFor(view.aboutScreen);
        while (game().isPaused) press(FIRE); // tutorial dialog
        return view.aboutScreen;
    }

    /** Waits for a customer, takes the order, seats it at table 0 and hands it to the first idle chef. */
    static TableState seatOrder(AboutScreen day) throws Exception {
        SaveSlot[] slots = (SaveSlot[]) field(day, "slots").get(day);
        // The first slot turns valid once a customer waits; this gives up after 10 s.
        for (int i = 0; i < 200 && !slots[0].valid; i++) sleep(50);
        press(FIRE);
        while (game().isPaused) press(FIRE); // tutorial dialog on the first seating
        // The day's modes as these tests use them: 0 running, 1 table picker, 2 chef picker, 3
        // summary.
        assertEquals("table picker", 1, get(day, "mode"));
        press(FIRE);
        assertEquals("chef picker", 2, get(day, "mode"));
        return ((TableState[]) field(day, "tables").get(day))[0];
    }

    /** Sets the clock a minute before closing and waits for the summary. */
    static void endDay(AboutScreen day) throws Exception {
        set(day, "minutes", 779);
        // The clock runs from 540 at opening to 780 at closing, so 779 leaves one minute. The
        // summary must show within 3 s.
        for (int i = 0; i < 100 && get(day, "mode") != 3; i++) sleep(30);
        assertEquals("day-end summary", 3, get(day, "mode"));
        sleep(300); // the summary art loads
    }

    @Test
    public void a_servesAnOrder() throws Exception {
        AboutScreen day = openDay();
        // Level 0 has no day event: a tick with the tutorial read but still paused runs through.
        assertNull(onTick(() -> {
            game().isPaused = true;
            day.update();
        }));
        TableState table = seatOrder(day);
        // Only recipes of the first group, recipeGroupSizes[0] of them, are unlocked.
        for (int r = 0; r < GameMain.recipeGroupSizes[0]; r++) {
            cursor(r).locked = true; // every first-level recipe learned (the recipe shop's job)
        }
        for (int i = 0; i < GameMain.gameState.assignments.length; i++) {
            GameMain.gameState.assignments[i].count = 20; // a full larder
        }
        // These values are read before the chef is picked, so the checks below count only this
        // table.
        int money = GameMain.gameState.money, exp = GameMain.gameState.experience;
        press(FIRE);
        assertEquals(0, get(day, "mode"));
        assertTrue("a chef cooks", table.pending && GameMain.gameState.chefWork[table.chefIndex]);
        int expected = 0;
        // The expected take is the sum of each picked dish's payout at its current level.
        for (int k = 0; k < table.pickCount; k++) {
            assertTrue("ingredients at hand", table.cookable[k]);
            expected += payout(table.picks[k]);
        }
        // Waits up to 20 s for the chef to finish.
        for (int i = 0; i < 400 && table.pending; i++) sleep(50);
        assertFalse("all dishes served", table.pending);
        assertEquals(money + expected, GameMain.gameState.money);
        // A served table adds exactly 10 experience, whatever its dishes.
        assertEquals(exp + 10, GameMain.gameState.experience);
        assertFalse("the chef is free again", GameMain.gameState.chefWork[table.chefIndex]);
    }

    @Test
    public void b_dayEndsWithSummary() throws Exception {
        AboutScreen day = openDay();
        // Rent is taken from both money and profit (progressB) when the day ends.
        int money = GameMain.gameState.money, profit = GameMain.gameState.progressB;
        int rent = GameMain.hostels[GameMain.gameState.hostelLevel].rentCost;
        endDay(day);
        assertEquals(money - rent, GameMain.gameState.money);
        assertEquals(profit - rent, GameMain.gameState.progressB);
        // Gives a running clock time to move past 780 before the check.
        sleep(300);
        assertEquals("the clock stops", 780, get(day, "minutes"));
    }

    @Test
    public void c_nextDayAdvancesTheDate() throws Exception {
        AboutScreen day = openDay();
        // Tests share one MIDlet per class and run in name order, so the game may still show the
        // summary that the previous test left.
        if (get(day, "mode") != 3) endDay(day);
        int date = GameMain.gameState.dateCode, level = GameMain.gameState.hostelLevel;
        press(LEFT); // "next day" (right-most)
        press(FIRE);
        assertEquals(date + 1, GameMain.gameState.dateCode);
        assertEquals(level, GameMain.gameState.hostelLevel);
        day = openDay();
        // A new day opens at 540 minutes in mode 0.
        assertEquals(540, get(day, "minutes"));
        assertEquals(0, get(day, "mode"));
    }

    @Test
    public void d_advanceRaisesTheInnLevel() throws Exception {
        AboutScreen day = openDay();
        GameMain.gameState.hostelLevel = 4; // a stage level: advancing is chosen at the day's end
        GameMain.gameState.experience = GameMain.hostels[4].levelThreshold - 10;
        endDay(day);
        press(RIGHT); // "advance"
        press(FIRE);
        assertEquals("below the threshold nothing happens", 3, get(day, "mode"));
        assertEquals(4, GameMain.gameState.hostelLevel);
        GameMain.gameState.experience = GameMain.hostels[4].levelThreshold;
        int date = GameMain.gameState.dateCode;
        // This is FIRE again on "advance", now with experience exactly at the threshold, so the
        // threshold itself is enough.
        press(FIRE);
        assertEquals(5, GameMain.gameState.hostelLevel);
        // Advancing also moves the game on to the next recipe group.
        assertEquals("next recipe group", 1, GameMain.gameState.level);
        assertEquals(date + 1, GameMain.gameState.dateCode);
        waitFor(view.storyScreen);
    }
}
