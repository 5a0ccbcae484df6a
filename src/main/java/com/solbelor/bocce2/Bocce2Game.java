/*
 * Runs one bocce match scene: onInit builds the menu buttons, the cue ball and four balls per
 * team, and the two player states. onUpdate then moves the balls, resolves overlaps, applies
 * gravity and rolling friction, and drives a four-phase turn machine. In phase 1 each side throws
 * a first ball. Phase 2 throws the cue ball, phase 3 alternates the remaining throws and phase 4
 * waits for the score reveal and checks for a winner. Touches and drawing are routed by the
 * framework state and, while ready, by readyScreen. Static flags such as playerTurn, style and
 * singlePlayerMode are shared with the helper classes, and saveState/restoreSavedGame keep the
 * round in a preference string.
 */
package com.solbelor.bocce2;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.FloatMath;
import android.util.Log;
import android.view.MotionEvent;

import com.solbelor.b.geometry.Geometry;
import com.solbelor.bannerad.AdManager;
import com.solbelor.bannerad.util.PrefsUtil;
import com.solbelor.bocce2.ai.AiThread;
import com.solbelor.bocce2.ai.AimOverlay;
import com.solbelor.bocce2.ai.AvatarPanel;
import com.solbelor.bocce2.ai.BallManager;
import com.solbelor.bocce2.ai.EffectPlayer;
import com.solbelor.bocce2.ai.HudLayer;
import com.solbelor.bocce2.ai.PlayerState;
import com.solbelor.bocce2.ai.PowerGauge;
import com.solbelor.bocce2.ai.ScrollPanel;
import com.solbelor.bocce2.ai.SlotRow;
import com.solbelor.bocce2.audio.BackgroundMusic;
import com.solbelor.bocce2.audio.SoundEffects;
import com.solbelor.bocce2.ball.Ball;
import com.solbelor.bocce2.geometry.Projection;
import com.solbelor.bocce2.graphics.SpriteRegistry;
import com.solbelor.bocce2.ui.Button2;
import com.solbelor.bocce2.ui.MenuButtons;
import com.solbelor.glengine.framework.scene.GameScene;
import com.solbelor.glengine.framework.activity.GLGameActivity;
import com.solbelor.glengine.render.SpriteRenderer;
import com.solbelor.util.AppConfig;

import java.util.ArrayList;

/**
 * The framework state (READY, RUNNING, PAUSED, FINISHED) selects which onDraw*, on*Update and
 * onTouch branch runs. While the scene is READY, readyScreen further splits that state into the
 * menu screens.
 */
public final class Bocce2Game extends GameScene {

    /**
     * Read from preferences with a default of 2 and written back by saveState under a per-mode
     * key. In onTouch it chooses between the ball-relative angle and the screen-swipe angle.
     */
    public static int style; // 1: aim from the ball, 2: swipe
    /**
     * Level for the single-player side, read from "BOCCE_AI_LEVAL" with a default of 1. It is
     * written back only when singlePlayerMode is set.
     */
    public static int aiLevel;
    public static boolean playerTurn; // true: user1's turn;false: user2's
    // turn
    public static boolean pointScored;
    /**
     * Set to zero by onEnter and raised by one each time phase 4 starts a fresh round without a
     * winner. It is saved as the second field of the state string.
     */
    public static int turnCount;
    /**
     * Picks the preference key for the saved state and whether a pause-menu exit halts aiThread.
     * It also decides whether touch input may slide or throw player two's ball.
     */
    public static boolean singlePlayerMode;
    // preference keys of the saved state
    public static String singlePrefKey = "BOCCE_SINGAL_PREF_DATA";
    /**
     * Slot for the saved state string when two people play on one device.
     */
    public static String multiPrefKey = "BOCCE_MUTI_PREF_DATA";
    /**
     * These two keys hold the sound and music switches as booleans, rewritten by every saveState
     * call.
     */
    public static String soundPrefKey = "BOCCE_SOUND_PREF";
    public static String musicPrefKey = "BOCCE_MUSIC_PREF";
    // ===========================================================
    // Fields
    // ===========================================================
    PlayerState playerOne;
    /**
     * Built with id 2. It is the state handed to each AiThread.
     */
    PlayerState playerTwo;
    /**
     * Drag anchor in screen pixels. ACTION_DOWN sets it inside the bottom band, and in-band moves
     * carry it along with the finger.
     */
    private float dragStartX;
    private float dragStartY;
    /**
     * End of the drag as used for the throw. It can be pulled back along the drag line to the top
     * limit in ACTION_UP.
     */
    private float releaseX;
    private float releaseY;
    /**
     * True only when the touch went down inside the bottom band. It gates both the move and the
     * release handling, so drags begun elsewhere never throw.
     */
    private boolean dragging;
    /**
     * Divisor for throw force. ACTION_DOWN resets it to 10, and each move event outside the band
     * raises it by 2 (style 2) or 1 (style 1). Example: a 200 px drag gives force 200*1.2/10 = 24,
     * but after five out-of-band moves in style 2 the divisor is 20 and the force is 12.
     */
    private int swipeSensitivity;
    /**
     * Drawn in the running and finished frames; this class only draws it.
     */
    private AimOverlay aimOverlay;
    /**
     * Turn-machine step read by onUpdate: 1 first balls, 2 cue-ball throw, 3 remaining throws, 4
     * score reveal. It is saved as the third field of the state string.
     */
    int phase;
    /**
     * onInit builds an instance without starting it. Only restartAiThread starts one, and
     * onPauseUpdate halts whichever instance is current.
     */
    AiThread aiThread;
    /**
     * True from onLoad until the end of onInit. While it is set, drawByState paints the loading
     * image over the backdrop.
     */
    private boolean introShown = false;
    /**
     * Reused every frame so the loading frame allocates nothing.
     */
    private Rect introRect = new Rect();
    /**
     * Ready-state screen: 1 shows the one-player, two-player, store and help buttons, and 2 shows
     * start-over and continue. Screen 3 hands input and drawing to ScrollPanel. Screen 4 shows the
     * style, level and start buttons through HudLayer.
     */
    int readyScreen;
    /**
     * State string in the layout written by saveState and split on "/" by restoreSavedGame. When
     * it equals the text "null", leaving screen 4 goes to screen 1 instead of screen 2.
     */
    String savedData;
    /**
     * Read from "IS_FIRST_PLAY_PREFERENCE" in onInit. While it is true, the ready state draws
     * altBackdrop and the first touch clears both the flag and the stored preference.
     */
    private boolean firstPlay;

    public Bocce2Game(GLGameActivity activity) {
        super(activity);
    }

    /**
     * Replaces aiThread before starting it; halt() in onPauseUpdate acts on whichever instance is
     * current.
     */
    void restartAiThread() {
        aiThread = new AiThread(playerTwo);
        aiThread.start();
    }

