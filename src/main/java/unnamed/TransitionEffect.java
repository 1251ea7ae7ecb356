/*
 * Draws a shrinking cover in colour 9 over the screen, one frame per draw call: start sets up the
 * tile grid and a random direction, and each draw renders the current frame, advances progress and
 * sets finished once the cover is gone. Type 0 shrinks a tile grid, type 1 shrinks columns or
 * rows, and type 2 opens two halves from the centre.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class TransitionEffect
{
    private int type;
    private int offsetX;
    private int offsetY;
    private int tileWidth;
    private int tileHeight;
    private int columns;
    private int rows;
    private int progress;
    private int direction;
    public boolean finished;

    public void start(int effect, int startX, int startY, int endX, int endY)
	{
		this.type = effect;
		this.offsetX = 0;
		this.offsetY = 0;
		this.tileWidth = 16;
		tileHeight = 16;
		// One extra tile covers any remainder: 240/16 + 1 = 16 columns and 320/16 + 1 = 21 rows.
		columns = (240 / tileWidth) + 1;
		rows = (320 / tileHeight) + 1;
		progress = 0;
		direction = Math.abs(GameView.random.nextInt()) % 2;
		finished = false;
		System.out.println(("effect_Type = " + this.type));
		System.out.println(("effect_W = " + tileWidth));
		System.out.println(("effect_H = " + tileHeight));
		System.out.println(("effect_Num_X = " + columns));
		System.out.println(("effect_Num_Y = " + rows));
    }

    public void draw(Graphics g) 
	{
		switch(this.type)
		{
		 	case 0:
				g.setColor(GameMain.color[9]);
				for (int row = 0; row < this.rows; row++)
				{
		 			for (int col = 0; col < this.columns; col++)
					{
						// Each tile shrinks toward its top-left corner by one pixel per frame;
						// finished is set after the 16th frame, which draws 1-pixel tiles.
						g.fillRect(0 + this.tileWidth * col, 0 + this.tileHeight * row, this.tileWidth - this.progress, this.tileHeight - this.progress);
		 			}
				}
				this.progress++;
				if(this.progress >= this.tileWidth)
		 			this.finished = true;
				return;

			case 1:
				g.setColor(GameMain.color[9]);
				 if(this.direction == 0) 
				 {
		 			for (int col = 0; col < this.columns; col++)
					{
		    			 g.fillRect(0 + this.tileWidth * col, 0, this.tileWidth - this.progress, 320);
					}
	 			} 
	 			else 
				{
		 			for (int row = 0; row < this.rows; row++)
					{
		    			g.fillRect(0, 0 + this.tileHeight * row, 240, this.tileHeight - this.progress);
					}
				}
				this.progress++;
				if(this.progress >= this.tileWidth)
		 			this.finished = true;
		 		return;
			case 2:
		 		g.setColor(GameMain.color[9]);
		 		if(this.direction == 0) 
				{
		 			for (int i = 0; i < 2; i++)
		 			{
			 			if(i == 0)
			    			g.fillRect(0, 0, 120 - this.progress, 320);
			 			else
			    			g.fillRect(120 + this.progress, 0, 120 - this.progress, 320);
		 			}
		 			// Progress grows by 5 after this test, so finished is set on the 25th frame
		 			// (progress 120), drawn with zero-width halves; the vertical split needs 33
		 			// frames.
		 			if(this.progress >= 120)
		    			this.finished = true;
				} 
				else if(this.direction == 1) 
				{
		 			for (int i = 0; i < 2; i++)
					{
		    			if(i == 0)
			    			g.fillRect(0, 0, 240, 160 - this.progress);
		    			else
							g.fillRect(0, 160 + this.progress, 240, 160 - this.progress);
		 			}

		 			if(this.progress >= 160)
		    			this.finished = true;
				}
				this.progress += 5;
				return;
			default:
		}
    }
}
