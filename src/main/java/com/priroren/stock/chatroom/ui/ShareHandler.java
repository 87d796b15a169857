/*
 * Runs a social share chosen by a message whose what value is a share button id. The handler picks
 * the matching platform and passes the stored url, text, image, title and share type to
 * ShareHelper, created with the activity given to the constructor. Before that choice, an enabled
 * progress callback receives the same what value. Ids that match no button are ignored after the
 * callback.
 */
package com.priroren.stock.chatroom.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.priroren.stock.R;
import com.priroren.stock.log.ShareHelper;
import com.priroren.stock.tool.ProgressListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class ShareHandler {

    /*
    1.主要实现分享内容的handler处理，必须在有界面的Activity中才行

     */

    private Activity activity;
    /**
     * Passed unchanged to every shareDefault call, whichever platform is chosen.
     */
    private String shareUrl, shareText, shareImage, shareTitle;
    /**
     * callbackEnabled must be exactly 1 for callback to hear of a message; shareType is passed
     * through to ShareHelper.
     */
    private int callbackEnabled, shareType;
    private ProgressListener callback;

    @SuppressLint("HandlerLeak")
    private Handler shareHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                // The callback gets msg.what even for ids that fall to the default branch.
                if (callbackEnabled == 1 && callback != null) {
                    callback.onProgress(msg.what);
                }
                switch (msg.what) {
                    case R.id.sinaBtn:
                        //新浪微博
                        ShareHelper.create(activity).shareDefault(SHARE_MEDIA.SINA, shareUrl, shareText, shareImage, shareTitle, shareType);
                        break;
                    case R.id.smsBtn:
                        //短信
                        ShareHelper.create(activity).shareDefault(SHARE_MEDIA.SMS, shareUrl, shareText, shareImage, shareTitle, shareType);
                        break;
                    case R.id.tencentBtn:
                        //腾讯微博
                        ShareHelper.create(activity).shareDefault(SHARE_MEDIA.TENCENT, shareUrl, shareText, shareImage, shareTitle, shareType);
                        break;
                    case R.id.weixinBtn:
                        //微信好友
                        ShareHelper.create(activity).shareDefault(SHARE_MEDIA.WEIXIN, shareUrl, shareText, shareImage, shareTitle, shareType);
                        break;
                    case R.id.circleBtn:
                        //微信朋友圈
                        ShareHelper.create(activity).shareDefault(SHARE_MEDIA.WEIXIN_CIRCLE, shareUrl, shareText, shareImage, shareTitle, shareType);
                        break;
                    case R.id.qzoneBtn:
                        //qq空间
                        ShareHelper.create(activity).shareDefault(SHARE_MEDIA.QZONE, shareUrl, shareText, shareImage, shareTitle, shareType);
                        break;
                    case R.id.qqBtn:
                        //qq好友
                        ShareHelper.create(activity).shareDefault(SHARE_MEDIA.QQ, shareUrl, shareText, shareImage, shareTitle, shareType);
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                // A failure in the callback or the share is only printed, so it does not propagate
                // out of handleMessage.
                ThrowableExtension.printStackTrace(e);
            }
        }
    };


    public ShareHandler(@NonNull Activity activity) {
        this.activity = activity;
        init();
    }

    /**
     * Called once from the constructor; it does nothing here, so building a ShareHandler only
     * stores the activity.
     */
    public void init() {
    }


}
