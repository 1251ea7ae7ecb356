/*
 * Plays the ending for the game screen's nextScreen value. load picks the text and hides the game
 * screen's note, update advances scroll by one per call and clears the title image every 30 steps,
 * and draw reloads that image, paints the rising text, then covers the top with the title image
 * and a stripe row. Once the text has scrolled far enough, draw switches to the menu page.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Ending screen: scrolls one of three messages chosen by nextScreen upward under a title image,
 * then returns to the menu.
 */
public final class GameOverScreen extends UiScreen
{
    private String message;
    private Image stripe;
    private Image gameOverImage;
    private int tick;
    private int scroll;

    public void load() 
	{
		scroll = 0;
		tick = 0;
		gameOverImage = null;
		stripe = GameView.loadImage("/blackvanish.png");
		((GameCanvas)canvas).gameScreen.showNote = false;
			
		// Values other than 0, 1 and 2 leave message as it was.
		switch(((GameCanvas)canvas).gameScreen.nextScreen)
		{
			default: break;

			case 0:
				message = "\u7531\u4e8e\u7ecf\u8425\u4e0d\u5584\uff0c\u6881\u5c71\u5ba2\u6808\u88ab\u8feb\u5012\u95ed\u3002\u675c\u5174\u5931\u53bb\u6881\u5c71\u597d\u6c49\u7684\u4fe1\u4efb\uff0c\u6d41\u843d\u8857\u5934\uff0c\u9500\u58f0\u533f\u8ff9\uff0c\u6700\u7ec8\u90c1\u90c1\u800c\u7ec8\u3002\u800c\u9b45\u72d0\u51a2\u518d\u4e5f\u6ca1\u6709\u4eba\u89c1\u8fc7\u5c0f\u552f\u7684\u8eab\u5f71\u3002\u80e1\u4e09\u5b9d\u5219\u4f9d\u7136\u638c\u7ba1\u7740\u6881\u5c71\u9547\u7684\u4e00\u5207\u3002\u5982\u679c\u5927\u4fa0\u4ecd\u60f3\u521b\u51fa\u4e00\u756a\u4e8b\u4e1a\uff0c\u6210\u4e3a\u5929\u4e0b\u5bcc\u8c6a\uff0c\u8fd8\u8bf7\u91cd\u65b0\u6765\u8fc7\uff01";
				break;

			case 1:
				message = "\u7531\u4e8e\u675c\u5174\u5728\u51b3\u6597\u4e2d\u5931\u8d25\uff0c\u6731\u8d35\u6700\u7ec8\u88ab\u95ee\u65a9\u4e8e\u5e02\u4e95\uff0c\u5c38\u4f53\u60ac\u6302\u4e00\u5468\u65e0\u4eba\u6562\u8ba4\u3002\u80e1\u4e09\u5b9d\u5728\u4eac\u57ce\u83b7\u5f97\u9ad8\u5b98\uff0c\u6743\u503e\u5929\u4e0b\u3002\u4e0d\u4e45\u6d3e\u4eba\u706b\u70e7\u5357\u5c71\u5ba2\u6808\uff0c\u675c\u5174\u7b49\u4e00\u4f17\u4eba\u9a6c\u88ab\u8feb\u6d41\u843d\u56db\u65b9\uff0c\u4e0d\u4e45\u4fbf\u5931\u53bb\u4e86\u8e2a\u8ff9\u2026\u2026";
				break;

			case 2:
				message = "\u7ecf\u8fc7\u675c\u5174\u7b49\u4eba\u7684\u52aa\u529b\uff0c\u7ec8\u4e8e\u51d1\u9f50\u5929\u7f6136\u83dc\u8c31\uff0c\u6551\u51fa\u4e86\u6731\u8d35\u3002\u800c\u80e1\u4e09\u5b9d\u5219\u88ab\u5fa1\u6797\u519b\u62bc\u56de\u4eac\u57ce\uff0c\u7b49\u5f85\u53d1\u843d\u3002\u675c\u5174\u88ab\u518c\u5c01\u4e3a\u5929\u7f61\u98df\u795e\uff0c\u7687\u5e1d\u5fa1\u8d50\u7eaf\u91d1\u83dc\u8c31\uff0c\u4e0a\u4e66\u5929\u7f6136\u9053\u83dc\u540d\uff0c\u6d41\u4f20\u5343\u53e4\u3002\u51e0\u65e5\u4e4b\u540e\uff0c\u4eac\u57ce\u674e\u5e08\u5e08\u518d\u6b21\u5230\u8bbf\uff0c\u9080\u8bf7\u675c\u5174\u7ba1\u7406\u4eac\u5e08\u7b2c\u4e00\u5927\u9152\u697c\u3002\u675c\u5174\u5a49\u8a00\u8c22\u7edd\uff0c\u6267\u610f\u7559\u5728\u6881\u5c71\uff0c\u7ecf\u8425\u5357\u5c71\u5ba2\u6808\u3002\u5c0f\u552f\u5919\u613f\u5f97\u507f\uff0c\u4f9d\u7136\u6df1\u5c45\u9b45\u72d0\u51a2\uff0c\u5e76\u672a\u79bb\u53bb\u3002\u6216\u8bb8\u771f\u7684\u5bf9\u54b1\u4eec\u675c\u5174\u6709\u70b9\u610f\u601d\uff0c\u4f60\u770b\u2026\u8fd9\u5c0f\u59ae\u5b50\u53c8\u8f7b\u76c8\u800c\u81f3\u2026\u2026";
				break;
		}
	}

    
    public void unload() 
	{
		gameOverImage = null;
		stripe = null;
    }

