// Stand-in for Umeng share (com.umeng.socialize.bean, not served here): the share platforms the app offers.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QQ("QQ"),
    WEIXIN("WeChat"),
    WEIXIN_CIRCLE("WeChat Moments"),
    SINA("Sina Weibo");

    private final String displayName;

    SHARE_MEDIA(String displayName) {
        this.displayName = displayName;
    }

    @Override
    public String toString() {
        return displayName;
    }
}
