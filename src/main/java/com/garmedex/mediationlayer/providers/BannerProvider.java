package com.garmedex.mediationlayer.providers;

import android.app.Activity;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garmedex.mediationlayer.GarmeDexMediationBannerView;
import com.garmedex.mediationlayer.GarmeDexMediationObject;
import com.garmedex.mediationlayer.MediationType;
import com.garmedex.mediationlayer.analytics.Analytics;
import com.garmedex.mediationlayer.mediationadapters.models.Info;
import com.garmedex.mediationlayer.providers.base.BannerPosition;
import com.garmedex.mediationlayer.providers.base.Provider;

import java.util.List;

/**
 * A banner network. A loaded banner is shown by placing the network's ad view in the activity, at
 * {@link GarmeDexMediationObject#BANNER_POSITION}, or in a {@link GarmeDexMediationBannerView}, and
 * is presented once it is laid out there.
 */
public abstract class BannerProvider extends Provider {

    /**
     * @return the network's ad view, null before a load
     */
    @Nullable
    protected abstract ViewGroup getViewAd();

    /**
     * @return parameters of this network that go with the banner's analytics events
     */
    @NonNull
    protected abstract List<Pair<String, String>> getCustomAnalyticsParams();

    @NonNull
    @Override
    public MediationType getType() {
        return MediationType.BANNER;
    }

    @Override
    public boolean isRandom() {
        return Analytics.INSTANCE.bannerRnd;
    }

    @Override
    public boolean show(@NonNull Activity activity, @NonNull String adLocation) {
        return place(activity.findViewById(android.R.id.content), adLocation);
    }

    public boolean show(@NonNull GarmeDexMediationBannerView bannerView, @NonNull String adLocation) {
        return place(bannerView, adLocation);
    }

    public void hide(@NonNull Activity activity) {
        remove(activity.findViewById(android.R.id.content));
    }

    public void hide(@NonNull GarmeDexMediationBannerView bannerView) {
        remove(bannerView);
    }

    /**
     * @return the width and height of the shown banner, in pixels
     */
    @NonNull
    public Info getShowInfo() {
        Info info = new Info();
        ViewGroup adView = getViewAd();
        info.getInfo().put("width", adView != null ? adView.getWidth() : 0);
        info.getInfo().put("height", adView != null ? adView.getHeight() : 0);
        return info;
    }

    @NonNull
    public List<Pair<String, String>> getAnalyticsParams() {
        return getCustomAnalyticsParams();
    }

    private boolean place(@NonNull ViewGroup container, @NonNull String adLocation) {
        setAdLocation(adLocation);
        ViewGroup adView = getViewAd();
        if (!isLoaded() || adView == null) {
            return false;
        }
        if (adView.getParent() != container) {
            if (adView.getParent() != null) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }
            int gravity = GarmeDexMediationObject.BANNER_POSITION == BannerPosition.TOP ? Gravity.TOP : Gravity.BOTTOM;
            container.addView(adView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, gravity | Gravity.CENTER_HORIZONTAL));
            // Presented once laid out, so that its size is known
            adView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    view.removeOnLayoutChangeListener(this);
                    sendAdEvent("Presented");
                }
            });
        } else {
            sendAdEvent("Presented");
        }
        return true;
    }

    private void remove(@NonNull ViewGroup container) {
        ViewGroup adView = getViewAd();
        if (adView != null && adView.getParent() == container) {
            container.removeView(adView);
        }
    }
}
