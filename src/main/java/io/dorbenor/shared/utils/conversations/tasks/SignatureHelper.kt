/*
 * Drives electronic signing of a conversation task's end step. A helper is created only through
 * the companion invoke, which first loads any signature configuration already stored in that
 * step's results. checkSigners decides who must sign, matches signers that lack an id by email,
 * stores them in the configuration and records the resulting SignerChecker. sign then sends a
 * SignRequest built from those signers and the stored session, and waitForSignatureBeingFinished
 * completes the remote signature and writes the user's signature and the configuration back into
 * the step results. The mutable fields signatureConfiguration, initialSignatureConfiguration and
 * lastSignerChecker carry state between these calls, so the calls depend on running in this order
 * on one instance.
 */
package io.dorbenor.shared.utils.conversations.tasks

import io.dorbenor.dynamicAttributes.shared.combinedAttributes.SignatureConfiguration
import io.dorbenor.dynamicAttributes.shared.combinedAttributes.SignatureConfigurationSchema
import io.dorbenor.dynamicAttributes.shared.combinedAttributes.UserSignature
import io.dorbenor.dynamicAttributes.shared.combinedAttributes.UserSignatureSchema
import io.dorbenor.dynamicAttributes.shared.instanceTypes.BaseComposedAttribute
import io.dorbenor.dynamicAttributes.shared.instanceTypes.ComposedAttribute
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicCompositionType
import io.dorbenor.shared.async.Operation
import io.dorbenor.shared.async.Operations
import io.dorbenor.shared.domain.dtos.CompanyApiDTO
import io.dorbenor.shared.domain.dtos.communication.ConversationDTO
import io.dorbenor.shared.domain.dtos.communication.messages.SubTaskUtil
import io.dorbenor.shared.domain.dtos.communication.messages.requestAction.RequestedAction
import io.dorbenor.shared.domain.dtos.communication.messages.requestAction.RequestedActionType
import io.dorbenor.shared.domain.dtos.signing.SignCallbackResponse
import io.dorbenor.shared.domain.dtos.signing.SignRequest
import io.dorbenor.shared.domain.dtos.signing.SignResponse
import io.dorbenor.shared.domain.dtos.signing.Signer
import io.dorbenor.shared.storage.StorageService
import io.dorbenor.shared.utils.UserHelper
import io.dorbenor.shared.utils.VariableHelper
import io.dorbenor.shared.utils.VariableResolveService
import io.dorbenor.shared.http.ApiCallHelper

/**
 * The constructor is private, so every instance comes from the companion invoke and has already
 * run loadSignatureConfiguration. conversationDTO is a var so that updateConversation can swap in
 * a newer copy for later calls.
 */
