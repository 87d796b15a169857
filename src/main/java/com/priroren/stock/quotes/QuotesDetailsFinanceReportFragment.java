/*
 * Loads and shows one finance report table for a stock, for the page index given when it was
 * created. newInstance packs code, market, type and page index into arguments, and onCreate
 * unpacks them. initViews binds the table, arrow and empty-text views before it calls loadData, so
 * those views exist when handleResponse runs. loadData picks the request by market: Hong Kong and
 * US stocks send the page index as subtype, while domestic stocks choose the request id from the
 * stock type and send the page index as type. handleResponse parses the matching reply and either
 * shows the empty text or fills the table through an adapter.
 */
package com.priroren.stock.quotes;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.data.entity.FinanceAStockDetailsResponse;
import com.priroren.stock.data.entity.KeyValueData;
import com.priroren.stock.data.entity.QuotesDetailsFinanceData;
import com.priroren.stock.data.helper.StockMarketUtil;
import com.priroren.stock.data.resolver.impl.CommonResponseParser;
import com.priroren.stock.fragment.basic.BaseFragment;
import com.priroren.stock.tool.StringUtils;
import com.priroren.stock.ui.component.tablefixheaders.TableFixHeaders;

import java.util.ArrayList;
import java.util.List;

/**
 * 财务报表
 */

public class QuotesDetailsFinanceReportFragment extends BaseFragment implements TableFixHeaders.OnScrollListener {
	private static final String EXTRA_INNER_CODE = "EXTRA_INNER_CODE";
	private static final String EXTRA_STOCK_MARKET = "EXTRA_STOCK_MARKET";
	private static final String EXTRA_STOCK_TYPE = "EXTRA_STOCK_TYPE";
	private static final String EXTRA_STOCK_SUBTYPE = "EXTRA_STOCK_SUBTYPE";

	private String innerCode;
	private String stockMarket;
	private int stockType = 0;
	/** 0:最新 1:年报 2:中报 3:一季报 4:三季报 */
	private int stockSubtype = 0;

	TableFixHeaders tableHeaders;
	ImageView arrowView;
    TextView emptyView;

	/**
	 * The first parameter is the stock's inner code; all four values go into the arguments bundle,
	 * which the platform keeps across recreation of the fragment.
	 */
	public static QuotesDetailsFinanceReportFragment newInstance(@Nullable String param1, @Nullable String stockMarket, int stockType, int stockSubtype) {
		Bundle args = new Bundle();
		args.putString(EXTRA_INNER_CODE, param1);
		args.putString(EXTRA_STOCK_MARKET, stockMarket);
		args.putInt(EXTRA_STOCK_TYPE, stockType);
		args.putInt(EXTRA_STOCK_SUBTYPE, stockSubtype);
		QuotesDetailsFinanceReportFragment fragment = new QuotesDetailsFinanceReportFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		// Without arguments the fields keep their defaults: a null code and market, and type and
		// subtype 0.
		if (bundle != null) {
			innerCode = bundle.getString(EXTRA_INNER_CODE);
			stockMarket = bundle.getString(EXTRA_STOCK_MARKET);
			stockType = bundle.getInt(EXTRA_STOCK_TYPE);
			stockSubtype = bundle.getInt(EXTRA_STOCK_SUBTYPE);
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_quotes_details_finance_report;
	}

	@Override
	protected void initViews(View rootView) {
		tableHeaders = rootView.findViewById(R.id.table_fix_headers);
		arrowView = rootView.findViewById(R.id.table_fix_arrow);
		emptyView = rootView.findViewById(R.id.tv_empty_data);
		loadData();
	}

	public void loadData() {
		activity.showDialog(0);
		ActivityRequestContext msg = new ActivityRequestContext();
		List<KeyValueData> info = new ArrayList<>();
		info.add(new KeyValueData("code", innerCode));
		// Domestic markets send the page index as type and other markets send the stock type; a
		// domestic stock on page 3 sends type 3, while a Hong Kong stock of type 1 on page 3 sends
		// type 1 and subtype 3.
		info.add(new KeyValueData("type", StockMarketUtil.isDomesticType(stockMarket) ? stockSubtype : stockType));
		// Hong Kong and US requests carry the same extra keys and differ only in request id.
		if (StockMarketUtil.isHkStock(stockMarket)) {
			info.add(new KeyValueData("more", 1));
			info.add(new KeyValueData("subtype", stockSubtype));
			msg.setRequestID(499); // 港股
		} else if (StockMarketUtil.isUsStock(stockMarket)) {
			info.add(new KeyValueData("more", 1));
			info.add(new KeyValueData("subtype", stockSubtype));
			msg.setRequestID(500); // 美股
		} else if (StockMarketUtil.isDomesticType(stockMarket)) {
			// The stock type picks one of three request ids, which handleResponse then treats
			// alike.
			switch (stockType) {
				case 1:
					msg.setRequestID(426);
					break;
				case 2:
					msg.setRequestID(427);
					break;
				case 3:
					msg.setRequestID(428);
					break;
				default:
					break;
			}
		}
		msg.setKeyValueDatas(info);
		attachRequest(msg);
	}

	@Override
	public void handleResponse(int resID, String response, String dt) {
		switch (resID) {
			case 499: // 港股
			case 500: // 美股
				QuotesDetailsFinanceData financeData = CommonResponseParser.fromJson2(response, QuotesDetailsFinanceData.class);
				// A reply that cannot be parsed shows the empty text.
				if (financeData == null) {
					emptyView.setVisibility(View.VISIBLE);
				} else if (financeData.subtype == stockSubtype) {
					if (StringUtils.isEmpty(financeData.list)) {
						emptyView.setVisibility(View.VISIBLE);
					} else {
						// With more than two entries the arrow hint is shown and scrolls are
						// tracked so onScrolled can hide it; three entries show it, while two
						// leave its visibility as it was.
						if (financeData.list.size() > 2) {
							arrowView.setVisibility(View.VISIBLE);
							tableHeaders.setOnScrollListener(this);
						}
						FinanceTableAdapter tableAdapter = new FinanceTableAdapter(getContext(), financeData.stockname, financeData.list);
						tableHeaders.setAdapter(tableAdapter);
					}
				}
				break;
			case 426:
			case 427:
			case 428:
				FinanceAStockDetailsResponse financeAStockData = CommonResponseParser.fromJson2(response, FinanceAStockDetailsResponse.class);
				if (financeAStockData == null) {
					emptyView.setVisibility(View.VISIBLE);
				} else if (financeAStockData.getType() == stockSubtype) {
					// Both the value list and the name list must be non-empty; if either is empty,
					// the empty text is shown.
					if (StringUtils.isEmpty(financeAStockData.getVallist()) || StringUtils.isEmpty(financeAStockData.getNamelist())) {
						emptyView.setVisibility(View.VISIBLE);
					} else {
						if (financeAStockData.getVallist().size() > 2) {
							arrowView.setVisibility(View.VISIBLE);
							tableHeaders.setOnScrollListener(this);
						}
						FinanceProfileTableAdapter adapter = new FinanceProfileTableAdapter(getContext(), financeAStockData);
						tableHeaders.setAdapter(adapter);
					}
				}
				break;
			default:
				break;
		}
	}

    @Override
    public void onScrolled(int x, int y) {
        // Hides the arrow once the table is scrolled right of its start and shows it again when x
        // is 0 or less; x 40 hides it.
        arrowView.setVisibility(x > 0 ? View.GONE : View.VISIBLE);
    }
}
