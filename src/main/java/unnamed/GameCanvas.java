/*
 * Holds one reference per screen so that screens can reach each other by casting their canvas, as
 * the main menu does for gameScreen and storyScreen; paint draws nothing itself.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public class GameCanvas extends Canvas {
    public void paint(Graphics g) {

    }

    public SplashScreen splashScreen = null;
    public MainMenuScreen menuScreen = null;
    public GameMain gameScreen = null;
    public MenuScreen hubScreen = null;
    public StoreScreen storeScreen = null;
    public AboutScreen aboutScreen = null;
    public StudyScreen studyScreen = null;
    public FontComponent mazeScreen = null;
    public GameOverScreen gameOverScreen = null;
    public StoryScreen storyScreen = null;
}