class SignatureHelper private constructor(
    val apiCallHelper: ApiCallHelper,
    val userHelper: UserHelper,
    val conversationStorage: StorageService<ConversationDTO>,
    val companyStorageService: StorageService<CompanyApiDTO>,
    var conversationDTO: ConversationDTO,
    private val variableResolveService: VariableResolveService,
    private val taskHelper: ExtendedActionTaskHelper
) {

    /**
     * Loads the actual Signatureconfig. Always call it before checking anything about the signatureConfiguration!
     */
    private fun loadSignatureConfiguration(): Operation<Unit> {
        // A new instance from invoke has no configuration yet, so this early return only matters
        // when the method runs again after a configuration has been set.
        return if (signatureConfiguration != null) {
            Operation.just(Unit)
        } else {
            taskHelper.resolvedCurrentStep()
                .map { currentStep ->
                    if (!getSigningAllowed(currentStep)) {
                        // Throwing inside map fails the Operation returned by invoke, so no helper
                        // is produced for a step that is not an END action with
                        // "signature_enabled".
                        throw IllegalArgumentException("Trying to sign a document and current step doesn't support it. It is not an EndStep or doesn't have signing enabled: $currentStep")
                    }
                    // Results are keyed by step key. If the step has no entry, both configuration
                    // fields stay null and checkSigners later computes the signers from scratch.
                    val results = taskHelper.results.getAttribute(currentStep.key) as ComposedAttribute?
                    // Take over a signature configuration already stored in the step's results
                    if (results != null) {
                        signatureConfiguration = results.get(SignatureConfigurationSchema.SIGNATURE_CONFIGURATION)
                        // initialSignatureConfiguration is assigned only here. checkSigners treats
                        // a non-null value as a stored configuration and skips signer resolution.
                        initialSignatureConfiguration = results.get(SignatureConfigurationSchema.SIGNATURE_CONFIGURATION)
                    }
                }
        }
    }

    /**
     * Returns true only for an END action whose "signature_enabled" parameter reads as true. sign,
     * waitForSignatureBeingFinished and getSignersFromConfiguration repeat this check against the
     * step resolved at call time.
     */
    private fun getSigningAllowed(signingAllowed: RequestedAction): Boolean {
        return signingAllowed.actionType == RequestedActionType.END && signingAllowed.getActionParameterAsBoolean(
            "signature_enabled"
        )
    }

    /**
     * Yields null when the company is not in storage, and getSignerName then moves on to its next
     * fallback.
     */
    private fun getCompanyName(companyStorage: StorageService<CompanyApiDTO>, companyId: String): Operation<String?> {
        return companyStorage.get(companyId).map { it?.companyName }
    }

    /**
     * Tries three sources in turn: the participant name for the acting user's company id, then
     * that company's stored name, then the acting user's username. The !! throws if all three are
     * null.
     */
    private fun getSignerName(): Operation<String> {
        return Operation.just(conversationDTO.ask().getParticipantName(userHelper.actingUserOrNormal.userCompanyId))
            .flatMap { element ->
                element?.let {
                    Operation.just(element)
                } ?: getCompanyName(companyStorageService, userHelper.actingUserOrNormal.userCompanyId)
            }
            .flatMap { element ->
                element?.let {
                    Operation.just(it)
                } ?: Operation.just(userHelper.actingUserOrNormal.username!!)
            }
    }

    /**
     * Fails for a step that does not allow signing. Otherwise the request carries the task, its
     * final actions, the current results and the signer's display name.
     */
    fun sign(): Operation<SignResponse> {
        return taskHelper.resolvedCurrentStep().flatMap { currentStep ->
            if (!getSigningAllowed(currentStep)) {
                throw IllegalArgumentException("Trying to sign a document and current step doesn't support it. It is not an EndStep or doesn't have signing enabled: $currentStep")
            }
            getSignerName().flatMap { signerName ->
                var signRequest = SignRequest(
                    conversationId = conversationDTO.publicId,
                    task = taskHelper.request,
                    finalRequestedActions = taskHelper.generateResultMessageFinalActions(),
                    result = taskHelper.results,
                    endStepKey = currentStep.key,
                    resultSenderName = signerName
                )

                signatureConfiguration?.let {
                    // Signers held by the last checker from checkSigners take precedence over
                    // those in the configuration.
                    val signers = lastSignerChecker?.signers ?: it.signers


                    // If neither the checker nor the configuration provides signers, signing is
                    // refused.
                    if (signers.isEmpty()) {
                        // we will never have an empty list if we are in this flow, we need at least one signer
                        throw IllegalStateException("no signer is set. Signing is not allowed")
                    }

                    // firstOrNull stops at the first match, so only the signers up to and
                    // including the current user are checked for a non-null id. If no signer's id
                    // equals the user's company id, signing is refused.
                    signers.firstOrNull { signer ->
                        checkNotNull(signer.id) { "cannot add signer in sign request with null id : $signer" }
                        signer.id == userHelper.userCompanyId
                    } ?: throw IllegalStateException("tyring to sign even though user is not in signers")

                    // Passes the configuration's session id with the request. A stored result id
                    // is copied into taskHelper before the call is made.
                    signRequest = signRequest.copy(signers = signers, sessionId = it.sessionId)
                    it.resultId?.let {
                        taskHelper.resultId = it
                    }
                }


                apiCallHelper.signatureApi.requestSignature(
                    signRequest
                ).map { signResponse ->
                    signResponse.resultId?.let { taskHelper.resultId = it }
                    // The session and result ids are written into the configuration only when the
                    // response lists expected signers. Otherwise only taskHelper.resultId is
                    // updated from the response.
                    if (!signResponse.expectedSigners.isNullOrEmpty()) {
                        setSessionId(signResponse.sessionId)
                        signResponse.resultId?.let { resultId ->
                            setResultId(resultId)
                        }
                    }
                    signResponse
                }
            }
        }
    }

    /**
     * The !! on the request identifier throws when the task has no identifier. After the remote
     * call returns, the step is checked again, the result is stored, and the callback response is
     * passed on unchanged.
     */
    fun waitForSignatureBeingFinished(
        signResponse: SignResponse,
        base64Signature: String?,
        callbackUrl: String
    ): Operation<SignCallbackResponse> {
        return apiCallHelper.signatureApi.finishSignature(
            signResponse.sessionId,
            signResponse.documentId,
            conversationDTO.publicId,
            taskHelper.request.identifier!!,
            taskHelper.resultId,
            conversationDTO.companyId,
            callbackUrl,
            signResponse.signatureId
        ).flatMap { signCallbackResponse ->
            taskHelper.resolvedCurrentStep().flatMap { currentStep ->
                if (SubTaskUtil.isSubTaskId(taskHelper.request.identifier)) {
                    // For sub-task identifiers the result id is cleared before the result is
                    // stored.
                    taskHelper.resultId = null
                }

                if (!getSigningAllowed(currentStep)) {
                    throw IllegalArgumentException("Trying to sign a document and current step doesn't support it. It is not an EndStep or doesn't have signing enabled: $currentStep")
                }
                storeSignatureResult(
                    base64Signature,
                    signCallbackResponse,
                    signatureConfiguration,
                    currentStep
                ).map {
                    signCallbackResponse
                }
            }

        }
    }

    /**
     * Adds to the step's existing composed result when there is one, or starts a new
     * BaseComposedAttribute, and hands it to taskHelper.addResult.
     */
    fun storeSignatureResult(
        base64Signature: String?,
        signCallbackResponse: SignCallbackResponse,
        signatureConfiguration: SignatureConfiguration?,
        currentStep: RequestedAction
    ): Operation<AddResultResponse> {
        val signatureResult =
            taskHelper.results.getAttribute(currentStep.key) as ComposedAttribute? ?: BaseComposedAttribute()
        // A null signature leaves any participant signature entry as it is, so only the
        // configuration below is refreshed.
        base64Signature?.let {
            signatureResult.set(
                UserSignatureSchema.getParticipantSignature(userHelper.userCompanyId),
                UserSignature(
                    signature = it,
                    userAgent = signCallbackResponse.signatureUserAgent,
                    signatureTimeStamp = signCallbackResponse.signatureTimeStamp,
                    signerIp = signCallbackResponse.signerIp,
                )
            )
        }
        // The configuration passed in is written every time, including null.
        signatureResult.set(SignatureConfigurationSchema.SIGNATURE_CONFIGURATION, signatureConfiguration)
        // Uses the step's response type when it is a DynamicCompositionType. Otherwise it builds
        // an empty composition named after the step key.
        val finalAnswerSchema: DynamicCompositionType<*> =
            (currentStep.fieldResponseType as? DynamicCompositionType<*>)
                ?: DynamicCompositionType.create(currentStep.key)
                    .composedOf().build<ComposedAttribute>()
        return taskHelper.addResult(
            finalAnswerSchema,
            signatureResult
        )
    }

    /**
     * Non-null only when results already held a configuration at the time the helper was built.
     */
    private var initialSignatureConfiguration: SignatureConfiguration? = null
    /**
     * Replaced on every checkSigners call. sign prefers its signer list over the configuration's.
     */
    private var lastSignerChecker: SignerChecker? = null
    /**
     * Written by loadSignatureConfiguration, setSigners, setSessionId and setResultId. Those
     * setters create an empty configuration when this field is null.
     */
    var signatureConfiguration: SignatureConfiguration? = null

    private fun resolveSigners(signers: List<Signer>): Operation<List<Signer>> {
        val emails = signers.filter { it.id == null }.mapNotNull { it.email?.lowercase() }
        return if (emails.isNotEmpty()) {
            apiCallHelper.conversationApi.getEMailMapping(conversationDTO.publicId, emails).map { result ->
                signers.map { signer ->
                    signer.run {
                        // This assignment changes the passed-in Signer itself, including signers
                        // that already have an id. It runs before copy(), so the copy keeps the
                        // cleaned name.
                        name = VariableHelper.removeUnresolvedVariablesFromNullable(name)
                        // Signers that have an id, or that have no match in the mapping, are
                        // returned as they are.
                        if (signer.id == null) {
                            email?.let { result.emailParticipantMapping[it.lowercase()] }?.let { match ->
                                copy().let {
                                    it.id = match.id
                                    if (it.name.isNullOrEmpty()) {
                                        it.name = match.name
                                    }
                                    it
                                }
                            } ?: this
                        } else this
                    }
                }
            }
        } else {
            // When no email needs a lookup, the list is returned without the name cleanup done in
            // the other branch.
            Operations.just(signers)
        }
    }


    fun getSigners(): Operation<List<Signer>> {
        // Any non-null "multisign" entry makes every conversation participant a signer, with no
        // email. Otherwise the signers come from the step configuration, and a signer without an
        // id whose email equals the current username (ignoring case) gets a copy carrying the
        // user's company id.
        return if (conversationDTO.ask().getMetaInformation("multisign") != null) {
            Operation.just(conversationDTO.participants.map {
                Signer(
                    id = it.id,
                    name = it.name,
                    email = null
                )
            })
        } else {
            getSignersFromConfiguration()
                .map {
                    it.map { signer ->
                        if (signer.id == null
                            && signer.email.equals(userHelper.user.username, ignoreCase = true)
                        ) {
                            signer.copy().let {
                                it.id = userHelper.userCompanyId
                                it
                            }
                        } else {
                            signer
                        }
                    }
                }

        }.map { signers ->
            // Set signature number for each signer
            signers.forEachIndexed { index, signer ->
                signer.signatureNumber = index + 1
            }
            signers
        }
    }


    /**
     * Reads the step's "signers" parameter and lets SignerResolver turn it into a list, using the
     * variable service, the conversation, the request and the current results.
     */
    private fun getSignersFromConfiguration(): Operation<List<Signer>> {
        return taskHelper.resolvedCurrentStep().map { currentStep ->
            if (!getSigningAllowed(currentStep)) {
                throw IllegalArgumentException("Trying to sign a document and current step doesn't support it. It is not an EndStep or doesn't have signing enabled: $currentStep")
            }
            val signers = currentStep.getActionParameter("signers")
            SignerResolver(
                variableResolveService,
                conversationDTO,
                taskHelper.request,
                taskHelper.results
            ).getSigners(signers)
        }
    }

    /**
     * Has three paths, and each one records lastSignerChecker. A stored configuration gives a
     * NoOpSignerChecker over its signers without remote calls. An empty signer list also gives a
     * NoOpSignerChecker. Otherwise the signers are resolved, stored via setSigners, and wrapped in
     * a CallingSignerChecker.
     */
    fun checkSigners(): Operation<SignerChecker> {
        return initialSignatureConfiguration?.let { signatureConfiguration ->
            Operations.just<SignerChecker>(
                NoOpSignerChecker(getCurrentSigner(signatureConfiguration.signers), signatureConfiguration.signers).also {
                    lastSignerChecker = it
                }
            )
        } ?: getSigners().flatMap { signers ->
            if (signers.isEmpty()) {
                Operations.just<SignerChecker>(
                    NoOpSignerChecker(getCurrentSigner(signers), signers).also {
                        lastSignerChecker = it
                    }
                )
            } else {
                resolveSigners(signers).flatMap { resolvedSigners ->
                    setSigners(resolvedSigners)
                    // The signatureConfiguration passed here is the field that setSigners has just
                    // updated.
                    getSignerChecker(resolvedSigners, signatureConfiguration)
                }
            }
        }
    }

    /**
     * If the user is not among the signers, for example when the list is empty, this returns a new
     * Signer with the user's company id and username as email.
     */
    private fun getCurrentSigner(signers: List<Signer>): Signer {
        return signers.firstOrNull { it.id == userHelper.userCompanyId }
            ?: Signer(userHelper.userCompanyId, name = null, email = userHelper.user.username)
    }

    private fun setSessionId(sessionId: String?) {
        // Starts from an all-null configuration when none exists yet. setResultId below follows
        // the same rule.
        signatureConfiguration = (signatureConfiguration ?: SignatureConfiguration(null, null, null)).also {
            it.set(SignatureConfigurationSchema.SESSION_ID, sessionId)
        }
    }

    private fun setResultId(resultId: String?) {
        signatureConfiguration = (signatureConfiguration ?: SignatureConfiguration(null, null, null)).also {
            it.set(SignatureConfigurationSchema.RESULT_ID, resultId)
        }
    }

    /**
     * Inside run the receiver is the configuration, so this.setSigners calls the configuration's
     * own method rather than this private function.
     */
    private fun setSigners(signers: List<Signer>) {
        signatureConfiguration = (signatureConfiguration ?: SignatureConfiguration(null, null, null))
            .run {
                this.setSigners(signers)
                this
            }

    }

    private fun getSignerChecker(
        remoteSigners: List<Signer>,
        signatureConfiguration: SignatureConfiguration?
    ): Operation<SignerChecker> {
        // Passes updateConversation as a callback, so the checker can push a newer conversation
        // into this helper.
        return Operations.just<SignerChecker>(
            CallingSignerChecker(
                remoteSigners,
                apiCallHelper,
                conversationDTO,
                userHelper,
                conversationStorage,
                signatureConfiguration,
                this::updateConversation
            ).also {
                lastSignerChecker = it
            }
        )
    }

    /**
     * Later calls such as getSigners and sign read the replaced conversation.
     */
    fun updateConversation(conversationDTO: ConversationDTO) {
        this.conversationDTO = conversationDTO
    }

    companion object {
        /**
         * Returns an Operation that emits the helper only after its stored configuration has been
         * loaded. The Operation fails when the current step does not allow signing.
         */
        operator fun invoke(
            apiCallHelper: ApiCallHelper,
            userHelper: UserHelper,
            conversationStorage: StorageService<ConversationDTO>,
            companyStorageService: StorageService<CompanyApiDTO>,
            conversationDTO: ConversationDTO,
            variableResolveService: VariableResolveService,
            taskHelper: ExtendedActionTaskHelper
        ): Operation<SignatureHelper> =
            SignatureHelper(
                apiCallHelper = apiCallHelper,
                userHelper = userHelper,
                conversationStorage = conversationStorage,
                companyStorageService = companyStorageService,
                conversationDTO = conversationDTO,
                variableResolveService = variableResolveService,
                taskHelper = taskHelper
            ).let {
                it.loadSignatureConfiguration().map { _ -> it }
            }
    }

}
