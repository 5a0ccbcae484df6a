package com.solbelor.b.vector;

import com.solbelor.b.matrix.FloatMatrix;

public final class Vector3 extends FloatMatrix {

	private float[] values2;

	public Vector3() {
		// Aliases the single inherited row, so writes here also change values[0].
		values2 = values[0];
	}

	/**
	 * Indices 0, 1 and 2 hold x, y and z. A new vector starts at (1, 1, 1).
	 */
	public final void set(float x, float y, float z) {
		values2[0] = x;
		values2[1] = y;
		values2[2] = z;
	}

	public final void add(float x, float y, float z) {
		values2[0] += x;
		values2[1] += y;
		values2[2] += z;
	}

	public final void setX(float x) {
		values2[0] = x;
	}

	public final void setY(float y) {
		values2[1] = y;
	}

	public final void setZ(float z) {
		values2[2] = z;
	}

	public final float getX() {
		return values2[0];
	}

	public final float getY() {
		return values2[1];
	}

	public final float getZ() {
		return values2[2];
	}

}
