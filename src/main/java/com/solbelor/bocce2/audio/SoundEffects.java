/*
 * Plays short game sounds from one static SoundPool at a shared level taken from the music stream
 * volume. init stores the context, loads every clip once, and reads both the level and the saved
 * on/off preference. Each play method fires its clip once, only while soundEnabled is set and a
 * pool exists, and swallows any exception raised while playing. release frees the pool and
 * refreshVolume re-reads the level.
 */
package com.solbelor.bocce2.audio;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.solbelor.bocce2.R;
import com.solbelor.bocce2.Bocce2Game;
import com.solbelor.bannerad.util.PrefsUtil;

public final class SoundEffects
{

	/**
	 * Handles returned by SoundPool.load and passed to play; each is 0 until loadSounds assigns
	 * it.
	 */
	private static int clickSoundId;
	private static int hitSoundId;
	private static int throwSoundId;
	private static int moveSoundId;
	private static int winSoundId;
	private static int loseSoundId;
	private static int waterSoundId;

	/**
	 * Level for both channels, from 0 to 1; it stays 0, so clips are silent, until init or
	 * refreshVolume sets it.
	 */
	private static float volume = 0;

	private static Context context = null;
	private static SoundPool soundPool = null;

	/**
	 * Mirrors the saved sound preference and, being public, can be toggled directly by callers.
	 */
	public static boolean soundEnabled = false;

	public static void init(Context c)
	{
		// Stored before loadSounds runs, because every load call reads it.
		context = c;

		loadSounds();

		AudioManager mgr = (AudioManager) c.getSystemService(Context.AUDIO_SERVICE);
		// SoundPool takes 0 to 1: the stream volume as a share of its maximum, so 12 of 15 gives
		// 0.8.
		volume = mgr.getStreamVolume(AudioManager.STREAM_MUSIC)
				/ (float) mgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

		soundEnabled = PrefsUtil.getBoolean(context, Bocce2Game.soundPrefKey);
	}

	/**
	 * Builds the pool and loads the clips only when no pool exists, so repeat calls return at
	 * once. Any exception during loading is dropped, and whatever was set before it stays set.
	 */
	private static void loadSounds()
	{

		try
		{
			if (soundPool == null)
			{
				// At most 10 clips sound at once, mixed into the music stream; the last argument
				// is the sample-rate conversion quality.
				soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 5);

				clickSoundId = soundPool.load(context, R.raw.click, 1);
				hitSoundId = soundPool.load(context, R.raw.hit, 2);
				throwSoundId = soundPool.load(context, R.raw.throww, 3);
				moveSoundId = soundPool.load(context, R.raw.move, 4);
				winSoundId = soundPool.load(context, R.raw.win, 5);
				loseSoundId = soundPool.load(context, R.raw.lose, 6);
				waterSoundId = soundPool.load(context, R.raw.water, 7);
			}
		}
		catch (Exception e)
		{

		}
	}

	public static void playClick()
	{
		if (soundEnabled && soundPool != null)
		{

			try
			{
				loadSounds();
				// Priority 0, no loop and normal rate 1.0, with the same level on left and right.
				soundPool.play(clickSoundId, volume, volume, 0, 0, 1.0f);
			}
			catch (Exception e)
			{

			}
		}
	}

	public static void playHit()
	{
		if (soundEnabled && soundPool != null)
		{
			try
			{
				loadSounds();
				soundPool.play(hitSoundId, volume, volume, 0, 0, 1.0f);
			}
			catch (Exception e)
			{

			}
		}
	}

	public static void playThrow()
	{
		if (soundEnabled && soundPool != null)
		{
			try
			{
				loadSounds();
				soundPool.play(throwSoundId, volume, volume, 0, 0, 1.0f);
			}
			catch (Exception e)
			{

			}
		}
	}

	public static void playMove()
	{
		if (soundEnabled && soundPool != null)
		{
			try
			{
				loadSounds();
				soundPool.play(moveSoundId, volume, volume, 0, 0, 1.0f);
			}
			catch (Exception e)
			{

			}
		}
	}

	public static void playWin()
	{
		if (soundEnabled && soundPool != null)
		{
			try
			{
				loadSounds();
				soundPool.play(winSoundId, volume, volume, 0, 0, 1.0f);
			}
			catch (Exception e)
			{

			}
		}
	}

	public static void playLose()
	{
		if (soundEnabled && soundPool != null)
		{
			try
			{
				loadSounds();
				soundPool.play(loseSoundId, volume, volume, 0, 0, 1.0f);
			}
			catch (Exception e)
			{

			}
		}
	}

	public static void playWater()
	{
		if (soundEnabled && soundPool != null)
		{
			try
			{
				loadSounds();
				// Four times the base level, which SoundPool caps at 1.
				soundPool.play(waterSoundId, volume * 4, volume * 4, 0, 0, 1.0f);
			}
			catch (Exception e)
			{

			}
		}
	}

	/**
	 * Reads the level again from the stream volume, as init does.
	 */
	public static void refreshVolume(Context c)
	{
		AudioManager mgr = (AudioManager) c.getSystemService(Context.AUDIO_SERVICE);
		volume = mgr.getStreamVolume(AudioManager.STREAM_MUSIC)
				/ (float) mgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
	}

	/**
	 * After this, the play methods do nothing until init builds a new pool.
	 */
	public static void release()
	{
		if (soundPool != null)
		{
			soundPool.release();
			soundPool = null;
		}
	}

}
