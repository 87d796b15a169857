/*
 * Shows a market mashup screen: a transparent toolbar over an image banner, a horizontal list of
 * user badges and an embedded TradeRankFragment. Creating the screen sends banner request 28
 * through MashupPresenter, whose success callback hands the response to showBanner. showBanner
 * refills the shared banners list in place. The embedded fragment passes a link back through
 * setUrl once its rank data arrives, and the toolbar's right text opens that link only after it
 * has been set.
 */
package com.teldavan.library.mashup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.teldavan.library.R;
import com.teldavan.library.base.BaseToolbarActivity;
import com.teldavan.library.bridge.AppBridge;
import com.teldavan.library.data.model.MashupBanner;
import com.teldavan.library.data.model.MashupDLP;
import com.teldavan.library.network.RequestContext;
import com.teldavan.library.util.StatusBarUtil;
import com.bramevan.library.BaseApplication;
import com.bramevan.library.factory.RequiresPresenter;
import com.bramevan.library.utils.ScreenUtils;
import com.bramevan.library.widget.banner.ConvenientBanner;
import com.bramevan.library.widget.recyclerview.adapter.BaseQuickAdapter;
import com.bramevan.library.widget.recyclerview.adapter.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

@RequiresPresenter(value = MashupPresenter.class)
public class MashupActivity extends BaseToolbarActivity<MashupPresenter> implements View.OnClickListener {


    /**
     * The banner receives this same list instance in initBanner. showBanner clears and refills it
     * rather than replacing it, so after notifyDataSetChanged the banner reads the current pages.
     */
    private List<MashupBanner.Banner> banners = new ArrayList<>();

    private UserListAdapter userAdapter;
    private ConvenientBanner banner;

    private TextView rightTextView;
    private View dayTreasureView;

    /**
     * TradeRankFragment pushes in this rank-page link through setUrl. It stays null until the
     * first rank response, and onClick ignores the right text while it is null or empty.
     */
    private String url ;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_mashup_dt;
    }

    @Override
    protected void initViews() {
        initTransparentToolbar();
        initBanner();
        initUserList();
        // Tab index 1 makes the fragment use request id 31, which is the id TradeRankPresenter
        // registers.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.dayTreasure_fl, TradeRankFragment.newInstance(1))
                .commit();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setDarkIcons(this, false);
        // The banner request goes out once per creation, and pages appear only when the response
        // reaches showBanner.
        loadData();
    }

    private void initTransparentToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // A white drawable with alpha 0 leaves the toolbar fully transparent while keeping a
        // background whose alpha can be changed without swapping drawables.
        ColorDrawable colorDrawable = new ColorDrawable(Color.rgb(255, 255, 255));
        toolbar.setBackgroundDrawable(colorDrawable);
        colorDrawable.setAlpha(0);

        findViewById(R.id.titleBackBtn).setOnClickListener(this);
        rightTextView = findView(R.id.rightText);
        rightTextView.setOnClickListener(this);

        dayTreasureView = findViewById(R.id.tv_dayTreasure);
        TextView centerTitle = (TextView) findViewById(R.id.centerTitle);
        ImageView titleBackImg = (ImageView) findViewById(R.id.titleBackImg);


        View mStatusView = findViewById(R.id.toolbar_re);
        // the toolbar container spans the status bar plus a 44dp bar
            int height = ScreenUtils.getStatusBarHeight(this);
            // For example, a 24px status bar plus 44dp at density 3 (132px) gives a 156px
            // container.
            int heightAll = height + ScreenUtils.dp2px( this.getApplicationContext(), 44);
            ViewGroup.LayoutParams lp = mStatusView.getLayoutParams();
            lp.height = heightAll;
            mStatusView.setLayoutParams(lp);
    }

    /**
     * Builds one page per banner entry. createView makes a centre-cropped ImageView, and updateUI
     * loads the entry's display content into it with Glide. A null entry skips the load, so the
     * page keeps its previous image.
     */
    private class BannerHolder implements ConvenientBanner.Holder<MashupBanner.Banner> {
        private ImageView imageView;

        @Override
        public View createView(Context context) {

            imageView = new ImageView(MashupActivity.this);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            return imageView;
        }

        @Override
        public void updateUI(Context context, int position, MashupBanner.Banner data) {
            if (data != null) {
                Glide.with(MashupActivity.this)
                        .load(data.getDisplayContent())
                        .into(imageView);

            }
        }
    }

    /**
     * Binds each user rank entry to its row: the image at getImgurl goes into the userLabel view,
     * and the labelType icon is a drawable resource id taken straight from the entry.
     */
    private class UserListAdapter extends BaseQuickAdapter<MashupDLP.UserRankList, BaseViewHolder> {

        public UserListAdapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder holder, MashupDLP.UserRankList l) {
            ImageView userImage = (ImageView) holder.getView(R.id.userLabel);
            // Loading through the application instance ties these image requests to the
            // application's lifecycle rather than this activity's.
            Glide.with(BaseApplication.getInstance())
                    .load(l.getImgurl())
                    .into(userImage);

            holder.setImageResource(R.id.labelType, l.getDkImage());
        }
    }

    private void initUserList() {
        RecyclerView list = findView(R.id.hListUsers);
        list.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        userAdapter = new UserListAdapter(R.layout.mashup_user_list_item);
        list.setAdapter(userAdapter);
    }

    private void initBanner() {
        banner = (ConvenientBanner) findViewById(R.id.bannerView);
        // The supplier lambda creates a new BannerHolder for each page.
        banner.setPages(() -> new BannerHolder(), banners)
                .setPageIndicator(new int[]{R.drawable.shape_banner_dt, R.drawable.shape_banner_focused_dt})
                .setCanLoop(banners.size() > 1);
    }

    @Override
    protected void loadData() {
        requestBanner();
    }


    /**
     * 28 matches the request id registered in MashupPresenter.onCreate.
     */
    private void requestBanner() {
        RequestContext requestContext = new RequestContext(28);
        getPresenter().initRequest(requestContext);
    }


    /**
     * A null response, a null banner list or an empty one leaves the current pages untouched;
     * otherwise the old pages are replaced by the new ones.
     */
    public void showBanner(MashupBanner bannerV) {
        if (bannerV != null) {
            List<MashupBanner.Banner> bannerVBanner = bannerV.getBanner();
            if (bannerVBanner != null && bannerVBanner.size() > 0) {
                banners.clear();
                banners.addAll(bannerVBanner);
                banner.notifyDataSetChanged();
            }
        }
    }

    public void setUrl(String u){
        url = u;
        Log.e("setUrl",url);
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        int id = v.getId();
        if (id == R.id.titleBackBtn) {
            finish();
        } else if (id == R.id.rightText && !TextUtils.isEmpty(url)) {
            AppBridge.getNavigator().openUrl(this,getResources().getString(R.string.description_of_products),url);
        }
    }
}
