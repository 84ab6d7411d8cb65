/*
 * Routes clicks from many unrelated screens through one View.OnClickListener. Each constructor
 * takes one target type and fixes kind to a matching number. onClick switches on kind, casts
 * target back to that type and runs that screen's action: closing or going back, toggling a
 * control, notifying a listener, saving a signature, handling location permissions, or calling a
 * NavController. Because kind and target are final, a handler runs the same branch for its whole
 * life. Kind 21 has no case label and runs the default branch.
 */
package app.mitalio;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import com.base.loadlib.appstart.appsopenads.AdsTestUtils;
import com.calldorado.blocking.BlockFromContactsAdapter;
import com.calldorado.blocking.CallLogAdapter;
import com.calldorado.ui.aftercall.CallerIdActivity;
import com.cyvara.email.R;
import com.cyvara.email.data.local.account.AccountManager;
import com.cyvara.email.libs.inapp_update.InAppUpdateManager;
import com.cyvara.email.userinterface.base.BaseActivity;
import com.cyvara.email.userinterface.base.MyCrossMoreActivity;
import com.cyvara.email.userinterface.compose.FilesMangerActivity;
import com.cyvara.email.userinterface.compose.customview.ReceptionInputView;
import com.cyvara.email.userinterface.compose.media.AllMediaActivity;
import com.cyvara.email.userinterface.customview.switchview.SwitchView;
import com.cyvara.email.userinterface.detail.DetailMailContainerActivity;
import com.cyvara.email.userinterface.lock.setup.SetupPinCodeActivity;
import com.cyvara.email.userinterface.main.customview.search.SearchView;
import com.cyvara.email.userinterface.main.fragment.SearchFragment;
import com.cyvara.email.userinterface.privacy.DisplayOverOtherAppPermissionFragment;
import com.cyvara.email.userinterface.privacy.LocationPermissionFragment;
import com.cyvara.email.userinterface.privacy.MoreInfor1Fragment;
import com.cyvara.email.userinterface.privacy.MoreInfor2Fragment;
import com.cyvara.email.userinterface.privacy.OverlayGuideActivity;
import com.cyvara.email.userinterface.setting.fragment.YourSignatureFragment;
import com.cyvara.email.userinterface.signin.fragment.SignInOtherMailFragment;
import com.cyvara.email.userinterface.splash.SplashActivityNew;
import com.flurry.android.FlurryAgent;

import java.util.Arrays;
import java.util.HashMap;

import util.ViewUtils;
import y.e_2;

public final class ViewClickHandler implements View.OnClickListener {
    /**
     * Set only by the constructor; it decides which case of onClick runs and which type target is
     * cast to.
     */
    public final int kind;
    /**
     * The object the branch acts on; its runtime type must match kind, or the cast in onClick
     * throws ClassCastException.
     */
    public final Object target;

