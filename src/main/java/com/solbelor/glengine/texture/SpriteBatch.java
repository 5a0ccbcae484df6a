/*
 * Builds per-quad vertex, texture-coordinate, color and index data in direct native-order buffers
 * for drawing textured quads as indexed triangles. Each added region takes slot count and writes
 * at absolute offsets derived from that slot, so the float buffers' positions stay at zero. reset
 * rewinds count, so later quads overwrite from slot 0. The index buffer is filled once at
 * construction for all capacity quads, and getIndexCount tells the renderer how many of those
 * indices are in use.
 */
package com.solbelor.glengine.texture;

import android.graphics.Rect;

import com.solbelor.glengine.display.Screen;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public final class SpriteBatch
{
  protected int atlasId;

  /**
   * Quads per batch; it sizes every buffer allocated in the constructor.
   */
  private int capacity = 100;
  private int count;

  private FloatBuffer vertexBuffer;
  private FloatBuffer texCoordBuffer;
  private FloatBuffer colorBuffer;
  private ShortBuffer indexBuffer;

  public final void setAtlasId(int atlasId)
  {
    this.atlasId = atlasId;
  }

  public final void reset()
  {
    count = 0;
  }

  SpriteBatch()
  {
    // Each quad takes 12 floats (four vertices of x, y, z) at 4 bytes each. The texture buffer
    // below holds four u, v pairs, the color buffer four RGBA sets, and the index buffer six
    // two-byte shorts for two triangles.
    ByteBuffer vertexBytes = ByteBuffer.allocateDirect(capacity * 12
        * 4);
    vertexBytes.order(ByteOrder.nativeOrder());
    vertexBuffer = vertexBytes.asFloatBuffer();

    ByteBuffer texCoordBytes = ByteBuffer.allocateDirect(capacity * 8
        * 4);
    texCoordBytes.order(ByteOrder.nativeOrder());
    texCoordBuffer = texCoordBytes.asFloatBuffer();

    ByteBuffer colorBufferBytes = ByteBuffer.allocateDirect(capacity * 16
        * 4);
    colorBufferBytes.order(ByteOrder.nativeOrder());
    colorBuffer = colorBufferBytes.asFloatBuffer();

    ByteBuffer indexBytes = ByteBuffer.allocateDirect(capacity * 6 * 2);
    indexBytes.order(ByteOrder.nativeOrder());
    indexBuffer = indexBytes.asShortBuffer();

    fillIndices();

    count = 0;
  }

  /**
   * Maps a sub-rectangle of the region onto destRect; when rect is null the whole region is used.
   */
  public final void addRegion(TextureRegion region, Rect rect, Rect destRect)
  {
    int pos = count;

    float[] uvCoords = region.getUvCoords();

    int xRev = 1;
    int yRev = 1;

    if (region.isFlipX())
    {
      xRev = -1;
    }

    if (region.isFlipY())
    {
      yRev = -1;
    }

    float allocWidth = region.getTexture().getAllocWidth();
    float allocHeight = region.getTexture().getAllocHeight();

    float u1, v1;
    float u2, v2;

    // u1, v1 are the region's left and top edges; the far edge is one region size away, negated
    // when flipped so the span runs the other way from that edge. Example: uvCoords[0] 0.25,
    // regionWidth 64 and allocWidth 256 give u2 0.5, or 0 when flipped.
    if (rect == null)
    {
      u1 = uvCoords[0];
      v1 = uvCoords[7];

      u2 = uvCoords[0] + xRev * region.regionWidth / allocWidth;
      v2 = uvCoords[7] + yRev * region.regionHeight / allocHeight;
    }
    else
    {
      // Converts rect, given in the region's scaled size, back to texels: regionWidth 64 with
      // getWidth 128 gives 0.5, so rect.left 32 moves u by 16 / allocWidth.
      float regionScaleX = region.regionWidth / region.getWidth();
      float regionScaleY = region.regionHeight / region.getHeight();

      u1 = uvCoords[0] + xRev * rect.left * regionScaleX / allocWidth;
      v1 = uvCoords[7] + yRev * rect.top * regionScaleY / allocHeight;
      u2 = uvCoords[0] + xRev * rect.right * regionScaleX / allocWidth;
      v2 = uvCoords[7] + yRev * rect.bottom * regionScaleY / allocHeight;
    }

    // Vertices go bottom-left, bottom-right, top-right, top-left, so the bottom-left corner takes
    // u1 with v2, the larger v.
    texCoordBuffer.put(pos * 8, u1);
    texCoordBuffer.put(pos * 8 + 1, v2);
    texCoordBuffer.put(pos * 8 + 2, u2);
    texCoordBuffer.put(pos * 8 + 3, v2);
    texCoordBuffer.put(pos * 8 + 4, u2);
    texCoordBuffer.put(pos * 8 + 5, v1);
    texCoordBuffer.put(pos * 8 + 6, u1);
    texCoordBuffer.put(pos * 8 + 7, v1);

    float w = destRect.width();
    float h = destRect.height();
    float left = destRect.left;
    // Turns destRect's top-down y into an upward axis: heightPixels 800, top 100 and height 50
    // give bottom 650 and top 700.
    float bottom = Screen.heightPixels - destRect.top - h;
    float right = w + left;
    float top = h + bottom;

    vertexBuffer.put(pos * 12, left);
    vertexBuffer.put(pos * 12 + 1, bottom);
    vertexBuffer.put(pos * 12 + 2, 0);

    vertexBuffer.put(pos * 12 + 3, right);
    vertexBuffer.put(pos * 12 + 4, bottom);
    vertexBuffer.put(pos * 12 + 5, 0);

    vertexBuffer.put(pos * 12 + 6, right);
    vertexBuffer.put(pos * 12 + 7, top);
    vertexBuffer.put(pos * 12 + 8, 0);

    vertexBuffer.put(pos * 12 + 9, left);
    vertexBuffer.put(pos * 12 + 10, top);
    vertexBuffer.put(pos * 12 + 11, 0);

    // TODO : set a default color buffer, or not...
    colorBuffer.put(pos * 16, 1f);
    // Every vertex gets opaque white.
    colorBuffer.put(pos * 16 + 1, 1f);
    colorBuffer.put(pos * 16 + 2, 1f);
    colorBuffer.put(pos * 16 + 3, 1f);
    colorBuffer.put(pos * 16 + 4, 1f);
    colorBuffer.put(pos * 16 + 5, 1f);
    colorBuffer.put(pos * 16 + 6, 1f);
    colorBuffer.put(pos * 16 + 7, 1f);
    colorBuffer.put(pos * 16 + 8, 1f);
    colorBuffer.put(pos * 16 + 9, 1f);
    colorBuffer.put(pos * 16 + 10, 1f);
    colorBuffer.put(pos * 16 + 11, 1f);
    colorBuffer.put(pos * 16 + 12, 1f);
    colorBuffer.put(pos * 16 + 13, 1f);
    colorBuffer.put(pos * 16 + 14, 1f);
    colorBuffer.put(pos * 16 + 15, 1f);

    count++;
  }

  public final void addRegionAt(TextureRegion region, float x, float y)
  {
    int pos = count;

    // Copies the region's full UVs, which already follow the vertex order written below.
    for (int i = 0; i < 8; i++)
    {
      texCoordBuffer.put(pos * 8 + i, region.getUvCoords()[i]);
    }

    float width = region.getWidth();
    float height = region.getHeight();

    float left = x;
    // Same y flip as in addRegion, with y as the top edge and the size taken from getWidth and
    // getHeight.
    float bottom = Screen.heightPixels - y - height;
    float right = width + left;
    float top = height + bottom;

    vertexBuffer.put(pos * 12, left);
    vertexBuffer.put(pos * 12 + 1, bottom);
    vertexBuffer.put(pos * 12 + 2, 0);

    vertexBuffer.put(pos * 12 + 3, right);
    vertexBuffer.put(pos * 12 + 4, bottom);
    vertexBuffer.put(pos * 12 + 5, 0);

    vertexBuffer.put(pos * 12 + 6, right);
    vertexBuffer.put(pos * 12 + 7, top);
    vertexBuffer.put(pos * 12 + 8, 0);

    vertexBuffer.put(pos * 12 + 9, left);
    vertexBuffer.put(pos * 12 + 10, top);
    vertexBuffer.put(pos * 12 + 11, 0);

    // TODO : set a default color buffer, or not...
    colorBuffer.put(pos * 16, 1f);
    colorBuffer.put(pos * 16 + 1, 1f);
    colorBuffer.put(pos * 16 + 2, 1f);
    colorBuffer.put(pos * 16 + 3, 1f);
    colorBuffer.put(pos * 16 + 4, 1f);
    colorBuffer.put(pos * 16 + 5, 1f);
    colorBuffer.put(pos * 16 + 6, 1f);
    colorBuffer.put(pos * 16 + 7, 1f);
    colorBuffer.put(pos * 16 + 8, 1f);
    colorBuffer.put(pos * 16 + 9, 1f);
    colorBuffer.put(pos * 16 + 10, 1f);
    colorBuffer.put(pos * 16 + 11, 1f);
    colorBuffer.put(pos * 16 + 12, 1f);
    colorBuffer.put(pos * 16 + 13, 1f);
    colorBuffer.put(pos * 16 + 14, 1f);
    colorBuffer.put(pos * 16 + 15, 1f);

    count++;
  }

  /**
   * Quad i uses vertices 4i to 4i+3 as triangles (0,1,3) and (3,1,2); quad 2 gives 8, 9, 11, 11,
   * 9, 10. The relative puts move the position, so it is rewound to 0 afterwards.
   */
  private void fillIndices()
  {
    for (int i = 0; i < capacity; i++)
    {
      indexBuffer.put((short) (i * 4 + 0));
      indexBuffer.put((short) (i * 4 + 1));
      indexBuffer.put((short) (i * 4 + 3));

      indexBuffer.put((short) (i * 4 + 3));
      indexBuffer.put((short) (i * 4 + 1));
      indexBuffer.put((short) (i * 4 + 2));
    }

    ((Buffer) indexBuffer).position(0);
  }

  public final FloatBuffer getVertexBuffer()
  {
    return vertexBuffer;
  }

  public final FloatBuffer getTexCoordBuffer()
  {
    return texCoordBuffer;
  }

  public final ShortBuffer getIndexBuffer()
  {
    return indexBuffer;
  }

  public final FloatBuffer getColorBuffer()
  {
    return colorBuffer;
  }

  public final int getAtlasId()
  {
    return atlasId;
  }

  public final int getIndexCount()
  {
    // Six indices per quad, so 3 quads give 18.
    return count * 6;
  }

  public final boolean isFull()
  {
    return count == capacity;
  }
}
