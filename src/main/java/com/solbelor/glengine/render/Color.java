/*
 * Stores red, green, blue and alpha as ints, each starting at 255.
 */
package com.solbelor.glengine.render;

public final class Color
{
	public Color()
	{
		
	}
	
	private int red = 255;
	private int green = 255;
	private int blue = 255;
	private int alpha = 255;
}
