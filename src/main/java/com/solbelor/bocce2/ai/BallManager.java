/*
 * Keeps static game state for the balls: the cue ball, two team arrays, the list of balls in play
 * in the order added, and the physics constants set for each style in reset. Other code uses it
 * for depth-ordered drawing, stop detection, scoring by distance to the cue ball, and text save
 * and load. addBall keeps per-team counts, and save uses those counts rather than the list. The
 * arrays and list must exist before reset, and load appends to balls without clearing it.
 */
package com.solbelor.bocce2.ai;

import com.solbelor.b.geometry.Geometry;
import com.solbelor.bocce2.Bocce2Game;
import com.solbelor.bocce2.ball.Ball;
import com.solbelor.glengine.render.SpriteRenderer;

import java.util.ArrayList;

public final class BallManager {

	public static Ball cueBall;
	/**
	 * reset touches indices 0 to 3, so each team array needs at least four balls.
	 */
	public static Ball[] typeOneBalls;
	public static Ball[] typeTwoBalls;
	public static ArrayList<Ball> balls;
	public static float loftAngle;
	public static float friction;
	public static float gravity;
	/**
	 * Each count is the number of addBall calls for that team, and save writes that many entries
	 * from the matching array, starting at index 0.
	 */
	private static int type0Count;
	private static int type1Count;
	private static int type2Count;

	public static final void reset() {
		cueBall.reset();
		for (int i = 0; i < 4; i++) {
			typeOneBalls[i].reset();
			typeTwoBalls[i].reset();
		}
		balls.clear();
		type0Count = 0;
		type1Count = 0;
		type2Count = 0;
		// Style 2 uses a loft of about 40 degrees in radians with friction 2; otherwise loft 0
		// gives Ball.launch no lift, and friction is 1.2.
		if (Bocce2Game.style == 2) {
			loftAngle = 0.69813174F;
			friction = 2;
		} else {
			loftAngle = 0;
			friction = 1.2f;
		}
	}

	public static final void addBall(Ball ball) {
		switch (ball.getTeam()) {
		case 0:
			type0Count++;
			break;
		case 1:
			type1Count++;
			break;
		case 2:
			type2Count++;
			break;
		}
		balls.add(ball);
	}

	/**
	 * Insertion-sorts the balls into descending y and draws in that order, so lower-y balls are
	 * painted over higher-y ones; e.g. y 300, 500, 100 draw as 500, 300, 100. Equal y keeps the
	 * insertion order.
	 */
	public static final void draw(SpriteRenderer sr) {
		ArrayList drawList = new ArrayList();
		if (balls.size() != 0) {
			drawList.add(balls.get(0));
			for (int i = 1; i < balls.size(); i++) {
				boolean inserted = false;
				double y = balls.get(i).getY();
				for (int j = 0; j < drawList.size(); j++) {
					if (y > ((Ball) drawList.get(j)).getY()) {
						drawList.add(j, balls.get(i));
						inserted = true;
						break;
					}
				}
				if (!inserted) {
					drawList.add(balls.get(i));
				}
			}
		}
		for (int i = 0; i < drawList.size(); i++) {
			((Ball) drawList.get(i)).draw(sr);
		}
	}

	public static boolean allStopped() {
		for (int i = 0; i < balls.size(); i++) {
			if (balls.get(i).isStopped() == false)
				return false;
		}
		return true;
	}

	/**
	 * Returns the team of the team ball inside the table that lies nearest the cue ball, or -1 if
	 * none does. On a tie the earlier ball wins, because the test is strictly less than.
	 */
	public static int closestTeam() {
		float closest = 10000;
		int teamInTop = -1;
		for (int i = 0; i < balls.size(); i++)
			if (balls.get(i).getTeam() != 0 && balls.get(i).isInsideTable()){
				float currentDistance = distanceBetween(balls.get(i), cueBall);
				if (currentDistance < closest) {
					closest = currentDistance;
					teamInTop = balls.get(i).getTeam();
				}
			}
		return teamInTop;
	}

	/**
	 * Sorts in-table balls other than the cue ball in ascending order of cached distance. It then
	 * flashes the run of balls at the front that share the leader's team and returns that run's
	 * length, or -1 if no ball qualifies. E.g. sorted teams 1, 1, 2, 1 flash two balls and return
	 * 2. The search starts at index 1, skipping index 0.
	 */
	public static int selectScoringBalls() {
		// VECTOR INSERTION
		ArrayList scoreRows = new ArrayList();
		int startPoint = 1;
		for (int i = 1; i < balls.size(); i++) {
			if (!balls.get(i).equals(cueBall) && balls.get(i).isInsideTable()) {
				scoreRows.add(balls.get(i));
				startPoint = i;
				break;
			}
		}
		for (int i = startPoint + 1; i < balls.size(); i++) {
			if (!balls.get(i).equals(cueBall) && balls.get(i).isInsideTable()) {
				boolean inserted = false;
				float dist = balls.get(i).getDistance();
				for (int j = 0; j < scoreRows.size(); j++) {
					if (dist < ((Ball) scoreRows.get(j)).getDistance()) {
						scoreRows.add(j, balls.get(i));
						inserted = true;
						break;
					}
				}
				if (!inserted) {
					scoreRows.add(scoreRows.size(), balls.get(i));
				}
			}
		}
		if (scoreRows.size() != 0) {
			int matched = 0;
			int teamInTop = ((Ball) scoreRows.get(0)).getTeam();
			for (int i = 0; i < scoreRows.size(); i++) {
				if (((Ball) scoreRows.get(i)).getTeam() == teamInTop) {
					((Ball) scoreRows.get(i)).startFlashing();
					matched++;
				} else {
					break;
				}
			}
			return matched;
		}
		return -1;
	}

	public static final float distanceBetween(Ball ball1, Ball ball2) {
		float dx = ball1.getX() - ball2.getX();
		float dy = ball1.getY() - ball2.getY();
		return Geometry.distance(dx, dy);
	}

	/**
	 * Writes three sections for teams 0, 1 and 2, separated by "&". Each ball's fields are
	 * followed by "#", and an empty section is a lone "#".
	 */
	public final static void save(StringBuffer buffer) {
		if (type0Count == 0) {
			buffer.append("#");
		}
		for (int i = 0; i < type0Count; i++) {
			cueBall.save(buffer);
			buffer.append("#");
		}
		buffer.append("&");
		if (type1Count == 0) {
			buffer.append("#");
		}
		for (int i = 0; i < type1Count; i++) {
			typeOneBalls[i].save(buffer);
			buffer.append("#");
		}
		buffer.append("&");
		if (type2Count == 0) {
			buffer.append("#");
		}
		for (int i = 0; i < type2Count; i++) {
			typeTwoBalls[i].save(buffer);
			buffer.append("#");
		}
	}

	/**
	 * String.split drops trailing empty strings, so a lone "#" gives a count of 0, and "a#b#"
	 * gives 2.
	 */
	public final static void load(String data) {
		String[] teams = data.split("&");
		String[] type0 = teams[0].split("#");
		type0Count = type0.length;
		if (type0Count != 0) {
			cueBall.load(type0[0]);
			balls.add(cueBall);
		}
		String[] type1 = teams[1].split("#");
		type1Count = type1.length;
		for (int i = 0; i < type1Count; i++) {
			typeOneBalls[i].load(type1[i]);
			balls.add(typeOneBalls[i]);
		}
		String[] type2 = teams[2].split("#");
		type2Count = type2.length;
		for (int i = 0; i < type2Count; i++) {
			typeTwoBalls[i].load(type2[i]);
			balls.add(typeTwoBalls[i]);
		}
	}

}