    @Override
    public void onAttach(Context context) {
        // Texture loading needs only the context, while the background needs the renderer that
        // onLoad receives.
        SpriteRegistry.loadTextures(context);
    }

    @Override
    public void onLoad(Context context, SpriteRenderer renderer) {
        SpriteRegistry.loadBackground(renderer, context);
        // Set right after the background loads so drawByState can paint the loading frame while
        // onInit builds everything else.
        introShown = true;
    }

    /**
     * Builds every object the scene uses, in this order: buttons, helper resets, listeners, balls,
     * players and then the ready state. Any exception thrown anywhere in the block ends the
     * process through System.exit(0).
     */
    @Override
    public void onInit() {
        try {

            MenuButtons.onePlayerButton = new Button2(SpriteRegistry.onePlayerButton,
                    SpriteRegistry.onePlayerButtonPressed);
            // Positions are given in layout units multiplied by the screen scale factors. Example:
            // with screenWidth 1.5 and screenHeight 2, the one-player button lands at (60, 500)
            // px.
            MenuButtons.onePlayerButton.setPosition((int) (40 * SpriteRegistry.screenWidth),
                    (int) (250 * SpriteRegistry.screenHeight));
            MenuButtons.twoPlayersButton = new Button2(SpriteRegistry.twoPlayersButton,
                    SpriteRegistry.twoPlayersButtonPressed);
            // Each lower menu button copies the x of the one above and starts 20 scaled units
            // below its bottom edge. Example: with screenHeight 2, the gap is 40 px.
            MenuButtons.twoPlayersButton.setPosition(MenuButtons.onePlayerButton.getX(),
                    MenuButtons.onePlayerButton.getBottom()
                            + (int) (SpriteRegistry.screenHeight * 20));
            MenuButtons.storeButton = new Button2(SpriteRegistry.shopButton,
                    SpriteRegistry.shopButtonPressed);
            // Store and help sit further right, at x = 120 units, and keep the same 20-unit
            // vertical spacing.
            MenuButtons.storeButton.setPosition((int) (120 * SpriteRegistry.screenWidth),
                    MenuButtons.twoPlayersButton.getBottom()
                            + (int) (SpriteRegistry.screenHeight * 20));
            MenuButtons.helpButton = new Button2(SpriteRegistry.helpButton,
                    SpriteRegistry.helpButtonPressed);
            MenuButtons.helpButton.setPosition(MenuButtons.storeButton.getX(),
                    MenuButtons.storeButton.getBottom()
                            + (int) (SpriteRegistry.screenHeight * 20));

            // Pause button for the running screen. Its listener receives every running-state
            // touch.
            MenuButtons.pauseButton = new Button2(SpriteRegistry.pauseButton,
                    SpriteRegistry.pauseButtonPressed);
            MenuButtons.pauseButton.setPosition((int) (370 * SpriteRegistry.screenWidth),
                    (int) (130 * SpriteRegistry.screenHeight));
            // Start-over and continue make up readyScreen 2. The continue button sits 60 units
            // below the start-over button's bottom edge.
            MenuButtons.startOverButton = new Button2(SpriteRegistry.startOverButton,
                    SpriteRegistry.startOverButtonPressed);
            MenuButtons.startOverButton.setPosition((int) (90 * SpriteRegistry.screenWidth),
                    (int) (300 * SpriteRegistry.screenHeight));
            MenuButtons.continueButton = new Button2(SpriteRegistry.continueButton,
                    SpriteRegistry.continueButtonPressed);
            MenuButtons.continueButton.setPosition(MenuButtons.startOverButton.getX(),
                    MenuButtons.startOverButton.getBottom()
                            + (int) (60 * SpriteRegistry.screenHeight));

            // These buttons and the ones after them use the same image for both states, so they
            // show no pressed look. Menu and resume are the buttons touched while the scene is
            // paused.
            MenuButtons.menuButton = new Button2(SpriteRegistry.menuButton,
                    SpriteRegistry.menuButton);
            MenuButtons.resumeButton = new Button2(SpriteRegistry.resumeButton,
                    SpriteRegistry.resumeButton);

            // Start, the two style buttons and the three level buttons form readyScreen 4. Their
            // images for the level row are swapped by showModeSelect.
            MenuButtons.startButton = new Button2(SpriteRegistry.startButton,
                    SpriteRegistry.startButton);
            MenuButtons.styleOneButton = new Button2(SpriteRegistry.styleOneButton,
                    SpriteRegistry.styleOneButton);
            MenuButtons.styleTwoButton = new Button2(SpriteRegistry.styleTwoButton,
                    SpriteRegistry.styleTwoButton);

            MenuButtons.levelOneButton = new Button2(SpriteRegistry.menuItemOne,
                    SpriteRegistry.menuItemOne);
            MenuButtons.levelTwoButton = new Button2(SpriteRegistry.menuItemTwo,
                    SpriteRegistry.menuItemTwo);
            MenuButtons.levelThreeButton = new Button2(SpriteRegistry.menuItemThree,
                    SpriteRegistry.menuItemThree);

            // The icons are chosen from the current flags, so the button matches the setting when
            // the scene starts.
            if (SoundEffects.soundEnabled) {
                MenuButtons.soundButton = new Button2(SpriteRegistry.soundOnIcon,
                        SpriteRegistry.soundOnIcon);
            } else {
                MenuButtons.soundButton = new Button2(SpriteRegistry.soundOffIcon,
                        SpriteRegistry.soundOffIcon);
            }
            if (BackgroundMusic.musicEnabled) {
                MenuButtons.musicButton = new Button2(SpriteRegistry.musicOnIcon,
                        SpriteRegistry.musicOnIcon);
            } else {
                MenuButtons.musicButton = new Button2(SpriteRegistry.musicOffIcon,
                        SpriteRegistry.musicOffIcon);
            }

            // Helper panels and the gauge are put into their starting state before any listener
            // can fire.
            EffectPlayer.init();
            SlotRow.init();
            AvatarPanel.init();
            PowerGauge.reset();

            // Each listener is built with this scene. The package-private members here, such as
            // showModeSelect, restoreSavedGame and restartAiThread, are reachable from classes in
            // the same package.
            MenuButtons.onePlayerButton.setListener(new LoadGameAction(this));
            MenuButtons.twoPlayersButton.setListener(new LoadDefaultAction(this));
            MenuButtons.helpButton.setListener(new StartGameAction(this));
            MenuButtons.storeButton.setListener(new OpenStoreAction(this));
            MenuButtons.pauseButton
                    .setListener(new ShowMenuAction(this));
            MenuButtons.startOverButton.setListener(new ResetProgressAction(this));
            MenuButtons.continueButton.setListener(new NextRoundAction(this));
            MenuButtons.menuButton.setListener(new SetDifficultyOneAction(
                    this));
            MenuButtons.resumeButton
                    .setListener(new SetDifficultyTwoAction(this));

            MenuButtons.soundButton.setListener(new ToggleSettingAction(this));
            MenuButtons.musicButton
                    .setListener(new ToggleMusicAction(this));

            MenuButtons.startButton.setListener(new RefreshAction(this));
            MenuButtons.styleOneButton.setListener(new SetModeOneAction(this));
            MenuButtons.styleTwoButton
                    .setListener(new SetModeTwoAction(this));

            MenuButtons.levelOneButton.setListener(new SelectLevelOneAction(this));
            MenuButtons.levelTwoButton.setListener(new SelectLevelTwoAction(this));
            MenuButtons.levelThreeButton
                    .setListener(new SelectLevelThreeAction(this));

            BallManager.balls = new ArrayList<Ball>();

            // ball types: 0 cue ball, 1 player one, 2 player two
            BallManager.cueBall = new Ball(0);
            // Four balls per team. Ball(1) and Ball(2) mark the team, as the comment above lists.
            BallManager.typeOneBalls = new Ball[4];
            BallManager.typeTwoBalls = new Ball[4];
            for (int i = 0; i < 4; i++) {
                BallManager.typeOneBalls[i] = new Ball(1);
                BallManager.typeTwoBalls[i] = new Ball(2);
            }

            // Per-frame amounts: friction is taken off the rolling speed, gravity off the z
            // velocity of airborne balls.
            BallManager.friction = 2.f;
            BallManager.gravity = 3.f;

            BallManager.reset();
            playerOne = new PlayerState(1);
            playerTwo = new PlayerState(2);

            // This thread is not started here; see restartAiThread.
            aiThread = new AiThread(playerTwo);
            aimOverlay = new AimOverlay();

            // Read on every init. onTouch clears it after the first ready-state touch, so the
            // intro backdrop appears only until then.
            firstPlay = PrefsUtil.getBoolean(activity,
                    "IS_FIRST_PLAY_PREFERENCE");
            // Enters the ready state on menu screen 1.
            setReady();
            BackgroundMusic.resumeIfEnabled();
            // Cleared last, so the loading frame stays up until every object above exists.
            introShown = false;
        } catch (Exception e) {
            System.exit(0);
        }
    }

