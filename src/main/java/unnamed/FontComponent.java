/*
 * Runs a maze mini-game screen: a sliding list of missions, then a row of gates to pick at each
 * stage of the chosen mission, with a column-curtain reveal of a reward row and a paid-message
 * offer when a gate fails. m_Type holds the state, and update, draw and handleKey each switch on
 * it: 0 is the mission list, 1 the gate row, 3 the curtain, 2 the reward reveal, 4 the offer and 5
 * the send result. handleKey moves between states on keys, and update advances frame timers, fills
 * m_Message and reacts to billing flags on gameScreen. draw renders the current state over a
 * shared footer showing the player's money. load must run first because it builds m_Permit and
 * m_Effect; the maze images load lazily on first draw from m_StyleIndex.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A UiScreen whose load, unload, update, draw and handleKey are driven from outside; all of them
 * reach the game through canvas cast to GameCanvas and its gameScreen.
 */
public final class FontComponent extends UiScreen {

    /**
     * Maze layers named by m_StyleIndex; each stays null until a draw helper needs it, and
     * releaseImages nulls them all again.
     */
    private Image
            m_Back,
            m_Top,
            m_Wall,
            m_Floor,
            m_LeftWall,
            m_RightWall,
            m_ArticleImage,
            m_Gate;

    /**
     * Highlighted row: a mission index in state 0, a gate index within the current stage in state
     * 1, and reset to 0 on most state changes.
     */
    private int
            m_Choose;

    /**
     * Screen state switched on by update, draw and handleKey: 0 list, 1 gates, 2 reveal, 3
     * curtain, 4 offer, 5 send result.
     */
    private int
            m_Type;

    /**
     * Set by the -7 key on the list; update consumes it, resets it and leaves for hubScreen, so
     * the page change happens in update and not inside handleKey.
     */
    private boolean m_Go;

    /**
     * One row of the article grid: [0] is the reward kind, [1] an amount and [2] an index into
     * ingredients or recipes.
     */
    private int[] m_Select;

    /**
     * m_Stage indexes missions, m_Resp the current entry of that mission's stages array, and
     * m_Article the row set chosen in articlesByCategory[m_Stage].
     */
    private int
            m_Stage,
            m_Resp,
            m_Article;

    /**
     * True while the article result is on screen in state 2; a timer in update or a key clears it.
     */
    private boolean m_DialogDis;

    private boolean m_Locked;

    /**
     * Frame counter shared by the list warning (hidden at 30) and the state 2 reveal timer (stops
     * at 50), so both reset it before use.
     */
    private int
            m_Cnt;

    /**
     * Result of the last page advance; while false, states 1 to 5 send keys to the page before
     * their own handling.
     */
    private boolean m_Dialog;

    private String
            m_Message;

    /**
     * m_DialogSucceed marks a result message waiting to be paged through; m_Key false routes every
     * key to the pending-result branch at the top of handleKey.
     */
    private boolean m_DialogSucceed,
            m_Key;

    /**
     * One flag per mission entry telling whether FIRE on the list may enter it.
     */
    private boolean[] m_Permit;

    /**
     * Width in pixels of one curtain column; 240 / SLICE = 30 columns across the screen.
     */
    private static int SLICE = 8;

    /**
     * Height of each curtain column: 320 means full and not yet started; drawEffects shrinks
     * started columns by 8 per frame.
     */
    private int[] m_Effect;

    /**
     * Suffix for the maze image names, taken from the entered mission's level.
     */
    private int m_StyleIndex;

    /**
     * X of the mission list; it starts at 240 and slides to 160, and FIRE on the list is ignored
     * until it gets there.
     */
    private int m_OffsetX;

    /**
     * Shows the locked-mission warning panel; it hides after 30 drawn frames or on the next key.
     */
    private boolean m_GoWarn;

    /**
     * Resets the screen to its entry values and sets up per-mission permissions from the saved
     * level; m_Type is not touched here.
     */
    public final void load() {
        m_Go = false;

        m_Back = GameView.loadImage("/mazeback.png");

        m_Top = null;
        m_Wall = null;
        m_Floor = null;
        m_LeftWall = null;
        m_RightWall = null;
        m_ArticleImage = null;
        m_Gate = null;

        m_Choose = 0;

        m_Dialog = false;
        // The current level becomes the mission used for marking progress below.
        m_Stage = GameMain.gameState.level;
        m_Resp = 0;
        m_Article = 0;
        m_Cnt = 0;
        m_DialogDis = true;
        m_Message = "";
        m_DialogSucceed = false;
        m_Key = true;

        // Sized by missionCount but filled only for indices 0 to 4, so missionCount must be at
        // least 5.
        m_Permit = new boolean[((GameCanvas) canvas).gameScreen.missionCount];

        // Entries up to the current level are open; for example, level 2 opens 0, 1 and 2.
        for (int i = 0; i < 5; i++) {

            if (i <= GameMain.gameState.level) {
                m_Permit[i] = true;
            } else {
                m_Permit[i] = false;
            }
        }

        // Entry 4 also opens when its mission is already done, even above the level; this check
        // runs before the loop below marks missions done.
        if (((GameCanvas) canvas).gameScreen.missions[4].done) {
            m_Permit[4] = true;
        }

        // 30 columns for a 240 pixel wide screen.
        m_Effect = new int[(240 / SLICE)];

        ((GameCanvas) canvas).gameScreen.setShakeStep();

        GameMain.eventState.resizeIcon = true;

        // Starts the list off the right edge so drawSlots can slide it in.
        m_OffsetX = 240;

        // unlock every mission up to the current one
        for (int i = 0; i <= m_Stage; i++) {
            ((GameCanvas) canvas).gameScreen.missions[i].done = true;
        }

        m_GoWarn = false;

        // The counter is set before it is passed along with the volume.
        GameMain.spareCounter = 3;
        ((GameCanvas) canvas).gameScreen.setVolumeAndPlay(GameMain.volume, GameMain.spareCounter);

    }

