/*
 * Shows a user's profile and, when that user is the one signed in, lets them edit it. onCreate
 * binds the views and routes every tap to one shared click listener. onResume picks the editable
 * or read-only layout and, for the signed-in user, requests the profile with code 67;
 * updateViewData fills the views from that response and also handles the gender-change response
 * (code 63). An avatar change runs as a chain of activity results: camera (1) or gallery (2), then
 * crop (0), then a background upload whose outcome arrives in uploadHandler. personData, slogan
 * and the crop fields are shared across these steps, and UserManager.pendingSlogan and
 * pendingMobileState carry values between this screen and the screens it opens.
 */
package com.priroren.stock.activity.pager;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.SystemBasicSubActivity;
import com.priroren.stock.data.entity.PersonData;
import com.priroren.stock.data.entity.UserData;
import com.priroren.stock.data.helper.ActivityNavigator;
import com.priroren.stock.data.helper.DynamicViewHelper;
import com.priroren.stock.data.helper.UserManager;
import com.priroren.stock.data.resolver.impl.ApiResponseParser;
import com.priroren.stock.data.resolver.impl.PersonDataResolver;
import com.priroren.stock.tool.BitmapUtils;
import com.priroren.stock.tool.MultipartUploader;
import com.priroren.stock.tool.StringUtils;
import com.priroren.stock.tool.ToastTool;
import com.priroren.stock.ui.component.MessageDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Fields and methods used here but not declared here, such as titleNameView, initRequest,
 * moveNextActivity and moveActivityForResult, are inherited from SystemBasicSubActivity.
 */
public class UserSettingActivity extends SystemBasicSubActivity{
	private ImageView userImg;
	private ImageView myImg;

	/** 手机端用户头像(临时文件路径) */
	private String headImgPath;
	/** 手机端用户头像(拍照生成临时路径) */
	private String photoImgPath;
	private Uri photoUri;
	
	/**
	 * Kept as a field because the camera result (request 1) ignores the returned Intent and crops
	 * whatever file this Uri points at, so it must be set before the camera is launched.
	 */
	private Uri captureUri; // 相机拍照返回图片到本地的Uri
	/**
	 * Set by getCropUri while cropImage builds its intent, and read back when the crop result
	 * (request 0) arrives; it stays null if storage was not mounted at that point.
	 */
	private Uri cropUri; // 切割图片后保存到本地的Uri

	private String cropPath; // 切割图片保存后的本地路径
	private String cropFileName; // 切割图片在本地保存的文件名称

	/**
	 * Points to the same file as cropUri; this is the file uploadHeadImage sends, not the decoded
	 * bitmap.
	 */
	private File cropFile; // 切割图片保存本地的File

	/**
	 * Computed once when the class loads and ends in "/", so file names are appended directly,
	 * e.g. externalDir + "examplestockheaderImg.jpg".
	 */
	private static final String externalDir = Environment.getExternalStorageDirectory() + "/"; // 获取SD卡路径
	

	/** 用户id */
	private String userId;
	/**
	 * Null until the first code-67 response parses; the slogan, auth, mobile and rename branches
	 * check it, so taps made before the profile loads do nothing.
	 */
	private PersonData personData;
	/** 用户签名 */
	private String slogan;

	/**
	 * Holds the cropped image from request 0 until the upload finishes; it is shown in userImg
	 * only when the upload reports success.
	 */
	private Bitmap headBitmap;
	private TextView userNameView;
	private TextView sexView;
	private TextView sloganView;
	private TextView userInfoView;
	private TextView mobileView;
	private TextView realNameView;
	private TextView authView;
	private TextView userNameText;
	private ImageView icon1Img, icon2Img, icon3Img, icon4Img;
	private ImageView genderImg;

	private RelativeLayout updateNameLayout;
	private RelativeLayout sloganLayout;
	private RelativeLayout sexLayout;
	private RelativeLayout userMobileLayout;
	private RelativeLayout realNameLayout;
	private RelativeLayout authLayout;
	private RelativeLayout sexChooseLayout;
	private RelativeLayout headImgLayout;
	private RelativeLayout photoChooseLayout;
	private LinearLayout otherLayout;
	private LinearLayout myLayout;

