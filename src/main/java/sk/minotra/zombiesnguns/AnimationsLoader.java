/*
 * Supplies the images for sprite animation frames: given an animation file path and a frame index,
 * loadImage picks a PNG, loads it fresh or through a cache keyed by path, and returns it with an
 * optional horizontally mirrored copy. While loading, some frames also write their pixel sizes
 * into shared static gameplay values such as enemy attacking ranges, head offsets, weapon ranges,
 * heroHeight and vybuchH, so those values only become valid once the matching frames have been
 * loaded. Hero frames depend on ScreenGame.loadingGraphicsFor and on the shop's weapon levels, and
 * their arrays are stored in ScreenGame.weaponsUpgradeImages, which the voz animation later
 * reuses. resetImages releases the cached bitmaps and the krv image.
 */
package sk.minotra.zombiesnguns;

import inlogic.android.app.InlogicMidletActivity;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.microedition.lcdui.Image;

import sk.minotra.zombiesnguns.animations.MSpriteImageLoader;
import sk.minotra.zombiesnguns.util.Tools;

public class AnimationsLoader implements MSpriteImageLoader {

	/**
	 * Raised by hero frames 3 and 4 of hero.anu when loadingGraphicsFor is 0; this class only adds
	 * to it and never resets it, so each repeated load of those frames raises it further.
	 */
	public static int heroHeight = 0;
	/**
	 * Height of vybuch1.png, set when frame 0 of vybuch.anu is loaded; it stays 0 until then.
	 */
	public static int vybuchH = 0;
	/**
	 * Shared image loaded lazily on the first loadImage(animation, ...) call and returned for hero
	 * frame 5 and particle_krv frame 0; it is kept outside the images cache, so resetImages
	 * releases it separately.
	 */
	private Image krv = null;
	int cnt = 0;
	/**
	 * Cache used by loadImageIfNeeded, keyed by the full path (graphics directory plus file name);
	 * images loaded with loadImage(String) are never stored here.
	 */
	private HashMap<String, Image> images = new HashMap<String, Image>(0);

	/**
	 * Releases every cached bitmap and the krv image, then requests garbage collection. krv is
	 * dereferenced without a null check, so at least one loadImage(animation, ...) call must have
	 * run since the last reset; the next such call reloads krv because it is null again.
	 */
	public void resetImages() {

		// recycle the bitmaps of all cached images before dropping the cache
		for (Map.Entry<String, Image> entry : images.entrySet()) {
			// Entries whose bitmap is already gone are skipped, so recycle is not called on null.
			if(entry.getValue().getBitmap()!= null){

			entry.getValue().getBitmap().recycle();
			entry.getValue().finalizeBitmap();
			}
		}
		// Each entry is removed through the iterator, then the map is cleared and replaced, so
		// later loadImageIfNeeded calls start from an empty cache and load fresh images.
		Iterator<Map.Entry<String, Image>> iter = images.entrySet().iterator();

		while (iter.hasNext()) {
			@SuppressWarnings("unused")
			Map.Entry<String, Image> entry = iter.next();
			iter.remove();
		}

		images.clear();
		images = new HashMap<String, Image>(0);


		if(krv .getBitmap()!= null){
		krv .getBitmap().recycle();
		}
		krv.finalizeBitmap();
		krv = null;

		System.gc();

	}

	public void initImages() {

	}

