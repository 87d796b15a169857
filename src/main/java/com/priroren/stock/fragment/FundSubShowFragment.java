/*
 * Builds a row of link items from linkList, with an icon and a name on each, and rebuilds it each
 * time the fragment starts. A tap sends the link's target type and H5 URL to openLink, which picks
 * where to go from the type string: the fund list, a ranking list chosen by fundType, the theme
 * grid, a web page, or account authorisation. The lifecycle and visibility callbacks also report
 * to GrowingIO's VdsAgent.
 */
package com.priroren.stock.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.SystemBasicSubActivity;
import com.priroren.stock.activity.pager.FundThemeGridActivity;
import com.priroren.stock.activity.pager.WebActivity;
import com.priroren.stock.data.entity.ADLinkData;
import com.priroren.stock.data.entity.FundShowResponse;
import com.priroren.stock.data.helper.FundNavigator;
import com.priroren.stock.data.helper.UserManager;
import com.priroren.stock.tool.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 平面广告显示界面
 */
@Instrumented
public class FundSubShowFragment extends Fragment {
    /**
     * openLink uses activity for target types 3 and 4 and showResponse for type 6, so both must be
     * set before such a tap.
     */
    SystemBasicSubActivity activity;
    FundShowResponse showResponse;
    private LinearLayout topTypeLayout;
    private LayoutInflater inflater;
    final int maxCount = 4;
    /**
     * Read on each onStart, and a null or empty list leaves the row as it is.
     */
    List<ADLinkData> linkList = new ArrayList<>();
    int fundType;
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        // topTypeLayout is kept from this view, and addLinkItems fills it.
        View view = inflater.inflate(R.layout.carousel_item, null, false);
        topTypeLayout = (LinearLayout) view.findViewById(R.id.topTypeLayout);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Rebuilding in onStart means a return to this page shows the current linkList.
        addLinkItems();
    }

    private void addLinkItems() {
        if (linkList == null || linkList.isEmpty()) {
            return;
        }
        // Old items are removed first, or every onStart would add the links again.
        topTypeLayout.removeAllViews();

        for (int i = 0; i < linkList.size(); i++) {
            // Final so the click listener below can capture it.
            final ADLinkData link = linkList.get(i);

            View view = inflater.inflate(R.layout.item_fund_top_more, null);
            ImageView iv = (ImageView) view.findViewById(R.id.iv_fund_top);
            TextView tv = (TextView) view.findViewById(R.id.tv_fund_more_name);
            // getActivity() is non-null here because this runs from onStart.
            tv.setTextColor(getActivity().getResources().getColor(R.color.black));
            StringUtils.loadImage(link.getIcon(), iv, R.drawable.default_img, true);
            tv.setText(link.getName());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Weight 1 on each item splits the layout's space evenly among the links.
            params.weight = 1;
            view.setLayoutParams(params);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    // The tap is reported to VdsAgent before navigating.
                    VdsAgent.onClick(this, v);
                    openLink(link, link.getTargetType(), link.getH5url());
                }
            });
            topTypeLayout.addView(view);
        }
    }

    private void openLink(ADLinkData link, String targetType, String url) {
        // targetType is the receiver of equals, so it must not be null; unknown values do nothing.
        if (targetType.equals("1")) {
            FundNavigator.openUniteList();

        } else if (targetType.equals("2")) {
            // fundType 1 to 4 passes through unchanged, and any other value gives ranking type 1,
            // e.g. fundType 0 opens type 1.
            int type = 1;
            if(fundType == 1){
                type = 1;
            }else if(fundType == 2){
                type = 2;
            }else if(fundType == 3){
                type = 3;
            }else if(fundType == 4){
                type = 4;
            }
            FundNavigator.openRankList(type);
        } else if (targetType.equals("3")) {
            activity.moveNextActivity(FundThemeGridActivity.class, null);
        } else if (targetType.equals("4")) {
            // The link's H5 URL opens in WebActivity with request ID -1 and a fixed title.
            ActivityRequestContext context = new ActivityRequestContext();
            context.setRequestID(-1);
            context.setUrl(url);
            context.setTitle("新手专区");
            activity.moveNextActivity(WebActivity.class, context);
        } else if (targetType.equals("5")) {
            ActivityRequestContext context = new ActivityRequestContext();
            context.setType(1);
        } else if (targetType.equals("6")) {
            // Passes the account ID and auth flag from showResponse along with the current user's
            // ID.
            FundNavigator.openAuthByType(showResponse.getAccountID(), UserManager.getUserId(), showResponse.getIsAuthentication());
        }
    }



    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each lifecycle and visibility override calls super and then tells VdsAgent.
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
        super.setUserVisibleHint(isVisibleToUser);       VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);

    }
}
