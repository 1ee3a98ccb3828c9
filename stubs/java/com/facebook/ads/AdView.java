/*
 * Stand-in for the Facebook Audience Network SDK (com.facebook.ads), which is not here: only the
 * members that the Facebook providers call. Loads are answered on the main looper; a placement id
 * that starts with "NO_FILL" fails with "No fill", any other loads.
 */
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A banner: a coloured bar of the size's height with the placement id on it. A click on it is an
 * ad click.
 */
public class AdView extends FrameLayout implements Ad {

    private final String placementId;
    private AdListener adListener;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.placementId = placementId;
        setMinimumHeight((int) (adSize.heightDp * context.getResources().getDisplayMetrics().density));
        setBackgroundColor(Color.rgb(255, 213, 79));
        TextView label = new TextView(context);
        label.setText("Test ad " + placementId);
        label.setTextColor(Color.BLACK);
        addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adListener != null) {
                    adListener.onAdClicked(AdView.this);
                }
            }
        });
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd() {
        final AdError error = StandIn.loadError(placementId);
        StandIn.MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (adListener == null) {
                    return;
                }
                if (error != null) {
                    adListener.onError(AdView.this, error);
                } else {
                    adListener.onAdLoaded(AdView.this);
                }
            }
        });
    }
}
