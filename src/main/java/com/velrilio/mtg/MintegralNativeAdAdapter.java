/*
 * Adapts Mintegral native ads to the WindMill adapter framework, either loading directly or first
 * running a header bid. loadAd reads the unit id and template type from the strategy options, then
 * loadNative picks an express or unified loader. That loader reports back through the AdListener
 * methods implemented here, which forward to the native connector. In bidding mode, loadAdPrice
 * gets a price and token, reports the price and starts the native load at once. The flags
 * isBiddingSuccess, isLoadSuccess and isLoadFail then hold the load result until the framework
 * calls loadAd again with isBidding false. initWithAdConnector must run first, since every report
 * goes through windAdConnector and is skipped while it is null.
 */
package com.velrilio.mtg;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.czhj.sdk.logger.SigmobLog;
import com.mbridge.msdk.mbbid.out.BidListennning;
import com.mbridge.msdk.mbbid.out.BidLossCode;
import com.mbridge.msdk.mbbid.out.BidManager;
import com.mbridge.msdk.mbbid.out.BidResponsed;
import com.mbridge.msdk.out.MBridgeSDKFactory;
import com.velrilio.sdk.WindMillAd;
import com.velrilio.sdk.WindMillAdRequest;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.base.WMAdAdapter;
import com.velrilio.sdk.base.WMAdBaseConnector;
import com.velrilio.sdk.base.WMAdNativeConnector;
import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.models.ADStrategy;
import com.velrilio.sdk.natives.WMNativeAdData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MintegralNativeAdAdapter extends WMAdAdapter implements MintegralNativeAd.AdListener{


    private WMAdNativeConnector windAdConnector;
    /**
     * Held so that the anonymous bid listener can pass this adapter, rather than itself, to the
     * connector.
     */
    private WMAdAdapter adAdapter = this;
    private Context mContext;
    private boolean isReady = false;
    private ADStrategy mADStrategy = null;

    /**
     * Wall-clock time of the last native load success, returned by getAdapterReadyTime. A value of
     * 0 means not loaded, or reset.
     */
    private long readyTime = 0;

    private MintegralNativeAd nativeAdapter;

    /**
     * Kept from a successful bid so that notifyBiddingResult can send the win or loss notice. Only
     * a fresh, non-follow-up loadAd clears it.
     */
    private BidResponsed mBidResponse;


    /**
     * Keys of the map returned by loadBidding.
     */
    private String BUYER_UID = "buyeruid";
    private String DISPLAY_MANAGER_VER = "displaymanagerver";

    @Override
    public void initWithAdConnector(WMAdBaseConnector adConnector) {
        // The cast requires a native connector. Any other connector type throws ClassCastException
        // here.
        windAdConnector = (WMAdNativeConnector) adConnector;
    }

    @Override
    public void initializeSdk(Context context, ADStrategy adStrategy) {
        this.mContext = context;
        this.mADStrategy = adStrategy;
        try {
            // SDK setup is shared through the proxy singleton. Failures are only logged and never
            // reported to the connector.
            MintegralVideoProxy.getInstance().initializeSdk(context, adStrategy, windAdConnector,adAdapter);
        } catch (Throwable e) {
            SigmobLog.e("init mtg fail : " + e.getMessage());
        }
    }

    @Override
    public void presentVideoAd(Activity activity, ViewGroup container, ADStrategy adStrategy) {
        return;
    }

    @Override
    public void notifyBiddingResult(boolean isWin, ADStrategy adStrategy, int highestLossPrice) {
        // Nothing is sent without a stored bid response and a context. A loss always uses the
        // not-highest-price code, whatever highestLossPrice is.
        if (mBidResponse != null && mContext != null) {
            if (isWin) {
                mBidResponse.sendWinNotice(mContext.getApplicationContext());
            } else {
                mBidResponse.sendLossNotice(mContext.getApplicationContext(), BidLossCode.bidPriceNotHighest());
            }
        }
    }

    @Override
    public Map<String, String> loadBidding(Activity activity, WindMillAdRequest request, ADStrategy adStrategy) {
        try {
            // Resets the load flags and tears down the previous loader before gathering bid
            // parameters.
            destroy();
            String placementId = adStrategy.getPlacement_id();
            SigmobLog.i(getClass().getSimpleName() + " loadBidding:" + placementId);

            String buyerUid = BidManager.getBuyerUid(activity);

            // Only a non-empty buyer uid yields a map, holding that uid and the display manager
            // string. An empty uid or any exception returns null.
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

    private void loadAdPrice(final Activity activity, final WindMillAdRequest adRequest, final Object templateType, final String placementId, final String unitId) {

        //竞价
        BidManager bidManager = new BidManager(placementId, unitId);
        bidManager.setBidListener(new BidListennning() {
            @Override
            public void onFailed(String msg) {
                SigmobLog.i(adAdapter.getClass().getSimpleName() + " onFailed:" + msg);
                if (windAdConnector != null) {
                    // A bid failure is reported as a load failure, with the unit id appended to
                    // the SDK message.
                    WMAdapterError error = new WMAdapterError(0,msg + " unitId " + unitId);
                    windAdConnector.adapterDidFailToLoadAd(adAdapter,mADStrategy, error);
                }
            }

            @Override
            public void onSuccessed(BidResponsed bidResponsed) {

                SigmobLog.i(adAdapter.getClass().getSimpleName() + " onSuccessed()");

                mBidResponse = bidResponsed;

                String price = bidResponsed.getPrice();
                String token = bidResponsed.getBidToken();
                String currency = bidResponsed.getCur();
                // Price and currency are stored on mADStrategy, the same object passed to the
                // connector right after.
                mADStrategy.setStringPrice(price);
                mADStrategy.setCurrency(currency);


                if (windAdConnector != null) {
                    // Set before the price report and the native load, so the loader callbacks
                    // hold their result for the follow-up loadAd. It stays false when no connector
                    // is attached.
                    isBiddingSuccess = true;
                    windAdConnector.adapterDidLoadBiddingPriceSuccess(adAdapter, mADStrategy, 0);
                }

                // The native load starts at once with the bid token, so it may finish before or
                // after the follow-up loadAd call.
                loadNative(activity,adRequest,templateType,placementId,unitId,token);
            }
        });
        bidManager.bid();

    }

    /**
     * Outcome of the latest native load, read by the follow-up call after a bid.
     */
    private boolean isLoadSuccess = false;
    private boolean isLoadFail = false;

    private boolean isBiddingSuccess = false;
    @Override
    public void loadAd(Activity activity, ViewGroup container, WindMillAdRequest adRequest, ADStrategy adStrategy, boolean isBidding) {
        try {
            mADStrategy = adStrategy;
            // Follow-up call after a successful bid. A finished load is reported as success, or as
            // failure if it failed. If the load is still running, the flag is cleared so its
            // callback reports directly. After a reported success the flag is cleared too, so the
            // next call loads anew.
            if (!isBidding && isBiddingSuccess ) {
                if (isLoadSuccess) {
                    isBiddingSuccess = false;
                    if (windAdConnector != null) {
                        List<WMNativeAdData> list = getNativeAdDataList();
                        windAdConnector.adapterDidLoadNativeAdSuccessAd(this,mADStrategy,list);
                    }
                } else {
                    isBiddingSuccess = false;
                    if (isLoadFail && windAdConnector != null) {
                        WMAdapterError error = new WMAdapterError(0,"bid after load fail immediately");
                        windAdConnector.adapterDidFailToLoadAd(adAdapter,mADStrategy, error);
                    }
                }
                return;
            }
            // A fresh load clears every flag and the stored bid response.
            isReady = false;
            readyTime = 0;
            isBiddingSuccess = false;
            isLoadSuccess = false;
            isLoadFail = false;
            mBidResponse = null;
            // Do-not-track is the inverse of the framework's personalized-advertising switch.
            MBridgeSDKFactory.getMBridgeSDK().setDoNotTrackStatus(!WindMillAd.sharedAds().isPersonalizedAdvertisingOn());
            String placementId = adStrategy.getPlacement_id();

            String unitId = "";
            Object templateType = null;
            Map<String,Object> map = mADStrategy.getOptions();
            if (map != null) {
                // unitId must be a String, and templateType a CharSequence because of the cast in
                // the check below. Otherwise a ClassCastException is caught and reported as a
                // request error.
                unitId = (String) map.get("unitId");
                templateType = mADStrategy.getOptions().get("templateType");
            }

            SigmobLog.i(getClass().getSimpleName() + " loadAd " + placementId + " :" + unitId + ":" + templateType);

            // Missing options, or a null or empty template type or unit id, fail the load here
            // without contacting the SDK.
            if (TextUtils.isEmpty((CharSequence) templateType) || TextUtils.isEmpty(unitId)){
                if (windAdConnector != null) {
                    WMAdapterError error = new WMAdapterError(0,"can not get mtg adType or placementId is null");
                    windAdConnector.adapterDidFailToLoadAd(adAdapter,adStrategy, error);
                }
                return;
            }

            // Only hb 1 together with bid_type 1 takes the bidding path. Any other combination
            // loads directly with a null token.
            if (adStrategy.getHb() == 1 && adStrategy.getBid_type() == 1) {
                loadAdPrice(activity, adRequest, templateType, unitId, placementId);
                return;
            }
            loadNative(activity,adRequest,templateType,unitId,placementId,null);
        }catch (Throwable throwable) {
            SigmobLog.i(getClass().getSimpleName() + " catch throwable " + throwable);
            if (windAdConnector != null){
                windAdConnector.adapterDidFailToLoadAd(this,adStrategy,new WMAdapterError(WindMillError.ERROR_AD_REQUEST.getErrorCode(), throwable.getMessage()));
            }
        }
    }

    private void loadNative(Activity activity,WindMillAdRequest adRequest, Object templateType, String placementId,String unitId,String bidToken){

        // Only the String "0" selects the express loader, which gets the activity. Any other
        // value, for example "1", selects the unified loader, built with the stored context.
        if (templateType.equals("0")) {
            nativeAdapter = new MintegralNativeExpressAd(activity,this);
        }else{
            nativeAdapter = new MintegralNativeUnifiedAd(mContext,this);
        }
        // The strategy passed on is mADStrategy, set at the start of loadAd, not a parameter of
        // this method.
        nativeAdapter.loadAd(placementId,unitId,adRequest,mADStrategy,bidToken);
    }

    @Override
    public void onNativeAdLoadSuccess(ADStrategy strategy, List<WMNativeAdData> adDataList) {
        // Readiness and the success flag are recorded even while a bid holds the report, so that
        // the follow-up loadAd can report it.
        isReady = true;
        readyTime = System.currentTimeMillis();
        isLoadSuccess = true;
        if (isBiddingSuccess){
            return;
        }
        if (windAdConnector != null) {
            windAdConnector.adapterDidLoadNativeAdSuccessAd(adAdapter,strategy,adDataList);
        }
    }

    @Override
    public void onNativeAdFailToLoad(ADStrategy strategy, WMAdapterError errMsg) {
        // isReady is left as it is on failure. A held failure is reported by the follow-up loadAd.
        isLoadFail = true;
        if (isBiddingSuccess){
            return;
        }
        if (windAdConnector != null) {
            windAdConnector.adapterDidFailToLoadAd(adAdapter,strategy,errMsg);
        }
    }

    @Override
    public List<WMNativeAdData> getNativeAdDataList() {
        if (nativeAdapter != null) {
            return nativeAdapter.getNativeAdDataList();
        }
        return null;

    }

    @Override
    public String getChannelSdkVersion() {
        return MintegralVideoProxy.getInstance().getSdkVersion();
    }

    @Override
    public void onADExposure(ADStrategy strategy, String adId) {
        if (windAdConnector != null) {
            // An exposure is reported to the connector as the ad starting to play.
            windAdConnector.adapterDidStartPlayingAd(adAdapter,strategy,adId);
        }
    }

    @Override
    public void onADClicked(ADStrategy strategy, String adId) {
        if (windAdConnector != null) {
            windAdConnector.adapterDidAdClick(adAdapter,strategy,adId);
        }
    }

    @Override
    public boolean isReady(ADStrategy strategy) {
        try {
            // This adapter's flag and the loader must both report ready. Any throwable from the
            // loader is treated as not ready.
            if (isReady && nativeAdapter != null) {
                return nativeAdapter.isReady(strategy);
            }
        }catch (Throwable throwable){

        }
        return false;
    }

    @Override
    public void destroy() {
        // Clears the flags but keeps nativeAdapter and mBidResponse, so a win or loss notice can
        // still be sent afterwards.
        if (nativeAdapter != null) {
            nativeAdapter.destroy();
        }
        isReady = false;
        readyTime = 0;
        isBiddingSuccess = false;
        isLoadSuccess = false;
        isLoadFail = false;
    }

    @Override
    public void onResume(Activity activity) {
        if (nativeAdapter != null) {
            nativeAdapter.onResume(activity);
        }
    }

    @Override
    public void onPause(Activity activity) {
        if (nativeAdapter != null) {
            nativeAdapter.onPause(activity);
        }
    }

    @Override
    public boolean isInit() {
        return MintegralVideoProxy.getInstance().isInit();
    }

    @Override
    public int getAdapterVersion() {
        return MintegralVideoProxy.getInstance().getAdapterVersion();
    }

    /**
     * Only resume and pause are forwarded to the loader. The other lifecycle callbacks do nothing.
     */
    @Override
    public void onCreate(Activity activity) {

    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {

    }

    @Override
    public long getAdapterReadyTime(){
        // Stays 0 until a native load succeeds, and returns to 0 after destroy or a fresh loadAd.
        return readyTime;
    }
}
