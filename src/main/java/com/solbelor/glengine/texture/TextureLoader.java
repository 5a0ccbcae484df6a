/*
 * Decodes images into Bitmaps and uploads them as GL textures, keeping the Texture list that
 * releaseAll and reloadAll walk. loadTexture runs off the GL thread: it decodes, queues the bitmap
 * with its Texture under lock, and blocks in waitForUpload. On the GL thread, uploadPending drains
 * the queue and wakeUp releases the waiter. loadTextureImmediate and createBlankTexture upload
 * directly and so need the GL thread. To rebuild, releaseAll invalidates the ids and clears the
 * atlases, then reloadAll reloads each texture from its source.
 */
package com.solbelor.glengine.texture;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLUtils;
import android.util.Log;

import com.solbelor.glengine.render.GLStateCache;

import java.io.IOException;
import java.io.InputStream;
import java.nio.Buffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.microedition.khronos.opengles.GL10;

public final class TextureLoader
{
  /**
   * Picks the int packing in toPixelBuffer so the bytes land in memory in R, G, B, A order.
   */
  private static final boolean littleEndian = ByteOrder.nativeOrder() == ByteOrder.LITTLE_ENDIAN;

  private static TextureLoader instance = null;

  private Object lock = new Object();

  /**
   * Maps each queued bitmap to its Texture; uploadBitmap removes the entry when it recycles the
   * bitmap.
   */
  private HashMap cache = new HashMap();
  private ArrayList pendingBitmaps = new ArrayList();

  /**
   * The textures that releaseAll and reloadAll act on.
   */
  private ArrayList loadedTextures = new ArrayList();

