/*
 * Shows one news item or notice in the base web view. setUrl gathers its inputs from Intent extras
 * and then from initRequest, and loads either the given url or one built from newsId and newsType,
 * passing a flag that is 1 only when both stockCode and newsTitle are empty. onCreate sets the
 * title, hides the refresh button, the bottom bar and both share controls, and exposes this
 * activity to page scripts under the name "stock".
 */
package com.priroren.stock.activity.pager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.SystemBasicWebActivity;
import com.priroren.stock.tool.StringUtils;

/**
 * 类描述：新闻内容显示页面
 */
public class NewsContentActivity extends SystemBasicWebActivity {

    private String newsTitle;
    private String newsId;
    private String url;
    private String stockCode;
    private RelativeLayout bottomLayout;
    private RelativeLayout talkBtn;
    private RelativeLayout shareBtn;
    /**
     * Stays -1 unless the "notificationid" extra is present and parses as an int.
     */
    private int notificationId = -1;

    /**
     * 17 selects the notice form in buildNewsUrl; any other value, including -1, selects the news
     * form.
     */
    private int newsType = -1;

    @Override
    protected void setUrl() {
        loadIntentExtras();
        // When initRequest exists, its url replaces the "url" extra even if it is empty, and an
        // empty url then makes the address come from newsId.
        if (initRequest != null) {
            newsTitle = initRequest.getMainTitleName();
            newsId = initRequest.getNewsId();
            url = initRequest.getUrl();
            newsType = initRequest.getType();
        }
        // Example: no stock extra and no title give expandFun true and mode 1; either one present
        // gives 0.
        boolean expandFun = StringUtils.isEmpty(stockCode) && StringUtils.isEmpty(newsTitle);
        if (StringUtils.isEmpty(url)) {
            this.updateUrl(this.buildNewsUrl(newsId), expandFun ? 1 : 0);
        } else {
            this.updateUrl(url, expandFun ? 1 : 0);
        }

    }

    @Override
    protected boolean hasNetworkUnavailableLayout() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        titleNameView.setText(newsTitle);
        titleRefreshBtn.setVisibility(View.GONE);
        titleShareBtn.setOnClickListener(shareClickListener);

        bottomLayout = (RelativeLayout) findViewById(R.id.bottomLayout);
        bottomLayout.setVisibility(View.GONE);

        talkBtn = (RelativeLayout) findViewById(R.id.talkBtn);
        shareBtn = (RelativeLayout) findViewById(R.id.shareBtn);

        talkBtn.setOnClickListener(shareClickListener);
        shareBtn.setOnClickListener(shareClickListener);

        // Page JavaScript can call this activity's script-callable methods through the object
        // named stock.
        webView.addJavascriptInterface(this, "stock");
        shareBtn.setVisibility(View.GONE);
        titleShareBtn.setVisibility(View.GONE);

    }

    /**
     * 点击事件
     */
    View.OnClickListener shareClickListener = new View.OnClickListener() {

        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            int id = v.getId();
            // talkBtn uses this listener too but matches neither id, so its clicks do nothing
            // here; shareTitle, shareContent and shareUrl are inherited fields.
            if (id == R.id.titleShareBtn || id == R.id.shareBtn) {
                shareUrl(shareTitle, shareContent, shareUrl);

            }
        }
    };

    /**
     * 取出启动程序时传递过来的参数，并设置为全局变量
     */
    private void loadIntentExtras() {
        // Any failure, such as a non-numeric notification id, is only logged; url and stockCode
        // are assigned first and so are kept.
        try {
            Intent i = getIntent();
            this.url = i.getStringExtra("url");
            this.stockCode = i.getStringExtra("stock");
            String notification = i.getStringExtra("notificationid");
            if (notification != null) {
                notificationId = Integer.parseInt(notification);
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Two forms: newsType 17 gives the notice page with newsId as nid, and anything else gives the
     * news page with newsId as aid plus a fixed type=2. newsId is appended as is, so a null
     * becomes the text "null".
     */
    private String buildNewsUrl(String newsId) {
        StringBuffer sb = new StringBuffer();
        if (newsType == 17) {
            sb.append("http://www.newsportal.example/msg/stock/noticepage.aspx?nid=");
            sb.append(newsId);
        } else {
            sb.append("http://www.newsportal.example/msg/stock/newspage.aspx?aid=");
            sb.append(newsId);
            sb.append("&type=2");
        }
        return sb.toString();
    }

}
