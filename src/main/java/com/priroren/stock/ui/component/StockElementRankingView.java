/*
 * Loads a ranked stock list through the host activity's request queue and draws it as tappable
 * rows into a LinearLayout supplied by the caller, not into this view itself. setParams must run
 * before requestData, which picks request id 477, 480 or 481 from requestType and sends the code,
 * the type, a dir of 0 and the user token. handleResponse accepts only those three ids, parses the
 * "list" array and rebuilds the container. A tapped row opens the stock stored in its tag. The
 * constructor casts the context to SystemBasicActivity, so any other context fails there.
 */
package com.priroren.stock.ui.component;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.SystemBasicActivity;
import com.priroren.stock.data.entity.KeyValueData;
import com.priroren.stock.data.helper.ActivityNavigator;
import com.priroren.stock.data.helper.StockMarketUtil;
import com.priroren.stock.data.helper.UserManager;
import com.priroren.stock.data.resolver.impl.StockDataContext;
import com.priroren.stock.data.resolver.impl.StockJsonParser;
import com.priroren.stock.image.basic.StockFormatter;
import com.priroren.stock.tool.StringUtils;
import com.priroren.stock.tool.ViewUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class StockElementRankingView extends LinearLayout {
    /**
     * Host activity: it queues the requests and serves as the context for inflation and dp
     * conversion.
     */
    SystemBasicActivity activity;
    private List<StockDataContext> stocks;
    /**
     * type is sent as the request's "type" field and is also part of the tag, while requestType
     * picks the request id.
     */
    private int type = 0;
    private int requestType = 0;
    private LayoutInflater inflater;
    /**
     * Target layout owned by the caller; it is cleared and refilled on each accepted response.
     */
    private LinearLayout container;

    private String stockCode;

    public StockElementRankingView(Context context) {
        super(context);
        this.activity = (SystemBasicActivity) context;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setParams(String code, int type, LinearLayout container, int requestType) {
        this.stockCode = code;
        this.type = type;
        this.container = container;
        this.requestType = requestType;
    }

    public void requestData() {
        ActivityRequestContext activityRequestContext = new ActivityRequestContext();
        // A requestType other than 0, 1 or 2 sets no request id on the context.
        if (requestType == 0) {
            activityRequestContext.setRequestID(477);
        } else if (requestType == 1) {
            activityRequestContext.setRequestID(480);
        } else if (requestType == 2) {
            activityRequestContext.setRequestID(481);
        }

        List<KeyValueData> list = new ArrayList();
        list.add(new KeyValueData("code", this.stockCode));
        list.add(new KeyValueData("type", this.type));
        list.add(new KeyValueData("dir", 0));
        list.add(new KeyValueData("userToken", UserManager.getToken()));

        activityRequestContext.setKeyValueDatas(list);
        // The tag joins both values; for example, type 3 with requestType 1 gives "3&1".
        activityRequestContext.setTag(type + "&" + requestType);
        activity.addRequestToRequestCache(activityRequestContext);
    }

    public void handleResponse(int requestId, String response) {
        try {
            // 0x1dd, 0x1e0 and 0x1e1 are 477, 480 and 481, the ids that requestData sets; any
            // other id is ignored.
            if (requestId == 0x1dd || requestId == 0x1e0 || requestId == 0x1e1) {
                // Any exception in this block is swallowed, whether from bad JSON or from drawing
                // rows, and a failure partway through rendering can leave the container partly
                // filled.
                JSONObject json = new JSONObject(response);

                if (!json.isNull("list")) {
                    JSONArray ja = json.getJSONArray("list");
                    stocks = StockJsonParser.parseStockArray(ja);
                    renderItems();
                } else {
                    // Here the container is cleared before the no-data view is added, so no
                    // earlier list stays above it.
                    container.removeAllViews();
                    View view = inflater.inflate(R.layout.no_data, null);
                    container.addView(view);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Replaces the container's children. When StringUtils.isEmpty reports the list empty, the
     * no-data layout is shown; otherwise there is one row per stock, with a 1 px divider between
     * rows but none after the last, so three stocks give five children.
     */
    private void renderItems() {
        container.removeAllViews();
        if (StringUtils.isEmpty(stocks)) {
            View view = inflater.inflate(R.layout.no_data, null);
            container.addView(view);
        } else {
            for (int i = 0; i < stocks.size(); i++) {
                StockDataContext ddInfo = stocks.get(i);
                View view = inflater.inflate(R.layout.stockitem1, null);
                TextView stockTypeImg = (TextView) view.findViewById(R.id.stockTypeImg);

                TextView stockName = (TextView) view.findViewById(R.id.stockName);
                TextView stockCode = (TextView) view.findViewById(R.id.stockCode);
                TextView newPrice = (TextView) view.findViewById(R.id.newPrice);
                TextView changeRate = (TextView) view.findViewById(R.id.changeRate);
                // Names of six or more characters use 14 sp instead of 16 sp.
                if(ddInfo.getStockName().length() >= 6){
                    stockName.setTextSize(14);
                }else{
                    stockName.setTextSize(16);
                }

                newPrice.setTextSize(16);
                changeRate.setTextSize(16);
                stockCode.setTextSize(16);

                stockName.setText(StockFormatter.dashIfEmpty(ddInfo.getStockName()));
                stockCode.setText(StockFormatter.dashIfEmpty(ddInfo.getStockCode()));
                newPrice.setText(StockFormatter.stripSign(ddInfo.getNewPrice()));
                changeRate.setTextColor(StockFormatter.colorByChangeText(ddInfo.getChangeRate()));
                changeRate
                        .setText(StockFormatter.dashIfEmpty(ddInfo
                                .getChangeRate()));
                stockTypeImg.setVisibility(View.GONE);

                // The tag carries the stock to itemClickListener, which reads it back on tap.
                view.setTag(ddInfo);

                view.setOnClickListener(itemClickListener);
                // 15 dp of horizontal padding, converted to pixels for this activity's density.
                view.setPadding(ViewUtils.dpToPx(activity,15), 0, ViewUtils.dpToPx(activity,15), 0);
                container.addView(view);
                if(i != stocks.size() -1){
                    container.addView(createDivider(activity,1,0xffd0d5de));
                }

            }
        }
    }

    /**
     * One listener is shared by every row. It depends on the tag set in renderItems and does
     * nothing for a view that has no tag.
     */
    View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            StockDataContext item = (StockDataContext) v.getTag();
            if (item != null) {
                ActivityNavigator.moveToStockOrFundPlain(StockMarketUtil.toMarketId(item.getStockMarket()), item.getInnerCode(), item.getStockCode(), item.getStockName(), item.getStockMarket());
            }
        }
    };

    /**
     * pix is the height in raw pixels, not dp, and the activity serves only as the new view's
     * context.
     */
    public static LinearLayout createDivider(Activity activity, int pix, int color) {
        LinearLayout line = new LinearLayout(activity);
        line.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, pix));
        line.setBackgroundColor(color);
        return line;
    }
}
