/*
 * Draws a minimap of the balls near the cue ball. It draws the minimap sprite first, then a centre
 * dot for the cue ball's position, then one dot for each team-1 or team-2 ball within range. Each
 * ball's offset from the cue ball is scaled so the range maps onto the sprite's half-height, and
 * the Y offset is flipped.
 */
package com.solbelor.bocce2.ai;

import com.solbelor.bocce2.ball.Ball;
import com.solbelor.bocce2.graphics.SpriteRegistry;
import com.solbelor.glengine.render.SpriteRenderer;
import com.solbelor.glengine.texture.TextureRegion;

/**
 * Minimap: balls within range of the cue ball are plotted around the centre of minimapSprite,
 * with range mapped to its half-height.
 */
public final class AimOverlay {

	/**
	 * Static, so each construction of an overlay rewrites the top-left corner that all instances
	 * share.
	 */
	private static int centerX, centerY;
	private int range;
	private int radius;
	private int originX, originY;

	public AimOverlay() {
		centerX = (int) (345.0F * SpriteRegistry.screenWidth);
		centerY = (int) (200.0F * SpriteRegistry.screenHeight);
		range = 300;
		radius = (SpriteRegistry.minimapSprite.getHeight() / 2);
		originX = centerX + (SpriteRegistry.minimapSprite.getWidth() / 2);
		originY = centerY + (SpriteRegistry.minimapSprite.getHeight() / 2);
	}

	public final void draw(SpriteRenderer renderer) {
		renderer.drawAt(SpriteRegistry.minimapSprite, centerX, centerY);

		TextureRegion dotOne = SpriteRegistry.dotSpriteOne;
		renderer.drawAt(dotOne, originX - (dotOne.getWidth() / 2),
				originY - (dotOne.getHeight() / 2));

		// plot balls within range of the cue ball, scaled onto the overlay
		for (int i = 0; i < BallManager.balls.size(); i++) {
			Ball ball = BallManager.balls.get(i);
			double dx = ball.getX() - BallManager.cueBall.getX();
			double dy = ball.getY() - BallManager.cueBall.getY();
			// The test is strict, so a ball exactly 300 units away is left off. If the cue ball is
			// in the list, its zero offset puts it on the centre dot.
			if (Math.hypot(dx, dy) < range) {
				// With a 100-pixel-high sprite, radius is 50, so dx = 150 gives 150 * 50 / 300 =
				// 25 pixels right of centre.
				double scaledX = dx * radius / range;
				double scaledY = dy * radius / range;
				// Balls with any team value other than 1 or 2 get no dot.
				if (ball.getTeam() == 1) {
					int drawX = (int) (scaledX + originX);
					// Subtracting places a larger world Y above the centre.
					int drawY = (int) (originY - scaledY);
					TextureRegion dotTwo = SpriteRegistry.dotSpriteTwo;
					renderer.drawAt(dotTwo, drawX - (dotTwo.getWidth() / 2),
							drawY - (dotTwo.getHeight() / 2));
				} else if (ball.getTeam() == 2) {
					int drawX = (int) (scaledX + originX);
					int drawY = (int) (originY - scaledY);
					TextureRegion dotThree = SpriteRegistry.dotSpriteThree;
					renderer.drawAt(dotThree, drawX - (dotThree.getWidth() / 2),
							drawY - (dotThree.getHeight() / 2));
				}
			}
		}
	}
}
