/*
 * Creates FetchParticipantEmailUseCase objects, each built around the company repository that the
 * provider field returns.
 */
package com.dorbenor.android.conversation.domain;

import com.dorbenor.shared.clients.data.repository.company.CompanyRepository;

import javax.inject.Provider;

public final class FetchParticipantEmailUseCase_Factory implements Provider {
  /**
   * Must be assigned before get() runs; nothing in this class sets it.
   */
  public Provider<CompanyRepository> companyRepositoryProvider;

  @Override
  public FetchParticipantEmailUseCase get() {
    return newInstance(companyRepositoryProvider.get());
  }

  public static FetchParticipantEmailUseCase newInstance(
      CompanyRepository companyRepository) {
    return new FetchParticipantEmailUseCase(companyRepository);
  }
}
