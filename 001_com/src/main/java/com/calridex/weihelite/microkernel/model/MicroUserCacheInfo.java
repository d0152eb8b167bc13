/*
 * Builds the cached user from the user part of a login answer; the no-argument constructor leaves
 * every field at its default.
 */
package com.calridex.weihelite.microkernel.model;

import com.calridex.weihelite.microkernel.model.api.login.MicroLoginUserData;
import com.calridex.weihelite.microkernel.model.api.login.MicroLoginUserInfo;

/**
 * The user info kept in the local cache (MicroUserCache); built from a login answer.
 */
public class MicroUserCacheInfo extends MicroUserInfo {

    public MicroUserCacheInfo() {
    }

    /**
     * Copies the IM id into rongId and chatid into chatId. Province and city stay unset, and
     * username and the IM token are not kept.
     */
    public MicroUserCacheInfo(MicroLoginUserData data) {
        MicroLoginUserInfo u = data.getUserInfo();
        setRongId(u.getId());
        setChatId(u.getChatid());
        setNickName(u.getNickname());
        setPortraitUri(u.getPortraitUri());
        setPhone(u.getPhone());
        setGender(u.getGender());
        setVipStatus(u.getVipStatus());
        setVipLevel(u.getVipLevel());
        setPrettyChatID(u.isPrettyChatID());
        setSetInviter(u.isSetInviter());
        setHint(u.isHint());
        setSetLoginPwd(u.isSetLoginPwd());
        setSetPayPwd(u.isSetPayPwd());
    }
}
