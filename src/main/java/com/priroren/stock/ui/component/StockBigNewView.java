/*
 * Shows one tappable notice banner whose background can pulse through a color animation, and which
 * opens a dialog of notice rows when tapped. The pulse runs through playNoteAnimation at most once
 * per note key, which is recorded in the BIG_NEWS_NOTE SharedPreferences file, so
 * setNeedStartBgAnimate(true) and setNoteParams must be called first. An ObjectAnimator with an
 * HSV evaluator drives setColor, and setColor paints the inflated child rather than this layout.
 * bindClickAction turns each row of a list into a dialog item, and rows carrying a flag and link
 * data get a clickable "[查看]" suffix that opens the notice.
 */
package com.priroren.stock.ui.component;

import android.animation.ObjectAnimator;
import android.animation.TypeEvaluator;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.SystemBasicActivity;
import com.priroren.stock.data.helper.ActivityNavigator;
import com.priroren.stock.tool.ViewUtils;

import java.util.List;

public class StockBigNewView extends RelativeLayout {

    /**
     * Inflated child that holds the visible content; setColor paints its background, so the pulse
     * is seen on this child.
     */
    private View rootView;
    private TextView tipsView;
    private ImageView notesImage;
    private Context context;
    private int color;
    /**
     * SharedPreferences key that records that the pulse has already played; it is set through
     * setNoteParams.
     */
    private String noteKey;
    private String noteValue;
    /**
     * Stays false until setNeedStartBgAnimate(true) is called, and while false playNoteAnimation
     * does nothing.
     */
    private boolean needStartBgAnimate;

    public StockBigNewView(Context context) {
        this(context, null);
    }

