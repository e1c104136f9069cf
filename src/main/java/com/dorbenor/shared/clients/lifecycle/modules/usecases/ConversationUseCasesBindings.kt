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
 * Implements (DI.Builder) -> Unit so the object can be passed or invoked wherever a builder block
 * is expected. Invoking it registers every conversation use case on the given builder.
 */
internal object ConversationUseCasesBindings : (DI.Builder) -> Unit {
    override fun invoke(builder: DI.Builder) {
        builder.apply {
            // Each bind infers its bound type from the binding the block returns. Binding the same
            // type twice makes the container fail unless overriding is allowed.
            bind {
                builder.ConversationUseCaseBinding1()
            }
            bind {
                builder.ConversationUseCaseBinding2()
            }
            bind {
                builder.ConversationUseCaseBinding3()
            }
            bind {
                builder.ConversationUseCaseBinding4()
            }
            bind {
                builder.ConversationUseCaseBinding5()
            }
            bind {
                // singleton builds the instance on first retrieval and hands out that same
                // instance afterwards. AppInstance.conversationHelperAsyncService is read only at
                // that point, so it must be set before the first lookup, not before this
                // registration.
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
                builder.ConversationUseCaseBinding10()
            }
            bind {
                builder.ConversationUseCaseBinding11()
            }
            bind {
                builder.ConversationUseCaseBinding12()
            }
            bind {
                builder.ConversationUseCaseBinding13()
            }
            bind {
                builder.ConversationUseCaseBinding14()
            }
            bind {
                builder.ConversationUseCaseBinding15()
            }
            bind {
                builder.ConversationUseCaseBinding16()
            }
            bind {
                builder.ConversationUseCaseBinding17()
            }
            bind {
                builder.ConversationUseCaseBinding18()
            }
            bind {
                builder.ConversationUseCaseBinding19()
            }
            bind {
                builder.ConversationUseCaseBinding20()
            }
            bind {
                builder.ConversationUseCaseBinding21()
            }
            bind {
                builder.ConversationUseCaseBinding22()
            }
            bind {
                builder.ConversationUseCaseBinding23()
            }
            bind {
                builder.ConversationUseCaseBinding24()
            }
            bind {
                builder.ConversationUseCaseBinding25()
            }
            bind {
                builder.ConversationUseCaseBinding26()
            }
            bind {
                builder.ConversationUseCaseBinding27()
            }
            bind {
                builder.ConversationUseCaseBinding28()
            }
            bind {
                builder.ConversationUseCaseBinding29()
            }
            bind {
                builder.ConversationUseCaseBinding30()
            }
            bind {
                builder.ConversationUseCaseBinding31()
            }
            bind {
                builder.ConversationUseCaseBinding32()
            }
            bind {
                builder.ConversationUseCaseBinding33()
            }
        }
    }
}
