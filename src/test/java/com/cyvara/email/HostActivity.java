package com.cyvara.email;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.cyvara.email.userinterface.base.BaseActivity;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

/**
 * A plain host for fragments and dialogs: the fragment container and the compose button of
 * activity_main, without MainActivity (its start check ends the process under test).
 */
public class HostActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.layout_dialog_loading_ads;
    }

    @Override
    public void initViews() {
        FrameLayout root = new FrameLayout(this);
        FrameLayout container = new FrameLayout(this);
        container.setId(R.id.fl_fragment_container);
        root.addView(container, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        ExtendedFloatingActionButton compose = new ExtendedFloatingActionButton(this);
        compose.setId(R.id.iv_compose);
        root.addView(compose, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
    }
}
