/*
 * Symmetric limits from -155 to 155, kept as mutable public statics.
 */
package com.solbelor.bocce2.graphics;

public final class Bounds {

	public static float minBound = -155f;
	public static float maxBound = 155f;
}
