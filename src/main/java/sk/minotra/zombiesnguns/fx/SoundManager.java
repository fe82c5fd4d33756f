/*
 * Plays one music track at a time through a single shared CMediaPlayer, and short effects through
 * a SoundPool, with all state held in static fields. Play resets the player, loads a raw resource
 * and prepares it asynchronously; onPrepared then starts it using the loop setting stored on the
 * player. Each effect is loaded on first use, its pool ID is cached by resource ID, and it is
 * played on the activity's handler. The sound flag, the canvas interrupt state and the screen lock
 * gate both paths, and disposeSoundPool unloads every cached sample and rebuilds the pool.
 */
package sk.minotra.zombiesnguns.fx;

import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnPreparedListener;
import android.media.SoundPool;
import android.os.SystemClock;

import inlogic.android.app.InlogicMidletActivity;

import java.util.HashMap;
import java.util.Map;

import sk.minotra.zombiesnguns.MainCanvas;
import sk.minotra.zombiesnguns.Sounds;

public class SoundManager implements OnPreparedListener {

	public static boolean bSoundsOn = false;
	static SoundPool pSoundPool;
	private static CMediaPlayer apPlayer = null;
	/**
	 * Maps a raw resource ID to the sample ID that SoundPool returned for it, so each effect is
	 * loaded once; disposeSoundPool empties it.
	 */
	static HashMap<Integer, Integer> mapSfxPlayers = new HashMap<Integer, Integer>();
	static HashMap<String, Boolean> mapSfxPlayersLoaded = new HashMap<String, Boolean>();
	/**
	 * Grows by one for each effect played and is passed to SoundPool.play, so when all eight
	 * streams are busy, later sounds outrank earlier ones; dispose resets it to zero.
	 */
	static int priority = 0;
	static boolean failed = false;

	public SoundManager() {
		pSoundPool = new SoundPool(8, AudioManager.STREAM_MUSIC, 0);
	}

