/*
 * Account profile data that can travel between Android components as a Parcelable and can be
 * listed as an item of view type 0. The Parcel constructor and writeToParcel must stay in step,
 * and CREATOR is what Android uses to rebuild instances. The public constructor fills only the
 * account id, nickname and avatar.
 */
package com.zenvevan.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenvevan.interfaces.ITypeBean;

public class AccountsLoginUserInfoDataBean implements Parcelable, ITypeBean {

    /**
     * Codes stored in gender; an unset gender reads as GENDER_NO, since int fields default to 0.
     */
    public static final int GENDER_NO = 0;
    public static final int GENDER_MALE = 1;
    public static final int GENDER_FEMALE = 2;

    /**
     * The three-argument constructor does not apply this value, so age reads 0 there, not -1.
     */
    public static final int AGE_NO = -1;

    /**
     * Codes for vip; an unset field reads 0, which equals NO_VIP.
     */
    public static final int NO_VIP = 0;
    public static final int VIP = 1;

    private static final int UN_LIVING = 0;

    private String accountid;
    private String nickname;
    private String avatar;
    private int gender;
    private int age;
    private String birthday;
    private String description;
    private int vip;
    private String vip_etime;

    /**
     * Any nonzero is_live counts as living, so both 1 and 2 return true; only 0 returns false.
     */
    public boolean isLiving() {
        return getIsLiving() != UN_LIVING;
    }

    public int getIsLiving() {
        return is_live;
    }

    public void setIs_live(int is_live) {
        this.is_live = is_live;
    }

    private int is_live;

    /**
     * Reads the nine values in exactly the order writeToParcel writes them, with strings and ints
     * interleaved; reordering either side misassigns every later field.
     */
    protected AccountsLoginUserInfoDataBean(Parcel in) {
        accountid = in.readString();
        nickname = in.readString();
        avatar = in.readString();
        gender = in.readInt();
        age = in.readInt();
        birthday = in.readString();
        description = in.readString();
        vip = in.readInt();
        vip_etime = in.readString();
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Rebuilds instances through the protected Parcel constructor; newArray only allocates an
     * empty array of the requested size.
     */
    public static final Creator<AccountsLoginUserInfoDataBean> CREATOR = new Creator<AccountsLoginUserInfoDataBean>() {
        @Override
        public AccountsLoginUserInfoDataBean createFromParcel(Parcel in) {
            return new AccountsLoginUserInfoDataBean(in);
        }

        @Override
        public AccountsLoginUserInfoDataBean[] newArray(int size) {
            return new AccountsLoginUserInfoDataBean[size];
        }
    };

    /**
     * The other fields keep Java defaults: null for the strings and 0 for gender, age, vip and
     * is_live.
     */
    public AccountsLoginUserInfoDataBean(String accountid, String nickname, String avatar) {
        this.accountid = accountid;
        this.nickname = nickname;
        this.avatar = avatar;
    }

    public String getAccountid() {
        return accountid;
    }

    public void setAccountid(String accountid) {
        this.accountid = accountid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public int getVip() {
        return vip;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }

    public String getVip_etime() {
        return vip_etime;
    }

    public void setVip_etime(String vip_etime) {
        this.vip_etime = vip_etime;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(accountid);
        dest.writeString(nickname);
        dest.writeString(avatar);
        dest.writeInt(gender);
        dest.writeInt(age);
        dest.writeString(birthday);
        dest.writeString(description);
        dest.writeInt(vip);
        dest.writeString(vip_etime);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public int getViewType() {
        return 0;
    }
}
