/*
 * Gathers device, app and game identifiers into a parameter map, signs it and encodes it as a form
 * body. Calls flow from buildEncodedData to buildSignedParams to buildParams and then the
 * individual getters. Every getter result passes through putIfNotEmpty, so missing values are
 * simply absent. Subclasses can override buildParams or any non-final getter to add or change
 * fields, and those fields are signed too. The device id is cached in GlobalConfig.deviceId, which
 * all requests share.
 */
package soldavio.request;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;

import soldavio.emulator.EmulatorChecker;
import soldavio.util.AppInfo;
import soldavio.util.ClipboardUtil;
import soldavio.util.IdProvider;
import soldavio.util.Logger2;
import soldavio.util.OaidProvider;
import soldavio.util.SignUtils;

import org.json.JSONObject;

/**
 * 请求参数的基类，负责收集设备参数并签名
 */
public abstract class BaseRequest {

    public Context context;

    public BaseRequest(Context context) {
        this.context = context;
    }

    /**
     * 接口地址
     */
    public abstract String getUrl();

    /**
     * 请求体：签名后的参数 data=...
     */
    public String getQuery() {
        return buildEncodedData();
    }

    /**
     * 游客登录的 openid：本设备的 ID
     */
    public String getOpenId() {
        return getDeviceId();
    }

    /**
     * A fresh map is built on every call and the time is read each time, so two calls can differ
     * and yield different signatures.
     */
    public RequestParams buildParams() {
        RequestParams params = new RequestParams();

        params.putIfNotEmpty("deviceid", getDeviceId());
        params.putIfNotEmpty("gameid", getGameId());
        params.putIfNotEmpty("platform", getPlatform());
        params.putIfNotEmpty("adid", getAdId());
        params.putIfNotEmpty("os", getOs());
        params.putIfNotEmpty("osversion", getOsVersion());
        params.putIfNotEmpty("appversion", getAppVersion());
        params.putIfNotEmpty("sdkversion", getSdkVersion());
        params.putIfNotEmpty("brand", getBrand());
        params.putIfNotEmpty("lang", getLanguage());
        params.putIfNotEmpty("time", getTime());
        params.putIfNotEmpty("imei", getImei());

        params.putIfNotEmpty("operators", getOperators());
        params.putIfNotEmpty("mac", getMacAddress());
        params.putIfNotEmpty("packagename", getPackageName());
        params.putIfNotEmpty("packagesize", getPackageSize());
        params.putIfNotEmpty("androidid", getAndroidId());
        params.putIfNotEmpty("oaid", getOaid());
        params.putIfNotEmpty("firstinstalltime", getFirstInstallTime());
        params.putIfNotEmpty("isemulator", getEmulatorFlag());
        params.putIfNotEmpty("applist", getAppList());

        // This constant value is always present and so is always part of the signature.
        params.putIfNotEmpty("body", "gamesdk");

        return params;
    }

    public String getAdId() {
        return AppInfo.getAdId(context);
    }

    public String getAndroidId() {
        return ClipboardUtil.getAndroidId(context);
    }

    public String getFirstInstallTime() {
        return ClipboardUtil.getFirstInstallTime(context);
    }

    public String getAppVersion() {
        return ClipboardUtil.getAppVersion(context);
    }

    /**
     * Same as buildParams: returns a new, unsigned map on each call.
     */
    public RequestParams getRequestParams() {
        return buildParams();
    }



    public String getBrand() {
        return ClipboardUtil.getBrand();
    }

