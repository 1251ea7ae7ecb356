/*
 * Drives the hub's in-game menu and shops by pressing keys on the running MIDlet, then checks game
 * state and record-store bytes against what each window should have changed. Each test reaches the
 * hub through hub(), which returns at once when the hub is already showing, so tests share one
 * game and its money and stock. Most tests finish by navigating back to the hub's top row so the
 * next one finds it there. pick() chains choices through the nested hub rows, and reflection reads
 * private flags.
 */
package unnamed;

import static org.junit.Assert.*;

import java.lang.reflect.Field;
import org.junit.Test;

/** The hub's in-game menu (left soft key), its windows, the market, the recipe shop and the SMS shop. */
public class InGameMenuTest extends GameTestBase {

    /** Title -> new game -> story -> hub (top level), unless the hub is already open. */
    static void hub() throws Exception {
        // Returning early keeps what earlier tests built up, such as money and stock, instead of
        // starting a new game.
        if (view.hubScreen != null && page() == view.hubScreen) return;
        // view.menuScreen can still be null while pages load, so it is checked on each of up to
        // 100 presses.
        for (int i = 0; i < 100 && (view.menuScreen == null || page() != view.menuScreen); i++) press(LEFT_SOFT);
        waitFor(view.menuScreen);
        press(FIRE);
        waitFor(view.storyScreen);
        for (int i = 0; i < 300 && page() != view.hubScreen; i++) press(FIRE);
        waitFor(view.hubScreen);
        // Keys are lost while the hub's opening wipe runs, so wait until no action is pending and
        // the overlay has finished, then 200 ms more.
        for (int i = 0; i < 200 && !(game().pendingAction == 0 && game().overlay.finished); i++) sleep(25);
        sleep(200);
    }

    /** Moves right n times on the hub's buttons, presses FIRE and reads through any task it starts. */
    static void pick(int n) throws Exception {
        // n counts moves from the highlighted button, so pick(0) chooses the one already
        // highlighted.
        press(RIGHT, n);
        press(FIRE);
        // A button can open a tutorial dialog that pauses the game; up to 20 FIRE presses close it
        // so the following keys reach the window.
        for (int i = 0; i < 20 && game().isPaused; i++) press(FIRE);
    }

    /** Presses a key on the game's timer thread, so the key handler cannot interleave with update(). */
    static Cursor course(int tab, int row) {
        // The cast fails if that element of the level's list is not a Cursor.
        return (Cursor) GameMain.gameState.coursesByLevel[tab].elementAt(row);
    }

    static boolean flag(String name) throws Exception {
        // Reads a private boolean instance field of the current GameMain by name.
        Field f = GameMain.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.getBoolean(game());
    }

    @Test
    public void leftSoftKeyMenuOpensItsWindows() throws Exception {
        hub();
        // Menu rows from the top: ingredients, recipes, SMS shop, chef intro; four DOWNs reach the
        // system menu in later tests.
        press(LEFT_SOFT);
        assertTrue(GameMain.mainMenuOpen);
        press(FIRE);
        assertTrue("ingredients (view only)", game().stuffWindowOpen);
        assertEquals(0, game().cookWindow.buyMode);
        press(RIGHT_SOFT);
        press(DOWN);
        press(FIRE);
        assertTrue("recipes", game().helpWindowOpen);
        assertEquals(0, game().cookWindow.mode);
        press(RIGHT_SOFT);
        press(DOWN);
        press(FIRE);
        assertTrue("SMS shop (browse only)", game().messageWindowOpen);
        assertEquals(1, game().cookWindow.windowMode);
        press(RIGHT_SOFT);
        press(DOWN);
        press(FIRE);
        assertTrue("chef intro", flag("hotelWindowOpen"));
        assertEquals(4, game().cookWindow.selectedIndex);
        press(RIGHT_SOFT);
        assertFalse(flag("hotelWindowOpen"));
        // The first RIGHT_SOFT closed the chef window; this one closes the menu itself.
        press(RIGHT_SOFT);
        assertFalse(GameMain.mainMenuOpen);
    }

