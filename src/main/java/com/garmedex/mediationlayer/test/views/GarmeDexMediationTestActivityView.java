/*
 * Hosts a manual test screen for the mediation layer, acting as the view half of a presenter pair.
 * start stores the app id, the flags, the remote mediation config and the three ad adapters in
 * static fields, then launches the activity with a plain intent. onCreate passes those values to
 * the presenter through setUp before calling onViewReady, so start must have run earlier in the
 * same process. The presenter then drives the screen through the Contract methods, most of which
 * post their work to the main looper, while button and list clicks call back into the presenter.
 * MediationAdapter.testing stays true from creation until destruction.
 */
package com.garmedex.mediationlayer.test.views;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.format.Time;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import com.garmedex.mediationlayer.GarmeDexMediationBannerView;
import com.garmedex.mediationlayer.GarmeDexMediationObject;
import com.garmedex.mediationlayer.R;
import com.garmedex.mediationlayer.mediationadapters.BannerMediationAdapter;
import com.garmedex.mediationlayer.mediationadapters.InterstitialMediationAdapter;
import com.garmedex.mediationlayer.mediationadapters.RewardedMediationAdapter;
import com.garmedex.mediationlayer.mediationadapters.base.MediationAdapter;
import com.garmedex.mediationlayer.mediationadapters.models.Mediations;
import com.garmedex.mediationlayer.test.adapters.ItemTestAdapter;
import com.garmedex.mediationlayer.test.base.BaseActivity;
import com.garmedex.mediationlayer.test.models.ItemTest;
import com.garmedex.mediationlayer.test.presenters.GarmeDexMediationTestActivityPresenter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/*
 * Demostración para realizar el test o integración correcta de las ads del mediator
 */

public final class GarmeDexMediationTestActivityView extends BaseActivity<GarmeDexMediationTestActivityPresenter, GarmeDexMediationTestActivityPresenter.Contract> implements GarmeDexMediationTestActivityPresenter.Contract {

    public static final boolean DEFAULT_TEST_AUTO_FETCH = false;
    public static final boolean DEFAULT_TEST_AUTO_START = true;
    /**
     * Upper bound on the console text. When the text grows past it, logToConsole keeps only the
     * first MAX_TEXTVIEW_LENGTH characters, and these are the newest entries because messages are
     * prepended.
     */
    private static final int MAX_TEXTVIEW_LENGTH = Integer.MAX_VALUE / 2;

    /**
     * Counts outstanding requests to disable fetching. It is static, so every instance shares it.
     * setFetchEnabled touches the UI only when this count moves between 0 and 1.
     */
    private static final AtomicInteger buttonEnabledCounter = new AtomicInteger();
    /**
     * These static fields are written by start and read in onCreate. The launch intent carries
     * none of these values.
     */
    private static String appId;
    private static boolean autoStart;
    private static boolean autoFetch;
    private static Mediations remoteMediations;
    private static BannerMediationAdapter bannerMediationAdapter;
    private static InterstitialMediationAdapter interstitialMediationAdapter;
    private static RewardedMediationAdapter rewardedMediationAdapter;
    /**
     * Posting through this handler puts UI changes on the main thread even when a Contract method
     * is called from another thread. When the caller is already on the main thread, the change
     * waits until the current message finishes.
     */
    private final Handler UIHandler = new Handler(Looper.getMainLooper());
    private final ItemTestAdapter.OnItemClickListener onItemClickListener = new ItemTestAdapter.OnItemClickListener() {
        @Override
        public void onNetworkClick(final int position, int network, boolean enabled) {
            getPresenter().onMediationClick(GarmeDexMediationTestActivityView.this, position, network, enabled);
        }

        @Override
        public void onFetchClick(int position, boolean enabled) {
            // updateLoaded runs right after each fetch toggle, as it also does in onResume.
            getPresenter().onMediationFetchClick(GarmeDexMediationTestActivityView.this, position, enabled);
            getPresenter().updateLoaded();
        }

    };
    private TextView textTitle;
    private Button buttonInit;
    private Button buttonFetch;
    private ProgressBar progressBarFetch;
    private ScrollView scrollConsole;
    private TextView textConsole;
    private ItemTestAdapter adapter;
    /**
     * This field is public and is also returned by getBannerView, so the presenter can reach the
     * banner view laid out under id bannertest.
     */
    public GarmeDexMediationBannerView bannerView;

