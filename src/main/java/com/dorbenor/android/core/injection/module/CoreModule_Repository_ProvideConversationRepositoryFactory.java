/*
 * Supplies ConversationRepository instances by calling
 * CoreModule.Repository.provideConversationRepository with realmProvider.get() on every get(). The
 * constructor and create() store the module and provider; the static provide method accepts a
 * Realm directly.
 */
package com.dorbenor.android.core.injection.module;

import com.dorbenor.shared.clients.data.repository.conversation.ConversationRepository;

import dagger.internal.Preconditions;

import io.realm.kotlin.Realm;

import javax.inject.Provider;

public final class CoreModule_Repository_ProvideConversationRepositoryFactory implements Provider<ConversationRepository> {
  public final CoreModule.Repository module;

  public final Provider<Realm> realmProvider;

  public CoreModule_Repository_ProvideConversationRepositoryFactory(CoreModule.Repository module,
      Provider<Realm> realmProvider) {
    this.module = module;
    this.realmProvider = realmProvider;
  }

  @Override
  public ConversationRepository get() {
    // The Realm is resolved at call time, not at construction, and nothing is kept between calls.
    return provideConversationRepository(module, realmProvider.get());
  }

  public static CoreModule_Repository_ProvideConversationRepositoryFactory create(
      CoreModule.Repository module, Provider<Realm> realmProvider) {
    return new CoreModule_Repository_ProvideConversationRepositoryFactory(module, realmProvider);
  }

  public static ConversationRepository provideConversationRepository(CoreModule.Repository instance,
      Realm realm) {
    // checkNotNullFromProvides throws NullPointerException when the module returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideConversationRepository(realm));
  }
}
