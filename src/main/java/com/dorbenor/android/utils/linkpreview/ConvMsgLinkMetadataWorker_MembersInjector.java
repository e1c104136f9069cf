/*
 * Sets the two use-case fields of a ConvMsgLinkMetadataWorker by direct assignment, one static
 * method per field. Nothing checks the arguments, so a null passed in is stored as is. The two
 * methods are independent and can be called in either order.
 */
package com.dorbenor.android.utils.linkpreview;

import com.dorbenor.android.conversation.domain.FetchConversationsWithPendingLinkPreviewsUseCase;
import com.dorbenor.android.conversation.domain.UpdateLinkInfoUseCase;

public final class ConvMsgLinkMetadataWorker_MembersInjector {
  public static void injectUpdateLinkInfoUseCase(ConvMsgLinkMetadataWorker instance,
      UpdateLinkInfoUseCase updateLinkInfoUseCase) {
    instance.updateLinkInfoUseCase = updateLinkInfoUseCase;
  }

  public static void injectFetchPendingLinkInfoConversationsUseCase(
      ConvMsgLinkMetadataWorker instance,
      FetchConversationsWithPendingLinkPreviewsUseCase fetchPendingLinkInfoConversationsUseCase) {
    instance.fetchPendingLinkInfoConversationsUseCase = fetchPendingLinkInfoConversationsUseCase;
  }
}
