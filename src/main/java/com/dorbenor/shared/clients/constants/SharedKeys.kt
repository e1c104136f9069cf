/*
 * Holds a flat table of string identifiers, one read-only String property per entry, so other code
 * can refer to each text by property name instead of writing it inline. The object has no state
 * beyond these values and no methods, so there is no required call order. Property name and stored
 * text often differ, so anyone searching for a string must search the right-hand values, not the
 * names.
 */
package com.dorbenor.shared.clients.constants

/**
 * As a Kotlin object this is a single, lazily created instance. Its entries are val rather than
 * const val, so each is read through a getter and cannot be used where a compile-time constant is
 * required, such as an annotation argument.
 */
object SharedKeys {
    val failed_to_load_documents: String = "failed_to_load_documents"
    val failed_to_load_suggestions: String = "failed_to_load_suggestions"
    val document_name_is_invalid: String = "document_name_is_invalid"
    val document_already_exists: String = "document_already_exists"
    val failed_to_update_document: String = "failed_to_update_document"
    val failed_to_delete_tag: String = "failed_to_delete_tag"
    val err_invalid_tag_name: String = "err_invalid_tag_name"
    val tag_already_exists: String = "tag_already_exists"
    val failed_to_add_tag: String = "failed_to_add_tag"
    val failed_to_update_tag: String = "failed_to_update_tag"
    val failed_to_load_tags: String = "failed_to_load_tags"
    val action_fail_retry: String = "action_fail_retry"
    val invalid_min_date: String = "invalid_min_date"
    val expiry_removed_title: String = "expiry_removed_title"
    val expiry_removed_desc: String = "expiry_removed_desc"
    val export_err_unknown: String = "export_err_unknown"
    val export_err_size: String = "export_err_size"
    val export_err_reconnect: String = "export_err_reconnect"
    val export_err_auth: String = "export_err_auth"
    val export_err_path: String = "export_err_path"
    val invalid_expiry_date: String = "invalid_expiry_date"
    /**
     * The stored texts do not always follow the names: the create-date entry holds "createDate" in
     * camelCase without the "sort_" prefix its neighbours use, and the delete-date entry holds
     * "sort_deletion_date".
     */
    val key_sort_upload_date: String = "sort_upload_date"
    val key_sort_modification_date: String = "sort_modification_date"
    val key_sort_relevance: String = "sort_relevance"
    val key_sort_alphabetically: String = "sort_alphabetically"
    val key_sort_create_date: String = "createDate"
    val key_sort_delete_date: String = "sort_deletion_date"
    val key_sponsor: String = "sponsor"
    val key_my_team: String = "my_team"
    /**
     * Stores "company_already_deleted", not "company_not_found", so code matching on the value
     * must use that text.
     */
    val key_company_not_found: String = "company_already_deleted"
    val key_recent: String = "recent"
    val key_no_main_contact: String = "no_main_contact"
    val key_tan_required: String = "tan_required"
    val key_failed_to_process_invitation: String = "failed_to_process_invitation"
    /**
     * These three values share no common prefix. "boxNr" is also the value of
     * StringConstants.key_sort_box_number, so the two compare equal.
     */
    val key_dorbenorBox_status_value: String = "boxStatusValue"
    val key_dorbenorBox_number: String = "boxNr"
    val key_dorbenorBox_code: String = "code"
    /**
     * "modified" equals StringConstants.key_sort_last_used, so a string comparison cannot tell the
     * two apart.
     */
    val key_modified: String = "modified"
    val key_document_not_found: String = "document_not_found"
    val key_login_wrong_password: String = "login_wrongPassword"
    val key_today: String = "today"
    val key_no_upload_date: String = "no_upload_date"
    val key_no_modification_date: String = "no_modification_date"
    val key_document_edit_forbidden: String = "document_edit_forbidden"
    val key_document_edit_locked: String = "doc_edit_locked_while_processing"
    val key_document_tag_edit_forbidden: String = "document_tag_edit_forbidden"
    val key_dorbenor_feature_not_available: String = "dorbenor_feature_not_available"
    val key_document_share_locked: String = "document_share_locked"
    val key_document_share_denied: String = "document_share_denied"
    val key_cant_delete_document_still_uploading: String = "single_document_still_uploading"
    val key_be_a_hero_locked: String = "be_a_hero_locked"
    val key_own_contact_type: String = "own_contact_type"
    /**
     * Same text as StringConstants.key_all_contacts, so both names resolve to one entry.
     */
    val key_all_contact_type: String = "all_contact_type"
    val key_doc_already_deleted: String = "operation_failed_doc_already_deleted"
    val key_document_has_been_deleted: String = "document_has_been_deleted"
    val key_too_many_documents: String = "upload_error_too_many_documents"
    val key_upload_file_missing: String = "upload_file_missing"
    val key_not_all_documents_removed: String = "not_all_documents_removed"
    val key_document_archived: String = "document_archived"
    val key_documents_archived: String = "documents_archived"
    val key_document_unarchived: String = "document_unarchived"
    val key_documents_unarchived: String = "documents_unarchived"
    val key_sort_documents: String = "sort_documents"
    val key_sort_participants: String = "sort_participants"
    /**
     * Holds "issue_date", while StringConstants.key_sort_issue_date holds "sort_issue_date", so
     * the two are distinct values.
     */
    val key_sort_date: String = "issue_date"
    val key_sort_conv_name: String = "sort_name"
    val key_conversation_not_found: String = "conversation_not_found"
    val key_read: String = "read"
    val key_unread: String = "unread"
    val key_permission_required_title: String = "permission_required_title"
    val key_participants: String = "participants"
    val key_team_participants_key: String = "team_participants_key"
    val key_organisation_key: String = "organisation_key"
    val key_remove_participant_from_space: String = "remove_participant_from_space"
    val key_remove_user: String = "remove_user"
    val key_email_already_verified: String = "email_already_verified"
    val key_no_user_with_this_email: String = "no_user_with_this_email"
    val key_invalid_phone_number: String = "invalid_phone_number"
    val key_privacy_policy_dorbenor: String = "privacy_policy_dorbenor"
    val key_sms_sent: String = "sms_sent"
    val key_save: String = "save"
    val key_submit: String = "submit"
    val key_next: String = "next"
    /**
     * Its value carries a "btn_" prefix, unlike key_save, key_submit and key_next just above.
     */
    val key_continue: String = "btn_continue"
    val key_accept_terms: String = "accept_terms"
    val key_conv_invitation_msg_without_tan: String = "conv_invitation_msg_without_tan"
    val key_conv_invitation_msg_with_tan: String = "conv_invitation_msg_with_tan"
    val key_privacy_policy: String = "privacy_policy"
    val failed_to_load_actions: String = "failed_to_load_actions"
    /**
     * From here the names drop the key_ prefix. Each *_action_text pairs by name with an
     * *_image_name in StringConstants; for example, scan_action_text matches
     * scan_action_image_name.
     */
    val scan_action_text: String = "scan"
    val qrcode_scan_action_text: String = "camera_search_qrcode"
    val upload_action_text: String = "upload"
    val new_space_action_text: String = "create_shared_space_short"
    val new_tag_action_text: String = "new_tag"
    val new_fileeebox_action_text: String = "new_fileeebox"

