/*
 * Holds no state of its own. init only forwards to the two static initializers, the texture loader
 * first and then the atlas manager.
 */
package com.solbelor.glengine.core.cache;

import com.solbelor.glengine.texture.AtlasManager;
import com.solbelor.glengine.texture.TextureLoader;

/**
 * The renderer's shared caches: the texture loader and the atlas manager.
 */
public final class RenderCache
{
	/**
	 * Creates both singletons if they do not exist yet; existing ones keep their textures.
	 */
	public final void init()
	{
		TextureLoader.init();
		AtlasManager.initInstance();
	}
}
