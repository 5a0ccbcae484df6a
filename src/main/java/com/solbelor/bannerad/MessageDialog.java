/*
 * Custom-styled dialog that shows either an upgrade prompt or an ad message, chosen by the runtime
 * type of the info object given to the constructor. The constructor records that choice in mode (2
 * for ExitAdConfig, 1 for AdConfig, 0 otherwise) and fills the title, text and action button.
 * showMessage must then be called to wire both button listeners and display the dialog.
 * DialogActionListener and DialogOkListener read mode, activity, content and the two info fields
 * directly. The back key and the OK button share one teardown that also releases the AdResources
 * drawables.
 */
package com.solbelor.bannerad;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solbelor.client.api.model.AdConfig;
import com.solbelor.client.api.model.ExitAdConfig;
import com.solbelor.bannerad.util.StringUtil;
import com.solbelor.bocce2.R;

public final class MessageDialog extends Dialog {
    DialogContent content;
    /**
     * Mode 0 means the info was neither config type; such a dialog takes the message layout with
     * nothing filled in and no action text set.
     */
    int mode = 0;
    private Button okButton;

    Activity activity;

    private TextView messageView;

    private TextView titleView;

    private RelativeLayout rootLayout;

    private TextView noticeTitleView;

    private Button actionButton;

    public MessageDialog(Context context, Object info) {
        super(context, R.style.customized_dialog);

        // The context must be an Activity, or this cast throws ClassCastException; the listeners
        // use the activity to start intents and to finish it.
        this.activity = (Activity) context;
        setContentView(R.layout.msg_dialog);

        if (info instanceof ExitAdConfig) {
            mode = 2;
            this.upgradeInfo = (ExitAdConfig) info;
        } else if (info instanceof AdConfig) {
            mode = 1;
            this.messageInfo = (AdConfig) info;
        }

        rootLayout = (RelativeLayout) findViewById(R.id.layout_msg_root);
        // The shared backgrounds are applied only when AdResources has already loaded them;
        // otherwise the layout's own backgrounds stay.
        if (AdResources.msgDrawable != null)
            rootLayout.setBackgroundDrawable(AdResources.msgDrawable);

        noticeTitleView = (TextView) findViewById(R.id.msg_notice_title);
        titleView = (TextView) findViewById(R.id.msg_title);
        messageView = (TextView) findViewById(R.id.msg_text);
        actionButton = (Button) findViewById(R.id.msg_action);
        if (AdResources.msgButtonDrawable != null)
            actionButton.setBackgroundDrawable(AdResources.msgButtonDrawable);

        if (mode == 2) {
            noticeTitleView.setText(R.string.banner_upgrade);
            if (upgradeInfo != null) {
                if (StringUtil.isNotEmpty(upgradeInfo.title))
                    titleView.setText(upgradeInfo.title);
                if (StringUtil.isNotEmpty(upgradeInfo.message))
                    messageView.setText(upgradeInfo.message);
                actionButton.setText(R.string.banner_upgrade);
            } else {
                actionButton.setVisibility(View.GONE);
            }

        } else {
            noticeTitleView.setText(R.string.banner_message);
            if (messageInfo != null) {
                if (StringUtil.isNotEmpty(messageInfo.title))
                    titleView.setText(messageInfo.title);
                if (StringUtil.isNotEmpty(messageInfo.message))
                    messageView.setText(messageInfo.message);
                actionButton.setText(R.string.banner_msg_ok);
            }
        }
    }

    /**
     * Set only when mode is 1, and cleared to null by the teardown.
     */
    AdConfig messageInfo;

    /**
     * Set only when mode is 2; its forced flag decides whether the back key and OK can close the
     * dialog.
     */
    ExitAdConfig upgradeInfo;

    @Override
    public final boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // Returning true consumes the back key in every mode, so Dialog's default cancel never
        // runs; for a forced upgrade the key does nothing at all.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (this.mode == 2) {
                if (upgradeInfo.forced) {
                    // a forced upgrade swallows the back key
                } else {
                    dismiss();
                    AdResources.releaseDrawables();
                    upgradeInfo = null;
                    messageInfo = null;
                }
            } else {
                dismiss();
                AdResources.releaseDrawables();
                upgradeInfo = null;
                messageInfo = null;
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Resets content, wires the action button and the OK button, looking the latter up here rather
     * than in the constructor, and then shows the dialog; calling plain show() would leave both
     * buttons without these listeners.
     */
    public final void showMessage() {
        content = null;
        actionButton.setOnClickListener(new DialogActionListener(this));

        okButton = (Button) findViewById(R.id.ok);
        okButton.setOnClickListener(new DialogOkListener(this));

        super.show();
    }
}
