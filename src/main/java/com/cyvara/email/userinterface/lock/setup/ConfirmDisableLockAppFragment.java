/*
 * Confirmation dialog for turning the app lock off. Cancel only closes it, while OK closes it and
 * then notifies the caller through Callback if one was set.
 */
package com.cyvara.email.userinterface.lock.setup;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.cyvara.email.R;
import com.cyvara.email.userinterface.base.BaseDialogFragment;

public class ConfirmDisableLockAppFragment extends BaseDialogFragment {
    /**
     * Optional and set before showing; when it is null, OK just dismisses.
     */
    public Callback callback;
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Clears the default window background so only the inflated layout's own drawing shows.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        return dialog;
    }


    public Unbinder unbinder;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_confirm_disable_lockapp_dialog, container, false);
        // Wires both buttons to onViewClicked; the returned Unbinder is released in onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick({R.id.btn_cancel, R.id.btn_ok})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel:
                dismiss();
                break;
            case R.id.btn_ok:
                // Dismissal is requested before the callback runs, so the callback acts while the
                // dialog is already closing.
                dismiss();
                if (null != callback){
                    callback.onChangedSwToggle();
                }
                break;
        }
    }

    public interface Callback{
        void onChangedSwToggle();
    }
}
