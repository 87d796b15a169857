/*
 * Shows a progress phase that counts down the given seconds, then a finish phase that shows
 * finishMessage for one second, then dismisses itself. Both phases run on CountDownTimer. onCreate
 * binds data and starts the first timer; when it finishes, showFinishState swaps the containers
 * and starts a one-second timer whose finish dismisses the dialog. onStop cancels the timer and
 * clears it, and onStart restarts from the progress phase only when timer is null. A dialog shown
 * again therefore runs its full countdown anew, and the first show is not started twice because
 * onCreate has already set timer.
 */
package com.priroren.stock.ui.component;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.priroren.stock.R;
import com.priroren.stock.log.Logger;

public class FundProgressDialog extends Dialog {

    private Context context;
    private View progressContainer, finishContainer;
    private TextView titleText, timerText, finishText;
    private String title, finishMessage;
    private int seconds;
    private int dialogWidth;
    private CountDownTimer timer;

    public FundProgressDialog(Context context, String title, int seconds, String finishMessage) {
        super(context, R.style.dialog);
        this.context = context;
        this.title = title;
        this.seconds = seconds;
        this.finishMessage = finishMessage;
        // 设置宽度
        DisplayMetrics displayMetrics=context.getResources().getDisplayMetrics();
        // The dialog is 60% of the screen width, so a 1080 px screen gives 648 px.
        dialogWidth=(int)(displayMetrics.widthPixels*0.6);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 初始化控件
        initViews();

        // 绑定数据
        bindData();
        // 定时器
        startCountdown(seconds);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // On the first show onCreate has already started a timer, so this branch runs only when
        // the dialog is shown again after onStop cleared it.
        if (timer == null) {
            bindData();
            startCountdown(seconds);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancelling here stops ticks and onFinish from touching views, or dismissing, after the
        // dialog has stopped; setting timer to null is the signal onStart checks.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * 初始化
     */
    private void initViews(){
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.fund_progress_dialog, null);
        setContentView(v);
        getWindow().setLayout(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        progressContainer = findViewById(R.id.progress_container);
        finishContainer = findViewById(R.id.finish_container);
        titleText = findViewById(R.id.tv_title);
        timerText = findViewById(R.id.tv_timer);
        finishText = findViewById(R.id.tv_finish);
    }

    /**
     * 绑定数据
     */
    private void bindData(){
        // 显示进度条界面
        progressContainer.setVisibility(View.VISIBLE);
        // 隐藏结束界面
        finishContainer.setVisibility(View.GONE);
        // 填充数据
        titleText.setText(title);
        // The label shows the full seconds value before the first tick arrives.
        timerText.setText("预计" + seconds + "s完成");
        finishText.setText(finishMessage);
    }

    private void startCountdown(int seconds){
        // The timer lasts seconds*1000 ms and ticks every 1000 ms; for 5 seconds the first tick
        // reports about 5000 ms left.
        timer = new CountDownTimer(seconds * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (progressContainer.isShown()) {
                    // Integer division truncates, so 4990 ms left shows as 4; the label can
                    // therefore drop below the starting value on the very first tick.
                    timerText.setText("预计" + (millisUntilFinished / 1000) + "s完成");
                    Logger.logDebug("millisUntilFinished","millisUntilFinished "+millisUntilFinished);
                } else if (finishContainer.isShown()) {

                }
            }

            @Override
            public void onFinish() {
                // The same method serves both phases; which container is visible decides whether to
                // switch to finish or to dismiss.
                if (progressContainer.getVisibility() == View.VISIBLE) {
                    showFinishState();
                } else if (finishContainer.getVisibility() == View.VISIBLE) {
                    dismiss();
                }
            }
        };
        // The new timer is stored in timer before it starts, so a later onStop cancels this one
        // and not an earlier one.
        timer.start();

    }

    /**
     * 显示结束状态
     */
    public void showFinishState(){
        // 隐藏进度视图
        progressContainer.setVisibility(View.GONE);
        // 显示结束视图
        finishContainer.setVisibility(View.VISIBLE);
        // 一秒后关闭
        startCountdown(1);
    }
}
