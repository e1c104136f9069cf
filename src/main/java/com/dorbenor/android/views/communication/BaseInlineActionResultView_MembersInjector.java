/*
 * Gives a BaseInlineActionResultView its DocumentRepository by writing the argument straight into
 * the documentRepository field from one static method.
 */
package com.dorbenor.android.views.communication;

import com.dorbenor.shared.clients.data.repository.document.DocumentRepository;

public final class BaseInlineActionResultView_MembersInjector {
  public static void injectDocumentRepository(BaseInlineActionResultView instance,
      DocumentRepository documentRepository) {
    instance.documentRepository = documentRepository;
  }
}
