package com.solneto.xbqcore.base;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * Base of the app's view models. BaseActivity shows its progress dialog while
 * progressDialogLiveData holds true.
 */
public class BaseViewModel extends ViewModel {

    public MutableLiveData<Boolean> progressDialogLiveData = new MutableLiveData<>();

    public BaseViewModel() {
    }
}
