/*
 * Abstract base screen for writing a post or reply about a stock, leaving the actual sending to
 * subclasses through sendTalk. onCreate copies the launch request into fields and wires a title
 * editor, a content editor, a bottom toolbar, a photo picker sheet, a full-size image overlay and
 * a face panel, all to one shared click listener. Text watchers turn the send button on whenever
 * either editor has text, and the focus listener records which editor is active so the face and
 * people buttons work only for the content editor. Images come back through onActivityResult under
 * three request codes: camera 0, gallery 1 and draft list 2. Each image is kept as a path plus a
 * thumbnail bitmap, with imgBtnLayout's tag marking where it came from. Drafts are stored per
 * draftKey through DraftStore, and goBack offers to save one when there is unsaved input.
 */
package com.priroren.stock.activity.basic;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.pager.DraftListActivity;
import com.priroren.stock.activity.pager.LocalSearchActivity;
import com.priroren.stock.activity.pager.SearchGeniusActivity;
import com.priroren.stock.data.entity.DraftLocalData;
import com.priroren.stock.data.helper.DeviceInfo;
import com.priroren.stock.data.helper.DraftStore;
import com.priroren.stock.face.FacePanel;
import com.priroren.stock.face.FaceParser;
import com.priroren.stock.tool.BitmapUtils;
import com.priroren.stock.tool.DialogHelper;
import com.priroren.stock.tool.StringUtils;
import com.priroren.stock.tool.ToastTool;
import com.priroren.stock.util.KeyboardUtil;
import com.priroren.stock.util.SoftKeyboardPopup;

import java.io.File;

/**
 * @Description : 系统基类(Talk相关)
 */
public abstract class SystemBasicTalkActivity extends SystemBasicSubActivity {
	/**
	 * 股票名
	 */
	protected String stockName;
	/**
	 * 股票代码
	 */
	protected String stockCode;
	/**
	 * 内部代码
	 */
	protected String innerCode;
	/**
	 * Copied from initRequest in onCreate and not read anywhere else in this class.
	 */
	protected String midId;
	protected String sid;
	/**
	 * 如果是回复
	 */
	protected String parentId;
	/**
	 * Defaults to "1", but it is overwritten whenever an initRequest exists, even if the request's
	 * value is null.
	 */
	protected String fid = "1";

	/*
	 * 类型
	 */
	protected int requestType = 0;
	/**
	 * Starts as the request's index, is replaced by a chosen draft's value, and is written into
	 * every saved draft.
	 */
	protected int isInCharge;
	/**
	 * 标题栏View
	 */
	protected RelativeLayout titleLayout;
	/**
	 * 标题Edit
	 */
	protected EditText titleEdit;
	/**
	 * 信息Edit
	 */
	protected EditText contentEdit;
	/**
	 * 底部按钮
	 */
	protected RelativeLayout draftBtnLayout, stockBtnLayout, faceBtnLayout, imgBtnLayout, userBtn;
	/**
	 * 草稿箱数量
	 */
	protected TextView draftNumText;
	/**
	 * 内容、表情及选人图片
	 */
	protected ImageView contentImage, faceImage, geniusImage;
	/**
	 * 照片选择页
	 */
	protected RelativeLayout photoLayout;
	/**
	 * 照片按钮布局
	 */
	protected TextView photoBtnView, choosePhotoView, cancelView;
	/**
	 * Invalidated after an image is deleted so the screen redraws without the thumbnail.
	 */
	protected RelativeLayout talkMainLayout;
	/**
	 * 图片显示页面
	 */
	protected RelativeLayout imageLayout;
	/**
	 * Shown inside imageLayout with contentBitmap, which is recycled before each new decode.
	 */
	protected ImageView largeImage;
	/**
	 * 表情面板布局
	 */
	private View faceLayout;

