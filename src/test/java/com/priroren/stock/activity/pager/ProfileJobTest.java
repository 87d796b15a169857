package com.priroren.stock.activity.pager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.priroren.stock.R;
import com.priroren.stock.activity.main.UserActivity;
import com.priroren.stock.host.AppHost;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * A logged-in user opens 个人资料 from 设置 on the "我" tab (api/getUserInfo.ashx), picks an avatar
 * from the gallery, which the system's crop screen cuts and the app uploads (photo/uploadlogo.ashx),
 * and renames the account (user/updateusername.ashx), which the profile then shows: an empty name
 * is refused; 签名 edits the slogan (user/setslogan.ashx), which the profile and then the "我" tab's
 * header show.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobTest {

    @Test
    public void theProfileTakesAPickedAvatarANewNameAndSlogan() throws Exception {
        AppHost.logIn();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // a phone's storage
        UserActivity user = AppHost.startTab(R.id.menuUserBtn, UserActivity.class);
        user.findViewById(R.id.settingLayout).performClick();
        Activity settings = AppHost.follow(user, 5000);
        settings.findViewById(R.id.personInfo).performClick();
        Activity profile = AppHost.follow(settings, 5000);
        assertEquals(UserSettingActivity.class, profile.getClass());
        AppHost.idleUntil(() -> AppHost.shows(profile.findViewById(R.id.userNameText), "股友9100888"), 5000);
        assertTrue(AppHost.shows(profile.findViewById(R.id.myLayout), "港股模拟盘练手中"));
        assertTrue(AppHost.shows(profile.findViewById(R.id.sexText), "男"));

        // The gallery answers with a picture, the crop screen writes the cut one where it is asked.
        profile.findViewById(R.id.headImgLayout).performClick();
        profile.findViewById(R.id.choosePhotoBtn).performClick();
        ShadowActivity shadow = shadowOf(profile);
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, pick.getAction());
        File picture = picture(new File(Environment.getExternalStorageDirectory(), "DCIM/avatar.png"));
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        Intent crop = shadow.getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        picture(new File(((Uri) crop.getParcelableExtra("output")).getPath()));
        int uploads = AppHost.server().received("/photo/uploadlogo.ashx").size();
        shadow.receiveResult(crop, Activity.RESULT_OK, new Intent());
        AppHost.idleUntil(() -> "上传头像成功".equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertEquals("上传头像成功", ShadowToast.getTextOfLatestToast());
        assertEquals(uploads + 1, AppHost.server().received("/photo/uploadlogo.ashx").size());
        assertNotNull(((ImageView) profile.findViewById(R.id.userImg)).getDrawable());

        shadowOf(profile.getApplication()).clearNextStartedActivities(); // the gallery and the crop screen
        profile.findViewById(R.id.updateUserName).performClick();
        Dialog once = ShadowDialog.getLatestDialog();
        assertTrue(AppHost.shows(once.getWindow().getDecorView(), "用户名只能修改一次哦"));
        once.findViewById(R.id.cancel).performClick(); // 去修改
        Activity rename = AppHost.follow(profile, 5000);
        EditText name = rename.findViewById(R.id.et_username);
        assertEquals("股友9100888", name.getText().toString());
        int renames = AppHost.server().received("/user/updateusername.ashx").size();
        name.setText("");
        rename.findViewById(R.id.btn_finish).performClick();
        AppHost.idle(300);
        assertEquals("请输入修改的用户名", ShadowToast.getTextOfLatestToast());
        assertEquals(renames, AppHost.server().received("/user/updateusername.ashx").size());

        name.setText("牛散老王");
        rename.findViewById(R.id.btn_finish).performClick();
        AppHost.idleUntil(rename::isFinishing, 5000);
        assertTrue(rename.isFinishing());
        assertEquals("用户名修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("牛散老王", AppHost.server().received("/user/updateusername.ashx").get(renames).get("username"));
        // Back on the profile, which reads it again: the new name.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(profile);
        AppHost.idleUntil(() -> AppHost.shows(profile.findViewById(R.id.userNameText), "牛散老王"), 5000);
        assertTrue(AppHost.shows(profile.findViewById(R.id.userNameText), "牛散老王"));

        // 签名 opens 编辑简介 with the slogan; the new one, sent (user/setslogan.ashx), shows after.
        profile.findViewById(R.id.sloganLayout).performClick();
        Activity slogan = AppHost.follow(profile, 5000);
        EditText text = slogan.findViewById(R.id.editContent);
        assertEquals("港股模拟盘练手中", text.getText().toString());
        assertTrue(AppHost.shows(slogan.findViewById(R.id.contentSize), "292"));
        text.setText("长线持有港股科技");
        slogan.findViewById(R.id.talkBtn).performClick();
        AppHost.idleUntil(slogan::isFinishing, 5000);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(profile);
        AppHost.idleUntil(() -> AppHost.shows(profile.findViewById(R.id.myLayout), "长线持有港股科技"), 5000);
        assertTrue(AppHost.shows(profile.findViewById(R.id.myLayout), "长线持有港股科技"));

        // Back on the "我" tab, which reads the user again (api/getuserindex.ashx): its header too.
        profile.finish();
        settings.finish();
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(user);
        View header = user.findViewById(R.id.userInfoLayout);
        AppHost.idleUntil(() -> AppHost.shows(header, "牛散老王"), 5000);
        assertTrue(AppHost.describe(header), AppHost.shows(header, "牛散老王") && AppHost.shows(header, "长线持有港股科技"));
    }

    /** A small picture at this path, as the gallery or the crop screen leaves it. */
    private static File picture(File file) throws Exception {
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
