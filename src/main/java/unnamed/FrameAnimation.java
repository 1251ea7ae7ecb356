/*
 * Cuts a sprite sheet into an equal grid of frames and draws one frame at a time through a clip of
 * the frame's size. loadFrames appends one six-int record per cell and stores the sheet in a
 * static cache keyed by the path's hash, so instances loading the same path share one image.
 * drawFrame looks the sheet up by that key, saves and restores the clip around drawRegion, and
 * records the index it drew so draw and nextFrame continue from there.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class FrameAnimation {
	private Image sheet;
	private int savedClipX;
	private int savedClipY;
	private int savedClipHeight;
	private int savedClipWidth;
	private int origX;
	private int origY;
	private static final Hashtable imageCache = new Hashtable();
	private Vector frames = new Vector();
	private int[] frameInfo;
	private int[] currentFrame;
	private int frameIndex = 0;

	public final void loadFrames(String path, int cols, int rows, int spare) {
		Image sheetImage = GameView.loadImage(path);
		int keyHash = path.hashCode();
		// Integer division: a 100-wide sheet with 3 columns gives 33-pixel frames, leaving the
		// last pixel column unused.
		int frameW = sheetImage.getWidth() / cols;
		int frameH = sheetImage.getHeight() / rows;

		// Row-major order, so index is row * cols + col; with 4 columns, row 1 column 0 is frame
		// 4.
		for (int row = 0; row < rows; ++row) {
			for (int col = 0; col < cols; ++col) {
				int x = col * frameW;
				int y = row * frameH;
				int rotate = 0;

				try {
					// frame entry: x, y, width, height, transform, image key
					this.frameInfo = null;
					this.frameInfo = new int[6];
					this.frameInfo[0] = x;
					this.frameInfo[1] = y;
					this.frameInfo[2] = frameW;
					this.frameInfo[3] = frameH;
					this.frameInfo[4] = rotate;
					this.frameInfo[5] = keyHash;
					int key = this.frameInfo[5];

					// Only the first image stored under a key is kept; later loads of the same
					// path reuse it.
					if (!imageCache.containsKey(new StringBuffer().append(key)
							.append("").toString())) {
						imageCache.put(new StringBuffer().append(
								this.frameInfo[5]).append("").toString(),
								sheetImage);
					}

					// Records are appended, so calling loadFrames again extends the list instead
					// of replacing it.
					this.frames.addElement(this.frameInfo);
				} catch (Exception ex) {
				}
			}
		}

	}

	public final void draw(Graphics gfx, int x, int y) {
		drawFrame(gfx, this.frameIndex, x, y);
	}

	public final void drawFrame(Graphics g, int frameIndex, int x_pos, int y_pos) {
		try {
			this.frameIndex = frameIndex;
			this.currentFrame = (int[]) this.frames.elementAt(frameIndex);
			int imageKey = this.currentFrame[5];
			this.sheet = (Image) imageCache.get(new StringBuffer().append(
					imageKey).append("").toString());
			// Saved so the caller's clip is restored after drawing.
			this.savedClipX = g.getClipX();
			this.savedClipY = g.getClipY();
			this.savedClipHeight = g.getClipHeight();
			this.savedClipWidth = g.getClipWidth();
			g.setClip(x_pos, y_pos, this.currentFrame[2],
					this.currentFrame[3]);
			// The transform cases below overwrite x and y in the shared record, so the originals
			// are kept and written back after drawing.
			this.origX = this.currentFrame[0];
			this.origY = this.currentFrame[1];
			// transformed frames take their source region from the opposite side of the sheet
			if (this.currentFrame[4] == 2) {
				// E.g. on a 120-wide sheet, a 40-wide frame at x 0 reads from x 80.
				this.currentFrame[0] = this.sheet.getWidth()
						- this.currentFrame[0] - this.currentFrame[2];
			}

			if (this.currentFrame[4] == 1) {
				this.currentFrame[1] = this.sheet.getHeight()
						- this.currentFrame[1] - this.currentFrame[3];
			}

			if (this.currentFrame[4] == 3) {
				this.currentFrame[0] = this.sheet.getWidth()
						- this.currentFrame[0] - this.currentFrame[2];
				this.currentFrame[1] = this.sheet.getHeight()
						- this.currentFrame[1] - this.currentFrame[3];
			}

			g.drawRegion(this.sheet, this.currentFrame[0],
					this.currentFrame[1], this.currentFrame[2],
					this.currentFrame[3], this.currentFrame[4], x_pos, y_pos,
					20);
			g.setClip(this.savedClipX, this.savedClipY, this.savedClipWidth,
					this.savedClipHeight);
			this.currentFrame[0] = this.origX;
			this.currentFrame[1] = this.origY;
		} catch (Exception ex) {
		}
	}

	/**
	 * Wraps around: with 5 frames, index 4 goes to 0.
	 */
	public final void nextFrame() {
		++this.frameIndex;
		this.frameIndex %= this.frames.size();
	}

	public final int getFrameIndex() {
		return this.frameIndex;
	}

	/**
	 * Also replaces currentFrame as a side effect, as getFrameHeight does.
	 */
	public final int getFrameWidth(int frameIndex) {
		this.currentFrame = (int[]) this.frames.elementAt(frameIndex);
		return this.currentFrame[2];
	}

	public final int getFrameHeight(int frameIndex) {
		this.currentFrame = (int[]) this.frames.elementAt(frameIndex);
		return this.currentFrame[3];
	}

	public final int getFrameCount() {
		return this.frames.size();
	}
}
