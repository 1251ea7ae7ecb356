/*
 * Runs the main menu: load resets mission flags, spawns thirty snowflakes and restores the saved
 * note count, then draw, update and handleKey run each frame until unload drops the images. The
 * selected index drives everything: 0 to 7 are menu entries drawn as frames of one strip, 8 is an
 * exit confirmation and 9 a more-games page. handleKey only records choices, sending keys first to
 * whichever overlay (volume, note popup, guest list) is open. update then acts on them: it opens
 * the story screen after a start choice and handles the popup's billing result, unlocking
 * superMode once the note count reaches two.
 */
package unnamed;

import Engine.Midlet;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public final class MainMenuScreen extends UiScreen {
    /**
     * Prepares the menu for display; it must run before draw, because draw reads the images and
     * snowflakes created here.
     */
    public final void load() {
        this.backImage = GameView.loadImage("/menuback.png");
        this.menu = new FrameAnimation();
        this.menu.loadFrames("/menu.png", 1, 8, 0);
        this.selected = 0;
        this.pendingSelect = false;
        // Every mission's done flag is cleared each time the menu loads, so progress marks start
        // fresh from the menu.
        for (int i = 0; i < ((GameCanvas) this.canvas).gameScreen.missions.length; i++)
            ((GameCanvas) this.canvas).gameScreen.missions[i].done = false;
        this.snowflakes = new Snowflake[30];
        for (int i = 0; i < this.snowflakes.length; i++) {
            // Math.abs of nextInt() % n yields 0 to n-1, so each flake gets speed 2 to 11, x 0 to
            // 229 and frame 0 to 2.
            this.snowflakes[i] = new Snowflake("/snowflake.png", Math.abs(GameView.random.nextInt() % 10) + 2, Math.abs(GameView.random.nextInt() % 230), Math.abs(GameView.random.nextInt() % 3));
        }
        ((GameCanvas) this.canvas).gameScreen.checkFirstTask();
        ((GameCanvas) this.canvas).gameScreen.loadNoteMoney();
        ((GameCanvas) this.canvas).gameScreen.articleMode = false;
        System.out.println(new StringBuffer().append("superMode = ").append(this.superMode).toString());
        ((GameCanvas) this.canvas).gameScreen.noteIndex = 10;
        GameMain.gameState.resetState();
        GameMain.spareCounter = 0;
        ((GameCanvas) this.canvas).gameScreen.setVolumeAndPlay(GameMain.volume, GameMain.spareCounter);
    }

    /**
     * Releases the images and snowflakes; load must run again before the next draw, because draw
     * would otherwise dereference the nulled flakes.
     */
    public final void unload() {
        this.backImage = null;
        this.menu = null;
        for (int i = 0; i < this.snowflakes.length; i++) {
            this.snowflakes[i].image = null;
            this.snowflakes[i] = null;
        }
        this.pendingSelect = false;
    }

    public final void draw(Graphics g) {
        g.setColor(GameMain.color[9]);
        g.fillRect(0, 0, 240, 320);
        // Indices 8 and 9 lie past the eight menu entries and are reached only through handleKey,
        // replacing the normal menu with a text page.
        if (this.selected == 8) {
            g.setColor(GameMain.color[5]);
            g.drawString("确认退出？", 120, 160, Graphics.TOP | Graphics.HCENTER);
            g.drawString("否", 2, 299, Graphics.TOP | Graphics.LEFT);
            g.drawString("是", 220, 299, Graphics.TOP | Graphics.LEFT);
        } else if (this.selected == 9) {
            // Anchor 3 is HCENTER|VCENTER; lastLogo was loaded by update while index 8 was
            // showing.
            g.drawImage(this.lastLogo, 120, 160, 3);
            g.setColor(GameMain.color[5]);
            g.drawString("更多精彩游戏", 120, 140, Graphics.TOP | Graphics.HCENTER);
            g.drawString("尽在游戏频道", 120, 160, Graphics.TOP | Graphics.HCENTER);
            g.drawString("wap.gameportal.example", 120, 180, Graphics.TOP | Graphics.HCENTER);
            g.drawString("确定", 2, 299, Graphics.TOP | Graphics.LEFT);
            g.drawString("退出", 202, 299, Graphics.TOP | Graphics.LEFT);
        } else {
            g.drawImage(this.backImage, 0, 0, Graphics.TOP | Graphics.LEFT);
            // The current index doubles as the frame number, so the strip needs one frame for each
            // entry 0 to 7.
            this.menu.drawFrame(g, this.selected, 124 - this.menu.getFrameWidth(0) / 2, 281);
            // nextInt() % 4 lies in -3..3 and halving truncates toward zero, so p is -1, 0 or 1
            // and both arrows jitter by at most one pixel.
            int p = GameView.random.nextInt() % 4 / 2;
            // Frame 0 is the left arrow, placed 5 pixels plus jitter left of the menu frame; frame
            // 1, next, mirrors it on the right, and both are centered vertically on the menu
            // frame's height.
            GameMain.arrowHead.drawFrame(g, 0, 124 - this.menu.getFrameWidth(0) / 2 - GameMain.arrowHead.getFrameWidth(0) - 5 - p, 281 + (this.menu.getFrameHeight(0) - GameMain.arrowHead.getFrameHeight(0)) / 2);
            GameMain.arrowHead.drawFrame(g, 1, 124 - this.menu.getFrameWidth(0) / 2 + this.menu.getFrameWidth(0) + 5 + p, 281 + (this.menu.getFrameHeight(0) - GameMain.arrowHead.getFrameHeight(0)) / 2);
            if (GameMain.volumeMode) {
                GameMain.drawSoundSettings(g);
            }
            if (GameMain.cookOpen) {
                GameMain.drawGuestList(g);
            }
            // The snow is drawn after the volume and guest-list overlays so it falls over them,
            // while the note popup below is drawn last and stays on top.
            for (int i = 0; i < this.snowflakes.length; i++) {
                Snowflake flake = this.snowflakes[i];
                flake.image.drawFrame(g, flake.frame, flake.x, flake.y);
                // drift is -3 to 3 pixels, so flakes wander sideways while falling at their own
                // speed.
                int drift = Math.abs(GameView.random.nextInt() % 7) - 3;
                flake.y += flake.speed;
                flake.x += drift;
                if (this.snowflakes[i].y >= 320) {
                    // respawn at a random column just above the screen
                    int speed = Math.abs(GameView.random.nextInt() % 10) + 2;
                    flake.x = Math.abs(GameView.random.nextInt() % 230);
                    // Placing the flake its own height above the top edge lets it slide in instead
                    // of popping into view; its frame is kept.
                    flake.y = -flake.image.getFrameHeight(0);
                    flake.speed = speed;
                }
            }
            if (((GameCanvas) this.canvas).gameScreen.showNote) {
                // The ticker text is rebuilt once its x position has scrolled to or past
                // tickerEnd, restarting the scroll.
                if (((GameCanvas) this.canvas).gameScreen.cookWindow.tickerX <= ((GameCanvas) this.canvas).gameScreen.cookWindow.tickerEnd)
                    ((GameCanvas) this.canvas).gameScreen.cookWindow.buildTickerText();
                String str = SmsUtil.readAppProperty(new StringBuffer().append("SMS-Intro").append(((GameCanvas) this.canvas).gameScreen.noteIndex).toString(), this.canvas);
                char[] nums = str.toCharArray();
                // Each '%' becomes the first digit of noteSuper, e.g. a count of 1 turns "%" into
                // "1"; str is rebuilt from the array after each replacement.
                for (int i = 0; i < nums.length; i++) {
                    if (String.valueOf(nums[i]).equals("%")) {
                        nums[i] = String.valueOf(GameMain.noteSuper).charAt(0);
                        str = String.valueOf(nums);
                    }
                }
                ((GameCanvas) this.canvas).gameScreen.drawCookText(g, str);
            }
        }
    }

    public final void update() {
        // A selection made in handleKey is applied on the next update tick, not inside the key
        // handler.
        if (this.pendingSelect) {
            // Entry 1 loads game state with true and copies shop item 13's enabled flag into
            // mission 4; any other start loads with false, and both paths open the story screen
            // with autoPlay on.
            if (this.selected == 1) {
                GameMain.gameState.initFromResource(true);
                System.out.println("m_Manager.m_global.mazePass[4].mazeBoolean = ");
                ((GameCanvas) this.canvas).gameScreen.missions[4].done = GameMain.shopItems[13].enabled;
            } else {
                GameMain.gameState.initFromResource(false);
            }
            ((GameCanvas) this.canvas).storyScreen.autoPlay = true;
            this.canvas.showPage(((GameCanvas) this.canvas).storyScreen);
            // Clearing the flag makes the transition happen only once per choice.
            this.pendingSelect = false;
        }
        // purchaseFailed holds the popup key handler's result from handleKey; when set, a billing
        // message is sent and, only if messageSent comes back true, the note count rises by one
        // and is saved.
        if (((GameCanvas) this.canvas).gameScreen.purchaseFailed) {
            ((GameCanvas) this.canvas).gameScreen.sendBillingMessage();
            ((GameCanvas) this.canvas).gameScreen.purchaseFailed = false;
            if (((GameCanvas) this.canvas).gameScreen.messageSent) {
                GameMain.noteSuper += 1;
                ((GameCanvas) this.canvas).gameScreen.messageSent = false;
                ((GameCanvas) this.canvas).gameScreen.saveNoteMoney();
            }
            // Two counted messages unlock superMode and close the popup; below that the ticker is
            // rebuilt so the popup keeps scrolling.
            if (GameMain.noteSuper >= 2) {
                ((GameCanvas) this.canvas).gameScreen.showNote = false;
                this.superMode = true;
            } else {
                ((GameCanvas) this.canvas).gameScreen.cookWindow.buildTickerText();
            }
        }
        // This also catches a count of two or more restored by loadNoteMoney during load, before
        // any message in this session.
        if ((GameMain.noteSuper >= 2) && (!this.superMode)) {
            this.superMode = true;
        }
        // While the confirmation is up, each tick reloads the logo, URL and page text, so index 9
        // has them ready; actionLabel stays non-null only for a present, non-empty WAPURL.
        switch (this.selected) {
            case 8:
                this.lastLogo = GameView.loadImage("/logo/last.png");
                this.wapUrl = Midlet.instance.readProperty("WAPURL");
                if (this.wapUrl != null) {
                    this.actionLabel = "下载";
                } else {
                    this.actionLabel = null;
                }
                if (this.wapUrl != null && this.wapUrl.length() <= 0) {
                    this.actionLabel = null;
                }
                this.moreGamesText.setText("更多精彩游戏\n尽在游戏频道\nwap.gameportal.example", 0, 0, 0, 0, 1, GameMain.color[1], 20, true);
        }
    }

    /**
     * Keys go to the first match in order: confirmation page, more-games page, volume overlay,
     * note popup, guest list, then plain menu navigation.
     */
    public final void handleKey(int key) {
        int i = this.canvas.getGameAction(key);
        if (this.selected == 8) {
            switch (i) {
                // On the confirmation, -7 moves on to the more-games page and -6 goes back to
                // entry 7; other keys are ignored.
                case -7:
                    this.selected = 9;
                    break;
                case -6:
                    this.selected = 7;
                    return;
            }
            return;
        } else if (this.selected == 9) {
            switch (i) {
                case -6:
                case 8:
                    // With a usable URL, the page is requested and the app shuts down even if the
                    // request throws; without one, this key does nothing.
                    if (this.actionLabel != null) {
                        try {
                            ((MIDlet) Midlet.instance).platformRequest(this.wapUrl);
                        } catch (Exception e) {
                        }
                        Midlet.shutdown();
                    }
                    return;
                case -7:
                    Midlet.shutdown();
                    return;
                // UP and DOWN (1 and 6) scroll the more-games text instead of leaving the page.
                case 1:
                case 6:
                    this.moreGamesText.onKey(i);
                    return;
            }
            return;
        }
        if (GameMain.volumeMode) {
            // The volume overlay closes only when handleSoundKey reports it is finished.
            if (((GameCanvas) this.canvas).gameScreen.handleSoundKey(i, GameMain.spareCounter)) {
                GameMain.volumeMode = false;
            }
        } else if (((GameCanvas) this.canvas).gameScreen.showNote) {
            ((GameCanvas) this.canvas).gameScreen.purchaseFailed = ((GameCanvas) this.canvas).gameScreen.handlePopupKey(i);
        } else if (GameMain.cookOpen) {
            ((GameCanvas) this.canvas).gameScreen.handleMenuAction(i, false);
        } else {
            switch (i) {
                // UP and LEFT move back, wrapping from entry 0 to 7.
                case 1:
                case 2:
                    if (this.selected == 0) {
                        this.selected = 7;
                        return;
                    }
                    this.selected -= 1;
                    return;
                // DOWN and RIGHT move forward, wrapping from entry 7 to 0.
                case 5:
                case 6:
                    if (this.selected == 7) {
                        this.selected = 0;
                        return;
                    }
                    this.selected += 1;
                    return;
                case 8:
                    switch (this.selected) {
                        case 0:
                            // Entry 0 clears every shop item's enabled flag and defers the start
                            // to update.
                            for (i = 0; i < GameMain.shopItems.length; i += 1) {
                                GameMain.shopItems[i].enabled = false;
                            }
                            this.pendingSelect = true;
                            return;
                        case 1:
                            // Entry 1 starts like entry 0 only once superMode is unlocked; before
                            // that it opens the note popup with a freshly built ticker.
                            if (this.superMode) {
                                for (i = 0; i < GameMain.shopItems.length; i += 1) {
                                    GameMain.shopItems[i].enabled = false;
                                }
                                this.pendingSelect = true;
                            } else {
                                ((GameCanvas) this.canvas).gameScreen.cookWindow.buildTickerText();
                                ((GameCanvas) this.canvas).gameScreen.showNote = true;
                            }
                            return;
                        case 2:
                            // Entry 2 opens the guest list at row 0 after reading the save slot
                            // headers it shows.
                            GameMain.cookOpen = true;
                            GameMain.menuIndex = 0;
                            GameMain.gameState.readSlotHeaders();
                            return;
                        case 3:
                            this.canvas.showDialog(true);
                            return;
                        case 4:
                            this.canvas.showDialog(false);
                            return;
                        case 5:
                            GameMain.volumeMode = true;
                            return;
                        case 6:
                            // Entry 6 asks the platform to open the WAPURL property; any failure
                            // is ignored and the menu stays as it was.
                            try {
                                System.out.println("GS_QQPOINT");
                                String str = Midlet.instance.readProperty("WAPURL");
                                System.out.println(new StringBuffer().append("str = ").append(str).toString());
                                ((MIDlet) Midlet.instance).platformRequest(str);
                            } catch (Exception e2) {
                            }
                            return;
                        case 7:
                            this.selected = 8;
                            return;
                    }
            }
        }
    }

    private FrameAnimation menu;
    /**
     * 0 to 7 pick menu entries; 8 shows the exit confirmation and 9 the more-games page.
     */
    private int selected;
    private Image backImage;
    private Snowflake[] snowflakes;
    private String wapUrl = null;
    private Image lastLogo = null;
    /**
     * Non-null only when WAPURL is present and non-empty; it gates the download action on the
     * more-games page.
     */
    private String actionLabel = null;
    private TextArea moreGamesText = new TextArea();
    /**
     * Set by handleKey and consumed by the next update, which opens the story screen.
     */
    private boolean pendingSelect;
    /**
     * Set once the note count reaches two and never cleared in this class, not even by load.
     */
    private boolean superMode;
}
