/*
 * Runs the hostel's main menu: a grid of buttons over an animated backdrop, the in-game date,
 * story step pages, a note box and shop purchase results. load reads gameScreen and the static
 * GameMain state to set the step counters and pick menuMode, and may send the game straight to the
 * game-over page. draw renders from that state each frame, and update advances task steps and acts
 * on the flags that handleKey and gameScreen set. menuMode, selectedOption and optionCount tie
 * together draw, drawButtons and handleKey, and load must run before draw because draw uses the
 * sprites it creates.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * menuMode 0 is the top level with 2 buttons, 1 and 2 are submenus with 5 buttons, and 3 is a
 * submenu with 4. Mode 4 shows only the backdrop and ignores keys until load assigns another mode.
 * Mode 5 plays a page wipe and then returns to mode 0.
 */
public final class MenuScreen extends UiScreen {

    /**
     * Cached backdrop that draw loads lazily for the current mode. Setting it to null makes draw
     * fetch the image that matches the new mode.
     */
    private Image backdrop;
    /**
     * Button label strip; drawButtons picks a frame from the mode's frame offset plus the button
     * index, and takes the last two frames for the special last button.
     */
    private FrameAnimation actionBar;
    /**
     * Two-frame lantern; draw alternates its frames as the clouds move.
     */
    private FrameAnimation lanternSprite;
    /**
     * Cloud layer placed at posX, with cloudStar trailing 240 pixels behind it so the pair scroll
     * together.
     */
    private Image cloud;
    private Image cloudStar;
    /**
     * Each of the five floating sprites is stepped at random in draw and drawn at its own fixed
     * position, only in modes 1 to 3.
     */
    private FrameAnimation floatingThing0;
    private FrameAnimation floatingThing1;
    private FrameAnimation floatingThing2;
    private FrameAnimation floatingThing3;
    private FrameAnimation floatingThing4;
    /**
     * Label frames 0, 1 and 2, drawn after the year, the month and the day.
     */
    private FrameAnimation dateNum;
    /**
     * Highlighted button, kept in 0..optionCount-1; left and right wrap it around.
     */
    private int selectedOption;
    /**
     * Number of buttons in the current mode; drawButtons uses it to size the panel and handleKey
     * uses it to wrap the selection.
     */
    private byte optionCount;
    /**
     * Set by handleKey when the second top-level button is fired. update clears it and switches
     * pages, so the switch happens outside key handling.
     */
    private boolean refreshScreen;
    private int menuMode;
    /**
     * Cloud x position; starts at 320 (off the right edge of the 240-wide screen) and moves one
     * pixel per drawn frame in modes 1 to 3.
     */
    private int posX;

    /**
     * Builds every sprite, resets the selection to 2 buttons and sets the step counters for the
     * pending story pages from the level's task. It can jump to the game-over page, then chooses
     * the starting mode from pendingAction and resets the menu flags and sound.
     */
    public final void load() {
        // Cleared so the first draw loads the backdrop that fits the chosen mode.
        this.backdrop = null;
        this.actionBar = new FrameAnimation();
        this.actionBar.loadFrames("/buttontext.png", 1, 15, 0);
        this.dateNum = new FrameAnimation();
        this.dateNum.loadFrames("/date.png", 1, 3, 0);
        this.lanternSprite = new FrameAnimation();
        this.lanternSprite.loadFrames("/lantern.png", 2, 1, 0);
        this.cloud = GameView.loadImage("/cloud0.png");
        this.cloudStar = GameView.loadImage("/cloud1.png");
        this.floatingThing0 = new FrameAnimation();
        this.floatingThing0.loadFrames("/character0.png", 2, 1, 0);
        this.floatingThing1 = new FrameAnimation();
        this.floatingThing1.loadFrames("/character1.png", 2, 1, 0);
        this.floatingThing2 = new FrameAnimation();
        this.floatingThing2.loadFrames("/character2.png", 2, 1, 0);
        this.floatingThing3 = new FrameAnimation();
        this.floatingThing3.loadFrames("/character3.png", 2, 1, 0);
        this.floatingThing4 = new FrameAnimation();
        this.floatingThing4.loadFrames("/character4.png", 2, 1, 0);
        this.selectedOption = 0;
        this.optionCount = 2;
        this.refreshScreen = false;
        // The level's own task becomes current, so the step lists below come from
        // tasks[hostelLevel].
        GameMain.currentTask = GameMain.gameState.hostelLevel;
        // The accepted, success or failure steps are picked by articleMode, then taskActive;
        // stepIndex restarts at 0 so draw shows the first page.
        if (((GameCanvas) canvas).gameScreen.articleMode) {
            ((GameCanvas) canvas).gameScreen.isPaused = ((GameCanvas) canvas).gameScreen.checkFirstTask();
            GameMain.stepIndex = 0;
            GameMain.stepCount = GameMain.tasks[GameMain.currentTask].acceptedSteps.length;
        } else if (((GameCanvas) canvas).gameScreen.taskActive) {
            GameMain.stepIndex = 0;
            GameMain.stepCount = GameMain.tasks[GameMain.gameState.hostelLevel].successSteps.length;
            // The final level ends the game once its task result is known: nextScreen 2 after
            // success, 1 after failure. With hostelCount 5, level 4 qualifies.
            if (GameMain.gameState.hostelLevel >= GameMain.hostelCount - 1) {
                ((GameCanvas) canvas).gameScreen.nextScreen = 2;
                canvas.showPage(((GameCanvas) canvas).gameOverScreen);
            }
        } else {
            GameMain.stepIndex = 0;
            GameMain.stepCount = GameMain.tasks[GameMain.gameState.hostelLevel].failureSteps.length;
            if (GameMain.gameState.hostelLevel >= GameMain.hostelCount - 1) {
                ((GameCanvas) canvas).gameScreen.nextScreen = 1;
                canvas.showPage(((GameCanvas) canvas).gameOverScreen);
            }
        }
        // pendingAction picks the starting mode. Requests 4 and 3 reopen a submenu with a preset
        // highlight. If no branch matches, menuMode keeps its old value.
        if (((GameCanvas) canvas).gameScreen.pendingAction == 4) {
            this.menuMode = 2;
            this.selectedOption = 1;
            this.optionCount = 5;
        } else if (((GameCanvas) canvas).gameScreen.pendingAction == 3) {
            this.menuMode = 1;
            this.selectedOption = 2;
            this.optionCount = 5;
        } else if (((GameCanvas) canvas).gameScreen.pendingAction == 2) {
            this.menuMode = 4;
        } else if (((GameCanvas) canvas).gameScreen.pendingAction == 1) {
            this.menuMode = 5;
        } else if (((GameCanvas) canvas).gameScreen.pendingAction == 0) {
            this.menuMode = 0;
        }
        // 320 lies past the right edge, so the cloud starts out of view and scrolls left to right
        // from there.
        this.posX = 320;
        GameMain.systemMenuOpen = false;//关系统界面
        GameMain.mainMenuOpen = false;//关主菜单界面
        GameMain.articleCount = 0;//弹出文章计次
        ((GameCanvas) canvas).gameScreen.showNote = false;
        // A negative balance sends the game to the game-over page with nextScreen 0.
        if (GameMain.gameState.money < 0) {
            ((GameCanvas) canvas).gameScreen.nextScreen = 0;
            canvas.showPage(((GameCanvas) canvas).gameOverScreen);
        }
        ((GameCanvas) canvas).gameScreen.cookWindow.buildTickerText();//居中状态字体初始位置
        // spareCounter is set to 1 first because setVolumeAndPlay takes it as its second argument.
        GameMain.spareCounter = 1;
        ((GameCanvas) canvas).gameScreen.setVolumeAndPlay(GameMain.volume, GameMain.spareCounter);
        // Tasks are stored in blocks by type; the third block starts after the first two counts.
        // With counts 3, 4 and 2, tasks 7 and 8 lose their ready flag here on every level after
        // the first.
        if (GameMain.gameState.hostelLevel > 0) {
            for (int i = 0; i < GameMain.taskTypeCounts[2]; i++) {
                GameMain.tasks[GameMain.taskTypeCounts[0] + GameMain.taskTypeCounts[1] + i].ready = false;
            }
        }
    }

