// Stand-in for the Umeng share SDK's SHARE_MEDIA (a social sharing service; not served by any
// registry): the platforms a share can go to.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    SINA, SMS, TENCENT, WEIXIN, WEIXIN_CIRCLE, QZONE, QQ
}
