/*
 * Shows two 24-hour TimePickers for a start time and an end time, and passes the chosen pair as
 * "H:mm"-style strings to a TimeRangeListener. The constructor takes the initial times from a
 * free-form range string. onCreate then binds the views, presets and restyles the pickers, and
 * wires the buttons. Each picker's change listener keeps startTime or endTime current as
 * zero-padded HH:mm. On confirm, any time that is still null is filled from its picker before
 * onConfirm is called. Button clicks arrive through CancelClickListener and ConfirmClickListener,
 * which call onCancelClick and onConfirmClick.
 */
package com.priroren.stock.ui.component;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TimePicker;

import com.priroren.stock.R;
import com.priroren.stock.data.helper.DeviceInfo;
import com.priroren.stock.tool.StringUtils;

import java.lang.reflect.Field;
import java.util.List;

public class TimeRangePickerDialog extends Dialog {

    // 定义接口，用于回调用户选择的时间范围
    public interface TimeRangeListener {
        void onConfirm(String startTime, String endTime);

        void onCancel();
    }

    private TimePicker startPicker;    // 开始时间选择器
    private TimePicker endPicker;      // 结束时间选择器
    private View cancelButton;             // 取消按钮
    private View submitButton;             // 确定按钮
    private TimeRangeListener listener;    // 时间选择监听器
    private String startTime;          // 开始时间
    private String endTime;            // 结束时间
    private Context context;
    private int dialogWidth;

    /**
     * Takes the first two "digits:digits" matches in timeRange as the start and end times; for
     * example, "09:30-15:00" gives "09:30" and "15:00". With fewer than two matches both stay
     * null, and the pickers keep their own initial time. Each button click invokes listener.
     */
    public TimeRangePickerDialog(Context context, String timeRange, TimeRangeListener listener) {
        super(context, R.style.dialog);
        this.context = context;
        List<String> strings = StringUtils.findAll(timeRange, "\\d+:\\d+");
        if (!StringUtils.isEmpty(strings) && strings.size() >= 2) {
            this.startTime = StringUtils.findAll(timeRange, "\\d+:\\d+").get(0);
            this.endTime = StringUtils.findAll(timeRange, "\\d+:\\d+").get(1);
        }
        this.listener = listener;
        // The screen width less DeviceInfo.dpToPx(80, context); for example, 1080 px with dpToPx
        // giving 240 yields 840.
        this.dialogWidth = context.getResources().getDisplayMetrics().widthPixels - DeviceInfo.dpToPx(80, context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_time_range_picker, null);
        setContentView(view);
        getWindow().setLayout(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        bindViews();
        // setupPickers must follow bindViews because it uses the bound pickers.
        setupPickers();
        setupButtons();
    }

    // 初始化布局中的 View 组件
    private void bindViews() {
        startPicker = (TimePicker) findViewById(R.id.timePickerStart);
        endPicker = (TimePicker) findViewById(R.id.timePickerEnd);
        cancelButton = findViewById(R.id.cancelBtn);
        submitButton = findViewById(R.id.submitBtn);
    }

    private void setupPickers() {
        startPicker.setIs24HourView(true);
        endPicker.setIs24HourView(true);

        // Blocking descendant focus keeps the inner number fields from taking focus, so typing
        // into them is not offered.
        startPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        endPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        hideDividers(startPicker);
        hideDividers(endPicker);

        // The pickers are preset only when both times were parsed. The hour is the text before the
        // first ':' and the minute is the text after it, so "09:30" gives 9 and 30. API 23 (M) and
        // later use setHour and setMinute; older versions use setCurrentHour and setCurrentMinute.
        if (!StringUtils.isEmpty(startTime) && !StringUtils.isEmpty(endTime)) {
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                startPicker.setHour(Integer.parseInt(startTime.substring(0, startTime.indexOf(":"))));
                startPicker.setMinute(Integer.parseInt(startTime.substring(startTime.indexOf(":") + 1)));
                endPicker.setHour(Integer.parseInt(endTime.substring(0, endTime.indexOf(":"))));
                endPicker.setMinute(Integer.parseInt(endTime.substring(endTime.indexOf(":") + 1)));
            } else {
                startPicker.setCurrentHour(Integer.parseInt(startTime.substring(0, startTime.indexOf(":"))));
                startPicker.setCurrentMinute(Integer.parseInt(startTime.substring(startTime.indexOf(":") + 1)));
                endPicker.setCurrentHour(Integer.parseInt(endTime.substring(0, endTime.indexOf(":"))));
                endPicker.setCurrentMinute(Integer.parseInt(endTime.substring(endTime.indexOf(":") + 1)));
            }
        }

        // The listeners are attached after the presets, so presetting does not rewrite the times.
        // A change is stored zero-padded; for example, 9 and 5 give "09:05".
        startPicker.setOnTimeChangedListener((view, hourOfDay, minute) -> {
            String hour = hourOfDay < 10 ? "0" + hourOfDay : "" + hourOfDay;
            String miniute = minute < 10 ? "0" + minute : "" + minute;
            startTime = hour + ":" + miniute;
        });

        endPicker.setOnTimeChangedListener((view, hourOfDay, minute) -> {
            String hour = hourOfDay < 10 ? "0" + hourOfDay : "" + hourOfDay;
            String miniute = minute < 10 ? "0" + minute : "" + minute;
            endTime = hour + ":" + miniute;
        });
    }

