/*
 * Lets the user edit the watch list. The user can tick rows and delete them, pin a row to the top,
 * open an alert screen for a row, reorder rows by dragging a handle, and submit the new order.
 * initViews hands StockListManager.stockContexts to setStockList, which keeps that list object
 * itself. As a result, the adapter, the click and check listeners and the manager all act on the
 * same list, while selectedList holds the ticked rows. Deletion takes two steps: the delete button
 * sets pendingAction and opens a confirm dialog, onDialogClick sends request 31, and
 * updateViewData changes the list only after a successful reply. The done button sends request 96
 * with the current order, and the screen finishes once that reply succeeds.
 */
package com.priroren.stock.activity.pager;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.ActivityRequestContextFactory;
import com.priroren.stock.activity.basic.SystemBasicShareActivity;
import com.priroren.stock.data.helper.PrefsHelper;
import com.priroren.stock.data.helper.StockListManager;
import com.priroren.stock.data.helper.StockMarketUtil;
import com.priroren.stock.data.resolver.impl.CommonResponseParser;
import com.priroren.stock.data.resolver.impl.StockDataContext;
import com.priroren.stock.tool.DialogHelper;
import com.priroren.stock.tool.StringUtils;
import com.priroren.stock.tool.ToastTool;
import com.priroren.stock.ui.component.lrecyclerview.RecyclerListBaseAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MyStockEditActivity extends SystemBasicShareActivity implements DialogHelper.DialogClickListener
{  
    private CheckBox allCheck;
    private TextView delBtn;
    private TextView delText;
    private RelativeLayout delLayout;
    private TextView alertText;
    private TextView topText;
    private TextView pText;
       
    /**
     * Starts empty and is replaced in setStockList by the manager's own list; every position
     * stored in a view tag indexes this list.
     */
    private List<StockDataContext> stockList = new ArrayList<StockDataContext>();
    /**
     * Ticked rows, held as the same objects as in stockList so contains and removeAll match them;
     * bindItem derives each row's checkbox state from it.
     */
    private List<StockDataContext> selectedList = new ArrayList<StockDataContext>();
    
    private StockEditAdapter adapter;
    
    private boolean allChecked;
    /**
     * Set to 1 by the delete button before the confirm dialog opens; onDialogClick reads it to
     * pick the action to run.
     */
    private int pendingAction = 0;
    /**
     * Read from the auto_rank preference. When it is 1, rows are grouped by rank market: drags
     * stay inside a group, pinning goes to the top of the group, and the done request carries
     * requestType.
     */
    private int sortType = 0;
    /**
     * Type from the launching request, sent with request 96 only when sortType is 1.
     */
    private int requestType = 0;
    /**
     * Drives drag reordering; with long-press drag off, the row handle's touch listener calls
     * startDrag on it.
     */
    ItemTouchHelper itemTouchHelper;
    RecyclerView recyclerView;
    
    
    @Override
    protected void setLayout()
    {
       this.setContentView(R.layout.mystockedit);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
       super.onCreate(savedInstanceState);
       
       initViews();
    } 
   

    /**
     * The adapter must exist before setStockList runs, because setStockList calls setDataList and
     * notifyDataSetChanged on it.
     */
    private void initViews() {
        recyclerView = (RecyclerView)findViewById(R.id.dataListView);
        sortType = PrefsHelper.getInt2(this, "auto_rank");
        requestType = initRequest.getType();
        
        titleNameView.setText("编辑自选");
        titleRefreshBtn.setVisibility(View.GONE);
        
        talkBtn.setVisibility(View.VISIBLE);
        talkText.setText("完成");
        talkText.setTextColor(this.getResColor(R.color.color_black_text));
        talkBtn.setOnClickListener(itemClickListener);
        
        delLayout = (RelativeLayout)this.findViewById(R.id.delLayout);
        allCheck = (CheckBox)this.findViewById(R.id.allCheck);
        
        delBtn = (TextView)this.findViewById(R.id.delBtn);
        delBtn.setOnClickListener(itemClickListener);
        // Stays unclickable until updateDeleteButton sees at least one ticked row.
        delBtn.setClickable(false);
        
        delText = (TextView)this.findViewById(R.id.delText);
        delText.setOnClickListener(itemClickListener);
        
        allCheck.setOnCheckedChangeListener(checkChangeListener);
        alertText = (TextView)this.findViewById(R.id.alertText);
        topText  = (TextView)this.findViewById(R.id.topText);
        pText  = (TextView)this.findViewById(R.id.pText);
        
        recyclerView.setFocusableInTouchMode(false);
        recyclerView.setBackgroundColor(getResColor(R.color.color_white));
        adapter = new StockEditAdapter(this);
        adapter.setDataList(stockList);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        
        // Passes the manager's list itself, so moves, pins and removals made here change
        // StockListManager.stockContexts directly.
        setStockList(StockListManager.stockContexts);
        
        adjustFontSize();
        initRecyclerListeners();
    }
    
    private void initRecyclerListeners() {
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener()
        {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy)
            {
                // firstItemTop is the top edge of the first visible child. A value of 0 or more
                // means the list shows its start, and a negative value such as -20 means it is
                // partly scrolled off, which disables the list view.
                int firstItemTop = 0;
                if ((recyclerView == null) || (recyclerView.getChildCount() == 0))
                {
                    // 没有item的时候也要考虑顶部情况
                    firstItemTop = 0;
                }
                else
                {
                    firstItemTop = recyclerView.getChildAt(0).getTop();
                }
                // Uses the activity's field rather than the parameter; both refer to the list this
                // listener was set on.
                MyStockEditActivity.this.recyclerView.setEnabled(firstItemTop >= 0 ? true : false);
            }
            
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState)
            {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        
        itemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                // Up and down drags only, with no swipe directions, so rows can be reordered but
                // not swiped away.
                int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
                int swipeFlags = 0;
                return makeMovementFlags(dragFlags, swipeFlags);
            }
            
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                if (viewHolder.getItemViewType() != target.getItemViewType()) {
                    return false;
                }
                // With rank grouping on, a drag onto a row of another rank market is refused. For
                // example, with rank markets [1, 1, 2], moving row 1 onto row 2 returns false and
                // nothing moves.
                if (sortType == 1)
                {
                    int fromSection = viewHolder.getAdapterPosition();
                    int targetSection = target.getAdapterPosition();
                    if (stockList.get(fromSection).getRankmarket() != stockList.get(targetSection).getRankmarket())
                    {
                        return false;
                    }
                    else
                    {
                        Collections.swap(stockList, viewHolder.getAdapterPosition(), target.getAdapterPosition());
                    }
                }
                else
                {
                    Collections.swap(stockList, viewHolder.getAdapterPosition(), target.getAdapterPosition());
                }
                // The list is swapped before notifyItemMoved so the data already matches the
                // animated move; the rows keep their old position tags until clearView rebinds
                // them.
                adapter.notifyItemMoved(viewHolder.getAdapterPosition(), target.getAdapterPosition());
                
                return true;
            }
            
            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                stockList.remove(viewHolder.getAdapterPosition() - 1);
                adapter.notifyItemRemoved(viewHolder.getAdapterPosition() - 1);
            }
            
            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                super.onSelectedChanged(viewHolder, actionState);
            }
            
            @Override
            public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                                    float dX, float dY, int actionState, boolean isCurrentlyActive) {
                if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
                    float alpha = 1 - Math.abs(dX) / viewHolder.itemView.getWidth();
                    viewHolder.itemView.setAlpha(alpha);
                    viewHolder.itemView.setTranslationX(dX);
                } else {
                    super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
                }
            }
            
            @Override
            public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                // When a drag ends, the alpha is reset and every row is rebound. This refreshes
                // the position tags that bindItem stored for the alert, top and check controls.
                super.clearView(recyclerView, viewHolder);
                viewHolder.itemView.setAlpha(1);
                adapter.notifyDataSetChanged();
            }
            
            @Override
            public boolean isItemViewSwipeEnabled() {
                return false;
            }
            
            @Override
            public boolean isLongPressDragEnabled() {
                // Long press does nothing; drags start only from the handle's ACTION_DOWN in
                // bindItem.
                return false;
            }
        });
        
        itemTouchHelper.attachToRecyclerView(recyclerView);
    }
    
    /**
     * Nothing is reloaded here; the screen only edits the list it was given.
     */
    @Override
    protected void refreshData()
    {
    }
    
    View.OnClickListener itemClickListener = new View.OnClickListener()
    {      
        @Override
        @Instrumented
        public void onClick(View v)
        {
           VdsAgent.onClick(this, v);
           switch (v.getId())
           {
              case R.id.alertBtn:
              {
                 // Tags hold the row position set in bindItem, so they index stockList directly.
                 int position = (Integer)v.getTag();
                 StockDataContext stock = stockList.get(position);
                 
                 // Builds a stock request from the row's inner code, code, name and market, and
                 // opens the alert screen with it.
                 ActivityRequestContext requestContext = ActivityRequestContextFactory.createStockRequest(-1,
                         stock.getInnerCode(), stock.getStockCode(),
                         stock.getStockName(), stock.getStockMarket());
                 
                 moveNextActivity(AlertStockActivity.class, requestContext);
                 break;
              }
              case R.id.topBtn:
              {
                 int position = (Integer)v.getTag();
                 StockDataContext stock = stockList.get(position);
                 // A full refresh follows because every row between the old and new positions
                 // shifts and needs a new position tag.
                 moveToTop(position);
                 adapter.notifyDataSetChanged();
                 ToastTool.showToast("已置顶");
                 
                 break;
              }
              case R.id.delBtn:
              {
                  // Deletion waits for the dialog; onDialogClick checks this value when the user
                  // confirms.
                  pendingAction = 1;
                 
                 DialogHelper.showConfirmDialog("是否删除?",true,"删除");
                 break;
              }
              case R.id.talkBtn:
              {
                  // With no rows there is nothing to submit, so the screen just closes. Otherwise
                  // request 96 sends the inner codes in their current order, and finish happens in
                  // updateViewData after a successful reply.
                  if (stockList.size() <= 0)
                  {
                      finish();
                  }
                  else
                  {
                      int type = 0;
                      // For example, sortType 0 sends type 0, while sortType 1 with a requestType
                      // of 3 sends 3.
                      if (sortType == 1)
                      {
                          type = requestType;
                      }
                      
                      StockListManager.addRequest(MyStockEditActivity.this, 
                              96,
                              StockListManager.joinInnerCodes(stockList),
                              "", type);
                  }
                  
                  break;
              }
              case R.id.stockLayout:
              {
                 // The row layout's tag is its own checkbox. Toggling it fires the stockBox case
                 // of checkChangeListener, which updates selectedList before the refresh here.
                 CheckBox check = (CheckBox)v.getTag();
                 if (check.isChecked())
                 {
                    check.setChecked(false);
                 }
                 else
                 {
                    check.setChecked(true);
                 }
                 adapter.notifyDataSetChanged();
                 updateDeleteButton(selectedList);
                 break;
              }
              case R.id.delText:
              {
                 // Flips the select-all box. setChecked also runs the allCheck case of
                 // checkChangeListener, and the explicit clear or refill keeps selectedList right
                 // either way. The delete button is updated here because that case does not update
                 // it.
                 if (allCheck.isChecked())
                 {
                    allCheck.setChecked(false);
                    selectedList.clear();
                 }
                 else
                 {
                    allCheck.setChecked(true);
                    selectedList.clear();
                    selectedList.addAll(stockList);
                 }
                 adapter.notifyDataSetChanged();
                 updateDeleteButton(selectedList);
                 break;
              }
           }
        }
    };
    
    CompoundButton.OnCheckedChangeListener checkChangeListener = new CompoundButton.OnCheckedChangeListener()
    {       
        @Override
        @Instrumented
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
        {
           VdsAgent.onCheckedChanged(this, buttonView, isChecked);
           int id = buttonView.getId();
           switch (id)
           {
              case R.id.allCheck:
              {
                 // Unticking select-all clears the selection only when every row was ticked,
                 // because the stockBox case also unticks it when a single row is unticked. For
                 // example, with 5 rows all ticked, unticking one leaves 4 in selectedList;
                 // allCheck goes false, 4 != 5, and the other 4 stay selected.
                 if (isChecked == false)
                 {
                    allChecked = false;
                    if (selectedList.size() == stockList.size())
                    {
                       selectedList.clear();
                    }
                 }
                 else
                 {
                    allChecked = true;
                    selectedList.clear();
                    selectedList.addAll(stockList);
                 }
                 adapter.notifyDataSetChanged(); 
                 break;
              }
              case R.id.stockBox:
              {
                 // bindItem sets this listener before calling setChecked, so rebinding a row also
                 // runs this case; the contains check keeps a stock from being added twice.
                 int position = (Integer)buttonView.getTag();
                 StockDataContext stock = stockList.get(position);
                 if (isChecked == true)
                 {
                    if (selectedList.contains(stock) == false)
                    {
                       selectedList.add(stock);
                    }
                    // Ticking the last unticked row turns select-all on, which runs the allCheck
                    // case and refills selectedList from stockList.
                    if (selectedList.size() == stockList.size())
                    {
                       allCheck.setChecked(true);
                    }
                 }
                 else
                 {
                    selectedList.remove(stock);
                    allCheck.setChecked(false);
                 }
                 updateDeleteButton(selectedList);
                 break;
              }
           }
           
        }
    };
    
    /**
     * In rank mode, a row moves to the first index of its rank market group; otherwise it moves to
     * index 0. For example, with rank markets [1, 1, 2, 2, 2] and position 4, findRankPosition
     * returns 2, and the row is removed from 4 and inserted at 2. The found index is never after
     * position, since the row itself matches, so removing it first does not shift the target.
     */
    private void moveToTop(int position)
    {
          int index = 0;
          if (StringUtils.isEmpty(stockList) == false)
          {
             StockDataContext stock = stockList.get(position);
             if (sortType == 1)
             {
                int rankPosition = findRankPosition(stock.getRankmarket());
                stockList.remove(position);
                stockList.add(rankPosition, stock);
             }
             else
             {
                stockList.remove(position);
                stockList.add(index, stock);
             }
             
          }
    }
    
    /**
     * Linear scan that returns the first index whose rank market equals the argument, or -1 when
     * no row matches.
     */
    private int findRankPosition(int rankmarket)
    {
       int index = -1;
       if (StringUtils.isEmpty(stockList) == false)
       {
          for (int i = 0; i < stockList.size(); i++)
          {
             if (rankmarket == stockList.get(i).getRankmarket())
             {
                index = i;
                break;
             }
          }
       }
       return index;
    }
    
    @Override
    public void onDialogClick()
    {
       // The selected rows stay in the local list until the server accepts request 31. Its reply
       // then removes them, along with their manager entries.
       if (pendingAction == 1)
       {
          StockListManager.addRequest(this, 31,
                StockListManager.joinInnerCodes(selectedList), "", 0);
       }
       else if (pendingAction == 2)
       {
          StockListManager.addRequest(this, 95,
                "", "", 0);
          StockListManager.clearList(0);
          stockList.removeAll(selectedList);
          selectedList.clear();
          adapter.notifyDataSetChanged();
       }
    }
    
    /**
     * Keeps the given list itself rather than a copy; getItemCount and bindItem read this field,
     * so the adapter sees whatever is stored here.
     */
    public void setStockList(List<StockDataContext> stockList)
    {
        this.stockList = stockList;
        adapter.setDataList(this.stockList);
        adapter.notifyDataSetChanged();
    }
    
    /**
     * For example, 3 ticked rows give a red, clickable label ending in (3). With none, the button
     * turns gray and unclickable, but delLayout is left as it was.
     */
    public void updateDeleteButton(List<StockDataContext> selectedList)
    {
        if ((selectedList != null) && (selectedList.size() > 0))
        {
           delLayout.setVisibility(View.VISIBLE);
           delBtn.setText("删除(" + selectedList.size() + ")");
           delBtn.setTextColor(getResColor(R.color.color_main_red));
           delBtn.setClickable(true);
        }
        else
        {
           delBtn.setTextColor(this.getResColor(R.color.color_gray_text));
           delBtn.setText("删除");
           delBtn.setClickable(false);
        }
    }
    
    @Override
    public void updateViewData(int requestID, String resultData)
    {
       super.updateViewData(requestID, resultData);
       // Only replies to 95, 31 and 96 pass this test, and each acts only when
       // CommonResponseParser reports success.
       if ((requestID != 32) && (requestID != 47)
          && ((requestID == 95) || (requestID == 31) || (requestID == 96)))
       {
          if (CommonResponseParser.isSuccess(resultData))
          {
             if (requestID == 31)
             {
                // Removes the deleted rows from the screen and the manager, resets the selection
                // and the button, and closes the screen when no rows remain.
                stockList.removeAll(selectedList);
                adapter.notifyDataSetChanged();
                StockListManager.removeStocks(selectedList);
                selectedList.clear();
                updateDeleteButton(selectedList);
                if (stockList.size() <= 0)
                {
                    finish();
                }
             }
             else if (requestID == 95)
             {
                // Empties the screen, the manager list and the selection, then closes.
                stockList.clear();
                adapter.notifyDataSetChanged();
                StockListManager.clearList(0);
                selectedList.clear();
                updateDeleteButton(selectedList);
                finish();
             }
             else if (requestID == 96)
             {
                 // stockList refers to this same list since setStockList, so clearing it also
                 // empties the screen's data just before finish.
                 StockListManager.stockContexts.clear();
                 
                 finish();
             }
          }
          else
          {
              // The toast texts are paired with request IDs as written: 31 gets the "delete"
              // message and 95 gets the "clear" message.
              if (requestID == 31)
              {
                  ToastTool.showToast("删除自选失败");
              }
              else if (requestID == 95)
              {
                  ToastTool.showToast("清空自选失败");
              }
              else if (requestID == 96)
              {
                  ToastTool.showToast("提交自选失败");
              }
           }
       }
    }
    
    private void adjustFontSize()
    {
        // With the big-font setting, the three column labels drop to 12sp.
        if (this.isBigFont() == true)
        {
            alertText.setTextSize(12f);
            topText.setTextSize(12f);
            pText.setTextSize(12f);
        }
    }
    
    /**
     * Row adapter that reads the activity's stockList and selectedList directly and routes every
     * row control to the activity's shared click and check listeners.
     */
    private class StockEditAdapter extends RecyclerListBaseAdapter<StockDataContext>
    {
        private LayoutInflater inflater;
        
        public StockEditAdapter(Context context)
        {
            inflater = LayoutInflater.from(context);
            this.mContext = context;
        }
        
        @Override
        public int getItemCount() {
            // Counts from the activity field, so the count follows whatever setStockList last
            // stored.
            return stockList == null ? 0 : stockList.size();
        }
        
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View currentView = inflater.inflate(R.layout.stockedititem, parent, false);
            return new StockEditViewHolder(currentView);
        }
        
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            StockEditViewHolder holder = (StockEditViewHolder)viewHolder;
            bindItem(holder, position);
        }
        
        private void bindItem(final StockEditViewHolder holder, int position) {
            if((stockList != null) && (stockList.size() > 0)) {
                StockDataContext stock = stockList.get(position);
                
                // Positions stored in tags go stale after drags until clearView rebinds the rows.
                holder.checkBox.setTag(Integer.valueOf(position));
                holder.checkBox.setOnCheckedChangeListener(checkChangeListener);
                
                holder.stockLayout.setTag(holder.checkBox);
                holder.stockLayout.setOnClickListener(itemClickListener);
                
                if(selectedList.contains(stock)) {
                    holder.checkBox.setChecked(true);
                } else {
                    holder.checkBox.setChecked(false);
                }
                
                // Names longer than 6 characters use 14sp, so a 7-character name gets 14; names of
                // 6 or fewer use 16sp.
                if(stock.getStockName().length() > 6) {
                    holder.nameView.setTextSize(14f);
                } else {
                    holder.nameView.setTextSize(16f);
                }
                holder.nameView.setText(stock.getStockName());
                holder.codeView.setText(stock.getStockCode());
                
                holder.alertBtn.setTag(Integer.valueOf(position));
                holder.alertBtn.setOnClickListener(itemClickListener);
                
                if(StockMarketUtil.isFundOrPortfolioType(stock.getStockMarket())) {
                    // INVISIBLE rather than GONE, so fund and portfolio rows keep the button's
                    // space.
                    holder.alertBtn.setVisibility(View.INVISIBLE);
                } else {
                    holder.alertBtn.setVisibility(View.VISIBLE);
                }
                
                holder.topBtn.setTag(Integer.valueOf(position));
                holder.topBtn.setOnClickListener(itemClickListener);
                
                holder.positionBtn.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        
                        // Pressing the handle starts a drag straight away. Returning false lets
                        // the touch event carry on to other handlers.
                        if (event.getAction() == MotionEvent.ACTION_DOWN)
                        {
                            itemTouchHelper.startDrag(holder);
                        }
                        return false;
                    }
                });
            }
        }
        
        /**
         * Called from the holder's constructor, so each holder looks up its views once when it is
         * created.
         */
        private void bindViews(StockEditViewHolder holder, View view) {
            holder.checkBox = (CheckBox)view.findViewById(R.id.stockBox);
            holder.nameView = (TextView)view.findViewById(R.id.stockName);
            holder.codeView = (TextView)view.findViewById(R.id.stockCode);
            holder.alertBtn = (ImageView)view.findViewById(R.id.alertBtn);
            holder.topBtn = (ImageView)view.findViewById(R.id.topBtn);
            holder.positionBtn = (ImageView)view.findViewById(R.id.positionBtn);
            holder.stockLayout = (LinearLayout)view.findViewById(R.id.stockLayout);
        }
        
        class StockEditViewHolder extends RecyclerView.ViewHolder {
            CheckBox checkBox;
            TextView nameView;
            TextView codeView;
            ImageView alertBtn;
            ImageView topBtn;
            ImageView positionBtn;
            LinearLayout stockLayout;
            
            public StockEditViewHolder(View view) {
                super(view);
                bindViews(this, view);
            }
        }
    }
}
