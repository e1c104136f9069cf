/*
 * Checks that the global enum helper returns the right constant from three different nested enums
 * that share the simple name Type, looked up either by that name and the constant or by the
 * constant alone.
 */
package io.dorbenor.shared.enums

import android.app.Application
import io.dorbenor.shared.domain.dtos.company.ConversationSettingDTO
import io.dorbenor.shared.domain.dtos.company.ForeignAccountSettingDTO
import io.dorbenor.shared.ui.Badge
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Enum values read back from the "<class simple name>:<constant>" form the serializers write. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class EnumLookUpHelperTest {
    @Test
    fun enumsSharingTheSimpleNameTypeAreAllFound() {
        val helper = EnumLookUpHelper.GLOBAL_ENUM_HELPER
        // With three enums named Type, the constant name is what tells them apart; the second
        // lookup passes no class name at all.
        assertEquals(ConversationSettingDTO.Type.DOCUMENT_CONVERSATION_SETTING, helper.getEnum("Type", "DOCUMENT_CONVERSATION_SETTING"))
        assertEquals(ForeignAccountSettingDTO.Type.EXPORT_ACCOUNT_SETTING, helper.getEnum("EXPORT_ACCOUNT_SETTING"))
        assertEquals(Badge.Type.NUMBER, helper.getEnum("Type", "NUMBER"))
    }
}
