/*
 * Builds a paged emoji picker. Face resources from FaceResources become FaceItem entries, which
 * are split into pages of facesPerPage faces plus a delete key. Each page is shown as a GridView
 * inside a ViewPager, with one index dot per pager view. The pager gets an empty view at each end,
 * so pager position p shows data page p - 1, and landing on an end view jumps back to its
 * neighbour. Grid clicks become a face span or a delete event, passed to the registered
 * FaceOperateListener. The constructor must run loadFaces before setupViews, because the grids and
 * dots are built from pages.
 */
package com.priroren.stock.face;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;

import java.util.ArrayList;
import java.util.List;

public class FacePanel implements AdapterView.OnItemClickListener {

    private static final String LOG_TAG = FacePanel.class.getSimpleName();

    private Context context;
    private LayoutInflater inflater;
    private View rootView;
    private ViewPager viewPager;
    private LinearLayout indexLayout;

    private ArrayList<View> pageViews;
    private ArrayList<ImageView> indexDots;
    private List<FaceGridAdapter> gridAdapters;

    /**
     * Faces per page before the delete key. Every page built by buildPage ends up with
     * facesPerPage + 1 items, which is 24 with this value.
     */
    private int facesPerPage = 23;
    private List<FaceItem> faces = new ArrayList<FaceItem>();
    /**
     * One list per grid page, filled by loadFaces. Index i backs pager position i + 1.
     */
    public List<List<FaceItem>> pages = new ArrayList<List<FaceItem>>();

    /**
     * Index into pages and gridAdapters, equal to the pager position minus one. onItemClick uses
     * it to find the clicked grid's adapter.
     */
    private int currentPage = 0;

    public FacePanel(Context context, View rootView) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        this.rootView = rootView;
        viewPager = (ViewPager) this.rootView.findViewById(R.id.face_viewpager);
        indexLayout = (LinearLayout) this.rootView.findViewById(R.id.msg_face_index_view);

