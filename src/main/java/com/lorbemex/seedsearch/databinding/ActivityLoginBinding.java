/*
 * Holds the login screen's two input fields, its checkbox and four text views, all looked up by id
 * in bind from one inflated root, which must be a LinearLayout.
 */
package com.lorbemex.seedsearch.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorbemex.seedsearch.R;

/**
 * View binding of layout/activity_login.xml: one field per view that the code reads.
 */
public final class ActivityLoginBinding {

    private final LinearLayout rootView;

    public final EditText etPhone;
    public final EditText etPassword;
    public final CheckBox cbProtocol;
    public final TextView tvProtocol;
    public final TextView tvLoginPrompt;
    public final TextView tvLogin;
    public final TextView tvGoRegister;

    /**
     * Arguments arrive by position, and several share the TextView or EditText type, so swapping
     * two of them in bind still compiles but binds the wrong views.
     */
    private ActivityLoginBinding(LinearLayout rootView,
            EditText etPhone,
            EditText etPassword,
            CheckBox cbProtocol,
            TextView tvProtocol,
            TextView tvLoginPrompt,
            TextView tvLogin,
            TextView tvGoRegister) {
        this.rootView = rootView;
        this.etPhone = etPhone;
        this.etPassword = etPassword;
        this.cbProtocol = cbProtocol;
        this.tvProtocol = tvProtocol;
        this.tvLoginPrompt = tvLoginPrompt;
        this.tvLogin = tvLogin;
        this.tvGoRegister = tvGoRegister;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Each findViewById searches the whole tree under rootView; an id the layout lacks yields null
     * rather than an error, so the fault shows only when that field is used.
     */
    public static ActivityLoginBinding bind(View rootView) {
        return new ActivityLoginBinding((LinearLayout) rootView,
                rootView.findViewById(R.id.et_phone),
                rootView.findViewById(R.id.et_password),
                rootView.findViewById(R.id.cb_protocol),
                rootView.findViewById(R.id.tv_protocol),
                rootView.findViewById(R.id.tv_login_prompt),
                rootView.findViewById(R.id.tv_login),
                rootView.findViewById(R.id.tv_go_register));
    }
}
