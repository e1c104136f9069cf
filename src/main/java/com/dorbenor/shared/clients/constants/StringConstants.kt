/*
 * Keeps a second set of string identifiers, mostly sort texts and icon names, in a companion
 * object so callers reach them as StringConstants.key_sort_name without creating an instance.
 */
package com.dorbenor.shared.clients.constants

class StringConstants {
   companion object {
       val key_sort_issue_date = "sort_issue_date"
       /**
        * Camel-case values such as this one differ in style from the snake_case entries further
        * down.
        */
       val key_sort_name = "companyName"
       val key_sort_document_amount = "documentCounter"
       val key_sort_box_number = "boxNr"
       val key_sort_last_used = "modified"
       val key_sort_page_amount = "totalPageCount"
       val key_company_item_documents = "company_item_documents"
       val key_connected_companies = "connected_companies"
       val key_all_contacts = "all_contact_type"
       val key_partners = "partner"
       val key_no_issue_date = "no_issue_date"
       val key_shared_doc_warning_msg = "shared_doc_warning_msg"
       val key_doc_not_ready = "no_documents"
       val scan_action_image_name = "icon-camera"
       /**
        * Shares its value with scan_action_image_name, so both entries resolve to the same icon
        * name.
        */
       val qrcode_scan_action_image_name = "icon-camera"
       val upload_action_image_name = "icon-upload"
       val new_space_action_image_name = "icon-new-space"
       val new_tag_action_image_name = "icon-new-tag"
       val new_fileeebox_image_name = "icon-new-fileeebox"
   }
}
