/*
 * Provides two popup variants built on PopupWindow: a full-width panel listing fund table rows,
 * and a compact strip of number badges. The first constructor fills the rows through
 * ListRowBuilder and dismisses when a touch is released above the panel's inner layout. The second
 * creates one clickable badge per title string, tagged with its integer value, and sets the
 * activity window's alpha back to 1 on dismissal. Both pass the caller's click listener on for
 * item clicks, and showBelow opens the popup under an anchor.
 */
package com.priroren.stock.ui.component;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.priroren.stock.R;
import com.priroren.stock.data.entity.FundTableData;
import com.priroren.stock.data.helper.ActivityNavigator;
import com.priroren.stock.tool.ListRowBuilder;
import com.priroren.stock.tool.ViewUtils;

import java.util.List;

public class SelectListPopup extends PopupWindow {
	private View contentView;

	public SelectListPopup(final Activity context, List<FundTableData> data, View.OnClickListener onClickListener) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView = inflater.inflate(R.layout.select_list_pop_dialog, null);
		LinearLayout parent =  (LinearLayout) this.contentView.findViewById(R.id.table_container);
		// Rows are inflated with ActivityNavigator.currentActivity rather than the context
		// argument, using item_select_table as the row layout; the data list and click listener
		// are passed through unchanged.
		ListRowBuilder.fillFundTableRows(ActivityNavigator.currentActivity, parent, R.layout.item_select_table, data, 54, onClickListener);
		// 设置弹出窗体的View
		this.setContentView(contentView);
		// 设置弹出窗体的宽
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// 设置弹出窗体动画效果
		this.setAnimationStyle(R.style.umeng_socialize_popup_dialog);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(new ColorDrawable(0xb0000000));
		
		// A release above the top of pop_layout dismisses the panel; for example, with
		// pop_layout's top at 600, releasing at y 400 closes it and releasing at 700 does not.
		contentView.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int height = contentView.findViewById(R.id.pop_layout).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				// Returning true consumes every touch on the root view, including ones that do not
				// dismiss.
				return true;
			}
		});
	}
	
	
	public SelectListPopup(Activity context, String[] title, int id,
			View.OnClickListener selectClick) { 
        super(context);  
        LayoutInflater inflater = (LayoutInflater) context  
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
        contentView = inflater.inflate(R.layout.popup_layout_stalls_list,  
                null);  
        LinearLayoutCompat lv = (LinearLayoutCompat)contentView.findViewById(R.id.linearLayoutCompat);  
        // Clears whatever children the inflated layout declares, so the strip holds only the
        // badges added below.
        if(lv.getRootView() != null){
        	lv.removeAllViews();
        }
        
        //动态添加item 根据返回数据展示
        for (String s:title) {
        	FrameLayout.LayoutParams divider = new FrameLayout.LayoutParams(ViewUtils.dpToPx(context, 36.0F), ViewUtils.dpToPx(context, 31.0F));
        	FrameLayout fl = new FrameLayout(context);
        	// The integer tag is how the click listener tells badges apart, since every badge gets
        	// the same id below.
        	fl.setTag(Integer.valueOf(s));
        	fl.setId(id);
        	fl.setOnClickListener(selectClick);
        	fl.setLayoutParams(divider);
        	
        	// The badge is an 18dp square centered inside its 36dp by 31dp frame.
        	FrameLayout.LayoutParams  t = new FrameLayout.LayoutParams(ViewUtils.dpToPx(context, 18.0F), ViewUtils.dpToPx(context, 18.0F),Gravity.CENTER);
        	TextView tv = new TextView(context);
        	tv.setGravity(Gravity.CENTER);
        	tv.setText(s);
        	tv.setTextColor(context.getResources().getColor(R.color.C3));
    		tv.setBackgroundResource(R.drawable.shape_orange);
        	// setTextSize with a single float argument uses sp units.
        	tv.setTextSize(12);
        	tv.setLayoutParams(t);
        	
        	fl.addView(tv);
        	lv.addView(fl);
		}

        // 设置弹出窗体的View  
        this.setContentView(contentView);  
        // 设置弹出窗体的宽  
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);  
        // 设置弹出窗体的高  
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);  
        // 设置弹出窗体可点击  
        this.setTouchable(true);  
        this.setOutsideTouchable(true);
        this.setFocusable(true);  
        this.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.openbuysellbackgroud));  
        
        final Activity mContext = context;
        // The activity window's alpha is set back to 1 on every dismissal, whatever it was while
        // the popup was up.
        setOnDismissListener(new PopupWindow.OnDismissListener() {  
              
            @Override
            public void onDismiss() {  
                WindowManager.LayoutParams lp=mContext.getWindow().getAttributes();  
                lp.alpha=1f;  
                mContext.getWindow().setAttributes(lp);  
            }  
        });
	}


	public void showBelow(Activity parent,View anchor) {
		if (!(this instanceof PopupWindow)) {
			// The popup opens 10 pixels below the anchor's bottom edge, aligned to its left; the
			// VdsAgent call below receives the same offsets.
			this.showAsDropDown(anchor, 0, 10);
		} else {
			VdsAgent.showAsDropDown(this, anchor, 0, 10);
		}
		// update applies the current settings to the window now showing.
		this.update();
	}

}
