/*
 * Holds the two scores and draws each one as the sprite picked from scoreSprites by its value, one
 * above the other at scaled positions.
 */
package com.solbelor.bocce2.ai;

import com.solbelor.bocce2.graphics.SpriteRegistry;
import com.solbelor.glengine.render.SpriteRenderer;

public final class AvatarPanel {

	private static int scoreA, scoreB;
	/**
	 * Static initialisers run when the class is first used, so the screen scale must already be
	 * set by then. Later scale changes don't move the labels.
	 */
	private static int labelAX = (int) (18.0F * SpriteRegistry.screenWidth), labelAY = (int) (22.0F * SpriteRegistry.screenHeight);
	private static int labelBX = labelAX, labelBY = (int) (65.0F * SpriteRegistry.screenHeight);

	public static void init() {
		reset();
	}

	public static void reset() {
		scoreA = 0;
		scoreB = 0;
	}

	public static void setScoreA(int score) {
		scoreA = score;
	}

	public static void setScoreB(int score) {
		scoreB = score;
	}

	/**
	 * The scores index scoreSprites directly. Callers must keep them within its length.
	 */
	public static void draw(SpriteRenderer renderer) {
		renderer.drawAt(SpriteRegistry.scoreSprites[scoreA], labelAX, labelAY);
		renderer.drawAt(SpriteRegistry.scoreSprites[scoreB], labelBX, labelBY);
	}
}
