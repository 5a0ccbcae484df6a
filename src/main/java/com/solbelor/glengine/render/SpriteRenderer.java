/*
 * Queues texture regions into atlas batches through the atlas manager and flushes a batch to GL
 * under the current render state. drawAt and drawClipped first flush and reset the bound atlas
 * when the region belongs to another atlas or that atlas is full. drawMesh saves the state in the
 * pool, replays the queued commands as matrix and scissor changes, draws the batch as indexed
 * triangles, then restores the saved state and matrix.
 */
package com.solbelor.glengine.render;

import android.graphics.Rect;
import android.graphics.RectF;

import com.solbelor.glengine.display.Screen;
import com.solbelor.glengine.core.cache.RenderCache;
import com.solbelor.glengine.texture.AtlasManager;
import com.solbelor.glengine.texture.SpriteBatch;
import com.solbelor.glengine.texture.TextureRegion;

import javax.microedition.khronos.opengles.GL10;

public final class SpriteRenderer
{
	public static SpriteRenderer create(GL10 gl)
	{
		return new SpriteRenderer(gl);
	}
	
	private SpriteRenderer(GL10 gl)
	{
		this.gl = gl;
		
		this.transform = new Transform(this);
		
		this.state = new RenderState(this);
		
		transform.loadFrom(this.state);
		
		this.cache = new RenderCache();
		
		this.statePool = new StatePool(this);
		
		cache.init();
	}
	
	private GL10 gl;
	
	private RenderCache cache;
	
	
	private StatePool statePool;
	
	
	private RenderState state;
	
	private Transform transform;

	
	private Rect tempRect = new Rect();
	
	public final void drawAt(TextureRegion region, float x, float y)
	{
		if (region == null)
		{
			return;
		}
		
		int regionAtlasId = region.getTextureId();
		// A texture id of -1 means the region has nothing to draw, so it is skipped.
		if (regionAtlasId == -1)
		{
			return;
		}
		
		int boundAtlasId = AtlasManager.getInstance().getBoundAtlasId();
		
		// With no bound atlas there is no pending batch to flush.
		if (boundAtlasId == -1)
		{
			AtlasManager.getInstance().drawRegionAt(region, x, y);	
		}
		else
		{
			if((regionAtlasId == boundAtlasId)&&(!AtlasManager.getInstance().getAtlas(boundAtlasId).isFull()))
			{
				AtlasManager.getInstance().drawRegionAt(region, x, y);	
			}
			else
			{
				// flush the pending batch before switching atlas or when it is full
				drawMesh(AtlasManager.getInstance().getAtlas(boundAtlasId));
				AtlasManager.getInstance().resetAtlas(boundAtlasId);
				AtlasManager.getInstance().drawRegionAt(region, x, y);	
			}	
		}
	}	
	
	
	
	public final void drawClipped(TextureRegion region, Rect textureRect, Rect destRect)
	{
		if (region == null)
		{
			return;
		}
		
		int regionAtlasId = region.getTextureId();
		if (regionAtlasId == -1)
		{
			return;
		}
		
		int boundAtlasId = AtlasManager.getInstance().getBoundAtlasId();
		

		
		if (boundAtlasId == -1)
		{
			AtlasManager.getInstance().drawRegion(region, textureRect, destRect);	
		}
		else
		{
			if((regionAtlasId == boundAtlasId)&&(!AtlasManager.getInstance().getAtlas(boundAtlasId).isFull()))
			{
				AtlasManager.getInstance().drawRegion(region, textureRect, destRect);	
			}
			else
			{
				// flush the pending batch before switching atlas or when it is full
				drawMesh(AtlasManager.getInstance().getAtlas(boundAtlasId));
				AtlasManager.getInstance().resetAtlas(boundAtlasId);
				AtlasManager.getInstance().drawRegion(region, textureRect, destRect);	
			}	
		}
	}	
	
