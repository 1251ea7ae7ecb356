/*
 * Draws digits and icons from one horizontal strip of equal cells: each draw clips to a single
 * cell and shifts the whole image left so only the wanted cell shows, then restores the caller's
 * clip.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class NumberRenderer
{
    private Image image;
    public short itemWidth;
    public short itemHeight;

    public NumberRenderer(Image imb, int items)
	{
		image = imb;
		itemWidth = (short) ((short) (imb.getWidth() / items));
		itemHeight = (short) ((short)imb.getHeight());
		System.out.println(("imb.getWidth() = " + imb.getWidth()));
		System.out.println(("imb.getHeight() = " + imb.getHeight()));
		System.out.println(("ITEM_WIDHT = " + itemWidth));
		System.out.println(("ITEM_HEIGHT = " + itemHeight));
	}

    public void drawNumber(Graphics g, int x, int y, long num, boolean right, int grap)
	{
		byte[] tmpNum = new byte[15];
		int len = 0;
		long _num;
		// Digits are stored least significant first and mapped to cells by (d + 9) % 10, so 1–9
		// use cells 0–8 and 0 uses cell 9. Example: 305 gives [4, 9, 2] with len 2.
		for (_num = Math.abs(num); _num >= 10L; _num /= (long) 10) 
		{
	    tmpNum[len++] = (byte) ((byte) ((_num + 9L) % 10L));
		}
	    tmpNum[len] = (byte) ((byte) ((_num + 9L) % 10L));
		for (; len < 0; tmpNum[len] = 9){
	    	len++;
		}
		int tmpClipX = g.getClipX();
		int tmpClipY = g.getClipY();
		int tmpClipH = g.getClipHeight();
		int tmpClipW = g.getClipWidth();
		if (num < 0L){
	    	// Right-aligned, the sign takes the cell left of the most significant digit.
	    	int signX = right ? x - (len + 2) * itemWidth + len + 1 : x;
	    	g.setClip(signX, y, (int) itemWidth, (int) itemHeight);
	    	g.drawImage(image, signX + (10 * (-itemWidth)), y, 20);
	    	if (!right) x = x + itemWidth;
		}
		if (right)
		{
	    	// Right-aligned digits end at x and step left by itemWidth − 1 pixels; the image
	    	// offset works out to the clip x minus cell × itemWidth.
	    	for (int i = len; i >= 0; i--){
				g.setClip(x + (-(i + 1)) * itemWidth+i, y, (int) itemWidth,
		  (int) itemHeight);
				g.drawImage(image, x+i + (-tmpNum[i]-i-1) * itemWidth, y, 20);
	    	}
		} else {
	    	for (int i = 0; i <= len; i++){
				// Left-aligned digits start at x, most significant first, stepping right by
				// itemWidth − 1 pixels.
				g.setClip(x - i + i * itemWidth, y, (int) itemWidth, (int) itemHeight);
				g.drawImage(image, x - i + (i - tmpNum[len - i]) * itemWidth, y, 20);
	    	}
		}
		g.setClip(tmpClipX, tmpClipY, tmpClipW, tmpClipH);
    }
    public void drawItem(Graphics g, int x, int y, int num)
	{
		int tmpClipX = g.getClipX();
		int tmpClipY = g.getClipY();
		int tmpClipH = g.getClipHeight();
		int tmpClipW = g.getClipWidth();
		g.setClip(x, y, (int) itemWidth, (int) itemHeight);
		// num counts cells from 1, so num 1 shows the first cell.
		g.drawImage(image, x - (num - 1) * itemWidth, y, 20);
		g.setClip(tmpClipX, tmpClipY, tmpClipW, tmpClipH);
    }
}
