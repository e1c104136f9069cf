/*
 * Holds a serializable DESCRIPTION action component that links a company to a conversation
 * template, with optional display data, start mode and mutable publishing fields. The secondary
 * constructor sets the same values plus an id.
 */
package io.dorbenor.shared.domain.dtos.action

import io.dorbenor.shared.domain.dtos.communication.ThinkOwlSettings
import io.dorbenor.shared.ui.Logo
import kotlinx.serialization.Serializable

@Serializable
class ActionDescriptionDTO(
    val companyId: String,
    override val title: String?,
    override val logo: Logo?,
    override val groupId: String?,
    val taskIdentifier: String?,
    val conversationTemplateId: String,
    val initialBundles: List<String>? = null,
    val thinkOwlSettings: ThinkOwlSettings? = null,
    val startMode: ActionStartMode = ActionStartMode.ALWAYS_NEW
) : ActionComponentDTO() {

    var description: String? = null
    override var priority: Int = 0
    var accessLevel: ActionAccessLevel? = null
    /**
     * Each new instance starts PRIVATE and keeps that state until it is set after construction.
     */
    var publishState: PublishState = PublishState.PRIVATE

    override val type: ActionComponentType = ActionComponentType.DESCRIPTION

    /**
     * Passes every other value to the primary constructor first, then sets the inherited id;
     * startConfig becomes startMode.
     */
    constructor(
        id: String,
        companyId: String,
        title: String?,
        logo: Logo?,
        groupId: String?,
        taskIdentifier: String?,
        conversationTemplateId: String,
        initialBundles: List<String>? = null,
        thinkOwlSettings: ThinkOwlSettings? = null,
        startConfig: ActionStartMode = ActionStartMode.ALWAYS_NEW
    ) : this(companyId, title, logo, groupId, taskIdentifier, conversationTemplateId, initialBundles, thinkOwlSettings, startConfig) {
        this.id = id
    }

    /**
     * Has no backing field and reads the inherited publicId on each access.
     */
    val externalId: String
        get() = publicId
}
