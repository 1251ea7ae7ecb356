/*
 * Ties the game's one GameView canvas to the MIDlet lifecycle: the first startApp creates, shows
 * and starts it, a later startApp while it is still current resumes it, and pauseApp hides it. The
 * static fields let shutdown run from any code; it stops the canvas timers before the platform is
 * told the app is destroyed.
 */
package Engine;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.GameView;

public class Midlet extends MIDlet 
{
    private static GameView canvas;
    public static Midlet instance;
	
    public Midlet()
    {
		try {
	    instance = this;
		} catch (Exception e) {
			GameView.ignore(e);
		}
    }
	
    protected  void startApp() {
		// No current displayable means a fresh start; otherwise this call is a resume.
		if (Display.getDisplay( this ).getCurrent() == null) {
	    canvas = null;
	    canvas = new GameView( this );
	    Display.getDisplay( this ).setCurrent( canvas );		//显示画布
	    canvas.startTimers();
		} else if (canvas != null && Display.getDisplay( this ).getCurrent() == canvas ) {
	    canvas.showNotify();
		}
    }
	
    protected void pauseApp() {
		if ( canvas != null ) 
			canvas.hideNotify();
    }
	
    protected void destroyApp( boolean unconditional )
    {
		shutdown();
    }

    public final String readProperty(String key) 
    {
		try 
 		{
	    String ret = getAppProperty(key);
	    // If any character is in 128–255, the value's platform-default bytes are re-decoded as
	    // UTF-8; otherwise it is returned as read, and a missing key fails on length() and returns
	    // null.
	    boolean chinese = false;
	    for(int i = 0; i < ret.length(); i++) 
		{
		    if(ret.charAt(i) >= 128 && ret.charAt(i) <= 255) 
			{
			chinese = true;	
			break;
		    }
		}
	    
	    return chinese ? new String(ret.getBytes(), "utf-8") : ret;
	} 
  	    catch (Exception e) 
		{
	    return null;
		}
    }
    
    
    public final static void shutdown() 
	{
		if ( canvas != null ) 
 		{
	    canvas.stopTimers();
	    canvas = null;
		}
		if ( instance != null ) 
 		{
	    instance.notifyDestroyed();
	    instance = null;
		}
    }
    public static void onTamperDetected() { shutdown(); }

}
