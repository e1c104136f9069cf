/*
 * Supplies ChatMessageRepository instances: each get() obtains a Realm from realmProvider and
 * passes it to CoreModule.Repository.provideChatMessageRepository. The constructor and create()
 * store the module and provider only; the static provide method works without a factory instance.
 */
package com.dorbenor.android.core.injection.module;

import com.dorbenor.shared.clients.data.repository.conversation.message.ChatMessageRepository;

import dagger.internal.Preconditions;

import io.realm.kotlin.Realm;

import javax.inject.Provider;

public final class CoreModule_Repository_ProvideChatMessageRepositoryFactory implements Provider<ChatMessageRepository> {
  public final CoreModule.Repository module;

  public final Provider<Realm> realmProvider;

  public CoreModule_Repository_ProvideChatMessageRepositoryFactory(
      CoreModule.Repository module, Provider<Realm> realmProvider) {
    this.module = module;
    this.realmProvider = realmProvider;
  }

  @Override
  public ChatMessageRepository get() {
    // The Realm lookup happens per call, so each result is built from whatever realmProvider
    // returns at that moment.
    return provideChatMessageRepository(module, realmProvider.get());
  }

  public static CoreModule_Repository_ProvideChatMessageRepositoryFactory create(
      CoreModule.Repository module, Provider<Realm> realmProvider) {
    return new CoreModule_Repository_ProvideChatMessageRepositoryFactory(module, realmProvider);
  }

  public static ChatMessageRepository provideChatMessageRepository(
      CoreModule.Repository instance, Realm realm) {
    // A null return from the module throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideChatMessageRepository(realm));
  }
}
