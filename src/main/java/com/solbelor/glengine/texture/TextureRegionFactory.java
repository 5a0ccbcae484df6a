/*
 * Builds a TextureRegion from an offset and a size by turning them into right and bottom edges.
 */
package com.solbelor.glengine.texture;

public final class TextureRegionFactory
{
  public static TextureRegion createRegion(Texture texture, float offsetX,
      float offsetY, float regionWidth, float regionHeight)
  {
    return new TextureRegion(texture, offsetX, offsetY, offsetX + regionWidth,
        offsetY + regionHeight);
  }
}
