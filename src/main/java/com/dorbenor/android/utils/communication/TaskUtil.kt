/*
 * Saves pending user attribute changes before running a submit task. Both functions ask
 * ExtendedActionTaskHelper for its update-user helper and submit directly when no account update
 * is needed. saveUserAttributes can hand the changes to a confirmation dialog instead of saving
 * them.
 */
package com.dorbenor.android.utils.communication

import com.dorbenor.shared.clients.extensions.log
import io.dorbenor.shared.utils.conversations.tasks.ExtendedActionTaskHelper

public object TaskUtil {
  public fun directlySaveUserAttributesWithoutDialog(actionTaskHelper: ExtendedActionTaskHelper, submitTask: () -> Unit) {
    actionTaskHelper.getUpdateUserHelper().execute({
      if (it.shouldUpdateAccount()) {
        // submitTask runs only after the update succeeds. On error the failure is just logged and
        // the task is not submitted.
        it.updateAttributes(it.userAttributes).execute(
            onData = {
              submitTask()
            },
            onError = {
              it.log()
            },
        )
      } else {
        submitTask()
      }
    }, { e -> e.log() })
  }

  public fun saveUserAttributes(actionTaskHelper: ExtendedActionTaskHelper, submitTask: () -> Unit, showConfirmationDialog: (Map<String, Pair<String?, String?>>) -> Unit) {
    actionTaskHelper.getUpdateUserHelper().execute({
      if (it.shouldUpdateAccount()) {
        if (!it.showDialog()) {
          it.updateAttributes(it.userAttributes).execute(
              onData = {
                submitTask()
              },
              onError = {
                it.log()
              },
          )
        } else {
          // Nothing is saved or submitted on this path; the callback receives the attribute pairs
          // to update.
          showConfirmationDialog(it.getAttributePairsToUpdate())
        }
      } else {
        submitTask()
      }
    }, { e -> e.log() })
  }
}
