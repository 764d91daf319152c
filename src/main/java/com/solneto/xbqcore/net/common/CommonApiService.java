package com.solneto.xbqcore.net.common;

import com.solneto.xbqcore.net.ApiResponse;
import com.solneto.xbqcore.net.common.dto.DeleteUserBySelfDto;
import com.solneto.xbqcore.net.common.vo.LoginVO;
import com.solneto.xbqcore.net.common.vo.UserPassword;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The back end's calls (through HttpUtils.getService); they block, so call them off the main
 * thread.
 */
public interface CommonApiService {

    /**
     * The app's configs: ad switches and ids, the paid-feature state, free uses, the movie-source jar.
     */
    @POST("configs")
    ApiResponse<Map<String, String>> getConfigs();

    /**
     * The login data holds the token for later calls and the configs.
     */
    @POST("login")
    ApiResponse<LoginVO> login(@Body UserPassword userPassword);

    /**
     * Refused with a message when the phone is taken.
     */
    @POST("register")
    ApiResponse<Object> register(@Body UserPassword userPassword);

    /**
     * Deletes the logged-in user's own account, confirmed with a verification code.
     */
    @POST("deleteUserBySelf")
    ApiResponse<Object> deleteUserBySelf(@Body DeleteUserBySelfDto dto);

    /**
     * Buys a paid feature (a FeatureEnum name) for the logged-in user.
     */
    @POST("pay")
    ApiResponse<Object> pay(@Query("feature") String feature);
}