    @Override
    public final void onClick(View view) {
        // Used by cases 14 and 20, which look a child up in a fragment's root view; it stays null
        // when that root is null.
        View view2 = null;
        switch(this.kind) {
            case 0:
                // Hands both the host and the clicked view to ClickHost.handleClick.
                ClickHost.handleClick((ClickHost)this.target, view);
                return;
            case 1:
                BlockFromContactsAdapter.ViewHolder contactHolder = (BlockFromContactsAdapter.ViewHolder)this.target;
                int contactsFlag = BlockFromContactsAdapter.e;
                // Cases 1 and 2 only call toggle on the d field of their row holder.
                contactHolder.d.toggle();
                return;
            case 2:
                ((CallLogAdapter.nre)this.target).d.toggle();
                return;
            case 3:
                CallerIdActivity callerIdActivity = (CallerIdActivity)this.target;
                String str = "CallerIdActivity";
                DebugLog.d(str, "isTriggeredFromHost " + callerIdActivity.j0);
                try {
                    // When j0 is set the click acts as back navigation; otherwise it opens the
                    // app's own launch activity with onAppIconClick set to true and closes this
                    // one.
                    if (callerIdActivity.j0) {
                        callerIdActivity.onBackPressed();
                        return;
                    }
                    Intent launchIntentForPackage = callerIdActivity.getPackageManager()
                            .getLaunchIntentForPackage(callerIdActivity.getPackageName());
                    // getLaunchIntentForPackage may return null; putExtra then throws
                    // NullPointerException, the catch below prints it, and the activity stays
                    // open.
                    launchIntentForPackage.putExtra("onAppIconClick", true);
                    callerIdActivity.startActivity(launchIntentForPackage);
                    callerIdActivity.finish();
                    return;
                } catch (Exception exc) {
                    // Any failure while starting the activity is printed and swallowed, so the
                    // click does nothing further.
                    exc.printStackTrace();
                    return;
                }
            case 4:
                ((com.calldorado.ui.wic.kns)this.target).q.d();
                return;
            case 5:
                InAppUpdateManager inAppUpdateManager = (InAppUpdateManager)this.target;
                e_2.k(inAppUpdateManager, "this$0");
                inAppUpdateManager.getAppUpdateManager().b();
                return;
            case 6:
                MyCrossMoreActivity myCrossMoreActivity = (MyCrossMoreActivity)this.target;
                int crossMoreFlag = MyCrossMoreActivity.DEFAULT_FLAG;
                e_2.k(myCrossMoreActivity, "this$0");
                // Cases 6, 9 and 19 close their activity directly with finish.
                myCrossMoreActivity.finish();
                return;
            case 7:
                FilesMangerActivity filesMangerActivity = (FilesMangerActivity)this.target;
                int filesFlag = FilesMangerActivity.DEFAULT_FLAG;
                e_2.k(filesMangerActivity, "this$0");
                // Cases 7, 11 and 12 go through onBackPressed instead, so each activity's own back
                // handling runs.
                filesMangerActivity.onBackPressed();
                return;
            case 8:
                ReceptionInputView receptionInputView = (ReceptionInputView)this.target;
                int receptionFlag = ReceptionInputView.DEFAULT_FLAGS;
                e_2.k(receptionInputView, "this$0");
                boolean wasExpanded = receptionInputView.expanded;
                // XOR with true flips the flag, so false becomes true. It is flipped first so that
                // the listener and the icon both receive the new state.
                receptionInputView.expanded = (wasExpanded ^ true);
                ReceptionInputView.DropDownListener getListener = receptionInputView.getListener();
                if (getListener != null) {
                    getListener.onDropDownToggled(receptionInputView.expanded);
                }
                receptionInputView.setDropDownIconState(receptionInputView.expanded);
                return;
            case 9:
                AllMediaActivity allMediaActivity = (AllMediaActivity)this.target;
                int allMediaFlag = AllMediaActivity.DEFAULT_FLAG;
                e_2.k(allMediaActivity, "this$0");
                allMediaActivity.finish();
                return;
            case 10:
                SwitchView switchView = (SwitchView)this.target;
                int switchFlag = SwitchView.DEFAULT_STATE;
                e_2.k(switchView, "this$0");
                // The listener receives the checked field as it reads after setChecked has run.
                switchView.setChecked(!switchView.checked);
                toggle.OnToggleListener onToggleListener = switchView.listener;
                if (onToggleListener != null) {
                    onToggleListener.onCheckedChanged(switchView.checked);
                }
                return;
            case 11:
                DetailMailContainerActivity detailMailContainerActivity = (DetailMailContainerActivity)this.target;
                int detailFlag = DetailMailContainerActivity.DEFAULT_FLAG;
                e_2.k(detailMailContainerActivity, "this$0");
                detailMailContainerActivity.onBackPressed();
                return;
            case 12:
                SetupPinCodeActivity setupPinCodeActivity = (SetupPinCodeActivity)this.target;
                int pinCodeFlag = SetupPinCodeActivity.DEFAULT_FLAG;
                setupPinCodeActivity.onBackPressed();
                return;
            case 13:
                SearchView searchView = (SearchView)this.target;
                int searchFlag = SearchView.MODE_SEARCH;
                e_2.k(searchView, "this$0");
                SearchView.SearchListener searchListener = searchView.getListener();
                // Without a listener, the click has no effect.
                if (searchListener != null) {
                    searchListener.onSearchOpened();
                }
                return;
            case 14:
                SearchFragment searchFragment = (SearchFragment)this.target;
                int searchFragmentFlag = SearchFragment.DEFAULT_INDEX;
                e_2.k(searchFragment, "this$0");
                // 8 is View.GONE, so the tapped view leaves the layout before the search
                // conditions are reset.
                view.setVisibility(8);
                View view3 = searchFragment.getView();
                if (view3 != null) {
                    view2 = view3.findViewById(R.id.search_email_view);
                }
                ((SearchView) view2).resetConditions();
                return;
            case 15:
                DisplayOverOtherAppPermissionFragment.handleClick((DisplayOverOtherAppPermissionFragment) this.target, view);
                return;
            case 16:
                LocationPermissionFragment locationPermissionFragment = (LocationPermissionFragment)this.target;
                int locationFlag = LocationPermissionFragment.DEFAULT_FLAG;
                e_2.k(locationPermissionFragment, "this$0");
                // Fine and coarse location are handled as one pair, and the same array goes to
                // both the check and the launcher.
                String[] permissions = {"android.permission.ACCESS_FINE_LOCATION",
                        "android.permission.ACCESS_COARSE_LOCATION"};
                FragmentActivity fragmentActivity = locationPermissionFragment.requireActivity();
                e_2.i(fragmentActivity, "requireActivity()");
                // When this check returns true, SplashActivityNew is started and the host activity
                // finished; otherwise the pair is handed to permissionLauncher.
                if (androidx.savedstate.a_2.f(fragmentActivity, Arrays.copyOf(permissions, 2))) {
                    locationPermissionFragment.startActivity(new Intent(locationPermissionFragment.requireActivity(), SplashActivityNew.class));
                    locationPermissionFragment.requireActivity().finish();
                } else {
                    locationPermissionFragment.permissionLauncher.a(permissions, null);
                }
                return;
            case 17:
                MoreInfor1Fragment moreInfor1Fragment = (MoreInfor1Fragment)this.target;
                int moreInfo1Flag = MoreInfor1Fragment.DEFAULT_FLAG;
                e_2.k(moreInfor1Fragment, "this$0");
                // Cases 17 and 18 are identical apart from the fragment type they cast to.
                NavController moreInfo1NavController = NavHostFragment.findNavController(moreInfor1Fragment);
                e_2.e(moreInfo1NavController, "NavHostFragment.findNavController(this)");
                moreInfo1NavController.h();
                return;
            case 18:
                MoreInfor2Fragment moreInfor2Fragment = (MoreInfor2Fragment)this.target;
                int moreInfo2Flag = MoreInfor2Fragment.DEFAULT_FLAG;
                e_2.k(moreInfor2Fragment, "this$0");
                NavController moreInfo2NavController = NavHostFragment.findNavController(moreInfor2Fragment);
                e_2.e(moreInfo2NavController, "NavHostFragment.findNavController(this)");
                moreInfo2NavController.h();
                return;
            case 19:
                OverlayGuideActivity overlayGuideActivity = (OverlayGuideActivity)this.target;
                int overlayGuideFlag = OverlayGuideActivity.DEFAULT_FLAG;
                e_2.k(overlayGuideActivity, "this$0");
                overlayGuideActivity.finish();
                return;
            case 20:
                YourSignatureFragment yourSignatureFragment = (YourSignatureFragment)this.target;
                int signatureFlag = YourSignatureFragment.DEFAULT_FLAG;
                e_2.k(yourSignatureFragment, "this$0");
                AccountManager accountManager = AccountManager.INSTANCE;
                View view4 = yourSignatureFragment.getView();
                if (view4 != null) {
                    view2 = view4.findViewById(R.id.edt_edit_signature);
                }
                // The signature is read from edt_edit_signature and saved before the toast and the
                // controller call. Like case 14, this needs the fragment's root view, or view2 is
                // null here.
                accountManager.setCurrentSignature(((EditText) view2).getText().toString());
                // The toast goes through the fragment's activity field.
                BaseActivity baseActivity = yourSignatureFragment.activity;
                e_2.h(baseActivity);
                baseActivity.showToast(R.string.change_signature_success);
                NavController navController = NavHostFragment.findNavController(yourSignatureFragment);
                e_2.e(navController, "NavHostFragment.findNavController(this)");
                navController.h();
                return;
            // Also reached by kind 21, the only kind with no case label.
            default:
                SignInOtherMailFragment signInOtherMailFragment = (SignInOtherMailFragment)this.target;
                int signInFlag = SignInOtherMailFragment.DEFAULT_FLAG;
                e_2.k(signInOtherMailFragment, "this$0");
                // The event goes to AdsTestUtils.logs and to Flurry only while
                // ViewUtils.isEventLogged returns false for OTHERMAIL_MANUAL; the controller call
                // below runs either way.
                if (!ViewUtils.isEventLogged("OTHERMAIL_MANUAL")) {
                    AdsTestUtils.logs(e_2.u("MyTracking: ", "OTHERMAIL_MANUAL"));
                    HashMap<String, String> hashMap = new HashMap<>();
                    // Flurry receives the event name as both the parameter key and its value.
                    hashMap.put("OTHERMAIL_MANUAL", "OTHERMAIL_MANUAL");
                    FlurryAgent.logEvent("OTHERMAIL_MANUAL", hashMap);
                }
                NavController navController2 = NavHostFragment.findNavController(signInOtherMailFragment);
                e_2.e(navController2, "NavHostFragment.findNavController(this)");
                // Called with action_manual_config on every click, logged or not.
                navController2.f(R.id.action_manual_config);
                return;
        }
    }

