/*
 * Loads coded dialog lines from a resource and shows one text at a time in a bottom panel beside a
 * head icon, two rows of 12 characters per page. drawPage loads the icon when needed, eases the
 * panel in through slideOffset and recomputes pageMax from the content. advance reads page and
 * pageMax, so it relies on drawPage having run for the current text, and it returns true after the
 * last page.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class DialogBox {
	private int entryCount;
	String[] texts;
	int[] codes;
	public Image headIcon;
	private int page;
	private int pageMax;
	public boolean resizeIcon;
	public int slideOffset;

	/**
	 * Resource layout: a short entry count, then per entry a short code followed by a readUTF
	 * string; on an exception the error is printed and the arrays keep whatever was read.
	 */
	public final void load() {
		try {
			InputStream stream;
			DataInputStream dataStream = new DataInputStream((stream = this
					.getClass().getResourceAsStream("/dialog.bin")));
			this.entryCount = dataStream.readShort();
			this.texts = new String[this.entryCount];
			this.codes = new int[this.entryCount];

			for (int idx = 0; idx < this.entryCount; ++idx) {
				this.codes[idx] = dataStream.readShort();
				this.texts[idx] = dataStream.readUTF();
			}

			dataStream.close();
			this.headIcon = null;
		} catch (Exception ex) {
			System.out.println(ex.toString());
		}

		this.page = 0;
		this.pageMax = 0;
	}

	/**
	 * A negative offset shifts panel and icon, e.g. width 40 gives -40, which reaches 0 after four
	 * draws.
	 */
	public final void startSlide(int totalOffset) {
		this.slideOffset = -totalOffset;
		this.page = 0;
		this.pageMax = 0;
	}

	public final void drawPage(Graphics gfx, boolean flag, String content,
			int region, int line, int charWidth, int iconId) {
		int i;
		// Loads only when no icon is held; advance with clearIcon set empties it so the next text
		// loads a fresh one.
		while (this.headIcon == null) {
			i = iconId;
			System.out.println(new StringBuffer().append("tmpI = ").append(i)
					.toString());
			this.headIcon = GameView.loadImage(new StringBuffer().append(
					"/headicon").append(i).append(".png").toString());
			// The flag is cleared so the slide starts once per icon load.
			if (this.resizeIcon) {
				this.startSlide(this.headIcon.getWidth());
				this.resizeIcon = false;
			}

			this.page = 0;
		}

		// Moves up to 10 pixels toward zero each draw and stops at zero.
		if (this.slideOffset > 0) {
			this.slideOffset -= Math.min(10, this.slideOffset);
		} else if (this.slideOffset < 0) {
			this.slideOffset += Math.min(10, -this.slideOffset);
		}

		// each page shows two lines of 12 characters
		char[] chars = content.toCharArray();
		// Last page index: 24 characters give 0, 25 give 1; empty content also gives 0 because
		// integer division truncates toward zero.
		this.pageMax = (chars.length - 1) / 24;
		GameMain.drawTiledBackground(gfx, GameMain.panelBack, 0, 320
				- GameView.font.getHeight() * 3 - 18 - this.slideOffset - 3,
				240, GameView.font.getHeight() * 3 + 6, 0, -2);
		gfx.setColor(GameMain.color[5]);

		for (i = 0; i < 24; ++i) {
			// page * 12 << 1 equals page * 24, so page 1 starts at character 24.
			int index = i + (this.page * 12 << 1);
			if (index >= chars.length) {
				break;
			}

			// Column i % 12 is spaced 19 pixels from x 4; row 0 sits one font height above row 1,
			// and anchor 20 is TOP | LEFT.
			gfx.drawChar(chars[index], 4 + 19 * (i % 12),
					320 - GameView.font.getHeight() * (2 - i / 12) - 18
							- this.slideOffset - GameView.font.getHeight() / 2,
					20);
		}

		gfx.drawImage(this.headIcon, 0 + this.slideOffset, 320 - GameView.font
				.getHeight() * 3 - this.headIcon.getHeight() - 18 - 3, 20);
	}

	/**
	 * Only key 8 with the slide settled moves on; earlier pages step forward and return false.
	 */
	public final boolean advance(boolean clearIcon, int key) {
		System.out.println(new StringBuffer().append("Info = ")
				.append(clearIcon).toString());
		System.out.println(new StringBuffer().append("page = ")
				.append(this.page).toString());
		System.out.println(new StringBuffer().append("pageMax = ")
				.append(this.pageMax).toString());
		if (key != 8) {
			return false;
		} else if (this.slideOffset != 0) {
			return false;
		} else if (this.page < this.pageMax) {
			++this.page;
			return false;
		} else {
			this.page = 0;
			if (clearIcon) {
				this.headIcon = null;
			}

			return true;
		}
	}
}
