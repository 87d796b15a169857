/*
 * Shows an image message in the shared chat item. bindViews finds the image view. bindContent
 * reads the first content entry and, only when its type is 2, loads its URL, sizes the view to the
 * screen width and opens a pager on tap.
 */
package com.priroren.stock.chatroom.viewholder.recycler;

import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.pager.ImagePagerActivity;
import com.priroren.stock.data.entity.TopicContentData;
import com.priroren.stock.tool.StringUtils;

public class MsgRcyViewHolderImg extends ChatMsgRcyWrapViewHolderBase320 {

    protected ImageView contentImage;

    public MsgRcyViewHolderImg(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.chatroom_message_item_img;
    }

    @Override
    protected boolean hasBubble() {
        return true;
    }

    @Override
    protected void bindViews() {
        contentImage = (ImageView) findView(R.id.chat_room_message_img);
    }

    @Override
    protected boolean showsLeftPortrait() {
        return true;
    }


    @Override
    protected void bindContent() {

        // bindBubble runs before bindContent, so this transparent color replaces the bubble
        // drawable the base class just set.
        contentLayout.setBackgroundColor(contentLayout.getResources().getColor(R.color.transparent));

        if(customMessage!=null&&customMessage.getContentFormat()!=null&&!customMessage.getContentFormat().isEmpty()){
            final TopicContentData data = customMessage.getContentFormat().get(0);
            if(data!=null){
                // Other types, an empty list or a null first entry leave the image view as the
                // last bind set it.
                if(data.getMsgType()==2){
                    final String src = customMessage.getContentFormat().get(0).getImgUrl();
                    contentImage.setImageResource(R.drawable.default_logo);
                    contentImage.setTag(src);

                    // Width is screen width minus 60 dp and height keeps the aspect ratio: 1080 px
                    // at density 3 gives 900 px, so a 400 x 200 image becomes 900 x 450. A zero
                    // side skips resizing, which also avoids dividing by zero.
                    if(data.getHeight()!=0&&data.getWidth()!=0) {
                        ViewGroup.LayoutParams params = contentImage.getLayoutParams();
                        DisplayMetrics dm = contentImage.getResources().getDisplayMetrics();
                        params.width = (int) (dm.widthPixels - 60 * dm.density);
                        params.height = (int) (data.getHeight()*((double)params.width/data.getWidth()));
                        contentImage.setLayoutParams(params);
                    }

                    // The int argument is 2 dp converted to pixels, so 6 at density 3.
                    StringUtils.loadImage(src, contentImage,R.drawable.default_logo, true, (int) (2 * contentLayout.getResources().getDisplayMetrics().density),null);
                    contentImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(View v) {
                                VdsAgent.onClick(this, v);
                                Intent intent = new Intent(v.getContext(),
                                        ImagePagerActivity.class);
                                // The pager receives a one-element URL array, with the holder's
                                // position as the index extra.
                                intent.putExtra("image_urls", new String[]{src});
                                intent.putExtra("image_index", position);
                                v.getContext().startActivity(intent);
                            }
                    });

                }


            }

        }
    }

}
