package unnamed;

import static org.junit.Assert.assertTrue;

import Engine.Midlet;
import java.lang.reflect.Field;
import java.util.Timer;
import java.util.TimerTask;
import javax.microedition.io.Connection;
import javax.microedition.lcdui.Display;
import javax.microedition.rms.RecordStore;
import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.MessageListener;
import javax.wireless.messaging.TextMessage;
import org.junit.BeforeClass;
import org.microemu.app.Headless;
import org.microemu.microedition.ImplFactory;
import org.microemu.microedition.io.ConnectorAdapter;

/**
 * Starts the real MIDlet once per test class (surefire forks a JVM per class) in MicroEmulator's
 * headless host, then presses keys on its GameView as a player would.
 */
public abstract class GameTestBase {
    /**
     * UP to FIRE carry the values of the Canvas game-action constants; the soft keys use negative
     * key codes.
     */
    static final int LEFT_SOFT = -6, RIGHT_SOFT = -7, UP = 1, LEFT = 2, RIGHT = 5, DOWN = 6, FIRE = 8;
    static GameView view;

    @BeforeClass
    public static void startMidlet() throws Exception {
        // Loads the MIDlet with the system class loader, so the tests see the same GameMain
        // statics. Record stores are held in memory for this JVM only.
        Headless.main(new String[] {"--appclassloader", "system", "--rms", "memory", "--propertiesjad", "src/main/resources/game.jad",
                "Engine.Midlet"});
        // Waits up to 10 s for the GameView to become current.
        for (int i = 0; i < 200 && view == null; i++) {
            Thread.sleep(50);
            if (Midlet.instance != null && Display.getDisplay(Midlet.instance).getCurrent() instanceof GameView) {
                view = (GameView) Display.getDisplay(Midlet.instance).getCurrent();
            }
        }
        assertTrue("the MIDlet shows its GameView", view != null);
    }

    static GameMain game() {
        return view.gameScreen;
    }

    static UiScreen page() {
        return GameView.getCurrentPage(view);
    }

    /** Waits until the page is open and loaded. */
    static void waitFor(UiScreen target) throws Exception {
        for (int i = 0; i < 400; i++) {
            // A null target never matches, so waitFor(null) fails after 10 s. A pending key of -1
            // means no key is queued.
            if (target != null && page() == target && !GameView.isLoading(view) && GameView.getPendingKey(view) == -1) {
                return;
            }
            Thread.sleep(25);
        }
        throw new AssertionError("page " + target + " did not open; current " + page());
    }

    /**
     * Presses and releases a key between two ticks of the game's own timer (so a key never lands
     * inside a page's update), then lets the game run a few ticks.
     */
    static void press(int key, int times) throws Exception {
        pressSeeded(key, times, null);
    }

    /** Like press; a seed, when given, is set in GameView.random on the key's own timer tick. */
    static void pressSeeded(final int key, int times, final Long seed) throws Exception {
        // Each press runs on its own tick and is followed by 100 ms of game time.
        for (int i = 0; i < times; i++) {
            onTick(() -> {
                if (seed != null) {
                    // Seeding on the same tick as the key makes the random draws that this key
                    // causes repeatable.
                    GameView.random.setSeed(seed.longValue());
                }
                view.keyPressed(key);
                view.keyReleased(key);
            });
            Thread.sleep(100);
        }
    }

    interface Step {
        void run() throws Exception;
    }

    /** Runs the step on the game's own timer thread, between two ticks, and returns what it threw (null if nothing). */
    static Throwable onTick(final Step step) throws Exception {
        Field timer = GameView.class.getDeclaredField("timer");
        timer.setAccessible(true);
        // Single-element arrays let the timer task hand its result back through final locals.
        final Throwable[] thrown = new Throwable[1];
        final boolean[] ran = new boolean[1];
        ((Timer) timer.get(view)).schedule(new TimerTask() {
            public void run() {
                try {
                    step.run();
                } catch (Throwable t) {
                    thrown[0] = t;
                }
                synchronized (ran) {
                    ran[0] = true;
                    ran.notifyAll();
                }
            }
        }, 0);
        synchronized (ran) {
            while (!ran[0]) {
                // The 2 s timeout only re-checks the flag; the loop ends only once the task has
                // run.
                ran.wait(2000);
            }
        }
        // Anything thrown, assertion errors included, is returned instead of rethrown, so callers
        // must check the result.
        return thrown[0];
    }

    static void press(int key) throws Exception {
        press(key, 1);
    }

    static void sleep(long ms) throws Exception {
        Thread.sleep(ms);
    }

    /** Presses a key while the test's own paying "sms" connection stands in for the host's, which refuses every send. */
    static void pressPaid(int key) throws Exception {
        ConnectorAdapter paid = new ConnectorAdapter() {
            public Connection open(String name, int mode, boolean timeouts) {
                return new PaidSms();
            }
        };
        // The paying connection stands only for this press. The finally block restores the host's
        // refusing one even when the press fails.
        ImplFactory.registerGCF("sms", paid);
        try {
            press(key);
            sleep(200); // the send runs in the page's next update
        } finally {
            ImplFactory.unregistedGCF("sms", paid);
        }
    }

    static byte[] record(String store, int id) throws Exception {
        // With false, the store must already exist; openRecordStore throws otherwise.
        RecordStore rs = RecordStore.openRecordStore(store, false);
        try {
            return rs.getRecord(id);
        } finally {
            rs.closeRecordStore();
        }
    }

    /**
     * One object is both the connection and its message. send returns normally, which the game
     * counts as a paid send.
     */
    static class PaidSms implements MessageConnection, TextMessage {
        public Message newMessage(String type) { return this; }
        public Message newMessage(String type, String address) { return this; }
        public int numberOfSegments(Message m) { return 1; }
        public Message receive() { return null; }
        public void send(Message m) {}
        public void setMessageListener(MessageListener l) {}
        public void close() {}
        public String getPayloadText() { return null; }
        public void setPayloadText(String s) {}
        public String getAddress() { return null; }
        public void setAddress(String s) {}
        public java.util.Date getTimestamp() { return null; }
    }
}
