/*
 * Hook that returns the given OkHttp builder unchanged, adding no interceptors.
 */
package com.dorbenor.android.repository.network.retrofit;

import okhttp3.OkHttpClient;

public class NetworkInterceptor {

    public static OkHttpClient.Builder injectInterceptor(OkHttpClient.Builder builder){
        return builder;
    }

}
