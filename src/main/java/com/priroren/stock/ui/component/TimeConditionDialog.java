/*
 * Dialog for choosing a start and end date plus a result filter (all, success, failure), returned
 * to the caller's Handler as message what=1 with a Bundle. onCreate binds the views, fills in
 * default dates, then attaches listeners, in that order. Tapping a date area parses its text into
 * the picked fields and posts to dateHandler, which opens a DatePickerDialog. The pick comes back
 * through dateSetListener to onDateChosen, which keeps start no later than end. Dates are held
 * twice: dashed text in the two TextViews and compact strings in startDate and endDate.
 */
package com.priroren.stock.ui.component;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.tool.StringUtils;
import com.priroren.stock.tool.ToastTool;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 条件筛选日期选择器
 */
public class TimeConditionDialog extends Dialog {


    //标题
    private TextView titleText;
    //开始时间区域
    private LinearLayout startLayout;
    //结束时间区域
    private LinearLayout endLayout;

    //开始日期
    private TextView startDateText;
    //结束日期
    private TextView endDateText;

    // 全部
    private TextView checkAllText;
    // 执行成功
    private TextView checkSuccessText;
    // 执行失败
    private TextView checkFailureText;

    //取消
    private Button cancelButton;
    //确定
    private Button sureButton;

    private Context context;

    private Handler resultHandler; // 事件处理handler
    /**
     * Static, so these three values are shared by every instance of the dialog; each date-area tap
     * overwrites them just before a picker is opened.
     */
    private static int pickedYear;// 年份
    private static int pickedMonth;// 月份
    private static int pickedDay;// 具体的某一天

    private String title; //标题
    private String startDateValue; //开始时间
    private String endDateValue; //结束时间
    /**
     * Compact form of the current range with the dashes removed (yyyyMMdd), which is what the
     * result Bundle carries under "startDate" and "endDate".
     */
    private String startDate; // 现在得开始时间
    private String endDate; // 结束日期

    // 类型 0:全部  1：执行成功  2：执行失败
    private int checkedType = 0;
    /**
     * Set just before a picker opens; onDateChosen reads it to decide which end of the range the
     * picked date replaces.
     */
    private int pickingTarget = -1; // 当前是开始还是结束 1：开始 2：结束
    private boolean dateChanged = false;
    private Calendar calendar; // 时间

    private int dialogWidth; // 窗口宽度


