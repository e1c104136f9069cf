/*
 * Declares the analytics vocabulary as singleton constants: MixpanelPropertyKey instances that
 * pair a property name string with the Kotlin type of its value, and event keys built through the
 * chain buildKey, then withProperties, then optionally forceTrack, then build. Shared keys sit
 * directly in MixpanelKeys, Client and Server group the keys for each side, and both nested
 * objects reuse the outer keys by plain name wherever they do not declare their own. UTMConstants
 * holds bare parameter strings. Object properties initialize in textual order, so every event key
 * is declared below the property keys it lists. Nothing here sends data.
 */
package io.dorbenor.tracking

import com.soywiz.klock.DateTime
import io.dorbenor.shared.domain.dtos.Store
import io.dorbenor.shared.domain.dtos.communication.ConversationPresentation
import io.dorbenor.shared.domain.dtos.communication.ConversationType
import io.dorbenor.shared.domain.dtos.communication.messages.MessageType
import io.dorbenor.shared.domain.teams.TeamMemberRole

/**
 * The suppression covers the IDE inspection for repeated blocks, such as the identical eight-key
 * lists of SAVE_SCANNED_DOCUMENT and UPLOAD_LIMIT_EXCEEDED and the names and strings declared in
 * both Client and Server.
 */
@Suppress("DuplicatedCode")
object MixpanelKeys {
    /**
     * The type argument fixes the value type for each name; DateTime here is the klock type,
     * shared by REGISTER_DATE and by Server's date keys.
     */
    val LAST_ACTION = MixpanelPropertyKey<DateTime>("#last_action")
    val LAST_ACCESS = MixpanelPropertyKey<DateTime>("#last_access")
    val USER_ID = MixpanelPropertyKey<String>("#user_id")
    /**
     * The string "#company_id" is declared again as Client.COMPANY_ID and Server.COMPANY_ID;
     * inside those objects the nested declaration shadows this one, so an unqualified COMPANY_ID
     * there resolves to the nested key, which has the same name string.
     */
    val COMPANY_ID = MixpanelPropertyKey<String>("#company_id")
    /**
     * The unit is part of the name string, so "(ms)" belongs to the property name itself; a value
     * in another unit under this key would be misread by anything that goes by the name.
     */
    val SIGN_UP_TIME = MixpanelPropertyKey<Long>("#sign_up_time(ms)")
    val SIGNUP_PLATFORM = MixpanelPropertyKey<String>("#signup_platform")
    /**
     * Neither nested object declares its own SOURCE, so Client.DOCUMENT_ARCHIVED,
     * DOCUMENT_UNARCHIVED and Server.SIGN_UP all attach this outer key.
     */
    val SOURCE = MixpanelPropertyKey<String>("#source")
    val DOCUMENTS = MixpanelPropertyKey<Int>("#documents")
    val ADDED_DOCUMENTS = MixpanelPropertyKey<Int>("#added_documents")
    val REGISTER_DATE = MixpanelPropertyKey<DateTime>("#register_date")
    val AUTHENTICATION_TYPE = MixpanelPropertyKey<String>("#authentication_type")
    val PARTNER = MixpanelPropertyKey<String>("#partner")
    /**
     * SIGNUP_PLATFORM and PLATFORM are separate names; Server.SIGN_UP attaches PLATFORM, not
     * SIGNUP_PLATFORM.
     */
    val PLATFORM = MixpanelPropertyKey<String>("#platform")

    /**
     * Keys for the client side: property keys come first and the events that list them follow. A
     * new property key has to be declared above the first event key that uses it, because the
     * object's properties initialize top to bottom.
     */
    object Client {
        // The Kotlin name is singular but the name string is "#criteria_types"; the string passed
        // to the constructor is the property name, not the Kotlin identifier.
        val CRITERIA_TYPE = MixpanelPropertyKey<String>("#criteria_types")
        // Typed String rather than Boolean, like CAMERA_TWO_ACTIVATED, so a flag here has to be
        // supplied as text.
        val OFFLINE = MixpanelPropertyKey<String>("#offline")

        val DEVICE_PRODUCT = MixpanelPropertyKey<String>("#deviceProduct")

        val CROPPED_PAGES = MixpanelPropertyKey<Int>("#cropped_pages")
        val PAGE_BLURRY = MixpanelPropertyKey<Int>("#page_blurry")
        val PAGES_DELETED = MixpanelPropertyKey<Int>("#pages_deleted")
        val ROTATED_PAGES = MixpanelPropertyKey<Int>("#rotated_pages")
        // Typed Int and with no unit in its name string, unlike the "(ms)" and "(MB)" keys.
        val SAVE_SCANNED_DOC_TIME = MixpanelPropertyKey<Int>("#save_scanned_doc_time")
        val PAGES_NUMBER = MixpanelPropertyKey<Int>("#pages_number")
        // A Float, where the name string carries the "(MB)" unit.
        val FILE_SIZE = MixpanelPropertyKey<Float>("#file_size(MB)")
        val IN_DORBENOR_BOX = MixpanelPropertyKey<Boolean>("#in_dorbenor_box")
        val CAMERA_TWO_ACTIVATED = MixpanelPropertyKey<String>("#camera_two_activated")
        val PLAN = MixpanelPropertyKey<String>("#plan")

