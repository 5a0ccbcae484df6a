/*
 * Base for a scene run by a small state machine: the state field decides which update and draw
 * hooks run each frame, and the transition methods move it between ready, running, paused and
 * finished. updateByState and drawByState dispatch to the subclass hooks, while stepState advances
 * one step: ready exits the game, running pauses, paused runs again and finished returns to ready.
 */
package com.solbelor.glengine.framework.scene;

import android.content.Context;
import android.view.MotionEvent;

import com.solbelor.glengine.render.SpriteRenderer;
import com.solbelor.glengine.framework.activity.GLGameActivity;

public abstract class GameScene
{
	public GameScene(GLGameActivity activity)
	{
		this.activity = activity;
	}
	
	public GLGameActivity activity;

	public boolean initialized = false;

	public boolean loaded = false;
	
	public boolean running = false;

	/**
	 * NOT_READY_STATE matches no case in either dispatcher, so nothing updates or draws until a
	 * setter changes it.
	 */
	protected int state = NOT_READY_STATE;

	public static final int NOT_READY_STATE = 0;

	public static final int READY_STATE = 1;

	public static final int RUNNING_STATE = 2;

	public static final int PAUSED_STATE = 3;

	public static final int FINISHED_STATE = 4;

	public abstract void onInit();

	public abstract void onAttach(Context context);

	public abstract void onLoad(Context context, SpriteRenderer renderer);

	public abstract void onDrawReady(SpriteRenderer renderer);

	public abstract void onEnter();

	public abstract void onUpdate();

	public abstract void onDrawRunning(SpriteRenderer renderer);

	public abstract void onPause();

	public abstract void onPauseUpdate();

	public abstract void onDrawPaused(SpriteRenderer renderer);

	public abstract void onFinishUpdate();

	public abstract void onDrawFinished(SpriteRenderer renderer);

	public abstract void onTouch(MotionEvent event);

	/**
	 * READY_STATE has no update hook, so a ready scene only draws.
	 */
	public final void updateByState()
	{
		switch (state)
		{
			case GameScene.RUNNING_STATE:
				onUpdate();
				break;
			case GameScene.PAUSED_STATE:
				onPauseUpdate();
				break;
			case GameScene.FINISHED_STATE:
				onFinishUpdate();
				break;
		}
	}

	public void drawByState(SpriteRenderer renderer)
	{
		switch (state)
		{
			case GameScene.READY_STATE:
				onDrawReady(renderer);
				break;
			case GameScene.RUNNING_STATE:
				onDrawRunning(renderer);
				break;
			case GameScene.PAUSED_STATE:
				onDrawPaused(renderer);
				break;
			case GameScene.FINISHED_STATE:
				onDrawFinished(renderer);
				break;
		}
	}

	public void setReady()
	{
		state = GameScene.READY_STATE;
	}

	public void setRunning()
	{
		state = GameScene.RUNNING_STATE;
	}

	/**
	 * Unlike setRunning, this also calls onEnter, after the state is already RUNNING_STATE.
	 */
	public final void resume()
	{
		state = GameScene.RUNNING_STATE;
		onEnter();
	}

	public void pause()
	{
		state = GameScene.PAUSED_STATE;
		onPause();
	}

	public void setFinished()
	{
		state = GameScene.FINISHED_STATE;
	}
	
	public void stepState()
	{
		switch(state)
		{
		case READY_STATE:
			activity.exitGame();
			break;
		case RUNNING_STATE:
			pause();
			break;
		case PAUSED_STATE:
			// Going back to running here uses setRunning, so onEnter is not called.
			setRunning();
			break;
		case FINISHED_STATE:
			setReady();
			break;
		}
	}
}
