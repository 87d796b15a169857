/*
 * An EditText that turns off the system soft keyboard and shows its own keypad in a PopupWindow at
 * the bottom of the activity's decor view. Construction loads letter and symbol layouts and stores
 * display metrics in static fields. It then reads styled attributes: only when attribute index 3
 * names a keyboard resource are the popup, number keypad, percentage panel and price/quantity
 * shortcut views built. A touch hides the system input method, opens the popup and scrolls the
 * content view up if the field would be covered; dismissing the popup scrolls it back. Key presses
 * return through onKey, which edits text at the cursor, switches layouts or passes quantity
 * shortcuts to a NumAllListener.
 */
package com.priroren.stock.ui.component;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.Keyboard.Key;
import android.inputmethodservice.KeyboardView;
import android.os.Build;
import android.os.SystemClock;
import android.text.Editable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.ActionMode;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priroren.stock.R;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

/**
 * 支持自定义键盘的EditText，无弹出软键盘
 */
public class TradeKeyboardEditText extends EditText implements KeyboardView.OnKeyboardActionListener {

	/**
	 * Static metrics are shared by every instance and rewritten by each construction in
	 * initDisplayMetrics; showKeyboard reads usableHeight to decide how far to scroll.
	 */
	public static int screenWidth = -1;
	public static int screenHeight = -1;
	public static int realScreenHeight = -1;
	public static int usableHeight = -1;
	public static float density = 1.0f;
	public static int densityDpi = 160;

	private Keyboard letterKeyboard; // 字母键盘
	private Keyboard symbolKeyboard; // 符号键盘
	private Keyboard numberKeyboard; // 非字母键盘

	/**
	 * Key code -4 flips isSymbolKeyboard, and SHIFT flips isShifted through toggleCase.
	 */
	public boolean isSymbolKeyboard = false; // 是否是符号键盘
	public boolean isShifted = false; // 是否是大写字母

	/**
	 * Both views live in the same popup, and setPriceKeyboardView keeps exactly one of them
	 * visible.
	 */
	private TradeKeyboardView keyboardView; // 非字母键盘视图
	// 百分之几的键盘
	private PercentageKeyboardView percentageKeyboardView;

	/**
	 * Stays null when attribute 3 is absent, and showKeyboard and hideKeyboard then return at
	 * once.
	 */
	private PopupWindow popupWindow;
	RelativeLayout popupContent;
	LinearLayout topView;
	LinearLayout priceLayout;
	TextView buyPriceView;
	TextView sellPriceView;
	LinearLayout numLayout;
	TextView numAllView;
	TextView numAll2View;
	TextView numAll3View;
	TextView numAll4View;

	private boolean usesCustomKeyboard = true; // 是否启用自定义键盘
	private boolean randomizeKeys = false; // 是否打乱数字键盘
	private boolean percentageEnabled = false;
	/**
	 * Set from attribute 1 and passed to the percentage panel; when mode is 1, updatePriceViews
	 * flips it between 1 and 2 each time the popup opens.
	 */
	private int keyMode = 0;
	private int mode = 0;

	private Window window;
	private View decorView;
	private View contentView;
	/**
	 * How far the content was scrolled up when the popup opened; onDismiss scrolls back by this
	 * amount and resets it to 0.
	 */
	private int scrollOffset = 50;

	// 下单模块price赋值价格数据
	private NumAllListener numAllListener;
	/**
	 * Empty by default; keys -10 and -11 ignore an empty price, but the popup's price buttons
	 * still set it as the text.
	 */
	private String buyPriceText = "";
	private String sellPriceText = "";

	private String buyNumText = "";
	private String sellNumText = "";

