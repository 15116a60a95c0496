package com.galvalio.android.component.common;

import java.io.Serializable;

public class WeixinLogin$WeixinInfo implements Serializable {

    /**
     * Fixed at 1, so serialized copies stay readable while the fields remain compatible.
     */
    private static final long serialVersionUID = 1L;

    public String openId; // 微信id

    public String token; // 微信toke

    public String img; // 微信头像地址

    public long expiresTime;// token过期时间

    public String weixinName;

    public int sex;
    
}
