/*
 * Drives the bocce game through DeviceHost the way a player would, using taps at fixed screen
 * points, raw touch sequences and batches of frames. It then reads the game's state, including
 * private fields, to check menus, saved games, throws, turns, audio settings, pause and scoring.
 * Each test starts a new host, and the host's AI thread is halted afterward. The helpers chain the
 * common paths. startRound passes the first-play screen, picks players and style and runs 40
 * frames. swipe makes a throw from the lower band. framesUntilStopped steps frames until every
 * ball rests. Screen, state and phase values are compared as the raw numbers the game uses.
 */
package com.solbelor.bocce2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.view.MotionEvent;

import com.solbelor.bannerad.util.PrefsUtil;
import com.solbelor.bocce2.ai.AiThread;
import com.solbelor.bocce2.ai.BallManager;
import com.solbelor.bocce2.ai.PowerGauge;
import com.solbelor.bocce2.ai.ScrollPanel;
import com.solbelor.bocce2.audio.BackgroundMusic;
import com.solbelor.bocce2.audio.SoundEffects;
import com.solbelor.bocce2.ball.Ball;
import com.solbelor.bocce2.geometry.Projection;
import com.solbelor.bocce2.graphics.SpriteRegistry;
import com.solbelor.bocce2.ui.Button2;
import com.solbelor.bocce2.ui.MenuButtons;
import com.solbelor.util.AppConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSoundPool;

import java.util.List;

/**
 * The game as a player plays it: touches on the 480x854 screen, frames drawn with the
 * stand-in GL device.
 */
@RunWith(RobolectricTestRunner.class)
public class GamePlayTest {

    // cover
    static final float[] ONE_PLAYER = {200, 300};
    static final float[] TWO_PLAYERS = {200, 430};
    static final float[] STORE = {200, 560};
    static final float[] HELP = {200, 680};
    // saved-game prompt
    static final float[] START_OVER = {200, 350};
    static final float[] CONTINUE = {200, 530};
    // mode screen
    static final float[] STYLE_ONE = {100, 200};
    /**
     * The mode-screen test checks these points. STYLE_TWO with LEVEL_THREE gives style 2 and
     * aiLevel 3, and STYLE_ONE with LEVEL_ONE gives 1 and 1.
     */
    static final float[] STYLE_TWO = {330, 200};
    static final float[] LEVEL_ONE = {100, 390};
    static final float[] LEVEL_THREE = {250, 490};
    static final float[] START = {200, 670};
    // running
    static final float[] PAUSE = {420, 150};
    static final float[] SOUND = {50, 250};
    static final float[] MUSIC = {50, 160};
    // pause dialog
    static final float[] MENU = {170, 660};
    static final float[] RESUME = {300, 660};

    /**
     * Replaced in every setup. Fields reached through host.game belong to this instance, but
     * BallManager, the Bocce2Game flags and SpriteRegistry are static and shared by every host.
     */
    private DeviceHost host;

    @Before
    public void startApp() {
        host = new DeviceHost();
        host.start();
    }

    @After
    public void stopAi() {
        // Halts only the thread of host.game; a second host started inside a test is not halted
        // here.
        host.game.aiThread.halt();
    }

    private void tap(float[] point) {
        host.tap(point[0], point[1]);
    }

    /**
     * From the first-play screen to a running round.
     */
    private void startRound(float[] players, float[] style) {
        // The tap at (10, 10) dismisses the first-play screen that a new host shows. The 40 frames
        // after START let the round set itself up before any throw.
        host.tap(10, 10);
        tap(players);
        tap(style);
        tap(START);
        host.frames(40);
    }

    /**
     * A swipe that starts in the band below y 600 and is let go at (x, upY).
     */
    private void swipe(float x, float upY) {
        // The down at y 700 and the move to 690 lie below 600, inside the band; the move to 600
        // sits on its edge. With upY 595, the release is 95 px from the last in-band point, 690.
        host.touch(MotionEvent.ACTION_DOWN, 240, 700);
        host.touch(MotionEvent.ACTION_MOVE, 240, 690);
        host.touch(MotionEvent.ACTION_MOVE, 240, 600);
        host.touch(MotionEvent.ACTION_UP, x, upY);
    }

