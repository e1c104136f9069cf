/*
 * Invoked with an UpdateAccountHelper. When shouldUpdateAccount is true and showDialog returns
 * false, it runs updateAttributes with the done and update-error handlers.
 */
package com.dorbenor.android.utils.extensions

import io.dorbenor.shared.utils.UpdateAccountHelper

class SaveUserAttributesAction : (Any?) -> Unit {
    override fun invoke(helper: Any?) {
        helper as UpdateAccountHelper
        if (helper.shouldUpdateAccount() && !helper.showDialog()) {
            helper.updateAttributes(helper.userAttributes)
                .execute(SaveUserAttributesDoneHandler(), SaveUserAttributesUpdateErrorHandler)
        }
    }
}