        // Kotlin name and name string differ: the property is "#link_type". CLICK_CHANGE_PLAN
        // pairs it with PLAN.
        val CHANGE_PLAN_LINK_TYPE = MixpanelPropertyKey<String>("#link_type")

        // The ADJUST_ keys mix camelCase strings such as "#trackerToken" and "#clickLabel" with
        // snake_case ones such as "#ad_group", so each string must be copied exactly rather than
        // derived from the Kotlin name.
        val ADJUST_TRACKER_TOKEN = MixpanelPropertyKey<String>("#trackerToken")
        val ADJUST_TRACKER_NAME = MixpanelPropertyKey<String>("#trackerName")
        val ADJUST_NETWORK = MixpanelPropertyKey<String>("#network")
        val ADJUST_AD_GROUP = MixpanelPropertyKey<String>("#ad_group")
        val ADJUST_CAMPAIGN = MixpanelPropertyKey<String>("#campaign")
        val ADJUST_CREATIVE = MixpanelPropertyKey<String>("#creative")
        val ADJUST_CLICK_LABEL = MixpanelPropertyKey<String>("#clickLabel")
        //Tracking
        val DISABLE_TRACKING = MixpanelEventKey.buildKey("!Disable tracking").build()
        // Events with no properties skip withProperties and call build() straight after buildKey.
        val CLICK_START_SCAN = MixpanelEventKey.buildKey("Click - Start Scan").build()
        val CLICK_START_SEARCH = MixpanelEventKey.buildKey("Click - Start Search").build()
        // withProperties accepts several keys in one call; this event gets PLAN and
        // CHANGE_PLAN_LINK_TYPE.
        val CLICK_CHANGE_PLAN = MixpanelEventKey.buildKey("Click - Change Plan")
            .withProperties(PLAN, CHANGE_PLAN_LINK_TYPE)
            .build()
        // The leading "!" is part of the event name string, as on DISABLE_TRACKING and APP_OPENED,
        // so it stays when the name is matched.
        val SAVE_SCANNED_DOCUMENT =
            MixpanelEventKey.buildKey("!Scan - Save scanned document").withProperties(
                CROPPED_PAGES,
                PAGE_BLURRY,
                PAGES_DELETED,
                ROTATED_PAGES,
                SAVE_SCANNED_DOC_TIME,
                PAGES_NUMBER,
                FILE_SIZE,
                IN_DORBENOR_BOX
            ).build()
        // Lists three of the seven ADJUST_ keys, token, name and network; campaign, ad group,
        // creative and click label are not in this event's list.
        val INSTALL = MixpanelEventKey.buildKey("Install").withProperties(
            ADJUST_TRACKER_NAME,
            ADJUST_TRACKER_TOKEN,
            ADJUST_NETWORK
        ).build()
        // Same eight properties, in the same order, as SAVE_SCANNED_DOCUMENT; the lists are
        // separate, so a key added to one is not added to the other.
        val UPLOAD_LIMIT_EXCEEDED =
            MixpanelEventKey.buildKey("Upload limit exceeded").withProperties(
                CROPPED_PAGES,
                PAGE_BLURRY,
                PAGES_DELETED,
                ROTATED_PAGES,
                SAVE_SCANNED_DOC_TIME,
                PAGES_NUMBER,
                FILE_SIZE,
                IN_DORBENOR_BOX
            ).build()

        val ACTIVE_USE_TIME = MixpanelEventKey.buildKey("Active use time").build()

        //Sign Up
        val USER_IN_LANDING_PAGE = MixpanelEventKey.buildKey("User in Landing page").build()
        // Shared by SIGN_UP_ERROR and SIGN_IN_ERROR, so it has to precede the first of them.
        val REASON = MixpanelPropertyKey<String>("#reason")
        val SIGN_UP_ENTER = MixpanelEventKey.buildKey("Sign Up - User in Sign Up page").build()
        val SIGN_UP_ERROR =
            MixpanelEventKey.buildKey("Sign Up - Error").withProperties(REASON).build()

        //Sign In
        val SIGN_IN_ENTER = MixpanelEventKey.buildKey("Sign In - User in Sign In page").build()
        val SIGN_IN_ERROR =
            MixpanelEventKey.buildKey("Sign In - Error").withProperties(REASON).build()
        // Declared just above THIRD_PARTY_LOGIN, its only user here, for the same ordering reason.
        val LOGIN_SOURCE = MixpanelPropertyKey<String>("#login_source")
        val THIRD_PARTY_LOGIN = MixpanelEventKey
            .buildKey("Third party login").withProperties(LOGIN_SOURCE)
            .build()

        //Ratings
        val RATING_DIALOG_TRIGGER = MixpanelPropertyKey<String>("#rating_trigger")
        val RATING_OUTCOME = MixpanelPropertyKey<String>("#rating_outcome")
        val RATED_STARS = MixpanelPropertyKey<Int>("#rating_value")

        // Two chained withProperties calls each add one key, giving the event
        // RATING_DIALOG_TRIGGER and RATING_OUTCOME; the other events pass several keys to a single
        // call instead.
        val APP_RATING = MixpanelEventKey
            .buildKey("App rating").withProperties(RATING_DIALOG_TRIGGER).withProperties(RATING_OUTCOME).build()