    @Override
    public void drawByState(SpriteRenderer render) {
        // The loading rect is rebuilt each frame from the scale factors as 278 by 72 units at
        // (100, 400). Example: with both scales at 1.5, it spans left 150, top 600, right 567 and
        // bottom 708.
        if (introShown) {
            introRect.left = (int) (100 * SpriteRegistry.screenWidth);
            introRect.top = (int) (400 * SpriteRegistry.screenHeight);
            introRect.right = (int) (introRect.left + 278 * SpriteRegistry.screenWidth);
            introRect.bottom = (int) (introRect.top + 72 * SpriteRegistry.screenHeight);
            render.drawAt(SpriteRegistry.backgroundSprite, 0.0F, 0.0F);
            render.drawClipped(SpriteRegistry.loadingSprite, null, introRect);
        }

        // The framework draw runs after the loading overlay, whatever the intro flag is.
        super.drawByState(render);
    }

    @Override
    public void setReady() {
        // Every return to READY, including pause-menu choice 1, lands on the main menu screen.
        super.setReady();
        // cover layout
        this.readyScreen = 1;
    }

    /**
     * Starts a round from scratch: both players, the balls, the slot row and the avatar panel are
     * reset. Player one throws first in phase 1, and effect 1 is triggered. It is called by
     * showModeSelect, by onFinishUpdate and by nothing else in this class.
     */
    @Override
    public void onEnter() {
        playerOne.reset();
        playerTwo.reset();
        BallManager.reset();
        SlotRow.reset();
        AvatarPanel.reset();
        playerTurn = true;
        phase = 1;
        pointScored = false;
        turnCount = 0;

        EffectPlayer.trigger(1);
    }

    /**
     * Closes a throwing step: both players drop their selection and the balls are reset. The
     * machine moves to phase 2 with effect 8. Phase 2 then hands the cue ball to whichever side
     * playerTurn names.
     */
    private void endTurn() {
        playerOne.clearSelection();
        playerTwo.clearSelection();
        BallManager.reset();
        phase = 2;
        EffectPlayer.trigger(8);
    }

    /**
     * Moves to phase 3, where the side that threw the cue ball keeps the turn. Effect 6 marks
     * player one's turn and effect 7 player two's, the same pairing phase 3 uses when the turn
     * passes.
     */
    private void beginSettling() {
        phase = 3;
        if (playerTurn) {
            EffectPlayer.trigger(6);
        } else {
            EffectPlayer.trigger(7);
        }
    }

    // mode: 1 point to player one, 2 point to player two, 3 points to the closest team
    private void awardHits(int mode) {
        // Enters phase 4, and the side that receives hits also gets playerTurn, so it throws the
        // cue ball in the next round. Modes 1 and 2 add a fixed 2. Mode 3 adds the count from
        // selectScoringBalls to the team closestTeam reports. If closestTeam reports neither 1 nor
        // 2, no hits are added and playerTurn is unchanged, but the phase is still 4.
        phase = 4;
        switch (mode) {
            case 1:
                EffectPlayer.triggerWithVariant(9, 2);
                playerOne.addHits(2);
                playerTurn = true;
                break;
            case 2:
                EffectPlayer.triggerWithVariant(10, 2);
                playerTwo.addHits(2);
                playerTurn = false;
                break;
            case 3:
                if (BallManager.closestTeam() == 1) {
                    int adjust = BallManager.selectScoringBalls();
                    EffectPlayer.triggerWithVariant(9, adjust);
                    playerOne.addHits(adjust);
                    playerTurn = true;
                } else if (BallManager.closestTeam() == 2) {
                    int adjust = BallManager.selectScoringBalls();
                    EffectPlayer.triggerWithVariant(10, adjust);
                    playerTwo.addHits(adjust);
                    playerTurn = false;
                }
            break;
        }
    }

    /**
     * Opens readyScreen 4 and loads the style (and, in single-player mode, the level) for the
     * current mode from its own preference keys. The level row shows images One to Three for one
     * player and Four to Six for two. It ends with onEnter so a fresh round is ready once play
     * starts.
     */
    void showModeSelect() {
        readyScreen = 4;
        HudLayer.initLayout();
        if (singlePlayerMode) {
            // Logs the style held before the preference reload below.
            Log.e(">>>>", String.valueOf(style));
            style = PrefsUtil.getInt(activity, "BOCCE_ONE_STYLE_PRE", 2);
            aiLevel = PrefsUtil.getInt(activity, "BOCCE_AI_LEVAL", 1);
            MenuButtons.levelOneButton.setImages(SpriteRegistry.menuItemOne,
                    SpriteRegistry.menuItemOne);
            MenuButtons.levelTwoButton.setImages(SpriteRegistry.menuItemTwo,
                    SpriteRegistry.menuItemTwo);
            MenuButtons.levelThreeButton.setImages(SpriteRegistry.menuItemThree,
                    SpriteRegistry.menuItemThree);
        } else {
            style = PrefsUtil.getInt(activity, "BOCCE_MUTI_STYLE_PRE", 2);
            MenuButtons.levelOneButton.setImages(SpriteRegistry.menuItemFour,
                    SpriteRegistry.menuItemFour);
            MenuButtons.levelTwoButton.setImages(SpriteRegistry.menuItemFive,
                    SpriteRegistry.menuItemFive);
            MenuButtons.levelThreeButton.setImages(SpriteRegistry.menuItemSix,
                    SpriteRegistry.menuItemSix);
        }
        onEnter();
    }

