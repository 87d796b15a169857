/*
 * Shows a single image from a URL argument in a zoomable view and closes the host activity when
 * the user taps. onCreate reads the URL, onCreateView builds the image view, its zoom attacher and
 * the progress bar, and onActivityCreated then starts the load, so the views exist before the
 * loader's callbacks touch them. The loader callbacks show the progress bar while loading, hide it
 * on success or failure, and turn each failure type into a short toast.
 */
package com.priroren.stock.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.network.HttpSender;
import com.priroren.stock.ui.component.photoview.PhotoViewAttacher;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * 查看大图的fragment
 */
@Instrumented
public class ImageDetailFragment extends Fragment {
    private String url;
    private ImageView imageView;
    private PhotoViewAttacher photoAttacher;//图片缩放放大工具
    private ProgressBar progressBar;

    /**
     * Factory method to create a new instance of this fragment using the provided parameters.
     *
     * @param imageUrl Image url
     * @return A new instance of fragment ImageDetailFragment.
     */
    public static ImageDetailFragment newInstance(String imageUrl) {
        ImageDetailFragment fragment = new ImageDetailFragment();
        Bundle args = new Bundle();
        args.putString("url", imageUrl);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // url is null when the fragment was created without arguments.
        url = getArguments() != null ? getArguments().getString("url") : null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.image_detail_fragment, container, false);
        imageView = (ImageView) view.findViewById(R.id.image);//获取页面的iv
        photoAttacher = new PhotoViewAttacher(imageView);//初始化图片缩小放大工具

        //设置各个回调 点击关闭
        photoAttacher.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                getActivity().finish();
            }
        });
        photoAttacher.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                getActivity().finish();
            }
        });
        progressBar = (ProgressBar) view.findViewById(R.id.loading);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The stored URL goes through HttpSender.resolve before Universal Image Loader uses it.
        ImageLoader.getInstance().displayImage(HttpSender.resolve(url), imageView, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                progressBar.setVisibility(View.VISIBLE);//显示进度条
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                String message = null;
                switch (failReason.getType()) {//判断图片下载失败的原因
                    case IO_ERROR:
                        message = "下载错误";
                        break;
                    case DECODING_ERROR:
                        message = "图片无法显示";
                        break;
                    case NETWORK_DENIED:
                        message = "网络有问题，无法下载";
                        break;
                    case OUT_OF_MEMORY:
                        message = "图片太大无法显示";
                        break;
                    case UNKNOWN:
                        message = "未知的错误";
                        break;
                }
                // A callback can arrive after the fragment has left its activity, so the toast is
                // skipped then, but the progress bar below is still hidden.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                }
                progressBar.setVisibility(View.GONE);//隐藏进度条
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                progressBar.setVisibility(View.GONE);//隐藏进度条
                // This runs only on success, once the loader has placed the bitmap into imageView.
                photoAttacher.update();//照片复位
            }
        });
    }
}