    // 设置按钮的点击事件逻辑
    private void setupButtons() {
        cancelButton.setOnClickListener(new CancelClickListener(this));
        submitButton.setOnClickListener(new ConfirmClickListener(this));
        // A touch outside closes the dialog directly; this class calls listener.onCancel only from
        // the cancel button.
        setCanceledOnTouchOutside(true);
    }

    /**
     * Reached through CancelClickListener. It notifies the listener first and then dismisses the
     * dialog.
     */
    final void onCancelClick(View view) {
        listener.onCancel(); // 回调取消操作
        dismiss();           // 关闭对话框
    }

    final void onConfirmClick(View view) {
        // A time that was neither given nor changed is taken from the time its picker shows.
        if (startTime == null) {
            startTime = formatPickerTime(startPicker);
        }
        if (endTime == null) {
            endTime = formatPickerTime(endPicker);
        }
        // Times taken unchanged from the constructor are sent exactly as matched, which may be
        // unpadded, such as "9:30". Times set through the pickers are zero-padded.
        listener.onConfirm(startTime, endTime); // 回调确认操作
        dismiss();
    }

    /**
     * Reads the picker with the getter suited to the API level and formats the result as
     * zero-padded HH:mm; for example, 14 and 0 give "14:00".
     */
    private String formatPickerTime(TimePicker picker) {
        int hourOfDay = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? picker.getHour() : picker.getCurrentHour();
        int minute = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? picker.getMinute() : picker.getCurrentMinute();
        String hour = hourOfDay < 10 ? "0" + hourOfDay : "" + hourOfDay;
        String miniute = minute < 10 ? "0" + minute : "" + minute;
        return hour + ":" + miniute;
    }

    /**
     * Relies on the spinner layout of TimePicker: child 0 is a LinearLayout whose child 1 is the
     * row that holds the hour and minute NumberPickers. For each NumberPicker, it pulls the
     * margins in and uses reflection to replace the private mSelectionDivider field with an empty
     * ColorDrawable, so no divider lines are drawn. If the field is absent the divider stays, and
     * errors from setting it are only printed.
     */
    private void hideDividers(TimePicker picker) {
        LinearLayout llFirst = (LinearLayout) picker.getChildAt(0);
        LinearLayout mSpinners = (LinearLayout) llFirst.getChildAt(1);
        for (int i = 0; i < mSpinners.getChildCount(); i++) {
            if (mSpinners.getChildAt(i) instanceof NumberPicker) {
                NumberPicker numberPicker = (NumberPicker) mSpinners.getChildAt(i);
                Field[] pickerFields = NumberPicker.class.getDeclaredFields();

                adjustPickerLayout(numberPicker);
                for (Field pf : pickerFields) {
                    if (pf.getName().equals("mSelectionDivider")) {
                        pf.setAccessible(true);
                        try {
                            pf.set(mSpinners.getChildAt(i), new ColorDrawable());
                        } catch (IllegalArgumentException e) {
                            ThrowableExtension.printStackTrace(e);
                        } catch (Resources.NotFoundException e) {
                            ThrowableExtension.printStackTrace(e);
                        } catch (IllegalAccessException e) {
                            ThrowableExtension.printStackTrace(e);
                        }
                        // Stops scanning the fields once the divider has been replaced.
                        break;
                    }
                }
            }
        }
    }

    /**
     * Negative 16 dp side margins draw neighbouring spinners closer together. Above API 17, the
     * start and end margins are set as well, because relative margins, once set, take precedence
     * over the left and right margins.
     */
    private void adjustPickerLayout(NumberPicker picker) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) picker.getLayoutParams();
        layoutParams.setMargins(-DeviceInfo.dpToPx(16, context), 0, -DeviceInfo.dpToPx(16, context), 0);
        if (Build.VERSION.SDK_INT > 17) {
            layoutParams.setMarginStart(-DeviceInfo.dpToPx(16, context));
            layoutParams.setMarginEnd(-DeviceInfo.dpToPx(16, context));
        }
    }

}
