/*
 * Builds and sends social shares through the Umeng ShareAction API, either as a web link with
 * title, description and thumbnail or as a single image. shareByType picks the path from type and
 * from which optional inputs are present. Each path records sourceUrl and shareType in fields
 * before building the media. Every share reports through the one shareListener, which toasts on
 * success, failure or cancel. The Context given to create is cast to Activity when sharing, so it
 * must be one.
 */
package com.priroren.stock.log;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.Toast;

import com.priroren.stock.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * 分享辅助类
 */
public class ShareHelper {
    private Context context;


    private UMWeb webMedia;
    private UMImage defaultImage;

    private int shareType;
    private String sourceUrl;

    /**
     * Replaced on every create call, since create always builds a new helper rather than reusing
     * this one.
     */
    private static ShareHelper instance = null;

    private ProgressDialog progressDialog;

    private ShareHelper(Context context) {
        this.context = context;
        this.defaultImage = new UMImage(this.context, R.drawable.logo_share);// 默认图片

        progressDialog = new ProgressDialog(this.context);
    }

    public static ShareHelper create(Context context) {
        instance = new ShareHelper(context);
        return instance;
    }

    public void shareByType(SHARE_MEDIA share_media, String content, String imageContent, String url, String sourceUrl, int shareType, int type, Bitmap shareContent2,
                            String thumbUrl) {

        // type 0 shares a link and 1 an image; any other value does nothing. For links, an empty
        // thumbUrl falls back to the fixed logo thumbnail. For images, a null bitmap means url is
        // read as a local file path.
        if (type == 0) {

            if(TextUtils.isEmpty(thumbUrl)) {
                shareDefaultLogo(share_media, content, imageContent, url, sourceUrl, shareType);
            }else {
                shareWebLink(share_media, content, imageContent, url, sourceUrl, shareType, thumbUrl);
            }
        } else if (type == 1) {
            if (shareContent2 == null)
                shareLocalImage(share_media, content, imageContent, url, sourceUrl, shareType);
            else
                shareBitmap(share_media, content, imageContent, shareContent2, sourceUrl, shareType);
        }
    }

    //用于分享默认图
    public void shareDefault(SHARE_MEDIA share_media, String content, String imageContent, String url,
                             String sourceUrl, int shareType) {
        shareDefaultLogo(share_media, content, imageContent, url, sourceUrl, shareType);
    }

    public void shareWebLink(SHARE_MEDIA share_media, String content, String imageContent, String url,
                             String sourceUrl, int shareType, String shareContent2) {
        this.sourceUrl = sourceUrl;
        this.shareType = shareType;
        webMedia = new UMWeb(url);

        // The title falls back to imageContent when content is null or empty; imageContent is
        // always the description.
        if (TextUtils.isEmpty(content)) {
            webMedia.setTitle(imageContent);
        } else {
            webMedia.setTitle(content);
        }

        // shareContent2 here is a thumbnail image URL string, not a bitmap.
        UMImage mImage = new UMImage(context,shareContent2);

        webMedia.setThumb(mImage);
        webMedia.setDescription(imageContent);

        switch (share_media) {
            case SMS:
            case SINA:
            case TENCENT:
                // For these platforms the text is expanded to title, description and link joined
                // by newlines. For example, content "Hi", imageContent "Q1" and url "u" give
                // "Hi\nQ1\nu"; null content becomes an empty first line.
                content = (content == null ? "" : content) + "\n" + imageContent + "\n" + url;
                break;
            default:
                break;
        }

        // For other platforms content is passed unchanged, possibly null, alongside the web media.
        new ShareAction((Activity) context).withText(content).withMedia(webMedia).setPlatform(share_media)
                .setCallback(shareListener).share();
    }

    private void shareDefaultLogo(SHARE_MEDIA share_media, String content, String imageContent, String url,
                                  String sourceUrl, int shareType) {
        this.sourceUrl = sourceUrl;
        this.shareType = shareType;
        webMedia = new UMWeb(url);
        if (TextUtils.isEmpty(content)) {
            webMedia.setTitle(imageContent);
        } else {
            webMedia.setTitle(content);
        }
        // The thumbnail comes from a fixed remote image URL.
        webMedia.setThumb(new UMImage(context, "http://h5.stockshare.example/images/share_logo.png"));
        webMedia.setDescription(imageContent);

        switch (share_media) {
            case SMS:
            case SINA:
            case TENCENT:
                content = (content == null ? "" : content) + "\n" + imageContent + "\n" + url;
                break;
            default:
                break;
        }

        new ShareAction((Activity) context).withText(content).withMedia(webMedia).setPlatform(share_media)
                .setCallback(shareListener).share();
    }

    private void shareLocalImage(SHARE_MEDIA share_media, String content, String imageContent, String url,
                                 String sourceUrl, int shareType) {
        // decodeFile returns null if the path is missing or not an image; then nothing is shared
        // and no callback fires.
        Bitmap b = BitmapFactory.decodeFile(url);
        if (null != b)
            shareBitmap(share_media, content, imageContent, b, sourceUrl, shareType);
    }

    private void shareBitmap(SHARE_MEDIA share_media, String content, String imageContent, Bitmap shareContent2,
                             String sourceUrl, int shareType) {
        this.sourceUrl = sourceUrl;
        this.shareType = shareType;
        // A null or recycled bitmap cannot be drawn, so the share is skipped silently, without a
        // toast.
        if (null != shareContent2 && !shareContent2.isRecycled()) {
            UMImage citeImg = new UMImage(context, shareContent2);
			switch (share_media) {
				case SMS:
				case SINA:
				case TENCENT:
					// Unlike the link paths, no URL is appended, only content and imageContent on
					// two lines.
					content = (content == null ? "" : content) + "\n" + imageContent;
					break;
				default:
					break;
			}

            new ShareAction((Activity) context).withText(content).withMedia(citeImg).setPlatform(share_media)
                    .setCallback(shareListener).share();

        }
    }

    /**
     * Shared by all share paths. onStart does nothing, and the other callbacks each show a long
     * toast on context.
     */
    private UMShareListener shareListener = new UMShareListener() {
        /**
         * @descrption 分享开始的回调
         * @param platform 平台类型
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        /**
         * @param platform 平台类型
         * @descrption 分享成功的回调
         */
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(context, "分享成功", Toast.LENGTH_LONG).show();
        }

        /**
         * @param platform 平台类型
         * @param t        错误原因
         * @descrption 分享失败的回调
         */
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // The failure toast appends the throwable's message to fixed text.
            Toast.makeText(context, "分享失败" + t.getMessage(), Toast.LENGTH_LONG).show();

        }

        /**
         * @param platform 平台类型
         * @descrption 分享取消的回调
         */
        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(context, "取消分享", Toast.LENGTH_LONG).show();

        }
    };



}
