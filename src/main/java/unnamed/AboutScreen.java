/*
 * Runs one working day of a table-service game: load resets the clock to minute 540 and the day's
 * counters, update advances the clock, spawns, expires and settles orders and tables, draw renders
 * everything from the same fields, and handleKey moves the player through modes 0 to 4. An order
 * is picked from the bottom bar (mode 0), placed at a free table (mode 1) and given to an idle
 * chef (mode 2). When the hour reaches endHour the day closes into a summary menu (mode 3) with a
 * recipe list (mode 4). Money, credit, experience, chef activity and task dialog progress live in
 * shared GameMain state, so load must run before update, draw or handleKey.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class AboutScreen extends UiScreen {

	/**
	 * Two frames, chosen by each order slot's personality value in the bottom bar.
	 */
	private FrameAnimation portrait;
	private Image background;
	private Image customerNumberIcon;
	private FrameAnimation head;
	private FrameAnimation	moneyEffect;
	private FrameAnimation blastEffect;
	private FrameAnimation table;
	private Image chair;
	private FrameAnimation guest;
	private FrameAnimation workText; //加载工作文字
	/**
	 * One entry per table, pointed at blastEffect or moneyEffect while that table's effect plays;
	 * sized 4 to match the initial tableCount.
	 */
	private FrameAnimation[] effects;
	private FrameAnimation groundEffect;
	private Image tableClock;
	private Image checkIcon;
	private Image tableBack;
	private Image headIcon;
	private Image workTimeIcon;
	/**
	 * Update ticks since the last minute step; it advances only while no menu, cook view or pause
	 * is open, and every fifth value also steps effect frames in draw.
	 */
	private int counter;
	/**
	 * Counted ticks per game minute; with 5, minutes advances once per five counted updates.
	 */
	private int tickSize;
	/**
	 * Always derived from minutes as (minutes / 60) % 24.
	 */
	private int hour;
	private int minutes;
	/**
	 * Hour at which the day closes into mode 3; load sets it four hours after the start, matching
	 * the 240-minute work-time bar in draw.
	 */
	private int endHour;
	/**
	 * Position of the highlighted order within the visible window, 0 to visible - 1; the slot
	 * index is first + selected.
	 */
	private int selected;
	/**
	 * Scroll offset of the visible order window into slots.
	 */
	private int first;
	private SaveSlot[] slots;
	/**
	 * Number of order slots shown in the bottom bar at once.
	 */
	private int visible;
	private int occupied;
	/**
	 * Minute of the last spawn check; it stops a second order from spawning in the same minute,
	 * since update runs several times per minute.
	 */
	private int lastSpawn;
	/**
	 * 0 picks an order, 1 picks a table, 2 picks a chef, 3 is the end-of-day menu, 4 the recipe
	 * list.
	 */
	private int mode;				//订单状态辨别码
	/**
	 * Tables sit two per row, so tableSel % 2 is the column and tableSel / 2 the row.
	 */
	private int tableSel;
	private TableState[] tables;	//桌子
	/**
	 * Chef numbers active today, ascending; openMenuIndices returns positions into this array, not
	 * chef numbers.
	 */
	private int[] chefsTemp;		//加入已有厨师数字
    private int tableCount;
	/**
	 * Automatic level-ups still allowed today; load sets 1, so update raises hostelLevel at most
	 * once per day.
	 */
	private int tempLevel;
	private Task task;				//临时被分配的事件
	/**
	 * Index into openMenuIndices(), that is, among the currently idle chefs only.
	 */
	private int cookSel;			//指定厨师
	/**
	 * Wraps through 0 to 2: 0 opens the recipe list, 1 advances the level, 2 continues without
	 * advancing.
	 */
	private int menuSel;			//底部菜单选项
	/**
	 * First row shown in the mode-4 recipe list.
	 */
	private int base;
	/**
	 * Largest allowed base; drawState recomputes it each mode-4 frame as unlocked recipes minus 8,
	 * floored at 0.
	 */
	private int mMaxItemNum;
	/**
	 * hostelLevel last shown; while it differs from the current level, draw plays the level-up
	 * effects.
	 */
	private int lastLevel;

	/**
	 * Resets every per-day field and the shared day counters; the table sheet, background and
	 * headIcon stay null here and are loaded later by draw, update and drawState.
	 */
	public final void load() {
		customerNumberIcon = GameView.loadImage("/customernumber.png");
		chair = GameView.loadImage("/chair.png");				//加载板凳
		tableClock = GameView.loadImage("/tableclock.png");	//加载定时器
		checkIcon = GameView.loadImage("/check.png");         //加载标志
		tableBack = GameView.loadImage("/tableback.png"); //加载剩余时间背景
		workTimeIcon = GameView.loadImage("/worktime.png");//工作模式图案
		headIcon = null;
		workText = new FrameAnimation();               //加载工作文字
		workText.loadFrames("/worktext.png", 1, 6, 0);
		portrait = new FrameAnimation();
		portrait.loadFrames("/headportrait.png", 2, 1, 0);
		head = new FrameAnimation();
		head.loadFrames("/head.png", 6, 1, 0);         //加载人头像
		table = null;                                  //加载桌子
		guest = new FrameAnimation();
		guest.loadFrames("/guest.png", 4, 8, 0);
		groundEffect = new FrameAnimation();	//加载地落动画效果
		groundEffect.loadFrames("/groundeffect.png", 6, 1, 0);
		moneyEffect = new FrameAnimation();	//加载金钱特效
		moneyEffect.loadFrames("/moneyeffect.png", 3, 1, 0);
		blastEffect = new FrameAnimation();	//加载爆炸特效
		blastEffect.loadFrames("/blasteffect.png", 3, 1, 0);
		effects = new FrameAnimation[4];
		background = null;
		// Minutes since midnight; 540 gives hour (540 / 60) % 24 = 9, so endHour is 13.
		minutes = 540; //时间		
		// Starting equal to minutes blocks a spawn during the opening minute.
		lastSpawn = minutes; //计算客户出现的时间
		hour = (minutes / 60) % 24;
		endHour = hour + 4;
		tickSize = 5;
		counter = 0;
		// occupied is first used as the slot count (5). It is then reset to 0 below and from then
		// on holds the index of the last slot filled plus one.
		occupied = 5;   //默认房间客户为5人
		visible = 3;  //显示顾客个数为3
		slots = new SaveSlot[occupied]; 
		for (int i = 0; i < occupied; i++) {
			slots[i] = new SaveSlot();
		}
		selected = 0; //订单默认为第一单
		first = 0;
		occupied = 0;
		mode = 0;
		tableSel = 0;
		tableCount = 4; //默认初始桌子个数为4
		tables = new TableState[tableCount];
		// Each table is built with a number one above its index.
		for (int i = 0; i < tables.length; i++) {
			tables[i] = new TableState(i + 1);
		}
		
		cookSel = 0;	//厨师选择
		menuSel = 0;	//菜单选择	
		// Credit is restored from creditBackup at the start of each day; update lowers the working
		// value by 10 per expired order or abandoned table.
		GameMain.gameState.credit = GameMain.gameState.creditBackup;
		
		
		GameMain.gameState.progressA = 0;	//当前成本
		GameMain.gameState.progressB = 0;	//当前盈利
		int index = 0;
		// The hostel's chefs fill activation slots from 2 upward; chefs 0 and 1 add to the count
		// only if already activated. Example: hostel chefCount 2 with chef 0 active gives
		// chefCount 3 and active slots 0, 2 and 3.
		GameMain.gameState.chefCount = GameMain.hostels[GameMain.gameState.hostelLevel].chefCount;
		for (int i = 0; i < GameMain.hostels[GameMain.gameState.hostelLevel].chefCount; i++) {
			GameMain.gameState.chefActivation[i + 2] = true;
		}
		if (GameMain.gameState.chefActivation[0])
			GameMain.gameState.chefCount++;
		if (GameMain.gameState.chefActivation[1])
			GameMain.gameState.chefCount++;

		chefsTemp = new int[GameMain.gameState.chefCount];
		// Scans chefs 0 to 3, storing each active chef's number in order and marking it idle for
		// the new day.
		for (int i = 0; i < 4; i++) {
			if (GameMain.gameState.chefActivation[i]) {
				chefsTemp[index] = i;
				GameMain.gameState.chefWork[i] = false;
				index++;
			}
		}
		task = null;
		//初始化事件信息
		if (GameMain.gameState.hostelLevel > 0) {
			// Above level 0 a random task may be drawn for the day; its dialog is shown when the
			// hour reaches endHour - 2.
			if (((GameCanvas) canvas).gameScreen.pickRandomTask()) {
				task = new Task();
				task = GameMain.tasks[GameMain.currentTask];
				GameMain.stepIndex = 0;
				GameMain.stepCount = task.acceptedSteps.length;	//事件对话最大数
				System.out.println("task");
				// A day event is a plain (type 0) task, whatever the hub's level task left set.
				((GameCanvas) canvas).gameScreen.taskType = 0;
				((GameCanvas) canvas).gameScreen.solicitation = false;
				((GameCanvas) canvas).gameScreen.articleMode = false;
			}
		} else
		{
			// On level 0, task check 6 pauses play at once and starts that task's dialog from step
			// 0.
			if (((GameCanvas) canvas).gameScreen.checkTaskHappen(6))
			{
				((GameCanvas) canvas).gameScreen.isPaused = true;
				GameMain.stepIndex = 0;
				GameMain.stepCount = GameMain.tasks[GameMain.currentTask].acceptedSteps.length;
				System.out.println("CGlobal.taskDialogMax = " + GameMain.stepCount);
			}
		}

		GameMain.articleCount = 0;
		base = 0;
		mMaxItemNum = 0;
		// Matching the current level means no level-up effect plays at the start of the day.
		lastLevel = GameMain.gameState.hostelLevel;
		tempLevel = 1;
		// Experience that sits exactly on the current level threshold is lowered by 10, so the
		// level-up check in update does not fire as soon as the day starts.
		if (GameMain.gameState.experience == GameMain.hostels[GameMain.gameState.hostelLevel].levelThreshold) {
			GameMain.gameState.experience -= 10;
		}
		GameMain.spareCounter = 2;
		((GameCanvas) canvas).gameScreen.setVolumeAndPlay(GameMain.volume, GameMain.spareCounter);
	}

	/**
	 * Drops image and animation references; slot, table and chef arrays are kept, and load must
	 * run again before draw uses the images.
	 */
	public final void unload() {
		customerNumberIcon = null;
		chair = null;
		tableClock = null;
		checkIcon = null;
		tableBack = null;
		workTimeIcon = null;
		headIcon = null;
		for (int i = 0; i < effects.length; i++)
			effects[i] = null;
		workText = null;
		portrait = null;
		head = null;
		table = null;
		guest = null;
		groundEffect = null;
		moneyEffect = null;
		blastEffect = null;
		background = null;
	}

	/**
	 * Returns early when drawScreen returns false; otherwise layers the header, tables, level
	 * effect, order bar, task dialog, footer and the mode overlay, in that order so later layers
	 * cover earlier ones.
	 */
	public final void draw(Graphics g) {
		System.out.println("m_Manager.m_global.m_Dialog = " + ((GameCanvas) canvas).gameScreen.isPaused);
		System.out.println("CGlobal.taskDialogNum = " + GameMain.stepIndex);
		System.out.println("CGlobal.taskDialogMax = " + GameMain.stepCount);
		// This print itself calls drawScreen, so drawScreen runs here and again in the check below
		// on every frame.
		System.out.println("m_Manager.m_global.PropMenu(g) = " + ((GameCanvas) canvas).gameScreen.drawScreen(g));
		System.out.println("CGlobal.taskCompleteDraw = " + GameMain.taskCompleteDraw);
		System.out.println("CGlobal.taskArticleCount = " + GameMain.articleCount);
		if (!((GameCanvas) canvas).gameScreen.drawScreen(g))
			return;
		g.setColor(GameMain.color[5]);
		g.drawImage(background, 0, 0, 20);
		GameMain.drawTiledBorder(g, GameMain.footerBar, 0, 0, 240, 18, 0);
		// Stacks frame 3 of windowBack down a 16 px band, each copy overlapping the previous by 2
		// px.
		for (int index2 = 0; index2 < 16 / GameMain.windowBack.getFrameHeight(3); index2++)
			GameMain.windowBack.drawFrame(g, 3, 72, 2 + index2 * (GameMain.windowBack.getFrameHeight(3) - 2));
		// Five head positions, one per chef number; an inactive chef shows frame 5.
		for (int index2 = 0; index2 < 5; index2++) {
			if (GameMain.gameState.chefActivation[index2])
				head.drawFrame(g, index2, 3 + index2 * (head.getFrameWidth(0) + 2), 0);
			else
				head.drawFrame(g, 5, 3 + index2 * (head.getFrameWidth(0) + 2), 0);
		}
		GameMain.bigNumbers.drawNumber(g, 124, 3, GameMain.gameState.hostelLevel + 1, false, 1);
		g.drawImage(GameMain.moneyIcon, 162, 5, 20);
		GameMain.bigNumbers.drawNumber(g, 170, 3, GameMain.gameState.money, false, 1);
		GameMain.drawTiledBackground(g, GameMain.extraBack, -3, 284, 246, 18, 2, GameMain.color[2]);
		// The table sheet depends on gameState.level, so it is loaded on the first draw after load
		// has cleared it.
		while (table == null) {
			//因为不是每次都动态载入，所以将载入动作单独写出来
			table = new FrameAnimation();
			table.loadFrames("/table" + GameMain.gameState.level + ".png", 2, 1, 0);
		}
		// Tables sit two per row, 84 px apart across and 71 px down; table 3 is drawn at (144,
		// 176).
		for (int i = 0; i < GameMain.hostels[GameMain.gameState.hostelLevel].tableCount; i++) {
			int cbx = 60 + 84 * (i % 2);
			int cby = 105 + 71 * (i / 2);
			if (tables[i].paid) {
				table.drawFrame(g, 1, cbx, cby);
			} else {
				table.drawFrame(g, 0, cbx, cby);
			}

			// Four chairs per table in a 2x2 grid, 54 px across and 40 px down; seat j's guest
			// frame is guests[j] * 4 + j, and -1 marks an empty seat.
			for (int j = 0; j < 4; j++) {
				int cx = 49 + 54 * (j % 2) + 84 * (i % 2);
				int cy = 100 + 40 * (j / 2) + 71 * (i / 2);
				g.drawImage(chair, cx, cy, 20);

				if (tables[i].guests[j] != -1) {
					guest.drawFrame(g, (tables[i].guests[j] << 2) + j, cx, cy - 15);
				}
			}

			// A pending table shows a timer, a progress bar and a label box over the table.
			if (tables[i].pending) {
				int x = 62 + tableClock.getWidth() + 84 * (i % 2);
				int y = 130 + tableClock.getHeight() - 5 + 71 * (i / 2);
				g.drawImage(tableBack, x, y, 20);

				if (tables[i].pending) {
					int ex = x;
					int ey = y + 2;
					Course course = GameMain.recipes[tables[i].picks[tables[i].lastStep()]];

					// Cooking time is the course speed scaled by the chef's code as a percentage,
					// and the bar fills 36 px as resolveAt approaches. Example: total 20 with 5
					// minutes left gives (20 - 5) * 36 / 20 = 27 px; an uncookable last pick
					// leaves the bar at 0.
					int total = (course.speed * GameMain.chefs[tables[i].chefIndex].code) / 100;
					int elapsed = 0;

					if (tables[i].cookable[tables[i].pickCount - 1]) {
						elapsed = (tables[i].resolveAt - minutes);
						elapsed = (total - elapsed) * 36 / total;
					}

					g.setColor(GameMain.color[4]);
					g.drawLine(ex, ey, ex + elapsed, ey);
					g.drawLine(ex, ey + 1, ex + elapsed, ey + 1);
				}

				int clkX = 62 + 84 * (i % 2);
				int clkY = 130 + 71 * (i / 2);
				g.drawImage(tableClock, clkX, clkY, 20);

				String hdr;
				int fill;

				// A cookable last pick shows the course name; otherwise the label is one of two
				// fixed strings, chosen by whether the recipe's entry in coursesByLevel is locked.
				if (tables[i].cookable[tables[i].pickCount - 1]) {
					fill = GameMain.color[15];
					Course course = GameMain.recipes[tables[i].picks[tables[i].lastStep()]];
					hdr = course.name;
				} else {
					fill = GameMain.color[10];
					
					int[] level = ((GameCanvas) canvas).gameScreen.locateRecipe(tables[i].picks[tables[i].lastStep()]);
					if (((Cursor) GameMain.gameState.coursesByLevel[level[0]].elementAt(level[1])).locked) {
						hdr = "\u65e0\u98df\u6750";
					} else {
						hdr = "\u4e0d\u4f1a\u505a";
					}
				}

				// The box allows 18 px per character plus 6 px padding and is centred over the
				// table image; a 2-character label gives a 42 px box.
				int boxW = hdr.toCharArray().length * 18 + 6;
				int boxX = 60 + 84 * (i % 2) + (table.getFrameWidth(0) - boxW) / 2;
				int boxY = 105 + 71 * (i / 2) - 6;
				GameMain.drawFramedBox(g, boxX - 3, boxY - 3, boxW + 6, 30, 0, fill, GameMain.color[5], GameMain.color[9]);

				if (tables[i].cookable[tables[i].pickCount - 1]) {
					g.setColor(GameMain.color[9]);
				} else {
					g.setColor(GameMain.color[5]);
				}

				g.drawString(hdr, boxX + 3, boxY + 2, 20);

				// An uncookable pick plays the blast effect over the label, stepping one frame
				// every fifth counter value while play is not paused.
				if (!tables[i].cookable[tables[i].pickCount - 1]) {
					effects[i] = blastEffect;
					effects[i].draw(g, boxX + (boxW - effects[i].getFrameWidth(0)) / 2, boxY);

					if ((counter % 5 == 0 && !((GameCanvas) canvas).gameScreen.isPaused)) {
						effects[i].nextFrame();						
						if (tables[i].elapsed >= effects[i].getFrameCount()) {
							tables[i].finished = false;
							tables[i].elapsed = 0;
						}						
					}
				}
			} else {
				// A table that is not pending centres the money effect over its image while
				// finished is set.
				int bx = 60 + 84 * (i % 2) + (table.getFrameWidth(0) - moneyEffect.getFrameWidth(0)) / 2;
				int by = 105 + 71 * (i / 2) - 6;

				// After a table is paid, the money effect plays once. elapsed counts its frames,
				// and finished is cleared at the last frame.
				if (tables[i].finished) {
					effects[i] = moneyEffect;
					effects[i].draw(g, bx, by);
					if ((counter % 5 == 0 && !((GameCanvas) canvas).gameScreen.isPaused)) {
						tables[i].elapsed++;
						effects[i].nextFrame();
						if (tables[i].elapsed >= effects[i].getFrameCount()) {
							tables[i].finished = false;
							tables[i].elapsed = 0;
						}
					}
				}
			}
		}
		GameMain.arrowHead.drawFrame(g, 0, 30, 286);
		GameMain.arrowHead.drawFrame(g, 1, 154, 286);
		// While the level has changed, the point and ground effects advance every fifth counter
		// value; reaching the point effect's last frame sets lastLevel and ends the effect.
		if (lastLevel != GameMain.gameState.hostelLevel) {
			if ((counter % 5 == 0 && !((GameCanvas) canvas).gameScreen.isPaused)) {
				GameMain.pointEffect.nextFrame();
				groundEffect.nextFrame();
			}
			if (GameMain.pointEffect.getFrameIndex() == (GameMain.pointEffect.getFrameCount() - 1)) {
				lastLevel = GameMain.gameState.hostelLevel;
			}
			GameMain.pointEffect.draw(g, 102, 0);
			
				groundEffect.draw(g, (240 - groundEffect.getFrameWidth(0)) / 2,
						(320 - groundEffect.getFrameHeight(0)) / 2);
			
		} else {
			GameMain.pointEffect.drawFrame(g, 0, 102, 0); //画级别特效
		}	
		// draw
		for (int i = 0; i < visible; i++) {
			if (selected != i && slots[i + first].valid) {
				GameMain.drawTiledBackground(g, GameMain.extraBack, 39 + i * 38, 284, 38, 18, 2, GameMain.color[15]);
				portrait.drawFrame(g, slots[i + first].personality, 39 + i * 38 + 4, 284);
				GameMain.smallNumbers.drawItem(g, 39 + i * 38 + 17, 293, 11);
				GameMain.smallNumbers.drawNumber(g, 39 + i * 38 + 17 + GameMain.smallNumbers.itemWidth, 293, slots[i + first].guestCount, false, 1);
				g.setColor(GameMain.color[17]);
				int mx = 39 + i * 38 + 17;
				g.fillRect(mx, 289, 17, 3);
				g.setColor(GameMain.color[5]);
				g.drawLine(mx + 1, 290, mx + 17 - 2, 290);
				g.setColor(GameMain.color[18]);
				// The 14 px patience bar is scaled by patience against the minutes left until
				// the order's deadline.
				g.drawLine(mx + 1, 290, mx + 1 + (14 * (GameMain.gameState.patience - (slots[i + first].deadline - minutes) + 1)) / GameMain.gameState.patience, 290);
			}
		}

		for (int i = 0; i < visible; ++i) {
			if (selected != i || !slots[i + first].valid) {
				continue;
			}

			GameMain.drawTiledBackground(g, GameMain.extraBack, 39 + i * 38, 284, 38, 18, 2, GameMain.color[4]);
			
			portrait.drawFrame(g, slots[i + first].personality, 39 + i * 38 + 4, 284); //第二个为性格
			GameMain.smallNumbers.drawItem(g, 39 + i * 38 + 17, 293, 11);
			GameMain.smallNumbers.drawNumber(g, 39 + i * 38 + 17 + GameMain.smallNumbers.itemWidth, 293, slots[i + first].guestCount, false, 1); //号码
			
			g.setColor(GameMain.color[17]);
			int trickX = 39 + i * 38 + 17;
			
			g.fillRect(trickX, 289, 17, 3);
			g.setColor(GameMain.color[5]);
			g.drawLine(trickX + 1, 290, trickX + 17 - 2, 290);
			g.setColor(GameMain.color[18]);
			// With patience 30, 30 minutes left gives 14 * 1 / 30 = 0 px and 0 minutes left gives
			// 14 * 31 / 30 = 14 px, so the bar grows as the deadline nears.
			g.drawLine(trickX + 1, 290, trickX + 1 + (14 * (GameMain.gameState.patience - (slots[i + first].deadline - minutes) + 1)) / GameMain.gameState.patience, 290);
			break;
		}

		// draw
		g.drawImage(customerNumberIcon, 240 - customerNumberIcon.getWidth() - 10, 285, 20);
			
		// Counts valid orders across all slots, not only the visible ones, for the counter beside
		// the icon.
		int optimum = 0;
		for (int i = 0; i < slots.length; i++) {
			if (slots[i].valid) {
				optimum++;
			}
		}                                  
		GameMain.smallNumbers.drawNumber(g, 240 - customerNumberIcon.getWidth() / 3 - GameMain.smallNumbers.itemWidth - 3, 287, optimum, false, 1);

		// draw tasks
		if (task != null && hour == endHour - 2 && GameMain.stepIndex < GameMain.stepCount) {
			int index = task.acceptedSteps[GameMain.stepIndex];
			String value = GameMain.eventState.texts[index];
			int fill = GameMain.eventState.codes[GameMain.tasks[GameMain.currentTask].acceptedSteps[GameMain.stepIndex]];
			GameMain.eventState.drawPage(g, false, value, 0, 18, 0, fill);
		}

		// During a 50-update reward window the consumed items are shown; on level 0, once dialog
		// and rewards are done, the pause is lifted.
		if (GameMain.completeTime > 0 && GameMain.taskCompleteDraw > 0) {
			//消耗道具
			if (GameMain.completeTime == 50) {
				GameMain.eventState.startSlide(187);
			}
			((GameCanvas) canvas).gameScreen.drawArticleResult(g, task.taskArticles);
		} else if (GameMain.gameState.hostelLevel == 0 && GameMain.completeTime == 0 && GameMain.taskCompleteDraw == 0 && GameMain.stepIndex >= GameMain.stepCount) {
			((GameCanvas) canvas).gameScreen.isPaused = false;
		}

        // footer
        GameMain.drawTiledBorder(g, GameMain.footerBar, 0, 302, 240, 18, 0);
		GameMain.storeMenu.drawFrame(g, 0, 16, 305);

		g.drawImage(workTimeIcon, 50, 304, 20);
		g.setColor(GameMain.color[15]);
		// The work-time bar spans 94 px for the 240 minutes from minute 540. At minute 600, per =
		// 94 * 180 / 240 = 70, so the fill starts 24 px in and shrinks from the left.
		int per = 94 * (240 - (minutes - 540)) / 240;
		g.fillRect(63 + (94 - per), 309, 94 - (94 - per), 3);
		drawState(g, mode);
		// In mode 3 with a note pending, the cook text replaces the menus and task dialog for this
		// frame.
		switch (mode) {
		case 3:
			if (((GameCanvas) canvas).gameScreen.showNote) {
				SmsUtil.readAppProperty("SMS-Intro" + ((GameCanvas) canvas).gameScreen.noteIndex, canvas);
				((GameCanvas) canvas).gameScreen.drawCookText(g, ((GameCanvas) canvas).gameScreen.noteText);
				return;
			}
			break;
		}
		((GameCanvas) canvas).gameScreen.drawMenus(g);
		// While paused with dialog steps remaining, the current step's text and code are drawn
		// above everything else.
		if (((GameCanvas) canvas).gameScreen.isPaused) {
			if (GameMain.stepIndex < GameMain.stepCount) {
				int index = GameMain.tasks[GameMain.currentTask].acceptedSteps[GameMain.stepIndex];
				String value = GameMain.eventState.texts[index];
				int code = GameMain.eventState.codes[GameMain.tasks[GameMain.currentTask].acceptedSteps[GameMain.stepIndex]];
				GameMain.eventState.drawPage(g, false, value, 0, 18, 0, code);
			}
		}
	}

	/**
	 * Runs once per frame: task dialog and rewards, order cleanup, the clock, order spawn and
	 * expiry, table settlement, automatic level-up and the mode-3 purchase.
	 */
	public final void update() {
		// The play background depends on gameState.level and is loaded on the first update after
		// load; mode 3 swaps it for the summary background.
		if (background == null)
			background = GameView.loadImage("/ground" + GameMain.gameState.level + ".png");
		GameMain.setBasePosition(240, 20);

		//task event
		if (task != null && hour == endHour - 2 && GameMain.stepIndex < GameMain.stepCount) {
			((GameCanvas) canvas).gameScreen.isPaused = true;
		}
		// Once the task dialog is finished, rewards are consumed one at a time, each shown for 50
		// updates. When none remain and the task is still ready, nextTaskType(1) decides whether
		// to unpause and reset the dialog counters.
		if (task != null && ((GameCanvas) canvas).gameScreen.isPaused && GameMain.stepIndex >= GameMain.stepCount) {
			if (GameMain.taskCompleteDraw != 0 && GameMain.completeTime <= 0) {
				System.out.println("1");
				/** 加入道具 */
				GameMain.articleCount++;
				GameMain.taskCompleteDraw = task.nextTaskType(GameMain.taskCompleteDraw);
				if (GameMain.taskCompleteDraw > 0)
					GameMain.completeTime = 50;
			}
			if (GameMain.taskCompleteDraw != 0 && GameMain.completeTime > 0) {
				if (GameMain.completeTime == 50) {
					GameMain.eventState.startSlide(187);
					((GameCanvas) canvas).gameScreen.setShakeStep();
				}
				System.out.println("2");
				GameMain.completeTime--;
			}
			// nextTaskType(1) is called only when no reward is pending and the task is ready; a
			// nonzero result keeps the pause and is consumed by the reward steps above on later
			// updates.
			if (GameMain.taskCompleteDraw == 0 && task.ready && (GameMain.taskCompleteDraw = task.nextTaskType(1)) == 0) {
				System.out.println("3");
												
				((GameCanvas) canvas).gameScreen.isPaused = false;
			
				// A task named "2" is left not ready after it completes; any other task is set
				// ready again.
				if (task.name.equals("2")) {
					task.ready = false;
				} else {
					System.out.println("2222222222222222222222222222222222222222222222222222222222222222");
					task.ready = true;
				}
				GameMain.stepCount = 0;
				GameMain.stepIndex = 0;
				GameMain.completeTime = 0;
			
			}
			
		}
		
		// Orders with no guests left are marked invalid so they drop out of the bar and the spawn
		// check can reuse their slot.
		for (int i = 0; i < slots.length; ++i) {
			if (slots[i].guestCount <= 0) {
				slots[i].guestCount = 0;
				slots[i].valid = false;
			}
		}

		// Once hour reaches endHour, the first update switches to mode 3, charges the hostel's
		// rent once against both money and profit (mode < 3 guards it) and loads the summary
		// background.
		if (endHour > hour) {
			if (!GameMain.mainMenuOpen && !GameMain.systemMenuOpen && !GameMain.cookOpen && !((GameCanvas) canvas).gameScreen.isPaused) {
				counter++;
			}
		} else if (mode < 3) {
			mode = 3;
			GameMain.gameState.progressB -= GameMain.hostels[GameMain.gameState.hostelLevel].rentCost;
			GameMain.gameState.money -= GameMain.hostels[GameMain.gameState.hostelLevel].rentCost;
			if (background != null) {
				background = null;
			}
			background = GameView.loadImage("/mainback1.png");
			menuSel = 0;
		}

		// Each tickSize counted updates add one minute and recompute the hour.
		if (counter >= tickSize) {
			minutes++;
			hour = (minutes / 60) % 24;
			counter = 0;
		}

		// New orders arrive every 5 + 20 * (100 - credit) / 100 minutes: credit 100 gives 5,
		// credit 50 gives 15 and credit 0 gives 25. At most one order spawns per check, into the
		// first invalid slot.
		for (int i = 0; i < slots.length; i++) {
			if (minutes % (5 + (20 * (100 - GameMain.gameState.credit)) / 100) != 0 || slots[i].valid || lastSpawn == minutes) {
				continue;
			}
			int tempMin = minutes; //制造订单出现时间
			// Each order has 1 to 4 guests and a personality of 0 or 1.
			int tempGuests = Math.abs(GameView.random.nextInt()) % 4 + 1; //制造人数
			int tempPersonality = Math.abs(GameView.random.nextInt()) % 2; //制造性格
			slots[i].valid = true;
			// deadline keeps its old value (the patience) as an offset, so adding the current minute
			// turns it into the minute the order is dropped at.
			slots[i].deadline = tempMin + slots[i].deadline;
			slots[i].guestCount = tempGuests;			
			slots[i].personality = tempPersonality;
			lastSpawn = minutes;
			// occupied becomes the index of the slot just filled plus one; handleKey uses it to
			// bound scrolling right.
			occupied = i + 1;
			break;
		}
		// Off the interval lastSpawn follows the clock, so on an interval minute it differs from
		// minutes until a spawn sets it.
		if (minutes % (5 + (20 * (100 - GameMain.gameState.credit)) / 100) != 0)
			lastSpawn = minutes;
		//删除超出时间限制的订单，并扣信用度
		for (int i = 0; i < slots.length; i++) {
			// If the player was choosing a table for an order when one expires, mode returns to 0.
			if (minutes < slots[i].deadline || !slots[i].valid) {
				continue;
			}
			if (GameMain.gameState.credit > 0) {
				GameMain.gameState.credit -= 10;
			}
			removeSlot(i);
			if (mode == 1) {
				mode = 0;
			}
		}

		//桌子的动态改变
		for (int i = 0; i < GameMain.hostels[GameMain.gameState.hostelLevel].tableCount; i++) {
			// A pending table is either abandoned by the branch below or advanced through settle
			// with its assigned chef.
			if (tables[i].pending) {
				// A table whose last course was not done is closed once the time passes its finish
				// time minus (patience - 5); this costs 10 credit while credit is above 0, and
				// the chef is freed below.
				if (!tables[i].cookable[tables[i].pickCount - 1] && minutes >= tables[i].getTimer() - (GameMain.gameState.patience - 5)) {
					tables[i].pending = false;
					tables[i].paid = true;
					if (GameMain.gameState.credit > 0) {
						GameMain.gameState.credit -= 10;
					}
					if (!tables[i].cookable[tables[i].pickCount - 1]) {
						// Only the picks before the last are paid, since the last could not be
						// made.
						for (int k = 0; k < tables[i].pickCount - 1; k++) {
							int recipeIndex = tables[i].picks[k];
							int tier = 0;
							// Finds the recipe's level group by subtracting group sizes. Example:
							// sizes {4, 5} and recipe 6 give 6 - 4 = 2, then 2 - 5 < 0, so the
							// tier is the timer of entry 2 in group 1.
							for (int j = 0; j < GameMain.recipeGroupSizes.length; j++) {
								if (recipeIndex - GameMain.recipeGroupSizes[j] >= 0) {
									recipeIndex -= GameMain.recipeGroupSizes[j];
								} else {
									tier = ((Cursor) GameMain.gameState.coursesByLevel[j].elementAt(recipeIndex)).timer;
									break;
								}
							}
							// The tier is used 1-based here, so a timer of 0 would index
							// payouts at -1.
							GameMain.gameState.money += GameMain.recipes[tables[i].picks[k]].payouts[tier - 1];	//增加收益
							// progressA sums ingredient costs and progressB the profit, payout
							// minus cost, for the summary page.
							GameMain.gameState.progressA += GameMain.recipes[tables[i].picks[k]].baseCost;	//原料费用
							GameMain.gameState.progressB += (GameMain.recipes[tables[i].picks[k]].payouts[tier - 1] - GameMain.recipes[tables[i].picks[k]].baseCost);
							// Money is capped at 999999 after each paid pick.
							if (GameMain.gameState.money > 999999) //金币上限
								GameMain.gameState.money = 999999;
						}
					}
					// The chef is freed and the table's timer restarts at the current minute
					// before the table is cleared.
					GameMain.gameState.chefWork[tables[i].chefIndex] = false;
					tables[i].setTimer(minutes); //单个桌子开始时间
					tables[i].paid = false;
					tables[i].reset();
					tables[i].elapsed = 0;
				} else {
                	tables[i].settle(minutes, tables[i].chefIndex);
                }
            }
            // A paid table is cleared once the clock reaches its timer.
            if (tables[i].paid && minutes >= tables[i].getTimer()) {
                tables[i].paid = false;
                tables[i].reset();
			}
		}
		
		// Levels whose stage type is not 1 rise automatically once experience reaches their
		// threshold, below the last level's threshold and at most once a day; type-1 levels
		// advance only from the summary menu.
		if (GameMain.gameState.experience < GameMain.hostels[GameMain.hostels.length - 1].levelThreshold && GameMain.gameState.experience >= GameMain.hostels[GameMain.gameState.hostelLevel].levelThreshold && GameMain.hostels[GameMain.gameState.hostelLevel].stageType != 1 && tempLevel > 0) {
			GameMain.gameState.hostelLevel++;
			tempLevel--;
		}

		switch (mode) {
		case 3:
			// A sent billing message adds 8888 to money once, because purchaseFailed is cleared
			// first.
			if (((GameCanvas) canvas).gameScreen.purchaseFailed) {
				((GameCanvas) canvas).gameScreen.showNote = false;
				((GameCanvas) canvas).gameScreen.sendBillingMessage();
				((GameCanvas) canvas).gameScreen.purchaseFailed = false;
				if (((GameCanvas) canvas).gameScreen.messageSent) {
					GameMain.gameState.money += 8888;
				}
			}
			break;
		}
	}

	/**
	 * Keys go to gameScreen first and stop there when it returns false; otherwise the game action
	 * is applied to the current mode.
	 */
	public final void handleKey(int key) {
		int nGameAction = canvas.getGameAction(key);
		if (!((GameCanvas) canvas).gameScreen.handleKeyPress(key))
			return;
		
		switch (mode) { //状态
		case 0:
			switch (nGameAction) {
			case Canvas.LEFT:
				// Moves the highlight left, and at the first position scrolls the window back
				// while first is above 0.
				if (selected > 0)
					selected--;
				else {
					if (first + selected > 0)
						first--;
				}
				break;
				
			case Canvas.RIGHT:
				// Moves the highlight right within the three visible positions while the next
				// order has guests, otherwise scrolls first forward, bounded by occupied.
				if (selected < 2 && slots[selected + 1].valid && slots[selected + 1 + first].guestCount != 0) {
					selected++;
				}
				else {
					if (first + selected < occupied - 1 && slots[selected + 1 + first].guestCount != 0) {
						first++;
					}
				}
				break;
				
			case Canvas.FIRE:
				// Taking an order needs a valid selected order, at least one idle chef and a table
				// of the current hostel that is not active.
				if (!slots[first + selected].valid || countOpenMenuItems() <= 0) {
					break;
				}
				
				boolean free = false;
				for (int tableIndex = 0; tableIndex < GameMain.hostels[GameMain.gameState.hostelLevel].tableCount; tableIndex++) {
					if (tables[tableIndex].active) {
						continue;
					}

					free = true;
					break;
				}
				if (free) {
					mode = 1; //安排桌子
					// On level 0, task check 7 may pause play and start that task's dialog when a
					// table is first chosen.
					if (GameMain.gameState.hostelLevel == 0) {
						//在这里加入任务的
						if (((GameCanvas) canvas).gameScreen.checkTaskHappen(7)) {
							((GameCanvas) canvas).gameScreen.isPaused = true;
							GameMain.stepIndex = 0;
							GameMain.stepCount = GameMain.tasks[GameMain.currentTask].acceptedSteps.length;
							System.out.println("CGlobal.taskDialogMax = " + GameMain.stepCount);
						}
					}
				}
			}
			break;
		case 1:
			switch (nGameAction) {
			case Canvas.UP:
				// Up and down swap rows by moving two places, then clamp to the last table.
				// Example with 3 tables: table 1 plus 2 gives 3, clamped to 2.
				if (tableSel > 1) {
					tableSel -= 2;
				} else {
					tableSel += 2;
				}
				if (tableSel > GameMain.hostels[GameMain.gameState.hostelLevel].tableCount - 1)
					tableSel = GameMain.hostels[GameMain.gameState.hostelLevel].tableCount - 1;
				if (tableSel < 0)
					tableSel = 0;
				break;
			case Canvas.LEFT:
				// Left and right step one table and wrap between the first and last table.
				if (tableSel > 0) {
					tableSel--;
				} else {
					tableSel = GameMain.hostels[GameMain.gameState.hostelLevel].tableCount - 1;
				}
				if (tableSel > GameMain.hostels[GameMain.gameState.hostelLevel].tableCount - 1)
					tableSel = GameMain.hostels[GameMain.gameState.hostelLevel].tableCount - 1;
				if (tableSel < 0)
					tableSel = 0;
				break;
			case Canvas.DOWN:
				// The threshold is the first index of the last row; with 4 tables it is 2, so
				// tables 0 and 1 move down and 2 and 3 move up.
				if (tableSel < (GameMain.hostels[GameMain.gameState.hostelLevel].tableCount - 1) / 2 << 1) {
					tableSel += 2;
				} else {
					tableSel -= 2;
				}
				if (tableSel > GameMain.hostels[GameMain.gameState.hostelLevel].tableCount - 1)
					tableSel = GameMain.hostels[GameMain.gameState.hostelLevel].tableCount - 1;
				if (tableSel < 0)
					tableSel = 0;
				break;
			case Canvas.RIGHT:
				if (tableSel < GameMain.hostels[GameMain.gameState.hostelLevel].tableCount - 1) {
					tableSel++;
				} else {
					tableSel = 0;
				}
				if (tableSel > GameMain.hostels[GameMain.gameState.hostelLevel].tableCount - 1)
					tableSel = GameMain.hostels[GameMain.gameState.hostelLevel].tableCount - 1;
				if (tableSel < 0)
					tableSel = 0;
				break;
			case Canvas.FIRE:
				// An active table is ignored; otherwise the order's guests are seated, the order
				// leaves the bar and the chef picker opens at its first entry.
				if (tables[tableSel].active) {
					break;
				}

				tables[tableSel].begin(slots[first + selected].guestCount, GameView.random, minutes);
				removeSlot(first + selected);
				mode = 2;
				cookSel = 0;
				break;
			}
			break;
		case 2:
			switch (nGameAction) {
			case Canvas.LEFT:
				if (cookSel > 0) {
					cookSel--;
				}
				break;
			case Canvas.RIGHT:
				if (cookSel < countOpenMenuItems() - 1) {
					cookSel++;
				}
				break;
			case Canvas.FIRE:
				// The index list is taken before the chef is marked busy, so cookSel still matches
				// the list the player saw.
				int[] openMenuIndices = openMenuIndices();			
				GameMain.gameState.chefWork[chefsTemp[openMenuIndices[cookSel]]] = true;
				tables[tableSel].rollPicks(GameView.random);		
				tables[tableSel].schedule(minutes, chefsTemp[openMenuIndices[cookSel]]);
				tables[tableSel].setCook(chefsTemp[openMenuIndices[cookSel]]);
				mode = 0;
				break;
			}
			break;
		case 3:			
			switch (nGameAction) {
			case Canvas.LEFT:
				if (menuSel > 0)
					menuSel--;
				else
					menuSel = 2; //有三个选项	
				break;
			case Canvas.RIGHT:
				if (menuSel < 2)
					menuSel++;
				else
					menuSel = 0;
				break;
			case Canvas.FIRE:
				// Both the advance and continue options add 1 to dateCode and leave for the story
				// page, or the game-over page when money is negative.
				switch (menuSel) {
				case 1:
					// Advancing requires canAdvanceLevel. With negative money the ending page opens
					// instead of the story page.
					if (canAdvanceLevel()) {
						GameMain.gameState.hostelLevel++;
						GameMain.gameState.level++;
						((GameCanvas) canvas).gameScreen.articleMode = true;
						((GameCanvas) canvas).gameScreen.pendingAction = 1;
						((GameCanvas) canvas).storyScreen.autoPlay = true;
						if (GameMain.gameState.money < 0) { //剩余余额小于0，破产
							((GameCanvas) canvas).gameScreen.nextScreen = 0;
							canvas.showPage(((GameCanvas) canvas).gameOverScreen);
						} else {
							canvas.showPage(((GameCanvas) canvas).storyScreen);
						}
						GameMain.gameState.dateCode++;
					}
					break;
				// Continue leaves for the next page without raising the level, with autoPlay off.
				case 2:
					((GameCanvas) canvas).gameScreen.articleMode = true;
					((GameCanvas) canvas).gameScreen.pendingAction = 1;
					((GameCanvas) canvas).storyScreen.autoPlay = false;
					if (GameMain.gameState.money < 0) { //剩余余额小于0，破产
						((GameCanvas) canvas).gameScreen.nextScreen = 0;
						canvas.showPage(((GameCanvas) canvas).gameOverScreen);
					} else {
						canvas.showPage(((GameCanvas) canvas).storyScreen);
					}
					GameMain.gameState.dateCode++;
					break;
				// Opens the recipe list scrolled to its top.
				case 0:
					base = 0;
					mode = 4;
					break;				
				}
				break;
			}
			
			break;
			
		case 4:
			switch (nGameAction) {
			// Action -6 and FIRE both return to the summary menu with the first option selected.
			case -6:
			case Canvas.FIRE:
				menuSel = 0;
				mode = 3;
				break;
			case Canvas.UP:
				if (base > 0)
					base--;
				break;
			case Canvas.DOWN:
				// base stays between 0 and mMaxItemNum so the 8 shown rows never run past the
				// list.
				if (base < mMaxItemNum)
					base++;
				break;
			}
			break;
		}
	}

	/**
	 * Draws the overlay for a mode: nothing for 0, a bobbing arrow over the chosen table for 1,
	 * the chef picker for 2, the day summary for 3 and the recipe list for 4.
	 */
	private void drawState(Graphics g, int state) {
		int x2;
		int y2;
		switch (state) { //厨师状态
		case 0: //第1单按下确认键后
			break;
		case 1:
			// counter % 5 lifts the arrow 0 to 4 px, making it bob while the table is chosen.
			GameMain.arrowButton.drawFrame(g, 1, 77 + tableSel % 2 * 84, 96 - Math.abs(counter) % 5 + tableSel / 2 * 71);
			break;
		case 2:
			{
				int j;
				int k;
				int[] openMenuIndices;
				// Returns when no chef is idle, since cookSel would index an empty list.
				if ((openMenuIndices = openMenuIndices()).length == 0) {
					return;
				}

				// j is one chef cell's width (arrow, gap and head); k is the panel width, the
				// wider of the label width plus 6 and all cells plus 6.
				j = GameMain.arrowHead.getFrameWidth(0) + 2 + head.getFrameWidth(0);
				k = GameView.font.stringWidth("\u4fe9\u5b57") + 6;
				if ((j * openMenuIndices.length + 6) > k) {
					k = (j * openMenuIndices.length + 6);
				}

				int x;
				int y;

				// Left-column tables open the picker from the left edge, right-column tables align
				// it against the right edge.
				if (tableSel % 2 == 0) {
					x = 38;
				} else {
					x = 240 - k - 38;
				}

				int o = 0;

				if (tableSel / 2 == 0) {
					y = 96;
				} else {
					y = 96 + 71;
				}

				GameMain.drawTiledBackground(g, GameMain.windowBack, x - 1 - 3, y - 3, j * openMenuIndices.length + 6 + 6, 24, 2, GameMain.color[15]);

				// Draws heads for idle chefs only, in chefsTemp order, so the cell at position o
				// matches openMenuIndices()[o].
				for (int i = 0; i < GameMain.gameState.chefCount; i++) {
					if (!GameMain.gameState.chefWork[chefsTemp[i]]) {
						head.drawFrame(g, chefsTemp[i], x + 1 + j * (o + 1) - head.getFrameWidth(0), y + 1);
						o++;
					}
				}
				// The arrow sits just left of the head in cell cookSel.
				GameMain.arrowHead.drawFrame(g, 1, x + 1 + j * (cookSel + 1) - head.getFrameWidth(0) - GameMain.arrowHead.getFrameWidth(0) - 1, y + 2);
				GameMain.drawTiledBackground(g, GameMain.windowBack, x - 3, y + 18, GameView.font.stringWidth("\u4fe9\u5b57") + 8 + 6, GameView.font.getHeight() + 6, 0, GameMain.color[15]);					
				g.setColor(GameMain.color[9]);
				g.drawString(GameMain.chefs[chefsTemp[openMenuIndices[cookSel]]].title, x + 4, y + 18 + 3, 20);
				break;
			}
		case 3: //默认选项
			{
				// The day summary covers the play area with the summary background; headIcon is
				// loaded on first use.
				g.drawImage(background, 0, 0, 20);
				while (headIcon == null) {
					headIcon = GameView.loadImage("/headicon6.png");
				}
				GameMain.drawTiledBorder(g, GameMain.footerBar, 0, 302, 240, 18, 0);
				GameMain.storeMenu.drawFrame(g, 0, 16, 305);
				GameMain.drawTiledBackground(g, GameMain.panelBack, 0, 302 - (workText.getFrameHeight(0) + 20), 240, workText.getFrameHeight(0) + 20, 0, -2);
				//图标
				int x4 = (240 - workText.getFrameWidth(0) * 3) / 4;
				// nextInt() % 4 lies in -3 to 3, so jitter is -1, 0 or 1 and the selection arrows
				// shake each frame.
				int jitter = GameView.random.nextInt() % 4 / 2;
				for (int i = 0; i < 3; i++) {
					int x5 = x4 * (i + 1) + workText.getFrameWidth(0) * i;
					int y5 = 302 - (workText.getFrameHeight(0) + 10);

					// The advance button shows its alternate frame i + 3 while canAdvanceLevel is
					// false.
					if (i == 1 && !canAdvanceLevel()) {
						workText.drawFrame(g, i + 3, x5, y5);
					} else {
						workText.drawFrame(g, i, x5, y5);
					}
					
					if (menuSel == i) {
						GameMain.arrowHead.drawFrame(g, 0, x5 - GameMain.arrowHead.getFrameWidth(0) - 3 - jitter, y5 + (workText.getFrameHeight(0) - GameMain.arrowHead.getFrameHeight(0)) / 2);
						GameMain.arrowHead.drawFrame(g, 1, x5 + workText.getFrameWidth(0) + 3 + jitter, y5 + (workText.getFrameHeight(0) - GameMain.arrowHead.getFrameHeight(0)) / 2);
					}					
				}

				int y9 = 302 - (workText.getFrameHeight(0) + 20) - 200;

				// Sets the popup size to 160 by 200 before drawing the window and reading getBaseX
				// below.
				GameMain.setBasePosition(160, 200); //弹窗大小设置
				GameMain.drawWindowAtBase(g, GameMain.pageBack, 80, y9, 2, GameMain.color[15]);
				g.drawImage(headIcon, -55, 302 - (workText.getFrameHeight(0) + 20) - headIcon.getHeight(), 20);
				
				int y8 = GameView.font.getHeight();
				int y10 = GameMain.getBaseX() - checkIcon.getWidth();
				int x9 = 80 + y10 / 2;
				int y11 = 302 - (workText.getFrameHeight(0) + 20) - 200 + y8;
				g.setColor(GameMain.color[9]);
				g.drawImage(checkIcon, x9, y11, 20);

				// Three lines, at three, four and five font heights into the popup, show
				// progressA, progressB and money.
				g.drawString("\u6210\u672c\uff1a", 91,
						302 - (workText.getFrameHeight(0) + 20) - 200 + (y8 * 3), 20);
				x2 = 96 + GameView.font.stringWidth("\u6210\u672c\uff1a") - 5;
				y2 = 302 - (workText.getFrameHeight(0) + 20) - 200 + (y8 * 3);
				g.drawString(String.valueOf(GameMain.gameState.progressA) + "\u4e24", x2, y2, 20);

				g.drawString("\u76c8\u5229\uff1a", 91,
						302 - (workText.getFrameHeight(0) + 20) - 200 + (y8 << 2), 20);
				x2 = 96 + GameView.font.stringWidth("\u76c8\u5229\uff1a") - 5;
				y2 = 302 - (workText.getFrameHeight(0) + 20) - 200 + (y8 << 2);
				g.drawString(String.valueOf(GameMain.gameState.progressB) + "\u4e24", x2, y2, 20);

				g.drawString("\u8d44\u91d1\uff1a", 91,
						302 - (workText.getFrameHeight(0) + 20) - 200 + (y8 * 5), 20);
				x2 = 96 + GameView.font.stringWidth("\u8d44\u91d1\uff1a") - 5;
				y2 = 302 - (workText.getFrameHeight(0) + 20) - 200 + (y8 * 5);
				g.drawString(String.valueOf(GameMain.gameState.money) + "\u4e24", x2, y2, 20);
				break;				
			}
			
			case 4: //二级菜单
			{
				while (headIcon == null) {
					headIcon = GameView.loadImage("/headicon6.png");
				}
				g.drawImage(background, 0, 0, 20);			
				
				GameMain.drawTiledBorder(g, GameMain.footerBar, 0, 302, 240, 18, 0);
				GameMain.storeMenu.drawFrame(g, 0, 16, 305);
				GameMain.drawTiledBackground(g, GameMain.panelBack, 0, 302 - (workText.getFrameHeight(0) + 20), 240, workText.getFrameHeight(0) + 20, 0, -2);
				//图标
				int x5 = (240 - workText.getFrameWidth(0) * 3) / 4;
		
				int jitter = GameView.random.nextInt() % 4 / 2;
				for (int i = 0; i < 3; i++) {
					int itemX = x5 * (i + 1) + workText.getFrameWidth(0) * i;
					int itemY = 302 - (workText.getFrameHeight(0) + 10);

					if (i == 1 && !canAdvanceLevel()) {
						workText.drawFrame(g, i + 3, itemX, itemY);
					} else {
						workText.drawFrame(g, i, itemX, itemY);
					}
					
					if (menuSel == i) {
						GameMain.arrowHead.drawFrame(g, 0, itemX - GameMain.arrowHead.getFrameWidth(0) - 3 - jitter, itemY + (workText.getFrameHeight(0) - GameMain.arrowHead.getFrameHeight(0)) / 2);
						GameMain.arrowHead.drawFrame(g, 1, itemX + workText.getFrameWidth(0) + 3 + jitter, itemY + (workText.getFrameHeight(0) - GameMain.arrowHead.getFrameHeight(0)) / 2);
					}					
				}

				int y6 = 302 - (workText.getFrameHeight(0) + 20) - 200;

				GameMain.setBasePosition(160, 200); 
				GameMain.drawWindowAtBase(g, GameMain.pageBack, 80, y6, 2, GameMain.color[15]);
		
				int fontHeight = GameView.font.getHeight();
	            int checkWidth = checkIcon.getWidth();
	            int textHeight = workText.getFrameHeight(0);
	            g.setColor(GameMain.color[9]);
	            
	            int count = 0;
				// Counts unlocked recipes at the current level, then collects their ids in the
				// same order for the list.
				for (int j = 0; j < GameMain.gameState.coursesByLevel[GameMain.gameState.level].size(); j++) {
					if (!((Cursor) GameMain.gameState.coursesByLevel[GameMain.gameState.level].elementAt(j)).locked) {
						count++;
					}
				}
	            mMaxItemNum = count;
	            int[] nameList = new int[mMaxItemNum];	            
				
				int g3 = 0;
				for (int i = 0; i < GameMain.gameState.coursesByLevel[GameMain.gameState.level].size(); i++) {
					if (!((Cursor) GameMain.gameState.coursesByLevel[GameMain.gameState.level].elementAt(i)).locked) {
						nameList[g3] = ((Cursor) GameMain.gameState.coursesByLevel[GameMain.gameState.level].elementAt(i)).id;
						g3++;
					}
				}
	            
	            //菜单名字
	            int y8 = GameView.font.getHeight();
				int name = GameView.font.stringWidth("\u6682\u7f3a\u83dc\u8c31\u660e\u7ec6");
	            int x9 = 80 + (GameMain.getBaseX() - name) / 2;
				int y11 = 302 - (workText.getFrameHeight(0) + 30) - 200 + y8 - 3;				
				g.drawString("\u6682\u7f3a\u83dc\u8c31\u660e\u7ec6", x9, y11, 20);
				
				String tips = "\u786e\u8ba4\u952e\u9000\u51fa";
				name = GameView.font.stringWidth(tips);
				x9 = 80 + (GameMain.getBaseX() - name) / 2;
				int y12 = 302 - (workText.getFrameHeight(0) + 30) - 32 + y8 - 3;				
				g.drawString(tips, x9, y12, 20);
				
				g.drawImage(headIcon, -55, 302 - (workText.getFrameHeight(0) + 20) - headIcon.getHeight(), 20);
				
               
				// With 11 unlocked recipes, mMaxItemNum becomes 3, so base can scroll the 8 rows
				// to show entries 4 to 11.
				mMaxItemNum = mMaxItemNum - 8;
				if (mMaxItemNum < 0)
					mMaxItemNum = 0;
				for (int v = 0; v < 8 && v < nameList.length; v++) {
					g.drawString(String.valueOf(v + 1 + base) + ":", 88, 32 + v * 18 + 70, 20);
					g.drawString(GameMain.recipes[nameList[v + base]].name, 112, 32 + v * 18 + 70, 20);
				}
				break;
			}
	}
	}

	/**
	 * Counts idle chefs among the first chefCount entries of chefsTemp; handleKey needs at least
	 * one before an order can be taken.
	 */
	private int countOpenMenuItems() {
		int result = 0;
		for (int i = 0; i < GameMain.gameState.chefCount; i++) {
			if (!GameMain.gameState.chefWork[chefsTemp[i]]) {
				result++;
			}
		}
		return result;
	}

	/**
	 * Returns positions in chefsTemp of idle chefs, ascending, sized by countOpenMenuItems, so
	 * both must see the same chefWork state.
	 */
	private int[] openMenuIndices() {
		int[] is = new int[countOpenMenuItems()];
		int i = 0;
		for (int j = 0; j < GameMain.gameState.chefCount; j++) {
			if (!GameMain.gameState.chefWork[chefsTemp[j]]) {
				is[i] = j;
				i++;
			}
		}
		return is;
	}

	/**
	 * Shifts every later slot one place left and puts a fresh SaveSlot at the end, keeping order;
	 * removing slot 1 of 5 moves slots 2 to 4 into 1 to 3 and renews slot 4.
	 */
	private void removeSlot(int n) {
		for (int i = n; i < slots.length; i++) {
			if (i + 1 < slots.length) {
				slots[i] = slots[i + 1];
			} else {
				slots[i] = null;
				slots[i] = new SaveSlot();
			}
		}
	}

	/**
	 * True when experience lies between the current level's threshold and the last level's
	 * threshold and the current level has stage type 1, the type that update never raises on its
	 * own.
	 */
	private boolean canAdvanceLevel() {
		return GameMain.gameState.experience < GameMain.hostels[GameMain.hostels.length - 1].levelThreshold && GameMain.gameState.experience >= GameMain.hostels[GameMain.gameState.hostelLevel].levelThreshold && (GameMain.hostels[GameMain.gameState.hostelLevel].stageType == 1);
	}
}