	/**
	 * Loads the image of a sprite frame. The first element of the returned
	 * array is the image, the second one its horizontally flipped copy when
	 * the sprite needs it and the device has enough memory.
	 * 
	 * @param animation
	 * @param frameID
	 * @param orientationUsedInStudio
	 * @return image data for the sprite frame
	 **/
	@Override
	public Image[] loadImage(String animation, int frameID,
			int orientationUsedInStudio) {

		Image[] imageData = null;
		Image image = null;
		// Stays false unless a branch sets it; only when it is true does the generic path at the
		// end build a mirrored copy.
		boolean shouldBeFlippedHorizontally = false;
		// krv is loaded before any branch runs because hero frame 5 and particle_krv frame 0
		// return it directly.
		if (krv == null) {
			krv = loadImage("krv.png");
		}
		// Each animation is recognised by comparing the full path, graphics directory plus .anu
		// name, so a path in another directory matches no branch and leaves image null.
		if (animation.equals(Resources.graphicsDisplayDir + "hero.anu")) {

			// For hero frames 0 to 2, loadingGraphicsFor picks the image set: 0 always uses level
			// 1, while 1, 2 and 3 use the current level of weapon slot 0, 3 or 5 plus one. For
			// example, with loadingGraphicsFor 2 and a slot-3 weapon at level 2, frame 0 loads
			// hero_1_level3.png. Any other loadingGraphicsFor value leaves image null.
			if (frameID == 0) {
				if  (ScreenGame.getInstance().loadingGraphicsFor == 0) {
					
					image = loadImageIfNeeded("hero_1_level1.png");
				}
				else if ( ScreenGame.getInstance().loadingGraphicsFor == 1) {
					image = loadImageIfNeeded("hero_1_level"
							+ (MainCanvas.getInstance().shopController
									.getLevelOfItem(MainCanvas.getInstance().shopController.currentWeapons[0]) + 1) + ".png");

				} 
				else if ( ScreenGame.getInstance().loadingGraphicsFor == 2) {
					image = loadImageIfNeeded("hero_1_level"
							+ (MainCanvas.getInstance().shopController
									.getLevelOfItem(MainCanvas.getInstance().shopController.currentWeapons[3]) + 1) + ".png");

				}
				else if ( ScreenGame.getInstance().loadingGraphicsFor == 3) {
					image = loadImageIfNeeded("hero_1_level"
							+ (MainCanvas.getInstance().shopController
									.getLevelOfItem(MainCanvas.getInstance().shopController.currentWeapons[5]) + 1) + ".png");

				}

				shouldBeFlippedHorizontally = true;

			} else if (frameID == 1) {
				if  (ScreenGame.getInstance().loadingGraphicsFor == 0) {
					image = loadImageIfNeeded("hero_2_level1.png");
				} else if ( ScreenGame.getInstance().loadingGraphicsFor == 1) {
					image = loadImageIfNeeded("hero_2_level"
							+ (MainCanvas.getInstance().shopController
									.getLevelOfItem(MainCanvas.getInstance().shopController.currentWeapons[0]) + 1) + ".png");

				}else if ( ScreenGame.getInstance().loadingGraphicsFor == 2) {
					image = loadImageIfNeeded("hero_2_level"
							+ (MainCanvas.getInstance().shopController
									.getLevelOfItem(MainCanvas.getInstance().shopController.currentWeapons[3]) + 1) + ".png");

				}
				else if ( ScreenGame.getInstance().loadingGraphicsFor == 3) {
					image = loadImageIfNeeded("hero_2_level"
							+ (MainCanvas.getInstance().shopController
									.getLevelOfItem(MainCanvas.getInstance().shopController.currentWeapons[5]) + 1) + ".png");

				}
				// The width of frame 1 becomes the range of weapons 0 to 2, while weapons 3 to 8
				// get the full screen width; these writes happen on every load of frame 1,
				// whichever image set was chosen.
				shouldBeFlippedHorizontally = true;
				WeaponsData.weaponsRange[0] = image.getWidth();
				WeaponsData.weaponsRange[2] = image.getWidth();
				WeaponsData.weaponsRange[1] = image.getWidth();

				WeaponsData.weaponsRange[3] = MainCanvas.WIDTH;
				WeaponsData.weaponsRange[5] = MainCanvas.WIDTH;
				WeaponsData.weaponsRange[7] = MainCanvas.WIDTH;
				WeaponsData.weaponsRange[8] = MainCanvas.WIDTH;
				WeaponsData.weaponsRange[6] = MainCanvas.WIDTH;
				WeaponsData.weaponsRange[4] = MainCanvas.WIDTH;

			} else if (frameID == 2) {
				if  (ScreenGame.getInstance().loadingGraphicsFor == 0) {

					image = loadImageIfNeeded("hero_3_level1.png");
				} else if ( ScreenGame.getInstance().loadingGraphicsFor == 1) {
					image = loadImageIfNeeded("hero_3_level"
							+ (MainCanvas.getInstance().shopController
									.getLevelOfItem(MainCanvas.getInstance().shopController.currentWeapons[0]) + 1) + ".png");

				}else if ( ScreenGame.getInstance().loadingGraphicsFor == 2) {
					image = loadImageIfNeeded("hero_3_level"
							+ (MainCanvas.getInstance().shopController
									.getLevelOfItem(MainCanvas.getInstance().shopController.currentWeapons[3]) + 1) + ".png");

				}
				else if ( ScreenGame.getInstance().loadingGraphicsFor == 3) {
					image = loadImageIfNeeded("hero_3_level"
							+ (MainCanvas.getInstance().shopController
									.getLevelOfItem(MainCanvas.getInstance().shopController.currentWeapons[5]) + 1) + ".png");

				}
				shouldBeFlippedHorizontally = true;

			} else if (frameID == 3) {
				// For set 0 the sprite depends on getWeaponsUpgradedThreeTimes returning exactly
				// 9: then head variation 4 is used, otherwise variation 1. Any exception is
				// swallowed, so image may stay null and heroHeight unchanged.
				if  (ScreenGame.getInstance().loadingGraphicsFor == 0) {

					try {
						if (MainCanvas.getInstance().achivsController
								.getWeaponsUpgradedThreeTimes() == 9) {
							image = loadImageIfNeeded(ScreenGame
									.getHeroSpriteWithHeadVariation(4));
						} else {
							image = loadImageIfNeeded(ScreenGame
									.getHeroSpriteWithHeadVariation(1));
						}

						shouldBeFlippedHorizontally = true;
						// Together with frame 4 this builds heroHeight: frame 3 adds its full
						// height and frame 4 adds one and a half times its own, e.g. heights 40
						// and 20 add 40 + 20 + 10 = 70.
						heroHeight += image.getHeight();
					} catch (Exception e) {

					}
				} else if ( ScreenGame.getInstance().loadingGraphicsFor == 1) {
					// Sets 1 to 3 use pomocnik sprites numbered by set for frames 3 and 4, and
					// they do not touch heroHeight.
					image = loadImageIfNeeded("pomocnik1_4.png");
					shouldBeFlippedHorizontally = true;
				}else if ( ScreenGame.getInstance().loadingGraphicsFor == 2) {
					image = loadImageIfNeeded("pomocnik2_4.png");
					shouldBeFlippedHorizontally = true;
				}else if ( ScreenGame.getInstance().loadingGraphicsFor == 3) {
					image = loadImageIfNeeded("pomocnik3_4.png");
					shouldBeFlippedHorizontally = true;
				}

			} else if (frameID == 4) {
				
				if  (ScreenGame.getInstance().loadingGraphicsFor == 0) {
					image = loadImageIfNeeded("hero_5.png");
					shouldBeFlippedHorizontally = true;
					heroHeight += image.getHeight();
					heroHeight += (image.getHeight() >> 1);
				} else if ( ScreenGame.getInstance().loadingGraphicsFor == 1) {
					image = loadImageIfNeeded("pomocnik1_5.png");
					shouldBeFlippedHorizontally = true;
				}else if ( ScreenGame.getInstance().loadingGraphicsFor == 2) {
					image = loadImageIfNeeded("pomocnik2_5.png");
					shouldBeFlippedHorizontally = true;
				}else if ( ScreenGame.getInstance().loadingGraphicsFor == 3) {
					image = loadImageIfNeeded("pomocnik3_5.png");
					shouldBeFlippedHorizontally = true;
				}
			} else if (frameID == 5) {
				image = krv;
				shouldBeFlippedHorizontally = true;
			}

		} else if (animation.equals(Resources.graphicsDisplayDir
				+ "drevorubac.anu")) {
			// Enemy frames are loaded uncached with loadImage(String), so every call creates a new
			// image. Some frames also write static enemy values derived from their size.
			if (frameID == 0) {
				image = loadImage("drevorubac_1.png");
				shouldBeFlippedHorizontally = true;
				// Half the height goes to head offset slot 3, e.g. a 64-pixel-tall frame gives 32.
				// ropusiak frame 3 writes the same slot, so the animation loaded last sets it.
				Enemy.withoutHeadOffset[3] = (image.getHeight() >> 1);
			} else if (frameID == 1) {
				image = loadImage("drevorubac_2.png");
				shouldBeFlippedHorizontally = true;
			} else if (frameID == 2) {
				image = loadImage("drevorubac_3.png");
				shouldBeFlippedHorizontally = true;
			} else if (frameID == 3) {
				image = loadImage("drevorubac_4.png");
				shouldBeFlippedHorizontally = true;
			} else if (frameID == 4) {
				image = loadImage("drevorubac_5.png");
				shouldBeFlippedHorizontally = true;
				// ENEMY4_ATTACKING_RANGE is the full width of this frame; ropusiak frame 2
				// overwrites the same field.
				Enemy.ENEMY4_ATTACKING_RANGE = image.getWidth();
			}

		} else if (animation.equals(Resources.graphicsDisplayDir
				+ "ropusiak.anu")) {
			if (frameID == 0) {
				// Frame indices here do not follow the file numbers: frames 0 to 2 load files 3 to
				// 5 and frames 3 and 4 load files 1 and 2. indian_sivy, zaklinac and zena_siva
				// also remap their indices, so their offset and range writes sit on other frame
				// indices than in the matching animations.
				image = loadImage("ropusiak_3.png");
				shouldBeFlippedHorizontally = true;
			} else if (frameID == 1) {
				image = loadImage("ropusiak_4.png");
				shouldBeFlippedHorizontally = true;
			} else if (frameID == 2) {
				image = loadImage("ropusiak_5.png");
				shouldBeFlippedHorizontally = true;
				Enemy.ENEMY4_ATTACKING_RANGE = image.getWidth();
			} else if (frameID == 3) {
				image = loadImage("ropusiak_1.png");
				shouldBeFlippedHorizontally = true;
				Enemy.withoutHeadOffset[3] = (image.getHeight() >> 1);
			} else if (frameID == 4) {
				image = loadImage("ropusiak_2.png");
				shouldBeFlippedHorizontally = true;
			}

		} else if (animation.equals(Resources.graphicsDisplayDir + "sliz.anu")) {
			if (frameID == 0) {
				// Only frame 0 has an image; any other frame index gives null.
				image = loadImage("krv_ropusiak.png");
				shouldBeFlippedHorizontally = true;
			}

		}

		else if (animation.equals(Resources.graphicsDisplayDir + "indian.anu")) {

			if (frameID == 0) {
				image = loadImage("indian_1.png");
				shouldBeFlippedHorizontally = true;
			} else if (frameID == 1) {
				image = loadImage("indian_2.png");
				shouldBeFlippedHorizontally = true;
				// Here the full height, not half of it, is the head offset, stored in slot 2;
				// indian_sivy frame 0 writes the same slot.
				Enemy.withoutHeadOffset[2] = image.getHeight();
			} else if (frameID == 2) {
				image = loadImage("indian_3.png");
				shouldBeFlippedHorizontally = true;
				// The range is a quarter of the width plus 4, with integer division dropping the
				// remainder; e.g. a 98-pixel-wide frame gives 98 / 4 + 4 = 28.
				Enemy.ENEMY3_ATTACKING_RANGE = (image.getWidth() / 4) + 4;
			}
		} else if (animation.equals(Resources.graphicsDisplayDir
				+ "indian_sivy.anu")) {

			if (frameID == 0) {
				image = loadImage("indian_sivy_2.png");
				shouldBeFlippedHorizontally = true;
				Enemy.withoutHeadOffset[2] = image.getHeight();
			} else if (frameID == 1) {
				image = loadImage("indian_sivy_3.png");
				shouldBeFlippedHorizontally = true;
				Enemy.ENEMY3_ATTACKING_RANGE = (image.getWidth() / 4) + 4;
			} else if (frameID == 2) {
				image = loadImage("indian_sivy_1.png");
				shouldBeFlippedHorizontally = true;
			}
		} else if (animation.equals(Resources.graphicsDisplayDir
				+ "kazatel.anu")) {

			if (frameID == 0) {
				image = loadImage("kazatel_1.png");
				shouldBeFlippedHorizontally = true;
				// kazatel and zaklinac share head offset slot 4 and ENEMY5_ATTACKING_RANGE, so
				// whichever was loaded last defines them.
				Enemy.withoutHeadOffset[4] = image.getHeight();
			} else if (frameID == 1) {
				image = loadImage("kazatel_2.png");
				shouldBeFlippedHorizontally = true;
			} else if (frameID == 2) {
				image = loadImage("kazatel_3.png");
				shouldBeFlippedHorizontally = true;
			} else if (frameID == 3) {
				image = loadImage("kazatel_4.png");
				shouldBeFlippedHorizontally = true;
			} else if (frameID == 4) {
				image = loadImage("kazatel_5.png");
				shouldBeFlippedHorizontally = true;
			} else if (frameID == 5) {
				image = loadImage("kazatel_6.png");
				shouldBeFlippedHorizontally = true;
			} else if (frameID == 6) {
				image = loadImage("kazatel_7.png");
				shouldBeFlippedHorizontally = true;
				Enemy.ENEMY5_ATTACKING_RANGE = image.getWidth();
			}

		} else if (animation.equals(Resources.graphicsDisplayDir
				+ "zaklinac.anu")) {
			if (frameID == 0) {
				image = loadImage("zaklinac_3.png");
				shouldBeFlippedHorizontally = true;
			} else if (frameID == 1) {
				image = loadImage("zaklinac_4.png");
				shouldBeFlippedHorizontally = true;
			} else if (frameID == 2) {
				image = loadImage("zaklinac_5.png");
				shouldBeFlippedHorizontally = true;
			} else if (frameID == 3) {
				image = loadImage("zaklinac_6.png");
				shouldBeFlippedHorizontally = true;
			} else if (frameID == 4) {
				image = loadImage("zaklinac_7.png");
				shouldBeFlippedHorizontally = true;
				Enemy.ENEMY5_ATTACKING_RANGE = image.getWidth();
			} else if (frameID == 5) {
				image = loadImage("zaklinac_1.png");
				shouldBeFlippedHorizontally = true;
				Enemy.withoutHeadOffset[4] = image.getHeight();
			} else if (frameID == 6) {
				image = loadImage("zaklinac_2.png");
				shouldBeFlippedHorizontally = true;

			} else if (frameID == 7) {
				image = loadImage("zaklinac_8.png");
				shouldBeFlippedHorizontally = true;
			} else if (frameID == 8) {
				image = loadImage("zaklinac_9.png");
				shouldBeFlippedHorizontally = true;
			}

		}

		else if (animation.equals(Resources.graphicsDisplayDir + "mozog.anu")) {

			String strImageBase = "mozog_";

			// Underground levels use the mozog_sivy_ file set; frame numbers map directly, frame n
			// loading file n + 1.
			if (ScreenGame.isUnderground()) {
				strImageBase = "mozog_sivy_";
			}

			if (frameID == 0) {
				image = loadImage(strImageBase + "1.png");
				shouldBeFlippedHorizontally = true;
				Enemy.withoutHeadOffset[0] = (image.getHeight() >> 1);

			} else if (frameID == 1) {
				image = loadImage(strImageBase + "2.png");
				shouldBeFlippedHorizontally = true;

			} else if (frameID == 2) {
				image = loadImage(strImageBase + "3.png");
				shouldBeFlippedHorizontally = true;

			} else if (frameID == 3) {
				image = loadImage(strImageBase + "4.png");
				shouldBeFlippedHorizontally = true;

			} else if (frameID == 4) {
				image = loadImage(strImageBase + "5.png");
				shouldBeFlippedHorizontally = true;

			} else if (frameID == 5) {
				image = loadImage(strImageBase + "6.png");
				shouldBeFlippedHorizontally = true;
				// The range is a third of the width, rounded down; e.g. width 100 gives 33.
				Enemy.ENEMY1_ATTACKING_RANGE = image.getWidth() / 3;

			} else if (frameID == 6) {
				image = loadImage(strImageBase + "7.png");
				shouldBeFlippedHorizontally = true;

			}

		} else if (animation.equals(Resources.graphicsDisplayDir + "zena.anu")) {
			if (frameID == 0) {
				image = loadImage("zena_1.png");
				shouldBeFlippedHorizontally = true;
			} else if (frameID == 1) {
				image = loadImage("zena_2.png");
				shouldBeFlippedHorizontally = true;
				// zena and zena_siva share head offset slot 1 and ENEMY2_ATTACKING_RANGE, so the
				// one loaded last sets them.
				Enemy.withoutHeadOffset[1] = image.getHeight();
			} else if (frameID == 2) {
				image = loadImage("zena_3.png");
				shouldBeFlippedHorizontally = true;

			} else if (frameID == 3) {
				image = loadImage("zena_4.png");
				shouldBeFlippedHorizontally = true;

			} else if (frameID == 4) {
				image = loadImage("zena_5.png");
				shouldBeFlippedHorizontally = true;

			} else if (frameID == 5) {
				image = loadImage("zena_6.png");
				shouldBeFlippedHorizontally = true;

			} else if (frameID == 6) {
				image = loadImage("zena_7.png");
				shouldBeFlippedHorizontally = true;
				Enemy.ENEMY2_ATTACKING_RANGE = image.getWidth();
			} else if (frameID == 7) {
				image = loadImage("zena_8.png");
				shouldBeFlippedHorizontally = true;

			}
		} else if (animation.equals(Resources.graphicsDisplayDir
				+ "zena_siva.anu")) {
			if (frameID == 0) {
				image = loadImage("zena_siva_3.png");
				shouldBeFlippedHorizontally = true;

			} else if (frameID == 1) {
				image = loadImage("zena_siva_4.png");
				shouldBeFlippedHorizontally = true;

			} else if (frameID == 2) {
				image = loadImage("zena_siva_5.png");
				shouldBeFlippedHorizontally = true;

			} else if (frameID == 3) {
				image = loadImage("zena_siva_6.png");
				shouldBeFlippedHorizontally = true;

			} else if (frameID == 4) {
				image = loadImage("zena_siva_7.png");
				shouldBeFlippedHorizontally = true;
				Enemy.ENEMY2_ATTACKING_RANGE = image.getWidth();
			} else if (frameID == 5) {
				image = loadImage("zena_siva_8.png");
				shouldBeFlippedHorizontally = true;

			} else if (frameID == 6) {
				image = loadImage("zena_siva_1.png");
				shouldBeFlippedHorizontally = true;

			} else if (frameID == 7) {
				image = loadImage("zena_siva_2.png");
				shouldBeFlippedHorizontally = true;
				Enemy.withoutHeadOffset[1] = image.getHeight();
			}
		} else if (animation.equals(Resources.graphicsDisplayDir
				+ "particle_krv.anu")) {
			if (frameID == 0) {

				image = krv;

				shouldBeFlippedHorizontally = true;
			}

		} else if (animation.equals(Resources.graphicsDisplayDir
				+ "vybuch.anu")) {
			if (frameID == 0) {

				
					// vybuch frames are cached and never mirrored, so the returned array's second
					// slot stays null.
					image = loadImageIfNeeded("vybuch1.png");
					shouldBeFlippedHorizontally = false;
					vybuchH = image.getHeight();
			
			
			} else if (frameID == 1) {

				image = loadImageIfNeeded("vybuch2.png");

				shouldBeFlippedHorizontally = false;

			}

		} else if (animation.equals(Resources.graphicsDisplayDir
				+ "hviezdicky.anu")) {
			if (frameID == 0) {
				image = loadImage("hviezdicky.png");
			}

		} else if (animation.equals(Resources.graphicsDisplayDir + "boss.anu")) {
			// Every boss part is flagged for mirroring and loaded through the cache. Frames 0, 12
			// and 15 use the same files in every setting, frames 1 and 2 pick underground, night
			// or day files, and the frames 3 to 11, 13 and 14 pick the underground set 3 or,
			// outdoors, a set chosen by level.
			shouldBeFlippedHorizontally = true;

			if (ScreenGame.isUnderground()) {
				if (frameID == 0) {
					image = loadImageIfNeeded("creva.png");
				} else if (frameID == 1) {
					image = loadImageIfNeeded("diera1_jaskyna.png");
				} else if (frameID == 2) {
					image = loadImageIfNeeded("diera2_jaskyna.png");
				}

				// Frames 12 and 15 are separate checks, outside the else-if chains; frame indices
				// outside 0 to 15 leave image null.
				if (frameID == 12) {
					image = loadImageIfNeeded("krv_boss.png");
				}
				if (frameID == 15) {
					image = loadImageIfNeeded("krv2_boss.png");
				}
				if (frameID == 3) {
					image = loadImageIfNeeded("hlava3_1.png");
				} else if (frameID == 4) {
					image = loadImageIfNeeded("hlava3_2.png");
				} else if (frameID == 5) {
					image = loadImageIfNeeded("ruka_lava3_1.png");
				} else if (frameID == 6) {
					image = loadImageIfNeeded("ruka_lava3_2.png");
				} else if (frameID == 7) {
					image = loadImageIfNeeded("ruka_lava3_3.png");
				} else if (frameID == 8) {
					image = loadImageIfNeeded("ruka_prava3_1.png");
				} else if (frameID == 9) {
					image = loadImageIfNeeded("ruka_prava3_2.png");
				} else if (frameID == 10) {
					image = loadImageIfNeeded("ruka_prava3_3.png");
				} else if (frameID == 11) {
					image = loadImageIfNeeded("trup3.png");
				} else if (frameID == 13) {
					image = loadImageIfNeeded("hlava3_3.png");
				} else if (frameID == 14) {
					image = loadImageIfNeeded("hlava3_4.png");
				}
			} else {

				if (frameID == 0) {
					image = loadImageIfNeeded("creva.png");
				} else if (frameID == 1) {
					if (Levels.isNight()) {
						image = loadImageIfNeeded("diera1_noc.png");
					} else {
						image = loadImageIfNeeded("diera1.png");
					}
				} else if (frameID == 2) {
					if (Levels.isNight()) {
						image = loadImageIfNeeded("diera2_noc.png");
					} else {
						image = loadImageIfNeeded("diera2.png");
					}
				}
				if (frameID == 12) {
					image = loadImageIfNeeded("krv_boss.png");
				}
				if (frameID == 15) {
					image = loadImageIfNeeded("krv2_boss.png");
				}
				// Outdoors the boss parts switch at level 20: e.g. at level 19 frame 11 loads
				// trup.png, at level 20 it loads trup2.png.
				if (Levels.currentLevel < 20) {

					if (frameID == 3) {
						image = loadImageIfNeeded("hlava1.png");
					} else if (frameID == 4) {
						image = loadImageIfNeeded("hlava2.png");
					} else if (frameID == 5) {
						image = loadImageIfNeeded("ruka_lava_1.png");
					} else if (frameID == 6) {
						image = loadImageIfNeeded("ruka_lava_2.png");
					} else if (frameID == 7) {
						image = loadImageIfNeeded("ruka_lava_3.png");
					} else if (frameID == 8) {
						image = loadImageIfNeeded("ruka_prava_1.png");
					} else if (frameID == 9) {
						image = loadImageIfNeeded("ruka_prava_2.png");
					} else if (frameID == 10) {
						image = loadImageIfNeeded("ruka_prava_3.png");
					} else if (frameID == 11) {
						image = loadImageIfNeeded("trup.png");
					} else if (frameID == 13) {
						image = loadImageIfNeeded("hlava3.png");
					} else if (frameID == 14) {
						image = loadImageIfNeeded("hlava4.png");
					}

				} else {
					if (frameID == 3) {
						image = loadImageIfNeeded("hlava2_1.png");
					} else if (frameID == 4) {
						image = loadImageIfNeeded("hlava2_2.png");
					} else if (frameID == 5) {
						image = loadImageIfNeeded("ruka_lava2_1.png");
					} else if (frameID == 6) {
						image = loadImageIfNeeded("ruka_lava2_2.png");
					} else if (frameID == 7) {
						image = loadImageIfNeeded("ruka_lava2_3.png");
					} else if (frameID == 8) {
						image = loadImageIfNeeded("ruka_prava2_1.png");
					} else if (frameID == 9) {
						image = loadImageIfNeeded("ruka_prava2_2.png");
					} else if (frameID == 10) {
						image = loadImageIfNeeded("ruka_prava2_3.png");
					} else if (frameID == 11) {
						image = loadImageIfNeeded("trup2.png");
					} else if (frameID == 13) {
						image = loadImageIfNeeded("hlava2_3.png");
					} else if (frameID == 14) {
						image = loadImageIfNeeded("hlava2_4.png");
					}
				}
			}

		} else if (animation.equals(Resources.graphicsDisplayDir
				+ "boss_prach.anu")) {
			shouldBeFlippedHorizontally = true;
			// Every frame index of boss_prach returns the same cached image.
			image = loadImageIfNeeded("prach.png");

		} else if (animation.equals(Resources.graphicsDisplayDir
				+ "hero_map.anu")) {
			// hero_map frames are never flagged for mirroring, so their arrays carry no flipped
			// copy.
			if (frameID == 0) {
				image = loadImage("hero_1_map.png");
			} else if (frameID == 1) {
				image = loadImage("hero_2_map.png");
			} else if (frameID == 2) {
				image = loadImage("hero_3_map.png");
			} else if (frameID == 3) {
				image = loadImage("hero_4_map.png");
			} else if (frameID == 4) {
				image = loadImage("hero_5_map.png");
			}
		}

		// hviezdicky gets a two-slot array holding only the image, with the second slot null,
		// whatever the flip flag says.
		if (animation.equals(Resources.graphicsDisplayDir + "hviezdicky.anu")) {
			if (frameID == 0) {
				image = loadImage("hviezdicky.png");
			}
			imageData = new Image[2];
			imageData[0] = image;

		} else if (animation.equals(Resources.graphicsDisplayDir + "hero.anu")
				&& (frameID != 4) && (frameID != 5)
				&& ScreenGame.getInstance().loadingGraphicsFor == 0) {
			// Hero frames 0 to 3 of set 0 are stored in weaponsUpgradeImages[frameID][0], and that
			// stored array itself is returned, so the sprite and ScreenGame share it. Frames 4 and
			// 5, and the other sets, take the generic path below.
			ScreenGame.getInstance().weaponsUpgradeImages[frameID][0][0] = image;
		
			// The mirrored copy is made only on devices reporting good memory; otherwise slot 1 is
			// not written here.
			if (InlogicMidletActivity.isDeviceWithGoodMemory()) {
				ScreenGame.getInstance().weaponsUpgradeImages[frameID][0][1] = Tools
						.createRGBRotatedImage(image, 1);
			}

			imageData = ScreenGame.getInstance().weaponsUpgradeImages[frameID][0];
		}else if (animation.equals(Resources.graphicsDisplayDir	+ "voz.anu")) {

			// voz loads no image of its own: frames 0 and 1 reuse the arrays stored for hero
			// frames 0 and 1, and any other frame reuses element 4 of characterData.imageVector,
			// so those must be filled before voz is loaded.
			if (frameID == 0) {
				imageData = ScreenGame.getInstance().weaponsUpgradeImages[0][0];
			} else if (frameID == 1) {
				imageData = ScreenGame.getInstance().weaponsUpgradeImages[1][0];
			}else{
				imageData = (Image[]) ScreenGame.getInstance().characterData.imageVector.elementAt(4);
			}
	
			
		} else {
			// Generic case: a fresh two-slot array with the image first and, when flagged and
			// memory allows, a copy from Tools.createRGBRotatedImage with argument 1; otherwise
			// the second slot stays null. An unknown animation or frame yields an array whose
			// first slot is null.
			imageData = new Image[2];
			imageData[0] = image;
			if (shouldBeFlippedHorizontally) {
				if (InlogicMidletActivity.isDeviceWithGoodMemory()) {
					imageData[1] = Tools.createRGBRotatedImage(image, 1);

				}
			}
			
		}
		return imageData;

	}

