/*
 * A title bar built on FrameLayout. The two-argument constructor reads the TitleView attributes
 * and adds a centred title, which is text, or an image when no title text is given. It then adds
 * optional right and left LinearLayout containers that hold an icon and/or text. setTitle,
 * setRightVisible and setMyListener act only on the views that the attributes caused to be
 * created. The three-argument constructor only calls super, so it builds no children and leaves
 * every attribute field at zero or null. onMeasure always makes the bar as wide as the width
 * offered.
 */
package com.priroren.stock.ui.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;

public class TitleView extends FrameLayout {
	private int leftIconRes;
	private int rightIconRes;
	private String titleText;
	private String rightText;
	private String leftText;
	private int titleColor;
	private int rightTextColor;
	private int leftTextColor;
	private float titleSize;
	private LinearLayout leftLayout;
	private LinearLayout rightLayout;
	private int iconPadding;
	private int textPadding;
	private TextView leftTv;
	private TextView rightTv;
	private TextView titleTv;
	private ImageView ivRight;
	private ImageView ivLeft;
	private ImageView titleIv;
	private int backgroundRes;
	/**
	 * Both fields hold the size that onMeasure last reported; they are used only inside onMeasure.
	 */
	private int measuredWidth;
	private int measuredHeight;

	/**
	 * 设置标题左右按钮监听器
	 */
	public interface TitleClickListener {
		void onRightClick();

		void onLeftClick();
	}

	public TextView getTitle_tv() {
		return titleTv;
	}

	public ImageView getTitle_iv() {
		return titleIv;
	}


