/*
 * Timer task that drives the game view: the first run builds every screen and shows the splash,
 * and later runs update and repaint the current page. A state byte in the view decides the work: 0
 * means not built, 1 means building, and 2, 3 and 4 mean running, with 3 only repainting. Each
 * running tick updates the dialog, repaints and counts a tick, and once a second resets the count.
 */
package unnamed;

import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;

final class RefreshTask extends TimerTask {
	private final GameView canvas;

	RefreshTask(final GameView gameView) {
		this.canvas = gameView;
	}

	public final void run() {
		try {
			if (GameView.getState(this.canvas) == 0) {
				// State 1 is set before building, so an overlapping run matches neither branch and
				// does nothing.
				GameView.setState(this.canvas, (byte) 1);
				// first tick: build the game and register every page with the view
				try {
					this.canvas.gameScreen = new GameMain(this.canvas);
					this.canvas.splashScreen = new SplashScreen();
					this.canvas.menuScreen = new MainMenuScreen();
					this.canvas.hubScreen = new MenuScreen();
					this.canvas.storeScreen = new StoreScreen();
					this.canvas.aboutScreen = new AboutScreen();
					this.canvas.studyScreen = new StudyScreen();
					this.canvas.mazeScreen = new FontComponent();
					this.canvas.gameOverScreen = new GameOverScreen();
					this.canvas.storyScreen = new StoryScreen();
					this.canvas.addPage(this.canvas.splashScreen);
					this.canvas.addPage(this.canvas.menuScreen);
					this.canvas.addPage(this.canvas.hubScreen);
					this.canvas.addPage(this.canvas.storeScreen);
					this.canvas.addPage(this.canvas.aboutScreen);
					this.canvas.addPage(this.canvas.studyScreen);
					this.canvas.addPage(this.canvas.mazeScreen);
					this.canvas.addPage(this.canvas.gameOverScreen);
					this.canvas.addPage(this.canvas.storyScreen);
					this.canvas.showPage(this.canvas.splashScreen);
				} catch (Exception ex) {
				}
				// Reached even when construction threw, since that catch is empty, so ticks start
				// regardless.
				GameView.setState(this.canvas, (byte) 2);
			} else if (GameView.getState(this.canvas) == 2
					|| GameView.getState(this.canvas) == 4
					|| GameView.getState(this.canvas) == 3) {
				// Ticks are skipped while hidden or while a paint is in progress.
				if (!GameView.isVisible(this.canvas)) {
					return;
				}

				if (GameView.isPainting(this.canvas)) {
					return;
				}

				// With no page, while loading, or in state 3, only repaint; no dialog update or
				// tick count.
				if (GameView.getCurrentPage(this.canvas) == null
						|| GameView.isLoading(this.canvas)
						|| GameView.getState(this.canvas) == 3) {
					((Canvas) this.canvas).repaint();
					((Canvas) this.canvas).serviceRepaints();
					return;
				}

				// A pending key other than -1 opens a page and consumes this tick.
				if (GameView.getPendingKey(this.canvas) != -1) {
					GameView.openPendingPage(this.canvas,
							GameView.getPendingKey(this.canvas));
					GameView.clearPendingKey(this.canvas, (byte) -1);
					return;
				}

				// The busy flag brackets the update and repaint.
				GameView.setBusy(this.canvas, true);
				GameView.setTimeA(this.canvas, System.currentTimeMillis());
				GameView.updateDialog(this.canvas);
				((Canvas) this.canvas).repaint();
				((Canvas) this.canvas).serviceRepaints();
				GameView.setBusy(this.canvas, false);
				GameView.nextTick(this.canvas);
				// once per second reset the tick count
				if (GameView.getTimeA(this.canvas)
						- GameView.getTimeC(this.canvas) > 1000L) {
					GameView.resetTicks(this.canvas, 0L);
					GameView.setTimeC(this.canvas,
							GameView.getTimeA(this.canvas));
					GameView.nextFrameCounter(this.canvas);
				}
			}
		} catch (Exception ex) {
			GameView.ignore(ex);
		}

	}
}
