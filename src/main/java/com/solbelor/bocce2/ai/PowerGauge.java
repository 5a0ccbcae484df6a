package com.solbelor.bocce2.ai;

import com.solbelor.bocce2.Bocce2Game;
import com.solbelor.bocce2.audio.SoundEffects;
import com.solbelor.bocce2.graphics.SpriteRegistry;
import com.solbelor.bocce2.ui.MenuButtons;
import com.solbelor.glengine.render.SpriteRenderer;

/**
 * Static slide-in panel. It drops down in phase 1, rises in phase 2, and sets finished once back
 * at its start.
 */
public final class PowerGauge {

	private static int originX;
	private static int iconX;
	private static int sliderValue;
	private static int phase;
	private static int sliderOffset;
	private static boolean finished;
	// Offset Measurements //
	private static int iconBaseX;
	private static int minSliderY;
	private static int maxSliderY;
	private static int sliderStep;
	private static int iconGapX;
	private static int iconGapY;
	private static int minOffset;
	private static int maxOffset;
	private static int offsetStep;
	private static int sprite1X;
	private static int sprite1Y;
	private static int sprite2X;
	private static int sprite2Y;
	private static int labelGapX;
	private static int labelGapY;
	private static int arm2X;
	private static int arm2Y;
	private static int arm3X;
	private static int arm3Y;
	private static int arm4X;
	private static int arm4Y;
	private static int altX1;
	private static int altY1;
	// End Measurements //
	private static int displayMode;
	private static int choice;
	public static boolean playerOneWon;

	/**
	 * Every offset is scaled by the SpriteRegistry screen factors, so this must run after those
	 * factors are set.
	 */
	public static final void reset() {
		iconBaseX = (int) (50 * SpriteRegistry.screenWidth);
		minSliderY = (int) (-200 * SpriteRegistry.screenHeight);
		maxSliderY = (int) (250 * SpriteRegistry.screenHeight);
		sliderStep = (int) (40 * SpriteRegistry.screenHeight);
		iconGapX = (int) (50 * SpriteRegistry.screenWidth);
		iconGapY = (int) (100 * SpriteRegistry.screenHeight);
		minOffset = (int) (0 * SpriteRegistry.screenHeight);
		maxOffset = (int) (200 * SpriteRegistry.screenHeight);
		offsetStep = (int) (20 * SpriteRegistry.screenHeight);
		sprite1X = (int) (50 * SpriteRegistry.screenWidth);
		sprite1Y = (int) (170 * SpriteRegistry.screenHeight);
		sprite2X = (int) (180 * SpriteRegistry.screenWidth);
		sprite2Y = (int) sprite1Y;
		labelGapX = (int) (30 * SpriteRegistry.screenWidth);
		labelGapY = (int) (50 * SpriteRegistry.screenHeight);
		altX1 = (int) (130 * SpriteRegistry.screenWidth);
		altY1 = (int) (180 * SpriteRegistry.screenHeight);
		arm2X = (int) (20 * SpriteRegistry.screenWidth);
		arm2Y = (int) (180 * SpriteRegistry.screenHeight);
		arm3X = (int) (-20 * SpriteRegistry.screenWidth);
		arm3Y = (int) (180 * SpriteRegistry.screenHeight);
		arm4X = (int) (150 * SpriteRegistry.screenWidth);
		arm4Y = (int) (180 * SpriteRegistry.screenHeight);
		// SCREEN POSITION ATTRIBUTES
		originX = (int) (75 * SpriteRegistry.screenWidth);
		iconX = iconBaseX;
		finished = false;
	}

	/**
	 * The panel starts at minSliderY with no offset, then slides in on later draws.
	 */
	public final static void open(int display) {
		displayMode = display;
		finished = false;
		phase = 1;
		sliderValue = minSliderY;
		sliderOffset = minOffset;
		SoundEffects.playWater();
	}

	/**
	 * Starts the retract animation and keeps the choice for getChoice.
	 */
	public final static void close(int choice) {
		phase = 2;
		PowerGauge.choice = choice;
		SoundEffects.playWater();
	}

	public static final boolean isFinished() {
		return finished;
	}

	public static final int getChoice() {
		return choice;
	}

	public static final void draw(SpriteRenderer sr) {
		// Each draw is one animation step, and phase 0 does not move the panel. At scale 1, the
		// slider goes from -200 to 250 in 12 steps of 40, with the last step clamped, and the
		// offset then grows by 20 up to 200. Phase 2 reverses this, offset first.
		switch (phase) {
		case 1:
			sliderValue = (sliderValue + sliderStep > maxSliderY) ? maxSliderY : (sliderValue + sliderStep);
			if (sliderValue == maxSliderY) {
				sliderOffset = (sliderOffset + offsetStep > maxOffset) ? maxOffset : (sliderOffset + offsetStep);
			}
			break;
		case 2:
			sliderOffset = (sliderOffset - offsetStep < minOffset) ? minOffset : (sliderOffset - offsetStep);
			if (sliderOffset == minOffset) {
				sliderValue = (sliderValue - sliderStep < minSliderY) ? minSliderY : (sliderValue - sliderStep);
				if (sliderValue == minSliderY) {
					// Set only once both the offset and the slider are back at their minimums.
					finished = true;
				}
			}
			break;
		}
		// The panel and its extras follow sliderValue plus sliderOffset, so they drop further than
		// the dialog drawn below, which follows sliderValue only.
		sr.drawAt(SpriteRegistry.infoPanel, originX, sliderValue + sliderOffset);
		if (displayMode == 1) {
			MenuButtons.menuButton.setPosition(originX + sprite1X, sliderValue + sliderOffset + sprite1Y);
			MenuButtons.menuButton.draw(sr);
			MenuButtons.resumeButton.setPosition(originX + sprite2X, sliderValue + sliderOffset + sprite2Y);
			MenuButtons.resumeButton.draw(sr);
		}
		if (displayMode == 2) {
			// In mode 2 the sprites depend on singlePlayerMode and playerOneWon.
			if (Bocce2Game.singlePlayerMode == false) {
				sr.drawAt(SpriteRegistry.scoreSprite, originX + altX1, sliderValue + sliderOffset + altY1);
				if (playerOneWon) {
					sr.drawAt(SpriteRegistry.teamOneBall, originX + arm2X, sliderValue + sliderOffset + arm2Y);
				} else {
					sr.drawAt(SpriteRegistry.teamTwoBall, originX + arm2X, sliderValue + sliderOffset + arm2Y);
				}
			} else {
				sr.drawAt(SpriteRegistry.starSprite, originX + arm3X, sliderValue + sliderOffset + arm3Y);
				if (playerOneWon) {
					sr.drawAt(SpriteRegistry.scoreSprite, originX + altX1, sliderValue + sliderOffset + altY1);
				} else {
					sr.drawAt(SpriteRegistry.timerSprite, originX + arm4X, sliderValue + sliderOffset + arm4Y);
				}
			}
		}
		sr.drawAt(SpriteRegistry.largeDialog, iconX, sliderValue);
		if (displayMode == 1) {
			sr.drawAt(SpriteRegistry.nameBanner, iconX + iconGapX, sliderValue + iconGapY);
		}
		if (displayMode == 2) {
			if (Bocce2Game.singlePlayerMode && !playerOneWon) {
				sr.drawAt(SpriteRegistry.resultSprite, iconX + labelGapX, sliderValue + labelGapY);
			} else {
				sr.drawAt(SpriteRegistry.boardSprite, iconX + labelGapX, sliderValue + labelGapY);
			}
		}
	}
}