    /**
     * Drops every image reference; load must run again before draw.
     */
    public final void unload() {
        m_Back = null;

        releaseImages();
    }

    /**
     * Nulling the layers makes the next maze draw reload them, which is how a new m_StyleIndex
     * takes effect.
     */
    private void releaseImages() {
        if (m_Top != null) {
            m_Top = null;

        }
        if (m_Wall != null) {
            m_Wall = null;

        }
        if (m_Floor != null) {
            m_Floor = null;

        }
        if (m_LeftWall != null) {
            m_LeftWall = null;

        }
        if (m_RightWall != null) {
            m_RightWall = null;

        }
        if (m_ArticleImage != null) {
            m_ArticleImage = null;

        }
        if (m_Gate != null) {
            m_Gate = null;

        }
    }

    /**
     * Clears to color[9], then draws one state; every state except the early returns ends with the
     * same footer of frames and a centred money count.
     */
    public final void draw(Graphics graphics) {
        graphics.setColor(GameMain.color[9]);
        // Full 240 by 320 clear, so nothing from the previous state shows through.
        graphics.fillRect(0, 0, 240, 320);

        switch (m_Type) {
            default:
                break;

            case 0: {
                graphics.drawImage(m_Back, 0, 0, (Graphics.LEFT | Graphics.TOP));

                // A pending action of 1 starts the entry wipe once and is then consumed.
                if (((GameCanvas) canvas).gameScreen.pendingAction == 1) {
                    // Math.abs of nextInt() % 3 gives a wipe type from 0 to 2.
                    int tmp = Math.abs(GameView.random.nextInt() % 3);

                    ((GameCanvas) canvas).gameScreen.overlay.start(tmp, 0, 0, 16, 16);
                    ((GameCanvas) canvas).gameScreen.pendingAction = 0;
                }

                // While the page wipe runs, nothing else is drawn on top of it.
                if (!((GameCanvas) canvas).gameScreen.overlay.finished) {
                    ((GameCanvas) canvas).gameScreen.overlay.draw(graphics);
                    return;
                }

                System.out.println("m_Manager.m_global.m_Dialog = " + ((GameCanvas) canvas).gameScreen.isPaused);

                // While a tutorial step is active, its text and code replace the mission
                // description.
                if (((GameCanvas) canvas).gameScreen.isPaused && GameMain.stepIndex < GameMain.stepCount) {
                    String text = GameMain.eventState.texts[GameMain.tasks[GameMain.currentTask].acceptedSteps[GameMain.stepIndex]];
                    int ch = GameMain.eventState.codes[GameMain.tasks[GameMain.currentTask].acceptedSteps[GameMain.stepIndex]];
                    GameMain.eventState.drawPage(graphics, false, text, 0, 18, 0, ch);
                } else {
                    ((GameCanvas) canvas).gameScreen.isPaused = false;

                    // With no tutorial step left, the pause flag is cleared and the highlighted
                    // mission's description in m_Message is drawn every frame.
                    m_Dialog = false;

                    if (!m_Dialog) {
                        GameMain.eventState.drawPage(graphics, false, m_Message, 0, 18, 0, 3);

                    }
                }

                // The list is drawn after the description page, so the slots sit on top of it.
                drawSlots(graphics);

                // Footer strip 18 pixels high at the bottom of the 320 pixel screen.
                GameMain.drawTiledBorder(graphics, GameMain.footerBar, 0, 302, 240, 18, 0);

                // Frame 2 sits at the left and frame 3 at the right of the footer.
                GameMain.storeMenu.drawFrame(graphics, 2, 16, 305);
                GameMain.storeMenu.drawFrame(graphics, 3, 198, 305);

                // For example, an itemWidth of 8 and money of 1234 give 4 digits of width 32,
                // so the digits start at x = 104. The money icon ends 3 pixels to the left of the
                // digits.
                graphics.drawImage(GameMain.moneyIcon, (240 - GameMain.bigNumbers.itemWidth * String.valueOf(GameMain.gameState.money).toCharArray().length) / 2 - 3 - GameMain.moneyIcon.getWidth(),
                        305 + (GameMain.bigNumbers.itemHeight - GameMain.moneyIcon.getHeight()) / 2, (Graphics.LEFT | Graphics.TOP));
                GameMain.bigNumbers.drawNumber(graphics, (240 - GameMain.bigNumbers.itemWidth * String.valueOf(GameMain.gameState.money).toCharArray().length) / 2, 305, GameMain.gameState.money, false, 1);

                // The warning counts its own frames in m_Cnt; the check after it hides it at 30.
                if (m_GoWarn) {
                    String str;

                    // The first text is used for entries 0 to 3, the second, which points to a
                    // purchase, for the last entry.
                    if (m_Choose < 4)
                        str = "当前等级无法进入";
                    else {
                        str = "请在秘笈中购买暗金钥匙开启此关卡";
                    }

                    // Panel is the text width plus 18 pixels on each side, centred, 54 pixels
                    // high.
                    GameMain.drawTiledBackground(graphics, GameMain.panelBack, (240 - GameView.font.stringWidth(str)) / 2 - 18, 133, GameView.font.stringWidth(str) + 36, 54, 0, -2);

                    graphics.setColor(GameMain.color[5]);
                    graphics.drawString(str, (240 - GameView.font.stringWidth(str)) / 2, 151, (Graphics.LEFT | Graphics.TOP));

                    m_Cnt++;
                }

                // At about 30 frames the warning turns itself off.
                if (m_Cnt >= 30) {
                    m_GoWarn = false;
                }

                // The note is drawn last and returns, so it covers the list and footer.
                if (((GameCanvas) canvas).gameScreen.showNote) {
                    String str = SmsUtil.readAppProperty("SMS-Intro" + ((GameCanvas) canvas).gameScreen.noteIndex, canvas);

                    ((GameCanvas) canvas).gameScreen.drawCookText(graphics, str);

                    return;
                }
            }

            break;

            // Gate row with the intro page in m_Message on top until m_Dialog turns true.
            case 1: {
                drawMazeTop(graphics);

                if (!m_Dialog) {
                    GameMain.eventState.drawPage(graphics, false, m_Message, 0, 18, 0, 3);
                }

                if (m_DialogSucceed) {
                    GameMain.eventState.drawPage(graphics, false, m_Message, 0, 18, 0, 3);
                }

                GameMain.drawTiledBorder(graphics, GameMain.footerBar, 0, 302, 240, 18, 0);

                GameMain.storeMenu.drawFrame(graphics, 2, 16, 305);
                GameMain.storeMenu.drawFrame(graphics, 3, 198, 305);

                graphics.drawImage(GameMain.moneyIcon, (240 - GameMain.bigNumbers.itemWidth * String.valueOf(GameMain.gameState.money).toCharArray().length) / 2 - 3 - GameMain.moneyIcon.getWidth(),
                        305 + (GameMain.bigNumbers.itemHeight - GameMain.moneyIcon.getHeight()) / 2, (Graphics.LEFT | Graphics.TOP));
                GameMain.bigNumbers.drawNumber(graphics, (240 - GameMain.bigNumbers.itemWidth * String.valueOf(GameMain.gameState.money).toCharArray().length) / 2, 305, GameMain.gameState.money, false, 1);
            }

            break;

            // Maze room with the article; the result text and then the success page overlay it.
            case 2: {
                drawMazeFrame(graphics);

                // drawArticleResult reports whether the article text should keep showing. Once it
                // stops, the success message takes its place.
                if (m_DialogDis) {
                    m_DialogDis = ((GameCanvas) canvas).gameScreen.drawArticleResult(graphics, m_Select);
                } else if (m_DialogSucceed) {
                    GameMain.eventState.drawPage(graphics, false, m_Message, 0, 18, 0, 3);
                }

                GameMain.drawTiledBorder(graphics, GameMain.footerBar, 0, 302, 240, 18, 0);

                GameMain.storeMenu.drawFrame(graphics, 2, 16, 305);
                GameMain.storeMenu.drawFrame(graphics, 3, 198, 305);

                graphics.drawImage(GameMain.moneyIcon, (240 - GameMain.bigNumbers.itemWidth * String.valueOf(GameMain.gameState.money).toCharArray().length) / 2 - 3 - GameMain.moneyIcon.getWidth(),
                        305 + (GameMain.bigNumbers.itemHeight - GameMain.moneyIcon.getHeight()) / 2, (Graphics.LEFT | Graphics.TOP));
                GameMain.bigNumbers.drawNumber(graphics, (240 - GameMain.bigNumbers.itemWidth * String.valueOf(GameMain.gameState.money).toCharArray().length) / 2, 305, GameMain.gameState.money, false, 1);
            }

            break;

            // The curtain is drawn after the footer, so it covers the whole screen until the
            // columns retract.
            case 3: {
                drawMazeFrame(graphics);

                GameMain.drawTiledBorder(graphics, GameMain.footerBar, 0, 302, 240, 18, 0);

                GameMain.storeMenu.drawFrame(graphics, 2, 16, 305);
                GameMain.storeMenu.drawFrame(graphics, 3, 198, 305);

                graphics.drawImage(GameMain.moneyIcon, (240 - GameMain.bigNumbers.itemWidth * String.valueOf(GameMain.gameState.money).toCharArray().length) / 2 - 3 - GameMain.moneyIcon.getWidth(),
                        305 + (GameMain.bigNumbers.itemHeight - GameMain.moneyIcon.getHeight()) / 2, (Graphics.LEFT | Graphics.TOP));
                GameMain.bigNumbers.drawNumber(graphics, (240 - GameMain.bigNumbers.itemWidth * String.valueOf(GameMain.gameState.money).toCharArray().length) / 2, 305, GameMain.gameState.money, false, 1);

                drawEffects(graphics);
            }

            break;

            // Offer screen: gates behind the note, and the footer has only the right frame.
            case 4: {
                drawMazeTop(graphics);

                if (((GameCanvas) canvas).gameScreen.showNote) {
                    ((GameCanvas) canvas).gameScreen.noteText = SmsUtil.readAppProperty("SMS-Intro" + ((GameCanvas) canvas).gameScreen.noteIndex, canvas);

                    ((GameCanvas) canvas).gameScreen.drawCookText(graphics, ((GameCanvas) canvas).gameScreen.noteText);

                    return;
                }

                GameMain.drawTiledBorder(graphics, GameMain.footerBar, 0, 302, 240, 18, 0);

                GameMain.storeMenu.drawFrame(graphics, 3, 198, 305);

                graphics.drawImage(GameMain.moneyIcon, (240 - GameMain.bigNumbers.itemWidth * String.valueOf(GameMain.gameState.money).toCharArray().length) / 2 - 3 - GameMain.moneyIcon.getWidth(),
                        305 + (GameMain.bigNumbers.itemHeight - GameMain.moneyIcon.getHeight()) / 2, (Graphics.LEFT | Graphics.TOP));
                GameMain.bigNumbers.drawNumber(graphics, (240 - GameMain.bigNumbers.itemWidth * String.valueOf(GameMain.gameState.money).toCharArray().length) / 2, 305, GameMain.gameState.money, false, 1);

            }

            break;

            // Send result panel over the gate row; the next key leaves it via handleKey.
            case 5: {
                drawMazeTop(graphics);

                GameMain.drawTiledBorder(graphics, GameMain.footerBar, 0, 302, 240, 18, 0);

                GameMain.storeMenu.drawFrame(graphics, 3, 198, 305);

                graphics.drawImage(GameMain.moneyIcon, (240 - GameMain.bigNumbers.itemWidth * String.valueOf(GameMain.gameState.money).toCharArray().length) / 2 - 3 - GameMain.moneyIcon.getWidth(),
                        305 + (GameMain.bigNumbers.itemHeight - GameMain.moneyIcon.getHeight()) / 2, (Graphics.LEFT | Graphics.TOP));
                GameMain.bigNumbers.drawNumber(graphics, (240 - GameMain.bigNumbers.itemWidth * String.valueOf(GameMain.gameState.money).toCharArray().length) / 2, 305, GameMain.gameState.money, false, 1);

                // Panel width and centring both come from the success text width plus 36.
                int strwidth1 = (240 - GameView.font.stringWidth("发送成功") - 36) / 2;
                int strwidth2 = GameView.font.stringWidth("发送成功") + 36;

                GameMain.drawTiledBackground(graphics, GameMain.panelBack, strwidth1, 133, strwidth2, 54, 0, GameMain.color[15]);

                graphics.setColor(GameMain.color[9]);

                strwidth1 = (240 - GameView.font.stringWidth("发送成功")) / 2;
                // messageSent, set by sendBillingMessage in update, picks the success or failure
                // text.
                if (((GameCanvas) canvas).gameScreen.messageSent)
                    graphics.drawString("发送成功", strwidth1, 151, (Graphics.LEFT | Graphics.TOP));
                else
                    graphics.drawString("发送失败", strwidth1, 151, (Graphics.LEFT | Graphics.TOP));
            }

            break;
        }

    }

