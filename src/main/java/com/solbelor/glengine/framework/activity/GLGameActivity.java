/*
 * Runs one GameScene on a GLSurfaceView and serves as that view's renderer, so three calls run on
 * the GL thread. onSurfaceChanged fixes the pixel projection and loads the scene once on a side
 * thread. onSurfaceCreated re-uploads textures when a later surface arrives. onDrawFrame first
 * uploads queued textures, then updates and draws the scene under frameLock. Touches and the back
 * key take the same lock on the UI thread, so scene state changes only between frames.
 */
package com.solbelor.glengine.framework.activity;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;

import com.solbelor.glengine.core.resource.ResourceManager;
import com.solbelor.glengine.display.Screen;
import com.solbelor.glengine.framework.scene.GameScene;
import com.solbelor.glengine.render.GLStateCache;
import com.solbelor.glengine.render.SpriteRenderer;
import com.solbelor.glengine.texture.AtlasManager;
import com.solbelor.glengine.texture.TextureLoader;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Full-screen activity that runs one scene on a GLSurfaceView. The activity is the surface's
 * renderer: the first surface loads the scene, each frame updates and draws it by state. Touches
 * and the back key reach the scene between frames, never during one.
 */
public abstract class GLGameActivity extends Activity implements GLSurfaceView.Renderer
{
	/**
	 * Created once in onCreate and kept for the activity's life.
	 */
	public GameScene scene;

	protected GLSurfaceView surfaceView;

	/**
	 * Stays null until the first onSurfaceChanged, so a non-null value in onSurfaceCreated marks a
	 * surface that is not the first.
	 */
	private SpriteRenderer renderer;

	/**
	 * Shared by onDrawFrame on the GL thread and the input handlers on the UI thread.
	 */
	private final Object frameLock = new Object();

	/**
	 * The design screen is 480 by 854 pixels; Screen's scale factors are measured against it.
	 */
	private static final float DESIGN_WIDTH = 480.0f;
	private static final float DESIGN_HEIGHT = 854.0f;

	protected abstract GameScene createScene();

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, which comes below.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// This comes before createScene, so the resource manager exists before the scene is built
		// and before any GL callback.
		ResourceManager.createInstance();
		scene = createScene();

		surfaceView = new GLSurfaceView(this);
		// From here on, onSurfaceCreated, onSurfaceChanged and onDrawFrame run on the view's own
		// GL thread, not the UI thread.
		surfaceView.setRenderer(this);
		setContentView(surfaceView);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// GLSurfaceView must follow the activity's resume and pause to restart or stop its GL
		// thread. A new context after resume is handled in onSurfaceCreated.
		surfaceView.onResume();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		surfaceView.onPause();
	}

	@Override
	public final void onSurfaceCreated(GL10 gl, EGLConfig config)
	{
		// The cached GL state belongs to the context before.
		GLStateCache.resetState(gl);
		// A surface after the first one comes with a new context: the old texture names are gone,
		// so every texture is uploaded again.
		if (renderer != null)
		{
			// The textures are released first, then loaded again in the same order: textures, then
			// managed resources.
			TextureLoader.getInstance().releaseAll();
			ResourceManager.getInstance().releaseAll();
			TextureLoader.getInstance().reloadAll(gl, this);
			ResourceManager.getInstance().loadAll(gl);
		}
	}

	@Override
	public final void onSurfaceChanged(GL10 gl, int width, int height)
	{
		Screen.widthPixels = width;
		Screen.heightPixels = height;
		// These are the scale factors against the design screen. A 720 by 1280 surface gives width
		// 1.5 and height 1280/854 ≈ 1.499.
		Screen.width = width / DESIGN_WIDTH;
		Screen.height = height / DESIGN_HEIGHT;

		// Pixel coordinates with y up; SpriteBatch turns the top-down screen y around.
		gl.glViewport(0, 0, width, height);
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		// This sets a 0 to width, 0 to height projection, so the origin is the bottom-left pixel.
		gl.glOrthof(0, width, 0, height, -1.0f, 1.0f);
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();
		gl.glEnable(GL10.GL_BLEND);
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);

		// A new renderer is made on every surface change. Frames draw with it, while onLoad
		// received only the one that existed at the first load.
		renderer = SpriteRenderer.create(gl);

		// loaded makes the load run once per scene, although surface changes repeat, for example
		// on rotation.
		if (!scene.loaded)
		{
			scene.loaded = true;
			scene.onLoad(this, renderer);
			// onAttach loads textures through the GL thread's frames, so it must not run on it.
			new Thread()
			{
				@Override
				public void run()
				{
					scene.onAttach(GLGameActivity.this);
					scene.onInit();
					// initialized is set last, after onInit has returned, on the loader thread.
					scene.initialized = true;
				}
			}.start();
		}
	}

	@Override
	public final void onDrawFrame(GL10 gl)
	{
		// Work queued by TextureLoader is uploaded here on the GL thread, which owns the context,
		// before frameLock is taken.
		TextureLoader.getInstance().uploadPending(gl);
		TextureLoader.getInstance().wakeUp();

		synchronized (frameLock)
		{
			gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
			// The atlas state is reset before update and draw, so each frame starts with no atlas
			// bound.
			AtlasManager.getInstance().resetAll();
			scene.updateByState();
			scene.drawByState(renderer);
			// the last region's batch is still pending
			AtlasManager.getInstance().flushBoundAtlas(renderer);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		synchronized (frameLock)
		{
			// Every touch is passed to the scene and reported as handled.
			scene.onTouch(event);
		}
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back steps the scene's state instead of finishing the activity. All other keys keep
		// their default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			synchronized (frameLock)
			{
				scene.stepState();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Reached from the game, for example through AdCallbackListener, to close this activity.
	 */
	public void exitGame()
	{
		finish();
	}
}
