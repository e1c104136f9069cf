/*
 * Holds the ten providers a DorbenorCameraViewModelFactory needs and turns them into that factory
 * on demand. The constructor or create() stores the providers in final fields; get() resolves each
 * one left to right and passes the values to newInstance(), which calls the factory's constructor
 * directly. Only the provider references are kept, so nothing is shared between get() calls except
 * what the providers themselves share.
 */
package com.dorbenor.android.presentation.camera;

import com.dorbenor.android.domain.camera.AddToDorbenorBoxUseCase;
import com.dorbenor.android.domain.camera.CompressCapturedDocUseCase;
import com.dorbenor.android.domain.camera.SaveCapturedDocUseCase;
import com.dorbenor.android.presentation.document.ImportHelper;
import com.dorbenor.shared.clients.domain.account.FetchAccountStatusUseCase;
import com.dorbenor.shared.clients.domain.documents.AddThumbnailUseCase;
import com.dorbenor.shared.clients.domain.documents.FetchDocByIdUseCase;
import com.dorbenor.shared.clients.domain.documents.GetMaxFileSizeAllowedUseCase;
import com.dorbenor.shared.clients.domain.dorbenorBox.FetchDorbenorBoxUseCase;
import com.dorbenor.shared.clients.domain.dorbenorBox.VerifyDorbenorBoxQRCodeUseCase;

import javax.inject.Provider;

/**
 * Builds a DorbenorCameraViewModelFactory from ten dependency providers, with a new factory on every
 * get(). DorbenorCameraViewModel_Factory takes the same ten dependencies in the same order, so the
 * two lists should change together.
 */
public final class DorbenorCameraViewModelFactory_Factory implements Provider<DorbenorCameraViewModelFactory> {
  /**
   * Every provider field is final and assigned only in the constructor, so the set of providers
   * cannot change after construction; each is called exactly once per get().
   */
  public final Provider<SaveCapturedDocUseCase> saveCapturedDocUseCaseProvider;

  /**
   * The field is spelled addThumbNail while its type is AddThumbnailUseCase; the same spelling
   * runs through the constructor, create() and newInstance().
   */
  public final Provider<AddThumbnailUseCase> addThumbNailUseCaseProvider;

  public final Provider<AddToDorbenorBoxUseCase> addToDorbenorBoxUseCaseProvider;

  public final Provider<FetchAccountStatusUseCase> fetchAccountStatusUseCaseProvider;

  public final Provider<FetchDorbenorBoxUseCase> fetchDorbenorBoxUseCaseProvider;

  /**
   * Typed for VerifyDorbenorBoxQRCodeUseCase but named verifyQRCode; passed sixth to
   * newInstance().
   */
  public final Provider<VerifyDorbenorBoxQRCodeUseCase> verifyQRCodeUseCaseProvider;

  public final Provider<CompressCapturedDocUseCase> compressCapturedDocUseCaseProvider;

  public final Provider<FetchDocByIdUseCase> fetchDocByIdUseCaseProvider;

  /**
   * Resolved ninth on each get().
   */
  public final Provider<GetMaxFileSizeAllowedUseCase> getMaxFileSizeAllowedUseCaseProvider;

  /**
   * importHelperProvider is the last argument, so it is resolved only after the other nine
   * providers have been called.
   */
  public final Provider<ImportHelper> importHelperProvider;

  /**
   * No null checks are made; a null provider is stored and only fails, with NullPointerException,
   * when get() reaches it.
   */
  public DorbenorCameraViewModelFactory_Factory(
      Provider<SaveCapturedDocUseCase> saveCapturedDocUseCaseProvider,
      Provider<AddThumbnailUseCase> addThumbNailUseCaseProvider,
      Provider<AddToDorbenorBoxUseCase> addToDorbenorBoxUseCaseProvider,
      Provider<FetchAccountStatusUseCase> fetchAccountStatusUseCaseProvider,
      Provider<FetchDorbenorBoxUseCase> fetchDorbenorBoxUseCaseProvider,
      Provider<VerifyDorbenorBoxQRCodeUseCase> verifyQRCodeUseCaseProvider,
      Provider<CompressCapturedDocUseCase> compressCapturedDocUseCaseProvider,
      Provider<FetchDocByIdUseCase> fetchDocByIdUseCaseProvider,
      Provider<GetMaxFileSizeAllowedUseCase> getMaxFileSizeAllowedUseCaseProvider,
      Provider<ImportHelper> importHelperProvider) {
    this.saveCapturedDocUseCaseProvider = saveCapturedDocUseCaseProvider;
    this.addThumbNailUseCaseProvider = addThumbNailUseCaseProvider;
    this.addToDorbenorBoxUseCaseProvider = addToDorbenorBoxUseCaseProvider;
    this.fetchAccountStatusUseCaseProvider = fetchAccountStatusUseCaseProvider;
    this.fetchDorbenorBoxUseCaseProvider = fetchDorbenorBoxUseCaseProvider;
    this.verifyQRCodeUseCaseProvider = verifyQRCodeUseCaseProvider;
    this.compressCapturedDocUseCaseProvider = compressCapturedDocUseCaseProvider;
    this.fetchDocByIdUseCaseProvider = fetchDocByIdUseCaseProvider;
    this.getMaxFileSizeAllowedUseCaseProvider = getMaxFileSizeAllowedUseCaseProvider;
    // Once this last assignment runs the object is fully set up, and get() may be called any
    // number of times afterwards.
    this.importHelperProvider = importHelperProvider;
  }