        //Messages
        val CONVERSATION_ID = MixpanelPropertyKey<String>("#conversation_id")
        // Same name string as the outer MixpanelKeys.COMPANY_ID; this declaration shadows the
        // outer one for unqualified use inside Client.
        val COMPANY_ID = MixpanelPropertyKey<String>("#company_id")
        val COMPANY_NAME = MixpanelPropertyKey<String>("#company_name")
        val CONVERSATION_TEMPLATE_ID = MixpanelPropertyKey<String>("#conversation_template_id")

        // Uses Client.CONVERSATION_ID, whose name string matches Server.CONVERSATION_ID.
        val CONVERSATION_PAGE_VIEW = MixpanelEventKey
            .buildKey("PageView - Single Conversation").withProperties(CONVERSATION_ID).build()

        //Utm Parameters
        val UTM_SOURCE = MixpanelPropertyKey<String>("#utm_source")
        val UTM_MEDIUM = MixpanelPropertyKey<String>("#utm_medium")
        val UTM_CAMPAIGN = MixpanelPropertyKey<String>("#utm_campaign")
        val UTM_CONTENT = MixpanelPropertyKey<String>("#utm_content")

        //App Start
        val APP_OPENED = MixpanelEventKey.buildKey("!App Opened").build()
        val APP_CLOSED = MixpanelEventKey.buildKey("!App Closed").build()

        //Archive Document
        val NUMBER_OF_DOCUMENTS = MixpanelPropertyKey<Int>("#number_of_documents")

        // Archive and unarchive carry the same two keys, the outer SOURCE and
        // Client.NUMBER_OF_DOCUMENTS.
        val DOCUMENT_ARCHIVED = MixpanelEventKey.buildKey("Document - Archived")
            .withProperties(SOURCE, NUMBER_OF_DOCUMENTS)
            .build()

        val DOCUMENT_UNARCHIVED =
            MixpanelEventKey.buildKey("Document - UnArchived").withProperties(SOURCE, NUMBER_OF_DOCUMENTS)
                .build()

        // The name string "type" has no "#" prefix, so it differs from Server.TYPE, whose string
        // is "#type".
        val DYNAMIC_ACTION_TYPE = MixpanelPropertyKey<String>("type")
        val DOCUMENT_DYNAMIC_ACTION_CLICKED =
            MixpanelEventKey.buildKey("Click - Single Document - Dynamic Action")
                .withProperties(DYNAMIC_ACTION_TYPE).build()

        // Also named without the "#" prefix.
        val TAX_SERVICE_TRACKING_KEY = MixpanelPropertyKey<String>("tax_service")

        // Plain String constants rather than property keys, so they are values, and nothing in
        // this object ties them to SOURCE or any other key.
        object ArchiveSource {
            val DASHBOARD = "Dashboard"
            val DOC_LIBRARY = "Document Library"
            val SDV = "Single Document"
        }

        // Text values rather than keys, like ArchiveSource.
        object RatingDialogTriggers {
            val FINISHED_TASK = "Finished task"
            val ARCHIVED_DOCUMENT = "Archived document"
            val LOVE_DORBENOR_CLICK = "Love dorbenor click"
            val NEW_DOCUMENT_SCANNED = "New document scanned"
        }

        // DO_NOT_SHOW_AGAIN's Kotlin name differs from its text "Cancelled - do not show", so
        // comparisons have to use the string.
        object RatingOutcome {
            val CANCELLED = "Cancelled"
            val CANCELLED_ON_FEEDBACK = "Cancelled on feedback"
            val DO_NOT_SHOW_AGAIN = "Cancelled - do not show"
            val RATED_IN_STORE = "Rated in store"
            val SENT_FEEDBACK = "Sent feedback"
        }
    }

