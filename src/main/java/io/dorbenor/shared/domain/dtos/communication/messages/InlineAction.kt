package io.dorbenor.shared.domain.dtos.communication.messages

/**
 * Answers default to an empty list; with allowTextResponse false, only the listed answers are
 * accepted.
 */
data class InlineAction(
    var question: String? = null,
    /**
     * List of possible answers to the give question. Most of the time this should be a
     * list with two elements which are something like "yes" / "no" or "allow" / "deny".
     * But it could also be a list with more than two elements in case the user can select
     * one element out of a list given. So for example in case there are two existing threads with the same
     * topic it could be "continue existing topic", "continue existing topic", "start new thread".
     *
     * If no answer could be parsed client side, the message the user entered will be passed over to the backend again.
     **/
    var answers: List<String> = ArrayList(),

    /**
     * if set, a plaintext answer is allowed
     */
    var allowTextResponse: Boolean = false
)
