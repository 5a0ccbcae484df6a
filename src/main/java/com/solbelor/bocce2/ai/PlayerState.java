/*
 * Tracks one side's throw in progress and its running tally. index counts that side's balls from
 * -1 (none yet) up to 3. Four flags record whether the side's own ball was added, the cue ball
 * taken, the ball thrown, and play finished. Callers go through advance or takeCueBall, then
 * throwBall, then checkDone, and each add waits for EffectPlayer.isReady. addHits turns hits into
 * points, fires an effect and moves this side's SlotRow marker.
 */
package com.solbelor.bocce2.ai;

import com.solbelor.bocce2.Bocce2Game;
import com.solbelor.bocce2.audio.SoundEffects;
import com.solbelor.bocce2.ball.Ball;

public final class PlayerState {

	private int index;
	private boolean started, selecting, moved, finished;
	private int hits, score;
	/**
	 * 1 selects typeOneBalls, effect 11 and marker A, and 2 selects the second of each.
	 */
	private int type;

	public PlayerState(int type) {
		this.type = type;
		reset();
	}

	public final void reset() {
		index = -1;
		started = false;
		selecting = false;
		moved = false;
		finished = false;
		hits = 0;
		score = 0;
	}

	/**
	 * Unlike reset and resetProgress, this keeps both hits and score.
	 */
	public final void clearSelection() {
		index = -1;
		started = false;
		selecting = false;
		moved = false;
		finished = false;
	}

	/**
	 * Writes fields in exactly the order load reads them, each followed by a comma. Change
	 * both together.
	 */
	public final void save(StringBuffer buffer) {
		buffer.append(String.valueOf(type) + ",");
		buffer.append(String.valueOf(index) + ",");
		buffer.append(String.valueOf(started) + ",");
		buffer.append(String.valueOf(selecting) + ",");
		buffer.append(String.valueOf(moved) + ",");
		buffer.append(String.valueOf(finished) + ",");
		buffer.append(String.valueOf(hits) + ",");
		buffer.append(String.valueOf(score) + ",");
	}

	/**
	 * Needs at least eight fields as written by save. split drops the trailing empty part, so
	 * the final comma adds nothing.
	 */
	public final void load(String data) {
		String[] parts = data.split(",");
		type = Integer.parseInt(parts[0]);
		index = Integer.parseInt(parts[1]);
		started = Boolean.parseBoolean(parts[2]);
		selecting = Boolean.parseBoolean(parts[3]);
		moved = Boolean.parseBoolean(parts[4]);
		finished = Boolean.parseBoolean(parts[5]);
		hits = Integer.parseInt(parts[6]);
		score = Integer.parseInt(parts[7]);
	}

	/**
	 * Keeps only the score.
	 */
	public final void resetProgress() {
		index = -1;
		started = false;
		selecting = false;
		moved = false;
		finished = false;
		hits = 0;
	}

	public final void addHits(int amount) {
		hits += amount;
		// Example with turnCount 2: hits of 3 plus 4 makes 7, which resets hits to 0 and adds one
		// point, and the extra 2 are dropped.
		if (Bocce2Game.turnCount == 2) {
			if (hits >= 5) {
				hits = 0;
				score++;
				Bocce2Game.pointScored = true;
			}
		} else {
			if (hits >= 10) {
				hits = 0;
				score++;
				Bocce2Game.pointScored = true;
				if (type == 1) {
					EffectPlayer.trigger(11);
				} else if (type == 2) {
					EffectPlayer.trigger(12);
				}
			}
		}
		// For non-negative amounts, hits ends between 0 and 9, which is within SlotRow's 11 slots.
		if (type == 1) {
			SlotRow.setIndexA(hits);
		} else if (type == 2) {
			SlotRow.setIndexB(hits);
		}
	}

	public final int getRemaining() {
		// Example: index 1 gives 3 before the throw and 2 once moved is set.
		if (index < 0) return 4;
		if (moved) {
			return 4 - index - 1;
		}
		return 4 - index;
	}

	public final int getHits() {
		return hits;
	}

	public final int getScore() {
		return score;
	}

	public final int getIndex() {
		return index;
	}

	public final int getType() {
		return type;
	}

	public final boolean advance() {
		// started stays true until checkDone clears it, so repeated calls add no second ball.
		// index must stay below the length of the ball array.
		if (!started && EffectPlayer.isReady()) {
			index++;
			switch (type) {
				case 1:
					BallManager.addBall(BallManager.typeOneBalls[index]);
					break;
				case 2:
					BallManager.addBall(BallManager.typeTwoBalls[index]);
					break;
			}
			started = true;
			moved = false;
			finished = false;
			return true;
		}
		return false;
	}

	public final void takeCueBall() {
		if (!selecting && EffectPlayer.isReady()) {
			BallManager.addBall(BallManager.cueBall);
			selecting = true;
			moved = false;
			finished = false;
		}
	}

	public final void throwBall(float speed, float angle) {
		// This branch sets moved, so the next one is skipped and a single call launches at most
		// one ball.
		if (selecting && !moved) {
			BallManager.cueBall.launch(speed, angle);
			selecting = false;
			moved = true;
			SoundEffects.playThrow();
		}
		if (started && !moved) {
			switch (type) {
				case 1:
					BallManager.typeOneBalls[index].launch(speed, angle);
					break;
				case 2:
					BallManager.typeTwoBalls[index].launch(speed, angle);
					break;
			}
			moved = true;
			SoundEffects.playThrow();
		}
	}

	public final boolean isFinished() {
		return finished;
	}

	public final boolean isMoved() {
		return moved;
	}

	public final Ball getCurrentBall() {
		// Any type other than 1 reads typeTwoBalls.
		if (index < 0) return BallManager.cueBall;
		return type == 1 ? BallManager.typeOneBalls[index]
				: BallManager.typeTwoBalls[index];
	}

	public final boolean isLast() {
		return index == 3;
	}

	public final void checkDone() {
		// finished is set only after a throw, and only once every ball has stopped.
		if (moved && BallManager.allStopped()) {
			started = false;
			finished = true;
		}
	}
}
