/*
 * Ball state changes through reset, setPosition, setVelocity, launch and moveByVelocity.
 * setPosition and moveByVelocity recompute the cached distance to BallManager.cueBall that scoring
 * sorts on, so the cue ball must be assigned before either is called. save and load use the same
 * 11 comma-separated fields. draw projects a shadow and then the ball to the screen, alternating
 * sprites while flashing.
 */
package com.solbelor.bocce2.ball;

import android.graphics.Rect;
import android.util.FloatMath;

import com.solbelor.b.vector.Vector3;
import com.solbelor.bocce2.ai.BallManager;
import com.solbelor.bocce2.geometry.Projection;
import com.solbelor.bocce2.graphics.Bounds;
import com.solbelor.bocce2.graphics.SpriteRegistry;
import com.solbelor.glengine.render.SpriteRenderer;

/**
 * Holds one ball's position, velocity, aim angle and cached distance to BallManager.cueBall. Team
 * 0 draws with the cue-ball sprite, and teams 1 and 2 draw with their team sprites.
 */
public final class Ball {

	private Vector3 position;
	private Vector3 velocity;
	private float angle;
	private float distance;
	private boolean moving;
	private boolean flashing;
	private int flashFrame;
	/**
	 * Saved and loaded with the ball; reset also sets z to this value.
	 */
	private float radius = 17;
	private int team;
	public Rect drawRect;

	public Ball(int team) {
		this.team = team;
		position = new Vector3();
		velocity = new Vector3();
		reset();
	}

	/**
	 * Puts the ball at y 50, which isInPlay does not count, and sets distance to -1 until a
	 * position is set.
	 */
	public final void reset() {
		this.position.setX(0);
		this.position.setY(50);
		this.position.setZ(radius);
		this.velocity.set(0, 0, 0);
		angle = 0;
		moving = false;
		distance = -1;
		flashing = false;
		flashFrame = 0;
	}

	/**
	 * The field order must match the indexes load reads, 0 to 10. flashing and flashFrame are not
	 * saved.
	 */
	public final void save(StringBuffer buffer) {
		buffer.append(position.getX() + ",");
		buffer.append(position.getY() + ",");
		buffer.append(position.getZ() + ",");
		buffer.append(this.radius + ",");
		buffer.append(velocity.getX() + ",");
		buffer.append(velocity.getY() + ",");
		buffer.append(velocity.getZ() + ",");
		buffer.append(moving + ",");
		buffer.append(angle + ",");
		buffer.append(team + ",");
		buffer.append(distance + ",");
	}

	/**
	 * A malformed number throws NumberFormatException from the parse calls.
	 */
	public final void load(String data) {
		String[] field = data.split(",");
		this.position.setX(Float.parseFloat(field[0]));
		this.position.setY(Float.parseFloat(field[1]));
		this.position.setZ(Float.parseFloat(field[2]));
		this.radius = Float.parseFloat(field[3]);
		this.velocity.setX(Float.parseFloat(field[4]));
		this.velocity.setY(Float.parseFloat(field[5]));
		this.velocity.setZ(Float.parseFloat(field[6]));
		this.moving = Boolean.parseBoolean(field[7]);
		this.angle = Float.parseFloat(field[8]);
		this.team = Integer.parseInt(field[9]);
		this.distance = Float.parseFloat(field[10]);
	}

	public final void startFlashing() {
		flashing = true;
		flashFrame = 0;
	}

	public final int getTeam() {
		return this.team;
	}

	/**
	 * True only when all three components are exactly 0.
	 */
	public final boolean isStopped() {
		if (velocity.getX() == 0 && velocity.getY() == 0 && velocity.getZ() == 0) {
			return true;
		}
		return false;
	}

	public final boolean isInPlay() {
		return position.getY() > 50;
	}

	public final void setVelocity(float x, float y, float z) {
		velocity.set(x, y, z);
		// With loft 0, launch gives x/y = tan(a), so this atan gives back the launch angle; y of 0
		// stores 0.
		angle = (y == 0 ) ? 0 : (float) Math.atan(x / y);
	}

	public final void setPosition(float x, float y, float z) {
		position.set(x, y, z);
		// Calling this on the cue ball itself caches a distance of 0.
		distance = BallManager.distanceBetween(this, BallManager.cueBall);
	}

	/**
	 * sin(a) goes sideways and cos(a) goes forward. loftAngle then splits the forward part between
	 * y and lift z. With loftAngle 0, z stays 0 and the ball rolls flat.
	 */
	public final void launch(float v, float a) {
		angle = a;
		velocity.setX(v * FloatMath.sin(angle));
		velocity.setY(v * FloatMath.cos(angle) * FloatMath.cos(BallManager.loftAngle));
		velocity.setZ(v * FloatMath.cos(angle) * FloatMath.sin(BallManager.loftAngle));
		moving = true;
	}

	public final float getX() {
		return position.getX();
	}

	public final float getY() {
		return position.getY();
	}

	public final float getZ() {
		return position.getZ();
	}

	public final float getRadius() {
		return radius;
	}

	public final float getVelocityX() {
		return velocity.getX();
	}

	public final float getVelocityY() {
		return velocity.getY();
	}

	public final float getVelocityZ() {
		return velocity.getZ();
	}

	public final float getAngle() {
		return angle;
	}

	public final float getDistance() {
		return distance;
	}

	/**
	 * All bounds are strict, so a ball exactly at y 80 or y 760 counts as outside.
	 */
	public final boolean isInsideTable() {
		return position.getX() > Bounds.minBound && position.getX() < Bounds.maxBound
				&& position.getY() > 80 && position.getY() < 760;
	}

	public final void moveByVelocity() {
		// moving is set by launch and load and cleared only by reset; this adds one velocity step
		// without changing the velocity.
		if (moving) {
			position.add(velocity.getX(), velocity.getY(), velocity.getZ());
			this.distance = BallManager.distanceBetween(this,BallManager.cueBall);
		}
	}

	public final void draw(SpriteRenderer sr) {
		// The shadow uses height 10 and the full radius, and the ball uses its own z and 0.7 of
		// the radius, drawn afterwards so it covers the shadow.
		drawRect = Projection.toScreenRect(position.getX(), position.getY(), 10.0, radius);
		sr.drawClipped(SpriteRegistry.ballShadow, null, drawRect);
		drawRect = Projection.toScreenRect(position.getX(), position.getY(), position.getZ(), radius * 0.7);
		switch (team) {
		case 0:
			sr.drawClipped(SpriteRegistry.cueBallSprite, null, drawRect);
			break;
		case 1:
			if (flashing) {
				// Team 1 blinks on a 4-frame cycle, 2 frames normal and 2 flashing; team 2 uses an
				// 8-frame cycle. flashFrame advances only in frames drawn while flashing.
				if (flashFrame++ % 4 < 2) {
					sr.drawClipped(SpriteRegistry.teamOneBall, null, drawRect);
				} else {
					sr.drawClipped(SpriteRegistry.teamOneBallFlash, null, drawRect);
				}
			} else {
				sr.drawClipped(SpriteRegistry.teamOneBall, null, drawRect);
			}
			break;
		case 2:
			if (flashing) {
				if (flashFrame++ % 8 < 4) {
					sr.drawClipped(SpriteRegistry.teamTwoBall, null, drawRect);
				} else {
					sr.drawClipped(SpriteRegistry.teamTwoBallFlash, null, drawRect);
				}
			} else {
				sr.drawClipped(SpriteRegistry.teamTwoBall, null, drawRect);
			}
			break;
		}
	}

}