    /**
     * Each constructor pairs one target type with one kind. Adding a screen means adding a
     * constructor and a case with the same number and the same cast type.
     */
    public ViewClickHandler(ClickHost target) {
        this.kind = 0;
        this.target = target;
    }

    public ViewClickHandler(BlockFromContactsAdapter.ViewHolder target) {
        this.kind = 1;
        this.target = target;
    }

    public ViewClickHandler(CallLogAdapter.nre target) {
        this.kind = 2;
        this.target = target;
    }

    public ViewClickHandler(CallerIdActivity target) {
        this.kind = 3;
        this.target = target;
    }

    public ViewClickHandler(com.calldorado.ui.wic.kns target) {
        this.kind = 4;
        this.target = target;
    }

    public ViewClickHandler(InAppUpdateManager target) {
        this.kind = 5;
        this.target = target;
    }

    public ViewClickHandler(MyCrossMoreActivity target) {
        this.kind = 6;
        this.target = target;
    }

    public ViewClickHandler(FilesMangerActivity target) {
        this.kind = 7;
        this.target = target;
    }

    public ViewClickHandler(ReceptionInputView target) {
        this.kind = 8;
        this.target = target;
    }

    public ViewClickHandler(AllMediaActivity target) {
        this.kind = 9;
        this.target = target;
    }