    /**
     * Advances timers, builds m_Message for the current state and reacts to billing flags;
     * handleKey decides the transitions that depend on keys.
     */
    public final void update() {
        // A failed gate whose result page has been paged through (m_DialogSucceed cleared, m_Key
        // still false) moves straight to the offer.
        if (m_Type == 1 && !m_DialogSucceed && !m_Key) {
            m_Type = 4;

            m_Key = true;
        }

        System.out.println("action = " + m_Type);
        System.out.println("m_DialogSucceed = " + m_DialogSucceed);
        System.out.println("m_Key = " + m_Key);
        System.out.println("m_Dialog = " + m_Dialog);

        // Leaving sets pendingAction 3 for the game screen and hides any note before showing
        // hubScreen.
        if (m_Go) {
            m_Go = false;

            ((GameCanvas) canvas).gameScreen.pendingAction = 3;
            ((GameCanvas) canvas).gameScreen.showNote = false;

            canvas.showPage(((GameCanvas) canvas).hubScreen);
        }

        switch (m_Type) {
            default:
                break;

            case 0: {
                // handlePopupKey's result in purchaseFailed triggers one billing send; the flag is
                // cleared so it runs once per popup.
                if (((GameCanvas) canvas).gameScreen.purchaseFailed) {
                    ((GameCanvas) canvas).gameScreen.showNote = false;

                    ((GameCanvas) canvas).gameScreen.sendBillingMessage();

                    ((GameCanvas) canvas).gameScreen.purchaseFailed = false;
                    if (((GameCanvas) canvas).gameScreen.messageSent) {
                        // A sent message on the list adds 8888 money.
                        GameMain.gameState.money += 8888;
                    }
                    return;
                }

                // On the list the maze images are released, so entering a mission of another level
                // loads its own set.
                releaseImages();

                // Description of the highlighted mission, looked up by m_Choose each frame.
                m_Message = ((Label) ((GameCanvas) canvas).gameScreen.notesByType[0].elementAt(m_Choose)).string;
            }

            break;

            case 1: {
                // Intro text plus the final reward is built while the intro page is open.
                if (!m_Dialog) {
                    m_Message = ((Label) ((GameCanvas) canvas).gameScreen.notesByType[1].elementAt(0)).string;

                    // index of the last non-empty stage
                    int tmp = 3;
                    // For example, stages {3, 2, 0, 0} stop at index 2, so tmp is 1; with no zero,
                    // tmp stays 3.
                    for (int i = 0; i < ((GameCanvas) canvas).gameScreen.missions[m_Stage].stages.length; i++) {
                        if (((GameCanvas) canvas).gameScreen.missions[m_Stage].stages[i] == 0) {
                            tmp = i - 1;
                            break;
                        }
                    }
                    // The reward named in the intro is the row for the last stage of the chosen
                    // article set.
                    m_Select = ((CsvParser) ((GameCanvas) canvas).gameScreen.articlesByCategory[m_Stage].elementAt(m_Article)).grid[tmp];

                    // Kind 0 names an ingredient and kind 1 a recipe by index [2]; kind 2 shows
                    // the amount in [1].
                    switch (m_Select[0]) {
                        default:
                            break;

                        case 0:
                            m_Message +=
                                    GameMain.ingredients[m_Select[2]].name + "。";
                            break;

                        case 1:
                            m_Message +=
                                    GameMain.recipes[m_Select[2]].name + "菜谱。";
                            break;

                        case 2:
                            m_Message +=
                                    m_Select[1] + "两";
                            break;
                    }
                }

                // After a failed gate the intro text is replaced by the failure note.
                if (m_DialogSucceed) {
                    m_Message = ((Label) ((GameCanvas) canvas).gameScreen.notesByType[2].elementAt(0)).string;
                }
            }

            break;

            case 2: {
                // The reveal counts frames; at exactly 50 it ends, which relies on case 3
                // resetting m_Cnt to 0 before entering state 2.
                if (m_DialogDis) {
                    m_Cnt++;
                }
                if (m_Cnt == 50) {
                    m_DialogDis = false;
                }
                // The success note replaces the message once the last stage is reached.
                if (m_DialogSucceed) {
                    m_Message = ((Label) ((GameCanvas) canvas).gameScreen.notesByType[3].elementAt(0)).string;
                }
            }

            break;

            case 3: {
                // When every curtain column has retracted, the reveal of the current stage begins.
                if (!stepEffects()) {
                    m_Type = 2;

                    ((GameCanvas) canvas).gameScreen.setShakeStep();

                    // Keys are ignored while the slide runs, because handleKey returns early on a
                    // nonzero slideOffset.
                    GameMain.eventState.startSlide(187);

                    m_DialogDis = true;

                    // The revealed row is the one for the current stage m_Resp.
                    m_Select = ((CsvParser) ((GameCanvas) canvas).gameScreen.articlesByCategory[m_Stage].elementAt(m_Article)).grid[m_Resp];

                    GameMain.articleCount = 0;

                    ((GameCanvas) canvas).gameScreen.applyEffect(m_Select[0], m_Select[1], m_Select[2]);

                    m_Cnt = 0;
                    m_DialogSucceed = false;

                    // Past the array end or a 0 entry means this was the last stage; for stages
                    // {3, 2, 0, 0}, m_Resp 1 is last.
                    if (((m_Resp + 1 >= ((GameCanvas) canvas).gameScreen.missions[m_Stage].stages.length) ||
                            (((GameCanvas) canvas).gameScreen.missions[m_Stage].stages[m_Resp + 1] == 0))) {
                        m_DialogSucceed = true;
                    }
                }
            }

            break;

            case 4:
                // Same billing trigger as on the list; either outcome moves to the send result
                // screen.
                if (((GameCanvas) canvas).gameScreen.purchaseFailed) {
                    ((GameCanvas) canvas).gameScreen.sendBillingMessage();

                    if (((GameCanvas) canvas).gameScreen.messageSent) {
                        m_Type = 5;

                        m_DialogSucceed = false;

                        // A sent message jumps to the last stage: for stages {3, 2, 2, 0}, m_Resp
                        // ends at 2.
                        for (int i = 0; i < 4; i++) {
                            if (((GameCanvas) canvas).gameScreen.missions[m_Stage].stages[i] == 0) {
                                break;
                            }

                            m_Resp = i;
                        }

                        // Full curtain, so pressing a key on state 5 starts the reveal of that
                        // last stage.
                        for (int i = 0; i < (240 / SLICE); i++) {
                            m_Effect[i] = 320;
                        }
                    } else {
                        m_Type = 5;
                    }
                    ((GameCanvas) canvas).gameScreen.purchaseFailed = false;
                }
        }
    }

