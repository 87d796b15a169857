/*
 * Shows the registration agreement page: onCreate sets the title, and setUrl gives the base web
 * activity the address to load.
 */
package com.priroren.stock.activity.pager;

import android.os.Bundle;

import com.priroren.stock.activity.basic.SystemBasicWebActivity;

public class RegisterAgreementActivity extends SystemBasicWebActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        titleNameView.setText("注册协议");
    }

    @Override
    protected void setUrl()
    {
        url = "https://m.brokerapp.example/views/agreement/app-reg.html";
    }
}
