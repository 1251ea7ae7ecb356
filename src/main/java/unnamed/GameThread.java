/*
 * Runs the current page's load on its own thread, then calls the GameView helpers that end loading
 * and set the pending key to -1.
 */
package unnamed;

final class GameThread extends Thread {
    private final GameView game;

    GameThread(GameView game0) {
        game = game0;
    }

    public final void run() {
        GameView.getCurrentPage(game).load();
        GameView.clearLoading(game, false);
        GameView.clearPendingKey(game, (byte) -1);
    }
}
