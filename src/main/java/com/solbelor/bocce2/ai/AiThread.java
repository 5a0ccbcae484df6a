/*
 * Runs a computer opponent on its own thread that wakes once a second and acts only when
 * Bocce2Game.playerTurn equals firstPlayer and the player has not yet moved. On one pass it
 * computes speed and aimAngle toward BallManager.cueBall, and on the next pass it calls
 * player.throwBall with them. Style 2 uses a lofted-throw power formula. Other styles use a
 * rolling formula, and at aiLevel 2 and above they first slide the ball sideways into the lane
 * with the fewest blockers. Higher aiLevel values narrow the random scatter around the cue ball.
 */
package com.solbelor.bocce2.ai;

import android.util.FloatMath;

import com.solbelor.b.geometry.Geometry;
import com.solbelor.bocce2.Bocce2Game;
import com.solbelor.bocce2.ball.Ball;
import com.solbelor.bocce2.graphics.Bounds;

import java.util.ArrayList;

public final class AiThread extends Thread {

	private volatile boolean running;
	/**
	 * True only when the player's type is 1; it is compared with Bocce2Game.playerTurn to detect
	 * this player's turn.
	 */
	private boolean firstPlayer;
	private final PlayerState player;

	/**
	 * 0 means the next eligible pass aims; after aiming it becomes 1, so the following pass throws
	 * and resets it to 0.
	 */
	private int stage;
	private float speed;
	private float aimAngle;

	public AiThread(final PlayerState player) {
		this.player = player;
		if (player.getType() == 1) {
			firstPlayer = true;
		} else {
			firstPlayer = false;
		}
		this.running = true;
		this.stage = 0;
	}

	@Override
	public final void run() {
		while (running) {

			try {
				// An interrupt is only printed and the loop continues, so clearing running through
				// halt is what ends the thread.
				Thread.sleep(1000);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}

			if (Bocce2Game.playerTurn == firstPlayer) {
				if (player.isMoved() == false) {

					if (stage == 0) {

						if (Bocce2Game.style == 2) {
							// With a negative ball index or the cue ball not yet past y 50, it
							// throws straight ahead at a random speed from 20 to 30.
							if (player.getIndex() < 0 || BallManager.cueBall.isInPlay() == false) {
								speed = 20 + (float) Math.random() * 10;
								aimAngle = 0;
							} else {
								float shotX = player.getCurrentBall().getX();
								float shotY = player.getCurrentBall().getY();
								float aimX;
								float aimY;
								if (Bocce2Game.aiLevel == 1) {
									aimX = BallManager.cueBall.getX() - 100 + (float) Math.random() * 200;
									aimY = BallManager.cueBall.getY() - 100 + (float) Math.random() * 200;
								} else if (Bocce2Game.aiLevel == 2) {
									aimX = BallManager.cueBall.getX() - 50 + (float) Math.random() * 100;
									aimY = BallManager.cueBall.getY() - 50 + (float) Math.random() * 100;
								} else {
									// Aims 20 units to the shooter's side of the cue ball, then
									// pulls toward shotX by a random share of up to half the gap;
									// e.g. cueX 300 and shotX 200 give aimX between 230 and 280.
									aimX = (BallManager.cueBall.getX() - shotX != 0
											&& BallManager.cueBall.getX() - shotX > 0 ? -20 : 20)
											+ (BallManager.cueBall.getX()
											- (BallManager.cueBall.getX() - shotX) * (float) Math.random() / 2);
									// Within 150 of y 760 (the far limit in Ball.isInsideTable) it
									// aims 100 short; otherwise it scatters by up to 20 either
									// way.
									if (760 - BallManager.cueBall.getY() < 150) {
										aimY = BallManager.cueBall.getY() - 100;
									} else {
										aimY = BallManager.cueBall.getY() - 20 + (float) Math.random() * 40;
									}
								}

								// Calculate Power
								speed = FloatMath.sqrt((Geometry.distance(aimX - shotX, aimY - shotY) - 100)
										* BallManager.gravity / (2 * FloatMath.cos(BallManager.loftAngle) * FloatMath.sin(BallManager.loftAngle)));

								// Speed above is sqrt((d - 100) * gravity / (2 cos(loft)
								// sin(loft))), the flat-ground projectile range formula solved for
								// speed, aimed 100 short. The angle is atan(dx/dy), matching
								// Ball.launch where sin goes sideways and cos goes forward, and dy
								// of 0 takes pi/2 instead of dividing by zero.
								if (shotY - aimY == 0) {
									aimAngle = (float) Math.PI / 2;
								} else {
									aimAngle = (float) Math.atan((aimX - shotX) / (aimY - shotY));
								}
							}
						} else {
							if (player.getIndex() < 0 || BallManager.cueBall.isInPlay() == false) {
								speed = 20 + (float) Math.random() * 10;
								aimAngle = 0;
							} else {
								float shotX;
								float shotY;
								float aimX;
								float aimY;
								
								
								// Level 1 moves the ball to a random x inside Bounds with no lane
								// check, so shotX is read after the move.
								if (Bocce2Game.aiLevel == 1) {
									Ball ball = player.getCurrentBall();
									ball.setPosition(Bounds.minBound + (float) Math.random()
											* (Bounds.maxBound - Bounds.minBound), ball.getY(), ball.getZ());
									shotX = player.getCurrentBall().getX();
									shotY = player.getCurrentBall().getY();
									aimX = BallManager.cueBall.getX() - 100 + (float) Math.random() * 200;
									aimY = BallManager.cueBall.getY() - 100 + (float) Math.random() * 200;
								} else if (Bocce2Game.aiLevel == 2) {
									// findClearLane moves the ball, so the shot position must be
									// read after it.
									findClearLane();
									shotX = player.getCurrentBall().getX();
									shotY = player.getCurrentBall().getY();
									aimX = BallManager.cueBall.getX() - 50 + (float) Math.random() * 100;
									aimY = BallManager.cueBall.getY() - 50 + (float) Math.random() * 100;
								} else {
									findClearLane();
									shotX = player.getCurrentBall().getX();
									shotY = player.getCurrentBall().getY();
									// Aims a fixed 30 units to the shooter's side of the cue ball,
									// with no random pull.
									aimX = (BallManager.cueBall.getX() - shotX != 0 && BallManager.cueBall.getX() - shotX > 0 ? -30
											: 30) + BallManager.cueBall.getX();
									if (760 - BallManager.cueBall.getY() < 150) {
										aimY = BallManager.cueBall.getY() - 100;
									} else {
										aimY = BallManager.cueBall.getY() - 40 + (float) Math.random() * 40;
									}
								}

								// Calculate Power
								speed = FloatMath.sqrt((Geometry.distance(aimX - shotX, aimY - shotY) + 50) * 2 * BallManager.friction);

								// Speed above is sqrt(2 * friction * (d + 50)); e.g. d 150 with
								// friction 1.2 gives sqrt(480), about 21.9.
								if (shotY - aimY == 0) {
									aimAngle = (float) Math.PI / 2;
								} else {
									aimAngle = (float) Math.atan((aimX - shotX) / (aimY - shotY));
								}
							}

						}

					}

					// aim on one pass, shoot on the next
					if (stage++ > 0) {
						stage = 0;
						player.throwBall(speed, aimAngle);
					}
				}
			}
		}
	}