    /**
     * On API 30 and above a non-empty OAID wins. Otherwise, and on older versions, the cached id
     * is used, filled from IdProvider on first use. Example: API 30 with an empty OAID and an
     * empty cache stores and returns the IdProvider id, and the next call reads it from the cache.
     * The OAID itself is not cached here and is queried on every call.
     */
    public String getDeviceId() {

        if (Build.VERSION.SDK_INT >= 30) { //Android 11
            String oaid = OaidProvider.getOaid(context);
            if (!TextUtils.isEmpty(oaid)) {
                return oaid;
            } else { //取不到oaid时，使用缓存的设备ID
                String deviceId = soldavio.config.GlobalConfig.deviceId;
                if (TextUtils.isEmpty(deviceId)) {
                    deviceId = IdProvider.getDeviceId(context);
                    soldavio.config.GlobalConfig.deviceId = deviceId;
                }
                return deviceId;
            }
        } else { //Android 11以下使用缓存的设备ID
            String deviceId = soldavio.config.GlobalConfig.deviceId;
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = IdProvider.getDeviceId(context);
                soldavio.config.GlobalConfig.deviceId = deviceId;
            }
            return deviceId;
        }
    }

    public String getGameId() {
        return AppInfo.getGameId(context);
    }

    public String getImei() {
        return ClipboardUtil.getImei(context);
    }

    public String getAppList() {
        return ClipboardUtil.getAppList(context);
    }

    public String getLanguage() {
        return ClipboardUtil.getLanguage();
    }

    public String getMacAddress() {
        return ClipboardUtil.getMacAddress(context);
    }

    public String getOaid() {
        return OaidProvider.getOaid(context);
    }

    public String getOperators() {
        return ClipboardUtil.getOperators(context);
    }

    public String getOs() {
        return "android";
    }

    public String getOsVersion() {
        return ClipboardUtil.getOsVersion();
    }

    public String getPackageName() {
        return ClipboardUtil.getPackageName(context);
    }

    public String getPackageSize() {
        return ClipboardUtil.getPackageSize(context);
    }

    public String getPlatform() {
        return AppInfo.getPlatform(context);
    }


    /**
     * 签名后的参数，经Base64与URL编码后拼成 data=...
     */
    public String buildEncodedData() {
        // URL encoding is needed because Base64 output may contain +, / and =, which become %2B,
        // %2F and %3D in the form body.
        RequestParams signedParams = buildSignedParams();

        String jsonString = new JSONObject(signedParams).toString();
        // 日志中不输出密码字段
        RequestParams logParams = new RequestParams();
        // Filtering a copy keeps the password fields in the map that is actually sent. By this
        // point both maps hold the signed password values, not the raw input.
        logParams.putAll(signedParams);
        logParams.remove("password");
        logParams.remove("repassword");
        Logger2.info("请求参数列表：" + new JSONObject(logParams).toString());

        String base64String = "";
        try {
            base64String = new String(Base64.encode(jsonString.getBytes("utf-8"), Base64.NO_WRAP), "utf-8");
            base64String = URLEncoder.encode(base64String, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            base64String = "";
        }

        return "data=" + base64String;
    }

    public String getSdkVersion() {
        return "1.7.1";
    }

    public String getTime() {
        return ClipboardUtil.getTime();
    }

    /**
     * Always "true" or "false" and never empty, so isemulator is always sent.
     */
    public final String getEmulatorFlag() {
        return "" + EmulatorChecker.getInstance().isEmulator(context);
    }

    /**
     * 按key排序拼接参数值并生成签名，密码字段先单独加盐签名
     */
    public final RequestParams buildSignedParams() {
        // Keys are sorted in String natural order, which is case-sensitive (uppercase before
        // lowercase), and values are joined with no separator. Example with only body=gamesdk,
        // gameid=7 and os=android: the joined string is gamesdk7android, and the key string is
        // appended to it before SignUtils.sign. A password or repassword value v is replaced by
        // SignUtils.sign of v + salt + v, both in the map and in the joined string.
        RequestParams params = buildParams();

        Set<String> keySet = params.keySet();
        ArrayList<String> array = new ArrayList<>(keySet);
        Collections.sort(array);

        String sign = "";
        for (String key : array) {
            String value = params.get(key);
            if ("password".equals(key) || "repassword".equals(key)) {
                value = SignUtils.sign(value + "PASSWORD_SALT_PLACEHOLDER" + value);
                // Replacing the value of an existing key leaves the key set unchanged, and the
                // loop walks the sorted copy anyway.
                params.putIfNotEmpty(key, value);
            }
            sign += value;
        }
        sign = SignUtils.sign(sign + "SIGN_KEY_PLACEHOLDER");

        // Added after the loop, so the signature is never part of its own input.
        params.putIfNotEmpty("sign", sign);

        return params;
    }


}