    /**
     * Keys for the server side. Every event name here contains "&" and no Client event name does,
     * so the two sets of names never collide; the same declare-before-use order applies.
     */
    object Server {
        /**
         * SIGN_IN and LOGOUT each attach one of these Long keys, while EMAIL_SEND_TIME is shared
         * by PASSWORD_RESET_REQUESTED and SSO_REMOVAL_REQUESTED.
         */
        val SIGN_IN_TIME = MixpanelPropertyKey<Long>("#sign_in_time(ms)")
        val LOGOUT_TIME = MixpanelPropertyKey<Long>("#logout_time(ms)")
        val EMAIL_SEND_TIME = MixpanelPropertyKey<Long>("#time_until_email_send(ms)")
        val NUMBER_OF_DOCUMENTS = MixpanelPropertyKey<Int>("#number_of_documents")
        /**
         * Typed Any, so this key fixes no value type; REVIEW_STATE is the other Any key.
         */
        val DELIVERY_CHANNEL = MixpanelPropertyKey<Any>("#delivery_channel")
        val TEMPLATE_NAME = MixpanelPropertyKey<String>("#template_name")
        val PAGES_NUMBER = MixpanelPropertyKey<Int>("#pages_number")
        val ORIGINAL_FILE_TYPE = MixpanelPropertyKey<String>("#original_file_type")
        val INPUT_SOURCE = MixpanelPropertyKey<String>("#input_source")
        val CONTACT_EXTRACTOR = MixpanelPropertyKey<String>("#contact_extractor")
        val ERROR = MixpanelPropertyKey<String>("#error")
        val ERROR_DETAIL = MixpanelPropertyKey<String>("#error_detail")
        /**
         * OCR_QUALITY is a Double, while the _FOUND, _REVIEWED and SKIPPED_WIZEX keys below are
         * Boolean flags.
         */
        val OCR_QUALITY = MixpanelPropertyKey<Double>("#ocr_quality")
        val SENDER_FOUND = MixpanelPropertyKey<Boolean>("#sender_found")
        val RECEIVER_FOUND = MixpanelPropertyKey<Boolean>("#receiver_found")
        val ISSUE_DATE_FOUND = MixpanelPropertyKey<Boolean>("#issue_date_found")
        val DOCUMENT_TYPE_FOUND = MixpanelPropertyKey<Boolean>("#document_type_found")
        val TAGS_FOUND = MixpanelPropertyKey<Boolean>("#tags_found")
        val SENDER_REVIEWED = MixpanelPropertyKey<Boolean>("#sender_reviewed")
        val SKIPPED_WIZEX = MixpanelPropertyKey<Boolean>("#skipped_wizex")
        /**
         * The string "#in_fileeebox" differs from Client.IN_DORBENOR_BOX's "#in_dorbenor_box", so
         * these are separate properties despite the similar Kotlin names.
         */
        val IN_FILEEEBOX = MixpanelPropertyKey<Boolean>("#in_fileeebox")
        val TIMING_TOTAL = MixpanelPropertyKey<Long>("#timing_total(ms)")
        /**
         * DateTime like the outer date keys; DOCUMENT_ADDED attaches it last.
         */
        val DOCUMENT_UPLOAD_DATE = MixpanelPropertyKey<DateTime>("#document_date_upload")
        val DOCUMENT_CHARGED_COMPANY = MixpanelPropertyKey<String>("#document_charged_company")

        /**
         * The overall quality and its three per-field variants share the "#analysis_quality"
         * prefix in their name strings.
         */
        val ANALYSIS_QUALITY = MixpanelPropertyKey<Double>("#analysis_quality")
        val ANALYSIS_QUALITY_SENDER = MixpanelPropertyKey<Double>("#analysis_quality_sender")
        val ANALYSIS_QUALITY_ISSUE_DATE = MixpanelPropertyKey<Double>("#analysis_quality_issue_date")
        val ANALYSIS_QUALITY_DOCUMENT_TYPE = MixpanelPropertyKey<Double>("#analysis_quality_document_type")

        val ANALYSIS_OUTCOME_SENDER = MixpanelPropertyKey<String>("#analysis_outcome_sender")
        val ANALYSIS_OUTCOME_ISSUE_DATE = MixpanelPropertyKey<String>("#analysis_outcome_issue_date")
        val ANALYSIS_OUTCOME_DOCUMENT_TYPE = MixpanelPropertyKey<String>("#analysis_outcome_document_type")

        val ANALYSIS_IS_REVIEWED_CONTACT = MixpanelPropertyKey<Boolean>("#analysis_is_reviewed_contact")
        val ANALYSIS_IS_REVIEWED_COMPANY = MixpanelPropertyKey<Boolean>("#analysis_is_reviewed_company")

        val ANALYSIS_HAS_LOGO = MixpanelPropertyKey<Boolean>("#analysis_has_logo")

        /**
         * List<*> accepts a list of any element type, so the elements are not type-checked at this
         * key; the same holds for QR_CODES, DOCUMENT_STRUCTURE_YEARS and the other List<*> keys.
         */
        val TRANSACTION_PRODUCTS = MixpanelPropertyKey<List<*>>("#products")
        val TRANSACTION_DISCOUNTS = MixpanelPropertyKey<List<*>>("#discounts")
        val TRANSACTION_AMOUNT = MixpanelPropertyKey<Double>("#amount")
        val TRANSACTION_CURRENCY = MixpanelPropertyKey<String>("#currency")
        val TRANSACTION_NET_AMOUNT = MixpanelPropertyKey<Double>("#net_amount")
        /**
         * Typed with the shared Store DTO rather than a primitive.
         */
        val TRANSACTION_STORE = MixpanelPropertyKey<Store>("#store")
        val TRANSACTION_PAID_AMOUNT = MixpanelPropertyKey<Double>("#paid_amount")
        val QR_CODES = MixpanelPropertyKey<List<*>>("#qr_codes")
        val ORDER_ID = MixpanelPropertyKey<String>("#order_id")

        val CONVERSATION_ID = MixpanelPropertyKey<String>("#conversation_id")
        /**
         * CONVERSATION_TYPE and PRESENTATION carry the shared ConversationType and
         * ConversationPresentation types, while CONVERSATION_KIND is a plain String.
         */
        val CONVERSATION_TYPE = MixpanelPropertyKey<ConversationType>("#conversation_type")
        val CONVERSATION_KIND = MixpanelPropertyKey<String>("#conversation_kind")
        val PRESENTATION = MixpanelPropertyKey<ConversationPresentation>("#presentation")
        val NUMBER_PARTICIPANTS = MixpanelPropertyKey<Int>("#number_participants")
        /**
         * Third declaration of "#company_id"; every unqualified COMPANY_ID in Server's events
         * resolves to this one.
         */
        val COMPANY_ID = MixpanelPropertyKey<String>("#company_id")
        val COMPANY_NAME = MixpanelPropertyKey<String>("#company_name")
        /**
         * MODULE_ID, MODULE_NAME and MESSAGE_TYPE are lists with a fixed element type, unlike the
         * List<*> keys.
         */
        val MODULE_ID = MixpanelPropertyKey<List<String>>("#module_id")
        val MODULE_NAME = MixpanelPropertyKey<List<String>>("#module_name")
        val MESSAGE_TYPE = MixpanelPropertyKey<List<MessageType>>("#message_type")

