/*
 * Fetches tab advertisement configuration and binds a bottom ad banner, passing results back
 * through a Handler. loadTabAd hides the target view, then on a background thread requests the ad
 * list and sends the first ad whose tab id matches as a message. bindBottomAd fills the banner as
 * text or as an image. It records closed or clicked banners by ID in a preference string set so
 * they are not bound again.
 */
package com.priroren.stock.data.helper;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.data.entity.KeyValueData;
import com.priroren.stock.data.entity.TabAdData;
import com.priroren.stock.data.request.KeyValueRequest;
import com.priroren.stock.data.request.TabAdResponse;
import com.priroren.stock.data.resolver.impl.FloatAdResolver;
import com.priroren.stock.network.RequestDispatcher;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

public class TabAdHelper {

    /**
     * View.GONE (8) is applied before the request, and nothing here makes the view visible again;
     * that is left to whatever handles the message.
     */
    public static void loadTabAd(final Handler handler, final int what, View view, final int tabId) {
        view.setVisibility(8);
        new Thread(new Runnable() {
            public void run() {
                try {
                    List<KeyValueData> params = new ArrayList<>();
                    params.add(new KeyValueData("category", "16"));
                    KeyValueRequest req = new KeyValueRequest(366, params);
                    RequestDispatcher.sendRequest(req);
                    TabAdResponse resp = FloatAdResolver.parseFloatAdConfig((String) req.getData());
                    if (resp != null) {
                        List<TabAdData> ads = resp.getAds();
                        // Only the first ad whose tabid equals tabId is sent, with msg.obj holding
                        // the TabAdData. No match, a null reply or any exception sends nothing.
                        if (ads != null && ads.size() >= 1) {
                            for (TabAdData ad : ads) {
                                if (ad.getTabid() == tabId) {
                                    Message msg = new Message();
                                    msg.what = what;
                                    msg.obj = ad;
                                    handler.sendMessage(msg);
                                    return;
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        }).start();
    }

    /**
     * Returns early for a null ad or for a banner ID already stored in the closed set. Both click
     * handlers below add to that set, so a dismissed or clicked banner is skipped on later binds.
     */
    public static void bindBottomAd(final Context context, View root, final TabAdData ad, final int what, final Handler handler) {
        if (ad == null) {
            return;
        }
        boolean alreadyClosed = ADLinkManager.containsInSpStringSet(context, ad.getBannerID(), "save_float_bottom_ad_data");
        if (alreadyClosed) {
            return;
        }
        final RelativeLayout adLayout = (RelativeLayout) root.findViewById(R.id.bottom_ad_layout);
        ImageView closeIcon = (ImageView) root.findViewById(R.id.del_icon);
        TextView adText = (TextView) root.findViewById(R.id.ad_txt);
        TextView buttonText = (TextView) root.findViewById(R.id.btn_tv);

        // With isclose "1", the close icon is shown (0 is View.VISIBLE) and the text sits right of
        // it with no margin. Otherwise the icon is hidden and the text gets a 15dp left margin
        // instead. -2 is WRAP_CONTENT and -1 is RelativeLayout.TRUE for the rules.
        if ("1".equals(ad.getIsclose())) {
            closeIcon.setVisibility(0);
            RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(-2, -2);
            lp1.setMargins(0, 0, 0, 0);
            lp1.addRule(RelativeLayout.CENTER_VERTICAL, -1);
            lp1.addRule(RelativeLayout.RIGHT_OF, R.id.del_icon);
            adText.setLayoutParams(lp1);
        } else {
            closeIcon.setVisibility(8);
            RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(-2, -2);
            lp2.setMargins(DeviceInfo.dpToPx(15.0f, context), 0, 0, 0);
            lp2.addRule(RelativeLayout.CENTER_VERTICAL, -1);
            adText.setLayoutParams(lp2);
        }

        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                adLayout.setVisibility(8);
                ADLinkManager.addToSpStringSet(context, ad.getBannerID(), "save_float_bottom_ad_data");
            }
        });

        // Tapping the banner opens the ad through ADLinkManager with the current activity, then
        // hides and records it the same way the close button does.
        adLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                ADLinkManager.handleAdClick(ad, ActivityNavigator.currentActivity);
                adLayout.setVisibility(8);
                ADLinkManager.addToSpStringSet(context, ad.getBannerID(), "save_float_bottom_ad_data");
            }
        });

        // Type 1 is shown at once as text on the default background. Type 2 loads an image
        // asynchronously, and any other type hides the banner.
        if (ad.getDisplayType() == 1) {
            adLayout.setBackgroundResource(R.color.tab_ad_default_bg);
            buttonText.setVisibility(0);
            adText.setVisibility(0);
            buttonText.setText(ad.getBtnText());
            adText.setText(ad.getDisplayContent());
            adLayout.setVisibility(0);
        } else if (ad.getDisplayType() == 2) {
            buttonText.setVisibility(8);
            adText.setVisibility(8);
            ImageLoader.getInstance().loadImage(ad.getDisplayContent(), new ImageLoadingListener() {
                public void onLoadingStarted(String imageUri, View view) {
                }

                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                }

                public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                    // A null bitmap falls back to the default color. The layout is not made
                    // visible here; the message carries it in obj and the tab id in arg1 for the
                    // handler to show. A failed or cancelled load sends no message.
                    if (bitmap != null) {
                        adLayout.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    } else {
                        adLayout.setBackgroundResource(R.color.tab_ad_default_bg);
                    }
                    Message msg = new Message();
                    msg.what = what;
                    msg.obj = adLayout;
                    msg.arg1 = ad.getTabid();
                    handler.sendMessage(msg);
                }

                public void onLoadingCancelled(String imageUri, View view) {
                }
            });
        } else {
            adLayout.setVisibility(8);
        }
    }
}
