/*
 * Plays the opening story and chapter title cards when autoPlay is true, or otherwise a loading
 * screen with art and a random tip. load picks the starting phase. update moves scroll offsets and
 * fade counters each tick. draw renders the current phase and also makes several phase and
 * subPhase changes itself, so the sequence needs both update and draw every frame. On level 0 the
 * story runs prelude text, a tile dissolve, three portrait dialogues, then the title card. Phase 1
 * hands control to the hub screen when scrollY runs out or on FIRE.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class StoryScreen extends UiScreen {
	public boolean autoPlay; // true:播放剧情或章节标题；false:显示加载画面

	private FrameAnimation dreamlandLayer;
	private FrameAnimation clarityTiles;
	private Image backImage;
	private Image headIcon;
	private Image nameImage;
	
	/**
	 * Slide offset in pixels for the current portrait: horizontal in subPhase 1, vertical in
	 * subPhase 2, and reset to 0 whenever a new portrait loads.
	 */
	private int slideX;
	private int phase; // 当前阶段
	/**
	 * In phase 2 this is the half-height of the opened dialogue window rather than a text offset.
	 */
	private int scrollY; // 文本滚动位置
	private String tagline; // 小标语文字
	/**
	 * Also drives the dissolve: the clarityTiles frame is frameCount / 3, so 0..17 maps to frames
	 * 0..5 of the six loaded.
	 */
	private int frameCount; // 播放到第几帧
	private int pauseTicks; // 停留tick数
	private int panelWidth;
	private int panelHeight;
	private int subPhase; // 当前阶段内的子状态
	/**
	 * Set to 160 when phase 2 begins; midY / 2 = 80 is the fully open window half-height, and (320
	 * - midY) / 2 + midY = 240 is where dialogue text starts.
	 */
	private int midY;
	private int headX,headY;
	private boolean dialogShowing; // 是否正在显示对话框

	public final void load() {
		scrollY = 50;
		phase = 1;

		// Only the level 0 auto-play run starts at phase 0, with the prelude 320 px down; every
		// other case goes straight to the title card.
		if (autoPlay && GameMain.gameState.level == 0) {
			scrollY = 320;
			phase = 0;
			frameCount = 0;
			subPhase = 0;
		}

		// 随机生成标语
		switch (Math.abs(GameView.random.nextInt() % 7)) {
		case 0:
			tagline = "魅狐冢菜谱遍地金银多";
			break;
		case 1:
			tagline = "记得每天要补充食材";
			break;
		case 2:
			tagline = "雇佣美女 速度乐翻天";
			break;
		case 3:
			tagline = "想买菜谱 定去灶王斋";
			break;
		case 4:
			tagline = "获得菜谱一定要去学习";
			break;
		case 5:
			tagline = "无双模式 劲爆爽快";
			break;
		case 6:
			tagline = "菜谱升级 赚钱哗哗地";
			break;
		}

		dreamlandLayer = new FrameAnimation();
		dreamlandLayer.loadFrames("/dreamland.png", 2, 1, 0);

		clarityTiles = new FrameAnimation();
		clarityTiles.loadFrames("/clarity.png", 6, 1, 0);

		backImage = GameView.loadImage("/mainback1.png");

		// Cleared so phase 2 drawing loads the portrait and name for subPhase 1.
		nameImage = null;
		headIcon = null;
		dialogShowing = false;
	}

	public final void unload() {
		dreamlandLayer = null;
		clarityTiles = null;
		backImage = null;
		headIcon = null;
		nameImage = null;
	}

	public final void handleKey(int code) {
		final int action = canvas.getGameAction(code);
		// FIRE skips only the title card; the prelude and dialogue ignore keys.
		if (phase == 1 && action == Canvas.FIRE) {
			((GameCanvas) canvas).gameScreen.solicitation = true;
			((GameCanvas) canvas).gameScreen.pendingAction = 1;
			canvas.showPage(((GameCanvas) canvas).hubScreen);
		}
	}

	public final void update() {
		switch (phase) {
		case 0:
			// 320 divides by 8, so scrollY lands exactly on 0 after 40 ticks, and frameCount then
			// starts counting the dissolve.
			if (scrollY > 0)
				scrollY -= 8;
			else
				++frameCount;
			break;
		case 1: // 章节标题
			// From 50 in steps of 4, the quotient is a multiple of 4 on every fourth tick (50, 34,
			// 18, 2), so the loading art animates at quarter speed.
			if (((scrollY / 4) % 4) == 0 && !autoPlay)
				dreamlandLayer.nextFrame();

			scrollY -= 4;
			// 50 reaches -2 after 13 ticks, then the same hub hand-off as FIRE runs.
			if (scrollY <= 0) {
				((GameCanvas) canvas).gameScreen.solicitation = true;
				((GameCanvas) canvas).gameScreen.pendingAction = 1;
				canvas.showPage(((GameCanvas) canvas).hubScreen);
			}
			break;

		case 2:
			switch (subPhase) {
			// Opens the window 4 px a tick from 0 to 80 (20 ticks); once open it falls through to
			// case 2 and waits while draw runs the dialogue.
			case 1:
				if (scrollY < midY / 2){
					scrollY += 4;
					break;
				}
			case 2:
				
				break;
			case 3:
				// Closes the window back to 0 first, then dissolves in by lowering frameCount
				// while the dialog shows and out by raising it to 17, which ends at the title
				// card.
				if (scrollY > 0){
					scrollY -= 4;
					break;
				}
				if(dialogShowing) {
					//fade in
					if(frameCount > 0)frameCount--;
					break;
				}
				if (!dialogShowing) {
					//fade out
					if(frameCount >= 17 )
					{
						phase = 1;
						scrollY = 50;
						((GameCanvas) canvas).gameScreen.pendingAction = 1;
						break;
					}
					frameCount++;
				}
				break;
			}
			break;
		}
	}

	public final void draw(Graphics g) {
		// Color 9 fills the whole 240x320 screen and is also the mask color for the dialogue
		// window.
		g.setColor(GameMain.color[9]);
		g.fillRect(0, 0, 240, 320);

		if (!autoPlay) {
			dreamlandLayer.draw(g, (240 - dreamlandLayer.getFrameWidth(0)) / 2, (320 - dreamlandLayer.getFrameHeight(0)) / 2 - 30);
			g.setColor(GameMain.color[5]);
			g.drawString(tagline, 120, (320 - dreamlandLayer.getFrameHeight(0)) / 2 + dreamlandLayer.getFrameHeight(0) + 10, Graphics.HCENTER | Graphics.TOP);
			return;
		}

		switch (GameMain.gameState.level) {
		case 0:
			switch (phase) {
			case 0:
				g.setColor(GameMain.color[5]);
				final String prelude = "梁山脚下有座魅狐冢，住着美貌诱人的狐仙小唯。五百年前食神路经此处醉酒休息，被那狐仙盗走天下至尊的天罡36食谱。食神盛怒之下将剩余食谱洒落人间，奋而离去。而盗来的食谱被藏于魅狐冢，等待有缘人开启……"; 
				for (int i = 0; i < prelude.length(); i++)
					g.drawChar(prelude.charAt(i), 18 + 18 * (i % 11), 18 + 18 * (i / 11) + scrollY, Graphics.LEFT | Graphics.TOP);
				if (scrollY <= -18 * (prelude.length() / 11 + 2)) {
					phase = 1;
					scrollY = 50;
					((GameCanvas) canvas).gameScreen.pendingAction = 1;
				}
				// Once the text is in place the tile grid covers it frame by frame; at frameCount
				// 17 (frame 5) phase 2 is set up here in draw, not in update.
				if(scrollY <= 0 )
				{
					for (int y = 0; y <= 320 / clarityTiles.getFrameHeight(0); y++)
						for (int x = 0; x < 240 / clarityTiles.getFrameWidth(0); x++)
							clarityTiles.drawFrame(g, frameCount / 3, x * clarityTiles.getFrameWidth(0), y * clarityTiles.getFrameHeight(0));
					if(frameCount >= 17 && subPhase != 3)
					{
						//对话开启准备
						phase = 2;
						// Top and bottom masks are each 160 tall and meet at y 160, so the window
						// starts closed.
						panelWidth = 240;
						panelHeight = 160;
						midY = 160;
						scrollY = 0;
						subPhase = 1;
						headX = 0;
						headY = 0;
						pauseTicks = 0;
						dialogShowing = true;
					}
				}
				break;
			case 1:
				drawChapterTitle(g, "第一章", "祸起狐冢");
				break;
			case 2:
				//背景画图
				g.drawImage(backImage, 0, 0, Graphics.LEFT | Graphics.TOP);
				
				//准备图像
				while(headIcon == null)
				{
					headIcon = GameView.loadImage("/headicon" + subPhase + ".png");
					slideX = 0;
					switch(subPhase)
					{
					case 1:
						headX = -headIcon.getWidth();
						headY = 51;
						break;
					case 2:
						headY = headIcon.getHeight();
						break;
					}
				}
				
				while(nameImage == null)
				{
					nameImage = GameView.loadImage("/name" + subPhase + ".png");
				}
				
				//遮挡上部
				g.setColor(GameMain.color[9]);
				// The top mask ends at 160 - scrollY and the bottom mask starts at 160 + scrollY,
				// so with scrollY at 80 the background shows from y 80 to 240.
				g.fillRect(0, 0, panelWidth, panelHeight - scrollY);
				//头像与名字
				switch(subPhase)
				{
					//掌柜对话
				case 1:
					// Portrait and name appear only once the window is fully open; slideX grows by
					// 8 until the portrait's left 24 px stay off screen, and the name moves half
					// as fast the other way.
					if(scrollY >= midY / 2)
					{
						g.drawImage(headIcon, headX + slideX, headY, Graphics.LEFT | Graphics.TOP);
						g.drawImage(nameImage, 80 - slideX / 2 + (headIcon.getWidth() - 24), 90, Graphics.LEFT | Graphics.TOP);		
					}
					else slideX = 0;
					if(dialogShowing)
					{
						if(slideX < headIcon.getWidth() - 24)slideX += 8;
					}
					else 
					{
						// After the text times out the portrait slides back; at slideX <= 0,
						// subPhase 2 starts with fresh images and the dialog shown again.
						slideX -= 8;
						if(slideX <=0)
						{
							subPhase = 2;
							slideX = 0;
							headIcon = null;
							nameImage = null;
							headX = 48;
							headY = ( 320 - midY ) / 2 + midY;
							dialogShowing = true;
						}
					}
					break;
					//跑堂对话
				case 2:
					System.out.println("headIconCount = " + slideX);
					System.out.println("headiconY = " + headY);
					if(scrollY >= midY / 2)
					{
						// The name is drawn before the second top mask, so the mask clips it to
						// the window, while the portrait drawn after stays on top.
						g.drawImage(nameImage, 10, 90 - slideX - headIcon.getHeight() + 78, Graphics.LEFT | Graphics.TOP);
						g.setColor(GameMain.color[9]);
						g.fillRect(0, 0, panelWidth, panelHeight - scrollY);
						g.drawImage(headIcon, headX, headY + slideX, Graphics.LEFT | Graphics.TOP);
					}
					if(dialogShowing)
					{
						// The portrait rises 8 px a tick until its top reaches y 78, which is also
						// the condition that shows the text below.
						if(headY + slideX > 78)
						slideX -= 8;
					}
					else 
					{
						slideX += 8;
						// On exit the portrait sinks until slideX reaches headY - 80, then
						// subPhase 3 loads its portrait.
						if(slideX >= headY - midY / 2)
						{
							subPhase = 3;
							slideX = 0;
							headIcon = null;
							headX = -24;
							headY = ( 320 - midY ) / 2 + midY;
							dialogShowing = true;
						}
					}
					break;
				}
				g.setColor(GameMain.color[9]);
				// Drawn after the portraits so any part below the window is hidden.
				g.fillRect(0, 160 + scrollY, panelWidth, panelHeight);
				//对话
				if(dialogShowing)
				switch(subPhase)
				{
					//掌柜对话
				case 1:
					{
						if(slideX >= headIcon.getWidth() - 24)
						{
							final String acontent1 = "朱贵－客栈掌柜：";
							final String acontent2 = "南山客栈已备好酒菜。";
							g.setColor(GameMain.color[5]);
							g.drawString(acontent1, 18, (320 - midY) / 2 + midY + 18 - 10, Graphics.LEFT | Graphics.TOP);
							g.drawString(acontent2, 54, (320 - midY) / 2 + midY + 36 - 8, Graphics.LEFT | Graphics.TOP);
							pauseTicks ++;
						}
						// Text stays for 20 drawn frames once it appears, then dialogShowing goes
						// false and the exit motion starts.
						if(pauseTicks >= 20 )
						{
							pauseTicks = 0;
							dialogShowing = false;
							break;
						}
					}
					break;
					//跑堂对话
				case 2:
					{
						if(headY + slideX <= 78)
						{
							final String bcontent1 = "杜兴－客栈跑堂：";
							final String bcontent2 = "客官你这往里请啊。";
							g.setColor(GameMain.color[5]);
							g.drawString(bcontent1, 18, (320 - midY) / 2 + midY + 18 - 10, Graphics.LEFT | Graphics.TOP);
							g.drawString(bcontent2, 54, (320 - midY) / 2 + midY + 36 - 8, Graphics.LEFT | Graphics.TOP);
							pauseTicks ++;
						}							
						if(pauseTicks >= 20 )
						{
							pauseTicks = 0;
							dialogShowing = false;
							break;
						}
					}
					break;
					//狐仙对话
				case 3:
					{
						// Waits for update to close the window, then draws the centered portrait
						// under the tile grid; text appears only once frameCount is back to 0.
						if(scrollY <= 0)
						{
							if(headIcon != null)
							{
								g.drawImage(headIcon, (240 - headIcon.getWidth()) / 2, (320 - headIcon.getHeight()) / 2 - 5, Graphics.LEFT | Graphics.TOP);
							}
							for (int y = 0; y <= 320 / clarityTiles.getFrameHeight(0); y++)
								for (int x = 0; x <= 240 / clarityTiles.getFrameWidth(0); x++)
									clarityTiles.drawFrame(g, frameCount / 3, x * clarityTiles.getFrameWidth(0), y * clarityTiles.getFrameHeight(0));
							
							if(frameCount <= 0)
							{
								final String ccontent1 = "小唯－魅狐冢主人：";
								final String ccontent2 = "有胆量就到我魅狐冢做客";
								g.setColor(GameMain.color[5]);
								g.drawString(ccontent1, 18, (320 - headIcon.getHeight()) / 2 + headIcon.getHeight() + 18 - 15, Graphics.LEFT | Graphics.TOP);
								g.drawString(ccontent2, 36, (320 - headIcon.getHeight()) / 2 + headIcon.getHeight() + 36 - 13 , Graphics.LEFT | Graphics.TOP);
								pauseTicks ++;
							}							
							if(pauseTicks >= 20 )
							{
								pauseTicks = 0;
								dialogShowing = false;
							}
						}
					}
					break;
				}
				else
				 switch(subPhase)
				 {
				 case 1:
				 case 2:
				 	break;
				 case 3:
					if(headIcon != null)
					{
						g.drawImage(headIcon, (240 - headIcon.getWidth()) / 2, (320 - headIcon.getHeight()) / 2 - 5, Graphics.LEFT | Graphics.TOP);
					}
					for (int y = 0; y <= 320 / clarityTiles.getFrameHeight(0); y++)
						for (int x = 0; x < 240 / clarityTiles.getFrameWidth(0); x++)
							clarityTiles.drawFrame(g, frameCount / 3, x * clarityTiles.getFrameWidth(0), y * clarityTiles.getFrameHeight(0));
				 	break;
				 }
				break;
			}
			break;
		case 1:
			// Levels 1 to 3 have only a title card, held by phase 1 until scrollY runs out.
			drawChapterTitle(g, "第二章", "魅狐之冢");
			break;
		case 2:
			drawChapterTitle(g, "第三章", "命悬一线");
			break;
		case 3:
			drawChapterTitle(g, "第四章", "天罡决战");
			break;
		}
	}

	private void drawChapterTitle(Graphics g, String chapterTitle, String storyTitle) {
		g.setColor(GameMain.color[5]);
		// Each line is centered with the shared font's width; y 142 and 178 put the pair around
		// mid-screen.
		g.drawString(chapterTitle, (240 - GameView.font.stringWidth(chapterTitle)) / 2, 142, Graphics.LEFT | Graphics.TOP);
		g.drawString(storyTitle, (240 - GameView.font.stringWidth(storyTitle)) / 2, 178, Graphics.LEFT | Graphics.TOP);
	}
}
