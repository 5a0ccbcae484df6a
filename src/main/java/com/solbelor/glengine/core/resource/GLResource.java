/*
 * Holds a texture created on load, plus a cache map and counters that release empties and zeroes.
 */
package com.solbelor.glengine.core.resource;

import java.util.HashMap;

import com.solbelor.glengine.texture.Texture;
import com.solbelor.glengine.texture.TextureLoader;

import javax.microedition.khronos.opengles.GL10;

public final class GLResource
{
	private Texture texture;
	
	private HashMap cache = new HashMap();


	private int size;
	private int refCount;

	protected final void load(GL10 gl)
	{
		texture = TextureLoader.getInstance().createBlankTexture(gl);
	}
	
	/**
	 * The texture reference is left in place.
	 */
	protected final void release()
	{
		cache.clear();
		refCount = 0;
		size = 0;
	}
}