        val PREMIUM_TYPE = MixpanelPropertyKey<String>("#premium_type")
        val PREMIUM_INTERVAL = MixpanelPropertyKey<String>("#premium_interval")
        val SUBSCRIPTION_PAYMENT = MixpanelPropertyKey<String>("#subscription_payment")
        val SUBSCRIPTION_EVENT_TYPE = MixpanelPropertyKey<String>("#subscription_event_type")

        val ORIGINAL_DOCUMENT_ID = MixpanelPropertyKey<String>("#orginial_document_id")
        val COPIED_DOCUMENT_ID = MixpanelPropertyKey<String>("#copied_document_id")

        val SERVER_VERSION = MixpanelPropertyKey<String>("#Server_version")
        val LAST_LOGIN = MixpanelPropertyKey<DateTime>("#last_log_in")
        val NUMBER_OF_LOGINS = MixpanelPropertyKey<Long>("#number_of_logins")
        val TIME_SPENT_ONLINE = MixpanelPropertyKey<Long>("#time_spent_online")
        val TOTAL_PAGES = MixpanelPropertyKey<Int>("#total_pages")
        val DELETED_DOCUMENTS = MixpanelPropertyKey<Int>("#deleted_documents")
        val FAILED_DOCUMENTS = MixpanelPropertyKey<Int>("#failed_documents")
        val DOCUMENT_STRUCTURE_YEARS = MixpanelPropertyKey<List<*>>("#document_structure_years")
        val NUMBER_DORBENOR_BOXES = MixpanelPropertyKey<Int>("#number_dorbenor_boxes")

        val NUMBER_OF_COMPANIES = MixpanelPropertyKey<Int>("#number_of_companies")
        val NUMBER_OF_CONTACTS = MixpanelPropertyKey<Int>("#number_of_contacts")
        val NUMBER_OF_TAGS = MixpanelPropertyKey<Int>("#number_of_tags")
        val PERCENTAGE_OF_REVIEWED_COMPANIES = MixpanelPropertyKey<Double>("#percentage_of_reviewed_companies")
        val SIZE_LAST_USED_FILEEEBOX = MixpanelPropertyKey<Int>("#size_last_used_fileeebox")
        val UPLOADS_7_DAYS = MixpanelPropertyKey<Int>("#uploads_7_days")
        val UPLOADS_30_DAYS = MixpanelPropertyKey<Int>("#uploads_30_days")
        /**
         * Paired 7- and 30-day variants, with the day count in both the Kotlin name and the name
         * string.
         */
        val SOURCE_OVERVIEW_7_DAYS = MixpanelPropertyKey<List<*>>("#source_overview_7_days")
        val SOURCE_OVERVIEW_30_DAYS = MixpanelPropertyKey<List<*>>("#source_overview_30_days")
        val INBOX_SIZE = MixpanelPropertyKey<Int>("#inbox_size")
        val MEAN_IMAGE_QUALITY = MixpanelPropertyKey<Double>("#mean_image_quality")
        val MEAN_OCR_QUALITY = MixpanelPropertyKey<Double>("#mean_ocr_quality")
        val NUMBER_OF_DORBENOR_EMAIL_USAGE = MixpanelPropertyKey<Int>("#number_of_dorbenor_email_usage")
        val NUMBER_OF_REMINDER_USAGE = MixpanelPropertyKey<Int>("#number_of_reminder_usage")

        /**
         * The delete-user strings do not carry the Kotlin names' prefix; for example this one is
         * "#reasons" and DELETE_USER_OTHER_DETAILS is "#other_details".
         */
        val DELETE_USER_REASONS = MixpanelPropertyKey<List<*>>("#reasons")
        val DELETE_USER_MISSING_FEATURES_DETAILS = MixpanelPropertyKey<String>("#feature_missing_details")
        val DELETE_USER_OTHER_DETAILS = MixpanelPropertyKey<String>("#other_details")

        val GROUPS = MixpanelPropertyKey<List<*>>("#groups")

