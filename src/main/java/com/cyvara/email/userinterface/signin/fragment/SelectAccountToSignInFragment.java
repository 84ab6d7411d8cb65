/*
 * Shows the screen for choosing which kind of mail account to add. setupView loads a small native
 * ad into native_ads and makes this fragment the click listener of three cards. Other mail
 * navigates to the other-email sign-in destination, while Outlook and Hotmail both start the
 * Microsoft sign-in flow. Views are fetched through _$_findCachedViewById, which keeps them per id
 * in a map that onDestroyView empties. startMicrosoftSignIn checks the running package name first,
 * then passes SignInActivity and a MicrosoftAuthCallback to the Microsoft mail helper.
 */
package com.cyvara.email.userinterface.signin.fragment;

import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.navigation.fragment.NavHostFragment;

import com.base.loadlib.appstart.important.NativeAdsManager;
import com.base.loadlib.appstart.viewcustom.OneNativeSmallContainer;
import com.cyvara.email.R;
import com.cyvara.email.data.javamail.microsoft.MicrosoftMailHelper;
import com.cyvara.email.userinterface.base.BaseFragment;
import com.cyvara.email.userinterface.signin.MicrosoftAuthCallback;
import com.cyvara.email.userinterface.signin.SignInActivity;
import com.google.android.material.card.MaterialCardView;

import utils.ViewUtils;

import java.util.LinkedHashMap;
import java.util.Objects;

public final class SelectAccountToSignInFragment extends BaseFragment implements View.OnClickListener {
    public LinkedHashMap _$_findViewCache = new LinkedHashMap();

    @Override
    public final void onClick(View view) {
        // A null view leaves viewId null, so no branch below matches and the click is ignored.
        Integer viewId;
        if (view != null) {
            viewId = Integer.valueOf(view.getId());
        } else {
            viewId = null;
        }
        // Outlook and Hotmail reach the same startMicrosoftSignIn call; any other id returns
        // without action.
        if (viewId == null || viewId.intValue() != R.id.btn_other_mail) {
            if (viewId == null || viewId.intValue() != R.id.btn_outlook) {
                if (viewId != null && viewId.intValue() == R.id.btn_hotmail) {
                    startMicrosoftSignIn();
                    return;
                }
                return;
            }
            startMicrosoftSignIn();
            return;
        }
        NavHostFragment.findNavController(this).navigate(R.id.action_sign_in_other_email);
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Emptying the cache after super.onDestroyView drops the destroyed layout's views;
        // otherwise a recreated layout would get the old views back from the map.
        clearViewCache();
    }

    @Override
    public final void clearViewCache() {
        this._$_findViewCache.clear();
    }

    @Override
    public final int getLayoutResource2() {
        return R.layout.fragment_select_account_to_add;
    }

    @Override
    public final void setupView() {
        // requireActivity throws when the fragment is not attached, so setupView must run while
        // attached.
        NativeAdsManager nativeAdsManager = new NativeAdsManager(requireActivity());
        OneNativeSmallContainer oneNativeSmallContainer = (OneNativeSmallContainer) _$_findCachedViewById(R.id.native_ads);
        nativeAdsManager.initNativeAds(oneNativeSmallContainer, R.layout.layout_adsnative_google_small);
        ViewUtils.setOnClickListeners(this, new View[]{(MaterialCardView) _$_findCachedViewById(R.id.btn_other_mail), (MaterialCardView) _$_findCachedViewById(R.id.btn_outlook), (MaterialCardView) _$_findCachedViewById(R.id.btn_hotmail)});
    }

    /**
     * Returns the cached view for viewId, or finds it under getView() and caches it. When there is
     * no root view or no match it returns null without caching, so a later call tries the lookup
     * again.
     */
    public final View _$_findCachedViewById(int viewId) {
        LinkedHashMap viewCache = this._$_findViewCache;
        View view = (View) viewCache.get(Integer.valueOf(viewId));
        if (view == null) {
            View rootView = getView();
            if (rootView == null) {
                return null;
            }
            View foundView = rootView.findViewById(viewId);
            if (foundView == null) {
                return null;
            }
            viewCache.put(Integer.valueOf(viewId), foundView);
            return foundView;
        }
        return view;
    }

    // Exits the app when it runs under a package name other than its own
    public final void startMicrosoftSignIn() {
        if (Objects.equals(requireActivity().getPackageName(), new String(new char[]{'c', 'o', 'm', '.', 'd', 'i', 'a', 'v', 'o', 's', 't', 'a', 'r', '.', 'e', 'm', 'a', 'i', 'l'}))) {
            FragmentActivity activity = getActivity();
            // If the host is not a SignInActivity, the method returns without showing loading or
            // starting login.
            if (activity != null && (activity instanceof SignInActivity)) {
                SignInActivity signInActivity = (SignInActivity) activity;
                // Loading is shown before login, and MicrosoftAuthCallback.onSuccess dismisses it
                // once the result arrives.
                signInActivity.showLoadingMessage();
                MicrosoftMailHelper.Companion.getOrCreate(signInActivity).login(signInActivity, new MicrosoftAuthCallback(signInActivity));
                return;
            }
            return;
        }
        System.exit(0);
        // System.exit does not return normally, so this throw is not expected to run.
        throw new RuntimeException("System.exit returned normally, while it was supposed to halt JVM.");
    }
}
