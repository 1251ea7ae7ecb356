/*
 * Runs the game session on a 240x320 MIDP canvas. The constructor reads the ingredient, recipe,
 * task, hostel, help, chef, maze and message tables from JAR resources, loads the shared frame
 * sets and images, and restores the sound setting. handleKeyPress routes each key to the first
 * open window in a fixed flag order, and drawScreen and drawMenus paint from the same flags and
 * cookWindow cursor fields, so opening a window means setting its flag and resetting that cursor.
 * Task events first pick currentTask, then updateTask steps the dialog and applies the task's
 * effect triples through applyEffect. SMS purchase counters persist in the "noteMoney" record
 * store.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

public final class GameMain
{
    //-------------------------------------------------------------
    // 全局变量
    //-------------------------------------------------------------
    public static int volume = 0;// 音量 (0 - 9)
    /**
     * Volume last committed: syncVolumeRecord copies volume here before touching the store, and a
     * cancel in handleSoundKey puts it back into volume.
     */
    private static int saveVolume = 0;// 保存的音量值
    //-------------------------------------------------------------
    // 公共资源
    //-------------------------------------------------------------
    public static int spareCounter;                 // 播放的声音编号
    /**
     * Owning canvas, used for game-action mapping, page switches, JAD property reads and the sound
     * control in its overlay field; several calls cast it to GameCanvas to reach its gameScreen,
     * studyScreen, hubScreen and menuScreen objects.
     */
    private GameView m_Manager;     // 引擎画布
    // 对话框
    public static DialogBox eventState;           // 事件对话框
    // GUI
    public static FrameAnimation footerBar;           // 底部信息栏
    public static FrameAnimation windowBack;          // 窗口背景
    public static FrameAnimation panelBack;           // 功能栏背景1
    public static FrameAnimation pageBack;            // 页面背景
    public static FrameAnimation extraBack;           // 功能栏背景2
    public static FrameAnimation stuffIcon;           // 食材图标
    /**
     * One frame per main-menu entry: its frame count sets how many rows drawMenus paints and where
     * UP and DOWN wrap, so it must match the five menuIndex cases handled in handleKeyPress.
     */
    private static FrameAnimation windowTextTiles;        // 主菜单文字
    /**
     * Same role for the system menu: the frame count drives drawing and wrap-around, and the key
     * handler acts on entries 0 to 4.
     */
    private static FrameAnimation systemMenuTiles;        // 系统菜单文字
    public static FrameAnimation pointEffect;         // 点动画
    public static FrameAnimation arrowButton;         // 箭头按钮
    public static FrameAnimation arrowHead;           // 箭头
    public static FrameAnimation storeMenu;           // menu子菜单
    // 数字渲染器
    public static NumberRenderer bigNumbers;      // 大号数字
    public static NumberRenderer smallNumbers;    // 小号数字
    // 图像资源
    public static Image moneyIcon;                // 钱图标
    private static Image dialogBack;                // 对话框背景
    // 游戏状态
    public static int currentTask;         // 当前任务编号
    /**
     * Length of the current dialog; updateTask ends the task once stepIndex reaches it.
     * currentTask, just above, is the tasks index chosen by checkFirstTask, pickRandomTask or
     * checkTaskHappen.
     */
    public static int stepCount;         // 任务步骤总数
    /**
     * Zero-based position in the dialog, pre-incremented in updateTask each time eventState
     * reports a finished page.
     */
    public static int stepIndex;         // 当前任务步骤
    // 时间
    public static int completeTime;           // 任务完成提示计时
    /**
     * Nonzero while a completion banner is pending, and updateTask does not advance steps
     * meanwhile. completeTime is set to 50 when such a banner starts and cleared once the dialog
     * is over and the shake has settled.
     */
    public static int taskCompleteDraw;           // 任务完成后是否要画
    /**
     * systemMenuOpen and mainMenuOpen select the two pop-up menus, and cookOpen shows the
     * save-slot list, set from the system menu's save entry. handleKeyPress checks these after the
     * full-screen window flags below.
     */
    public static boolean systemMenuOpen;
    public static boolean cookOpen;
    public static boolean mainMenuOpen;
    /**
     * Full-screen window flags: ingredient trade, recipe window, SMS shop, game help and chef
     * intro. handleKeyPress and drawScreen test them in this same order, and the first one set
     * takes the key or the frame.
     */
    public boolean stuffWindowOpen;
    public boolean helpWindowOpen;
    public boolean messageWindowOpen;
    public boolean gameHelpOpen;
    private boolean hotelWindowOpen;
    /**
     * Cursor row shared by the main menu, the system menu and the save-slot list; several
     * transitions between them reset it to 0, and UP and DOWN wrap within the current list.
     */
    public static int menuIndex;
    public static GameState gameState;                   // 游戏状态
    public static boolean volumeMode;
    /**
     * While set, every key goes to updateTask for the task dialog before any window is considered.
     */
    public boolean isPaused;
    /**
     * True while the current task is an offer the player answers rather than one that pays out
     * directly; checkFirstTask sets it from the task's flags and updateTask reads it on the last
     * step.
     */
    public boolean solicitation;
    public boolean articleMode;
    public byte taskType;// 事件的类别(0 | 1 | 2)
    /**
     * Set on the gameScreen when the player accepts an offered task; updateTask applies the
     * effects of type 1 and 2 tasks only while it is true, and handlePopupKey clears it.
     */
    public boolean taskActive;
    /**
     * showNote makes the SMS shop draw noteText as a ticker and makes handlePopupKey act;
     * noteIndex selects the SMS-Intro property that is read into noteText.
     */
    public boolean showNote;
    public String noteText;
    public int noteIndex;
    /**
     * Once set, the SMS shop branch of handleKeyPress ignores keys; FIRE sets it when the chosen
     * item's owned-or-maxed check fails.
     */
    public boolean purchaseFailed;
    public boolean messageSent;
    public boolean noteSent;
    /**
     * Selects which effect triple drawArticleResult shows: the triple starts at index articleCount
     * * 3.
     */
    public static int articleCount;
    public CookWindow cookWindow;
    public TransitionEffect overlay;
    public byte pendingAction;
    // 存档栏位信息
    public static byte[] guestLevels = {-1, -1, -1};
    /**
     * Per save slot, shown by drawGuestList; -1 in either array marks the slot empty. bookDates is
     * a day count, displayed as a date in a 360-day calendar.
     */
    public static byte[] bookDates = {-1, -1, -1};
    public int nextScreen;
    /**
     * noteMoney, noteSuper, unlockedFirst, unlockedSecond and noteExtra are the five values that
     * saveNoteMoney writes and loadNoteMoney reads, in this order.
     */
    public static byte noteMoney;
    public static byte noteSuper;
    public static boolean unlockedFirst;
    public static boolean unlockedSecond;
    public static byte noteExtra;
    //-------------------------------------------------------------
    // 配色方案
    //-------------------------------------------------------------
    public final static int color[] =
    {
        0x636BAE,
        0x333366,
        0xC5D76C,
        0xFFEF6B,
        0x84ACFF,
        0xFFFFFF,
        0x636BAE,
        0xFFFFD0,
        0xDF8537,
        0x000000,
        0x808080,
        0xFFA664,
        0xC5E17D,
        0xCA8C75,
        0xAA4B42,
        0xF2E2BD,
        0x4581B2,
        0x3B1E00,
        0xFF0000,
        0x9E8EC3,
        0x0C3A04,
    };
    //-------------------------------------------------------------
    // 界面布局
    //-------------------------------------------------------------
    private static int baseX;                    // X坐标
    /**
     * baseX and baseY are set together by setBasePosition and used by drawWindowAtBase as the
     * window width and height.
     */
    private static int baseY;                    // Y坐标
    //-------------------------------------------------------------
    // 游戏数据
    //-------------------------------------------------------------
    // 食材
    public static Ingredient[] ingredients;
    /**
     * Number of entries in ingredients, as read from stuff.bin; the trade window addresses ids as
     * selectedIndex + tabIndex * 12, which reaches 35.
     */
    private static int ingredientCount;
    /**
     * Values passed to loadFrames for stufficon.png, read from the stuff.bin header, so
     * loadIngredients must run before that sheet is loaded in the constructor.
     */
    private static int stuffIconWidth;
    private static int stuffIconHeight;
    private static int helpLineCount;
    private static int helpTopicCount;
    /**
     * One Vector of text lines per help topic, filled in file order by loadHelpTopics;
     * cookWindow.topicIndex chooses which one the help screen draws.
     */
    private static Vector[] helpTopics;
    // 菜谱
    public static Course[] recipes;
    /**
     * How many recipes fall in each of the four groups; locateRecipe turns a recipe id into a
     * group and a position from these counts.
     */
    public static int[] recipeGroupSizes;
    private static int recipeCount;
    public static Rect[] hostels;
    /**
     * Shop entries from hostel.bin. The SMS shop lists them from index 3 onward, so shop row r at
     * scroll s shows shopItems[r + 3 + s].
     */
    public static MenuItem[] shopItems;
    public static int hostelCount;
    /**
     * Chef texts from chef.bin, rotated after loading so that the first record in the file ends up
     * last.
     */
    public static ItemInfo[] chefs;
    private static int chefCount;
    //-------------------------------------------------------------
    // 迷宫数据
    //-------------------------------------------------------------
    private CsvParser[] articles;
    private int articleTotal;
    /**
     * Missions from maze.bin; done starts false, and loading a save copies shopItems[13].enabled
     * into missions[4].done.
     */
    public TaskData[] missions;
    public int missionCount;
    private Label[] notes;
    private int noteTotal;
    /**
     * Five buckets of maze entries, keyed by the category short of each record.
     */
    public Vector[] articlesByCategory;
    /**
     * Four buckets of note labels, keyed by the type short of each record.
     */
    public Vector[] notesByType;
    //-------------------------------------------------------------
    // 任务数据
    //-------------------------------------------------------------
    private static int taskCount;
    public static Task[] tasks;
    /**
     * Per-category task counts: [0], [1] and [2] count tasks whose category text is "0", "1" or
     * "2", and [3] holds the remainder. Index arithmetic elsewhere expects task.bin to list
     * category 0 tasks first, then category 1, then the rest: pickRandomTask draws from count0 up
     * to count0 + count1, and checkTaskHappen offsets by count0 + count1.
     */
    public static int[] taskTypeCounts;
    private TextPair[] messages;
    /**
     * Damping step for the result panel's shake: setShakeStep starts it at 13 and
     * drawArticleResult lowers it to 0.
     */
    public int shakeStep = 0;

    /**
     * Loads everything in a fixed order: the saved volume first, then the data tables, then images
     * and frame sets, then the initial window state. Each table loader catches its own exceptions,
     * so a missing resource leaves its arrays null or partly filled instead of stopping
     * construction.
     */
    public GameMain(GameView gameView)
    {
        volume = 0;
        saveVolume = 0;
        m_Manager = gameView;
        baseX = 0;
        baseY = 0;
        // -1 asks for defaults: sound on at volume 5 when the store is new or cannot be read,
        // otherwise the stored record wins.
        syncVolumeRecord(false, gameView, -1);
        loadIngredients();
        loadRecipes();
        loadTasks();
        loadHostels();
        loadHelpTopics();
        loadChefs();
        loadArticles();
        loadMessages();
        loadNoteData();
        eventState = new DialogBox();
        eventState.load();
        gameState = new GameState();
        Image bigNumberImage = null;
        bigNumberImage = GameView.loadImage("/bignumber.png");
        bigNumbers = new NumberRenderer(bigNumberImage, 13);
        Image smallNumberImage = null;
        smallNumberImage = GameView.loadImage("/number.png");
        smallNumbers = new NumberRenderer(smallNumberImage, 12);
        footerBar = new FrameAnimation();
        footerBar.loadFrames("/storemenuback1.png", 3, 3, 0); // 通用背景
        windowBack = new FrameAnimation();
        windowBack.loadFrames("/storemenuback2.png", 3, 3, 0); // 窗口背景
        panelBack = new FrameAnimation();
        panelBack.loadFrames("/storemenuback3.png", 3, 3, 0); // 功能栏背景1
        pageBack = new FrameAnimation();
        pageBack.loadFrames("/storemenuback4.png", 3, 3, 0); // 页面背景
        extraBack = new FrameAnimation();
        extraBack.loadFrames("/storemenuback5.png", 3, 3, 0); // 功能栏背景2
        stuffIcon = new FrameAnimation();
        stuffIcon.loadFrames("/stufficon.png", stuffIconWidth, stuffIconHeight, 0); // 食材图标
        windowTextTiles = new FrameAnimation();
        windowTextTiles.loadFrames("/windowtext1.png", 1, 5, 0); // 主菜单文字
        systemMenuTiles = new FrameAnimation();
        systemMenuTiles.loadFrames("/system.png", 1, 5, 0); // 系统菜单文字
        arrowButton = new FrameAnimation();
        arrowButton.loadFrames("/arrowbutton.png", 1, 2, 0); // 箭头
        arrowHead = new FrameAnimation();
        arrowHead.loadFrames("/arrowhead.png", 2, 1, 0); // 箭头
        storeMenu = new FrameAnimation();
        storeMenu.loadFrames("/storemenu.png", 1, 14, 0); // menu子菜单
        pointEffect = new FrameAnimation();
        pointEffect.loadFrames("/pointeffect.png", 6, 1, 0); // 点动画
        moneyIcon = GameView.loadImage("/moneyicon.png");
        dialogBack = GameView.loadImage("/dialogback.png");
        completeTime = 0;
        volumeMode = false;
        systemMenuOpen = false;
        cookOpen = false;
        mainMenuOpen = false;
        stuffWindowOpen = false;
        helpWindowOpen = false;
        messageWindowOpen = false;
        gameHelpOpen = false;
        hotelWindowOpen = false;
        isPaused = false;
        menuIndex = 0;
        cookWindow = new CookWindow();
        cookWindow.scrollOffset = 0;
        cookWindow.tabIndex = 0;
        cookWindow.selectedIndex = 0;
        // 50 is the idle value: handleWindowKey treats anything below 50 as a result message still
        // on screen.
        cookWindow.messageTimer = 50;
        cookWindow.tabIcons = new FrameAnimation();
        cookWindow.tabIcons.loadFrames("/distinction.png", 1, 4, 0);
        cookWindow.slotIcons = new FrameAnimation();
        cookWindow.slotIcons.loadFrames("/bookicon.png", 4, 1, 0);
        cookWindow.helpMenuIcon = new FrameAnimation();
        cookWindow.helpMenuIcon.loadFrames("/helpMenu.png", 1, 3, 0);
        cookWindow.selectIcon = new FrameAnimation();
        cookWindow.selectIcon.loadFrames("/selectact.png", 4, 1, 0);
        cookWindow.starImage = GameView.loadImage("/star.png");
        cookWindow.inputImage = GameView.loadImage("/inputtext.png");
        cookWindow.valueImage = GameView.loadImage("/valuetext.png");
        cookWindow.tradeBackImage = GameView.loadImage("/stufftradeback.png");
        cookWindow.hotelImage = null;
        cookWindow.headImage = null;
        // The SMS-MaxCount property, after SmsUtil.decodeText, must be a decimal integer;
        // Integer.parseInt throws otherwise and nothing here catches it. sendBillingMessage
        // compares noteMoney against this limit.
        CookWindow.smsLimit = (Integer.parseInt(SmsUtil.decodeText(SmsUtil.readAppProperty("SMS-MaxCount", m_Manager))));
        System.out.println("CWindow.WINDOW_NOTE_MAX = " + CookWindow.smsLimit);
        overlay = new TransitionEffect();
        gameState.dateCode = 90;
        solicitation = true;
        showNote = false;
        noteText = null;
        noteIndex = 0;
        taskCompleteDraw = 0;
        purchaseFailed = false;
        messageSent = false;
        articleCount = 0;
        pendingAction = 0;
        cookWindow.buildTickerText();
    }

    /**
     * Loads or rewrites the sound setting kept in record 1 of the "setting" store, then applies it
     * to volume and the mute state. The record is two bytes, an on flag and then a 0-9 volume.
     * isSave rewrites the record from the arguments; otherwise the stored record is read, except
     * on first run, when on and 5 are written. A syncSoundRecords of -1 means the defaults on and
     * 5; any other value is stored as the flag next to the current volume. Example: confirming at
     * volume 9 stores {1, 9}, and the finally block unmutes and sets volume 9.
     */
    public final void syncVolumeRecord(boolean isSave, GameView view, int syncSoundRecords)
    {
        byte[] data = new byte[3];
        data[0] = 0;
        data[1] = 0;
        data[2] = 0;
        if (syncSoundRecords == -1)
        {
            data[0] = 1;
            data[1] = 5;
        }
        else
        {
            data[0] = (byte) syncSoundRecords;
            data[1] = (byte) volume;
        }
        System.out.println("m_nVolume = " + volume);
        System.out.println("m_nSaveVolume = " + saveVolume);

        // Done before any store access, so saveVolume matches volume even when the record store
        // throws.
        saveVolume = volume;
        RecordStore recordStore = null;
        int changeRecord = -1;

        try
        {
            // 生成或打开一个recordStore
            recordStore = RecordStore.openRecordStore("setting", true);
            // The next ID minus one is 0 only when the store has never held a record, which marks
            // the first run.
            changeRecord = recordStore.getNextRecordID() - 1;
            // 重新写入设置
            if (isSave || changeRecord == 0)
            {
                recordStore.closeRecordStore();

                RecordStore.deleteRecordStore("setting");
                recordStore = RecordStore.openRecordStore("setting", true);
                // 第一次打开游戏设置初始音量
                if (changeRecord == 0)
                {
                    data[0] = 1;
                    data[1] = 5;
                }
                // 添加记录点
                recordStore.addRecord(data, 0, 2);
                recordStore.closeRecordStore();
            }
            // 读取设置
            else
            {
                // Copies the stored two bytes into data[0] and data[1]; if record 1 is missing,
                // the exception leaves data as prepared above.
                recordStore.getRecord(1, data, 0);
                recordStore.closeRecordStore();
            }
        }
        catch (Exception e)
        {
            // 出错时仍按当前数据设置音量
        }
        finally
        {
            // Runs on success and on failure alike: flag 1 unmutes and takes the stored volume,
            // any other flag mutes and forces volume 0.
            if (data[0] == 1)
            {
                view.overlay.setMuted(false);
                volume = data[1];
            }
            else
            {
                view.overlay.setMuted(true);
                volume = 0;
                data[1] = 0;
            }
        }
    }

    /**
     * Paints the sound on/off dialog over whatever is on screen: a tiled window at (56, 134), 128
     * by 52, with a title, the 开 label on the left and 关 on the right, and a 10-pixel box beside
     * each. The box at x 83 is filled when volume is nonzero and the one at x 147 when it is 0,
     * matching handleSoundKey setting volume to 9 or 0.
     */
    public static void drawSoundSettings(Graphics g)
    {
        int x;
        int x2;

        // Widens the clip to the whole 240x320 screen so that clipping left by earlier drawing
        // cannot cut the dialog.
        g.setClip(0, 0, 240, 320);
        // 设置窗口背景
        drawTiledBackground(g, windowBack, 56, 134, 128, 52, 2, -2);

        // 画出设置文字
        g.setColor(color[5]);
        g.drawString("声音设置", 120, 139, Graphics.HCENTER | Graphics.TOP);
        g.drawString("开", 61, 159, Graphics.TOP | Graphics.LEFT);
        g.drawString("关", 179, 159, Graphics.TOP | Graphics.RIGHT);

        x = 147;
        x2 = 83;
        g.setColor(color[7]);
        g.fillRect(x, 162, 10, 10);
        g.fillRect(x2, 162, 10, 10);
        g.setColor(0, 0, 0);
        if (volume != 0)
        {
            g.fillRect(x2 + 1, 163, 8, 8);
        }
        else
        {
            g.fillRect(x + 1, 163, 8, 8);
        }
        // end if
    }

    // 把音量调整到给定值，并从头开始播放。
    public final void setVolumeAndPlay(int vol, int soundID)
    {
        // Stops and rewinds the current sound first; if the player still reports loop playback
        // afterwards, the volume is left alone. The 0-9 volume is scaled by 10 for the player, so
        // 5 becomes 50, and a volume of 0 sets the level without starting playback.
        m_Manager.overlay.stopAndReset();
        if (m_Manager.overlay.isLoopPlaying())
        {
            return;
        }
        // end if
        m_Manager.overlay.setVolume(vol * 10);
        // 有声音的时候开始播放
        if (vol > 0)
        {
            m_Manager.overlay.play(soundID, -1);
        }
        // end if
    }
    // 处理音量设置的按键
    // 返回：设置窗口要关闭时返回true，否则返回false

    public final boolean handleSoundKey(int action, int soundID)
    {
        // Keys arrive as game actions. Cancel and confirm end the dialog and return true; LEFT and
        // RIGHT only preview by setting volume to 9 or 0 and return false. The mute flag follows
        // volume: reaching 0 mutes and releases the player, and leaving 0 unmutes and restarts
        // soundID. Example: at volume 0 and muted, LEFT sets 9, sends 90 to the player, unmutes it
        // and plays.
        System.out.println("action = " + action + "sound_id = " + soundID);
        switch (action)
        {
            case -7: // 取消
                // Cancel reverts to the committed volume and then brings the mute state in line
                // with it.
                volume = saveVolume;
                m_Manager.overlay.setVolume(saveVolume * 10);
                // 音量为0的时候停止播放
                if (volume <= 0 && !m_Manager.overlay.isMuted())
                {
                    m_Manager.overlay.setMuted(true);
                    m_Manager.overlay.release();
                }
                // 有声音的时候开始播放
                else if (m_Manager.overlay.isMuted())
                {
                    m_Manager.overlay.setMuted(false);
                    m_Manager.overlay.play(soundID, -1);
                }
                // end if
                return true;

            case -6: // 确定
            case Canvas.FIRE: // 确定
                // Confirm persists the on flag (0 when silent, 1 otherwise) together with the
                // current volume; syncVolumeRecord then applies the stored values again.
                if (volume == 0)
                {
                    syncVolumeRecord(true, m_Manager, 0);
                }
                else
                {
                    syncVolumeRecord(true, m_Manager, 1);
                }
                saveVolume = volume;
                return true;

            case Canvas.LEFT: // 开
                // The dialog offers only on and off, so LEFT jumps straight to the maximum 9
                // instead of stepping.
                if (volume < 9)
                {
                    volume = 9;
                    m_Manager.overlay.setVolume(volume * 10);
                }
                // 刚开始播放声音的时候
                if (m_Manager.overlay.isMuted())
                {
                    m_Manager.overlay.setMuted(false);
                    m_Manager.overlay.play(soundID, -1);
                }
                break;

            case Canvas.RIGHT: // 关
                if (volume > 0)
                {
                    volume = 0;
                    m_Manager.overlay.setVolume(volume * 10);
                }
                // 音量变为0的时候停止播放
                if (volume <= 0 && !m_Manager.overlay.isMuted())
                {
                    m_Manager.overlay.setMuted(true);
                    m_Manager.overlay.release();
                }
                break;

            default:
                break;
        }
        // end switch
        System.out.println("m_Manager.m_global.m_nVolume = " + volume);
        return false;
    }
    // 显示帧

    public static void drawFramedBox(Graphics g, int x, int y, int width, int height, int i, int bgcolor, int MainFrame, int Frame)
    {
        // Draws a fixed 30-pixel-tall strip at (x, y): filled with bgcolor, outlined at the outer
        // edge and 2 pixels in with MainFrame, and 1 pixel in with Frame, which gives a double
        // frame with a contrasting line between. Arc sizes of 0 give square corners.
        g.setColor(bgcolor);
        g.fillRoundRect(x, y, width, 30, 0, 0);
        g.setColor(MainFrame);
        g.drawRoundRect(x, y, width, 30, 0, 0);
        g.drawRoundRect(x + 2, y + 2, width - 4, 26, 0, 0);
        g.setColor(Frame);
        g.drawRoundRect(x + 1, y + 1, width - 2, 28, 0, 0);
    }

    // 画一条满屏宽、18像素高的边框栏
    public static void drawTiledBorder(Graphics g, FrameAnimation aniFrame, int x, int y, int width, int number, int fill_frame)
    {
        // 获取背景图像的长度帧索引1
        int s_w = aniFrame.getFrameWidth(1), s_h = aniFrame.getFrameHeight(1);
        // Draws an 18-pixel-tall bar across the full 240-pixel width at height y from a nine-frame
        // sheet: frames 0, 2, 6 and 8 are corners, 1 and 7 the top and bottom edges, 3 and 5 the
        // sides, 4 the middle. Only frame 1 is measured, so all nine frames must share its size.
        // Tile counts round up: with 18-pixel frames, 240 / 18 is 13 with a remainder, so 14
        // columns are used and the right corners sit flush at 240 - 18 = 222.
        int s_x = 240 / s_w, s_y = 18 / s_h;
        // 图像显示起点
        int orgx = 0;
        // 除不尽时多画一块
        if ((240 % s_w) != 0)
        {
            s_x++;
        }
        if ((18 % s_h) != 0)
        {
            s_y++;
        }
        for (int i = 0; i < s_y; ++i)
        {
            for (int j = 0; j < s_x; ++j)
            {
                // The first and last columns are skipped in every row; they belong to the corner
                // and side frames drawn separately.
                if ((i == 0) && (j != 0) && (j != s_x - 1))
                {
                    aniFrame.drawFrame(g, 1, orgx + j * s_w, y);
                }
                else if ((i == (s_y - 1)) && (j != 0) && (j != s_x - 1))
                {
                    aniFrame.drawFrame(g, 7, orgx + j * s_w, y + 18 - s_h);
                }
                else if ((j != 0) && (j != s_x - 1))
                {
                    // Inner rows are placed upward from the bottom edge, so a partial row overlaps
                    // the top row instead of spilling past y + 18.
                    aniFrame.drawFrame(g, 4, orgx + j * s_w, y + 18 - s_h * (i + 1));
                }
            }
            // Side frames are drawn only for rows strictly between the top and bottom rows.
            if ((i != 0) && (i != s_y - 1))
            {
                aniFrame.drawFrame(g, 3, 0, y + s_h * i);
                aniFrame.drawFrame(g, 5, 240 - s_w, y + s_h * i);
            }
        }
        // Corners are drawn last so they cover any edge tile that overlaps them when the width
        // does not divide evenly.
        aniFrame.drawFrame(g, 0, 0, y);
        aniFrame.drawFrame(g, 2, 240 - s_w, y);
        aniFrame.drawFrame(g, 6, 0, y + 18 - s_h);
        aniFrame.drawFrame(g, 8, 240 - s_w, y + 18 - s_h);
    }

    // 画带边框的窗口  surroundLength:边框和背景的间距  backColor:-2 平铺背景图, -1 不填充, 其他为填充色
    public static void drawTiledBackground(Graphics g, FrameAnimation aniFrame, int x, int y, int width, int height, int surroundLength, int backColor)
    {
        // With -2, dialogBack is tiled over the inner area, the window inset by surroundLength on
        // every side, each tile clipped to its cell. Counts round up and the last column and row
        // get only the remaining size. Example: width 128, surround 2 and a 40-pixel image give an
        // inner width of 124, so 4 columns, the last clipped to 128 - 120 - 4 = 4 pixels.
        // dialogBack is loaded by the constructor, so this mode needs a GameMain to exist first.
        if (backColor == -2)
        {
            int horizontal = (width - (surroundLength << 1)) / dialogBack.getWidth();
            int vertical = (height - (surroundLength << 1)) / dialogBack.getHeight();
            if ((width - surroundLength * 2) % dialogBack.getWidth() != 0)
            {
                horizontal++;
            }
            if ((height - surroundLength * 2) % dialogBack.getHeight() != 0)
            {
                vertical++;
            }
            for (int i = 0; i < vertical; ++i)
            {
                for (int j = 0; j < horizontal; ++j)
                {
                    // 剪切背景
                    int Oldx = g.getClipX();
                    int Oldy = g.getClipY();
                    int Oldheight = g.getClipHeight();
                    int Oldwidth = g.getClipWidth();
                    int w, h;  // 临时设定
                    // A full tile except in the last column or row, which gets only what is left
                    // of the inner area; the caller's clip, saved just above, is restored after
                    // each tile.
                    if (j == horizontal - 1)
                    {
                        w = width - dialogBack.getWidth() * j - (surroundLength << 1);
                    }
                    else
                    {
                        w = dialogBack.getWidth();
                    }
                    if (i == vertical - 1)
                    {
                        h = height - dialogBack.getHeight() * i - (surroundLength << 1);
                    }
                    else
                    {
                        h = dialogBack.getHeight();
                    }
                    g.setClip(x + surroundLength + dialogBack.getWidth() * j, y + surroundLength + dialogBack.getHeight() * i, w, h);
                    g.drawImage(dialogBack, x + surroundLength + j * dialogBack.getWidth(), y + surroundLength + i * dialogBack.getHeight(), Graphics.TOP | Graphics.LEFT);
                    // 复原剪切
                    g.setClip(Oldx, Oldy, Oldwidth, Oldheight);
                }
            }
        }
        else if (backColor != -1)
        {
            g.setColor(backColor);
            g.fillRect(x + surroundLength, y + surroundLength, width - (surroundLength << 1), height - (surroundLength << 1));
        }

        // The frame border is then drawn over the fill as a nine-slice, like drawTiledBorder but
        // sized to width and height. The edge tile count leaves out the two corner cells: a width
        // divisible by the frame width loses two, otherwise one, so the extra tile runs under the
        // far corner. Example: with 16-pixel frames, width 128 gives 6 top tiles from x+16 to
        // x+96; width 130 gives 7, the last reaching past the corner at x+114.
        int s_w = aniFrame.getFrameWidth(1), s_h = aniFrame.getFrameHeight(1);
        int s_x = width / s_w, s_y = height / s_h;
        if ((width % s_w) == 0)
        {
            s_x -= 2;
        }
        else
        {
            s_x--;
        }
        if ((height % s_h) == 0)
        {
            s_y -= 2;
        }
        else
        {
            s_y--;
        }
        for (int i = 0; i < s_x; ++i)
        {
            aniFrame.drawFrame(g, 1, x + s_w * (i + 1), y);
        }
        for (int i = 0; i < s_x; ++i)
        {
            aniFrame.drawFrame(g, 7, x + s_w * (i + 1), y + height - s_h);
        }
        for (int i = 0; i < s_y; ++i)
        {
            aniFrame.drawFrame(g, 3, x, y + s_h * (i + 1));
            aniFrame.drawFrame(g, 5, x + width - s_w, y + s_h * (i + 1));
        }
        // Corners last, covering any edge tile that runs under them.
        aniFrame.drawFrame(g, 0, x, y);
        aniFrame.drawFrame(g, 2, x + width - s_w, y);
        aniFrame.drawFrame(g, 6, x, y + height - s_h);
        aniFrame.drawFrame(g, 8, x + width - s_w, y + height - s_h);
    }

    /**
     * Window at fixed x 80 and the given y, sized by the values stored with setBasePosition (baseX
     * as width, baseY as height), with a 2-pixel surround and backColor as in drawTiledBackground.
     */
    public static void drawWindowAtBase(Graphics g, FrameAnimation aniFrame, int x, int y, int width, int backColor)
    {
        drawTiledBackground(g, aniFrame, 80, y, baseX, baseY, 2, backColor);
    }

    /**
     * Stores the size drawWindowAtBase uses: extent becomes baseX and mode becomes baseY.
     */
    public static void setBasePosition(int extent, int mode)
    {
        baseX = extent;
        baseY = mode;
    }

    public static int getBaseX()
    {
        return baseX;
    }
    //---------------------------------------------------------
    // 读进文件

    private void loadIngredients()
    {
        // Reads stuff.bin with DataInputStream, which has no record markers, so every field must
        // be read in file order even when unused: a short count, two shorts for the icon sheet,
        // then per ingredient a UTF name, three shorts, a short price, one more short and a UTF
        // description. Any exception is printed and dropped, leaving the array partly filled.
        try
        {
            int i;
            InputStream is = this.getClass().getResourceAsStream("/stuff.bin");
            DataInputStream ds = new DataInputStream(is);
            ingredients = new Ingredient[ingredientCount = ds.readShort()];
            stuffIconWidth = ds.readShort();
            stuffIconHeight = ds.readShort();
            for (i = 0; i < ingredientCount; ++i)
            {
                String nameTemp = ds.readUTF();
                // Read only to move past these fields; dropping any read would shift every later
                // field.
                ds.readShort();
                ds.readShort();
                ds.readShort();
                short priceTemp = ds.readShort();
                ds.readShort();
                String illustrationTemp = ds.readUTF();
                ingredients[i] = new Ingredient();
                ingredients[i].name = nameTemp;
                ingredients[i].price = priceTemp;
                ingredients[i].description = illustrationTemp;
            }
            ds.close();
        }
        catch (Exception e)
        {
            System.out.println(e.toString());
        }

    }

    /**
     * Reads gamehelp.bin: a short topic count, a short line count, then per line a short topic
     * index and the UTF text. Lines go into their topic's Vector in file order, the order the help
     * screen draws them. A topic index outside the count throws, and the catch stops loading
     * there.
     */
    private void loadHelpTopics()
    {
        try
        {
            int j;
            InputStream is = this.getClass().getResourceAsStream("/gamehelp.bin");
            DataInputStream ds = new DataInputStream(is);
            helpTopics = new Vector[helpTopicCount = ds.readShort()];
            for (j = 0; j < helpTopicCount; ++j)
            {
                helpTopics[j] = new Vector<String>();
            }

            helpLineCount = ds.readShort();
            for (j = 0; j < helpLineCount; ++j)
            {
                short flag = ds.readShort();
                String helpLine = ds.readUTF();
                helpTopics[flag].addElement(helpLine);
            }
            ds.close();
        }
        catch (Exception e)
        {
            System.out.println(e.toString());
        }
    }

    /**
     * Reads billoffare.bin: a short count, two skipped shorts, then per recipe a UTF name, a short
     * group, a price id, a skipped short, a step limit, three payout shorts, two UTF ingredient
     * strings, four more shorts and UTF details. Each Course gets its fields and then parses both
     * ingredient strings.
     */
    private void loadRecipes()
    {
        try
        {
            int i, index = 0;
            recipeGroupSizes = new int[4];
            for (i = 0; i < recipeGroupSizes.length; ++i)
            {
                recipeGroupSizes[i] = 0;
            }
            InputStream is = this.getClass().getResourceAsStream("/billoffare.bin");
            DataInputStream ds = new DataInputStream(is);
            recipes = new Course[recipeCount = ds.readShort()];

            ds.readShort();
            ds.readShort();

            for (i = 0; i < recipeCount; ++i)
            {
                String nameTemp = ds.readUTF();
                short menuTemp = ds.readShort();
                short priceID1Temp = ds.readShort();
                ds.readShort();
                short priceTemp = ds.readShort();
                short button1Temp = ds.readShort();
                short button2Temp = ds.readShort();
                short button3Temp = ds.readShort();
                String commandTemp = ds.readUTF();
                String descriptionTemp = ds.readUTF();
                short index1Temp = ds.readShort();
                short index2Temp = ds.readShort();
                short index3Temp = ds.readShort();
                short index4Temp = ds.readShort();
                String callTemp = ds.readUTF();
                // Group sizes expect recipes sorted by group, each group one above the previous:
                // index advances a single step whenever the value changes. Example: groups 0, 0,
                // 1, 1, 1, 2, 3 give sizes {2, 3, 1, 1}.
                if (menuTemp != index)
                {
                    index++;
                }
                recipeGroupSizes[index]++;
                recipes[i] = new Course();
                Course course = recipes[i];
                course.name = nameTemp;
                course.level = menuTemp;
                course.priceId = priceID1Temp;
                course.stepLimit = priceTemp;
                course.payouts = new int[3];
                course.payouts[0] = button1Temp;
                course.payouts[1] = button2Temp;
                course.payouts[2] = button3Temp;
                course.ingredientIdText = commandTemp;
                course.ingredientCountText = descriptionTemp;
                course.baseCost = index1Temp;
                course.speed = index2Temp;
                course.timeLimit = index3Temp;
                course.requiredCount = index4Temp;
                course.details = callTemp;
                // The command and description strings are both parsed after all fields are set.
                // The true/false flag tells parseIngredientList which of the two it is receiving.
                course.parseIngredientList(course.ingredientIdText, true);
                course.parseIngredientList(course.ingredientCountText, false);
            }
            ds.close();
        }
        catch (Exception e)
        {
            System.out.println(e.toString());
        }
    }

    /**
     * Reads hostel.bin as two tables in a row: hostel rows (a skipped short, then chef count,
     * table count, level threshold, rent cost and stage type), then shop entries (UTF title, short
     * action, UTF text). The shop action is later appended to "SMS-Intro" to choose a JAD
     * property, and the UTF text is the description drawn in the shop.
     */
    private void loadHostels()
    {
        try
        {
            int i;
            InputStream is = this.getClass().getResourceAsStream("/hostel.bin");
            DataInputStream ds = new DataInputStream(is);
            hostels = new Rect[hostelCount = ds.readShort()];
            for (i = 0; i < hostelCount; ++i)
            {
                ds.readShort();
                short chefCountTemp = ds.readShort();
                short tableCountTemp = ds.readShort();
                short levelThresholdTemp = ds.readShort();
                short rentCostTemp = ds.readShort();
                short stageTypeTemp = ds.readShort();
                hostels[i] = new Rect();
                hostels[i].chefCount = chefCountTemp;
                hostels[i].tableCount = tableCountTemp;
                hostels[i].levelThreshold = levelThresholdTemp;
                hostels[i].rentCost = rentCostTemp;
                hostels[i].stageType = stageTypeTemp;
            }
            shopItems = new MenuItem[ds.readShort()];
            for (i = 0; i < shopItems.length; ++i)
            {
                String titleTemp = ds.readUTF();
                short messageTemp = ds.readShort();
                String beansTemp = ds.readUTF();
                shopItems[i] = new MenuItem();
                shopItems[i].title = titleTemp;
                shopItems[i].action = messageTemp;
                shopItems[i].url = beansTemp;
                // Entries start disabled; the shop draws disabled ones in grey.
                shopItems[i].enabled = false;
            }
            ds.close();
        }
        catch (Exception e)
        {
            System.out.println(e.toString());
        }
    }

    /**
     * Reads chef.bin: a short count, then four UTF strings and a short per chef, stored as title,
     * subtitle, detail, note and code.
     */
    private void loadChefs()
    {
        try
        {
            int i;
            InputStream is = this.getClass().getResourceAsStream("/chef.bin");
            DataInputStream ds = new DataInputStream(is);
            chefs = new ItemInfo[chefCount = ds.readShort()];
            for (i = 0; i < chefCount; ++i)
            {
                String temp1 = ds.readUTF();
                String temp2 = ds.readUTF();
                String temp3 = ds.readUTF();
                String temp4 = ds.readUTF();
                short temp5 = ds.readShort();
                chefs[i] = new ItemInfo();
                chefs[i].title = temp1;
                System.out.println("chefName = " + chefs[i].title);
                chefs[i].subtitle = temp2;
                chefs[i].detail = temp3;
                chefs[i].note = temp4;
                chefs[i].code = temp5;
            }
            ds.close();
            // 把第一个厨师移到最后
            ItemInfo chefRelieve = chefs[0];
            // Rotates left by one: A, B, C, D, E becomes B, C, D, E, A. The chef intro window
            // opens at index 4, and drawScreen treats index 4 as shown regardless of
            // chefActivation. An empty file makes chefs[0] throw, which the catch absorbs.
            for (i = 0; i < chefCount - 1; i++)
            {
                chefs[i] = chefs[i + 1];
            }
            chefs[chefCount - 1] = chefRelieve;
        }
        catch (Exception e)
        {
            System.out.println(e.toString());
        }
    }

    /**
     * Reads maze.bin as three tables in a row: maze entries, missions, then notes. Each entry has
     * a short category, four UTF integer lists and a short flag; each mission a UTF title, four
     * stage shorts, a price and a level; each note a skipped short, a short type and the UTF text.
     */
    private void loadArticles()
    {
        try
        {
            int i;
            InputStream is = this.getClass().getResourceAsStream("/maze.bin");
            DataInputStream ds = new DataInputStream(is);
            articlesByCategory = new Vector[5];
            for (i = 0; i < articlesByCategory.length; ++i)
            {
                articlesByCategory[i] = new Vector<Object>();
            }
            articleTotal = ds.readShort();
            articles = new CsvParser[articleTotal];
            System.out.println("mazeArticleMax = " + articleTotal);
            System.out.println("mazeArticle = " + articles);
            for (i = 0; i < articleTotal; ++i)
            {
                short temp1 = ds.readShort();
                String tmp1 = ds.readUTF();
                String tmp2 = ds.readUTF();
                String tmp3 = ds.readUTF();
                String tmp4 = ds.readUTF();
                short temp2 = ds.readShort();
                System.out.println("temp1 = " + temp1);
                System.out.println("tmp1 = " + tmp1);
                System.out.println("tmp2 = " + tmp2);
                System.out.println("tmp3 = " + tmp3);
                System.out.println("tmp4 = " + tmp4);
                System.out.println("temp2 = " + temp2);
                articles[i] = new CsvParser();
                CsvParser article = articles[i];
                // The rows allocated here are replaced by the arrays parseIntList returns, so row
                // lengths follow the text, not the 3 given here.
                article.grid = new int[4][3];
                article.grid[0] = article.parseIntList(tmp1);
                article.grid[1] = article.parseIntList(tmp2);
                article.grid[2] = article.parseIntList(tmp3);
                article.grid[3] = article.parseIntList(tmp4);
                // A stored 0 locks the door of the last stage, which then needs a key; any other value
                // leaves it open.
                if (temp2 == 0)
                {
                    article.locked = true;
                }
                else
                {
                    article.locked = false;
                }
                // The category must be 0 to 4, the bucket range; any other value throws and ends
                // loading, leaving missions and notes unread.
                articlesByCategory[temp1].addElement(articles[i]);
            }

            missionCount = ds.readShort();
            missions = new TaskData[missionCount];
            for (i = 0; i < missionCount; ++i)
            {
                String nameTemp = ds.readUTF();
                short condition1Temp = ds.readShort();
                short condition2Temp = ds.readShort();
                short condition3Temp = ds.readShort();
                short condition4Temp = ds.readShort();
                short finalTemp = ds.readShort();
                short levelTemp = ds.readShort();
                missions[i] = new TaskData();
                TaskData mission = missions[i];
                mission.title = nameTemp;
                mission.stages = new int[4];
                mission.stages[0] = condition1Temp;
                mission.stages[1] = condition2Temp;
                mission.stages[2] = condition3Temp;
                mission.stages[3] = condition4Temp;
                mission.price = finalTemp;
                mission.level = levelTemp;
                mission.done = false;
            }
            notesByType = new Vector[4];
            for (i = 0; i < notesByType.length; ++i)
            {
                notesByType[i] = new Vector<Object>();
            }

            noteTotal = ds.readShort();
            notes = new Label[noteTotal];
            for (i = 0; i < noteTotal; ++i)
            {
                ds.readShort();
                short temp4 = ds.readShort();
                String tempNote = ds.readUTF();
                notes[i] = new Label();
                notes[i].string = tempNote;
                // The type must be 0 to 3, the bucket range.
                notesByType[temp4].addElement(notes[i]);
            }
            ds.close();
        }
        catch (Exception e)
        {
            System.out.println(e.toString());
        }
    }

    private void loadNoteData()
    {
        try
        {
            int i;
            InputStream is = this.getClass().getResourceAsStream("/note.bin");
            DataInputStream ds = new DataInputStream(is);
            short count = ds.readShort();
            for (i = 0; i < count; ++i)
            {
                ds.readUTF();
                ds.readUTF();
            }
            ds.close();
        }
        catch (Exception e)
        {
            System.out.println(e.toString());
        }
    }

    /**
     * Reads task.bin: a short count, then per task a UTF category, four shorts, a UTF step string,
     * two shorts and five UTF strings, all passed in file order to Task.load. Categories are
     * counted by exact text match, so text such as "00" falls into the remainder bucket. Example:
     * 20 tasks with five "0", ten "1" and three "2" give counts {5, 10, 3, 2}.
     */
    private void loadTasks()
    {
        try
        {
            int i;
            InputStream is = this.getClass().getResourceAsStream("/task.bin");
            DataInputStream ds = new DataInputStream(is);
            tasks = new Task[taskCount = ds.readShort()];

            taskTypeCounts = new int[4];

            for (i = 0; i < taskTypeCounts.length; i++)
            {
                taskTypeCounts[i] = 0;
            }

            for (i = 0; i < taskCount; ++i)
            {
                String categoryTemp = ds.readUTF();
                short interval1Temp = ds.readShort();
                short interval2Temp = ds.readShort();
                short timeTemp = ds.readShort();
                short dateTemp = ds.readShort();
                String detailStepTemp = ds.readUTF();
                short step1Temp = ds.readShort();
                short step2Temp = ds.readShort();
                String groupTemp = ds.readUTF();
                String value1Temp = ds.readUTF();
                String value2Temp = ds.readUTF();
                String identity1Temp = ds.readUTF();
                String identity2Temp = ds.readUTF();
                if (categoryTemp.equals("0"))
                {
                    taskTypeCounts[0]++;
                }
                if (categoryTemp.equals("1"))
                {
                    taskTypeCounts[1]++;
                }
                if (categoryTemp.equals("2"))
                {
                    taskTypeCounts[2]++;
                }
                tasks[i] = new Task();
                tasks[i].load(categoryTemp, interval1Temp, interval2Temp, timeTemp, dateTemp, detailStepTemp, step1Temp, step2Temp, groupTemp, value1Temp, value2Temp, identity1Temp, identity2Temp);
            }
            taskTypeCounts[3] = taskCount - taskTypeCounts[0] - taskTypeCounts[1] - taskTypeCounts[2];
            ds.close();
            for (i = 0; i < 3; i++)
            {
                System.out.println("taskTypeMax[" + i + "] = " + taskTypeCounts[i]);
            }
        }
        catch (Exception e)
        {
            System.out.println(e.toString());
        }
    }

    /**
     * Reads message.bin: a short count, then a UTF label and a UTF caption per message.
     */
    private void loadMessages()
    {
        try
        {
            int i;
            short count;
            InputStream is = this.getClass().getResourceAsStream("/message.bin");
            DataInputStream ds = new DataInputStream(is);
            messages = new TextPair[count = ds.readShort()];
            for (i = 0; i < count; ++i)
            {
                String temp1 = ds.readUTF();
                String temp2 = ds.readUTF();
                messages[i] = new TextPair();
                messages[i].label = temp1;
                messages[i].caption = temp2;
                System.out.println("------------------------");
                System.out.println("messageType = " + messages[i].label);
                System.out.println("messageIntro = " + messages[i].caption);
            }
            ds.close();
        }
        catch (Exception e)
        {
            System.out.println(e.toString());
        }
    }

    /**
     * Returns true when a fixed (category 0) task is ready to start. This only happens when at
     * least one such task exists. The task is chosen by hostel level, so tasks[hostelLevel] must
     * exist. The flags decide taskType: hasFirst gives 1, otherwise hasSecond gives 2, otherwise 0.
     * Starting the task clears its ready flag so it does not fire again.
     */
    public final boolean checkFirstTask()
    {
        // The category 0 count is only tested for nonzero here; currentTask is then replaced by
        // the hostel level.
        currentTask = taskTypeCounts[0];
        taskType = 0;
        if (currentTask != 0)
        {
            currentTask = gameState.hostelLevel;
            if (tasks[currentTask].hasFirst == 1)
            {
                taskType = 1;
                solicitation = true;
            }
            else
            {
                solicitation = false;
            }
            // solicitation ends true when either flag is 1 and false otherwise. Both it and
            // taskType are set even when the task is not ready and the method returns false.
            if (!solicitation)
            {
                if (tasks[currentTask].hasSecond == 1)
                {
                    taskType = 2;
                    solicitation = true;
                }
                else
                {
                    solicitation = false;
                }
            }
            // 事件发生
            if (tasks[currentTask].ready)
            {
                tasks[currentTask].ready = false;
                eventState.resizeIcon = true;
                eventState.headIcon = null;
                return true;
            }
        }
        return false;
    }

    /**
     * Tries at most three random picks among the category 1 tasks and accepts the first one that
     * is ready and matches gameState.level. Example: counts {5, 10, ...} draw indices 5 to 14. The
     * modulo needs at least one category 1 task. Unlike checkTaskHappen it leaves ready and the
     * step counters as they are.
     */
    public final boolean pickRandomTask()
    {
        System.out.println("taskStart_2");
        System.out.println("taskNum = " + currentTask);
        for (int i = 0; i < 3; i++)
        {
            currentTask = taskTypeCounts[0] + Math.abs(GameView.random.nextInt()) % taskTypeCounts[1];
            if (tasks[currentTask].ready && tasks[currentTask].level == gameState.level)
            {
                eventState.resizeIcon = true;
                eventState.headIcon = null;
                return true;
            }
        }
        return false;
    }

    /**
     * taskID counts from the first task after categories 0 and 1; with counts {5, 10, ...}, taskID
     * 2 is tasks[17]. A ready task is consumed: its flag is cleared and the dialog is set to its
     * accepted steps from step 0.
     */
    public final boolean checkTaskHappen(int taskID)
    {
        currentTask = taskTypeCounts[0] + taskTypeCounts[1] + taskID;
        System.out.println("task[" + currentTask + "].taskHappen = " + tasks[currentTask].ready);
        if (tasks[currentTask].ready)
        {
            stepIndex = 0;
            stepCount = tasks[currentTask].acceptedSteps.length;
            tasks[currentTask].ready = false;
            eventState.headIcon = null;
            return true;
        }
        return false;
    }

    /**
     * Applies one effect triple: i is the kind (0 ingredient, 1 recipe, 2 money), n the amount and
     * m the ingredient or recipe id.
     */
    public final void applyEffect(int i, int n, int m)
    {
        switch (i)
        {
            // 食材
            case 0:
                // Ingredient counts are capped at the bag size; a negative n lowers the count with
                // no floor here. Example: bag 99, holding 95, n 10 gives 99.
                if (gameState.assignments[m].count + n >= gameState.stuffBag)
                {
                    gameState.assignments[m].count = gameState.stuffBag;
                }
                else
                {
                    gameState.assignments[m].count += n;
                }
                if (gameState.assignments[m].count > gameState.stuffBag)
                {
                    gameState.assignments[m].count = gameState.stuffBag;
                    return;
                }
                break;
            // 菜谱
            case 1:
            {
                // Searches every group for the course whose id is m; if none matches, tmp2 and
                // tmp3 stay 0 and the first course of group 0 is made visible. The loops read
                // recipeGroupSizes[j] entries from each coursesByLevel vector, so each vector must
                // hold at least that many.
                int tmp2 = 0, tmp3 = 0;
                int j, k;
                for (j = 0; j < recipeGroupSizes.length; ++j)
                {
                    for (k = 0; k < recipeGroupSizes[j]; ++k)
                    {
                        if (((Cursor) gameState.coursesByLevel[j].elementAt(k)).id == m)
                        {
                            tmp2 = j;
                            tmp3 = k;
                        }
                    }
                }
                System.out.println("tmp2 = " + tmp2);
                System.out.println("tmp3 = " + tmp3);
                ((Cursor) gameState.coursesByLevel[tmp2].elementAt(tmp3)).visible = true;
                return;
            }
            // 银子
            case 2:
                // Money is capped at 999999 on the way up; a negative n can take it below 0.
                gameState.money += n;
                if (gameState.money > 999999)
                {
                    gameState.money = 999999;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Starts the result panel's damped shake on the canvas's gameScreen; drawArticleResult then
     * decays the step each frame.
     */
    public final void setShakeStep()
    {
        ((GameCanvas) m_Manager).gameScreen.shakeStep = 13;
    }
    // 绘制物品得失结果

    public final boolean drawArticleResult(Graphics g, int[] article)
    {
        // Shows one effect of the current task as a centred message panel. article holds triples
        // (kind, amount, id), and articleCount picks one. Returns false past the end or on a zero
        // amount, so the caller can move on. The panel's vertical offset is pulled toward 0 by
        // shakeStep each frame. Example: offset 7 and step 13 give step 12 and offset -5, then 11
        // and 6, then 10 and -4, ending with offset 0 and step 0.
        int len;
        int i = 0;
        String tmp = null;
        // 数据索引计算
        i = articleCount * 3;
        System.out.println("article.length = " + article.length);
        if (i >= article.length)
        {
            return false;
        }
        if (article[i + 1] == 0)
        {
            return false;
        }
        switch (article[i])
        {
            case 0:
                if (article[i + 1] > 0)
                {
                    // Amounts are shown as absolute values; the sign chooses between the gain and
                    // the loss wording.
                    tmp = "得到食材" + Math.abs(article[i + 1]) + "个" + ingredients[article[i + 2]].name;
                }
                else
                {
                    tmp = "丢失食材" + Math.abs(article[i + 1]) + "个" + ingredients[article[i + 2]].name;
                }
                break;
            case 1:
                if (article[i + 1] > 0)
                {
                    tmp = "得到" + recipes[article[i + 2]].name + "菜谱";
                }
                else
                {
                    tmp = "丢失" + recipes[article[i + 2]].name + "菜谱";
                }
                break;
            case 2:
                if (article[i + 1] > 0)
                {
                    tmp = "得到纹银" + Math.abs(article[i + 1]) + "两";
                }
                else
                {
                    tmp = "丢失纹银" + Math.abs(article[i + 1]) + "两";
                }
                break;
            default:
                break;
        }
        // end switch
        i = (240 - GameView.font.stringWidth(tmp) - 10) / 2;
        // The panel is the text width plus 10, centred on the 240-pixel screen.
        len = GameView.font.stringWidth(tmp) + 10;
        // 抖动幅度逐步减小
        if (eventState.slideOffset < shakeStep && eventState.slideOffset > -shakeStep)
        {
            // The step only shrinks once the offset is inside plus or minus shakeStep, so a large
            // starting offset first moves without damping.
            shakeStep--;
        }
        // 窗口向中间回移
        if (eventState.slideOffset > 0)
        {
            eventState.slideOffset -= shakeStep;
        }
        else if (eventState.slideOffset < 0)
        {
            eventState.slideOffset += shakeStep;
        }
        // Drawn at y 133 plus the offset, with the text 18 pixels lower.
        drawTiledBackground(g, panelBack, i, 133 + eventState.slideOffset, len, 54, 0, -2);
        g.setColor(color[5]);
        g.drawString(tmp, (240 - GameView.font.stringWidth(tmp)) / 2, 151 + eventState.slideOffset, Graphics.TOP | Graphics.LEFT);
        return true;
    }
    // 任务事件的按键处理

    public final void updateTask(int action)
    {
        // Driven by each key while a task dialog is open. A step counts only when
        // eventState.advance reports one and no completion banner is pending. On the last step an
        // offered task branches by taskType: 0 just ends, 1 opens the study screen, 2 either asks
        // for the SMS note at locked hostel levels or starts the accepted dialog. Otherwise the
        // task's effects are applied, its ready flag is set again or cleared, and a completion
        // banner may be set up.
        if (eventState.advance(true, action) && taskCompleteDraw == 0)
        {
            if (++stepIndex >= stepCount)
            {
                if (solicitation)
                {
                    switch (taskType)
                    {
                        case 0:
                            return;
                        // Hands control to the study screen with pendingAction 1 on the
                        // gameScreen; articleMode is cleared first.
                        case 1:
                            ((GameCanvas) m_Manager).gameScreen.pendingAction = 1;
                            articleMode = false;
                            m_Manager.showPage(((GameCanvas) m_Manager).studyScreen);
                            return;
                        case 2:
                            // At hostel levels 10 and 16 the task waits for the matching unlock
                            // flag: without it, the SMS note is shown and the dialog counters are
                            // emptied instead of starting the task.
                            if (!unlockedFirst && gameState.hostelLevel == 10)
                            {
                                noteIndex = 0;
                                showNote = true;
                                solicitation = false;
                                stepCount = 0;
                                stepIndex = 0;
                                noteIndex = 0;
                            }
                            else if (!unlockedSecond && gameState.hostelLevel == 16)
                            {
                                noteIndex = 0;
                                showNote = true;
                                solicitation = false;
                                stepCount = 0;
                                stepIndex = 0;
                                noteIndex = 0;
                            }
                            else
                            {
                                // Accepted: the gameScreen is marked active and no longer
                                // soliciting, and the dialog restarts on the success steps of
                                // tasks[hostelLevel], the index checkFirstTask picks. A leading -1
                                // there means no success steps, and only the slide is started.
                                eventState.startSlide(0);
                                ((GameCanvas) m_Manager).gameScreen.taskActive = true;
                                ((GameCanvas) m_Manager).gameScreen.solicitation = false;
                                tasks[currentTask].ready = false;
                                stepIndex = 0;
                                if (tasks[gameState.hostelLevel].successSteps[0] != -1)
                                {
                                    stepCount = tasks[gameState.hostelLevel].successSteps.length;
                                }
                                else
                                {
                                    eventState.startSlide(0);
                                }
                            }
                            // Read after every case 2 outcome; in the locked cases noteIndex has
                            // just been reset to 0, so SMS-Intro0 is used.
                            noteText = SmsUtil.readAppProperty("SMS-Intro" + noteIndex, m_Manager);
                            System.out.println("sendMessageNoteResult = " + noteSent);
                            break;
                        default:
                            break;
                    }
                    return;
                }
                // 执行任务效果
                switch (taskType)
                {
                    // Fixed tasks always pay out; offered tasks (1 and 2) pay only when accepted,
                    // which taskActive records. Effects are read as whole triples, so trailing
                    // values that do not complete a triple are ignored.
                    case 0:
                        for (int i = 0; i < tasks[currentTask].taskArticles.length / 3; i++)
                        {
                            applyEffect(tasks[currentTask].taskArticles[0 + i * 3], tasks[currentTask].taskArticles[1 + i * 3], tasks[currentTask].taskArticles[2 + i * 3]);
                        }
                        break;
                    case 1:
                    case 2:
                        if (taskActive)
                        {
                            for (int i = 0; i < tasks[currentTask].taskArticles.length / 3; i++)
                            {
                                applyEffect(tasks[currentTask].taskArticles[0 + i * 3], tasks[currentTask].taskArticles[1 + i * 3], tasks[currentTask].taskArticles[2 + i * 3]);
                            }
                        }
                        break;
                    default:
                        break;
                }
                System.out.println("task[" + currentTask + "].getDemand() = " + tasks[currentTask].name);
                // Tasks in category "2" are made one-off: ready stays false after they run. Tasks
                // in other categories are re-armed.
                if (!tasks[currentTask].name.equals("2"))
                {
                    System.out.println("333333333333333333333333333333333333333333333333333333333333333");
                    tasks[currentTask].ready = true;
                }
                else
                {
                    tasks[currentTask].ready = false;
                }
                System.out.println("task[" + currentTask + "].taskHappen = " + tasks[currentTask].ready);
                System.out.println("m_Solicitation = " + solicitation);
                // completeTime 50 starts the completion banner only when nextTaskType(1) returned
                // nonzero; for offered tasks it also needs solicitation to be false.
                completeTime = 0;
                switch (taskType)
                {
                    case 0:
                        System.out.println("task[" + currentTask + "].taskHappen = " + tasks[currentTask].ready);
                        // nextTaskType(1) is asked only for a task that was set ready again, so
                        // otherwise taskCompleteDraw keeps its earlier value.
                        if (tasks[currentTask].ready)
                        {
                            taskCompleteDraw = tasks[currentTask].nextTaskType(1);
                            System.out.println("taskCompleteDraw --------=--------- " + taskCompleteDraw);
                        }
                        if (taskCompleteDraw != 0)
                        {
                            completeTime = 50;
                        }
                        break;
                    case 1:
                        if (tasks[currentTask].ready && taskActive)
                        {
                            taskCompleteDraw = tasks[currentTask].nextTaskType(1);
                        }
                        if (taskCompleteDraw != 0 && !solicitation)
                        {
                            completeTime = 50;
                        }
                        break;
                    case 2:
                        if (tasks[currentTask].ready && taskActive)
                        {
                            taskCompleteDraw = tasks[currentTask].nextTaskType(1);
                        }
                        if (taskCompleteDraw != 0 && !solicitation)
                        {
                            completeTime = 50;
                            System.out.println("taskArticleCount = " + articleCount);
                            // Type 2 banners also start eventState's slide from 187.
                            eventState.startSlide(187);
                        }
                        break;
                    default:
                        break;
                }
                System.out.println("taskCompleteTime1111 ======== " + completeTime);
                System.out.println("m_Solicitation = " + solicitation);
                System.out.println("taskCompleteDraw = " + taskCompleteDraw);
                return;
            }
        }
        else if (taskCompleteDraw != 0 && stepIndex >= stepCount && shakeStep == 0)
        {
            // Once the dialog is done, a banner is pending and the shake has settled to step 0,
            // the banner timer is cleared.
            completeTime = 0;
        }
    }
    // 绘制存档栏位列表

    public static void drawGuestList(Graphics g)
    {
        // Draws the three save slots as 54-pixel panels spaced 88 pixels apart from y 44, so slot
        // 1 starts at 132. It marks the one at menuIndex, prints the stored hostel level plus 1,
        // and turns the day count into a date in a 360-day calendar of 30-day months starting in
        // year 1119. Example: day 45 reads 1119年2月16日.
        for (int i = 0; i < 3; i++)
        {
            drawTiledBackground(g, panelBack, 0, 44 + i * 34 + i * 54, 240, 54, 0, -2);
            if (menuIndex == i)
            {
                pointEffect.drawFrame(g, 0, 15, 44 + i * 34 + i * 54 + (54 - pointEffect.getFrameHeight(0)) / 2);
            }
            g.setColor(color[5]);
            if (guestLevels[i] != -1)
            {
                g.drawString("客栈等级：" + (guestLevels[i] + 1), 40, 53 + i * 34 + i * 54, Graphics.TOP | Graphics.LEFT);
            }
            else
            {
                g.drawString("客栈等级：", 40, 53 + i * 34 + i * 54, Graphics.TOP | Graphics.LEFT);
            }
            String dateText;
            if (bookDates[i] == -1)
            {
                dateText = "（空）";
            }
            else
            {
                byte date = bookDates[i];
                dateText = (1119 + date / 360) + "年" + (date / 30 % 12 + 1) + "月" + (date % 30 + 1) + "日";
            }
            g.drawString(dateText, 40, 71 + i * 34 + i * 54, Graphics.TOP | Graphics.LEFT);
        }
        // 保存结果提示
        if (gameState.saveResultShown)
        {
            String result;
            if (gameState.saveHit)
            {
                result = "保存成功";
            }
            else
            {
                result = "保存失败";
            }
            // The result panel is the text width plus 36, centred and filled with color[15]; the
            // next key closes it through handleMenuAction.
            int width = GameView.font.stringWidth(result) + 36;
            int x = (240 - width) / 2;
            drawTiledBackground(g, panelBack, x, 133, width, 54, 0, color[15]);
            int textX = (240 - GameView.font.stringWidth(result)) / 2;
            g.setColor(color[9]);
            g.drawString(result, textX, 151, Graphics.TOP | Graphics.LEFT);
        }
        // Footer bar with soft-key labels: storeMenu frame 2 at the left and frame 3 at the right.
        drawTiledBorder(g, footerBar, 0, 302, 240, 18, 0);
        storeMenu.drawFrame(g, 2, 16, 305);
        storeMenu.drawFrame(g, 3, 198, 305);
    }
    // 存档栏位的按键处理  isSave: 为真时保存, 否则读取

    public final void handleMenuAction(int action, boolean isSave)
    {
        // 先关闭保存结果提示
        if (gameState.saveResultShown)
        {
            gameState.saveResultShown = false;
            return;
        }
        // -7 goes back to the system menu; confirm saves or loads the slot at menuIndex; UP and
        // DOWN wrap over slots 0 to 2.
        switch (action)
        {
            case -7:
                cookOpen = false;
                systemMenuOpen = true;
                break;
            case -6:
            case Canvas.FIRE:
                if (isSave)
                {
                    // Saving is refused with a negative balance; the result popup is shown either
                    // way. A successful save re-reads the slot headers before returning.
                    if (gameState.money >= 0)
                    {
                        gameState.saveHit = gameState.saveToSlot((byte) menuIndex);
                        gameState.saveResultShown = true;
                    }
                    else
                    {
                        gameState.saveHit = false;
                        gameState.saveResultShown = true;
                    }
                    if (gameState.saveHit)
                    {
                        gameState.readSlotHeaders();
                        return;
                    }
                    break;
                }
                System.out.println("player ========== " + gameState.creditBackup);
                // Loading copies shopItems[13].enabled into missions[4].done and sets solicitation
                // on the gameScreen whether or not the load succeeded; only success switches to
                // the hub screen.
                gameState.saveHit = gameState.loadFromSlot((byte) menuIndex);
                ((GameCanvas) m_Manager).gameScreen.missions[4].done = shopItems[13].enabled;
                ((GameCanvas) m_Manager).gameScreen.solicitation = true;
                System.out.println("player.m_SaveHit = " + gameState.saveHit);
                if (gameState.saveHit)
                {
                    ((GameCanvas) m_Manager).gameScreen.pendingAction = 1;
                    m_Manager.showPage(((GameCanvas) m_Manager).hubScreen);
                    cookOpen = false;
                    return;
                }
                break;
            case Canvas.UP:
                if (menuIndex > 0)
                {
                    menuIndex--;
                    return;
                }
                menuIndex = 2;
                return;
            case Canvas.DOWN:
                if (menuIndex < 2)
                {
                    menuIndex++;
                    return;
                }
                menuIndex = 0;
                return;
            default:
                break;
        }
    }
    // 窗口头文本显示

    public final void drawCookText(Graphics g, String s)
    {
        cookWindow.drawTicker(g, s, -2);
    }
    // 打开食材买卖窗口

    public final void openCookWindow(byte buyType)
    {
        // Resets the trade window to tab 0, first item, amount 0 on the units digit, outside
        // quantity entry. buyMode 1 buys, 2 sells and 0 only browses; the main menu opens it with
        // 0.
        cookWindow.confirming = false;
        cookWindow.scrollOffset = 0;
        cookWindow.tabIndex = 0;
        cookWindow.selectedIndex = 0;
        cookWindow.stepScale = 0;
        cookWindow.amount = 0;
        cookWindow.confirming = false;
        cookWindow.buyMode = buyType;
    }
    // 打开菜谱窗口

    public final void openGuestWindow(byte guestType)
    {
        // Resets the recipe window cursor and confirm state. guestType becomes the mode
        // handleWindowKey acts on: 0 browses, 1 buys recipes, 2 learns them.
        cookWindow.scrollOffset = 0;
        cookWindow.tabIndex = 0;
        cookWindow.selectedIndex = 0;
        cookWindow.yesFocused = false;
        cookWindow.confirmShowing = false;
        cookWindow.resultSuccess = false;
        cookWindow.mode = guestType;
    }
    // 窗口重置

    public final void resetCookWindow()
    {
        cookWindow.updateRowCounts();
    }
    // 打开帮助窗口

    public final void openHelpTopic(byte mode)
    {
        // Selects the topic the help screen draws and scrolls to the top; the help scroll offset
        // goes negative as the text moves up.
        cookWindow.topicIndex = mode;
        cookWindow.hasMoreLines = false;
        cookWindow.scrollOffset = 0;
    }
    // 菜谱窗口的按键处理

    private void handleWindowKey(int i)
    {
        // Works in two phases: browsing, with no confirm box, and confirming. Nothing happens
        // while the gameScreen is paused, and a key pressed while messageTimer is under 50 only
        // skips the current result message.
        if (((GameCanvas) m_Manager).gameScreen.isPaused)
        {
            return;
        }
        if (cookWindow.messageTimer < 50)
        {
            cookWindow.messageTimer = 50;
            return;
        }
        // 浏览状态
        if (!cookWindow.confirmShowing)
        {
            switch (i)
            {
                case -7: // 返回
                    helpWindowOpen = false;
                    break;
                case -6:
                case Canvas.FIRE:
                    switch (cookWindow.mode)
                    {
                        case 0:
                            return;
                        case 1: // 购买菜谱
                            if (!cookWindow.confirmShowing)
                            {
                                cookWindow.confirmShowing = true;
                                cookWindow.yesFocused = false;
                                return;
                            }
                            break;
                        case 2: // 学习菜谱
                            // Learning is offered only while the course's lesson count, its timer,
                            // is under 3.
                            if (!cookWindow.confirmShowing && ((Cursor) gameState.coursesByLevel[cookWindow.tabIndex].elementAt(cookWindow.selectedItem)).timer < 3)
                            {
                                cookWindow.confirmShowing = true;
                                cookWindow.yesFocused = false;
                            }
                            break;
                        default:
                            break;
                    }
                    return;
                case Canvas.UP:
                    System.out.println("CourseNumber = " + cookWindow.visibleRows);
                    // UP first moves the highlight, then scrolls the list once the highlight is on
                    // the top row.
                    if (cookWindow.selectedIndex > 0)
                    {
                        cookWindow.selectedIndex--;
                        return;
                    }
                    if (cookWindow.scrollOffset > 0)
                    {
                        cookWindow.scrollOffset--;
                        return;
                    }
                    break;
                case Canvas.LEFT: // 向左的标签页
                    // Four recipe tabs, 0 to 3; changing tab resets the row and scroll and
                    // recounts the visible rows.
                    if (cookWindow.tabIndex > 0)
                    {
                        cookWindow.tabIndex--;
                        cookWindow.selectedIndex = 0;
                        cookWindow.scrollOffset = 0;
                        cookWindow.updateRowCounts();
                        return;
                    }
                    break;
                case Canvas.RIGHT: // 向右的标签页
                    if (cookWindow.tabIndex < 3)
                    {
                        cookWindow.tabIndex++;
                        cookWindow.selectedIndex = 0;
                        cookWindow.scrollOffset = 0;
                        cookWindow.updateRowCounts();
                        return;
                    }
                    break;
                case Canvas.DOWN:
                    System.out.println("CourseNumber = " + cookWindow.visibleRows);
                    // DOWN moves within visibleRows, then scrolls until scrollOffset reaches
                    // overflowCount.
                    if (cookWindow.selectedIndex < cookWindow.visibleRows - 1)
                    {
                        cookWindow.selectedIndex++;
                        return;
                    }
                    if (cookWindow.scrollOffset < cookWindow.overflowCount)
                    {
                        cookWindow.scrollOffset++;
                        return;
                    }
                    break;
                default:
                    break;
            }
            // end switch
            return;
        }

        // 确认状态
        switch (i)
        {
            case -7: // 返回
                if (cookWindow.confirmShowing && cookWindow.messageTimer >= 50)
                {
                    cookWindow.confirmShowing = false;
                }
                break;

            case -6:
            case Canvas.FIRE:
                switch (cookWindow.mode)
                {
                    case 0:
                        return;

                    case 1: // 购买菜谱
                        // With yes focused, the purchase is tried and messageTimer restarts from 0
                        // for the result message; with no focused, the box just closes.
                        if (cookWindow.yesFocused)
                        {
                            cookWindow.confirmShowing = false;
                            cookWindow.messageTimer = 0;
                            // The buy price is the recipe's speed field (billoffare.bin's interval).
                            cookWindow.resultSuccess = cookWindow.spendCoins(recipes[cookWindow.selectedItem].speed);
                            if (cookWindow.resultSuccess)
                            {
                                // 同名的菜谱都设为可见
                                for (int j = 0; j < gameState.coursesByLevel[cookWindow.tabIndex].size(); j++)
                                {
                                    // A successful purchase reveals every course in the current
                                    // tab whose recipe name equals the bought one's, so same-named
                                    // entries unlock together.
                                    if (recipes[((Cursor) (gameState.coursesByLevel[cookWindow.tabIndex].elementAt(j))).id].name.equals(recipes[cookWindow.selectedItem].name))
                                    {
                                        ((Cursor) (gameState.coursesByLevel[cookWindow.tabIndex].elementAt(j))).visible = true;
                                    }
                                }
                                return;
                            }
                            break;
                        }
                        cookWindow.confirmShowing = false;
                        return;

                    case 2: // 学习菜谱
                        if (cookWindow.yesFocused)
                        {
                            cookWindow.confirmShowing = false;
                            cookWindow.messageTimer = 0;

                            // n is how many lessons this course has had; at 3 or more the attempt
                            // fails without charging.
                            int n = ((Cursor) (gameState.coursesByLevel[cookWindow.tabIndex].elementAt(cookWindow.selectedItem))).timer;
                            // 最多学习三次
                            if (n < 3)
                            {
                                // The cost of the n-th lesson is payouts[n] times (n+1). For
                                // example, a value of 50 costs 50, then 100, then 150.
                                cookWindow.resultSuccess = cookWindow.spendCoins(recipes[((Cursor) (gameState.coursesByLevel[cookWindow.tabIndex].elementAt(cookWindow.selectedItem))).id].payouts[n] * (n + 1));
                                if (cookWindow.resultSuccess)
                                {
                                    ((Cursor) (gameState.coursesByLevel[cookWindow.tabIndex].elementAt(cookWindow.selectedItem))).timer++;
                                    return;
                                }
                            }
                            else
                            {
                                cookWindow.resultSuccess = false;
                            }
                            return;
                        }
                        cookWindow.confirmShowing = false;
                        break;
                    default:
                        break;
                }
                // end switch
                return;

            case Canvas.LEFT:
                // LEFT focuses yes and RIGHT focuses no.
                if (!cookWindow.yesFocused)
                {
                    cookWindow.yesFocused = true;
                    return;
                }
                break;

            case Canvas.RIGHT:
                if (cookWindow.yesFocused)
                {
                    cookWindow.yesFocused = false;
                    return;
                }
                break;
            default:
                break;
        }
        // end switch
    }
    // 游戏中的按键处理

    public final boolean handleKeyPress(int keyCode)
    {
        // Routes a key to the first active layer in this order: task dialog, trade window, recipe
        // window, SMS shop, help, chef intro, save slots, main menu, bare screen, and last the
        // system menu. Returns true only on the bare screen, where no window or menu is open, so
        // the caller can use the key; false means it was consumed.
        int i;
        i = m_Manager.getGameAction(keyCode);
        // 任务事件处理
        if (isPaused)
        {
            updateTask(i);
            return false;
        }
        // 食材买卖窗口
        if (stuffWindowOpen)
        {
            System.out.println("keyPressedStuffWindow = " + i);
            // Browsing: items are ids selectedIndex + tabIndex * 12, twelve per tab over tabs 0 to
            // 2. LEFT and RIGHT change tab, so UP and DOWN step linearly through 0 to 11.
            if (!cookWindow.confirming)
            {
                switch (i)
                {
                    case -7:
                        stuffWindowOpen = false;
                        break;
                    case -6:
                    case Canvas.FIRE:
                        System.out.println("cw.stuffBuy = " + cookWindow.buyMode);
                        // Quantity entry opens only if the item can move: buying needs room in the
                        // bag, selling needs stock.
                        if (cookWindow.buyMode == 1 && gameState.stuffBag > gameState.assignments[cookWindow.selectedIndex + cookWindow.tabIndex * 12].count)
                        {
                            cookWindow.confirming = true;
                        }
                        else if (cookWindow.buyMode == 2 && gameState.assignments[cookWindow.selectedIndex + cookWindow.tabIndex * 12].count > 0)
                        {
                            cookWindow.confirming = true;
                        }
                        break;
                    case Canvas.UP:
                        if (cookWindow.selectedIndex > 0)
                        {
                            cookWindow.selectedIndex--;
                        }
                        break;
                    case Canvas.LEFT:
                        // 往左的标签页
                        if (cookWindow.tabIndex > 0)
                        {
                            cookWindow.tabIndex--;
                            cookWindow.selectedIndex = 0;
                        }
                        break;
                    case Canvas.RIGHT:
                        // 往右的标签页
                        if (cookWindow.tabIndex < 2)
                        {
                            cookWindow.tabIndex++;
                            cookWindow.selectedIndex = 0;
                        }
                        break;
                    case Canvas.DOWN:
                        if (cookWindow.selectedIndex < 11)
                        {
                            cookWindow.selectedIndex++;
                        }
                        break;
                    default:
                        break;
                }
                // end switch
                return false;
            }
            // 输入数量状态
            switch (i)
            {
                // 取消
                case -7:
                    cookWindow.confirming = false;
                    break;
                // 结账确认
                case -6:
                case Canvas.FIRE:
                    // Confirm always leaves quantity entry and resets the amount afterwards,
                    // whether or not the trade went through.
                    cookWindow.confirming = false;
                    switch (cookWindow.buyMode)
                    {
                        case 1:
                            // A purchase happens only if it fits the bag and the money covers
                            // amount times price; otherwise nothing changes.
                            if (gameState.assignments[cookWindow.selectedIndex + cookWindow.tabIndex * 12].count + cookWindow.amount <= gameState.stuffBag)
                            {
                                if (gameState.money - cookWindow.amount * ingredients[cookWindow.selectedIndex + cookWindow.tabIndex * 12].price >= 0)
                                {
                                    gameState.assignments[cookWindow.selectedIndex + cookWindow.tabIndex * 12].count += cookWindow.amount;
                                    gameState.money -= cookWindow.amount * ingredients[cookWindow.selectedIndex + cookWindow.tabIndex * 12].price;
                                }
                            }
                            else
                            {
                                if (gameState.money - cookWindow.amount * ingredients[cookWindow.selectedIndex + cookWindow.tabIndex * 12].price < 0)
                                {
                                }
                            }
                            break;

                        case 2:
                            if (gameState.assignments[cookWindow.selectedIndex + cookWindow.tabIndex * 12].count - cookWindow.amount >= 0)
                            {
                                gameState.assignments[cookWindow.selectedIndex + cookWindow.tabIndex * 12].count -= cookWindow.amount;
                                // Sales pay half price with integer division: 3 items at 15 pay 45
                                // / 2 = 22. The result is capped at 999999.
                                gameState.money += cookWindow.amount * ingredients[cookWindow.selectedIndex + cookWindow.tabIndex * 12].price / 2;
                                if (gameState.money > 999999)
                                {
                                    gameState.money = 999999;
                                }
                            }
                            break;
                        default:
                            break;
                    }
                    // end switch
                    cookWindow.amount = 0;
                    break;

                // 增加数量
                case Canvas.UP:
                    // UP adds 1, or 10 with the tens digit selected. Going past the limit, free
                    // bag space when buying or stock when selling, wraps to 0. Example: bag 99
                    // holding 95 allows 4, so 3 plus 10 becomes 0.
                    if (cookWindow.stepScale == 0)
                    {
                        cookWindow.amount++;
                    }
                    else
                    {
                        cookWindow.amount += 10;
                    }
                    if (cookWindow.buyMode == 1 && cookWindow.amount > gameState.stuffBag - gameState.assignments[cookWindow.selectedIndex + cookWindow.tabIndex * 12].count)
                    {
                        cookWindow.amount = 0;
                    }
                    else if (cookWindow.buyMode == 2 && cookWindow.amount > gameState.assignments[cookWindow.selectedIndex + cookWindow.tabIndex * 12].count)
                    {
                        cookWindow.amount = 0;
                    }
                    break;
                // 切换到十位
                case Canvas.LEFT:
                    // stepScale 1 is the tens digit, 0 the units.
                    if (cookWindow.stepScale < 1)
                    {
                        cookWindow.stepScale++;
                    }
                    break;
                // 切换到个位
                case Canvas.RIGHT:
                    if (cookWindow.stepScale > 0)
                    {
                        cookWindow.stepScale--;
                    }
                    break;
                // 减少数量
                case Canvas.DOWN:
                    // DOWN subtracts 1 or 10 and wraps below 0 to the limit, so 0 minus 1 with 4
                    // free slots gives 4.
                    if (cookWindow.stepScale == 0)
                    {
                        cookWindow.amount--;
                    }
                    else
                    {
                        cookWindow.amount -= 10;
                    }
                    if (cookWindow.buyMode == 1 && cookWindow.amount < 0)
                    {
                        cookWindow.amount = gameState.stuffBag - gameState.assignments[cookWindow.selectedIndex + cookWindow.tabIndex * 12].count;
                    }
                    else if (cookWindow.buyMode == 2 && cookWindow.amount < 0)
                    {
                        cookWindow.amount = gameState.assignments[cookWindow.selectedIndex + cookWindow.tabIndex * 12].count;
                    }
                    break;
                default:
                    break;
            }
            // end switch
            return false;

        }
        // 菜谱窗口
        if (helpWindowOpen)
        {
            handleWindowKey(i);
            return false;
        }
        // 短信商店窗口
        if (messageWindowOpen)
        {
            // 先关闭正在显示的提示
            if (((GameCanvas) m_Manager).gameScreen.cookWindow.speechActive)
            {
                ((GameCanvas) m_Manager).gameScreen.cookWindow.speechActive = false;
            }
            else if (((GameCanvas) m_Manager).gameScreen.cookWindow.resultShown)
            {
                ((GameCanvas) m_Manager).gameScreen.cookWindow.resultShown = false;
            }
            else
            {
                // Any key first dismisses an open speech message, then an open result message,
                // before it can act on the list.
                System.out.println("cw.index+cw.winNumY = " + (cookWindow.selectedIndex + cookWindow.scrollOffset));
                if (!purchaseFailed)
                {
                    switch (i)
                    {
                        case -7: // 返回
                            messageWindowOpen = false;
                            break;
                        case -6:
                        case Canvas.FIRE:
                            // With windowMode 1, as set when the shop is opened from the main
                            // menu, FIRE does nothing here.
                            if (cookWindow.windowMode != 1)
                            {
                                // Below 3000 money, FIRE restarts the 需要3000两 popup, drawn while
                                // popupTimer is under 30, and goes no further; if the popup is
                                // already showing, execution goes on to the item check.
                                if (gameState.money < 3000 && cookWindow.popupTimer >= 30)
                                {
                                    cookWindow.popupTimer = 0;
                                    break;
                                }
                                // Rows start at shopItems[3], so the item is selectedIndex + 3 +
                                // scrollOffset; its action number picks the SMS-Intro property.
                                noteText = SmsUtil.readAppProperty("SMS-Intro" + shopItems[cookWindow.selectedIndex + 3 + cookWindow.scrollOffset].action, m_Manager);
                                cookWindow.speechTimer = 0;
                                cookWindow.popupTimer = 30;
                                // Each case checks whether the item is already owned or maxed out:
                                // if so, speechActive shows the matching notice in drawScreen; if
                                // not, purchaseFailed is set and showNote cleared.
                                switch (cookWindow.selectedIndex + cookWindow.scrollOffset)
                                {
                                    case 0:
                                        if (!gameState.chefActivation[0])
                                        {
                                            showNote = false;
                                            purchaseFailed = true;
                                            break;
                                        }
                                        ((GameCanvas) m_Manager).gameScreen.cookWindow.speechActive = true;
                                        break;
                                    case 1:
                                        if (!gameState.chefActivation[1])
                                        {
                                            showNote = false;
                                            purchaseFailed = true;
                                            break;
                                        }
                                        ((GameCanvas) m_Manager).gameScreen.cookWindow.speechActive = true;
                                        break;
                                    case 2:
                                        if (!gameState.chefActivation[4])
                                        {
                                            showNote = false;
                                            purchaseFailed = true;
                                            break;
                                        }
                                        ((GameCanvas) m_Manager).gameScreen.cookWindow.speechActive = true;
                                        break;
                                    case 3:
                                        if (gameState.creditBackup < 100)
                                        {
                                            showNote = false;
                                            purchaseFailed = true;
                                            break;
                                        }
                                        ((GameCanvas) m_Manager).gameScreen.cookWindow.speechActive = true;
                                        break;
                                    case 4:
                                        if (gameState.stuffBag < 99)
                                        {
                                            showNote = false;
                                            purchaseFailed = true;
                                            break;
                                        }
                                        ((GameCanvas) m_Manager).gameScreen.cookWindow.speechActive = true;
                                        break;
                                    case 5:
                                        if (gameState.money < 999999)
                                        {
                                            showNote = false;
                                            purchaseFailed = true;
                                            break;
                                        }
                                        ((GameCanvas) m_Manager).gameScreen.cookWindow.speechActive = true;
                                        break;
                                    case 6:
                                        // Items 6 to 9 are the recipes with ids 20, 28, 33 and 35;
                                        // checkPurchase looks at their visibility.
                                        checkPurchase(20);
                                        break;
                                    case 7:
                                        checkPurchase(28);
                                        break;
                                    case 8:
                                        checkPurchase(33);
                                        break;
                                    case 9:
                                        checkPurchase(35);
                                        break;
                                    case 10:
                                        // Item 10 counts as owned once missions[4].done is set.
                                        if (!missions[4].done)
                                        {
                                            showNote = false;
                                            purchaseFailed = true;
                                            break;
                                        }
                                        ((GameCanvas) m_Manager).gameScreen.cookWindow.speechActive = true;
                                        break;
                                    default:
                                        break;
                                }
                            }
                            break;
                        case Canvas.UP:
                            if (cookWindow.selectedIndex > 0)
                            {
                                cookWindow.selectedIndex--;
                            }
                            else if (cookWindow.scrollOffset > 0)
                            {
                                cookWindow.scrollOffset--;
                            }
                            break;
                        case Canvas.DOWN:
                            // Ten rows are visible, selectedIndex 0 to 9, and scrolling stops when
                            // the last item is on the bottom row: with 16 items, 13 are listed and
                            // scrollOffset stops at 3.
                            if (cookWindow.selectedIndex < 9)
                            {
                                cookWindow.selectedIndex++;
                            }
                            else if (cookWindow.scrollOffset < shopItems.length - 11 - 2)
                            {
                                cookWindow.scrollOffset++;
                            }
                            break;
                        default:
                            break;
                    }
                    // end switch
                }
            }
            return false;

        }
        // 游戏帮助窗口
        if (gameHelpOpen)
        {
            System.out.println("keyPressedGameHelpWindow = " + i);
            switch (i)
            {
                case -7: // 关闭帮助
                    gameHelpOpen = false;
                    break;

                case Canvas.UP:
                    // The help offset is 0 at the top and negative when scrolled; UP moves it back
                    // toward 0.
                    if (cookWindow.scrollOffset < 0)
                    {
                        cookWindow.scrollOffset++;
                    }
                    System.out.println("DOWN");
                    break;

                case Canvas.DOWN:
                    // 还有未显示的文字时向下滚动
                    if (cookWindow.hasMoreLines)
                    {
                        // DOWN scrolls only while drawScreen found text below the visible area on
                        // the last frame.
                        cookWindow.scrollOffset--;
                    }
                    System.out.println("UP");
                    break;
                default:
                    break;
            }
            // end switch
            return false;
        }
        // 厨师介绍窗口
        if (hotelWindowOpen)
        {
            switch (i)
            {
                case -7:
                    hotelWindowOpen = false;
                    break;

                case Canvas.LEFT:
                    // LEFT and RIGHT cycle through all chefs and wrap at both ends.
                    if (cookWindow.selectedIndex > 0)
                    {
                        cookWindow.selectedIndex--;
                    }
                    else if (cookWindow.selectedIndex <= 0)
                    {
                        cookWindow.selectedIndex = chefCount - 1;
                    }
                    break;

                case Canvas.RIGHT:
                    if (cookWindow.selectedIndex < chefCount - 1)
                    {
                        cookWindow.selectedIndex++;
                    }
                    else if (cookWindow.selectedIndex >= chefCount - 1)
                    {
                        cookWindow.selectedIndex = 0;
                    }
                    break;
                default:
                    break;
            }
            // end switch
            return false;
        }
        if (!systemMenuOpen)
        {
            // cookOpen shows the save-slot list here, always in save mode.
            if (cookOpen)
            {
                handleMenuAction(i, true);
                return false;
            }
            if (mainMenuOpen)
            {
                switch (i)
                {
                    case -7:
                        mainMenuOpen = false;
                        menuIndex = 0;
                        break;

                    case -6:
                    case Canvas.FIRE:
                        // Each entry opens its window and resets the shared cookWindow cursor that
                        // the window reads.
                        switch (menuIndex)
                        {
                            case 0: // 食材
                                stuffWindowOpen = true;
                                openCookWindow((byte) 0);
                                break;

                            case 1: // 菜谱
                                helpWindowOpen = true;
                                openGuestWindow((byte) 0);
                                cookWindow.updateRowCounts();
                                break;

                            case 2: // 短信商店
                                ((GameCanvas) m_Manager).gameScreen.messageWindowOpen = true;
                                // The shop starts at the top, with windowMode 1 and popupTimer at
                                // 30 so the 需要3000两 popup is not showing.
                                cookWindow.popupTimer = 30;
                                cookWindow.selectedIndex = 0;
                                cookWindow.scrollOffset = 0;
                                cookWindow.windowMode = 1;
                                break;

                            case 3: // 厨师介绍
                                // The chef intro always opens on chef index 4.
                                cookWindow.selectedIndex = 4;
                                ((GameCanvas) m_Manager).gameScreen.hotelWindowOpen = true;
                                break;

                            case 4: // 系统菜单
                                menuIndex = 0;
                                systemMenuOpen = true;
                                mainMenuOpen = false;
                                break;
                            default:
                                break;
                        }
                        // end switch
                        break;

                    case Canvas.UP:
                        if (menuIndex > 0)
                        {
                            menuIndex--;
                        }
                        else
                        {
                            // Wraps to the last row; the row count comes from the menu sheet's
                            // frames.
                            menuIndex = windowTextTiles.getFrameCount() - 1;
                        }
                        break;

                    case Canvas.DOWN:
                        if (menuIndex < windowTextTiles.getFrameCount() - 1)
                        {
                            menuIndex++;
                        }
                        else
                        {
                            menuIndex = 0;
                        }
                        break;
                    default:
                        break;
                }
                // end switch
                return false;
            }
            // 没有打开菜单时
            switch (i)
            {
                // Bare screen: -6 opens the main menu and -7 closes it; every key here is also
                // passed back to the caller through the true return.
                case -7:
                    mainMenuOpen = false;
                    menuIndex = 0;
                    break;

                case -6:
                    mainMenuOpen = true;
                    break;
                default:
                    break;
            }
            // end switch
            return true;
        }

        // 系统菜单
        i = m_Manager.getGameAction(keyCode);
        // 音量设置中
        if (volumeMode)
        {
            // 返回值是窗口是否要关了
            boolean x = ((GameCanvas) m_Manager).gameScreen.handleSoundKey(i, spareCounter);
            // handleSoundKey returns true when the dialog should close; spareCounter is the sound
            // it plays when sound is turned on.
            if (x)
            {
                volumeMode = false;
            }
            System.out.println("m_nVolume = " + volume + " x = " + x);
            return false;
        }
        // System menu: 0 back to the main menu, 1 save slots, 2 sound dialog, 3 info dialog, 4
        // exit to the canvas's menuScreen page.
        switch (i)
        {
            case -7:
                systemMenuOpen = false;
                mainMenuOpen = true;
                menuIndex = 0;
                break;

            case -6:
            case Canvas.FIRE:
                switch (menuIndex)
                {
                    case 0: // 返回
                        systemMenuOpen = false;
                        mainMenuOpen = true;
                        break;

                    case 1: // 存档
                        // Slot headers are refreshed before the save list is shown.
                        gameState.readSlotHeaders();
                        cookOpen = true;
                        systemMenuOpen = false;
                        menuIndex = 0;
                        break;

                    case 2: // 音量
                        volumeMode = true;
                        break;

                    case 3: // 信息
                        m_Manager.showDialog(true);
                        break;

                    case 4: // 退出游戏
                        menuIndex = 0;
                        m_Manager.showPage(((GameCanvas) m_Manager).menuScreen);
                        System.out.println("keyPressedSystemMenu ::::::::::::::::: EXIT");
                        break;
                    default:
                        break;
                }
                break;

            case Canvas.UP:
                if (menuIndex > 0)
                {
                    menuIndex--;
                }
                else
                {
                    menuIndex = systemMenuTiles.getFrameCount() - 1;
                }
                break;

            case Canvas.DOWN:
                if (menuIndex < systemMenuTiles.getFrameCount() - 1)
                {
                    menuIndex++;
                }
                else
                {
                    menuIndex = 0;
                }
                break;
            default:
                break;
        }
        //end switch
        return false;
    }
    // 短信提示的按键处理

    public final boolean handlePopupKey(int i)
    {
        // Acts only while the SMS note is showing; both soft keys close it, clear taskActive and
        // reset the yes focus. Returns true for -6 and false for -7 or any other key, so the
        // caller can tell acceptance from dismissal.
        if (showNote)
        {
            switch (i)
            {
                case -7:
                    showNote = false;
                    taskActive = false;
                    cookWindow.yesFocused = false;
                    return false;

                case -6:
                    showNote = false;
                    taskActive = false;
                    cookWindow.yesFocused = false;
                    return true;
                default:
                    break;
            }
            // end switch
        }
        return false;
    }
    // 绘制菜单

    public final void drawMenus(Graphics g)
    {
        // Draws the main menu or the system menu, whichever is open, or else the save-slot list;
        // the two menus return early so only one layer is drawn.
        Graphics g2 = g;
        // 主菜单
        if (mainMenuOpen)
        {
            // 菜单背景显示
            drawTiledBackground(g2, panelBack, 74, 110, 92, 100, 0, -2);
            // 菜单文字
            for (int i = 0; i < windowTextTiles.getFrameCount(); i++)
            {
                // Text is centred in the 92-pixel panel and shifted 12 pixels right, leaving room
                // for the pointEffect cursor drawn 6 pixels left of the selected row.
                int textFrameX = 74 + (92 - windowTextTiles.getFrameWidth(0)) / 2 + 12;
                // Rows are stacked with 3-pixel gaps and the block is centred in the 100-pixel
                // panel. Example: five 14-pixel rows give (100 - 85) / 2 = 7, so row 0 is at 110 +
                // 7 + 3 = 120 and row 1 at 137.
                int textFrameY = 110 + (100 - (windowTextTiles.getFrameHeight(0) + 3) * windowTextTiles.getFrameCount()) / 2 + windowTextTiles.getFrameHeight(0) * i + 3 * (i + 1);
                windowTextTiles.drawFrame(g2, i, textFrameX, textFrameY);
                if (i == menuIndex)
                {
                    pointEffect.drawFrame(g2, 0, textFrameX - pointEffect.getFrameWidth(0) - 6, textFrameY);
                }
            }
            // 音量设置窗口
            if (volumeMode)
            {
                // The sound dialog is drawn over the menu while volume mode is on.
                drawSoundSettings(g2);
            }

            // 底部按键提示
            drawTiledBorder(g2, footerBar, 0, 302, 240, 18, 0);
            storeMenu.drawFrame(g2, 2, 16, 305);
            storeMenu.drawFrame(g2, 3, 198, 305);
            return;
        }
        if (systemMenuOpen)
        {
            drawTiledBackground(g2, panelBack, 74, 110, 92, 100, 0, -2);
            for (int i = 0; i < systemMenuTiles.getFrameCount(); i++)
            {
                int textFrameX = 74 + (92 - systemMenuTiles.getFrameWidth(0)) / 2 + 12;
                int textFrameY = 110 + (100 - (systemMenuTiles.getFrameHeight(0) + 3) * systemMenuTiles.getFrameCount()) / 2 + systemMenuTiles.getFrameHeight(0) * i + 3 * (i + 1);
                systemMenuTiles.drawFrame(g2, i, textFrameX, textFrameY);
                if (i == menuIndex)
                {
                    pointEffect.drawFrame(g2, 0, textFrameX - pointEffect.getFrameWidth(0) - 6, textFrameY);
                }
            }
            // 音量设置窗口
            if (volumeMode)
            {
                drawSoundSettings(g2);
            }

            // 底部按键提示
            drawTiledBorder(g2, footerBar, 0, 302, 240, 18, 0);
            storeMenu.drawFrame(g2, 2, 16, 305);
            storeMenu.drawFrame(g2, 3, 198, 305);
            return;
        }
        if (cookOpen)
        {
            drawGuestList(g2);
        }
    }
    // 游戏屏幕画面

    public final boolean drawScreen(Graphics g)
    {
        // Paints whichever full-screen window is open, testing the flags in the same order as
        // handleKeyPress. Returns true only when none of them is open, so the caller draws the
        // normal game view; false means a window was drawn.
        Graphics g2 = g;
        if (stuffWindowOpen)
        {
            g2.setColor(color[9]);
            g2.fillRect(0, 0, 240, 320);
            drawTiledBorder(g2, footerBar, 0, 302, 240, 18, 0);
            switch (cookWindow.buyMode)
            {
                case 0:
                    storeMenu.drawFrame(g2, 2, 16, 305);
                    break;
                case 1:
                    storeMenu.drawFrame(g2, 6, 16, 305);
                    break;
                case 2:
                    storeMenu.drawFrame(g2, 7, 16, 305);
                    break;
                default:
                    break;
            }
            storeMenu.drawFrame(g2, 3, 198, 305);

            // Three 83-pixel tabs every 78 pixels, overlapping by 5; the current tab is drawn
            // again on top in color[13].
            for (int i = 0; i < 3; i++)
            {
                drawTiledBackground(g2, windowBack, 0 + i * 78, 0, 83, 18, 2, color[10]);
            }
            // 食材列表背景
            drawTiledBackground(g2, pageBack, 0, 18, 240, 204, 0, color[15]);
            // 当前标签背景
            drawTiledBackground(g2, windowBack, 0 + 78 * cookWindow.tabIndex, 0, 83, 18, 0, color[13]);
            // 标签图标
            for (int i = 0; i < 3; i++)
            {
                cookWindow.tabIcons.drawFrame(g2, i, 0 + i * 78 + (83 - cookWindow.tabIcons.getFrameWidth(0)) / 2, 0 + (18 - cookWindow.tabIcons.getFrameHeight(0)) / 2);
            }
            // A 4 by 3 grid of 12 items: item i sits at column i % 4 and row i / 4 with a 59 by 49
            // pixel pitch from (7, 48). Example: item 5 is at (66, 97).
            for (int i = 0; i < 12; i++)
            {
                if (cookWindow.selectedIndex == i)
                {
                    // 选中食材的背景
                    cookWindow.selectIcon.draw(g2, 7 + 59 * (i % 4) - 1, 48 + 49 * (i / 4) - 1);
                    // The selection animation only advances while an item is selected and drawn,
                    // one frame per paint.
                    cookWindow.selectIcon.nextFrame();
                }
                g2.drawImage(cookWindow.tradeBackImage, 7 + 59 * (i % 4), 48 + 49 * (i / 4), Graphics.TOP | Graphics.LEFT);
                stuffIcon.drawFrame(g2, i + cookWindow.tabIndex * 12, 7 + 59 * (i % 4) + (49 - stuffIcon.getFrameWidth(0)) / 2, 48 + 49 * (i / 4) + (39 - stuffIcon.getFrameHeight(0)) / 2);
                int amount = gameState.assignments[i + cookWindow.tabIndex * 12].count;
                // Stock count and bag size are printed as count/bag in the lower right of each
                // cell.
                int stockX = 7 + 59 * (i % 4) + 49 - (smallNumbers.itemWidth << 1) - 5;
                int stockY = 48 + 49 * (i / 4) + 39 - smallNumbers.itemHeight;
                smallNumbers.drawNumber(g2, stockX, stockY, amount, true, 1);
                smallNumbers.drawItem(g2, stockX, stockY, 12); // /
                smallNumbers.drawNumber(g2, stockX + smallNumbers.itemWidth, stockY, gameState.stuffBag, false, 1);
            }
            arrowButton.drawFrame(g2, 0, (240 - arrowButton.getFrameWidth(0)) / 2, 21);
            arrowButton.drawFrame(g2, 1, (240 - arrowButton.getFrameWidth(0)) / 2, 219 - arrowButton.getFrameHeight(0));
            // 食材说明的背景
            drawTiledBackground(g2, panelBack, 0, 222, 240, 82, 0, -2);
            // Description of the selected item, one character at a time, 13 characters per
            // 18-pixel row from (3, 236).
            Ingredient ingredient = ingredients[cookWindow.selectedIndex + cookWindow.tabIndex * 12];
            String noteMain = ingredient.description;
            char[] noteTexts = noteMain.toCharArray();
            g2.setColor(color[5]);
            for (int i = 0; i < noteTexts.length; i++)
            {
                g2.drawString(String.valueOf(noteTexts[i]), 3 + 18 * (i % 13), 236 + 18 * (i / 13), Graphics.TOP | Graphics.LEFT);
            }

            // 数量输入窗口
            if (cookWindow.buyMode != 0 && cookWindow.confirming)
            {
                // Quantity dialog: the total is amount times price when buying and half of it when
                // selling, the same formula the confirm key uses.
                int x = 55, y = 122, h = 75;
                drawTiledBackground(g2, windowBack, x, y, 130, h, 2, -2);

                int textX = x + (130 - cookWindow.inputImage.getWidth()) / 2;
                int textY = y + cookWindow.inputImage.getHeight() / 2;
                g2.drawImage(cookWindow.inputImage, textX, textY, Graphics.TOP | Graphics.LEFT);
                textY = y + h - cookWindow.inputImage.getHeight() / 2 - cookWindow.inputImage.getHeight();
                g2.drawImage(cookWindow.valueImage, textX, textY, Graphics.TOP | Graphics.LEFT);
                // 总价
                textX = x + (130 - cookWindow.inputImage.getWidth()) / 2 + cookWindow.valueImage.getWidth() * 3 / 2;
                textY = y + h - cookWindow.inputImage.getHeight() - smallNumbers.itemHeight / 2;
                if (cookWindow.buyMode == 1)
                {
                    smallNumbers.drawNumber(g2, textX, textY, cookWindow.amount * ingredients[cookWindow.selectedIndex + cookWindow.tabIndex * 12].price, false, 1);
                }
                else if (cookWindow.buyMode == 2)
                {
                    smallNumbers.drawNumber(g2, textX, textY, cookWindow.amount * ingredients[cookWindow.selectedIndex + cookWindow.tabIndex * 12].price / 2, false, 1);
                }
                // 数量的个位和十位
                textX = (240 - smallNumbers.itemWidth) / 2;
                // The two digits sit either side of the screen centre: units one digit width right
                // of it, tens one to the left. Example: 8-pixel digits put units at 124 and tens
                // at 108.
                textY = (320 - smallNumbers.itemHeight) / 2;
                smallNumbers.drawNumber(g2, textX + smallNumbers.itemWidth, textY, cookWindow.amount % 10, false, 1);
                smallNumbers.drawNumber(g2, textX - smallNumbers.itemWidth, textY, cookWindow.amount / 10 % 10, false, 1);
                arrowHead.drawFrame(g2, 0, (240 - smallNumbers.itemWidth) / 2 - smallNumbers.itemWidth - 10 - smallNumbers.itemWidth, textY);
                arrowHead.drawFrame(g2, 1, (240 + smallNumbers.itemWidth) / 2 + smallNumbers.itemWidth + 10, textY);
                // 当前位的上下箭头
                int cursorX = (240 - smallNumbers.itemWidth) / 2 + smallNumbers.itemWidth - (cookWindow.stepScale * smallNumbers.itemWidth << 1);
                // cursorX lands on the units digit, or two digit widths left on the tens digit
                // when stepScale is 1, matching the digit positions above.
                arrowButton.drawFrame(g2, 0, cursorX, (320 - smallNumbers.itemHeight) / 2 - 5 - arrowButton.getFrameHeight(0));
                arrowButton.drawFrame(g2, 1, cursorX, (320 - smallNumbers.itemHeight) / 2 + 5 + smallNumbers.itemWidth);
            }
            // The money figure is centred by its digit count, with the coin icon 3 pixels to its
            // left.
            int len = String.valueOf(gameState.money).toCharArray().length;
            g2.drawImage(moneyIcon, (240 - bigNumbers.itemWidth * len) / 2 - 3 - moneyIcon.getWidth(), 305 + (bigNumbers.itemHeight - moneyIcon.getHeight()) / 2, Graphics.TOP | Graphics.LEFT);
            bigNumbers.drawNumber(g2, (240 - bigNumbers.itemWidth * len) / 2, 305, gameState.money, false, 1);

            return false;
        }
        // 菜谱窗口
        if (helpWindowOpen)
        {
            cookWindow.paint(g2);
            return false;
        }
        // 短信商店窗口
        if (messageWindowOpen)
        {
            // SMS shop screen: ten items from shopItems[3 + scrollOffset] with a price column, the
            // selected item's description, a scroll bar and the money footer, then whichever
            // message is due.
            g2.setColor(color[16]);
            g2.fillRect(0, 0, 240, 320);
            drawTiledBorder(g2, footerBar, 0, 302, 240, 18, 0);
            switch (cookWindow.mode)
            {
                case 0:
                    storeMenu.drawFrame(g2, 2, 16, 305);
                    break;
                default:
                    break;
            }
            storeMenu.drawFrame(g2, 6, 16, 305);
            storeMenu.drawFrame(g2, 3, 198, 305);
            drawTiledBackground(g2, windowBack, 0, 0, 240, 21, 2, color[13]);
            drawTiledBackground(g2, pageBack, 0, 18, 240, 204, 2, color[15]);
            switch (cookWindow.windowMode)
            {
                case 0:
                    cookWindow.helpMenuIcon.drawFrame(g2, 1, (240 - cookWindow.helpMenuIcon.getFrameWidth(0)) / 2, (18 - cookWindow.helpMenuIcon.getFrameHeight(0)) / 2 + 2);
                    break;
                case 1:
                    cookWindow.helpMenuIcon.drawFrame(g2, 2, (240 - cookWindow.helpMenuIcon.getFrameWidth(0)) / 2, (18 - cookWindow.helpMenuIcon.getFrameHeight(0)) / 2 + 2);
                    break;
                default:
                    break;
            }
            drawTiledBackground(g2, panelBack, 0, 222, 240, 82, 0, -2);
            g2.setColor(color[5]);
            // 商品列表
            for (int i = 0; i < 10; i++)
            {
                // Enabled items are drawn in black, others in grey.
                if (shopItems[cookWindow.scrollOffset + 3 + i].enabled)
                {
                    g2.setColor(color[9]);
                }
                else
                {
                    g2.setColor(color[10]);
                }
                g2.drawString(shopItems[i + 3 + cookWindow.scrollOffset].title, 45, 24 + i * 18, Graphics.TOP | Graphics.LEFT);
                // Every item shows the same price text, matching the 3000 check in handleKeyPress.
                g2.drawString("3000", 145, 24 + i * 18, Graphics.TOP | Graphics.LEFT);
                if (cookWindow.selectedIndex == i)
                {
                    pointEffect.drawFrame(g2, 0, 25, 24 + i * 18);
                    char[] desc = shopItems[i + 3 + cookWindow.scrollOffset].url.toCharArray();
                    g2.setColor(color[5]);
                    for (int j = 0; j < desc.length; j++)
                    {
                        g2.drawString(String.valueOf(desc[j]), 3 + 18 * (j % 13), 236 + 18 * (j / 13), Graphics.TOP | Graphics.LEFT);
                    }
                }
            }
            int arrowX = 240 - (arrowButton.getFrameWidth(0) << 1);
            arrowButton.drawFrame(g2, 0, arrowX, 18 + arrowButton.getFrameHeight(0));
            arrowButton.drawFrame(g2, 1, arrowX, 222 - (arrowButton.getFrameHeight(0) << 1));
            // The scroll bar total leaves out the first three shop entries, which are not listed.
            cookWindow.drawScrollBar(g2, shopItems.length - 3, 1, cookWindow.selectedIndex + cookWindow.scrollOffset + 1, 204 - arrowButton.getFrameHeight(0) * 5);
            int len = String.valueOf(gameState.money).toCharArray().length;
            g2.drawImage(moneyIcon, (240 - bigNumbers.itemWidth * len) / 2 - 3 - moneyIcon.getWidth(), 305 + (bigNumbers.itemHeight - moneyIcon.getHeight()) / 2, Graphics.TOP | Graphics.LEFT);
            bigNumbers.drawNumber(g2, (240 - bigNumbers.itemWidth * len) / 2, 305, gameState.money, false, 1);
            if (showNote)
            {
                cookWindow.drawTicker(g2, noteText, -2);
            }
            else
            {
                // The need-3000 popup counts popupTimer up to 30 across frames; handleKeyPress
                // restarts it at 0.
                if (cookWindow.popupTimer < 30)
                {
                    cookWindow.drawDialog(g2, "需要3000两", (byte) 2, -2);
                    cookWindow.popupTimer++;
                }
                String tmp = null;
                // 已拥有时的提示
                if (cookWindow.speechActive)
                {
                    // Messages are keyed by the absolute item index, row plus scroll, from 0 to
                    // 12.
                    switch (cookWindow.selectedIndex + cookWindow.scrollOffset)
                    {
                        case 0:
                            tmp = "您已经拥有这名厨师了，请关注其他功能。";
                            break;
                        case 1:
                            tmp = "您已经拥有这名厨师了，请关注其他功能。";
                            break;
                        case 2:
                            tmp = "一位明星还嫌不够吗？快点经营客栈吧！";
                            break;
                        case 3:
                            tmp = "财神最多只能购买两尊，现在您的客栈已经爆满，不能再进客人了。";
                            break;
                        case 4:
                            tmp = "背包上限已达到99格，不能再扩充了。";
                            break;
                        case 5:
                            tmp = "您的钱已经够多了，不需要再兑换。";
                            break;
                        case 6:
                            tmp = "您已经拥有了这个菜谱，如果不会做，是不是没有到灶王斋学习呢？";
                            break;
                        case 7:
                            tmp = "您已经拥有了这个菜谱，如果不会做，是不是没有到灶王斋学习呢？";
                            break;
                        case 8:
                            tmp = "您已经拥有了这个菜谱，如果不会做，是不是没有到灶王斋学习呢？";
                            break;
                        case 9:
                            tmp = "您已经拥有了这个菜谱，如果不会做，是不是没有到灶王斋学习呢？";
                            break;
                        case 10:
                            tmp = "您已经可以进入仙狐居了，无需再用暗金钥匙了！";
                            break;
                        case 11:
                            tmp = "此短信已经发送过，不需要再发送了。";
                            break;
                        case 12:
                            tmp = "此短信已经发送过，不需要再发送了。";
                            break;
                        default:
                            break;
                    }
                    cookWindow.drawDialog(g2, tmp, (byte) 2, -2);
                    // Closes once speechTimer reaches 50; the timer is stepped at the end of this
                    // block.
                    if (cookWindow.speechTimer >= 50)
                    {
                        cookWindow.speechActive = false;
                    }
                }
                // 购买结果的提示
                if (cookWindow.resultShown)
                {
                    if (cookWindow.purchaseOk)
                    {
                        switch (cookWindow.selectedIndex + cookWindow.scrollOffset)
                        {
                            case 0:
                                tmp = "恭喜掌柜得到奇人相助，将来一定财源广进！";
                                break;
                            case 1:
                                tmp = "恭喜掌柜得到奇人相助，将来一定财源广进！";
                                break;
                            case 2:
                                tmp = "掌柜真是雅兴。您的客人一定会交口称赞！";
                                break;
                            case 3:
                                tmp = "有财神才有财路。您的客栈一定天天爆满！";
                                break;
                            case 4:
                                tmp = "好了，您的仓库已经扩展了，欢迎再次选购！";
                                break;
                            case 5:
                                tmp = "大爷，您今天手气真壮，这是您的" + cookWindow.prizeMoney + "两银子。再来一次？";
                                break;
                            case 6:
                                tmp = "掌柜真有眼光，这本稀有菜谱您收好！";
                                break;
                            case 7:
                                tmp = "掌柜真有眼光，这本稀有菜谱您收好！";
                                break;
                            case 8:
                                tmp = "掌柜真有眼光，这本稀有菜谱您收好！";
                                break;
                            case 9:
                                tmp = "掌柜真有眼光，这本稀有菜谱您收好！";
                                break;
                            case 10:
                                tmp = "现在您可以进入魅狐冢最后一关的仙狐居了。";
                                break;
                            case 11:
                                tmp = "购买成功";
                                break;
                            case 12:
                                tmp = "购买成功";
                                break;
                            default:
                                break;
                        }
                        cookWindow.drawDialog(g2, tmp, (byte) 2, -2);
                    }
                    else
                    {
                        switch (cookWindow.selectedIndex + cookWindow.scrollOffset)
                        {
                            case 0:
                                tmp = "大掌柜，您今儿个出来忘带钱了啊！";
                                break;
                            case 1:
                                tmp = "大掌柜，您今儿个出来忘带钱了啊！";
                                break;
                            case 2:
                                tmp = "大掌柜，您今儿个出来忘带钱了啊！";
                                break;
                            case 3:
                                tmp = "大掌柜，您今儿个出来忘带钱了啊！";
                                break;
                            case 4:
                                tmp = "大掌柜，您今儿个出来忘带钱了啊！";
                                break;
                            case 5:
                                tmp = "您的钱已经够多了，不需要再兑换。";
                                break;
                            case 6:
                                tmp = "大掌柜，您今儿个出来忘带钱了啊！";
                                break;
                            case 7:
                                tmp = "大掌柜，您今儿个出来忘带钱了啊！";
                                break;
                            case 8:
                                tmp = "大掌柜，您今儿个出来忘带钱了啊！";
                                break;
                            case 9:
                                tmp = "大掌柜，您今儿个出来忘带钱了啊！";
                                break;
                            case 10:
                                tmp = "大掌柜，您今儿个出来忘带钱了啊！";
                                break;
                            case 11:
                                tmp = "大掌柜，您今儿个出来忘带钱了啊！";
                                break;
                            case 12:
                                tmp = "大掌柜，您今儿个出来忘带钱了啊！";
                                break;
                            default:
                                break;
                        }
                        cookWindow.drawDialog(g2, tmp, (byte) 2, -2);
                    }
                    if (cookWindow.speechTimer >= 50)
                    {
                        cookWindow.resultShown = false;
                    }
                }
                // speechTimer counts 0 to 50 and then wraps. Speech and result messages close
                // once it reaches 50.
                cookWindow.speechTimer++;
                if (cookWindow.speechTimer > 50)
                {
                    cookWindow.speechTimer = 0;
                }
            }
            return false;
        }
        // 游戏帮助画面
        if (gameHelpOpen)
        {
            // Help screen: lines wrap at 10 characters, 18 pixels apart, in the area from y 36 up
            // to y 284.
            g2.setColor(color[16]);
            g2.fillRect(0, 0, 240, 320);
            // 背景的边框
            drawTiledBorder(g2, footerBar, 0, 302, 240, 18, 0);
            storeMenu.drawFrame(g2, 3, 198, 305);

            // 标题栏
            drawTiledBackground(g2, pageBack, 0, 0, 240, 21, 2, color[2]);
            // 游戏帮助页面背景
            drawTiledBackground(g2, pageBack, 0, 18, 240, 284, 2, -2);
            // 绘制游戏帮助图标
            cookWindow.helpMenuIcon.drawFrame(g2, 0, (240 - cookWindow.helpMenuIcon.getFrameWidth(0)) / 2, (18 - cookWindow.helpMenuIcon.getFrameHeight(0)) / 2 + 2);
            int rowTotal = 0;
            int row = cookWindow.scrollOffset;
            g2.setColor(color[5]);
            // Recomputed every frame; the DOWN key in handleKeyPress only scrolls while it is
            // true.
            cookWindow.hasMoreLines = false;
            for (int i = 0; i < helpTopics[cookWindow.topicIndex].size(); i++)
            {
                // rowTotal is used only for the scroll bar.
                rowTotal += (((String) helpTopics[cookWindow.topicIndex].elementAt(i)).toCharArray().length) / 10 + 1;
            }

            for (int i = 0; i < helpTopics[cookWindow.topicIndex].size(); i++)
            {
                char[] desc = ((String) helpTopics[cookWindow.topicIndex].elementAt(i)).toCharArray();

                for (int j = 0; j < desc.length; j++)
                {
                    // Rows above y 36, scrolled off the top, are skipped. Example: a 25-character
                    // line at row 0 fills y 36, 54 and 72; at scroll -1 its first ten characters
                    // are hidden.
                    if ((18 + 18 * (j / 10 + 1 + row)) >= 36)
                    {
                        // The first character reaching y 284 marks more text and stops this line;
                        // later lines are still tried but start even lower.
                        if ((284) <= (18 + 18 * (j / 10 + 1 + row)))
                        {
                            cookWindow.hasMoreLines = true;
                            break;
                        }
                        g2.drawChar(desc[j], 18 * (j % 10 + 1) + 3, 18 + 18 * (j / 10 + 1 + row), Graphics.TOP | Graphics.LEFT);
                    }
                }
                // Each line starts on a fresh row: a line of L characters takes (L - 1) / 10 + 1
                // rows.
                row = row + (desc.length - 1) / 10 + 1;
            }

            int arrowX = 240 - (arrowButton.getFrameWidth(0) << 1);
            arrowButton.drawFrame(g2, 0, arrowX, 18 + arrowButton.getFrameHeight(0));
            arrowButton.drawFrame(g2, 1, arrowX, 302 - (arrowButton.getFrameHeight(0) << 1));
            cookWindow.drawScrollBar(g2, rowTotal - 13, 1, Math.abs(cookWindow.scrollOffset) + 1, 284 - arrowButton.getFrameHeight(0) * 5);
            return false;
        }
        // 厨师介绍画面
        if (hotelWindowOpen)
        {
            // Chef intro screen: hostel image, level and money in the top bar, then the selected
            // chef's portrait and texts, or a locked notice.
            g2.setColor(color[14]);
            g2.fillRect(0, 0, 240, 320);
            // 背景的边框
            drawTiledBorder(g2, footerBar, 0, 302, 240, 18, 0);
            storeMenu.drawFrame(g2, 3, 198, 305);
            // 客栈信息栏
            drawTiledBackground(g2, pageBack, 0, 0, 240, 48, 2, color[15]);
            // The hostel image is loaded once for the current gameState.level and kept across
            // frames.
            while (cookWindow.hotelImage == null)
            {
                cookWindow.hotelImage = GameView.loadImage("/hotel" + gameState.level + ".png");
            }
            g2.drawImage(cookWindow.hotelImage, 5, 3, Graphics.TOP | Graphics.LEFT);
            g2.setColor(color[9]);
            int hotelX = 5 + cookWindow.hotelImage.getWidth() + 5;
            int hotelY = 3;
            g2.drawString("酒馆", hotelX, hotelY, Graphics.TOP | Graphics.LEFT);
            hotelX = 5 + cookWindow.hotelImage.getWidth() + 5 + GameView.font.stringWidth("酒馆1");
            pointEffect.drawFrame(g2, 0, hotelX, hotelY);
            hotelX += pointEffect.getFrameWidth(0);
            hotelY = 5;
            bigNumbers.drawNumber(g2, hotelX, hotelY, gameState.hostelLevel + 1, false, 1);
            hotelX = 5 + cookWindow.hotelImage.getWidth() + 5;
            hotelY = 3 + pointEffect.getFrameHeight(0) * 3 / 2;
            g2.drawImage(moneyIcon, hotelX, hotelY, Graphics.TOP | Graphics.LEFT);
            hotelX = 5 + cookWindow.hotelImage.getWidth() + 5 + moneyIcon.getWidth() + 2;
            hotelY = 3 + pointEffect.getFrameHeight(0) * 3 / 2;
            bigNumbers.drawNumber(g2, hotelX, hotelY, gameState.money, false, 1);
            drawTiledBackground(g2, pageBack, 0, 48, 240, 254, 2, color[15]);

            // 头像
            cookWindow.headImage = null;
            // The portrait is reloaded on every frame: headintro5 for a locked chef, otherwise
            // headintro plus the chef index. Index 4 is never treated as locked.
            while (cookWindow.headImage == null)
            {
                if (!gameState.chefActivation[cookWindow.selectedIndex] && cookWindow.selectedIndex != 4)
                {
                    cookWindow.headImage = GameView.loadImage("/headintro5.png");
                }
                else
                {
                    cookWindow.headImage = GameView.loadImage("/headintro" + cookWindow.selectedIndex + ".png");
                }
            }
            g2.drawImage(cookWindow.headImage, 13, 100, Graphics.TOP | Graphics.LEFT);
            if (!gameState.chefActivation[cookWindow.selectedIndex] && cookWindow.selectedIndex != 4)
            {
                hotelY = 100 + cookWindow.headImage.getHeight() + 5 + 20;
                g2.setColor(color[9]);
                g2.drawLine(13, hotelY, 227, hotelY);
                g2.drawLine(13, hotelY + 2, 227, hotelY + 2);
                g2.drawString("厨师未开启", 120, 100 + cookWindow.headImage.getHeight() + 20 + 40, Graphics.HCENTER | Graphics.TOP);
            }
            else
            {
                g2.setColor(color[9]);
                hotelX = 13 + cookWindow.headImage.getWidth() + 15;
                hotelY = 90;
                g2.drawString(chefs[cookWindow.selectedIndex].title, hotelX, hotelY, Graphics.TOP | Graphics.LEFT);
                hotelX = 13 + cookWindow.headImage.getWidth() + 15 + 40;
                hotelY = 90;
                g2.drawString(chefs[cookWindow.selectedIndex].subtitle, hotelX, hotelY, Graphics.TOP | Graphics.LEFT);
                char[] desc = chefs[cookWindow.selectedIndex].note.toCharArray();
                hotelX = 13 + cookWindow.headImage.getWidth() + 10;
                hotelY = 90 + 23;
                // Note text wraps to as many 18-pixel columns as fit right of the portrait.
                // Example: a 60-pixel portrait puts text at x 83, giving (240 - 83 - 5) / 18 = 8
                // characters per row.
                int wordNum = (240 - hotelX - 5) / 18;

                for (int i = 0; i < desc.length; i++)
                {
                    g2.drawChar(desc[i], hotelX + 18 * (i % wordNum), hotelY + 18 * (i / wordNum), Graphics.TOP | Graphics.LEFT);
                }
                hotelY = 100 + cookWindow.headImage.getHeight() + 5 + 20;
                g2.drawLine(13, hotelY, 227, hotelY);
                g2.drawLine(13, hotelY + 2, 227, hotelY + 2);

                desc = chefs[cookWindow.selectedIndex].detail.toCharArray();
                hotelX = 13;
                // Detail text goes below the divider, 11 characters per row from x 13.
                hotelY = 100 + cookWindow.headImage.getHeight() + 10 + 40;

                for (int i = 0; i < desc.length; i++)
                {
                    g2.drawChar(desc[i], hotelX + 18 * (i % 11), hotelY + 18 * (i / 11), Graphics.TOP | Graphics.LEFT);
                }
            }
            hotelY = 302 - (arrowHead.getFrameHeight(0) << 1);
            // Java's remainder keeps the sign, so nextInt() % 4 / 2 is -1, 0 or 1, jittering both
            // arrows by up to a pixel each frame.
            int randX = GameView.random.nextInt() % 4 / 2;
            arrowHead.drawFrame(g2, 0, arrowHead.getFrameWidth(0) + 10 + randX, hotelY);
            arrowHead.drawFrame(g2, 1, 240 - (arrowHead.getFrameWidth(0) + 10 + randX) - arrowHead.getFrameWidth(0), hotelY);
            return false;
        }
        return true;
    }
    // 发送计费短信

    public final void sendBillingMessage()
    {
        // Sends one billing SMS unless noteMoney has reached CookWindow.smsLimit, in which case
        // messageSent is set without sending. The message comes from the SMS-Billing-Code property
        // for noteIndex; on success noteMoney grows by the SMS-Money property. After an attempt
        // the ticker is rebuilt and the counters saved, whether or not it succeeded.
        System.out.println("sendMessageNum = " + noteIndex);
        // 已达到短信上限
        if (noteMoney >= CookWindow.smsLimit)
        {
            messageSent = true;
            return;
        }
        messageSent = SmsUtil.decodeAndStore(SmsUtil.readAppProperty("SMS-Billing-Code" + noteIndex, m_Manager));
        messageSent = SmsUtil.sendSms(SmsUtil.decodedUnicode, SmsUtil.decodedText);
        if (messageSent)
        {
            // noteMoney is a byte, and += narrows the sum, so a total past 127 wraps negative.
            noteMoney += Integer.parseInt(SmsUtil.decodeText(SmsUtil.readAppProperty("SMS-Money", m_Manager)));
        }
        cookWindow.buildTickerText();
        saveNoteMoney();
    }

    // 把菜谱编号换算成(分组, 组内序号)
    public final int[] locateRecipe(int id)
    {
        // Turns a global recipe id into {group, index within group} by walking the cumulative
        // group sizes. Example: sizes {2, 3, 1, 1} and id 3: 3 is not below 2 but is below 5, so
        // the group is 1 and the index 3 - (5 - 3) = 1. An id past the total comes back as {0,
        // id}.
        int count = 0;
        int menuGroup = 0;
        for (int i = 0; i < recipeGroupSizes.length; i++)
        {
            count += recipeGroupSizes[i];
            if (id < count)
            {
                menuGroup = i;
                id -= count - recipeGroupSizes[i];
                break;
            }
        }
        return new int[]
                {
                    menuGroup, id
                };
    }

    /**
     * Makes the recipe with this global id visible in gameState's course lists.
     */
    public final void unlockRecipe(int secretRecipeId)
    {
        int[] ids = locateRecipe(secretRecipeId);
        if (!((Cursor) gameState.coursesByLevel[ids[0]].elementAt(ids[1])).visible)
        {
            ((Cursor) gameState.coursesByLevel[ids[0]].elementAt(ids[1])).visible = true;
        }
    }
    // 检查菜谱是否已拥有

    private void checkPurchase(int recipeId)
    {
        // An owned, visible recipe gets the already-owned notice; otherwise purchaseFailed is set,
        // as for the other shop items.
        int[] ids = locateRecipe(recipeId);
        if (!((Cursor) gameState.coursesByLevel[ids[0]].elementAt(ids[1])).visible)
        {
            showNote = false;
            purchaseFailed = true;
            return;
        }
        ((GameCanvas) m_Manager).gameScreen.cookWindow.speechActive = true;
    }
    // 短信记录储存

    public final void saveNoteMoney()
    {
        // Writes the five SMS counters as one 5-byte record (byte, byte, boolean, boolean, byte)
        // into record 1 of the "noteMoney" store. An empty record 1 is created first if it does
        // not exist, because RMS setRecord only replaces an existing record.
        boolean isOK = true;
        byte[] data = null;
        RecordStore recordStore = null;

        try
        {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bos);
            out.writeByte(noteMoney);
            out.writeByte(noteSuper);
            out.writeBoolean(unlockedFirst);
            out.writeBoolean(unlockedSecond);
            out.writeByte(noteExtra);
            System.out.println("noteMoney = " + noteMoney);
            System.out.println("noteSuper = " + noteSuper);
            out.close();
            data = bos.toByteArray();
            bos.close();
            recordStore = RecordStore.openRecordStore("noteMoney", true);
        }
        catch (Exception ioe)
        {
            System.out.println("RecordStore = " + ioe.toString());
            isOK = false;
        }

        // A single pass for record 1: getRecordSize throws when the record is missing, and the
        // catch adds an empty one, which gets ID 1 in a new store.
        for (int i = 1; i <= 1; i++)
        {
            try
            {
                recordStore.getRecordSize(i);
            }
            catch (Exception e)
            {
                try
                {
                    recordStore.addRecord(null, 0, 0);
                }
                catch (Exception rc)
                {
                    System.out.println("rc = " + rc.toString());
                    isOK = false;
                }
            }
        }

        if (isOK)
        {
            try
            {
                // The store is closed here only after a successful write.
                recordStore.setRecord(1, data, 0, data.length);

                if (recordStore != null)
                {
                    recordStore.closeRecordStore();
                }
            }
            catch (Exception rc)
            {
                return;
            }
        }
    }
    // 短信记录读取

    public final void loadNoteMoney()
    {
        // Reads the five counters back in the order saveNoteMoney writes them. A missing or short
        // record resets noteMoney, both unlock flags and noteExtra; noteSuper keeps its current
        // value.
        byte[] temp = null;
        RecordStore recordStore = null;
        try
        {
            recordStore = RecordStore.openRecordStore("noteMoney", true);
            try
            {
                temp = recordStore.getRecord(1);
                DataInputStream in = new DataInputStream(new ByteArrayInputStream(temp));
                noteMoney = in.readByte();
                noteSuper = in.readByte();
                unlockedFirst = in.readBoolean();
                unlockedSecond = in.readBoolean();
                noteExtra = in.readByte();
                in.close();
            }
            catch (Exception e)
            {
                noteMoney = 0;
                unlockedFirst = false;
                unlockedSecond = false;
                noteExtra = 0;
            }
            if (recordStore != null)
            {
                recordStore.closeRecordStore();
            }
        }
        catch (Exception ex)
        {
            return;
        }
    }
}
