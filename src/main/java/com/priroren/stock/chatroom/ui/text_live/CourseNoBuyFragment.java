/*
 * Shows a course's pre-purchase page inside a chat room tab, or a list of hot VIP services when
 * there is no course to show. Once a ChatRoomPresenter arrives through onResult, loadCourse asks
 * it for a PreBuyCourseDetail. A null reply or code -1 goes to showHotCourses; anything else goes
 * to showCourse, which hands the detail to bind methods that each fill or hide one section: host
 * info, services, history, service times, account figures, agreement links and the buy button.
 * Both modes share one screen by toggling the visibility of refreshLayout and courseListView.
 * initViews must run before any load, because the callbacks write through the view fields it sets
 * up.
 */
package com.priroren.stock.chatroom.ui.text_live;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.pager.WebActivity;
import com.priroren.stock.chatroom.ResultCallback;
import com.priroren.stock.chatroom.model.CourseService;
import com.priroren.stock.chatroom.model.entity.PreBuyCourseDetail;
import com.priroren.stock.data.helper.ActivityNavigator;
import com.priroren.stock.data.helper.CourseActions;
import com.priroren.stock.image.basic.StockFormatter;
import com.priroren.stock.tool.StringUtils;
import com.priroren.stock.ui.component.BaseListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * DESCRIPTION:
 * 课程还没购买时的页面
 */
public class CourseNoBuyFragment extends RoomTabFragment implements ResultCallback<ChatRoomPresenter> {
    private SwipeRefreshLayout refreshLayout;
    private ListView courseListView;
    private ChatRoomPresenter presenter;
    private CourseNoBuyFragment.HotCourseAdapter adapter;
    /**
     * Handed to the hot course adapter in initViews and later refilled in place by showHotCourses,
     * which then notifies the adapter.
     */
    private List<PreBuyCourseDetail.HotCourse> hotCourses = new ArrayList<>();


    private TextView courseTitle, courseIntro, userName, fanCount, userInfo, userLabel1, userLabel2, userLabel3, serviceTitle, historyTitle, timeTitle, combineTitle;
    private TextView timeTitle1, agreeText, serverButton;
    private TextView sumProfitLabel, sumProfitText, profitValue1, profitValue1Copy, profitValue2, profitKey1, profitKey2;
    private ImageView userImg, profitImg;
    private ListView serviceListView, historyListView;
    private View serverTimeLayout1, serverTimeLayout2, timeView1, timeView2, timeView3;
    private View combineLayout;
    private TextView timeLabel1, timeLabel2, timeLabel3, timeText1, timeText2, timeText3, timeText4;

    /**
     * Service-time slots by position. The fourth view is the whole second time layout rather than
     * a single time view.
     */
    private View[] timeViews;
    /**
     * Only three labels exist, so the fourth service-time slot gets a text but never a label.
     */
    private TextView[] timeLabels;
    private TextView[] timeTexts;

