/*
 * Base for screens driven by the canvas through load, draw, unload and optional update and
 * handleKey, plus text helpers with fixed-width spaces and CJK glyphs.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class UiScreen {
    public static final int charWidth(char c) {
        // ASCII and ideographic spaces are 8 pixels, any other character above 255 is 18, and the
        // rest use the shared font's width.
        if (c == ' ' || c == '　') return 8;
        if (c > 255) return 18;
        return GameView.font.charWidth(c);
    }

    /**
     * Draws character by character from x, 1 pixel above y with TOP|LEFT (20), skipping spaces but
     * still advancing by their width.
     */
    public static final void drawText(Graphics g, String s, int x, int y, int anchor) {
        int offset = 0;
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c != ' ' && c != '　')
                g.drawChar(c, x + offset, y - 1, 20);
            offset += charWidth(c);
        }
    }

    public abstract void load();
    public abstract void draw(Graphics g);
    public abstract void unload();
    public void update() {
    }
    public void handleKey(int key) {
    }
    protected byte state = -1;
    public GameView canvas;
}
