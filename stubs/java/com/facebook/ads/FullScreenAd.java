/*
 * Stand-in for the Facebook Audience Network SDK (com.facebook.ads), which is not here: only the
 * members that the Facebook providers call. Loads are answered on the main looper; a placement id
 * that starts with "NO_FILL" fails with "No fill", any other loads.
 */
package com.facebook.ads;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * A full-screen ad: shown as a full-screen dialog with the placement id on it. A click on it is an
 * ad click; dismissing the dialog closes the ad. A loaded ad shows once.
 */
abstract class FullScreenAd implements Ad {

    private final Context context;
    private final String placementId;
    private boolean loaded = false;

    FullScreenAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    abstract AdListener listener();

    abstract void onDisplayed();

    abstract void onClosed();

    public void loadAd() {
        final AdError error = StandIn.loadError(placementId);
        StandIn.MAIN.post(new Runnable() {
            @Override
            public void run() {
                loaded = error == null;
                if (listener() == null) {
                    return;
                }
                if (error != null) {
                    listener().onError(FullScreenAd.this, error);
                } else {
                    listener().onAdLoaded(FullScreenAd.this);
                }
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public boolean show() {
        if (!loaded) {
            return false;
        }
        loaded = false;
        StandIn.MAIN.post(new Runnable() {
            @Override
            public void run() {
                Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
                TextView content = new TextView(context);
                content.setText("Test ad " + placementId);
                content.setTextColor(Color.WHITE);
                content.setGravity(Gravity.CENTER);
                content.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener() != null) {
                            listener().onAdClicked(FullScreenAd.this);
                        }
                    }
                });
                dialog.setContentView(content);
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        if (listener() != null) {
                            onClosed();
                        }
                    }
                });
                dialog.show();
                if (listener() != null) {
                    onDisplayed();
                }
            }
        });
        return true;
    }
}
