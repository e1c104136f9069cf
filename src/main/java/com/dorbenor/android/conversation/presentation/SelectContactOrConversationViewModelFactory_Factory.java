/*
 * Supplies SelectContactOrConversationViewModelFactory objects, which need no dependencies. get()
 * and newInstance() each build a new one, while create() returns one shared provider held in
 * InstanceHolder and set up when that holder class is initialized.
 */
package com.dorbenor.android.conversation.presentation;

import javax.inject.Provider;

public final class SelectContactOrConversationViewModelFactory_Factory implements Provider<SelectContactOrConversationViewModelFactory> {
  @Override
  public SelectContactOrConversationViewModelFactory get() {
    return newInstance();
  }

  public static SelectContactOrConversationViewModelFactory_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static SelectContactOrConversationViewModelFactory newInstance(
      ) {
    return new SelectContactOrConversationViewModelFactory();
  }

  public static final class InstanceHolder {
    public static final SelectContactOrConversationViewModelFactory_Factory INSTANCE = new SelectContactOrConversationViewModelFactory_Factory();

    private InstanceHolder() {}
  }
}
