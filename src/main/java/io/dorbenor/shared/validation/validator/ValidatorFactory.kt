/*
 * Builds ConversationTaskValidator instances from shared services plus a task helper, whose logic
 * executor is handed on as well.
 */
package io.dorbenor.shared.validation.validator

import io.dorbenor.shared.async.Operation
import io.dorbenor.shared.http.ApiCallHelper
import io.dorbenor.shared.i18n.I18NHelper
import io.dorbenor.shared.i18n.LocalizationService
import io.dorbenor.shared.logic.execution.LogicService
import io.dorbenor.shared.utils.conversations.tasks.ExtendedActionTaskHelper

class ValidatorFactory(
    val logicService: LogicService,
    val apiCallHelper: ApiCallHelper,
    val i18nHelper: I18NHelper,
    val localizationService: LocalizationService
) {

    /**
     * Runs prepareValidator and emits the same instance once preparation completes.
     */
    internal fun createTaskValidator(taskHelper: ExtendedActionTaskHelper): Operation<ConversationTaskValidator> {
        return createUnpreparedTaskValidator(taskHelper).let { taskValidator ->
            taskValidator.prepareValidator().map { taskValidator }
        }
    }

    /**
     * Returns the validator without calling prepareValidator; createTaskValidator adds that step.
     */
    internal fun createUnpreparedTaskValidator(taskHelper: ExtendedActionTaskHelper): ConversationTaskValidator {
        return ConversationTaskValidator(i18nHelper, localizationService, taskHelper.logicExecutor, taskHelper, apiCallHelper)
    }
}
