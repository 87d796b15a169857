/*
 * Builds an on-screen keyboard in code and switches it between a letter layout (mode 0) and a
 * numeric layout (mode 1). buildKeys empties the rows keyboardRow1 and keyboardRowOther of the
 * current layout and refills them for the current mode, sizing keys from the screen width and the
 * pixel sizes worked out in onCreate, which must run first. Key clicks go to the subclass through
 * onKeyClick and delete-key touches through onDeleteTouch; command keys carry resource ids and
 * string tags so the subclass can tell them apart. Showing the keyboard through setKeyboardVisible
 * always brings up the numeric layout.
 */
package com.priroren.stock.activity.basic;

import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.data.helper.DeviceInfo;
import com.priroren.stock.ui.component.BorderButton;

/**
 * 基础业务Activity - 虚拟键盘
 */
public abstract class SystemKeyboardActivity extends SystemBasicSubActivity
{
	/**
	 * 字母键盘
	 */
	public final static String[][] LETTER_ROWS = 
	{ 
			{ "Q", "W", "E", "R", "T", "Y", "U", "I", "O", "P" }, 
			{ "A", "S", "D", "F", "G", "H", "J", "K", "L" }, 
			{ "Z", "X", "C", "V", "B", "N", "M" } 
	};
	
	/**
	 * 数字键盘
	 */
	public final static String[][] NUMBER_ROWS = 
	{ 
			{ "1", "2", "3", "删除" }, 
			{ "4", "5", "6", "隐藏" }, 
			{ "7", "8", "9", "清空" },
			{ "ABC", "0", ".", "确定"} 
	};
	
	/**
	 * Code prefixes that the numeric layout shows as an extra row of keys above the digits.
	 */
	public final static String STOCK_CODES[] = {"600", "601", "000", "300", "002"};
	
	protected boolean keyboardShown = false;
	
	private int keyboardMode = 0;			//0为字母键盘（默认）；1为数字键盘；
	
	/**
	 * textSize is set in buildKeys before any key is made; the other three are pixels converted
	 * from dp in onCreate.
	 */
	private int textSize;
	private int keyHeightLarge;
	private int keyHeight;
	private int keyMargin;
	
	@Override
	protected void onCreate(Bundle bundle)
	{
		super.onCreate(bundle);
		
		// These must be set before buildKeys, because createKey and createBorderKey read them.
		keyHeightLarge = DeviceInfo.dpToPx(45, this);	//45dp
		keyHeight = DeviceInfo.dpToPx(40, this);		//40dp
		keyMargin = DeviceInfo.dpToPx(4, this);		//4dp 
		
		buildKeys();
	}
	
	/**
	 * 创建带边框的按键
	 * @param text 按键文字
	 * @param width 宽度
	 * @param height 高度
	 * @param backgroundId 背景资源
	 * @return 按键
	 */
	private Button createBorderKey(String text, int width, int height, int backgroundId)
	{
		// Used by the numeric layout: exact width and height, no margins, border sized to match.
		// buildKeys may replace the "keyboard_" tag on command keys.
		BorderButton button = new BorderButton(this);
		button.setText(text);
		button.setTextSize(textSize);
		button.setTag("keyboard_" + text);
		button.setLayoutParams(new LinearLayout.LayoutParams(width, height));
		button.setBorderSize(width, height);
		button.setPadding(0, 0, 0, 0);
		button.setBackgroundResource(backgroundId);
		button.setFocusable(false);
		button.setOnClickListener(keyClickListener);
		// deleteTouchListener consumes every event, so on the delete key touches reach only
		// onDeleteTouch and the click listener never fires.
		if ("删除".equals(text))
			button.setOnTouchListener(deleteTouchListener);
		return button;
	}
	
	/**
	 * 创建按键
	 * @param text 按键文字
	 * @param width 宽度
	 * @param backgroundId 背景资源
	 * @return 按键
	 */
	private Button createKey(String text, int width, int backgroundId)
	{
		// Used by the letter layout: fixed keyHeight, keyMargin on all four sides, width as given.
		Button button = new Button(this);
		LinearLayout.LayoutParams rlParams = new LinearLayout.LayoutParams(width, keyHeight);
		rlParams.setMargins(keyMargin, keyMargin, keyMargin, keyMargin);
		button.setText(text);
		button.setTextSize(textSize);
		button.setTag("keyboard_" + text);
		button.setLayoutParams(rlParams);
		button.setPadding(0, 0, 0, 0);
		button.setBackgroundResource(backgroundId);
		button.setFocusable(false);
		button.setOnClickListener(keyClickListener);
		if ("删除".equals(text))
			button.setOnTouchListener(deleteTouchListener);
		return button;
	}

