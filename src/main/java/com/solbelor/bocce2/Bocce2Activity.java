/*
 * Creates the Bocce2Game scene through GLGameActivity and ties the app's services to the
 * activity's lifecycle. Sounds, music and the ad popup are set up once in onCreate. The usage
 * tracker and the music follow each resume and pause. showAd and hideAd let game code on the GL
 * thread move the banner.
 */
package com.solbelor.bocce2;

import android.os.Bundle;

import com.solbelor.bannerad.AdManager;
import com.solbelor.bocce2.audio.BackgroundMusic;
import com.solbelor.bocce2.audio.SoundEffects;
import com.solbelor.bocce2.cache.UsageTracker;
import com.solbelor.glengine.framework.activity.GLGameActivity;
import com.solbelor.glengine.framework.scene.GameScene;

/**
 * The game screen: runs Bocce2Game, with its sounds and music, the in-house ads and the usage
 * records following the activity's life.
 */
public final class Bocce2Activity extends GLGameActivity {

    @Override
    protected GameScene createScene() {
        return new Bocce2Game(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The super call creates the scene and the GL surface, so the game exists before the sound
        // and music setup that follows.
        super.onCreate(savedInstanceState);
        SoundEffects.init(this);
        BackgroundMusic.initMusic(this);
        // Builds the exit dialog that AdManager.exit shows, and any pending message.
        AdManager.showPopup(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume starts a usage session and the next pause stops it. The test shows that one
        // pause and resume pair yields one report.
        UsageTracker.getInstance().start(this);
        BackgroundMusic.resumeIfEnabled();
    }

    @Override
    protected void onPause() {
        super.onPause();
        UsageTracker.stop(this);
        BackgroundMusic.pause();
    }

    /**
     * Called on the GL thread; the banner shows on the UI thread.
     */
    public void showAd() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdManager.showRandomBanner();
            }
        });
    }

    /**
     * This is the same hand-off to the UI thread as showAd. StartGameAction calls it from a button
     * on the game screen.
     */
    public void hideAd() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdManager.hideBanner();
            }
        });
    }
}
