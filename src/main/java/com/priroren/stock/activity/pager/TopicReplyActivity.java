/*
 * Shows the replies of one topic as a paged list and gives a reply bar that can switch between the
 * soft keyboard, a face panel, an "add more" panel and a picture panel. Reply text and one image
 * are kept as a draft per topic id in DraftStore. The draft is restored when the input opens and
 * saved on pause, when the input closes, or when the image is removed. Sending runs on a
 * background thread that uploads the text, image bytes and mention JSON, and the result returns to
 * messageHandler on the main thread. Static values in DynamicViewHelper, StockMarketUtil and
 * UserManager are set by other screens, read in onResume and cleared in onStop.
 */
package com.priroren.stock.activity.pager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.SpannableString;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.SystemBasicListActivity;
import com.priroren.stock.data.entity.DraftLocalData;
import com.priroren.stock.data.entity.TopicData;
import com.priroren.stock.data.entity.UserData;
import com.priroren.stock.data.helper.DeviceInfo;
import com.priroren.stock.data.helper.DraftStore;
import com.priroren.stock.data.helper.DynamicViewHelper;
import com.priroren.stock.data.helper.StockMarketUtil;
import com.priroren.stock.data.helper.UserManager;
import com.priroren.stock.data.resolver.impl.ApiResponseParser;
import com.priroren.stock.data.resolver.impl.TopicJsonParser;
import com.priroren.stock.face.FaceParser;
import com.priroren.stock.face.FacePanel;
import com.priroren.stock.tool.BitmapUtils;
import com.priroren.stock.tool.MultipartUploader;
import com.priroren.stock.tool.StringUtils;
import com.priroren.stock.tool.ToastTool;
import com.priroren.stock.ui.component.TopicListAdapter;
import com.priroren.stock.util.KeyboardUtil;
import com.priroren.stock.util.SoftKeyboardPopup;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TopicReplyActivity extends SystemBasicListActivity implements
		View.OnTouchListener {

	private RelativeLayout functionLayout;

	private ImageView addMoreIcon;

	private ImageView emojIcon;

	private View faceLayout;

	private LinearLayout addMoreLayout;

	private ImageView addPicIcon;

	private ImageView addQuoteIcon;

	private ImageView addFriendsIcon;

	private RelativeLayout picLayout;

	private ImageView showPicImage;

	private ImageView delPicIcon;

	private ImageView addPicButton;

	private RelativeLayout photoLayout;

	private TextView photoBtn;

	private TextView choosePhotoBtn;

	private TextView cancelChoosePhotoBtn;

	private RelativeLayout imageLayout;

	private ImageView largeImage;

	private ImageView delImgBtn;

	/**
	 * One-based page number sent with request 314. onRefresh and onResume set it back to 1, and
	 * onLoadMore raises it before each request.
	 */
	private int pageIndex = 1;

	/**
	 * Backing list for replyAdapter. Element 0 becomes the send button's tag and receives like
	 * updates from response 89.
	 */
	private List<TopicData> topicList = new ArrayList<TopicData>();

	private FacePanel faceManager;

	/**
	 * Read by goBack to decide whether back only hides the face layout or finishes the activity.
	 */
	private boolean facePanelShown;

	public EditText replyEditText;

	/**
	 * Id the input is aimed at, which is also the key for every draft lookup. showInputFor changes
	 * it, and resetInputPanel sets it back to originTopicId.
	 */
	public String topicId;

	/**
	 * In-memory draft for topicId. It can be null after resetInputPanel or saveDraftAndClear, and
	 * each writer creates it again before use.
	 */
	private DraftLocalData draftData;

	private File tempImageFile;

	/**
	 * Camera output file path, set when photoBtn is tapped. onActivityResult case 0 reads it, and
	 * the large preview decodes it when imagePath is empty.
	 */
	protected String tempImagePath;

	/**
	 * Holds either the full-screen preview or the bitmap decoded for upload. It is recycled before
	 * each preview decode and in onDestroy.
	 */
	protected Bitmap previewBitmap;

	/**
	 * Thumbnail decoded with a sample limit of 300 for showPicImage. It is recycled before each
	 * new pick and in onDestroy.
	 */
	protected Bitmap attachBitmap;

	private ImageView addPicNumIcon;

	public ImageView sendButton;

	private TopicListAdapter replyAdapter;

	/**
	 * savedSpanClicked and savedFlagged keep this screen's copy of the static DynamicViewHelper
	 * flags between onPause and onResume, so the screen gets its own values back after another
	 * screen has changed them.
	 */
	private boolean savedSpanClicked = false;

	private boolean savedFlagged = false;

	private ImageView picNumIcon;

	/**
	 * Path of an image picked from the gallery or returned by request 2. Empty means nothing was
	 * picked this session, and getImagePathForUpload then falls back to the stored draft's image.
	 */
	protected String imagePath = "";

	/**
	 * Cursor from the gallery lookup in onActivityResult, closed in onDestroy.
	 */
	private Cursor queryCursor = null;

	/** @用户原始数据 **/
	private List<AtMention> mentionList = new ArrayList<AtMention>();

	/**
	 * User parsed from response 89, which is added to or removed from the first topic's like list.
	 */
	private UserData likeUser;

	private String postUrl = "https://bbsapi.stock.example/api/bbspost_app.ashx";

	/**
	 * Topic id from initRequest. The list is always loaded for this id, whatever topicId the input
	 * is aimed at.
	 */
	private String originTopicId;

	private View hideInputView;

	private ImageView keyboardIcon;

	/**
	 * Panel the SoftKeyboardPopup is built around, so its hide task targets the right view. It
	 * starts as faceLayout.
	 */
	private View currentInputView;

	/**
	 * replyMainId, replyId and replyContent are captured by sendReply so that the background
	 * thread in submitReply can read them.
	 */
	private String replyMainId;

	private String replyId;

	private String replyContent;

	/**
	 * Set on the first send tap and cleared by messageHandler or on empty text, so repeated taps
	 * start no second upload while one is running.
	 */
	private boolean sending = false;

	private RelativeLayout titleReplyBtn;

	private LinearLayout btnLayout;

	private LinearLayout addLayout;

	@Override
	protected void setLayout() {
		setContentView(R.layout.topic_reply);
	}

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The order matters: views are bound first, then initData sets up the adapter and ids, and
		// bindListeners wires the bound views. Any exception is printed and the activity stays
		// open with whatever setup finished.
		try {
			bindViews();
			initData();
			bindListeners();
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		DynamicViewHelper.spanClicked = savedSpanClicked;
		DynamicViewHelper.flagged = savedFlagged;

		// Each resume reloads the list from page one.
		pageIndex = 1;
		refreshData();

		// selectedMarket is filled by another screen. A space separator is added only when text
		// already exists, so an empty input gets the value with no leading space.
		if (!StringUtils.isEmpty(StockMarketUtil.selectedMarket)) {
			if (!StringUtils.isEmpty(replyEditText.getText().toString())) {
				replyEditText.append(" " + StockMarketUtil.selectedMarket);
			} else {
				replyEditText.append(StockMarketUtil.selectedMarket);
			}
		}
		// A mention chosen on another screen is appended as " @name" and recorded so
		// buildMentionJson sends it. onStop clears the name and id.
		if (UserManager.mentionUserName != null
				&& !"".equals(UserManager.mentionUserName)) {
			replyEditText.append(" " + "@" + UserManager.mentionUserName);
			recordMention();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		savedSpanClicked = DynamicViewHelper.spanClicked;
		// The draft is keyed by topicId, so a pause while replying to a topic other than
		// originTopicId saves the draft under that topic.
		savedFlagged = DynamicViewHelper.flagged;
		// A draft is kept when it has text or an image. draftData can be null here after
		// resetInputPanel or saveDraftAndClear, and in that case it is created again before the
		// text is saved.
		if (!StringUtils.isEmpty(replyEditText.getText().toString())
				|| (draftData != null && !StringUtils.isEmpty(draftData
						.getImageUri()))) {
			if (draftData == null) {
				draftData = new DraftLocalData();
			}
			draftData.setTopicId(this.topicId);
			draftData.setContent(replyEditText.getText().toString());
			DraftStore.saveDraftByTopic(this.topicId, draftData);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Clearing these shared values after the screen stops means the next onResume does not
		// append the same market or mention again.
		StockMarketUtil.selectedMarket = "";
		UserManager.mentionUserName = "";
		UserManager.mentionUserId = "";
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Bitmaps are recycled only when they exist and are not yet recycled, since a second
		// recycle is not needed.
		if (previewBitmap != null && !previewBitmap.isRecycled()) {
			previewBitmap.recycle();
		}
		if (attachBitmap != null && !attachBitmap.isRecycled()) {
			attachBitmap.recycle();
		}
		if (queryCursor != null) {
			queryCursor.close();
		}
		System.gc();
	}

	private void bindViews() {
		sendButton = ((ImageView) findViewById(R.id.sendBtn));
		hideInputView = findViewById(R.id.hideInputView);
		btnLayout = (LinearLayout) findViewById(R.id.btnLayout);
		titleReplyBtn = (RelativeLayout) findViewById(R.id.titleReplyBtn);
		functionLayout = (RelativeLayout) findViewById(R.id.functionLayout);
		addLayout=(LinearLayout) findViewById(R.id.addLayout);
		addMoreIcon = (ImageView) findViewById(R.id.iv_addmore);
		picNumIcon = (ImageView) findViewById(R.id.iv_picNum);
		keyboardIcon = (ImageView) findViewById(R.id.iv_keyboard);
		emojIcon = (ImageView) findViewById(R.id.iv_emoj);
		replyEditText = (EditText) findViewById(R.id.et_reply);
		faceLayout = findViewById(R.id.faceLayout);
		// The face layout is the default popup target until another panel is chosen.
		currentInputView=faceLayout;
		addMoreLayout = (LinearLayout) findViewById(R.id.addMoreLayout);
		addPicNumIcon = (ImageView) findViewById(R.id.iv_addPicNum);
		addPicIcon = (ImageView) findViewById(R.id.iv_toAddPic);
		addQuoteIcon = (ImageView) findViewById(R.id.iv_toAddQuote);
		addFriendsIcon = (ImageView) findViewById(R.id.iv_toAddFriends);
		picLayout = (RelativeLayout) findViewById(R.id.picLayout);
		showPicImage = (ImageView) findViewById(R.id.iv_showpic);
		delPicIcon = (ImageView) findViewById(R.id.iv_delpic);
		addPicButton = (ImageView) findViewById(R.id.iv_addpic);
		photoLayout = (RelativeLayout) findViewById(R.id.photoLayout);
		photoBtn = (TextView) findViewById(R.id.photoBtn);
		choosePhotoBtn = (TextView) findViewById(R.id.choosePhotoBtn);
		cancelChoosePhotoBtn = (TextView) findViewById(R.id.cancelChoosePhoteBtn);
		imageLayout = (RelativeLayout) findViewById(R.id.imageLayout);
		largeImage = (ImageView) findViewById(R.id.largeImg);
		delImgBtn = (ImageView) findViewById(R.id.delImgBtn);
	}

	private void initData() {
		titleNameView.setText("回复内容");
		titleRefreshBtn.setVisibility(View.GONE);
		DynamicViewHelper.spanClicked = false;
		DynamicViewHelper.flagged = false;
		// With no initRequest, originTopicId stays null, and the adapter, list request and drafts
		// all use null as the topic id.
		if(initRequest != null){
			originTopicId=initRequest.getId();
		}
		replyAdapter = new TopicListAdapter(this, topicList);
		replyAdapter.setCurrentTopId(originTopicId);
		listView.setAdapter(replyAdapter);
		draftData = new DraftLocalData();
		this.topicId = originTopicId;
	}

	/**
	 * Called from onCreate and again after every page that loads in updateViewData. The send
	 * button and edit text only get their tag and click listener once topicList has a non-null
	 * first element, so before the first page arrives this method wires neither.
	 */
	private void bindListeners() {
		titleReplyBtn.setOnClickListener(clickListener);
		functionLayout.setOnClickListener(clickListener);
		keyboardIcon.setOnClickListener(clickListener);
		emojIcon.setOnClickListener(clickListener);
		addMoreIcon.setOnClickListener(clickListener);
		photoBtn.setOnClickListener(clickListener);
		choosePhotoBtn.setOnClickListener(clickListener);
		addPicIcon.setOnClickListener(clickListener);
		cancelChoosePhotoBtn.setOnClickListener(clickListener);
		delPicIcon.setOnClickListener(clickListener);
		addPicButton.setOnClickListener(clickListener);
		addQuoteIcon.setOnClickListener(clickListener);
		addFriendsIcon.setOnClickListener(clickListener);
		showPicImage.setOnClickListener(clickListener);
		delImgBtn.setOnClickListener(clickListener);
		imageLayout.setOnClickListener(clickListener);
		hideInputView.setOnClickListener(clickListener);
		if (topicList != null && topicList.size() > 0
				&& topicList.get(0) != null) {
			sendButton.setTag(topicList.get(0));
			sendButton.setOnClickListener(clickListener);
			replyEditText.setTag(topicList.get(0));
			replyEditText.setOnClickListener(clickListener);
		}
		listView.setOnTouchListener(this);
		// Focus opens the input only when UserManager.checkLogin returns false, the same test that
		// gates sending. Losing focus just hides the keyboard.
		replyEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				TopicReplyActivity.this.replyEditText.setMaxLines(5);
				if (hasFocus) {
					if(!UserManager.checkLogin(TopicReplyActivity.this)){
						showInputFor(topicId);
						hideFacePanel();
						moveCursorToEnd();
						restoreDraft();
						hideInputView.setVisibility(View.VISIBLE);
						addMoreLayout.setVisibility(View.GONE);
					}
				} else {
					hideKeyboard();
				}
			}
		});
		replyEditText.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// A delete key on an already empty input clears the text part of the draft. If the
				// stored draft has an image, the draft is saved again with empty content so the
				// image is kept. Returning false lets the key event continue as usual.
				if (keyCode == KeyEvent.KEYCODE_DEL
						&& StringUtils.isEmpty(replyEditText.getText()
								.toString())) {
					if(!hasDraftImage()){
						DraftStore.clearDrafts(topicId);
					}
					else{
						if(DraftStore.loadDrafts(topicId)!=null&&DraftStore.loadDrafts(topicId).size()>0){
							DraftLocalData draftData = DraftStore.loadDrafts(topicId).get(0);
							draftData.setContent("");
							DraftStore.saveDraft(topicId, draftData);
						}
					}
				}
				return false;
			}
		});
	}

	/**
	 * One listener serves every clickable view and dispatches on the view id.
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {
		@Instrumented
		@Override
		public void onClick(View v) {
			VdsAgent.onClick(this, v);
			int id = v.getId();
			if (id == R.id.et_reply) {
				// The tag is the first topic, set in bindListeners or resetInputPanel. Without it
				// the tap does nothing.
				TopicData topicData = (TopicData) v.getTag();
				if (topicData != null) {
					addMoreIcon.setImageResource(R.drawable.topic_add_more);
					emojIcon.setImageResource(R.drawable.topic_emoj);
					showInputFor(originTopicId);
				}

			} else if (id == R.id.hideInputView) {
				// The overlay behind the open input closes it. Text is saved and cleared by
				// saveDraftAndClear before resetInputPanel runs, so resetInputPanel then only
				// saves a draft if an image remains.
				hideInputView.setVisibility(View.GONE);
				hideKeyboard();
				moveCursorToEnd();
				saveDraftAndClear();
				resetInputPanel();
			} else if (id == R.id.iv_keyboard) {
				focusReplyInput();
			} else if (id == R.id.iv_emoj) {
				// Toggles the face panel. If its popup is already showing, the keyboard comes back
				// and the popup is hidden after 500 ms. Otherwise the other panels are hidden and
				// the popup opens, with the emoji icon switched to the keyboard icon.
				currentInputView = faceLayout;
				showFacePanel();
				if (SoftKeyboardPopup.create(TopicReplyActivity.this,
						faceLayout).isShowing()) {
					emojIcon.setImageResource(R.drawable.topic_emoj);
					KeyboardUtil.showKeyboard(getCurrentFocus());
					faceLayout.postDelayed(
							SoftKeyboardPopup.create(
									TopicReplyActivity.this, faceLayout).hideTask,
							500);
				} else {
					addMoreIcon.setImageResource(R.drawable.topic_add_more);
					emojIcon.setImageResource(R.drawable.topic_keyboard);
					SoftKeyboardPopup.create(TopicReplyActivity.this,faceLayout).show();
				}

			} else if (id == R.id.iv_addmore) {
				// Same toggle as the face panel but for addMoreLayout, after the picture and face
				// layouts are hidden and the add-picture icon is made visible.
				if (picLayout.getVisibility() == View.VISIBLE) {
					picLayout.setVisibility(View.GONE);
				}
				currentInputView = addMoreLayout;
				if (faceLayout.getVisibility() == View.VISIBLE) {
					faceLayout.setVisibility(View.GONE);
				}
				if (addPicIcon.getVisibility() == View.GONE) {
					addPicIcon.setVisibility(View.VISIBLE);
				}
				if (SoftKeyboardPopup.create(
						TopicReplyActivity.this, addMoreLayout).isShowing()) {
					addMoreIcon.setImageResource(R.drawable.topic_add_more);
					KeyboardUtil.showKeyboard(getCurrentFocus());
					addMoreLayout.postDelayed(
							SoftKeyboardPopup.create(
									TopicReplyActivity.this, addMoreLayout).hideTask,
							500);
				} else {
					emojIcon.setImageResource(R.drawable.topic_emoj);
					addMoreIcon.setImageResource(R.drawable.topic_keyboard);
					SoftKeyboardPopup.create(TopicReplyActivity.this,
							addMoreLayout).show();
				}
			} else if (id == R.id.iv_toAddQuote) {
				// Opens LocalSearchActivity with request id -1 and type 2.
				ActivityRequestContext reqContext = new ActivityRequestContext();
				reqContext.setRequestID(-1);
				reqContext.setType(2);
				moveNextActivity(LocalSearchActivity.class, reqContext);
			} else if (id == R.id.iv_toAddFriends) {
				moveNextActivity(SearchGeniusActivity.class, true);
			} else if (id == R.id.iv_delpic) {
				clearAttachedImage();
			} else if (id == R.id.iv_showpic) {
				// Full-screen preview. With imagePath empty the image is taken to be the camera
				// file and is decoded from tempImagePath with sample value 10. Otherwise the
				// gallery path is scaled to the screen width.
				if (draftData != null&&!StringUtils.isEmpty(draftData.getImageUri())) {
					imageLayout.setVisibility(View.VISIBLE);
					largeImage.setVisibility(View.VISIBLE);
					if (previewBitmap != null
							&& !previewBitmap.isRecycled())
						previewBitmap.recycle();
					if (StringUtils.isEmpty(imagePath)) {
						previewBitmap = BitmapUtils.decodeStreamSampled(
								tempImagePath, 10);
						largeImage.setImageBitmap(previewBitmap);
					} else {
						previewBitmap = BitmapUtils.decodeStreamScaled(
								imagePath, DeviceInfo.screenWidth);
						largeImage.setImageBitmap(previewBitmap);
					}
					hideKeyboard();
				}
			} else if (id == R.id.imageLayout) {
				imageLayout.setVisibility(View.GONE);
				largeImage.setVisibility(View.GONE);
			} else if (id == R.id.delImgBtn) {
				// Removes the image from both the in-memory and stored drafts. When text remains,
				// it is saved again as a text-only draft under topicId.
				draftData.setImageUri(null);
				imageLayout.setVisibility(View.GONE);
				largeImage.setVisibility(View.GONE);
				showPicImage.setImageDrawable(null);
				showPicImage.setVisibility(View.GONE);
				largeImage.setImageDrawable(null);
				clearAttachedImage();
				if (previewBitmap != null && !previewBitmap.isRecycled()) {
					previewBitmap.recycle();
				}
				DraftStore.clearDrafts(topicId);
				if(!StringUtils.isEmpty(replyEditText.getText().toString())){
					if(draftData==null){
						draftData = new DraftLocalData();
					}
					draftData.setContent(replyEditText.getText().toString());
					draftData.setTopicId(topicId);
					DraftStore.saveDraftByTopic(topicId, draftData);
				}
			} else if (id == R.id.photoBtn) {
				photoLayout.setVisibility(View.GONE);
				// The camera writes to a fixed file in a cache folder on external storage. The
				// file is deleted and created again so no earlier photo is left, and its file Uri
				// goes in EXTRA_OUTPUT. Request code 0 is matched by onActivityResult.
				if (Environment.getExternalStorageState().equals(
						android.os.Environment.MEDIA_MOUNTED)) {
					Intent intent;
					try {
						String cacheFolder = Environment
								.getExternalStorageDirectory()
								.getAbsolutePath() + "/stock_cache";
						File sdFile = new File(cacheFolder);
						if (!sdFile.exists()) {
							sdFile.mkdir();
						}
						tempImagePath = cacheFolder + "/stock_temp.jpg";
						tempImageFile = new File(tempImagePath);
						tempImageFile.delete();
						if (!tempImageFile.exists())
							tempImageFile.createNewFile();
						intent = new Intent(
								android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
						intent.putExtra(MediaStore.EXTRA_OUTPUT,
								Uri.fromFile(tempImageFile));
						startActivityForResult(intent, 0);
					} catch (Exception e) {
						ThrowableExtension.printStackTrace(e);
						ToastTool.showToast("数据为空");
					}
				} else {
					ToastTool.showToast("无sd卡");
				}
				tempImageFile = null;
			} else if (id == R.id.choosePhotoBtn) {
				// The system chooser returns the image under request code 1.
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.addCategory(Intent.CATEGORY_OPENABLE);
				intent.setType("image/*");
				startActivityForResult(
						Intent.createChooser(intent, "选择图片"), 1);
				photoLayout.setVisibility(View.GONE);
			} else if (id == R.id.cancelChoosePhoteBtn) {
				photoLayout.setVisibility(View.GONE);
			} else if (id == R.id.iv_toAddPic || id == R.id.iv_addpic) {
				// Both the "add picture" icon in the more panel and the empty picture slot open
				// the picture panel.
				addMoreIcon.setImageResource(R.drawable.topic_add_more);
				currentInputView = addPicIcon;
				showPicLayout();
			} else if (id == R.id.sendBtn) {
				// Sends only when checkLogin returns false. The tag holds the first topic of the
				// list, whose main id goes with the reply.
				if (!UserManager.checkLogin(TopicReplyActivity.this)) {
					TopicData topicData = (TopicData) v.getTag();
					sendReply(topicData);
				}
			}
		}
	};

	FacePanel.FaceOperateListener faceListener = new FacePanel.FaceOperateListener() {
		@Override
		public void onFaceSelected(SpannableString name) {
			// A selected face is appended at the end of the text, not at the cursor.
			if (name != null) {
				replyEditText.append(name);
			}
		}

		@Override
		public void onDeleteSelected() {
			int selectionCursor = replyEditText.getSelectionStart();
			String text = replyEditText.getText().toString();
			// At cursor 0 nothing is deleted. Example: with "ab[smile]" and the cursor at 9, the
			// character before is "]", and lastIndexOf("[", 8) is 2, so characters 2 to 9 are
			// deleted and "ab" is left.
			if (selectionCursor > 0) {
				// text2 is the single character before the cursor.
				String text2 = text.substring(selectionCursor - 1, selectionCursor);
				if ("]".equals(text2) && text.lastIndexOf("[", selectionCursor - 1) >= 0) {
					// Deletes from the last "[" before the cursor up to the cursor, removing a
					// bracketed face token such as "[smile]" as one unit.
					int start = text.lastIndexOf("[", selectionCursor - 1);
					int end = selectionCursor;
					replyEditText.getText().delete(start, end);
					return;
				}
				replyEditText.getText().delete(selectionCursor - 1,
						selectionCursor);
			}
		}
	};

	/**
	 * topicId is set before restoreDraft so the draft shown is the one for the new target. Any
	 * open popup is hidden after 500 ms, and the write icon is removed from the input.
	 */
	public void showInputFor(String topicId) {
		KeyboardUtil.setKeyboardEnabled(true);
		if(SoftKeyboardPopup.create(TopicReplyActivity.this,currentInputView).isShowing()){
			currentInputView.postDelayed(SoftKeyboardPopup.create(TopicReplyActivity.this,currentInputView).hideTask,500);
		}
		this.topicId=topicId;
		addLayout.setVisibility(View.VISIBLE);
		sendButton.setVisibility(View.VISIBLE);
		replyEditText.setCompoundDrawables(null, null, null, null);
		focusReplyInput();
		restoreDraft();
	}

	/**
	 * Reverses showInputFor. The popup is hidden after 100 ms and the write icon and send tag are
	 * restored. Any text or draft image is saved under the current topicId and cleared. The draft
	 * must be saved before topicId goes back to originTopicId, or it would be stored under the
	 * wrong topic.
	 */
	private void resetInputPanel() {
		addLayout.setVisibility(View.GONE);
		sendButton.setVisibility(View.GONE);
		KeyboardUtil.showKeyboard(getCurrentFocus());
		currentInputView.postDelayed(SoftKeyboardPopup.create(TopicReplyActivity.this,currentInputView).hideTask,100);
		Drawable editHint = getResources().getDrawable(R.drawable.write);
		// setCompoundDrawables draws nothing until the drawable has bounds, so its minimum size is
		// set first.
		editHint.setBounds(0, 0, editHint.getMinimumWidth(),editHint.getMinimumHeight());
		replyEditText.setCompoundDrawables(editHint, null, null, null);
		if (topicList != null && topicList.size() > 0
				&& topicList.get(0) != null) {
			sendButton.setTag(topicList.get(0));
			sendButton.setOnClickListener(clickListener);
			replyEditText.setTag(topicList.get(0));
			replyEditText.setOnClickListener(clickListener);
		}
		if(!StringUtils.isEmpty(replyEditText.getText().toString())||(draftData != null && !StringUtils.isEmpty(draftData.getImageUri()))){
			if(draftData == null){
				draftData = new DraftLocalData();
			}
			draftData.setContent(replyEditText.getText().toString());
			draftData.setTopicId(topicId);
			DraftStore.saveDraftByTopic(topicId, draftData);
			replyEditText.setText("");
			draftData = null;
		}
		topicId=originTopicId;
		hideKeyboard();
		hideInputView.setVisibility(View.GONE);
	}

	private void showFacePanel() {
		// The face panel is built once, on first use, and reused after that. The other panels are
		// hidden so only one input panel is visible.
		if (faceManager == null) {
			faceManager = new FacePanel(this, faceLayout);
			faceManager.setFaceOpreateListener(faceListener);
		}
		if (addMoreLayout.getVisibility() == View.VISIBLE) {
			addMoreLayout.setVisibility(View.GONE);
		}
		if (picLayout.getVisibility() == View.VISIBLE) {
			picLayout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Only the first stored draft for topicId is checked for an image path.
	 */
	private boolean hasDraftImage(){
		if(DraftStore.loadDrafts(topicId)!=null&&DraftStore.loadDrafts(topicId).size()>0){
			DraftLocalData draft = DraftStore.loadDrafts(topicId).get(0);
			if(draft!=null&&!StringUtils.isEmpty(draft.getImageUri())){
				return true;
			}
		}
		return false;
	}

	private void hideFacePanel() {
		facePanelShown = false;
		faceLayout.setVisibility(View.GONE);
	}

	public void hideKeyboard() {
		// Any error from the input method service is ignored, so hiding the keyboard never fails
		// the caller.
		try {
			InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(replyEditText.getWindowToken(),
					0);  
		} catch (Exception e) {
		}
	}

	private void focusReplyInput() {
		replyEditText.requestFocus();
		StringUtils.showKeyboard(this, replyEditText);
		hideInputView.setVisibility(View.VISIBLE);
		keyboardIcon.setVisibility(View.GONE);
		emojIcon.setVisibility(View.VISIBLE);
		addMoreIcon.setVisibility(View.VISIBLE);
		picLayout.setVisibility(View.GONE);
		picLayout.setVisibility(View.GONE);
		replyEditText.setMaxLines(5);
		replyEditText.setSingleLine(false);
		moveCursorToEnd();
		// The picture count icons follow the stored draft, not the in-memory one.
		if (hasDraftImage()) {
			picNumIcon.setVisibility(View.VISIBLE);
			addPicNumIcon.setVisibility(View.VISIBLE);
		} else {
			picNumIcon.setVisibility(View.GONE);
			addPicNumIcon.setVisibility(View.GONE);
		}
	}

	private void restoreDraft(){
		if (DraftStore.loadDrafts(topicId) != null&&DraftStore.loadDrafts(topicId).size()>0) {
			DraftLocalData draft = DraftStore.loadDrafts(topicId).get(0);
			if (draft != null) {
				if(!StringUtils.isEmpty(draft.getContent())){
					// Stored text is run through FaceParser so bracketed face tokens show as
					// images again, and the cursor goes to the end.
					SpannableString content = new SpannableString(draft.getContent());
					FaceParser.parse(this, content);
					replyEditText.setText(content);
					replyEditText.setCompoundDrawables(null, null, null,null);
					replyEditText.setSelection(replyEditText.getText().toString().length());
					replyEditText.setSingleLine(false);
					replyEditText.setMaxLines(5);
				}
				// With no in-memory draft, the stored draft object is taken as is. Otherwise only
				// its text is copied, and its image is copied only when the in-memory draft has
				// none, so a freshly picked image is kept over the stored one.
				if (draftData == null) {
					draftData = new DraftLocalData();
					draftData = draft;
				} else {
					draftData.setContent(draft.getContent());
					if(StringUtils.isEmpty(draftData.getImageUri())&&!StringUtils.isEmpty(draft.getImageUri())){
						draftData.setImageUri(draft.getImageUri());
					}
				}
			}
		}
	}
	
	public void saveDraftAndClear() {
		// Only text triggers a save here, so an image-only draft is left to onPause or
		// resetInputPanel.
		if (!StringUtils.isEmpty(replyEditText.getText().toString())) {
			if (draftData == null) {
				draftData = new DraftLocalData();
			}
			draftData.setTopicId(topicId);
			draftData.setContent(replyEditText.getText().toString());
			DraftStore.saveDraftByTopic(topicId, draftData);
			replyEditText.setText("");
			draftData = null;
		}
	}
	
	private void moveCursorToEnd() {
		replyEditText.setSelection(replyEditText.getText().toString().length());
		replyEditText.setSingleLine(false);
		replyEditText.setMaxLines(5);
	}

	private void showPicLayout() {
		hideFacePanel();
		hideKeyboard();
		addMoreLayout.setVisibility(View.GONE);
		currentInputView = picLayout;
		picLayout.setVisibility(View.VISIBLE);
		emojIcon.setVisibility(View.VISIBLE);
		keyboardIcon.setVisibility(View.GONE);
		addMoreIcon.setVisibility(View.VISIBLE);
		// With a stored image, draftData is replaced by the stored draft and a thumbnail is shown.
		// With none, the photo source chooser opens and the empty slot is shown.
		if (hasDraftImage()) {
			draftData = DraftStore.loadDrafts(topicId).get(0);
			picNumIcon.setVisibility(View.VISIBLE);
			addPicButton.setVisibility(View.GONE);
			delPicIcon.setVisibility(View.VISIBLE);
			showPicImage.setVisibility(View.VISIBLE);
			attachBitmap = BitmapUtils.decodeFileSampled(
					draftData.getImageUri(), 300);
			showPicImage.setImageBitmap(attachBitmap);
		} else {
			picNumIcon.setVisibility(View.GONE);
			photoLayout.setVisibility(View.VISIBLE);
			addPicButton.setVisibility(View.VISIBLE);
			delPicIcon.setVisibility(View.GONE);
			showPicImage.setVisibility(View.GONE);
		}
	}

	private void showAttachedImage() {
		// Only switches visibility. The caller sets the thumbnail bitmap.
		picNumIcon.setVisibility(View.VISIBLE);
		showPicImage.setVisibility(View.VISIBLE);
		addPicButton.setVisibility(View.GONE);
		delPicIcon.setVisibility(View.VISIBLE);
	}

	private void clearAttachedImage() {
		// The stored drafts for topicId are removed. If text remains, a new text-only draft is
		// kept in memory but not stored; onPause or resetInputPanel stores it later.
		if(draftData != null)
		draftData.setImageUri(null);
		imagePath = "";
		showPicImage.setImageDrawable(null);
		delPicIcon.setVisibility(View.GONE);
		showPicImage.setVisibility(View.GONE);
		picNumIcon.setVisibility(View.GONE);
		addPicButton.setVisibility(View.VISIBLE);
		if (previewBitmap != null && !previewBitmap.isRecycled()) {
			previewBitmap.recycle();
		}
		DraftStore.clearDrafts(topicId);
		if(!StringUtils.isEmpty(replyEditText.getText().toString())){
			draftData=new DraftLocalData();
			draftData.setTopicId(topicId);
			draftData.setContent(replyEditText.getText().toString());
		}
	}

	/**
	 * Mentions are de-duplicated by user id through AtMention.equals. The loop scans the whole
	 * list, and add stays false once any entry matches.
	 */
	private void recordMention() {
		AtMention at = new AtMention();
		at.setUserId(UserManager.mentionUserId);
		at.setUserName(UserManager.mentionUserName);
		boolean add = true;
		for (AtMention mm : mentionList) {
			add = mm.equals(at) ? false : add;
		}
		if (add)
			mentionList.add(at);
	}

	public void setTopicList(List<TopicData> topicList) {
		this.topicList = topicList;
		// When page one holds exactly one entry, a blank TopicData is added, so the passed list,
		// which is kept and changed in place, gives the adapter two rows.
		if (this.topicList.size() == 1 && pageIndex == 1) {
			this.topicList.add(new TopicData());
		}
		replyAdapter.setTopics(this.topicList);
		replyAdapter.notifyDataSetChanged();
		stopRefreshing();
	}

	public void appendTopics(List<TopicData> topics) {
		topicList.addAll(topics);
		replyAdapter.setTopics(topicList);
		replyAdapter.notifyDataSetChanged();
		stopRefreshing();
	}

	@Override
	protected void onItemClick2(int position) {

	}

	@Override
	protected void onRefresh() {
		pageIndex = 1;
		refreshData();
	}

	@Override
	protected void onLoadMore() {
		pageIndex++;
		refreshData();
	}

	@Override
	protected void refreshData() {
		// Request 314 always asks for originTopicId, 20 items per page, with the current
		// pageIndex.
		ActivityRequestContext activityReq = new ActivityRequestContext();
		activityReq.setRequestID(314);
		activityReq.setIndex(pageIndex);
		activityReq.setSize(20);
		activityReq.setTopicId(originTopicId);
		this.addRequestToRequestCache(activityReq);
	}

	@Override
	protected void updateViewData(final int requestCode, String result) {
		super.updateViewData(requestCode, result);
		if (requestCode == 314) {
			// For 314, the first item's size data goes to DynamicViewHelper. Page one replaces the
			// list, and fewer than 20 items stops load-more; for example, 7 items fill the list
			// and stop paging. Later pages are appended. bindListeners runs again so the send
			// button is tagged with the new first topic. A null or empty page only stops
			// load-more.
			List<TopicData> list = TopicJsonParser.parseTopicPageJson(result);
			if (list != null && list.size() > 0) {
				DynamicViewHelper.sharedImageSize = list.get(0).getSizeData();
				this.enableLoadMore();
				if (pageIndex <= 1) {
					setTopicList(list);
					if (list.size() < 20) {
						this.stopLoadMore();
					}
				} else {
					appendTopics(list);
				}
				bindListeners();
			} else {
				stopLoadMore();
			}
		} else if (requestCode == 89) {
			// For response 89, and only while DynamicViewHelper.flagged is set, the parsed user is
			// removed from the first topic's like list if present, or otherwise put at its front
			// when not null. The flag is then cleared. contains and remove use UserData's
			// equality.
			likeUser = ApiResponseParser.parseUserIdAndPhoto(result);
			if (DynamicViewHelper.flagged) {
				if (topicList.get(0).getLikeList().contains(likeUser)) {
					topicList.get(0).getLikeList().remove(likeUser);
				} else if (likeUser != null) {
					topicList.get(0).getLikeList().add(0, likeUser);
				}
				replyAdapter.notifyDataSetChanged();
				DynamicViewHelper.flagged = false;
			}
		}
	}

	@Override
	protected void goBack() {
		// The base goBack runs first, then back either hides a shown face panel or finishes the
		// activity.
		super.goBack();
		if (facePanelShown) {
			facePanelShown = false;
			faceLayout.setVisibility(View.GONE);
		} else
			finish();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Any touch on the list closes the input and saves the draft. Returning false lets the
		// list still handle the touch and scroll.
		v.performClick();
		v.requestFocus();
		hideKeyboard();
		moveCursorToEnd();
		resetInputPanel();
		return false;
	}

	@SuppressLint("NewApi")
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		// draftData is created first because it may be null after the input was closed.
		if (draftData == null) {
			draftData = new DraftLocalData();
		}
		switch (requestCode) {
		case 0: {
			// The camera wrote to tempImagePath. imagePath is cleared so the large preview decodes
			// the camera file.
			if (resultCode == RESULT_OK && tempImagePath != null && !"".equals(tempImagePath)) {
				imagePath = "";
				if (attachBitmap != null && !attachBitmap.isRecycled())
					attachBitmap.recycle();
				draftData.setImageUri(tempImagePath);
				attachBitmap = BitmapUtils.decodeFileSampled(
						tempImagePath, 300);
				showPicImage.setImageBitmap(attachBitmap);
				showAttachedImage();
			} else
				return;
		}
			break;
		case 1: {
			try {
				if (intent == null) {
					return;
				}
				Uri uri = intent.getData();
				if (uri == null) {
					Toast toast = Toast.makeText(this, "选择图片文件出错",Toast.LENGTH_LONG);
					if (!(toast instanceof Toast)) {
						toast.show();
						return;
					}
					VdsAgent.showToast(toast);
					return;
				}
				imagePath = "";
				// Resolves the picked Uri to a file path through the media DATA column.
				queryCursor = managedQuery(uri, new String[] { MediaStore.Images.Media.DATA },null, null, null);
				if (queryCursor != null) {
					int columnIndex = queryCursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					queryCursor.moveToFirst();
					imagePath = queryCursor.getString(columnIndex);
					// Document URIs carry no path; look the image up by its media id instead
					if(imagePath==null && uri.toString().contains("documents") && Build.VERSION.SDK_INT>=19){
						String docId = DocumentsContract.getDocumentId(uri);  
						String[] split = docId.split(":");
						String imgId = split[1];
						String[] projection = new String[] { MediaStore.Images.Media.DATA };
						queryCursor = managedQuery(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,projection,
								MediaStore.Images.Media._ID + "=?",new String[] { imgId }, null); 
						columnIndex = queryCursor.getColumnIndex(projection[0]);
						if(queryCursor.moveToFirst()){
							imagePath = queryCursor.getString(columnIndex);
						}
					}
				} else {
					imagePath = uri.toString().split("://")[1];
				}
				draftData.setImageUri(imagePath);
				if (attachBitmap != null && !attachBitmap.isRecycled())
					attachBitmap.recycle();
				attachBitmap = BitmapUtils.decodeFileSampled(imagePath,300);
				showPicImage.setImageBitmap(attachBitmap);
				showAttachedImage();
			} catch (Exception e) {
				ThrowableExtension.printStackTrace(e);
			}
		}
			break;
		case 2: {
			if (resultCode == RESULT_OK) {
				// Request 2 returns a whole DraftLocalData under "result", which replaces the
				// in-memory draft. Its image, if any, becomes imagePath and the thumbnail. The
				// early returns in the cases skip the super call at the end.
				draftData = (DraftLocalData) intent.getSerializableExtra("result");
				if (attachBitmap != null && !attachBitmap.isRecycled())
					attachBitmap.recycle();
				if(draftData.getImageUri() != null && !"".equals(draftData.getImageUri())){
					imagePath = draftData.getImageUri();
					attachBitmap = BitmapUtils.decodeFileSampled(
							draftData.getImageUri(), 300);
					showPicImage.setImageBitmap(attachBitmap);
					showAttachedImage();
				}else return;
			}
		}
			break;
		}
		super.onActivityResult(requestCode, resultCode, intent);
	}

	private void sendReply(TopicData topic) {
		// Only trimmed, non-empty text is sent, so an image alone cannot be posted. The request
		// context carries topicId, which becomes replyId.
		if (!sending) {
			sending = true;
			String text = replyEditText.getText().toString().trim();
			if (StringUtils.isEmpty(text)) {
				ToastTool.showToast("内容不能为空");
				sending = false;
				return;
			} else {
				ToastTool.showToast("发送中...");
				ActivityRequestContext reqContext = new ActivityRequestContext(37);
				reqContext.setId(topicId);
				reqContext.setContent(text);
				replyMainId = topic.getMainID();
				replyContent = text;
				replyId=reqContext.getId();
				submitReply();
			}
		}
	}

	public void submitReply() {
		// Runs off the main thread. The image at the chosen path is decoded, encoded as JPEG
		// bytes, and posted with the reply fields and mention JSON. The uploader reports back
		// through messageHandler, and any exception here sends message 1 so the sending flag is
		// released.
		new Thread(new Runnable() {
			@Override
			public void run() {
				byte[] imageBytes = null;
				try {
					imagePath=getImagePathForUpload();
					if (!StringUtils.isEmpty(imagePath)) {
						previewBitmap = BitmapUtils.decodeFileLimited(imagePath);
						imageBytes = BitmapUtils.toJpegBytes(previewBitmap);
					}
					MultipartUploader.postShareBasic(imageBytes, postUrl,UserManager.getToken(), "",0,replyMainId,replyId,
							"回复",replyContent,"","", buildMentionJson(),
							messageHandler);
				} catch (Exception e) {
					ThrowableExtension.printStackTrace(e);
					Message msg=new Message();
					msg.what=1;
					messageHandler.sendMessage(msg);
				}
			}
		}).start();
	}
	
	/**
	 * Made on the main thread without a looper argument, so it handles messages on that thread and
	 * may touch views.
	 */
	Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0: {
				// On success, ids listed under "shareError" are passed to DynamicViewHelper. The
				// text, draft, image and mentions are cleared, the list reloads only while it has
				// fewer than 10 entries, and the input panel is closed.
				Bundle bundle = msg.getData();
				String errorIds = bundle.getString("shareError");
				DynamicViewHelper.removeTopicShareIds(errorIds, TopicReplyActivity.this);
				ToastTool.showToast("发表成功");
				replyEditText.setText("");
				DraftStore.clearDrafts(topicId);
				picNumIcon.setVisibility(View.GONE);
				addPicNumIcon.setVisibility(View.GONE);
				clearAttachedImage();
				mentionList.clear();
				if(topicList.size() < 10)
				refreshData();
				sending = false;
				resetInputPanel();
			}
				break;
			case 1: {
				// On failure, the message from the bundle is shown, or a default text when there
				// is none. Sending is re-enabled and dialog 0 is closed.
				String ds = msg.getData().getString("message");
				if(ds != null)
				ToastTool.showToast(ds);
				else ToastTool.showToast("请检测网络状态");
				sending = false;
				closeDialog(0);
			}
				break;
			}
			super.handleMessage(msg);
		}
	};

	// Falls back to the saved draft's image when no image was picked in this session
	private String getImagePathForUpload(){
		if(StringUtils.isEmpty(imagePath)&&hasDraftImage()&&DraftStore.loadDrafts(topicId)!=null&&DraftStore.loadDrafts(topicId).size()>0){
			DraftLocalData draft = DraftStore.loadDrafts(topicId).get(0);
			if(draft!=null&&!StringUtils.isEmpty(draft.getImageUri())){
				return draft.getImageUri();
			}
		}
		return imagePath;
	}
	
	private String buildMentionJson() {
		// Gives a JSON array such as [{"userName":"a","userID":"7"}]. With no mentions, or on a
		// JSON error, it gives an empty string.
		if (mentionList != null && mentionList.size() > 0) {
			JSONArray mentionsJsons = new JSONArray();
			try {
				for (AtMention at : mentionList) {
					JSONObject jsonObj = new JSONObject();
					jsonObj.put("userName", at.getUserName());
					jsonObj.put("userID", at.getUserId());
					mentionsJsons.put(jsonObj);
				}
				return mentionsJsons.toString();
			} catch (JSONException e) {
				ThrowableExtension.printStackTrace(e);
			}
		}
		return "";
	}

	/**
	 * A mentioned user's name and id. Two entries are equal only when both ids are non-null and
	 * equal, so entries with no id never match.
	 */
	class AtMention {
		private String userName;

		private String userId;

		@Override
		public boolean equals(Object o) {
			if (!(o instanceof AtMention))
				;
			AtMention bb = (AtMention) o;
			return userId != null && bb.getUserId() != null
					&& userId.equals(bb.getUserId());
		}

		public String getUserName() {
			return userName;
		}

		public void setUserName(String userName) {
			this.userName = userName;
		}

		public String getUserId() {
			return userId;
		}

		public void setUserId(String userId) {
			this.userId = userId;
		}
	}

}
