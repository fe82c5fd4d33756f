package sk.minotra.zombiesnguns.animations;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * Reads a sprite file, a plain text under "/assets" + spriteName:
 * <pre>
 * # comment (from '#' to the end of a line)
 * images 6
 * anim 3: 4 -30 -50; 3 -30 -108 / 3: 4 -30 -50; 3 -30 -110
 * </pre>
 * "images N" gives the image count. Each "anim" line is the next animation (ids 0, 1, ... in
 * file order); its frames are separated by '/', each "delay: part; part; ...". A part is
 * "image dx dy" (the whole image), "image dx dy sx sy w h" (a sub-rectangle of the image) or
 * "rect x y w h" (a collision rectangle, not drawn). dx, dy place the top-left corner relative to
 * the anchor, with the sprite facing right.
 */
public class MSpriteLoader {

	public static MSpriteData loadMSprite(String spriteName, boolean splitImageClips, MSpriteImageLoader loader) throws Exception {
		InputStream in = MSpriteLoader.class.getResourceAsStream("/assets" + spriteName);
		if (in == null) {
			throw new FileNotFoundException(spriteName);
		}
		int images = 0;
		ArrayList<int[]> delays = new ArrayList<int[]>();
		ArrayList<int[][][]> parts = new ArrayList<int[][][]>();
		BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
		try {
			String line;
			while ((line = reader.readLine()) != null) {
				int comment = line.indexOf('#');
				if (comment >= 0) {
					line = line.substring(0, comment);
				}
				line = line.trim();
				if (line.startsWith("images")) {
					images = Integer.parseInt(line.substring(6).trim());
				} else if (line.startsWith("anim")) {
					String[] frames = line.substring(4).split("/");
					int[] frameDelays = new int[frames.length];
					int[][][] frameParts = new int[frames.length][][];
					for (int f = 0; f < frames.length; f++) {
						int colon = frames[f].indexOf(':');
						frameDelays[f] = Integer.parseInt(frames[f].substring(0, colon).trim());
						String body = frames[f].substring(colon + 1).trim();
						String[] items = body.length() == 0 ? new String[0] : body.split(";");
						frameParts[f] = new int[items.length][];
						for (int p = 0; p < items.length; p++) {
							frameParts[f][p] = parsePart(items[p].trim().split("\\s+"));
						}
					}
					delays.add(frameDelays);
					parts.add(frameParts);
				}
			}
		} finally {
			reader.close();
		}
		MSpriteData data = new MSpriteData();
		data.delays = delays.toArray(new int[delays.size()][]);
		data.parts = parts.toArray(new int[parts.size()][][][]);
		// once per image id, in order: the loader keeps side effects per call
		for (int i = 0; i < images; i++) {
			data.imageVector.addElement(loader.loadImage(spriteName, i, 0));
		}
		return data;
	}

	private static int[] parsePart(String[] t) {
		if (t[0].equals("rect")) {
			return new int[] { -1, Integer.parseInt(t[1]), Integer.parseInt(t[2]), 0, 0, Integer.parseInt(t[3]), Integer.parseInt(t[4]) };
		}
		int[] part = { Integer.parseInt(t[0]), Integer.parseInt(t[1]), Integer.parseInt(t[2]), 0, 0, -1, -1 };
		if (t.length == 7) {
			for (int i = 3; i < 7; i++) {
				part[i] = Integer.parseInt(t[i]);
			}
		}
		return part;
	}
}