    public static void start(@NonNull final Activity activity,
                             @NonNull final String appId,
                             final boolean autoInit,
                             final boolean autoFetch,
                             @NonNull final Mediations remoteMediations,
                             @NonNull final BannerMediationAdapter bannerMediationAdapter,
                             @NonNull final InterstitialMediationAdapter interstitialMediationAdapter,
                             @NonNull final RewardedMediationAdapter rewardedMediationAdapter) {
        GarmeDexMediationTestActivityView.appId = appId;
        autoStart = autoInit;
        GarmeDexMediationTestActivityView.autoFetch = autoFetch;
        GarmeDexMediationTestActivityView.remoteMediations = remoteMediations;
        GarmeDexMediationTestActivityView.bannerMediationAdapter = bannerMediationAdapter;
        GarmeDexMediationTestActivityView.interstitialMediationAdapter = interstitialMediationAdapter;
        GarmeDexMediationTestActivityView.rewardedMediationAdapter = rewardedMediationAdapter;

        // The intent has no extras, because the new activity reads everything it needs from the
        // static fields set above.
        activity.startActivity(new Intent(activity, GarmeDexMediationTestActivityView.class));
    }

    @Override
    public GarmeDexMediationBannerView getBannerView(){ return bannerView; }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_test;
    }

    @Override
    protected void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locks the screen to its current orientation family before the views and the presenter
        // are set up (see getOrientation).
        this.setRequestedOrientation(getOrientation());
        initializeViews();
        // setUp must come before onViewReady, because this call is the presenter's only source of
        // its configuration.
        getPresenter().setUp(appId, autoStart, autoFetch, remoteMediations, bannerMediationAdapter, interstitialMediationAdapter, rewardedMediationAdapter);
        getPresenter().onViewReady(this);
        // testing is a static field on MediationAdapter, so the value is visible process-wide. It
        // is set once the presenter is ready and cleared in onDestroy.
        MediationAdapter.testing = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MediationAdapter.testing = false;
    }

    private int getOrientation() {
        // Lets the sensor flip the screen only within the current orientation. A device held in
        // portrait gets SENSOR_PORTRAIT, which allows upright or upside-down portrait. Any other
        // orientation gets SENSOR_LANDSCAPE.
        return (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
    }

    private void initializeViews() {
        textTitle = findViewById(R.id.text_title);
        buttonInit = findViewById(R.id.button_init);
        buttonFetch = findViewById(R.id.button_fetch);
        progressBarFetch = findViewById(R.id.progressbar_fetch);
        final Button buttonUp = findViewById(R.id.button_up);
        final Button buttonClear = findViewById(R.id.button_clear);
        scrollConsole = findViewById(R.id.scroll_console);
        textConsole = findViewById(R.id.text_console);
        final ListView listView = findViewById(R.id.listView);
        bannerView = findViewById(R.id.bannertest);
        // A long press on the title enables the fetch button directly. This skips
        // buttonEnabledCounter and leaves the progress bar and the list items' fetch state
        // unchanged.
        textTitle.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                buttonFetch.setEnabled(true);
                return true;
            }
        });


        buttonInit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPresenter().initMediation(GarmeDexMediationTestActivityView.this);
            }
        });
        buttonFetch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starting the fetch is posted rather than run inline, so it runs after this click
                // handler has returned.
                UIHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        getPresenter().initFetching(GarmeDexMediationTestActivityView.this);
                    }
                });
            }
        });
        buttonUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Newest messages sit at the top of the console, so scrolling to 0,0 shows the
                // latest output.
                scrollConsole.scrollTo(0, 0);
            }
        });
        buttonClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                textConsole.setText("");
            }
        });
        textConsole.setMovementMethod(new ScrollingMovementMethod());
        // The list starts empty, and rows arrive later through updateList.
        adapter = new ItemTestAdapter(this, new ArrayList<ItemTest>(), onItemClickListener);
        listView.setAdapter(adapter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The mediation object is paused and resumed together with this screen, and onResume also
        // refreshes the loaded state through the presenter.
        GarmeDexMediationObject.INSTANCE.pause();

    }

    @Override
    protected void onResume() {
        super.onResume();
        GarmeDexMediationObject.INSTANCE.resume();
        getPresenter().updateLoaded();
    }

    @Override
    @UiThread
    public void onInitialized(boolean isInitialized) {
        UIHandler.post(new Runnable() {
            @Override
            public void run() {
                // isInitialized is not checked here, so initAutoFetching is posted whether
                // initialization succeeded or not.
                getPresenter().initAutoFetching(GarmeDexMediationTestActivityView.this);
            }
        });
    }

    @Override
    public void setTitle(@NonNull final String title) {
        textTitle.setText(title);
    }

    @Override
    @UiThread
    public void setInitVisibility(final int visibility) {
        UIHandler.post(new Runnable() {
            @Override
            public void run() {
                buttonInit.setVisibility(visibility);
            }
        });
    }

    @Override
    @UiThread
    public void setFetchVisibility(final int visibility) {
        UIHandler.post(new Runnable() {
            @Override
            public void run() {
                buttonFetch.setVisibility(visibility);
            }
        });
    }

    @Override
    @UiThread
    public void setFetchEnabled(final boolean enabled) {
        UIHandler.post(new Runnable() {
            @Override
            public void run() {
                // Example: two disable calls raise the counter to 2, but only the first one
                // disables the button and shows the progress bar. The first enable call lowers it
                // to 1 and changes nothing. Only the second enable, reaching 0, re-enables the
                // button and item fetching and hides the bar. Disable and enable calls must
                // therefore come in pairs for the UI to recover.
                if (!enabled && buttonEnabledCounter.incrementAndGet() == 1) {
                    buttonFetch.setEnabled(false);
                    adapter.setItemFetcheable(false);
                    progressBarFetch.setVisibility(View.VISIBLE);
                } else if (enabled && buttonEnabledCounter.decrementAndGet() == 0) {
                    buttonFetch.setEnabled(true);
                    adapter.setItemFetcheable(true);
                    progressBarFetch.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    @UiThread
    public void logToConsole(@NonNull final String message, final boolean showTime) {
        UIHandler.post(new Runnable() {
            @Override
            public void run() {
                // Before the new message is prepended, a console that is too long is cut to its
                // first MAX_TEXTVIEW_LENGTH characters. This drops the oldest entries, which sit
                // at the end.
                if (textConsole.getText().length() > MAX_TEXTVIEW_LENGTH) {
                    textConsole.setText(textConsole.getText().subSequence(0, MAX_TEXTVIEW_LENGTH));
                }
                // The newest entry goes on top, separated from older text by a blank line. For
                // example, with showTime, "Loaded" logged at 14:05:07 becomes "14:05:07: Loaded"
                // followed by the earlier text.
                textConsole.setText(String.format("%s%s\n\n%s", (showTime ? getConsoleTime() + ": " : ""), message, textConsole.getText()));
            }
        });
    }

    @Override
    @UiThread
    public void updateList(@NonNull final List<ItemTest> items) {
        UIHandler.post(new Runnable() {
            @Override
            public void run() {
                // The list adapter is refreshed on the main thread with the given items.
                adapter.update(items);
            }
        });
    }

    @NonNull
    private String getConsoleTime() {
        final Time time = new Time();
        time.setToNow();
        // Formats the current local time as 24-hour hour, minutes and seconds for the console
        // prefix.
        return time.format("%k:%M:%S");
    }
}
