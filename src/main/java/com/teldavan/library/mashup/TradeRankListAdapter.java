/*
 * Binds stock rank rows. Each row gets a market status icon chosen from the open flags stored by
 * setOpenStatus, the last price without its sign, the change rate, the day's maximum income and
 * the stock name. The last price and the change rate are each coloured from their signed text.
 */
package com.teldavan.library.mashup;

import android.util.Log;

import com.teldavan.library.R;
import com.teldavan.library.data.model.MashupDLP;
import com.teldavan.library.util.QuoteFormatUtil;
import com.bramevan.library.widget.recyclerview.adapter.BaseQuickAdapter;
import com.bramevan.library.widget.recyclerview.adapter.BaseViewHolder;

public class TradeRankListAdapter extends BaseQuickAdapter<MashupDLP.TradeRankList, BaseViewHolder> {

    /**
     * Null until setOpenStatus runs; a null flag does not equal "0", so it selects the second icon
     * of its pair.
     */
    private String hkOpen;
    private String usOpen;
    public TradeRankListAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, MashupDLP.TradeRankList item) {
        helper.setImageResource(R.id.tradeStatueImg, statusIcon(item.getMarket(), hkOpen, usOpen));
        helper.setText(R.id.tvNewPrice, stripSign(item.getLastPrice()));
        // The colour comes from the original string, so the sign removed for display still decides
        // it.
        helper.setTextColor(R.id.tvNewPrice, QuoteFormatUtil.getColorForString(item.getLastPrice()));

        helper.setText(R.id.tvPriceLimit, item.getUpdownrate());
        helper.setTextColor(R.id.tvPriceLimit, QuoteFormatUtil.getColorForString(item.getUpdownrate()));

        helper.setText(R.id.largest_earnings_tv, item.getDayMaxIncome());
        helper.setText(R.id.stockName, item.getStockname());

    }

    public void setOpenStatus(String isHKOpen, String isUSOpen) {
        hkOpen = isHKOpen;
        usOpen = isUSOpen;
    }

    public String stripSign(String str) {
        // Drops one leading sign, so "+1.23" becomes "1.23" and "12" is returned as is; the
        // argument must not be null.
        if (str.startsWith("+") || str.startsWith("-")) {
            return str.substring(1, str.length());
        }
        return str;
    }

    // market "7" uses the US open flag, every other market the HK one; "0" picks the closed icon
    public int statusIcon(String type, String hkopen, String usopen) {
        Log.e("tradeStatus", type + " " + hkopen + " " + usopen);
        return "7".equals(type) ? ("0".equals(usopen) ? R.mipmap.rineibao_status_us : R.mipmap.rineibao_status_using) :
                ("0".equals(hkopen) ? R.mipmap.rineibao_status_hk : R.mipmap.rineibao_status_hking);
    }
}