    /**
     * Key input is read as a game action; the values -6 and -7 are compared against it alongside
     * FIRE and the arrows.
     */
    public final void handleKey(int keyCode) {
        int key = canvas.getGameAction(keyCode);

        // An active tutorial takes every key.
        if (((GameCanvas) canvas).gameScreen.isPaused) {
            if ((GameMain.stepIndex <= GameMain.stepCount)) {
                ((GameCanvas) canvas).gameScreen.updateTask(key);
                return;
            }
        }

        // No input while a dialog slide runs.
        if (GameMain.eventState.slideOffset != 0)
            return;

        // Pending-result branch: entered after a failed gate or after the last stage's reveal,
        // until m_Key is set again.
        if (!m_Key) {
            if (!m_DialogSucceed) {
                // A failed gate with stages still ahead leads to the offer with note 2 and a fresh
                // ticker text.
                if ((m_Resp + 1 < ((GameCanvas) canvas).gameScreen.missions[m_Stage].stages.length) &&
                        (((GameCanvas) canvas).gameScreen.missions[m_Stage].stages[m_Resp + 1] != 0)) {
                    m_Type = 4;

                    ((GameCanvas) canvas).gameScreen.cookWindow.buildTickerText();

                    ((GameCanvas) canvas).gameScreen.noteIndex = 2;
                    ((GameCanvas) canvas).gameScreen.purchaseFailed = false;
                } else if (m_Type == 2) {
                    // Paging past the last stage's success note returns to the list.
                    m_Type = 0;
                } else {
                    m_Type = 4;
                }

                m_Choose = 0;

                ((GameCanvas) canvas).gameScreen.showNote = false;
                ((GameCanvas) canvas).gameScreen.purchaseFailed = false;

                if (m_Type != 0) {
                    GameMain.eventState.resizeIcon = true;
                }

                // Back on the list the mission and stage are forgotten; other targets keep them
                // for the offer.
                if (m_Type == 0) {
                    m_Stage = 0;
                    m_Resp = 0;
                }

                // m_Cnt is only reset when no shake step is in progress.
                if (((GameCanvas) canvas).gameScreen.shakeStep == 0)
                    m_Cnt = 0;

                m_DialogDis = true;
                m_Message = "";
                m_DialogSucceed = false;
                m_Key = true;
                m_OffsetX = 240;
                return;
            }

            System.out.println("m_DialogSucceed = " + m_DialogSucceed);

            // With the result page still open, -7 abandons to the list and FIRE pages through it.
            switch (key) {
                default:
                    break;

                // Full reset to the list, including the chosen article, without refunding the
                // mission price.
                case -7:
                    m_Type = 0;
                    m_Choose = 0;
                    m_Dialog = false;
                    if (m_Type != 0) {
                        GameMain.eventState.resizeIcon = true;
                    }
                    ((GameCanvas) canvas).gameScreen.showNote = false;
                    ((GameCanvas) canvas).gameScreen.purchaseFailed = false;
                    m_Stage = 0;
                    m_Resp = 0;
                    m_Article = 0;
                    m_Cnt = 0;
                    m_DialogDis = true;
                    m_Message = "";
                    m_DialogSucceed = false;
                    m_Key = true;
                    m_OffsetX = 240;
                    break;

                // advance returns true at the end of the page, which clears m_DialogSucceed and
                // lets the next key take the branch above.
                case -6:
                case Canvas.FIRE:
                    System.out.println("m_Manager.m_global.dialog.dialogBuffer = " + GameMain.eventState.slideOffset);
                    if ((m_DialogSucceed) && (m_Type == 1)) {
                        System.out.println("m_DialogSucceed = !GameMain.eventState.keyPressed(true);");
                        m_DialogSucceed = !GameMain.eventState.advance(true, key);
                    } else if ((m_DialogSucceed) && (!m_DialogDis) && (m_Type == 2)) {
                        System.out.println("m_DialogSucceed = !GameMain.eventState.keyPressed(true);");
                        m_DialogSucceed = !GameMain.eventState.advance(true, key);
                    } else if (((GameCanvas) canvas).gameScreen.shakeStep == 0) {
                        m_DialogDis = false;
                    }
                    break;
            }


            return;
        }

        // Until the page reports done, keys go to it; on states 1 to 5 that key is consumed, but
        // on the list it also falls through to navigation.
        if (!m_Dialog) {

            if (m_Type != 0) {
                if (GameMain.eventState.slideOffset == 0) {
                    GameMain.eventState.resizeIcon = true;
                    System.out.println("m_Dialog = GameMain.eventState.keyPressed(true);");
                    m_Dialog = GameMain.eventState.advance(true, key);
                    return;
                }
            } else {
                System.out.println("m_Dialog = GameMain.eventState.keyPressed(false);");
                m_Dialog = GameMain.eventState.advance(false, key);
            }
        }


        // Per-state handling once any intro page is done.
        switch (m_Type) {
            default:
                break;

            case 0:
                // An open note takes the key; the returned flag is read by update to send the
                // billing message.
                if (((GameCanvas) canvas).gameScreen.showNote) {
                    ((GameCanvas) canvas).gameScreen.purchaseFailed = ((GameCanvas) canvas).gameScreen.handlePopupKey(key);

                    System.out.println("m_Manager.m_global.message = " + ((GameCanvas) canvas).gameScreen.purchaseFailed);

                    return;
                }

                // Any key dismisses the warning and resets its timer.
                if (m_GoWarn) {
                    m_GoWarn = false;
                    m_Cnt = 0;
                    return;
                }

                switch (key) {
                    default:
                        break;

                    case -7:
                        m_Go = true;
                        break;

                    case -6:
                    case Canvas.FIRE:
                        // Entry needs a still dialog, an open entry, the list slid fully in, and
                        // enough money: with 500 money and a price of 300, 200 remains and FIRE
                        // enters.
                        if ((GameMain.eventState.slideOffset == 0) && (m_Permit[m_Choose]) && (160 >= m_OffsetX) &&
                                (GameMain.gameState.money - ((GameCanvas) canvas).gameScreen.missions[m_Choose].price >= 0)) {
                            // The mission's level picks the maze image set for the whole run.
                            m_StyleIndex = ((GameCanvas) canvas).gameScreen.missions[m_Choose].level;

                            // The price is paid on entry, before any gate is chosen.
                            GameMain.gameState.money -= ((GameCanvas) canvas).gameScreen.missions[m_Choose].price;

                            m_Type = 1;
                            m_Stage = m_Choose;
                            m_Resp = 0;
                            m_Choose = 0;
                            m_Dialog = false;
                            if (m_Type != 0) {
                                GameMain.eventState.resizeIcon = true;
                            }

                            // For example, 3 article sets give an index from 0 to 2.
                            m_Article = Math.abs(GameView.random.nextInt()) % ((GameCanvas) canvas).gameScreen.articlesByCategory[m_Stage].size();
                        }

                        // A closed entry shows the warning instead.
                        if (!m_Permit[m_Choose]) {
                            m_GoWarn = true;
                            m_Cnt = 0;
                        }

                        System.out.println("m_Article = " + m_Article);

                        return;

                    // Wraps to the last mission: from 0, UP goes to missionCount - 1.
                    case Canvas.UP:
                        m_Choose--;

                        if (m_Choose == -1) {
                            m_Choose = (((GameCanvas) canvas).gameScreen.missionCount - 1);
                        }

                        m_Dialog = false;

                        if (m_Type != 0) {
                            GameMain.eventState.resizeIcon = true;
                            return;
                        }
                        break;

                    // Wraps back to 0 past the last mission.
                    case Canvas.DOWN:
                        m_Choose++;

                        if (m_Choose > (((GameCanvas) canvas).gameScreen.missionCount - 1))
                            m_Choose = 0;

                        m_Dialog = false;

                        if (m_Type != 0) {
                            GameMain.eventState.resizeIcon = true;
                            return;
                        }
                        break;
                }
                return;

            // Gate row keys: -7 leaves, FIRE opens the highlighted gate, LEFT and RIGHT move
            // between gates.
            case 1:
                switch (key) {
                    // Returns to the list without refunding the price.
                    case -7:
                        m_Type = 0;
                        m_Choose = 0;
                        m_OffsetX = 240;
                        break;

                    case -6:
                    case Canvas.FIRE:
                        if (!m_Key)
                            break;

                        // The highlighted gate m_Choose takes no part in the outcome below.
                        m_Locked = false;

                        // More stages follow when the next index is in range and its gate count is
                        // not 0. In that case the outcome is a coin flip; on the last stage it
                        // comes from the article's locked flag.
                        if ((m_Resp + 1 < ((GameCanvas) canvas).gameScreen.missions[m_Stage].stages.length) &&
                                (((GameCanvas) canvas).gameScreen.missions[m_Stage].stages[m_Resp + 1] != 0)) {
                            int tmp = Math.abs(GameView.random.nextInt()) % 2;
                            System.out.println("tmp = " + tmp);

                            m_Locked = (tmp == 0);
                        } else {
                            m_Locked = ((CsvParser) ((GameCanvas) canvas).gameScreen.articlesByCategory[m_Stage].elementAt(m_Article)).locked;
                        }
                        System.out.println(("m_Locked = " + m_Locked));

                        // A false m_Locked runs the column effect (state 3) and then reveals the
                        // article. A true one instead shows the note from notesByType[2] and
                        // clears m_Key, which sends the next key to the pending-result branch at
                        // the top of handleKey.
                        if (!m_Locked) {

                            System.out.println("成功");

                            // The curtain state runs first; update moves on to the reveal when it
                            // ends.
                            m_Type = 3;

                            for (int i = 0; i < (240 / SLICE); i++) {
                                m_Effect[i] = 320;
                                System.out.println("m_Effect[" + i + "] = " + m_Effect[i]);
                            }
                        } else {
                            m_DialogSucceed = true;
                            System.out.println("失败");

                            m_Key = false;
                        }

                        return;

                    // Wraps among the gates of this stage: with 3 gates, LEFT from 0 goes to 2.
                    case Canvas.LEFT:
                        m_Choose--;

                        if (m_Choose < 0) {
                            m_Choose = (((GameCanvas) canvas).gameScreen.missions[m_Stage].stages[m_Resp] - 1);
                            return;
                        }

                        break;

                    // With 3 gates, RIGHT from 2 returns to 0.
                    case Canvas.RIGHT:
                        m_Choose++;

                        if (m_Choose > (((GameCanvas) canvas).gameScreen.missions[m_Stage].stages[m_Resp] - 1)) {
                            m_Choose = 0;
                            return;
                        }

                        break;

                    default:
                        break;
                }
                return;

            // Reveal keys: move to the next stage's gates once the article is gone, or open the
            // final success page.
            case 2: {
                m_Choose = 0;

                // The next stage only opens when the article display has already ended, so the
                // first key may only end it.
                if ((m_Resp + 1 < ((GameCanvas) canvas).gameScreen.missions[m_Stage].stages.length) &&
                        (((GameCanvas) canvas).gameScreen.missions[m_Stage].stages[m_Resp + 1] != 0)) {
                    if (!m_DialogDis) {
                        m_Type = 1;

                        m_Resp++;
                    }
                } else {
                    // At the last stage the success page opens and the pending-result branch takes
                    // over.
                    m_DialogSucceed = true;
                    m_Key = false;
                }

                // This runs after the check above, so one key ends the display and a second key
                // advances.
                if (((GameCanvas) canvas).gameScreen.shakeStep == 0)
                    m_DialogDis = false;

                return;
            }

            // The curtain ignores keys until it finishes.
            case 3:
                return;

            // Offer keys: FIRE opens the note, -7 returns to the list, and while the note is up
            // its popup takes the key.
            case 4:
                System.out.println("m_Manager.m_global.m_SendMessage = " + ((GameCanvas) canvas).gameScreen.showNote);

                if (((GameCanvas) canvas).gameScreen.showNote) {
                    ((GameCanvas) canvas).gameScreen.purchaseFailed = ((GameCanvas) canvas).gameScreen.handlePopupKey(key);

                    return;
                }

                System.out.println("m_Manager.m_global.message = " + ((GameCanvas) canvas).gameScreen.purchaseFailed);

                // Navigation is only handled while no billing send is pending.
                if (!((GameCanvas) canvas).gameScreen.purchaseFailed) {
                    switch (key) {
                        // Back to the list, keeping mission and stage values.
                        case -7: {
                            m_Type = 0;
                        }

                        break;

                        case -6:
                        case Canvas.FIRE: {
                            // Opens the maze key offer (SMS-Intro2); state 4 can be reached
                            // without noteIndex set.
                            ((GameCanvas) canvas).gameScreen.noteIndex = 2;
                            ((GameCanvas) canvas).gameScreen.showNote = true;
                            return;
                        }

                        default:
                            break;
                    }

                    return;
                }

                break;

            // Any key leaves the send result: a sent message goes to the curtain, a failed one
            // back to the offer.
            case 5:
                if (((GameCanvas) canvas).gameScreen.messageSent) {
                    m_Type = 3;
                } else {
                    m_Type = 4;
                }

                break;
        }
    }

