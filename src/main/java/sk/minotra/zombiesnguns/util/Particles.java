package sk.minotra.zombiesnguns.util;

import javax.microedition.lcdui.Graphics;

/**
 * The particle pool of the result window. No code creates a particle, so the pool is always empty
 * and both calls have nothing to do.
 */
public class Particles {

	public static void resetParticles() {
	}

	public static void paintParticles(Graphics g, boolean b) {
	}
}
