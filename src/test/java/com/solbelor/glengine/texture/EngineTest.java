package com.solbelor.glengine.texture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.solbelor.b.geometry.Geometry;
import com.solbelor.b.vector.Vector3;
import com.solbelor.glengine.display.Screen;
import com.solbelor.glengine.render.GLStateCache;
import com.solbelor.glengine.render.SpriteRenderer;
import com.solbelor.glengine.util.BufferUtil;
import com.solbelor.glengine.util.ObjectQueue;
import com.solbelor.log.AbstractLogger;
import com.solbelor.stubs.StandInGL;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

/**
 * The engine and its utilities, called as a game calls them.
 */
@RunWith(RobolectricTestRunner.class)
public class EngineTest {

    private final GL10 gl = StandInGL.create();

    private final Map<String, Integer> calls = StandInGL.of(gl).calls;

    @Before
    public void screen() {
        Screen.width = 1;
        Screen.height = 1;
        Screen.widthPixels = 480;
        Screen.heightPixels = 854;
        // Forgets the cached bind state, so the bind counts in each test start from nothing.
        GLStateCache.resetState(gl);
    }

    private int count(String call) {
        Integer n = calls.get(call);
        // A call never made has no entry, so it counts as 0.
        return n == null ? 0 : n;
    }

    @Test
    public void textureUploadPadsToPowersOfTwoAndRepacksPixelsAsRgba() throws Exception {
        Texture texture = TextureLoader.getInstance().loadTextureImmediate(gl,
                RuntimeEnvironment.getApplication(), "loading.png");
        // The image is placed in a 256 by 64 allocation and uploaded once as a sub-image of it.
        assertEquals(256f, texture.getAllocWidth(), 0f);
        assertEquals(64f, texture.getAllocHeight(), 0f);
        assertTrue(texture.getTextureId() > 0);
        assertEquals(1, count("glTexSubImage2D"));

        Bitmap pixel = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        pixel.setPixel(0, 0, 0xFF112233);
        Method toPixelBuffer = TextureLoader.class.getDeclaredMethod("toPixelBuffer", Bitmap.class);
        toPixelBuffer.setAccessible(true);
        IntBuffer rgba = (IntBuffer) toPixelBuffer.invoke(null, pixel);
        // ARGB 0xFF112233 becomes the bytes 11 22 33 FF; read back as one int in native order that
        // is 0xFF332211 on a little-endian machine.
        int expected = ByteOrder.nativeOrder() == ByteOrder.LITTLE_ENDIAN ? 0xFF332211 : 0x112233FF;
        assertEquals(expected, rgba.get(0));

        // A missing asset gives null rather than an exception.
        assertNull(TextureLoader.loadBitmapFromAsset(RuntimeEnvironment.getApplication(), "missing.png"));
    }

    @Test
    public void aTextureLoadReturnsWhenTheGlThreadUploadedAndWokeItBeforeItWaited() throws Exception {
        TextureLoader loader = TextureLoader.getInstance();
        Thread loading = new Thread(() -> loader.loadTexture(RuntimeEnvironment.getApplication(), "tex4.png"));
        // A daemon, so a loading thread that never wakes cannot keep the test process running.
        loading.setDaemon(true);
        // Holding the loader's monitor, the test uploads and wakes the loader before the loading
        // thread can begin to wait; if that thread then waited anyway, the join would time out and
        // the thread would still be alive.
        synchronized (loader) {
            loading.start();
            while (!loader.hasPending()) {
                Thread.yield();
            }
            loader.uploadPending(gl);
            loader.wakeUp();
        }
        loading.join(5000);
        assertFalse(loading.isAlive());
    }

    @Test
    public void regionsBatchByTextureAndFlushWhenTheAtlasChangesOrFills() {
        TextureLoader loader = TextureLoader.getInstance();
        TextureRegion one = TextureRegionFactory.createRegion(
                loader.loadTextureImmediate(gl, RuntimeEnvironment.getApplication(), "tex4.png"), 0, 0, 10, 10);
        TextureRegion two = TextureRegionFactory.createRegion(
                loader.loadTextureImmediate(gl, RuntimeEnvironment.getApplication(), "tex5.png"), 0, 0, 10, 10);
        SpriteRenderer renderer = SpriteRenderer.create(gl);
        AtlasManager atlases = AtlasManager.getInstance();
        atlases.resetAll();

        for (int i = 0; i < 100; i++) {
            renderer.drawAt(one, i, i);
        }
        // 100 quads fill the atlas of the first texture without a draw call; the 101st flushes
        // them in one call and starts over, leaving a single quad of 6 indices.
        assertTrue(atlases.getAtlas(one.getTextureId()).isFull());
        assertEquals(0, count("glDrawElements"));
        renderer.drawAt(one, 0, 0);
        assertEquals(1, count("glDrawElements"));
        assertEquals(6, atlases.getAtlas(one.getTextureId()).getIndexCount());

        // A region of another texture flushes the atlas that is bound, and the explicit flush
        // draws the last one.
        renderer.drawAt(two, 0, 0);
        assertEquals(2, count("glDrawElements"));
        atlases.flushBoundAtlas(renderer);
        assertEquals(3, count("glDrawElements"));
        // the quad is placed bottom-up: its bottom is 854 - 0 - 10
        assertEquals(844f, atlases.getAtlas(two.getTextureId()).getVertexBuffer().get(1), 0f);
    }

    @Test
    public void theStateCacheSkipsRepeatedBindsAndRoundsUpToPowersOfTwo() {
        GLStateCache.bindTexture(gl, 7);
        GLStateCache.bindTexture(gl, 7);
        assertEquals(1, count("glBindTexture"));
        GLStateCache.resetState(gl);
        GLStateCache.bindTexture(gl, 7);
        assertEquals(2, count("glBindTexture"));

        // 1 gives 2, not 1, and an exact power such as 8 stays 8.
        assertEquals(2, GLStateCache.nextPowerOfTwo(1));
        assertEquals(8, GLStateCache.nextPowerOfTwo(5));
        assertEquals(8, GLStateCache.nextPowerOfTwo(8));
    }

    @Test
    public void utilities() {
        ObjectQueue queue = new ObjectQueue();
        queue.enqueue("a");
        queue.enqueue("b");
        assertSame("a", queue.dequeue());
        // After reset the queue hands out both items again, b first and then a, then null once it
        // is empty.
        queue.reset();
        assertSame("b", queue.dequeue());
        assertSame("a", queue.dequeue());
        assertNull(queue.dequeue());

        FloatBuffer buffer = BufferUtil.toFloatBuffer(new float[] {1f, 2f});
        // The buffer comes back at position 0, ready to be read.
        assertEquals(0, buffer.position());
        assertEquals(2f, buffer.get(1), 0f);

        assertEquals(5f, Geometry.distance(3, 4), 0.0001f);
        Vector3 vector = new Vector3();
        vector.add(1, 2, 3);
        assertEquals(3f, vector.getY(), 0f);

        assertEquals("[EngineTest]:a", AbstractLogger.format(EngineTest.class, "a"));
        // Each message part is followed by a space when there are several; a single part has none.
        assertEquals("[EngineTest]:a b ", AbstractLogger.format(EngineTest.class, "a", "b"));
    }
}
