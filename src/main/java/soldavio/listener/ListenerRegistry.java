package soldavio.listener;

import com.soldavio.okjoysdk.api.listener.SoldaVioSdkArchivesGetFileListener;
import com.soldavio.okjoysdk.api.listener.SoldaVioSdkArchivesUploadFileListener;
import com.soldavio.okjoysdk.api.listener.SoldaVioSdkExitListener;
import com.soldavio.okjoysdk.api.listener.SoldaVioSdkGamePointListener;
import com.soldavio.okjoysdk.api.listener.SoldaVioSdkInitListener;
import com.soldavio.okjoysdk.api.listener.SoldaVioSdkInterstitialAdListener;
import com.soldavio.okjoysdk.api.listener.SoldaVioSdkLoginListener;
import com.soldavio.okjoysdk.api.listener.SoldaVioSdkLogoutListener;
import com.soldavio.okjoysdk.api.listener.SoldaVioSdkOpenUserCenterListener;
import com.soldavio.okjoysdk.api.listener.SoldaVioSdkPayListener;
import com.soldavio.okjoysdk.api.listener.SoldaVioSdkRealNameListener;
import com.soldavio.okjoysdk.api.listener.SoldaVioSdkRewardAdListener;
import com.soldavio.okjoysdk.api.listener.SoldaVioSdkSubmitRoleListener;

/**
 * SDK 回调监听器集中存放类
 * <p>
 * 该类统一持有 SoldaVio SDK 中各回调监听器的静态引用。
 * 类中所有字段均为 static，无需实例化。
 *
 * @see com.soldavio.okjoysdk.api.listener.SoldaVioSdkInitListener 初始化回调接口
 * @see com.soldavio.okjoysdk.api.listener.SoldaVioSdkLoginListener 登录回调接口
 * @see com.soldavio.okjoysdk.api.listener.SoldaVioSdkLogoutListener 登出回调接口
 * @see com.soldavio.okjoysdk.api.listener.SoldaVioSdkExitListener 退出回调接口
 * @see com.soldavio.okjoysdk.api.listener.SoldaVioSdkSubmitRoleListener 角色上报回调接口
 * @see com.soldavio.okjoysdk.api.listener.SoldaVioSdkPayListener 支付回调接口
 * @see com.soldavio.okjoysdk.api.listener.SoldaVioSdkOpenUserCenterListener 用户中心回调接口
 * @see com.soldavio.okjoysdk.api.listener.SoldaVioSdkRealNameListener 实名认证回调接口
 * @see com.soldavio.okjoysdk.api.listener.SoldaVioSdkGamePointListener 游戏积分回调接口
 * @see com.soldavio.okjoysdk.api.listener.SoldaVioSdkRewardAdListener 激励视频广告回调接口
 * @see com.soldavio.okjoysdk.api.listener.SoldaVioSdkInterstitialAdListener 插屏广告回调接口
 * @see com.soldavio.okjoysdk.api.listener.SoldaVioSdkArchivesUploadFileListener 存档上传回调接口
 * @see com.soldavio.okjoysdk.api.listener.SoldaVioSdkArchivesGetFileListener 存档获取回调接口
 */
public class ListenerRegistry {

    /**
     * SDK 初始化回调监听器引用
     */
    public static SoldaVioSdkInitListener initListener = null;

    /**
     * SDK 登录回调监听器引用
     */
    public static SoldaVioSdkLoginListener loginListener = null;

    /**
     * SDK 登出回调监听器引用
     */
    public static SoldaVioSdkLogoutListener logoutListener = null;

    /**
     * SDK 退出回调监听器引用
     */
    public static SoldaVioSdkExitListener exitListener = null;

    /**
     * 角色上报回调监听器引用
     */
    public static SoldaVioSdkSubmitRoleListener submitRoleListener = null;

    /**
     * 支付回调监听器引用
     */
    public static SoldaVioSdkPayListener payListener = null;

    /**
     * 打开用户中心回调监听器引用
     */
    public static SoldaVioSdkOpenUserCenterListener openUserCenterListener = null;

    /**
     * 实名认证回调监听器引用
     */
    public static SoldaVioSdkRealNameListener realNameListener = null;

    /**
     * 游戏积分回调监听器引用
     */
    public static SoldaVioSdkGamePointListener gamePointListener = null;

    /**
     * 激励广告回调监听器引用
     */
    public static SoldaVioSdkRewardAdListener rewardAdListener = null;

    /**
     * 插屏广告回调监听器引用
     */
    public static SoldaVioSdkInterstitialAdListener interstitialAdListener = null;

    /**
     * 存档文件上传回调监听器引用
     */
    public static SoldaVioSdkArchivesUploadFileListener archivesUploadFileListener = null;

    /**
     * 存档文件获取回调监听器引用
     */
    public static SoldaVioSdkArchivesGetFileListener archivesGetFileListener = null;

}