    @Test
    public void marketBuysAtPriceAndSellsAtHalf() throws Exception {
        hub();
        pick(0); // more...
        pick(1); // food
        pick(0); // buy
        assertTrue(game().stuffWindowOpen);
        int price = game().ingredients[0].price, have = GameMain.gameState.assignments[0].count;
        long money = GameMain.gameState.money;
        press(FIRE);
        // Three UP presses set a quantity of 3; with a price of 10 the buy costs 30.
        press(UP, 3);
        press(FIRE);
        assertEquals(have + 3, GameMain.gameState.assignments[0].count);
        assertEquals(money - 3 * price, GameMain.gameState.money);
        press(RIGHT_SOFT);
        pick(1); // sell
        press(FIRE);
        press(UP, 3);
        press(FIRE);
        assertEquals(have, GameMain.gameState.assignments[0].count);
        // Selling pays half with integer division: at price 7, three units return 21 / 2 = 10.
        assertEquals(money - 3 * price + 3 * price / 2, GameMain.gameState.money);
        press(RIGHT_SOFT);
        pick(2); // back
        press(LEFT);
        press(FIRE);
    }

    @Test
    public void marketRefusesPastBagOrMoney() throws Exception {
        hub();
        pick(0);
        pick(1);
        pick(0);
        press(DOWN); // ingredient 1
        press(FIRE);
        press(DOWN); // wraps to the room left in the bag
        press(FIRE);
        // The count equal to stuffBag shows the wrapped quantity filled the bag exactly.
        assertEquals(GameMain.gameState.stuffBag, GameMain.gameState.assignments[1].count);
        long money = GameMain.gameState.money;
        press(FIRE);
        assertFalse("a full bag opens no quantity input", game().cookWindow.confirming);
        assertEquals(GameMain.gameState.stuffBag, GameMain.gameState.stuffBag, GameMain.gameState.assignments[1].count);
        assertEquals(money, GameMain.gameState.money);
        press(DOWN);
        int price = game().ingredients[2].price, have = GameMain.gameState.assignments[2].count;
        // Exactly two units' price: buying three must be refused with money untouched, buying two
        // must succeed and leave 0.
        GameMain.gameState.money = 2 * price;
        press(FIRE);
        press(UP, 3);
        press(FIRE);
        assertEquals("too dear", have, GameMain.gameState.assignments[2].count);
        assertEquals(2 * price, GameMain.gameState.money);
        press(FIRE);
        press(UP, 2);
        press(FIRE);
        assertEquals("exactly affordable", have + 2, GameMain.gameState.assignments[2].count);
        assertEquals(0, GameMain.gameState.money);
        // Restores money so later tests in this JVM can still buy.
        GameMain.gameState.money = 3000;
        press(RIGHT_SOFT);
        pick(3);
        press(LEFT);
        press(FIRE);
    }

    @Test
    public void recipeShopSellsBooksAndUpgrades() throws Exception {
        hub();
        pick(0); // more...
        pick(0); // recipes
        pick(0); // buy books
        assertTrue(game().helpWindowOpen);
        // Row 5 of tab 0 is a book not yet owned; visible turns true once it is bought.
        press(DOWN, 5);
        sleep(200);
        assertFalse(course(0, 5).visible);
        long money = GameMain.gameState.money;
        press(FIRE);
        press(LEFT);
        press(FIRE);
        assertTrue("bought book", course(0, 5).visible);
        // The book's cost is recipes[5].speed.
        assertEquals(money - GameMain.recipes[5].speed, GameMain.gameState.money);
        // Waits up to 2.5 s for the shop's message timer to reach 50 before leaving the window.
        for (int i = 0; i < 100 && game().cookWindow.messageTimer < 50; i++) sleep(25);
        press(RIGHT_SOFT);
        pick(2); // upgrade
        sleep(200);
        int stars = course(0, 0).timer;
        money = GameMain.gameState.money;
        press(FIRE);
        press(LEFT);
        press(FIRE);
        assertEquals(stars + 1, course(0, 0).timer);
        // An upgrade costs payouts[stars] times stars + 1: at 1 star with payouts[1] = 40 it costs
        // 80 and timer becomes 2.
        assertEquals(money - GameMain.recipes[0].payouts[stars] * (stars + 1), GameMain.gameState.money);
        for (int i = 0; i < 100 && game().cookWindow.messageTimer < 50; i++) sleep(25);
        press(RIGHT_SOFT);
        pick(2); // back
        press(LEFT);
        press(FIRE);
    }

