/*
 * Hands choice 2 to the static PowerGauge.close. What follows the dialog's exit is decided there,
 * not in this class.
 */
package com.solbelor.bocce2;

import com.solbelor.bocce2.ai.PowerGauge;
import com.solbelor.bocce2.ui.ButtonListener;

/**
 * Pause dialog, second button: slides the dialog out, then the game resumes (choice 2).
 */
final class SetDifficultyTwoAction extends ButtonListener {

    final Bocce2Game game;

    SetDifficultyTwoAction(Bocce2Game game) {
        this.game = game;
    }

    @Override
    public final void onClick() {
        PowerGauge.close(2);
    }
}