    private void framesUntilStopped() {
        // The 300-frame cap ends the loop even if some ball never settles. The two extra frames
        // let the game handle the stop before the caller asserts on turns or positions.
        for (int i = 0; i < 300 && !BallManager.allStopped(); i++) {
            host.frames(1);
        }
        host.frames(2);
    }

    @Test
    public void loadingShowsTheFirstPlayScreenOnceAndATouchStoresIt() {
        // introShown is read through DeviceHost.read. It is still false while the loading sprite
        // has a texture and the first-play screen shows.
        assertFalse((Boolean) DeviceHost.read(host.game, Bocce2Game.class, "introShown"));
        assertTrue(SpriteRegistry.loadingSprite.getTextureId() > 0);
        assertTrue(host.firstPlay());

        host.tap(10, 10);

        assertFalse(host.firstPlay());
        assertEquals(1, host.game.readyScreen);
        assertFalse(PrefsUtil.getBoolean(host.activity, "IS_FIRST_PLAY_PREFERENCE"));
        // A second host started after the tap finds the stored first-play preference and does not
        // show that screen.
        DeviceHost again = new DeviceHost();
        again.start();
        assertFalse(again.firstPlay());
    }

    @Test
    public void coverOpensEachModesOwnSavedGameOrTheModeScreen() {
        host.tap(10, 10);
        // Only a two-player save is stored. ONE_PLAYER must therefore go to the mode screen (4),
        // while TWO_PLAYERS loads the save and shows the saved-game prompt (2). Back returns to
        // the cover (1) each time.
        PrefsUtil.putString(host.activity, Bocce2Game.multiPrefKey, "saved");

        tap(ONE_PLAYER);
        assertTrue(Bocce2Game.singlePlayerMode);
        assertEquals(4, host.game.readyScreen);
        host.back();
        assertEquals(1, host.game.readyScreen);

        tap(TWO_PLAYERS);
        assertFalse(Bocce2Game.singlePlayerMode);
        assertEquals("saved", host.game.savedData);
        assertEquals(2, host.game.readyScreen);
        host.back();
        assertEquals(1, host.game.readyScreen);
    }

    @Test
    public void helpOpensOnATouchScrollsWithinItsEndsAndBackReturns() {
        host.tap(10, 10);
        tap(HELP);
        assertEquals(3, host.game.readyScreen);
        // ScrollPanel's state goes from 0 to 1 on the first touch inside help. clipRect is held by
        // reference, so later drags show up in window directly.
        assertEquals(0, DeviceHost.read(null, ScrollPanel.class, "state"));

        host.tap(200, 400);
        assertEquals(1, DeviceHost.read(null, ScrollPanel.class, "state"));
        Rect window = (Rect) DeviceHost.read(null, ScrollPanel.class, "clipRect");
        host.touch(MotionEvent.ACTION_DOWN, 200, 500);
        host.touch(MotionEvent.ACTION_MOVE, 200, 300);
        // A 200 px drag upward moves the window top only to 10, and a long drag down brings it
        // back to 0. Two hundred drags toward y 0 end with its bottom at the help text height, the
        // far end.
        assertEquals(10, window.top);
        host.touch(MotionEvent.ACTION_DOWN, 200, 100);
        host.touch(MotionEvent.ACTION_MOVE, 200, 800);
        assertEquals(0, window.top);
        for (int i = 0; i < 200; i++) {
            host.touch(MotionEvent.ACTION_MOVE, 200, 0);
        }
        assertEquals(SpriteRegistry.helpText.getHeight(), window.bottom);

        host.back();
        assertEquals(1, host.game.readyScreen);
    }

    @Test
    public void storeButtonOpensTheStorePageUnlessAppConfigHidesIt() {
        host.tap(10, 10);
        tap(STORE);
        // The store tap starts an activity whose data is the store page for this package. With
        // AppConfig.menuButtonHidden set, the same tap starts nothing. The flag is static, so the
        // finally block clears it for later tests.
        Intent store = shadowOf(host.activity).getNextStartedActivity();
        assertEquals("http://www.amazon.com/gp/mas/dl/android?p=com.solbelor.bocce2",
                store.getDataString());

        AppConfig.menuButtonHidden = true;
        try {
            tap(STORE);
            assertNull(shadowOf(host.activity).getNextStartedActivity());
        } finally {
            AppConfig.menuButtonHidden = false;
        }
    }

