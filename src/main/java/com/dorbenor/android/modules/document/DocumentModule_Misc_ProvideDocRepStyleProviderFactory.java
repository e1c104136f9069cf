/*
 * Supplies a RepresentationStyleProvider to Dagger by passing the call to the DocumentModule.Misc
 * instance held in module. Both get and the static provideDocRepStyleProvider follow that one
 * path. If the module returns null, the call fails with a NullPointerException rather than handing
 * null to an injection site.
 */
package com.dorbenor.android.modules.document;

import com.dorbenor.shared.clients.provider.RepresentationStyleProvider;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DocumentModule_Misc_ProvideDocRepStyleProviderFactory implements Provider<RepresentationStyleProvider> {
  public final DocumentModule.Misc module;

  public DocumentModule_Misc_ProvideDocRepStyleProviderFactory(DocumentModule.Misc module) {
    this.module = module;
  }

  @Override
  public RepresentationStyleProvider get() {
    // The factory keeps no instance of its own, so every get call asks the module again.
    return provideDocRepStyleProvider(module);
  }

  public static DocumentModule_Misc_ProvideDocRepStyleProviderFactory create(
      DocumentModule.Misc module) {
    return new DocumentModule_Misc_ProvideDocRepStyleProviderFactory(module);
  }

  public static RepresentationStyleProvider provideDocRepStyleProvider(DocumentModule.Misc instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideDocRepStyleProvider());
  }
}
