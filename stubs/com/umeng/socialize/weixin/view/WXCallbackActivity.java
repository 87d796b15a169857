// Stand-in for the Umeng share SDK's WXCallbackActivity (a social sharing service; not served by
// any registry): the base of the activity that WeChat answers; the WeChat SDK's own handler in the
// subclass does the work.
package com.umeng.socialize.weixin.view;

import android.app.Activity;

public class WXCallbackActivity extends Activity {
}
