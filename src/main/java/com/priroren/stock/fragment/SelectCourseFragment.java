/*
 * Lets the user pick exactly one course from the list carried by a PostSelectCourseResponse and
 * type text into an edit box. Tapping a row marks that course with ischeck "1" and all others with
 * "0", records its ID in selectedCourseId and redraws the flags. A text watcher keeps searchText
 * set to the trimmed edit text. Both results sit in public fields for outside code to read, and
 * several lifecycle callbacks also forward to VdsAgent.
 */
package com.priroren.stock.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.SystemBasicSubActivity;
import com.priroren.stock.chatroom.model.entity.Course2;
import com.priroren.stock.data.entity.PostSelectCourseResponse;
import com.priroren.stock.ui.component.NoScrollListView;

import java.util.ArrayList;
import java.util.List;

@Instrumented
public class SelectCourseFragment extends Fragment {

    /**
     * Defaults to an empty list, so a fragment built with the no-argument constructor shows no
     * rows. The other constructor replaces it with the response's own list, so selection flags are
     * written into that list.
     */
    List<Course2> courses = new ArrayList<>();


    SystemBasicSubActivity hostActivity;

    TextView endNoteText;

    CourseAdapter adapter;

    public String selectedCourseId;

    public String searchText;
    LayoutInflater inflater;

    NoScrollListView listView;

    TextView listTitle;


    EditText contentEdit;
    PostSelectCourseResponse response;

    /**
     * Android re-creates fragments through a public no-argument constructor; a fragment built this
     * way has no host, response or courses.
     */
    public SelectCourseFragment() {


    }

    /**
     * Lint flags non-default fragment constructors, hence the suppression; the arguments live only
     * in fields and are not restored if the system re-creates the fragment.
     */
    @SuppressLint("ValidFragment")
    public SelectCourseFragment(SystemBasicSubActivity hostActivity, PostSelectCourseResponse response) {
        this.hostActivity = hostActivity;

        this.response = response;

        this.courses = response.getDatas();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        this.inflater = inflater;

        View rootView = inflater.inflate(R.layout.select_course_layout, null, false);

        contentEdit = (EditText) rootView.findViewById(R.id.edit_issue_content);

        endNoteText = (TextView) rootView.findViewById(R.id.tv_end_note);

        listTitle = (TextView) rootView.findViewById(R.id.tv_list_title);

        listView = (NoScrollListView) rootView.findViewById(R.id.list_view);

        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Keeps searchText in step with each edit, trimmed of surrounding spaces.
                searchText = s.toString().trim();
            }
        });
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // A new adapter is created and set on every onStart, so the list is rebuilt each time the
        // fragment starts.
        adapter = new CourseAdapter();
        listView.setAdapter(adapter);
        listView.setDivider(null);

    }


    private class CourseAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return courses.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            CourseViewHolder holder;
            // A new row inflates the layout and stores its views in a holder tag; a reused row
            // reads the holder back instead of looking the views up again.
            if (convertView == null) {
                holder = new CourseViewHolder();
                convertView = inflater.inflate(R.layout.item_post_select_course, null);
                holder.flagIcon = (ImageView) convertView.findViewById(R.id.iv_flag);

                holder.titleText = (TextView) convertView.findViewById(R.id.tv_title);

                convertView.setTag(holder);

            } else {
                holder = (CourseViewHolder) convertView.getTag();

            }

            Course2 course = courses.get(position);

            // Only "1" shows the selected flag; any other value, including null, shows the
            // unselected one.
            if ("1".equals(course.getIscheck())) {
                holder.flagIcon.setImageResource(R.drawable.news_selected_blue1);
            } else {
                holder.flagIcon.setImageResource(R.drawable.news_selected_gray1);
            }
            holder.titleText.setText(course.getCoursename());

            // A fresh listener is attached on each bind so that it captures this row's current
            // position.
            convertView.setOnClickListener(new View.OnClickListener() {


                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    if (courses == null || courses.size() == 0) {
                        return;
                    }
                    selectCourse(position);
                }
            });
            return convertView;
        }

    }

    class CourseViewHolder {
        ImageView flagIcon;
        TextView titleText;

    }


    /**
     * e.g. with three courses and index 1, the flags become "0", "1", "0" and selectedCourseId
     * becomes the second course's ID; index must be within the list.
     */
    private void selectCourse(int index) {

        for (int i = 0; i < courses.size(); i++) {
            if (i == index) {
                courses.get(i).setIscheck("1");
            } else {
                courses.get(i).setIscheck("0");
            }
        }

        selectedCourseId = courses.get(index).getCourseid();

        // searchText is also re-read from the edit box here so it matches the text at the moment
        // of selection.
        searchText = contentEdit.getText().toString().trim();

        adapter.notifyDataSetChanged();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        VdsAgent.onFragmentHiddenChanged(this, hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        VdsAgent.onFragmentPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        VdsAgent.onFragmentResume(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
    }
}
