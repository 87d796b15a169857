/*
 * Hosts the course fragment for a course type passed in the launching Intent. onCreate reads the
 * type, creates the fragment, positions its container and commits it, then shows dialog 0 until a
 * reply comes; updateViewData closes that dialog and forwards each reply to the fragment.
 */
package com.priroren.stock.chatroom.ui.my_courses;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.priroren.stock.R;
import com.priroren.stock.activity.basic.SystemBasicSubActivity;

/**
 * 我的课程
 * */
public class MyCourseActivity extends SystemBasicSubActivity {

    private FrameLayout contentLayout;
    private MyCoursesFragment contentFragment;
    private int courseType = 0;

    /**
     * Callers pass the type here; onCreate reads it back under the same "type" key, defaulting to
     * 0.
     */
    public static void start(Activity from, int type){
        Intent intent = new Intent(from, MyCourseActivity.class);
        intent.putExtra("type", type);
        from.startActivity(intent);
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.my_course_activity);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The translucent status flag is added before super.onCreate, so it is on the window
        // before any base-class setup runs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //透明状态栏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        super.onCreate(savedInstanceState);

        courseType = getIntent().getIntExtra("type", 0);

        initFragment();
        setupLayout();


        showDialog(0);
    }

    @Override
    protected void refreshData() {

    }

    @Override
    protected void updateViewData(int caseKind, String result) {

        closeDialog(0);

        // Replies that arrive before the fragment is attached, or after it is removed, are dropped
        // instead of reaching a detached fragment.
        if (contentFragment != null && contentFragment.isAdded()){
            contentFragment.onDataLoaded(caseKind, result);
        }
    }

    private void initFragment() {
        contentLayout = (FrameLayout)findViewById(R.id.fragmentContent);

        // The fragment is only created here; setupLayout commits it into the container, so that
        // call has to come after this one.
        contentFragment = MyCoursesFragment.newInstance(courseType);;
    }

    private void setupLayout() {
        titleNameView.setText("股市直播");

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
        // Type 0 lets the content fill the screen from the top, under the title that the fragment
        // makes transparent; other types start below the toolbar.
        if (courseType == 0) {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        }else{
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layoutParams.addRule(RelativeLayout.BELOW, R.id.toolbarLayout);
        }
        contentLayout.setLayoutParams(layoutParams);

        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragmentContent, contentFragment )
                .commit();


    }

}