    public StockBigNewView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public StockBigNewView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    private void initViews() {
        // Inflated with attachToRoot false and added by hand below; initViews runs from every
        // constructor, so the other methods can rely on rootView and tipsView being set.
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_big_news, this, false);
        notesImage = (ImageView) rootView.findViewById(R.id.image_notes);
        tipsView = (TextView) rootView.findViewById(R.id.tv_tips);
        addView(rootView);
    }

    public void setNotesContents(String contents) {
        if (tipsView != null) {
            tipsView.setText(contents);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    public void playNoteAnimation() {
        // Returns early unless the caller enabled the pulse and this key is not yet marked read.
        // The key is marked right after the start, so the pulse plays at most once per key, even
        // after the app restarts.
        if (!needStartBgAnimate || isNoteRead(context, noteKey)) {
            return;
        }
        startColorAnimation();
        markNoteRead(context, noteKey);
    }

    public void startColorAnimation() {
        // Animates the color property from -1 to -1564 and back to -1, and ofInt calls setColor on
        // each frame. With setRepeatCount(2) the 1500 ms run plays three times, about 4500 ms in
        // all.
        ObjectAnimator anim = ObjectAnimator.ofInt(this, "color", -1, -1564, -1);
        // Replaces ofInt's default integer evaluator, so each frame gets a blended color instead
        // of plain arithmetic between the two ints.
        anim.setEvaluator(new HsvColorEvaluator());
        anim.setRepeatCount(2);
        anim.setDuration(1500);
        anim.start();
    }

    /**
     * Public, so that the "color" animator above finds it by reflection.
     */
    public void setColor(int color) {
        this.color = color;
        if (rootView != null) {
            // The background goes on the inflated child, not on this RelativeLayout; invalidate
            // then redraws this view.
            rootView.setBackgroundColor(color);
        }
        invalidate();
    }


    public int getColor() {
        return color;
    }

    public void setNeedStartBgAnimate(boolean needStartBgAnimate) {
        this.needStartBgAnimate = needStartBgAnimate;
    }

    /**
     * Each inner list is one dialog row read by createItemView: entries 0 and 1 fill the time and
     * title views, 2 is the body, 3 and 4 decide the link, and openNotice passes on entry 5. The
     * listener captures the list reference, so the dialog is built from whatever the list holds at
     * tap time.
     */
    public void bindClickAction(List<List<String>> list, Context context) {
        rootView.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                showCloseDialog(list, context);
            }
        });
    }

    /**
     * Builds and shows a new dialog on each call. Any exception while inflating or filling rows is
     * caught and printed, for example a row with fewer than three entries, and then nothing is
     * shown.
     */
    private void showCloseDialog(List<List<String>> list, final Context context) {
        try {
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_close_info, null);
            final LinearLayout itemContainer = (LinearLayout) view.findViewById(R.id.item_container);
            final ScrollView scrollView = (ScrollView) view.findViewById(R.id.scroll_container);
            // Caps the scroll area at half the screen height once its first layout is known. On a
            // 1920 px screen, content measuring 1200 px gets a 960 px box, while 700 px content
            // keeps WRAP_CONTENT.
            scrollView.addOnLayoutChangeListener(new OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    int height = v.getHeight();
                    ViewGroup.LayoutParams layoutParams = scrollView.getLayoutParams();
                    if (height > ViewUtils.getScreenHeight(context) / 2) {
                        layoutParams.height = ViewUtils.getScreenHeight(context) / 2;
                    } else {
                        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    }
                    scrollView.setLayoutParams(layoutParams);
                    // setLayoutParams triggers another layout, so the listener removes itself and
                    // the adjustment runs only once.
                    scrollView.removeOnLayoutChangeListener(this);
                }
            });
            View bt_close = view.findViewById(R.id.close_btn);
            // Rows are added in list order, and an empty list still shows the dialog, with no
            // items in it.
            for (int i = 0; i < list.size(); i++) {
                View itemView = createItemView(list.get(i), context);
                itemContainer.addView(itemView);
            }

            final Dialog dialog = new Dialog(context, R.style.dialog);
            dialog.setContentView(view);

            bt_close.setOnClickListener(new OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    dialog.cancel();
                }
            });
            // Back and taps outside the dialog both cancel it, as does the close button.
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);

            VdsAgent.showDialog(dialog);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

    }

    /**
     * Builds one dialog row with an 18 dp top margin. The row needs at least three entries, and
     * the link is added only when there are more than four, entry 3 is exactly "1" and entry 4 is
     * non-empty.
     */
    private View createItemView(final List<String> list, final Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_close_info_item, null);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        param.setMargins(0, ViewUtils.dpToPx(context, 18), 0, 0);
        view.setLayoutParams(param);
        TextView tv_title_time = (TextView) view.findViewById(R.id.tv_title_time);
        tv_title_time.setText(list.get(0));
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_title.setText(list.get(1));
        TextView tv_new_content = (TextView) view.findViewById(R.id.tv_new_content);
        SpannableStringBuilder spannableString = new SpannableStringBuilder();
        spannableString.append(list.get(2));
        if (list.size() > 4 && "1".equals(list.get(3)) && !TextUtils.isEmpty(list.get(4))) {
            // A space plus a five-character label is appended, so the label starts at the body
            // length plus one.
            spannableString.append(" [查看]");

            ForegroundColorSpan colorSpan =
                    new ForegroundColorSpan(ContextCompat.getColor(context, R.color.C13));

            // Example: body "abc" has length 3, so the text becomes 8 chars long and both spans
            // cover 4 to 8, which is the bracketed label without the space. EXCLUSIVE_EXCLUSIVE
            // keeps the spans from growing when text is inserted at either edge.
            int length = list.get(2).length();
            spannableString.setSpan(colorSpan, length + 1, spannableString.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new NoUnderlineClickableSpan(){
                @Override
                @Instrumented
                public void onClick(View widget) {
                    VdsAgent.onClick(this, widget);
                    // The cast needs the dialog's context to be a SystemBasicActivity; with any
                    // other context the tap throws ClassCastException.
                    SystemBasicActivity systemBasicActivity = (SystemBasicActivity) context;
                    openNotice(systemBasicActivity, list);}
            },length + 1,
                    spannableString.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // LinkMovementMethod is what lets the ClickableSpan receive taps inside the TextView.
            tv_new_content.setMovementMethod(LinkMovementMethod.getInstance());
            tv_new_content.setText(list.get(2));

        }
        tv_new_content.setText(spannableString);
        return view;
    }

    /**
     * Keeps ClickableSpan's default drawing, then turns the underline off.
     */
    abstract class NoUnderlineClickableSpan extends ClickableSpan {
        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
        }
    }

    private void openNotice(SystemBasicActivity activity, List<String> list) {
        // Opening needs a sixth entry, so with five or fewer entries the tap does nothing. Entries
        // 5 and 4 are passed along with the fixed string "公告" and 17.
        if (list != null && list.size() > 5) {
            ActivityNavigator.openNewsContentNoTime(list.get(5), "公告", 17, list.get(4));
        }
    }

    /**
     * Blends two ARGB colors in HSV space, so the hue moves around the color wheel instead of each
     * RGB channel changing on its own. The three arrays are reused and overwritten on every call,
     * so evaluation allocates no arrays per frame.
     */
    private class HsvColorEvaluator implements TypeEvaluator {

        float[] startHsv = new float[3];
        float[] endHsv = new float[3];
        float[] outHsv = new float[3];

        @Override
        public Object evaluate(float fraction, Object startValue, Object endValue) {
            return interpolateColor(fraction, (Integer) startValue,
                    (Integer) endValue);
        }

        public Integer interpolateColor(float fraction, Integer startValue,
                                        Integer endValue) {
            // 将这些颜色转变为HSV颜色
            Color.colorToHSV(startValue, startHsv);
            Color.colorToHSV(endValue, endHsv);

            //求出色相差值
            if (endHsv[0] - startHsv[0] > 180) {
                endHsv[0] -= 360;
            } else if (endHsv[0] - startHsv[0] < -180) {
                endHsv[0] += 360;
            }
            //对HSV进行插值，返回一个整型颜色
            outHsv[0] = startHsv[0] + (endHsv[0] - startHsv[0]) * fraction;
            // Brings the blended hue back into the 0 to 360 range after the shift above.
            if (outHsv[0] > 360) {
                outHsv[0] -= 360;
            } else if (outHsv[0] < 0) {
                outHsv[0] += 360;
            }
            // Saturation and value are blended linearly with no wrap, because both stay between 0
            // and 1.
            outHsv[1] = startHsv[1] + (endHsv[1] - startHsv[1]) * fraction;
            outHsv[2] = startHsv[2] + (endHsv[2] - startHsv[2]) * fraction;

            int currentColor = Color.HSVToColor(startValue
                    >> (int) ((endValue >> 24 - startValue >> 24) * fraction) + 24, outHsv);
            return currentColor;
        }

    }


//判断是否阅读过数据

    public void setNoteParams(String noteKey, String noteValue) {
        // noteKey selects the preference entry that playNoteAnimation checks and then writes.
        this.noteKey = noteKey;
        this.noteValue = noteValue;
    }


    /**
     * apply() updates the in-memory preferences at once and writes to disk in the background, so a
     * later isNoteRead sees true immediately.
     */
    private void markNoteRead(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences("BIG_NEWS_NOTE", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(key, true);
        editor.apply();
    }

    /**
     * Returns false for a key that was never written, which lets the first playNoteAnimation for
     * that key run.
     */
    private boolean isNoteRead(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences("BIG_NEWS_NOTE", Context.MODE_PRIVATE);
        return sp.getBoolean(key, false);
    }

}
