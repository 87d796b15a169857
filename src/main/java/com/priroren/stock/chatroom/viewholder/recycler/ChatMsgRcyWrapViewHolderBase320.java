/*
 * Binds one chat-room message to a shared item layout. The constructor inflates the frame.
 * initViews finds the shared views, inflates the subclass content layout into contentLayout, then
 * calls bindViews. bindData fills the portrait, nickname, time, click handling, bubble and
 * subclass content in a fixed order. Subclasses supply the content layout, their own view lookups
 * and bindContent, and may override hooks for centering, the portrait, the bubble and the bubble
 * drawables. Side choice everywhere follows isSelf, which is true when the custom message's user
 * id differs from the current account, and every later bind step reads the message fields set in
 * bindData.
 */
package com.priroren.stock.chatroom.viewholder.recycler;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.chatroom.AppContextHolder;
import com.priroren.stock.chatroom.common.rcyAdapter.TRcyViewHolder;
import com.priroren.stock.chatroom.model.entity.ChatRoomCustomMessage;
import com.priroren.stock.chatroom.model.entity.MessageWrap;
import com.priroren.stock.tool.StringUtils;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public abstract class ChatMsgRcyWrapViewHolderBase320 extends TRcyViewHolder {

    // 控件
    protected FrameLayout contentLayout;
    protected View leftLayout;
    protected View rightLayout;
    protected ImageView leftPortrait;
    protected ImageView rightPortrait;
    protected TextView nicknameView;
    protected TextView timeView;
    protected ImageView decorView;

    private FrameLayout bodyLayout;
    protected MessageWrap   messageWrap;
    protected ChatRoomCustomMessage customMessage;
    protected IMMessage         imMessage;
    protected View.OnLongClickListener longClickListener;
    /**
     * Both formats use the default locale and default time zone, and each holder owns its own
     * instances.
     */
    private SimpleDateFormat    timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
    private SimpleDateFormat    dateFormat = new SimpleDateFormat("MM-dd", Locale.getDefault());

    public ChatMsgRcyWrapViewHolderBase320(Context context) {
        // Inflating with a null root means the item root gets no layout params from a parent at
        // this point.
        super(LayoutInflater.from(context).inflate(R.layout.chat_room_message_item_320,null));
    }

    // 内容区域点击事件响应函数
    protected void onContentClick() {
    }

    // 内容区域的布局资源id
    protected abstract int getLayoutId();

    // 相关内容区域初始化
    protected abstract void bindViews();

    protected int getWhiteBgRes(){
        return R.drawable.chat_msg_white_bg;
    }
    protected int getBlueBgRes(){
        return R.drawable.chat_msg_blue_bg;
    }
    protected int getRedBgRes(){
        return R.drawable.chat_msg_red_bg;
    }

    protected boolean isCentered() {
        return false;
    }

    protected boolean showsLeftPortrait() {
        return true;
    }

    protected boolean hasBubble() {
        return true;
    }


    // 内容区域的相关动态绑定
    protected abstract void bindContent();

    /**
     * ****************************** 界面逻辑 ***************************
     */

    protected final void setViewGravity(View view, int gravity) {
        // The view's parent must be a FrameLayout or this cast throws ClassCastException; the
        // params object is changed in place.
        FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) view.getLayoutParams();
        param.gravity = gravity;
    }

    protected boolean isSelf(){
        // True only when a custom message exists and its user id is not the current account; a
        // null user id throws NullPointerException here.
        return customMessage!=null&&!customMessage.getUserId().equals(AppContextHolder.getAccount());
    }

    @Override
    protected final void initViews() {
        leftLayout = findView(R.id.portrait_left_layout);
        rightLayout = findView(R.id.portrait_right_layout);
        timeView = (TextView) findView(R.id.message_item_time);
        leftPortrait = (ImageView) findView(R.id.message_item_portrait_left);
        rightPortrait = (ImageView) findView(R.id.message_item_portrait_right);
        nicknameView = (TextView) findView(R.id.message_item_nickname);
        contentLayout = (FrameLayout) findView(R.id.message_item_content);
        decorView =   (ImageView) findView(R.id.message_item_user_decor);

        // 内容区域
        View.inflate(itemView.getContext(), getLayoutId(), contentLayout);
        bindViews();
    }




    @Override
    protected final void bindData(Object data) {
        messageWrap = (MessageWrap) data;
        // If the wrap or its custom message is null nothing is rebound, so a recycled holder keeps
        // whatever it last showed.
        if(messageWrap != null) {
            imMessage = messageWrap.getMessage();
            customMessage = messageWrap.getCustomMessage();
            if(customMessage!=null) {
                bindPortrait();
                bindNickname();
                bindTime();
                bindStatus();
                bindClickListener();
                // bindBubble runs before bindContent, so a subclass can still replace the bubble
                // background, as the image holder does.
                bindBubble();
                bindExtra();
                bindContent();
            }
        }
    }

    private void bindTime()
    {

        if(customMessage!=null&&!TextUtils.isEmpty(customMessage.getSendTime())){
            try{
                // Send time is read as seconds since the epoch and scaled to milliseconds, so "90"
                // becomes 90000 ms; a non-numeric value drops to the catch, which uses the message
                // time, already in milliseconds.
                long time = Long.parseLong(customMessage.getSendTime());
                Date date = new Date(time*1000);
                boolean isToday = isToday(date);
                // Today shows HH:mm, such as 09:05; any other day shows MM-dd, even if it falls in
                // another year.
                String timeShow =  isToday ?timeFormat.format(date): dateFormat.format(date);
                timeView.setText(timeShow);
            }catch (NumberFormatException e){
                ThrowableExtension.printStackTrace(e);
                Date date = new Date(imMessage.getTime());
                boolean isToday = isToday(date);
                String timeShow =  isToday ?timeFormat.format(date): dateFormat.format(date);
                timeView.setText(timeShow);
            }
        }else {
            // With no send time, the message time is shown as HH:mm for today and MM-dd otherwise.
            Date date = new Date(imMessage.getTime());
            String timeShow =  isToday(date) ?timeFormat.format(date): dateFormat.format(date);
            timeView.setText("" + timeShow);
        }

    }

    /**
     * Compares year, month and day of month in the default calendar; the +1 on both months does
     * not change the equality.
     */
    private static boolean isToday(Date date) {
        Calendar a = Calendar.getInstance();
        a.setTime(date);
        int yearA = a.get(Calendar.YEAR);
        int monthA = a.get(Calendar.MONTH) + 1;
        int dayA = a.get(Calendar.DAY_OF_MONTH);
        Calendar b = Calendar.getInstance(); // 得到日历
        b.setTime(new Date());
        int yearB = b.get(Calendar.YEAR);
        int monthB = b.get(Calendar.MONTH) + 1;
        int dayB = b.get(Calendar.DAY_OF_MONTH);
        return yearA == yearB && monthA == monthB && dayA == dayB;
    }

    private void bindStatus() {

        MsgStatusEnum status = imMessage.getStatus();
        switch (status) {
            case success:
        }
    }

    private void bindPortrait() {

        View portraitLayout  ;
        ImageView portraitView ;
        // When isSelf is true the portrait goes in the left layout and the right one is hidden;
        // otherwise the reverse.
        if(isSelf()){
            portraitLayout = leftLayout;
         }else{
            portraitLayout = rightLayout;
        }

        View onPortraitLayout  ;
        if(isSelf()){
            onPortraitLayout = rightLayout;
        }else{
            onPortraitLayout =  leftLayout;
        }

        if(isSelf()){
            portraitView = leftPortrait;
        }else {
            portraitView = rightPortrait;
        }
        // The opposite side is hidden on every bind; the portrait side is hidden too when the
        // subclass turns off the portrait or centers the message.
        onPortraitLayout.setVisibility(View.GONE);
        if (!showsLeftPortrait()) {
            portraitLayout.setVisibility(View.GONE);
        } else if (isCentered()) {
            portraitLayout.setVisibility(View.GONE);
        } else {
            portraitLayout.setVisibility(View.VISIBLE);
            // Setting the default image first replaces any earlier avatar in a recycled holder
            // before loadImage runs.
            portraitView.setImageResource(R.drawable.user_male);
            StringUtils.loadImage(customMessage.getUserLogoUrl(),portraitView,R.drawable.user_male);
            bindUserIcon();
        }
    }

    private void bindUserIcon(){
         // Decor is hidden first so a recycled holder drops an old label; only the first icon
         // entry picks a label, and values other than the four below leave it hidden.
         decorView.setVisibility(View.GONE);
        if(customMessage!=null&&customMessage.getUserIcons()!=null&& !customMessage.getUserIcons().isEmpty()){
            int icon = customMessage.getUserIcons().get(0);
            if(icon == 8){//VIP
                decorView.setVisibility(View.VISIBLE);
                decorView.setImageResource(R.drawable.vip_label);
            }else if(icon == 9){//老师
                decorView.setVisibility(View.VISIBLE);
                decorView.setImageResource(R.drawable.teacher_label);
            }else if(icon == 11){//主持人
                decorView.setVisibility(View.VISIBLE);
                decorView.setImageResource(R.drawable.zhuchiren_label);
            }else if(icon == 12){//助理
                decorView.setVisibility(View.VISIBLE);
                decorView.setImageResource(R.drawable.assistant_label);
            }
        }


    }

    private void bindClickListener() {

        contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                // The analytics agent is told of the click before the subclass hook runs.
                VdsAgent.onClick(this, v);
                onContentClick();
            }
        });
    }

    public void bindNickname() {
        if(customMessage!=null) {
            // Concatenating with an empty string shows a null user name as the text "null".
            nicknameView.setText(""+customMessage.getUserName());
        }
    }


    private void bindBubble() {

        // Skipped only when the subclass has no bubble and is not centered; a centered holder
        // still gets the bubble background even if hasBubble is false.
        if (!hasBubble() && !isCentered()) {
            return;
        }

        bodyLayout = (FrameLayout) findView(R.id.message_item_body);
        contentLayout.setBackgroundResource(getBubbleRes());
        if (isCentered()) {
            setViewGravity(bodyLayout, Gravity.CENTER_HORIZONTAL | Gravity.CENTER);
            setViewGravity(contentLayout, Gravity.CENTER_HORIZONTAL | Gravity.CENTER);
        } else {
            if(isSelf()) {
                // Self messages align left and others right, matching the portrait sides chosen in
                // bindPortrait.
                setViewGravity(bodyLayout, Gravity.LEFT);
                setViewGravity(contentLayout, Gravity.LEFT);
            }else{
                setViewGravity(bodyLayout, Gravity.RIGHT);
                setViewGravity(contentLayout, Gravity.RIGHT);
            }
        }
    }

    private void bindExtra(){

    }

    /**
     * The first icon entry, or -1 when the list is null or empty.
     */
    protected int getUserIconType(){
        if(customMessage!=null&&customMessage.getUserIcons()!=null&& !customMessage.getUserIcons().isEmpty()){
           return customMessage.getUserIcons().get(0);
        }else {
            return -1;
        }
    }

    protected int getBubbleRes(){
        // Returns 0 with no custom message; a self message whose first icon is 9 gets the red
        // drawable, other self messages white, and all others blue.
        if(customMessage==null){
            return 0;
        }else if(isSelf()){
            return getUserIconType()==9?getRedBgRes():getWhiteBgRes();
        }else {
            return getBlueBgRes();
        }
    }
}
