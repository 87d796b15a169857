/*
 * Fetches one VIP payload through a fetcher built on a single-thread executor, then shows it as up
 * to four header shortcuts and three paged lists: gold shares, internal reference and exclusive
 * packages. loadContent wires every view in bindViews before it calls loadVip, because the fetch
 * callbacks write straight into those view and adapter fields. Each list first shows a batch of 4,
 * 2 or 3 rows and keeps the full response list in a field. Each tap on the section's "more" text
 * appends the next batch of the same size until every row is shown. Pull-to-refresh reruns the
 * same fetch, every outcome stops the spinner, and tapping a row opens an image pager on that
 * row's URL.
 */
package com.priroren.stock.chatroom.ui.text_live;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.pager.ImagePagerActivity;
import com.priroren.stock.chatroom.ResultCallback;
import com.priroren.stock.chatroom.common.DataCallback;
import com.priroren.stock.chatroom.common.scheduler.ExecutorScheduler;
import com.priroren.stock.chatroom.model.entity.HKUSVIPResponse;
import com.priroren.stock.chatroom.task.VipFetcher;
import com.priroren.stock.tool.StringUtils;
import com.priroren.stock.ui.component.BaseListAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 港股 VIP 标签页：金股、内参、专属三个列表，点击"更多"分批展开
 */
public class HKVipTabFragment extends RoomTabFragment implements ResultCallback<ChatRoomPresenter> {

    private ChatRoomPresenter presenter;

    /**
     * Created in the constructor over an ExecutorScheduler that wraps executor, so the fetcher's
     * scheduler lives exactly as long as that executor.
     */
    private VipFetcher repository;

    /**
     * Single-thread executor owned by this fragment and shut down in onDestroy; after shutdown it
     * rejects new tasks, so a fetch must not be started once the fragment is destroyed.
     */
    private ExecutorService executor;

    /**
     * Fragment id, executor and fetcher are set up at construction rather than in onCreate, so
     * they already exist before any lifecycle callback runs.
     */
    public HKVipTabFragment() {
        setFragmentId(RoomTab.CHAT_HK_VIP.fragmentId);
        executor = Executors.newSingleThreadExecutor();
        repository = new VipFetcher(new ExecutorScheduler(executor));
    }

    private SwipeRefreshLayout refreshLayout;
    private NestedScrollView scrollView;
    /**
     * Four header slots. bindViews pulls each one's img1 and text1 children into the matching
     * headImageN and headTitleN fields, and bindHeaders fills them in this order.
     */
    private View goldIcon, secretIcon, packageIcon, fourthIcon;
    private ImageView headImage1, headImage2, headImage3, headImage4;
    private TextView headTitle1, headTitle2, headTitle3, headTitle4;

    private View goldLayout, secretLayout, packageLayout;
    private TextView goldTitle, secretTitle, packageTitle;
    private TextView goldMoreText, secretMoreText, packageMoreText;
    private ListView goldList, secretList, packageList;
    private GoldAdapter goldAdapter;
    private SecretAdapter secretAdapter;
    private PackageAdapter packageAdapter;

