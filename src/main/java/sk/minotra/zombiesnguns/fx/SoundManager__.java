/*
 * Plays music and effects from files under the assets sfx folder. loadPlayList builds and
 * synchronously prepares one MediaPlayer for each entry whose name ends in mid or mp3, and Play
 * starts the entry whose index equals the sound ID. Effects go through a 60-stream SoundPool whose
 * sample IDs are cached by file name, filled ahead of time by loadSounds or on first use by
 * playSfx. The static bSoundsOn flag gates both paths.
 */
package sk.minotra.zombiesnguns.fx;

import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import java.util.HashMap;

import javax.microedition.midlet.MIDlet;

import sk.minotra.zombiesnguns.MainCanvas;
import sk.minotra.zombiesnguns.Sounds;

public class SoundManager__ implements SoundPool.OnLoadCompleteListener {
	public static boolean bSoundsOn = false;
	private static MediaPlayer[] apPlayers = null;
	private boolean[] abPaused = null;
	static HashMap<String, Integer> mapSfxPlayers = new HashMap<String, Integer>();
	static SoundPool pSoundPool = new SoundPool(60, AudioManager.STREAM_MUSIC, 0);

	public void loadPlayList(String[] asSoundFiles) {
		apPlayers = null;
		apPlayers = new MediaPlayer[asSoundFiles.length];
		abPaused = new boolean[asSoundFiles.length];

		for (int i = 0; i < asSoundFiles.length; i++) {
			abPaused[i] = false;
			// Entries with any other ending leave a null slot, which Play skips.
			if (asSoundFiles[i].endsWith("mid") || asSoundFiles[i].endsWith("mp3")) {
				try {
					String sAudioFile = asSoundFiles[i];
					apPlayers[i] = new MediaPlayer();
					AssetFileDescriptor afd = null;

					// A leading slash is dropped so the path resolves under sfx/, e.g. "/a.mp3"
					// opens "sfx/a.mp3".
					if (sAudioFile.startsWith("/")) {
						sAudioFile = sAudioFile.substring(1);
					}

					afd = MIDlet.DEFAULT_MIDLET.getActivity().getAssets().openFd("sfx/" + sAudioFile);

					apPlayers[i].reset();
					apPlayers[i].setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
					afd.close();
					apPlayers[i].prepare();
				} catch (Exception e) {
					// A failed load leaves the slot null so Play skips it.
					apPlayers[i] = null;
					e.printStackTrace();
				}
			}
		}
	}

	public void Stop() {
		pauseAll();
	}

	public void pauseAll() {
		if (apPlayers != null) {
			for (int i = 0; i < apPlayers.length; i++) {
				if (apPlayers[i] != null && apPlayers[i].isPlaying()) {
					abPaused[i] = true;
					apPlayers[i].stop();
					try {
						// A stopped MediaPlayer must be prepared again before it can start, so
						// each stopped track is re-prepared here. A track that fails to prepare is
						// dropped from the list.
						apPlayers[i].prepare();
					} catch (Exception e) {
						apPlayers[i] = null;
						e.printStackTrace();
					}
				}
			}
		}
	}

	public boolean IsSoundOn() {
		return true;
	}

	public void SetSoundOn(boolean val) {
		bSoundsOn = val;
		if (!val) {
			Stop();
		}
	}

	public void Play(int iSoundID, int iLoops) {
		if (!bSoundsOn) {
			return;
		}

		boolean bLoop = false;

		if (apPlayers != null && apPlayers[iSoundID] != null) {
			// Any negative iLoops repeats the track; zero or more plays it once.
			if (iLoops < 0) {
				bLoop = true;
			}
			try {
				apPlayers[iSoundID].setLooping(bLoop);
				apPlayers[iSoundID].seekTo(0);
				apPlayers[iSoundID].start();
				abPaused[iSoundID] = false;

				if (iSoundID == Sounds.SOUND_MENU_MUSIC) {
					apPlayers[iSoundID].setVolume(0.5f, 0.5f);
				} else {
					apPlayers[iSoundID].setVolume(0.7f, 0.7f);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	public static void playSfx(String strFileName) {
		playSfx(strFileName, 1.0f);
	}

	public static void playSfx(String strFileName, float fRate) {
		if (!bSoundsOn || //
				MainCanvas.getInstance().isInterrupted()) {
			return;
		}

		Integer pID = null;
		if (mapSfxPlayers.containsKey(strFileName)) {
			pID = mapSfxPlayers.get(strFileName);
		} else {
			try {
				AssetFileDescriptor pAFD = MIDlet.DEFAULT_MIDLET.getActivity().getAssets().openFd("sfx/" + strFileName);
				pID = pSoundPool.load(pAFD, 1);
				pAFD.close();
				mapSfxPlayers.put(strFileName, pID);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if (pID == null) {
			return;
		}
		// Plays at full volume on both channels, priority 1, with no repeat, at the given rate.
		pSoundPool.play(pID, 1.0f, 1.0f, 1, 0, fRate);
	}

	public static void loadSounds(String[] strFileNames) {
		for (String strFileName : strFileNames) {
			try {
				AssetFileDescriptor pAFD = MIDlet.DEFAULT_MIDLET.getActivity().getAssets().openFd("sfx/" + strFileName);
				Integer pID = pSoundPool.load(pAFD, 1);
				pAFD.close();
				mapSfxPlayers.put(strFileName, pID);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
	}

}