	/**
	 * 临时图片路径
	 */
	protected String tempImagePath;
	/**
	 * 选中图片路径
	 */
	protected String imagePath = "";
	/**
	 * 大图位图
	 */
	protected Bitmap contentBitmap;
	/**
	 * 缩略图位图
	 */
	protected Bitmap thumbBitmap;
	/**
	 * 草稿箱编号
	 */
	protected String draftKey;
	/**
	 * 删除图片按钮
	 */
	private ImageView deleteImgBtn;
	/**
	 * 临时照片文件
	 */
	private File tempImageFile;
	/**
	 * 表情面板
	 */
	private FacePanel facePanel;
	/**
	 * 当前获取焦点的编辑框(0标题,1内容)
	 */
	private int focusedField = 0;
	/**
	 * 编辑框文本修改数量。
	 */
	private int changeCount = 0;
	/**
	 * 是否正在显示表情面板
	 */
	private boolean faceShowing;
	/**
	 * Holds the cursor from the latest gallery lookup so that onDestroy can close it.
	 */
	private Cursor cursor = null;
	/**
	 * 草稿默认标题
	 */
	protected String draftTitle = "";
	/**
	 * The draft being edited. Its image URI changes as images are attached or removed, and the
	 * whole object is replaced when a draft is picked. saveDraft fills in the title, content and
	 * isInCharge before storing it.
	 */
	private DraftLocalData draftData;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Runs the parent setup first, because talkBtn, talkText and initRequest used below are
		// inherited members.
		super.onCreate(savedInstanceState);
		talkBtn.setVisibility(View.VISIBLE);
		//发送按钮初始化
		talkBtn.setEnabled(false);
		// Send stays off and grey until a watcher sees text in either editor.
		talkText.setTextColor(getResColor(R.color.color_gray_text));

		talkBtn.setOnClickListener(clickListener);
		// Without a request the fields keep their defaults, so fid stays "1" and requestType stays
		// 0.
		if (initRequest != null) {
			stockName = initRequest.getStockName();
			stockCode = initRequest.getStockCode();
			innerCode = initRequest.getInnerCode();
			midId = initRequest.getMid();
			sid = initRequest.getSid();
			parentId = initRequest.getParentId();
			fid = initRequest.getFid();
			requestType = initRequest.getType();
			isInCharge = initRequest.getIndex();
		}


		//标题栏初始化
		titleLayout = (RelativeLayout) findViewById(R.id.talkTitleLayout);
		titleEdit = (EditText) findViewById(R.id.talkTitle);

		// The title is cleared before its watcher is attached, so this clearing does not run the
		// send-button logic.
		titleEdit.getText().clear();//清除原缓存信息。
		titleEdit.setOnClickListener(clickListener);
		titleEdit.setOnFocusChangeListener(focusListener);
		titleEdit.addTextChangedListener(titleWatcher);
		// 草稿显示添加
		draftNumText = (TextView) findViewById(R.id.tv_draftNum);

		//编辑框初始化
		contentEdit = (EditText) findViewById(R.id.talkContent);
		contentEdit.setOnClickListener(clickListener);
		contentEdit.setOnFocusChangeListener(focusListener);
		contentEdit.addTextChangedListener(contentWatcher);
		//按钮点击事件设置
		imgBtnLayout = (RelativeLayout) findViewById(R.id.imgBtn);
		// Tag values used in this class: 0 means no image, 1 means a camera photo, 2 means a
		// gallery or draft image.
		imgBtnLayout.setTag(0);
		draftBtnLayout = (RelativeLayout) findViewById(R.id.draftBtn);
		stockBtnLayout = (RelativeLayout) findViewById(R.id.stockBtn);
		faceBtnLayout = (RelativeLayout) findViewById(R.id.faceBtn);
		userBtn = (RelativeLayout) findViewById(R.id.userBtn);
		imgBtnLayout.setOnClickListener(clickListener);
		draftBtnLayout.setOnClickListener(clickListener);
		stockBtnLayout.setOnClickListener(clickListener);
		faceBtnLayout.setOnClickListener(clickListener);
		userBtn.setOnClickListener(clickListener);
		//图片初始化
		contentImage = (ImageView) findViewById(R.id.contentImg);
		geniusImage = (ImageView) findViewById(R.id.talkGeniusImg);
		faceImage = (ImageView) findViewById(R.id.faceImg);
		contentImage.setOnClickListener(clickListener);
		//照片选择页
		photoLayout = (RelativeLayout) findViewById(R.id.photoLayout);
		photoBtnView = (TextView) findViewById(R.id.photoBtn);
		choosePhotoView = (TextView) findViewById(R.id.choosePhotoBtn);
		cancelView = (TextView) findViewById(R.id.cancelBtn);
		photoBtnView.setOnClickListener(clickListener);
		choosePhotoView.setOnClickListener(clickListener);
		cancelView.setOnClickListener(clickListener);
		photoLayout.setOnClickListener(clickListener);
		talkMainLayout = (RelativeLayout) findViewById(R.id.talkMainLayout);
		//图片显示页
		imageLayout = (RelativeLayout) findViewById(R.id.imageLayout);
		largeImage = (ImageView) findViewById(R.id.largeImg);
		imageLayout.setOnClickListener(clickListener);
		//删除图片按钮初始化
		deleteImgBtn = (ImageView) findViewById(R.id.delImgBtn);
		deleteImgBtn.setOnClickListener(clickListener);
		//表情面板初始化
		faceLayout = findViewById(R.id.faceLayout);

