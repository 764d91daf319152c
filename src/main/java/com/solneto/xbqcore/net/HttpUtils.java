package com.solneto.xbqcore.net;

import com.solneto.xbqcore.net.common.vo.LoginVO;
import com.solneto.xbqcore.utils.CacheUtils;
import com.solneto.xbqcore.utils.PublicUtils;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Back-end services through Retrofit. The base URL is the application's
 * {@code <meta-data android:name="XBQ_BASE_URL">} unless setBaseUrl gave another. A service
 * method returns its ApiResponse itself and blocks, so call it off the main thread; when the
 * back end can't be reached the answer is a failed ApiResponse whose message is NOT_CONNECTED.
 * Calls made while logged in carry the login token in the "token" header.
 */
public class HttpUtils {
    public static final String NOT_CONNECTED = "服务未连接";
    public static final String META_BASE_URL = "XBQ_BASE_URL";

    private static String baseUrl;
    private static Retrofit retrofit;

    private HttpUtils() {
    }

    /**
     * Points the services at another back end (null: back to the meta-data).
     */
    public static synchronized void setBaseUrl(String url) {
        baseUrl = url;
        retrofit = null;
    }

    public static <T> T getService(Class<T> service) {
        return retrofit().create(service);
    }

    private static synchronized Retrofit retrofit() {
        if (retrofit == null) {
            OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> {
                Request request = chain.request();
                LoginVO login = CacheUtils.getLoginData();
                if (login != null && login.getToken() != null) {
                    request = request.newBuilder().header("token", login.getToken()).build();
                }
                return chain.proceed(request);
            }).build();
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl != null ? baseUrl : PublicUtils.metadata(META_BASE_URL))
                    .client(client)
                    .addCallAdapterFactory(new DirectCallAdapterFactory())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }

    /**
     * Runs the call at once for a method that returns ApiResponse.
     */
    private static final class DirectCallAdapterFactory extends CallAdapter.Factory {
        @Override
        public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
            if (getRawType(returnType) != ApiResponse.class) {
                return null;
            }
            return new CallAdapter<ApiResponse<?>, ApiResponse<?>>() {
                @Override
                public Type responseType() {
                    return returnType;
                }

                @Override
                public ApiResponse<?> adapt(Call<ApiResponse<?>> call) {
                    try {
                        Response<ApiResponse<?>> response = call.execute();
                        if (response.isSuccessful() && response.body() != null) {
                            return response.body();
                        }
                        return ApiResponse.failure("服务异常：" + response.code());
                    } catch (IOException e) {
                        return ApiResponse.failure(NOT_CONNECTED);
                    }
                }
            };
        }
    }
}
