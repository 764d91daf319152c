package com.solneto.xbqcore.ui.login;

import androidx.lifecycle.MutableLiveData;

import com.solneto.xbqcore.base.AppExecutors;
import com.solneto.xbqcore.base.BaseViewModel;
import com.solneto.xbqcore.net.ApiResponse;
import com.solneto.xbqcore.net.HttpUtils;
import com.solneto.xbqcore.net.common.vo.LoginVO;

import java.util.Map;

// Completed in the sign-in issue (#3): until then every call posts a failed response.
/**
 * Configs, login and register. Each call runs on the network executor and posts its answer to
 * the matching LiveData.
 */
public class LoginViewModel extends BaseViewModel {

    public final MutableLiveData<ApiResponse<Map<String, String>>> configsLiveData = new MutableLiveData<>();
    public final MutableLiveData<ApiResponse<LoginVO>> loginLiveData = new MutableLiveData<>();
    public final MutableLiveData<ApiResponse<Void>> registerLiveData = new MutableLiveData<>();

    public void getConfigs() {
        AppExecutors.runNetworkIO(() -> configsLiveData.postValue(ApiResponse.failure(HttpUtils.NOT_CONNECTED)));
    }

    public void login(String userName, String password) {
        AppExecutors.runNetworkIO(() -> loginLiveData.postValue(ApiResponse.failure(HttpUtils.NOT_CONNECTED)));
    }

    public void register(String userName, String password) {
        AppExecutors.runNetworkIO(() -> registerLiveData.postValue(ApiResponse.failure(HttpUtils.NOT_CONNECTED)));
    }
}
