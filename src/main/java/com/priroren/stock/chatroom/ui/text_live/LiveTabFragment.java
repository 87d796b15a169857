/*
 * Runs one live chat room tab. loadContent registers the NIM chat room observers, binds views,
 * creates a public and a teacher-only MessageFragment, sets up the assistant and phone buttons,
 * enters the room when the presenter reports it available, and fetches a banner. The three
 * observers keep the shared fields connectStatus, enterErrorCode and allMuted current. sendMessage
 * checks connectStatus and allMuted before it posts text through RoomService, and a successful
 * reply goes to the public list and the TabListener. The presenter must arrive through onResult
 * before loadContent, because bindViews dereferences it without a check.
 */
package com.priroren.stock.chatroom.ui.text_live;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.priroren.stock.R;
import com.priroren.stock.chatroom.ResultCallback;
import com.priroren.stock.chatroom.data.ChatRoomCache;
import com.priroren.stock.chatroom.common.DataCallback;
import com.priroren.stock.chatroom.common.scheduler.ExecutorScheduler;
import com.priroren.stock.chatroom.model.LiveManager;
import com.priroren.stock.chatroom.model.RoomService;
import com.priroren.stock.chatroom.model.entity.CommResponse;
import com.priroren.stock.chatroom.model.entity.LiveRoomEntity2;
import com.priroren.stock.chatroom.model.entity.MessageWrap;
import com.priroren.stock.chatroom.model.entity.ShareEntity;
import com.priroren.stock.chatroom.task.BannerFetcher;
import com.priroren.stock.data.entity.ADLinkData;
import com.priroren.stock.data.helper.ActivityNavigator;
import com.priroren.stock.data.helper.ADLinkManager;
import com.priroren.stock.data.helper.UserManager;
import com.priroren.stock.face.FacePanel;
import com.priroren.stock.tool.ToastTool;
import com.priroren.stock.tool.StringUtils;
import com.priroren.stock.tool.ViewUtil;
import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomInfo;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomNotificationAttachment;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomStatusChangeData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.NotificationType;

import java.util.List;
import java.util.concurrent.Executors;

public class LiveTabFragment extends RoomTabFragment implements ResultCallback<ChatRoomPresenter>, MessageFragment.MessageListCallback {
	protected MessageFragment teacherMsgFragment;
	protected MessageFragment publicMsgFragment;
	private ImageView bannerImg;
	private ImageView assistantImg;
	private ImageView phoneImg;//客服电话
	private View noticeLayout;
	private View noticeImg;
	private TextView noticeText;
	private ChatRoomInfo roomInfo;
	/**
	 * Holds the pending enter request. It is non-null only while a request is in flight, every
	 * callback branch clears it, and a new enterRoom call aborts it first.
	 */
	private AbortableFuture<EnterChatRoomResultData> enterRoomFuture;
	private View inputView;
	private View faceLayout;
	private EditText msgContent;
	private Button sendBtn;
	private ImageView faceBtn;
	private ChatRoomPresenter presenter;
	private View editLayout;
	private CheckBox checkBox;
	private View publicMsgLayout;
	private FacePanel faceHelper;
	/**
	 * Set on the first non-empty announcement, so the notice is shown at most once per fragment
	 * even when refreshRoom enters the room again.
	 */
	private boolean announcementShown = false;
	private boolean bannerShown = false;
	/**
	 * Height of msgContent at its first measured layout, and 0 until then. Later layouts compare
	 * against it to pick the input background.
	 */
	private int inputHeight = 0;
	/**
	 * Last status reported by statusObserver for this room. It is null until the first event, and
	 * sendMessage refuses to send unless it is LOGINED.
	 */
	private StatusCode connectStatus = null;
	/**
	 * Last enter failure code. A successful enter and every status event for this room reset it to
	 * 0, and an UNLOGIN event sets it from the SDK.
	 */
	private int enterErrorCode = 0;
	private LiveRoomEntity2.Room liveRoom;
	private String chatRoomId;
	private String assistantId;
	private AlertDialog dialog;
	private String assistantName;
	private boolean isVipRoom = false;
	private TabListener tabListener;
	/**
	 * True only when the arguments carry "shareEntity". In that case, losing input focus also
	 * hides the send button.
	 */
	private boolean hasShareEntity = false;
	private ShareEntity shareEntity;
	/**
	 * 全员禁言标记
	 **/
	private boolean allMuted = false;
	/**
	 * Message sends run on this service's own single-thread executor, off the UI thread.
	 */
	private RoomService roomService = new RoomService(new ExecutorScheduler(Executors.newSingleThreadExecutor()));