    /**
     * Drops the sprite and image references. draw dereferences them, so load must run again before
     * the screen is drawn.
     */
    public final void unload() {
        this.backdrop = null;
        this.actionBar = null;
        this.dateNum = null;
        this.actionBar = null;
        this.cloud = null;
        this.cloudStar = null;
        this.lanternSprite = null;
        this.floatingThing0 = null;
        this.floatingThing1 = null;
        this.floatingThing2 = null;
        this.floatingThing3 = null;
        this.floatingThing4 = null;
        this.refreshScreen = false;
    }

    /**
     * Paints the frame in layers: background fill, backdrop and scenery, date, button panel, then
     * either the page wipe or the step page, note box, result banner, footer and gameScreen menus.
     */
    public final void draw(Graphics graphics) {
        graphics.setColor(GameMain.color[9]);
        // Fills the full 240 by 320 screen before anything else, so areas the backdrop does not
        // cover show color[9].
        graphics.fillRect(0, 0, 240, 320);
        // The menu is drawn only when gameScreen.drawScreen returns true. Otherwise this frame
        // shows at most the pending step page, or clears isPaused once no steps remain.
        if (!((GameCanvas) canvas).gameScreen.drawScreen(graphics)) {
            if (((GameCanvas) canvas).gameScreen.isPaused && GameMain.stepIndex < GameMain.stepCount) {
                // The level's task picks its list as below; any other task (a tutorial) shows its accepted steps.
                int[] steps = GameMain.currentTask != GameMain.gameState.hostelLevel || ((GameCanvas) canvas).gameScreen.taskType == 0 || ((GameCanvas) canvas).gameScreen.articleMode ? GameMain.tasks[GameMain.currentTask].acceptedSteps : ((GameCanvas) canvas).gameScreen.taskActive ? GameMain.tasks[GameMain.currentTask].successSteps : GameMain.tasks[GameMain.currentTask].failureSteps;
                // The step number indexes both the text table and the code table, so each page is
                // drawn with its own code.
                GameMain.eventState.drawPage(graphics, false, GameMain.eventState.texts[steps[GameMain.stepIndex]], 0, 18, 0, GameMain.eventState.codes[steps[GameMain.stepIndex]]);
                return;
            }
            ((GameCanvas) canvas).gameScreen.isPaused = false;
            return;
        }
        // Modes 0, 4 and 5 use mainback1 with still scenery; modes 1 to 3 use mainback0 and
        // advance the cloud.
        switch (menuMode) {
            case 0:
            case 4:
            case 5:
                // loadImage is called again until it returns an image, so the drawImage below
                // always gets a backdrop.
                while (this.backdrop == null) {
                    this.backdrop = GameView.loadImage("/mainback1.png");
                }
                break;
            default:
                this.posX++;
                // Past x 480 the cloud, and cloudStar 240 pixels behind it, are both off screen.
                // The cloud restarts just left of the edge: a 100-pixel-wide cloud restarts at
                // -100.
                if (this.posX > 480) {
                    this.posX = -this.cloud.getWidth();
                }
                while (this.backdrop == null) {
                    this.backdrop = GameView.loadImage("/mainback0.png");
                }
                break;
        }
        // Anchor 20 is Graphics.TOP | Graphics.LEFT. The x value right-aligns the backdrop, so a
        // wider image is cropped on its left side.
        graphics.drawImage(this.backdrop, 240 - this.backdrop.getWidth(), 0, 20);
        Graphics value;
        MenuScreen font;
        if (menuMode != 0 && menuMode != 4 && menuMode != 5) {
            graphics.drawImage(this.cloud, this.posX, 2, 20);
            graphics.drawImage(this.cloudStar, this.posX - 240, 2, 20);
            // The lantern frame changes every 8 pixels of cloud travel: posX 0 to 7 gives frame 0
            // and 8 to 15 gives frame 1. abs keeps the index valid while posX is negative.
            this.lanternSprite.drawFrame(graphics, Math.abs(this.posX / 8) % 2, 154, 145);
            // Every fifth pixel step, each sprite gets a coin flip. nextInt() % 2 is -1, 0 or 1,
            // and its abs is 0 about half the time, which advances that sprite's frame.
            if (this.posX % 5 == 0) {
                for (int i = 0; i < 5; i++) {
                    if (Math.abs(GameView.random.nextInt() % 2) == 0) {
                        switch (i) {
                            case 0:
                                this.floatingThing0.nextFrame();
                                break;
                            case 1:
                                this.floatingThing1.nextFrame();
                                break;
                            case 2:
                                this.floatingThing2.nextFrame();
                                break;
                            case 3:
                                this.floatingThing3.nextFrame();
                                break;
                            case 4:
                                this.floatingThing4.nextFrame();
                                break;
                            default:
                                break;
                        }
                    }
                }
            }
            this.floatingThing0.draw(graphics, 39, 166);
            this.floatingThing1.draw(graphics, 143, 73);
            this.floatingThing2.draw(graphics, 131, 151);
            this.floatingThing3.draw(graphics, 108, 93);
            this.floatingThing4.draw(graphics, 100, 150);
        }
        // In-game date: year, month and day, each followed by its label frame
        int num;
        value = graphics;
        font = this;
        // This local posX hides the cloud field; the date row starts at the top-left corner, x 0
        // and y 0.
        int posX = 0;
        graphics = value;
        // dateCode counts days in 30-day months and 360-day years. With dateCode 400 the year
        // index is 1, drawn as 1120, the month is 400/30 = 13, 13 % 12 + 1 = 2, and the day is 400
        // % 30 + 1 = 11.
        num = GameMain.gameState.dateCode / 360;
        GameMain.bigNumbers.drawNumber(value, posX, 0, 1119 + num, false, 1);
        // Moves past four item widths, room for a four-digit number such as 1120.
        posX += GameMain.bigNumbers.itemWidth << 2;
        font.dateNum.drawFrame(graphics, 0, posX, 0);
        // Each later field starts after one label width plus two item widths.
        posX += font.dateNum.getFrameWidth(0) + (GameMain.bigNumbers.itemWidth << 1);
        num = GameMain.gameState.dateCode / 30 % 12 + 1;
        GameMain.bigNumbers.drawNumber(graphics, posX, 0, num, true, 1);
        font.dateNum.drawFrame(graphics, 1, posX, 0);
        posX += font.dateNum.getFrameWidth(0) + (GameMain.bigNumbers.itemWidth << 1);
        num = GameMain.gameState.dateCode % 30 + 1;
        GameMain.bigNumbers.drawNumber(graphics, posX, 0, num, true, 1);
        font.dateNum.drawFrame(graphics, 2, posX, 0);
        // Panel height for optionCount/3 + 1 rows of buttons with 10-pixel gaps above, between and
        // below them. With 5 buttons that is 2 rows: 2 frame heights plus 30.
        int i2 = this.actionBar.getFrameHeight(0) * ((this.optionCount / 3) + 1) + (((this.optionCount / 3) + 2) * 10);
        // Puts the panel's top where its bottom meets y 302, the top of the footer bar.
        int gap = 302 - i2;
        switch (menuMode) {
            case 0:
                // On the top level the buttons stay hidden while story pages remain; modes 1 to 3
                // draw them anyway, with a distinct last button.
                if (((GameCanvas) canvas).gameScreen.isPaused && GameMain.stepIndex < GameMain.stepCount) {
                    break;
                }
                drawButtons(graphics, this.optionCount, 0, gap, 240, i2, 10, false);
                break;
            case 1:
                drawButtons(graphics, this.optionCount, 0, gap, 240, i2, 10, true);
                break;
            case 2:
                drawButtons(graphics, this.optionCount, 0, gap, 240, i2, 10, true);
                break;
            case 3:
                drawButtons(graphics, this.optionCount, 0, gap, 240, i2, 10, true);
                break;
            default:
                break;
        }
        // break Out leaves the labelled if statement early, which skips the footer and menus after
        // the note box.
        Out:
        if (menuMode == 5) {
            // pendingAction 1 here is the request that handleKey sets before opening the maze
            // page; on the next load it puts the screen in mode 5.
            if (((GameCanvas) canvas).gameScreen.pendingAction == 1) {
                // The first frame after pendingAction 1 starts the page wipe with a random type from
                // 0 to 2. The request is cleared so this happens only once.
                int slot = Math.abs(GameView.random.nextInt() % 3);
                ((GameCanvas) canvas).gameScreen.overlay.start(slot, 0, 0, 16, 16);
                ((GameCanvas) canvas).gameScreen.pendingAction = 0;
            }
            // The wipe is drawn until it has finished, and then the mode goes back to the top
            // level.
            if (!((GameCanvas) canvas).gameScreen.overlay.finished) {
                ((GameCanvas) canvas).gameScreen.overlay.draw(graphics);
                break Out;
            } else {
                menuMode = 0;
                break Out;
            }
        } else {
            // The pending step page is drawn over the menu. taskType 0 shows accepted steps, type
            // 1 picks by articleMode then taskActive, and type 2 does the same; any other type
            // leaves the text null.
            if (((GameCanvas) canvas).gameScreen.isPaused && GameMain.stepIndex < GameMain.stepCount) {
                String str = null;
                int i = 0;
                switch (((GameCanvas) canvas).gameScreen.taskType) {
                    case 0:
                        str = GameMain.eventState.texts[GameMain.tasks[GameMain.gameState.hostelLevel].acceptedSteps[GameMain.stepIndex]];
                        i = GameMain.eventState.codes[GameMain.tasks[GameMain.currentTask].acceptedSteps[GameMain.stepIndex]];
                        break;
                    case 1:
                        if (((GameCanvas) canvas).gameScreen.articleMode) {
                            str = GameMain.eventState.texts[GameMain.tasks[GameMain.gameState.hostelLevel].acceptedSteps[GameMain.stepIndex]];
                            i = GameMain.eventState.codes[GameMain.tasks[GameMain.currentTask].acceptedSteps[GameMain.stepIndex]];
                        } else if (((GameCanvas) canvas).gameScreen.taskActive) {
                            str = GameMain.eventState.texts[GameMain.tasks[GameMain.gameState.hostelLevel].successSteps[GameMain.stepIndex]];
                            i = GameMain.eventState.codes[GameMain.tasks[GameMain.currentTask].successSteps[GameMain.stepIndex]];
                        } else {
                            str = GameMain.eventState.texts[GameMain.tasks[GameMain.gameState.hostelLevel].failureSteps[GameMain.stepIndex]];
                            i = GameMain.eventState.codes[GameMain.tasks[GameMain.currentTask].failureSteps[GameMain.stepIndex]];
                        }
                        break;
                    case 2:
                        if (((GameCanvas) canvas).gameScreen.articleMode) {
                            str = GameMain.eventState.texts[GameMain.tasks[GameMain.gameState.hostelLevel].acceptedSteps[GameMain.stepIndex]];
                            i = GameMain.eventState.codes[GameMain.tasks[GameMain.currentTask].acceptedSteps[GameMain.stepIndex]];
                        } else {
                            System.out.println("m_Manager.m_global.m_Succeed = " + ((GameCanvas) canvas).gameScreen.taskActive);
                            if (((GameCanvas) canvas).gameScreen.taskActive) {
                                str = GameMain.eventState.texts[GameMain.tasks[GameMain.gameState.hostelLevel].successSteps[GameMain.stepIndex]];
                                i = GameMain.eventState.codes[GameMain.tasks[GameMain.currentTask].successSteps[GameMain.stepIndex]];
                            } else {
                                str = GameMain.eventState.texts[GameMain.tasks[GameMain.gameState.hostelLevel].failureSteps[GameMain.stepIndex]];
                                i = GameMain.eventState.codes[GameMain.tasks[GameMain.currentTask].failureSteps[GameMain.stepIndex]];
                            }
                        }
                        break;
                    default:
                        break;
                }
                GameMain.eventState.drawPage(graphics, false, str, 0, 18, 0, i);
            }
            // A shown note replaces the footer and menus for this frame.
            if (((GameCanvas) canvas).gameScreen.showNote) {
                // The note box restarts its ticker once tickerX has scrolled down to
                // tickerEnd.
                if (((GameCanvas) canvas).gameScreen.cookWindow.tickerX <= ((GameCanvas) canvas).gameScreen.cookWindow.tickerEnd) {
                    ((GameCanvas) canvas).gameScreen.cookWindow.buildTickerText();
                }
                // Note 11's text comes from the app property built from its index and is filled in
                // with the unlock count.
                if (((GameCanvas) canvas).gameScreen.noteIndex == 11) {
                    String str = SmsUtil.readAppProperty("SMS-Intro" + ((GameCanvas) canvas).gameScreen.noteIndex, canvas);
                    char[] panelSize = null;
                    panelSize = str.toCharArray();
                    // Replace each '%' with the first digit of the unlock count
                    for (int i = 0; i < panelSize.length; i++) {
                        if (String.valueOf(panelSize[i]).equals("%")) {
                            // Only the leading digit is used: noteExtra 12 puts '1' in every '%'.
                            // noteText changes only when the text holds a '%', and keeps its
                            // previous value otherwise.
                            panelSize[i] = String.valueOf(GameMain.noteExtra).charAt(0);
                            ((GameCanvas) canvas).gameScreen.noteText = String.valueOf(panelSize);
                        }
                    }
                } else {
                    ((GameCanvas) canvas).gameScreen.noteText = SmsUtil.readAppProperty("SMS-Intro" + ((GameCanvas) canvas).gameScreen.noteIndex, canvas);
                }
                ((GameCanvas) canvas).gameScreen.drawCookText(graphics, ((GameCanvas) canvas).gameScreen.noteText);
                // Leaves the labelled block so no footer, store icons or gameScreen menus are
                // drawn under the note.
                break Out;
            } else if (GameMain.taskCompleteDraw > 0 && GameMain.completeTime > 0) {
                ((GameCanvas) canvas).gameScreen.drawArticleResult(graphics, GameMain.tasks[GameMain.gameState.hostelLevel].taskArticles);
            }
            // Footer strip from y 302 to the bottom edge, with storeMenu frames 0 and 1 at its
            // left and right ends.
            GameMain.drawTiledBorder(graphics, GameMain.footerBar, 0, 302, 240, 18, 0);
            GameMain.storeMenu.drawFrame(graphics, 0, 16, 305);
            GameMain.storeMenu.drawFrame(graphics, 1, 198, 305);
            ((GameCanvas) canvas).gameScreen.drawMenus(graphics);
        }
    }

