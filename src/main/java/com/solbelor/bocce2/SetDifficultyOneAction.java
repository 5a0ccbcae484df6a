/*
 * Hands choice 1 to the static PowerGauge.close. What follows the dialog's exit is decided there,
 * not in this class.
 */
package com.solbelor.bocce2;

import com.solbelor.bocce2.ai.PowerGauge;
import com.solbelor.bocce2.ui.ButtonListener;

/**
 * Pause dialog, first button: slides the dialog out, then back to the cover (choice 1).
 */
final class SetDifficultyOneAction extends ButtonListener {

    final Bocce2Game game;

    SetDifficultyOneAction(Bocce2Game game) {
        this.game = game;
    }

    @Override
    public final void onClick() {
        PowerGauge.close(1);
    }
}
