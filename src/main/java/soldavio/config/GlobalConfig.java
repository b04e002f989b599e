/*
 * The SDK's state shared by all its parts: what init read from the manifest and the server, and
 * the init and login flags.
 */
package soldavio.config;

import com.soldavio.okjoysdk.api.model.request.SoldaVioSdkRoleModel;

public class GlobalConfig {
    // 初始化时从 AndroidManifest.xml 读取
    public static String channelName;
    public static String gameId;
    public static String adId;

    public static boolean initStarted;
    public static boolean initSucceeded;
    /** 未初始化成功时调用了登录，初始化成功后再登录 */
    public static boolean loginRequested;
    public static boolean isLoggedIn;

    /** 缓存的设备ID，见 BaseRequest.getDeviceId */
    public static String deviceId;
    public static String onlineVerifyCode;
    public static SoldaVioSdkRoleModel lastRoleModel;
    /** 关闭账号切换 */
    public static boolean accountSwitchDisabled;

    // 初始化接口（system/init）下发的配置
    public static String wxAppId;
    public static String qqAppId;
    public static String tapClientId;
    public static String tapClientSecret;
    /** 登录界面背景图 */
    public static String bgImage;
    /** 用户中心背景图 */
    public static String userCenterBgImage;
    /** 版署模式：不登录也可支付 */
    public static boolean isDeployed;
    /** 未成年人充值限制 */
    public static boolean minorPayLimitEnabled;
    public static boolean debug;
}