  /**
   * get() keeps no reference to what it builds, so callers own each returned factory.
   */
  @Override
  public DorbenorCameraViewModelFactory get() {
    // Java evaluates the arguments left to right, so if, say, the fifth provider throws, the first
    // four have already run and the last five are never called.
    return newInstance(saveCapturedDocUseCaseProvider.get(), addThumbNailUseCaseProvider.get(), addToDorbenorBoxUseCaseProvider.get(), fetchAccountStatusUseCaseProvider.get(), fetchDorbenorBoxUseCaseProvider.get(), verifyQRCodeUseCaseProvider.get(), compressCapturedDocUseCaseProvider.get(), fetchDocByIdUseCaseProvider.get(), getMaxFileSizeAllowedUseCaseProvider.get(), importHelperProvider.get());
  }

  /**
   * Forwards to the constructor in the same parameter order and adds no caching, so two calls give
   * two independent instances.
   */
  public static DorbenorCameraViewModelFactory_Factory create(
      Provider<SaveCapturedDocUseCase> saveCapturedDocUseCaseProvider,
      Provider<AddThumbnailUseCase> addThumbNailUseCaseProvider,
      Provider<AddToDorbenorBoxUseCase> addToDorbenorBoxUseCaseProvider,
      Provider<FetchAccountStatusUseCase> fetchAccountStatusUseCaseProvider,
      Provider<FetchDorbenorBoxUseCase> fetchDorbenorBoxUseCaseProvider,
      Provider<VerifyDorbenorBoxQRCodeUseCase> verifyQRCodeUseCaseProvider,
      Provider<CompressCapturedDocUseCase> compressCapturedDocUseCaseProvider,
      Provider<FetchDocByIdUseCase> fetchDocByIdUseCaseProvider,
      Provider<GetMaxFileSizeAllowedUseCase> getMaxFileSizeAllowedUseCaseProvider,
      Provider<ImportHelper> importHelperProvider) {
    return new DorbenorCameraViewModelFactory_Factory(saveCapturedDocUseCaseProvider, addThumbNailUseCaseProvider, addToDorbenorBoxUseCaseProvider, fetchAccountStatusUseCaseProvider, fetchDorbenorBoxUseCaseProvider, verifyQRCodeUseCaseProvider, compressCapturedDocUseCaseProvider, fetchDocByIdUseCaseProvider, getMaxFileSizeAllowedUseCaseProvider, importHelperProvider);
  }

  /**
   * Argument order must match the DorbenorCameraViewModelFactory constructor exactly. Moving a
   * parameter on one side only either fails to compile or, where the types allow it, passes the
   * wrong dependency.
   */
  public static DorbenorCameraViewModelFactory newInstance(
      SaveCapturedDocUseCase saveCapturedDocUseCase, AddThumbnailUseCase addThumbNailUseCase,
      AddToDorbenorBoxUseCase addToDorbenorBoxUseCase,
      FetchAccountStatusUseCase fetchAccountStatusUseCase,
      FetchDorbenorBoxUseCase fetchDorbenorBoxUseCase,
      VerifyDorbenorBoxQRCodeUseCase verifyQRCodeUseCase,
      CompressCapturedDocUseCase compressCapturedDocUseCase,
      FetchDocByIdUseCase fetchDocByIdUseCase,
      GetMaxFileSizeAllowedUseCase getMaxFileSizeAllowedUseCase, ImportHelper importHelper) {
    // This static method needs no providers, so a caller that already holds the ten objects can
    // build a factory without going through get().
    return new DorbenorCameraViewModelFactory(saveCapturedDocUseCase, addThumbNailUseCase, addToDorbenorBoxUseCase, fetchAccountStatusUseCase, fetchDorbenorBoxUseCase, verifyQRCodeUseCase, compressCapturedDocUseCase, fetchDocByIdUseCase, getMaxFileSizeAllowedUseCase, importHelper);
  }
}