	public TitleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/**
	 * If no title TextView exists yet, for example when the constructor made an image title, a new
	 * one is added at the centre over that image. It uses titleColor, titleSize and backgroundRes
	 * as the constructor left them.
	 */
	public void setTitle(String title){
		if(titleTv==null){
			LayoutParams params = new LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			params.gravity = Gravity.CENTER;
			titleTv = new TextView(getContext());
			titleTv.setTextColor(titleColor);
			titleTv.setLayoutParams(params);
			titleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleSize);
			titleTv.setText(title);
			titleTv.setBackgroundResource(backgroundRes);
			addView(titleTv);
		}
		titleTv.setText(title);
		invalidate();
	}

	public TitleView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		// If any read fails, the exception is logged. Fields read before the failure keep their
		// values, later ones stay zero or null, and recycle in the finally block still runs.
		TypedArray self = getContext().obtainStyledAttributes(attrs, R.styleable.TitleView);

		try {
		    rightText = self.getString(R.styleable.TitleView_ll_rightText);
			leftText = self.getString(R.styleable.TitleView_ll_leftText);

			leftIconRes = self.getResourceId(R.styleable.TitleView_ll_leftIcon, 0);
			rightIconRes = self.getResourceId(R.styleable.TitleView_ll_rightIcon, 0);
			backgroundRes = self.getResourceId(R.styleable.TitleView_ll_background, 0);
			titleText = self.getString(R.styleable.TitleView_ll_titleText);
			titleColor = self.getColor(R.styleable.TitleView_ll_titleColor, Color.BLACK);
			// The left and right text colours fall back to the title colour, which itself defaults
			// to black.
			leftTextColor = self.getColor(R.styleable.TitleView_ll_leftTextColor, titleColor);
			rightTextColor = self.getColor(R.styleable.TitleView_ll_rightTextColor, titleColor);
			// The title size is read as a plain float, default 15, and is applied later in sp.
			titleSize = self.getFloat(R.styleable.TitleView_ll_titleSize, 15);
			// parseDimension drops the last two characters: "8dp" becomes 8 and "12px" becomes 12.
			// The number is then used directly as pixels in setPadding. A missing attribute gives
			// 0.
			iconPadding = (int) parseDimension(self.getString(R.styleable.TitleView_ll_iconPadding));
			textPadding = (int) parseDimension(self.getString(R.styleable.TitleView_ll_textPadding));
		}catch (Exception e){
			Log.e("texte", e.getMessage());
		}

		finally {
			self.recycle();
		}
		Log.e("title", titleText + "tilte" + titleSize);

		// With no title text, the title is a dp_60 square image that shows backgroundRes, the same
		// resource the text title would use as its background.
		if(TextUtils.isEmpty(titleText)){
			int dimension = (int) getResources().getDimension(R.dimen.dp_60);
			LayoutParams params = new LayoutParams(
					dimension, dimension);
			params.gravity = Gravity.CENTER;
			titleIv = new ImageView(getContext());
			titleIv.setLayoutParams(params);
			titleIv.setImageResource(backgroundRes);
			addView(titleIv);
		}else{
			LayoutParams params = new LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			params.gravity = Gravity.CENTER;
			titleTv = new TextView(getContext());
			titleTv.setTextColor(titleColor);
			titleTv.setLayoutParams(params);
			titleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleSize);
			titleTv.setText(titleText);
			titleTv.setBackgroundResource(backgroundRes);
			addView(titleTv);
		}

		Log.e("right", rightIconRes + " ");
		// Children are added in this order: title, then right container, then left container. In a
		// FrameLayout, later children draw on top.
		if (rightIconRes != 0) {

			// 添加右边父容器
			createRightLayout();
			// 添加右边子控件
			ivRight = new ImageView(getContext());

			// The right icon gets twice iconPadding on its inner side, while the left icon below
			// uses textPadding.
			ivRight.setPadding(iconPadding * 2, 0, iconPadding, 0);
			LayoutParams params = new LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
			params.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
			ivRight.setLayoutParams(params);
			ivRight.setImageResource(rightIconRes);
			rightLayout.addView(ivRight);
			// 添加右边父容器
			addView(rightLayout);
		}
		if (leftIconRes != 0) {

			// 添加左边父容器
			createLeftLayout();
			// 添加左边子控件
			ivLeft = new ImageView(getContext());

			ivLeft.setPadding(textPadding, 0, textPadding * 2, 0);
			LayoutParams params = new LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
			params.gravity = Gravity.LEFT;
			ivLeft.setLayoutParams(params);
			ivLeft.setImageResource(leftIconRes);
			leftLayout.addView(ivLeft);
			// 添加左边父容器
			addView(leftLayout);
		}
		// If a right icon and right text are both set, the text joins the icon's layout.
		if (!TextUtils.isEmpty(rightText)) {
			boolean newRightLayout = rightLayout == null;
			// 添加右边父容器
			if (newRightLayout) {
				createRightLayout();
			}
			// 添加右边子控件
			rightTv = new TextView(getContext());

			rightTv.setPadding(iconPadding * 2, 0, iconPadding, 0);
			LayoutParams params = new LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			params.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
			rightTv.setLayoutParams(params);
			rightTv.setText(rightText);
			rightTv.setTextColor(rightTextColor);
			rightLayout.addView(rightTv);
			// 添加右边父容器
			if (newRightLayout) {
				addView(rightLayout);
			}
		}
		// This creates a new left container even when a left icon already made one. The text sits
		// in its own container, and leftLayout then points to this newer container, which is the
		// one setMyListener wires.
		if (!TextUtils.isEmpty(leftText)) {
			// 添加左边父容器
			createLeftLayout();
			// 添加左边子控件
			leftTv = new TextView(getContext());
			leftTv.setPadding(textPadding, 0, textPadding * 2, 0);
			LayoutParams params = new LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			params.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
			leftTv.setLayoutParams(params);
			leftTv.setText(leftText);
			leftTv.setTextColor(leftTextColor);
			leftLayout.addView(leftTv);
			// 添加左边父容器
			addView(leftLayout);
		}

	}

	/**
	 * The container sits at the right edge of the frame and centres its children.
	 */
	private void createRightLayout() {
		rightLayout = new LinearLayout(getContext());

		LayoutParams params = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		params.gravity = Gravity.RIGHT;
		rightLayout.setLayoutParams(params);
		rightLayout.setGravity(Gravity.CENTER);
	}

	/**
	 * With no gravity in its params, the left container takes the FrameLayout's default top-left
	 * placement.
	 */
	private void createLeftLayout() {
		leftLayout = new LinearLayout(getContext());
		LayoutParams params = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		leftLayout.setLayoutParams(params);
		leftLayout.setGravity(Gravity.CENTER);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		Log.e("onLayout", changed + " ");
		super.onLayout(changed, l, t, r, b);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

	}

	/**
	 * value must end in a two-character unit; otherwise the rest may not parse, and inside the
	 * constructor that exception is caught.
	 */
	public float parseDimension(String value) {
		if (value == null || value.length() == 0) {
			return 0;
		}
		return Float.valueOf(value.substring(0, value.length() - 2));
	}

	/**
	 * The bar must have a right text or a right icon; if it has neither, ivRight is null here.
	 */
	public void setRightVisible(int visible) {
		// With no right text, the right icon is shown or hidden instead.
		if (rightTv != null) {
			rightTv.setVisibility(visible);
		} else {
			ivRight.setVisibility(visible);
		}
	}

	/**
	 * 设置标题左右按钮监听器
	 * 
	 */
	public void setMyListener(final TitleClickListener listener) {
		if (listener == null) {
			return;
		}
		if (rightLayout != null) {
			rightLayout.setOnClickListener(new OnClickListener() {
				@Override
				@Instrumented
				public void onClick(View v) {
					VdsAgent.onClick(this, v);
					listener.onRightClick();
				}
			});
		}
		if (leftLayout != null) {
			leftLayout.setOnClickListener(new OnClickListener() {
				@Override
				@Instrumented
				public void onClick(View v) {
					VdsAgent.onClick(this, v);
					listener.onLeftClick();
				}
			});
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		// Children are measured and the bar takes the full spec width; unless the height is
		// exact, the height wraps the children.
		measureChildren(widthMeasureSpec, heightMeasureSpec);
		measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
		measuredHeight = MeasureSpec.getSize(heightMeasureSpec);
		if (heightMode != MeasureSpec.EXACTLY) {
			// Measuring through super with an exact width lets the FrameLayout work against the
			// full width. For example, a non-exact height whose tallest child is 48px gives a bar
			// height of 48 plus the vertical padding.
			super.onMeasure(MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.EXACTLY), heightMeasureSpec);
			measuredHeight = getMeasuredHeight();
		}

		Log.e("mesure", widthMode+" "+heightMode);
		if (widthMode == MeasureSpec.EXACTLY) {
			measuredWidth = widthSize;
		}

		if (heightMode == MeasureSpec.EXACTLY) {
			measuredHeight = heightSize;
		}
		setMeasuredDimension(measuredWidth, measuredHeight);
	}

	/**
	 * Returns null when no right icon attribute was given; getIvLeft behaves the same for the left
	 * icon.
	 */
	public ImageView getIvRight() {
		return ivRight;
	}

	public ImageView getIvLeft() {
		return ivLeft;
	}
}
