/*
 * Shows text-course lives in two parts: the user's own courses in a ListView inside a header,
 * above a paged list of public items. onActivityCreated builds the header, both adapters and the
 * empty layout, then requests page 1. The host activity passes each reply into
 * handleTextCourseResponse. Page 1 replaces both lists and lets updateAdapters choose the layout
 * from getHascouse, while later pages only append public items. The two lists are handed to the
 * adapters by reference, so they are changed in place and each change is followed by
 * notifyDataSetChanged.
 */
package com.priroren.stock.chatroom.ui.my_courses;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.SystemBasicActivity;
import com.priroren.stock.chatroom.adapter.LiveTextAdapter;
import com.priroren.stock.chatroom.model.LiveManager;
import com.priroren.stock.chatroom.model.LiveParseUtil;
import com.priroren.stock.chatroom.model.entity.CommResponse;
import com.priroren.stock.chatroom.model.entity.TextCourse;
import com.priroren.stock.chatroom.model.entity.TextRmdLiveData;
import com.priroren.stock.fragment.basic.SystemBasicListFragment;
import com.priroren.stock.ui.component.BaseListAdapter;
import com.bramevan.library.widget.pultorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class MyTextCoursesFragment extends SystemBasicListFragment {

    /**
     * 1-based number of the page last requested; onRefresh resets it to 1 and onLoadMore raises it
     * before sending.
     */
    private int pageIndex = 1;

    private ListView courseListView;
    private EmptyMyCourseAdapter courseAdapter;
    private EmptyRecommendAdapter recommendAdapter;

    private CommResponse<TextCourse> courseResponse;
    private TextCourse courseData;

    /**
     * These list objects are passed to the adapters in initViews, so they are only cleared and
     * refilled, never reassigned.
     */
    private List<TextRmdLiveData.DataEntity> courseGraphicList = new ArrayList<>();
    private List<TextRmdLiveData.DataEntity> publicGraphicList = new ArrayList<>();

    /**
     * Inflated once and added to listView as a header only while the user has courses.
     */
    private View headerView;

    private View emptyView;
    private ImageView emptyImage;
    private TextView emptyText;
    private Button emptyButton;
    private View emptyInnerLayout;

    private View publicLabelView;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        initViews();
        // initViews runs first so that the adapters and views exist by the time the page-1 reply
        // is handled.
        onRefresh();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.commonlist_fragment,
                container, false);
        // Fills the inherited refreshLayout and listView fields, which initViews and
        // updateAdapters use later.
        refreshLayout = (PullToRefreshListView) v.findViewById(R.id.dataListView);
        listView = refreshLayout.getRefreshableView();

        return v;
    }

    private void initViews() {
        // Inflated without a parent; updateAdapters decides whether it is attached as a list
        // header.
        headerView = LayoutInflater.from(activity).inflate(R.layout.my_course_header, null);
        publicLabelView = headerView.findViewById(R.id.publicLabelTv);
        courseListView = (ListView) headerView.findViewById(R.id.myCourseList);

        courseAdapter = new EmptyMyCourseAdapter(activity);
        recommendAdapter = new EmptyRecommendAdapter(activity);
        // Both placeholders stay off until a page-1 reply shows that the user has courses.
        courseAdapter.setShowEmpty(false);
        recommendAdapter.setShowEmpty(false);

        courseAdapter.setData(courseGraphicList);
        recommendAdapter.setData(publicGraphicList);

        // getView() is available here because onActivityCreated runs after onCreateView has
        // returned the fragment's view.
        emptyView = getView().findViewById(R.id.emptyDataLayout);
        emptyImage = (ImageView) emptyView.findViewById(R.id.emptyImg);
        emptyText = (TextView) emptyView.findViewById(R.id.emptyText);
        emptyButton = (Button) emptyView.findViewById(R.id.emptyButton);
        emptyInnerLayout = emptyView.findViewById(R.id.emptyInnerLayout);

        emptyImage.setImageResource(R.drawable.empty_data_img);
        emptyText.setText("暂无直播");
        emptyImage.setVisibility(View.VISIBLE);
        emptyButton.setText("查看推荐直播");
        emptyButton.setVisibility(View.VISIBLE);
        emptyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                LiveManager.moveToRmdLive(activity, 1);
            }
        });
        // The inner layout stays invisible until updateAdapters finds no own courses, so an empty
        // list shows no empty-state text before the first reply.
        emptyInnerLayout.setVisibility(View.INVISIBLE);
        listView.setEmptyView(emptyView);
    }

    @Override
    protected void onListItemClick(int position) {
    }

    @Override
    protected void onRefresh() {
        pageIndex = 1;
        LiveManager.requestAllTextCourses(activity, pageIndex);
    }

    @Override
    protected void onLoadMore() {
        // pageIndex is raised before the reply arrives; an empty reply moves it back.
        pageIndex++;
        LiveManager.requestAllTextCourses(activity, pageIndex);
    }

    public void handleTextCourseResponse(int reqCode, String resp) {
        stopRefresh();
        // Example: onLoadMore asks for page 3 and gets an empty body, so pageIndex drops back to 2
        // and the next load-more asks for page 3 again.
        if (reqCode == 394 && TextUtils.isEmpty(resp) && pageIndex > 1) {
            pageIndex--;
        }
        if (!TextUtils.isEmpty(resp) && reqCode == 394) {
            courseResponse = LiveParseUtil.parseTextCourse(resp);
            // On these early returns the lists and adapters keep whatever they showed before.
            if (courseResponse == null) {
                // 加载完毕
                stopRefreshDisableLoad();
                return;
            }
            courseData = courseResponse.getData();
            if (courseData == null) {
                // 加载完毕
                stopRefreshDisableLoad();
                return;
            }

            // Own courses are taken only from page 1, and later pages add only public items.
            if (pageIndex == 1) {
                courseGraphicList.clear();
                publicGraphicList.clear();
                List<TextRmdLiveData.DataEntity> coursegraphic = courseData.getCoursegraphic();

                courseGraphicList.addAll(coursegraphic);
            }
            List<TextRmdLiveData.DataEntity> publicgraphic = courseData.getPublicgraphic();
            publicGraphicList.addAll(publicgraphic);

            // An empty public page ends paging, but the data is still applied below, so page 1 can
            // still show the user's own courses.
            if (publicgraphic.isEmpty()) {
                // 加载完毕
                stopRefreshDisableLoad();
            }

            if (pageIndex == 1) {
                // Only page 1 can change the layout; later pages just redraw the public list.
                updateAdapters();
            } else {
                recommendAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * A getHascouse of 1 puts the header with the own-course list above the public list and turns
     * on both placeholders. Any other value removes the header and shows the inner empty layout,
     * so the fragment's empty view has content whenever the public list is empty.
     */
    private void updateAdapters() {
        if (courseData.getHascouse() == 1) {
            publicLabelView.setVisibility(View.VISIBLE);
            // Repeated page-1 replies would otherwise stack the same header again; this header is
            // the only one ever added, so the count is 0 or 1.
            if (listView.getHeaderViewsCount() == 0) {
                listView.addHeaderView(headerView);
            }

            // listView.setAdapter runs after addHeaderView, which older Android versions require
            // for the header to appear.
            courseListView.setAdapter(courseAdapter);
            listView.setAdapter(recommendAdapter);

            courseAdapter.setShowEmpty(true);
            recommendAdapter.setShowEmpty(true);
        } else {
            // removeHeaderView only returns false when the header is not attached, so this is
            // harmless on repeated replies.
            listView.removeHeaderView(headerView);
            listView.setAdapter(recommendAdapter);

            emptyInnerLayout.setVisibility(View.VISIBLE);

            courseAdapter.setShowEmpty(false);
            recommendAdapter.setShowEmpty(false);
        }

        recommendAdapter.notifyDataSetChanged();
        courseAdapter.notifyDataSetChanged();
    }

    /**
     * Placeholder row for an empty own-course list, with its image hidden and a button that opens
     * the watched-lives screen.
     */
    static class EmptyMyCourseAdapter extends LiveTextAdapter {

        public EmptyMyCourseAdapter(SystemBasicActivity activity) {
            super(activity);
        }

        @Override
        protected BaseListAdapter.CommonViewHolder createEmptyView(int position, View convertView, final ViewGroup parent) {
            final BaseListAdapter.CommonViewHolder holder = BaseListAdapter.CommonViewHolder.get(convertView, parent,
                    R.layout.course_empty_view);
            ((TextView) holder.findView(R.id.emptyText)).setText("你的课程暂无正在进行的直播");
            holder.findView(R.id.emptyImg).setVisibility(View.GONE);
            Button button = (Button) holder.findView(R.id.emptyButton);
            button.setText("查看课程");
            // The handler casts the list's context, so the list must belong to a
            // SystemBasicActivity.
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    LiveManager.moveToMyWatch((SystemBasicActivity) parent.getContext());
                }
            });

            return holder;
        }
    }

    /**
     * Placeholder row for an empty public list, with an image and a button to recommended lives;
     * its click casts the clicked view's context to SystemBasicActivity.
     */
    static class EmptyRecommendAdapter extends LiveTextAdapter {

        public EmptyRecommendAdapter(SystemBasicActivity activity) {
            super(activity);
        }

        @Override
        protected BaseListAdapter.CommonViewHolder createEmptyView(int position, View convertView, ViewGroup parent) {
            BaseListAdapter.CommonViewHolder holder = BaseListAdapter.CommonViewHolder.get(convertView, parent,
                    R.layout.course_empty_view);
            ((TextView) holder.findView(R.id.emptyText)).setText("暂无直播");
            ImageView imageView = (ImageView) holder.findView(R.id.emptyImg);
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageResource(R.drawable.wuzhibo);
            Button button = (Button) holder.findView(R.id.emptyButton);
            button.setText("查看推荐直播");
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    LiveManager.moveToRmdLive((SystemBasicActivity) v.getContext(), 1);
                }
            });

            return holder;
        }

    }
}
