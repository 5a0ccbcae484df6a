/*
 * Keeps one SpriteBatch per GL texture id, so sprites drawn from the same texture collect into one
 * batch. Texture.setTextureInfo registers each uploaded texture through addTextureToAtlas.
 * drawRegion and drawRegionAt append a quad to the batch for the region's texture id and record
 * that id as bound, and flushBoundAtlas hands that batch to the renderer. resetAll rewinds every
 * batch, and clear drops the list when textures are released.
 */
package com.solbelor.glengine.texture;

import android.graphics.Rect;
import android.util.Log;

import com.solbelor.glengine.render.SpriteRenderer;
import com.solbelor.glengine.util.ObjectQueue;

import java.util.ArrayList;

public final class AtlasManager
{
  private static AtlasManager instance = null;

  /**
   * Batches are found by a linear scan on atlas id, so the first batch with a matching id wins.
   */
  private ArrayList atlases = new ArrayList();
  private ObjectQueue pool = new ObjectQueue();

  /**
   * Id of the batch last drawn into; resetAll sets it to -1.
   */
  private int boundAtlasId;

  private AtlasManager()
  {

  }

  /**
   * Adds a batch only for an id not yet listed, so registering the same id twice adds nothing.
   */
  protected final void addTextureToAtlas(Texture texture)
  {
    int atlasId = texture.getTextureId();

    boolean isFound = false;
    for (int i = 0; i < atlases.size(); i++)
    {
      if (((SpriteBatch) atlases.get(i)).getAtlasId() == atlasId)
      {
        isFound = true;
        break;
      }
    }

    if (!isFound)
    {
      // create a new atlas
      if (pool.isEmpty())
      {
        Log.e(">>>>>", "new Atlas");
        pool.enqueue(new SpriteBatch());
      }

      SpriteBatch atlas = (SpriteBatch) pool.dequeue();
      atlas.setAtlasId(texture.getTextureId());

      atlases.add(atlas);
    }
  }

  protected final void clear()
  {
    pool.reset();
    atlases.clear();
  }

  public final void resetAll()
  {
    boundAtlasId = -1;

    for (int i = 0; i < atlases.size(); i++)
    {
      ((SpriteBatch) atlases.get(i)).reset();
    }
  }

  public final void flushBoundAtlas(SpriteRenderer renderer)
  {
    renderer.drawMesh(getAtlas(boundAtlasId));
  }

  public final SpriteBatch getAtlas(int id)
  {
    for (int i = 0; i < atlases.size(); i++)
    {
      if (((SpriteBatch) atlases.get(i)).getAtlasId() == id)
      {
        return ((SpriteBatch) atlases.get(i));
      }
    }

    return null;
  }

  public final void resetAtlas(int atlasId)
  {
    getAtlas(atlasId).reset();
  }

  public final void drawRegion(TextureRegion region, Rect rect, Rect destRect)
  {
    int atlasId = region.getTextureId();

    // The region's texture must already be registered, since getAtlas returns null for an unknown
    // id.
    SpriteBatch atlas = getAtlas(atlasId);

    atlas.addRegion(region, rect, destRect);

    boundAtlasId = atlasId;
  }

  public final void drawRegionAt(TextureRegion region, float x, float y)
  {
    int atlasId = region.getTextureId();

    SpriteBatch atlas = getAtlas(atlasId);

    atlas.addRegionAt(region, x, y);

    boundAtlasId = atlasId;
  }

  public final int getBoundAtlasId()
  {
    return boundAtlasId;
  }

  public static void initInstance()
  {
    if (instance == null)
    {
      instance = new AtlasManager();
    }
  }

  public static AtlasManager getInstance()
  {
    if (instance == null)
    {
      initInstance();
    }

    return instance;
  }
}
