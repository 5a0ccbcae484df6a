/*
 * Checks the game's rules one at a time on a loaded game: collisions, gravity and friction, which
 * team scores, hits turning into points, save text, the aiming drag, button clicks, the sliding
 * gauge and slot markers, screen projection and the AI's lane choice. Each test places balls with
 * place and steps the game with onUpdate, or calls the drawing and AI methods directly.
 * BallManager and Bocce2Game keep their state in static fields, so loadGame resets them before
 * every test and some tests reset the fields they change.
 */
package com.solbelor.bocce2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.PointF;
import android.graphics.Rect;
import android.view.MotionEvent;

import com.solbelor.bocce2.ai.AiThread;
import com.solbelor.bocce2.ai.BallManager;
import com.solbelor.bocce2.ai.PlayerState;
import com.solbelor.bocce2.ai.PowerGauge;
import com.solbelor.bocce2.ai.SlotRow;
import com.solbelor.bocce2.ball.Ball;
import com.solbelor.bocce2.geometry.Projection;
import com.solbelor.bocce2.graphics.SpriteRegistry;
import com.solbelor.bocce2.ui.Button2;
import com.solbelor.bocce2.ui.ButtonListener;
import com.solbelor.glengine.render.SpriteRenderer;
import com.solbelor.glengine.texture.AtlasManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;

