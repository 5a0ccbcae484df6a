/*
 * Describes a rectangle of a texture in texels, with its UV corners normalized by the texture's
 * allocated size. The corners follow the order in which SpriteBatch writes vertices: bottom-left,
 * bottom-right, top-right, top-left. The region's display size is its texel size times scale
 * factors taken from Screen.
 */
package com.solbelor.glengine.texture;

import com.solbelor.glengine.display.Screen;

public final class TextureRegion
{
  private Texture texture;

  protected boolean enabled;

  protected float regionWidth;
  protected float regionHeight;

  private boolean flipX;
  private boolean flipY;

  private float scaleX;
  private float scaleY;

  private float uvCoords[];

  protected TextureRegion(Texture texture, float x, float y,
      float right, float bottom)
  {
    this.texture = texture;
    // x and y are the left and top edges, so the size is the difference to the right and bottom
    // edges.
    this.regionWidth = right - x;
    this.regionHeight = bottom - y;
    this.flipX = false;
    this.flipY = false;

    scaleX = 1f;
    scaleY = 1f;

    uvCoords = new float[8];

    float textureWidth = this.texture.getAllocWidth();
    float textureHeight = this.texture.getAllocHeight();

    float tx1 = x / textureWidth;
    // v grows downward, so the bottom edge gets the larger v: allocHeight 256, y 0 and bottom 32
    // give ty1 0.125 and ty2 0.
    float ty1 = bottom / textureHeight;

    float tx2 = right / textureWidth;
    float ty2 = y / textureHeight;

    uvCoords[0] = tx1;
    uvCoords[1] = ty1;
    uvCoords[2] = tx2;
    uvCoords[3] = ty1;
    uvCoords[4] = tx2;
    uvCoords[5] = ty2;
    uvCoords[6] = tx1;
    uvCoords[7] = ty2;

    enabled = true;

    // Screen scale is read once here; later changes do not reach this region.
    scaleX *= Screen.width;
    scaleY *= Screen.height;
  }

  public final int getWidth()
  {
    // The cast truncates toward zero, so regionWidth 10 times scale 1.5 gives 15, and times 1.25
    // gives 12.
    return (int) (regionWidth * scaleX);
  }

  public final int getHeight()
  {
    return (int) (regionHeight * scaleY);
  }

  public final int getTextureId()
  {
    return texture.getTextureId();
  }

  public final Texture getTexture()
  {
    return texture;
  }

  public final boolean isFlipX()
  {
    return flipX;
  }

  public final boolean isFlipY()
  {
    return flipY;
  }

  protected final float[] getUvCoords()
  {
    return uvCoords;
  }
}
