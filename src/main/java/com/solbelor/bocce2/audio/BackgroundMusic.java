/*
 * Plays one looping music track through a single static MediaPlayer, with the on/off flag read
 * from saved preferences. initMusic must run first; until then, and after release, pause, play and
 * resumeIfEnabled do nothing.
 */
package com.solbelor.bocce2.audio;

import android.content.Context;
import android.media.MediaPlayer;

import com.solbelor.bocce2.R;
import com.solbelor.bocce2.Bocce2Game;
import com.solbelor.bannerad.util.PrefsUtil;

public final class BackgroundMusic
{

	public static boolean musicEnabled = false;
	private static MediaPlayer player = null;
	private static Context context = null;

	public static void initMusic(Context c)
	{
		// Only the first context is kept; later calls reuse it.
		if (context == null)
		{
			context = c;
		}

		player = MediaPlayer.create(context, R.raw.bg);
		player.setLooping(true);
		player.setVolume(1.0f, 1.0f);

		musicEnabled = PrefsUtil.getBoolean(context, Bocce2Game.musicPrefKey);

	}

	public static void pause()
	{
		if (player != null && player.isPlaying())
		{
			player.pause();
		}
	}

	/**
	 * Starts regardless of musicEnabled; resumeIfEnabled respects the flag.
	 */
	public static void play()
	{
		if (player != null && !player.isPlaying())
		{
			player.start();
		}
	}

	public static void resumeIfEnabled()
	{
		if (musicEnabled && player != null && !player.isPlaying())
		{
			player.start();
		}
	}

	public static void release()
	{
		if (player != null)
		{
			player.stop();
			player.release();
			player = null;
		}
	}

}
