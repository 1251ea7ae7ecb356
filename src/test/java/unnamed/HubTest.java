package unnamed;

import static org.junit.Assert.*;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The hub (MenuScreen): the level's story task, the trial lock and where each button leads. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class HubTest extends GameTestBase {

    /** From the title like a new player, or back from wherever an earlier test left the game. */
    static void hub() throws Exception {
        for (int i = 0; i < 800 && view.menuScreen == null; i++) sleep(25);
        for (int i = 0; i < 100 && page() != view.menuScreen && page() != view.helpScreen; i++) press(RIGHT_SOFT);
        if (page() == view.menuScreen) {
            press(FIRE); // new game
            for (int i = 0; i < 100 && page() != view.helpScreen; i++) press(FIRE); // story
        }
        waitFor(view.helpScreen);
        settle();
    }

    /** Waits until the page's opening wipe has started and finished; keys are lost during it. */
    static void settle() throws Exception {
        for (int i = 0; i < 200 && (game().pendingAction != 0 || !game().overlay.finished); i++) sleep(50);
        sleep(200);
    }

    /** The end of a business day at the given hostel level, as AboutScreen's day-end menu does it. */
    static void nextDay(int level) throws Exception {
        GameMain.gameState.hostelLevel = level;
        game().articleMode = true;
        game().pendingAction = 1;
        view.transitionState.autoPlay = false;
        view.removePage(view.transitionState);
        waitFor(view.transitionState);
        hub(); // the day's title closes by itself
    }

    /** Closes a tutorial dialog that a button opens at level 0. */
    static void skip() throws Exception {
        for (int i = 0; i < 10 && game().isPaused; i++) press(FIRE);
    }

    /** Pages through the task dialog until the task has ended. */
    static void readTask() throws Exception {
        for (int i = 0; i < 80 && game().isPaused && page() == view.helpScreen; i++) press(FIRE);
        for (int i = 0; i < 100 && game().isPaused; i++) sleep(50);
    }

    /** Sets a private field (value not null) and returns its value. */
    static Object field(Object o, String name, Object value) throws Exception {
        java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        if (value != null) f.set(o, value);
        return f.get(o);
    }

    @Test
    public void a_buttonsLeadToTheirPages() throws Exception {
        hub();
        GameMain m = game();
        press(FIRE, 2); // manage, then kitchen
        press(FIRE);
        skip();
        assertTrue("recipe shop", m.helpWindowOpen && m.cookWindow.mode == 1);
        press(RIGHT_SOFT);
        press(RIGHT);
        press(FIRE);
        waitFor(view.optionsScreen);
        skip();
        assertFalse("study opens the recipe picker, not an exam", m.solicitation);
        press(RIGHT_SOFT);
        waitFor(view.helpScreen); // back on study
        press(RIGHT);
        press(FIRE);
        skip();
        assertTrue("recipe upgrades", m.helpWindowOpen && m.cookWindow.mode == 2);
        press(RIGHT_SOFT);
        press(RIGHT);
        press(FIRE);
        skip();
        assertTrue("help", m.gameHelpOpen && m.cookWindow.menuStyle == 0);
        press(RIGHT_SOFT);
        press(RIGHT);
        press(FIRE); // back
        press(RIGHT);
        press(FIRE, 2); // market, buy
        skip();
        assertTrue("market buy", m.stuffWindowOpen && m.cookWindow.footerStyle == 1);
        press(RIGHT_SOFT);
        press(RIGHT);
        press(FIRE);
        skip();
        assertTrue("market sell", m.stuffWindowOpen && m.cookWindow.footerStyle == 2);
        press(RIGHT_SOFT);
        press(RIGHT, 2);
        press(FIRE); // back
        press(RIGHT, 2);
        press(FIRE);
        waitFor(view.audio);
        settle();
        skip();
        for (int i = 0; i < 30 && page() == view.audio; i++) press(RIGHT_SOFT);
        waitFor(view.helpScreen); // back on maze
        press(RIGHT, 2);
        press(FIRE); // back to the top row
    }

    @Test
    public void b_storyTaskPaysItsReward() throws Exception {
        hub();
        long money = GameMain.gameState.money;
        nextDay(1);
        Task task = GameMain.tasks[1];
        assertTrue("the level's story plays", game().isPaused && GameMain.currentTask == 1);
        readTask();
        assertFalse("the story ends and the hub takes keys again", game().isPaused);
        assertEquals("money reward applied once", money + task.taskArticles[1], GameMain.gameState.money);
        assertFalse("the story does not play again", task.loaded);
    }

    @Test
    public void c_examStoryPaysAfterTheExam() throws Exception {
        hub();
        long money = GameMain.gameState.money;
        int[] r = GameMain.tasks[2].taskArticles; // money, then ingredient r[5] + r[4]
        int stock = GameMain.gameState.assignments[r[5]].y;
        nextDay(2);
        for (int i = 0; i < 80 && page() == view.helpScreen; i++) press(FIRE);
        waitFor(view.optionsScreen);
        assertTrue("the dialog opens the task's exam", game().solicitation);
        // Stands in for the two exam rounds: every lesson won, on the result page.
        for (int i = 0; i < 10 && !Integer.valueOf(4).equals(field(view.optionsScreen, "state2", null)); i++) {
            field(view.optionsScreen, "lessonDone", new boolean[] {true, true});
            field(view.optionsScreen, "scrollCount", Integer.valueOf(99));
            field(view.optionsScreen, "state2", Integer.valueOf(4));
            sleep(200);
        }
        press(RIGHT_SOFT);
        waitFor(view.helpScreen);
        assertTrue("the success steps play", game().isPaused && game().taskActive);
        readTask();
        assertFalse(game().isPaused);
        assertEquals(money + r[1], GameMain.gameState.money);
        assertEquals(stock + r[4], GameMain.gameState.assignments[r[5]].y);
    }

    @Test
    public void d_trialLockStaysUnpaid() throws Exception {
        hub();
        GameMain.gameState.hostelLevel = 2; // below Tryout-Num: no prompt
        press(FIRE);
        assertFalse(game().showNote);
        press(LEFT);
        press(FIRE); // "back" to the top row
        GameMain.gameState.hostelLevel = 3; // Tryout-Num
        press(RIGHT);
        press(FIRE); // business day
        assertTrue("unlock prompt", game().showNote && game().noteIndex == 11);
        press(LEFT_SOFT); // pay: the SMS fails
        sleep(300);
        assertEquals("not unlocked", 0, GameMain.noteExtra);
        press(FIRE);
        assertTrue("still locked", game().showNote && page() == view.helpScreen);
        press(RIGHT_SOFT);
        GameMain.gameState.hostelLevel = 2;
        press(FIRE);
        waitFor(view.aboutScreen);
    }

}
