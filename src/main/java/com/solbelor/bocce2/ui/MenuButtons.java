/*
 * Holds the shared menu and game buttons as static fields and draws the in-game overlay. The
 * fields are public and must be assigned elsewhere before draw runs, because draw calls methods on
 * pauseButton, soundButton and musicButton.
 */
package com.solbelor.bocce2.ui;

import com.solbelor.bocce2.Bocce2Game;
import com.solbelor.bocce2.graphics.SpriteRegistry;
import com.solbelor.glengine.render.SpriteRenderer;

public final class MenuButtons
{
	public static Button2 onePlayerButton;
	public static Button2 twoPlayersButton;
	public static Button2 storeButton;
	public static Button2 helpButton;
	public static Button2 pauseButton;
	public static Button2 continueButton;
	public static Button2 startOverButton;
	public static Button2 menuButton;
	public static Button2 resumeButton;

	public static Button2 soundButton;
	public static Button2 musicButton;
	public static Button2 startButton;
	public static Button2 styleOneButton;
	public static Button2 styleTwoButton;
	public static Button2 levelOneButton;

	public static Button2 levelTwoButton;
	public static Button2 levelThreeButton;

	private static int x;
	private static int y;
	private static int soundX, soundY;
	private static int musicX, musicY;

	public static void draw(final SpriteRenderer renderer)
	{
		// Positions scale design values by the SpriteRegistry factors on every call; for example,
		// 160 with a factor of 1.5 gives x = 240.
		x = (int) (160 * SpriteRegistry.screenWidth);
		y = (int) (140 * SpriteRegistry.screenHeight);

		soundX = (int) (10 * SpriteRegistry.screenWidth);
		soundY = (int) (200 * SpriteRegistry.screenHeight);

		musicX = (int) (10 * SpriteRegistry.screenWidth);
		musicY = (int) (130 * SpriteRegistry.screenHeight);

		// Bocce2Game.turnCount indexes optionSprites directly, so it must stay within that array's
		// bounds.
		renderer.drawAt(SpriteRegistry.optionSprites[Bocce2Game.turnCount], x, y);

		// pauseButton keeps whatever position was set on it elsewhere.
		pauseButton.draw(renderer);
		// The sound and music buttons are repositioned on every draw, so positions set on them
		// elsewhere are overwritten here.
		soundButton.setPosition(soundX, soundY);
		soundButton.draw(renderer);
		musicButton.setPosition(musicX, musicY);
		musicButton.draw(renderer);
	}
}