    public void draw(Graphics g) 
	{
		g.setColor(GameMain.color[9]);
		g.fillRect(0, 0, 240, 320);
		g.setColor(GameMain.color[5]);
		char[] chars = message.toCharArray();
		for (int i = 0; i < chars.length; i++) 
		{
			// Text is laid out 11 characters per row on an 18-pixel grid, starting at the screen
			// bottom and rising 2 pixels per scroll step; characters whose y has reached 28 or
			// less are skipped. Example: character 25 is row 2, column 3, drawn at x 72 and y 356
			// − 2·scroll.
			if (28 < 320+18*(i/11)-(scroll<<1))
				g.drawChar(chars[i], 18+18*(i%11), 320+18*(i/11)-(scroll<<1), 20);
		}
		// update clears the image whenever scroll is a multiple of 30, so it is fetched again
		// here, retrying until loadImage returns one.
		while(gameOverImage == null)
		{
			// Ending 2 alternates two frames: scroll/30 % 2 gives frame 0 for steps 0–29, frame 1
			// for 30–59, and so on.
			if (((GameCanvas)canvas).gameScreen.nextScreen==2) 				
				gameOverImage = GameView.loadImage("/gameover"+((GameCanvas)canvas).gameScreen.nextScreen+"_"+(scroll/30%2)+".png");
			else
				gameOverImage = GameView.loadImage("/gameover"+((GameCanvas)canvas).gameScreen.nextScreen+".png");
		}
		g.drawImage(gameOverImage, 0, 10, 20);
		// Stripe copies are tiled in whole widths along the bottom edge of the title image.
		for (int i = 0; i < 240 / stripe.getWidth(); i++) 
		{
			g.drawImage(stripe, stripe.getWidth() * i, 
			10+gameOverImage.getHeight(), 20);
		}
		// The end test counts text rows plus one: 100 characters give 18·10 = 180, so scroll must
		// pass 180, about 360 pixels of travel. menuIndex is reset to 0 before the menu page is
		// shown.
		if (scroll > 18*(1+(chars.length/11)))
		{
			GameMain.menuIndex = 0;
			canvas.showPage(((GameCanvas)canvas).menuScreen);
		}
    }

    public void update() 
	{
		if(scroll%30==0)
			gameOverImage = null;
		// ++tick >= 1 holds on every call, so scroll rises by one each update and tick returns to
		// 0.
		if (++tick >= 1) 
		{
	 		scroll++;
	 		tick = 0;
		}
    }

    /**
     * Keys are ignored, so the ending cannot be skipped.
     */
    public void handleKey(int keyCode) 
	{
    }
}
