package soldavio.auth;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.soldavio.okjoysdk.view.dialog.SoldaVioCustomTipsDialog;

import soldavio.account.Account;
import soldavio.account.AccountManager;
import soldavio.config.GlobalConfig;
import soldavio.store.ConfigStore;
import soldavio.util.Logger2;

/**
 * 年龄限制检查器
 * <p>
 * 根据当前用户的年龄（{@link Account#getAge()}），判定是否需要对充值进行限制。
 * <p>
 * 年龄分段规则：
 * <ul>
 *   <li>{@code age < 8} — 弹窗提示，不允许充值（确认后调用 {@link AgeCallback#onRestricted(String)}）</li>
 *   <li>{@code 8 <= age < 16} — 弹窗提示单次充值上限 50 元，月度累计上限 200 元（确认后调用 {@link AgeCallback#proceed()}）</li>
 *   <li>{@code 16 <= age < 18} — 弹窗提示单次充值上限 100 元，月度累计上限 400 元（确认后调用 {@link AgeCallback#proceed()}）</li>
 *   <li>{@code age >= 18} — 直接放行</li>
 * </ul>
 * <p>
 * 弹窗提示消息优先使用 {@link ConfigStore#getString(String)} 读取的配置，
 * 若为空则使用内置的默认文案。
 * <p>
 * 该类的公共方法为静态方法，无需实例化。
 *
 * @see ConfigStore
 * @see AccountManager
 */
public class AgeGate {

    /**
     * 年龄限制检查回调
     * <p>
     * 检查完成后调用以下两个方法之一：
     * <ul>
     *   <li>{@link #proceed()} — 允许继续充值</li>
     *   <li>{@link #onRestricted(String)} — 不允许充值，附带限制说明消息</li>
     * </ul>
     */
    public interface AgeCallback {

        /**
         * 允许继续充值流程。
         * <p>
         * 触发条件：未开启年龄限制、用户无年龄信息、用户年龄 >= 18 岁，
         * 或用户年龄在 8~18 岁之间且已在弹窗中确认。
         */
        void proceed();

        /**
         * 不允许充值。
         * <p>
         * 触发条件：用户年龄 < 8 岁，且已在弹窗中确认。
         *
         * @param message 向用户展示的限制说明文案
         */
        void onRestricted(String message);
    }

    /**
     * 检查当前用户的年龄限制。
     * <p>
     * 执行流程：
     * <ol>
     *   <li>检查 {@code GlobalConfig.minorPayLimitEnabled} 是否启用了年龄限制功能，
     *       若未启用则直接调用 {@link AgeCallback#proceed()} 放行</li>
     *   <li>从 {@link AccountManager#getCurrentAccount(android.content.Context)} 获取当前用户信息，
     *       若无年龄信息则直接放行</li>
     *   <li>根据用户年龄进入对应的分支逻辑（年龄 < 8 / 8~18 / >= 18）</li>
     *   <li>未成年时弹出 {@link SoldaVioCustomTipsDialog} 提示用户，
     *       用户确认后执行回调</li>
     * </ol>
     *
     * @param context  当前 Activity 上下文，用于创建弹窗
     * @param callback 年龄检查回调，结果通过 {@link AgeCallback} 回传
     */
    public static void checkMinorLimit(final Activity context, final AgeCallback callback) {
        // 如果未开启年龄限制功能，直接返回检查通过
        if (!GlobalConfig.minorPayLimitEnabled) {
            // A null callback is accepted on every path. The check then ends without reporting any
            // result.
            if (null != callback) {
                callback.proceed();
            }
            return;
        }

        // 获取当前登录用户账户信息
        Account soldaVioAccount = AccountManager.getCurrentAccount(context);

        // 没有年龄信息，直接视为通过
        if (!soldaVioAccount.hasAge()) {
            // hasAge() is checked before parsing, so an account without an age is passed through
            // and never reaches parseInt.
            if (null != callback) {
                callback.proceed();
            }
            return;
        }

        // 读取并解析用户年龄
        final int age = Integer.parseInt(soldaVioAccount.getAge());
        // getAge() must hold only decimal digits. A non-numeric value makes parseInt throw
        // NumberFormatException, which leaves this method before any callback runs.
        Logger2.info("当前用户年龄：" + age);

        // 成年用户（>= 18 岁）直接放行
        if (age >= 18) {
            if (null != callback) {
                callback.proceed();
            }
            return;
        }

        // 未成年人分级提示文案，优先取配置，为空则使用内置默认文案
        String tips = "";

        // Ages below 8, including zero or negative values, land here. Age 8 falls to the next
        // branch and 16 to the one after, so each boundary belongs to the older band.
        if (age < 8) {
            // 8 岁以下：禁止充值
            tips = ConfigStore.getString("minor_pay_under_8");
            if (TextUtils.isEmpty(tips)) {
                tips = "根据国家新闻出版署《关于防止沉迷网络游戏的通知》，本游戏不为未满8周岁的用户提供游戏充值服务。";
            }
        } else if (age >= 8 && age < 16) {
            // 8~16 岁：限制单次 50 元、月度 200 元
            tips = ConfigStore.getString("minor_pay_under_16");
            if (TextUtils.isEmpty(tips)) {
                tips = "根据国家新闻出版署《关于防止沉迷网络游戏的通知》，游戏中8周岁以上未满16周岁的用户，单次充值金额不得超过50元人民币，每月充值金额累计不得超过200元人民币。";
            }
        } else if (age >= 16 && age < 18) {
            // 16~18 岁：限制单次 100 元、月度 400 元
            tips = ConfigStore.getString("minor_pay_under_18");
            if (TextUtils.isEmpty(tips)) {
                tips = "根据国家新闻出版署《关于防止沉迷网络游戏的通知》，游戏中16周岁以上未满18周岁的用户，单次充值金额不得超过100元人民币，每月充值金额累计不得超过400元人民币。";
            }
        }

        // 弹出提示弹窗，用户点击确认后根据年龄决定是否放行
        SoldaVioCustomTipsDialog tipsDialog = new SoldaVioCustomTipsDialog(context);
        tipsDialog.setMessage(tips).show();
        // tips is reassigned above, so it is not effectively final. This final copy is what lets
        // the anonymous listener read it.
        final String message = tips;
        tipsDialog.setOnButtonClickListener(new SoldaVioCustomTipsDialog.OnButtonClickListener() {
            @Override
            public void onConfirmClick(View v) {
                // age is the value parsed when the check ran. The outcome is decided from it and
                // is not re-read from the account.
                if (age < 8) {
                    // 8 岁以下：禁止充值，通知回调
                    if (null != callback) {
                        callback.onRestricted(message);
                    }
                } else {
                    // 8~18 岁：虽有金额限制，但允许继续充值
                    if (null != callback) {
                        callback.proceed();
                    }
                }
            }

            // Cancel calls neither proceed() nor onRestricted(), so a caller waiting on the
            // callback gets no result for this check.
            @Override
            public void onCancelClick(View v) {
                // 点击取消不做处理
            }
        });
    }
}