    @Override
    public void onPause() {
        // Opens gauge dialog 1. onPauseUpdate later polls the same helper for isFinished and
        // getChoice. The state is saved at once, so leaving the app while paused keeps the round.
        PowerGauge.open(1);
        saveState();

    }

    @Override
    public void onFinishUpdate() {
        // Once the finish dialog has slid out, a new round starts: onEnter resets both players,
        // the balls and the phase to 1.
        if (PowerGauge.isFinished()) {
            onEnter();

            setRunning();
        }
    }

    @Override
    public void onPauseUpdate() {
        // Nothing happens until the dialog reports finished. Choice 1 returns to the main menu and
        // stops the AI thread in single-player mode. Choice 2 resumes play, and setRunning also
        // hides the ad. Any other choice is ignored.
        if (PowerGauge.isFinished()) {
            switch (PowerGauge.getChoice()) {
                case 1:

                    setReady();

                    if (singlePlayerMode) {
                        aiThread.halt();

                    }

                    break;

                case 2:
                    setRunning();

                    break;

            }
        }

    }

    /**
     * One simulation frame. Balls move first, overlapping pairs are resolved next, then each ball
     * gets gravity or ground friction, and last the phase logic reads the settled positions.
     */
    @Override
    public void onUpdate() {

        // Positions advance before the overlap test, so collisions are judged on this frame's new
        // positions.
        for (int i = 0; i < BallManager.balls.size(); i++) {
            BallManager.balls.get(i).moveByVelocity();
        }

        // Resolve collisions between each pair of balls
        for (int i = 0; i < BallManager.balls.size(); i++) {
            // Each unordered pair is visited once because j starts after i. Example: with 3 balls,
            // the pairs are (0,1), (0,2) and (1,2).
            for (int j = i + 1; j < BallManager.balls.size(); j++) {
                Ball obj01 = BallManager.balls.get(i);
                Ball obj02 = BallManager.balls.get(j);
                float f01x = obj01.getVelocityX();
                float f01y = obj01.getVelocityY();
                float f01z = obj01.getVelocityZ();
                final float f02x = obj02.getVelocityX();
                float f02y = obj02.getVelocityY();
                float f02z = obj02.getVelocityZ();
                float f01centerx = obj01.getX();
                float f01centery = obj01.getY();
                float f01centerz = obj01.getZ();
                float f02centerx = obj02.getX();
                float f02centery = obj02.getY();
                float f02centerz = obj02.getZ();
                // The overlap test uses the full 3D distance but takes obj01's radius for both
                // balls. Example: radius 10, centres (0,0,10) and (15,0,10) give a distance of 15,
                // which is below 20, so they collide.
                if (Math.sqrt((f01centerx - f02centerx) * (f01centerx - f02centerx)
                        + (f01centery - f02centery) * (f01centery - f02centery)
                        + (f01centerz - f02centerz) * (f01centerz - f02centerz)) < 2 * obj01.getRadius()) {
                    // Centres that share x and y give no direction in that plane, so obj01 is
                    // taken a hair further along y: the hit is then head-on along the throw.
                    if (f01centerx == f02centerx && f01centery == f02centery) {
                        f01centery += 0.01f;
                    }
                    // The unit normal points from obj02 to obj01 in the x-y plane, and the tangent
                    // is that normal turned a quarter turn. Example: centres (0,0) and (15,0) give
                    // normal (-1,0) and tangent (0,-1). Vertical velocities are passed through
                    // unchanged.
                    float normalX = (f01centerx - f02centerx)
                            / Geometry.distance(f01centerx - f02centerx,
                            f01centery - f02centery);
                    float normalY = (f01centery - f02centery)
                            / Geometry.distance(f01centerx - f02centerx,
                            f01centery - f02centery);
                    // Get the tangent direction
                    float tangentx = -(f01centery - f02centery)
                            / Geometry.distance(-(f01centery - f02centery), f01centerx
                            - f02centerx);
                    float tangenty = (f01centerx - f02centerx)
                            / Geometry.distance(-(f01centery - f02centery), f01centerx
                            - f02centerx);
                    // Project the velocities on the tangent and the normal;
                    // the balls swap their normal parts
                    float dpTanOne = f01x * tangentx + f01y * tangenty;
                    float dpNormOne = f01x * normalX + f01y * normalY;
                    float dpTanTwo = f02x * tangentx + f02y * tangenty;
                    float dpNormTwo = f02x * normalX + f02y * normalY;
                    // Swapping only the normal parts is an equal-mass elastic bounce. Example:
                    // obj01 moving (5,0) into a resting obj02 along normal (-1,0) ends at (0,0),
                    // and obj02 leaves at (5,0).
                    float newDpNormOne = dpNormTwo;
                    float newDpNormTwo = dpNormOne;
                    float newDpTanOne = dpTanOne;
                    float newDpTanTwo = dpTanTwo;
                    float newVelocityOneX = newDpTanOne * tangentx + newDpNormOne * normalX;
                    float newVelocityOneY = newDpTanOne * tangenty + newDpNormOne * normalY;

                    obj01.setVelocity(newVelocityOneX, newVelocityOneY, f01z);

                    float newVelocityTwoX = newDpTanTwo * tangentx + newDpNormTwo * normalX;
                    float newVelocityTwoY = newDpTanTwo * tangenty + newDpNormTwo * normalY;
                    obj02.setVelocity(newVelocityTwoX, newVelocityTwoY, f02z);

                    // The loop steps both balls along their new velocities and writes each step
                    // back until the centres are at least two radii apart. The local centre copies
                    // are what the loop tests, which is why they are updated alongside
                    // setPosition.
                    while (Math.sqrt((f01centerx - f02centerx) * (f01centerx - f02centerx)
                            + (f01centery - f02centery) * (f01centery - f02centery)
                            + (f01centerz - f02centerz) * (f01centerz - f02centerz)) < 2 * obj01.getRadius()) {
                        // If both balls are at rest, push them apart
                        if (newVelocityOneX == 0.f && newVelocityOneY == 0.f
                                && newVelocityTwoX == 0.f && newVelocityTwoY == 0.f) {
                            // Two resting balls would never separate, so each gets a velocity of 1
                            // per axis pointing away from the other, set from the sign of the
                            // centre offset. Example: offset (3,-2) gives obj01 (1,-1) and obj02
                            // (-1,1), so each step widens the gap by 2 on both axes; an axis with
                            // no offset gets 0.
                            newVelocityOneX = Math.signum(f01centerx - f02centerx);

                            newVelocityOneY = Math.signum(f01centery - f02centery);
                            newVelocityTwoX = -newVelocityOneX;
                            newVelocityTwoY = -newVelocityOneY;
                            obj01.setVelocity(newVelocityOneX, newVelocityOneY, f01z);
                            obj02.setVelocity(newVelocityTwoX, newVelocityTwoY, f02z);
                        }
                        f01centery += newVelocityOneY;
                        f01centerx += newVelocityOneX;
                        obj01.setPosition(f01centerx, f01centery, f01centerz);
                        f02centerx += newVelocityTwoX;
                        f02centery += newVelocityTwoY;
                        obj02.setPosition(f02centerx, f02centery, f02centerz);
                    }

                    // Plays once per overlapping pair per frame, after the pair has been
                    // separated.
                    SoundEffects.playHit();
                }
            }
        }

        for (int i = 0; i < BallManager.balls.size(); i++) {
            Ball ball = BallManager.balls.get(i);
            float centerX = ball.getX();
            float centerY = ball.getY();
            float centerZ = ball.getZ();
            boolean isMoved = false;
            // A ball above its radius height is airborne and loses BallManager.gravity from its z
            // velocity each frame. Example with gravity 3: vz 6 becomes 3, then 0, then -3.
            if (centerZ > ball.getRadius()) {

                ball.setVelocity(ball.getVelocityX(), ball.getVelocityY(),
                        ball.getVelocityZ() - BallManager.gravity);
            } else {
                // Only a ball that has sunk below its radius, for example on the frame it lands,
                // sets isMoved and plays the move sound. A ball resting exactly at radius height
                // stays silent.
                if (centerZ < ball.getRadius()) {
                    isMoved = true;
                }
                ball.setVelocity(ball.getVelocityX(), ball.getVelocityY(), 0.0F);
                // The ball is snapped back to ground height with no vertical speed before friction
                // is applied.
                ball.setPosition(centerX, centerY, ball.getRadius());

                if (ball.getVelocityX() != 0 || ball.getVelocityY() != 0) {

                    float tempSpeed = Geometry.distance(ball.getVelocityX(),
                            ball.getVelocityY());
                    // Rolling slow-down: BallManager.friction is taken off the planar speed every
                    // frame, never going below 0. Example with friction 2: speed 5 becomes 3, then
                    // 1, then 0.
                    if ((tempSpeed - BallManager.friction) < 0) {
                        tempSpeed = 0;
                    } else {
                        tempSpeed -= BallManager.friction;
                    }
                    // The reduced speed is laid back along ball.getAngle(), with sin on x and cos
                    // on y, so angle 0 points along +y. Example: speed 3 at angle 0 gives velocity
                    // (0,3).
                    ball.setVelocity(
                            tempSpeed * (FloatMath.sin(ball.getAngle())),
                            tempSpeed * (FloatMath.cos(ball.getAngle())),
                            ball.getVelocityZ());
                }

            }
            if (isMoved) {
                SoundEffects.playMove();
            }
        }

        switch (phase) {

            // Phase 1: each side throws one ball, player one first. When player one's ball is
            // done, effect 2 plays if it left the table, and the turn passes.
            case 1: {
                if (playerTurn) {
                    playerOne.advance();
                    playerOne.checkDone();
                    if (playerOne.isFinished()) {

                        if (!playerOne.getCurrentBall().isInsideTable()) {
                            EffectPlayer.trigger(2);

                        }
                        playerTurn = !playerTurn;
                    }

                } else {
                    // advance reports true on some steps, and each true return plays effect 7.
                    if (playerTwo.advance()) {
                        EffectPlayer.trigger(7);

                    }

                    playerTwo.checkDone();
                    if (playerTwo.isFinished()) {
                        if (playerOne.getCurrentBall().isInsideTable()) {
                            if (playerTwo.getCurrentBall().isInsideTable()) {
                                // Both first balls are on the table, so the side whose first ball
                                // is nearer the line y = 300 throws the cue ball next. Example:
                                // player one at y 320 (20 away) and player two at 290 (10 away)
                                // gives player two. Ties go to player two.
                                Ball ball01 = BallManager.typeOneBalls[0];
                                Ball ball02 = BallManager.typeTwoBalls[0];

                                float y01 = Math.abs(ball01.getY() - 300.0F);
                                float y02 = Math.abs(ball02.getY() - 300.0F);
                                if (y01 < y02) {
                                    playerTurn = true;
                                } else {
                                    playerTurn = false;
                                }

                                endTurn();
                            } else {
                                // Only player one's ball stayed on the table, so player one throws
                                // the cue ball.
                                EffectPlayer.trigger(2);
                                playerTurn = true;
                                endTurn();
                            }

                        } else {
                            // Only player two's ball stayed on the table, so player two throws the
                            // cue ball.
                            if (playerTwo.getCurrentBall().isInsideTable()) {
                                playerTurn = false;
                                endTurn();
                            } else {
                                // Neither ball stayed on the table, so phase 1 restarts with
                                // player one. Unlike onEnter, this leaves the slot row, avatar
                                // panel, pointScored and turnCount untouched.
                                EffectPlayer.trigger(2);
                                playerOne.reset();
                                playerTwo.reset();
                                BallManager.reset();
                                phase = 1;
                                playerTurn = true;

                                EffectPlayer.trigger(1);
                            }

                        }

                    }

                }
            }
            break;

            // Phase 2: the side named by playerTurn takes the cue ball until it is in play. Once
            // every ball stops, the result is checked in order.
            case 2: {
                if (playerTurn) {
                    if (!BallManager.cueBall.isInPlay()) {
                        playerOne.takeCueBall();

                    } else {
                        if (BallManager.allStopped()) {
                            // A cue ball that stopped short of y = 300 (effect 4) or that left the
                            // table (effect 3) costs the thrower the throw: the turn passes and
                            // phase 2 starts again through endTurn. Otherwise beginSettling opens
                            // phase 3 with the same side to throw.
                            if (BallManager.cueBall.getY() < 300.0F) {
                                EffectPlayer.trigger(4);
                                playerTurn = !playerTurn;
                                endTurn();
                            } else if (!BallManager.cueBall.isInsideTable()) {
                                EffectPlayer.trigger(3);
                                playerTurn = !playerTurn;
                            endTurn();
                        } else {
                                beginSettling();

                            }
                        }

                        // checkDone runs every frame while the cue ball is in play, whichever
                        // branch above was taken.
                        playerOne.checkDone();
                    }
                } else {
                    if (!BallManager.cueBall.isInPlay()) {
                        playerTwo.takeCueBall();
                    } else {
                        if (BallManager.allStopped()) {
                            if (BallManager.cueBall.getY() < 300.0F) {
                                EffectPlayer.trigger(4);
                                playerTurn = !playerTurn;
                                endTurn();
                            } else if (!BallManager.cueBall.isInsideTable()) {
                                EffectPlayer.trigger(3);
                                playerTurn = !playerTurn;
                            endTurn();
                        } else {
                                beginSettling();
                            }
                        }

                        playerTwo.checkDone();
                    }
                }
            }

            break;
            // Phase 3: each branch waits until every ball has stopped before judging a throw. Each
            // branch mirrors the other with the teams and effects swapped.
            case 3:
                if (playerTurn) {
                    if (BallManager.allStopped()) {
                        // Cue ball knocked off the table: the opponent gets 2 points and the turn
                        // through awardHits, which sets playerTurn itself.
                        if (!BallManager.cueBall.isInsideTable()) {
                            playerTurn = !playerTurn;
                            awardHits(2);
                        } else {
                            // isLastOneShot is true only when both sides are on their last ball.
                            // Effects 2 (ball lost) and 6 or 7 (turn cue) are skipped for that
                            // final throw.
                            playerOne.advance();
                            playerOne.checkDone();
                            if (playerOne.isFinished() && playerOne.getIndex() >= 0) {
                                boolean isLastOneShot = playerOne.isLast()
                                        && playerTwo.isLast();

                                if (!playerOne.getCurrentBall().isInsideTable()) {

                                    EffectPlayer.trigger(2);
                                    if (!isLastOneShot) {
                                        EffectPlayer.trigger(6);
                                    }
                                }

                                // Player one hands over the turn when team one is closest, player
                                // two still has balls and player one's ball stayed on the table,
                                // or when player one has thrown the last ball. Otherwise player
                                // one throws again. Example: team two closest and player one has
                                // two balls left means player one keeps throwing.
                                if ((BallManager.closestTeam() == 1
                                        && !playerTwo.isLast() && playerOne
                                        .getCurrentBall().isInsideTable())
                                        || playerOne.isLast()) {
                                    playerTurn = !playerTurn;
                                    if (!isLastOneShot) {
                                        EffectPlayer.trigger(7);
                                    }
                                }

                                // Once both sides have thrown their last balls, the closest team
                                // scores and phase 4 begins.
                                if (isLastOneShot) {
                                    awardHits(3);
                                }
                            }
                        }
                    }

                } else {
                    if (BallManager.allStopped()) {
                        if (!BallManager.cueBall.isInsideTable()) {
                            playerTurn = !playerTurn;
                            awardHits(1);
                        } else {
                            playerTwo.advance();
                            playerTwo.checkDone();

                            if (playerTwo.isFinished() && playerTwo.getIndex() >= 0) {
                                boolean isLastOneShot = playerOne.isLast()
                                        && playerTwo.isLast();

                                if (!playerTwo.getCurrentBall().isInsideTable()) {

                                    EffectPlayer.trigger(2);

                                    if (!isLastOneShot) {
                                        EffectPlayer.trigger(7);
                                    }
                                }

                                // Player two hands over the turn when team two is closest, player
                                // one still has balls and player two's ball stayed on the table,
                                // or when player two has thrown the last ball.
                                if ((BallManager.closestTeam() == 2
                                        && !playerOne.isLast() && playerTwo
                                        .getCurrentBall().isInsideTable())
                                        || playerTwo.isLast()) {
                                    playerTurn = !playerTurn;
                                    if (!isLastOneShot) {
                                        EffectPlayer.trigger(6);
                                    }
                                }

                                if (isLastOneShot) {
                                    awardHits(3);
                                }
                            }
                        }
                    }
                }
                break;

            // Phase 4 does nothing until the slot row has settled and the effect has finished. The
            // case then falls through to default, which only breaks.
            case 4: {
                // wait for the score reveal to finish
                if (SlotRow.isSettled() && EffectPlayer.isDone()) {

                    if (pointScored) {
                        AvatarPanel.setScoreA(playerOne.getScore());
                        AvatarPanel.setScoreB(playerTwo.getScore());
                        SlotRow.setIndexA(0);
                        SlotRow.setIndexB(0);

                        // A score above 1 wins. Example: player one reaching 2 opens finish dialog
                        // 2 and enters FINISHED, and onFinishUpdate then waits for that dialog. In
                        // single-player mode a player-two win plays the lose sound.
                        if (playerOne.getScore() > 1) {
                            PowerGauge.open(2);
                            PowerGauge.playerOneWon = true;
                            SoundEffects.playWin();
                            this.setFinished();
                        } else if (playerTwo.getScore() > 1) {
                            PowerGauge.open(2);
                            PowerGauge.playerOneWon = false;

                            if (singlePlayerMode) {
                                SoundEffects.playLose();
                            } else {
                                SoundEffects.playWin();
                            }
                            this.setFinished();
                        } else if (EffectPlayer.isReady()) {
                            pointScored = false;
                            playerOne.resetProgress();
                            playerTwo.resetProgress();
                            BallManager.reset();
                            phase = 2;

                            EffectPlayer.trigger(8);

                            turnCount++;
                        }

                    } else {
                        // Without a point this goes straight back to phase 2 through endTurn,
                        // again keeping the playerTurn chosen by awardHits.
                        endTurn();
                    }
                }

            }

            default:
                break;
        }

    }