    /**
     * Advances game logic once per tick. While paused with every step shown, it runs the task
     * completion sequence and handles a pending billing result. Otherwise it checks for level end
     * or a newly ready type-2 task. It then handles shop purchases, the page request from the top
     * menu, and the unlock note.
     */
    public final void update() {
        if (((GameCanvas) canvas).gameScreen.isPaused) {
            // Completion runs only after stepIndex reaches stepCount, that is, after the last
            // story page.
            if (GameMain.stepIndex >= GameMain.stepCount) {
                // Once a banner has finished (completeTime at 0 or below), nextTaskType gives the
                // next value; a positive value restarts the 50-tick banner.
                if (GameMain.taskCompleteDraw != 0 && GameMain.completeTime <= 0) {
                    System.out.println("1");
                    GameMain.articleCount++;
                    GameMain.taskCompleteDraw = GameMain.tasks[GameMain.currentTask].nextTaskType(GameMain.taskCompleteDraw);
                    if (GameMain.taskCompleteDraw > 0) {
                        GameMain.completeTime = 50;
                    }
                }
                if (GameMain.taskCompleteDraw != 0 && GameMain.completeTime > 0) {
                    // On the first of the 50 ticks, slide 187 starts and the screen shakes once;
                    // later ticks only count down.
                    if (GameMain.completeTime == 50) {
                        GameMain.eventState.startSlide(187);
                        ((GameCanvas) canvas).gameScreen.setShakeStep();
                    }
                    System.out.println("2");
                    GameMain.completeTime--;
                }
                // The assignment runs only when nothing is pending and the task is ready, because
                // && stops early otherwise. A result of 0 from nextTaskType(1) ends the task; a
                // non-zero result starts the banner sequence above on the next tick.
                if (GameMain.taskCompleteDraw == 0 && GameMain.tasks[GameMain.currentTask].ready && (GameMain.taskCompleteDraw = GameMain.tasks[GameMain.currentTask].nextTaskType(1)) == 0) {
                    System.out.println("3");
                    ((GameCanvas) canvas).gameScreen.isPaused = false;
                    // A task's ready flag is cleared for type 0, or for types 1 and 2 only on
                    // success; a failed type-2 task sends the game to game over.
                    switch (((GameCanvas) canvas).gameScreen.taskType) {
                        case 0:
                            GameMain.tasks[GameMain.currentTask].ready = false;
                            break;
                        case 1:
                            if (((GameCanvas) canvas).gameScreen.taskActive) {
                                GameMain.tasks[GameMain.currentTask].ready = false;
                            }
                            break;
                        case 2:
                            if (((GameCanvas) canvas).gameScreen.taskActive) {
                                GameMain.tasks[GameMain.currentTask].ready = false;
                            } else {
                                System.out.println("XXXXXXXXXXXXX");
                                ((GameCanvas) canvas).gameScreen.nextScreen = 0;
                                canvas.showPage(((GameCanvas) canvas).gameOverScreen);
                            }
                            break;
                        default:
                            break;
                    }
                    // Zeroing the counters ends the step pages, so draw stops showing them.
                    GameMain.stepCount = 0;
                    GameMain.stepIndex = 0;
                    GameMain.completeTime = 0;
                }
                // purchaseFailed is the request flag here. It is cleared right after
                // sendBillingMessage, and messageSent then chooses the success or failure path.
                if (((GameCanvas) canvas).gameScreen.purchaseFailed) {
                    ((GameCanvas) canvas).gameScreen.sendBillingMessage();
                    ((GameCanvas) canvas).gameScreen.purchaseFailed = false;
                    System.out.println("m_Manager.m_global.sendMessageResult = " + ((GameCanvas) canvas).gameScreen.messageSent);
                    GameMain.eventState.startSlide(0);
                    if (((GameCanvas) canvas).gameScreen.messageSent) {
                        // The first success sets unlockedFirst and the second sets unlockedSecond;
                        // later successes set neither and skip saveNoteMoney.
                        if (!GameMain.unlockedFirst) {
                            GameMain.unlockedFirst = true;
                            ((GameCanvas) canvas).gameScreen.saveNoteMoney();
                        } else if (!GameMain.unlockedSecond) {
                            GameMain.unlockedSecond = true;
                            ((GameCanvas) canvas).gameScreen.saveNoteMoney();
                        }
                        ((GameCanvas) canvas).gameScreen.taskActive = true;
                        ((GameCanvas) canvas).gameScreen.articleMode = false;
                        GameMain.tasks[GameMain.currentTask].ready = false;
                        GameMain.stepIndex = 0;
                        // A first entry of -1 leaves stepCount unchanged and starts slide 0
                        // instead of success pages; failure steps follow the same rule.
                        if (GameMain.tasks[GameMain.gameState.hostelLevel].successSteps[0] != -1) {
                            GameMain.stepCount = GameMain.tasks[GameMain.gameState.hostelLevel].successSteps.length;
                        } else {
                            GameMain.eventState.startSlide(0);
                        }
                    } else {
                        ((GameCanvas) canvas).gameScreen.taskActive = false;
                        ((GameCanvas) canvas).gameScreen.articleMode = false;
                        GameMain.stepIndex = 0;
                        ((GameCanvas) canvas).gameScreen.purchaseFailed = false;
                        if (GameMain.tasks[GameMain.gameState.hostelLevel].failureSteps[0] != -1) {
                            GameMain.stepCount = GameMain.tasks[GameMain.gameState.hostelLevel].failureSteps.length;
                            ((GameCanvas) canvas).gameScreen.solicitation = false;
                        } else {
                            GameMain.eventState.startSlide(0);
                            ((GameCanvas) canvas).gameScreen.solicitation = false;
                        }
                    }
                }
            }
        } else {
            // While not paused, a finished type-1 task on the final level ends the game, and a
            // ready type-2 task pauses the menu and shows its accepted steps in article mode.
            switch (((GameCanvas) canvas).gameScreen.taskType) {
                case 1:
                    if (!((GameCanvas) canvas).gameScreen.articleMode) {
                        if (((GameCanvas) canvas).gameScreen.taskActive) {
                            if (GameMain.gameState.hostelLevel >= GameMain.hostelCount - 1) {
                                ((GameCanvas) canvas).gameScreen.nextScreen = 2;
                                canvas.showPage(((GameCanvas) canvas).gameOverScreen);
                            }
                        } else {
                            if (GameMain.gameState.hostelLevel >= GameMain.hostelCount - 1) {
                                ((GameCanvas) canvas).gameScreen.nextScreen = 1;
                                canvas.showPage(((GameCanvas) canvas).gameOverScreen);
                            }
                        }
                    }
                    break;
                case 2:
                    if (GameMain.tasks[GameMain.currentTask].ready) {
                        GameMain.tasks[GameMain.currentTask].ready = false;
                        ((GameCanvas) canvas).gameScreen.isPaused = true;
                        GameMain.stepIndex = 0;
                        GameMain.stepCount = GameMain.tasks[GameMain.currentTask].acceptedSteps.length;
                        ((GameCanvas) canvas).gameScreen.articleMode = true;
                    }
                    break;
                default:
                    break;
            }
        }
        // A pending purchase in the message window: the item's action becomes noteIndex, and the
        // billing result decides purchaseOk. resultShown is set either way.
        if (((GameCanvas) canvas).gameScreen.messageWindowOpen) {
            System.out.println("m_Manager.m_global.m_NoteWindow = " + ((GameCanvas) canvas).gameScreen.messageWindowOpen);
            System.out.println("m_Manager.m_global.message = " + ((GameCanvas) canvas).gameScreen.purchaseFailed);
            if (((GameCanvas) canvas).gameScreen.purchaseFailed) {
                ((GameCanvas) canvas).gameScreen.noteIndex = GameMain.shopItems[3 + ((GameCanvas) canvas).gameScreen.cookWindow.scrollOffset + ((GameCanvas) canvas).gameScreen.cookWindow.selectedIndex].action;
                ((GameCanvas) canvas).gameScreen.sendBillingMessage();
                ((GameCanvas) canvas).gameScreen.cookWindow.speechTimer = 0;
                if (((GameCanvas) canvas).gameScreen.messageSent) {
                    ((GameCanvas) canvas).gameScreen.cookWindow.purchaseOk = true;
                    ((GameCanvas) canvas).gameScreen.cookWindow.resultShown = true;
                    // Item index is scrollOffset + selectedIndex; each case charges 3000 and
                    // enables shopItems[3 + index], so index 0 enables item 3 and index 10 enables
                    // item 13.
                    switch (((GameCanvas) canvas).gameScreen.cookWindow.scrollOffset + ((GameCanvas) canvas).gameScreen.cookWindow.selectedIndex) {
                        case 0:
                            // Chef items are charged only while not yet active, so a repeat
                            // purchase changes nothing.
                            if (!GameMain.gameState.chefActivation[0]) {
                                GameMain.gameState.money -= 3000L;
                                GameMain.gameState.chefActivation[0] = true;
                                GameMain.gameState.chefCount++;
                                GameMain.shopItems[3].enabled = true;
                            }
                            break;
                        case 1:
                            if (!GameMain.gameState.chefActivation[1]) {
                                GameMain.gameState.money -= 3000L;
                                GameMain.gameState.chefActivation[1] = true;
                                GameMain.gameState.chefCount++;
                                GameMain.shopItems[4].enabled = true;
                            }
                            break;
                        case 2:
                            // Index 2 marks chefActivation[4] and sets patience to 120; chefCount
                            // is not raised.
                            if (!GameMain.gameState.chefActivation[4]) {
                                GameMain.gameState.money -= 3000L;
                                GameMain.gameState.chefActivation[4] = true;
                                GameMain.gameState.patience = 120;
                                GameMain.shopItems[5].enabled = true;
                            }
                            break;
                        case 3:
                            // Allowed while creditBackup is below 100, and each purchase adds 50.
                            if (GameMain.gameState.creditBackup < 100) {
                                GameMain.gameState.money -= 3000L;
                                GameMain.gameState.creditBackup += 50;
                                GameMain.shopItems[6].enabled = true;
                            }
                            break;
                        case 4:
                            if (GameMain.gameState.stuffBag < 100) {
                                GameMain.gameState.money -= 3000L;
                                GameMain.gameState.stuffBag += 20;
                                GameMain.shopItems[7].enabled = true;
                            }
                            // stuffBag is capped at 99: 90 + 20 = 110 becomes 99.
                            if (GameMain.gameState.stuffBag >= 100) {
                                GameMain.gameState.stuffBag = 99;
                            }
                            break;
                        case 5:
                            // The prize is abs(nextInt() % 5000), 0 to 4999, added after the 3000
                            // charge; the balance is then capped at 999999. From 998000 the
                            // balance becomes 995000, plus the prize.
                            if (GameMain.gameState.money < 999999) {
                                GameMain.gameState.money -= 3000L;
                                ((GameCanvas) canvas).gameScreen.cookWindow.prizeMoney = Math.abs(GameView.random.nextInt() % 5000);
                                GameMain.gameState.money += ((GameCanvas) canvas).gameScreen.cookWindow.prizeMoney;
                                GameMain.shopItems[8].enabled = true;
                            }
                            if (GameMain.gameState.money > 999999) {
                                GameMain.gameState.money = 999999;
                            }
                            break;
                        // Recipe items charge and enable their entry without checking whether the
                        // recipe is already unlocked.
                        case 6:
                            ((GameCanvas) canvas).gameScreen.unlockRecipe(20);
                            GameMain.shopItems[9].enabled = true;
                            GameMain.gameState.money -= 3000;
                            break;
                        case 7:
                            ((GameCanvas) canvas).gameScreen.unlockRecipe(28);
                            GameMain.shopItems[10].enabled = true;
                            GameMain.gameState.money -= 3000;
                            break;
                        case 8:
                            ((GameCanvas) canvas).gameScreen.unlockRecipe(33);
                            GameMain.shopItems[11].enabled = true;
                            GameMain.gameState.money -= 3000;
                            break;
                        case 9:
                            ((GameCanvas) canvas).gameScreen.unlockRecipe(35);
                            GameMain.shopItems[12].enabled = true;
                            GameMain.gameState.money -= 3000;
                            break;
                        case 10:
                            if (!((GameCanvas) canvas).gameScreen.missions[4].done) {
                                ((GameCanvas) canvas).gameScreen.missions[4].done = true;
                                GameMain.shopItems[13].enabled = true;
                                GameMain.gameState.money -= 3000;
                            }
                            break;
                        default:
                            break;
                    }
                } else {
                    ((GameCanvas) canvas).gameScreen.cookWindow.purchaseOk = false;
                    ((GameCanvas) canvas).gameScreen.cookWindow.resultShown = true;
                }
                ((GameCanvas) canvas).gameScreen.purchaseFailed = false;
            }
        }
        // selectedOption 0 opens the store page and 1 opens the about page; the flag is cleared
        // first so the switch runs once.
        if (refreshScreen) {
            refreshScreen = false;
            switch (selectedOption) {
                case 0:
                    canvas.showPage(((GameCanvas) canvas).storeScreen);
                    break;
                case 1:
                    canvas.showPage(((GameCanvas) canvas).aboutScreen);
                    break;
            }
        }
        // The unlock limit is read and parsed on each call; Integer.parseInt throws
        // NumberFormatException if the decoded text is not a number. Purchases here are handled
        // only while not paused.
        if (!((GameCanvas) canvas).gameScreen.isPaused && GameMain.noteExtra < Integer.parseInt(SmsUtil.decodeText(SmsUtil.readAppProperty("Unlock-Num", canvas)))) {
            if (((GameCanvas) canvas).gameScreen.purchaseFailed) {
                ((GameCanvas) canvas).gameScreen.showNote = false;
                ((GameCanvas) canvas).gameScreen.sendBillingMessage();
                ((GameCanvas) canvas).gameScreen.purchaseFailed = false;
                // A successful send raises noteExtra and saves it. The note reopens as note 11
                // only if the limit is still not reached and hostelLevel meets the Tryout-Num
                // threshold.
                if (((GameCanvas) canvas).gameScreen.messageSent) {
                    GameMain.noteExtra++;
                    ((GameCanvas) canvas).gameScreen.saveNoteMoney();
                    if (GameMain.noteExtra < Integer.parseInt(SmsUtil.decodeText(SmsUtil.readAppProperty("Unlock-Num", canvas)))
                            && GameMain.gameState.hostelLevel >= Integer.parseInt(SmsUtil.decodeText(SmsUtil.readAppProperty("Tryout-Num", canvas)))) {
                        ((GameCanvas) canvas).gameScreen.showNote = true;
                        ((GameCanvas) canvas).gameScreen.noteIndex = 11;
                    } else {
                        ((GameCanvas) canvas).gameScreen.showNote = false;
                    }
                }
            }
        }
    }