    //Tasks
    val key_task_filter_all_due: String = "task_filter_all_due"
    val key_task_filter_overdue: String = "task_filter_overdue"
    val key_task_filter_due: String = "task_filter_due"
    val key_task_filter_no_due: String = "task_filter_no_due"
    val key_task_filter_all_undone: String = "task_filter_all_undone"
    val key_task_filter_done: String = "task_filter_done"
    val key_task_filter_all_assignee: String = "task_filter_all_assignee"
    val key_task_filter_me_assignee: String = "task_filter_me_assignee"
    val key_task_filter_me_created: String = "task_filter_me_created"

    /**
     * For all_due, overdue, due, no_due and me_created, the title variant stores exactly the same
     * text as its counterpart above. For all_undone, done, all_assignee and me_assignee, the title
     * variant adds a "_title" suffix. Any map keyed by these values collapses the five equal pairs
     * into single entries.
     */
    val key_task_filter_all_due_title: String = "task_filter_all_due"
    val key_task_filter_overdue_title: String = "task_filter_overdue"
    val key_task_filter_due_title: String = "task_filter_due"
    val key_task_filter_no_due_title: String = "task_filter_no_due"
    val key_task_filter_all_undone_title: String = "task_filter_all_undone_title"
    val key_task_filter_done_title: String = "task_filter_done_title"
    val key_task_filter_all_assignee_title: String = "task_filter_all_assignee_title"
    val key_task_filter_me_assignee_title: String = "task_filter_me_assignee_title"
    val key_task_filter_me_created_title: String = "task_filter_me_created"

    //ErrorMessages
    val key_unknown_failure: String = "unknown_failure"
    val key_no_internet: String = "no_internet"
    val key_no_wifi: String = "no_wifi"
    val key_upload_no_internet: String = "upload_no_internet"
    val key_done: String = "done"
    val key_login_wrong_username_password: String = "login_wrongUsernamePassword"
    val key_login_wrong_auth_code: String = "login_wrong_auth_code"
    /**
     * This is the only entry without an explicit type. Kotlin infers String from the literal, so
     * it behaves like the rest.
     */
    val key_login_failed = "err_login_failed"
}
