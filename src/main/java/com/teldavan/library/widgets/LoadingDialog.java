/*
 * A dialog showing a spinning single-color progress drawable over a lightly dimmed window; the
 * drawable is built in onCreate and runs only between show and dismiss.
 */
package com.teldavan.library.widgets;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.widget.ImageView;

import com.teldavan.library.R;
import com.bramevan.library.widget.ProgressDrawable;

/**
 * @brief 菊花loading
 */
public class LoadingDialog extends AlertDialog {

    private ProgressDrawable spinnerDrawable;

    private ImageView loadingImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_loading_dt);

        if (getWindow() != null) {
            // An empty ColorDrawable makes the window background transparent, and a dimAmount of
            // 0.2 darkens what lies behind the dialog by 20 percent.
            getWindow().setBackgroundDrawable(new ColorDrawable());
            getWindow().getAttributes().dimAmount = 0.2f;
        }

        loadingImage = (ImageView) findViewById(R.id.iv_dialog_loading);

        spinnerDrawable = new ProgressDrawable(getContext(), loadingImage);

        spinnerDrawable.setColors(new int[]{
                ContextCompat.getColor(getContext(), R.color.color_c9)
        });
        spinnerDrawable.setAlpha(255);
        spinnerDrawable.updateSize(0);

        loadingImage.setImageDrawable(spinnerDrawable);
    }

    @Override
    public void show() {
        // The first super.show() triggers onCreate, so the drawable is already built when start
        // runs.
        super.show();
        if (spinnerDrawable != null) {
            spinnerDrawable.start();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The null check covers a dismiss before the first show, when onCreate has not yet built
        // the drawable.
        if (spinnerDrawable != null) {
            spinnerDrawable.stop();
        }
    }

    protected LoadingDialog() {
        super(null);
    }

    protected LoadingDialog(Context context) {
        super(context);
    }
}
