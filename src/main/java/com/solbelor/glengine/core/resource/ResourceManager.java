/*
 * Keeps one shared manager of GL resources: createInstance builds it, getInstance returns it or
 * null before creation and after destroyInstance, and loadAll and releaseAll call load or release
 * on each listed resource in order.
 */
package com.solbelor.glengine.core.resource;

import java.util.LinkedList;

import javax.microedition.khronos.opengles.GL10;

public final class ResourceManager
{
	public static ResourceManager getInstance()
	{
		return instance;
	}
	
	public ResourceManager()
	{
		resources = new LinkedList();
	}
	
	public static void createInstance()
	{
		// Repeat calls keep the existing instance.
		if(instance == null)
		{
			instance = new ResourceManager();
		}
	}
	
	public static void destroyInstance()
	{
		instance = null;
	}
	
	private static ResourceManager instance = null;
	
	
	private LinkedList resources;
	
	public final void loadAll(GL10 gl)
	{
		for(int i = 0; i < resources.size(); i++)
		{
			GLResource resource = (GLResource) resources.get(i);
			resource.load(gl);
		}
	}
	
	public final void releaseAll()
	{
		for(int i = 0; i < resources.size(); i++)
		{
			GLResource resource = (GLResource) resources.get(i);
			
			resource.release();
		}
	}
}