    /**
     * Draws five mission slots stacked down the left of the list area, sliding in from the right.
     */
    private void drawSlots(Graphics graphics) {

        graphics.setColor(GameMain.color[5]);

        // slide the mission list in from the right
        if (160 < m_OffsetX) {
            // From 240 to 160 in steps of 10 takes 8 frames.
            m_OffsetX -= 10;
        }

        // A fixed five slots are drawn, whatever missionCount is.
        for (int i = 0; i < 5; i++) {
            int x, y;

            // The highlighted slot sticks out 5 pixels to the left.
            if (i == m_Choose) {
                x = m_OffsetX - 5;
            } else {
                x = m_OffsetX;
            }

            // Rows are 28 pixels apart from y = 40: slot 4 sits at y = 152.
            y = 40 + 28 * i;

            // Done missions get the fixed tint value and others color[15].
            int color;
            if (!((GameCanvas) canvas).gameScreen.missions[i].done) {
                color = GameMain.color[15];
            } else {
                color = 0xFFFFFFFE;
            }

            // Each slot is a 70 by 24 tiled panel.
            GameMain.drawTiledBackground(graphics, GameMain.pageBack, x, y, 70, 24, 0, color);

            int color1;
            // Done missions use text color[5], others color[9].
            if (((GameCanvas) canvas).gameScreen.missions[i].done) {
                color1 = GameMain.color[5];
            } else {
                color1 = GameMain.color[9];
            }

            String str = ((GameCanvas) canvas).gameScreen.missions[i].title;

            graphics.setColor(color1);

            // Text sits 3 pixels below the panel top and 8 pixels in from its left.
            y += 3;
            graphics.drawString(str, x + 8, y, (Graphics.LEFT | Graphics.TOP));
        }
    }

