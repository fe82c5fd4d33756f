// Build-time asset maker: run from the project basedir as `java tools/MakeAssets.java`.
// Reads the plain lists tools/images.txt, tools/fonts.txt, tools/sounds.txt, tools/levels.txt and the texts
// src/main/lang/<code>.txt, and writes (nothing of it is committed):
//   target/assets/480x800/**.png   one plain shape per image, font strips (DejaVu Sans Bold glyphs)
//   target/assets/*.b              level layer files, target/assets/lang/<code>/m.csr texts
//   target/res/raw/<name>.wav      short silent sounds
// The formats are those the game reads.

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Path2D;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;
import java.awt.image.BufferedImage;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;

public class MakeAssets {

	static final File ASSETS = new File("target/assets"), GFX = new File(ASSETS, "480x800");
	static final FontRenderContext FRC = new FontRenderContext(null, true, true);
	static Font font;
	static final Map<String, String> palette = new HashMap<>();
	static final Map<String, int[]> sizes = new HashMap<>();

	/** A name that a pattern stands for: the index of its first brace item and the values of its braces. */
	record Name(String name, int first, List<String> vals) {}

	record Job(String name, String colour, String shape, String word) {}

	public static void main(String[] args) throws Exception {
		System.setProperty("java.awt.headless", "true");
		long t = System.currentTimeMillis();
		font = Font.createFont(Font.TRUETYPE_FONT, new File("/usr/share/fonts/truetype/dejavu/DejaVuSans-Bold.ttf"));
		int n = images() + fonts() + sounds() + levels() + texts();
		System.out.println("MakeAssets: " + n + " files in " + (System.currentTimeMillis() - t) + " ms");
	}

	/** Lines of a list file without comments and blank lines. */
	static List<String> lines(String path) throws IOException {
		List<String> out = new ArrayList<>();
		for (String l : Files.readAllLines(new File(path).toPath(), StandardCharsets.UTF_8)) {
			if (!l.isBlank() && !l.startsWith("#")) {
				out.add(l.trim());
			}
		}
		return out;
	}

	/** Items of a brace body: "a,b,1-3" gives a, b, 1, 2, 3 (a range keeps the digit count of its start). */
	static List<String> items(String body) {
		List<String> out = new ArrayList<>();
		for (String it : body.split(",", -1)) {
			Matcher m = Pattern.compile("(\\d+)-(\\d+)").matcher(it);
			if (m.matches()) {
				for (int i = Integer.parseInt(m.group(1)); i <= Integer.parseInt(m.group(2)); i++) {
					out.add(String.format("%0" + m.group(1).length() + "d", i));
				}
			} else {
				out.add(it);
			}
		}
		return out;
	}

	/** Every name a pattern stands for. */
	static void expand(String pat, List<String> vals, int first, List<Name> out) {
		int a = pat.indexOf('{');
		if (a < 0) {
			out.add(new Name(pat, first, vals));
			return;
		}
		int b = pat.indexOf('}', a);
		List<String> its = items(pat.substring(a + 1, b));
		for (int i = 0; i < its.size(); i++) {
			List<String> v = new ArrayList<>(vals);
			v.add(its.get(i));
			expand(pat.substring(0, a) + its.get(i) + pat.substring(b + 1), v, vals.isEmpty() ? i : first, out);
		}
	}

	/** A field with its brace lists replaced by their item at index i and $1.. by the name's brace values. */
	static String pick(String f, int i, List<String> vals) {
		Matcher m = Pattern.compile("\\{([^}]*)\\}").matcher(f);
		StringBuilder sb = new StringBuilder();
		while (m.find()) {
			m.appendReplacement(sb, Matcher.quoteReplacement(items(m.group(1)).get(i)));
		}
		m.appendTail(sb);
		Matcher d = Pattern.compile("\\$(\\d)").matcher(sb.toString());
		sb = new StringBuilder();
		while (d.find()) {
			d.appendReplacement(sb, Matcher.quoteReplacement(vals.get(Integer.parseInt(d.group(1)) - 1)));
		}
		d.appendTail(sb);
		return sb.toString();
	}

