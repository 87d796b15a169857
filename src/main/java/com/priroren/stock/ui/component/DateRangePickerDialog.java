/*
 * Shows a dialog for choosing a start date, an end date and one check toggle, then reports the
 * choice to a Handler the caller supplies. onCreate inflates the layout and runs bindViews,
 * initViews and setListeners in that order, because the later steps use the views that bindViews
 * finds. Tapping a date row parses that row's text into the static selectedYear, selectedMonth and
 * selectedDay fields and posts a message to pickerHandler, which opens a system DatePickerDialog.
 * The date the user picks comes back through dateSetListener to updateDate. The confirm button
 * puts both dates, in compact and in display form, and the toggle state into a Bundle and sends it
 * as message 1.
 */
package com.priroren.stock.ui.component;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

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

public class DateRangePickerDialog extends Dialog {
    private String titleText;
    private String startDateText;
    private String endDateText;
    private LinearLayout startLayoutView;
    private LinearLayout endLayoutView;
    private TextView startDateView;
    private TextView endDateView;
    private TextView checkedView;
    private Button cancelButton;
    private Button sureButton;
    private TextView titleView;
    /**
     * Toggle state: 1 means selected and shows the check_blue_s icon; any other value means
     * unselected. It is sent back under "onlyexe".
     */
    private int checked;
    /**
     * startDate and endDate hold the dates as digits only, that is the display text with its
     * dashes removed. These are the values the result Bundle carries under "startDate" and
     * "endDate".
     */
    private String startDate;
    private String endDate;
    private Handler resultHandler;
    private Context context;
    private Calendar calendar;
    /**
     * Presets the next DatePickerDialog. The month is zero-based, as DatePickerDialog expects.
     * These fields are static, so every instance of this dialog shares them.
     */
    private static int selectedYear;
    private static int selectedMonth;
    private static int selectedDay;
    private int dialogWidth;
    /**
     * Names the row that opened the picker: 1 is the start row and 2 is the end row. Before any
     * row is tapped the value is -1, and updateDate then changes no date.
     */
    private int pickerType = -1;
    /**
     * Set after a picked date passes the range check, and reset to false each time a row opens the
     * picker.
     */
    private boolean dateChanged = false;

    public DateRangePickerDialog(Context context, Handler resultHandler, String titleText, int checked, String startDateText, String endDateText) {
        super(context, R.style.dialog);
        this.context = context;
        this.checked = checked;
        this.resultHandler = resultHandler;
        this.titleText = titleText;
        this.startDateText = startDateText;
        this.endDateText = endDateText;
        // The dialog is 80% of the screen width; for example, 1080 px gives 864.
        dialogWidth = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_time_picker, null);
        setContentView(view);
        // Fixes the width to dialogWidth and lets the height follow the content.
        getWindow().setLayout(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        
        bindViews();
        initViews();
        setListeners();
    }
    
    private void bindViews() {
        titleView = (TextView) findViewById(R.id.tv_dialog_title);
        startLayoutView = (LinearLayout) findViewById(R.id.startLayout);
        endLayoutView = (LinearLayout) findViewById(R.id.endLayout);
        startDateView = (TextView) findViewById(R.id.tv_start_date);
        endDateView = (TextView) findViewById(R.id.tv_end_date);
        checkedView = (TextView) findViewById(R.id.tv_checked);
        cancelButton = (Button) findViewById(R.id.cancel);
        sureButton = (Button) findViewById(R.id.sure);
    }
    
    private void initViews() {
        // calendar starts at today. formatToday reads it before it is moved back one month, so the
        // default end date is today.
        calendar = Calendar.getInstance();
        
        // 设置标题
        if (!StringUtils.isEmpty(titleText)) {
            titleView.setText(titleText);
        } else {
            titleView.setVisibility(View.GONE);
        }
        
        // 设置日期
        if (!StringUtils.isEmpty(startDateText)) {
            startDateView.setText(startDateText);
        } else {
            startDateView.setText("--");
        }
        // This must run before calendar.add below; otherwise the default end date would be one
        // month early.
        endDateView.setText(formatToday());
        
        startDate = "";
        endDate = "";
        
        // 计算一个月前的日期
        calendar.add(Calendar.MONTH, -1);
        // The default start date is one month before today, in yyyy-MM-dd form. calendar keeps
        // this earlier date afterwards, and the start row's parse fallback uses it.
        String oneMonthAgo = new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());
        startDateView.setText(oneMonthAgo);
        