    /**
     * Draws the room with a centred row of gates for the current stage, outlining the highlighted
     * one.
     */
    private void drawMazeTop(Graphics graphics) {

        int y = 0;

        // Each layer is loaded on first use and the load is retried until it returns an image.
        while (m_Top == null) {
            m_Top = GameView.loadImage("/mazetop" + m_StyleIndex + ".png");
        }

        graphics.drawImage(m_Top, 0, y, (Graphics.LEFT | Graphics.TOP));

        while (m_Wall == null) {
            m_Wall = GameView.loadImage("/mazewall" + m_StyleIndex + ".png");
        }

        // Top, wall and floor stack vertically, each starting where the previous one ends.
        y += m_Top.getHeight();

        graphics.drawImage(m_Wall, 0, y, (Graphics.LEFT | Graphics.TOP));

        while (m_Floor == null) {
            m_Floor = GameView.loadImage("/mazefloor" + m_StyleIndex + ".png");
        }

        y += m_Wall.getHeight();

        graphics.drawImage(m_Floor, 0, y, (Graphics.LEFT | Graphics.TOP));

        int offset, n;

        while (m_Gate == null) {
            m_Gate = GameView.loadImage("/mazegate" + m_StyleIndex + ".png");
        }

        // gates are centred with an 8 pixel gap between them
        n = ((GameCanvas) canvas).gameScreen.missions[m_Stage].stages[m_Resp];
        // For 3 gates 40 wide: 120 + 32 = 152, so offset = 44 and the gates start at x 52, 100 and
        // 148.
        offset = (240 - (m_Gate.getWidth() * n + (8 * (n + 1)))) / 2;

        // Gates stand on the line between wall and floor, their bottom edge at the floor's top.
        y -= m_Gate.getHeight();

        for (int i = 0; i < n; i++) {
            graphics.drawImage(m_Gate, offset + ((i + 1) << 3) + (i * m_Gate.getWidth()), y, (Graphics.LEFT | Graphics.TOP));
            // The outline is 1 pixel outside the gate on every side.
            if (i == m_Choose) {
                graphics.setColor(GameMain.color[4]);

                graphics.drawRect(offset + ((i + 1) << 3) + (i * m_Gate.getWidth()) - 1, y - 1, m_Gate.getWidth() + 2, m_Gate.getHeight() + 2);
            }
        }
    }

