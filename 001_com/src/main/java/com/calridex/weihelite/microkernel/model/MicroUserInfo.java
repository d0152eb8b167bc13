/*
 * Holds the user's profile and account flags as plain fields with getters and setters;
 * MicroUserCacheInfo extends this class and fills it from a login answer.
 */
package com.calridex.weihelite.microkernel.model;

/**
 * The signed-in user as the micro-kernel server knows it.
 */
public class MicroUserInfo {
    /**
     * The IM (RongCloud) user id, copied from the id of the login answer.
     */
    private String rongId;
    /**
     * The app account id, copied from the chatid of the login answer.
     */
    private String chatId;
    private String nickName;
    private String portraitUri;
    private String phone = "";
    private String gender;
    /**
     * Province and city are never filled by the login constructor, so they stay null unless their
     * setters are called.
     */
    private String province;
    private String city;
    /**
     * VIP status and level are plain ints that stay 0 until they are set.
     */
    private int vipStatus;
    private int vipLevel;
    /**
     * These flags stay false until set: pretty chat id, inviter set, hint, login password set and
     * pay password set.
     */
    private boolean prettyChatID;
    private boolean setInviter;
    private boolean hint;
    private boolean setLoginPwd;
    private boolean setPayPwd;

    public String getRongId() { return rongId; }
    public void setRongId(String rongId) { this.rongId = rongId; }
    public String getChatId() { return chatId; }
    public void setChatId(String chatId) { this.chatId = chatId; }
    public String getNickName() { return nickName; }
    public void setNickName(String nickName) { this.nickName = nickName; }
    public String getPortraitUri() { return portraitUri; }
    public void setPortraitUri(String portraitUri) { this.portraitUri = portraitUri; }
    /**
     * Phone starts empty, and a null passed to setPhone also reads back as empty, so this getter
     * never returns null.
     */
    public String getPhone() { return phone == null ? "" : phone; }
    public void setPhone(String phone) { this.phone = phone; }
    public String getGender() { return gender; }
    public void setGender(String gender) { this.gender = gender; }
    public String getProvince() { return province; }
    public void setProvince(String province) { this.province = province; }
    public String getCity() { return city; }
    public void setCity(String city) { this.city = city; }
    public int getVipStatus() { return vipStatus; }
    public void setVipStatus(int vipStatus) { this.vipStatus = vipStatus; }
    public int getVipLevel() { return vipLevel; }
    public void setVipLevel(int vipLevel) { this.vipLevel = vipLevel; }
    public boolean isPrettyChatID() { return prettyChatID; }
    public void setPrettyChatID(boolean prettyChatID) { this.prettyChatID = prettyChatID; }
    public boolean isSetInviter() { return setInviter; }
    public void setSetInviter(boolean setInviter) { this.setInviter = setInviter; }
    public boolean isHint() { return hint; }
    public void setHint(boolean hint) { this.hint = hint; }
    public boolean isSetLoginPwd() { return setLoginPwd; }
    public void setSetLoginPwd(boolean setLoginPwd) { this.setLoginPwd = setLoginPwd; }
    public boolean isSetPayPwd() { return setPayPwd; }
    public void setSetPayPwd(boolean setPayPwd) { this.setPayPwd = setPayPwd; }
}
