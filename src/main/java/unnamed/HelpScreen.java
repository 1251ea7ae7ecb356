/*
 * Loads the help and about texts from /help.bin and puts one of them, chosen by the constructor
 * flag, into a text panel sized around a banner image.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Image;

public final class HelpScreen {
    Image bannerImage;
    private boolean useFirstText;
    public boolean finished;
    TextArea textPanel;
    int panelHeight;
    int panelWidth;
    private String helpText;
    private String aboutText;

    public HelpScreen(GameView gameView, boolean flag) {
        useFirstText = flag;
        finished = false;
        try {
            textPanel = new TextArea();
            bannerImage = GameView.loadImage("/c.png");
            panelHeight = bannerImage.getHeight();
            panelWidth = bannerImage.getWidth();
        } catch (Exception exception) {
            // If the banner fails to load, fixed 40 by 20 dimensions are used so the panel height
            // can still be computed.
            panelHeight = 20;
            panelWidth = 40;
        }

        InputStream resInput;
        DataInputStream resReader;
        try {
            resInput = getClass().getResourceAsStream("/help.bin");
            resReader = new DataInputStream(resInput);
            helpText = resReader.readUTF();
            // The file holds two UTF strings, help first; a read failure leaves both texts null.
            aboutText = resReader.readUTF();
            resReader.close();
        } catch (Exception ignored) {
        }

        // The panel is 240 wide and 316 minus the banner height tall.
        if (useFirstText)
            textPanel.setText(helpText, 0, 2, 240, 316 - panelHeight, 1, 16777215, 6, true);
        else
            textPanel.setText(aboutText, 0, 2, 240, 316 - panelHeight, 1, 16777215, 6, true);
    }
}
