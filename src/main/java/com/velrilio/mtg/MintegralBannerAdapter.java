/*
 * Adapts an MBridge SDK banner view to the WMAdAdapter mediation contract. The connector stored by
 * initWithAdConnector receives every result, and initialization goes through the
 * MintegralVideoProxy singleton. loadAd checks the banner type and ids. It then either runs a
 * client-side bid through BidManager and loads with the returned token, or loads the banner
 * directly. The SDK listener updates the ready state and forwards load, impression, click and
 * close events. After a bid price has been reported, the load outcome is only stored, and the next
 * non-bidding loadAd call reports it. notifyBiddingResult sends the win or loss notice, and
 * destroy releases the view.
 */
package com.velrilio.mtg;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.czhj.sdk.logger.SigmobLog;
import com.mbridge.msdk.mbbid.out.BannerBidRequestParams;
import com.mbridge.msdk.mbbid.out.BidListennning;
import com.mbridge.msdk.mbbid.out.BidLossCode;
import com.mbridge.msdk.mbbid.out.BidManager;
import com.mbridge.msdk.mbbid.out.BidResponsed;
import com.mbridge.msdk.out.BannerAdListener;
import com.mbridge.msdk.out.BannerSize;
import com.mbridge.msdk.out.MBBannerView;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.MBridgeSDKFactory;
import com.velrilio.sdk.WindMillAd;
import com.velrilio.sdk.WindMillAdRequest;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.base.WMAdAdapter;
import com.velrilio.sdk.base.WMAdBaseConnector;
import com.velrilio.sdk.base.WMAdConnector;
import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.models.ADStrategy;

import java.util.HashMap;
import java.util.Map;

public class MintegralBannerAdapter extends WMAdAdapter {
    private ADStrategy mADStrategy;
    private WMAdConnector mWindAdConnector;
    private Context mContext;
    /**
     * The anonymous SDK listeners below report through this field, because inside them this refers
     * to the listener and not the adapter.
     */
    private WMAdAdapter adAdapter = this;
    private MBBannerView mbBannerView;
    /**
     * Set to the wall-clock time of a successful load, and reset to 0 by each new load and by
     * destroy. getAdapterReadyTime returns it.
     */
    private long readyTime = 0L;
    private boolean isReady = false;
    /**
     * These are the keys of the map that loadBidding returns.
     */
    private String BUYER_UID = "buyeruid";
    private String DISPLAY_MANAGER_VER = "displaymanagerver";
    /**
     * Only the client-side bid in loadAdPrice sets this, and each fresh loadAd clears it.
     * notifyBiddingResult needs it to send a notice.
     */
    private BidResponsed mBidResponse;

    /**
     * These are the outcome flags of the current load. isBiddingSuccess marks that a price was
     * already reported while the creative loads, so the listener holds back its result.
     * isLoadSuccess and isLoadFail keep that result for the next non-bidding loadAd.
     */
    private boolean isLoadSuccess = false;
    private boolean isLoadFail = false;
    private boolean isBiddingSuccess = false;

    @Override
    public void initWithAdConnector(WMAdBaseConnector adConnector) {
        this.mWindAdConnector = (WMAdConnector) adConnector;
    }

    @Override
    public void initializeSdk(Context context, ADStrategy adStrategy) {
        try {
            // The context is kept for the notices in notifyBiddingResult. Any throwable from
            // initialization is only logged.
            mContext = context;
            this.mADStrategy = adStrategy;
            MintegralVideoProxy.getInstance().initializeSdk(context, adStrategy, mWindAdConnector, adAdapter);
        } catch (Throwable e) {
            SigmobLog.e("init mtg fail : " + e.getMessage());
        }
    }

