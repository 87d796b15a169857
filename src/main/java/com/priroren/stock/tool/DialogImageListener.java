package com.priroren.stock.tool;

import android.app.Dialog;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Hears the loading of a dialog's image, holding the dialog so that a subclass can show it once
 * the image is there.
 */
public class DialogImageListener extends SimpleImageLoadingListener {

    protected Dialog dialog;

    public DialogImageListener(Dialog dialog) {
        this.dialog = dialog;
    }

    public void setDialog(Dialog dialog) {
        this.dialog = dialog;
    }
}