	public void loadPlayList(int[] asSoundFiles) {
		try {
			apPlayer = new CMediaPlayer();
			apPlayer.setOnPreparedListener(this);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Runs when the prepareAsync call in Play completes. If sound was switched off in the
	 * meantime, the prepared track is never started. A loops value of -1 repeats the track; any
	 * other value plays it once.
	 */
	public void onPrepared(MediaPlayer mp) {
		CMediaPlayer cmp = (CMediaPlayer) mp;
		if (!bSoundsOn) {
			return;
		}
		cmp.seekTo(0);
		if (cmp.loops == -1) {
			cmp.setLooping(true);
		} else {
			cmp.setLooping(false);
		}

		cmp.start();
	}

	public void Stop() {
		try {
			pauseAll();
			
			if (mapSfxPlayers != null) {
				pSoundPool.autoPause();
			}
		} catch (Exception e) {
		}
	}

	public void stop(int ID) {

		try {
			apPlayer.stop();
		} catch (Exception e) {
		}
	}

	public void pauseAll() {
		try {
			if (apPlayer != null && apPlayer.isPlaying()) {
				apPlayer.stop();
			}
		} catch (Exception e) {
		}

	}

	public boolean IsSoundOn() {
		return bSoundsOn;
	}

	/**
	 * Switching sound off also stops the music and auto-pauses effects through Stop.
	 */
	public void SetSoundOn(boolean val) {
		bSoundsOn = val;
		if (!val) {
			Stop();
		}
	}

	public void Play(final int iSoundID, final int iLoops) {
		if (!bSoundsOn || //
				MainCanvas.getInstance().isInterrupted() || //
				InlogicMidletActivity.DEFAULT_ACTIVITY.bScreenLocked) {
			return;
		}
		if (apPlayer != null) {
			try {
				// reset returns the player to its idle state, so a new data source can be set even
				// while a track is playing or prepared.
				apPlayer.reset();

				// -1 loops forever, the continue sound plays only once
				apPlayer.loops = -1;

				if (iSoundID == Sounds.SOUND_CONTINUE) {
					apPlayer.loops = 1;
				}

				int sAudioFile = Sounds.GAME_SOUND_FILES[iSoundID];
				AssetFileDescriptor afd = InlogicMidletActivity.DEFAULT_ACTIVITY.getApplicationContext().getResources()
						.openRawResourceFd(sAudioFile);

				try {
					apPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
				} finally {
					afd.close();
				}
				// Preparation is asynchronous; playback begins in onPrepared, not here, so the
				// volume set below is already in place when the track starts.
				apPlayer.prepareAsync();

				if (iSoundID == Sounds.SOUND_MENU_MUSIC) {
					apPlayer.setVolume(0.30f, 0.30f);
				} else {
					apPlayer.setVolume(0.70f, 0.70f);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	public static void playSfx(int resID) {
		if (bSoundsOn && //
				!InlogicMidletActivity.DEFAULT_ACTIVITY.bScreenLocked) {
			playSfx(resID, 1.0f);
		}
	}

	/**
	 * The work is posted to the activity's handler, and the gate checks run again inside it
	 * because sound, interrupt or lock state may change before it runs.
	 */
	public static void playSfx(final int resID, final float fRate) {
		final Integer intResID = resID;
		InlogicMidletActivity.DEFAULT_ACTIVITY.getHandler().post(new Runnable() {
			public void run() {
				if (!bSoundsOn || //
						MainCanvas.getInstance().isInterrupted() || //
						InlogicMidletActivity.DEFAULT_ACTIVITY.bScreenLocked) {
					return;
				}
				if (pSoundPool == null) {
					pSoundPool = new SoundPool(8, AudioManager.STREAM_MUSIC, 0);
				}
				priority++;
				Integer pID = null;
				failed = false;
				if (mapSfxPlayers.containsKey(intResID)) {
					pID = mapSfxPlayers.get(intResID);
				} else {
					try {
						pID = pSoundPool.load(InlogicMidletActivity.DEFAULT_ACTIVITY.getApplicationContext(), resID, 1);
						mapSfxPlayers.put(intResID, pID);
					} catch (Exception e) {
						e.printStackTrace();
						failed = true;
					}
				}
				// A failed first load is tried once more; if that also throws, pID stays null and
				// nothing is played.
				if (pSoundPool != null && failed) {
					try {
						pID = pSoundPool.load(InlogicMidletActivity.DEFAULT_ACTIVITY.getApplicationContext(), resID, 1);
						mapSfxPlayers.put(intResID, pID);
					} catch (Exception e) {
						e.printStackTrace();
						failed = true;
					}
				}

				// retry while the sample is still loading
				int waitLimit = 15;
				int waitCounter = 0;
				try {
					int throttle = 10;

					// SoundPool.play returns 0 while a sample is still loading, so the call is
					// retried up to 15 times with 10 ms sleeps. This blocks the handler thread for
					// at most about 150 ms.
					if (pSoundPool != null && pID != null) {
						while (pSoundPool.play(pID.intValue(), 1.0f, 1.0f, priority, 0, fRate) == 0 && //
								waitCounter < waitLimit) {
							waitCounter++;

							SystemClock.sleep(throttle);
						}
					}
				} catch (Exception e) {
				}
			}
		});
	}

	/**
	 * Runs on the UI thread. It unloads every cached sample, empties the cache, zeroes priority,
	 * then releases the pool and creates a new one. If an exception occurs, the pool is simply
	 * recreated, so a fresh pool is in place afterwards.
	 */
	public static void disposeSoundPool() {
		InlogicMidletActivity.DEFAULT_ACTIVITY.runOnUiThread(new Runnable() {
			public void run() {
				try {
					for (Map.Entry<Integer, Integer> entry : mapSfxPlayers.entrySet()) {
						if (entry.getValue() == null) {
							continue;
						}

						pSoundPool.unload(entry.getValue());
					}
					mapSfxPlayers.clear();
					mapSfxPlayers = null;
					mapSfxPlayers = new HashMap<Integer, Integer>();

					priority = 0;

					pSoundPool.release();
					pSoundPool = null;

					System.gc();

					pSoundPool = new SoundPool(8, AudioManager.STREAM_MUSIC, 0);

				} catch (Exception e) {
					System.out.println("Exception disposeSoundPool: " + e);
					pSoundPool = null;
					System.gc();

					pSoundPool = new SoundPool(8, AudioManager.STREAM_MUSIC, 0);
				}

				if (pSoundPool == null) {
					pSoundPool = new SoundPool(8, AudioManager.STREAM_MUSIC, 0);
				}
			}
		});
	}
}
