/*
 * Hosts the PIN setup flow in fl_fragment_container. initViews sets up the toolbar and creates the
 * activity-scoped ConnectionHelper that its fragments share. It then shows ChangePasscodeFragment
 * when the IS_CHANGE_PASS extra is true, otherwise CreatePasscodeFragment. popToRoot backs out to
 * PasswordForAppFragment, and onBackPressed shows the toolbar again whenever that screen is back
 * on top.
 */
package com.cyvara.email.userinterface.lock.setup;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;

import com.cyvara.email.R;
import com.cyvara.email.userinterface.base.BaseActivity;

import pincode.ChangePasscodeFragment;
import pincode.ConnectionHelper;
import pincode.CreatePasscodeFragment;

public class SetupPinCodeActivity extends BaseActivity {

    public static final int DEFAULT_VALUE = 0;

    @BindView(R.id.tool_bar)
    public Toolbar toolBar;

    public ConnectionHelper viewModel;

    @Override
    public int getLayoutId() {
        return R.layout.activity_setup_pincode;
    }

    @Override
    public void initViews() {
        setSupportActionBar(toolBar);
        getSupportActionBar().setTitle(R.string.title_create_your_pin_code);
        getSupportActionBar().setElevation(1.0f);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Routes the up arrow through the onBackPressed override below, so its toolbar check runs.
        toolBar.setNavigationOnClickListener(v -> onBackPressed());

        viewModel = new ViewModelProvider(this).get(ConnectionHelper.class);
        // A missing extra reads as false, so the create screen is the default.
        if(getIntent().getBooleanExtra("IS_CHANGE_PASS",false))
            replaceFragment(R.id.fl_fragment_container, new ChangePasscodeFragment());
        else
            replaceFragment(R.id.fl_fragment_container, new CreatePasscodeFragment());
    }

    public void popToRoot(){
        setToolbarVisible(true);
        // Walks from the newest fragment down and issues one back press for each fragment that is
        // not a PasswordForAppFragment. For example, with [PasswordForAppFragment,
        // CreatePasscodeFragment] it presses once at index 1 and skips index 0.
        for (int i = getSupportFragmentManager().getFragments().size() - 1; i >= 0; i--) {
            // Calls the superclass directly and skips this class's override; the toolbar was
            // already shown above.
            if(!(getSupportFragmentManager().getFragments().get(i) instanceof PasswordForAppFragment))
                super.onBackPressed();
        }
    }


    public void setToolbarVisible(boolean isVisible) {
        // toolBar is null before binding and after unbind, and then this does nothing.
        if (toolBar != null) {
            toolBar.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Checks what the container holds after the pop, and shows the toolbar again only once the
        // settings screen is back on top.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fl_fragment_container);
        if (fragment instanceof PasswordForAppFragment) {
            setToolbarVisible(true);
        }
    }
}