    /**
     * Draws the room with both side walls and the article image instead of gates.
     */
    private void drawMazeFrame(Graphics graphics) {

        int y = 0;

        while (m_Top == null) {
            m_Top = GameView.loadImage("/mazetop" + m_StyleIndex + ".png");
        }

        graphics.drawImage(m_Top, 0, y, (Graphics.LEFT | Graphics.TOP));

        while (m_Wall == null) {
            m_Wall = GameView.loadImage("/mazewall" + m_StyleIndex + ".png");
        }

        y += m_Top.getHeight();

        graphics.drawImage(m_Wall, 0, y, (Graphics.LEFT | Graphics.TOP));

        while (m_Floor == null) {
            m_Floor = GameView.loadImage("/mazefloor" + m_StyleIndex + ".png");
        }

        y += m_Wall.getHeight();

        graphics.drawImage(m_Floor, 0, y, (Graphics.LEFT | Graphics.TOP));

        // Side walls start at the screen top and overlay the stacked layers.
        y = 0;

        while (m_LeftWall == null) {
            m_LeftWall = GameView.loadImage("/mazeleftwall" + m_StyleIndex + ".png");
        }

        int x = 0;

        graphics.drawImage(m_LeftWall, x, y, (Graphics.LEFT | Graphics.TOP));

        while (m_RightWall == null) {
            m_RightWall = GameView.loadImage("/mazerightwall" + m_StyleIndex + ".png");
        }

        // Right-aligned to the 240 pixel edge.
        x = 240 - m_RightWall.getWidth();

        graphics.drawImage(m_RightWall, x, y, (Graphics.LEFT | Graphics.TOP));

        while (m_ArticleImage == null) {
            m_ArticleImage = GameView.loadImage("/mazearticle" + m_StyleIndex + ".png");
        }

        x = (240 - m_ArticleImage.getWidth()) / 2;
        // The article is raised above the floor line by a third of its width: a 60 pixel wide
        // image sits 20 pixels up.
        y = m_Top.getHeight() + m_Wall.getHeight() - m_ArticleImage.getWidth() / 3;

        graphics.drawImage(m_ArticleImage, x, y, (Graphics.LEFT | Graphics.TOP));
    }

