/*
 * Flips the shared music flag, starts or pauses the music to match, and swaps the music button's
 * icon to show the new state.
 */
package com.solbelor.bocce2;

import com.solbelor.bocce2.audio.BackgroundMusic;
import com.solbelor.bocce2.graphics.SpriteRegistry;
import com.solbelor.bocce2.ui.MenuButtons;
import com.solbelor.bocce2.ui.ButtonListener;

/**
 * Running game: turns the music on or off; the button shows the new setting.
 */
final class ToggleMusicAction extends ButtonListener {

    final Bocce2Game game;

    ToggleMusicAction(Bocce2Game game) {
        this.game = game;
    }

    @Override
    public final void onClick() {
        // The static flag is also read by Bocce2Activity.onResume through resumeIfEnabled, so the
        // choice holds across pauses.
        BackgroundMusic.musicEnabled = !BackgroundMusic.musicEnabled;
        if (BackgroundMusic.musicEnabled) {
            BackgroundMusic.play();
            // Both of the button's images get the same icon, so its look changes only when the
            // setting changes.
            MenuButtons.musicButton.setImages(SpriteRegistry.musicOnIcon,
                    SpriteRegistry.musicOnIcon);
        } else {
            BackgroundMusic.pause();
            MenuButtons.musicButton.setImages(SpriteRegistry.musicOffIcon,
                    SpriteRegistry.musicOffIcon);
        }
    }
}
