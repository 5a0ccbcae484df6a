/*
 * Animates a pop-up panel: open starts a slide down (phase 1), and each draw call advances one
 * frame and paints it. close reverses the slide (phase 2) and sets finished once the panel is
 * fully back at the top, which callers poll with isFinished before reading getChoice. displayMode
 * 1 shows menu and resume buttons with a banner. displayMode 2 shows result sprites chosen from
 * singlePlayerMode and playerOneWon. reset scales every offset by the SpriteRegistry screen
 * factors and must run before open or draw.
 */
package com.solbelor.bocce2.ai;

import com.solbelor.bocce2.Bocce2Game;
import com.solbelor.bocce2.audio.SoundEffects;
import com.solbelor.bocce2.graphics.SpriteRegistry;
import com.solbelor.bocce2.ui.MenuButtons;
import com.solbelor.glengine.render.SpriteRenderer;

public final class PowerGauge {

	private static int originX;
	private static int iconX;
	/**
	 * Vertical position of the dialog, kept between minSliderY and maxSliderY.
	 */
	private static int sliderValue;
	private static int phase;
	/**
	 * Extra drop of the info panel below the dialog, kept between minOffset and maxOffset.
	 */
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
	private static int menuX;
	private static int menuY;
	private static int resumeX;
	private static int resumeY;
	private static int labelGapX;
	private static int labelGapY;
	private static int winnerX;
	private static int winnerY;
	private static int starX;
	private static int starY;
	private static int timerX;
	private static int timerY;
	private static int scoreX;
	private static int scoreY;
	// End Measurements //
	private static int displayMode;
	private static int choice;
	public static boolean playerOneWon;

	public static final void reset() {
		// Each measurement is a base layout value times screenWidth or screenHeight, truncated to
		// int; e.g. a screenHeight of 1.5 makes maxSliderY 375.
		iconBaseX = (int) (50 * SpriteRegistry.screenWidth);
		minSliderY = (int) (-200 * SpriteRegistry.screenHeight);
		maxSliderY = (int) (250 * SpriteRegistry.screenHeight);
		sliderStep = (int) (40 * SpriteRegistry.screenHeight);
		iconGapX = (int) (50 * SpriteRegistry.screenWidth);
		iconGapY = (int) (100 * SpriteRegistry.screenHeight);
		minOffset = (int) (0 * SpriteRegistry.screenHeight);
		maxOffset = (int) (200 * SpriteRegistry.screenHeight);
		offsetStep = (int) (20 * SpriteRegistry.screenHeight);
		menuX = (int) (50 * SpriteRegistry.screenWidth);
		menuY = (int) (170 * SpriteRegistry.screenHeight);
		resumeX = (int) (180 * SpriteRegistry.screenWidth);
		resumeY = menuY;
		labelGapX = (int) (30 * SpriteRegistry.screenWidth);
		labelGapY = (int) (50 * SpriteRegistry.screenHeight);
		scoreX = (int) (130 * SpriteRegistry.screenWidth);
		scoreY = (int) (180 * SpriteRegistry.screenHeight);
		winnerX = (int) (20 * SpriteRegistry.screenWidth);
		winnerY = (int) (180 * SpriteRegistry.screenHeight);
		starX = (int) (-20 * SpriteRegistry.screenWidth);
		starY = (int) (180 * SpriteRegistry.screenHeight);
		timerX = (int) (150 * SpriteRegistry.screenWidth);
		timerY = (int) (180 * SpriteRegistry.screenHeight);
		// SCREEN POSITION ATTRIBUTES
		originX = (int) (75 * SpriteRegistry.screenWidth);
		// iconX is set only here, so the dialog moves vertically and never horizontally.
		iconX = iconBaseX;
		finished = false;
	}

	/**
	 * Rewinds to the top position and clears finished, so a new open slides in from the start and
	 * does not report an earlier close as done.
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
		// Phase 1 drops the dialog by sliderStep per frame up to the maximum, and only then lowers
		// the panel by offsetStep. Unscaled, that is 12 frames from -200 to 250, the last one
		// clamped, then 10 frames from 0 to 200. Phase 2 retracts in reverse order. Any other
		// phase draws without moving.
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
					finished = true;
				}
			}
			break;
		}
		// The info panel is drawn before the dialog, so the dialog is painted over it.
		sr.drawAt(SpriteRegistry.infoPanel, originX, sliderValue + sliderOffset);
		if (displayMode == 1) {
			// The buttons are repositioned every frame, so they follow the panel as it slides.
			MenuButtons.menuButton.setPosition(originX + menuX, sliderValue + sliderOffset + menuY);
			MenuButtons.menuButton.draw(sr);
			MenuButtons.resumeButton.setPosition(originX + resumeX, sliderValue + sliderOffset + resumeY);
			MenuButtons.resumeButton.draw(sr);
		}
		if (displayMode == 2) {
			// In mode 2 the sprites depend on singlePlayerMode and playerOneWon.
			if (Bocce2Game.singlePlayerMode == false) {
				// Two players get the score sprite and the winning team's ball; a single player
				// gets a star, plus the score on a win or the timer on a loss.
				sr.drawAt(SpriteRegistry.scoreSprite, originX + scoreX, sliderValue + sliderOffset + scoreY);
				if (playerOneWon) {
					sr.drawAt(SpriteRegistry.teamOneBall, originX + winnerX, sliderValue + sliderOffset + winnerY);
				} else {
					sr.drawAt(SpriteRegistry.teamTwoBall, originX + winnerX, sliderValue + sliderOffset + winnerY);
				}
			} else {
				sr.drawAt(SpriteRegistry.starSprite, originX + starX, sliderValue + sliderOffset + starY);
				if (playerOneWon) {
					sr.drawAt(SpriteRegistry.scoreSprite, originX + scoreX, sliderValue + sliderOffset + scoreY);
				} else {
					sr.drawAt(SpriteRegistry.timerSprite, originX + timerX, sliderValue + sliderOffset + timerY);
				}
			}
		}
		sr.drawAt(SpriteRegistry.largeDialog, iconX, sliderValue);
		if (displayMode == 1) {
			sr.drawAt(SpriteRegistry.nameBanner, iconX + iconGapX, sliderValue + iconGapY);
		}
		if (displayMode == 2) {
			// resultSprite appears only for a single-player loss; every other mode 2 case shows
			// boardSprite.
			if (Bocce2Game.singlePlayerMode && !playerOneWon) {
				sr.drawAt(SpriteRegistry.resultSprite, iconX + labelGapX, sliderValue + labelGapY);
			} else {
				sr.drawAt(SpriteRegistry.boardSprite, iconX + labelGapX, sliderValue + labelGapY);
			}
		}
	}
}
