/*
 * Snapshot of the renderer's scale, translation, pivot, rotation and clip rectangle, plus a queue
 * of command codes that drawMesh consumes; copyFrom lets the pool save and restore whole
 * snapshots.
 */
package com.solbelor.glengine.render;

import android.graphics.RectF;

import com.solbelor.glengine.display.Screen;

import java.util.ArrayList;

final class RenderState
{
	final SpriteRenderer renderer;
	
	public RenderState(SpriteRenderer renderer)
	{
		this.renderer = renderer;
		
		this.scale = 1.0f;
		this.translateX = 0.0f;
		this.translateY = 0.0f;
		this.pivotX = 0.0f;
		this.pivotY = 0.0f;
		this.commands = new ArrayList();
		// The clip starts as the full screen, sized from Screen when the state is built.
		this.clipRect = new RectF(0, 0, Screen.widthPixels, Screen.heightPixels);
		this.rotation = 0.0f;
	}
	
	public float scale;
	
	public float translateX;
	public float translateY;
	
	public float pivotX;
	public float pivotY;
	
	public RectF clipRect;
	
	public float rotation;
	
	private ArrayList commands;
	
	public static final int TRANSLATE_COMMAND = 1;
	public static final int SCALE_COMMAND = 2;
	public static final int CLIP_COMMAND = 3;
	public static final int ROTATE_COMMAND = 4;
	
	
	public final void copyFrom(RenderState newState)
	{
		this.scale = newState.scale;
		this.pivotX = newState.pivotX;
		this.pivotY = newState.pivotY;
		this.translateX = newState.translateX;
		this.translateY = newState.translateY;
		
		// Elements go into this object's own list, so polling one state never empties the other.
		this.commands.clear();
		
		for(int i = 0; i < newState.commands.size(); i++)
		{
			this.commands.add(newState.commands.get(i));
		}
		
		this.clipRect.set(newState.clipRect);
		this.rotation = newState.rotation;
	}
	
	public final int pollCommand()
	{
		// Commands leave from the front, in the order added; -1 means the queue is empty.
		if(commands.size() > 0)
		{
			return (Integer) commands.remove(0);
		}
		else
		{
			return -1;
		}
	}
	
	public final int commandCount()
	{
		return commands.size();
	}
}
