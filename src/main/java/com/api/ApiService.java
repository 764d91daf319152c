package com.api;

import com.model.BannerModel;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/** The older generation's banner server (base URL in VolleyApplication). */
public interface ApiService {
    @GET("banner.php")
    Call<BannerModel> getBanner(@Query("type") int type);
}