    @Test
    public void savedGamePromptContinuesWhereTheGameStoodOrStartsOver() {
        startRound(TWO_PLAYERS, STYLE_TWO);
        swipe(240, 540);
        framesUntilStopped();
        Ball thrown = BallManager.typeOneBalls[0];
        float x = thrown.getX();
        float y = thrown.getY();
        // Pausing reaches state 3 and writes the two-player save under multiPrefKey. MENU, with
        // frames run before and after it, returns to the cover in state 1.
        tap(PAUSE);
        assertEquals(3, host.state());
        assertNotEquals("null", PrefsUtil.getString(host.activity, Bocce2Game.multiPrefKey, "null"));
        host.frames(30);
        tap(MENU);
        host.frames(40);
        assertEquals(1, host.state());

        tap(TWO_PLAYERS);
        assertEquals(2, host.game.readyScreen);
        // CONTINUE must restore the round with phase 1, player two to throw, player one holding 3
        // balls and the ball list holding 2.
        tap(CONTINUE);
        assertEquals(2, host.state());
        assertEquals(1, host.game.phase);
        assertFalse(Bocce2Game.playerTurn);
        assertEquals(3, host.game.playerOne.getRemaining());
        assertEquals(2, BallManager.balls.size());
        // assertSame shows the restored ball is the same typeOneBalls object, moved back to its
        // recorded position rather than replaced.
        assertSame(thrown, BallManager.balls.get(0));
        assertEquals(x, thrown.getX(), 0.001f);
        assertEquals(y, thrown.getY(), 0.001f);

        tap(PAUSE);
        host.frames(30);
        tap(MENU);
        host.frames(40);
        tap(TWO_PLAYERS);
        // START_OVER must instead open the mode screen with phase 1 and an empty ball list.
        tap(START_OVER);
        assertEquals(4, host.game.readyScreen);
        assertEquals(1, host.game.phase);
        assertEquals(0, BallManager.balls.size());
    }

    @Test
    public void modeScreenSetsStyleAndLevelAndStartsTheRoundInThatStyle() {
        host.tap(10, 10);
        tap(ONE_PLAYER);
        tap(STYLE_TWO);
        tap(LEVEL_THREE);
        // Taps on the mode screen set the static Bocce2Game.style and aiLevel, and the last choice
        // wins. The round therefore starts in style 1 at level 1, with a loft angle of 0, friction
        // 1.2 and a running AI thread.
        assertEquals(2, Bocce2Game.style);
        assertEquals(3, Bocce2Game.aiLevel);
        tap(STYLE_ONE);
        tap(LEVEL_ONE);
        assertEquals(1, Bocce2Game.style);
        assertEquals(1, Bocce2Game.aiLevel);

        tap(START);
        assertEquals(2, host.state());
        assertEquals(0f, BallManager.loftAngle, 0f);
        assertEquals(1.2f, BallManager.friction, 0.0001f);
        assertTrue(host.game.aiThread.isAlive());
    }

    @Test
    public void swipeStyleThrowsFromTheBandWithTheForceFloorAndTheBallFliesAndLands() {
        startRound(TWO_PLAYERS, STYLE_TWO);
        Ball ball = BallManager.typeOneBalls[0];
        // The release at 650 never leaves the band below 600, so no throw happens and the ball
        // stays stopped.
        host.touch(MotionEvent.ACTION_DOWN, 240, 700);
        host.touch(MotionEvent.ACTION_MOVE, 240, 690);
        host.touch(MotionEvent.ACTION_UP, 240, 650);
        assertTrue(ball.isStopped());

        // 95 px at sensitivity 12 is a force of 9.5: the floor of 10 applies, times 1.5
        swipe(240, 595);
        // The expected speed is the floored force of 10 times 1.5, that is 15, scaled by the
        // cosine of the loft angle. After 4 frames the ball is above its radius, in the air. Once
        // stopped, it rests at z equal to its radius, past y 50, with the turn passed and player
        // one down to 3 balls.
        assertEquals(15f * (float) Math.cos(BallManager.loftAngle), ball.getVelocityY(), 0.01f);
        host.frames(4);
        assertTrue(ball.getZ() > ball.getRadius());
        framesUntilStopped();
        assertEquals(ball.getRadius(), ball.getZ(), 0.001f);
        assertTrue(ball.getY() > 50);
        assertFalse(Bocce2Game.playerTurn);
        assertEquals(3, host.game.playerOne.getRemaining());
    }

