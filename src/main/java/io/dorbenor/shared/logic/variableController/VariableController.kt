/*
 * Declares the contract of a variable controller. It covers the key patterns and functions it
 * supports, registration of keys and of loader functions with parameters, suspending and
 * non-suspending lookups, a preload step, and how to get a controller bound to one conversation.
 */
package io.dorbenor.shared.logic.variableController

import io.dorbenor.shared.domain.dtos.communication.ConversationInterface
import io.dorbenor.shared.logic.execution.functions.LiquidFunction

interface VariableController {

    val supportedVariables: List<Regex>
    val supportedFunctions: List<LiquidFunction<*>>

    suspend fun preload()
    suspend fun get(key: String): Any?
    fun getOrNull(key: String): Any?
    fun register(key: String)
    fun register(loaderFunction: LiquidFunction<*>, parameters: List<String>)

    suspend fun <ResponseType> get(loaderFunction: LiquidFunction<ResponseType>, parameters: List<Any>): ResponseType

    fun forConversation(conversation: ConversationInterface): ConversationVariableController
}