/**
 * The rules the game rests on, on a loaded game that sits on its cover (so frames do not
 * move the balls; each test steps the game itself).
 */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    /**
     * A fresh host per test; start() also halts the AI thread of the game the previous test left
     * behind.
     */
    private DeviceHost host;

    @Before
    public void loadGame() {
        host = new DeviceHost();
        host.start();
        // Style and the ball list are static, so without this a test would see the style and the
        // balls of the test before it.
        Bocce2Game.style = 2;
        BallManager.reset();
    }

    @After
    public void stopAi() {
        // The AI thread runs on its own, so it is halted after each test and cannot move balls
        // while the next test sets up.
        host.game.aiThread.halt();
    }

    /**
     * The height is set to the ball's radius, which is where a ball rests on the ground, and the
     * ball is added to the manager's list so that updates and scoring see it.
     */
    private static Ball place(Ball ball, float x, float y) {
        ball.setPosition(x, y, ball.getRadius());
        BallManager.addBall(ball);
        return ball;
    }

    @Test
    public void ballsSwapTheirNormalSpeedOnAHitAndStepApart() {
        // With no loft a launch has no upward speed, so the shot below stays on the ground.
        BallManager.loftAngle = 0;
        Ball moving = place(BallManager.typeOneBalls[0], 0, 290);
        Ball resting = place(BallManager.typeTwoBalls[0], 0, 320);
        moving.launch(10, 0);

        // One update: the moving ball ends at y 300 with no forward speed, and the resting one has
        // its speed of 10 less one step of friction and sits at 340, 40 units further on.
        host.game.onUpdate();

        assertEquals(0f, moving.getVelocityY(), 0.001f);
        assertEquals(10f - BallManager.friction, resting.getVelocityY(), 0.001f);
        assertEquals(340f, resting.getY(), 0.001f);
        assertEquals(300f, moving.getY(), 0.001f);

        // two resting balls that overlap are pushed apart one unit per axis a step, also when
        // their centres share an x
        Ball a = place(BallManager.typeOneBalls[1], 100, 500);
        Ball b = place(BallManager.typeTwoBalls[1], 95, 490);
        Ball c = place(BallManager.typeOneBalls[2], -100, 500);
        Ball d = place(BallManager.typeTwoBalls[2], -100, 490);
        host.game.onUpdate();
        assertTrue(BallManager.distanceBetween(a, b) >= 2 * a.getRadius());
        assertTrue(a.getX() > 100 && a.getY() > 500 && b.getX() < 95 && b.getY() < 490);
        assertTrue(BallManager.distanceBetween(c, d) >= 2 * c.getRadius());
        assertEquals(-100f, c.getX(), 0f);

        // a ball that comes down on a resting ball at the same x and y parts from it
        Ball under = place(BallManager.typeTwoBalls[3], -50, 200);
        Ball falling = place(BallManager.typeOneBalls[3], -50, 200);
        // The falling ball sits 30 high over the same ground point as the resting one and comes
        // down at 10 a step; equal centres give a zero distance, and the NaN check makes sure the
        // parting step copes with that.
        falling.setPosition(-50, 200, 30);
        falling.setVelocity(0, 10, -10);
        host.game.onUpdate();
        assertFalse(Float.isNaN(under.getX() + under.getY() + falling.getX() + falling.getY()));
        assertTrue(BallManager.distanceBetween(under, falling) >= 2 * under.getRadius());
    }

    @Test
    public void airborneBallsLoseGravityAndRollingBallsLoseSpeedDownToZero() {
        Ball ball = place(BallManager.typeOneBalls[0], 0, 100);
        ball.launch(20, 0);
        float forward = ball.getVelocityY();
        float lift = ball.getVelocityZ();

        // While airborne the forward speed is kept and only the vertical speed changes, losing one
        // gravity step per update.
        host.game.onUpdate();
        assertEquals(forward, ball.getVelocityY(), 0.001f);
        assertEquals(lift - BallManager.gravity, ball.getVelocityZ(), 0.001f);

        // Steps until the ball has landed and its vertical speed is zero; the loop has no bound
        // and relies on the ball landing.
        while (ball.getZ() > ball.getRadius() || ball.getVelocityZ() != 0) {
            host.game.onUpdate();
        }
        assertEquals(ball.getRadius(), ball.getZ(), 0f);
        float speed = ball.getVelocityY();
        host.game.onUpdate();
        // Once on the ground each update takes one friction step off the forward speed.
        assertEquals(speed - BallManager.friction, ball.getVelocityY(), 0.001f);
        for (int i = 0; i < 20; i++) {
            host.game.onUpdate();
        }
        assertTrue(ball.isStopped());
    }

    @Test
    public void theClosestTeamScoresItsLeadingRunOfBallsOnTheTable() {
        // Cue at (0, 400); distances on the table are 20 for team one's ball at 420, 30 at 370, 50
        // for team two's ball at 450 and 80 for team one's ball at 480. Team one leads with two
        // balls before team two's first, so it is the closest team and scores 2.
        place(BallManager.cueBall, 0, 400);
        place(BallManager.typeTwoBalls[0], 140, 400); // off the table, though closest
        BallManager.typeTwoBalls[0].setPosition(160, 400, 17);
        place(BallManager.typeOneBalls[0], 0, 420);
        place(BallManager.typeOneBalls[1], 0, 370);
        place(BallManager.typeTwoBalls[1], 0, 450);
        place(BallManager.typeOneBalls[2], 0, 480);

        assertEquals(1, BallManager.closestTeam());
        assertEquals(2, BallManager.selectScoringBalls());

        // A lone ball 390 from the cue counts for no team, and both calls give -1.
        BallManager.reset();
        place(BallManager.cueBall, 0, 400);
        place(BallManager.typeOneBalls[0], 0, 790);
        assertEquals(-1, BallManager.closestTeam());
        assertEquals(-1, BallManager.selectScoringBalls());
    }

    @Test
    public void hitsBecomeAPointAtTenOrAtFiveInTheThirdEndAndMoveTheSlotMarker() {
        // turnCount and pointScored are static and are set here so the test starts in the first
        // end with no point scored.
        Bocce2Game.turnCount = 0;
        Bocce2Game.pointScored = false;
        PlayerState one = new PlayerState(1);
        one.addHits(4);
        assertEquals(4, one.getHits());
        assertFalse(SlotRow.isSettled());
        // 4 + 7 = 11 reaches ten, giving one point and zero hits; the one hit over ten is not
        // carried over.
        one.addHits(7);
        assertEquals(0, one.getHits());
        assertEquals(1, one.getScore());
        assertTrue(Bocce2Game.pointScored);

        // turnCount 2 is the third end, where five hits make a point: 4 and then 1 more.
        Bocce2Game.turnCount = 2;
        PlayerState two = new PlayerState(2);
        two.addHits(4);
        assertEquals(0, two.getScore());
        two.addHits(1);
        assertEquals(1, two.getScore());
        assertEquals(0, two.getHits());
        // Put back, as the static value would otherwise carry into later tests.
        Bocce2Game.turnCount = 0;
    }

    @Test
    public void theSavedGameTextLoadsBackToTheSameGame() {
        PlayerState player = new PlayerState(2);
        // The player's text is comma-separated fields with a trailing comma, and saving writes
        // back the very same string.
        player.load("2,1,true,false,true,true,6,1,");
        StringBuffer text = new StringBuffer();
        player.save(text);
        assertEquals("2,1,true,false,true,true,6,1,", text.toString());

        place(BallManager.cueBall, 5, 400);
        // The launched ball is saved with its speed, so the equal text saved after the reload
        // below shows that speeds come back too.
        place(BallManager.typeOneBalls[0], -20, 350).launch(12, 0.1f);
        StringBuffer balls = new StringBuffer();
        BallManager.save(balls);
        assertTrue(balls.toString().endsWith("#&#"));

        BallManager.reset();
        BallManager.load(balls.toString());
        // Two balls come back, the cue and the launched one, matching the two placed.
        assertEquals(2, BallManager.balls.size());
        assertEquals(-20f, BallManager.typeOneBalls[0].getX(), 0f);
        StringBuffer again = new StringBuffer();
        BallManager.save(again);
        assertEquals(balls.toString(), again.toString());
    }

    @Test
    public void theDragSetsForceAndAngleAndAReleaseAboveTheTopLineIsPulledBackOntoIt() {
        // Taps through the cover and menu to a two-player game in style two; the 40 frames let the
        // start screen pass before the drag.
        host.tap(10, 10);
        host.tap(GamePlayTest.TWO_PLAYERS[0], GamePlayTest.TWO_PLAYERS[1]);
        host.tap(GamePlayTest.STYLE_TWO[0], GamePlayTest.STYLE_TWO[1]);
        host.tap(GamePlayTest.START[0], GamePlayTest.START[1]);
        host.frames(40);
        Ball ball = BallManager.typeOneBalls[0];

        // The aim is measured from the first move at (240, 690) to the release at (340, 540): 100
        // across and 150 up. For example the force is 180.28 × 1.2 / 12 × 1.5 = 27.04, split by
        // the angle from straight up into x and y.
        host.touch(MotionEvent.ACTION_DOWN, 240, 700);
        host.touch(MotionEvent.ACTION_MOVE, 240, 690);
        host.touch(MotionEvent.ACTION_MOVE, 290, 590);
        host.touch(MotionEvent.ACTION_UP, 340, 540);
        // 180.3 px at sensitivity 12, times 1.2 and 1.5; the angle is atan(100 / 150)
        float angle = (float) Math.atan(100.0 / 150.0);
        float force = (float) Math.hypot(100, 150) * 1.2f / 12 * 1.5f;
        assertEquals(force * Math.sin(angle), ball.getVelocityX(), 0.01f);
        assertEquals(force * Math.cos(angle) * Math.cos(BallManager.loftAngle), ball.getVelocityY(), 0.01f);

        ball.reset();
        // Puts player one back into a state from saved text so a second drag can be made.
        host.game.playerOne.load("1,0,true,false,false,false,0,0,");
        host.touch(MotionEvent.ACTION_DOWN, 240, 700);
        host.touch(MotionEvent.ACTION_MOVE, 240, 690);
        host.touch(MotionEvent.ACTION_MOVE, 240, 400);
        // The release at y 90 counts as y 150, so the pull is 690 - 150 = 540 px, giving 540 × 1.2
        // / 12 × 1.5 = 81 times the loft cosine.
        host.touch(MotionEvent.ACTION_UP, 240, 90);
        assertEquals(540 * 1.2f / 12 * 1.5f * Math.cos(BallManager.loftAngle), ball.getVelocityY(), 0.01f);
    }

    @Test
    public void aButtonIsHitInsideItsEdgesAndClicksOnReleaseWhereverTheFingerLifts() {
        // An array, so that the anonymous listener can count clicks in a local variable.
        final int[] clicks = {0};
        Button2 button = new Button2(SpriteRegistry.startOverButton, SpriteRegistry.startOverButtonPressed);
        button.setPosition(100, 100);
        button.setListener(new ButtonListener() {
            @Override
            public void onClick() {
                clicks[0]++;
            }
        });
        int right = 100 + SpriteRegistry.startOverButton.getWidth();

        // A press exactly on the left edge x = 100 does not count as a hit, so the release gives
        // no click; one pixel inside the right edge below does.
        touch(button, MotionEvent.ACTION_DOWN, 100, 150);
        touch(button, MotionEvent.ACTION_UP, 150, 150);
        assertEquals(0, clicks[0]);

        touch(button, MotionEvent.ACTION_DOWN, right - 1, 150);
        assertEquals(1, button.state);
        // A move far outside the button keeps it pressed, and the release clicks there and sets
        // the state back to 0.
        touch(button, MotionEvent.ACTION_MOVE, 450, 800);
        assertEquals(0, clicks[0]);
        touch(button, MotionEvent.ACTION_UP, 450, 800);
        assertEquals(1, clicks[0]);
        assertEquals(0, button.state);
        // A release with no press before it gives no click.
        touch(button, MotionEvent.ACTION_UP, 150, 150);
        assertEquals(1, clicks[0]);
    }

    private static void touch(Button2 button, int action, float x, float y) {
        // Down time and event time are both 0; the event is recycled once the button has handled
        // it.
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        button.onTouch(event);
        event.recycle();
    }

    @Test
    public void theGaugeSlidesInAndOutAndOnlyThenIsFinished() {
        SpriteRenderer renderer = SpriteRenderer.create(host.gl);
        PowerGauge.open(1);
        for (int i = 0; i < 40; i++) {
            // Each pass starts from empty atlases, as a new frame would.
            AtlasManager.getInstance().resetAll();
            PowerGauge.draw(renderer);
            assertFalse(PowerGauge.isFinished());
        }
        PowerGauge.close(1);
        int frames = 0;
        while (!PowerGauge.isFinished()) {
            AtlasManager.getInstance().resetAll();
            PowerGauge.draw(renderer);
            frames++;
            // Bounds the loop so that a gauge that never finishes fails the test instead of
            // hanging it.
            assertTrue(frames < 100);
        }
        // 200 down to 0 in ten steps of 20; from the tenth, 250 back to -200 in twelve steps of 40
        assertEquals(21, frames);
        // The choice read back is the 1 given to close.
        assertEquals(1, PowerGauge.getChoice());
    }

    @Test
    public void slotMarkersSlideToTheirTargetAndSettleThere() {
        SpriteRenderer renderer = SpriteRenderer.create(host.gl);
        SlotRow.reset();
        SlotRow.setIndexA(3);
        SlotRow.setIndexB(1);
        assertFalse(SlotRow.isSettled());
        int frames = 0;
        while (!SlotRow.isSettled()) {
            AtlasManager.getInstance().resetAll();
            SlotRow.draw(renderer);
            frames++;
            assertTrue(frames < 100);
        }
        // slot 3 is 98 px from slot 0 at 4 px a frame
        assertEquals(25, frames);
        // Setting both indices at once leaves the row settled at once, without the frames of
        // sliding that the single setters needed.
        SlotRow.setIndices(10, 0);
        assertTrue(SlotRow.isSettled());
    }

    @Test
    public void aGroundPointProjectsToTheScreenAndBack() {
        float[][] points = {{0, 300}, {50, 500}, {-100, 200}, {140, 700}};
        for (float[] ground : points) {
            // Rect holds ints, so the way back loses the fraction; hence 1.5 units of slack on x
            // and 3 on y.
            Rect rect = Projection.toScreenRect(ground[0], ground[1], 0, 0);
            PointF back = Projection.toWorldPoint(rect.left, rect.top);
            assertEquals(ground[0], back.x, 1.5f);
            assertEquals(ground[1], back.y, 3f);
        }
    }

    @Test
    public void theAiMovesItsBallToALaneThatNoBallBlocks() throws Exception {
        place(BallManager.cueBall, 0, 500);
        place(BallManager.typeOneBalls[0], 0, 300);
        PlayerState player = host.game.playerTwo;
        player.load("2,0,true,false,false,false,0,0,");
        place(BallManager.typeTwoBalls[0], 0, 50);
        // The thread is not started: the private findClearLane is called directly, by reflection,
        // on the test thread, twenty times because a single call might hit a good lane by chance.
        AiThread ai = new AiThread(player);
        Method findClearLane = AiThread.class.getDeclaredMethod("findClearLane");
        findClearLane.setAccessible(true);
        for (int i = 0; i < 20; i++) {
            findClearLane.invoke(ai);
            float x = BallManager.typeTwoBalls[0].getX();
            // Lanes lie at -135 + 20k and those within 77 of the middle are blocked, so only x in
            // -135, -115, -95, 85, 105, 125 and further out pass; -75 and 65, for example, do not.
            assertTrue("lane " + x, Math.abs(x) > 77);
            assertEquals(0f, (x + 135) % 20, 0.001f);
        }
    }
}
