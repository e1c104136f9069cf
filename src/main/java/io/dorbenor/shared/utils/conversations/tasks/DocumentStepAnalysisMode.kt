package io.dorbenor.shared.utils.conversations.tasks

/**
 * Whether a document step has to wait for the document's analysis before it goes on: it does when
 * a statement of the task reads the step's result.
 */
enum class DocumentStepAnalysisMode {
    SHOULD_WAIT,
    NO_WAIT
}
