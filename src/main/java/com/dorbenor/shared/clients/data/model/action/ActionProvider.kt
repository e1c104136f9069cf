/*
 * Builds the action lists a screen shows: each list screen gets its single creation action, while
 * other screens get a set chosen by app type, with labels read from string resources and image
 * names from constants. Company actions come separately, from ids looked up one at a time in a
 * CompanyRepository.
 */
package com.dorbenor.shared.clients.data.model.action

import com.dorbenor.shared.clients.constants.SharedKeys
import com.dorbenor.shared.clients.constants.StringConstants
import com.dorbenor.shared.clients.data.model.enums.AppType
import com.dorbenor.shared.clients.data.repository.company.CompanyRepository
import com.dorbenor.shared.clients.util.StringResourceHelper

object ActionProvider {

    /**
     * Builds a new list on each call, resolving every label through StringResourceHelper at call
     * time.
     */
    fun getActions(screenOrigin: ScreenOrigin, appType: AppType): List<Action> {
        // DASHBOARD and CONTACTS fall to the else branch; for example, CONTACTS with a non-AGENDA
        // app type yields five actions in the order Scan, QrCodeScan, NewSpace, NewTag,
        // NewDorbenorBox.
        return when (screenOrigin) {
            ScreenOrigin.DOCUMENTS -> {
                listOf(Action.Scan(StringResourceHelper.getString(SharedKeys.scan_action_text), StringConstants.scan_action_image_name))
            }
            ScreenOrigin.SPACES -> {
                listOf(Action.NewSpace(StringResourceHelper.getString(SharedKeys.new_space_action_text), StringConstants.new_space_action_image_name))
            }
            ScreenOrigin.TAGS -> {
                listOf(Action.NewTag(StringResourceHelper.getString(SharedKeys.new_tag_action_text), StringConstants.new_tag_action_image_name))
            }
            ScreenOrigin.DORBENOR_BOXES -> {
                listOf(Action.NewDorbenorBox(StringResourceHelper.getString(SharedKeys.new_fileeebox_action_text), StringConstants.new_fileeebox_image_name))
            }
            else -> when (appType) {
                // AGENDA gets Scan, QrCodeScan and NewSpace, but no NewTag or NewDorbenorBox.
                AppType.AGENDA -> {
                    listOf<Action>(
                        Action.Scan(StringResourceHelper.getString(SharedKeys.scan_action_text), StringConstants.scan_action_image_name),
                        Action.QrCodeScan(StringResourceHelper.getString(SharedKeys.qrcode_scan_action_text), StringConstants.qrcode_scan_action_image_name),
                        Action.NewSpace(StringResourceHelper.getString(SharedKeys.new_space_action_text), StringConstants.new_space_action_image_name),
                    )
                }
                else -> {
                    // Every app type other than AGENDA gets all five actions.
                    listOf<Action>(
                        Action.Scan(StringResourceHelper.getString(SharedKeys.scan_action_text), StringConstants.scan_action_image_name),
                        Action.QrCodeScan(StringResourceHelper.getString(SharedKeys.qrcode_scan_action_text), StringConstants.qrcode_scan_action_image_name),
                        Action.NewSpace(StringResourceHelper.getString(SharedKeys.new_space_action_text), StringConstants.new_space_action_image_name),
                        Action.NewTag(StringResourceHelper.getString(SharedKeys.new_tag_action_text), StringConstants.new_tag_action_image_name),
                        Action.NewDorbenorBox(StringResourceHelper.getString(SharedKeys.new_fileeebox_action_text), StringConstants.new_fileeebox_image_name),
                    )
                }
            }
        }
    }

    /**
     * Keeps the order of companyIds and drops ids for which fetch returns null, so the result can
     * be shorter; duplicate ids give duplicate actions and an empty id list gives an empty list.
     */
    fun getCompanyActions(companyIds: List<String>, companyRepository: CompanyRepository): List<Action> {
        val companyActions = mutableListOf<Action.CompanyAction>()
        companyIds.forEach {
            val companyAction = companyRepository.fetch(
                it
            )?.let { Action.CompanyAction(it) }
            if (companyAction != null) {
                companyActions.add(companyAction)
            }
        }
        // The CompanyAction list is returned as List<Action> through read-only list covariance.
        return companyActions
    }
}
