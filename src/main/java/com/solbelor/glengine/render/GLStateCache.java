/*
 * Mirrors some GL enable flags and the bound texture in static fields so enableTexture2D and
 * bindTexture skip redundant GL calls; resetState disables each tracked capability and syncs the
 * mirror.
 */
package com.solbelor.glengine.render;

import javax.microedition.khronos.opengles.GL10;

public final class GLStateCache
{
	private static boolean vertexArrayOn = false;
	private static boolean colorArrayOn = false;
	private static boolean texture2DOn = false;
	private static boolean texCoordArrayOn = false;
	private static boolean alphaTestOn = false;
	private static boolean scissorOn = false;
	
	private static int boundTexture;
	
	public static void resetState(GL10 gl)
	{
		vertexArrayOn = false;
		gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
		texCoordArrayOn = false;
		gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		texture2DOn = false;
		gl.glDisable(GL10.GL_TEXTURE_2D);
		colorArrayOn = false;
		gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
		alphaTestOn = false;
		gl.glDisable(GL10.GL_ALPHA_TEST);
		scissorOn = false;
		gl.glDisable(GL10.GL_SCISSOR_TEST);
		// With -1 stored, the next bindTexture with any other id reaches glBindTexture.
		boundTexture = -1;
	}
	
	public static void enableTexture2D(GL10 gl)
	{
		// Only the first call after a reset reaches glEnable.
		if(!texture2DOn)
		{
			gl.glEnable(GL10.GL_TEXTURE_2D);
			texture2DOn = true;
		}
	}
	
	public static void bindTexture(GL10 gl, int textureId)
	{
		if(boundTexture != textureId)
		{
			gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
			boundTexture = textureId;
		}
	}
	
	// always doubles at least once, so the result is never below 2
	public static int nextPowerOfTwo(int val)
	{
		// Example: val 5 steps 2, 4, 8 and returns 8; val 8 returns 8 as well.
		int k = 1;
		do
		{
			k = k << 1;	
		}
		while(k < val);
		
		return k;
	}
}
