/*
 * Describes one uploaded GL texture: its id, its allocated size and its source image size, plus
 * the asset or resource it came from so that load can rebuild it. TextureLoader.uploadBitmap fills
 * it through setTextureInfo, which also registers the id with AtlasManager. invalidate and load
 * support releasing and reuploading it.
 */
package com.solbelor.glengine.texture;

import android.content.Context;
import android.graphics.Bitmap;

import javax.microedition.khronos.opengles.GL10;

public final class Texture
{
  private int textureId = 0;

  private float allocWidth = 0f;
  private float allocHeight = 0f;

  private float width;
  private float height;

  private int resourceId = -1;
  private String assetName = null;
  private boolean fromResource = false;

  /**
   * While this is true, uploadBitmap recycles the bitmap, so load must read the source again.
   */
  protected boolean released = true;

  protected Texture()
  {

  }

  protected final void setAssetSource(String assetName)
  {
    fromResource = false;
    this.assetName = assetName;
    released = true;
  }

  protected final void setTextureInfo(int textureId, float allocWidth,
      float allocHeight, float width, float height)
  {
    this.textureId = textureId;
    this.allocWidth = allocWidth;
    this.allocHeight = allocHeight;

    this.width = width;
    this.height = height;
    // Each upload registers the new id, so a reloaded texture gets a fresh batch after
    // AtlasManager.clear.
    AtlasManager.getInstance().addTextureToAtlas(this);
  }

  public final int getTextureId()
  {
    return textureId;
  }

  public final float getAllocWidth()
  {
    return allocWidth;
  }

  public final float getAllocHeight()
  {
    return allocHeight;
  }

  public final void invalidate()
  {
    // Marks the id as stale; a following load gets a new id through uploadBitmap.
    textureId = -1;
  }

  public final void load(GL10 gl, Context context)
  {
    Bitmap bitmap = null;

    if (!released)
    {
      bitmap = TextureLoader.getInstance().findBitmap(this);
    }

    if (bitmap == null)
    {
      if (fromResource)
      {
        bitmap = TextureLoader.loadBitmapFromResource(context, resourceId);
      }
      else
      {
        bitmap = TextureLoader.loadBitmapFromAsset(context, assetName);
      }
    }

    TextureLoader.getInstance().uploadBitmap(gl, bitmap, this);
  }
}
