/*
 * Shows a course's introduction inside a scroll view, built at run time from request 407, which is
 * sent with the course id from initRequest. If the reply has description images, one ImageView per
 * image is added in order, and each is sized to the screen width once its bitmap loads. Otherwise
 * each text section becomes a styled title view followed by a content view. imageViewsByUrl groups
 * the ImageViews by image URL so that a finished load fills every view showing that URL; the map
 * is cleared on each reply and set to null in onDestroy, and the load callback checks for that.
 */
package com.priroren.stock.activity.pager;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.SystemBasicScrollActivity;
import com.priroren.stock.data.entity.CourseDescResponse;
import com.priroren.stock.data.entity.CourseDetailResponse;
import com.priroren.stock.data.entity.KeyValueData;
import com.priroren.stock.data.helper.DeviceInfo;
import com.priroren.stock.data.resolver.impl.CommonResponseParser;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 课程介绍
 */
public class CourseDescActivity extends SystemBasicScrollActivity {

	CourseDescResponse response;

	LayoutInflater inflater;

	LinearLayout container;

	/**
	 * Several sections may use the same URL, so all their views sit in one list under that key.
	 */
	Map<String, List<ImageView>> imageViewsByUrl = new HashMap<String, List<ImageView>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		titleNameView.setText("课程介绍");

		inflater = LayoutInflater.from(this);
		container = (LinearLayout) inflater.inflate(R.layout.course_desc_layout, null);
		scrollView.addView(container);
		scrollView.setFillViewport(true);
		// Pull-to-refresh is turned off, so the content is loaded once when the screen opens.
		pullRefreshScrollView.setPullRefreshEnabled(false);
		this.refreshData();
	}

	@Override
	protected void pullDownRefresh() {

	}

	@Override
	protected void setLayout() {
		setContentView(R.layout.commonscroll);
	}

	@Override
	protected void refreshData() {
		List<KeyValueData> keyValueDatas = new ArrayList<KeyValueData>();
		keyValueDatas.add(new KeyValueData("action", "getcourseintro"));
		keyValueDatas.add(new KeyValueData("courseid", initRequest.getId()));
		ActivityRequestContext request = new ActivityRequestContext();
		request.setRequestID(407);
		request.setKeyValueDatas(keyValueDatas);
		addRequestToRequestCache(request);
	}

	@Override
	protected void updateViewData(int requestType, String result) {
		super.updateViewData(requestType, result);

		switch (requestType) {
		case 407:
			response = CommonResponseParser.fromJson2(result, CourseDescResponse.class);
			// Cleared so that views from an earlier reply are not matched to the new loads.
			imageViewsByUrl.clear();
			// Images take precedence. Text sections are used only when the image list is null or
			// empty.
			if (response.getDescImgData() != null && response.getDescImgData().size() > 0) {
				addImages();
			} else {
				if (response.getCourseintroData() != null) {
					for (CourseDetailResponse.CourseDesc courseDesc : response.getCourseintroData()) {
						TextView titleView = new TextView(this);
						// Each title row is fixed at 14 dp high, with 20 dp above and 15 dp below,
						// which spaces the sections apart.
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, DeviceInfo.dpToPx(14, this));
						params.setMargins(0, DeviceInfo.dpToPx(20, this), 0, DeviceInfo.dpToPx(15, this));
						titleView.setLayoutParams(params);
						titleView.setText(courseDesc.getTitle());
						titleView.setPadding(DeviceInfo.dpToPx(3, this), 0, DeviceInfo.dpToPx(3, this), 0);
						titleView.setTextAppearance(this, R.style.base_blue_tag_long);
						titleView.setBackgroundResource(R.drawable.shape_tag_blue_edge_n);

						TextView contentView = new TextView(this);
						contentView.setText(courseDesc.getContent());
						contentView.setTextColor(getResColor(R.color.color_first_text));
						contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
						contentView.setLineSpacing(DeviceInfo.dpToPx(12, this), 1.0f);

						container.addView(titleView);
						container.addView(contentView);
					}
				}
			}
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dropping the map makes any load that finishes after the screen is gone return early in
		// its callback.
		imageViewsByUrl = null;
		System.gc();
	};

	private void addImages() {
		for (int i = 0; i < response.getDescImgData().size(); i++) {
			final CourseDetailResponse.CourseDesc courseDesc = response.getDescImgData().get(i);
			final ImageView imageView = new ImageView(this);

			// Each new view joins the list for its URL; the list is created the first time that
			// URL appears.
			if (imageViewsByUrl.containsKey(courseDesc.getUrl())) {
				imageViewsByUrl.get(courseDesc.getUrl()).add(imageView);
			} else {
				List<ImageView> imageViews = new ArrayList<ImageView>();
				imageViews.add(imageView);
				imageViewsByUrl.put(courseDesc.getUrl(), imageViews);
			}
			// A load starts for every entry, even when the URL repeats. Each completed load
			// updates every view in that URL's list.
			ImageLoader.getInstance().loadImage(courseDesc.getUrl(), new ImageLoadingListener() {
				@Override
				public void onLoadingStarted(String imageUri, View view) {

				}

				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

				}

				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					// Width is the screen width less 30 dp, and height keeps the bitmap's aspect
					// ratio. For example, on a 1080 px screen where 30 dp is 90 px, width is 990,
					// and a 660 by 440 bitmap gets 990 / 660 * 440 = 660 px.
					int width = getWindowManager().getDefaultDisplay().getWidth() - DeviceInfo.dpToPx(30, CourseDescActivity.this);
					int height = (int) ((float) width / (float) loadedImage.getWidth() * (float) loadedImage.getHeight());
					// Every view sharing the URL is given this size on its own params, so each
					// keeps its own margins.
					LinearLayout.LayoutParams imageLayoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
					imageLayoutParams.width = width;
					imageLayoutParams.height = height;

					// the map is released in onDestroy; a late callback has nothing left to update
					if (imageViewsByUrl == null) {
						return;
					}
					List<ImageView> targetImageViews = imageViewsByUrl.get(imageUri);
					if (targetImageViews != null) {
						for (ImageView image : targetImageViews) {
							// FIT_XY stretches the bitmap to the computed size, which already
							// matches its aspect ratio.
							image.setScaleType(ImageView.ScaleType.FIT_XY);
							LinearLayout.LayoutParams targetParams = (LinearLayout.LayoutParams) image.getLayoutParams();
							targetParams.width = width;
							targetParams.height = height;
							image.setLayoutParams(targetParams);
							image.setImageBitmap(loadedImage);
						}
					}
				}

				@Override
				public void onLoadingCancelled(String imageUri, View view) {

				}
			});

			// Each view starts full width with wrapped height until its bitmap arrives. Only the
			// first view gets a 20 dp top margin.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			if (i == 0) {
				params.setMargins(0, DeviceInfo.dpToPx(20, CourseDescActivity.this), 0, 0);
			}
			imageView.setLayoutParams(params);
			container.addView(imageView);
		}
	}
}
