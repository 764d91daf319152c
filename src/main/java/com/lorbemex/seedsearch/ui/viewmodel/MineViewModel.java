/*
 * Asks the server to delete the user's own account, confirmed by a verification code, on the
 * network executor. The response goes to deleteAccountLiveData for the screen to act on.
 */
package com.lorbemex.seedsearch.ui.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.solneto.xbqcore.base.AppExecutors;
import com.solneto.xbqcore.base.BaseViewModel;
import com.solneto.xbqcore.net.ApiResponse;
import com.solneto.xbqcore.net.HttpUtils;
import com.solneto.xbqcore.net.common.CommonApiService;
import com.solneto.xbqcore.net.common.dto.DeleteUserBySelfDto;

public class MineViewModel extends BaseViewModel{


    public final MutableLiveData<ApiResponse> deleteAccountLiveData = new MutableLiveData<>();

    /**
     * Sends a self-deletion request with the verification code. The raw
     * response is posted, and no progress dialog is shown.
     */
    public void deleteAccount(String verificationCode) {
        AppExecutors.runNetworkIO(() -> {
            DeleteUserBySelfDto deleteUserDto = new DeleteUserBySelfDto(verificationCode);
            // No try/catch wraps this call, so an exception thrown by the service leaves
            // deleteAccountLiveData unchanged.
            ApiResponse response = HttpUtils.getService(CommonApiService.class).deleteUserBySelf(deleteUserDto);
            deleteAccountLiveData.postValue(response);
        });
    }



}