        loadFaces();
        setupViews();
    }

    private void setupViews() {
        createGridPages();
        createIndexDots();
        setupPager();
    }

    private void createGridPages() {
        // pageViews ends up holding pages.size() + 2 views: a blank lead page, one grid per data
        // page and a blank trail page. For 50 faces that is 3 grids and 5 views.
        pageViews = new ArrayList<View>();
        {
            // 添加首个分页
            View firstPage = new View(context);
            firstPage.setBackgroundColor(0x00000000);
            pageViews.add(firstPage);
        }
        gridAdapters = new ArrayList<FaceGridAdapter>();
        for (int i = 0; i < pages.size(); i++) {
            GridView view = (GridView) inflater.inflate(R.layout.msg_face_gridview, null);
            FaceGridAdapter adapter = new FaceGridAdapter(context, pages.get(i));
            view.setSelector(R.drawable.transparent_background);
            view.setAdapter(adapter);
            gridAdapters.add(adapter);
            // Every grid shares this panel as its click listener, so onItemClick can't tell the
            // grids apart by listener and relies on currentPage instead.
            view.setOnItemClickListener(this);
            pageViews.add(view);
        }
        {
            // 添加默认末页
            View lastPage = new View(context);
            lastPage.setBackgroundColor(0x00000000);
            pageViews.add(lastPage);
        }
    }

    private void createIndexDots() {
        indexDots = new ArrayList<>();
        // There is one dot per pager view, so a dot's index equals a pager position. The dots for
        // the two blank end pages are added but hidden with GONE, and dot 1, the first real page,
        // starts pressed.
        for (int i = 0; i < pageViews.size(); i++) {
            ImageView img = new ImageView(context);
            img.setBackgroundResource(R.drawable.face_index_nor);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // Margins and size are assigned as raw pixel counts, not density-scaled values.
            layoutParams.leftMargin = 10;
            layoutParams.rightMargin = 10;
            layoutParams.width = 15;
            layoutParams.height = 15;
            indexLayout.addView(img, layoutParams);
            if (i == 0 || i == pageViews.size() - 1) {
                img.setVisibility(View.GONE);
            }
            if (i == 1) {
                img.setBackgroundResource(R.drawable.face_index_prs);
            }
            indexDots.add(img);
        }
    }

    private void setupPager() {
        ViewPagerAdapter vpAdapter = new ViewPagerAdapter(pageViews);
        viewPager.setAdapter(vpAdapter);
        // Starting on position 1, the first grid, keeps the blank lead page out of sight.
        // currentPage 0 matches that grid.
        viewPager.setCurrentItem(1);
        currentPage = 0;
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // On a blank end page this is briefly -1 or pages.size(). The jump below selects a
                // real page, which calls this method again and sets a valid index.
                currentPage = position - 1;
                updateIndexDots(position);
                // Position 0 moves forward to 1, and the last position moves back by one. With 2
                // grids the views are 0 to 3, so landing on 3 moves to 2 and marks dot 2 pressed.
                if (position == indexDots.size() - 1 || position == 0) {
                    if (position == 0) {
                        viewPager.setCurrentItem(position + 1);
                        indexDots.get(1).setBackgroundResource(R.drawable.face_index_prs);
                    } else {
                        viewPager.setCurrentItem(position - 1);
                        indexDots.get(position - 1).setBackgroundResource(R.drawable.face_index_prs);
                    }
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    public void updateIndexDots(int idx) {
        // The loop starts at 1 because dot 0 is always hidden. idx is a pager position, so dot idx
        // is pressed for the page on screen and every other dot is reset to normal.
        for (int i = 1; i < indexDots.size(); i++) {
            if (idx == i) {
                indexDots.get(i).setBackgroundResource(R.drawable.face_index_prs);
            } else {
                indexDots.get(i).setBackgroundResource(R.drawable.face_index_nor);
            }
        }
    }

    private void loadFaces() {
        try {
            // Entries with resource id 0 are skipped. faceNames is read at the same index, so it
            // has to be at least as long as faceResIds. Any exception is logged and leaves faces
            // and pages with whatever was added so far, possibly no pages at all.
            for (int i = 0, length = FaceResources.faceResIds.length; i < length; i++) {
                int resId = FaceResources.faceResIds[i];
                if (resId != 0) {
                    FaceItem item = new FaceItem();
                    item.setResId(resId);
                    item.setName(FaceResources.faceNames[i]);
                    faces.add(item);
                }
            }

            // The division rounds up. For example, 50 faces give 3 pages and 46 give 2, but 0
            // faces still give 1 page.
            int pageTotal = Math.max(1, (faces.size() + facesPerPage - 1) / facesPerPage);
            for (int i = 0; i < pageTotal; i++) {
                pages.add(buildPage(i));
            }

        } catch (Exception e) {
            Log.e(LOG_TAG, e.toString(), e);
        }
    }

    private List<FaceItem> buildPage(int pageNo) {

        // These are the slice bounds for this page, with the end clamped to the face count. With
        // 50 faces, page 2 takes indices 46 to 49, which is 4 faces.
        int firstIdx = pageNo * facesPerPage;
        int lastIdx = firstIdx + facesPerPage;
        if (lastIdx > faces.size()) {
            lastIdx = faces.size();
        }
        List<FaceItem> pageFaces = new ArrayList<FaceItem>();
        pageFaces.addAll(faces.subList(firstIdx, lastIdx));

        // Item补位
        if (pageFaces.size() < facesPerPage) {
            // Padding with empty FaceItems keeps the delete key in the last cell of each grid.
            // With 50 faces, page 2 gets 19 blanks after its 4 faces.
            int addSize = pageFaces.size();
            for (int i = addSize; i < facesPerPage; i++) {
                pageFaces.add(new FaceItem());
            }
        }
        // After padding the size is always exactly facesPerPage, so every page gets the delete key
        // as item 24, at index 23.
        if (pageFaces.size() == facesPerPage) {
            FaceItem deleteFace = new FaceItem();
            deleteFace.setResId(R.drawable.face_delete_select);
            pageFaces.add(deleteFace);
        }
        return pageFaces;
    }

    @Override
    @Instrumented
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        VdsAgent.onItemClick(this, parent, view, position, id);
        // position is the cell within the grid. The adapter is picked by currentPage because all
        // grids share this listener.
        FaceItem item = (FaceItem) gridAdapters.get(currentPage).getItem(position);
        // The delete key is recognised only by its drawable id, which buildPage sets.
        if (item.getResId() == R.drawable.face_delete_select) {
            // 删除图标
            if (this.listener != null) {
                this.listener.onDeleteSelected();
            }
        }
        if (item.getName() != null) {
            // 表情图标
            String key = FaceSpanBuilder.getInstance(context).getFaceKey(item.getName());
            SpannableString spannableString = FaceSpanBuilder.getInstance(context).createFaceSpan(
                    context, item.getResId(), key);
            Log.d(LOG_TAG, spannableString.toString());
            // With no listener set, a face click has no effect beyond the log line above.
            if (this.listener != null) {
                this.listener.onFaceSelected(spannableString);
            }
        }
    }


    // 事件回调
    private FaceOperateListener listener;

    /**
     * 设置监听回调
     *
     * @param listener
     */
    public void setFaceOpreateListener(FaceOperateListener listener) {
        // This replaces any earlier listener. Passing null turns the callbacks off, and
        // onItemClick checks for null before each call.
        this.listener = listener;
    }

    /**
     * 表情操作回调
     */
    public interface FaceOperateListener {

        /**
         * 表情被选中
         *
         * @param spanStr
         */
        public abstract void onFaceSelected(SpannableString spanStr);

        /**
         * 删除被选中
         */
        public abstract void onDeleteSelected();
    }

}
