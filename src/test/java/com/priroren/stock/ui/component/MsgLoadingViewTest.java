package com.priroren.stock.ui.component;

import static org.junit.Assert.assertNotNull;

import android.app.Application;

import com.priroren.stock.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The app's resources reach R and Robolectric: the view inflates its layout and finds its dots. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MsgLoadingViewTest {
    @Test
    public void inflatesItsLayout() {
        MsgLoadingView view = new MsgLoadingView(RuntimeEnvironment.getApplication());
        assertNotNull(view.findViewById(R.id.iv_dot1));
        assertNotNull(view.findViewById(R.id.iv_dot3));
    }
}
