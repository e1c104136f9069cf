/*
 * Adds authorization and content-negotiation headers to every outgoing OkHttp request. intercept
 * reads the current token from the logged-in user provider. It fails the call with an IOException
 * when there is no token and the URL matches none of the nonAuthAPIs fragments, which
 * allowWithoutToken checks. Otherwise it sends a bearer header, or a Basic header built from OAuth
 * client credentials for company-creation URLs. JSON content-type, JSON accept, device language
 * and user-agent headers go on each request.
 */
package com.dorbenor.android.repository.network.retrofit;

import android.content.Context;
import android.util.Base64;

import com.dorbenor.android.core.helpers.ResourceHelper;
import com.dorbenor.android.repository.network.services.HttpRequestHelper;
import com.dorbenor.android.simpleimport.R;
import com.dorbenor.android.utils.providers.AndroidLoggedInUserProvider;

import java.io.IOException;
import java.util.Locale;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class AuthOkHttpInterceptor implements Interceptor {


    /**
     * Fragments are matched as substrings, so a URL containing one anywhere, query string
     * included, may go out without a token.
     */
    public static String[] nonAuthAPIs = new String[]{"companies/external/", "users/existent", "users/login", "users/token/login", "users/register", "users/reset_password", "users/resend-activation-mail"};

    public AuthOkHttpInterceptor(Context context) {

    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originalRequest = chain.request();


        String authToken = AndroidLoggedInUserProvider.INSTANCE.getAuthToken();

        // Throwing here stops the chain before the network, and OkHttp reports the IOException to
        // the caller of the request.
        if (authToken == null && !allowWithoutToken(originalRequest.url().toString())) {
            throw new IOException("Request bearer is null for request: " + originalRequest.url().toString());
        }

        String authString = "bearer " + authToken;

        // "companies/external/" is also in nonAuthAPIs, so this branch runs even with no logged-in
        // user and replaces the bearer value entirely.
        if (originalRequest.url().toString().contains("companies/external/")) {
            // bundled Auth header for creating Company.
            String username = ResourceHelper.get(R.string.oauth_client_id);
            String password = ResourceHelper.get(R.string.oauth_client_secret);
            // NO_WRAP keeps the Base64 text on one line, because a header value cannot hold line
            // breaks.
            authString = "Basic " + Base64.encodeToString((username + ":" + password).getBytes(),
                    Base64.NO_WRAP);
        }


        // addHeader appends rather than replaces, so a header of the same name already on the
        // original request is sent a second time.
        Request tokenRequest = originalRequest.newBuilder()
                .addHeader("authorization", authString)
                .addHeader("Content-Type", "application/json")
                .addHeader("Accept-language", Locale.getDefault().getLanguage())
                .addHeader("Accept", "application/json")
                .addHeader("User-Agent", HttpRequestHelper.Companion.getUSER_AGENT())
                .build();

        return chain.proceed(tokenRequest);
    }

    /**
     * Returns true on the first fragment that s contains, for example ".../users/login?x=1"
     * matches "users/login", and false only after every fragment fails.
     */
    public final boolean allowWithoutToken(String s) {
        for (String nonAuthAPI : nonAuthAPIs) {
            if (s.contains(nonAuthAPI)) {
                return true;
            }
        }

        return false;
    }

}