	/**
	 * Sets the default tab id, which onCreate replaces once the room type is known. bannerRepo is
	 * declared below without an initializer, so the assignment made here is kept.
	 */
	public LiveTabFragment() {
		setFragmentId(RoomTab.CHAT_ROOM_MESSAGE.fragmentId);
		bannerRepo = new BannerFetcher(new ExecutorScheduler(Executors.newSingleThreadExecutor()));
	}

	private BannerFetcher bannerRepo;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The arguments must carry a "roomEntity"; if it is missing, liveRoom is null and the
		// getChatRoomId call below throws.
		liveRoom = (LiveRoomEntity2.Room) getArguments().getSerializable("roomEntity");
		assistantId = getArguments().getString("assistantId");
		assistantName = getArguments().getString("assistantName");
		if (getArguments().containsKey("shareEntity")) {
			shareEntity = (ShareEntity) getArguments().getSerializable("shareEntity");
			hasShareEntity = true;
		}
		chatRoomId = liveRoom.getChatRoomId();
		isVipRoom = liveRoom.isVipRoom();
		//VIP房间使用单独的tab id
		setFragmentId(isVipRoom ? RoomTab.CHAT_ROOM_VIP_MESSAGE.fragmentId : RoomTab.CHAT_ROOM_MESSAGE.fragmentId);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

	}

	/**
	 * Order matters here. Observers are registered first so status events that arrive during
	 * entering are caught. Views must be bound before initInputPanel and setupPhoneButton use
	 * them.
	 */
	@Override
	protected void loadContent() {
		//注册监听
		observeRoomEvents(true);
		bindViews();
		initInputPanel();
		setupAssistant();
		setupPhoneButton();
		if (null != presenter && presenter.isChatRoomAvailable())
			enterRoom();
		loadBanners();
	}

	/**
	 * Each retry waits 3000 ms, and retryEnterTask keeps rescheduling itself until the presenter
	 * reports the room available.
	 */
	private void scheduleRetry() {
		postDelayed(retryEnterTask, 3000);
	}

	@Override
	public void onTabSelected() {
		super.onTabSelected();
		if (tabListener != null) {
			tabListener.onTabShown(liveRoom, LiveTabFragment.this);
		}
	}

	@Override
	public void onTabUnselected() {
		super.onTabUnselected();
		if (tabListener != null) {
			tabListener.onTabHidden(liveRoom, LiveTabFragment.this);
		}
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
		observeRoomEvents(false);
		exitRoom();
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			dialog = null;
		}
		// The leave record sends live type "2" as "2" and any other value, including null, as "1".
		LiveManager.requestRecordLogLeave(ActivityNavigator.currentActivity, liveRoom.getStreamId(), liveRoom.getLiveId(),
				TextUtils.equals(liveRoom.getLiveType(), "2") ? "2" : "1");
	}

	@Override
	protected <T extends View> T findView(int resId) {
		// Returns null before the view exists or after it is destroyed. The cast is unchecked, so
		// a wrong view type fails only at the caller's assignment.
		return getView() != null ? (T) getView().findViewById(resId) : null;
	}

	private void bindViews() {
		bannerImg = findView(R.id.bannerImg);
		assistantImg = findView(R.id.assistantImg);
		phoneImg = findView(R.id.phoneImg);
		noticeLayout = findView(R.id.noticeLayout);
		noticeText = findView(R.id.noticeTv);
		noticeImg = findView(R.id.noticeImg);
		noticeImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				noticeLayout.setVisibility(View.GONE);
			}
		});
		publicMsgLayout = findView(R.id.fragmentPublicMsg);
		// Both children share the room id, owner user id, VIP flag and the "business type is 2"
		// flag. Only the third argument differs: false for the public list, true for the teacher
		// list.
		publicMsgFragment = MessageFragment.newInstance(chatRoomId, presenter.getRoomEntity().getUserId(), false,
				isVipRoom, TextUtils.equals("2", presenter.getRoomEntity().getBusinessType()));
		teacherMsgFragment = MessageFragment.newInstance(chatRoomId, presenter.getRoomEntity().getUserId(), true,
				isVipRoom, TextUtils.equals("2", presenter.getRoomEntity().getBusinessType()));
		publicMsgFragment.setListener(this);
		teacherMsgFragment.setListener(this);
		// The children are created after this fragment already holds the presenter, so it is
		// handed to them directly.
		publicMsgFragment.onResult(presenter);
		teacherMsgFragment.onResult(presenter);
		attachMessageFragments();
	}

	/**
	 * commitAllowingStateLoss lets the replace run even after state is saved, at the cost of the
	 * change possibly not surviving a restore.
	 */
	protected void attachMessageFragments() {
		getChildFragmentManager().beginTransaction().replace(R.id.fragmentPublicMsg, publicMsgFragment).commitAllowingStateLoss();
		getChildFragmentManager().beginTransaction().replace(R.id.fragmentPublicTeacher, teacherMsgFragment).commitAllowingStateLoss();
	}

	private void setupAssistant() {
		// An empty id and "0" both mean there is no assistant.
		if (TextUtils.isEmpty(assistantId) || TextUtils.equals("0", assistantId)) {
			hideAssistant();
		} else {
			showAssistant(assistantId, assistantName);
		}
	}

	private void setupPhoneButton() {
		if (null != liveRoom) {
			//如果设置了客服电话，才会显示客服电话按钮
			if (TextUtils.isEmpty(liveRoom.getCustomerPhone()) || TextUtils.isEmpty(liveRoom.getCustomerURL())) {
				phoneImg.setVisibility(View.GONE);
			} else {
				phoneImg.setVisibility(View.VISIBLE);
				phoneImg.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ViewUtil.dialPhone(v.getContext(), liveRoom.getCustomerPhone());
					}
				});
				StringUtils.loadImage(liveRoom.getCustomerURL(), phoneImg, 0, 320);
			}
		}
	}

	/**
	 * Every guard returns without setting the flag, so a later call with a real announcement can
	 * still show it.
	 */
	private void showAnnouncement(ChatRoomInfo roomInfo) {
		if (!isAdded()) return;
		if (announcementShown) return;
		if (roomInfo == null) return;
		if (TextUtils.isEmpty(roomInfo.getAnnouncement())) return;
		announcementShown = true;
		noticeLayout.setVisibility(View.VISIBLE);
		noticeText.setText(roomInfo.getAnnouncement());
	}

	/**
	 * Callers must pass a non-null banner. The image and click handler are set at once, and
	 * visibility waits for showBannerDelayed.
	 */
	public void showBanner(final ADLinkData banner) {
		if (!isAdded()) return;
		if (bannerImg == null) return;
		if (null == banner) return;
		bannerShown = true;
		StringUtils.loadImage(banner.getDisplayContent(), bannerImg, 0, 320);
		bannerImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handleBannerClick(banner);
			}
		});
		showBannerDelayed();
	}

	/**
	 * Waits 30 ms, then sets the margin from assistantImg's measured height and reveals the
	 * banner.
	 */
	private void showBannerDelayed() {
		getView().postDelayed(new Runnable() {
			@Override
			public void run() {
				adjustBannerMargin();
				bannerImg.setVisibility(View.VISIBLE);
			}
		}, 30);
	}

	public void hideBanner() {
		if (!isAdded()) return;
		if (bannerImg == null) return;
		bannerImg.setVisibility(View.GONE);
	}

	/**
	 * With the assistant visible, the top margin is the assistant height plus two side_width
	 * values. For example, height 120 and side_width 16 give 152 px. Otherwise it is one
	 * side_width, 16 px.
	 */
	private void adjustBannerMargin() {
		if (assistantImg != null) {
			//重置 bannerImgView 的 margin 值
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bannerImg.getLayoutParams();
			if (assistantImg.getVisibility() == View.VISIBLE) {
				int margin = assistantImg.getMeasuredHeight() +
						getResources().getDimensionPixelOffset(R.dimen.side_width) * 2;
				params.setMargins(0, margin, 0, 0);
			} else {
				int margin = getResources().getDimensionPixelOffset(R.dimen.side_width);
				params.setMargins(0, margin, 0, 0);
			}
			bannerImg.setLayoutParams(params);
		}
	}

	public void hideAssistant() {
		if (!isAdded()) return;
		if (assistantImg != null) {
			assistantImg.setVisibility(View.GONE);
		}
	}

	public void showAssistant(final String assistantId, final String assistantName) {
		if (!isAdded()) return;
		if (assistantImg != null) {
			assistantImg.setVisibility(View.VISIBLE);
			assistantImg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ActivityNavigator.openTalkRecord(1, assistantId, assistantName, true);
				}
			});
		}
	}

	@Override
	public void onResult(ChatRoomPresenter presenter) {
		this.presenter = presenter;
	}

	/**
	 * Polls presenter availability and enters only once it is available; it reschedules itself
	 * through scheduleRetry.
	 */
	private Runnable retryEnterTask = new Runnable() {
		@Override
		public void run() {
			if (presenter.isChatRoomAvailable()) {
				enterRoom();
			} else {
				scheduleRetry();
			}
		}
	};

	/**
	 * Does nothing when chatRoomId is empty. Aborting the previous future first leaves only one
	 * pending callback able to write roomInfo and the error fields.
	 */
	private void enterRoom() {
		if (!TextUtils.isEmpty(chatRoomId)) {
			if (enterRoomFuture != null) {
				enterRoomFuture.abort();
				enterRoomFuture = null;
			}
			EnterChatRoomData enterChatRoomData = new EnterChatRoomData(chatRoomId);
			enterRoomFuture = NIMClient.getService(ChatRoomService.class).enterChatRoom(enterChatRoomData);
			enterRoomFuture.setCallback(new RequestCallback() {
				@Override
				public void onSuccess(Object o) {
					EnterChatRoomResultData data = (EnterChatRoomResultData) o;
					// Ignores a result for another room id, so a stale response cannot overwrite
					// this tab's roomInfo or mute flag.
					if (TextUtils.equals(data.getRoomInfo().getRoomId(), chatRoomId)) {
						roomInfo = data.getRoomInfo();
						//初始化全员禁言标记
						allMuted = roomInfo.isMute();
						enterErrorCode = 0;
						enterRoomFuture = null;
						showAnnouncement(roomInfo);
						if (null != publicMsgFragment) {
							publicMsgFragment.sendWelcome(roomInfo);
						}
						if (null != teacherMsgFragment) {
							teacherMsgFragment.sendWelcome(roomInfo);
						}
					}
				}

				@Override
				public void onFailed(int i) {
					ToastTool.showToast("直播间连接失败");
					// Only onFailed records the code and may open a dialog; onException just shows
					// the toast and clears the future.
					enterErrorCode = i;
					enterRoomFuture = null;
					handleEnterError(i, true);
				}

				@Override
				public void onException(Throwable throwable) {
					ToastTool.showToast("直播间连接失败");
					enterRoomFuture = null;
				}
			});
		}

	}

	/**
	 * Maps enter failure codes to blocking dialogs. Any other code gets only the toast its caller
	 * already showed.
	 */
	private void handleEnterError(final int errorCode, boolean isInputEnabled) {
		switch (errorCode) {
			// 聊天室不存在
			case 404:
				showRoomNotExistDialog();
				break;
			// 已被加入聊天室黑名单
			case 13003:
				showBlacklistDialog();
				break;
			default:
				break;
		}
	}

	/**
	 * Dismisses any dialog that is showing and replaces it, so at most one is held in dialog. The
	 * dialog cannot be cancelled; closing it asks the presenter to exit and finishes the activity.
	 */
	public void showBlacklistDialog() {
		if (isAdded()) {
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			dialog = new AlertDialog.Builder(getActivity()).setTitle("提示").setMessage("您当前已被加入聊天室黑名单，有疑问请联系客服")
					.setNegativeButton("关闭", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (null != presenter) {
								presenter.exitRoom();
							}
							dialog.dismiss();
							getActivity().finish();
						}
					}).setCancelable(false).create();
			dialog.show();
		}
	}

	/**
	 * Same flow as showBlacklistDialog, with the room-not-found message.
	 */
	public void showRoomNotExistDialog() {
		if (isAdded()) {
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			dialog = new AlertDialog.Builder(getActivity()).setTitle("提示").setMessage("聊天室不存在")
					.setNegativeButton("关闭", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (null != presenter) {
								presenter.exitRoom();
							}
							dialog.dismiss();
							getActivity().finish();
						}
					}).setCancelable(false).create();
			dialog.show();
		}
	}

	/**
	 * Same flow as the other dialogs, shown when kickOutObserver reports this room.
	 */
	public void showKickedDialog() {
		if (isAdded()) {
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			dialog = new AlertDialog.Builder(getActivity()).setTitle("提示").setMessage("您已被播主踢出")
					.setPositiveButton("关闭", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (null != presenter) {
								presenter.exitRoom();
							}
							dialog.dismiss();
							getActivity().finish();
						}
					}).setCancelable(false).create();
			dialog.show();
		}
	}

	private void initInputPanel() {
		inputView = findView(R.id.inputView);
		msgContent = findView(R.id.msgContent);
		faceBtn = findView(R.id.faceBtn);
		sendBtn = findView(R.id.sendBtn);
		faceLayout = findView(R.id.faceLayout);
		editLayout = findView(R.id.editLayout);
		checkBox = findView(R.id.checkBox);
		// Runs on every layout. The first pass fixes the baseline height; taller input, such as
		// wrapped lines, gets the small-corner background, otherwise the big-corner one.
		msgContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				if (inputHeight == 0) inputHeight = msgContent.getMeasuredHeight();
				if (inputHeight < msgContent.getMeasuredHeight()) {
					editLayout.setBackgroundResource(R.drawable.chat_room_input_small_corner_bg);
				} else {
					editLayout.setBackgroundResource(R.drawable.chat_room_input_big_corner_bg);
				}
			}
		});
		// The FacePanel is created once and reused if loadContent runs again.
		if (null == faceHelper) {
			faceHelper = new FacePanel(getActivity(), faceLayout);
			faceHelper.setFaceOpreateListener(faceListener);
		}
		sendBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				if (null == ActivityNavigator.currentActivity) return;
				if (UserManager.checkLoginTo(ActivityNavigator.currentActivity, 1)) return;
				String content = msgContent.getText().toString();
				// The limits use the trimmed text, so 499 characters pass and 500 are rejected.
				// The untrimmed text is what gets sent.
				if (TextUtils.isEmpty(content.trim())) {
					Toast.makeText(v.getContext(), "请输入内容后再发送", Toast.LENGTH_SHORT).show();
					return;
				}
				if (content.trim().length() >= 500) {
					Toast.makeText(v.getContext(), "输入的内容需小于500字", Toast.LENGTH_SHORT).show();
					return;
				}
				// A true result means the request was started, not that it was delivered. The 50
				// ms delay then unchecks the box, whose listener shows the public list again, and
				// scrolls that list. The input panel is hidden whatever the result.
				if (sendMessage(content)) {
					msgContent.getText().clear();
					msgContent.clearFocus();
					getView().postDelayed(new Runnable() {
						@Override
						public void run() {
							if (checkBox.isChecked()) {
								checkBox.setChecked(false);
							}
							if (publicMsgFragment != null && publicMsgFragment.isAdded()) {
								publicMsgFragment.scrollToLatest();
							}
						}
					}, 50);
				}
				hideInputPanel();

			}
		});
		// Swaps the checkbox for the send button while the face panel is open.
		faceBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendBtn.setVisibility(View.VISIBLE);
				checkBox.setVisibility(View.GONE);
				showFacePanel();
			}
		});
		msgContent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onScrollTop();
			}
		});
		msgContent.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Gaining focus shows the send button instead of the checkbox and hides the face
				// panel. Losing focus brings the checkbox back, hides the send button only when
				// hasShareEntity is set, and hides the keyboard.
				if (hasFocus) {
					sendBtn.setVisibility(View.VISIBLE);
					checkBox.setVisibility(View.GONE);
					onScrollTop();
				} else {
					checkBox.setVisibility(View.VISIBLE);
					if (hasShareEntity) {
						sendBtn.setVisibility(View.GONE);
					}
					hideSoftInput(v);
					onScrollTop();
				}
			}
		});
		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// A checked box hides the public list, leaving only the teacher list, which is
				// scrolled to its latest message.
				if (publicMsgFragment != null) {
					if (isChecked) {
						publicMsgLayout.setVisibility(View.GONE);
						if (null != teacherMsgFragment && teacherMsgFragment.isAdded()) {
							teacherMsgFragment.scrollToLatest();
						}
					} else {
						publicMsgLayout.setVisibility(View.VISIBLE);
					}
				}
			}
		});
	}

	/**
	 * Returns true, meaning the back press is consumed, when the face panel is open. Otherwise it
	 * cancels both children's pending callbacks and returns false so the caller continues.
	 */
	public boolean handleBackPressed() {
		if (null != faceLayout && faceLayout.getVisibility() == View.VISIBLE) {
			hideInputPanel();
			return true;
		} else {
			if (null != publicMsgFragment) {
				publicMsgFragment.cancelPendingCallbacks();
			}
			if (null != teacherMsgFragment) {
				teacherMsgFragment.cancelPendingCallbacks();
			}
			return false;
		}
	}

	public void showFacePanel() {
		// The keyboard is hidden first, and the panel appears 50 ms later.
		hideSoftInput(faceBtn);
		getView().postDelayed(new Runnable() {
			@Override
			public void run() {
				faceLayout.setVisibility(View.VISIBLE);
			}
		}, 50);
	}

	//隐藏表情面板
	@Override
	public void onScrollTop() {
		// Also called locally whenever the face panel must close.
		faceLayout.setVisibility(View.GONE);
	}

	private FacePanel.FaceOperateListener faceListener = new FacePanel.FaceOperateListener() {

		@Override
		public void onFaceSelected(SpannableString facekey) {
			if (facekey != null) {
				// Faces are appended to the end of the text, not at the caret.
				msgContent.append(facekey);
			}
		}

		@Override
		public void onDeleteSelected() {
			// 模拟删除键
			int ir = msgContent.getSelectionStart();
			String text = msgContent.getText().toString();
			// ir is the caret position; at 0, or -1 when there is no selection, nothing is
			// deleted.
			if (ir > 0) {
				// Only the single character before the caret is compared with "]".
				String iw = text.substring(ir - 1, ir);
				if ("]".equals(iw)) {
					// lastIndexOf searches only up to the caret. For "[a]"
					// with the caret at 3, it deletes 0..3 and removes the whole face key in one
					// press.
					int lastIndexOf = text.lastIndexOf("[", ir - 1);
					if (lastIndexOf >= 0) {
						msgContent.getText().delete(lastIndexOf, ir);
					} else {
						// A "]" with no earlier "[" is deleted on its own.
						msgContent.getText().delete(ir - 1, ir);
					}
				} else {
					msgContent.getText().delete(ir - 1, ir);
				}
			}
		}
	};

	public boolean sendMessage(final String text) {
		// Returns false without a toast when the text, the room id or the user token is empty.
		if (TextUtils.isEmpty(text) || TextUtils.isEmpty(chatRoomId)
				|| TextUtils.isEmpty(UserManager.getToken())) return false;
		if (connectStatus != null && connectStatus == StatusCode.LOGINED) {
			if (allMuted) {
				Toast.makeText(getContext(), "全员禁言中，只允许播主发言", Toast.LENGTH_LONG).show();
				return false;
			}
			return sendChatMessage(text, chatRoomId);
		} else {
			Toast.makeText(getContext(), "聊天室连接已断开,暂时无法发言，请稍等...", Toast.LENGTH_LONG).show();
		}
		return false;
	}

	/**
	 * 隐藏表情 输入框
	 */
	public void hideInputPanel() {
		// Does nothing until loadContent has run, since the input views are still null.
		if (!isContentLoaded()) return;
		if (msgContent != null) {
			msgContent.clearFocus();
		}
		onScrollTop();
		hideSoftInput(faceBtn);
	}

	/**
	 * The same observer instances must be passed with false to unregister, which is why they are
	 * kept in fields.
	 */
	private void observeRoomEvents(boolean register) {
		NIMClient.getService(ChatRoomServiceObserver.class).observeOnlineStatus(statusObserver, register);
		NIMClient.getService(ChatRoomServiceObserver.class).observeKickOutEvent(kickOutObserver, register);
		NIMClient.getService(ChatRoomServiceObserver.class).observeReceiveMessage(messageObserver, register);
	}

	/**
	 * The room cache is cleared after leaving so stale data is not reused for this room.
	 */
	private void exitRoom() {
		NIMClient.getService(ChatRoomService.class).exitChatRoom(chatRoomId);
		clearRoomCache();
	}

	private void clearRoomCache() {
		ChatRoomCache.getInstance().clearRoom(chatRoomId);
	}

	/**
	 * The SDK reports kick-outs for all rooms, so events are filtered by this tab's room id.
	 */
	private Observer<ChatRoomKickOutEvent> kickOutObserver = new Observer<ChatRoomKickOutEvent>() {
		@Override
		public void onEvent(ChatRoomKickOutEvent event) {
			if (TextUtils.equals(chatRoomId, event.getRoomId())) {
				clearRoomCache();
				showKickedDialog();
			}
		}
	};
	/**
	 * Only records the status. UNLOGIN fetches the enter error code from the SDK; the other states
	 * need nothing more.
	 */
	private Observer<ChatRoomStatusChangeData> statusObserver = new Observer<ChatRoomStatusChangeData>() {
		@Override
		public void onEvent(ChatRoomStatusChangeData event) {
			if (TextUtils.equals(chatRoomId, event.roomId)) {
				enterErrorCode = 0;
				connectStatus = event.status;
				if (event.status == StatusCode.CONNECTING || event.status == StatusCode.LOGINING || event.status == StatusCode.LOGINED) {
				} else if (event.status == StatusCode.UNLOGIN) {
					int errorCode = NIMClient.getService(ChatRoomService.class).getEnterErrorCode(chatRoomId);
					enterErrorCode = errorCode;
				} else if (event.status == StatusCode.NET_BROKEN) {
				}
			}
		}
	};


	/**
	 * Returns true once the request is subscribed; results arrive later. Callbacks check isAdded
	 * because they can arrive after the fragment is detached. The list gets the server's returned
	 * message, not the local text.
	 */
	private boolean sendChatMessage(final String text, final String roomId) {
		if (roomService != null) {
			roomService.sendMessage(text, roomId).subscribe(new DataCallback<CommResponse<MessageWrap>, Integer>() {
				@Override
				public void onSuccess(CommResponse<MessageWrap> data) {
					if (isAdded()) {
						if (null != publicMsgFragment) {
							publicMsgFragment.addMessage(data.getData());

						}
						if (null != tabListener) {
							tabListener.onMessageSent(roomId, data.getData());
						}
					}
				}

				@Override
				public void onFailure(Integer errorCode) {
					if (isAdded()) {
						// Failure code 15 shows the blacklist toast; any other failure code is
						// silent.
						if (errorCode == 15) {
							Toast.makeText(getContext(), "您已被列入黑名单", Toast.LENGTH_LONG).show();
						}
					}
				}

				@Override
				public void onError(Throwable throwable) {
					if (isAdded()) {
						Toast.makeText(getContext(), "消息发送失败，请重试", Toast.LENGTH_LONG).show();
					}
				}
			});
		}

		return true;
	}

	@Override
	public void onScrollBottom() {
		// Hides the keyboard when the message list reports it reached the bottom.
		hideSoftInput(faceBtn);
	}

	/**
	 * Notification types are compared by getValue. A muted notice sets allMuted and an unmuted
	 * notice clears it, so sendMessage follows the room state.
	 */
	Observer<List<ChatRoomMessage>> messageObserver = new Observer<List<ChatRoomMessage>>() {
		@Override
		public void onEvent(List<ChatRoomMessage> messages) {
			if (messages != null && !messages.isEmpty()) {
				for (ChatRoomMessage message : messages) {
					// Only room-wide mute and unmute notifications of this tab's room are read here.
					// Other messages are handled by the message fragments.
					if (TextUtils.equals(chatRoomId, message.getSessionId()) && message.getMsgType() == MsgTypeEnum.notification && message.getAttachment() instanceof ChatRoomNotificationAttachment) {
						if (((ChatRoomNotificationAttachment) message.getAttachment()).getType().getValue() == NotificationType.ChatRoomRoomMuted.getValue()) {
							allMuted = true;
						} else if (((ChatRoomNotificationAttachment) message.getAttachment()).getType().getValue() == NotificationType.ChatRoomRoomDeMuted.getValue()) {
							allMuted = false;
						}
					}
				}
			}
		}
	};

	private void loadBanners() {
		// Only the first banner is used. Its closed flag is read from the "chatroom" preferences
		// under a key such as "liveId12bannerId7" for live 12, banner 7. The banner is hidden only
		// when that flag is set and closeType is "1". Failures and errors are ignored.
		bannerRepo.fetchBanners(false, liveRoom.getLiveId()).subscribe(new DataCallback<List<ADLinkData>, Integer>() {
			@Override
			public void onSuccess(List<ADLinkData> data) {
				if (isAdded() && data != null && !data.isEmpty() && data.get(0) != null) {
					bannerClosed = getActivity().getSharedPreferences("chatroom", 0).getBoolean(
							"liveId" + liveRoom.getLiveId() + "bannerId" + data.get(0).getBannerID(), false);
					if (bannerClosed && TextUtils.equals("1", data.get(0).getCloseType())) {
						updateBanner(false, null);
					} else {
						updateBanner(true, data.get(0));
					}
				}
			}

			@Override
			public void onFailure(Integer errorCode) {
			}

			@Override
			public void onError(Throwable throwable) {
			}
		});
	}

	/**
	 * Public and rewritten by both loadBanners and handleBannerClick.
	 */
	public boolean bannerClosed = false;

	/**
	 * Every click sets bannerClosed. For closeType "1" it also stores the flag with a synchronous
	 * commit and hides the banner, so later loads keep it hidden; banners of other close types
	 * stay shown.
	 */
	private void handleBannerClick(final ADLinkData banner) {
		if (null == ActivityNavigator.currentActivity || null == banner)
			return;
		bannerClosed = true;
		ADLinkManager.handleAdClick(banner, ActivityNavigator.currentActivity);
		if (bannerClosed && TextUtils.equals("1", banner.getCloseType())) {
			//存储本地文件
			getActivity().getSharedPreferences("chatroom", 0).edit().putBoolean(
					"liveId" + liveRoom.getLiveId() + "bannerId" + banner.getBannerID(), bannerClosed).commit();
			updateBanner(false, null);
		}
	}

	/**
	 * Does nothing once the fragment is detached.
	 */
	private void updateBanner(final boolean isShow, final ADLinkData adLinkData) {
		if (isAdded()) {
			if (isShow) {
				showBanner(adLinkData);
			} else {
				hideBanner();
			}
		}
	}

	/**
	 * 刷新聊天室业务
	 */
	public void refreshRoom() {
		// Re-enters the room; enterRoom aborts any request still pending.
		if (isAdded() && isContentLoaded()) {
			enterRoom();

		}
	}

	/**
	 * The listener may be left null; every use checks it.
	 */
	public void setTabListener(TabListener listener) {
		this.tabListener = listener;
	}

	/**
	 * Tab visibility and sent messages for this room are reported to the host through this
	 * interface.
	 */
	public interface TabListener {
		void onTabShown(LiveRoomEntity2.Room liveRoom, LiveTabFragment fragment);

		void onMessageSent(String roomId, MessageWrap message);

		void onTabHidden(LiveRoomEntity2.Room liveRoom, LiveTabFragment fragment);
	}
}