    /**
     * Handles input per mode. Modes 4 and 5 ignore keys. An open note takes all keys until it
     * closes. Game actions: 2 left, 5 right, 8 fire; -7 is compared against the game action too.
     */
    public final void handleKey(int keyCode) {
        // Menu decisions use the game action; only handleKeyPress receives the raw key code.
        int key = canvas.getGameAction(keyCode);
        if (menuMode != 4 && menuMode != 5) {
            // handlePopupKey's result becomes the purchase request that update acts on. When the
            // note closes, article mode starts along with slide 0.
            if (((GameCanvas) canvas).gameScreen.showNote) {
                ((GameCanvas) canvas).gameScreen.purchaseFailed = ((GameCanvas) canvas).gameScreen.handlePopupKey(key);
                System.out.println("m_Manager.m_global.message = " + ((GameCanvas) canvas).gameScreen.purchaseFailed);
                if (!((GameCanvas) canvas).gameScreen.showNote) {
                    ((GameCanvas) canvas).gameScreen.articleMode = true;
                    GameMain.eventState.startSlide(0);
                }
                return;
            }
            // Taken before handleKeyPress runs, so it reflects the menus that were open when the
            // key arrived.
            boolean systemMenuClosed = !GameMain.systemMenuOpen && !GameMain.cookOpen && !GameMain.mainMenuOpen;
            // Only a true result from gameScreen.handleKeyPress lets the menu below react to the
            // key.
            boolean storeRequested = ((GameCanvas) canvas).gameScreen.handleKeyPress(keyCode);
            // Fire or -7 opens unlock note 11 instead of acting on the menu, while the unlock
            // limit is unreached and the level meets the Tryout-Num threshold.
            if (storeRequested && (key == 8 || key == -7) && !((GameCanvas) canvas).gameScreen.isPaused && GameMain.noteExtra < Integer.parseInt(SmsUtil.decodeText(SmsUtil.readAppProperty("Unlock-Num", canvas)))
                    && GameMain.gameState.hostelLevel >= Integer.parseInt(SmsUtil.decodeText(SmsUtil.readAppProperty("Tryout-Num", canvas)))) {
                ((GameCanvas) canvas).gameScreen.showNote = true;
                ((GameCanvas) canvas).gameScreen.noteIndex = 11;
                return;
            }
            if (storeRequested) {
                // With no menu open, -7 opens the message window with its selection reset. The
                // mode switch below has no -7 case, so it does nothing more.
                if (systemMenuClosed && key == -7) {
                    ((GameCanvas) canvas).gameScreen.messageWindowOpen = true;
                    ((GameCanvas) canvas).gameScreen.cookWindow.popupTimer = 30;
                    ((GameCanvas) canvas).gameScreen.cookWindow.scrollOffset = 0;
                    ((GameCanvas) canvas).gameScreen.cookWindow.selectedIndex = 0;//移动框移动位置
                    ((GameCanvas) canvas).gameScreen.cookWindow.scrollOffset = 0;//左右移动位置
                    ((GameCanvas) canvas).gameScreen.cookWindow.windowMode = 0;
                    ((GameCanvas) canvas).gameScreen.cookWindow.resultShown = false;
                    ((GameCanvas) canvas).gameScreen.cookWindow.speechActive = false;//弹出二次确定框
                }
                switch (menuMode) {
                    case 0:
                        switch (key) {
                            case 8:
                                // Top level: button 0 enters mode 1 and clears the backdrop so
                                // mainback0 is loaded; button 1 sets refreshScreen for update.
                                switch (selectedOption) {
                                    default:
                                        return;
                                    case 0:
                                        this.backdrop = null;
                                        menuMode = 1;
                                        optionCount = 5;
                                        selectedOption = 0;
                                        return;
                                    case 1:
                                        refreshScreen = true;
                                }
                                return;

                            // Left and right wrap at both ends of optionCount.
                            case 5:
                                if (selectedOption < optionCount - 1) {
                                    selectedOption++;
                                } else {
                                    selectedOption = 0;
                                }
                                return;

                            case 2:
                                if (selectedOption > 0) {
                                    selectedOption--;
                                } else {
                                    selectedOption = this.optionCount - 1;
                                }
                                return;
                        }
                        return;

                    case 1:
                        switch (key) {
                            case 8:
                                // Mode 1: buttons 0 and 1 open submenus 2 and 3. Button 3 opens
                                // help, and button 4 falls out of the switch back to the top
                                // level.
                                switch (selectedOption) {
                                    default:
                                        return;
                                    case 0:
                                        menuMode = 2;
                                        optionCount = 5;
                                        selectedOption = 0;
                                        return;
                                    case 1:
                                        menuMode = 3;
                                        optionCount = 4;
                                        selectedOption = 0;
                                        return;
                                    // Setting pendingAction 1 before leaving makes the next load
                                    // start in mode 5 with the page wipe.
                                    case 2:
                                        ((GameCanvas) canvas).gameScreen.pendingAction = 1;
                                        canvas.showPage(((GameCanvas) canvas).mazeScreen);
                                        ((GameCanvas) canvas).gameScreen.isPaused = ((GameCanvas) canvas).gameScreen.checkTaskHappen(5);
                                        return;
                                    case 3:
                                        ((GameCanvas) canvas).gameScreen.gameHelpOpen = true;
                                        ((GameCanvas) canvas).gameScreen.openHelpTopic((byte) 3);
                                        return;
                                    case 4:
                                }
                                // Back to the top level: the backdrop switches to mainback1 and
                                // the 2-button layout returns.
                                this.backdrop = null;
                                menuMode = 0;
                                selectedOption = 0;
                                optionCount = 2;
                                return;

                            case 5:
                                if (selectedOption < optionCount - 1) {
                                    selectedOption++;
                                } else {
                                    selectedOption = 0;
                                }
                                return;

                            case 2:
                                if (selectedOption > 0) {
                                    selectedOption--;
                                } else {
                                    selectedOption = this.optionCount - 1;
                                }
                                return;
                        }
                        return;

                    case 2:
                        switch (key) {
                            case 2:
                                if (selectedOption > 0) {
                                    selectedOption--;
                                } else {
                                    selectedOption = optionCount - 1;
                                }
                                return;

                            case 5:
                                if (selectedOption < optionCount - 1) {
                                    selectedOption++;
                                } else {
                                    selectedOption = 0;
                                }
                                return;

                            case 8:
                                // Mode 2: buttons 0 and 2 open gameScreen's guest window with
                                // arguments 1 and 2, button 1 opens the study page, and button 3
                                // opens help topic 0. Button 4 returns to mode 1 with the first
                                // button selected.
                                switch (selectedOption) {
                                    default:
                                        return;
                                    case 0:
                                        ((GameCanvas) canvas).gameScreen.helpWindowOpen = true;
                                        ((GameCanvas) canvas).gameScreen.openGuestWindow((byte) 1);
                                        ((GameCanvas) canvas).gameScreen.isPaused = ((GameCanvas) canvas).gameScreen.checkTaskHappen(0);
                                        ((GameCanvas) canvas).gameScreen.resetCookWindow();
                                        return;
                                    case 1:
                                        ((GameCanvas) canvas).gameScreen.articleMode = false;
                                        ((GameCanvas) canvas).gameScreen.solicitation = false;
                                        canvas.showPage(((GameCanvas) canvas).studyScreen);
                                        ((GameCanvas) canvas).gameScreen.isPaused = ((GameCanvas) canvas).gameScreen.checkTaskHappen(1);
                                        return;
                                    case 2:
                                        ((GameCanvas) canvas).gameScreen.helpWindowOpen = true;
                                        ((GameCanvas) canvas).gameScreen.openGuestWindow((byte) 2);
                                        ((GameCanvas) canvas).gameScreen.isPaused = ((GameCanvas) canvas).gameScreen.checkTaskHappen(3);
                                        ((GameCanvas) canvas).gameScreen.resetCookWindow();
                                        return;
                                    case 3:
                                        ((GameCanvas) canvas).gameScreen.gameHelpOpen = true;
                                        ((GameCanvas) canvas).gameScreen.openHelpTopic((byte) 0);
                                        return;
                                    case 4:
                                }
                                // Modes 1 and 2 share mainback0, so the backdrop is kept.
                                menuMode = 1;
                                optionCount = 5;
                                selectedOption = 0;
                                return;
                        }
                        return;

                    case 3:
                        switch (key) {
                            case 2:
                                if (selectedOption > 0) {
                                    selectedOption--;
                                } else {
                                    selectedOption = optionCount - 1;
                                }
                                return;

                            case 5:
                                if (selectedOption < optionCount - 1) {
                                    selectedOption++;
                                } else {
                                    selectedOption = 0;
                                }
                                return;

                            case 8:
                                // Mode 3: buttons 0 and 1 open the cook window with arguments 1
                                // and 2. Each checks task 4. Button 2 opens help topic 1, and
                                // button 3 returns to mode 1.
                                switch (selectedOption) {
                                    default:
                                        return;
                                    case 0:
                                        ((GameCanvas) canvas).gameScreen.stuffWindowOpen = true;
                                        ((GameCanvas) canvas).gameScreen.openCookWindow((byte) 1);
                                        ((GameCanvas) canvas).gameScreen.isPaused = ((GameCanvas) canvas).gameScreen.checkTaskHappen(4);
                                        return;
                                    case 1:
                                        ((GameCanvas) canvas).gameScreen.stuffWindowOpen = true;
                                        ((GameCanvas) canvas).gameScreen.openCookWindow((byte) 2);
                                        ((GameCanvas) canvas).gameScreen.isPaused = ((GameCanvas) canvas).gameScreen.checkTaskHappen(4);
                                        return;
                                    case 2:
                                        ((GameCanvas) canvas).gameScreen.gameHelpOpen = true;
                                        ((GameCanvas) canvas).gameScreen.openHelpTopic((byte) 1);
                                        return;
                                    case 3:
                                }
                                menuMode = 1;
                                optionCount = 5;
                                selectedOption = 0;
                                return;
                        }
                }
            }

        }
    }

