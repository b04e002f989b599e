/*
 * Mediation-side double for the adapters: each connector callback becomes a short string appended
 * to events, and a native load also keeps its ad list in nativeAds. Every callback goes through
 * record, which a subclass can override to print instead of storing, as the example does. The
 * tests compare these exact strings, so changing a format here means changing their expected
 * lists.
 */
package com.velrilio.sdk.base;

import com.velrilio.sdk.models.ADStrategy;
import com.velrilio.sdk.natives.WMNativeAdData;

import java.util.ArrayList;
import java.util.List;

/** The mediation SDK's side of the network adapters: notes each report as a few words. */
public class RecordingConnector implements WMAdConnector, WMAdNativeConnector {

    /**
     * Reports in arrival order; public and final so tests read and clear this same list.
     */
    public final List<String> events = new ArrayList<>();
    /** The native ads of the last native load. */
    public List<WMNativeAdData> nativeAds;

    /**
     * Every callback passes through here; the adapter argument is unused in this class but lets an
     * override label each report.
     */
    protected void record(WMAdAdapter adapter, String event) {
        events.add(event);
    }

    /** Mintegral reports init to the first adapter of the process only, so it is not noted. */
    @Override
    public void adapterDidInitSuccess(WMAdAdapter adapter, ADStrategy strategy) {
    }

    @Override
    public void adapterDidInitFail(WMAdAdapter adapter, ADStrategy strategy, WMAdapterError error) {
        record(adapter, "init failed " + error.getMessage());
    }

    @Override
    public void adapterDidFailToLoadAd(WMAdAdapter adapter, ADStrategy strategy, WMAdapterError error) {
        // Written as 'load failed <code> <message>', which the tests match exactly.
        record(adapter, "load failed " + error.getErrorCode() + " " + error.getMessage());
    }

    @Override
    public void adapterDidLoadBiddingPriceSuccess(WMAdAdapter adapter, ADStrategy strategy, int price) {
        record(adapter, "price " + price);
    }

    @Override
    public void adapterDidLoadAdSuccessAd(WMAdAdapter adapter, ADStrategy strategy) {
        record(adapter, "loaded");
    }

    @Override
    public void adapterDidLoadNativeAdSuccessAd(WMAdAdapter adapter, ADStrategy strategy, List<WMNativeAdData> adDataList) {
        // Replaced, not appended, by each native load.
        nativeAds = adDataList;
        record(adapter, "native loaded " + adDataList.size());
    }

    @Override
    public void adapterDidStartPlayingAd(WMAdAdapter adapter, ADStrategy strategy) {
        record(adapter, "started");
    }

    /**
     * The overloads with an id keep it after a space, so a test can turn an exposure string into
     * the matching click string.
     */
    @Override
    public void adapterDidStartPlayingAd(WMAdAdapter adapter, ADStrategy strategy, String id) {
        record(adapter, "started " + id);
    }

    @Override
    public void adapterDidAdClick(WMAdAdapter adapter, ADStrategy strategy) {
        record(adapter, "clicked");
    }

    @Override
    public void adapterDidAdClick(WMAdAdapter adapter, ADStrategy strategy, String id) {
        record(adapter, "clicked " + id);
    }

    @Override
    public void adapterDidCloseAd(WMAdAdapter adapter, ADStrategy strategy) {
        record(adapter, "closed");
    }

    @Override
    public void adapterDidFailToPlayingAd(WMAdAdapter adapter, ADStrategy strategy, WMAdapterError error) {
        record(adapter, "play failed " + error.getMessage());
    }

    @Override
    public void adapterDidRewardAd(WMAdAdapter adapter, ADStrategy strategy, boolean completeView) {
        // completeView is written as 'true' or 'false'.
        record(adapter, "rewarded " + completeView);
    }

    @Override
    public void adapterDidPlayEndAd(WMAdAdapter adapter, ADStrategy strategy) {
        record(adapter, "play end");
    }
}
