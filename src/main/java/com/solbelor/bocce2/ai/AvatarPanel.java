package com.solbelor.bocce2.ai;

import com.solbelor.bocce2.graphics.SpriteRegistry;
import com.solbelor.glengine.render.SpriteRenderer;

public final class AvatarPanel {

	private static int selectedA, selectedB;
	/**
	 * Computed at class load, so the SpriteRegistry scale factors must be set before first use.
	 * Later changes are not picked up.
	 */
	private static int labelAX = (int) (18.0F * SpriteRegistry.screenWidth), labelAY = (int) (22.0F * SpriteRegistry.screenHeight);
	private static int labelBX = labelAX, labelBY = (int) (65.0F * SpriteRegistry.screenHeight);

	public static void init() {
		reset();
	}

	public static void reset() {
		selectedA = 0;
		selectedB = 0;
	}

	public static void setSelectedA(int index) {
		selectedA = index;
	}

	public static void setSelectedB(int index) {
		selectedB = index;
	}

	/**
	 * The selections index arrowSprites directly. Callers must keep them within its length.
	 */
	public static void draw(SpriteRenderer renderer) {
		renderer.drawAt(SpriteRegistry.arrowSprites[selectedA], labelAX, labelAY);
		renderer.drawAt(SpriteRegistry.arrowSprites[selectedB], labelBX, labelBY);
	}
}
