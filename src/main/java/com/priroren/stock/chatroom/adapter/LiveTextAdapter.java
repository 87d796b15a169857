/*
 * Binds rows of text live broadcasts: the host avatar, three display strings, and a button whose
 * label and style follow the live switch flag. Tapping either the row or the button opens the text
 * live page for that entry's live id, through the activity passed in.
 */
package com.priroren.stock.chatroom.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.SystemBasicActivity;
import com.priroren.stock.chatroom.model.LiveManager;
import com.priroren.stock.chatroom.model.entity.TextRmdLiveData;
import com.priroren.stock.tool.StringUtils;
import com.priroren.stock.ui.component.BaseListAdapter;

// CHECKSTYLE:OFF

public class LiveTextAdapter extends BaseListAdapter<TextRmdLiveData.DataEntity>
{

  /**
   * Needed by the click handlers to start navigation.
   */
  private SystemBasicActivity activity;

  public LiveTextAdapter(SystemBasicActivity activity){
    this.activity = activity;
  }

  @Override
	protected CommonViewHolder createItemView(int position, View convertView, ViewGroup parent)
  {
    CommonViewHolder holder = CommonViewHolder.get(convertView,
                                                   parent,
                                                   R.layout.item_live_text);
    // Reads getData directly, so position must lie within the data list.
    TextRmdLiveData.DataEntity entity = getData().get(position);

    StringUtils.loadImage(entity.getUserlogourl(),
            (ImageView) holder.findView(R.id.userImg),
            R.drawable.user_male);
    TextView liveTitle = ((TextView) holder.findView(R.id.live_name_tv));
    liveTitle.setText(entity.getDisplayone());
    ((TextView) holder.findView(R.id.user_name_tv)).setText(entity.getDisplaytwo());
    ((TextView)holder.findView(R.id.live_count_tv)).setText(entity.getDisplaythree());
    Button liveButton= (((Button) holder.findView(R.id.live_button)));
    // Switch 1 means live: the button reads 进入 (enter) with the blue style, and a live label sits
    // before the title. Switch 0 reads 往期 (past) with the grey style and no label. Other values
    // change nothing, so a recycled row keeps its previous look.
    if(1==entity.getLiveswitch()){
      liveButton.setText("进入");
      liveButton.setBackgroundResource(R.drawable.shape_button_blue);
      liveTitle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.living_label, 0, 0, 0);
    }
    else if(entity.getLiveswitch()==0) {
      liveButton.setText("往期");
      liveButton.setBackgroundResource(R.drawable.shape_button_grey);
      liveTitle.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
    }

    // Fresh listeners are set on every bind, replacing those left on a recycled row from its
    // earlier entity.
    holder.findView(R.id.live_layout).setOnClickListener(new View.OnClickListener() {
      @Override
      @Instrumented
      public void onClick(View v) {
        // Reports the click to the analytics agent before navigating.
        VdsAgent.onClick(this, v);
        // 跳转图文直播页
        LiveManager.moveToTextLive(activity,entity.getLiveid());
      }
    });
    liveButton.setOnClickListener(new View.OnClickListener() {
      @Override
      @Instrumented
      public void onClick(View v) {
        VdsAgent.onClick(this, v);
        LiveManager.moveToTextLive(activity,entity.getLiveid());
      }
    });
    return holder;
  }
}
