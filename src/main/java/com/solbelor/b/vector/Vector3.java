/*
 * Presents the single row of the inherited one-by-three table as x, y and z, so a new vector reads
 * (1, 1, 1) until it is set.
 */
package com.solbelor.b.vector;

import com.solbelor.b.matrix.FloatMatrix;

public final class Vector3 extends FloatMatrix {

	/**
	 * Points at values[0] itself rather than a copy, so every setter and getter reads and writes
	 * the inherited table directly.
	 */
	private float[] row;

	public Vector3() {
		row = values[0];
	}

	public final void set(float x, float y, float z) {
		row[0] = x;
		row[1] = y;
		row[2] = z;
	}

	/**
	 * Adds each argument to the matching component in place; for example (1, 1, 1) plus (2, 0, -1)
	 * leaves (3, 1, 0).
	 */
	public final void add(float x, float y, float z) {
		row[0] += x;
		row[1] += y;
		row[2] += z;
	}

	public final void setX(float x) {
		row[0] = x;
	}

	public final void setY(float y) {
		row[1] = y;
	}

	public final void setZ(float z) {
		row[2] = z;
	}

	public final float getX() {
		return row[0];
	}

	public final float getY() {
		return row[1];
	}

	public final float getZ() {
		return row[2];
	}

}
