/*
 * Keeps the parameters of one share in fields; each openShare, openUserShare and openShareImg call
 * fills them and then shows a SharePopup that is given this activity's handler. The handler treats
 * msg.what as a pressed button id, maps it to a SHARE_MEDIA platform and passes the stored fields
 * to ShareHelper. Because the fields are read only when a button is pressed, the most recent open
 * call decides what gets shared. onActivityResult forwards results to UMShareAPI so the social SDK
 * can complete its flow.
 */
package com.priroren.stock.activity.basic;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.growingio.android.sdk.agent.VdsAgent;
import com.priroren.stock.R;
import com.priroren.stock.listener.OnIndexSelectedListener;
import com.priroren.stock.log.ShareHelper;
import com.priroren.stock.tool.StringUtils;
import com.priroren.stock.tool.ToastTool;
import com.priroren.stock.ui.component.SharePopup;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

public abstract class SystemBasicShareActivity extends SystemBasicSubActivity {
    
    /**
     * Set only by the Bitmap overload of openShareImg and cleared only by the five-argument
     * openShare.
     */
    private Bitmap mBitmap;    
    private String shareContent;
    private String shareTitle;
    private String shareUrl;     
    private String shareId;
    private int shareType;
    private int shareContentType = 0; //0=描述分享, 1=图片分享
    /**
     * When 1 and btnClickListener is non-null, the handler reports the pressed id to the listener
     * before sharing.
     */
    private int shareFrom;
    private String bitmapUrl;
    
    private boolean tip = true;
    
