/*
 * iOS Boolean setting keys whose constructor defaults priority to 0 and value to false, so entries
 * given only a key string get both defaults. The others take offsets from a base of 500. No entry
 * overrides defaultValue, so every key here defaults to false.
 */
package io.dorbenor.shared.domain.setting.constants

import io.dorbenor.shared.domain.common.AttributeValueType
import io.dorbenor.shared.domain.setting.SettingKeyInterface
import kotlin.reflect.KClass

private const val GETTING_STARTED_PRIORITY: Int = 500

enum class IOSSettings(
        override val key: String,
        override val defaultPriority: Int = 0,
        override val defaultValue: Boolean = false
) : SettingKeyInterface<Boolean> {


    /**
     * 500 + 21 gives 521, one above IOS_DASHBOARD_INBOX_TOUR_VIEWED_1 at 520.
     */
    IOS_CAPTURED_FIRST_DOCUMENT(
        "IOSCapturedFirstDocument",
        GETTING_STARTED_PRIORITY + 21
    ),
    IOS_DASHBOARD_INBOX_TOUR_VIEWED("IOSDashboardInboxTourViewed", GETTING_STARTED_PRIORITY),
    IOS_CAMERA_TOUR_GENERAL_VIEWED("IOSCameraGeneralTourViewed", GETTING_STARTED_PRIORITY),
    IOS_CAMERA_FILEEEBOX_TIP_1("IOSCameraFileeeboxTip1", GETTING_STARTED_PRIORITY),
    IOS_CAMERA_FILEEEBOX_TIP_2("IOSCameraFileeeboxTip2", GETTING_STARTED_PRIORITY),
    IOS_CAMERA_MULTIPAGE_TOUR_VIEWED("IOSCameraMultipageTourViewed", GETTING_STARTED_PRIORITY),
    IOS_FIRST_DOCUMENT_UPLOADED("IOSFirstDocumentUploaded", GETTING_STARTED_PRIORITY),
    /**
     * The numbered variants sit at 520 and 510, while the unnumbered
     * IOS_DASHBOARD_INBOX_TOUR_VIEWED stays at 500.
     */
    IOS_DASHBOARD_INBOX_TOUR_VIEWED_1(
        "IOSDashboardInboxTourViewed1",
        GETTING_STARTED_PRIORITY + 20
    ),
    IOS_DASHBOARD_INBOX_TOUR_VIEWED_2(
        "IOSDashboardInboxTourViewed2",
        GETTING_STARTED_PRIORITY + 10
    ),
    IOS_INBOX_WORKFLOW_TOUR_VIEWED("IOSInboxWorkflowTourViewed", GETTING_STARTED_PRIORITY),

    /**
     * At 530, this is the highest priority in the enum.
     */
    IOS_SUGGEST_CAPTURE_FIRST_DOCUMENT(
        "IOSSuggestCaptureFirstDocument",
        GETTING_STARTED_PRIORITY + 30
    ),

    /**
     * There is no priority argument, so this entry and the next fall back to priority 0 rather
     * than 500.
     */
    IOS_SUGGEST_ENABLE_PASSCODE_PROTECTED("IOSSuggestEnablePasscodeProtected"),
    IOS_DORBENOR_BOX_SEARCH_TOUR_VIEWED("IOSDorbenorBoxSearchTourViewed"),

    IOS_IMPORT_DOCUMENTS_FROM_OTHER_APPS("IOSImportDocumentsFromOtherApps"),

    /**
     * Like IOS_IMPORT_DOCUMENTS_FROM_OTHER_APPS, this entry takes priority 0, as do
     * IOS_COMPANY_PROFILES_TOUR_VIEWED, IOS_SUGGEST_USE_REDEEM_COUPON and
     * IOS_SWITCH_SENDER_TOUR_SHOWN.
     */
    IOS_SEARCH_TOUR_VIEWED("IOSSearchTourViewed"),

    IOS_COMPANY_PROFILES_TOUR_VIEWED("IOSCompanyProfilesTourViewed"),

    IOS_SUGGEST_USE_REDEEM_COUPON("IOSSuggestUseRedeemCoupon"),
    IOS_FIRST_OPENING_TOUR_VIEWED("IOSFirstOpeningTourViewed", GETTING_STARTED_PRIORITY),

    IOS_ARCHIVE_TOUR_SHOWN("IOSArchiveTourShown", GETTING_STARTED_PRIORITY),

    IOS_SWITCH_SENDER_TOUR_SHOWN("IOSSwitchSenderTourShown"),

    /**
     * The constant names say FILEEEBOX while the key strings say DorbenorBox. Only the key string
     * becomes the stored id.
     */
    IOS_PREVENT_PUT_TO_FILEEEBOX_TOUR(
        "IOSPreventPutToDorbenorBoxTour",
        GETTING_STARTED_PRIORITY
    ),

    IOS_ADD_DOC_INTO_FILEEEBOX_TOUR_SETTING(
        "IOSAddDocIntoDorbenorBoxTourSetting",
        GETTING_STARTED_PRIORITY
    ),
    IOS_ADD_MULTI_PAGE_DOC_INTO_FILEEEBOX_TOUR_VIEWED(
        "IOSAddMultiPageDocIntoDorbenorBoxTourViewed",
        GETTING_STARTED_PRIORITY
    ),
    IOS_REMOVE_DOC_INTO_FILEEEBOX_TOUR_SETTING(
        "IOSRemoveDocIntoDorbenorBoxTourSetting",
        GETTING_STARTED_PRIORITY
    ),
    IOS_FILEEEBOX_VISITED_FIRST_TIME(
        "IOSDorbenorBoxVisitedFirstTime",
        GETTING_STARTED_PRIORITY
    ),
    IOS_SUGGEST_IMPROVE_ANALYSIS_FEATURE_TOUR(
        "IOSSuggestImproveAnalysisFeatureTour",
        GETTING_STARTED_PRIORITY
    ),

    /**
     * This entry has priority 0. Its key string differs from the Android APP_RATED key, so
     * SettingService.set writes the two under different ids.
     */
    APP_RATED("IOS_AppRated");


    override val type: AttributeValueType = AttributeValueType.BOOLEAN
    val valueClassType: KClass<Boolean> = Boolean::class
}
