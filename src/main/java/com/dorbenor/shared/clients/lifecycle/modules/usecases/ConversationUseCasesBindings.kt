/*
 * Registers the conversation use cases with a Kodein DI builder. Most entries construct a
 * per-use-case binding helper with the builder, invoke it, and hand the result to bind. Four use
 * cases are instead built inline as singletons around the shared
 * AppInstance.conversationHelperAsyncService. The last five register through extension functions
 * on the builder. Each bound type must be distinct, because Kodein rejects a second binding for
 * the same type unless overriding is allowed.
 */
package com.dorbenor.shared.clients.lifecycle.modules.usecases

import com.dorbenor.shared.clients.domain.conversation.AddSharedSpaceUseCase
import com.dorbenor.shared.clients.domain.conversation.CreateContactConversationUseCase
import com.dorbenor.shared.clients.domain.conversation.CreateMaintenanceConversationUseCase
import com.dorbenor.shared.clients.domain.conversation.CreateSimpleShareConversationUseCase
import com.dorbenor.shared.clients.lifecycle.AppInstance
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.instance
import org.kodein.di.singleton

/**
 * As a plain function of DI.Builder, the object can be applied to any builder, but only while the
 * container is being built; a built DI accepts no new bindings.
 */
internal object ConversationUseCasesBindings : (DI.Builder) -> Unit {
    override fun invoke(builder: DI.Builder) {
        builder.apply {
            // The helper receives the builder so it can resolve its own dependencies, and calling
            // it yields the binding that bind registers under the type it produces.
            bind {
                ActivationEmailUseCaseBinding(builder)()
            }
            bind {
                AddAnalysisImprovementUseCaseBinding(builder)()
            }
            bind {
                FetchConversationDocumentsUseCaseBinding(builder)()
            }
            bind {
                FetchConversationListUseCaseBinding(builder)()
            }
            bind {
                FetchConversationUseCaseBinding(builder)()
            }
            bind {
                // The singleton lambda runs only on first retrieval, so
                // AppInstance.conversationHelperAsyncService is read then, not when this module is
                // applied, and that one instance is reused afterwards.
                singleton {
                    AddSharedSpaceUseCase(
                        AppInstance.conversationHelperAsyncService,
                    )
                }
            }
            bind {
                singleton {
                    CreateContactConversationUseCase(
                        AppInstance.conversationHelperAsyncService,
                    )
                }
            }
            bind {
                singleton {
                    CreateMaintenanceConversationUseCase(
                        AppInstance.conversationHelperAsyncService,
                    )
                }
            }
            bind {
                singleton {
                    CreateSimpleShareConversationUseCase(
                        AppInstance.conversationHelperAsyncService,
                        instance(),
                    )
                }
            }
            bind {
                FetchInviteInfoUseCaseBinding(builder)()
            }
            bind {
                FetchOwnDocumentListUseCaseBinding(builder)()
            }
            bind {
                FetchParticipantEmailUseCaseBinding(builder)()
            }
            bind {
                LeaveConversationUseCaseBinding(builder)()
            }
            bind {
                MarkConversationReadUseCaseBinding(builder)()
            }
            bind {
                MarkConversationUnReadUseCaseBinding(builder)()
            }
            bind {
                MuteNotificationUseCaseBinding(builder)()
            }
            bind {
                RejectInviteUseCaseBinding(builder)()
            }
            bind {
                RemoveParticipantUseCaseBinding(builder)()
            }
            bind {
                RemoveSharedDocumentsUseCaseBinding(builder)()
            }
            bind {
                ResendInviteUseCaseBinding(builder)()
            }
            bind {
                ResendSMSUseCaseBinding(builder)()
            }
            bind {
                ResendTaskSMSUseCaseBinding(builder)()
            }
            bind {
                SetParticipantRoleUseCaseBinding(builder)()
            }
            bind {
                ShareDocumentsUseCaseBinding(builder)()
            }
            bind {
                UnreadConversationsUseCaseBinding(builder)()
            }
            bind {
                UpdatePhoneNumberUseCaseBinding(builder)()
            }
            // These calls are not wrapped in bind; each extension function is expected to add its
            // bindings to the builder itself.
            builder.AddConversationUseCaseBinding()
            builder.AddParticipantsUseCaseBinding()
            builder.GetInvitationTextUseCaseBinding()
            builder.SetConversationTitleUseCaseBinding()
            builder.ShareDocumentsInTasksUseCaseBinding()
        }
    }
}