    /**
     * 点击时间选择器事件监听
     */
    private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker datePicker, int i, int j,
                              int k) {
            // DatePicker reports a 0-based month, so 1 is added: a picked month index of 2 reaches
            // onDateChosen as 3.
            onDateChosen(i, j + 1, k);
        }

    };

    /**
     * 日期选择器显示事件处理器
     */
    Handler dateHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Both cases build the same picker seeded from the picked fields; which date gets
            // updated depends only on pickingTarget.
            switch (msg.what) {
                case 0: // 开始时间
                    DatePickerDialog startDate = new DatePickerDialog(
                            context, dateSetListener,
                            pickedYear, pickedMonth, pickedDay);
                    VdsAgent.showDialog(startDate);

                    break;
                case 1: {// 截止时间
                    DatePickerDialog endDate = new DatePickerDialog(
                            context, dateSetListener,
                            pickedYear, pickedMonth, pickedDay);
                    VdsAgent.showDialog(endDate);
                    break;
                }
                default:
                    break;
            }
        }
    };


    /**
     * 条件处理事件
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            try {
                int resId = v.getId();
                // 开始时间
                if (resId == R.id.startLayout) {
                    pickingTarget = 1;
                    dateChanged = false;
                    try {
                        // Text is split on '-' and the month is made 0-based for DatePickerDialog.
                        // If parsing fails, the picker is seeded from calendar, which initDates
                        // has already moved back seven days.
                        String dateTmp[] = startDateText.getText().toString().split("-");
                        pickedYear = Integer.valueOf(dateTmp[0]);
                        pickedMonth = Integer.valueOf(dateTmp[1]) - 1;
                        pickedDay = Integer.valueOf(dateTmp[2]);
                    } catch (Exception e) {
                        pickedYear = calendar.get(Calendar.YEAR);
                        pickedMonth = calendar.get(Calendar.MONTH);
                        pickedDay = calendar.get(Calendar.DAY_OF_MONTH);
                    }

                    Message msg = new Message();
                    msg.what = 0;

                    dateHandler.sendMessage(msg);

                } else if (resId == R.id.endLayout) {
                    pickingTarget = 2;
                    dateChanged = false;
                    // No inner fallback here: text that does not parse throws to the outer catch,
                    // so no picker message is sent.
                    String dateTmp[] = endDateText.getText().toString().split("-");
                    pickedYear = Integer.valueOf(dateTmp[0]);
                    pickedMonth = Integer.valueOf(dateTmp[1]) - 1;
                    pickedDay = Integer.valueOf(dateTmp[2]);

                    Message msg = new Message();
                    msg.what = 1;
                    dateHandler.sendMessage(msg);
                } else if (resId == R.id.tv_checked_all) {
                    /*0:全部  1：执行成功  2：执行失败*/
                    checkedType = 0;
                    updateCheckState();
                } else if (resId == R.id.tv_checked_success) {
                    /*0:全部  1：执行成功  2：执行失败*/
                    checkedType = 1;
                    updateCheckState();
                } else if (resId == R.id.tv_checked_failure) {
                    /*0:全部  1：执行成功  2：执行失败*/
                    checkedType = 2;
                    updateCheckState();
                } else if (resId == R.id.cancel) { // 取消
                    TimeConditionDialog.this.dismiss();
                } else if (resId == R.id.sure) { // 确定
                    // Result message: what=1. It carries the compact dates, the filter type under
                    // "onlyexe" (0, 1 or 2), and the dashed display texts of both dates.
                    Message message = new Message();
                    message.what = 1;
                    Bundle resultBundle = new Bundle();
                    resultBundle.putString("startDate", startDate);
                    resultBundle.putString("endDate", endDate);
                    resultBundle.putInt("onlyexe", checkedType);
                    resultBundle.putString("startDateText", startDateText.getText().toString());
                    resultBundle.putString("endDateText", endDateText.getText().toString());
                    message.setData(resultBundle);
                    resultHandler.sendMessage(message);
                    TimeConditionDialog.this.dismiss();
                }
            } catch (Exception e) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            }
        }
    };

    /**
     * 构造函数
     *
     * @param context          上下文对象
     * @param resultHandler    处理结果
     * @param title            标题
     * @param checkedType      0.全部 1.执行成功 2.执行失败
     * @param defaultStartDate 默认的开始日期
     * @param defaultEndDate   默认的结束日期
     */
    public TimeConditionDialog(Context context, Handler resultHandler, String title, int checkedType, String defaultStartDate, String defaultEndDate) {
        // Keeps the inputs for onCreate; the dialog width is 80 percent of the screen width, for
        // example 864 px on a 1080 px screen.
        super(context, R.style.dialog);
        this.context = context;
        this.checkedType = checkedType;
        this.resultHandler = resultHandler;
        this.title = title;
        this.startDateValue = defaultStartDate;
        this.endDateValue = defaultEndDate;
        dialogWidth = (int) ((context.getResources().getDisplayMetrics().widthPixels) * 0.8);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutInflater.from(context).inflate(
                R.layout.dialog_time_conditions_order_picker, null));

        // Set after setContentView so the window uses the computed width instead of the size of
        // its own layout.
        getWindow().setLayout(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT);

        // bindViews must come first, because initDates writes into the views it finds.
        bindViews();

        initDates();

        bindListeners();
    }

    private void bindViews() {
        titleText = (TextView) findViewById(R.id.tv_dialog_title);
        startLayout = (LinearLayout) findViewById(R.id.startLayout);
        endLayout = (LinearLayout) findViewById(R.id.endLayout);

        startDateText = (TextView) findViewById(R.id.tv_start_date);
        endDateText = (TextView) findViewById(R.id.tv_end_date);

        checkAllText = (TextView) findViewById(R.id.tv_checked_all);
        checkSuccessText = (TextView) findViewById(R.id.tv_checked_success);
        checkFailureText = (TextView) findViewById(R.id.tv_checked_failure);

        cancelButton = (Button) findViewById(R.id.cancel);
        sureButton = (Button) findViewById(R.id.sure);
    }

    private void initDates() {
        calendar = Calendar.getInstance();

        // 标题
        if (!StringUtils.isEmpty(title)) {
            titleText.setText(title);
        } else {
            titleText.setVisibility(View.GONE);
        }

        if (!StringUtils.isEmpty(startDateValue)) {
            startDateText.setText(startDateValue);
        } else {
            startDateText.setText("--");
        }

        // End text starts as today's date, taken from calendar before it is moved back.
        endDateText.setText(defaultDateText());

        startDate = "";
        endDate = "";

        // 开始时间
        calendar.add(Calendar.DAY_OF_MONTH, -7);
        // calendar now points seven days earlier; that date becomes the default start text,
        // replacing the "--" set above.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                "yyyy-MM-dd");
        String defautDateTmp = simpleDateFormat.format(calendar.getTime());// 默认时间
        startDateText.setText(defautDateTmp);

        // 现在默认时间
        startDate = startDateText.getText().toString();
        endDate = endDateText.getText().toString();

        // Caller-supplied defaults win over the computed ones, for both the text and the compact
        // value.
        if (!StringUtils.isEmpty(startDateValue)) {
            startDateText.setText(startDateValue);
            startDate = startDateValue;
        }

        if (!StringUtils.isEmpty(endDateValue)) {
            endDateText.setText(endDateValue);
            endDate = endDateValue;
        }

        // Turns yyyy-MM-dd into yyyyMMdd. A start text of "--" would become an empty string.
        if (startDate != null)
            startDate = startDate.replace("-", "");

        if (endDate != null)
            endDate = endDate.replace("-", "");

        // 更新选中状态
        updateCheckState();

    }

    private void updateCheckState() {
        // Exactly one of the three views shows the checked icon; a type other than 0, 1 or 2
        // leaves all three icons as they are.
        if (checkedType == 0) {
            setCheckedIcon(checkAllText, true);
            setCheckedIcon(checkSuccessText, false);
            setCheckedIcon(checkFailureText, false);
        } else if (1 == checkedType) {
            setCheckedIcon(checkAllText, false);
            setCheckedIcon(checkSuccessText, true);
            setCheckedIcon(checkFailureText, false);
        } else if (2 == checkedType) {
            setCheckedIcon(checkAllText, false);
            setCheckedIcon(checkSuccessText, false);
            setCheckedIcon(checkFailureText, true);
        }
    }

    // 设置选择
    private void setCheckedIcon(TextView textView, boolean checked) {
        Drawable drawable = null;
        if (checked) {
            drawable = context.getResources().getDrawable(
                    R.drawable.check_blue_s);
        } else {
            drawable = context.getResources().getDrawable(
                    R.drawable.check_blue_n);
        }
        // setCompoundDrawables draws only drawables that have bounds, so bounds are set to the
        // drawable's minimum size first.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                drawable.getMinimumHeight());
        textView.setCompoundDrawables(drawable, null, null, null);
    }

    private void bindListeners() {
        checkAllText.setOnClickListener(clickListener);
        checkSuccessText.setOnClickListener(clickListener);
        checkFailureText.setOnClickListener(clickListener);

        startLayout.setOnClickListener(clickListener);
        endLayout.setOnClickListener(clickListener);
        sureButton.setOnClickListener(clickListener);
        cancelButton.setOnClickListener(clickListener);
    }


    /**
     * 获取当前日期 年-月-日
     */
    private String defaultDateText() {
        // Calendar months are 0-based, hence +1; month index 0 prints as "01".
        return new StringBuffer().append(calendar.get(Calendar.YEAR))
                .append("-").append(padTwoDigits(calendar.get(Calendar.MONTH) + 1))
                .append("-").append(padTwoDigits(calendar.get(Calendar.DAY_OF_MONTH))).toString();
    }


    /**
     * 格式化日期值
     */
    private String formatDate(int year, int month, int day) {
        // Month is expected 1-based here; month 3 and day 5 give "-03-05" after the year.
        return new StringBuffer().append(year).append("-")
                .append(padTwoDigits(month)).append("-").append(padTwoDigits(day)).toString();
    }

    /**
     * 改变时间显示
     */
    private void onDateChosen(int year, int month, int day) {
        // The new date is checked against the other end before anything changes. If the range is
        // rejected, a toast is shown and both texts and compact values stay as they were.
        if (pickingTarget == 1) {
            String start = formatDate(year, month, day);
            String end = endDateText.getText().toString();
            if (!StringUtils.isValidDateRange(start, end)) {
                ToastTool.showToast("开始日期不能大于结束日期");
                return;
            }

            startDateText.setText(formatDate(year, month, day));
            // Builds the compact value directly; the other end's compact value is then rebuilt
            // from its text so the pair stays in step.
            startDate = year + padTwoDigits(month) + padTwoDigits(day);
            endDate = endDateText.getText().toString();
            if (endDate != null) {
                endDate = endDate.replace("-", "");
            }

        } else if (pickingTarget == 2) {
            String start = startDateText.getText().toString();
            String end = formatDate(year, month, day);
            if (!StringUtils.isValidDateRange(start, end)) {
                ToastTool.showToast("开始日期不能大于结束日期");
                return;
            }

            endDateText.setText(formatDate(year, month, day));
            endDate = year + padTwoDigits(month) + padTwoDigits(day);
            startDate = startDateText.getText().toString();
            if (startDate != null) {
                startDate = startDate.replace("-", "");
            }
        }

        if (!dateChanged) {
            dateChanged = true;
        }
    }

    /**
     * 补零
     */
    private String padTwoDigits(int someInt) {
        // Adds a leading zero only below 10: 7 gives "07", while 10 and 31 stay as they are.
        return (someInt < 10) ? "0" + someInt : "" + someInt;
    }

}