    @Test
    public void aJackShortOfTheLinePassesTheTurnAndIsThrownAgain() {
        startRound(TWO_PLAYERS, STYLE_TWO);
        // Forcing phase 2 and resetting BallManager makes the jack (cueBall) the first ball to
        // throw. The same weak swipe puts it in play briefly, but it ends out of play with the
        // phase still 2 and the turn passed.
        host.game.phase = 2;
        BallManager.reset();
        host.game.playerOne.clearSelection();
        host.frames(40);
        assertSame(BallManager.cueBall, BallManager.balls.get(0));

        swipe(240, 595);
        host.frames(3);
        assertTrue(BallManager.cueBall.isInPlay());
        framesUntilStopped();
        assertFalse(Bocce2Game.playerTurn);
        assertEquals(2, host.game.phase);
        assertFalse(BallManager.cueBall.isInPlay());
    }

    @Test
    public void aFastSwipeThatLeavesTheBandAtItsFirstMoveThrowsFromWhereItWentDown() {
        startRound(TWO_PLAYERS, STYLE_TWO);
        // The first move already jumps from 700 to 400, out of the band. The throw must then start
        // from the down point, and isMoved shows that it happened.
        host.touch(MotionEvent.ACTION_DOWN, 240, 700);
        host.touch(MotionEvent.ACTION_MOVE, 240, 400);
        host.touch(MotionEvent.ACTION_UP, 240, 300);
        assertTrue(host.game.playerOne.isMoved());
    }

    @Test
    public void aimStyleSlidesTheBallUnderTheFingerAndRollsItTowardTheRelease() {
        startRound(TWO_PLAYERS, STYLE_ONE);
        Ball ball = BallManager.typeOneBalls[0];
        // In aim style the ball follows the finger, so after the move to (300, 690) its x equals
        // that point's world x. Releasing higher up gives a positive y velocity, and after 3
        // frames the ball is still on the ground at z equal to its radius.
        host.touch(MotionEvent.ACTION_DOWN, 300, 700);
        host.touch(MotionEvent.ACTION_MOVE, 300, 690);
        assertEquals(Projection.toWorldPoint(300, 690).x, ball.getX(), 0.01f);

        host.touch(MotionEvent.ACTION_MOVE, 300, 500);
        host.touch(MotionEvent.ACTION_UP, 300, 400);
        assertTrue(ball.getVelocityY() > 0);
        host.frames(3);
        assertEquals(ball.getRadius(), ball.getZ(), 0.001f);
        framesUntilStopped();
        assertFalse(Bocce2Game.playerTurn);
    }

    @Test
    public void onePlayerAiThrowsForPlayerTwoAndTouchDoesNot() throws Exception {
        startRound(ONE_PLAYER, STYLE_TWO);
        // Once player one's throw settles, a touch swipe must not throw for player two. The AI
        // must throw within about 4 seconds, polled as 40 waits of 100 ms.
        swipe(240, 540);
        framesUntilStopped();
        assertFalse(Bocce2Game.playerTurn);
        host.frames(40);

        swipe(240, 540);
        assertFalse(host.game.playerTwo.isMoved());
        for (int i = 0; i < 40 && !host.game.playerTwo.isMoved(); i++) {
            host.waitMillis(100);
        }
        assertTrue(host.game.playerTwo.isMoved());
    }

    @Test
    public void twoPlayersThrowInTurnByTouch() {
        startRound(TWO_PLAYERS, STYLE_TWO);
        swipe(240, 540);
        framesUntilStopped();
        host.frames(40);
        // In two-player mode, this second swipe, made after the first ball stops and 40 more
        // frames, throws for player two.
        swipe(240, 540);
        assertTrue(host.game.playerTwo.isMoved());
    }

