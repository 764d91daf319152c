/*
 * Builds the "mine" tab. It shows the cached user name and links three rows to other screens. A
 * tap on delete asks for a numeric code in a dialog, and confirming sends it to MineViewModel. The
 * observer on deleteAccountLiveData then either logs the user out and leaves for the login screen,
 * or shows the failure message.
 */
package com.lorbemex.seedsearch.ui.fragments;

import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.lorbemex.seedsearch.R;
import com.lorbemex.seedsearch.ui.viewmodel.MineViewModel;
import com.lorbemex.seedsearch.utils.Navigations;
import com.solneto.xbqcore.net.common.vo.UserPassword;
import com.solneto.xbqcore.utils.CacheUtils;
import com.solneto.xbqcore.utils.ToastUtils;

/**
 * 主页：我的. The user's phone, then downloads, pay, about and deleting the account with a
 * verification code; once deleted, the login screen replaces the main one.
 */
public class MineFragment extends Fragment {

    public MineFragment() {
        super(R.layout.fragment_mine);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // With no cached user, the phone field stays empty.
        UserPassword user = CacheUtils.getUserPassword();
        ((TextView) view.findViewById(R.id.tv_phone)).setText(user == null ? "" : user.getUserName());
        view.findViewById(R.id.tv_download).setOnClickListener(v -> Navigations.goActDownload());
        view.findViewById(R.id.tv_pay).setOnClickListener(v -> Navigations.goActPay());
        view.findViewById(R.id.tv_about).setOnClickListener(v -> Navigations.goActAbout());

        MineViewModel viewModel = new ViewModelProvider(this).get(MineViewModel.class);
        view.findViewById(R.id.tv_delete_account).setOnClickListener(v -> {
            // A new field is made on each tap, so each dialog starts blank.
            EditText code = new EditText(requireContext());
            code.setHint(R.string.hint_verification_code);
            code.setInputType(InputType.TYPE_CLASS_NUMBER);
            // Only the confirm button sends the code, trimmed; cancel has no listener and just
            // closes the dialog.
            new AlertDialog.Builder(requireContext())
                    .setTitle(R.string.delete_account)
                    .setView(code)
                    .setPositiveButton(R.string.confirm, (dialog, which) -> viewModel.deleteAccount(code.getText().toString().trim()))
                    .setNegativeButton(R.string.cancel, null)
                    .show();
        });
        viewModel.deleteAccountLiveData.observe(getViewLifecycleOwner(), response -> {
            if (response.success()) {
                // The cached login is cleared before the login screen opens. Finishing the hosting
                // activity then removes the main screen from the back stack.
                CacheUtils.clearLogin();
                ToastUtils.showToast("账号已注销");
                Navigations.goActLogin();
                requireActivity().finish();
            } else {
                // On failure the back end's message is shown and the user stays on this screen.
                ToastUtils.showToast(response.getMessage());
            }
        });
    }
}
