// Stand-in for Umeng social's SHARE_MEDIA (outside service, not rebuilt): the share platforms.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, QQ, QZONE, SINA
}
