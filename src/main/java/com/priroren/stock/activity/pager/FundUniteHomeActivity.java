/*
 * Shows a fund-portfolio home screen as a list with a header of total assets and income figures, a
 * footer button, and rows built from three data lists. onResume reads a group mode from the
 * application object and queues the "getgroupassets" request; updateViewData parses the reply, and
 * bindAssetData copies its lists and figures into fields that ContentAdapter reads by position.
 * The group mode picks which list feeds the middle rows: positionList when it is 1, comboList
 * (filled by a separate reply with request code 352) otherwise. A background thread started on
 * list touch keeps a floating section title in step with the scroll position until onStop.
 */
package com.priroren.stock.activity.pager;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.SystemBasicListActivity;
import com.priroren.stock.data.entity.FundMoreSelectResponse;
import com.priroren.stock.data.entity.FundRealCompoundData;
import com.priroren.stock.data.entity.FundSelectItem;
import com.priroren.stock.data.entity.FundTableData;
import com.priroren.stock.data.entity.FundUniteHomeResponse;
import com.priroren.stock.data.entity.KeyValueData;
import com.priroren.stock.data.helper.FundActionParser;
import com.priroren.stock.data.helper.FundNavigator;
import com.priroren.stock.data.helper.UserManager;
import com.priroren.stock.data.resolver.impl.FundJsonResolver;
import com.priroren.stock.image.basic.StockFormatter;
import com.priroren.stock.tool.StringUtils;
import com.priroren.stock.ui.component.MessageDialog;
import com.priroren.stock.ui.component.TopViewPopup;

import java.util.ArrayList;
import java.util.List;

/**
 * Relies on the base list activity for listView, refreshListView, initRequest and
 * addRequestToRequestCache, none of which are declared here; title-bar and footer clicks come back
 * through onClick below.
 */
public class FundUniteHomeActivity extends SystemBasicListActivity implements View.OnClickListener {

    private LayoutInflater inflater;

    /** users ID */ 
    private String userId;
    /** TITLE NAME*/
    private String mainTitleName;
    
    private RelativeLayout titleLayout;
    private RelativeLayout titleBackLayout;
    private TextView titleNameText;
    private TextView titleRightText;
    private RelativeLayout titleShareLayout;
    private ImageView titleImage;

    private ImageView leftIcon; 
    private ImageView rightIcon; 
    private View topDivider; 
    
    private RelativeLayout floatLayout;
    private TopViewPopup floatTitleHelper;
    
    /**
     * Loop flag for the header watcher thread: onStop clears it so the loop ends, and each list
     * touch sets it again before starting or keeping a watcher.
     */
    private boolean refreshing = true;
    /**
     * Kept so that a new touch does not start a second watcher while the previous one is still
     * alive.
     */
    private Thread headerWatcherThread;
    
    private View headerView;
    private View footerView;
    private View headerContainer;
    
    private TextView sumAssetsText;
    private Button moreButton;
    private TextView yestIncomeText;
    private TextView addIncomeText;
    
    private ContentAdapter contentAdapter;

    private List<FundRealCompoundData> positionList;// 持仓
    private List<FundRealCompoundData> delegateList;// 委托
    private List<FundRealCompoundData> clearStockList;// 清仓
    /**
     * Outside group mode 1 this list, not positionList, supplies the middle rows, and the code-352
     * reply replaces it whole.
     */
    private List<FundSelectItem> comboList;//组合


    private String shareTitle;//分享标题
    private String shareContent;//分享内容
    private String shareUrl;//分享url
    private String shareImageUrl;
    
    private int clickedPosition;
    /**
     * Copied from the application's account response on each resume; 1 selects the held-positions
     * layout and any other value the combination layout, which changes getPositionCount,
     * bindPositionItem and the floating title.
     */
    private int groupMode;


    /**
     * getView reassigns these holder fields on every call, so each one only refers to the row of
     * that type bound most recently.
     */
    TitleHolder titleHolder;

    PositionHolder positionHolder;

    HistoryHolder historyHolder;