        val USER_TYPE = MixpanelPropertyKey<String>("#user_type")
        val IS_REFERRAL_USER = MixpanelPropertyKey<Boolean>("#is_referral_user")
        val SIGNUP_SOURCE = MixpanelPropertyKey<String>("#signup_source")
        val BRANDING_SETTING = MixpanelPropertyKey<String>("#branding_setting")
        val ADDRESS_ZIP = MixpanelPropertyKey<String>("#address_zip")
        val ADDRESS_CITY = MixpanelPropertyKey<String>("#address_city")
        val ADDRESS_COUNTRY = MixpanelPropertyKey<String>("#address_country")
        val LANGUAGE = MixpanelPropertyKey<String>("#language")
        val TYPE = MixpanelPropertyKey<String>("#type")
        val BUSINESS_SIZE = MixpanelPropertyKey<String>("#business_size")
        val BUSINESS_TYPE = MixpanelPropertyKey<String>("#business_type")
        val APP_VERSIONS = MixpanelPropertyKey<List<*>>("#app_versions")
        val ACTIVE_PLATFORMS = MixpanelPropertyKey<List<*>>("#active_platforms")
        /**
         * Kotlin name and string disagree: this key is "#active_dorbenor_box_user", while
         * SIZE_LAST_USED_FILEEEBOX keeps "fileeebox" in its string.
         */
        val ACTIVE_FILEEEBOX_USER = MixpanelPropertyKey<Boolean>("#active_dorbenor_box_user")
        val ACTIVE_CONNECTED_SERVICES = MixpanelPropertyKey<List<*>>("#active_connected_services")
        val LINKED_SERVICE = MixpanelPropertyKey<String>("#linked_service")
        val USE_AUTO_TITLE = MixpanelPropertyKey<Boolean>("#use_auto_title")
        val MAIL_NOTIFICATION_REMINDER = MixpanelPropertyKey<Boolean>("#mail_notification_reminder")
        val MAIL_NOTIFICATION_FEATURE_UPDATES = MixpanelPropertyKey<Boolean>("#mail_notification_feature_updates")
        val MAIL_NOTIFICATION_NEWSLETTERS = MixpanelPropertyKey<Boolean>("#mail_notification_newsletters")
        /**
         * Same Kotlin name as Client.DISABLE_TRACKING, but that one is an event key, while this is
         * a Boolean property key named "#disable_tracking".
         */
        val DISABLE_TRACKING = MixpanelPropertyKey<Boolean>("#disable_tracking")

        /**
         * The name string puts a digit right after "#" ("#2fa_enabled"), unlike the Kotlin name.
         */
        val TWO_FACTOR_AUTH_ENABLED = MixpanelPropertyKey<Boolean>("#2fa_enabled")
        val DORBENOR_SPACES_CREATED = MixpanelPropertyKey<Int>("#dorbenor_spaces_created")
        val DORBENOR_SPACE_MESSAGES = MixpanelPropertyKey<Int>("#dorbenor_space_messages_added")
        val DORBENOR_SPACE_DOCUMENTS = MixpanelPropertyKey<Int>("#dorbenor_space_documents_added")
        val DORBENOR_SPACE_INVITATIONS = MixpanelPropertyKey<Int>("#dorbenor_space_invitations")
        /**
         * The name string contains a colon, "#campaign:not_activated_box".
         */
        val NOT_ACTIVATED_BOX_CAMPAIGN = MixpanelPropertyKey<Boolean>("#campaign:not_activated_box")
        val REVIEW_STATE = MixpanelPropertyKey<Any>("#review_state")
        val CONTACT_ID = MixpanelPropertyKey<String>("#contact_id")
        /**
         * Typed TeamMemberRole and named "member_role" without "#", while
         * MEMBER_ROLE_PROFILE_PROPERTY is a String named "#member_role"; the four *_TEAM_MEMBER_ID
         * keys also lack the prefix.
         */
        val MEMBER_ROLE = MixpanelPropertyKey<TeamMemberRole>("member_role")
        val REMOVED_TEAM_MEMBER_ID = MixpanelPropertyKey<String>("removed_team_member_id")
        val ACTIVATED_TEAM_MEMBER_ID = MixpanelPropertyKey<String>("activated_team_member_id")
        val DEACTIVATED_TEAM_MEMBER_ID = MixpanelPropertyKey<String>("deactivated_team_member_id")
        val ASSIGNED_TEAM_MEMBER_ID = MixpanelPropertyKey<String>("assigned_team_member_id")
        val MEMBER_ROLE_PROFILE_PROPERTY = MixpanelPropertyKey<String>("#member_role")
        val TEAM_SIZE = MixpanelPropertyKey<Int>("#team_size")

        /**
         * Plain String constants rather than property keys, so they have no value type attached.
         */
        val COUNT_PREFIX = "#count"
        val TYPE_COUNT_PREFIX = "#type_count"

        /**
         * SIGN_UP_TIME, SOURCE, PLATFORM and AUTHENTICATION_TYPE resolve to the outer MixpanelKeys
         * because Server does not declare them; USER_TYPE is Server's own, declared above.
         */
        val SIGN_UP = MixpanelEventKey.buildKey("!&Sign up").withProperties(
            SIGN_UP_TIME,
            SOURCE,
            PLATFORM,
            USER_TYPE,
            AUTHENTICATION_TYPE
        ).build()
        val USER_TYPE_CHANGED = MixpanelEventKey.buildKey("&Usertype changed").withProperties(
            USER_TYPE
        ).build()
        val USER_DELETED = MixpanelEventKey.buildKey("&User deleted").build()
        val SIGN_IN = MixpanelEventKey.buildKey("!&Sign In").withProperties(
            SIGN_IN_TIME
        ).build()
        val LOGOUT = MixpanelEventKey.buildKey("&Logout").withProperties(
            LOGOUT_TIME
        ).build()
        val PASSWORD_RESET_REQUESTED = MixpanelEventKey.buildKey("&Password reset requested")
            .withProperties(EMAIL_SEND_TIME).build()
        val SSO_REMOVAL_REQUESTED = MixpanelEventKey.buildKey("&SSO removal requested")
            .withProperties(EMAIL_SEND_TIME).build()

