/*
 * Keeps 20 preallocated render states as a save stack: push copies a state into a free one, pop
 * returns the latest to the free list.
 */
package com.solbelor.glengine.render;

import java.util.ArrayList;
import java.util.Stack;

final class StatePool
{
	final SpriteRenderer renderer;
	
	public StatePool(SpriteRenderer renderer)
	{
		this.renderer = renderer;
		
		freeStates = new ArrayList(20);
		usedStates = new Stack<RenderState>();
		
		for(int i = 0; i < 20; i++)
		{
			freeStates.add(new RenderState(renderer));
		}
	}
	
	
	private ArrayList freeStates;
	
	private Stack usedStates;
	
	public final void push(RenderState state)
	{
		RenderState freeState = (RenderState) freeStates.remove(0);
		freeState.copyFrom(state);
		usedStates.push(freeState);
	}
	
	public final RenderState pop()
	{
		RenderState state = (RenderState) usedStates.pop();
		// The returned state is free again, so copy it before the next push.
		freeStates.add(state);
		return state;
	}
}
