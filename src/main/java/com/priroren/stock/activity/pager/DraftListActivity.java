/*
 * Lists the locally saved drafts of one category, the id from initRequest, and lets the user pick,
 * delete or clear them. onCreate binds the views, fills the title bar and attaches DraftAdapter.
 * loadDrafts then reads the category from DraftStore, sorts it newest first, and shows either the
 * list or an empty view. Tapping a row returns that draft to the caller under "result" with
 * RESULT_OK, removes it from the store and closes. A long press offers deletion, and the
 * fund_titleShareBtn view clears the whole category after confirmation. updateViewData and
 * onItemClick2 are empty, because rows handle their own clicks.
 */
package com.priroren.stock.activity.pager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.SystemBasicListActivity;
import com.priroren.stock.data.entity.DraftLocalData;
import com.priroren.stock.data.helper.DraftStore;
import com.priroren.stock.face.FaceParser;
import com.priroren.stock.tool.BitmapUtils;
import com.priroren.stock.tool.DialogHelper;
import com.priroren.stock.tool.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class DraftListActivity extends SystemBasicListActivity implements View.OnClickListener {
    private View titleLayout, titleBackBtn, titleShareBtn;
    private TextView titleTextView, rightTextView;
    private ImageView leftIcon, rightIcon;

    private LayoutInflater inflater;
    private DraftAdapter adapter;
    private List<DraftLocalData> draftList;
    /**
     * Set once in setupTitleAndList. getView compares it with "draft_publish_List" and
     * "draft_reply_List" to pick a row's default title.
     */
    private String draftType;// 作为草稿存放类别
    private View emptyView;

    @Override
    protected void setLayout() {
        setContentView(R.layout.draft_list);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindViews();
        setupTitleAndList();
        // Must come after bindViews and setupTitleAndList, because loadDrafts needs draftType,
        // emptyView and adapter, and these are null before then.
        refreshData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    // 刷新数据
    @Override
    protected void refreshData() {
        loadDrafts();
    }

    @Override
    protected void onRefresh() {
        // Pull-to-refresh does not reload from DraftStore. It only calls stopLoadMore.
        stopLoadMore();
    }

    @Override
    protected void onLoadMore() {
        stopLoadMore();
    }

    // 加载缓存中的草稿
    private void loadDrafts() {
        // If the store returns null, nothing below runs, so the empty view, draftList and the
        // adapter stay as they were.
        List<DraftLocalData> list = DraftStore.loadDrafts(draftType);
        if (list != null) {
            // 根据时间排序
            Collections.sort(list, new Comparator<DraftLocalData>() {
                @Override
                public int compare(DraftLocalData lhs, DraftLocalData rhs) {
                    return compareByTimeDesc(lhs, rhs);
                }

                // 降序：时间较新的排在前面，直接比较避免差值溢出
                public int compareByTimeDesc(DraftLocalData lhs, DraftLocalData rhs) {
                    // Timestamps 200 and 100 compare as -1, so 200 sorts first. Equal timestamps
                    // give 0 and keep their relative order, because Collections.sort is stable.
                    return lhs.getTimeStamp() < rhs.getTimeStamp() ? 1
                            : (lhs.getTimeStamp() == rhs.getTimeStamp() ? 0 : -1);
                }
            });
            // An empty result only shows the empty view. draftList keeps its previous contents,
            // which on first load is the empty list from setupTitleAndList.
            if (list.size() > 0) {
                emptyView.setVisibility(View.GONE);
                draftList = list;
                refreshAdapter();
            } else {
                emptyView.setVisibility(View.VISIBLE);
                stopLoadMore();
            }
            adapter.notifyDataSetChanged();
        }
    }

    // ------------------------------------------------------------------
    // GUI相关函数
    // ------------------------------------------------------------------

    // 绑定视图
    private void bindViews() {
        titleLayout = findViewById(R.id.fund_title_layout);
        titleBackBtn = findViewById(R.id.fund_titleBackBtn);
        titleShareBtn = findViewById(R.id.fund_titleShareBtn);

        leftIcon = (ImageView) findViewById(R.id.iv_left);
        rightIcon = (ImageView) findViewById(R.id.iv_right);
        rightTextView = (TextView) findViewById(R.id.tv_titleRight);
        titleTextView = (TextView) findViewById(R.id.tv_titleName);

        inflater = LayoutInflater.from(this);
        emptyView = findViewById(R.id.no_found_container);

        // Only these two views get this activity as listener, and onClick switches on their ids.
        titleBackBtn.setOnClickListener(this);
        titleShareBtn.setOnClickListener(this);
    }

    // 设置标题栏以及列表
    private void setupTitleAndList() {
        titleLayout.setBackgroundColor(getResColor(R.color.color_white));
        titleTextView.setTextColor(getResColor(R.color.color_first_text));
        titleTextView.setText("草稿箱");
        leftIcon.setImageResource(R.drawable.titlebar_black_lefterbackicon);
        rightTextView.setText("清空");
        rightTextView.setVisibility(View.VISIBLE);
        rightIcon.setVisibility(View.GONE);

        // draftType is read here, before the first loadDrafts, since DraftStore is keyed by it.
        draftType = initRequest.getId();
        draftList = new ArrayList<DraftLocalData>();
        adapter = new DraftAdapter();
        refreshListView.setPullRefreshEnabled(true);
        listView.setAdapter(adapter);
    }

    @Override
    protected void updateViewData(int requestID, String ret) {
    }

    /**
     * Stops the pull-to-refresh indicator, then redraws the rows from draftList.
     */
    private void refreshAdapter() {
        stopRefreshing();
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onItemClick2(int position) {

    }

    /**
     * Reads draftList directly, so replacing or editing that list shows only after
     * notifyDataSetChanged.
     */
    class DraftAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // A null list counts as zero rows.
            return draftList == null ? 0 : draftList.size();
        }

        @Override
        public Object getItem(int position) {
            return draftList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A holder is made once per inflated row and stored as its tag. Recycled rows reuse
            // it, so each field below must be set on every call, including visibility in both
            // branches.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.item_draft_list, null);
                holder.itemContainer = convertView.findViewById(R.id.tv_left_container2);
                holder.titleView = (TextView) convertView.findViewById(R.id.tv_left1);
                holder.contentView = (TextView) convertView.findViewById(R.id.tv_left2);
                holder.timeView = (TextView) convertView.findViewById(R.id.tv_right1);
                holder.imageView = (ImageView) convertView.findViewById(R.id.iv_image1);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // 设置标题、图片、内容、时间
            if ("draft_publish_List".equals(draftType)) {
                holder.titleView.setText(StringUtils.isEmpty(draftList.get(position).getTitle()) ? "新帖" : draftList.get(position).getTitle());
            } else if ("draft_reply_List".equals(draftType)) {
                holder.titleView.setText(StringUtils.isEmpty(draftList.get(position).getTitle()) ? "新回复" : draftList.get(position).getTitle());
            } else {
                holder.titleView.setText(StringUtils.isEmpty(draftList.get(position).getTitle()) ? "新帖" : draftList.get(position).getTitle());
            }
            // 判断是否有图片
            if (!StringUtils.isEmpty(draftList.get(position).getImageUri())) {
                holder.imageView.setVisibility(View.VISIBLE);
                Bitmap bitmap = null;
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
                // The thumbnail is decoded from the stored file path each time the row is bound.
                bitmap = BitmapUtils.decodeFileSampled(draftList.get(position).getImageUri(), 100);
                holder.imageView.setVisibility(View.VISIBLE);
                holder.imageView.setImageBitmap(bitmap);
            } else {
                holder.imageView.setVisibility(View.GONE);
            }

            // As with the image, the content view is hidden when a draft has no text, so a
            // recycled row shows no stale bubble.
            if (!StringUtils.isEmpty(draftList.get(position).getContent())) {
                holder.contentView.setBackgroundResource(R.drawable.draft_bubble);
                holder.contentView.setText(FaceParser.parse(DraftListActivity.this, draftList.get(position).getContent()));
                holder.contentView.setVisibility(View.VISIBLE);
            } else {
                holder.contentView.setVisibility(View.GONE);
            }

            holder.timeView.setText(draftList.get(position).getEditTime());

            // position is captured as final at bind time. After a deletion, notifyDataSetChanged
            // rebinds the rows so each listener gets its current position.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // 将数据通过intent返回给调用方

                    DraftLocalData draft = draftList.get(position);

                    Intent intent = new Intent();
                    // putExtra only accepts DraftLocalData here if it is Serializable or
                    // Parcelable. The caller reads it back under the "result" key.
                    intent.putExtra("result", draft);
                    setResult(Activity.RESULT_OK, intent);

                    // 将这一项草稿删除
                    DraftStore.removeDraft(draftType, position);

                    // setResult has already run, so finishing hands the draft back to the caller.
                    finish();
                }
            });

            convertView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {

                    AlertDialog.Builder menuList = new AlertDialog.Builder(
                            DraftListActivity.this).setItems(new String[]{"删除", "取消"},
                            new DialogInterface.OnClickListener() {
                                @Override
                                @Instrumented
                                public void onClick(DialogInterface dialog, int which) {
                                    VdsAgent.onClick(this, dialog, which);
                                    if (which == 0) {
                                        // The draft is removed from both the in-memory list and
                                        // the store at the same position, then the list is
                                        // redrawn.
                                        draftList.remove(position);
                                        DraftStore.removeDraft(draftType, position);
                                        adapter.notifyDataSetChanged();
                                    } else if (which == 1) {
                                        dialog.dismiss();
                                    }
                                }
                            });

                    if (!(menuList instanceof AlertDialog.Builder)) {
                        menuList.show();
                    } else {
                        VdsAgent.showAlertDialogBuilder(menuList);
                    }
                    // Returning true consumes the long press, so the row's click listener does not
                    // also fire.
                    return true;
                }
            });

            return convertView;
        }
    }

    class ViewHolder {
        View itemContainer;
        TextView contentView;
        ImageView imageView;
        TextView titleView;
        TextView timeView;

    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.fund_titleBackBtn:
                // Finishing without setResult gives the caller the default RESULT_CANCELED.
                finish();
                break;

            case R.id.fund_titleShareBtn:// 清空

                // onDialogClick runs only when the user confirms. It clears the whole category and
                // closes without a result, so nothing is returned to the caller.
                DialogHelper.showConfirmDialogWithListener("确认清空", true, new DialogHelper.DialogClickListener() {
                    @Override
                    public void onDialogClick() {
                        // 点击确定之后
                        DraftStore.clearDrafts(draftType);
                        finish();
                    }
                });
                break;

            default:
                break;
        }
    }

}
