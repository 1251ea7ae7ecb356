/*
 * Plays from the splash to the title menu and through each menu entry in name order, so one test's
 * outcome feeds the next: the sound setting, the purchased super mode, and the slot 0 save made at
 * game over that the continue test loads. Private fields are read by reflection, and choose moves
 * the cursor with UP on a menu that wraps around eight entries.
 */
package unnamed;

import static org.junit.Assert.*;

import Engine.Midlet;
import java.lang.reflect.Field;
import javax.microedition.rms.RecordStore;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The way from the splash to the title menu and each of the title menu's entries, in one session. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class TitleTest extends GameTestBase {

    static Object get(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /**
     * Reads the title menu's private cursor field.
     */
    static int selected() throws Exception {
        return ((Integer) get(view.menuScreen, "selected")).intValue();
    }

    /** From the title menu's first entry, moves down to entry n and presses FIRE. */
    static void choose(int entry) throws Exception {
        waitFor(view.menuScreen);
        // UP presses needed to go from the current entry to the target on an eight-entry wrapping
        // menu: from 0 to entry 3, (0 - 3 + 8) % 8 = 5 presses, passing 7, 6, 5, 4 and reaching 3.
        press(UP, (selected() - entry + 8) % 8);
        assertEquals(entry, selected());
        press(FIRE);
    }

    static void waitLong(UiScreen target, int seconds) throws Exception {
        // Polls ten times a second, then lets waitFor make the final check.
        for (int i = 0; i < seconds * 10 && page() != target; i++) {
            sleep(100);
        }
        waitFor(target);
    }

    @Test
    public void a_splashAsksAboutSoundThenLeftSoftKeyOpensTitle() throws Exception {
        for (int i = 0; i < 50 && view.splashScreen == null; i++) {
            sleep(100);
        }
        waitFor(view.splashScreen);
        // Stage 2 is the point where the splash stops and waits for a key about sound.
        for (int i = 0; i < 50 && ((Integer) get(view.splashScreen, "stage")).intValue() != 2; i++) {
            sleep(100);
        }
        assertEquals("the sound question waits for a key", 2, ((Integer) get(view.splashScreen, "stage")).intValue());
        press(LEFT_SOFT);
        assertTrue("sound on", GameMain.volume > 0);
        waitLong(view.menuScreen, 5);
    }

    @Test
    public void b_helpAndAboutShowTheirTexts() throws Exception {
        choose(3);
        HelpScreen help = (HelpScreen) get(view, "dialog");
        assertNotNull("help opens a dialog", help);
        TextArea text = help.textPanel;
        // Thirteen characters of 18 px take 234 px, and a fourteenth would need 252, more than the
        // 240 px available.
        assertEquals("a wrapped line holds the 13 characters of 18 px that fit in 240", 13, text.lineOffsets[3] - text.lineOffsets[2]);
        TextArea narrow = new TextArea();
        // A box 10 px wide is narrower than one character, yet each character still takes a line
        // of its own instead of being dropped.
        narrow.setText("好好", 0, 0, 10, 100, 1, 0, 0, true);
        assertEquals("characters wider than the box each take a line", 2, narrow.lineTotal);
        String helpText = help.textPanel.text;
        press(RIGHT_SOFT);
        sleep(200);
        assertNull("right soft key closes it", get(view, "dialog"));
        choose(4);
        HelpScreen about = (HelpScreen) get(view, "dialog");
        assertNotNull(about);
        assertTrue(helpText.length() > 0 && about.textPanel.text.length() > 0);
        assertFalse("help and about differ", helpText.equals(about.textPanel.text));
        press(RIGHT_SOFT);
        sleep(200);
    }

    @Test
    public void bb_superModeIsSoldByTwoSmsAndKeptInTheRecordStore() throws Exception {
        choose(1);
        assertTrue("the offer opens", game().showNote && game().noteIndex == 10);
        press(LEFT_SOFT); // the host refuses the send
        assertEquals(0, GameMain.noteSuper);
        choose(1);
        press(RIGHT_SOFT);
        assertFalse("closed", game().showNote);
        assertSame("no super game", view.menuScreen, page());
        GameMain.menuIndex = 2; // the continue list's cursor, left on slot 3
        choose(1);
        // Each paid send raises noteSuper by one, and super mode opens only after the second.
        pressPaid(LEFT_SOFT);
        assertEquals(1, GameMain.noteSuper);
        assertSame("one send is not enough", view.menuScreen, page());
        choose(1);
        pressPaid(LEFT_SOFT);
        assertEquals(2, GameMain.noteSuper);
        // The count is kept as byte 1 of record 1 in the noteMoney store.
        assertEquals("kept in record 1", 2, record("noteMoney", 1)[1]);
        GameMain.noteSuper = 0; // as at a new start
        Field superMode = MainMenuScreen.class.getDeclaredField("superMode");
        superMode.setAccessible(true);
        // Clearing both the counter and the menu's superMode before reshowing the menu makes the
        // menu read the count back from the record store.
        superMode.setBoolean(view.menuScreen, false);
        view.showPage(view.menuScreen);
        waitFor(view.menuScreen);
        assertEquals("read back", 2, GameMain.noteSuper);
        choose(1);
        waitLong(view.storyScreen, 5);
        // The super game starts with 20000 money, while a normal new game starts with 3000.
        assertEquals("superplayer.bin money", 20000, GameMain.gameState.money);
        view.showPage(view.menuScreen);
    }

    @Test
    public void c_soundOffIsSavedAndReadBack() throws Exception {
        choose(5);
        assertTrue(GameMain.volumeMode);
        press(RIGHT);
        press(FIRE);
        assertFalse(GameMain.volumeMode);
        assertEquals(0, GameMain.volume);
        RecordStore rs = RecordStore.openRecordStore("setting", false);
        // The setting store keeps sound as byte 0 of record 1, and 0 means off.
        assertEquals("stored as off", 0, rs.getRecord(1)[0]);
        rs.closeRecordStore();
        GameMain.volume = 5;
        // Volume is set to 5 so that a read-back of the stored off value visibly turns it back to
        // 0.
        game().syncVolumeRecord(false, view, -1);
        assertEquals("a start reads sound off back", 0, GameMain.volume);
    }

    @Test
    public void d_newGamePassesTheStoryToTheHub() throws Exception {
        choose(0);
        waitLong(view.storyScreen, 5);
        waitLong(view.hubScreen, 30);
        assertEquals("player.bin money", 3000, GameMain.gameState.money);
    }

    @Test
    public void e_gameOverScrollsItsEndingBackToTitle() throws Exception {
        GameMain.gameState.money = 1234;
        // Saves to slot 0 with 1234 money, which the continue test later expects to load.
        assertTrue("the game's save path", GameMain.gameState.saveToSlot((byte) 0));
        game().nextScreen = 0; // bankruptcy; reached at a business day's end
        view.showPage(view.gameOverScreen);
        waitLong(view.gameOverScreen, 5);
        waitLong(view.menuScreen, 20);
    }

    @Test
    public void f_continueLoadsTheSavedSlot() throws Exception {
        choose(2);
        assertTrue(GameMain.cookOpen);
        press(FIRE);
        waitLong(view.hubScreen, 5);
        assertEquals(1234, GameMain.gameState.money);
    }

    @Test
    public void g_pauseAndResume() throws Exception {
        // After hideNotify the state stays 3, paused, even once the view is shown again; one key
        // press moves it to 4 without acting on the hub page.
        view.hideNotify();
        assertEquals(3, GameView.getState(view));
        view.showNotify();
        assertEquals("paused", 3, GameView.getState(view));
        press(FIRE);
        assertEquals(4, GameView.getState(view));
        assertSame("a key only resumes", view.hubScreen, page());
    }

    @Test
    public void h_exitPromptYesShowsClosingPageThenQuits() throws Exception {
        view.showPage(view.menuScreen);
        // Entry 7 opens the exit prompt as cursor value 8; the closing page after it is value 9.
        choose(7);
        assertEquals("exit prompt", 8, selected());
        assertNull("the prompt's tick runs through", onTick(() -> view.menuScreen.update()));
        press(RIGHT_SOFT);
        assertEquals("closing page", 9, selected());
        assertNull("up and down on the closing page", onTick(() -> view.menuScreen.handleKey(UP)));
        // Neither an update tick nor UP moves the cursor off the closing page.
        assertEquals(9, selected());
        press(RIGHT_SOFT);
        assertNull("the MIDlet is destroyed", Midlet.instance);
    }
}
