package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The hub's maze (FontComponent) and study (StudyScreen) pages, played with keys. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MazeStudyTest extends GameTestBase {

    /**
     * getDeclaredField searches only the object's own class, so a field declared in a superclass
     * throws NoSuchFieldException.
     */
    static Object field(Object o, String name) throws Exception {
        java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /**
     * The maze page's state number. These tests use 0 for the level list, 1 between gates, 4 for
     * the key offer and 5 for the send's result.
     */
    static int mazeState() throws Exception {
        return ((Integer) field(view.mazeScreen, "m_Type")).intValue();
    }

    /** Presses FIRE (at most max times) until the maze reaches the given state. */
    static void fireUntilMaze(int state, int max) throws Exception {
        // The state is checked before each press, so nothing is pressed once the maze is there.
        // The 150 ms pause gives the page time to advance.
        for (int i = 0; i < max && mazeState() != state; i++) {
            press(FIRE);
            sleep(150);
        }
        assertEquals("maze state", state, mazeState());
    }

    /** Dismisses a tutorial dialog that a page opens on entry. */
    static void skipDialog() throws Exception {
        // This stops as soon as the game unpauses, so a page without a dialog costs no press.
        // There are at most five presses.
        for (int i = 0; i < 5 && game().isPaused; i++) {
            press(FIRE);
        }
    }

    /** Opens the hub's second row of buttons (first one highlighted): from the title like a new player, or back from the maze list. */
    static void hubSubmenu() throws Exception {
        // The maze was entered with RIGHT twice from the row's first button. Coming back, LEFT
        // twice puts the highlight there again.
        if (page() != null && page() == view.mazeScreen) {
            for (int i = 0; i < 3 && page() != view.hubScreen; i++) {
                press(RIGHT_SOFT);
                sleep(100);
            }
            waitFor(view.hubScreen);
            press(LEFT, 2);
            return;
        }
        // This waits up to 5 s (200 × 25 ms) for the first page before any key is pressed.
        for (int i = 0; i < 200 && page() == null; i++) {
            sleep(25);
        }
        for (int i = 0; i < 100 && page() != view.menuScreen; i++) {
            press(RIGHT_SOFT); // the splash's sound question: off
        }
        waitFor(view.menuScreen);
        press(FIRE); // new game
        for (int i = 0; i < 100 && page() != view.hubScreen; i++) {
            press(FIRE); // story
        }
        waitFor(view.hubScreen);
        // This waits until no action is pending and the overlay has finished, so the FIRE below
        // reaches the settled hub.
        for (int i = 0; i < 100 && (game().pendingAction != 0 || !game().overlay.finished); i++) {
            sleep(50);
        }
        sleep(100);
        press(FIRE);
    }

    @Test
    public void maze() throws Exception {
        hubSubmenu();
        GameState gs = GameMain.gameState;
        gs.level = 2; // maze levels open up to the restaurant's stage (reached after many days)
        press(RIGHT, 2);
        press(FIRE);
        waitFor(view.mazeScreen);
        skipDialog();
        for (int i = 0; i < 100 && !game().overlay.finished; i++) {
            sleep(50);
        }
        sleep(400); // the level list slides in
        long money = gs.money;
        int ing10 = gs.assignments[10].count;
        // This course starts hidden, so the later assertTrue shows that the level-3 treasure
        // revealed it.
        Cursor recipe22 = (Cursor) gs.coursesByLevel[2].elementAt(4);
        assertFalse(recipe22.visible);

        // Level 1 (fee 100). Seed 1 picks its second article ("2,1,0" "0,4,24" ...) and locks the
        // first gate: a trap, nothing is given and the round stops at the send prompt.
        GameView.random.setSeed(1);
        press(FIRE);
        // The fee is taken on the FIRE that enters the level.
        assertEquals("entry fee", money - 100, gs.money);
        press(FIRE); // intro dialog
        press(FIRE); // gate
        fireUntilMaze(4, 5);
        assertEquals("nothing given", money - 100, gs.money);
        press(FIRE);
        assertTrue("the key offer", game().showNote && game().noteIndex == 2);
        press(LEFT_SOFT); // the host refuses the send
        assertEquals("the send's result", 5, mazeState());
        assertFalse(game().messageSent);
        press(RIGHT_SOFT);
        assertEquals("back to the offer", 4, mazeState());
        press(RIGHT_SOFT);
        assertEquals(0, mazeState());

        // Level 3 (fee 300, gates 3,3,2). Seed 16 picks its first article ("0,3,10" "2,4,0" "1,1,22",
        // flag 1) and opens the first gate, seed 1 the second; the last gate holds recipe 22.
        sleep(400);
        // Two rows down from level 1 is level 3.
        press(DOWN, 2);
        GameView.random.setSeed(16);
        press(FIRE);
        // The fees add up: 100 for level 1 plus 300 for level 3 is 400.
        assertEquals("entry fee", money - 400, gs.money);
        press(FIRE); // intro dialog
        press(RIGHT);
        press(FIRE); // second gate
        // The ingredient arrives after a delay, so this polls for up to 5 s.
        for (int i = 0; i < 100 && gs.assignments[10].count == ing10; i++) {
            sleep(50);
        }
        assertEquals("first gate: ingredient", ing10 + 3, gs.assignments[10].count);
        fireUntilMaze(1, 30);
        GameView.random.setSeed(1);
        press(FIRE);
        for (int i = 0; i < 100 && gs.money == money - 400; i++) {
            sleep(50);
        }
        // Being back at the starting money means the second gate paid the full 400.
        assertEquals("second gate: money", money, gs.money);
        fireUntilMaze(1, 30);
        press(FIRE);
        for (int i = 0; i < 100 && !recipe22.visible; i++) {
            sleep(50);
        }
        assertTrue("final treasure: recipe", recipe22.visible);
        assertEquals(money, gs.money);
        fireUntilMaze(0, 30);

        // Level 5 needs the key; the SMS shop's send fails (unpaid), so it stays locked.
        press(RIGHT_SOFT);
        waitFor(view.hubScreen);
        press(RIGHT_SOFT); // SMS shop
        assertTrue(game().messageWindowOpen);
        press(DOWN, 10);
        press(FIRE); // the key
        for (int i = 0; i < 40 && !game().cookWindow.resultShown; i++) {
            sleep(50);
        }
        assertTrue("send result shown", game().cookWindow.resultShown);
        // The unpaid send leaves the key mission undone.
        assertFalse(game().missions[4].done);
        press(FIRE);
        press(RIGHT_SOFT);
        press(FIRE); // maze button
        waitFor(view.mazeScreen);
        sleep(400);
        press(UP);
        press(FIRE);
        // The state stays 0 and the money unchanged: a refused entry takes no fee.
        assertEquals("refused without the key", 0, mazeState());
        assertEquals(money, gs.money);
        press(FIRE); // warning away
    }

    /**
     * Plays one study round: with hit, presses the key of each card as it reaches the mark, else a
     * wrong key; returns the number of presses.
     */
    static int playRound(Object study, boolean hit) throws Exception {
        int presses = 0;
        // LEFT_SOFT starts the round.
        press(LEFT_SOFT);
        // These arrays are read once, so the loop sees later values only if the game writes into
        // them rather than replacing them.
        int[] x = (int[]) field(study, "cardX"), cards = (int[]) field(study, "fallingCards"),
                slots = (int[]) field(study, "slotCards");
        // The 40 s cap lets a stuck round end at the assertion below instead of hanging.
        long end = System.currentTimeMillis() + 40000;
        while (((Integer) field(study, "state2")).intValue() == 2 && System.currentTimeMillis() < end) {
            for (int lane = 0; lane < 5; lane++) {
                // A negative card marks an empty lane. A card is at the mark while its x is
                // strictly between 12 and 36.
                if (cards[lane] >= 0 && x[lane] > 12 && x[lane] < 36) {
                    for (int k = 0; k < 6; k++) {
                        // With hit, this takes the slot holding the same card; otherwise the first
                        // filled slot holding a different one. Empty slots (-1) are skipped, and a
                        // lane gets at most one press per pass.
                        if (slots[k] != -1 && (slots[k] == cards[lane]) == hit) {
                            // Slot k is key code 49 + k, i.e. '1' to '6'.
                            press(49 + k);
                            presses++;
                            break;
                        }
                    }
                }
            }
            sleep(5);
        }
        assertEquals("round over", 3, ((Integer) field(study, "state2")).intValue());
        return presses;
    }

    @Test
    public void study() throws Exception {
        hubSubmenu();
        press(FIRE);
        press(RIGHT);
        press(FIRE); // study
        waitFor(view.studyScreen);
        skipDialog();
        Cursor learned = (Cursor) GameMain.gameState.coursesByLevel[0].elementAt(5);
        Cursor missed = (Cursor) GameMain.gameState.coursesByLevel[0].elementAt(6);
        learned.visible = true; // as bought in the recipe shop
        missed.visible = true;
        assertFalse(learned.locked);

        // Five rows down selects course 5 of level 0, and one more (below) selects course 6.
        press(DOWN, 5);
        press(FIRE);
        skipDialog();
        playRound(page(), true);
        assertTrue("enough hits: learned", learned.locked);

        press(RIGHT_SOFT); // back to the list
        press(DOWN);
        press(FIRE);
        GameMain.recipes[missed.id].timeLimit = 8; // a shorter round (30 in the data) to keep the test short
        assertTrue(playRound(page(), false) > 0);
        assertEquals("wrong keys score nothing", 0, field(page(), "scrollCount"));
        assertFalse("too few hits: not learned", missed.locked);
    }
}