    @Override
    public void setFinished() {
        super.setFinished();

        // Saves after the framework switches state, so a finished match is stored too.
        saveState();
    }

    @Override
    public void onTouch(MotionEvent event) {
        switch (state) {
            case READY_STATE: {
                // The first ready-state touch only dismisses the intro backdrop. It clears both
                // the flag and the stored preference, so later launches skip it.
                if (firstPlay) {
                    SoundEffects.playClick();
                    PrefsUtil.putBoolean(this.activity,
                            "IS_FIRST_PLAY_PREFERENCE", false);
                    firstPlay = false;
                } else {
                    // The touch targets for each screen match what onDrawReady draws for it. The
                    // store button takes touches only when AppConfig does not hide it.
                    switch (this.readyScreen) {
                        case 1:
                            MenuButtons.onePlayerButton.onTouch(event);
                            MenuButtons.twoPlayersButton.onTouch(event);
                            if (!AppConfig.isMenuButtonHidden()) {
                                MenuButtons.storeButton.onTouch(event);
                            }

                            MenuButtons.helpButton.onTouch(event);
                            break;
                        case 2:
                            MenuButtons.startOverButton.onTouch(event);
                            MenuButtons.continueButton.onTouch(event);
                            break;
                        case 3:
                            ScrollPanel.onTouch(event);

                        break;

                        case 4:

                        MenuButtons.styleOneButton.onTouch(event);
                            MenuButtons.styleTwoButton.onTouch(event);
                            MenuButtons.startButton.onTouch(event);
                            MenuButtons.levelOneButton.onTouch(event);
                            MenuButtons.levelTwoButton.onTouch(event);
                            MenuButtons.levelThreeButton.onTouch(event);
                            break;
                    }
                }
            }
            break;
            case RUNNING_STATE: {
                // The HUD buttons see every running-state event first. The drag logic below then
                // runs for the same event regardless.
                MenuButtons.pauseButton.onTouch(event);
                MenuButtons.soundButton.onTouch(event);
                MenuButtons.musicButton.onTouch(event);

                // waiting for the plays drag
                float x = event.getX();
                float y = event.getY();
                switch (event.getAction()) {

                    case MotionEvent.ACTION_DOWN:
                        // A drag may only begin in the bottom band, from 600 scaled units down to
                        // the screen's pixel height. Example: with screenHeight 1.6, the band
                        // starts at 960 px.
                        if (y > 600 * SpriteRegistry.screenHeight
                                && y < SpriteRegistry.screenHeightPixels) {
                            dragging = true;
                            // The drag starts where the finger went down; moves in the band
                            // carry it along.
                            dragStartX = x;
                            dragStartY = y;
                            swipeSensitivity = 10;
                        } else {
                            dragging = false;
                        }

                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (dragging) {
                            // In swipe style the anchor follows the finger while it is in the
                            // band, so the throw is measured from the last in-band point. Moves
                            // outside the band raise the force divisor by 2 each.
                            if (style == 2) {
                                if (y > 600 * SpriteRegistry.screenHeight
                                        && y < SpriteRegistry.screenHeightPixels) {
                                    dragStartX = x;
                                    dragStartY = y;
                                } else {
                                    swipeSensitivity += 2;
                                }
                            } else {
                                // In aim style, an in-band move before the ball is thrown slides
                                // the ball sideways to the finger's world x. In single-player mode
                                // player two's ball is not moved. Other moves raise the divisor by
                                // 1.
                                Ball currentBall;
                                if (playerTurn) {
                                    currentBall = playerOne.getCurrentBall();
                                } else {
                                    currentBall = playerTwo.getCurrentBall();
                                }
                                if (y > 600 * SpriteRegistry.screenHeight
                                        && y < SpriteRegistry.screenHeightPixels
                                        && !currentBall.isInPlay()) {

                                    dragStartX = x;
                                    dragStartY = y;
                                    PointF p = Projection.toWorldPoint(event.getX(),
                                            event.getY());
                                    if (playerTurn) {
                                        currentBall.setPosition(p.x, currentBall.getY(),
                                                currentBall.getZ());
                                    } else {
                                        if (!singlePlayerMode) {
                                            currentBall.setPosition(p.x,
                                                    currentBall.getY(), currentBall.getZ());
                                        }
                                    }
                                } else {
                                    swipeSensitivity++;
                                }
                            }
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        if (dragging) {
                            // A release above 150 units is pulled back along the drag line to that
                            // height. Example: start (200,1000), release (260,100) and limit 150
                            // give x = 60*(150-1000)/(100-1000) + 200 ≈ 256.7 and y = 150.
                            if (y < 150 * SpriteRegistry.screenHeight) {
                                x = (x - dragStartX)
                                        * (150 * SpriteRegistry.screenHeight - dragStartY)
                                        / (y - dragStartY) + dragStartX;
                                y = 150 * SpriteRegistry.screenHeight;
                            }
                            releaseX = x;
                            releaseY = y;

                            float ang = 0;
                            // Aim style takes the angle from the ball to the world point under the
                            // release as atan(dx/dy). Equal y values give π/2. Example: ball (0,0)
                            // and target (10,10) give 0.785 rad, which matches the sin-on-x,
                            // cos-on-y convention of the friction step.
                            if (style == 1) {

                                Ball currentBall;
                                if (playerTurn) {
                                    currentBall = playerOne.getCurrentBall();
                                } else {
                                    currentBall = playerTwo.getCurrentBall();
                                }
                                PointF p = Projection.toWorldPoint(x, y);

                                float x1 = currentBall.getX();
                                float y1 = currentBall.getY();
                                float x2 = p.x;
                                float y2 = p.y;
                                if (y2 - y1 == 0) {
                                    ang = 1.5707964F;
                                } else {
                                    ang = (float) Math.atan((x2 - x1) / (y2 - y1));
                                }

                            } else {
                                // Swipe style measures in screen space, with the y difference
                                // reversed because screen y grows downward. Example: start
                                // (200,1000) and release (260,400) give atan(60/600) ≈ 0.0997 rad.
                                if (releaseY - dragStartY == 0) {
                                    ang = 1.5707964F;
                                } else {
                                    ang = (float) Math.atan((releaseX - dragStartX)
                                            / (dragStartY - releaseY));
                                }
                            }

                            // Force is the drag length times 1.2 over the sensitivity. Example:
                            // 600 px at sensitivity 10 gives 72, and the throw then uses 72 * 1.5
                            // = 108.
                            float force = FloatMath.sqrt((releaseX - dragStartX)
                                    * (releaseX - dragStartX)
                                    + (releaseY - dragStartY)
                                    * (releaseY - dragStartY))
                                    * 1.2F
                                    / swipeSensitivity;
                            // No throw happens when the release is inside the band or the finger
                            // moved down by more than 1/20 of the screen height. Example: on a
                            // 1280 px screen the limit is 64 px.
                            if ((y > 600 * SpriteRegistry.screenHeight
                                    && y < SpriteRegistry.screenHeightPixels)
                                    || releaseY - dragStartY > (SpriteRegistry.screenHeightPixels / 20)) {
                            } else {
                                // min values constraint
                                if (force < 10.0F) {
                                    // The floor of 10 means every throw has at least 15 after the
                                    // 1.5 factor.
                                    force = 10.0F;
                                }
                                if (playerTurn) {
                                    playerOne.throwBall(force * 1.5f, ang);
                                } else {
                                    // In single-player mode touches never throw player two's ball.
                                    if (!singlePlayerMode) {
                                        playerTwo.throwBall(force * 1.5f, ang);
                                    }
                                }
                            }
                        }
                        break;
                }

            }
            break;
            case PAUSED_STATE:
                // While paused, only the menu and resume buttons take touches.
                MenuButtons.menuButton.onTouch(event);
                MenuButtons.resumeButton.onTouch(event);
                break;
            case FINISHED_STATE:
                // Any touch on the finished screen closes dialog 2. onFinishUpdate starts the next
                // round once PowerGauge reports finished.
                PowerGauge.close(2);
                break;

        }

    }

    @Override
    public void pause() {
        // Pausing shows the activity's ad, and setRunning below hides it again, so the ad is
        // visible only outside active play.
        super.pause();
        ((Bocce2Activity) activity).showAd();
    }

    @Override
    public void setRunning() {
        super.setRunning();
        ((Bocce2Activity) activity).hideAd();
    }

    @Override
    public void onDrawFinished(SpriteRenderer render) {

        // The finished frame uses the running layers without the effect player and the
        // remaining-ball icons, and draws the gauge dialog on top.
        render.drawAt(SpriteRegistry.fullBackdrop, 0.0F, 0.0F);
        BallManager.draw(render);
        aimOverlay.draw(render);
        AvatarPanel.draw(render);
        SlotRow.draw(render);

        MenuButtons.draw(render);
        PowerGauge.draw(render);

    }

    @Override
    public void onDrawPaused(SpriteRenderer render) {
        // The paused frame is the running frame with the gauge dialog drawn over it.
        onDrawRunning(render);
        PowerGauge.draw(render);
    }

    @Override
    public void onDrawRunning(SpriteRenderer render) {
        render.drawAt(SpriteRegistry.fullBackdrop, 0.0F, 0.0F);
        EffectPlayer.draw(render);
        BallManager.draw(render);
        aimOverlay.draw(render);
        AvatarPanel.draw(render);
        SlotRow.draw(render);

        // remaining balls of each player
        for (int i = 0; i < playerOne.getRemaining(); i++) {
            render.drawAt(SpriteRegistry.smallIconOne,
                    (int) ((450 - i * 20) * SpriteRegistry.screenWidth),
                    (int) (340 * SpriteRegistry.screenHeight));
        }
        for (int i = 0; i < playerTwo.getRemaining(); i++) {
            render.drawAt(SpriteRegistry.smallIconThree,
                    (int) ((450 - i * 20) * SpriteRegistry.screenWidth),
                    (int) (380 * SpriteRegistry.screenHeight));
        }

        MenuButtons.draw(render);
    }

    @Override
    public void onDrawReady(SpriteRenderer render) {

        // The intro backdrop replaces every menu screen until the first touch clears firstPlay.
        if (firstPlay) {
            render.drawAt(SpriteRegistry.altBackdrop, 0.0F, 0.0F);
        } else {
            if (this.readyScreen == 3) {
                ScrollPanel.draw(render);
            } else if (this.readyScreen == 4) {
                HudLayer.draw(render);
            } else {
                // Screens 1 and 2 share the menu background, and screen 2 draws only its two
                // buttons over it.
                render.drawAt(SpriteRegistry.backgroundSprite, 0.0F, 0.0F);
                switch (this.readyScreen) {
                    case 1:

                        MenuButtons.onePlayerButton.draw(render);
                        MenuButtons.twoPlayersButton.draw(render);
                        if (!AppConfig.isMenuButtonHidden()) {
                            MenuButtons.storeButton.draw(render);
                        }
                        MenuButtons.helpButton.draw(render);
                        break;
                    case 2:
                        MenuButtons.startOverButton.draw(render);
                        MenuButtons.continueButton.draw(render);
                        break;
                }
            }
        }

    }

    /**
     * Steps one level back from the current state. On the main menu, the exit is handed to
     * AdManager with a callback on this scene. Screens 2 and 3 return to the main menu, and screen
     * 3 also shows the ad. Running pauses, and paused or finished closes dialog 2.
     */
    @Override
    public void stepState() {

        switch (state) {
            case READY_STATE:

                switch (this.readyScreen) {
                    case 1:
                        AdManager.exit(new AdCallbackListener(this));

                        break;
                    case 2:
                        this.readyScreen = 1;
                        break;
                    case 3:
                        this.readyScreen = 1;
                        ((Bocce2Activity) activity).showAd();
                    break;
                    case 4:
                    // Screen 4 returns to screen 1 when savedData equals the text "null",
                    // otherwise to screen 2.
                    if (savedData.equals("null")) {
                        this.readyScreen = 1;
                    } else {
                        this.readyScreen = 2;
                    }

                        // The style and level are reloaded from preferences, dropping any choice
                        // made on screen 4 without starting.
                        style = PrefsUtil.getInt(activity,
                                "BOCCE_ONE_STYLE_PRE", 2);
                        aiLevel = PrefsUtil.getInt(this.activity,
                                "BOCCE_AI_LEVAL", 1);
                    break;
                }
            break;
            case RUNNING_STATE:
                pause();
                break;
            case PAUSED_STATE:
                PowerGauge.close(2);
                break;
            case FINISHED_STATE:
                PowerGauge.close(2);
                break;
        }
    }

    /**
     * Writes "turn/count/phase/<player one>/<player two>/<balls>" under the key for the current
     * mode. restoreSavedGame reads these back as parts 0 to 5. Example: the string starts
     * "true/3/2/" for player one to throw, 3 rounds played, phase 2. Each saved section stays at
     * its index only if it contains no "/".
     */
    private void saveState() {
        StringBuffer data = new StringBuffer();
        data.append(playerTurn + "/");
        data.append(turnCount + "/");
        data.append(phase + "/");
        playerOne.save(data);
        data.append("/");
        playerTwo.save(data);
        data.append("/");
        BallManager.save(data);

        if (singlePlayerMode) {
            PrefsUtil.putString(activity, singlePrefKey, data.toString());
        } else {
            PrefsUtil.putString(activity, multiPrefKey, data.toString());
        }

        // The sound and music switches are stored on every save, separate from the game string.
        PrefsUtil.putBoolean(activity, soundPrefKey,
                SoundEffects.soundEnabled);
        PrefsUtil.putBoolean(activity, musicPrefKey,
                BackgroundMusic.musicEnabled);

        // The style goes under the key for the current mode. The level is stored only for
        // single-player mode, the only mode that reads it back.
        if (singlePlayerMode) {
            PrefsUtil.putInt(activity, "BOCCE_ONE_STYLE_PRE", style);
            PrefsUtil.putInt(activity, "BOCCE_AI_LEVAL", aiLevel);
        } else {
            PrefsUtil.putInt(activity, "BOCCE_MUTI_STYLE_PRE", style);
        }
    }

    /**
     * Rebuilds the round from savedData in the order saveState wrote it. After each player loads,
     * the avatar panel score and the slot-row hit indices are set from that player, so the HUD
     * matches the restored counts. The balls load last, and the style and level are then reloaded
     * from the mode's preference keys.
     */
    void restoreSavedGame() {
        String[] parts = savedData.split("/");
        playerTurn = Boolean.parseBoolean(parts[0]);
        turnCount = Integer.parseInt(parts[1]);
        phase = Integer.parseInt(parts[2]);
        playerOne.load(parts[3]);
        AvatarPanel.setScoreA(playerOne.getScore());
        playerTwo.load(parts[4]);
        AvatarPanel.setScoreB(playerTwo.getScore());
        SlotRow.setIndices(playerOne.getHits(), playerTwo.getHits());
        BallManager.load(parts[5]);
        if (singlePlayerMode) {
            style = PrefsUtil.getInt(activity, "BOCCE_ONE_STYLE_PRE", 2);
            aiLevel = PrefsUtil.getInt(activity, "BOCCE_AI_LEVAL", 1);
        } else {
            style = PrefsUtil.getInt(activity, "BOCCE_MUTI_STYLE_PRE", 2);
        }
    }
}
