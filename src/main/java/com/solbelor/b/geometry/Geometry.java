/*
 * Computes the straight-line length of the 2D vector (x, y); for example (3, 4) gives 5.
 */
package com.solbelor.b.geometry;

import android.util.FloatMath;

public final class Geometry {

	public static float distance(float x, float y) {
		return FloatMath.sqrt(x * x + y * y);
	}

}
