/*
 * Keeps at most one MMAPI player, for the MIDI resource named by a tone number: play releases the
 * old player, then realizes, prefetches, starts and sets the volume on a new one. The last tone
 * and loop count are kept so replay can restart an endless loop, and muting releases the player
 * and makes play do nothing.
 */
package unnamed;

import javax.microedition.media.Controllable;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.media.control.VolumeControl;

public final class SoundPlayer implements PlayerListener
{
    private Player player;
    private VolumeControl volumeControl;
    private int volume;
    private int index;
    private int loops;
    private static SoundPlayer instance;
    private boolean muted;

    public SoundPlayer() 
	{
		this.player = null;
		this.volumeControl = null;
		System.out.println("CSound");
		instance = this;
		volume = 100;
		index = -1;
		loops = -1;
		muted = false;
    }

    public void release()
	{
		try {
			if (player != null) 
	    	{
				// Stopping leaves the player prefetched, so the next check deallocates it before
				// close; any exception here is swallowed.
				if (player.getState() == Player.STARTED)
		    	player.stop();
				if (player.getState() == Player.PREFETCHED)
		    	player.deallocate();
				player.close();
				player = null;
				volumeControl = null;
	    	}
		} catch (Exception e) {
		}
    }
    
    public void setVolume(int vol) 
    {
		// Only the upper bound is clamped.
		if (vol > 100)
	    vol = 100;
		
		volume = vol;
		if (volumeControl != null)
	    volumeControl.setLevel(volume);
    }
    public void play(int tone, int looping)
	{
		System.out.println(("key_sound     index = " + tone));
		// Tone and loop count are stored before the -1 and mute checks, so replay later uses them
		// even when nothing plays now.
		this.index = tone;
		this.loops = looping;
		if (tone == -1) {
	    return;
		}
		if (muted) {
	    return;
		}
		release();
		try {
	    player = Manager.createPlayer(this.getClass().getResourceAsStream(("/" + tone) + ".mid"), "audio/midi");
	    if (player.getState() == Player.UNREALIZED) {
		player.realize();
	    }
	    if (player.getState() == Player.REALIZED) {
		player.prefetch();
	    }
	    player.addPlayerListener(instance);
	    player.setLoopCount(looping);	    
		player.start();
	    volumeControl = null;
	    volumeControl = (VolumeControl) ((Controllable) player).getControl("VolumeControl");
	    volumeControl.setLevel(volume);
	} catch (Exception e) {
	    System.out.println(("sound:" + e.toString()));
	}
    }
    public boolean isLoopPlaying()
    {
		// A loop count of -1 asks MMAPI to repeat without end.
		if (loops == -1 && player != null) {
	    return true;
		}
		return false;
   }

    public void playerUpdate(Player player, String event, Object eventData) 
   {
   }

   public void setMuted(boolean v) 
   {
		muted = v;
		if (muted)
	    release();
   }
   
   public boolean isMuted() 
	{
		return muted;
    }

    public void stopAndReset() 
    {
		System.out.println("stopSoundAndReset");
		index = -1;
		loops = -1;
		release();
    }

    public void replay() 
	{
 		// After stopAndReset, index and loops are both -1, so replay calls play(-1, -1), which
 		// returns without playing.
 		if (loops == -1)  
	    play(index, loops);
    }
}