    /**
     * Covers the screen with 30 color[9] columns of heights from m_Effect, so an unstarted column
     * hides everything under it.
     */
    private void drawEffects(Graphics graphics) {
        graphics.setColor(GameMain.color[9]);

        for (int i = 0; i < (240 / SLICE); i++) {
            // Only started columns shrink, 8 pixels per drawn frame; a column started at 312
            // reaches 0 after 39 frames.
            if (m_Effect[i] != 320) {
                m_Effect[i] -= 8;
            }

            // Once a column's height drops to zero or below, fillRect draws nothing for it.
            graphics.fillRect((i * SLICE), 0, SLICE, m_Effect[i]);
        }
    }

    // Starts one not yet moving column at random; returns false once every column has run out.
    private boolean stepEffects() {
        // flag is true while at least one column has not started.
        boolean flag = false;
        for (int i = 0; i < (240 / SLICE); i++) {
            if (m_Effect[i] >= 320) {
                flag = true;
                break;
            }
        }

        // Random picks repeat until an unstarted column is hit; the check above guarantees one
        // exists, so the loop ends.
        while (flag) {
            int i = (Math.abs(GameView.random.nextInt()) % (240 / SLICE));

            if (m_Effect[i] == 320) {
                // Moving the column off 320 marks it as started so drawEffects begins shrinking
                // it.
                m_Effect[i] -= SLICE;
                break;
            }
        }

        // With every column started, the curtain still runs while any column has height left.
        if (!flag) {
            for (int i = 0; i < (240 / SLICE); i++) {
                if (m_Effect[i] > 0) {
                    return true;
                }
            }

            // Here flag is false: all columns are started and none is above 0, so update moves on
            // to the reveal.
            return flag;
        }

        // True while columns still wait to start.
        return flag;
    }
}