    /**
     * Holds the full gold list from the last response with more than four rows. The adapter holds
     * only the visible prefix, and the "more" handler copies further slices out of this list.
     */
    private List<HKUSVIPResponse.GolddataEntity> goldData = new ArrayList<HKUSVIPResponse.GolddataEntity>();
    /**
     * Same role for the internal reference section, filled only when a response has more than two
     * rows.
     */
    private List<HKUSVIPResponse.SecretdataEntity> secretData = new ArrayList<HKUSVIPResponse.SecretdataEntity>();
    /**
     * Same role for the exclusive package section, filled only when a response has more than three
     * rows.
     */
    private List<HKUSVIPResponse.PackagedataEntity> packageData = new ArrayList<HKUSVIPResponse.PackagedataEntity>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // shutdown lets a task already submitted finish but accepts no new ones.
        executor.shutdown();
    }

    @Override
    protected void loadContent() {
        // A tap on a blank part of the root view moves focus to that view and hides the soft
        // keyboard.
        getView().setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                v.requestFocus();
                hideSoftInput(v);
            }
        });

        // The order matters: bindViews assigns the fields and adapters that loadVip's callbacks
        // use, so swapping the two calls would leave those fields null when a result arrives.
        bindViews();
        loadVip();
    }

    private void loadVip() {
        // Called once from loadContent and again on every pull-to-refresh; each call subscribes a
        // fresh callback to a new fetch.
        repository.fetchVip().subscribe(new DataCallback<HKUSVIPResponse, Integer>() {
            @Override
            public void onSuccess(HKUSVIPResponse response) {
                // A result can arrive after the fragment has left its activity; isAdded stops the
                // callback before it touches any view.
                if (!isAdded()) {
                    return;
                }
                // The spinner stops even when the response is null, so a null body ends the
                // refresh and leaves the shown data as it was.
                refreshLayout.setRefreshing(false);
                if (response != null) {
                    goldTitle.setText(response.getGoldShares());
                    secretTitle.setText(response.getSecret());
                    packageTitle.setText(response.getPackageX());
                    // The "more" labels are reset on each success because a bind that fits in one
                    // batch rewrites them to the "no more" text. Without this reset, a later and
                    // longer response would show that stale label.
                    goldMoreText.setText("点击查看更多金股");
                    secretMoreText.setText("点击查看更多内参");
                    packageMoreText.setText("点击查看更多专属");
                    List<HKUSVIPResponse.HeaddataEntity> headerData = response.getHeaddata();
                    // A null or empty header list skips the header bind, so the slots keep
                    // whatever an earlier response wrote.
                    if (headerData != null && !headerData.isEmpty()) {
                        bindHeaders(headerData);
                    }
                    // Each bind returns early on a null or empty list and then leaves that
                    // section's rows and full-list field unchanged.
                    bindGoldData(response.getGolddata());
                    bindSecretData(response.getSecretdata());
                    bindPackageData(response.getPackagedata());
                }
            }

            @Override
            public void onFailure(Integer s) {
                if (!isAdded()) {
                    return;
                }
                // Failure and error only stop the spinner; the lists keep the rows from the last
                // successful load.
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onError(Throwable throwable) {
                if (!isAdded()) {
                    return;
                }
                refreshLayout.setRefreshing(false);
            }
        });

    }

    private void bindHeaders(List<HKUSVIPResponse.HeaddataEntity> headerData) {
        final TextView[] headerTitles = new TextView[]{headTitle1, headTitle2, headTitle3, headTitle4};
        final ImageView[] headerImages = new ImageView[]{headImage1, headImage2, headImage3, headImage4};
        // length is the smaller of the entry count and the four slots. Six entries fill all four
        // slots and the last two are dropped; two entries fill slots one and two and leave three
        // and four unchanged.
        int length = headerData.size() < headerTitles.length ? headerData.size() : headerTitles.length;
        for (int i = 0; i < length; i++) {
            HKUSVIPResponse.HeaddataEntity headerDatum = headerData.get(i);
            headerTitles[i].setText(headerDatum.getTitle());
            StringUtils.loadImage(headerDatum.getItemLogo(), headerImages[i], 0, 320);
        }
    }

    private void bindGoldData(List<HKUSVIPResponse.GolddataEntity> data) {
        if (data == null || data.isEmpty()) {
            return;
        }
        // With 3 gold rows, all go to the adapter and the "more" text is hidden. With 9 rows, the
        // adapter is cleared, the full list is kept in goldData, the first 4 are shown, and the
        // "more" text stays visible for the other 5.
        if (data.size() <= 4) {
            goldAdapter.setData(data);
            goldMoreText.setText("没有更多金股");
            goldMoreText.setVisibility(View.GONE);
        } else {
            goldAdapter.clearData();
            goldData = data;
            goldAdapter.setData(data.subList(0, 4));
            goldMoreText.setVisibility(View.VISIBLE);
        }
        goldAdapter.notifyDataSetChanged();
        // The listener is set again on every non-empty bind and replaces the previous one. It
        // reads the row back from the adapter by position, so it follows whatever the adapter
        // currently holds.
        goldList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                HKUSVIPResponse.GolddataEntity itemAtPosition = (HKUSVIPResponse.GolddataEntity) parent.getItemAtPosition(position);
                Intent intent = new Intent(view.getContext(), ImagePagerActivity.class);
                // Only this row's URL goes to the pager, as a one-element array, along with the
                // row's list position as image_index.
                intent.putExtra("image_urls", new String[]{itemAtPosition.getItemUrl()});
                intent.putExtra("image_index", position);
                view.getContext().startActivity(intent);
            }
        });
    }

    private void bindSecretData(List<HKUSVIPResponse.SecretdataEntity> data) {
        if (data == null || data.isEmpty()) {
            return;
        }
        // The reference section pages in twos. With 5 rows, rows 0–1 show first, a tap adds 2–3,
        // and the next tap adds 4 and hides the text.
        if (data.size() <= 2) {
            secretAdapter.setData(data);
            secretMoreText.setText("没有更多内参");
            secretMoreText.setVisibility(View.GONE);
        } else {
            secretAdapter.clearData();
            secretData = data;
            secretAdapter.addData(data.subList(0, 2));
            secretMoreText.setVisibility(View.VISIBLE);
        }
        secretAdapter.notifyDataSetChanged();
        secretList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                HKUSVIPResponse.SecretdataEntity itemAtPosition = (HKUSVIPResponse.SecretdataEntity) parent.getItemAtPosition(position);
                Intent intent = new Intent(view.getContext(), ImagePagerActivity.class);
                intent.putExtra("image_urls", new String[]{itemAtPosition.getItemUrl()});
                intent.putExtra("image_index", position);
                view.getContext().startActivity(intent);
            }
        });
    }

    private void bindPackageData(List<HKUSVIPResponse.PackagedataEntity> data) {
        if (data == null || data.isEmpty()) {
            return;
        }
        // The package section pages in threes. With 7 rows, 3 show first, a tap brings the count
        // to 6, and the next tap brings it to 7 and hides the text.
        if (data.size() <= 3) {
            packageAdapter.setData(data);
            packageMoreText.setText("没有更多专属");
            packageMoreText.setVisibility(View.GONE);
        } else {
            packageAdapter.clearData();
            packageData = data;
            packageAdapter.setData(data.subList(0, 3));
            packageMoreText.setVisibility(View.VISIBLE);
        }
        packageAdapter.notifyDataSetChanged();
        packageList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                HKUSVIPResponse.PackagedataEntity itemAtPosition = (HKUSVIPResponse.PackagedataEntity) parent.getItemAtPosition(position);
                Intent intent = new Intent(view.getContext(), ImagePagerActivity.class);
                intent.putExtra("image_urls", new String[]{itemAtPosition.getItemUrl()});
                intent.putExtra("image_index", position);
                view.getContext().startActivity(intent);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private void bindViews() {
        refreshLayout = (SwipeRefreshLayout) findView(R.id.refreshLayout);
        // A pull reruns the whole fetch, and each callback branch clears the spinner again.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadVip();
            }
        });
        scrollView = (NestedScrollView) findView(R.id.scrollView);
        // Icons map to sections by order: icon1 to gold, icon2 to reference and icon3 to package.
        // icon4 only receives a header image and title in this method.
        goldIcon = findView(R.id.icon1);
        secretIcon = findView(R.id.icon2);
        packageIcon = findView(R.id.icon3);
        fourthIcon = findView(R.id.icon4);

        headImage1 = (ImageView) goldIcon.findViewById(R.id.img1);
        headImage2 = (ImageView) secretIcon.findViewById(R.id.img1);
        headImage3 = (ImageView) packageIcon.findViewById(R.id.img1);
        headImage4 = (ImageView) fourthIcon.findViewById(R.id.img1);

        headTitle1 = (TextView) goldIcon.findViewById(R.id.text1);
        headTitle2 = (TextView) secretIcon.findViewById(R.id.text1);
        headTitle3 = (TextView) packageIcon.findViewById(R.id.text1);
        headTitle4 = (TextView) fourthIcon.findViewById(R.id.text1);

        goldIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The section's top is read at click time, so the jump uses its current position.
                // scrollTo moves there without animation.
                scrollView.scrollTo(0, goldLayout.getTop());
            }
        });

        secretIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                scrollView.scrollTo(0, secretLayout.getTop());
            }
        });

        packageIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                scrollView.scrollTo(0, packageLayout.getTop());
            }
        });

        // The three section layouts reuse the same child ids (title, moreText, listView), so every
        // lookup is scoped to its section view rather than to the fragment root.
        goldLayout = findView(R.id.layout1);
        goldTitle = (TextView) goldLayout.findViewById(R.id.title);
        goldMoreText = (TextView) goldLayout.findViewById(R.id.moreText);
        goldList = (ListView) goldLayout.findViewById(R.id.listView);

        secretLayout = findView(R.id.layout2);
        secretTitle = (TextView) secretLayout.findViewById(R.id.title);
        secretMoreText = (TextView) secretLayout.findViewById(R.id.moreText);
        secretList = (ListView) secretLayout.findViewById(R.id.listView);

        packageLayout = findView(R.id.layout3);
        packageTitle = (TextView) packageLayout.findViewById(R.id.title);
        packageMoreText = (TextView) packageLayout.findViewById(R.id.moreText);
        packageList = (ListView) packageLayout.findViewById(R.id.listView);

        goldAdapter = new GoldAdapter();
        goldAdapter.setShowEmpty(false);
        goldList.setAdapter(goldAdapter);

        secretAdapter = new SecretAdapter();
        secretAdapter.setShowEmpty(false);
        secretList.setAdapter(secretAdapter);

        packageAdapter = new PackageAdapter();
        packageAdapter.setShowEmpty(false);
        packageList.setAdapter(packageAdapter);

        // 每次点击"更多"追加下一批条目，全部显示后隐藏
        goldMoreText.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The outer check makes a tap a no-op once every row is shown. With 10 gold rows,
                // the first tap sees 4 shown; since 4+4 is under 10, it appends rows 4–7. The next
                // tap sees 8+4 ≥ 10, so it appends rows 8–9 and hides the text.
                if (goldAdapter.getCount() < goldData.size()) {
                    if (goldAdapter.getCount() + 4 >= goldData.size()) {
                        // The last batch ends at the list size, so subList never runs past the
                        // end. The other branch is reached only when count+4 is below the size, so
                        // its end index is in range too.
                        goldAdapter.addData(goldData.subList(goldAdapter.getCount(), goldData.size()));
                        goldAdapter.notifyDataSetChanged();
                        goldMoreText.setText("没有更多金股");
                        goldMoreText.setVisibility(View.GONE);
                    } else {
                        goldAdapter.addData(goldData.subList(goldAdapter.getCount(), goldAdapter.getCount() + 4));
                        goldAdapter.notifyDataSetChanged();
                        goldMoreText.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        // Same paging as gold, in steps of two against secretData.
        secretMoreText.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (secretAdapter.getCount() < secretData.size()) {
                    if (secretAdapter.getCount() + 2 >= secretData.size()) {
                        secretAdapter.addData(secretData.subList(secretAdapter.getCount(), secretData.size()));
                        secretAdapter.notifyDataSetChanged();
                        secretMoreText.setText("没有更多内参");
                        secretMoreText.setVisibility(View.GONE);
                    } else {
                        secretAdapter.addData(secretData.subList(secretAdapter.getCount(), secretAdapter.getCount() + 2));
                        secretAdapter.notifyDataSetChanged();
                        secretMoreText.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        // Same paging as gold, in steps of three against packageData.
        packageMoreText.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (packageAdapter.getCount() < packageData.size()) {
                    if (packageAdapter.getCount() + 3 >= packageData.size()) {
                        packageAdapter.addData(packageData.subList(packageAdapter.getCount(), packageData.size()));
                        packageAdapter.notifyDataSetChanged();
                        packageMoreText.setText("没有更多专属");
                        packageMoreText.setVisibility(View.GONE);
                    } else {
                        packageAdapter.addData(packageData.subList(packageAdapter.getCount(), packageAdapter.getCount() + 3));
                        packageAdapter.notifyDataSetChanged();
                        packageMoreText.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    @Override
    public void onResult(ChatRoomPresenter result) {
        // Keeps the presenter delivered through ResultCallback; each new result replaces the
        // previous one.
        presenter = result;
    }

    /**
     * Gold rows show a title and short text. The icon is the hkstock drawable when vipType equals
     * "1" and the usstocks drawable otherwise; a null vipType also takes that second branch,
     * because the literal is the receiver of equals.
     */
    private static class GoldAdapter extends BaseListAdapter<HKUSVIPResponse.GolddataEntity> {
        @Override
        protected CommonViewHolder createItemView(int position, View convertView, ViewGroup parent) {
            HKUSVIPResponse.GolddataEntity goldDatum = getData().get(position);
            CommonViewHolder holder = CommonViewHolder.get(convertView, parent, R.layout.chat_hkus_vip_item1);
            ((TextView) holder.findView(R.id.text1)).setText(goldDatum.getTitle());
            ((TextView) holder.findView(R.id.text2)).setText(goldDatum.getArticleShort());
            if ("1".equals(goldDatum.getVipType())) {
                ((ImageView) holder.findView(R.id.img1)).setImageResource(R.drawable.live_icon_hkstock);
            } else {
                ((ImageView) holder.findView(R.id.img1)).setImageResource(R.drawable.live_icon_usstocks);
            }
            // The last row's divider is made INVISIBLE, not GONE, so the row keeps its height.
            // Appending a batch raises getCount, and notifyDataSetChanged then redraws the former
            // last row with its divider visible again.
            if (position == getCount() - 1) {
                holder.findView(R.id.divider).setVisibility(View.INVISIBLE);
            } else {
                holder.findView(R.id.divider).setVisibility(View.VISIBLE);
            }
            return holder;
        }
    }

    /**
     * Reference rows use the same item layout as gold rows, with one fixed reference icon for
     * every row.
     */
    private static class SecretAdapter extends BaseListAdapter<HKUSVIPResponse.SecretdataEntity> {
        @Override
        protected CommonViewHolder createItemView(int position, View convertView, ViewGroup parent) {
            HKUSVIPResponse.SecretdataEntity secretDatum = getData().get(position);
            CommonViewHolder holder = CommonViewHolder.get(convertView, parent, R.layout.chat_hkus_vip_item1);
            ((TextView) holder.findView(R.id.text1)).setText(secretDatum.getTitle());
            ((TextView) holder.findView(R.id.text2)).setText(secretDatum.getArticleShort());
            ((ImageView) holder.findView(R.id.img1)).setImageResource(R.drawable.live_icon_reference);
            // Same last-row divider rule as the gold adapter.
            if (position == getCount() - 1) {
                holder.findView(R.id.divider).setVisibility(View.INVISIBLE);
            } else {
                holder.findView(R.id.divider).setVisibility(View.VISIBLE);
            }
            return holder;
        }
    }

    /**
     * Package rows use the same item layout, with one fixed vip icon for every row.
     */
    private static class PackageAdapter extends BaseListAdapter<HKUSVIPResponse.PackagedataEntity> {
        @Override
        protected CommonViewHolder createItemView(int position, View convertView, ViewGroup parent) {
            HKUSVIPResponse.PackagedataEntity packageDatum = getData().get(position);
            CommonViewHolder holder = CommonViewHolder.get(convertView, parent, R.layout.chat_hkus_vip_item1);
            ((TextView) holder.findView(R.id.text1)).setText(packageDatum.getTitle());
            ((TextView) holder.findView(R.id.text2)).setText(packageDatum.getArticleShort());
            ((ImageView) holder.findView(R.id.img1)).setImageResource(R.drawable.live_icon_vip);
            // Same last-row divider rule as the gold adapter.
            if (position == getCount() - 1) {
                holder.findView(R.id.divider).setVisibility(View.INVISIBLE);
            } else {
                holder.findView(R.id.divider).setVisibility(View.VISIBLE);
            }
            return holder;
        }
    }
}
