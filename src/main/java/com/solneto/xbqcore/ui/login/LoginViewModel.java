package com.solneto.xbqcore.ui.login;

import androidx.lifecycle.MutableLiveData;

import com.solneto.xbqcore.base.AppExecutors;
import com.solneto.xbqcore.base.BaseViewModel;
import com.solneto.xbqcore.net.ApiResponse;
import com.solneto.xbqcore.net.HttpUtils;
import com.solneto.xbqcore.net.common.CommonApiService;
import com.solneto.xbqcore.net.common.vo.LoginVO;
import com.solneto.xbqcore.net.common.vo.UserPassword;
import com.solneto.xbqcore.utils.CacheUtils;

import java.util.Map;

/**
 * Configs, login and register. Each call runs on the network executor and posts the back end's
 * answer to the matching LiveData.
 */
public class LoginViewModel extends BaseViewModel {

    public final MutableLiveData<ApiResponse<Map<String, String>>> configsLiveData = new MutableLiveData<>();
    public final MutableLiveData<ApiResponse<LoginVO>> loginLiveData = new MutableLiveData<>();
    public final MutableLiveData<ApiResponse<Object>> registerLiveData = new MutableLiveData<>();

    public void getConfigs() {
        AppExecutors.runNetworkIO(() -> configsLiveData.postValue(service().getConfigs()));
    }

    /**
     * A success caches the login data and the credentials before it is posted; a failure forgets
     * both, so that the next start asks for a login.
     */
    public void login(String userName, String password) {
        AppExecutors.runNetworkIO(() -> {
            UserPassword userPassword = new UserPassword(userName, password);
            ApiResponse<LoginVO> response = service().login(userPassword);
            if (response.success()) {
                CacheUtils.saveLogin(response.getData(), userPassword);
            } else {
                CacheUtils.clearLogin();
            }
            loginLiveData.postValue(response);
        });
    }

    public void register(String userName, String password) {
        AppExecutors.runNetworkIO(() -> registerLiveData.postValue(service().register(new UserPassword(userName, password))));
    }

    private static CommonApiService service() {
        return HttpUtils.getService(CommonApiService.class);
    }
}