    @Override
    protected void setLayout() {
        setContentView(R.layout.fund_real_home);
    }


    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews must run first because initContent configures the views it looks up and the
        // header and footer it inflates.
        initViews();
        initContent();
    }

    @Override
    protected void onResume() {
        super.onResume();
        
        // With no account response stored in the application, the mode falls back to 0, which
        // gives the combination layout.
        if(((MyApplication)getApplication()).fundAccountResponse!=null){
        	groupMode=((MyApplication)getApplication()).fundAccountResponse.getIsGroupisPosition();
        }else{
        	groupMode = 0;
        }
        // Reloading here means the data is requested again each time the screen returns to the
        // foreground, not only on first creation.
        refreshData();
    }

    private void initViews(){
        rightIcon = (ImageView)findViewById(R.id.iv_right);
        titleImage = (ImageView) findViewById(R.id.titleImg);
        leftIcon = (ImageView)findViewById(R.id.iv_left);
        topDivider = findViewById(R.id.fund_top_divider);
        titleLayout = (RelativeLayout)findViewById(R.id.fund_title_layout);
        titleBackLayout = (RelativeLayout)findViewById(R.id.fund_titleBackBtn);
        titleNameText = (TextView)findViewById(R.id.tv_titleName);
        titleRightText = (TextView)findViewById(R.id.tv_titleRight);
        titleShareLayout = (RelativeLayout)findViewById(R.id.fund_titleShareBtn);
        floatLayout = (RelativeLayout)findViewById(R.id.floatLayout);
        inflater = LayoutInflater.from(this);
        
        // Header and footer are inflated without a parent so initContent can attach them to the
        // list; the header taking list position 0 is why updateFloatTitle subtracts one.
        headerView = inflater.inflate(R.layout.header_fund_unite_home, null);
        headerContainer = headerView.findViewById(R.id.header_fund_container);
        sumAssetsText = (TextView)headerView.findViewById(R.id.tv_sum_assets);
        
        footerView = inflater.inflate(R.layout.footer_fund_asset_home, null);
        moreButton = (Button)footerView.findViewById(R.id.btn_footer_more);
        
        // These two header values are filled in bindAssetData from the response's yestincome and
        // addincome fields.
        yestIncomeText = (TextView)headerView.findViewById(R.id.tv_tab_value1);
        addIncomeText = (TextView)headerView.findViewById(R.id.tv_tab_value3);

        titleBackLayout.setOnClickListener(this);
        titleShareLayout.setOnClickListener(this);
        
        moreButton.setOnClickListener(this);
    }

    private void initContent(){
        listView.setVerticalFadingEdgeEnabled(false);
        listView.setCacheColorHint(getResColor(R.color.transparent));
        listView.setDivider(null);
        
        titleImage.setVisibility(View.GONE);
        titleLayout.setBackgroundColor(getResColor(R.color.fund_home_header_blue_bg));
        titleNameText.setTextColor(getResColor(R.color.color_white));
        
        leftIcon.setImageResource(R.drawable.icon_arrow_left);
        rightIcon.setVisibility(View.GONE);
        
        titleRightText.setText("交易记录");
        titleRightText.setTextColor(getResColor(R.color.color_white));
        titleRightText.setVisibility(View.VISIBLE);
        
        titleShareLayout.setVisibility(View.VISIBLE);
        
        topDivider.setBackgroundColor(getResColor(R.color.color_fund_white_line));
        
        // initRequest carries the caller's user id and title; the title bar itself gets a fixed
        // string on the next line whatever mainTitleName holds.
        userId = initRequest.getUserId();
        mainTitleName = initRequest.getMainTitleName();
        titleNameText.setText("智能组合");
        
        // Starting with empty lists lets the adapter report zero rows before the first reply
        // arrives instead of failing on null.
        positionList= new ArrayList<FundRealCompoundData>();
        delegateList= new ArrayList<FundRealCompoundData>();
        clearStockList = new ArrayList<FundRealCompoundData>();
        comboList = new ArrayList<FundSelectItem>();
 
        View loadFooter =  findViewById(R.id.pull_to_load_footer_content);
        loadFooter.setBackgroundColor(getResColor(R.color.color_fund_bg));

        headerView.setVisibility(View.VISIBLE);
        footerView.setVisibility(View.GONE);
        
        // Header and footer are added before setAdapter, which older Android versions require; the
        // footer stays hidden until bindAssetData shows it in group mode 1 with data.
        listView.addHeaderView(headerView);
        listView.addFooterView(footerView);
        
        contentAdapter = new ContentAdapter();
        listView.setAdapter(contentAdapter);
        
        // Every touch restarts the watcher; returning false leaves the event to the list so
        // scrolling works as usual.
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                startHeaderWatcher();
                return false;
            }
        });
        
        // The floating section title is drawn over floatLayout, tied to titleLayout, and shown or
        // dismissed only through this helper.
        floatTitleHelper = new TopViewPopup(this, titleLayout, floatLayout, 1);
        moreButton.setText("查看智能组合");
    }
    
    @Override
    protected void onRefresh() {
    	// Pull-to-refresh reuses the same request path as onResume; loading more and item clicks
    	// are left with no action.
    	refreshData();
    }
    
    @Override
    protected void onLoadMore() {

    }
    
    @Override
    protected void onItemClick2(int arg2) {
        
    }
    
    @Override
    protected void refreshData() {
        // Only queues requests; the views change later, when the reply reaches updateViewData.
        requestAssets();
    }
    
    private void requestAssets(){
        // Both branches queue the same "getgroupassets" request with id 342 and an empty parameter
        // list; outside group mode 1 FundNavigator.requestProductList is called first, which is
        // the only difference.
        if(groupMode==1){
        	List<KeyValueData> requestParams = new ArrayList<KeyValueData>();
        	ActivityRequestContext localRequestContext = new ActivityRequestContext();
        	localRequestContext.setRequestID(342);
        	localRequestContext.setId("getgroupassets");
        	localRequestContext.setKeyValueDatas(requestParams);
        	addRequestToRequestCache(localRequestContext);
        }
        else{
        	FundNavigator.requestProductList();
        	List<KeyValueData> requestParams = new ArrayList<KeyValueData>();
        	ActivityRequestContext localRequestContext = new ActivityRequestContext();
        	localRequestContext.setRequestID(342);
        	localRequestContext.setId("getgroupassets");
        	localRequestContext.setKeyValueDatas(requestParams);
        	addRequestToRequestCache(localRequestContext);
        }

    }
        
    @Override
    public void updateViewData(int requestCode, String resultStr) {
        // The base class sees the reply first; the action name parsed from the JSON then picks the
        // branch, and request code 352 is checked only when the action is not "getgroupassets".
        super.updateViewData(requestCode, resultStr);
        
        String action = FundActionParser.parseAction(resultStr);
        
        if("getgroupassets".equals(action)){
            FundUniteHomeResponse assetData = FundJsonResolver.parseFundUniteHome(resultStr);
            // A reply that cannot be parsed is dropped without feedback; result 1 binds the data,
            // and any other result shows the server's message in a dialog.
            if(assetData == null){
                return;
            }
            if(assetData.getResult() == 1){
                bindAssetData(assetData);
            }
            else{
                MessageDialog dialog = new MessageDialog(
                        this,
                        0,
                        null, 
                        false,
                        "",
                        assetData.getMessage());
                // When the dialog is a Dialog it is shown through VdsAgent so the GrowingIO SDK
                // can record it; otherwise show() is called directly.
                if(!(dialog instanceof Dialog)){
                    dialog.show();
                }
                else{
                    VdsAgent.showDialog((Dialog) dialog);
                }
            }
        }
        else if(requestCode == 352){
			FundMoreSelectResponse moreSelectResponse = FundJsonResolver.parseFundMoreSelect(resultStr);
			// A missing reply or missing combination data hides the whole list and leaves
			// comboList as it was.
			if(moreSelectResponse == null){
				refreshListView.setVisibility(View.GONE);
				return;
			}
			if(moreSelectResponse.getCombinationData() == null){
				refreshListView.setVisibility(View.GONE);
				return;
			}
			// comboList is replaced by the reply's list; a non-empty list shows the rows, while
			// null or empty hides the footer, its button and the list.
			comboList = moreSelectResponse.getCombinationData().getComList();
			if(comboList!=null&&comboList.size()>0){
				refreshListView.setVisibility(View.VISIBLE);
				contentAdapter.notifyDataSetChanged();
				updateFloatTitle();
			}else{
				moreButton.setVisibility(View.GONE);
    			footerView.setVisibility(View.GONE);
    			refreshListView.setVisibility(View.GONE);
			}
			return;
		}
    }

    private void bindAssetData(FundUniteHomeResponse response){
        /*分享相关*/
        shareTitle = response.getShareTitle();
        shareContent = response.getShareContent();
        shareUrl = response.getShareUrl();
        clickedPosition = -1;
        // Holds the user id when a user is logged in and an empty string otherwise.
        shareImageUrl = UserManager.isLoggedIn() ? UserManager.getUserId() : "";
        
        sumAssetsText.setText(response.getAssets());
        
        // The three lists are replaced by the response's own lists, so the adapter's counts follow
        // them from the next notifyDataSetChanged.
        delegateList = response.getDelegateList();
        positionList = response.getPositionList();
        clearStockList = response.getClearStockList();
        
        yestIncomeText.setText(response.getYestincome());
        addIncomeText.setText(response.getAddincome());
        // Outside group mode 1 the footer stays hidden and rows come from comboList, so only a
        // redraw is needed here.
        if(groupMode!=1){
        	moreButton.setVisibility(View.GONE);
        	footerView.setVisibility(View.GONE);
        	contentAdapter.notifyDataSetChanged();
        }
        else{
        	// With all three lists empty, one placeholder row is added to positionList, so
        	// getCount becomes 0+1+0 = 1 and the list shows that single row as type 1 at position
        	// 0.
        	if(positionList.size()+clearStockList.size()+delegateList.size()==0){
        		refreshListView.setVisibility(View.VISIBLE);
                positionList.add(new FundRealCompoundData("暂无持仓记录"));
                updateFloatTitle();
        	}
        	else{
        		moreButton.setVisibility(View.VISIBLE);
        		footerView.setVisibility(View.VISIBLE);
        		refreshListView.setVisibility(View.VISIBLE);
        	}
        	// Runs in both branches, so in the empty case the title is updated twice, each time
        	// before the adapter redraws.
        	updateFloatTitle();
        	contentAdapter.notifyDataSetChanged();
        }
    }
    
    @Override
    protected void onStop() {
        super.onStop();
        // The watcher checks this flag once per pass, so it stops after finishing its current
        // sleep and title update.
        refreshing = false;
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing the floating title here keeps it from remaining on screen after the activity
        // is gone.
        if(floatTitleHelper != null){
            floatTitleHelper.dismiss();
        }
    }
        
    private void startHeaderWatcher(){
        refreshing = true;
        // Only one watcher runs at a time; a touch while it runs just sets the flag again.
        if(headerWatcherThread == null || !headerWatcherThread.isAlive()){
            headerWatcherThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // Polls every 50 ms, about twenty title updates a second, and posts each
                    // update to the UI thread because list and views may only be touched there; an
                    // interrupt is logged and the loop carries on.
                    while(refreshing){
                        try {
                            Thread.sleep(50);
                        } catch (InterruptedException e) {
                            ThrowableExtension.printStackTrace(e);
                        } 
                        
                        runOnUiThread(new Runnable() {         
                            @Override
                            public void run() {
                                if(floatLayout != null){
                                    updateFloatTitle();
                                }
                            }
                        });
                    }
                }
            });
            headerWatcherThread.start();
        }
    }
    
    private void updateFloatTitle(){
        if(floatTitleHelper == null){
            return;
        }
        
        // The list header occupies list position 0, so one is subtracted to get the adapter
        // position; for example, first visible 3 gives adapter row 2, and the header on top gives
        // -1, which dismisses the title.
        int currentPosition = listView.getFirstVisiblePosition() - 1;
        String title = "";

        // Type 0 titles show the delegate count, for example two delegates give "当前委托(2)"; type 1
        // depends on group mode; type 2 and any other type keep an empty title.
        int type = contentAdapter.getItemViewType(currentPosition);
        if(type == 0){
            title = "当前委托(" + delegateList.size() + ")";
        }
        else if(type == 1){
            title = 1 == groupMode ? "持仓组合" : "智能组合";
        }
        else if(type == 2){
        }
        else{
        }
        // The title is hidden while the activity is finishing or the header is in view, and shown
        // with the chosen text otherwise.
        if(isFinishing() || currentPosition == -1){
            floatTitleHelper.dismiss();
        }
        else{
            floatTitleHelper.showWithTip(title, "", null);
        }

        if(currentPosition == -1){
            floatTitleHelper.dismiss();
        }
    }
   
    
    
    /*** View Binders */
    
    private void bindTitleViews(TitleHolder holder, View view){
        holder.titleContainer = (LinearLayout) view.findViewById(R.id.title_container); // 布局整个点击事件container
    }

    /**
     * Looks up every child view of a position row once, when getView inflates it, so later binds
     * only set values; data, guide and empty-text views share one layout and bindPositionItem
     * chooses which is visible.
     */
    private void bindPositionViews(PositionHolder holder, View view){
        holder.emptyText = (TextView)view.findViewById(R.id.tv_no_found);
        holder.titleContainer = view.findViewById(R.id.title_container);
        holder.detailsButton = view.findViewById(R.id.detailsBtn);
        holder.buyButton = view.findViewById(R.id.buyBtn);
        holder.sellButton = view.findViewById(R.id.sellBtn);
        
        holder.numTextLayout = view.findViewById(R.id.numTextLayout);
        holder.positionNumText = (TextView)view.findViewById(R.id.positionTitleNum);
        holder.profitSumText = (TextView)view.findViewById(R.id.positionProfitSum);
        
        holder.titleText = (TextView)view.findViewById(R.id.tv_title);
        holder.titleTipsText = (TextView)view.findViewById(R.id.tv_title_tips);

        holder.leftValue1 = (TextView)view.findViewById(R.id.tv_left1);
        holder.leftValue2 = (TextView)view.findViewById(R.id.tv_left2);
        holder.leftValue3 = (TextView)view.findViewById(R.id.tv_left3);
        holder.leftTitle1 = (TextView)view.findViewById(R.id.tv_left_title1);
        holder.leftTitle2 = (TextView)view.findViewById(R.id.tv_left_title2);
        holder.leftTitle3 = (TextView)view.findViewById(R.id.tv_left_title3);
        holder.dataContainer = view.findViewById(R.id.data_container);
        holder.guideContainer= view.findViewById(R.id.guide_container);
        holder.groupTagIcon = (ImageView) view.findViewById(R.id.iv_group_tag);
    	holder.upDownRateText = (TextView) view.findViewById(R.id.tv_fund_group_updownrate);
    	holder.upDownRateTagText = (TextView) view.findViewById(R.id.tv_fund_group_updownrate_tag);
    	holder.upDownRateTipText = (TextView) view.findViewById(R.id.tv_fund_group_updownrate_tip);
    	
    	holder.fundNameText = (TextView) view.findViewById(R.id.tv_fund_group_fundname);
    	holder.strategyText = (TextView) view.findViewById(R.id.tv_fund_group_strategy);
    	holder.manageCompanyText = (TextView) view.findViewById(R.id.tv_fund_group_managecompany);
    	holder.adviceText = (TextView) view.findViewById(R.id.tv_fund_group_advice);
    }

    private void bindHistoryViews(HistoryHolder holder, View view){
        holder.dataContainer = view.findViewById(R.id.data_container);
    }

    /*** Item Binders */
    
    private void bindTitleItem(final TitleHolder holder, int position){
    }
    
    /**
     * Rows of type 1 follow the delegate rows, so the list index is the position minus the
     * delegate count; for example, with 2 delegates position 3 reads index 1.
     */
    private void bindPositionItem(final PositionHolder holder, int position){
    	FundRealCompoundData data = null;
    	int newPosition = position - getDelegateCount();
    	FundSelectItem item=null;
    	// Group mode 1 reads positionList and shows the data container; any other mode reads
    	// comboList and shows only the guide container.
    	if(groupMode==1){
    		data = positionList.get(newPosition);
    		holder.dataContainer.setVisibility(View.VISIBLE);
    		holder.guideContainer.setVisibility(View.GONE);
    	    // Only the first row after the delegates shows the group heading, so the heading
    	    // appears once above the whole section.
    	    if(position == getDelegateCount()){
    	        holder.numTextLayout.setVisibility(View.VISIBLE);
    	        holder.positionNumText.setText("持仓组合");
    	    }
    	    else{
    	        holder.numTextLayout.setVisibility(View.GONE);
    	    }
    	    holder.profitSumText.setVisibility(View.GONE);
    		// A row shows its data unless its data type is exactly "nullDataType", in which case
    		// only the empty text is visible.
    		if(StringUtils.isEmpty(data.getDataType())||!"nullDataType".equals(data.getDataType())){
    			holder.emptyText.setVisibility(View.GONE);
    			holder.dataContainer.setVisibility(View.VISIBLE);
    			holder.guideContainer.setVisibility(View.GONE);
    		} else {
    			// 空数据占位项
    			holder.emptyText.setVisibility(View.VISIBLE);
    			holder.dataContainer.setVisibility(View.GONE);
    			holder.guideContainer.setVisibility(View.GONE);
    		}
    		
    		// Names that are empty or shorter than 9 characters use 17 sp; a 10-character name
    		// drops to 15 sp.
    		if (StringUtils.isEmpty(data.getName())||data.getName().length()<9) {
    			holder.titleText.setTextSize(17);
    			holder.titleTipsText.setTextSize(17);
    		} else {
    			holder.titleText.setTextSize(15);
    			holder.titleTipsText.setTextSize(15);
    		}
    		holder.titleText.setText(data.getName());
    		holder.titleTipsText.setVisibility(View.GONE );
    		holder.leftValue1.setText(data.getAssets());
    		// Income values get a plus sign where StockFormatter adds one and a color that
    		// StockFormatter picks from the text.
    		holder.leftValue2.setText(StockFormatter.addPlusSign(data.getAddincome()));
    		holder.leftValue2.setTextColor(StockFormatter.colorByChangeText(data.getAddincome()));
    		holder.leftValue3.setText(StockFormatter.addPlusSign(data.getYestincome()));
    		holder.leftValue3.setTextColor(StockFormatter.colorByChangeText(data.getYestincome()));
    	}
    	else{
    		item = comboList.get(newPosition);
    		holder.emptyText.setVisibility(View.GONE);
    		holder.dataContainer.setVisibility(View.GONE);
    		holder.guideContainer.setVisibility(View.VISIBLE);
    		
    		if(position == getDelegateCount()){
    			holder.numTextLayout.setVisibility(View.VISIBLE);
    	        holder.positionNumText.setText("智能组合");
    	    }
    	    else{
    	    	holder.numTextLayout.setVisibility(View.GONE);
    	    }
    	    holder.profitSumText.setVisibility(View.GONE);
    		
    		// Type "1" and any unknown type use the first tag image, "0" the second and "2" the
    		// third.
    		if("1".equals(item.getType())){
    			holder.groupTagIcon.setBackgroundResource(R.drawable.genius_group_tag1);
    		}
    		else if("0".equals(item.getType())){
    			holder.groupTagIcon.setBackgroundResource(R.drawable.genius_group_tag2);
    		}
    		else if("2".equals(item.getType())){
    			holder.groupTagIcon.setBackgroundResource(R.drawable.genius_group_tag3);
    		}else{
    			holder.groupTagIcon.setBackgroundResource(R.drawable.genius_group_tag1);
    		}
    		//组合名称
    		if(!StringUtils.isEmpty(item.getName())){
    			holder.fundNameText.setText(item.getName());
    		}else{
    			holder.fundNameText.setText("");
    		}
    		//策略
    		if(!StringUtils.isEmpty(item.getTactics())){
    			holder.strategyText.setText(item.getTactics());
    		}else{
    			holder.strategyText.setText("");
    		}
    		//策略建议
    		if(!StringUtils.isEmpty(item.getAdvice())){
    			holder.adviceText.setText(item.getAdvice());
    		}
    		//基金公司
    		if(!StringUtils.isEmpty(item.getCompany())){
    			holder.manageCompanyText.setText(item.getCompany());
    		}
    		//组合累计收益率
    		if(item.getDic()!=null&&item.getDic().size()>0){
    			// Only the first dic entry is shown; a value of "+12.5%" shows as "12.5", while
    			// the colors are taken from the original string.
    			String key = item.getDic().get(0).getKey();
    			String value = item.getDic().get(0).getValue();
    			
    			holder.upDownRateText.setText(value.replace("+", "").replace("%", ""));
    			holder.upDownRateTipText.setText(key);
    			holder.upDownRateText.setTextColor(StockFormatter.colorByPercentString(value));
    			holder.upDownRateTagText.setTextColor(StockFormatter.colorByPercentString(value));
    			holder.upDownRateTipText.setTextColor(StockFormatter.colorByPercentString(value));
    		}
    		
    	}

        // The button listeners capture the FundRealCompoundData assigned above, which is only set
        // in group mode 1; sell passes 2 and buy passes 1 to openUniteOperate.
        holder.sellButton.setTag(data);
        final FundRealCompoundData clickedData = data;
        holder.sellButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
            	VdsAgent.onClick(this, v);
            	FundNavigator.openUniteOperate(clickedData, 2);
            }
        }); 
        holder.buyButton.setTag(data);
        holder.buyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
            	VdsAgent.onClick(this, v);
            	FundNavigator.openUniteOperate(clickedData, 1);
            } 
        }); 
        holder.detailsButton.setTag(data);
        holder.detailsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
            	VdsAgent.onClick(this, v);
            	FundNavigator.openUniteProfile(clickedData);
            }
        }); 
        // The row's data reaches the title handler as the view tag rather than through a captured
        // variable.
        holder.titleContainer.setTag(data);
        holder.titleContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
            	VdsAgent.onClick(this, v);
            	FundRealCompoundData data = (FundRealCompoundData)v.getTag();
            }
        });
        // The guide container opens the combination by its fID, from the item captured here, which
        // is only assigned outside group mode 1.
        final FundSelectItem selectedItem = item;
        holder.guideContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
            	VdsAgent.onClick(this, v);
            	FundNavigator.openAuthPortfolio(selectedItem.getfID());
            }
        });

    }

    private void bindHistoryItem(final HistoryHolder holder, int position){
    }

    
    /*** Util Methods */
    private int getDelegateCount(){

        // A null list counts as zero rows, so the adapter can be queried before or between
        // replies.
        int result = 0;
        if(delegateList != null){
            result = delegateList.size();
        }
        return result;
    }
    
    /**
     * The middle section size follows groupMode in the same way as bindPositionItem, so the two
     * must change together.
     */
    private int getPositionCount(){
        int result = 0;
        if(groupMode==1){
            if(positionList != null){
            	result = positionList.size();
            }
        }
        else{
        	if(comboList!=null){
        		result = comboList.size();

        	}
        }
    	
        return result;
    }
    
    private int getClearStockCount(){
        int result = 0;
        if(clearStockList != null){
            result = clearStockList.size();
        }
        return result;
    }
    

    class ContentAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            // Rows are ordered as delegates, then the middle section, then cleared stocks; for
            // example 2+3+1 gives 6 rows.
            return  getDelegateCount() + getPositionCount() + getClearStockCount();
        }
        
        @Override
        public Object getItem(int position) {
            // Rows are bound straight from the activity's lists by position, so no item object is
            // returned.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
        
        @Override
        public int getItemViewType(int position) {

            int delegateCount = getDelegateCount();
            int positionCount = getPositionCount();
            
            int result = -1;
            // For example, with 2 delegates and 3 middle rows, positions 0 to 1 are type 0, 2 to 4
            // are type 1 and 5 onward are type 2.
            if(position <= delegateCount - 1){
                result = 0;
            }
            else if(position >= delegateCount && position <= delegateCount + positionCount - 1){
                result = 1;
            }
              else{
                    result = 2;
                }
            
            return result;
        }
        
        @Override
        public int getViewTypeCount() {
            // Must match the three types returned above so ListView only recycles a row into a row
            // of the same type.
            return 3;
        }
        
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            int type = getItemViewType(position);
            // A new row is inflated and its holder stored as the tag; a recycled row already has a
            // holder of the matching type, which is read back from the tag.
            if(convertView == null){
                switch(type){
                    case 0:
                        convertView = inflater.inflate(R.layout.item_fund_real_home_delegate, null);    
                        titleHolder = new TitleHolder();
                        bindTitleViews(titleHolder, convertView);

                        convertView.setTag(titleHolder);
                        break;
                    case 1:
                        convertView = inflater.inflate(R.layout.item_fund_unite_home_position, null);
                        positionHolder = new PositionHolder();
                        bindPositionViews(positionHolder, convertView);

                        convertView.setTag(positionHolder);
                        break;
                    case 2:
                        convertView = inflater.inflate(R.layout.item_fund_real_home_history, null);
                        historyHolder = new HistoryHolder();
                        bindHistoryViews(historyHolder, convertView);

                        convertView.setTag(historyHolder);
                        break;
                }
            }
            else{
                switch(type){
                    case 0:
                        titleHolder = (TitleHolder)convertView.getTag();
                        break;
                    case 1:
                        positionHolder = (PositionHolder)convertView.getTag();
                        break;
                    case 2:
                        historyHolder = (HistoryHolder)convertView.getTag();
                        break;
                }
            }
            
            // Only type 1 rows get data, since the binders for types 0 and 2 have empty bodies and
            // those rows keep their inflated layouts.
            switch(type){
                case 0:
                    bindTitleItem(titleHolder, position);
                    break;
                case 1:
                    bindPositionItem(positionHolder, position);
                    break;
                case 2:
                    bindHistoryItem(historyHolder, position);
                    break;
            }            

            return convertView;
        }
    }

    private class TitleHolder{
        LinearLayout titleContainer; // 布局整个点击事件container
    }

    private class PositionHolder{

        TextView emptyText;// 暂无数据记录

        View titleContainer; // 布局整个点击事件container
        View detailsButton;  // 跳转详情
        View buyButton; // 买
        View sellButton; // 卖
        // 持仓组头部
        View numTextLayout; // 持仓组布局
        TextView positionNumText; // 持仓组标题
        TextView profitSumText; // 总盈亏
        // 数据
        TextView titleText; // 名称
        TextView titleTipsText; // 标签
        TextView leftTitle1;
        TextView leftTitle2;
        TextView leftTitle3;
        TextView leftValue1;
        TextView leftValue2;
        TextView leftValue3;
        View     dataContainer;
        View     guideContainer;//引导界面
        
        ImageView         groupTagIcon;//组合类型图标
        TextView upDownRateText;//组合累计收益率值
		TextView upDownRateTagText;//组合累计收益率标签
    	TextView upDownRateTipText;//组合累计收益率
    	
    	TextView fundNameText; // 组合名称
    	TextView strategyText;//策略
    	TextView manageCompanyText;//基金公司
    	TextView adviceText;//策略建议
    }


    private class HistoryHolder{
        View dataContainer;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // The back button finishes the activity, the share button opens the record screen with 1,
        // the footer button opens the combination list, and any other id returns without action.
        int id = v.getId();
        if (id == R.id.fund_titleBackBtn) {
            finish();
        } else if (id != R.id.fund_titleShareBtn) {
            if (id != R.id.tipsLayout) {
                if (id == R.id.btn_footer_more) {
                	FundNavigator.openUniteList();
                    return;
                }
                return;
            }
            return;
        } else {
            FundNavigator.openRealRecord(1);
        }
    }
}
