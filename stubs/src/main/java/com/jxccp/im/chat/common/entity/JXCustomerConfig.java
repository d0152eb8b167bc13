// Stand-in for the JiaXin customer-service IM SDK, which can't be had here: only the members this
// app calls.
package com.jxccp.im.chat.common.entity;

public class JXCustomerConfig {
    public String cid;
    public String name;
    public String country;
    public String province;
    public String city;
    public String mobile;
    public String phone;
    public String remark;
    public int sex;
    public int userLevel;
}