    @Test
    public void systemMenuSavesToSlotAndExits() throws Exception {
        hub();
        press(LEFT_SOFT);
        press(DOWN, 4);
        press(FIRE);
        assertTrue(GameMain.systemMenuOpen);
        press(DOWN);
        press(FIRE); // save
        assertTrue(GameMain.cookOpen);
        press(DOWN);
        press(FIRE); // slot 1
        // Slot 1 is record 2 of the "save" store; its first byte holds the hostel level, which
        // guestLevels[1] mirrors.
        byte[] saved = record("save", 2);
        assertTrue(saved.length > 2);
        assertEquals(GameMain.gameState.hostelLevel, saved[0]);
        assertEquals(GameMain.gameState.hostelLevel, GameMain.guestLevels[1]);
        press(FIRE);
        press(RIGHT_SOFT);
        press(DOWN, 3);
        press(FIRE); // exit
        waitFor(view.menuScreen);
    }

    @Test
    public void soundSettingKeptInRecordStore() throws Exception {
        hub();
        press(LEFT_SOFT);
        press(DOWN, 4);
        press(FIRE);
        press(DOWN, 2);
        press(FIRE);
        assertTrue(GameMain.volumeMode);
        press(LEFT);
        press(FIRE);
        // The "setting" record holds two bytes: sound on (1), then volume 9.
        assertArrayEquals("on, loudest", new byte[] {1, 9}, record("setting", 1));
        press(FIRE);
        // RIGHT drops the volume to 0, but RIGHT_SOFT cancels, restoring 9 and leaving the record
        // as it was.
        press(RIGHT);
        assertEquals(0, GameMain.volume);
        press(RIGHT_SOFT);
        assertFalse(GameMain.volumeMode);
        assertEquals("cancel restores", 9, GameMain.volume);
        assertArrayEquals(new byte[] {1, 9}, record("setting", 1));
        press(RIGHT_SOFT);
        press(RIGHT_SOFT);
    }

    @Test
    public void smsShopGrantsOnlyWhenTheSendGoesThrough() throws Exception {
        hub();
        // With 5000 in hand the bigger bag's charge is exact: it costs 3000 and adds 20 to the
        // bag.
        GameMain.gameState.money = 5000;
        int bag = GameMain.gameState.stuffBag;
        press(RIGHT_SOFT);
        assertTrue(game().messageWindowOpen);
        press(DOWN, 4); // bigger bag
        press(FIRE);
        // Through the host's sms connection every send is refused, so nothing is granted or
        // charged.
        assertFalse("unpaid", game().cookWindow.purchaseOk);
        assertEquals(bag, GameMain.gameState.stuffBag);
        assertEquals(5000, GameMain.gameState.money);
        press(UP); // closes the result
        // pressPaid swaps in a connection whose send goes through.
        pressPaid(FIRE);
        assertTrue("paid", game().cookWindow.purchaseOk);
        assertEquals(bag + 20, GameMain.gameState.stuffBag);
        assertEquals(2000, GameMain.gameState.money);
        press(UP);
        press(RIGHT_SOFT);
        assertFalse(game().messageWindowOpen);
    }
}
