/*
 * Maps between ground coordinates and screen pixels for a view tilted by tiltAngle and set back by
 * viewDistance, using the screen size held in SpriteRegistry. toScreenRect projects an object of a
 * given radius at (x, y, z) to a square on screen. toWorldPoint runs the same formulas backwards
 * for a screen point, solving for a point at z = 0. Both methods repeat the 40- and 50-degree
 * constants, so an angle changed in one must be changed in the other.
 */
package com.solbelor.bocce2.geometry;

import android.graphics.PointF;
import android.graphics.Rect;

import com.solbelor.bocce2.graphics.SpriteRegistry;

public final class Projection
{

	// 38 degrees in radians
	public static double tiltAngle = 0.6632251157578452;

	private static int viewDistance = 200;

	public static Rect toScreenRect(final double x, final double y, final double z, final double radius)
	{
		final Rect rect = new Rect();

		// Distance along the view axis; a larger depth widens maxUnitLength and so shrinks the
		// drawn square.
		final double depth = (y + viewDistance * Math.tan(tiltAngle)) * Math.cos(tiltAngle) - z * Math.sin(tiltAngle);

		final double projectHeight = z / Math.cos(tiltAngle);

		// 0.6981317007977318 is 40 degrees, 0.8726646259971648 is 50 degrees in radians
		final double farEdgeAngle = tiltAngle + 0.6981317007977318;

		final double focalLength = viewDistance / Math.tan(farEdgeAngle);

		// Offset in the screen plane from the near edge; projectHeight adds z so that raised
		// objects draw higher.
		final double furPersonLength = (y - z * Math.tan(tiltAngle) - focalLength) * (Math.sin(farEdgeAngle))
				/ (Math.sin(0.8726646259971648));

		final double projectPosition = projectHeight + furPersonLength;

		// View width at this depth for a 40-degree half angle; pixels per world unit are the
		// screen size divided by this width.
		final double maxUnitLength = 2 * Math.tan(0.6981317007977318) * depth;

		rect.top = SpriteRegistry.screenHeightPixels
				- (int) ((SpriteRegistry.screenHeightPixels * projectPosition / maxUnitLength + SpriteRegistry.screenHeightPixels
						* radius / maxUnitLength));

		// The radius term uses screenHeightPixels for both the width and the height, so the rect
		// is square with side 2 * radius * screenHeightPixels / maxUnitLength; an object at x = 0
		// is centred on screenWidthPixels / 2.
		rect.left = (int) (x * SpriteRegistry.screenWidthPixels / maxUnitLength + SpriteRegistry.screenWidthPixels / 2 - SpriteRegistry.screenHeightPixels
				* radius / maxUnitLength);

		rect.right = (int) (rect.left + SpriteRegistry.screenHeightPixels * 2 * radius / maxUnitLength);
		rect.bottom = (int) (rect.top + SpriteRegistry.screenHeightPixels * 2 * radius / maxUnitLength);

		return rect;
	}

	/**
	 * Inverse of toScreenRect for z = 0 and radius 0, apart from the int rounding of the rect.
	 * With those values, ratio equals (y - focalLength) / (y + viewDistance * tan(tiltAngle)), and
	 * viewDepthY solves that equation for y.
	 */
	public static PointF toWorldPoint(final double screenX, final double screenY)
	{
		final double farEdgeAngle = tiltAngle + 0.6981317007977318;

		final double focalLength = viewDistance / Math.tan(farEdgeAngle);

		final double cosTilt = Math.cos(tiltAngle);

		final double tanHalfView = Math.tan(0.6981317007977318);

		final double heightFromBottom = (SpriteRegistry.screenHeightPixels - screenY);

		final double sinFarEdge = Math.sin(farEdgeAngle);

		final double ratio = heightFromBottom * 2 * Math.sin(0.8726646259971648) * cosTilt * tanHalfView
				/ (SpriteRegistry.screenHeightPixels * sinFarEdge);

		// A ratio of exactly 1 divides by zero and gives an infinite y.
		final double viewDepthY = (focalLength + viewDistance * ratio * Math.tan(tiltAngle)) / (1 - ratio);

		final double x2 = (screenX - SpriteRegistry.screenWidthPixels / 2) * 2 * tanHalfView
				* (viewDistance * Math.tan(tiltAngle) + viewDepthY) * cosTilt / SpriteRegistry.screenWidthPixels;

		final PointF point = new PointF();

		point.x = (float) x2;
		point.y = (float) viewDepthY;

		return point;
	}
}
