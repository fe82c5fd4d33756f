/*
 * A MediaPlayer with a loop count; SoundManager.onPrepared loops it forever when it is -1.
 */
package sk.minotra.zombiesnguns.fx;

import android.media.MediaPlayer;

public class CMediaPlayer extends MediaPlayer {
	public int loops = 0;	
}
