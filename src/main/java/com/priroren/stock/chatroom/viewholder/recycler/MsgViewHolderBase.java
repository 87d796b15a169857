/*
 * Abstract base for chat message rows built on a nimlib IMMessage. initViews caches the shared row
 * views, then inflates the subclass layout into contentLayout and lets the subclass find its
 * views. bindData runs a fixed sequence: avatar, nickname, time row, send status, listeners, long
 * click, bubble placement and read mark, then hands off to bindContent. Subclasses supply the
 * layout id, their view lookup and their content binding, and may override hooks for bubble
 * drawables, centering, avatars, long-click suppression and content clicks. The adapter, cast to
 * RcyMsgWrapAdapter, supplies the time flag, the event listener and the read message id.
 */
package com.priroren.stock.chatroom.viewholder.recycler;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.chatroom.common.rcyAdapter.TRcyViewHolder;
import com.priroren.stock.chatroom.common.recycler.RcyMsgWrapAdapter;
import com.priroren.stock.chatroom.model.entity.MessageWrap;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

/**
 * MsgViewHolder基类
 */
public abstract class MsgViewHolderBase extends TRcyViewHolder {
    /**
     * This is set at the start of each bindData and read by every update method, so none of them
     * may run before a bind.
     */
    protected IMMessage message;

    protected FrameLayout contentLayout;
    protected LinearLayout nameLayout;
    protected TextView timeView;
    public ImageView nameIcon;
    protected TextView nicknameView;
    protected ProgressBar progressBar;
    protected View alertView;
    protected TextView alreadyReadView;

    /**
     * initLongClick rebuilds this on each bind; it is protected so subclasses can attach the same
     * handler to their own text views.
     */
    protected View.OnLongClickListener longClickListener;

    protected abstract int getLayoutId();

    protected abstract void findViews();

    protected abstract void bindContent();

    protected int getIncomingBubbleRes() {
        return R.drawable.functionselector;
    }

    protected int getOutgoingBubbleRes() {
        return R.drawable.functionselector;
    }

    public MsgViewHolderBase(View itemView) {
        super(itemView);
    }

    protected void onContentClick() {
        // 交由子类实现
    }

    /**
     * The cast throws ClassCastException if the holder is attached to any other adapter type.
     */
    protected final RcyMsgWrapAdapter getMsgAdapter() {
        return (RcyMsgWrapAdapter) adapter;
    }


    /**
     * The view's params must be FrameLayout.LayoutParams; the existing params object is changed
     * and not replaced.
     */
    protected final void setViewGravity(View view, int gravity) {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
        layoutParams.gravity = gravity;
    }

    /**
     * The cast is unchecked, so the caller's target type must match the view or the assignment
     * throws ClassCastException.
     */
    @SuppressWarnings("unchecked")
    protected <T extends View> T findView(int id) {
        return (T) itemView.findViewById(id);
    }

    protected boolean shouldSkipLongClick() {
        return false;
    }

    /**
     * Any direction other than In counts as outgoing.
     */
    protected boolean isIncoming() {
        return message.getDirect() == MsgDirectionEnum.In;
    }

    // inflate
    @Override
    protected final void initViews() {
        // This method is final, so the order is fixed: shared views first, then the subclass
        // layout inflated into contentLayout, then findViews, so subclass lookups see the inflated
        // content.
        timeView = findView(R.id.message_item_time);
        leftPortrait = findView(R.id.message_item_portrait_left);
        rightPortrait = findView(R.id.message_item_portrait_right);
        alertView = findView(R.id.message_item_alert);
        progressBar = findView(R.id.message_item_progress);
        nicknameView = findView(R.id.message_item_nickname);
        contentLayout = findView(R.id.message_item_content);
        nameIcon = findView(R.id.message_item_name_icon);
        nameLayout = findView(R.id.message_item_name_layout);
        alreadyReadView = (TextView) getView(R.id.textViewAlreadyRead);


        View.inflate(itemView.getContext(), getLayoutId(), contentLayout);
        findViews();
    }

    // refresh
    @Override
    protected final void bindData(Object o) {
        // Every bound item must be a MessageWrap. setListeners and initLongClick run before
        // bindContent, so longClickListener already exists when subclasses attach it.
        MessageWrap messageWrap = (MessageWrap) o;

        message = messageWrap.getMessage();


        updateAvatar();
        updateNickname();
        updateTimeView();
        updateStatus();
        setListeners();
        initLongClick();
        updateBody();
        updateAlreadyRead();
        bindContent();
    }

    protected boolean isCenterAligned() {
        return false;
    }