	/**
	 * 按键按下
	 */
	View.OnClickListener keyClickListener = new View.OnClickListener()
	{
		@Override
		@Instrumented
		public void onClick(View v)
		{
			VdsAgent.onClick(this,v);
			onKeyClick(v);
		}
	};
	
	View.OnTouchListener deleteTouchListener = new View.OnTouchListener()
	{
		@Override
		public boolean onTouch(View v, MotionEvent event)
		{
			onDeleteTouch(v, event);
			return true;
		}
	};
	
	/**
	 * 键盘构造
	 */
	public void buildKeys()
	{	
		try{
			//清空上次布局
			LinearLayout llKey1 = (LinearLayout)findViewById(R.id.keyboardRow1);
			LinearLayout llKeyOther = (LinearLayout)findViewById(R.id.keyboardRowOther);
			if (llKey1.getRootView() != null)
				llKey1.removeAllViews();
			if (llKeyOther.getRootView() != null)
				llKeyOther.removeAllViews();		
			WindowManager wm = this.getWindowManager();
			int screenWidth = wm.getDefaultDisplay().getWidth();	//屏幕宽度
			int keyWidth = 0;	//宽
			int numWidth = 0;	//字母键盘数字键宽度，等分
			int addDelete = 0;	//字母键盘最后一排按键宽度增量
			int addDeleteMore = 0;	//字母键盘删除键宽度增量
			String[][] keys = null;	//按键
			if (keyboardMode == 0)
			{
				keys = LETTER_ROWS;
				textSize = 20;
				// A tenth of the width less both side margins fits ten letter keys per row, and a
				// quarter fits the four bottom keys: width 1080 with a 12-pixel margin gives 84
				// and 246.
				keyWidth = screenWidth/10 - 2*keyMargin;
				numWidth = screenWidth/4 - 2*keyMargin;
				// Wider screens get larger extra widths for the last letter row and its delete
				// key, with bounds at 300, 400 and 1000 pixels.
				if (screenWidth <= 300)
				{
					addDelete = 1;
					addDeleteMore = 10;
				}
				else if (screenWidth >300 && screenWidth <= 400)
				{
					addDelete = 1;
					addDeleteMore = 20;
				}
				else if (screenWidth >400 && screenWidth <= 1000)
				{
					addDelete = 2;
					addDeleteMore = 30;
				}
				else
				{
					addDelete = 2;
					addDeleteMore = 40;
				}				
			}
			else
			{
				keys = NUMBER_ROWS;
				textSize = 20;
				// Numeric keys have no margins, so a fifth of the width fits a row of four keys
				// and the five code prefixes.
				keyWidth = screenWidth/5;
			}
			for (int i = 0; i < keys.length; i++)
			{			
				//add keys in row
				LinearLayout llRow = new LinearLayout(this);
				llRow.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
				llRow.setGravity(Gravity.CENTER_HORIZONTAL);	//横向居中
				
				for (int j = 0; j < keys[i].length; j++)
				{
					// keyWidth is not reset per key, so in the last letter row it grows by
					// addDelete at every key: from 84 with addDelete 2 the seven keys are 86, 88 …
					// 98 wide, and the delete key after them gets 98 + addDeleteMore.
					if (keyboardMode == 0 && i == (keys.length-1))
						keyWidth = keyWidth + addDelete;
					Button keyBtn;
					if (keyboardMode == 1)
					{
						keyBtn = createBorderKey(keys[i][j], keyWidth, keyHeightLarge, R.drawable.key_word);
						// The right-hand numeric column becomes command keys by row: delete,
						// close, clear all, search; the bottom row's first key ("ABC") gets the
						// switch-to-letters id. Their ids and string tags replace the default tag.
						if (j == (keys[i].length - 1))
						{
							keyBtn.setBackgroundResource(R.drawable.key_word_other);
							if (i == 0)
							{								
								keyBtn.setId(R.id.COMMAND_DELETE);
								keyBtn.setTag(getResources().getText(R.string.COMMAND_DELETE));
							}
							else if (i == 1)
							{
								keyBtn.setId(R.id.COMMAND_SEARCHCLOSE);
								keyBtn.setTag(getResources().getText(R.string.COMMAND_SEARCHCLOSE));
							}
							else if (i ==2)
							{
								keyBtn.setId(R.id.COMMAND_DELETEALL);
								keyBtn.setTag(getResources().getText(R.string.COMMAND_DELETEALL));
							}
							else if (i == 3)
							{ 
								keyBtn.setId(R.id.COMMAND_SEARCH);
								keyBtn.setTag(getResources().getText(R.string.COMMAND_SEARCH));
							}
						}
						if (i == (keys.length-1) && j == 0)
						{
							keyBtn.setId(R.id.COMMAND_SEARCH_ABC);
							keyBtn.setTag(getResources().getText(R.string.COMMAND_SEARCH_ABC));
							
						}
					}
					else						
						keyBtn = createKey(keys[i][j], keyWidth, R.drawable.key_btn_word);
					llRow.addView(keyBtn);			
				}
				if (i == (keys.length-1) && keyboardMode == 0) 
				{
					//最后一排加删除键
					Button keyBtn = createKey("删除", (keyWidth+addDeleteMore), R.drawable.key_btn_gray);
					keyBtn.setId(R.id.COMMAND_DELETE);
					keyBtn.setTag(getResources().getText(R.string.COMMAND_DELETE).toString());
					llRow.addView(keyBtn);
				}
				llKeyOther.addView(llRow);	//垂直布局，一排一排添加
			}
			
			if (keyboardMode == 0)
			{
				//字母键盘时下端的操作按键
				LinearLayout lin = new LinearLayout(this);
				lin.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
				// Created in one order but added as 123, dot, hide, clear.
				Button bn123 = createKey("123", numWidth, R.drawable.key_btn_gray);
				bn123.setId(R.id.COMMAND_SEARCH_123);
				bn123.setTag(getResources().getText(R.string.COMMAND_SEARCH_123).toString());
				
				Button bnDelAll = createKey("清空", numWidth, R.drawable.key_btn_gray);
				bnDelAll.setId(R.id.COMMAND_DELETEALL);
				bnDelAll.setTag(getResources().getText(R.string.COMMAND_DELETEALL).toString());
				
				Button bnPoint = createKey(".", numWidth, R.drawable.key_btn_gray);
				bnPoint.setId(R.id.COMMAND_SEARCH_SIGN);
				bnPoint.setTag(getResources().getText(R.string.COMMAND_SEARCH_SIGN).toString());
				
				Button bnHide = createKey("隐藏", numWidth, R.drawable.key_btn_gray);
				bnHide.setId(R.id.COMMAND_SEARCHCLOSE);
				bnHide.setTag(getResources().getText(R.string.COMMAND_SEARCHCLOSE).toString());
				
				lin.addView(bn123);	
				lin.addView(bnPoint);
				lin.addView(bnHide);
				lin.addView(bnDelAll);
				
				
				llKeyOther.addView(lin);				
			}
			else if (keyboardMode == 1)
			{
				//数字键盘时第一排为常用代码前缀
				for (int i = 0; i < STOCK_CODES.length; i++)
				{
					// Prefix keys are four fifths the height of the digit keys.
					Button keyBtn = createBorderKey(STOCK_CODES[i], keyWidth, keyHeightLarge*4/5, R.drawable.key_word_other);
					llKey1.addView(keyBtn);
				}
			}
		}catch (Exception ex){
			// A failure such as a missing row view is printed and can leave the keyboard partly
			// built.
			ex.printStackTrace();
		}
	}
		
	
	/**
	 *设置虚拟键盘显示
	 */
	public void setKeyboardVisible(boolean show)
	{
		RelativeLayout rlKeyboard = (RelativeLayout)findViewById(R.id.keyboardId);
		boolean isShow = rlKeyboard.getVisibility() == View.VISIBLE;
		// Showing an already visible keyboard does nothing, its mode included; hiding always
		// applies.
		if(!isShow || !show)
		{
			if(show)
			{
				//切换为数字键盘并重新构造
				if (keyboardMode != 1)
				{
					keyboardMode = 1;
					buildKeys();
				}
				rlKeyboard.setVisibility(View.VISIBLE);
			}
			else
			{
				rlKeyboard.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * 判断键盘是否显示
	 * @return 是否显示
	 */
	public boolean isKeyboardVisible()
	{
		RelativeLayout rlKeyboard = (RelativeLayout)findViewById(R.id.keyboardId);
		return rlKeyboard.getVisibility() == View.VISIBLE;
	}
	
	/**
	 * 按键按下
	 * @param v 按键
	 */
	protected abstract void onKeyClick(View v);
	
	protected abstract void onDeleteTouch(View v, MotionEvent event);
	
	public void toggleMode()
	{
		//字母与数字键盘切换
		keyboardMode = (keyboardMode == 0) ? 1 : 0;
		buildKeys(); //重构键盘
	}
}