    /**
     * Returns the buyer uid and display manager version for the bid request. It returns null when
     * the uid is empty or any step throws. The view is released and its reference and ready
     * state are dropped first so a stale banner is not reported as ready.
     */
    @Override
    public Map<String, String> loadBidding(Activity activity, WindMillAdRequest request, ADStrategy adStrategy) {
        try {
            if (mbBannerView != null) {
                mbBannerView.release();
                mbBannerView = null;
            }
            readyTime = 0L;
            isReady = false;
            String placementId = adStrategy.getPlacement_id();
            SigmobLog.i(getClass().getSimpleName() + " loadBidding:" + placementId);
            String buyerUid = BidManager.getBuyerUid(activity);
            if (!TextUtils.isEmpty(buyerUid)) {
                Map<String, String> map = new HashMap<>();
                map.put(BUYER_UID, buyerUid);
                map.put(DISPLAY_MANAGER_VER, "MAL_16.2.22");
                return map;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void loadAd(Activity activity, ViewGroup container, WindMillAdRequest request, ADStrategy adStrategy, boolean isBidding) {
        try {
            mADStrategy = adStrategy;
            // A banner already loaded during bidding reports its stored result instead of loading again
            if (!isBidding && isBiddingSuccess) {
                // The creative finished loading, so success is reported again for the non-bidding
                // call, and the flag is cleared so the next call loads anew.
                if (isLoadSuccess){
                    isBiddingSuccess = false;
                    if (mWindAdConnector != null){
                        mWindAdConnector.adapterDidLoadAdSuccessAd(this,mADStrategy);
                    }
                }else {
                    // When the creative is still loading, neither outcome flag is set. The bidding
                    // flag is then cleared without a report, so the pending listener callback
                    // reports the result itself.
                    isBiddingSuccess = false;
                    if (isLoadFail && mWindAdConnector != null){
                        WMAdapterError error = new WMAdapterError(0,"bid after load fail immediately");
                        mWindAdConnector.adapterDidFailToLoadAd(adAdapter,mADStrategy,error);
                    }
                }
                return;
            }
            // This is a fresh load. All state from an earlier load or bid is cleared before
            // anything can fail.
            readyTime = 0L;
            isReady = false;
            isBiddingSuccess = false;
            isLoadSuccess = false;
            isLoadFail = false;
            mBidResponse = null;
            BannerSize adSize = null;
            try {
                // A missing or non-numeric bannerType throws here and is caught, and an unknown
                // number matches no case. Both leave adSize null. For example, "2" gives 300x250,
                // while "7" fails at the check below.
                int type = Integer.parseInt((String) adStrategy.getOptions().get("bannerType"));
                SigmobLog.i(getClass().getSimpleName() + ":type:" + type);
                switch (type) {
                    case 0:
                        adSize = new BannerSize(4, 320, 50);
                        break;
                    case 1:
                        adSize = new BannerSize(1, 320, 90);
                        break;
                    case 2:
                        adSize = new BannerSize(2, 300, 250);
                        break;
                    case 3:
                        adSize = new BannerSize(3, 728, 90);
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (activity == null || adSize == null) {
                if (mWindAdConnector != null) {
                    WMAdapterError error = new WMAdapterError(WindMillError.ERROR_AD_REQUEST.getErrorCode(), "loadAd with activity is null or adSize is error");
                    mWindAdConnector.adapterDidFailToLoadAd(adAdapter, mADStrategy, error);
                }
                return;
            }

            // Do-not-track is the opposite of the host's personalized-ads switch. It is applied on
            // every load, so a change to the switch affects the next request.
            MBridgeSDKFactory.getMBridgeSDK().setDoNotTrackStatus(!WindMillAd.sharedAds().isPersonalizedAdvertisingOn());

            // unitId comes from the strategy's placement id, and placementId comes from the
            // "unitId" option. Both must be non-empty, and they are passed on in this order.
            String unitId = adStrategy.getPlacement_id();
            String placementId = (String) adStrategy.getOptions().get("unitId");

            if (TextUtils.isEmpty(unitId) || TextUtils.isEmpty(placementId)) {
                if (mWindAdConnector != null) {
                    WMAdapterError error = new WMAdapterError(WindMillError.ERROR_PLACEMENT_ID_IS_EMPTY.getErrorCode(), WindMillError.ERROR_PLACEMENT_ID_IS_EMPTY.getMessage());
                    mWindAdConnector.adapterDidFailToLoadAd(adAdapter, mADStrategy, error);
                }
                return;
            }

            // With hb 1 and bid_type 1, the client bids first and loads only after a price comes
            // back. Every other combination loads straight away with a null token.
            if (mADStrategy.getHb() == 1 && mADStrategy.getBid_type() == 1) {
                loadAdPrice(activity, placementId, unitId, adSize);
                return;
            }
            loadBanner(activity, placementId, unitId, adSize, null);
        } catch (Throwable e) {
            // Any throwable, including one from an SDK call, becomes a load failure with code 0
            // and the throwable's message.
            if (mWindAdConnector != null) {
                WMAdapterError error = new WMAdapterError(0, e.getMessage());
                mWindAdConnector.adapterDidFailToLoadAd(adAdapter, mADStrategy, error);
            }
        }
    }

    private void loadAdPrice(final Activity activity, final String placementId, final String unitId, final BannerSize bannerSize) {
        // The bid request uses the dp width and height of the chosen size, for example 320 and 50
        // for bannerType 0.
        BidManager bidManager = new BidManager(new BannerBidRequestParams(placementId, unitId, bannerSize.getWidth(), bannerSize.getHeight()));
        bidManager.setBidListener(new BidListennning() {
            @Override
            public void onFailed(String msg) {
                SigmobLog.i(adAdapter.getClass().getSimpleName() + " onFailed:" + msg);
                if (mWindAdConnector != null) {
                    WMAdapterError error = new WMAdapterError(0, msg + " unitId " + unitId);
                    mWindAdConnector.adapterDidFailToLoadAd(adAdapter, mADStrategy, error);
                }
            }

            @Override
            public void onSuccessed(BidResponsed bidResponsed) {
                SigmobLog.i(adAdapter.getClass().getSimpleName() + " onSuccessed()");
                mBidResponse = bidResponsed;
                String token = bidResponsed.getBidToken();
                String price = bidResponsed.getPrice();
                String currency = bidResponsed.getCur();
                // Price and currency are written into the strategy before the connector is told,
                // so the connector reads the bid from there.
                mADStrategy.setStringPrice(price);
                mADStrategy.setCurrency(currency);
                if (mWindAdConnector != null) {
                    // The flag is raised before loadBanner starts. This makes the listener store
                    // the creative's outcome instead of reporting a second result.
                    isBiddingSuccess = true;
                    mWindAdConnector.adapterDidLoadBiddingPriceSuccess(adAdapter, mADStrategy,0);
                }
                loadBanner(activity, placementId, unitId, bannerSize, token);
            }
        });

        bidManager.bid();
    }

    private void loadBanner(final Activity activity, final String placementId, final String unitId, final BannerSize bannerSize, final String token) {
        SigmobLog.i(getClass().getSimpleName() + " loadAd " + unitId + ":" + placementId);
        // Each load builds a new view. It replaces the reference that getBannerView and isReady
        // use.
        mbBannerView = new MBBannerView(activity);
        // The layout size is in pixels, converted from the dp size, for example 320x50 dp at
        // density 2.0 gives 640x100.
        mbBannerView.setLayoutParams(new RelativeLayout.LayoutParams(dip2px(activity, bannerSize.getWidth()), dip2px(activity, bannerSize.getHeight())));
        mbBannerView.init(bannerSize, placementId, unitId);
        mbBannerView.setRefreshTime(0);
        mbBannerView.setAllowShowCloseBtn(true);
        mbBannerView.setBannerAdListener(new BannerAdListener() {
            @Override
            public void onLoadFailed(MBridgeIds ids, String msg) {
                SigmobLog.i(adAdapter.getClass().getSimpleName() + " onLoadFailed:" + msg);
                // The failure is recorded before the early return, so a later non-bidding loadAd
                // can report it.
                isLoadFail = true;
                if (isBiddingSuccess){
                    return;
                }
                if (mWindAdConnector != null) {
                    WMAdapterError error = new WMAdapterError(0, msg + " unitId " + unitId);
                    mWindAdConnector.adapterDidFailToLoadAd(adAdapter, mADStrategy, error);
                }
            }

            @Override
            public void onLoadSuccessed(MBridgeIds ids) {
                SigmobLog.i(adAdapter.getClass().getSimpleName() + " onLoadSuccessed()");
                // The ready state is set even when a bid holds back the report, so isReady turns
                // true as soon as the creative is in.
                readyTime = System.currentTimeMillis();
                isReady = true;
                isLoadSuccess = true;
                if (isBiddingSuccess){
                    return;
                }
                if (mWindAdConnector != null) {
                    mWindAdConnector.adapterDidLoadAdSuccessAd(adAdapter, mADStrategy);
                }
            }

            @Override
            public void onLogImpression(MBridgeIds ids) {
                SigmobLog.i(adAdapter.getClass().getSimpleName() + " onLogImpression()");
                if (mWindAdConnector != null) {
                    // The connector receives the impression as the start of playback.
                    mWindAdConnector.adapterDidStartPlayingAd(adAdapter, mADStrategy);
                }
            }

            @Override
            public void onClick(MBridgeIds ids) {
                SigmobLog.i(adAdapter.getClass().getSimpleName() + " onClick()");
                if (mWindAdConnector != null) {
                    mWindAdConnector.adapterDidAdClick(adAdapter, mADStrategy);
                }
            }

            @Override
            public void onLeaveApp(MBridgeIds ids) {
            }

            @Override
            public void showFullScreen(MBridgeIds ids) {

            }

            @Override
            public void closeFullScreen(MBridgeIds ids) {

            }

            @Override
            public void onCloseBanner(MBridgeIds ids) {
                SigmobLog.i(adAdapter.getClass().getSimpleName() + " onCloseBanner()");
                if (mWindAdConnector != null) {
                    mWindAdConnector.adapterDidCloseAd(adAdapter, mADStrategy);
                }
            }
        });

        // With hb 1 and bid_type 0, the banner loads from the server's header-bidding response
        // string. Any other hb case uses token, which is null when this method is called
        // straight from loadAd.
        if (mADStrategy.getHb() == 1) {
            if (mADStrategy.getBid_type() == 0 && mADStrategy.getHbResponse() != null) {
                mbBannerView.loadFromBid(mADStrategy.getHbResponse().getResponse_str());
            } else {
                mbBannerView.loadFromBid(token);
            }
        } else {
            mbBannerView.load();
        }
    }

    /**
     * The value is rounded to the nearest pixel by adding 0.5 before truncating. For example, 50
     * dp at density 2.75 gives 137.5 + 0.5 = 138.
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    public void presentVideoAd(Activity activity, ViewGroup container, ADStrategy adStrategy) {

    }

    @Override
    public boolean isInit() {
        return MintegralVideoProxy.getInstance().isInit();
    }

    @Override
    public boolean isReady(ADStrategy adStrategy) {
        // Both the view and the load-success flag are required. The strategy argument is not
        // consulted.
        return mbBannerView != null && isReady;
    }

    @Override
    public View getBannerView() {
        return mbBannerView;
    }

    @Override
    public String getChannelSdkVersion() {
        return MintegralVideoProxy.getInstance().getSdkVersion();
    }

    @Override
    public int getAdapterVersion() {
        return MintegralVideoProxy.getInstance().getAdapterVersion();
    }

    @Override
    public long getAdapterReadyTime() {
        return readyTime;
    }

    @Override
    public void notifyBiddingResult(boolean win, ADStrategy adStrategy, int price) {
        // A notice goes out only after a client-side bid stored a response and initializeSdk
        // stored a context. Header-bidding loads and plain loads send nothing.
        if (mBidResponse != null && mContext != null){
            if (win){
                mBidResponse.sendWinNotice(mContext.getApplicationContext());
            }else {
                mBidResponse.sendLossNotice(mContext.getApplicationContext(),BidLossCode.bidPriceNotHighest());
            }
        }
    }

    @Override
    public void onCreate(Activity activity) {

    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {

    }

    @Override
    public void destroy() {
        // The flags are reset only when a view exists. Without one, they keep their values until
        // the next loadAd.
        if (mbBannerView != null) {
            mbBannerView.release();
            mbBannerView = null;
            readyTime = 0L;
            isReady = false;
            isBiddingSuccess = false;
            isLoadSuccess = false;
            isLoadFail = false;
        }
    }

}
