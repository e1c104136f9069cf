package io.dorbenor.shared.deeplinks

import io.dorbenor.shared.utils.extensions.joinToString
import io.ktor.http.encodeURLParameter
import kotlinx.serialization.Serializable

private const val documentId = "documentId"
private const val conversationId = "conversationId"
private const val messageId = "messageId"
private const val actionIdentifier = "identifier"
// dorbenor specific ones
private const val step = "step"
private const val action = "action"
private const val serviceId = "serviceId"
private const val companyId = "companyId"
private const val dorbenorBoxId = "dorbenorBoxId"

// banking specific
private const val actionId = "actionId"
private const val externalLoginId = "externalLoginId"
private const val taxServiceType = "taxServiceType"

open class DeepLink(
    private val protocol: String?,
    private val base: String?,
    val path: List<String>?,
    val isValid: Boolean,
    val info: Map<String, String>,
    val queryParam: Map<String, String>,
    val type: LinkType?
) {
    /**
     * Throws IllegalStateException when isValid is false; the underlying info map stays readable
     * directly without this check.
     */
    val information: Map<String, String>
        get() {
            if (!isValid) throw IllegalStateException("link is not valid, no information accessible")
            else return info
        }

    val queryParams: Map<String, String>
        get() {
            if (!isValid) throw IllegalStateException("link is not valid, no query params accessible")
            else return queryParam
        }

    /**
     * Each constant lists, as mandatoryInformation, the information keys named for that kind of
     * link, e.g. CONVERSATION_MESSAGE names conversationId and messageId; the list is empty for
     * kinds like ROOT or LOGIN.
     */
    @Serializable
    enum class LinkType(vararg val mandatoryInformation: String) {

        DOCUMENT(documentId),
        DOCUMENT_OVERVIEW(),
        DOCUMENT_ACTION(documentId, action),

        // here are services

        SERVICE(serviceId),
        REMINDER(),

        // here are all conversation ones

        CONVERSATION(conversationId),
        CONVERSATION_MESSAGE(conversationId, messageId),
        CONVERSATION_ACTION(conversationId, actionIdentifier),
        CONVERSATION_ACTION_STEP(conversationId, actionIdentifier, step),

        // dorbenor specific deeplinks
        COMPANY_SHARE(documentId, action, companyId),
        CONVERSATION_OVERVIEW(),
        SIGNUP(),
        // this has a conversationId
        CONVERSATION_ACTION_OVERVIEW(conversationId),
        LOGIN(),

        // here are all banking ones
        ACTION(actionId),
        ACCOUNT(actionId),
        EXTERNAL_LOGIN(externalLoginId),
        DORBENOR_BOX_OVERVIEW(),
        DORBENOR_BOX(dorbenorBoxId),
        BEZAHL_CODE(),
        PLACONS(),
        CONTEXT_NAVIGATION(action),
        DASHBOARD(),
        OPEN_ID(),
        TEAM_MEMBER_REGISTRATION(),
        TAGS_OVERVIEW(),
        SPACES_OVERVIEW(),



        // here are B2B ones
        COMPANY_ACTIONS(companyId),
        TAX_SERVICE(taxServiceType),

        ROOT(),

        ;

    }

    open val baseUrl: String
        get() {
            val baseWithPath = protocol + "://" + base + path?.takeIf { it.isNotEmpty() }
                ?.joinToString(separator = "/", prefix = "/")
                .orEmpty()
            return baseWithPath
        }


    override fun toString(): String {
        val urlParams = getEncodedParams(queryParam)
        // With no query params, the URL ends without a trailing '?'.
        return if (urlParams.isEmpty()) {
            baseUrl
        } else {
            "$baseUrl?$urlParams"
        }
    }

    /**
     * Encodes each key and value as a URL parameter with spaces turned into '+', so "a b" becomes
     * "a+b"; an empty map yields an empty string.
     */
    fun getEncodedParams(params: Map<String, String>): String =
        params.takeIf { it.isNotEmpty() }
            ?.mapKeys { (key, _) -> key.encodeURLParameter(spaceToPlus = true) }
            ?.mapValues { (_, value) -> value.encodeURLParameter(spaceToPlus = true) }
            ?.joinToString().orEmpty()

    companion object {
        // Returns an InvalidDeepLink with every part null or empty, so isValid is false and its
        // information getters throw.
        fun invalid() = InvalidDeepLink(null, null, null, emptyMap(), emptyMap(), null, emptyList())
    }
}
