/*
 * Shows a store page with six buy buttons in rows of up to three above a footer. A pointer image
 * marks the current choice. LEFT and RIGHT move the choice within 0 to 5 without wrapping. FIRE on
 * the last button sets a flag that the next update turns into a switch to the hub screen, and the
 * other buttons do nothing. load must run before draw, since draw reads the images it creates.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class StoreScreen extends UiScreen {
    public final void load() {
        this.background = GameView.loadImage("/mainback.png");
        this.tabMenu = new FrameAnimation();
        this.tabMenu.loadFrames("/storemenu.png", 1, 2, 0);
        this.buyButton = new FrameAnimation();
        this.buyButton.loadFrames("/buybuttontext.png", 1, 6, 0);
        this.pointerImage = GameView.loadImage("/pointer.png");
        this.selectedIndex = 0;
        this.itemCount = 6;
        this.pendingNext = false;
    }

    public final void unload() {
        this.background = null;
        this.tabMenu = null;
        this.buyButton = null;
        this.pointerImage = null;
    }

    public final void draw(Graphics g) {
        g.setColor(GameMain.color[5]);
        g.fillRect(0, 0, 240, 320);
        g.drawImage(this.background, 240 - this.background.getWidth(), 320 - this.background.getHeight(), Graphics.TOP | Graphics.LEFT);
        GameMain.drawTiledBackground(g, GameMain.footerBar, 0, 302, 240, 18, 6, GameMain.color[16]);
        this.tabMenu.drawFrame(g, 0, 16, 305);
        this.tabMenu.drawFrame(g, 1, 198, 305);
        // With at most three items, the panel behind the buttons is 82 pixels tall.
        int backHeight = 307 - 225;
        if (this.itemCount > 3)
            backHeight = buyButton.getFrameHeight(0) * ((this.itemCount + 2) / 3) + (82 - buyButton.getFrameHeight(0)) / 2 * ((this.itemCount + 2) / 3 + 1);
        // The panel's bottom stays fixed at y 304 whatever its height; e.g. 138 pixels puts its
        // top at 222 - 56 = 166.
        GameMain.drawTiledBackground(g, GameMain.panelBack, 0, 222 - (backHeight - 82), 240, backHeight, 2, GameMain.color[14]);
        // at most three buttons per row
        int buyCount = 3;
        if (this.itemCount <= 3) {
            buyCount = this.itemCount;
        }
        int x = 0, y = 0;
        // x is the even gap between buttons and edges; with three 60 pixel buttons, (240 - 180) /
        // 4 = 15, so the columns start at 15, 90 and 165.
        x = (240 - this.buyButton.getFrameWidth(0) * buyCount) / (buyCount + 1);
        y = 222;
        for (int i = 0; i < this.itemCount; i++) {
            // The row offset is height times row plus height times (row - 1), so row 0 sits one
            // button height above y 222 and row 1 one height below it; with 30 pixel buttons, 192
            // and 252.
            this.buyButton.drawFrame(g,
                    i,
                    x * (i % buyCount + 1) + this.buyButton.getFrameWidth(0) * (i % buyCount),
                    y + this.buyButton.getFrameHeight(0) * (i / buyCount)
                    + this.buyButton.getFrameHeight(0) * (i / buyCount - 1));

            if (this.selectedIndex == i) {
                // The pointer sits just left of the chosen button, its width plus 3 pixels away
                // and 1 pixel higher.
                g.drawImage(this.pointerImage,
                        x * (i % buyCount + 1)
                        + this.buyButton.getFrameWidth(0) * (i % buyCount) - this.pointerImage.getWidth() - 3,
                        y + this.buyButton.getFrameHeight(0)
                        * (i / buyCount) + this.buyButton.getFrameHeight(0) * (i / buyCount - 1) - 1, Graphics.TOP | Graphics.LEFT);
            }
        }
    }

    public final void update() {
        if (this.pendingNext) {
            // Removing the page is deferred to update, so handleKey only sets the flag.
            this.canvas.showPage(((GameCanvas) this.canvas).hubScreen);
            this.pendingNext = false;
        }
    }

    public final void handleKey(int key) {
        int action = this.canvas.getGameAction(key);
        System.out.println(new StringBuffer().append("m_NextUI = ").append(this.pendingNext).toString());
        System.out.println(new StringBuffer().append("index = ").append(this.selectedIndex).toString());

        switch (action) {
            case 2:
                // LEFT and RIGHT (2 and 5) clamp to 0 and itemCount - 1 rather than wrapping.
                if (this.selectedIndex > 0) {
                    this.selectedIndex -= 1;
                }
                break;
            case 5:
                if (this.selectedIndex < this.itemCount - 1) {
                    this.selectedIndex += 1;
                }
                break;
            case 8:
                switch (this.selectedIndex) {
                    case 0:
                        break;
                    case 1:
                        break;
                    case 2:
                        break;
                    case 3:
                        break;
                    case 4:
                        break;
                    case 5:
                        // Only the last button acts, and only through the flag read by update.
                        this.pendingNext = true;
                        break;
                }
                break;
        }
    }
    private FrameAnimation tabMenu;
    private Image background;
    private FrameAnimation buyButton;
    private Image pointerImage;
    private int selectedIndex;
    private int itemCount;
    /**
     * Set only by FIRE on index 5 and cleared once update has switched pages.
     */
    private boolean pendingNext;
}
