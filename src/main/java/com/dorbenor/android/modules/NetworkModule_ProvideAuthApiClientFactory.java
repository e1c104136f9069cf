/*
 * Supplies AuthenticationApiClient instances by delegating each get() to
 * NetworkModule.provideAuthApiClient through the static helper. The helper throws
 * NullPointerException if the module returns null.
 */
package com.dorbenor.android.modules;

import com.dorbenor.android.repository.network.retrofit.AuthenticationApiClient;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NetworkModule_ProvideAuthApiClientFactory implements Provider<AuthenticationApiClient> {
  public final NetworkModule module;

  public NetworkModule_ProvideAuthApiClientFactory(NetworkModule module) {
    this.module = module;
  }

  @Override
  public AuthenticationApiClient get() {
    // No value is cached here, so each call runs the module method again, and in NetworkModule
    // that builds a new client.
    return provideAuthApiClient(module);
  }

  public static NetworkModule_ProvideAuthApiClientFactory create(NetworkModule module) {
    return new NetworkModule_ProvideAuthApiClientFactory(module);
  }

  public static AuthenticationApiClient provideAuthApiClient(NetworkModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideAuthApiClient());
  }
}
