/*
 * Shows one timed on-screen message at a time, chosen by number and drawn at a scaled position.
 * trigger and triggerWithVariant record a request, and start it at once only if the current effect
 * has run for more than 30 frames. Otherwise draw switches to the pending request once that point
 * is passed. timer counts draw calls while an effect plays, and isReady and isDone compare it with
 * 30 and 90 so callers can pace the game.
 */
package com.solbelor.bocce2.ai;

import com.solbelor.bocce2.Bocce2Game;
import com.solbelor.bocce2.graphics.SpriteRegistry;
import com.solbelor.glengine.render.SpriteRenderer;

public final class EffectPlayer {

	private static int pos1X, pos1Y;
	private static int pos8X, pos8Y;
	private static int pos3X, pos3Y;
	private static int pos6X, pos6Y;
	private static int pos2X, pos2Y;
	private static int pos9X, pos9Y, pos9BX, pos9BY;
	private static int pos11X, pos11Y;
	private static int timer;
	private static int currentEffect;
	private static int requestedEffect;
	private static boolean playing;
	private static int variant;

	public static void init() {
		// Effect 1
		pos1X = (int) (52.0F * SpriteRegistry.screenWidth);
		pos1Y = (int) (SpriteRegistry.screenHeight * 630.0F);
		// Effect 8
		pos8X = (int) (37.0F * SpriteRegistry.screenWidth);
		pos8Y = (int) (SpriteRegistry.screenHeight * 630.0F);
		// Effect 3
		pos3X = (int) (60.0F * SpriteRegistry.screenWidth);
		pos3Y = (int) (SpriteRegistry.screenHeight * 630.0F);
		// Effects 6 and 7
		pos6X = (int) (75.0F * SpriteRegistry.screenWidth);
		pos6Y = (int) (SpriteRegistry.screenHeight * 650.0F);
		// Effects 2 and 4
		pos2X = (int) (80.0F * SpriteRegistry.screenWidth);
		pos2Y = (int) (SpriteRegistry.screenHeight * 650.0F);
		// Effects 9 and 10
		pos9X = (int) (55.0F * SpriteRegistry.screenWidth);
		pos9Y = (int) (SpriteRegistry.screenHeight * 650.0F);
		pos9BX = (int) (375.0F * SpriteRegistry.screenWidth);
		pos9BY = (int) (SpriteRegistry.screenHeight * 650.0F);
		// Effects 11 and 12
		pos11X = (int) (90.0F * SpriteRegistry.screenWidth);
		pos11Y = (int) (550.0F * SpriteRegistry.screenHeight);
		// Starting above 90 makes isReady and isDone true before any effect has played, so the
		// first trigger starts at once.
		timer = 100;
		variant = 0;
		currentEffect = -1;
		requestedEffect = -1;
	}

	public static void trigger(int effect) {
		requestedEffect = effect;
		// Example: a trigger 20 frames into an effect only stores the request. At the 31st draw
		// the pending number replaces the current one, and timer keeps counting rather than
		// restarting.
		if (isReady()) {
			currentEffect = requestedEffect;
			playing = true;
			timer = 0;
		}
	}

	public static void triggerWithVariant(int effect, int variantIndex) {
		requestedEffect = effect;
		if (isReady()) {
			currentEffect = requestedEffect;
			playing = true;
			timer = 0;
		}
		// Set even when the effect is only queued, so a running effect 9 or 10 shows the new digit
		// from the next frame.
		variant = variantIndex;
	}

	public static boolean isReady() {
		if (timer > 30) {
			return true;
		}
		return false;
	}

	public static boolean isDone() {
		if (timer > 90) {
			return true;
		}
		return false;
	}

	public static void draw(SpriteRenderer renderer) {
		if (!playing) return;

		// Incremented before the checks, so the frame that starts an effect draws it with timer
		// already at 1.
		timer++;
		if (isReady()) {
			currentEffect = requestedEffect;
		}

		// Numbers without a case, such as 5 or the initial -1, draw nothing.
		switch (currentEffect) {
			case 1:
				renderer.drawAt(SpriteRegistry.wideLabel, pos1X, pos1Y);
				break;
			case 2:
				renderer.drawAt(SpriteRegistry.labelOne, pos2X, pos2Y);
				break;
			case 3:
				renderer.drawAt(SpriteRegistry.labelTwo, pos3X, pos3Y);
				break;
			case 4:
				renderer.drawAt(SpriteRegistry.labelThree, pos2X, pos2Y);
				break;
			// Effects 6, 7, 11 and 12 choose between two sprites by single-player mode, checked
			// again on every frame.
			case 6:
				if (Bocce2Game.singlePlayerMode)
					renderer.drawAt(SpriteRegistry.barSprite, pos6X, pos6Y);
				else
					renderer.drawAt(SpriteRegistry.labelFour, pos6X, pos6Y);
				break;
			case 7:
				if (Bocce2Game.singlePlayerMode)
					renderer.drawAt(SpriteRegistry.captionBar, pos6X, pos6Y);
				else
					renderer.drawAt(SpriteRegistry.labelFive, pos6X, pos6Y);
				break;
			case 8:
				renderer.drawAt(SpriteRegistry.bannerLabel, pos8X, pos8Y);
				break;
			case 9:
				renderer.drawAt(SpriteRegistry.labelSix, pos9X, pos9Y);
				// variant is used as a one-based index, so it must be at least 1 and at most the
				// length of digitSprites.
				renderer.drawAt(SpriteRegistry.digitSprites[variant - 1], pos9BX, pos9BY);
				break;
			case 10:
				renderer.drawAt(SpriteRegistry.labelSeven, pos9X, pos9Y);
				renderer.drawAt(SpriteRegistry.digitSprites[variant - 1], pos9BX, pos9BY);
				break;
			case 11:
				if (Bocce2Game.singlePlayerMode)
					renderer.drawAt(SpriteRegistry.wideButton, pos11X, pos11Y);
				else
					renderer.drawAt(SpriteRegistry.tallButton, pos11X, pos11Y);
				break;
			case 12:
				if (Bocce2Game.singlePlayerMode)
					renderer.drawAt(SpriteRegistry.captionPanel, pos11X, pos11Y);
				else
					renderer.drawAt(SpriteRegistry.dialogPanel, pos11X, pos11Y);
				break;
		}
	}
}
