package com.solneto.xbqcore.base;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.TextViewCompat;
import androidx.lifecycle.ViewModelProvider;

import com.alibaba.android.arouter.launcher.ARouter;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Base of the app's screens. VB is a view-binding class with a {@code public static VB bind(View)}
 * method, bound to the layout that getLayoutId() returns; VM is created from its class through
 * ViewModelProvider, so it needs a public no-arg constructor.
 */
public abstract class BaseActivity<VB, VM extends BaseViewModel> extends AppCompatActivity {

    public VB viewBinding;
    public VM viewModel;

    private Dialog progressDialog;

    /**
     * Order: getLayoutId (subclasses may set window flags there), setContentView, binding, view
     * model, up arrow, router injection, then initView and initObservers. VB and VM are the type
     * arguments of the subclass's declaration.
     */
    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int layoutId = getLayoutId();
        setContentView(layoutId);
        Type[] types = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments();
        viewBinding = bind((Class<?>) types[0]);
        viewModel = new ViewModelProvider(this).get((Class<VM>) types[1]);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        ARouter.getInstance().inject(this);

        initView();
        initObservers();
    }

    protected abstract void initView();

    protected abstract int getLayoutId();

    protected abstract void initObservers();

    @Override
    protected void onDestroy() {
        hideProgressDialog();
        super.onDestroy();
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    /**
     * Hides the action bar's up arrow, which is shown by default.
     */
    public void hiddenBack() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(false);
            actionBar.setHomeButtonEnabled(false);
        }
    }

    /**
     * Sets the action bar background to the theme's colorPrimary.
     */
    public void updataToolbarBac() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar == null) {
            return;
        }
        TypedValue value = new TypedValue();
        getTheme().resolveAttribute(androidx.appcompat.R.attr.colorPrimary, value, true);
        actionBar.setBackgroundDrawable(new ColorDrawable(value.data));
    }

    /**
     * Shows the title at the right end of the action bar, in place of the default title.
     */
    public void setToolbarTitleRight(String title) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar == null) {
            return;
        }
        TextView textView = new TextView(actionBar.getThemedContext());
        TextViewCompat.setTextAppearance(textView,
                androidx.appcompat.R.style.TextAppearance_AppCompat_Widget_ActionBar_Title);
        textView.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        int padding = Math.round(16 * getResources().getDisplayMetrics().density);
        textView.setPadding(padding, 0, padding, 0);
        textView.setText(title);
        actionBar.setCustomView(textView, new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.CENTER_VERTICAL));
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
    }

    /**
     * Shows a non-cancelable spinner dialog; a second call while it shows does nothing.
     */
    public void showProgressDialog() {
        if (isFinishing() || (progressDialog != null && progressDialog.isShowing())) {
            return;
        }
        if (progressDialog == null) {
            int padding = Math.round(24 * getResources().getDisplayMetrics().density);
            ProgressBar progressBar = new ProgressBar(this);
            progressBar.setPadding(padding, padding, padding, padding);
            progressDialog = new AlertDialog.Builder(this)
                    .setView(progressBar)
                    .setCancelable(false)
                    .create();
        }
        progressDialog.show();
    }

    public void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Calls VB's static bind(View) on the root view of the content.
     */
    @SuppressWarnings("unchecked")
    private VB bind(Class<?> type) {
        View root = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        try {
            return (VB) type.getMethod("bind", View.class).invoke(null, root);
        } catch (InvocationTargetException e) {
            throw new IllegalStateException("Cannot bind " + type, e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot bind " + type, e);
        }
    }
}