    protected boolean isAvatarEnabled() {
        return true;
    }

    protected boolean needsBubbleLayout() {
        return true;
    }

    private void updateTimeView() {
        RcyMsgWrapAdapter adapter = getMsgAdapter();

        if (adapter.needShowTime(message)) { // 约定：adapter中已经标记了message是否需要显示时间。
            timeView.setVisibility(View.VISIBLE);


            timeView.setText("time");
        } else {
            timeView.setVisibility(View.GONE);
        }
    }

    private void updateStatus() {
        // fail shows the alert and hides the progress bar, sending does the reverse, and any other
        // status hides both.
        switch (message.getStatus()) {
            case fail:
                progressBar.setVisibility(View.GONE);
                alertView.setVisibility(View.VISIBLE);
                break;
            case sending:
                progressBar.setVisibility(View.VISIBLE);
                alertView.setVisibility(View.GONE);
                break;
            default:
                progressBar.setVisibility(View.GONE);
                alertView.setVisibility(View.GONE);
                break;
        }

    }

    private ImageView leftPortrait;
    private ImageView rightPortrait;

    private void updateAvatar() {
        ImageView targetView;


        // The opposite-side portrait is always hidden; the chosen side is shown only when avatars
        // are enabled and the row is not centered.
        targetView = isIncoming() ? leftPortrait : rightPortrait;
        View targetTmpView = isIncoming() ? rightPortrait : leftPortrait;
        targetTmpView.setVisibility(View.GONE);

        if (!isAvatarEnabled()) {
            targetView.setVisibility(View.GONE);

        } else {
            if (isCenterAligned()) {
                targetView.setVisibility(View.GONE);


            } else {
                targetView.setVisibility(View.VISIBLE);
            }
        }
    }

    private void setListeners() {
        // The alert click is wired only when an event listener exists; the content click is always
        // routed to onContentClick.
        if (getMsgAdapter().getEventListener() != null) {
            alertView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    getMsgAdapter().getEventListener().onAlertClick(message);
                }
            });
        }

        contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                onContentClick();
            }
        });
    }

    private void initLongClick() {
        longClickListener = new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes the long press; returning false lets the view fall back
                // to its default handling.
                if (!shouldSkipLongClick() && getMsgAdapter().getEventListener() != null) {
                    getMsgAdapter().getEventListener().onContentLongClick(contentLayout, itemView, message);
                    return true;
                } else {
                    return false;
                }
            }
        };

        contentLayout.setOnLongClickListener(longClickListener);
    }

    public void updateNickname() {
        // The nickname shows only for incoming team messages that are not centered, and its text
        // is the sender's account id.
        if (message.getSessionType() == SessionTypeEnum.Team
                && isIncoming()
                && !isCenterAligned()) {
            nicknameView.setVisibility(View.VISIBLE);

            nicknameView.setText(message.getFromAccount());

        } else {
            nicknameView.setVisibility(View.GONE);
        }
    }

    private void updateBody() {
        if (needsBubbleLayout() || isCenterAligned()) {
            LinearLayout body = (LinearLayout) itemView.findViewById(R.id.message_item_body);
            // Index 0 puts content first for incoming messages and index 3 for outgoing ones;
            // message_item_body must hold at least three other children, or addView throws.
            final int contentIndex = isIncoming() ? 0 : 3;

            // The frame is moved only when it is not already at the target index, so rebinding in
            // the same direction leaves the children alone.
            if (body.getChildAt(contentIndex) != contentLayout) {
                body.removeView(contentLayout);
                body.addView(contentLayout, contentIndex);
            }

            if (isCenterAligned()) {
                setViewGravity(body, Gravity.CENTER);

            } else {
                if (isIncoming()) {
                    setViewGravity(body, Gravity.LEFT);
                    contentLayout.setBackgroundResource(getIncomingBubbleRes());
                } else {
                    setViewGravity(body, Gravity.RIGHT);
                    contentLayout.setBackgroundResource(getOutgoingBubbleRes());

                }
            }
        }
    }

    /**
     * 显示已读文字
     */
    private void updateAlreadyRead() {
        // 已读消息ID与当前消息UUID相等时显示
        if (!TextUtils.isEmpty(getMsgAdapter().getAlreadyReadUuid()) && message.getUuid().equals(getMsgAdapter().getAlreadyReadUuid())) {
            // The mark shows only when the adapter's read id is non-empty and equals this
            // message's uuid, and getUuid must not be null.
            alreadyReadView.setVisibility(View.VISIBLE);

        } else {
            alreadyReadView.setVisibility(View.GONE);
        }
    }
}