        val MESSAGE_SENT = MixpanelEventKey.buildKey("&Message sent")
            .withProperties(DELIVERY_CHANNEL, LANGUAGE, TEMPLATE_NAME).build()
        /**
         * Fourteen properties in one call; PAGES_NUMBER here is Server.PAGES_NUMBER, which has the
         * same name string as Client.PAGES_NUMBER.
         */
        val DOCUMENT_ADDED = MixpanelEventKey.buildKey("!&New Document added").withProperties(
            PAGES_NUMBER,
            ORIGINAL_FILE_TYPE,
            INPUT_SOURCE,
            OCR_QUALITY,
            SENDER_FOUND,
            CONTACT_EXTRACTOR,
            ISSUE_DATE_FOUND,
            DOCUMENT_TYPE_FOUND,
            TAGS_FOUND,
            SENDER_REVIEWED,
            SKIPPED_WIZEX,
            TIMING_TOTAL,
            IN_FILEEEBOX,
            DOCUMENT_UPLOAD_DATE
        ).build()

        /**
         * Lists all ten ANALYSIS_ keys: four Double qualities, three String outcomes, two Boolean
         * review flags and the Boolean logo flag.
         */
        val DOCUMENT_QUALITY = MixpanelEventKey.buildKey("!&Document - Quality").withProperties(
            ANALYSIS_QUALITY_SENDER,
            ANALYSIS_QUALITY_ISSUE_DATE,
            ANALYSIS_QUALITY_DOCUMENT_TYPE,
            ANALYSIS_QUALITY,
            ANALYSIS_OUTCOME_SENDER,
            ANALYSIS_OUTCOME_ISSUE_DATE,
            ANALYSIS_OUTCOME_DOCUMENT_TYPE,
            ANALYSIS_IS_REVIEWED_CONTACT,
            ANALYSIS_IS_REVIEWED_COMPANY,
            ANALYSIS_HAS_LOGO
        ).build()

        val DOCUMENT_ADDED_FAILED =
            MixpanelEventKey.buildKey("&Document - Failed adding").withProperties(ERROR, ERROR_DETAIL).build()
        /**
         * Shared and unshared both carry Server.NUMBER_OF_DOCUMENTS, while the delete and restore
         * events below carry no properties.
         */
        val DOCUMENT_SHARED =
            MixpanelEventKey.buildKey("!&Document - Shared").withProperties(NUMBER_OF_DOCUMENTS).build()
        val DOCUMENT_UNSHARED =
            MixpanelEventKey.buildKey("&Document - Unshared").withProperties(NUMBER_OF_DOCUMENTS).build()
        val DOCUMENT_DELETED = MixpanelEventKey.buildKey("&Document - Deleted").build()
        val DOCUMENT_RESTORED = MixpanelEventKey.buildKey("&Document - Restored").build()
        val DOCUMENT_DELETED_PERMANENT_SINGLE =
            MixpanelEventKey.buildKey("&Document - Single deleted permanent").build()
        val DOCUMENT_DELETED_PERMANENT_ALL = MixpanelEventKey.buildKey("&Document - All deleted permanent").build()
        /**
         * All four linked-service events carry only LINKED_SERVICE, a String.
         */
        val SERVICE_ADDED = MixpanelEventKey.buildKey("&Linked Service - Added").withProperties(LINKED_SERVICE).build()
        val SERVICE_REMOVED =
            MixpanelEventKey.buildKey("&Linked Service - Removed").withProperties(LINKED_SERVICE).build()
        val SERVICE_ERROR_OCCURED =
            MixpanelEventKey.buildKey("&Linked Service - Error Occured").withProperties(LINKED_SERVICE).build()
        val SERVICE_SYNC_RESUMED =
            MixpanelEventKey.buildKey("&Linked Service - Sync Resumed").withProperties(LINKED_SERVICE).build()

        //Conversations
        val CONVERSATION_STARTED = MixpanelEventKey.buildKey("!&New Conversation started")
            .withProperties(CONVERSATION_ID, CONVERSATION_TYPE, PRESENTATION).build()
        /**
         * The first three conversation events share ID, type and presentation;
         * CONVERSATION_DELETED and CONVERSATION_INTERACTION add CONVERSATION_KIND, and the
         * interaction event also lists MESSAGE_TYPE first.
         */
        val PARTICIPANT_INVITED = MixpanelEventKey.buildKey("&Participant invited")
            .withProperties(CONVERSATION_ID, CONVERSATION_TYPE, PRESENTATION).build()
        val DOCUMENT_ADDED_TO_CONVERSATION = MixpanelEventKey.buildKey("&Document added to conversation")
            .withProperties(CONVERSATION_ID, CONVERSATION_TYPE, PRESENTATION).build()
        val CONVERSATION_DELETED = MixpanelEventKey.buildKey("&Conversation deleted")
            .withProperties(CONVERSATION_ID, CONVERSATION_KIND, CONVERSATION_TYPE, PRESENTATION).build()
        val CONVERSATION_INTERACTION = MixpanelEventKey.buildKey("&New Conversation interaction").withProperties(
            MESSAGE_TYPE,
            CONVERSATION_ID,
            CONVERSATION_KIND,
            CONVERSATION_TYPE,
            PRESENTATION
        ).build()