	static Color colour(String c) {
		String hex = palette.getOrDefault(c, c);
		long v = Long.parseLong(hex, 16);
		return new Color((int) (hex.length() == 6 ? 0xff000000L | v : v), true);
	}

	/** Towards white for dark colours, towards black for light ones. */
	static Color edge(Color c) {
		int t = lum(c) < 0.5 ? 255 : 0;
		return new Color((c.getRed() * 3 + t * 2) / 5, (c.getGreen() * 3 + t * 2) / 5, (c.getBlue() * 3 + t * 2) / 5, c.getAlpha());
	}

	static double lum(Color c) {
		return (0.3 * c.getRed() + 0.59 * c.getGreen() + 0.11 * c.getBlue()) / 255;
	}

	static Path2D poly(double x, double y, double w, double h, double... uv) {
		Path2D p = new Path2D.Double();
		for (int i = 0; i < uv.length; i += 2) {
			if (i == 0) {
				p.moveTo(x + uv[i] * w, y + uv[i + 1] * h);
			} else {
				p.lineTo(x + uv[i] * w, y + uv[i + 1] * h);
			}
		}
		p.closePath();
		return p;
	}

	static void shape(Graphics2D g, String s, Color c, double x, double y, double w, double h) {
		double m = Math.min(w, h);
		Shape main = null;
		switch (s) {
		case "rect": main = new Rectangle2D.Double(x, y, w, h); break;
		case "box": main = new RoundRectangle2D.Double(x + 1, y + 1, w - 2, h - 2, m / 3, m / 3); break;
		case "skin": main = new RoundRectangle2D.Double(x, y, w, h, 24, 24); break;
		case "circle": main = new Ellipse2D.Double(x + 1, y + 1, w - 2, h - 2); break;
		case "mound": main = new Area(new Ellipse2D.Double(x + 1, y + 1, w - 2, 2 * h - 2));
			((Area) main).intersect(new Area(new Rectangle2D.Double(x, y, w, h))); break;
		case "tent": main = poly(x, y, w, h, 0.5, 0.02, 0.98, 1, 0.02, 1); break;
		case "star": main = new Path2D.Double();
			for (int i = 0; i < 10; i++) {
				double r = (i % 2 == 0 ? 0.5 : 0.2), a = Math.PI * i / 5 - Math.PI / 2;
				double px = x + w / 2 + r * w * Math.cos(a), py = y + h * 0.55 + r * h * Math.sin(a);
				if (i == 0) ((Path2D) main).moveTo(px, py); else ((Path2D) main).lineTo(px, py);
			}
			((Path2D) main).closePath(); break;
		case "arrowR": main = poly(x, y, w, h, 0, 0.3, 0.5, 0.3, 0.5, 0, 1, 0.5, 0.5, 1, 0.5, 0.7, 0, 0.7); break;
		case "arrowU": main = poly(x, y, w, h, 0.3, 1, 0.3, 0.5, 0, 0.5, 0.5, 0, 1, 0.5, 0.7, 0.5, 0.7, 1); break;
		case "grave": main = new Area(new Ellipse2D.Double(x + w * 0.2, y + h * 0.2, w * 0.6, w * 0.6));
			((Area) main).add(new Area(new Rectangle2D.Double(x + w * 0.2, y + h * 0.2 + w * 0.3, w * 0.6, h * 0.8 - w * 0.3))); break;
		case "fig": double d = Math.min(w * 0.6, h * 0.3);
			main = new Area(new Ellipse2D.Double(x + (w - d) / 2, y + 1, d, d));
			((Area) main).add(new Area(new RoundRectangle2D.Double(x + w * 0.15, y + d * 0.9, w * 0.7, h - d * 0.9 - 1, m / 4, m / 4))); break;
		case "hills": Path2D p = new Path2D.Double();
			p.moveTo(x, y + h);
			for (int i = 0; i <= 32; i++) {
				p.lineTo(x + w * i / 32, y + h * (0.6 - 0.35 * Math.sin(Math.PI * i / 32)));
			}
			p.lineTo(x + w, y + h);
			p.closePath();
			main = p; break;
		case "frame": g.setColor(c); g.setStroke(new BasicStroke(4));
			g.draw(new RoundRectangle2D.Double(x + 2, y + 2, w - 4, h - 4, m / 3, m / 3)); return;
		}
		g.setColor(c);
		g.fill(main);
		if (!s.equals("hills") && (!s.equals("rect") || w > 4 && h > 4)) {
			g.setColor(edge(c));
			g.setStroke(new BasicStroke(s.equals("skin") ? 3 : 2));
			g.draw(main);
		}
	}