	private TextView manText;
	private TextView womanText;
	
	private TextView photoBtn;
	private TextView choosePhotoBtn;
	private TextView cancelBtn;
	private TextView sexCancelBtn;

	private boolean isActive;
	/** 0:男; 1:女 */
	private int sex = -1;
	/** 从手机上传头像的路径 */
	private String uploadUrl = "https://swww.examplestock.example/photo/uploadlogo.ashx";
	/**
	 * Label of the tapped gender option; it is written to sexView only when the code-63 response
	 * reports success, so a failed change leaves the old text.
	 */
	private String selectedSexText;

	@Override
	protected void setLayout() {
		setContentView(R.layout.usersettings);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		titleNameView.setText("个人资料");
		// The profile being shown; every edit path compares it with UserManager.isCurrentUser, so
		// another user's profile is read-only.
		userId = initRequest.getUserId();
		otherLayout = (LinearLayout)findViewById(R.id.otherLayout);
		myLayout = (LinearLayout)findViewById(R.id.myLayout);
		userNameView = (TextView) findViewById(R.id.userName);
		userNameText = (TextView) findViewById(R.id.userNameText);
		updateNameLayout = (RelativeLayout) findViewById(R.id.updateUserName);
		sexView = (TextView) findViewById(R.id.sexText);
		sloganView = (TextView) findViewById(R.id.sloganText);
		userInfoView = (TextView) findViewById(R.id.userInfoText);
		mobileView = (TextView) findViewById(R.id.userMobileText);
		realNameView = (TextView) findViewById(R.id.tv_realName);
		authView = (TextView) findViewById(R.id.rzText);
		userMobileLayout = (RelativeLayout) findViewById(R.id.userMobileLayout);
		userMobileLayout.setOnClickListener(clickListener);
		userImg = (ImageView) findViewById(R.id.userImg);
		myImg= (ImageView) findViewById(R.id.myImg);
		sloganLayout = (RelativeLayout) findViewById(R.id.sloganLayout);
		sexLayout = (RelativeLayout) findViewById(R.id.sexLayout);
		realNameLayout = (RelativeLayout) findViewById(R.id.realNameLayout);
		authLayout = (RelativeLayout) findViewById(R.id.rzLayout);
		sloganLayout.setOnClickListener(clickListener);
		sexLayout.setOnClickListener(clickListener);
		realNameLayout.setOnClickListener(clickListener);
		authLayout.setOnClickListener(clickListener);
		icon1Img = (ImageView) findViewById(R.id.icon1Img);
		icon2Img = (ImageView) findViewById(R.id.icon2Img);
		icon3Img = (ImageView) findViewById(R.id.icon3Img);
		icon4Img = (ImageView) findViewById(R.id.icon4Img);
		genderImg = (ImageView) findViewById(R.id.gender);

		sexChooseLayout = (RelativeLayout) findViewById(R.id.chooseLayout);
		manText = (TextView) findViewById(R.id.manText);
		womanText = (TextView) findViewById(R.id.womanText);
		// The tags match the sex encoding (0 male, 1 female); setTag autoboxes them, which is why
		// the click handler can cast getTag() back to Integer.
		manText.setTag(0);
		womanText.setTag(1);
		headImgLayout = (RelativeLayout) findViewById(R.id.headImgLayout);
		photoChooseLayout = (RelativeLayout) findViewById(R.id.headLayout);
		photoChooseLayout.setOnClickListener(clickListener);
		headImgLayout.setOnClickListener(clickListener);
		photoBtn = (TextView) findViewById(R.id.photoBtn);
		choosePhotoBtn = (TextView) findViewById(R.id.choosePhotoBtn);
		cancelBtn = (TextView) findViewById(R.id.cancelBtn);
		sexCancelBtn = (TextView) findViewById(R.id.sexCancelBtn);
		photoBtn.setOnClickListener(clickListener);
		choosePhotoBtn.setOnClickListener(clickListener);
		cancelBtn.setOnClickListener(clickListener);
		sexCancelBtn.setOnClickListener(clickListener);
		manText.setOnClickListener(clickListener);
		womanText.setOnClickListener(clickListener);
		sexChooseLayout.setOnClickListener(clickListener);
		updateNameLayout.setOnClickListener(clickListener);
		headImgPath = Environment.getExternalStorageDirectory()
				+ "/examplestockheaderImg.jpg";
		photoImgPath = Environment.getExternalStorageDirectory()
				+ "/examplestockphotoheaderImg.jpg";

		photoUri = Uri.fromFile((new File(Environment
				.getExternalStorageDirectory(), "examplestockphotoheaderImg.jpg")));

		isActive = true;
		
		// For the signed-in user whose type is exactly "0", the mobile row is hidden; the null
		// check keeps a missing type from throwing.
		if (UserManager.isCurrentUser(userId)) {
			String userType = UserManager.getUserType();
			if (userType!=null && userType.equals("0")) {
				userMobileLayout.setVisibility(View.GONE);
			}
		}
		authLayout.setVisibility(View.GONE);

	}


