/*
 * Thread whose constructor and run are empty; starting it ends immediately.
 */
package unnamed;

final class IdleThread extends Thread {
	IdleThread(final GameView gameView) {
	}

	public final void run() {
	}
}