	public final void drawMesh(SpriteBatch batch)
	{
		// An absent or empty batch returns before any matrix or pool push, so push and pop stay
		// paired.
		if ((batch == null) || (batch.getIndexCount() == 0))
		{
			return;
		}
		
		gl.glPushMatrix();
		// The saved copy includes the command queue, so commands consumed below are back in state
		// after the final copyFrom.
		statePool.push(state);
		
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL10.GL_COLOR_ARRAY);
		
		while(state.commandCount() > 0)
		{
			switch(state.pollCommand())
			{
				case RenderState.TRANSLATE_COMMAND:
				{
					translate(state.translateX, state.translateY);
					break;
				}
				
				case RenderState.SCALE_COMMAND:
				{
					float scale = state.scale;
					float pivotX = state.pivotX;
					float pivotY = state.pivotY;
					
					float lowBoundDeltaY = Screen.heightPixels - pivotY;
					// The pivot shift below is divided by scale because it runs after glScalef:
					// pivotX 100 at scale 2 gives (100-200)/2 = -50, i.e. -100 pixels, so x 100
					// maps to 200-100 = 100.
					gl.glScalef(scale, scale, 1.0f);
					
					transform.setScale(scale);
					
					// Left and bottom edges stay fixed: width 100 at scale 2 moves right to left +
					// 200.
					state.clipRect.right = state.clipRect.left + state.clipRect.width() * scale;
					state.clipRect.top = state.clipRect.bottom - state.clipRect.height() * scale;
					
					// shift back so the scale is centred on the pivot
					translate((pivotX - pivotX*scale)/scale, -(lowBoundDeltaY - lowBoundDeltaY*scale)/scale);
					
					break;
				}

				case RenderState.CLIP_COMMAND:
				{
					RectF clipRect = state.clipRect;
					
					gl.glEnable(GL10.GL_SCISSOR_TEST);
					
					// scissor coordinates have their origin at the bottom of the screen
					gl.glScissor((int)clipRect.left,
							(int)(Screen.heightPixels - clipRect.bottom), 
							(int)clipRect.width(), 
							(int)clipRect.height());
					
					break;
				}
				
				case RenderState.ROTATE_COMMAND:
				{
					float rotation = state.rotation;
					// At rotation 90 the angle term is 0, so deltaX equals the screen height and
					// deltaY is 0.
					float y = Screen.heightPixels;
					// compensate so the rotation happens around the screen's top-left corner
					float deltaX = (float)(Math.cos((rotation - 90.0f)*Math.PI/180.0)*y);
					float deltaY = (float)(y*Math.sin((rotation - 90.0f)*Math.PI/180.0));
					gl.glRotatef(rotation, 0.0f, 0.0f, 1.0f);
					translate(deltaX, deltaY + y);
					break;
				}
			}
		}
		
		// Goes through GLStateCache, so a batch on the already bound atlas skips glBindTexture.
		GLStateCache.bindTexture(gl, batch.getAtlasId());
		
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, batch.getVertexBuffer());
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, batch.getTexCoordBuffer());
		gl.glColorPointer(4, GL10.GL_FLOAT, 0, batch.getColorBuffer());
		gl.glDrawElements(GL10.GL_TRIANGLES, batch.getIndexCount(),
				GL10.GL_UNSIGNED_SHORT, batch.getIndexBuffer());
		
		gl.glDisable(GL10.GL_TEXTURE_2D);
		gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
		gl.glDisable(GL10.GL_SCISSOR_TEST);
		
		gl.glPopMatrix();
		
		// Copying the snapshot back undoes the scale, translation, clip, rotation and command
		// changes made while drawing.
		RenderState poppedState = statePool.pop();
		state.copyFrom(poppedState);
		transform.loadFrom(state);
	}
	
	/**
	 * y is negated before use, and the clip rectangle moves by the offset times the current scale,
	 * e.g. x 10 at scale 2 shifts it 20; Transform keeps only this latest offset.
	 */
	private void translate(float x, float y)
	{
		gl.glTranslatef(x, -y, 0.0f);
		
		transform.setOffset(x, -y);
		
		state.clipRect.offset(transform.getScale() * x, -y * transform.getScale());
	}
	
	public final GL10 getGl()
	{
		return gl;
	}
}