    @Test
    public void soundAndMusicButtonsFlipTheirSettingAndImage() {
        startRound(TWO_PLAYERS, STYLE_TWO);
        // The MediaPlayer is a private static read through DeviceHost.read; the same object is
        // checked after each tap.
        MediaPlayer music = (MediaPlayer) DeviceHost.read(null, BackgroundMusic.class, "player");
        assertTrue(SoundEffects.soundEnabled);
        assertTrue(music.isPlaying());

        // Each tap flips the static flag and swaps the button's normalImage between the on and off
        // icons. Turning music off also stops the MediaPlayer, and the second pair of taps
        // restores both.
        tap(SOUND);
        assertFalse(SoundEffects.soundEnabled);
        assertSame(SpriteRegistry.soundOffIcon, image(MenuButtons.soundButton));
        tap(MUSIC);
        assertFalse(BackgroundMusic.musicEnabled);
        assertFalse(music.isPlaying());
        assertSame(SpriteRegistry.musicOffIcon, image(MenuButtons.musicButton));

        tap(SOUND);
        tap(MUSIC);
        assertTrue(SoundEffects.soundEnabled);
        assertSame(SpriteRegistry.soundOnIcon, image(MenuButtons.soundButton));
        assertTrue(music.isPlaying());

        // effects play at the stream volume's share of its maximum, also below 5
        AudioManager audio = (AudioManager) host.activity.getSystemService(Context.AUDIO_SERVICE);
        // After the stream volume is set to 4, init runs again before the click plays. The last
        // recorded playback must use a volume of 4 divided by the stream maximum.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 4, 0);
        SoundEffects.init(host.activity);
        SoundEffects.playClick();
        List<ShadowSoundPool.Playback> plays = shadowOf((SoundPool) DeviceHost.read(null,
                SoundEffects.class, "soundPool")).getResourcePlaybacks(R.raw.click);
        assertEquals(4f / audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC),
                plays.get(plays.size() - 1).leftVolume, 0.001f);
    }

    /**
     * Reads the button's private normalImage, which the sound test compares with the on and off
     * icons.
     */
    private static Object image(Button2 button) {
        return DeviceHost.read(button, Button2.class, "normalImage");
    }

    @Test
    public void pauseSavesAndItsDialogResumesOrGoesBackToTheCoverStoppingTheAi() {
        startRound(ONE_PLAYER, STYLE_TWO);
        // Back during a round also pauses (state 3) and writes the one-player save. A second back
        // returns to state 2, as RESUME does.
        host.back();
        assertEquals(3, host.state());
        assertNotEquals("null", PrefsUtil.getString(host.activity, Bocce2Game.singlePrefKey, "null"));
        host.frames(30);
        host.back();
        host.frames(40);
        assertEquals(2, host.state());

        tap(PAUSE);
        host.frames(30);
        tap(RESUME);
        host.frames(40);
        assertEquals(2, host.state());

        AiThread ai = host.game.aiThread;
        tap(PAUSE);
        host.frames(30);
        tap(MENU);
        host.frames(40);
        assertEquals(1, host.state());
        assertEquals(1, host.game.readyScreen);
        // MENU must leave the private running flag false on the AI thread captured before the
        // pause.
        assertFalse((Boolean) DeviceHost.read(ai, AiThread.class, "running"));
    }

    @Test
    public void aScoreAboveOneFinishesWithTheDialogSavesAndATouchStartsANewRound() {
        startRound(ONE_PLAYER, STYLE_TWO);
        // The loaded player-two string, phase 4 and pointScored set up a finished point. After 100
        // frames the game must be in state 4 with player two as the winner, and the save must hold
        // that same string. A touch then starts a new round in state 2, phase 1, with player two's
        // score back to 0.
        host.game.playerTwo.load("2,-1,false,false,false,false,0,2,");
        host.game.phase = 4;
        Bocce2Game.pointScored = true;
        host.frames(100);

        assertEquals(4, host.state());
        assertFalse(PowerGauge.playerOneWon);
        assertTrue(PrefsUtil.getString(host.activity, Bocce2Game.singlePrefKey, "null")
                .contains("2,-1,false,false,false,false,0,2,"));

        host.tap(240, 400);
        host.frames(40);
        assertEquals(2, host.state());
        assertEquals(1, host.game.phase);
        assertEquals(0, host.game.playerTwo.getScore());
    }
}