    public CourseNoBuyFragment() {
        //设置界面id
        setFragmentId(RoomTab.FROM_MASTER.fragmentId);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void loadContent() {
        // Tapping empty space on the root view takes focus and closes the soft keyboard.
        getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.requestFocus();
                hideSoftInput(view);
            }
        });
        // Must come before loadCourse, because loadCourse and its callbacks dereference
        // refreshLayout, courseListView and the adapter.
        initViews();

        loadCourse();
    }

    private void loadCourse() {
        // Nothing loads until onResult has been called; a pull to refresh before that does
        // nothing and the spinner is never started.
        if (presenter == null)
            return;
        refreshLayout.setRefreshing(true);
        presenter.loadPreBuyCourse(new CourseService.RequestCallBack() {
            @Override
            public void onError(Object error) {
                // The reply can arrive after the fragment has been detached. getResources() and
                // the view fields are not usable then, so every callback bails out early.
                if (!isAdded())
                    return;
                // On error only the spinner stops; whatever page was showing before stays as it
                // is.
                refreshLayout.setRefreshing(false);

            }

            @Override
            public void onSucceed(Object result) {
                if (!isAdded())
                    return;
                // A null result and a result with code -1 both take the hot-course path. With
                // null, showHotCourses keeps the previous list but still switches to the list
                // view.
                if (result == null || ((PreBuyCourseDetail) result).getCode() == -1) {
                    if (result != null) {
                        showHotCourses(((PreBuyCourseDetail) result).getHotVipService());
                    } else
                        showHotCourses(null);
                } else {
                    showCourse((PreBuyCourseDetail) result);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private void initViews() {
        refreshLayout = (SwipeRefreshLayout) findView(R.id.refreshLayout);
        // A pull to refresh reruns the same load, which decides again between the course page and
        // the hot-course list.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadCourse();
            }
        });
        courseListView = (ListView) findView(R.id.coursesRmdListView);
        adapter = new HotCourseAdapter();
        // With empty display turned off, an empty hot-course list shows only its two header views.
        adapter.setShowEmpty(false);
        adapter.setData(hotCourses);

        // Both header views are added before setAdapter. Older ListView versions reject
        // addHeaderView once an adapter is set.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.chat_no_course, courseListView, false);
        courseListView.addHeaderView(view);


        view = LayoutInflater.from(getContext()).inflate(R.layout.my_course_header_label, courseListView, false);
        ((TextView) view.findViewById(R.id.labelText1)).setText("热卖VIP服务");
        view.findViewById(R.id.labelText2).setVisibility(View.GONE);
        courseListView.addHeaderView(view);

        // The adapter is set after the headers, so adapter positions start after the two header
        // rows.
        courseListView.setAdapter(adapter);

        courseTitle = (TextView) findView(R.id.pre_course_title);
        courseIntro = (TextView) findView(R.id.pre_course_intro);
        userImg = (ImageView) findView(R.id.pre_user_img);
        userName = (TextView) findView(R.id.pre_user_name);
        fanCount = (TextView) findView(R.id.pre_fan_count);
        userInfo = (TextView) findView(R.id.pre_user_info);
        userLabel1 = (TextView) findView(R.id.pre_user_label1);
        userLabel2 = (TextView) findView(R.id.pre_user_label2);
        userLabel3 = (TextView) findView(R.id.pre_user_label3);
        serviceListView = (ListView) findView(R.id.serviceListView);
        serviceTitle = (TextView) findView(R.id.serviceTitle);
        historyListView = (ListView) findView(R.id.historyListView);
        historyTitle = (TextView) findView(R.id.historyTitle);
        combineLayout = findView(R.id.combineLayout);
        combineTitle = (TextView) findView(R.id.combineTitle);
        timeTitle = (TextView) findView(R.id.timeTitle);
        serverTimeLayout1 = findView(R.id.serverTimeLayout1);
        serverTimeLayout2 = findView(R.id.serverTimeLayout2);
        timeTitle1 = (TextView) findView(R.id.timeTitle1);
        timeView1 = findView(R.id.timeView1);
        timeView2 = findView(R.id.timeView2);
        timeView3 = findView(R.id.timeView3);
        timeLabel1 = (TextView) findView(R.id.timeLabel1);
        timeLabel2 = (TextView) findView(R.id.timeLabel2);
        timeLabel3 = (TextView) findView(R.id.timeLabel3);
        timeText1 = (TextView) findView(R.id.timeText1);
        timeText2 = (TextView) findView(R.id.timeText2);
        timeText3 = (TextView) findView(R.id.timeText3);
        timeText4 = (TextView) findView(R.id.timeText4);
        agreeText = (TextView) findView(R.id.agreeText);
        serverButton = (TextView) findView(R.id.serverButton);
        sumProfitLabel = (TextView) findView(R.id.sumProfitLabel);
        sumProfitText = (TextView) findView(R.id.sumProfitText);
        profitValue1 = (TextView) findView(R.id.profitValue1);
        profitValue1Copy = (TextView) findView(R.id.profitValue1P);
        profitKey1 = (TextView) findView(R.id.profitKey1);
        profitValue2 = (TextView) findView(R.id.profitValue2);
        profitKey2 = (TextView) findView(R.id.profitKey2);
        profitImg = (ImageView) findView(R.id.profitImg);

        // Index i in these arrays matches index i of the service-time item list built in
        // bindServiceTime.
        timeViews = new View[4];
        timeViews[0] = timeView1;
        timeViews[1] = timeView2;
        timeViews[2] = timeView3;
        timeViews[3] = serverTimeLayout2;

        timeLabels = new TextView[3];
        timeLabels[0] = timeLabel1;
        timeLabels[1] = timeLabel2;
        timeLabels[2] = timeLabel3;

        timeTexts = new TextView[4];
        timeTexts[0] = timeText1;
        timeTexts[1] = timeText2;
        timeTexts[2] = timeText3;
        timeTexts[3] = timeText4;
    }

    /**
     * Shows the detail page and hides the hot-course list. A null detail hides the whole refresh
     * layout instead, and then neither mode is visible.
     */
    public void showCourse(final PreBuyCourseDetail p) {
        if (isAdded()) {
            refreshLayout.setRefreshing(false);

            if (p == null) {
                refreshLayout.setVisibility(View.GONE);
            } else {
                refreshLayout.setVisibility(View.VISIBLE);
                courseListView.setVisibility(View.GONE);
                // Each bind method decides for itself whether its section is shown, so an absent
                // part of the reply only hides that section.
                bindUserInfo(p);
                bindEnjoyService(p);
                bindHistory(p);
                bindServiceTime(p);
                bindAccountData(p);

                bindAgreement(p);
                bindButton(p);
            }
        }
    }

    private void bindButton(final PreBuyCourseDetail p) {
        // Button status "0" greys the button out and disables it. Any other value, including null,
        // makes it active.
        if ("0".equals(p.getBtnstatus())) {//不可购买
            Typeface regular = Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL);
            serverButton.setBackgroundResource(R.drawable.chat_gray_big_corner_shape);
            serverButton.setText(p.getBtntext());
            serverButton.setTypeface(regular);
            // No listener is attached in this branch; clicks are blocked by disabling the button.
            // A listener left from an earlier active bind stays attached but does not fire.
            serverButton.setEnabled(false);

        } else {//可购买
            Typeface bold = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD);
            serverButton.setBackgroundResource(R.drawable.chat_gold_big_corner_shape);
            serverButton.setTextColor(getResources().getColor(R.color.white));
            serverButton.setText(p.getBtntext());
            serverButton.setTypeface(bold);
            serverButton.setEnabled(true);
            // Binding again replaces the listener, so a click always acts on the most recently
            // shown detail.
            serverButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // 500ms 内的重复点击忽略
                    Object tag = view.getTag();
                    // The tag holds the time of the last accepted click. For example, a click at
                    // t=1000 stores 1000, a click at 1300 is dropped (300 < 500) and does not move
                    // the stored time, and a click at 1600 is accepted.
                    if (tag != null) {
                        long time = (Long) tag;
                        if (System.currentTimeMillis() - time < 500) {
                            return;
                        }
                    }
                    view.setTag(System.currentTimeMillis());

                    // A course already bought opens its detail page through the navigator's
                    // current activity; otherwise fetchCourse starts the purchase flow for this
                    // course id.
                    if (TextUtils.equals("1", p.getHasbuy())) {// 已购买
                        if (ActivityNavigator.currentActivity != null) {
                            CourseActions.openCourseDetail(ActivityNavigator.currentActivity, p.getCourseid());
                        }
                    } else {// 未购买
                        CourseActions.fetchCourse(getActivity(), p.getCourseid(), new CourseActions.CourseFetchCallback() {
                        });
                    }
                }
            });
        }
    }

    /**
     * Hides the detail page and shows the hot-course list. A non-null list replaces the shared
     * list's contents; null leaves the old items and only refreshes the adapter.
     */
    public void showHotCourses(List<PreBuyCourseDetail.HotCourse> hotCourses) {
        if (isAdded()) {
            refreshLayout.setRefreshing(false);
            refreshLayout.setVisibility(View.GONE);
            courseListView.setVisibility(View.VISIBLE);
            if (hotCourses != null) {
                this.hotCourses.clear();
                this.hotCourses.addAll(hotCourses);
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Fills the header: course name and intro shrunk to fit one screen width, the host's avatar
     * with a male placeholder, name, follower count and intro, and up to three tag labels.
     */
    private void bindUserInfo(PreBuyCourseDetail p) {
        courseTitle.setText(p.getCoursename());
        fitTextSize(courseTitle, p.getCoursename());
        courseIntro.setText(p.getInshort());
        fitTextSize(courseIntro, p.getInshort());
        StringUtils.loadImage(p.getUserlogo(), userImg, R.drawable.user_male);
        userName.setText(p.getUsername());
        fanCount.setText(p.getFollowcount());
        userInfo.setText(p.getUserintro());
        List<PreBuyCourseDetail.NrintroListEntity> list = p.getNrintroList();
        // Labels map to the first three list entries, and any entries after those are ignored. For
        // example, a list of two shows labels 1 and 2 and hides label 3. A null entry hides only
        // its own label.
        if (list == null || list.isEmpty()) {
            userLabel1.setVisibility(View.GONE);
            userLabel2.setVisibility(View.GONE);
            userLabel3.setVisibility(View.GONE);
        } else {
            PreBuyCourseDetail.NrintroListEntity s = list.get(0);
            if (s != null) {
                userLabel1.setVisibility(View.VISIBLE);
                userLabel1.setText(s.getNrIntro());
            } else {
                userLabel1.setVisibility(View.GONE);
            }

            if (list.size() <= 1) {
                userLabel2.setVisibility(View.GONE);
                userLabel3.setVisibility(View.GONE);
            } else {
                s = list.get(1);
                if (s != null) {
                    userLabel2.setVisibility(View.VISIBLE);
                    userLabel2.setText(s.getNrIntro());
                } else {
                    userLabel2.setVisibility(View.GONE);
                }

                if (list.size() <= 2) {
                    userLabel3.setVisibility(View.GONE);
                } else {
                    s = list.get(2);
                    if (s != null) {
                        userLabel3.setVisibility(View.VISIBLE);
                        userLabel3.setText(s.getNrIntro());
                    } else {
                        userLabel3.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    private void bindEnjoyService(PreBuyCourseDetail p) {
        List<PreBuyCourseDetail.EnjoyServiceEntity> list = p.getEnjoyService();
        // Only the first service entity is used. Its item list feeds a new adapter on every bind,
        // and the section is hidden when that list is null or empty.
        if (list == null || list.isEmpty() || list.get(0) == null) {
            serviceTitle.setVisibility(View.GONE);
            serviceListView.setVisibility(View.GONE);
        } else {
            PreBuyCourseDetail.EnjoyServiceEntity s = list.get(0);
            if (s.getEsitem() == null || s.getEsitem().isEmpty()) {
                serviceTitle.setVisibility(View.GONE);
                serviceListView.setVisibility(View.GONE);
            } else {
                serviceTitle.setText(s.getEnjoyServiceText());
                serviceTitle.setVisibility(View.VISIBLE);
                serviceListView.setVisibility(View.VISIBLE);
                serviceListView.setAdapter(new EnjoyServiceAdapter(getContext(), s.getEsitem()));
            }
        }
    }

    private void bindHistory(PreBuyCourseDetail p) {
        List<PreBuyCourseDetail.HistoryRecordEntity> list = p.getHistoryRecord();
        // Only the first history record is used. Its text becomes the title, and its items fill
        // the list.
        if (list == null || list.isEmpty() || list.get(0) == null) {
            historyTitle.setVisibility(View.GONE);
            historyListView.setVisibility(View.GONE);
        } else {
            PreBuyCourseDetail.HistoryRecordEntity s = list.get(0);
            // The title text is set before the item check; if the record has no items, title and
            // list are hidden together anyway.
            historyTitle.setText(s.getHistoryRecordText());
            List<PreBuyCourseDetail.HistoryRecordEntity.HrItemEntity> hrList = s.getHrItem();
            if (hrList == null || hrList.isEmpty()) {
                historyTitle.setVisibility(View.GONE);
                historyListView.setVisibility(View.GONE);
            } else {
                historyTitle.setVisibility(View.VISIBLE);
                historyListView.setVisibility(View.VISIBLE);
                historyListView.setAdapter(new HistoryAdapter(hrList));
            }
        }
    }

    private void bindServiceTime(PreBuyCourseDetail p) {
        List<PreBuyCourseDetail.ServiceTimeEntity> list = p.getServiceTime();
        // An absent service-time entry hides the title and both time layouts.
        if (list == null || list.isEmpty() || list.get(0) == null) {
            timeTitle.setVisibility(View.GONE);
            serverTimeLayout1.setVisibility(View.GONE);
            serverTimeLayout2.setVisibility(View.GONE);
        } else {
            PreBuyCourseDetail.ServiceTimeEntity s = list.get(0);

            timeTitle.setText(s.getServiceTimeText());

            List<PreBuyCourseDetail.ServiceTimeEntity.StItemEntity> itemList = s.getStItem();
            if (itemList == null || itemList.isEmpty()) {
                timeTitle.setVisibility(View.GONE);
                serverTimeLayout1.setVisibility(View.GONE);
                serverTimeLayout2.setVisibility(View.GONE);
            } else {
                int size = itemList.size();
                // 补足四项
                if (size < 4) {
                    // When fewer than four items arrive, they are placed by their type into the
                    // list from getEntities(), so slot order follows type rather than arrival
                    // order. For example, a single item of type 3 marks only result entry 2 as
                    // shown.
                    List<PreBuyCourseDetail.ServiceTimeEntity.StItemEntity> result = PreBuyCourseDetail.ServiceTimeEntity.StItemEntity.getEntities();
                    for (int i = 0; i < size; i++) {
                        PreBuyCourseDetail.ServiceTimeEntity.StItemEntity source = itemList.get(i);
                        int type = source.getType();
                        // Only types 1 to 4 are placed; -1, 0 and below are skipped, and a type
                        // past the list built by getEntities() would throw.
                        if (type >= 1 && type <= 4) {
                            result.get(type - 1).setShow(true);
                            result.get(type - 1).setTimeType(source.getTimeType());
                            result.get(type - 1).setTimePlan(source.getTimePlan());
                        }
                    }
                    // From here on, itemList holds either the original list of four or more items,
                    // or the list filled by type.
                    itemList = result;
                }

                timeTitle.setVisibility(View.VISIBLE);
                serverTimeLayout1.setVisibility(View.VISIBLE);
                serverTimeLayout2.setVisibility(View.VISIBLE);
                // Hidden items collapse their slot view, while shown items set the slot's plan
                // text and, for the first three slots, the label from getTimeLabelBuyType.
                for (int i = 0; i < itemList.size(); i++) {
                    PreBuyCourseDetail.ServiceTimeEntity.StItemEntity item = itemList.get(i);
                    if (!item.isShow()) {
                        if (i < timeViews.length) {
                            timeViews[i].setVisibility(View.GONE);
                        }
                    } else {
                        timeViews[i].setVisibility(View.VISIBLE);
                        if (i < timeTexts.length) {
                            timeTexts[i].setText(item.getTimePlan());
                        }
                        if (i < timeLabels.length) {
                            timeLabels[i].setText(item.getTimeLabelBuyType());
                        }
                    }
                }
            }
        }
    }

    private void bindAccountData(PreBuyCourseDetail p) {
        List<PreBuyCourseDetail.AccountDataEntity> list = p.getAccountData();
        // Only the first account entry is used. Its title heads the combined figures block, and
        // the whole block is hidden when there is none.
        if (list == null || list.isEmpty() || list.get(0) == null) {
            combineLayout.setVisibility(View.GONE);
            combineTitle.setVisibility(View.GONE);
        } else {
            combineLayout.setVisibility(View.VISIBLE);
            combineTitle.setVisibility(View.VISIBLE);
            PreBuyCourseDetail.AccountDataEntity s = list.get(0);
            combineTitle.setText(s.getTitle());

            List<PreBuyCourseDetail.AccountDataEntity.LeftDicEntity> leftDicList = s.getLeftDic();
            // The two left figures are read only when the list has exactly two entries; any other
            // size leaves their previous texts in place.
            if (leftDicList != null && leftDicList.size() == 2) {
                PreBuyCourseDetail.AccountDataEntity.LeftDicEntity profit_rateEn = leftDicList.get(0);
                PreBuyCourseDetail.AccountDataEntity.LeftDicEntity winning_rateEn = leftDicList.get(1);
                if (profit_rateEn != null) {
                    profitKey1.setText(profit_rateEn.getKey());
                    if (!TextUtils.isEmpty(profit_rateEn.getValue())) {
                        // The value is stripped of "%" and "+" before display and colouring. For
                        // example, "+12.5%" becomes "12.5" and is coloured by StockFormatter from
                        // that numeric string. The same colour goes to the companion view.
                        String a = profit_rateEn.getValue().replace("%", "").replace("+", "");
                        profitValue1.setTextColor(StockFormatter.colorByNumericString(a));
                        profitValue1Copy.setTextColor(StockFormatter.colorByNumericString(a));
                        profitValue1.setText(a);
                    }
                }

                if (winning_rateEn != null) {
                    profitKey2.setText(winning_rateEn.getKey());
                    if (!TextUtils.isEmpty(winning_rateEn.getValue())) {
                        profitValue2.setText(winning_rateEn.getValue().replace("%", "").replace("+", ""));
                    }
                }
            }

            List<PreBuyCourseDetail.AccountDataEntity.TopDicEntity> topDicList = s.getTopDic();
            // The top figures are read only when exactly three entries arrive, and only the first
            // one (total profit key and value) is shown.
            if (topDicList != null && topDicList.size() == 3) {
                PreBuyCourseDetail.AccountDataEntity.TopDicEntity total_profit_rate = topDicList.get(0);
                PreBuyCourseDetail.AccountDataEntity.TopDicEntity innerTopDic = topDicList.get(1);
                PreBuyCourseDetail.AccountDataEntity.TopDicEntity total_dealing_times = topDicList.get(2);
                if (total_profit_rate != null) {
                    sumProfitLabel.setText(total_profit_rate.getKey());
                    sumProfitText.setText(total_profit_rate.getValue());
                }
            }

            // The yield image is loaded with no placeholder.
            StringUtils.loadImage(s.getYieldUrl(), profitImg, 0);
        }
    }

    /**
     * Turns the agreement text into up to two tappable links to web pages, with one URL for each
     * 《…》 title. Text without both brackets is shown plain.
     */
    private void bindAgreement(PreBuyCourseDetail p) {
        String agreeString = p.getNewagreementtext();
        if (TextUtils.isEmpty(agreeString)) {
            agreeText.setText("");
        } else if (!agreeString.contains("《") || !agreeString.contains("》")) {
            agreeText.setText(agreeString);
        } else {
            String content = agreeString;

            SpannableString spannableString = new SpannableString(content);
            // The first 《 and first 》 bound the agreement link, and the last pair bounds the risk
            // link. For "x《ab》y《cd》", the agreement span covers indices 1 to 4 and the risk span
            // covers 6 to 9. With one pair, both spans cover the same title.
            int agreeStart = content.indexOf("《");
            int agreeEnd = content.indexOf("》");
            int riskStart = content.lastIndexOf("《");
            int riskEnd = content.lastIndexOf("》");
            // A closing bracket that comes before its opening one falls back to plain text, so a
            // span is never given an end before its start.
            if (agreeStart >= agreeEnd)
                agreeText.setText(agreeString);
            else if (riskStart >= riskEnd)
                agreeText.setText(agreeString);
            else {
                // Without LinkMovementMethod, the TextView would draw the spans but not deliver
                // taps to them.
                agreeText.setMovementMethod(LinkMovementMethod.getInstance());
                UrlSpan agreeSpan = new UrlSpan(p.getAgreementurl());

                // The end index is exclusive, so adding 1 includes the closing 》 in the link.
                spannableString.setSpan(agreeSpan, agreeStart, agreeEnd + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

                UrlSpan riskSpan = new UrlSpan(p.getRiskurl());

                spannableString.setSpan(riskSpan, riskStart, riskEnd + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                agreeText.setText(spannableString);
            }
        }
    }

    @Override
    public void onResult(ChatRoomPresenter presenter) {
        // Only stores the presenter and does not start a load; loading begins on the next
        // loadContent or pull to refresh that runs after this call.
        this.presenter = presenter;
    }


    // 缩小字号直到文本能在屏幕宽度内放下
    private void fitTextSize(TextView textView, String content) {
        float size = textView.getTextSize();
        // The available width is the screen width minus the view's side paddings and a 20dp
        // margin. For example, with 1080 px, 30 px paddings and density 3, this gives 1080 - 60 -
        // 60 = 960 px.
        int maxWidth = (int) (getResources().getDisplayMetrics().widthPixels - textView.getPaddingLeft() - textView.getPaddingRight() - 20 * getResources().getDisplayMetrics().density);
        if (maxWidth > 0) {
            // The paint is copied so the view's own paint is not resized while measuring.
            TextPaint textPaint = new TextPaint(textView.getPaint());
            float fontSize = textPaint.getTextSize();
            // Shrinks one pixel at a time; a null content keeps the current size.
            while (content != null && textPaint.measureText(content) > maxWidth) {
                fontSize--;
                textPaint.setTextSize(fontSize);
            }
            // The size is set in raw pixels, and the result is never larger than the view's
            // starting size.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize > size ? size : fontSize);
        }
    }


    /**
     * A clickable span that opens its URL in WebActivity through the navigator's current activity.
     * Taps do nothing when there is no current activity.
     */
    class UrlSpan extends ClickableSpan {
        String url;

        public UrlSpan(String url) {
            this.url = url;
        }

        @Override
        public void onClick(View widget) {
            if (ActivityNavigator.currentActivity != null) {
                ActivityRequestContext ctx = new ActivityRequestContext();
                // Request id -1 is what this span always sets on the navigation context.
                ctx.setRequestID(-1);
                ctx.setUrl(url);
                ActivityNavigator.currentActivity.moveNextActivity(WebActivity.class, ctx);
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            // Draws links in the standard blue with no underline or shadow. The fragment's
            // resources are used, so a span drawn after detach would fail.
            ds.setColor(getResources().getColor(R.color.color_standard_blue));
            ds.setUnderlineText(false);
            ds.clearShadowLayer();
        }
    }

    /**
     * Rows for the hot VIP service list. The class is static, so it reaches resources through the
     * parent or the row views rather than through the fragment.
     */
    static class HotCourseAdapter extends BaseListAdapter<PreBuyCourseDetail.HotCourse> {
        @Override
        protected CommonViewHolder createItemView(final int position, View convertView, ViewGroup parent) {
            return bindHotCourse(R.layout.item_live_recommend_2, position, convertView, parent);
        }

        protected CommonViewHolder bindHotCourse(int layout, final int position, View convertView, final ViewGroup parent) {
            CommonViewHolder holder = CommonViewHolder.get(convertView, parent, layout);
            final PreBuyCourseDetail.HotCourse course = getData().get(position);

            ImageView userImgView = (ImageView) holder.findView(R.id.userImg);

            StringUtils.loadImage(course.getCourseUserLogo(), userImgView, R.drawable.user_male);
            TextView textView = (TextView) holder.findView(R.id.text1);
            TextView userNameText = (TextView) holder.findView(R.id.text2);
            TextView introText = (TextView) holder.findView(R.id.text3);
            TextView tag4Text = (TextView) holder.findView(R.id.text4);
            TextView courseTagText = (TextView) holder.findView(R.id.text5);
            View divider2 = holder.findView(R.id.divider2);
            textView.setText(course.getCourseName());
            userNameText.setText(course.getCourseUserName());
            // The host name is filled in but kept hidden, and the same holds for the fourth tag
            // and the second divider below.
            userNameText.setVisibility(View.GONE);
            Button button = (Button) holder.findView(R.id.live_button);
            button.setText("进入");
            button.setTextColor(parent.getResources().getColor(R.color.color_white));
            button.setBackgroundResource(R.drawable.find_btn_orange);
            introText.setText(course.getIntro());

            tag4Text.setVisibility(View.GONE);
            divider2.setVisibility(View.GONE);

            // Without a tag, the title may run to 30 ems. With a tag it is capped by a resource
            // value, which leaves room for the tag.
            if (TextUtils.isEmpty(course.getZbTag())) {
                courseTagText.setVisibility(View.GONE);
                textView.setMaxEms(30);
            } else {
                courseTagText.setVisibility(View.VISIBLE);
                courseTagText.setText(course.getZbTag());
                textView.setMaxEms(textView.getResources().getInteger(R.integer.chat_name_max_ems));
            }
            // The whole row and its button both open the course detail, passing the numeric course
            // id as a string.
            holder.findView(R.id.live_layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ActivityNavigator.currentActivity != null) {
                        CourseActions.openCourseDetail(ActivityNavigator.currentActivity, "" + course.getCourseId());
                    }
                }
            });

            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ActivityNavigator.currentActivity != null) {
                        CourseActions.openCourseDetail(ActivityNavigator.currentActivity, "" + course.getCourseId());
                    }
                }
            });

            // The last row's divider is made INVISIBLE rather than GONE, so the row keeps its
            // height.
            if (position == getCount() - 1) {
                holder.findView(R.id.divider).setVisibility(View.INVISIBLE);
            } else {
                holder.findView(R.id.divider).setVisibility(View.VISIBLE);
            }

            return holder;
        }

        @Override
        protected CommonViewHolder createEmptyView(int position, View convertView, ViewGroup parent) {
            CommonViewHolder holder = CommonViewHolder.get(convertView, parent, R.layout.empty_view);
            // Pairs with setShowEmpty(false): even if an empty row is requested, it takes no
            // space.
            holder.getItemView().setVisibility(View.GONE);
            return holder;
        }
    }

    /**
     * Rows for the track-record list. A new row is inflated for every position rather than reusing
     * convertView.
     */
    private static class HistoryAdapter extends BaseAdapter {

        private List<PreBuyCourseDetail.HistoryRecordEntity.HrItemEntity> list;

        public HistoryAdapter(List<PreBuyCourseDetail.HistoryRecordEntity.HrItemEntity> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            // A null list counts as empty, so the ListView never asks getItem or getView for a
            // position.
            return list == null ? 0 : list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_pre_buy_course_history_item, parent, false);
            PreBuyCourseDetail.HistoryRecordEntity.HrItemEntity historyRecordEntity = list.get(position);
            TextView item_text1 = convertView.findViewById(R.id.history_item_text_1);
            TextView item_text2 = convertView.findViewById(R.id.history_item_text_2);
            TextView item_text3 = convertView.findViewById(R.id.history_item_text_3);
            ImageView item_img = convertView.findViewById(R.id.history_item_img);
            View space = convertView.findViewById(R.id.space);

            item_text1.setText(historyRecordEntity.getLabel());
            item_text2.setText(historyRecordEntity.getTitle());
            item_text3.setText(historyRecordEntity.getContent());

            // The spacer after each row is dropped only on the last row.
            if (position == getCount() - 1) {
                space.setVisibility(View.GONE);
            } else {
                space.setVisibility(View.VISIBLE);
            }

            // Rows without an image URL hide the image view instead of showing a blank
            // placeholder.
            if (TextUtils.isEmpty(historyRecordEntity.getImageUrl())) {
                item_img.setVisibility(View.GONE);
            } else {
                item_img.setVisibility(View.VISIBLE);
                StringUtils.loadImage(historyRecordEntity.getImageUrl(), item_img, 0);
            }

            return convertView;
        }
    }

    /**
     * Rows for the included-service list, inflated fresh for each position with a title, content,
     * icon and a divider that is hidden on the last row.
     */
    private static class EnjoyServiceAdapter extends BaseAdapter {

        private List<PreBuyCourseDetail.EnjoyServiceEntity.EsitemEntity> list;
        private Context context;

        public EnjoyServiceAdapter(Context context, List<PreBuyCourseDetail.EnjoyServiceEntity.EsitemEntity> list) {
            this.context = context;
            this.list = list;
        }

        @Override
        public int getCount() {
            return list == null ? 0 : list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_pre_buy_course_enjoy_server_item, parent, false);
            PreBuyCourseDetail.EnjoyServiceEntity.EsitemEntity esitemEntity = list.get(position);
            TextView item_text1 = convertView.findViewById(R.id.server_item_text_1);
            TextView item_text2 = convertView.findViewById(R.id.server_item_text_2);
            ImageView item_img = convertView.findViewById(R.id.server_item_img);
            View divider = convertView.findViewById(R.id.server_item_divider);

            if (position == getCount() - 1) {
                divider.setVisibility(View.GONE);
            } else {
                divider.setVisibility(View.VISIBLE);
            }

            item_text1.setText(esitemEntity.getTitle());
            item_text2.setText(esitemEntity.getContent());

            // The icon falls back to the default service icon while loading or when the URL is
            // empty.
            StringUtils.loadImage(esitemEntity.getPicurl(), item_img, R.drawable.chat_service_icon1, 320);

            return convertView;
        }
    }
}
