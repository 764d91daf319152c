package com.solneto.xbqcore.customize.dialog;

/**
 * Receives a dialog's result, e.g. the button that was pressed.
 */
public interface IDialogResultListener<T> {
    void onDataResult(T result);
}
