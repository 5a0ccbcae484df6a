package com.solbelor.bocce2.ai;

import com.solbelor.bocce2.Bocce2Game;
import com.solbelor.bocce2.graphics.SpriteRegistry;
import com.solbelor.bocce2.ui.MenuButtons;
import com.solbelor.glengine.render.SpriteRenderer;

/**
 * Settings screen with two style panels and three AI-level buttons. A closeButton sprite marks the
 * current choice.
 */
public final class HudLayer {

	private static int titleX, titleY;
	private static int boardX, boardY;
	private static int shadowOffsetX, shadowOffsetY;
	private static int iconOffsetX, iconOffsetY;
	private static int panelAX, panelAY;
	private static int panelBX, panelBY;
	private static int panelCX, panelCY;
	private static int panelDX, panelDY;

	/**
	 * Every position derives from the SpriteRegistry scale factors and is pushed into MenuButtons,
	 * so this must run after both are available.
	 */
	public static void initLayout() {
		titleX = (int) (SpriteRegistry.screenWidth * 20.0F);
		titleY = (int) (SpriteRegistry.screenHeight * 120.0F);
		boardX = (int) (250.0F * SpriteRegistry.screenWidth);
		boardY = (int) (SpriteRegistry.screenHeight * 120.0F);
		shadowOffsetX = (int) (6.0F * SpriteRegistry.screenWidth);
		shadowOffsetY = (int) (4.0F * SpriteRegistry.screenHeight);
		iconOffsetX = (int) (SpriteRegistry.screenWidth * 10.0F);
		iconOffsetY = (int) (SpriteRegistry.screenHeight * 10.0F);

		panelAX = (int) (80.0F * SpriteRegistry.screenWidth);
		panelAY = (int) (600.0F * SpriteRegistry.screenHeight);
		panelBX = (int) (SpriteRegistry.screenWidth * 20.0F);
		panelBY = (int) (SpriteRegistry.screenHeight * 350.0F);
		panelCX = (int) (255.0F * SpriteRegistry.screenWidth);
		panelCY = (int) (SpriteRegistry.screenHeight * 350.0F);
		panelDX = (int) (150.0F * SpriteRegistry.screenWidth);
		panelDY = (int) (450.0F * SpriteRegistry.screenHeight);

		MenuButtons.pauseButton.setPosition(panelAX, panelAY);
		// Each button sits at its panel plus the shadow offset. At scale 1 the resume button is at
		// (26, 124).
		MenuButtons.resumeButton.setPosition(titleX + shadowOffsetX, titleY
				+ shadowOffsetY);
		MenuButtons.homeButton.setPosition(boardX + shadowOffsetX, boardY
				+ shadowOffsetY);
		MenuButtons.menuButton.setPosition(panelBX, panelBY);
		MenuButtons.quitButton.setPosition(panelCX, panelCY);
		MenuButtons.aboutButton.setPosition(panelDX, panelDY);
	}

	/**
	 * Draw order is back to front: backdrop, panels, buttons, marks, and pause last.
	 */
	public static void draw(SpriteRenderer renderer) {
		renderer.drawAt(SpriteRegistry.leftBackdrop, 0.0F, 0.0F);

		renderer.drawAt(SpriteRegistry.panel, titleX, titleY);
		renderer.drawAt(SpriteRegistry.panel, boardX, boardY);

		MenuButtons.resumeButton.draw(renderer);
		MenuButtons.homeButton.draw(renderer);

		// mark the selected style
		if (Bocce2Game.style == 1) {
			renderer.drawAt(SpriteRegistry.closeButton, titleX + iconOffsetX, titleY
					+ iconOffsetY);
		} else {
			renderer.drawAt(SpriteRegistry.closeButton, boardX + iconOffsetX, boardY
					+ iconOffsetY);
		}

		MenuButtons.menuButton.draw(renderer);
		MenuButtons.quitButton.draw(renderer);
		MenuButtons.aboutButton.draw(renderer);

		// mark the selected AI level
		if (Bocce2Game.singlePlayerMode) {
			if (Bocce2Game.aiLevel == 1) {
				renderer.drawAt(SpriteRegistry.closeButton, panelBX + iconOffsetX, panelBY
						+ iconOffsetY);
			} else if (Bocce2Game.aiLevel == 2) {
				renderer.drawAt(SpriteRegistry.closeButton, panelCX + iconOffsetX, panelCY
						+ iconOffsetY);
			} else if (Bocce2Game.aiLevel == 3) {
				renderer.drawAt(SpriteRegistry.closeButton, panelDX + iconOffsetX, panelDY
						+ iconOffsetY);
			}
		}

		MenuButtons.pauseButton.draw(renderer);
	}
}
