/*
 * Draws two score markers, A on the top row and B below, each sliding across 11 fixed slots toward
 * the slot set by its index. setIndexA and setIndexB let a marker slide there over later draws,
 * while setIndices and reset jump it at once. isSettled reports when both markers have arrived.
 * The marker of the side whose turn it is blinks.
 */
package com.solbelor.bocce2.ai;

import com.solbelor.bocce2.Bocce2Game;
import com.solbelor.bocce2.graphics.SpriteRegistry;
import com.solbelor.glengine.render.SpriteRenderer;

public final class SlotRow {

	/**
	 * Screen X of each slot, for indices 0 to 10. Any index passed in must stay in that range.
	 */
	private static int[] slots;
	private static int topRowY, bottomRowY;
	private static int indexA, indexB;
	private static int posA, posB;
	/**
	 * Counts draw calls and drives the blink.
	 */
	private static int frame;

	public static void init() {
		slots = new int[11];
		slots[0] = (int) (40.0F * SpriteRegistry.screenWidth);
		for (int i = 1; i < 11; i++) {
			slots[i] = (int) ((i * 38 + 20) * SpriteRegistry.screenWidth);
		}

		slots[1] = (int) (58.0F * SpriteRegistry.screenWidth);
		slots[2] = (int) (96.0F * SpriteRegistry.screenWidth);
		slots[3] = (int) (138.0F * SpriteRegistry.screenWidth);
		slots[4] = (int) (176.0F * SpriteRegistry.screenWidth);
		slots[5] = (int) (216.0F * SpriteRegistry.screenWidth);
		slots[6] = (int) (256.0F * SpriteRegistry.screenWidth);
		slots[7] = (int) (296.0F * SpriteRegistry.screenWidth);
		slots[8] = (int) (336.0F * SpriteRegistry.screenWidth);
		slots[9] = (int) (380.0F * SpriteRegistry.screenWidth);
		slots[10] = (int) (420.0F * SpriteRegistry.screenWidth);

		topRowY = (int) (15.0F * SpriteRegistry.screenHeight);
		bottomRowY = (int) (80.0F * SpriteRegistry.screenHeight);
		reset();
	}

	public static void reset() {
		indexA = 0;
		indexB = 0;
		posA = slots[indexA];
		posB = slots[indexB];
		frame = 0;
	}

	public static void setIndices(int newIndexA, int newIndexB) {
		indexA = newIndexA;
		indexB = newIndexB;
		posA = slots[indexA];
		posB = slots[indexB];
	}

	public static void draw(SpriteRenderer renderer) {
		frame++;
		// slide the marker toward its target slot by 4 px per frame
		if (posA != slots[indexA]) {
			// Clamped so the marker never overshoots. At scale 1, moving from 96 toward 138 it
			// reaches 136 after ten frames and 138 on the eleventh.
			if (slots[indexA] - posA > 0) {
				posA = posA + 4 < slots[indexA] ? posA + 4
						: slots[indexA];
			} else {
				posA = posA - 4 > slots[indexA] ? posA - 4
						: slots[indexA];
			}

		}

		// the active side's marker blinks
		if (Bocce2Game.playerTurn && frame % 8 <= 3) {
			// Icon one shows for four frames in every eight, and icon two for the other four.
			renderer.drawAt(SpriteRegistry.smallIconOne, posA, topRowY);
		} else {
			renderer.drawAt(SpriteRegistry.smallIconTwo, posA, topRowY);
		}
		// B moves only after A is drawn, but both move once per frame.
		if (posB != slots[indexB]) {
			if (slots[indexB] - posB > 0) {
				posB = posB + 4 < slots[indexB] ? posB + 4
						: slots[indexB];
			} else {
				posB = posB - 4 > slots[indexB] ? posB - 4
						: slots[indexB];
			}

		}
		// B blinks when it is not the player's turn.
		if (!Bocce2Game.playerTurn && frame % 8 <= 3) {
			renderer.drawAt(SpriteRegistry.smallIconThree, posB, bottomRowY);
		} else {
			renderer.drawAt(SpriteRegistry.smallIconFour, posB, bottomRowY);
		}
	}

	public static void setIndexA(int newIndexA) {
		indexA = newIndexA;
	}

	public static void setIndexB(int newIndexB) {
		indexB = newIndexB;
	}

	/**
	 * True once both markers have reached their target slots.
	 */
	public static boolean isSettled() {
		if (posA == slots[indexA] && posB == slots[indexB]) {
			return true;
		}
		return false;
	}

}
