/*
 * Tracks the renderer's current scale and the last offset it applied; loadFrom resyncs both from a
 * render state, and translate reads getScale when moving the clip rectangle.
 */
package com.solbelor.glengine.render;

final class Transform
{
	final SpriteRenderer renderer;
	
	public Transform(SpriteRenderer renderer)
	{
		this.renderer = renderer;
		scale = 1.0f;
		offsetX = 0.0f;
		offsetY = 0.0f;
	}
	
	private float scale;
	private float offsetX;
	private float offsetY;
	
	public final void loadFrom(RenderState state)
	{
		this.scale = state.scale;
		this.offsetX = state.translateX;
		this.offsetY = state.translateY;
	}
	
	public final void setOffset(float x, float y)
	{
		this.offsetX = x;
		this.offsetY = y;
	}
	
	public final void setScale(float scale)
	{
		this.scale = scale;
	}
	
	public final float getScale()
	{
		return scale;
	}
}
