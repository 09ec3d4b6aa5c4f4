/*
 * Carries one logged-in user's account, token, profile and phone data, and can cross component or
 * process boundaries as a Parcelable. writeToParcel writes fifteen fields in a fixed order, the
 * Parcel constructor reads them back in that same order, and CREATOR uses that constructor to
 * rebuild instances. Apart from getLocation, which fills in a default, the accessors store and
 * return values unchanged.
 */
package com.cmcm.cn.loginsdk.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class UserInfoBean implements Parcelable {

    /**
     * 云端生成的accountId
     */
    private String accountId;

    /**
     * 生成的token值
     */
    private String token;

    /**
     * 第三方登录需要的accessToken
     */
    private String accessToken;

    /**
     * 昵称
     */
    private String nickName;

    /**
     * 头像url地址
     */
    private String headIconUrl;

    /**
     * 性别信息
     */
    private String gender;

    /**
     * 位置信息
     */
    private String location;

    /**
     * 用户有效时间，即token时间，预留字段
     */
    private Long invailedTime;

    /**
     * 头像内容sid
     */
    private String headSid;

    /**
     * 头像内容签名，用于校验下载的头像文件
     */
    private String headSig;

    /**
     * 登录类型
     */
    private int loginType;

    /**
     * token更新时间
     */
    private long tokenUpdateTime;

    /**
     * token有效期
     */
    private long tokenValidPeriod;

    /**
     * 用户号码信息
     */
    private String phoneNum;

    /**
     * Set through setUserPackName; both getsetUserPackName and getUserPackName return this same
     * field.
     */
    private String userPackName;

    public String getsetUserPackName() {
        return userPackName;
    }

    public void setUserPackName(String userPackName) {
        this.userPackName = userPackName;
    }

    public String getUserPackName() {
        return userPackName;
    }

    /**
     * invailedTime is also read and written by getLoginTime and setLoginTime, so both accessor
     * pairs share one value.
     */
    public Long getInvailedTime() {
        return invailedTime;
    }

    public void setInvailedTime(Long invailedTime) {
        this.invailedTime = invailedTime;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public int getLoginType() {
        return loginType;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public long getTokenUpdateTime() {
        return tokenUpdateTime;
    }

    public void setTokenUpdateTime(long tokenUpdateTime) {
        this.tokenUpdateTime = tokenUpdateTime;
    }

    public long getTokenValidPeriod() {
        return tokenValidPeriod;
    }

    public void setTokenValidPeriod(long tokenValidPeriod) {
        this.tokenValidPeriod = tokenValidPeriod;
    }

    public String getHeadSid() {
        return headSid;
    }

    public void setHeadSid(String headSid) {
        this.headSid = headSid;
    }

    public String getHeadSig() {
        return headSig;
    }

    public void setHeadSig(String headSig) {
        this.headSig = headSig;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeadIconUrl() {
        return headIconUrl;
    }

    public void setHeadIconUrl(String headIconUrl) {
        this.headIconUrl = headIconUrl;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    /**
     * When location is null or empty, the default "中国" is stored into the field before it is
     * returned, so the getter changes state: after this call writeToParcel sends the default
     * rather than the empty value.
     */
    public String getLocation() {
        if (TextUtils.isEmpty(location)) {
            location = "中国";
        }
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    /**
     * Returns invailedTime, the same field as getInvailedTime, so it is null if neither setter has
     * been called.
     */
    public Long getLoginTime() {
        return invailedTime;
    }

    /**
     * Takes a primitive long that is autoboxed into invailedTime; unlike setInvailedTime it can
     * never store null.
     */
    public void setLoginTime(long loginTime) {
        invailedTime = loginTime;
    }

    public UserInfoBean() {}


    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This write order is the parcel format: each value must be read back at the same position in
     * UserInfoBean(Parcel), so a new field has to be added to both methods at the same point.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.accountId);
        dest.writeString(this.token);
        dest.writeString(this.accessToken);
        dest.writeString(this.nickName);
        dest.writeString(this.headIconUrl);
        dest.writeString(this.gender);
        dest.writeString(this.location);
        dest.writeString(this.userPackName);
        // invailedTime is a boxed Long that may be null, so it goes through writeValue, which
        // records a type tag and handles null, rather than writeLong.
        dest.writeValue(this.invailedTime);
        dest.writeString(this.headSid);
        dest.writeString(this.headSig);
        dest.writeInt(this.loginType);
        dest.writeLong(this.tokenUpdateTime);
        dest.writeLong(this.tokenValidPeriod);
        dest.writeString(this.phoneNum);
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them; any mismatch would shift every
     * later value into the wrong field.
     */
    protected UserInfoBean(Parcel in) {
        this.accountId = in.readString();
        this.token = in.readString();
        this.accessToken = in.readString();
        this.nickName = in.readString();
        this.headIconUrl = in.readString();
        this.gender = in.readString();
        this.location = in.readString();
        this.userPackName = in.readString();
        // readValue returns Object, and the cast matches the Long or null written by writeValue.
        this.invailedTime = (Long) in.readValue(Long.class.getClassLoader());
        this.headSid = in.readString();
        this.headSig = in.readString();
        this.loginType = in.readInt();
        this.tokenUpdateTime = in.readLong();
        this.tokenValidPeriod = in.readLong();
        this.phoneNum = in.readString();
    }

    /**
     * Used by the Android framework to rebuild instances from a Parcel and to allocate typed
     * arrays.
     */
    public static final Creator<UserInfoBean> CREATOR = new Creator<UserInfoBean>() {
        @Override
        public UserInfoBean createFromParcel(Parcel source) {
            return new UserInfoBean(source);
        }

        @Override
        public UserInfoBean[] newArray(int size) {
            return new UserInfoBean[size];
        }
    };
}
