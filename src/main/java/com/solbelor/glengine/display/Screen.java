/*
 * Static fields written on the GL thread by GLGameActivity.onSurfaceChanged and read by drawing
 * code. A 1080 by 1920 surface gives width 1080/480 = 2.25 and height 1920/854 ≈ 2.248.
 */
package com.solbelor.glengine.display;

/**
 * Size of the GL surface, set by GLGameActivity on every surface change. width and height are the
 * scale factors against the 480 by 854 design screen; widthPixels and heightPixels are the size in
 * pixels.
 */
public final class Screen
{
	public static float width;
	public static float height;

	public static float widthPixels;
	public static float heightPixels;
}
