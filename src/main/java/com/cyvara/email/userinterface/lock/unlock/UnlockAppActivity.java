/*
 * Shows the unlock screen by placing an UnlockFragment in the layout's container. Back either pops
 * a stacked fragment or sends the whole task to the background, so this screen is never finished
 * by back.
 */
package com.cyvara.email.userinterface.lock.unlock;

import com.cyvara.email.R;
import com.cyvara.email.userinterface.base.BaseActivity;

import lockscreen.UnlockFragment;

public class UnlockAppActivity extends BaseActivity {
    @Override
    public int getLayoutId() {
        return R.layout.activity_unlock_app;
    }

    @Override
    public void initViews() {
        replaceFragment(R.id.fl_fragment_container, new UnlockFragment());
    }

    @Override
    public void onBackPressed() {
        // More than one attached fragment means something sits above the unlock fragment, so back
        // removes that first.
        if (getSupportFragmentManager().getFragments().size() > 1) {
            getSupportFragmentManager().popBackStack();
            return;
        }

        moveTaskToBack(true); // send the app to background instead of leaving the lock screen
    }

    @Override
    public void resetUnlockScreen() {
    }
}
