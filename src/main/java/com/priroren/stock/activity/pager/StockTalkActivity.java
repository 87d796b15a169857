/*
 * Composes a new forum post or a reply, optionally with one image and @-mentions, and uploads it
 * on a background thread. When fid holds the string "null", the screen works in two steps: the
 * first shows the editor with a "下一步" button, and the second shows either the block list or, when
 * isInCharge is 1, a course picker, with the button reading "发表" to submit. sendTalk validates the
 * input and copies the values into fields, and publish passes them and handler to
 * MultipartUploader. handler treats what 0 as success and what 1 as failure, and publish itself
 * sends what 1 when the upload throws. The submitting flag and the disabled button block a second
 * submit until a failure resets them.
 */
package com.priroren.stock.activity.pager;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.SystemBasicTalkActivity;
import com.priroren.stock.data.entity.BbsBlockData;
import com.priroren.stock.data.entity.KeyValueData;
import com.priroren.stock.data.entity.PostSelectCourseResponse;
import com.priroren.stock.data.entity.UserData;
import com.priroren.stock.data.helper.DynamicViewHelper;
import com.priroren.stock.data.helper.StockMarketUtil;
import com.priroren.stock.data.helper.UserManager;
import com.priroren.stock.data.resolver.impl.AdBbsJsonParser;
import com.priroren.stock.data.resolver.impl.ApiResponseParser;
import com.priroren.stock.data.resolver.impl.CommonResponseParser;
import com.priroren.stock.fragment.SelectCourseFragment;
import com.priroren.stock.tool.BitmapUtils;
import com.priroren.stock.tool.MultipartUploader;
import com.priroren.stock.tool.StringUtils;
import com.priroren.stock.tool.ToastTool;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StockTalkActivity extends SystemBasicTalkActivity implements View.OnClickListener {
	/**
	 * Created together with the activity, so it is bound to that thread's looper and handleMessage
	 * runs there rather than on the upload thread started in publish.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				Bundle dataBundle = msg.getData();
				String successIds = dataBundle.getString("shareError");
				// 移除缓存数据的ids
				DynamicViewHelper.removeTopicShareIds(successIds, StockTalkActivity.this);
				ToastTool.showToast("发表成功");
				contentEdit.setText("");
				// On success the activity closes, so submitting and the button are not reset here.
				finish();
				overridePendingTransition(R.anim.nochange_inout, R.anim.top_out);
				break;
			case 1:
				Bundle dataBundle1 = msg.getData();
				String message = dataBundle1.getString("message");
				// A null message is what publish's own catch block produces, since its Message
				// carries no data; in that case the text is kept as a draft.
				if (message != null) {
					ToastTool.showToast(message);
				} else {
					ToastTool.showToast("请检测网络状态");
					// 保存草稿
					saveDraft();
				}
				if (talkBtnLayout != null) {
					talkBtnLayout.setEnabled(true);
				}
				talkText.setTextColor(getResColor(R.color.color_main_red));
				// Clearing the flag together with re-enabling the button lets sendTalk run again.
				submitting = false;
				closeDialog(0);
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}

	};

	private String postUrl = "https://bbsapi.forum.example/api/bbspost_app.ashx";
	private RelativeLayout talkBtnLayout;

	private RelativeLayout talkLayout;

	String topicId;

	private LayoutInflater inflater;

	private ListView blockListView;

	private BlockAdapter blockAdapter;
	/**
	 * Filled from request 116 with status-3 blocks removed; BlockAdapter reads it directly.
	 */
	private List<BbsBlockData> blockList = new ArrayList<BbsBlockData>();
	// 当前选中的板块，默认第一个位置选中
	private int selectedBlockIndex = 0;

	/**
	 * Mentioned users collected in onResume, unique by user id (see UserTag.equals).
	 */
	private List<UserTag> userTags = new ArrayList<UserTag>();
	/**
	 * title through sid2, plus courseId and slogan, are written on the UI thread before publish
	 * starts its thread, and only that thread reads them.
	 */
	private String title;
	private String content;
	private String mid;
	private String innerCode2;
	private String sid2;

	private String courseId;
	private String slogan;

	FrameLayout fragmentContainer;
	SelectCourseFragment courseFragment;

	private boolean submitting = false;

	@Override
	protected void setLayout() {
		setContentView(R.layout.stocktalk);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		titleNameView.setText("发表贴子");
		// The default draft list is the publish one; a stock name without a code, or a non-empty
		// midId, switches it to the reply list. Example: stockName "A" with stockCode "600000"
		// gives draftTitle "A(600000)" and keeps the publish key.
		draftKey = "draft_publish_List";
		topicId = initRequest.getTopicId();
		if (!StringUtils.isEmpty(stockName)) {
			if (!StringUtils.isEmpty(stockCode)) {
				draftTitle = stockName + "(" + stockCode + ")";
			} else {
				draftTitle = stockName;
				draftKey = "draft_reply_List";
			}
			titleLayout.setVisibility(View.GONE);
		}
		if (!StringUtils.isEmpty(midId)) {
			titleLayout.setVisibility(View.GONE);
			titleNameView.setText("回复贴子");
			draftKey = "draft_reply_List";
		}
		initInputView();
		initCourseView();
	}


	private void requestCourseList() {
		List<KeyValueData> keyValues = new ArrayList<KeyValueData>();
		// Request 465 asks for the current user's course list; updateViewData turns its reply into
		// the course fragment.
		keyValues.add(new KeyValueData("nrid", UserManager.getUserId()));
		keyValues.add(new KeyValueData("action", "getnrcourselist"));
		ActivityRequestContext rc = new ActivityRequestContext();
		rc.setRequestID(465);
		rc.setKeyValueDatas(keyValues);
		addRequestToRequestCache(rc);
	}

	private void initInputView() {

		// 板块加载
		if (null != fid && fid.equals("null")) {
			// fid equal to the literal string "null" is the only case that builds the two-step
			// flow; talkLayout, talkBtnLayout and blockListView are looked up only here, and the
			// step views depend on them.
			talkLayout = (RelativeLayout) findViewById(R.id.talkLayout);
			initBlockView();
		}
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(contentEdit, InputMethodManager.SHOW_FORCED);
	}

	private void initCourseView() {
		fragmentContainer = findViewById(R.id.fragment_container);
		requestCourseList();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 当获取到MarketData时，加入输入框
		getFocusedEditText().append(StockMarketUtil.selectedMarket);
		// Each resume appends the current mention and records it; onStop clears both the market
		// text and the mention so they are not appended again on the next resume.
		if (UserManager.mentionUserName != null && !"".equals(UserManager.mentionUserName)) {
			contentEdit.append("@" + UserManager.mentionUserName);
			addUserTag();
		}

	}

	@Override
	protected void onStop() {
		super.onStop();

		// 释放
		StockMarketUtil.selectedMarket = "";
		// mentionUserId is cleared together with mentionUserName because addUserTag pairs them as the
		// user id and name.
		UserManager.mentionUserName = "";
		UserManager.mentionUserId = "";
	}

	/**
	 * 存放需@的用户信息
	 */
	private void addUserTag() {
		UserTag ut = new UserTag();
		ut.setUserId(UserManager.mentionUserId);
		ut.setUserName(UserManager.mentionUserName);

		// Tags compare by user id only, so the same user mentioned twice is stored once, while a
		// tag whose id is null never matches and is always added.
		boolean isNotExist = true;
		for (UserTag tag : userTags) {
			if (tag.equals(ut)) {
				isNotExist = false;
				break;
			}
		}
		if (isNotExist) {
			userTags.add(ut);
		}

	}

	private void initBlockView() {
		talkBtnLayout = (RelativeLayout) findViewById(R.id.talkBtn);
		talkText.setText("下一步");
		blockListView = (ListView) findViewById(R.id.blockTypeListView);

		talkBtnLayout.setVisibility(View.VISIBLE);
		blockListView.setDividerHeight(0);
		inflater = LayoutInflater.from(this);
		blockAdapter = new BlockAdapter();

		talkBtnLayout.setOnClickListener(this);

		// 获取板块数据
		loadBlocks(false);

		// Tapping a row moves the check mark and takes fid from that block, so the post goes to
		// the last block tapped.
		blockListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			@Instrumented
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				VdsAgent.onItemClick(this, parent, view, position, id);
				// 记录点击的位置
				selectedBlockIndex = position;
				blockAdapter.notifyDataSetChanged();

				if (blockList != null && blockList.size() > 0) {
					fid = blockList.get(position).getId();
				}

			}
		});

	}

	private void showCourseSelectView() {
		// With isInCharge 1 the editor is swapped for the course fragment, otherwise for the block
		// list; setting talkText to "发表" is what onClick later reads as the second step.
		if(isInCharge == 1){
			fragmentContainer.setVisibility(View.VISIBLE);
			talkLayout.setVisibility(View.GONE);
			talkText.setText("发表");
			titleNameView.setText("选择课程");
			titleBackBtn.setVisibility(View.VISIBLE);
			titleCloseBtn.setVisibility(View.GONE);
			hideSoftKeyboard(this);
			titleBackBtn.setOnClickListener(this);
		}else{
			blockListView.setVisibility(View.VISIBLE);
			talkLayout.setVisibility(View.GONE);
			talkText.setText("发表");
			titleNameView.setText("选择板块");
			titleBackBtn.setVisibility(View.VISIBLE);
			titleCloseBtn.setVisibility(View.GONE);
			hideSoftKeyboard(this);
			titleBackBtn.setOnClickListener(this);
		}
	}

	private void showEditView() {
		// Restores "下一步", which sends the next talkBtn click back through validation.
		if(isInCharge == 1){
			fragmentContainer.setVisibility(View.GONE);
			talkLayout.setVisibility(View.VISIBLE);
			talkText.setText("下一步");
			titleNameView.setText("发表贴子");
			titleBackBtn.setVisibility(View.GONE);
			titleCloseBtn.setVisibility(View.VISIBLE);
		}else {
			blockListView.setVisibility(View.GONE);
			talkLayout.setVisibility(View.VISIBLE);
			talkText.setText("下一步");
			titleNameView.setText("发表贴子");
			titleBackBtn.setVisibility(View.GONE);
			titleCloseBtn.setVisibility(View.VISIBLE);
		}
	}

	public void loadBlocks(boolean b) {
		// Request 116 is queued only when the request manager's activity is this screen; b true
		// also shows dialog 0.
		if (refreshRequestManager.getActivity() instanceof StockTalkActivity) {
			if (b) {
				showDialog(0);
			}

			ActivityRequestContext rc = new ActivityRequestContext();
			rc.setRequestID(116);
			addRequestToRequestCache(rc);
		}
	}

	private boolean checkInput(String title, String content) {
		boolean flag = false;
		// A title is required only for a new post; with a non-empty midId only the content is
		// checked. Each failure shows its own toast and returns false.
		if ((StringUtils.isEmpty(midId)) && (StringUtils.isEmpty(title))) {
			ToastTool.showToast("请输入标题");

		} else if (StringUtils.isEmpty(content)) {

			ToastTool.showToast("请输入内容");
		} else {
			flag = true;
		}

		return flag;
	}

	/**
	 * 创建用户json数据
	 */
	private String buildUserJson() {
		// Returns the empty string when nobody is mentioned or building the JSON fails; otherwise
		// it is an array with one object holding userName and userID per tag, so two mentions give
		// two objects.
		String data = "";
		int size = userTags.size();
		if (size > 0) {
			JSONArray ja = new JSONArray();

			try {
				for (UserTag tag : userTags) {
					JSONObject jo = new JSONObject();
					jo.put("userName", tag.getUserName());
					jo.put("userID", tag.getUserId());
					ja.put(jo);
				}
				data = ja.toString();
			} catch (JSONException e) {
				ThrowableExtension.printStackTrace(e);
			}

		}
		return data;
	}

	@Override
	protected void sendTalk() {
		// Ignores repeated taps while a submit is in progress.
		if (!submitting) {
			submitting = true;
			String title = titleEdit.getText().toString().trim();
			String content = contentEdit.getText().toString().trim();
			if (StringUtils.isEmpty(title)) {
				// An empty title falls back to draftTitle, so a post from a stock page passes
				// checkInput without a typed title.
				title = draftTitle;
			}
			if (checkInput(title, content)) {
				ActivityRequestContext rc = new ActivityRequestContext(37);
				// Without innerCode the post targets parentId together with midId and sid; with it
				// only the inner code is set, and mid and sid stay as the context holds them.
				if (StringUtils.isEmpty(innerCode)) {
					rc.setInnerCode(parentId);
					rc.setMid(midId);
					rc.setSid(sid);
				} else {
					rc.setInnerCode(innerCode);
				}
				rc.setTitle(title);
				rc.setContent(content);

				showDialog(0);
				// Copied into fields because publish's background thread reads them instead of rc.
				this.title = title;
				this.content = content;
				this.mid = rc.getMid();
				this.innerCode2 = rc.getInnerCode();
				this.sid2 = rc.getSid();

				publish();
			} else {
				// Validation failed, so the guard is released at once.
				submitting = false;
			}
		}
	}

	public void publish() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// 图片上传
				try {
					byte[] imageByte = null;
					// Tag 1 decodes tempImagePath passing 4, tag 2 decodes imagePath through
					// decodeFileLimited, and any other value sends no image bytes. A missing tag
					// fails the Integer unboxing and lands in the catch below.
					int imageBtnType = (Integer) imgBtnLayout.getTag();
					if (imageBtnType == 1) {
						contentBitmap = BitmapUtils.decodeFileAutoSampled(tempImagePath, 4);
						imageByte = BitmapUtils.toJpegBytes(contentBitmap);

					} else if (imageBtnType == 2) {
						contentBitmap = BitmapUtils.decodeFileLimited(imagePath);
						imageByte = BitmapUtils.toJpegBytes(contentBitmap);
					}
					// isInCharge 1 posts with 61, "14", courseId and slogan; otherwise requestType
					// and fid are sent, adding topicId when one was passed in.
					if (1 == isInCharge) {
						MultipartUploader.postShareWithSummary(imageByte, postUrl, UserManager.getToken(), innerCode2, 61,
								mid, sid2, title, content,"14","",
								buildUserJson(), courseId, slogan, handler);
					} else {
						if (TextUtils.isEmpty(topicId)) {
							MultipartUploader.postShareBasic(imageByte, postUrl, UserManager.getToken(), innerCode2, requestType, mid, sid2, title, content,
									fid, "", buildUserJson(), handler);

						} else {
							MultipartUploader.postShareWithTid(imageByte, postUrl, UserManager.getToken(), innerCode2, requestType, mid, sid2, title, content,
									fid, "", buildUserJson(), topicId, handler);
						}
					}
				} catch (Exception e) {
					ThrowableExtension.printStackTrace(e);
					// A Message with no data reaches handler case 1 with a null message, so the
					// user sees the network toast and the draft is saved.
					Message msg = new Message();
					msg.what = 1;
					handler.sendMessage(msg);
				}
			}
		}).start();

		// 禁止点击
		if (talkBtnLayout != null) {
			// Disabled after the thread starts; only handler case 1 enables it again.
			talkBtnLayout.setEnabled(false);
		}
		talkText.setTextColor(getResColor(R.color.color_gray_text));
	}

	@Override
	protected void updateViewData(final int requestId, String result) {
		super.updateViewData(requestId, result);
		if (requestId == 37) {

			UserData ud = ApiResponseParser.parseLoginResponse(result);
			if (ud == null) {
				ToastTool.showToast("发表失败");
			} else {
				String status = ud.getResult();
				// Only result "1" counts as success; any other result shows the parsed message.
				if (status != null && "1".equals(status)) {
					ToastTool.showToast("发表成功");
					finish();
				} else {
					ToastTool.showToast(ud.getMessage());
				}

			}
		} else if (requestId == 116) {
			List<BbsBlockData> tempList = AdBbsJsonParser.parseBbsBlocks(result, "data");
			if (tempList != null && tempList.size() != 0) {
				// blockList is refilled only when the reply has blocks, so an empty reply keeps
				// the old list.
				blockList.clear();
				blockList.addAll(tempList);
				List<BbsBlockData> resultList = new ArrayList<BbsBlockData>();
				for (BbsBlockData data : blockList) {
					//筛去状态为3的板块
					if (data.getForumStatus() == 3) {
						resultList.add(data);
					}
				}
				// Example: blocks with statuses 1, 3, 1 leave two rows, and with
				// selectedBlockIndex 0 an unset fid becomes the id of the first remaining block.
				blockList.removeAll(resultList);
				blockListView.setAdapter(blockAdapter);
				if ("null".equals(fid) && selectedBlockIndex >= 0 && selectedBlockIndex < blockList.size()) {
					fid = blockList.get(selectedBlockIndex).getId();
				}
			}
		} else if (requestId == 465) {
			PostSelectCourseResponse response = CommonResponseParser.fromJson2(result, PostSelectCourseResponse.class);
			if (response != null && response.getResult() == 1) {
				courseFragment = new SelectCourseFragment(this, response);
				// commitAllowingStateLoss lets the fragment be added even if the reply arrives
				// after the activity has saved its state.
				getSupportFragmentManager().beginTransaction().add(R.id.fragment_container,courseFragment).addToBackStack(null).commitAllowingStateLoss();
			}
		}
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While the second step is visible, Back returns to editing instead of closing.
		if (keyCode == KeyEvent.KEYCODE_BACK && titleBackBtn.getVisibility() == View.VISIBLE) {
			showEditView();
			return true;
		}else {
			return super.onKeyDown(keyCode, event);
		}

	}

	/**
	 * 用户name和id
	 */
	class UserTag {

		private String userName;
		private String userId;

		/**
		 * Matches only when both user ids are non-null and equal; names play no part.
		 */
		@Override
		public boolean equals(Object o) {
			boolean isEquals = false;
			if (!(o instanceof UserTag)) {
				isEquals = false;
			}
			UserTag tag = (UserTag) o;
			if (userId != null && tag.getUserId() != null && userId.equals(tag.getUserId())) {
				isEquals = true;
			}
			return isEquals;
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

	class BlockAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return blockList != null ? blockList.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			if (blockList != null && blockList.size() > 0) {
				return blockList.get(position);
			}
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			BlockViewHolder holder;
			if (view == null) {
				holder = new BlockViewHolder();
				view = inflater.inflate(R.layout.item_bbs_block, null);
				holder.endLine = view.findViewById(R.id.bbs_blockEndLine);
				holder.blockImg = (ImageView) view.findViewById(R.id.bbs_blockImg);
				holder.blockName = (TextView) view.findViewById(R.id.bbs_blockName);
				holder.spaceLine = view.findViewById(R.id.bbs_blockSpcaeLine);
				holder.startLine = view.findViewById(R.id.bbs_blockStartLine);
				holder.selectedIcon = (ImageView) view.findViewById(R.id.bbs_selected);
				holder.introduction = (TextView) view.findViewById(R.id.bbs_blockIntroduction);
				view.setTag(holder);
			} else {
				holder = (BlockViewHolder) view.getTag();
			}
			// The separator lines and the introduction height are reset on every bind, so a
			// recycled row keeps no earlier state.
			holder.spaceLine.setVisibility(View.VISIBLE);
			holder.endLine.setVisibility(View.GONE);
			holder.startLine.setVisibility(View.GONE);
			holder.introduction.setHeight(1);
			if (blockList != null && blockList.size() > 0) {
				BbsBlockData data = blockList.get(position);
				holder.blockName.setText(data.getForumName());
				StringUtils.loadImage(data.getForumLogo(), holder.blockImg, R.drawable.bbs_img_default);
				// Index 0 is preselected, and fid is taken from the selected block when the list
				// first loads and on click.
				if (selectedBlockIndex != -1 && selectedBlockIndex == position) {
					holder.selectedIcon.setVisibility(View.VISIBLE);
				} else {
					holder.selectedIcon.setVisibility(View.GONE);
				}
			}

			return view;
		}

	}

	public class BlockViewHolder {
		ImageView blockImg;
		TextView blockName;
		View startLine;
		View spaceLine;
		View endLine;
		ImageView selectedIcon;
		TextView introduction;
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		int id = v.getId();
		if (id == R.id.talkBtn) {
			// The button text tells the steps apart: "下一步" validates and moves to the chooser, and
			// anything else submits.
			if (talkText.getText().toString().equals("下一步")) {
				if (checkInput(titleEdit.getText().toString().trim(), contentEdit.getText().toString().trim())) {
					showCourseSelectView();
				}
			}else{
				// The course picker must exist and yield both a slogan from searchText and a
				// course id; each missing piece shows a toast and returns with the button still
				// enabled.
				if(isInCharge == 1){
					if (courseFragment == null) {
						ToastTool.showToast("至少选择一个课程");
						return;
					}
					courseId = courseFragment.selectedCourseId;
					slogan = courseFragment.searchText;
					if(StringUtils.isEmpty(slogan)){
						ToastTool.showToast("宣传语不能为空");
						return;
					}

					if(StringUtils.isEmpty(courseId)){
						ToastTool.showToast("至少选择一个课程");
						return;
					}

				}
				// Disabled before sendTalk so that, together with submitting, a second tap cannot
				// resend.
				if (talkBtnLayout != null) {
					talkBtnLayout.setEnabled(false);
				}
				talkText.setTextColor(getResColor(R.color.color_gray_text));
				sendTalk();
			}
		} else if (id == R.id.titleBackBtn) {
			// The back button acts only while the second step is visible.
			if (titleBackBtn.getVisibility() == View.VISIBLE) {
				showEditView();
			}

		}

	}


}