        //Shop stuff
        val SHOP_TRANSACTION = MixpanelEventKey.buildKey("!&New shop transaction").withProperties(
            TRANSACTION_PRODUCTS,
            TRANSACTION_DISCOUNTS,
            TRANSACTION_AMOUNT,
            TRANSACTION_NET_AMOUNT
        ).forceTrack().build()
        /**
         * SHOP_TRANSACTION above is the only event in this file that calls forceTrack() before
         * build(); the box events here use the plain chain.
         */
        val FILEEEBOX_ORDER_SHIPPED = MixpanelEventKey.buildKey("!&dorbenorBox - Shipped").withProperties(
            TRANSACTION_PRODUCTS
        ).build()
        /**
         * Registered, unregistered and refund requested each carry only QR_CODES, a List<*>.
         */
        val FILEEEBOX_REGISTERED = MixpanelEventKey.buildKey("!&dorbenorBox - Registered").withProperties(
            QR_CODES
        ).build()
        val FILEEEBOX_UNREGISTERED = MixpanelEventKey.buildKey("!&dorbenorBox - Unregistered").withProperties(
            QR_CODES
        ).build()
        val REFUND_REQUESTED = MixpanelEventKey.buildKey("!&dorbenorBox - Refund requested").withProperties(
            QR_CODES
        ).build()

        val PREMIUM_SUBSCRIPTION_CANCELED = MixpanelEventKey.buildKey("!&Premium - Subscription canceled").withProperties(
            PREMIUM_TYPE,
            PREMIUM_INTERVAL
        ).build()

        /**
         * The only event name here that begins with "#", the character that otherwise starts most
         * property names.
         */
        val ACCOUNT_PLAN_CHANGED = MixpanelEventKey.buildKey("#!&Account - Plan Changed").withProperties(
            PREMIUM_TYPE
        ).build()

        val SHARED_DOCUMENT_VIA_BE_A_HERO = MixpanelEventKey.buildKey("&Shared document via BeAHero").withProperties(
            ORIGINAL_DOCUMENT_ID,
            COPIED_DOCUMENT_ID
        ).build()
        val DOWNLOAD_ALL_REQUESTED = MixpanelEventKey.buildKey("&Download all documents requested").build()
        /**
         * Contact review attaches COMPANY_ID and CONTACT_ID, while COMPANY_REVIEW_STATE_CHANGED
         * attaches only COMPANY_ID; both take REVIEW_STATE, typed Any.
         */
        val CONTACT_REVIEW_STATE_CHANGED = MixpanelEventKey.buildKey("&Contact review state changed").withProperties(
            REVIEW_STATE,
            COMPANY_ID,
            CONTACT_ID
        ).build()
        val COMPANY_REVIEW_STATE_CHANGED = MixpanelEventKey.buildKey("&Company review state changed").withProperties(
            REVIEW_STATE,
            COMPANY_ID
        ).build()

        val TEAM_CREATED = MixpanelEventKey.buildKey("!&Team created").withProperties(COMPANY_ID).build()
        /**
         * The invite and role-assignment events attach MEMBER_ROLE, the TeamMemberRole key, not
         * MEMBER_ROLE_PROFILE_PROPERTY.
         */
        val TEAM_MEMBER_INVITED = MixpanelEventKey.buildKey("&Team member invited").withProperties(
            COMPANY_ID,
            MEMBER_ROLE
        ).build()
        /**
         * Each membership event pairs COMPANY_ID with its own member id key.
         */
        val TEAM_MEMBER_REMOVED = MixpanelEventKey.buildKey("&Team member removed").withProperties(
            COMPANY_ID,
            REMOVED_TEAM_MEMBER_ID
        ).build()
        val TEAM_MEMBER_ACTIVATED = MixpanelEventKey.buildKey("&Team member activated").withProperties(
            COMPANY_ID,
            ACTIVATED_TEAM_MEMBER_ID
        ).build()
        val TEAM_MEMBER_DEACTIVATED = MixpanelEventKey.buildKey("&Team member deactivated").withProperties(
            COMPANY_ID,
            DEACTIVATED_TEAM_MEMBER_ID
        ).build()
        val TEAM_MEMBER_ROLE_ASSIGNED = MixpanelEventKey.buildKey("&User assigned a role").withProperties(
            COMPANY_ID,
            ASSIGNED_TEAM_MEMBER_ID,
            MEMBER_ROLE
        ).build()

        /**
         * Attaches only Server.COMPANY_ID.
         */
        val SWITCH_TO_BUSINESS = MixpanelEventKey.buildKey("&Switch to Business").withProperties(
            COMPANY_ID
        ).build()
    }

    /**
     * Bare names without "#", matching the standard UTM query parameters; unlike Client's UTM keys
     * they are plain Strings, and they include utm_term.
     */
    object UTMConstants {
        val UTM_SOURCE = "utm_source"
        val UTM_MEDIUM = "utm_medium"
        val UTM_CAMPAIGN = "utm_campaign"
        val UTM_TERM = "utm_term"
        val UTM_CONTENT = "utm_content"
    }
}
