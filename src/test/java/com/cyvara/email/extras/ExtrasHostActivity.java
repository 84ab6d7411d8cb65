package com.cyvara.email.extras;

import android.widget.FrameLayout;

import com.cyvara.email.R;
import com.cyvara.email.userinterface.base.BaseActivity;

/**
 * A plain screen on the app's BaseActivity for what MainActivity hosts (its start check ends the
 * process under test).
 */
public class ExtrasHostActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.layout_dialog_loading_ads;
    }

    @Override
    public void initViews() {
        setContentView(new FrameLayout(this));
    }
}