	/**
	 * Both constructors run the same two setup steps; with no single-argument constructor, the
	 * view is built with attributes, for example from XML.
	 */
	public TradeKeyboardEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initKeyboards(context);
		readAttributes(context, attrs);
	}

	public TradeKeyboardEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		initKeyboards(context);
		readAttributes(context, attrs);
	}

	/**
	 * The listener gets quantity types 1 to 4 from the numAll buttons and from keys -12 to -15.
	 */
	public void setFreightSpace(NumAllListener listener) {
		this.numAllListener = listener;
	}

	/**
	 * Read when the popup opens, by updatePriceViews, and again when a price shortcut is tapped,
	 * so set them before showing.
	 */
	public void setPrices(String buyPrice, String sellPrice){
	    this.buyPriceText = buyPrice;
	    this.sellPriceText = sellPrice;
    }

	public void setQuantityTexts(String buyNum, String sellNum) {
		this.buyNumText = buyNum;
		this.sellNumText = sellNum;
	}

	/**
	 * Only the value 1 changes behaviour, in updatePriceViews.
	 */
	public void setMode(int mode) {
		this.mode = mode;
	}

	/**
	 * A null argument is ignored; after a detach clears the field, onAttachedToWindow falls back
	 * to the window's content area.
	 */
	public void setContentView(View contentView){
		if(contentView != null){
			this.contentView = contentView;
		}

	}

	/**
	 * 读取属性
	 * 
	 * @param attrs
	 */
	private void readAttributes(Context context, AttributeSet attrs) {

		// 读取属性
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.keyboard);
		// Indices are positions in R.styleable.keyboard: 3 keypad resource, 2 shuffle flag, 0
		// percentage flag, 1 percentage type.
		if (a.hasValue(3)) {
			usesCustomKeyboard = true;

			// 获取数字键盘
			int numKeyboardId = a.getResourceId(3, 0);
			numberKeyboard = new Keyboard(context, numKeyboardId);

			LayoutInflater inflate = LayoutInflater.from(context);
			popupContent = (RelativeLayout) inflate.inflate(R.layout.trade_keyboard_view, null);
			keyboardView = (TradeKeyboardView) popupContent.findViewById(R.id.keyboard_view);
			percentageKeyboardView = (PercentageKeyboardView) popupContent.findViewById(R.id.percentageKeyboard);
			topView = popupContent.findViewById(R.id.trade_topView);

			priceLayout = popupContent.findViewById(R.id.PriceLlyaout);
			buyPriceView = popupContent.findViewById(R.id.buyPrice);
			sellPriceView = popupContent.findViewById(R.id.sellPrice);

			numLayout = popupContent.findViewById(R.id.numLlyaout);
			numAllView = popupContent.findViewById(R.id.numAll);
			numAll2View = popupContent.findViewById(R.id.numAll2);
			numAll3View = popupContent.findViewById(R.id.numAll3);
			numAll4View = popupContent.findViewById(R.id.numAll4);

			// All six shortcut views share one listener that dispatches on view id.
			buyPriceView.setOnClickListener(buttonClickListener);
			sellPriceView.setOnClickListener(buttonClickListener);
			numAllView.setOnClickListener(buttonClickListener);
			numAll2View.setOnClickListener(buttonClickListener);
			numAll3View.setOnClickListener(buttonClickListener);
			numAll4View.setOnClickListener(buttonClickListener);

            // Shuffled once here, and again on each opening in showKeyboard.
            randomizeKeys = a.getBoolean(2, false); // 默认不随机
            if (randomizeKeys)
                shuffleDigits(numberKeyboard); // 打乱数字键盘
			// With attribute 0 present, the quantity row is hidden and the percentage panel's
			// callbacks are wired; otherwise the quantity row shows.
			if (a.hasValue(0)) {
				numLayout.setVisibility(View.GONE);
				percentageKeyboardView.setClickListener(new PercentageKeyboardView.ClickCallback() {
					@Override
					public void onHiddenKeyboardClick() {
						//隐藏键盘
						hideKeyboard();
					}

					@Override
					public void onNumKeyboardClick() {
						//显示数字键盘
						setPriceKeyboardView(false);
					}

					@Override
					public void onBuyPriceClick() {
						// Sets the stored price even when empty, then moves the cursor to the end.
						setText(buyPriceText);
						setSelection(getText().length());
					}

					@Override
					public void onSellPriceClick() {
						setText(sellPriceText);
						setSelection(getText().length());
					}

					@Override
					public void onPriceSelected(String text) {
						// Sets the text without moving the cursor.
						setText(text);
					}

					@Override
					public void onSureClick() {
						hideKeyboard();
					}
				});
				boolean showPercentage = a.getBoolean(0, false);
				int percentageType = a.getInteger(1, 0);
				percentageEnabled = showPercentage;
				keyMode = percentageType;
			} else {
				numLayout.setVisibility(View.VISIBLE);
			} // 绑定数字键盘
			// Preview is off, and this object is the listener, so every press arrives in onKey.
			keyboardView.setKeyboard(numberKeyboard);
			keyboardView.setEnabled(true);
			keyboardView.setPreviewEnabled(false); // 设置预览功能不可用
			keyboardView.setOnKeyboardActionListener(this);
			// Full screen width, with height wrapped to the popup's content.
			popupWindow = new PopupWindow(popupContent, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			popupWindow.setAnimationStyle(R.style.AnimationFade); // 显示动画
			popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

				@Override
				public void onDismiss() {

				    // Back to the number keypad so the next opening starts there.
				    setPriceKeyboardView(false);

					// 还原弹出键盘时内容的滚动
					if (scrollOffset > 0) {
						int offset = scrollOffset;
						scrollOffset = 0;

						if(contentView!=null)
						contentView.scrollBy(0, -offset);

					}
				}
			});

		} else
			usesCustomKeyboard = false;
		// Recycled only after every attribute has been read.
		a.recycle(); // 释放
	}

	private void setPriceKeyboardView(boolean showPriceView) {
		if (showPriceView){
			percentageKeyboardView.setVisibility(VISIBLE);
			keyboardView.setVisibility(GONE);
		} else {
            keyboardView.setVisibility(VISIBLE);
            percentageKeyboardView.setVisibility(GONE);
        }
    }

    /**
	 * 显示键盘
	 */
	private void showKeyboard() {
		if(popupWindow==null) return;
		if (!popupWindow.isShowing()) {
			// Reshuffled on every opening, so digit positions change each time.
			if (randomizeKeys) {
				shuffleDigits(numberKeyboard);
			}

			// Refreshes the price row and percentage panel from the latest stored values before
			// showing.
			updatePriceViews();

			keyboardView.setKeyboard(numberKeyboard); // 绑定数字键盘
			popupWindow.showAtLocation(decorView, Gravity.BOTTOM, 0, 0);

			// 输入框被键盘遮挡时把内容上移
			if(decorView!=null&&contentView!=null){
				// The keypad is taken as 240dp tall. Example: density 2 gives 480px; usableHeight
				// 1800, visible top 0, field bottom 1500 gives 1500 - 0 - (1800 - 480) = 180, so
				// content scrolls up 180px. A field bottom of 1200 gives -120, and nothing
				// scrolls.
				int[] location = new int[2];
				getLocationOnScreen(location);
				int screenHeight = TradeKeyboardEditText.usableHeight;
				int px = dpToPx(getContext(),240.0f);
				float f= location[1] + getMeasuredHeight();
				Rect rect = new Rect();
				decorView.getWindowVisibleDisplayFrame(rect);
				scrollOffset = (int) (f - rect.top - (screenHeight - px));
				if (scrollOffset > 0) {
					if(contentView!=null)
					contentView.scrollBy(0, scrollOffset);
				}
			}

		}
	}

	/**
	 * 隐藏键盘
	 */
	public void hideKeyboard() {
		// Safe to call repeatedly; dismissing a shown popup also runs its dismiss listener.
		if(null==popupWindow) return;
		if (popupWindow.isShowing())
			{popupWindow.dismiss();}
	}

	/**
	 * 隐藏软件盘
	 */
	private void hideSoftInput() {
		// Only possible while attached, when a window token exists.
		if (getWindowToken() != null) {
			InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm != null)
				imm.hideSoftInputFromWindow(getWindowToken(), 0);
		}
	}

	/**
	 * 触摸事件
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// super runs first for its normal touch handling, and the whole gesture is always
		// consumed; the system keyboard is hidden before the popup shows.
		super.onTouchEvent(event);
		requestFocus();
		requestFocusFromTouch();
		if (usesCustomKeyboard) {
			hideSoftInput();
			showKeyboard();
		}


		return true;
	}

	/*
	 * 返回键关闭自定义键盘
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handledKeyDown = false;
		// Back closes an open popup and is consumed; otherwise default handling applies.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (popupWindow != null && popupWindow.isShowing()) {
				popupWindow.dismiss();
				handledKeyDown = true;
			}
		}
		if (!handledKeyDown)
			return super.onKeyDown(keyCode, event);

		return true;

	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The view's context must be an Activity, or this cast throws.
		window = ((Activity) getContext()).getWindow();
		decorView = window.getDecorView();
		// The window's content area is used only when setContentView has not given a view.
		if (contentView == null)
			contentView = window.findViewById(Window.ID_ANDROID_CONTENT);
		hideSoftInput();
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Runs before contentView is cleared, so the dismiss listener can still scroll the content
		// back.
		hideKeyboard();
		// Window references are dropped on detach; the popup is kept so it can be shown again
		// after the view is attached again.


		decorView = null;
		contentView = null;
		window = null;
	}

	@Override
	public void onKey(int primaryCode, int[] keyCodes) {
		// Input goes in at the selection start; the selection end is not used, so selected text is
		// not replaced.
		Editable editable = getText();
		int start = getSelectionStart(); // 返回输入的光标位置
		if (primaryCode == Keyboard.KEYCODE_CANCEL) { // 完成
			hideKeyboard();
		} else if (primaryCode == Keyboard.KEYCODE_DELETE) { // 退格
			// Deletes the character before the cursor; nothing happens at position 0 or on empty
			// text.
			if (editable != null && editable.length() > 0 && start > 0)
				editable.delete(start - 1, start);
		} else if (primaryCode == Keyboard.KEYCODE_SHIFT) { // 大小写
			// Switches case on the letter layout and shows it.
			toggleCase();
			keyboardView.setKeyboard(letterKeyboard);
		} else if (primaryCode == -4) { // 切换键盘模式
			if (isSymbolKeyboard) {
				isSymbolKeyboard = false;
				keyboardView.setKeyboard(letterKeyboard);
			} else {
				isSymbolKeyboard = true;
				keyboardView.setKeyboard(symbolKeyboard);
			}
		} else if (primaryCode == -7) { // 百分比键盘切换
			setPriceKeyboardView(true);
		} else if (primaryCode == -9) { // 隐藏键盘
			hideKeyboard();
		} else if (primaryCode == -10) { // 买一
			if(buyPriceText == null || buyPriceText.length() == 0){
				return;
			}
			editable.clear();
			editable.insert(0, buyPriceText);
		} else if (primaryCode == -11) { // 卖一
			if(sellPriceText == null || sellPriceText.length() == 0){
				return;
			}
			editable.clear();

			editable.insert(0, sellPriceText);
		} else if (primaryCode == -12) {

			if (numAllListener != null){
				numAllListener.onNumAllSelected(1);
			}
		} else if (primaryCode == -13) {
			if (numAllListener != null){
				numAllListener.onNumAllSelected(2);
			}
		} else if (primaryCode == -14) {
			if (numAllListener != null){
				numAllListener.onNumAllSelected(3);
			}
		} else if (primaryCode == -15) {
			if (numAllListener != null){
				numAllListener.onNumAllSelected(4);
			}

		} else if (primaryCode >= 0 && primaryCode <= 127) // 这里是ASCⅡ码
			editable.insert(start, Character.toString((char) primaryCode));
		else if (primaryCode > 127) {
			Keyboard.Key key = findKeyByCode(primaryCode);
			editable.insert(start, key.label);
		}
	}

	/**
	 * 切换大小写
	 */
	private void toggleCase() {
		// Rewrites each letter key's label and first code by 32, the gap between ASCII cases: 'a'
		// 97 becomes 'A' 65 and back.
		List<Keyboard.Key> keylist = letterKeyboard.getKeys(); // 获取所有的键
		if (isShifted) {
			isShifted = false;
			for (Keyboard.Key key : keylist) { // 若是要把这个keyboard上得所有的字母变为小写或大写，则需要编辑这个keyboard的key上对应的label和code
				if (key.label != null && isLetter(key.label.toString())) {
					key.label = key.label.toString().toLowerCase();
					key.codes[0] = key.codes[0] + 32;
				}
			}
		} else {
			isShifted = true;
			for (Keyboard.Key key : keylist) {
				if (key.label != null && isLetter(key.label.toString())) {
					key.label = key.label.toString().toUpperCase();
					key.codes[0] = key.codes[0] - 32;
				}
			}
		}
	}

	/**
	 * Matches by substring of the alphabet, so a label such as "abc" also counts as a letter.
	 */
	private boolean isLetter(String str) {
		String wordStr = "abcdefghijklmnopqrstuvwxyz";
		if (wordStr.indexOf(str.toLowerCase()) > -1) {
			return true;
		}
		return false;
	}

	/**
	 * The remaining listener callbacks do nothing; input is handled only in onKey.
	 */
	@Override
	public void onPress(int primaryCode) {

	}

	@Override
	public void onRelease(int primaryCode) {

	}

	@Override
	public void onText(CharSequence text) {

	}

	@Override
	public void swipeLeft() {

	}

	@Override
	public void swipeRight() {

	}

	@Override
	public void swipeDown() {

	}

	@Override
	public void swipeUp() {

	}

	/**
	 * Linear search of the number keypad only, by each key's first code; returns null when none
	 * matches.
	 */
	private Key findKeyByCode(int code) {
		if (numberKeyboard != null) {
			List<Key> keys = numberKeyboard.getKeys(); // 获取所有的键
			int size = keys.size();
			for (int i = 0; i < size; i++) {
				Key key = keys.get(i);
				if (key.codes[0] == code) {
					return key;
				}
			}
		}

		return null;
	}

	private void initKeyboards(Context context) {
		// Letter and symbol layouts load even when no keypad attribute is set.
		letterKeyboard = new Keyboard(context, R.xml.qwerty);
		symbolKeyboard = new Keyboard(context, R.xml.qwerty2);

		initDisplayMetrics(context);

		setLongClickable(false); // 禁止长按
		setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI); // 用自定义键盘的时候要调用这个方法，返回值会屏蔽系统的EditText弹出
														// 它默认是会覆盖屏幕的，虽然不会遮挡到输入框，但绝对算得上丑陋。。。。。。
		disableActionMode();

		// Places the cursor after any initial text.
		if (getText() != null)
			setSelection(getText().length()); // 改变光标位置--将光标定位到当前内容末尾

		// Losing focus closes the popup.
		setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) { // 设置焦点变化监听器
				if (!hasFocus) // 失去焦点时
					hideKeyboard(); // 隐藏键盘
			}
		});
	}

	/**
	 * 禁用复制、全选等
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void disableActionMode() {
		// With onCreateActionMode returning false, the copy and select menu never appears;
		// together with setLongClickable(false) this blocks text-selection actions.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			setCustomSelectionActionModeCallback(new ActionMode.Callback() {

				public boolean onPrepareActionMode(ActionMode mode, Menu menu) { // 此函数返回false,
																					// 那么不会显示上下文菜单
					return false;
				}

				public void onDestroyActionMode(ActionMode mode) {
				} // 当ActionMode被取消时被调用

				public boolean onCreateActionMode(ActionMode mode, Menu menu) {
					return false;
				} // 如果返回false，ActionMode不会被创建

				public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
					return false;
				}

				// 如果返回true，点击事件被处理，不会调用ActionMode.Callback进一步处理，否则进一步处理点击事件
			});
		}
	}

	/**
	 * Substring match, so a label like "12" counts as a digit.
	 */
	private boolean isDigit(String strNum) {
		return "0123456789".indexOf(strNum) > -1;
	}

	/**
	 * 打乱数字键的排列
	 * @param numberKeyboard
	 */
	private void shuffleDigits(Keyboard numberKeyboard) {
		// Collects keys with digit labels, makes one item per key with code 48 + i and label i,
		// then draws them in random order by removing a random index from what remains. With 10
		// keys, draws choose from 10, 9, down to 1. Labels always run 0 to n-1 for n digit keys.
		if(numberKeyboard!=null){
			List<Key> keys = numberKeyboard.getKeys();
			List<Key> digitsKeys = new ArrayList<>();
			int size = keys.size();
			for (int i = 0; i < size; i++) {
				Key key = keys.get(i);
				if (key.label != null && isDigit(key.label.toString())) {
					digitsKeys.add(key);
				}
			}
			int digitsSize = digitsKeys.size();

			List<KeyItem> keyItems = new ArrayList<KeyItem>();
			LinkedList<KeyItem> linkedList = new LinkedList<KeyItem>();

			for (int i = 0; i < digitsSize; i++) {
				KeyItem keyItem = new KeyItem(Integer.valueOf(48 + i), "" + i);
				linkedList.add(keyItem);
			}
			Random rand = new SecureRandom();
			rand.setSeed(SystemClock.currentThreadTimeMillis());

			for (int i = 0; i < digitsSize; i++) {
				int num = rand.nextInt(digitsSize - i);
				KeyItem keyItem = linkedList.get(num);
				KeyItem k = new KeyItem(keyItem.getCode(), keyItem.getLabel());
				keyItems.add(k);
				linkedList.remove(num);
			}
			int size2 = digitsKeys.size();
			for (int i = 0; i < size2; i++) {
				Key key = digitsKeys.get(i);
				KeyItem item = keyItems.get(i);
				key.label = item.getLabel();
				key.codes[0] = item.getCode();
			}
		}
	}

	/**
	 * Holds a code and label pair while shuffleDigits builds the new order.
	 */
	class KeyItem {
		private Integer code;
		private String label;

		public KeyItem(Integer code, String label) {
			this.code = code;
			this.label = label;
		}

		public Integer getCode() {
			return code;
		}

		public String getLabel() {
			return label;
		}
	}

	//根据模式切换数字填充到百分比键盘中
	private void updatePriceViews(){
		if (1 == mode && 2 == keyMode){
            keyMode = 1;
        } else if (1 == mode && 1 == keyMode) {
            keyMode = 2;
        }
			//没数据整隐藏  有数据才显示
			if(buyPriceText==null ||  buyPriceText.length()==0 ||  sellPriceText==null|| sellPriceText.length()==0){
                priceLayout.setVisibility(View.GONE);
			}else {
                priceLayout.setVisibility(View.VISIBLE);
                buyPriceView.setText("买一价："+buyPriceText);
                sellPriceView.setText("卖一价："+sellPriceText);
            }

        // The panel gets all four strings and the possibly flipped keyMode.
        percentageKeyboardView.setData(buyPriceText, sellPriceText, buyNumText, sellNumText, keyMode);
	}

	/**
	 * Rounds half up: density 1.5 and 240dp give 360.5, stored as 360.
	 */
	public static int dpToPx(Context context, float dp) {
		return (int) (context.getResources().getDisplayMetrics().density * dp + 0.5f);
	}

	@SuppressWarnings("deprecation")
	private void initDisplayMetrics(Context ctx){
		DisplayMetrics dm = new DisplayMetrics();

		WindowManager wm = (WindowManager)ctx.getSystemService(Context.WINDOW_SERVICE);
		Display d = wm.getDefaultDisplay();
		d.getMetrics(dm);

		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		density = dm.density;
		densityDpi = dm.densityDpi;

		// 含导航栏的屏幕高度
		realScreenHeight = screenHeight;

		if(Build.VERSION.SDK_INT == 13)
			try {
				Method mGetRawH = d.getClass().getMethod("getRealHeight");
				realScreenHeight = (Integer) mGetRawH.invoke(d);
			} catch (Exception ex) {}

		else if(Build.VERSION.SDK_INT > 13)
			try {
				Method mGetRawH = d.getClass().getMethod("getRawHeight");
				realScreenHeight = (Integer) mGetRawH.invoke(d);
			} catch (Exception ex) {}

		usableHeight = realScreenHeight - getStatusBarHeight(ctx);
	}

	/**
	 * Reads the internal status_bar_height id by reflection; any failure prints the trace and
	 * returns 0, so usableHeight then equals the full height.
	 */
	public static int getStatusBarHeight(Context context)
	{
		int result = 0;
		try {
			Class<?> c = Class.forName("com.android.internal.R$dimen");
			Object obj = c.newInstance();
			Field field = c.getField("status_bar_height");
			int temp = Integer.parseInt(field.get(obj).toString());
			result = context.getResources().getDimensionPixelSize(temp);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * type is 1 to 4, matching numAll to numAll4 or keys -12 to -15.
	 */
	public interface NumAllListener{
		public void onNumAllSelected(int type);
	}

	OnClickListener buttonClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Price views replace the text and put the cursor at the end; quantity views only
			// notify the listener.
			switch (v.getId()) {
				case R.id.buyPrice:
					setText(buyPriceText);
					setSelection(getText().length());
					break;
				case R.id.sellPrice:
					setText(sellPriceText);
					setSelection(getText().length());
					break;
				case R.id.numAll:
					if (numAllListener != null){
                        numAllListener.onNumAllSelected(1);
                    }
					break;
				case R.id.numAll2:
					if (numAllListener != null){
                        numAllListener.onNumAllSelected(2);
                    }
					break;
				case R.id.numAll3:
					if (numAllListener != null){
                        numAllListener.onNumAllSelected(3);
                    }
					break;
				case R.id.numAll4:
					if (numAllListener != null){
                        numAllListener.onNumAllSelected(4);
                    }
					break;
			}
		}
	};

}