	/**
	 * Field initializers run when the activity is constructed, before onCreate, so this listener
	 * already exists when onCreate registers it. Every branch sits inside the isCurrentUser check,
	 * so on another user's profile a tap only reaches the VdsAgent call.
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		@Instrumented
		public void onClick(View v) {
			VdsAgent.onClick(this, v);
			int id = v.getId();
			if(UserManager.isCurrentUser(userId)){
				if (id == R.id.sloganLayout) {// 签名
					if(null != personData){
						// An empty badge list, or one without the value 3, opens EditActivity with
						// the current slogan; a list containing 3 shows a toast instead.
						if(StringUtils.isEmpty(personData.getUserIcons())){
							ActivityRequestContext context = new ActivityRequestContext(-1);
							context.setContent(slogan);
							moveNextActivity(EditActivity.class, context);
						}else{
							if(personData.getUserIcons().contains(3)){
								ToastTool.showToast("如需修改个人简介，请联系示例财经工作人员");
							}else{
								ActivityRequestContext context = new ActivityRequestContext(-1);
								context.setContent(slogan);
								moveNextActivity(EditActivity.class, context);
							}
						}
					}
				} else if (id == R.id.realNameLayout) {// 真实姓名，不做处理
				} else if (id == R.id.rzLayout) {// 认证
					if(null != personData){
						ActivityRequestContext context = new ActivityRequestContext();
						context.setRequestID(-1);
						context.setTitle(personData.getAuthTitle());
						context.setUrl(personData.getAuthUrl());
						context.setType(1);
						moveNextActivity(WebActivity.class, context);
					}
				} else if (id == R.id.sexLayout) {// 性别点击
					sexChooseLayout.setVisibility(View.VISIBLE);
				} else if (id == R.id.manText) {// 选择男
					// The overlay is hidden before the request is sent; the outcome comes back
					// through updateViewData with request code 63.
					sex = (Integer) manText.getTag();
					selectedSexText = manText.getText().toString();
					sexChooseLayout.setVisibility(View.GONE);
					ActivityNavigator.requestContentWithDialog(
							63, sex, "");
				} else if (id == R.id.womanText) {// 选择女
					sex = (Integer) womanText.getTag();
					selectedSexText = womanText.getText().toString();
					sexChooseLayout.setVisibility(View.GONE);
					ActivityNavigator.requestContentWithDialog(
							63, sex, "");
				} else if (id == R.id.chooseLayout) {// 选择性别取消
					sexChooseLayout.setVisibility(View.GONE);
				} else if (id == R.id.headImgLayout) {// 修改头像点击
					photoChooseLayout.setVisibility(View.VISIBLE);
				} else if (id == R.id.photoBtn) {// 拍照
					takePhoto();
				} else if (id == R.id.choosePhotoBtn) {// 从相册选择
					choosePhoto();
				} else if (id == R.id.cancelBtn || id == R.id.headLayout) {// 头像选择界面取消
					photoChooseLayout.setVisibility(View.GONE);
				} else if (id == R.id.sexCancelBtn) {
					sexChooseLayout.setVisibility(View.GONE);
				}else if (id==R.id.userMobileLayout) {//修改手机号码
					// The row opens only when a mobile value is loaded. Type 2 is sent when there
					// is no phone number; otherwise type 1 is sent along with the number.
					// onActivityResult has no case for 1111; onResume refreshes the row from
					// UserManager.pendingMobileState instead.
					if (personData!=null&&!StringUtils.isEmpty(personData.getMobile())) {
						ActivityRequestContext context = new ActivityRequestContext();
						context.setBoo(true);
						if (StringUtils.isEmpty(personData.getPhoneNum())) {
							context.setType(2);
						} else {
							context.setType(1);
							context.setUserPhone(personData.getPhoneNum());
						}
						moveActivityForResult(FindPwdNewActivity.class, context, 1111);
					}
				}else if (id==R.id.updateUserName) {
					// The rename dialog is offered only when loginState is "-1" or "-2"; the
					// dialog is given updateNameHandler to report back through.
					if (null != personData	&& ("-1".equals(personData.getLoginState()) || "-2".equals(personData.getLoginState()))) {
						MessageDialog dialog = new MessageDialog(UserSettingActivity.this,
								updateNameHandler, true, "",
								"用户名只能修改一次哦", "", "取消", "去修改");
						if (!(dialog instanceof Dialog)) {
							dialog.show();
						} else {
							VdsAgent.showDialog((Dialog) dialog);
						}
					}
				}
			}
		}
	};
	
	
	/**
	 * Created during construction on the main thread, so it handles messages there. Only what == 1
	 * opens UpdateUserNameActivity; any other value is ignored.
	 */
	private Handler updateNameHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    moveNextActivity(UpdateUserNameActivity.class, null);
                    break;
                default:
                    break;
            }
        }
    };

	

	@Override
	protected void onResume() {
		super.onResume();
		// isActive is true only until the first onPause, so this branch runs when returning from
		// another screen. It picks up values that screen left in UserManager.pendingSlogan and
		// pendingMobileState.
		if(isActive == false){
			sloganView.setText(UserManager.pendingSlogan);
			slogan = UserManager.pendingSlogan;
			if (!StringUtils.isEmpty(UserManager.pendingMobileState)) {
				mobileView.setText(UserManager.pendingMobileState);
			}
		}
		

		// Re-evaluated on every resume, not only on creation, so the layout follows the current
		// login state.
		if (UserManager.isCurrentUser(userId)) {
			otherLayout.setVisibility(View.GONE);
			myLayout.setVisibility(View.VISIBLE);
			
		} else {
			otherLayout.setVisibility(View.VISIBLE);
			myLayout.setVisibility(View.GONE);
		}
		
		// Refetching on each resume reloads changes made on other screens, such as a new user
		// name. Profiles of other users are never requested here, so their views keep their layout
		// defaults.
		if (UserManager.isLoggedIn() && UserManager.isCurrentUser(userId)) {
			ActivityNavigator.openUserSetting(
	    			67, UserManager.getUserId(), false);
        }
	
	}

	@Override
	protected void onPause() {
		super.onPause();
		// From the first pause on, every later onResume takes the pending-value branch.
		isActive = false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing these on destroy keeps a later instance from showing this instance's slogan or
		// mobile state.
		UserManager.pendingSlogan = "";
		UserManager.pendingMobileState = "";
	}

    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results other than RESULT_OK are ignored, so a cancelled camera, gallery or crop leaves
		// the photo overlay open.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 0: {
				// Decoding only confirms that the crop produced a readable image; a null result
				// shows a failure toast and nothing is uploaded.
				Bitmap cropBitmap = loadBitmap(cropUri);
				if(cropBitmap == null){
					ToastTool.showToast("上传失败");
				}else{
					headBitmap = cropBitmap;
					uploadHeadImage(); 
				}
				break;
			}
			case 1: { //拍照
				cropImage(captureUri);
				break;
			}
			case 2: { //相册
				cropImage(data.getData());
				break;
			}
			}
		}
	}

	// 利用ContentResolver加载本地存储的Bitmap
	private Bitmap loadBitmap(Uri selectedImage) {
		// Returns null when the stream cannot be opened (the exception is printed) or when
		// BitmapFactory cannot decode the data; the stream is closed in finally either way.
		Bitmap bitmap = null;
		InputStream in = null;
		try {
			in = getContentResolver().openInputStream(selectedImage);
			bitmap = BitmapFactory.decodeStream(in);
		} catch (FileNotFoundException e) {
			ThrowableExtension.printStackTrace(e);
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					ThrowableExtension.printStackTrace(e);
				}
			}
		}
		return bitmap;
	}

	@Override
	protected void refreshData() {
		
	}

	@Override
	protected void updateViewData(int requestCode, String jsonStr) {
		super.updateViewData(requestCode, jsonStr);
		// Code 67 is the profile response requested from onResume and uploadHandler, and code 63
		// is the gender change; any other code only reaches the superclass.
		if (requestCode == 67) {
			// If parsing yields null, the views and personData keep their previous values.
			PersonData data = PersonDataResolver.parseVerifyInfo(jsonStr);
			if (data != null) {
				personData = data;
				slogan = data.getSlogan();
				// The loaded slogan is seeded into pendingSlogan so the resume branch above
				// shows it again when nothing was edited.
				UserManager.pendingSlogan = slogan;
				userNameView.setText(data.getUserName());
				userNameText.setText(data.getUserName());
				sexView.setText(data.getGenderView());
				sloganView.setText(data.getSlogan());
                userInfoView.setText(data.getSlogan());
				// The same avatar URL goes to both layouts' images, with R.drawable.user_male
				// passed as the default image.
				StringUtils.loadImage(data.getLogoPhoneUrl(),
					userImg, R.drawable.user_male);
				StringUtils.loadImage(data.getLogoPhoneUrl(),myImg, R.drawable.user_male);	
				// With no phone number the raw mobile value is shown; otherwise
				// StringUtils.setPhoneText fills the view from the phone number.
				if (StringUtils.isEmpty(data.getPhoneNum())) {
					mobileView.setText(data.getMobile());
				}else {
					StringUtils.setPhoneText(data.getPhoneNum(),mobileView);
				}

				// An empty auth text falls back to the "申请认证" label.
				if (StringUtils.isEmpty(data.getAuthView())) {
					authView.setText("申请认证");
				}else {
					authView.setText(data.getAuthView());
				}
				UserManager.setGenderIcon(genderImg, data.getGenderType());
				DynamicViewHelper.setUserBadgesAlt(data.getUserIcons(), icon1Img, icon2Img, icon3Img,
						icon4Img);
			}
		} else if (requestCode == 63) {
			UserData data = ApiResponseParser.parseUserInfoResponse(jsonStr);
			if (data != null) {
				String result = data.getResult();
				// Only a result of exactly "1" updates sexView; both outcomes show the server's
				// message as a toast.
				if (result != null && "1".equals(result)) {
					ToastTool.showToast(data.getMessage());
					sexView.setText(selectedSexText);
				} else {
					ToastTool.showToast(data.getMessage());
				}
			}

		}
	}
	
	private void choosePhoto(){
		// Below KitKat (API 19) the gallery is opened with ACTION_GET_CONTENT, otherwise with
		// ACTION_PICK on external images; both use request 2, whose picked Uri onActivityResult
		// reads from data.getData().
		if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.KITKAT) {
			Intent intent1 = new Intent();
			intent1.setAction(Intent.ACTION_GET_CONTENT);
			intent1.setType("image/*");
			startActivityForResult(Intent.createChooser(intent1, "选择图片"), 2);
		}else {
			Intent intent1 = new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			intent1.setType("image/*");
			startActivityForResult(Intent.createChooser(intent1, "选择图片"), 2);
		}
	}
	
	// 获取拍照的图片
	private void takePhoto() {
		// 保存拍照图像地址
		String imageSDCardDirectory = "";
		// The directory is set only when external storage is mounted; otherwise it stays empty and
		// the method shows a toast and returns without launching the camera.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			imageSDCardDirectory = Environment.getExternalStorageDirectory()
					+ "/";
			File path = new File(imageSDCardDirectory);
			if (!path.exists()) {
				path.mkdirs();
			}
		}

		if (StringUtils.isEmpty(imageSDCardDirectory)) {
			ToastTool.showToast("无法保存照片，请检查SD卡是否挂载");
			return;
		}
		// EXTRA_OUTPUT makes the camera write the full image to this file, so each capture
		// overwrites the previous one with the same name.
		captureUri = Uri.fromFile((new File(imageSDCardDirectory,
				"examplestockphotoheaderImg.jpg")));
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, captureUri);
		startActivityForResult(intent, 1);
	}

	// 图片剪切
	private void cropImage(Uri uri) {
		// Requests a 1:1 crop scaled to 150 by 150, written to the file from getCropUri, with the
		// result returned as request 0.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// crop为true是设置在开启的intent中设置显示的view可以剪裁
		intent.putExtra("output", getCropUri(uri));
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 150);
		intent.putExtra("outputY", 150);
		intent.putExtra("scale", true);
		intent.putExtra("scaleUpIfNeeded", true);
		startActivityForResult(intent, 0);
	}

	// 返回剪切处理层Uri
	private Uri getCropUri(Uri uri) {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			File directoryFile = new File(externalDir);
			if (!directoryFile.exists()) {
				directoryFile.mkdirs();
			}
			String filePath = null;
			// The source path is used only for its extension: BitmapUtils.getFilePath is tried
			// first, then getFilePathFromUri. If getFileExtension returns "png", the crop is saved
			// as examplestockheaderImg.png; an empty extension gives ".jpg".
			String fileType = BitmapUtils.getFilePath(uri);
			if (!TextUtils.isEmpty(fileType)) {
				filePath = fileType;
			} else {
				filePath = BitmapUtils.getFilePathFromUri(this, uri);
			}
			String fileExtension = BitmapUtils.getFileExtension(filePath);
			cropFileName = "examplestockheaderImg."
					+ (TextUtils.isEmpty(fileExtension) ? "jpg"
							: fileExtension);
			cropPath = externalDir + cropFileName;// 裁剪图片的绝对路径
			cropFile = new File(cropPath);
			cropUri = Uri.fromFile(cropFile);
			return cropUri;
		} else {
			ToastTool.showToast("无法保存上传的头像，请检查SD卡是否挂载");
		}
		return null;
	}

		/**
		 * Hides the photo overlay, then uploads cropFile on a new thread, because Android rejects
		 * network calls on the main thread. An exception out of uploadFileWithToken is only
		 * printed, so no toast appears for it.
		 */
		private void uploadHeadImage() {
			photoChooseLayout.setVisibility(View.GONE);
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						MultipartUploader.uploadFileWithToken(cropFile,
								uploadUrl, UserManager.getToken(),
								uploadHandler);
					} catch (Exception e) {
						ThrowableExtension.printStackTrace(e);
					}
				}
			}).start();
		
	}

	/**
	 * Created during construction on the main thread, so messages posted from the upload thread
	 * run where views may be changed. what 0 is treated as success and 1 as failure. On success
	 * the new bitmap goes into userImg, and the profile is re-requested with code 67 so the other
	 * views reload.
	 */
	Handler uploadHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0: {
				ToastTool.showToast("上传头像成功");
				if (null != headBitmap) {
					userImg.setImageBitmap(headBitmap);
				}
				// 刷新个人资料
				if (UserManager.isCurrentUser(userId)) {
					ActivityNavigator.openUserSetting(
			    			67, userId, false);
				}
				break;
			}
			case 1: {
				ToastTool.showToast("上传头像失败");
				break;
			}
			}
			super.handleMessage(msg);
		}
	};
}
