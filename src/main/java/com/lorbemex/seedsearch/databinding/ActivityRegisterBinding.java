/*
 * Holds the register screen's two inputs, its checkbox and four text views, looked up by id in
 * bind from one root that must be a LinearLayout.
 */
package com.lorbemex.seedsearch.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorbemex.seedsearch.R;

/**
 * View binding of layout/activity_register.xml: one field per view that the code reads.
 */
public final class ActivityRegisterBinding {

    private final LinearLayout rootView;

    public final EditText etPhone;
    public final EditText etPassword;
    public final CheckBox cbProtocol;
    public final TextView tvProtocol;
    public final TextView tvLoginPrompt;
    public final TextView tvRegister;
    public final TextView tvGoLogin;

    /**
     * Arguments bind by position, and the four TextViews and two EditTexts share types, so a swap
     * in bind compiles but wires each field to the wrong view.
     */
    private ActivityRegisterBinding(LinearLayout rootView,
            EditText etPhone,
            EditText etPassword,
            CheckBox cbProtocol,
            TextView tvProtocol,
            TextView tvLoginPrompt,
            TextView tvRegister,
            TextView tvGoLogin) {
        this.rootView = rootView;
        this.etPhone = etPhone;
        this.etPassword = etPassword;
        this.cbProtocol = cbProtocol;
        this.tvProtocol = tvProtocol;
        this.tvLoginPrompt = tvLoginPrompt;
        this.tvRegister = tvRegister;
        this.tvGoLogin = tvGoLogin;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Uses the same ids as the login binding for the phone, password, checkbox, protocol and
     * prompt views; a missing id yields a null field instead of an error at bind time.
     */
    public static ActivityRegisterBinding bind(View rootView) {
        return new ActivityRegisterBinding((LinearLayout) rootView,
                rootView.findViewById(R.id.et_phone),
                rootView.findViewById(R.id.et_password),
                rootView.findViewById(R.id.cb_protocol),
                rootView.findViewById(R.id.tv_protocol),
                rootView.findViewById(R.id.tv_login_prompt),
                rootView.findViewById(R.id.tv_register),
                rootView.findViewById(R.id.tv_go_login));
    }
}
