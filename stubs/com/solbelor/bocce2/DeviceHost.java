/*
 * Drives Bocce2Activity by hand on one thread: frames, touches and key presses are plain method
 * calls made by the test, and the main looper is idled after each so that posted work runs before
 * the next step.
 */
package com.solbelor.bocce2;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.solbelor.bannerad.AdManager;
import com.solbelor.bannerad.util.GameFlags;

import com.solbelor.bocce2.ai.BallManager;
import com.solbelor.bocce2.ball.Ball;
import com.solbelor.glengine.framework.scene.GameScene;
import com.solbelor.stubs.StandInGL;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.time.Duration;

import javax.microedition.khronos.opengles.GL10;

/**
 * Stand-in for the phone, under Robolectric: it starts the launcher, lets the first page hand on
 * to Bocce2Activity, drives the activity's renderer with the stand-in GL10 on a 480 by 854
 * surface, and delivers touches, the back key and frames as a player's phone would.
 */
public final class DeviceHost {

    public final GL10 gl = StandInGL.create();

    public Bocce2Activity activity;

    public Bocce2Game game;

    public ActivityController<Bocce2Activity> controller;

    /**
     * Robolectric's MediaPlayer plays only sources it was told of; the phone has the music file,
     * an hour long.
     */
    public static void registerMusic() {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://"
                + RuntimeEnvironment.getApplication().getPackageName() + "/" + R.raw.bg),
                new ShadowMediaPlayer.MediaInfo(3600000, 0));
    }

    /**
     * Starts the launcher and waits out the first page; returns the page's next activity.
     */
    public static Intent launchFirstPage(Duration wait) {
        registerMusic();
        Bocce2FirstPage page = Robolectric.buildActivity(Bocce2FirstPage.class).setup().get();
        // The phone's clock runs faster here than the threads do: the ad library's start (with
        // GameFlags.version other than 2) finishes within the page's delay on a phone.
        long end = System.currentTimeMillis() + 10000;
        // With version two the ad library is not awaited; otherwise the wait ends when it is ready
        // or after 10 s of real time.
        while (!GameFlags.isVersionTwo() && !AdManager.ready && System.currentTimeMillis() < end) {
            waitReal(10);
        }
        shadowOf(Looper.getMainLooper()).idleFor(wait);
        lastPage = page;
        return shadowOf(page).getNextStartedActivity();
    }

    /**
     * The first page of the last launch.
     */
    public static Bocce2FirstPage lastPage;

    private static void waitReal(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Launch, hand-on, and the first surface, with frames until the scene has finished loading.
     */
    public void start() {
        stopLastGame();
        Intent next = launchFirstPage(Duration.ofSeconds(6));
        if (next == null || !Bocce2Activity.class.getName().equals(next.getComponent().getClassName())) {
            throw new IllegalStateException("the first page did not start Bocce2Activity: " + next);
        }
        controller = Robolectric.buildActivity(Bocce2Activity.class, next).setup();
        activity = controller.get();
        game = (Bocce2Game) activity.scene;
        lastGame = game;
        activity.onSurfaceCreated(gl, null);
        activity.onSurfaceChanged(gl, 480, 854);
        long end = System.currentTimeMillis() + 20000;
        // Loading ends on a frame, so frames are drawn with short real pauses until the scene
        // reports it is initialized, or 20 s have passed.
        while (!game.initialized) {
            if (System.currentTimeMillis() > end) {
                throw new IllegalStateException("the scene did not finish loading");
            }
            frames(1);
            waitMillis(2);
        }
    }

    /**
     * Real time passes (the AI thread sleeps in real time), then one frame.
     */
    public void waitMillis(long millis) {
        waitReal(millis);
        frames(1);
    }

    /**
     * Clicks the view with this id name in the dialog on top, as a finger would.
     */
    public void press(String idName) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        View view = dialog == null ? null : dialog.findViewById(id);
        if (view == null) {
            throw new IllegalStateException("no " + idName + " in the dialog on top");
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Bocce2Game lastGame;

    /**
     * A phone runs one game at a time: the AI thread of the game started before stops first.
     */
    private static void stopLastGame() {
        if (lastGame != null && lastGame.aiThread != null) {
            lastGame.aiThread.halt();
            try {
                lastGame.aiThread.join(3000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    public void frames(int count) {
        for (int i = 0; i < count; i++) {
            // Frames are drawn on the calling thread one after another, whereas a GLSurfaceView
            // calls its renderer from a GL thread of its own.
            activity.onDrawFrame(gl);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    public void touch(int action, float x, float y) {
        // Every event has the times 0 and 0, while on a phone each event carries the time it
        // happened.
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        activity.dispatchTouchEvent(event);
        event.recycle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A tap: down and up at one point.
     */
    public void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
    }

    /**
     * The back key goes to the dialog on top, if one shows, else to the activity.
     */
    public void back() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        KeyEvent up = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
        if (dialog != null && dialog.isShowing()) {
            dialog.dispatchKeyEvent(down);
            dialog.dispatchKeyEvent(up);
        } else {
            activity.dispatchKeyEvent(down);
            activity.dispatchKeyEvent(up);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The scene's state: 1 ready, 2 running, 3 paused, 4 finished.
     */
    public int state() {
        return (Integer) read(game, GameScene.class, "state");
    }

    /**
     * Whether the first-play screen is up.
     */
    public boolean firstPlay() {
        return (Boolean) read(game, Bocce2Game.class, "firstPlay");
    }

    /**
     * A field the screen shows but the code keeps to itself.
     */
    public static Object read(Object target, Class<?> type, String name) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(target);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * What the player sees, in one line.
     */
    public String describe() {
        String[] states = {"not ready", "ready", "running", "paused", "finished"};
        StringBuilder text = new StringBuilder();
        text.append("state=").append(states[state()]);
        text.append(" screen=").append(firstPlay() ? "first-play" : String.valueOf(game.readyScreen));
        text.append(" phase=").append(game.phase);
        text.append(" turn=").append(Bocce2Game.playerTurn ? "player1" : "player2");
        if (game.playerOne != null) {
            text.append(" score=").append(game.playerOne.getScore()).append(':')
                    .append(game.playerTwo.getScore());
            text.append(" left=").append(game.playerOne.getRemaining()).append(':')
                    .append(game.playerTwo.getRemaining());
        }
        text.append(" style=").append(Bocce2Game.style);
        text.append(" ai=").append(Bocce2Game.aiLevel);
        text.append(" mode=").append(Bocce2Game.singlePlayerMode ? "1p" : "2p");
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            text.append(" dialog=").append(dialog.getClass().getSimpleName());
        }
        if (BallManager.balls != null) {
            for (Ball ball : BallManager.balls) {
                text.append(String.format(" ball%d(%.0f,%.0f,%.0f v=%.1f,%.1f)", ball.getTeam(),
                        ball.getX(), ball.getY(), ball.getZ(), ball.getVelocityX(),
                        ball.getVelocityY()));
            }
        }
        return text.toString();
    }
}
