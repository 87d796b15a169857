/*
 * Shows one FundShowTipsData item in a dialog built from dialog_fund_show_select, with an optional
 * title, tips text, button labels, a logo image and a table of rows, and reports the user's choice
 * through ActionListener. onCreate inflates the layout, sizes the window to 75% of the screen
 * width, then binds views, fills them from tipsData and wires clicks, in that order because each
 * step needs the views the previous one found. Tapping the bottom text or the image confirms, and
 * tapping the cancel image cancels; each calls the listener before dismissing. Touching outside or
 * pressing back closes the dialog without any listener call.
 */
package com.priroren.stock.ui.component;

import android.app.Dialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.SystemBasicActivity;
import com.priroren.stock.data.entity.FundShowTipsData;
import com.priroren.stock.tool.ListRowBuilder;
import com.priroren.stock.tool.StringUtils;

public class FundShowSelectDialog extends Dialog {

    /**
     * Used both as the dialog's context and as the host passed to ListRowBuilder when the table
     * rows are filled.
     */
    private SystemBasicActivity activity;
    // 内层数据
    private FundShowTipsData tipsData;
    // 事件回调
    private ActionListener listener;

    // 顶部
    // 标题区域
    private View titleContainer;
    private TextView titleText;

    // 表格区域
    private LinearLayout tableContainer;
    private TextView tipsText;

    // 按钮区域
    private RelativeLayout cancelButton, submitButton;
    private TextView leftButton, rightButton, bottomText;
    private ImageView contentImage, cancelImage;

    // 弹窗宽度
    private int dialogWidth;

    /**
     * 构造方法
     */
    public FundShowSelectDialog(SystemBasicActivity activity, FundShowTipsData tipsData, ActionListener listener) {
        // tipsData and listener must not be null: fillData reads every field from tipsData as soon
        // as the dialog is created, and each click calls listener.
        super(activity, R.style.dialog);
        this.activity = activity;
        this.tipsData = tipsData;
        this.listener = listener;
        // 设置宽度
        DisplayMetrics displayMetrics=activity.getResources().getDisplayMetrics();
        // 75% of the screen width, truncated, so a 1080 px screen gives 810 px.
        dialogWidth=(int)(displayMetrics.widthPixels*0.75);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = LayoutInflater.from(activity);
        View v = inflater.inflate(R.layout.dialog_fund_show_select, null);
        setContentView(v);
        // Width is applied only after setContentView; the height wraps whatever the table and
        // texts need.
        getWindow().setLayout(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 绑定视图
        bindViews();
        // 填充数据
        fillData();
        // 绑定事件
        bindListeners();
    }

    /**
     * 绑定视图
     */
    private void bindViews(){
        // 标题相关控件
        titleContainer = findViewById(R.id.title_container);
        tableContainer = findViewById(R.id.table_container);
        titleText = findViewById(R.id.tv_title);
        tipsText = findViewById(R.id.tv_tips);

        // 按钮相关
        bottomText = findViewById(R.id.tv_bottom);
        contentImage = findViewById(R.id.iv_content);
        cancelImage = findViewById(R.id.iv_cancel);
        // 底部取消提交按钮
        cancelButton = findViewById(R.id.cancelBtn);
        submitButton = findViewById(R.id.submitBtn);

        leftButton = findViewById(R.id.tv_leftBtn);
        rightButton = findViewById(R.id.tv_rightBtn);
    }

    /**
     * 填充数据
     */
    private void fillData(){
        // 标题
        if(StringUtils.isEmpty(tipsData.getTitle())) {
            // An empty title hides the whole title container and not just the text view.
            titleContainer.setVisibility(View.GONE);
        } else {
            titleContainer.setVisibility(View.VISIBLE);
            titleText.setText(tipsData.getTitle());
        }
        // 提示
        tipsText.setText(tipsData.getTitleTips());
        // 按钮
        leftButton.setText(tipsData.getBtnLeft());
        // The left and right labels are filled, but no click handler is attached to their buttons
        // in this dialog.
        rightButton.setText(tipsData.getBtnRight());
        bottomText.setText(tipsData.getBtnSubmit());
        // logo
        StringUtils.loadImage(tipsData.getLogoUrl(), contentImage, R.drawable.ic_cash_home);
        // 填充表格
        ListRowBuilder.fillFundTableRows(activity, tableContainer, R.layout.item_fund_show_tips,
                tipsData.getTableList(), 59, null);
    }

    /**
     * 绑定事件
     */
    private void bindListeners(){
        // 提交按钮点击
        bottomText.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The listener is called while the dialog is still showing, so dismiss follows
                // whatever the callback does; if the callback throws, the dialog stays open.
                listener.onConfirm();
                dismiss();
            }
        });

        // 图片点击
        contentImage.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The logo image is a second confirm target and behaves exactly like the bottom
                // text.
                listener.onConfirm();
                dismiss();
            }
        });

        // 取消按钮点击
        cancelImage.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Only this image reaches onCancel; other ways of closing the dialog do not call
                // the listener.
                listener.onCancel();
                dismiss();
            }
        });

        // Set after the listeners are wired; an outside touch cancels the dialog through Dialog
        // itself, and ActionListener never hears about it.
        setCanceledOnTouchOutside(true);
    }

    /**
     * 用户操作回调接口
     */
    public interface ActionListener{
        // 确认按钮点击
        void onConfirm();
        // 取消
        void onCancel();
    }

}
