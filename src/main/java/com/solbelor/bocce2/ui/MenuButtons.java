package com.solbelor.bocce2.ui;

import com.solbelor.bocce2.Bocce2Game;
import com.solbelor.bocce2.graphics.SpriteRegistry;
import com.solbelor.glengine.render.SpriteRenderer;

/**
 * Static buttons shared by the menus. Each must be assigned before draw is called.
 */
public final class MenuButtons
{
	public static Button2 playButton;
	public static Button2 optionButton;
	public static Button2 exitButton;
	public static Button2 shopButton;
	public static Button2 rankButton;
	public static Button2 helpButton;
	public static Button2 soundButton;
	public static Button2 musicButton;
	public static Button2 backButton;

	public static Button2 retryButton;
	public static Button2 nextButton;
	public static Button2 pauseButton;
	public static Button2 resumeButton;
	public static Button2 homeButton;
	public static Button2 menuButton;

	public static Button2 quitButton;
	public static Button2 aboutButton;

	private static int x;
	private static int y;
	private static int retryX, retryY;
	private static int nextX, nextY;

	/**
	 * Positions are recomputed every frame from the screen scale factors, so they follow any
	 * change of resolution. For example, a scale of 1.5 puts the panel at x = 240.
	 */
	public static void draw(final SpriteRenderer renderer)
	{
		x = (int) (160 * SpriteRegistry.screenWidth);
		y = (int) (140 * SpriteRegistry.screenHeight);

		retryX = (int) (10 * SpriteRegistry.screenWidth);
		retryY = (int) (200 * SpriteRegistry.screenHeight);

		nextX = (int) (10 * SpriteRegistry.screenWidth);
		nextY = (int) (130 * SpriteRegistry.screenHeight);

		// turnCount indexes optionSprites, so it must stay within that array's length.
		renderer.drawAt(SpriteRegistry.optionSprites[Bocce2Game.turnCount], x, y);

		// rankButton keeps whatever position was set on it elsewhere.
		rankButton.draw(renderer);
		retryButton.setPosition(retryX, retryY);
		retryButton.draw(renderer);
		nextButton.setPosition(nextX, nextY);
		nextButton.draw(renderer);
	}
}