    public ViewClickHandler(SwitchView target) {
        this.kind = 10;
        this.target = target;
    }

    public ViewClickHandler(DetailMailContainerActivity target) {
        this.kind = 11;
        this.target = target;
    }

    public ViewClickHandler(SetupPinCodeActivity target) {
        this.kind = 12;
        this.target = target;
    }

    public ViewClickHandler(SearchView target) {
        this.kind = 13;
        this.target = target;
    }

    public ViewClickHandler(SearchFragment target) {
        this.kind = 14;
        this.target = target;
    }

    public ViewClickHandler(DisplayOverOtherAppPermissionFragment target) {
        this.kind = 15;
        this.target = target;
    }

    public ViewClickHandler(LocationPermissionFragment target) {
        this.kind = 16;
        this.target = target;
    }

    public ViewClickHandler(MoreInfor1Fragment target) {
        this.kind = 17;
        this.target = target;
    }

    public ViewClickHandler(MoreInfor2Fragment target) {
        this.kind = 18;
        this.target = target;
    }

    public ViewClickHandler(OverlayGuideActivity target) {
        this.kind = 19;
        this.target = target;
    }

    public ViewClickHandler(YourSignatureFragment target) {
        this.kind = 20;
        this.target = target;
    }

    public ViewClickHandler(SignInOtherMailFragment target) {
        // No case label uses 21, so this handler runs the default branch.
        this.kind = 21;
        this.target = target;
    }
}
