package unnamed;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The hub (MenuScreen): the level's story task, the trial lock and where each button leads. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class HubTest extends GameTestBase {

    /** From the title like a new player, or back from wherever an earlier test left the game. */
    static void hub() throws Exception {
        // The title page may not exist yet; this waits up to 20 s for it.
        for (int i = 0; i < 800 && view.menuScreen == null; i++) sleep(25);
        // RIGHT_SOFT backs out of pages and windows until the title or the hub shows.
        for (int i = 0; i < 100 && page() != view.menuScreen && page() != view.hubScreen; i++) press(RIGHT_SOFT);
        if (page() == view.menuScreen) {
            press(FIRE); // new game
            // Each FIRE pages on through the opening story until the hub opens.
            for (int i = 0; i < 100 && page() != view.hubScreen; i++) press(FIRE); // story
        }
        waitFor(view.hubScreen);
        settle();
    }

    /** Waits until the page's opening wipe has started and finished; keys are lost during it. */
    static void settle() throws Exception {
        // A nonzero pendingAction means the wipe has not begun yet; overlay.finished turns true
        // once it is done.
        for (int i = 0; i < 200 && (game().pendingAction != 0 || !game().overlay.finished); i++) sleep(50);
        sleep(200);
    }

    /** The end of a business day at the given hostel level, as AboutScreen's day-end menu does it. */
    static void nextDay(int level) throws Exception {
        // Sets the level and the flags as the day-end menu leaves them. autoPlay is off so the
        // story page shows the day's title and then returns to the hub.
        GameMain.gameState.hostelLevel = level;
        game().articleMode = true;
        game().pendingAction = 1;
        view.storyScreen.autoPlay = false;
        view.showPage(view.storyScreen);
        waitFor(view.storyScreen);
        hub(); // the day's title closes by itself
    }

    /** Closes a tutorial dialog that a button opens at level 0. */
    static void skip() throws Exception {
        for (int i = 0; i < 10 && game().isPaused; i++) press(FIRE);
    }

    /** Pages through the task dialog until the task has ended. */
    static void readTask() throws Exception {
        // Stops as soon as the page leaves the hub, for example when an exam opens.
        for (int i = 0; i < 80 && game().isPaused && page() == view.hubScreen; i++) press(FIRE);
        // The task may still be closing after its last page; this waits for the pause to lift.
        for (int i = 0; i < 100 && game().isPaused; i++) sleep(50);
    }

    /** Sets a private field (value not null) and returns its value. */
    static Object field(Object o, String name, Object value) throws Exception {
        java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        // A null value reads the field without writing it.
        if (value != null) f.set(o, value);
        return f.get(o);
    }

    /** Reads the level's story into its exam; stands in for the exam's rounds (all won or all lost) and returns to the hub. */
    static void exam(boolean won) throws Exception {
        for (int i = 0; i < 80 && page() == view.hubScreen; i++) press(FIRE);
        waitFor(view.studyScreen);
        assertTrue("the dialog opens the task's exam", game().solicitation);
        // The page's own update may overwrite these fields, so they are written again until state2
        // reads 4, for at most 10 tries.
        for (int i = 0; i < 10 && !Integer.valueOf(4).equals(field(view.studyScreen, "state2", null)); i++) {
            field(view.studyScreen, "lessonDone", new boolean[] {won, won});
            // 99 or 0 makes the score clearly win or clearly lose.
            field(view.studyScreen, "scrollCount", Integer.valueOf(won ? 99 : 0));
            field(view.studyScreen, "state2", Integer.valueOf(4)); // the result page
            sleep(200);
        }
        press(RIGHT_SOFT);
        waitFor(view.hubScreen);
    }

    /** Waits for the ending page, then for its scroll to return to the title. */
    static void ending(int n) throws Exception {
        for (int i = 0; i < 100 && page() != view.gameOverScreen; i++) sleep(50);
        waitFor(view.gameOverScreen);
        // nextScreen holds the ending: 0 for the unpaid crisis, 1 for a lost duel, 2 for a won
        // duel.
        assertEquals("ending", n, game().nextScreen);
        // The ending scrolls for up to 30 s before returning to the title.
        for (int i = 0; i < 600 && page() != view.menuScreen; i++) sleep(50);
        waitFor(view.menuScreen);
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
        waitFor(view.studyScreen);
        skip();
        assertFalse("study opens the recipe picker, not an exam", m.solicitation);
        press(RIGHT_SOFT);
        waitFor(view.hubScreen); // back on study
        press(RIGHT);
        press(FIRE);
        skip();
        assertTrue("recipe upgrades", m.helpWindowOpen && m.cookWindow.mode == 2);
        press(RIGHT_SOFT);
        press(RIGHT);
        press(FIRE);
        skip();
        assertTrue("help", m.gameHelpOpen && m.cookWindow.topicIndex == 0);
        press(RIGHT_SOFT);
        press(RIGHT);
        press(FIRE); // back
        press(RIGHT);
        press(FIRE, 2); // market, buy
        skip();
        assertTrue("market buy", m.stuffWindowOpen && m.cookWindow.buyMode == 1);
        press(RIGHT_SOFT);
        press(RIGHT);
        press(FIRE);
        skip();
        assertTrue("market sell", m.stuffWindowOpen && m.cookWindow.buyMode == 2);
        press(RIGHT_SOFT);
        press(RIGHT, 2);
        press(FIRE); // back
        press(RIGHT, 2);
        press(FIRE);
        waitFor(view.mazeScreen);
        settle();
        skip();
        // One RIGHT_SOFT may not be enough to leave the maze, so it is pressed up to 30 times.
        for (int i = 0; i < 30 && page() == view.mazeScreen; i++) press(RIGHT_SOFT);
        waitFor(view.hubScreen); // back on maze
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
        // taskArticles[1] is the task's money reward. It is checked against a single payment so
        // that a reward paid twice fails.
        assertEquals("money reward applied once", money + task.taskArticles[1], GameMain.gameState.money);
        assertFalse("the story does not play again", task.ready);
        // After about 25 drawn frames the 187 px slide has run down to zero. Only then does FIRE
        // close the page.
        DialogBox page = new DialogBox(); // a page drawn after a reward's 187 px slide
        page.startSlide(187);
        Graphics g = Image.createImage(240, 320).getGraphics();
        for (int i = 0; i < 25; i++) page.drawPage(g, false, "", 0, 18, 0, 0);
        assertTrue("the slide stops at zero, so the page closes", page.advance(true, FIRE));
    }

    @Test
    public void c_examStoryPaysAfterTheExam() throws Exception {
        hub();
        long money = GameMain.gameState.money;
        int[] r = GameMain.tasks[2].taskArticles; // money, then ingredient r[5] + r[4]
        // The stock is read before the day ends, so the check sees only the reward.
        int stock = GameMain.gameState.assignments[r[5]].count;
        nextDay(2);
        exam(true);
        assertTrue("the success steps play", game().isPaused && game().taskActive);
        readTask();
        assertFalse(game().isPaused);
        assertEquals(money + r[1], GameMain.gameState.money);
        assertEquals(stock + r[4], GameMain.gameState.assignments[r[5]].count);
    }

    @Test
    public void d_trialLockStaysUnpaid() throws Exception {
        hub();
        // Tryout-Num is level 3; below it the business day opens with no prompt.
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
        // noteExtra stays 0 because the host refuses every send.
        assertEquals("not unlocked", 0, GameMain.noteExtra);
        press(FIRE);
        assertTrue("still locked", game().showNote && page() == view.hubScreen);
        press(RIGHT_SOFT);
        // Dropping back below the lock lets the business day open, which the next test starts
        // from.
        GameMain.gameState.hostelLevel = 2;
        press(FIRE);
        waitFor(view.aboutScreen);
    }

    @Test
    public void e_levelTenCrisisIsOfferedThenEndsUnpaidOrGoesOnPaid() throws Exception {
        // The previous test left the game in the business day.
        view.showPage(view.menuScreen); // from the business day to the title
        // Both runs share one JVM; hub() starts a new game each time.
        for (boolean paid : new boolean[] {false, true}) {
            hub();
            nextDay(10);
            assertTrue("the crisis story", game().isPaused && game().taskType == 2);
            for (int i = 0; i < 20 && !game().showNote; i++) press(FIRE);
            assertTrue("the crisis offer, not an ending", game().showNote && game().noteIndex == 0 && page() == view.hubScreen);
            long money = GameMain.gameState.money;
            if (!paid) {
                press(LEFT_SOFT); // the host refuses the send
                readTask();
                ending(0);
            } else {
                pressPaid(LEFT_SOFT);
                // Only a send that goes through sets unlockedFirst.
                assertTrue(GameMain.unlockedFirst);
                readTask();
                assertEquals("the story goes on and pays", money + GameMain.tasks[10].taskArticles[1], GameMain.gameState.money);
                sleep(500);
                assertSame(view.hubScreen, page());
            }
        }
    }

    @Test
    public void f_theLastLevelsDuelEndsTheGameWonOrLost() throws Exception {
        // The duel sits at index hostelCount - 1, which is 17.
        assertEquals("the duel is the last level", 17, GameMain.hostelCount - 1);
        for (boolean won : new boolean[] {true, false}) {
            hub();
            nextDay(17);
            assertTrue("the duel's story", game().isPaused && game().taskType == 1);
            exam(won);
            assertEquals(won, game().taskActive);
            readTask();
            ending(won ? 2 : 1);
        }
    }

    /** Opens the business day with a seed that picks the first random task (tasks[18]: 100 in money), plays its dialog and checks its reward. */
    static void dayEvent() throws Exception {
        long seed = 0;
        // Finds the smallest seed from 1 whose first six nextInt draws all give 0 modulo the count
        // of random tasks. Seeded on the opening key's tick, those draws pick the first random
        // task.
        for (boolean first = false; !first; ) {
            java.util.Random r = new java.util.Random(++seed);
            first = true;
            for (int k = 0; k < 6; k++) first &= Math.abs(r.nextInt()) % GameMain.taskTypeCounts[1] == 0;
        }
        press(RIGHT);
        pressSeeded(FIRE, 1, Long.valueOf(seed)); // open for business
        waitFor(view.aboutScreen);
        // Random tasks follow the story tasks, so index taskTypeCounts[0] is the first random one.
        Task event = GameMain.tasks[GameMain.taskTypeCounts[0]];
        assertSame("the day's event", event, field(view.aboutScreen, "task", null));
        long money = GameMain.gameState.money;
        // Closing is at 780, so the event is due at 660; 659 lets the next minute reach it.
        field(view.aboutScreen, "minutes", Integer.valueOf(659)); // the event comes two hours before closing
        for (int i = 0; i < 100 && !game().isPaused; i++) sleep(50);
        for (int i = 0; i < 40 && game().isPaused; i++) press(FIRE);
        assertEquals("its reward", money + event.taskArticles[1], GameMain.gameState.money);
        assertSame("the day goes on", view.aboutScreen, page());
    }

    @Test
    public void g_dayEventPaysItsRewardWhateverTheLevelTaskLeftSet() throws Exception {
        hub();
        nextDay(2);
        exam(false); // leaves the exam's task type, failed
        readTask();
        dayEvent();
        // ready false marks the level's story as done.
        GameMain.tasks[2].ready = false; // as if the exam had been passed
        nextDay(2);
        assertTrue("the level's task leaves solicitation set", game().solicitation && !game().isPaused);
        dayEvent();
    }

    @Test
    public void h_aNewGameStartsWithoutTheLastGamesStory() throws Exception {
        view.showPage(view.menuScreen); // from the business day to the title
        hub();
        // The day-end story leaves its flag set. The new game below must clear it.
        nextDay(1); // a day's end leaves the story flag set
        readTask();
        view.showPage(view.menuScreen); // the in-game menu's exit to the title
        hub();
        assertFalse("no story at once", game().isPaused);
    }
}