    private OnIndexSelectedListener btnClickListener;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }    
    
    /**
     * <p>功能: 设置分享主题及内容
     * @param shareTitle 分享主题
     * @param shareContent 分享内容
     * @param shareType 分享类型
     * @param shareId 分享ID
     * @param shareFrom 为1时点击分享按钮会回调btnClickListener
     * @param btnClickListener
     */
    public void openShare(String shareTitle, String shareContent, String shareUrl, int shareType,  String shareId, int shareFrom, OnIndexSelectedListener btnClickListener) {
    	// The five-argument overload resets shareFrom and btnClickListener, so they are assigned
    	// after it; they are assigned even when that call returns early on an empty URL.
    	shareContentType = 0;
    	openShare(shareTitle, shareContent, shareUrl, shareType,  shareId);
    	this.shareFrom = shareFrom;
    	this.btnClickListener = btnClickListener;
    }
    
    /**
     * <p>功能: 设置分享主题及内容
     * @param shareTitle 分享主题
     * @param shareContent 分享内容
     * @param shareType 分享类型
     * @param shareId 分享ID
     */
    public void openShare(String shareTitle, String shareContent, String shareUrl, int shareType, String shareId) {
        try {
        	// An empty URL shows a toast and returns before any field changes, so the previous
        	// share's values stay in place.
        	if(StringUtils.isEmpty(shareUrl)) {
        		ToastTool.showToast("网络错误，或不支持分享");
        		
        		return;
        	}
			
            shareContentType = 0;
            this.shareType = shareType;
            this.shareId = shareId;
            this.shareTitle = shareTitle;
            this.shareUrl = shareUrl;
        	this.shareContent = shareContent;
        	this.shareFrom = 0;
        	this.btnClickListener = null;
        	this.mBitmap = null;
        	this.bitmapUrl = null;
        	// Content is cut to its first 80 characters, e.g. a 100-character text keeps
        	// characters 0 to 79; null is kept as null.
        	if(shareContent != null && shareContent.length() > 80 ){
        		this.shareContent = shareContent.substring(0, 80);
        	}
            final SharePopup sharePopup = new SharePopup(this, handler);
            // The cast through Object makes the check compile whatever SharePopup's type is; a
            // Dialog is shown through VdsAgent.showDialog, anything else through showPopup.
            boolean isDialog = (Object) sharePopup instanceof Dialog;
            if (!isDialog) {
            	sharePopup.showPopup();
            }else{
            	 VdsAgent.showDialog((Dialog) (Object) sharePopup);
            }
        } catch (Exception e) {
            // Any failure is only printed, and no popup is shown.
            ThrowableExtension.printStackTrace(e);
        }
    }
    
    /**
     * <p>功能: 设置分享主题及内容
     * @param shareTitle 分享主题
     * @param shareContent 分享内容
     * @param shareType 分享类型
     * @param shareId 分享ID
     */
    public void openShare(String shareTitle, String shareContent, String shareUrl, int shareType, String shareId,String bitmapUrl) {
        try {
        	if(StringUtils.isEmpty(shareUrl)) {
        		ToastTool.showToast("网络错误，或不支持分享");
        		
        		return;
        	}
			
            // Unlike the overload above, this one also stores bitmapUrl; the other link shares clear
            // a bitmapUrl from an earlier call.
            shareContentType = 0;
            this.shareType = shareType;
            this.shareId = shareId;
            this.shareTitle = shareTitle;
            this.shareUrl = shareUrl;
        	this.shareContent = shareContent;
        	this.bitmapUrl=bitmapUrl;
        	this.shareFrom = 0;
        	this.btnClickListener = null;
        	if(shareContent != null && shareContent.length() > 80 ){
        		this.shareContent = shareContent.substring(0, 80);
        	}
            // mBitmap is not cleared in this overload, so a bitmap from an earlier openShareImg is
            // still passed to ShareHelper.
            final SharePopup sharePopup = new SharePopup(this, handler);
            boolean isDialog = (Object) sharePopup instanceof Dialog;
            if (!isDialog) {
            	sharePopup.showPopup();
            }else{
            	 VdsAgent.showDialog((Dialog) (Object) sharePopup);
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }
    
    /**
     * <p>功能: 用户分享，标题后追加“,快来看看!” </p>
     * @param shareContent 分享内容
     * @param url 分享链接
     * @param shareType 分享类型
     * @param shareId ID
     */
    protected void openUserShare(String title, String shareContent, String url, int shareType, String shareId) {
    	// Unlike openShare there is no empty-URL check and no 80-character cut, and mBitmap is
    	// left as it was.
    	try {
			
			shareContentType = 0;
			this.shareType = shareType;
			this.shareId = shareId;
			
			this.shareContent = shareContent;
			// A title such as "A" becomes "A,快来看看!".
			this.shareTitle = title + ",快来看看!";
			this.shareFrom = 0;
			this.btnClickListener = null;
			this.bitmapUrl = null;
			this.shareUrl = url;
			
			final SharePopup sharePopup = new SharePopup(this, handler);
			
			boolean isDialog = (Object) sharePopup instanceof Dialog;
			if (!isDialog) {
				sharePopup.showPopup();
			} else {
				VdsAgent.showDialog((Dialog) (Object) sharePopup);
			}
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
	}
    
    /**
     * <p>功能: 设置分享主题及内容</p>
     * @param shareTitle 分享主题
     * @param shareContent 分享内容
     * @param shareType 分享类型
     * @param shareId 分享ID
     */
    public void openShareImg(String shareTitle, String shareContent, String shareUrl, int shareType, String shareId) {
    	// shareContentType must be set after this call because openShare resets it to 0; it
    	// becomes 1 even if openShare returned early on an empty URL, and the handler reads it
    	// only when a button is pressed.
    	openShare(shareTitle, shareContent, shareUrl, shareType, shareId);
    	shareContentType = 1;
    }
    
    
    /**
     * <p>功能: 设置分享主题及内容</p>
     * @param shareTitle 分享主题
     * @param shareContent 分享内容
     * @param bitmap 分享图片
     * @param shareType 分享类型
     * @param shareId 分享ID
     */
    public void openShareImg(String shareTitle, String shareContent, Bitmap bitmap, int shareType, String shareId) {
        // The bitmap share skips the URL check and sets shareUrl to an empty string; mBitmap stays
        // set until a later openShare clears it.
        try {
            shareContentType = 1;
            
            mBitmap = bitmap;
            this.shareFrom = 0;
            this.btnClickListener = null;
            this.shareType = shareType;
            this.shareId = shareId;
            this.shareTitle = shareTitle;
            this.shareUrl = "";
            this.shareContent = shareContent;
            // Same 80-character cut as the link shares.
            if(shareContent != null && shareContent.length() > 80 ){
        		this.shareContent = shareContent.substring(0, 80);
        	}
            final SharePopup sharePopup = new SharePopup(this, handler);
            
            boolean isDialog = (Object) sharePopup instanceof Dialog;
            if (!isDialog) {
            	sharePopup.showPopup();
            }else{
            	 VdsAgent.showDialog((Dialog) (Object) sharePopup);
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }
    
    /**
     * 功能:处理分享面板的按钮点击
     */
    private Handler handler = new Handler() {
        @Override
		public void handleMessage(Message msg) {
            super.handleMessage(msg);
             
	            try {
            		// The listener gets the raw id first, even when the id matches no platform
            		// below.
            		if(shareFrom == 1 && btnClickListener!=null){ 
            			btnClickListener.onIndexSelected(msg.what);
            		}
            		SHARE_MEDIA surroundSHARE_MEDIA = null;
    	            switch (msg.what) {
    	                case R.id.qqBtn:
    	                	surroundSHARE_MEDIA = SHARE_MEDIA.QQ;
    	                    break;
    	                case R.id.qzoneBtn:
    	                	surroundSHARE_MEDIA = SHARE_MEDIA.QZONE;
    	                    break;
    	                case R.id.weixinBtn:
    	                	surroundSHARE_MEDIA = SHARE_MEDIA.WEIXIN;
    	                	 break;
    	                case R.id.circleBtn:
    	                	surroundSHARE_MEDIA = SHARE_MEDIA.WEIXIN_CIRCLE;
    	                    break;
    	                case R.id.sinaBtn:
    	                	surroundSHARE_MEDIA = SHARE_MEDIA.SINA;
    	                    break;
    	                case R.id.tencentBtn:
    	                	surroundSHARE_MEDIA = SHARE_MEDIA.TENCENT;
    	                    break;
    	                    
    	                case R.id.smsBtn:
    	                	surroundSHARE_MEDIA = SHARE_MEDIA.SMS;
    	                    break;
    	                // Any other id leaves the platform null, so nothing is shared.
    	                default:
    	                    break;
    	            } 
    	            if(null != surroundSHARE_MEDIA){
    	            	// All stored fields go to ShareHelper together; shareUrl is empty for a
    	            	// bitmap share and bitmapUrl is null except after the six-argument
    	            	// openShare.
    	            	ShareHelper.create(SystemBasicShareActivity.this).shareByType(surroundSHARE_MEDIA, shareContent, shareTitle, shareUrl, shareId, shareType, shareContentType, mBitmap,bitmapUrl);
    	            }
	            	             
	            } catch (Exception e) {
	                ThrowableExtension.printStackTrace(e);
	            }
        }
    };
    
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The base handling runs first, then the share SDK gets the same result.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}
}