    /**
     * Lays buttons in rows of three across the full width, filling a panel whose top is y and
     * whose height is height. The last button may use a special frame, and the selected button
     * gets jittering arrows on both sides.
     */
    private void drawButtons(Graphics graphics, int buttonCount, int x, int y, int width, int height, int gap, boolean differentLast) {
        GameMain.drawTiledBackground(graphics, GameMain.panelBack, 0, y, 240, height, 0, -2);
        int frameOffset = 0;
        switch (this.menuMode) {
            case 0:
                frameOffset = 0;
                break;
            case 1:
                frameOffset = 2;
                break;
            case 2:
                frameOffset = 6;
                break;
            case 3:
                frameOffset = 10;
                break;
        }
        // Three columns with four equal gaps: with 60-wide frames the gap is (240 - 180) / 4 = 15
        // and columns start at 15, 90 and 165.
        int hSeparation = (240 - 3 * this.actionBar.getFrameWidth(0)) / 4;
        // Vertical gap for buttonCount/3 + 1 rows: with 5 buttons and height 2h + 30 it is 30 / 3
        // = 10.
        int vSeparation = (height - this.actionBar.getFrameHeight(0) * (buttonCount / 3 + 1)) / (buttonCount / 3 + 2);
        // nextInt() % 4 is -3 to 3, and the division truncates toward zero, giving -1, 0 or 1
        // pixels of arrow wobble each frame.
        int frameRand = GameView.random.nextInt() % 4 / 2;
        for (int i = 0; i < buttonCount; i++) {
            int frameX = hSeparation * (i % 3 + 1) + this.actionBar.getFrameWidth(0) * (i % 3);
            int frameY = y + vSeparation * (i / 3 + 1) + this.actionBar.getFrameHeight(0) * (i / 3);
            // In modes 1 to 3 the last button gets its own frame: the last one in mode 1 and the
            // second to last in modes 2 and 3.
            if (differentLast && i == (buttonCount - 1)) {
                if (this.menuMode == 1) {
                    this.actionBar.drawFrame(graphics, this.actionBar.getFrameCount() - 1, frameX, frameY);
                } else {
                    this.actionBar.drawFrame(graphics, this.actionBar.getFrameCount() - 2, frameX, frameY);
                }
            } else {
                this.actionBar.drawFrame(graphics, i + frameOffset, frameX, frameY);
            }
            if (this.selectedOption == i) {
                // The two arrow frames sit 3 pixels, plus the wobble, outside the button's left
                // and right edges, centred on its height.
                GameMain.arrowHead.drawFrame(graphics, 0, frameX - GameMain.arrowHead.getFrameWidth(0) - 3 - frameRand, frameY + (this.actionBar.getFrameHeight(0) - GameMain.arrowHead.getFrameHeight(0)) / 2);
                GameMain.arrowHead.drawFrame(graphics, 1, frameX + this.actionBar.getFrameWidth(0) + 3 + frameRand, frameY + (this.actionBar.getFrameHeight(0) - GameMain.arrowHead.getFrameHeight(0)) / 2);
            }
        }
    }
}
