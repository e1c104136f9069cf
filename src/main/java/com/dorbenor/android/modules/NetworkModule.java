/*
 * Builds three network objects: an OkHttpClient with fixed timeouts and an authentication
 * interceptor, an FCMUtil from the push use cases held by DIContainer.INSTANCE, and an
 * AuthenticationApiClient around DorbenorCore's user API. Each method is marked PerApplication and
 * is called by its matching factory class.
 */
package com.dorbenor.android.modules;

import android.content.Context;

import com.dorbenor.android.core.DorbenorCore;
import com.dorbenor.android.core.scopes.PerApplication;
import com.dorbenor.android.repository.network.fcm.FCMUtil;
import com.dorbenor.android.repository.network.retrofit.AuthOkHttpInterceptor;
import com.dorbenor.android.repository.network.retrofit.AuthenticationApiClient;
import com.dorbenor.android.repository.network.retrofit.NetworkInterceptor;
import com.dorbenor.shared.clients.lifecycle.modules.DIContainer;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class NetworkModule {

    @PerApplication
    public OkHttpClient provideOkHttpClient(Context context) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Both timeouts are 30 seconds. The auth interceptor is added before the builder goes
        // through NetworkInterceptor.injectInterceptor, and build() is called on the builder that
        // method returns.
        return NetworkInterceptor.injectInterceptor(builder.connectTimeout(30, TimeUnit.SECONDS)
                                                            .readTimeout(30, TimeUnit.SECONDS)
                                                            .addInterceptor(new AuthOkHttpInterceptor(context)))
                   .build();
    }

    @PerApplication
    public FCMUtil provideFCMUtil() {
        return new FCMUtil(DIContainer.INSTANCE.getPushRegisterUseCase(),
                DIContainer.INSTANCE.getPushInvalidateUseCase());
    }

    @PerApplication
    public AuthenticationApiClient provideAuthApiClient() {
        // The user API is read from DorbenorCore when this method runs, not when the module is
        // created.
        return new AuthenticationApiClient(DorbenorCore.getInstanceMakerCL().getApiCallHelper().getUserApi());
    }

}