	/** A word fitted into the middle of the rectangle, light on dark colours and dark on light ones. */
	static void word(Graphics2D g, String w, Color bg, double x, double y, double cw, double ch) {
		GlyphVector v = font.deriveFont(100f).createGlyphVector(FRC, w);
		Rectangle2D b = v.getVisualBounds();
		// 72 is the height of a capital at size 100: capitals fill 40 % of the height (at most 30 px) unless the
		// word is too wide.
		double s = Math.min(Math.min(ch * 0.4, 30) / 72, cw * 0.86 / b.getWidth());
		AffineTransform t = new AffineTransform();
		t.translate(x + cw / 2 - b.getCenterX() * s, y + ch / 2 - b.getCenterY() * s);
		t.scale(s, s);
		Shape o = t.createTransformedShape(v.getOutline());
		boolean dark = bg.getAlpha() < 0x80 || lum(bg) < 0.6;
		if (dark) {
			g.setColor(Color.BLACK);
			g.setStroke(new BasicStroke((float) Math.max(1.5, s * 100 / 12)));
			g.draw(o);
		}
		g.setColor(dark ? Color.WHITE : Color.BLACK);
		g.fill(o);
	}

	static BufferedImage canvas(int w, int h) {
		return new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
	}

	static Graphics2D gfx(BufferedImage im) {
		Graphics2D g = im.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_PURE);
		return g;
	}

	static void png(BufferedImage im, String name) throws IOException {
		File f = new File(GFX, name + ".png");
		f.getParentFile().mkdirs();
		ImageIO.write(im, "png", f);
	}

	static int images() throws IOException {
		List<Job> jobs = new ArrayList<>();
		for (String l : lines("tools/images.txt")) {
			if (l.startsWith("@")) {
				String[] p = l.substring(1).split("\\s+");
				palette.put(p[0], p[1]);
				continue;
			}
			String[] f = l.split("\\s+", 5);
			List<Name> names = new ArrayList<>();
			expand(f[0], new ArrayList<>(), 0, names);
			for (Name n : names) {
				String[] wh = pick(f[1], n.first(), n.vals()).split("x");
				sizes.put(n.name(), new int[] { Integer.parseInt(wh[0]), Integer.parseInt(wh[1]) });
				jobs.add(new Job(n.name(), pick(f[2], n.first(), n.vals()), pick(f[3], n.first(), n.vals()),
						f.length > 4 ? pick(f[4], n.first(), n.vals()) : ""));
			}
		}
		jobs.parallelStream().forEach(j -> {
			String name = j.name(), shape = j.shape();
			int[] wh = sizes.get(name);
			int cols = 1, rows = 1;
			if (shape.contains("/")) {
				String[] g = shape.substring(shape.indexOf('/') + 1).split("x");
				cols = Integer.parseInt(g[0]);
				rows = Integer.parseInt(g[1]);
				shape = shape.substring(0, shape.indexOf('/'));
			}
			String[] cs = j.colour().split("\\|"), ws = j.word().split("\\|");
			BufferedImage im = canvas(wh[0], wh[1]);
			Graphics2D g = gfx(im);
			int cw = wh[0] / cols, ch = wh[1] / rows;
			for (int k = 0; k < cols * rows; k++) {
				Color c = colour(cs[k % cs.length]);
				int x = k % cols * cw, y = k / cols * ch;
				shape(g, shape, c, x, y, cw, ch);
				if (k < ws.length && !ws[k].isEmpty()) {
					// On a figure the word stays inside its body (the middle 70 % of the width).
					double in = shape.equals("fig") ? cw * 0.15 : 0;
					word(g, ws[k], c, x + in, y, cw - 2 * in, ch);
				}
			}
			g.dispose();
			try {
				png(im, name);
			} catch (IOException e) {
				throw new RuntimeException(e);
			}
		});
		return jobs.size();
	}

	/** Font strips: glyph i drawn in its cell of the table width, all on one baseline, squeezed to fit the cell. */
	static int fonts() throws IOException {
		int n = 0;
		for (String l : lines("tools/fonts.txt")) {
			String[] f = l.split("\\s+", 5);
			int h = Integer.parseInt(f[1]);
			String[] ws = f[3].split(",");
			String chars = f[4];
			double asc = 0, desc = 0;
			for (char ch : chars.toCharArray()) {
				if (font.canDisplay(ch)) {
					Rectangle2D b = font.deriveFont(100f).createGlyphVector(FRC, "" + ch).getVisualBounds();
					asc = Math.max(asc, -b.getY());
					desc = Math.max(desc, b.getMaxY());
				}
			}
			double line = Math.max(1, h / 20.0);
			float size = (float) ((h - 2 * line) * 100 / (asc + desc));
			double base = line + asc * size / 100;
			int total = 0;
			for (String w : ws) {
				total += Integer.parseInt(w);
			}
			BufferedImage im = canvas(total, h);
			Graphics2D g = gfx(im);
			Color c = colour(f[2]);
			int x = 0;
			for (int i = 0; i < ws.length; i++) {
				int w = Integer.parseInt(ws[i]);
				char ch = chars.charAt(i);
				if (font.canDisplay(ch)) {
					GlyphVector v = font.deriveFont(size).createGlyphVector(FRC, "" + ch);
					Rectangle2D b = v.getVisualBounds();
					double sx = Math.min(1, Math.max(w * 0.6, w - 2 * line - 0.5) / Math.max(1, b.getWidth()));
					AffineTransform t = new AffineTransform();
					t.translate(x + w / 2.0 - b.getCenterX() * sx, base);
					t.scale(sx, 1);
					Shape o = t.createTransformedShape(v.getOutline());
					g.setColor(lum(c) < 0.5 ? new Color(0xd0d0d0) : Color.BLACK);
					g.setStroke(new BasicStroke((float) line * 2, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
					g.draw(o);
					g.setColor(c);
					g.fill(o);
				}
				x += w;
			}
			g.dispose();
			png(im, f[0]);
			n++;
		}
		return n;
	}

	/** 0.2 s of silence per name: 8 kHz mono 16-bit PCM. */
	static int sounds() throws IOException {
		File dir = new File("target/res/raw");
		dir.mkdirs();
		int n = 0, samples = 1600;
		for (String l : lines("tools/sounds.txt")) {
			for (String name : l.split("\\s+")) {
				try (DataOutputStream o = new DataOutputStream(new FileOutputStream(new File(dir, name + ".wav")))) {
					o.writeBytes("RIFF");
					o.writeInt(Integer.reverseBytes(36 + samples * 2));
					o.writeBytes("WAVEfmt ");
					o.writeInt(Integer.reverseBytes(16));
					o.writeShort(Short.reverseBytes((short) 1));
					o.writeShort(Short.reverseBytes((short) 1));
					o.writeInt(Integer.reverseBytes(8000));
					o.writeInt(Integer.reverseBytes(16000));
					o.writeShort(Short.reverseBytes((short) 2));
					o.writeShort(Short.reverseBytes((short) 16));
					o.writeBytes("data");
					o.writeInt(Integer.reverseBytes(samples * 2));
					o.write(new byte[samples * 2]);
				}
				n++;
			}
		}
		return n;
	}

	/**
	 * Level files as ScreenGame reads them: u16 layers, width, height; per layer u16 type, then either u16 reserved
	 * and width x height u16 cells (x outer, y inner; 0 = empty, k = tile k-1) or s16 count and {u16 id, s32 x, s32 y}.
	 */
	static int levels() throws IOException {
		int n = 0;
		for (String l : lines("tools/levels.txt")) {
			String[] f = l.split("\\s+");
			int cols = Integer.parseInt(f[1]), rows = Integer.parseInt(f[2]);
			boolean under = f[0].startsWith("u_");
			try (DataOutputStream o = new DataOutputStream(new FileOutputStream(new File(ASSETS, f[0])))) {
				o.writeChar(f.length - 3);
				o.writeChar(cols);
				o.writeChar(rows);
				for (int k = 3; k < f.length; k++) {
					o.writeChar(0);
					if (f[k].startsWith("t:")) {
						String[] t = f[k].substring(2).split("[-@]");
						int a = Integer.parseInt(t[0]), b = Integer.parseInt(t[1]), r = Integer.parseInt(t[2]);
						o.writeChar(0);
						for (int x = 0; x < cols; x++) {
							for (int y = 0; y < rows; y++) {
								o.writeChar(y == r ? a + x % (b - a + 1) : 0);
							}
						}
					} else {
						String[] d = f[k].substring(2).equals("-") ? new String[0] : f[k].substring(2).split(",");
						// Behind (first decor layer) stands back at y 372, in front at y 476; x spread over the level.
						int bottom = k == 4 ? 372 : 476;
						o.writeShort(d.length);
						for (int i = 0; i < d.length; i++) {
							String[] p = d[i].split("=");
							int id = Integer.parseInt(p[0]), h = sizes.get(p[1])[1], sx = 300 + i * 3600 / d.length + (k - 4) * 170;
							// ScreenGame moves ids 2, 19 and 8 by -25, -14 and +15 before scaling; this undoes it.
							int nudge = id == 2 ? 25 : id == 19 ? 14 : id == 8 ? -15 : 0;
							o.writeChar(id);
							// Above ground file units are scaled by 142/71 and 161/81 from a road top of -3 px;
							// underground they are pixels, 70 px below a road top of -164 px.
							o.writeInt(under ? sx : sx / 2);
							o.writeInt((under ? bottom - h + 94 : (int) Math.round((bottom - h + 3) * 81 / 161.0)) + nudge);
						}
					}
				}
			}
			n++;
		}
		return n;
	}

	/** m.csr as text/ResourceBundle reads it: int count, then writeUTF key and writeUTF value pairs. */
	static int texts() throws IOException {
		File[] src = new File("src/main/lang").listFiles((d, s) -> s.endsWith(".txt"));
		int n = 0;
		for (File f : src == null ? new File[0] : src) {
			List<String[]> kv = new ArrayList<>();
			for (String l : Files.readAllLines(f.toPath(), StandardCharsets.UTF_8)) {
				if (!l.isBlank() && !l.startsWith("#")) {
					int i = l.indexOf('=');
					kv.add(new String[] { l.substring(0, i), l.substring(i + 1).replace("\\n", "\n") });
				}
			}
			File out = new File(ASSETS, "lang/" + f.getName().replace(".txt", "") + "/m.csr");
			out.getParentFile().mkdirs();
			try (DataOutputStream o = new DataOutputStream(new FileOutputStream(out))) {
				o.writeInt(kv.size());
				for (String[] p : kv) {
					o.writeUTF(p[0]);
					o.writeUTF(p[1]);
				}
			}
			n++;
		}
		return n;
	}
}
