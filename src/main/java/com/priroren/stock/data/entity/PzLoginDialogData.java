/*
 * Mutable holder that passes an Android Context and a password string together; both start null,
 * and the setters store the references as given.
 */
package com.priroren.stock.data.entity;

import android.content.Context;

public class PzLoginDialogData {
    private Context context;
    private String password;

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