		// 草稿箱
		draftData = new DraftLocalData();
	}

	/**
	 * Left empty, so this screen reloads nothing here.
	 */
	@Override
	protected void refreshData() {

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Hides the draft button when draftKey has no drafts and otherwise shows it with the
		// count; for example, three stored drafts show "3". Each loadDrafts call reads the store
		// again.
		if (DraftStore.loadDrafts(draftKey) == null || DraftStore.loadDrafts(draftKey).size() == 0) {
			draftBtnLayout.setVisibility(View.GONE);
		} else {
			if (DraftStore.loadDrafts(draftKey).size() == 0) {
				draftBtnLayout.setVisibility(View.VISIBLE);
				draftNumText.setText("...");
			} else {
				draftBtnLayout.setVisibility(View.VISIBLE);
				draftNumText.setText("" + DraftStore.loadDrafts(draftKey).size());
			}

		}

		// Resets the face flag so that after returning, goBack judges the screen by its content
		// rather than an old panel state.
		faceShowing = false;
	}

	/**
	 * Returns the title editor when focusedField is 0 and the content editor otherwise, following
	 * the value kept by focusListener.
	 */
	protected EditText getFocusedEditText() {
		return (this.focusedField == 0 ? titleEdit : contentEdit);
	}

	/**
	 * 文本变化侦听器
	 */

	/**
	 * 标题变化事件
	 */
	private TextWatcher titleWatcher = new TextWatcher() {
		@Override
		public void afterTextChanged(Editable sequence) {
			// Any title text turns send on. Emptying the title turns it off only if the content is
			// also empty, so send stays on while either field has text.
			if (sequence.length() > 0) {
				talkBtn.setEnabled(true);
				talkText.setTextColor(getResColor(R.color.color_main_red));

			} else if (contentEdit.getText().length() <= 0) {
				talkBtn.setEnabled(false);
				talkText.setTextColor(getResColor(R.color.color_gray_text));
			}
		}

		@Override
		public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence sequence, int start, int before, int count) {
		}

	};
	/**
	 * 内容变化事件
	 */

	private TextWatcher contentWatcher = new TextWatcher() {

		@Override
		public void afterTextChanged(Editable sequence) {
			// Follows the same rule as the title watcher, but checked against the title editor.
			if (sequence.length() > 0) {
				talkBtn.setEnabled(true);
				talkText.setTextColor(getResColor(R.color.color_main_red));
				// 输入@时自动跳转到选人界面
				if (sequence.charAt(sequence.length() - 1) == '@' && changeCount > 0) {
					moveNextActivity(SearchGeniusActivity.class, true);
					sequence.delete(sequence.length() - 1, sequence.length());
				}
			} else if (titleEdit.getText().length() <= 0) {
				talkBtn.setEnabled(false);
				talkText.setTextColor(getResColor(R.color.color_gray_text));
			}
		}

		@Override
		public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence sequence, int start, int before, int count) {
			// Saves how many characters this edit inserted so afterTextChanged can tell typing
			// from deleting.
			changeCount = count;
		}

	};

	/**
	 * 点击事件
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		@Instrumented
		public void onClick(View v) {
			// Reports the click to VdsAgent, then branches on the view id.
			VdsAgent.onClick(this, v);
			int id = v.getId();
			if (id == R.id.photoBtn) {// 照片按钮
				photoLayout.setVisibility(View.GONE);
				// The camera writes to talk_cache/talk_temp.jpg on external storage. The file is
				// deleted and created empty first so a new shot replaces the old one. The result
				// comes back as request 0 and is read through tempImagePath.
				String storageState = Environment.getExternalStorageState();
				if (storageState.equals(Environment.MEDIA_MOUNTED)) {// 媒体可用
					try {
						File temppath = Environment.getExternalStorageDirectory();
						String picturePath = temppath.getAbsolutePath() + "/talk_cache";
						temppath = new File(picturePath);
						if (!temppath.exists()) {
							temppath.mkdir();
						}
						tempImagePath = picturePath + "/talk_temp.jpg";
						tempImageFile = new File(tempImagePath);
						tempImageFile.delete();
						if (!tempImageFile.exists()) {
							tempImageFile.createNewFile();
						}
						Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
						intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempImageFile));
						SystemBasicTalkActivity.this.startActivityForResult(intent, 0);
					} catch (Exception e) {
						ThrowableExtension.printStackTrace(e);
						ToastTool.showToast("数据为空");
					}
				} else {
					ToastTool.showToast("无sd卡");
				}
				// Only tempImagePath is needed when the camera returns, so the File reference is
				// dropped here whether or not the capture started.
				tempImageFile = null;
			} else if (id == R.id.choosePhotoBtn) {// 选择照片按钮
				// Asks a chooser for any openable image; the pick comes back as request 1.
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_GET_CONTENT);
				intent.addCategory(Intent.CATEGORY_OPENABLE);
				intent.setType("image/*");
				startActivityForResult(Intent.createChooser(intent, "选择图片"), 1);
				photoLayout.setVisibility(View.GONE);
			} else if (id == R.id.contentImg) {// 点击查看大图
				imageLayout.setVisibility(View.VISIBLE);
				largeImage.setVisibility(View.VISIBLE);
				// The previous large bitmap is recycled before a new one replaces it.
				if (contentBitmap != null && !contentBitmap.isRecycled()) {
					contentBitmap.recycle();
				}
				// An empty imagePath means the image is the camera capture, so the temp file is
				// decoded. Otherwise the chosen file is scaled to DeviceInfo.screenWidth.
				if (StringUtils.isEmpty(imagePath)) {
					contentBitmap = BitmapUtils.decodeStreamSampled(tempImagePath, 10);
					largeImage.setImageBitmap(contentBitmap);
				} else {
					contentBitmap = BitmapUtils.decodeStreamScaled(imagePath, DeviceInfo.screenWidth);
					largeImage.setImageBitmap(contentBitmap);
				}
				hideSoftKeyboard(SystemBasicTalkActivity.this);

			} else if (id == R.id.imgBtn) {// 选择照片按钮
				// Opening the photo sheet closes the face panel and the keyboard so the three do
				// not show at once.
				photoLayout.setVisibility(View.VISIBLE);
				faceShowing = false;
				faceLayout.setVisibility(View.GONE);
				hideSoftKeyboard(SystemBasicTalkActivity.this);

			} else if (id == R.id.cancelBtn) {// 关闭照片选择页
				photoLayout.setVisibility(View.GONE);
			}

			 else if (id == R.id.draftBtn) {// 草稿按钮

                // The draft list gets draftKey as the id of an ActivityRequestContext under
                // "initRequest". The chosen draft comes back as request 2.
                ActivityRequestContext requestContext = new ActivityRequestContext();
                requestContext.setId(draftKey);
				Bundle bundle = new Bundle();
				bundle.putSerializable("initRequest", requestContext);
				Intent intent2 = new Intent(SystemBasicTalkActivity.this,DraftListActivity.class);
				intent2.putExtras(bundle);
				startActivityForResult(intent2, 2);
			} else if (id == R.id.stockBtn) {// 股票按钮
				// Builds the request passed to LocalSearchActivity.
				ActivityRequestContext requestContext = new ActivityRequestContext();
				requestContext.setRequestID( -1);
				requestContext.setType(2);
				// The face panel is built on first use of the stock, people or face button and is
				// bound to faceListener.
				if (facePanel==null) {
					facePanel = new FacePanel(SystemBasicTalkActivity.this, faceLayout);
					facePanel.setFaceOpreateListener(faceListener);
				}
				// If the face popup is showing, the keyboard is brought back and the popup's
				// hideTask is posted on faceLayout to run 500 ms later.
				if (SoftKeyboardPopup.create(SystemBasicTalkActivity.this, faceLayout).isShowing()) {
					KeyboardUtil.showKeyboard(getCurrentFocus());
					faceLayout.postDelayed(SoftKeyboardPopup.create(SystemBasicTalkActivity.this, faceLayout).hideTask, 500);
				}

				moveNextActivity(LocalSearchActivity.class, requestContext);
			} else if (id == R.id.userBtn) {
				// Works only while the content editor has focus (focusedField 1). With the title
				// focused the tap does nothing, which matches the "_no" icons focusListener sets.
				if (SystemBasicTalkActivity.this.focusedField != 0) {
					if (facePanel==null) {
						facePanel = new FacePanel(SystemBasicTalkActivity.this, faceLayout);
						facePanel.setFaceOpreateListener(faceListener);
					}
					if (SoftKeyboardPopup.create(SystemBasicTalkActivity.this, faceLayout).isShowing()) {
						KeyboardUtil.showKeyboard(getCurrentFocus());
						faceLayout.postDelayed(SoftKeyboardPopup.create(SystemBasicTalkActivity.this, faceLayout).hideTask, 500);
					}
					moveNextActivity(SearchGeniusActivity.class, true);
				}
			} else if (id == R.id.faceBtn) {// 表情按钮
				if (SystemBasicTalkActivity.this.focusedField != 0) {
					if (facePanel==null) {
						facePanel = new FacePanel(SystemBasicTalkActivity.this, faceLayout);
						facePanel.setFaceOpreateListener(faceListener);
					}
					// Toggles between panel and keyboard: a showing popup is swapped for the
					// keyboard and hidden after 500 ms, otherwise the popup is shown.
					if (SoftKeyboardPopup.create(SystemBasicTalkActivity.this, faceLayout).isShowing()) {
						KeyboardUtil.showKeyboard(getCurrentFocus());
						faceLayout.postDelayed(SoftKeyboardPopup.create(SystemBasicTalkActivity.this, faceLayout).hideTask, 500);
					}else {
						SoftKeyboardPopup.create(SystemBasicTalkActivity.this, faceLayout).show();
					}
				}

			} else if (id == R.id.talkBtn) {// 发送按钮
				// The subclass decides how the post is validated and sent.
				sendTalk();
			} else if (id == R.id.imageLayout) {// 缩小图片
				imageLayout.setVisibility(View.GONE);
				largeImage.setVisibility(View.GONE);
			} else if (id == R.id.delImgBtn) {// 删除图片
				// Removes the image from the draft, closes the overlay, and resets the thumbnail
				// to its placeholder, hidden, with tag 0.
				draftData.setImageUri(null);
				imageLayout.setVisibility(View.GONE);
				largeImage.setVisibility(View.GONE);
				contentImage.setImageDrawable(null);
				contentImage.setImageResource(R.drawable.talk_img);
				contentImage.setVisibility(View.GONE);
				imgBtnLayout.setTag(0);
				largeImage.setImageDrawable(null);
				talkMainLayout.postInvalidate();
				if (contentBitmap != null && !contentBitmap.isRecycled()) {
					contentBitmap.recycle();
				}
			} else if (id == R.id.photoLayout) {// 关闭照片选着页
				photoLayout.setVisibility(View.GONE);
			} else if (id == R.id.talkContent || id == R.id.talkTitle) {
				// Tapping either editor turns the keyboard back on and hides an open face popup
				// after 500 ms.
				KeyboardUtil.setKeyboardEnabled(true);
				if (SoftKeyboardPopup.create(SystemBasicTalkActivity.this, faceLayout).isShowing()) {
					faceLayout.postDelayed(SoftKeyboardPopup.create(SystemBasicTalkActivity.this, faceLayout).hideTask, 500);
				}
			}
		}
	};
	/**
	 * 输入框焦点变化事件
	 */
	View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			int id = v.getId();
			// Only focus gain is handled. It records which editor is active, swaps the face and
			// people icons between normal and "_no" images, and hides the face layout.
			if (hasFocus) {
				if (id == R.id.talkTitle) {//标题获取焦点
					SystemBasicTalkActivity.this.focusedField = 0;
					SystemBasicTalkActivity.this.geniusImage.setImageResource(R.drawable.talk_genius_no);
					SystemBasicTalkActivity.this.faceImage.setImageResource(R.drawable.talk_face_no);
				} else if (id == R.id.talkContent) {//内容获取焦点
					SystemBasicTalkActivity.this.focusedField = 1;
					SystemBasicTalkActivity.this.geniusImage.setImageResource(R.drawable.talk_genius);
					SystemBasicTalkActivity.this.faceImage.setImageResource(R.drawable.talk_face);
				}
				faceShowing = false;
				faceLayout.setVisibility(View.GONE);
			}
		}
	};


	/**
	 * 表情操作回调
	 */
	FacePanel.FaceOperateListener faceListener = new FacePanel.FaceOperateListener() {
		@Override
		public void onFaceSelected(SpannableString spanStr) {
			// The face span is added at the end of the content, not at the caret.
			if (spanStr != null) {
				contentEdit.append(spanStr);
			}
		}

		@Override
		public void onDeleteSelected() {
			int selectionIndex = contentEdit.getSelectionStart();
			String text = contentEdit.getText().toString();
			if (selectionIndex > 0) {
				// This takes the character before the caret. Where it is ']', the whole "[...]"
				// face code back to the last '[' before the caret is removed in one step.
				String tempStr = text.substring(selectionIndex - 1, selectionIndex);
				if ("]".equals(tempStr) && text.lastIndexOf("[", selectionIndex - 1) >= 0) {
					// For "ab[smile]" with the caret at 9, start is 2 and delete(2, 9) removes
					// "[smile]".
					int start = text.lastIndexOf("[", selectionIndex - 1);
					int end = selectionIndex;
					contentEdit.getText().delete(start, end);
					return;
				}
				// Any other character is removed one at a time before the caret; with the caret at
				// 0 nothing is deleted.
				contentEdit.getText().delete(selectionIndex - 1, selectionIndex);
			}
		}
	};


	/**
	 * 发送按钮事件
	 */
	protected abstract void sendTalk();

	/**
	 * 生命周期
	 */

	@Override
	protected void onDestroy() {
		// Releases the face popup built for faceLayout, recycles both bitmaps, closes the last
		// gallery cursor, then asks for garbage collection.
		super.onDestroy();
		SoftKeyboardPopup popup = SoftKeyboardPopup.create(this, faceLayout);
		popup.release();
		if (contentBitmap != null && !contentBitmap.isRecycled()) {
			contentBitmap.recycle();
		}
		if (thumbBitmap != null && !thumbBitmap.isRecycled()) {
			thumbBitmap.recycle();
		}
		if (cursor != null) {
			cursor.close();
		}
		System.gc();
	}

	/**
	 * 页面跳转返回
	 */
	@SuppressLint("NewApi")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request codes match the launches in clickListener: 0 for the camera, 1 for the gallery,
		// 2 for the draft list.
		switch (requestCode) {
			case 0:// 拍照。
				if (resultCode == RESULT_OK) {
					// Clearing imagePath makes a later thumbnail tap decode tempImagePath instead
					// of an older gallery path.
					if (tempImagePath != null && !"".equals(tempImagePath)) {
						imagePath = "";
						if (thumbBitmap != null && !thumbBitmap.isRecycled()) {
							thumbBitmap.recycle();
						}
						draftData.setImageUri(tempImagePath);
						// The old thumbnail was recycled just above before this decode replaces
						// it.
						thumbBitmap = BitmapUtils.decodeFileSampled(tempImagePath, 100);

						contentImage.setVisibility(View.VISIBLE);
						contentImage.setImageBitmap(thumbBitmap);
						imgBtnLayout.setTag(1);
						// This break falls through to super.onActivityResult. A cancelled capture
						// or an empty path returns early and skips super, and the shown image and
						// imagePath are kept.
						break;
					}
				}
				return;
			case 1:// 从相册选择。
				try {
					// A cancelled pick returns with no data and skips super.
					if (data == null) {
						return;
					}
					Uri fileUri = data.getData();

					if (fileUri == null) {
						Toast toast = Toast.makeText(this, "选择图片文件出错", Toast.LENGTH_LONG);
						// toast is always a Toast here, so VdsAgent.showToast is the branch that
						// runs.
						if (!(toast instanceof Toast)) {
							toast.show();
						} else {
							VdsAgent.showToast(toast);
						}
						return;
					}
					imagePath = "";
					String[] filePathColumn = {MediaStore.Images.Media.DATA};
					// Turns the content URI into a file path through the MediaStore DATA column.
					// The cursor is kept in the field so onDestroy closes it.
					cursor = managedQuery(fileUri, filePathColumn, null, null, null);

					if (cursor != null) {
						int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
						cursor.moveToFirst();
						imagePath = cursor.getString(columnIndex);
						// On API 19 and later, a documents URI with no DATA value is resolved by
						// document id; for example, "image:42" splits at ':' to "42", which is
						// looked up by _ID among external images.
						if (imagePath == null && fileUri.toString().contains("documents") && (Build.VERSION.SDK_INT >= 19)) {
							String wholeID = DocumentsContract.getDocumentId(fileUri);
							String id = wholeID.split(":")[1];
							String[] column = {MediaStore.Images.Media.DATA};
							String sel = MediaStore.Images.Media._ID + "=?";
							Cursor docCursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, column, sel, new String[]{id}, null);
							try {
								int columnIndex2 = docCursor.getColumnIndex(column[0]);
								if (docCursor.moveToFirst()) {
									imagePath = docCursor.getString(columnIndex2);
								}
							} finally {
								if (docCursor != null) {
									docCursor.close();
								}
							}
						}
					} else {
						imagePath = fileUri.toString().split("://")[1];
					}
					draftData.setImageUri(imagePath);
					//thumb用于界面显示,content用于大图显示。
					if (thumbBitmap != null && !thumbBitmap.isRecycled()) {
						thumbBitmap.recycle();
					}
					 thumbBitmap = BitmapUtils.decodeFileSampled(imagePath, 100);
					contentImage.setVisibility(View.VISIBLE);
					contentImage.setImageBitmap(thumbBitmap);
					imgBtnLayout.setTag(2);
				} catch (Exception e) {
					// Failures are only logged, and the code then falls through to super.
					ThrowableExtension.printStackTrace(e);
				}
				break;
			case 2://选择草稿箱。
				if (resultCode == RESULT_OK) {
					// The chosen draft replaces draftData and refills both editors. Its content
					// goes through FaceParser.parse before it is shown.
					DraftLocalData localData = (DraftLocalData) data.getSerializableExtra("result");

					draftData = localData;
					isInCharge = draftData.getIsInCharge();
					titleEdit.setText(draftData.getTitle());
					contentEdit.setText(FaceParser.parse(this, draftData.getContent()));
					// 显示图片
					if (thumbBitmap != null && !thumbBitmap.isRecycled()) {
						thumbBitmap.recycle();
					}
					// A draft with an image sets imagePath, decodes the thumbnail, sets tag 2 and
					// breaks to super. A draft without one resets the placeholder, sets tag 0 and
					// returns without calling super.
					if (draftData.getImageUri() != null && !"".equals(draftData.getImageUri())) {
						imagePath = draftData.getImageUri();
						thumbBitmap = BitmapUtils.decodeFileSampled(draftData.getImageUri(), 100);
						contentImage.setVisibility(View.VISIBLE);
						contentImage.setImageBitmap(thumbBitmap);
						imgBtnLayout.setTag(2);
						break;
					}
					contentImage.setImageDrawable(null);
					contentImage.setImageResource(R.drawable.talk_img);
					contentImage.setVisibility(View.GONE);
					imgBtnLayout.setTag(0);
					return;
				}
				break;
		}
		// Reached after a successful camera capture, any gallery pick that does not return early,
		// a draft with an image, and a draft pick that is not RESULT_OK.
		super.onActivityResult(requestCode, resultCode, data);
	}
	/**
	 * 关闭软键盘
	 *
	 * @param mContext
	 */
	public void hideSoftKeyboard(Context mContext) {
		try {
			// Any error, such as having no focused view, is caught and ignored.
			InputMethodManager input = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			input.hideSoftInputFromWindow(((Activity) mContext).getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);// 隐藏软键盘
		} catch (Exception e) {
		}
	}
	/**
	 * 后退事件
	 */
	@Override
	protected void goBack() {
		// Back first closes a face panel marked as showing. If the editors are empty after
		// trimming and no image is shown, the screen closes at once. If there is content but no
		// draftKey, it closes and the content is dropped. Otherwise a dialog asks to save, and
		// confirming saves the draft and then closes.
		if (faceShowing) {
			faceShowing = false;
			faceLayout.setVisibility(View.GONE);
			//表情面板显示时，返回关闭表情面板，不关闭界面。
		} else if (StringUtils.isEmpty(contentEdit.getText().toString().trim()) &&
				StringUtils.isEmpty(titleEdit.getText().toString().trim()) &&
				contentImage.getVisibility() == View.GONE) {
			this.finish();
			overridePendingTransition(R.anim.nochange_inout, R.anim.top_out);
		} else {
			if (StringUtils.isEmpty(draftKey)) {
				this.finish();
				overridePendingTransition(R.anim.nochange_inout, R.anim.top_out);
				
			} else {
				DialogHelper.showDraftDialog("是否将内容保存至草稿箱？", new DialogHelper.DialogClickListener() {
					@Override
					public void onDialogClick() {
						saveDraft();
						SystemBasicTalkActivity.this.finish();
						overridePendingTransition(R.anim.nochange_inout, R.anim.top_out);
					}
				});
				
			}
		}
	}

	/**
	 * 保存草稿箱
	 */
	protected void saveDraft() {
		// 保存草稿 回复框没有编辑的信息，不保存
		if (StringUtils.isEmpty(contentEdit.getText().toString().trim()) &&
				StringUtils.isEmpty(titleEdit.getText().toString().trim()) &&
				contentImage.getVisibility() == View.GONE) {
			// Nothing is saved when both trimmed editors are empty and no image is shown.
			return;
		}
		if (draftData == null) {
			draftData = new DraftLocalData();
		}

		// Reply drafts under "draft_reply_List" always get the fixed title "新回复". Other drafts use
		// the title text, then draftTitle, then an empty string.
		if ("draft_reply_List".equals(draftKey)) {
			draftData.setTitle("新回复");
		} else {
			if (!StringUtils.isEmpty(titleEdit.getText().toString())) {
				draftData.setTitle(titleEdit.getText().toString());
			} else if (!StringUtils.isEmpty(draftTitle)) {
				draftData.setTitle(draftTitle);
			} else {
				draftData.setTitle("");
			}
		}

		// The content is stored as the editor's plain string.
		draftData.setContent(contentEdit.getText().toString());
		draftData.setIsInCharge(isInCharge);
		// Stores the draft under draftKey, then refreshes the badge the same way onResume does.
		DraftStore.saveDraft(draftKey, draftData);
		
		if (DraftStore.loadDrafts(draftKey) == null || DraftStore.loadDrafts(draftKey).size() == 0) {
			draftBtnLayout.setVisibility(View.GONE);
		} else {
			if (DraftStore.loadDrafts(draftKey).size() == 0) {
				draftBtnLayout.setVisibility(View.VISIBLE);
				draftNumText.setText("...");
			} else {
				draftBtnLayout.setVisibility(View.VISIBLE);
				draftNumText.setText("" + DraftStore.loadDrafts(draftKey).size());
			}

		}
	}
}