        startDate = startDateView.getText().toString();
        endDate = endDateView.getText().toString();
        
        // Texts from the caller override the defaults, while null or empty texts keep them. The
        // result: start is startDateText or one month ago, and end is endDateText or today.
        if (!StringUtils.isEmpty(startDateText)) {
            startDateView.setText(startDateText);
            startDate = startDateText;
        }
        
        if (!StringUtils.isEmpty(endDateText)) {
            endDateView.setText(endDateText);
            endDate = endDateText;
        }
        
        // Removing the dashes gives the compact form, so yyyy-MM-dd text becomes yyyyMMdd.
        if (startDate != null) {
            startDate = startDate.replace("-", "");
        }
        if (endDate != null) {
            endDate = endDate.replace("-", "");
        }
        
        // 设置选中状态
        if (checked == 1) {
            Drawable drawable = context.getResources().getDrawable(R.drawable.check_blue_s);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            checkedView.setCompoundDrawables(drawable, null, null, null);
        } else {
            Drawable drawable = context.getResources().getDrawable(R.drawable.check_blue_n);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            checkedView.setCompoundDrawables(drawable, null, null, null);
        }
    }
    
    /**
     * All five clickable views share one listener, which branches on the view id.
     */
    private void setListeners() {
        checkedView.setOnClickListener(clickListener);
        startLayoutView.setOnClickListener(clickListener);
        endLayoutView.setOnClickListener(clickListener);
        sureButton.setOnClickListener(clickListener);
        cancelButton.setOnClickListener(clickListener);
    }
    
    /**
     * Builds yyyy-MM-dd from calendar, adding one to the month because Calendar counts months from
     * 0.
     */
    private String formatToday() {
        return new StringBuffer()
                .append(calendar.get(Calendar.YEAR))
                .append("-")
                .append(padTwoDigits(calendar.get(Calendar.MONTH) + 1))
                .append("-")
                .append(padTwoDigits(calendar.get(Calendar.DAY_OF_MONTH)))
                .toString();
    }
    
    /**
     * Here month is one-based, as dateSetListener passes it; for example, (year, 3, 7) gives the
     * year followed by "-03-07".
     */
    private String formatDate(int year, int month, int day) {
        return new StringBuffer()
                .append(year)
                .append("-")
                .append(padTwoDigits(month))
                .append("-")
                .append(padTwoDigits(day))
                .toString();
    }
    
    /**
     * Applies a picked date to the row that pickerType names. The new date is checked against the
     * other row's displayed text with StringUtils.isValidDateRange. If the check fails, a toast is
     * shown and both texts and both compact fields stay as they were. If it passes, the chosen
     * row's text and compact value are set, and the other compact value is read again from its
     * text so both match what is shown.
     */
    private void updateDate(int year, int month, int day) {
        if (pickerType == 1) {
            if (!StringUtils.isValidDateRange(formatDate(year, month, day), endDateView.getText().toString())) {
                ToastTool.showToast("开始日期不能大于结束日期");
                return;
            }
            
            startDateView.setText(formatDate(year, month, day));
            // Builds the compact form directly; for example, month 3 and day 7 give the year
            // followed by "0307".
            startDate = year + padTwoDigits(month) + padTwoDigits(day);
            endDate = endDateView.getText().toString();
            if (endDate != null) {
                endDate = endDate.replace("-", "");
            }
        } else if (pickerType == 2) {
            if (!StringUtils.isValidDateRange(startDateView.getText().toString(), formatDate(year, month, day))) {
                ToastTool.showToast("开始日期不能大于结束日期");
                return;
            }
            
            endDateView.setText(formatDate(year, month, day));
            endDate = year + padTwoDigits(month) + padTwoDigits(day);
            startDate = startDateView.getText().toString();
            if (startDate != null) {
                startDate = startDate.replace("-", "");
            }
        }
        
        if (!dateChanged) {
            dateChanged = true;
        }
    }
    
    /**
     * Pads to two digits: 7 gives "07" and 12 stays "12".
     */
    private String padTwoDigits(int value) {
        return value < 10 ? "0" + value : value + "";
    }
    
    /**
     * DatePickerDialog reports months from 0, so one is added before updateDate, where formatDate
     * expects one-based months.
     */
    private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            updateDate(year, monthOfYear + 1, dayOfMonth);
        }
    };
    
    /**
     * Both message codes open the same picker, preset from the selected fields. pickerType, set
     * before the message is posted, decides which row gets the result.
     */
    Handler pickerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    DatePickerDialog dialog = new DatePickerDialog(context, dateSetListener, selectedYear, selectedMonth, selectedDay);
                    if (!(dialog instanceof DatePickerDialog)) {
                        dialog.show();
                    } else {
                        VdsAgent.showDialog(dialog);
                    }
                    break;
                case 1:
                    DatePickerDialog dialog2 = new DatePickerDialog(context, dateSetListener, selectedYear, selectedMonth, selectedDay);
                    if (!(dialog2 instanceof DatePickerDialog)) {
                        dialog2.show();
                    } else {
                        VdsAgent.showDialog(dialog2);
                    }
                    break;
            }
        }
    };
    
    /**
     * Any exception in a branch is caught below and only printed, so the tap has no effect beyond
     * the steps that ran before it.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            try {
                int id = v.getId();
                if (id == R.id.startLayout) {
                    pickerType = 1;
                    dateChanged = false;
                    
                    try {
                        // The text is split on '-' into year, month and day, and the month is
                        // lowered by one to make it zero-based, so "03" becomes 2. Text that does
                        // not parse falls back to calendar's date, which initViews left one month
                        // back.
                        String[] datesplit = startDateView.getText().toString().split("-");
                        selectedYear = Integer.valueOf(datesplit[0]);
                        selectedMonth = Integer.valueOf(datesplit[1]) - 1;
                        selectedDay = Integer.valueOf(datesplit[2]);
                    } catch (Exception e) {
                        selectedYear = calendar.get(Calendar.YEAR);
                        selectedMonth = calendar.get(Calendar.MONTH);
                        selectedDay = calendar.get(Calendar.DAY_OF_MONTH);
                    }
                    
                    Message msg = new Message();
                    msg.what = 0;
                    pickerHandler.sendMessage(msg);
                } else if (id == R.id.endLayout) {
                    // The end row works like the start row, except that text which does not parse
                    // goes to the outer catch and no picker opens.
                    pickerType = 2;
                    dateChanged = false;
                    
                    String[] endDatesplit = endDateView.getText().toString().split("-");
                    selectedYear = Integer.valueOf(endDatesplit[0]);
                    selectedMonth = Integer.valueOf(endDatesplit[1]) - 1;
                    selectedDay = Integer.valueOf(endDatesplit[2]);
                    
                    Message msg1 = new Message();
                    msg1.what = 1;
                    pickerHandler.sendMessage(msg1);
                } else if (id == R.id.tv_checked) {
                    // Flips checked between 1 and 0 and swaps the icon to match.
                    if (checked == 1) {
                        Drawable drawable = context.getResources().getDrawable(R.drawable.check_blue_n);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        checkedView.setCompoundDrawables(drawable, null, null, null);
                        checked = 0;
                    } else {
                        checked = 1;
                        Drawable drawable = context.getResources().getDrawable(R.drawable.check_blue_s);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        checkedView.setCompoundDrawables(drawable, null, null, null);
                    }
                } else if (id == R.id.cancel) {
                    // Cancel dismisses the dialog without sending any message to resultHandler.
                    dismiss();
                } else if (id == R.id.sure) {
                    // The result is message what = 1. startDate and endDate are the compact
                    // digits, onlyexe is the toggle state, and startDateText and endDateText are
                    // the forms shown in the rows.
                    Message endmsg = new Message();
                    endmsg.what = 1;
                    Bundle bundle = new Bundle();
                    bundle.putString("startDate", startDate);
                    bundle.putString("endDate", endDate);
                    bundle.putInt("onlyexe", checked);
                    bundle.putString("startDateText", startDateView.getText().toString());
                    bundle.putString("endDateText", endDateView.getText().toString());
                    endmsg.setData(bundle);
                    resultHandler.sendMessage(endmsg);
                    dismiss();
                }
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    };
}
