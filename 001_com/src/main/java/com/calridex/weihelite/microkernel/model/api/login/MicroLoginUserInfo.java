/*
 * The user part of a login answer as plain Java fields with getters and setters;
 * MicroUserCacheInfo copies most of these fields into the cached user.
 */
package com.calridex.weihelite.microkernel.model.api.login;

/**
 * The user part of a login answer. id is the IM (RongCloud) user id, chatid the app account id.
 */
public class MicroLoginUserInfo {
    private String id;
    private String chatid;
    /**
     * The username is not copied into the cached user.
     */
    private String username;
    private String nickname;
    private String portraitUri;
    /**
     * Unlike MicroUserInfo, phone has no empty default, so getPhone returns null while it is
     * unset.
     */
    private String phone;
    private String gender;
    /**
     * The IM token; the cached user built from this answer does not keep it.
     */
    private String rongCloudToken;
    /**
     * The int and boolean fields below stay 0 or false when they are not set.
     */
    private int vipStatus;
    private int vipLevel;
    /**
     * These flags are read through is-getters, and MicroUserCacheInfo copies each one into the
     * flag of the same name.
     */
    private boolean prettyChatID;
    private boolean setInviter;
    private boolean hint;
    private boolean setLoginPwd;
    private boolean setPayPwd;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getChatid() { return chatid; }
    public void setChatid(String chatid) { this.chatid = chatid; }
    public String getUsername() { return username; }
    public void setUsername(String username) { this.username = username; }
    public String getNickname() { return nickname; }
    public void setNickname(String nickname) { this.nickname = nickname; }
    public String getPortraitUri() { return portraitUri; }
    public void setPortraitUri(String portraitUri) { this.portraitUri = portraitUri; }
    public String getPhone() { return phone; }
    public void setPhone(String phone) { this.phone = phone; }
    public String getGender() { return gender; }
    public void setGender(String gender) { this.gender = gender; }
    public String getRongCloudToken() { return rongCloudToken; }
    public void setRongCloudToken(String rongCloudToken) { this.rongCloudToken = rongCloudToken; }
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