	/**
	 * running is volatile, so the loop sees the change, and it ends after its current sleep and
	 * pass, up to about one second later.
	 */
	public final void halt() {
		this.running = false;
	}
	
	/**
	 * Sweeps x from minBound + 20 to maxBound - 20 in steps of 20 at the ball's y, keeps every x
	 * that ties for the fewest blockers, picks one at random and moves the ball there.
	 * lowestBlocks starts at 100, so the first lane always sets it unless it has 100 or more
	 * blockers.
	 */
	private void findClearLane() {
		ArrayList<Float> goodPicks = new ArrayList<Float>();
		float laneSweepY = player.getCurrentBall().getY();
		int lowestBlocks = 100;
		float laneWidth = 20;
		for (float laneSweepX = Bounds.minBound + 20; laneSweepX < Bounds.maxBound - 20; laneSweepX += laneWidth) {
			int blocked = countBlockers(laneSweepX, laneSweepY);
			if (blocked < lowestBlocks) {
				lowestBlocks = blocked;
				goodPicks.clear();
				goodPicks.add(new Float(laneSweepX));
			} else if (blocked == lowestBlocks) {
				goodPicks.add(new Float(laneSweepX));
			}
		}
		float x = goodPicks.get((int) ((float) Math.random() * goodPicks.size()));
		player.getCurrentBall().setPosition(x, laneSweepY, player.getCurrentBall().getZ());
	}

	/**
	 * Counts team balls whose centre lies within two radii of the infinite line through (px, py)
	 * and the cue ball, using the point-to-line distance formula. E.g. px 100, py 0 and cue ball
	 * (100, 500) make the line x = 100, and a ball at (120, 300) gives 10000 / 500 = 20, under 34,
	 * so it counts.
	 */
	private static int countBlockers(double px, double py) {
		int count = 0;
		double cueX = BallManager.cueBall.getX();
		double cueY = BallManager.cueBall.getY();
		for (Ball ball : BallManager.balls) {
			// Team 0 is the cue ball, which is never its own blocker.
			if (ball.getTeam() == 0)
				continue;
			// Balls with a larger y than the cue ball are not counted.
			if (ball.getY() > cueY)
				continue;
			double x = ball.getX();
			double y = ball.getY();
			double distance = Math.abs(y * (cueX - px) + (py - cueY) * x + (cueY * px - cueX * py))
					/ Math.hypot(cueY - py, px - cueX);
			if (distance < ball.getRadius() * 2)
				count++;
		}
		return count;
	}
}
