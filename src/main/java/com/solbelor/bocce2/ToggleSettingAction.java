/*
 * Flips the shared sound-effects flag and swaps the sound button's icon to match. Only the flag
 * and the icon change; no sound is started or stopped here.
 */
package com.solbelor.bocce2;

import com.solbelor.bocce2.audio.SoundEffects;
import com.solbelor.bocce2.graphics.SpriteRegistry;
import com.solbelor.bocce2.ui.MenuButtons;
import com.solbelor.bocce2.ui.ButtonListener;

/**
 * Running game: turns the sound effects on or off; the button shows the new setting.
 */
final class ToggleSettingAction extends ButtonListener {

    final Bocce2Game game;

    ToggleSettingAction(Bocce2Game game) {
        this.game = game;
    }

    @Override
    public final void onClick() {
        // SoundEffects.soundEnabled is static, so the new value holds for every later effect until
        // the next toggle.
        SoundEffects.soundEnabled = !SoundEffects.soundEnabled;
        if (SoundEffects.soundEnabled) {
            MenuButtons.soundButton.setImages(SpriteRegistry.soundOnIcon,
                    SpriteRegistry.soundOnIcon);
        } else {
            MenuButtons.soundButton.setImages(SpriteRegistry.soundOffIcon,
                    SpriteRegistry.soundOffIcon);
        }
    }
}
