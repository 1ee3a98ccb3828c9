/*
 * Binds a list of ItemTest rows to the test screen's list, inflating or reusing a row layout and
 * filling its labels, status icon and buttons from each item. Button clicks go to the listener
 * with the row position, a format code and the item's premium flag rather than the item itself.
 * The adapter keeps its own list, replaced wholesale by update, and one fetch-enabled flag shared
 * by every row. Both update and setItemFetcheable call notifyDataSetChanged, so the list redraws
 * with the new state.
 */
package com.garmedex.mediationlayer.test.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.garmedex.mediationlayer.R;
import com.garmedex.mediationlayer.providers.base.MediationNames;
import com.garmedex.mediationlayer.test.models.ItemTest;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of the test screen: a network's name, version, whether its SDK is in the app and in the
 * dashboard, a button per format (enabled where the network has that format, naming whether it is
 * loaded) and a fetch button.
 */
public final class ItemTestAdapter extends BaseAdapter {

    /**
     * Format codes passed as the network argument of onNetworkClick, one per format button.
     */
    private static final int NETWORK_BANNER = 1001;
    private static final int NETWORK_INTERSTITIAL = 1002;
    private static final int NETWORK_REWARDED = 1004;

    public interface OnItemClickListener {
        /**
         * @param network 1001 banner, 1002 interstitial, 1003 video, 1004 rewarded
         */
        void onNetworkClick(int position, int network, boolean premium);

        void onFetchClick(int position, boolean premium);
    }

    private final Context context;
    private final List<ItemTest> items = new ArrayList<>();
    private final OnItemClickListener onItemClickListener;
    /**
     * Applies to the fetch button of all rows at once; it starts true, so fetching is allowed
     * until setItemFetcheable(false) is called.
     */
    private boolean itemFetcheable = true;

    public ItemTestAdapter(@NonNull Context context, @NonNull List<ItemTest> items, @NonNull OnItemClickListener onItemClickListener) {
        this.context = context;
        // The items go into the adapter's own list, so adding to or removing from the caller's
        // list later changes nothing shown until update is called.
        this.items.addAll(items);
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Items are neither merged nor sorted here, so rows appear in the order the caller gives.
     */
    public void update(@NonNull List<ItemTest> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void setItemFetcheable(boolean itemFetcheable) {
        this.itemFetcheable = itemFetcheable;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public ItemTest getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The network's int name serves as the id, so two rows for the same network would share
        // one.
        return items.get(position).getName();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled row is reused when offered; every field and listener below is set on each
        // call, so nothing from the row it showed before stays.
        View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.item_test, parent, false);
        final ItemTest item = items.get(position);

        TextView name = view.findViewById(R.id.name);
        name.setText(item.getHumanReadableName());
        // getIcon returns 0 for networks it does not map, which leaves no drawable beside the
        // name.
        name.setCompoundDrawablesWithIntrinsicBounds(getIcon(item.getName()), 0, 0, 0);
        ((TextView) view.findViewById(R.id.version)).setText(item.getVersion());
        ((ImageView) view.findViewById(R.id.icon_available)).setImageResource(item.isAvailable() ? R.drawable.bola_verde : R.drawable.bola_roja);
        ((TextView) view.findViewById(R.id.available)).setText(item.isAvailable() ? R.string.text_available : R.string.text_not_available);
        // GONE rather than INVISIBLE, so the row gives up the space when there is no dashboard
        // info.
        view.findViewById(R.id.dashboardInfo).setVisibility(item.hasDashboardInfo() ? View.VISIBLE : View.GONE);

        // The button's enabled state comes from whether the network has the format, its text from
        // whether that format is loaded; a format present but not loaded gives an enabled button
        // with the "no" text.
        bindFormat(view.findViewById(R.id.banner), position, item, NETWORK_BANNER, item.hasBanner(), item.isLoadedBanner() ? R.string.show_banner : R.string.no_banner);
        bindFormat(view.findViewById(R.id.interstitial), position, item, NETWORK_INTERSTITIAL, item.hasInterstitial(), item.isLoadedInterstitial() ? R.string.show_inter : R.string.no_inter);
        bindFormat(view.findViewById(R.id.rewarded), position, item, NETWORK_REWARDED, item.hasRewarded(), item.isLoadedRewarded() ? R.string.show_rewarded : R.string.no_rewarded);

        Button fetch = view.findViewById(R.id.fetch);
        fetch.setEnabled(itemFetcheable);
        fetch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position and item are captured at this bind; when the view is reused, the next
                // bind sets a new listener that replaces this one.
                onItemClickListener.onFetchClick(position, item.isPremium());
            }
        });
        return view;
    }

    /**
     * Sets text, enabled state, background and text colour together so a reused button never keeps
     * the look of its previous state; the click listener is set even when disabled, but a disabled
     * button does not deliver clicks.
     */
    private void bindFormat(@NonNull Button button, final int position, @NonNull final ItemTest item, final int network, boolean hasFormat, int text) {
        button.setText(text);
        button.setEnabled(hasFormat);
        button.setBackgroundResource(hasFormat ? R.drawable.format_button_enabled : R.drawable.format_button_disabled);
        button.setTextColor(context.getResources().getColor(hasFormat ? R.color.text_color : R.color.text_color_disabled));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onNetworkClick(position, network, item.isPremium());
            }
        });
    }

    /**
     * Maps a network constant to its row icon; any network not listed gets 0, meaning no icon.
     */
    private static int getIcon(int mediationName) {
        switch (mediationName) {
            case MediationNames.MEDIATION_ADMOB:
                return R.drawable.admob;
            case MediationNames.MEDIATION_ADCOLONY:
                return R.drawable.adcolony;
            case MediationNames.MEDIATION_UNITYADS:
                return R.drawable.unityads;
            case MediationNames.MEDIATION_VUNGLE:
                return R.drawable.vungle;
            case MediationNames.MEDIATION_CHARTBOOST:
                return R.drawable.chartboost;
            case MediationNames.MEDIATION_APPLOVIN:
                return R.drawable.applovin;
            case MediationNames.MEDIATION_FACEBOOK:
                return R.drawable.facebook;
            case MediationNames.MEDIATION_IRONSOURCE:
                return R.drawable.ironsource;
            default:
                return 0;
        }
    }
}