	/**
	 * Clipped image loading is not used.
	 * 
	 * @return always null
	 */
	@Override
	public Image[] loadImageClip(String tinAnimation, int numTiles, int x,
			int y, int w, int h, int rotation) {
		return null;
	}

	/**
	 * Loads an image from the graphics directory.
	 * 
	 * @param filename
	 * @return the loaded image, or null if it could not be loaded
	 */
	public Image loadImage(String filename) {
		Image image;
		try {

			// Every call creates a new image and nothing is cached, so repeated loads of one file
			// give separate images that resetImages does not release.
			image = Image.createImage(Resources.graphicsDisplayDir + filename);

		} catch (Exception e) {
			// A load failure is reported on standard output and turned into a null result rather
			// than an exception, so callers must handle null.
			System.out.println("Error loading Image " + filename);
			image = null;
		}

		return image;
	}

	/**
	 * Loads an image only once and keeps it in the cache, keyed by its path,
	 * so later calls return the cached image.
	 * 
	 * @param filename
	 * @return the cached image, or null if it could not be loaded
	 */
	public Image loadImageIfNeeded(String filename) {
		Image image;

		try {
			// The image is created and stored only when its path is absent; if creation throws,
			// nothing is stored and the next call tries again.
			if (!images.containsKey((Resources.graphicsDisplayDir + filename))) {
				Image img = Image.createImage(Resources.graphicsDisplayDir
						+ filename);
				images.put(Resources.graphicsDisplayDir + filename, img);
			}

			// Reading back from the map makes the first and all later calls return the same Image
			// instance.
			image = images.get(Resources.graphicsDisplayDir + filename);

		} catch (Exception e) {
			System.out.println("Error loading Image if needed: " + filename);
			image = null;
		}

		return image;
	}

	/**
	 * Looks up the cache only, without loading: returns null for files never loaded through
	 * loadImageIfNeeded or cleared by resetImages.
	 */
	public Image getLoadedImage(String filename) {
		return images.get(Resources.graphicsDisplayDir + filename);
	}

}