  /**
   * Returns null if opening the asset fails or the stream cannot be decoded.
   */
  protected static Bitmap loadBitmapFromAsset(Context context,
      String fileName)
  {

    Bitmap bmp = null;
    InputStream in = null;
    try
    {
      in = context.getAssets().open(fileName);
      bmp = BitmapFactory.decodeStream(in);
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
    finally
    {
      try
      {
        // A missing asset leaves no stream to close.
        if (in != null)
        {
          in.close();
        }
      }
      catch (IOException e)
      {

      }
    }
    return bmp;
  }

  protected static Bitmap loadBitmapFromResource(Context context, int resourceId)
  {
    InputStream in = context.getResources().openRawResource(resourceId);
    try
    {
      return BitmapFactory.decodeStream(in);
    }
    finally
    {
      try
      {
        in.close();
      }
      catch (IOException e)
      {

      }
    }
  }

  /**
   * Uploads a 256 by 256 blank bitmap; the texture is not added to loadedTextures, so releaseAll
   * and reloadAll leave it out.
   */
  public final Texture createBlankTexture(GL10 gl)
  {
    Bitmap bitmap;
    bitmap = Bitmap.createBitmap(256, 256, Bitmap.Config.ARGB_4444);

    Texture texture = new Texture();

    uploadBitmap(gl, bitmap, texture);

    return texture;
  }

  /**
   * Meant for a thread other than the GL thread: the bitmap is queued under lock and this call
   * blocks until uploadPending has taken it on the GL thread and wakeUp has followed.
   */
  public final Texture loadTexture(Context context, String fileName)
  {
    Log.e(">>>>>", "load bitmap");
    Bitmap bitmap = loadBitmapFromAsset(context, fileName);

    Texture texture = new Texture();
    synchronized (lock)
    {
      pendingBitmaps.add(bitmap);
      cache.put(bitmap, texture);
      texture.setAssetSource(fileName);
    }

    waitForUpload();
    return texture;
  }

  /**
   * Scans the cache linearly for the entry whose value is this texture, compared by identity.
   */
  protected final Bitmap findBitmap(Texture texture)
  {
    Iterator i = cache.keySet().iterator();
    Bitmap bitmap = null;

    while (i.hasNext())
    {
      bitmap = (Bitmap) i.next();
      if (cache.get(bitmap) == texture)
      {
        return bitmap;
      }
    }

    return null;
  }

  public final void uploadPending(GL10 gl)
  {
    synchronized (lock)
    {
      while (pendingBitmaps.size() != 0)
      {
        Log.e(">>>>>>", "load to hardware");
        Bitmap bitmap = (Bitmap) pendingBitmaps.remove(0);
        // Looked up before uploadBitmap, which may remove this entry.
        Texture texture = (Texture) cache.get(bitmap);
        uploadBitmap(gl, bitmap, texture);
        loadedTextures.add(texture);
      }
    }
  }

  public final boolean hasPending()
  {
    return pendingBitmaps.size() != 0;
  }

  /**
   * Uploads into a new texture name with linear filtering and edge clamping. It stores the rounded
   * sizes as the allocation and the source sizes as width and height, then recycles the bitmap
   * when the texture is marked released.
   */
  protected final void uploadBitmap(GL10 gl, Bitmap bitmap, Texture texture)
  {
    int srcWidth = bitmap.getWidth();
    int srcHeight = bitmap.getHeight();
    int width = GLStateCache.nextPowerOfTwo(srcWidth);
    int height = GLStateCache.nextPowerOfTwo(srcHeight);

    IntBuffer texBuffer = IntBuffer.allocate(1);

    GLStateCache.enableTexture2D(gl);
    gl.glGenTextures(1, texBuffer);
    GLStateCache.bindTexture(gl, texBuffer.get(0));
    gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER,
        GL10.GL_LINEAR);
    gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER,
        GL10.GL_LINEAR);
    gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S,
        GL10.GL_CLAMP_TO_EDGE);
    gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T,
        GL10.GL_CLAMP_TO_EDGE);

    // no padding
    if (srcWidth == width && srcHeight == height)
    {
      Buffer buffer = toPixelBuffer(bitmap);

      gl.glTexImage2D(GL10.GL_TEXTURE_2D, 0, GL10.GL_RGBA, bitmap.getWidth(),
          bitmap.getHeight(), 0, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, buffer);
    }
    else
    {
      // allocate a power-of-two texture, then copy the bitmap into its corner
      // TODO : try RGB 565 !!!
      Bitmap b = Bitmap.createBitmap(width, height,
          Bitmap.Config.ARGB_8888);

      // Allocates storage at full size from a blank bitmap; b can be recycled right after, because
      // the upload has copied its pixels.
      GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, b, 0);

      b.recycle();

      Buffer buffer = toPixelBuffer(bitmap);
      // Writes the source pixels at offset 0, 0, leaving the rest of the allocation blank.
      gl.glTexSubImage2D(GL10.GL_TEXTURE_2D, 0, 0, 0, srcWidth, srcHeight,
          GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, buffer);
    }

    texture.setTextureInfo(texBuffer.get(0), width, height, srcWidth, srcHeight);

    // the bitmap is not kept; a reload goes back to the source
    if (texture.released)
    {
      cache.remove(bitmap);
      bitmap.recycle();
    }
  }

  public final Texture loadTextureImmediate(GL10 gl, Context context,
      String fileName)
  {
    Bitmap bitmap = loadBitmapFromAsset(context, fileName);

    Texture texture = new Texture();
    uploadBitmap(gl, bitmap, texture);

    loadedTextures.add(texture);
    // Set after the upload so the source is recorded for reloadAll; a new texture starts out
    // released, so its bitmap is already recycled.
    texture.setAssetSource(fileName);

    return texture;
  }

  public final void releaseAll()
  {
    for (int i = 0; i < loadedTextures.size(); i++)
    {
      Texture texture = (Texture) loadedTextures.get(i);
      texture.invalidate();
    }

    AtlasManager.getInstance().clear();
  }

  public final void reloadAll(GL10 gl, Context context)
  {
    Texture texture;
    for (int i = 0; i < loadedTextures.size(); i++)
    {
      texture = (Texture) loadedTextures.get(i);
      texture.load(gl, context);
    }
  }

  /**
   * Returns once nothing is pending, so a wakeUp that came before this wait is not missed.
   */
  private synchronized void waitForUpload()
  {
    try
    {
      while (hasPending())
      {
        wait();
      }
    }
    catch (InterruptedException e)
    {
      e.printStackTrace();
    }
  }

  public final synchronized void wakeUp()
  {
    // Wakes one thread waiting in waitForUpload, which checks hasPending again before returning.
    notify();
  }

  private static Buffer toPixelBuffer(Bitmap bitmap)
  {
    int width = bitmap.getWidth();
    int height = bitmap.getHeight();
    int[] pixels = new int[width * height];
    bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
    int r, g, b, a;
    // Splits each ARGB int and repacks it. On little-endian, 0x80FF2010 becomes 0x801020FF, stored
    // as bytes FF 20 10 80, which is R, G, B, A.
    for (int i = pixels.length - 1; i >= 0; i--)
    {
      a = ((pixels[i] >> 24) & 0x000000FF);
      r = ((pixels[i] >> 16) & 0x000000FF);
      g = ((pixels[i] >> 8) & 0x000000FF);
      b = (pixels[i] & 0x000000FF);
      if (littleEndian)
      {
        pixels[i] = a << 24 | b << 16 | g << 8 | r;
      }
      else
      {
        pixels[i] = r << 24 | g << 16 | b << 8 | a;
      }
    }

    return IntBuffer.wrap(pixels);
  }

  public static void init()
  {
    if (instance == null)
    {
      instance = new TextureLoader();
    }
  }

  public static final TextureLoader getInstance()
  {
    if (instance == null)
    {
      instance = new TextureLoader();
    }

    return instance;
  }
}
