/*
 * Hosts the text live chat room screen. It reads the live id, user id and source from the launch
 * intent, builds a RoomService on an ExecutorScheduler, and hands these to ChatRoomPresenter along
 * with the RoomFragment from the layout. The floating live window is hidden and its service
 * stopped during setup and again on every resume. A back press goes to the fragment first; after
 * that, overlay permission and the user's float preference decide whether to open the chat window
 * and exit, ask with a dialog, or exit directly. The ids are saved and written back into the
 * intent when the activity is recreated.
 */
package com.priroren.stock.chatroom.ui.text_live;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.SystemBasicSubActivity;
import com.priroren.stock.chatroom.common.background.BackgroundTaskRunner;
import com.priroren.stock.chatroom.common.scheduler.ExecutorScheduler;
import com.priroren.stock.chatroom.model.RoomService;
import com.priroren.stock.chatroom.permission.FloatPermission;
import com.priroren.stock.chatroom.ui.ShareHandler;
import com.priroren.stock.chatroom.window.LiveFloatWindow;

public class RoomActivity extends SystemBasicSubActivity {

    /**
     * Told to exit the room before the activity finishes.
     */
    private ChatRoomPresenter roomController;
    private String liveId = "";
    private String userId = "";
    private int source = 0;
    private RoomFragment roomFragment;
    private ShareHandler floatWindowHelper;
    private RoomService roomService;
    private BackgroundTaskRunner dataSource;


    /**
     * The extra keys here must match the ones read in readIntentExtras and written in
     * onSaveInstanceState.
     */
    public static void start(Activity activity, String userId, String liveId, int source) {
        Intent intent = new Intent(activity, RoomActivity.class);
        intent.putExtra("liveId", liveId);
        intent.putExtra("source", source);
        intent.putExtra("userId", userId);
        activity.startActivity(intent);
    }

    /**
     * An Activity context is passed to the other overload. Any other context needs
     * FLAG_ACTIVITY_NEW_TASK, which Android requires when starting an activity from outside an
     * activity.
     */
    public static void start(Context context, String userId, String liveId, int source) {
        if (context instanceof Activity) {
            start((Activity) context, userId, liveId, source);
        } else {
            Intent intent = new Intent(context, RoomActivity.class);
            intent.putExtra("liveId", liveId);
            intent.putExtra("source", source);
            intent.putExtra("userId", userId);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    @Override
    protected void setLayout() {
        floatWindowHelper = new ShareHandler(this);
        LiveFloatWindow.hideTextLiveWindow(getApplicationContext());
        LiveFloatWindow.stopFloatService(getApplicationContext());
        // Must come before the presenter is built so that it receives the ids.
        readIntentExtras();
        setContentView(R.layout.activity_text_chat_room_320);
        // Looked up after setContentView because the fragment is declared in that layout. It may
        // be null, and every later use checks for that.
        roomFragment = (RoomFragment) getSupportFragmentManager().findFragmentById(R.id.fragment);
        dataSource = new ExecutorScheduler();
        roomService = new RoomService(dataSource);
        roomController = new ChatRoomPresenter(userId, liveId, source, this, roomFragment, roomService);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved values are copied back into the intent extras so that later reads of the intent
        // see the ids from before recreation.
        if (savedInstanceState != null) {
            getIntent().putExtra("liveId", savedInstanceState.getString("liveId"));
            getIntent().putExtra("source", savedInstanceState.getInt("source"));
            getIntent().putExtra("userId", savedInstanceState.getString("userId"));
        }
    }

    @Override
    protected void refreshData() {

    }

    private void readIntentExtras() {
        liveId = getIntent().getStringExtra("liveId");
        // source falls back to 0. liveId and userId become null, not the empty default, when their
        // extras are missing.
        source = getIntent().getIntExtra("source", 0);
        userId = getIntent().getStringExtra("userId");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Repeated here so the float window is hidden again whenever the user returns to the room.
        LiveFloatWindow.hideTextLiveWindow(getApplicationContext());
        LiveFloatWindow.stopFloatService(getApplicationContext());
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("liveId", liveId);
        outState.putString("userId", userId);
        outState.putInt("source", source);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        floatWindowHelper = null;
    }

    @Override
    public void onBackPressed() {
        // The fragment gets first chance to consume back; handleBack repeats the same check, which
        // matters when it is called directly.
        if (roomFragment == null || !roomFragment.shouldInterceptBack()) {
            handleBack();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Resources are updated before super so anything that reacts to the change sees the new
        // configuration.
        getResources().updateConfiguration(newConfig, getResources().getDisplayMetrics());
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is sent to onBackPressed and consumed. All other keys go to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 处理返回
     */
    protected void handleBack() {
        if (roomFragment == null || !roomFragment.shouldInterceptBack()) {
            // With overlay permission, the chat window is opened before exiting. Without it, a
            // user whose float preference is set is asked with a dialog; otherwise the room simply
            // exits.
            if (FloatPermission.hasPermission(this)) {
                if (roomFragment != null) roomFragment.openChatWindow();
                exitRoom();
            } else {
                if (LiveFloatWindow.isUserFloat(this)) {
                    showFloatWindowDialog();
                } else {
                    exitRoom();
                }
            }
        }
    }

    /**
     * 退出房间
     */
    private void exitRoom() {
        // The presenter is notified before finish so the room is left even though the activity is
        // closing.
        if (roomController != null) roomController.exitRoom();
        finish();
    }

    /**
     * The negative button turns the float preference on and requests permission without leaving.
     * The positive button turns it off and exits.
     */
    private void showFloatWindowDialog() {
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("直播小窗功能上线，小窗播放一键返回，打开悬浮窗权限即可享受!")
                .setNegativeButton("开启", new DialogInterface.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(DialogInterface dialog, int which) {
                        VdsAgent.onClick(this, dialog, which);
                        LiveFloatWindow.setUserFloat(RoomActivity.this, true);
                        dialog.dismiss();
                        FloatPermission.requestPermission(RoomActivity.this);
                    }
                })
                .setPositiveButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(DialogInterface dialog, int which) {
                        VdsAgent.onClick(this, dialog, which);
                        LiveFloatWindow.setUserFloat(RoomActivity.this, false);
                        dialog.dismiss();
                        exitRoom();
                    }
                })
                .setCancelable(false)
                .create();
        if (!(dialog instanceof AlertDialog)) {
            dialog.show();
        } else {
            VdsAgent.showDialog(dialog);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The View argument is not used. The call is forwarded to the fragment only when it exists.
     */
    public void moveToQuantity(View view) {
        if (roomFragment != null) roomFragment.moveToQuantity();
    }
}
