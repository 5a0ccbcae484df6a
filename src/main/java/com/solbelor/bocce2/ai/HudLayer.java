/*
 * Lays out and draws the settings screen. initLayout turns design coordinates into screen pixels
 * using the registry's scale factors and moves the shared menu buttons there. It must run before
 * draw, because until then every position is zero. draw reads the game's chosen style and AI level
 * on every frame to place the selection marks, so a change in Bocce2Game shows on the next draw
 * without any further call.
 */
package com.solbelor.bocce2.ai;

import com.solbelor.bocce2.Bocce2Game;
import com.solbelor.bocce2.graphics.SpriteRegistry;
import com.solbelor.bocce2.ui.MenuButtons;
import com.solbelor.glengine.render.SpriteRenderer;

/**
 * Settings screen with two style panels and three AI-level buttons. A selectedMark sprite marks the
 * current choice.
 */
public final class HudLayer {

	private static int styleOneX, styleOneY;
	private static int styleTwoX, styleTwoY;
	/**
	 * Added to a style panel's corner to get its button's position.
	 */
	private static int buttonOffsetX, buttonOffsetY;
	/**
	 * Added to a panel's or level button's corner to place the selection mark, 10 pixels in and
	 * down at scale 1.
	 */
	private static int markOffsetX, markOffsetY;
	private static int startX, startY;
	private static int levelOneX, levelOneY;
	private static int levelTwoX, levelTwoY;
	private static int levelThreeX, levelThreeY;

	/**
	 * Static fields keep their last values, so calling this again after the scale changes
	 * repositions every button.
	 */
	public static void initLayout() {
		styleOneX = (int) (SpriteRegistry.screenWidth * 20.0F);
		styleOneY = (int) (SpriteRegistry.screenHeight * 120.0F);
		styleTwoX = (int) (250.0F * SpriteRegistry.screenWidth);
		styleTwoY = (int) (SpriteRegistry.screenHeight * 120.0F);
		buttonOffsetX = (int) (6.0F * SpriteRegistry.screenWidth);
		buttonOffsetY = (int) (4.0F * SpriteRegistry.screenHeight);
		markOffsetX = (int) (SpriteRegistry.screenWidth * 10.0F);
		markOffsetY = (int) (SpriteRegistry.screenHeight * 10.0F);

		startX = (int) (80.0F * SpriteRegistry.screenWidth);
		startY = (int) (600.0F * SpriteRegistry.screenHeight);
		levelOneX = (int) (SpriteRegistry.screenWidth * 20.0F);
		levelOneY = (int) (SpriteRegistry.screenHeight * 350.0F);
		levelTwoX = (int) (255.0F * SpriteRegistry.screenWidth);
		levelTwoY = (int) (SpriteRegistry.screenHeight * 350.0F);
		levelThreeX = (int) (150.0F * SpriteRegistry.screenWidth);
		levelThreeY = (int) (450.0F * SpriteRegistry.screenHeight);

		MenuButtons.startButton.setPosition(startX, startY);
		// Each style button sits at its panel plus the button offset. At scale 1 the style one
		// button is at (26, 124).
		MenuButtons.styleOneButton.setPosition(styleOneX + buttonOffsetX, styleOneY
				+ buttonOffsetY);
		MenuButtons.styleTwoButton.setPosition(styleTwoX + buttonOffsetX, styleTwoY
				+ buttonOffsetY);
		// Level buttons sit directly at their own positions with no offset, so the mark over level
		// one lands at (30, 360) at scale 1.
		MenuButtons.levelOneButton.setPosition(levelOneX, levelOneY);
		MenuButtons.levelTwoButton.setPosition(levelTwoX, levelTwoY);
		MenuButtons.levelThreeButton.setPosition(levelThreeX, levelThreeY);
	}

	/**
	 * Draw order is back to front: backdrop, panels, buttons, marks, and start last.
	 */
	public static void draw(SpriteRenderer renderer) {
		renderer.drawAt(SpriteRegistry.leftBackdrop, 0.0F, 0.0F);

		renderer.drawAt(SpriteRegistry.panel, styleOneX, styleOneY);
		renderer.drawAt(SpriteRegistry.panel, styleTwoX, styleTwoY);

		MenuButtons.styleOneButton.draw(renderer);
		MenuButtons.styleTwoButton.draw(renderer);

		// mark the selected style
		if (Bocce2Game.style == 1) {
			renderer.drawAt(SpriteRegistry.selectedMark, styleOneX + markOffsetX, styleOneY
					+ markOffsetY);
		} else {
			renderer.drawAt(SpriteRegistry.selectedMark, styleTwoX + markOffsetX, styleTwoY
					+ markOffsetY);
		}

		MenuButtons.levelOneButton.draw(renderer);
		MenuButtons.levelTwoButton.draw(renderer);
		MenuButtons.levelThreeButton.draw(renderer);

		// mark the selected AI level
		if (Bocce2Game.singlePlayerMode) {
			if (Bocce2Game.aiLevel == 1) {
				renderer.drawAt(SpriteRegistry.selectedMark, levelOneX + markOffsetX, levelOneY
						+ markOffsetY);
			} else if (Bocce2Game.aiLevel == 2) {
				renderer.drawAt(SpriteRegistry.selectedMark, levelTwoX + markOffsetX, levelTwoY
						+ markOffsetY);
			} else if (Bocce2Game.aiLevel == 3) {
				renderer.drawAt(SpriteRegistry.selectedMark, levelThreeX + markOffsetX, levelThreeY
						+ markOffsetY);
			}
		}

		// Drawn last, so nothing else on this screen covers it.
		MenuButtons.startButton.draw(renderer);
	}
}
