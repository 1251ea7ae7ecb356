/*
 * Fills a wedge row by row, each line one pixel wider on both sides, stepping down (up for
 * direction 2) until w or h is exceeded.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class LineDrawer
{
    public static void drawSlash(Graphics g, int x, int y, int w, int h, int direction)
	{
		int m = 1;
		int i = 0;
		int j = 0;
		if (direction == 2) {
	    m = -1;
		}
		while (i <= w && j <= h) {
	    g.drawLine((x), y, x + i, y);
	    x--;
	    i+=2;
	    y+=m;
	    j++;
		}
    }
}
