package com.cyvara.email.userinterface.lock.setup;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.cyvara.email.R;
import com.cyvara.email.userinterface.base.BaseFragment;
import com.cyvara.email.userinterface.lock.PasscodeView;

import passcode.PasscodeDigit;

import pincode.ConnectionHelper;

/**
 * Shared base for the PIN setup screens. It only registers itself as the passcode listeners, and
 * its callbacks are empty, so subclasses override the ones they react to.
 */
public abstract class BaseSetupPinCodeFragment extends BaseFragment implements PasscodeDigit,
        PasscodeView.PasscodeActionListener{

    @BindView(R.id.pass_code)
    public PasscodeView passcodeView;
    @BindView(R.id.tv_hint_pass)
    public TextView tvHintPass;

    public Unbinder unbinder2;

    public ConnectionHelper viewModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binding must come before the listener calls below, because passcodeView stays null until
        // the bind.
        unbinder2 = ButterKnife.bind(this, view);
        passcodeView.passcodeListeners.add(this);
        passcodeView.setOnClickCancelListener(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbind nulls the bound views. The binder throws if unbind is called a second time on it.
        unbinder2.unbind();
    }

    @Override
    public int getLayoutResource2() {
        return   R.layout.fragment_setup_pass_code;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Scoped to the activity, so this fragment and its host SetupPinCodeActivity share one
        // ConnectionHelper instance.
        viewModel = new ViewModelProvider(requireActivity()).get(ConnectionHelper.class);

    }

    @Override
    public void onPasscodeEntered(String number) {
    }

    @Override
    public void onPasscodeReset() {
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onPasscodeLength(int length) {

    }
}
