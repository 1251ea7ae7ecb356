/*
 * Runs the start-up sequence as a stage machine advanced by update and handleKey: stage 0 shows a
 * black frame, stage 1 the game logo, stage 2 the logo with a sound prompt that waits for one of
 * two key actions, and stage 3 an animated three-slot logo that then moves to the menu page. draw
 * only renders the current stage; timer counts update calls and restarts when stage 3 begins.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SplashScreen extends UiScreen
{
    private int stage;
    private Image[] sprites;
    private int timer;
    private int logoX;
    private int logoY;

    public SplashScreen() 
	{
		this.sprites = null;
		this.stage = 0;
		this.timer = 0;
    }

    public void load() 
	{
		// Slot 2 is left empty; draw never uses it.
		this.sprites = new Image[12];
		this.sprites[0] = GameView.loadImage("/logo/bg.png");
		this.sprites[1] = GameView.loadImage("/logo/gameLogo.png");
		this.sprites[2] = null;
		this.sprites[3] = GameView.loadImage("/logo/logo0.png");
		this.sprites[4] = GameView.loadImage("/logo/logo1.png");
		this.sprites[5] = GameView.loadImage("/logo/logo2.png");
		this.sprites[6] = GameView.loadImage("/logo/logo3.png");
		this.sprites[7] = GameView.loadImage("/logo/logo4.png");
		this.sprites[8] = GameView.loadImage("/logo/logo5.png");
		this.sprites[9] = GameView.loadImage("/logo/logo51.png");
		this.sprites[10] = GameView.loadImage("/logo/logo52.png");
		this.sprites[11] = GameView.loadImage("/logo/soundAsk.png");
		((GameCanvas) canvas).gameScreen.syncVolumeRecord(false, canvas, (byte) -1);
		// GameMain.volume is scaled by ten for the overlay, e.g. 1 becomes 10.
		canvas.overlay.setVolume(GameMain.volume * 10);
		// logoX and logoY centre the background image on the 240×320 screen and anchor every stage
		// 3 sprite.
		logoX = (240 - this.sprites[0].getWidth()) / 2;
		logoY = (320 - this.sprites[0].getHeight()) / 2;
    }

    public void unload() 
	{
		this.sprites = null;
    }

    public void draw(Graphics g) 
	{
		g.setClip(0, 0, 240, 320);
		g.setColor(0);
		g.fillRect(0, 0, 240, 320);
		switch(this.stage) 
		{
			case 0:
				return;
			case 1:
				drawCentered(g, this.sprites[1]);
				return;
			case 2:
				drawCentered(g, this.sprites[1]);
				g.drawImage(this.sprites[11], 0, 320 - this.sprites[11].getHeight(), 20);
				return;
			case 3:
				g.drawImage(this.sprites[0], logoX, logoY, 20);
				// Before tick 20 the three slots, 51 pixels wide at offsets 10, 62 and 114, hold
				// sprites 5, 3 and 4, with 3 and 4 centred vertically on sprite 5.
				if(this.timer < 20) 
				{
				    int top = 55 + (88 - this.sprites[5].getHeight()) / 2;
				    int height = this.sprites[5].getHeight();
				    g.drawImage(this.sprites[5], this.logoX + 10 + (51 - this.sprites[5].getWidth()) / 2, this.logoY + top, 20);
				    g.drawImage(this.sprites[3], this.logoX + 62 + (51 - this.sprites[3].getWidth()) / 2, this.logoY + top + ((height - this.sprites[3].getHeight()) / 2), 20);
				    g.drawImage(this.sprites[4], this.logoX + 114 + (51 - this.sprites[4].getWidth()) / 2, this.logoY + top + ((height - this.sprites[4].getHeight()) / 2), 20);
				    return;
				}
				if(this.timer >= 20 && this.timer < 30) 
				{
				    // Ticks 20–29 rotate sprites 8–10 through the slots: timer % 3 picks the first
				    // and each next slot takes the following one, e.g. tick 22 draws 9, 10, 8.
				    int frame = this.timer % 3;
				    g.drawImage(this.sprites[frame + 8], this.logoX + 10 + (51 - this.sprites[frame + 8].getWidth()) / 2, this.logoY + 55 + (88 - this.sprites[frame + 8].getHeight()) / 2, 20);
				    frame++;
				    frame %= 3;
				    g.drawImage(this.sprites[frame + 8], this.logoX + 62 + (51 - this.sprites[frame + 8].getWidth()) / 2, this.logoY + 55 + (88 - this.sprites[frame + 8].getHeight()) / 2, 20);
				    frame++;
				    frame %= 3;
				    g.drawImage(this.sprites[frame + 8], this.logoX + 114 + (51 - this.sprites[frame + 8].getWidth()) / 2, this.logoY + 55 + (88 - this.sprites[frame + 8].getHeight()) / 2, 20);
				    return;
				}
				
				if(this.timer >= 30) 
				{
				    // From tick 30 the slots keep sprites 6, 5 and 7 until the menu appears.
				    int sprite = 6;
				    g.drawImage(this.sprites[sprite], this.logoX + 10 + (51 - this.sprites[sprite].getWidth()) / 2, this.logoY + 55 + (88 - this.sprites[sprite].getHeight()) / 2, 20);
				    sprite = 5;
				    g.drawImage(this.sprites[sprite], this.logoX + 62 + (51 - this.sprites[sprite].getWidth()) / 2, this.logoY + 55 + (88 - this.sprites[sprite].getHeight()) / 2, 20);
				    sprite = 7;
				    g.drawImage(this.sprites[sprite], this.logoX + 114 + (51 - this.sprites[sprite].getWidth()) / 2, this.logoY + 55 + (88 - this.sprites[sprite].getHeight()) / 2, 20);
				}

		}
    }

    private void drawCentered(Graphics g, Image image) {
		g.drawImage(image, (240 - image.getWidth()) / 2, (320 - image.getHeight()) / 2, 20);
    }

    public void update() 
	{
		++this.timer;
		switch(this.stage) 
		{
			case 0:
				this.stage = 1;
				return;
			case 1:
				// Stage 1 falls through to case 2's return; timer already counts from the first
				// update, so stage 2 starts on the 15th.
				if(this.timer >= 15) 
					this.stage = 2;
			case 2:
				return;
			case 3:
				// The menu is shown on the 61st update after the key press.
				if(this.timer > 60) 
					canvas.showPage(((GameCanvas)canvas).menuScreen);
				return;
			default:
		}
    }

    public void handleKey(int keyCode) {
		int gameAction = canvas.getGameAction(keyCode) ;
		switch(this.stage) {
		case 0:
			return;
		case 1:
		default:
			return;
		case 2:
			// Action -6 enables sound, raising a zero volume to 1 and recording flag 1; -7 sets
			// volume 0 and records flag 0. Both restart the timer for stage 3, and other keys
			// leave the prompt up.
			if(gameAction == -6) 
	 		{
			    if(GameMain.volume == 0)
		    		GameMain.volume = 1;
			    ((GameCanvas)canvas).gameScreen.syncVolumeRecord(true, canvas, (byte) 1);
			    this.stage = 3;
			    this.timer = 0;
			} 
	 		else if(gameAction == -7) 
			{
			    GameMain.volume = 0;
			    ((GameCanvas)canvas).gameScreen.syncVolumeRecord(true, canvas, (byte) 0);
			    this.stage = 3;
			    this.timer = 0;
			}
		}
    }
}
