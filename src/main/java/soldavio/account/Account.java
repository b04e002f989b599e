/*
 * Holds the login, profile and real-name fields of one account as a plain Serializable bean.
 * Beyond its accessors, it only works out the real-name flag from the server state and whether an
 * age is present. Some fields, such as nickname, email and openId, have setters only.
 */
package soldavio.account;

import android.text.TextUtils;

import com.soldavio.okjoysdk.user.SoldaVioSdkLoginType;

import java.io.Serializable;

/**
 * 登录账号信息，由登录页面填写，经 AccountManager 保存为当前账号，经 LoginAccountStore 保存到账号列表
 */
public class Account implements Serializable {

    private SoldaVioSdkLoginType loginType; // 登录方式
    private String userId; // 用户id，服务器接口的 rid
    private String token;
    private String nickname;
    private String accountName; // 账号（用户名）
    private String loginPassword; // 登录密码（明文，供账号列表回填）
    private String phone;
    private String loginTime;
    private String email;
    private String extra;
    private String openId;
    private String unionId;
    private String age;
    /**
     * Written either directly by setVerified or from the server value by setRealNameState, and
     * read through isRealName.
     */
    private boolean verified; // 是否已实名
    private String realName;
    private String idCard;
    /**
     * Changed only by setAdult; setAge leaves it as it was.
     */
    private boolean adult;

    public SoldaVioSdkLoginType getLoginType() {
        return loginType;
    }

    public void setLoginType(SoldaVioSdkLoginType loginType) {
        this.loginType = loginType;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getLoginPassword() {
        return loginPassword;
    }

    public void setLoginPassword(String loginPassword) {
        this.loginPassword = loginPassword;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setLoginTime(String loginTime) {
        this.loginTime = loginTime;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public boolean hasAge() {
        // Null and "" both count as no age; whitespace such as " " counts as an age.
        return !TextUtils.isEmpty(age);
    }

    public boolean isRealName() {
        return verified;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }

    /**
     * 服务器的实名状态，"1" 为已实名
     */
    public void setRealNameState(String realNameState) {
        // Only the exact string "1" sets the flag; null, "0", "2" or " 1" all clear it,
        // overwriting an earlier setVerified(true).
        this.verified = "1".equals(realNameState);
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    /**
     * 实名信息标识，即实名认证时提交的身份证号
     */
    public String getRealNameId() {
        // Returns the same field as getIdCard, so setIdCard changes this value too.
        return idCard;
    }

    public boolean isAdult() {
        return adult;
    }

    public void setAdult(boolean adult) {
        this.adult = adult;
    }
}
