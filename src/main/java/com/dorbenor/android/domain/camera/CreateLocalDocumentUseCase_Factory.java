/*
 * Builds a CreateLocalDocumentUseCase from four dependencies: get() resolves license verification,
 * documents, account status and file info from their providers and hands them to newInstance,
 * which creates a new use case on every call.
 */
package com.dorbenor.android.domain.camera;

import com.dorbenor.android.core.helpers.FileInfoProvider;
import com.dorbenor.shared.clients.data.repository.account.AccountStatusRepository;
import com.dorbenor.shared.clients.data.repository.document.DocumentRepository;

import io.dorbenor.shared.domain.limit.LicenseVerifyService;

import javax.inject.Provider;

public final class CreateLocalDocumentUseCase_Factory implements Provider<CreateLocalDocumentUseCase> {
  public Provider<LicenseVerifyService> licenseVerifyServiceProvider;

  public Provider<DocumentRepository> documentRepositoryProvider;

  public Provider<AccountStatusRepository> accountStatusRepositoryProvider;

  public Provider<FileInfoProvider> fileInfoProvider;

  @Override
  public CreateLocalDocumentUseCase get() {
    // Providers are resolved in the order the constructor takes its arguments; if any provider
    // throws, construction stops and no use case is created.
    return newInstance(licenseVerifyServiceProvider.get(), documentRepositoryProvider.get(), accountStatusRepositoryProvider.get(), fileInfoProvider.get());
  }

  public static CreateLocalDocumentUseCase newInstance(LicenseVerifyService licenseVerifyService,
      DocumentRepository documentRepository, AccountStatusRepository accountStatusRepository,
      FileInfoProvider fileInfoProvider) {
    return new CreateLocalDocumentUseCase(licenseVerifyService, documentRepository, accountStatusRepository, fileInfoProvider);
  }
}
