/*
 * Declares typed attribute descriptors for company connection settings. Each one is built through
 * the DynamicValueType builder from a name string, a shape (single value, list or set) and an
 * AttributeValueType, and some also attach a DynAttrNoNullElements validator. The companion holds
 * top-level settings, and the nested objects group conversation, foreign account, onboarding and
 * SMTP attributes. All descriptors are vals built once, when their enclosing object is
 * initialised; nothing here reads or writes attribute values.
 */
package io.dorbenor.shared.domain.dtos.company

import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicListType
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicSetType
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicValueType
import io.dorbenor.dynamicAttributes.shared.validation.constraints.DynAttrNoNullElements
import io.dorbenor.shared.domain.common.AttributeValueType
import io.dorbenor.shared.domain.dtos.communication.Role
import io.dorbenor.shared.domain.dtos.communication.ui.ConversationAction

class CompanyConnectionSettingAttributes {
    /**
     * Kept in the companion so these are reached as
     * CompanyConnectionSettingAttributes.INITIAL_BONUS_POINTS and so on, without an instance.
     */
    companion object {
        val INITIAL_BONUS_POINTS: DynamicValueType<Int> = DynamicValueType.create("initialBonusPoints").ofValueType(AttributeValueType.INTEGER).build()

        val ENABLE_BRANDING: DynamicValueType<Boolean> = DynamicValueType.create("enableBranding").ofValueType(AttributeValueType.BOOLEAN).build()

        /**
         * The only list-shaped descriptor in this class; every other multi-element attribute is
         * built with ofSetType.
         */
        val PREFERRED_LOGIN_OPTIONS: DynamicListType<String> = DynamicValueType.create("preferredLoginOptions").ofListType(AttributeValueType.TEXT).build()

        val STORAGE_GROUP: DynamicValueType<String> = DynamicValueType.create("storageGroup").ofValueType(AttributeValueType.TEXT).build()

        val PAYMENT_SYSTEM_URL: DynamicValueType<String> = DynamicValueType.create("paymentSystemURL").ofValueType(AttributeValueType.TEXT).build()

        val SPONSORED_ACCOUNT_TYPE: DynamicValueType<String> = DynamicValueType.create("sponsoredAccountType").ofValueType(AttributeValueType.TEXT).build()

        val POSTBOX_INVITE_TEMPLATE: DynamicValueType<String> = DynamicValueType.create("postboxInviteTemplate").ofValueType(AttributeValueType.TEXT).build()

        val DEFAULT_SERVICE_ACTIVATION_TEMPLATE: DynamicValueType<String> = DynamicValueType.create("defaultServiceActivationTemplate").ofValueType(AttributeValueType.TEXT).build()

        /**
         * A TEXT set with no validator, unlike the sets in ConversationAttributes, which all add
         * DynAttrNoNullElements.
         */
        val INITIAL_TRUE_SETTINGS: DynamicSetType<String> = DynamicValueType.create("initialTrueSettings").ofSetType(AttributeValueType.TEXT).build()

        val JOIN_CONVERSATION_ON_LOGIN: DynamicValueType<Boolean> = DynamicValueType.create("joinConversationOnLogin").ofValueType(AttributeValueType.BOOLEAN).build()
    }

    /**
     * For the ENUMERATION attributes, the builder call names only ENUMERATION; the concrete enum
     * (ConversationAction or Role) appears only in the declared type argument, so changing it
     * means editing that declaration.
     */
    object ConversationAttributes {
        val DISABLED: DynamicValueType<Boolean> = DynamicValueType.create("disabled").ofValueType(AttributeValueType.BOOLEAN).build()

        val USER_PERMISSIONS: DynamicSetType<ConversationAction> = DynamicValueType.create("userPermissions").ofSetType(AttributeValueType.ENUMERATION).validateWith(DynAttrNoNullElements()).build()

        val CONVERSATION_PERMISSIONS: DynamicSetType<ConversationAction> = DynamicValueType.create("conversationPermissions").ofSetType(AttributeValueType.ENUMERATION).validateWith(DynAttrNoNullElements()).build()

        val USER_ROLE: DynamicValueType<Role> = DynamicValueType.create("userRole").ofValueType(AttributeValueType.ENUMERATION).build()

        val COMPANY_ROLE: DynamicValueType<Role> = DynamicValueType.create("companyRole").ofValueType(AttributeValueType.ENUMERATION).build()

        val DEFAULT_ADDITIONAL_PERMISSIONS: DynamicSetType<String> = DynamicValueType.create("defaultAdditionalPermissions").ofSetType(AttributeValueType.TEXT).validateWith(DynAttrNoNullElements()).build()

        val USER_ADDITIONAL_PERMISSIONS: DynamicSetType<String> = DynamicValueType.create("userAdditionalPermissions").ofSetType(AttributeValueType.TEXT).validateWith(DynAttrNoNullElements()).build()

        val COMPANY_ADDITIONAL_PERMISSIONS: DynamicSetType<String> = DynamicValueType.create("companyAdditionalPermissions").ofSetType(AttributeValueType.TEXT).validateWith(DynAttrNoNullElements()).build()

        val NOTIFICATION_ON_SHARE: DynamicValueType<Boolean> = DynamicValueType.create("notificationOnShare").ofValueType(AttributeValueType.BOOLEAN).validateWith(DynAttrNoNullElements()).build()

        val CONVERSATION_KIND: DynamicValueType<String> = DynamicValueType.create("conversationKind").ofValueType(AttributeValueType.TEXT).validateWith(DynAttrNoNullElements()).build()

        /**
         * These three names are hyphenated rather than camelCase like their neighbours, so any
         * lookup by string must use this exact form.
         */
        val DEFAULT_MAIN_CONVERSATION_TEMPLATE: DynamicValueType<String> = DynamicValueType.create("default-main-conversation-template").ofValueType(AttributeValueType.TEXT).build()

        val APP_MAIN_CONVERSATION_TEMPLATE: DynamicValueType<String> = DynamicValueType.create("app-main-conversation-template").ofValueType(AttributeValueType.TEXT).build()

        val POSTBOX_MAIN_CONVERSATION_TEMPLATE: DynamicValueType<String> = DynamicValueType.create("postbox-main-conversation-template").ofValueType(AttributeValueType.TEXT).build()
    }

    /**
     * Each of the three attributes here carries the DynAttrNoNullElements validator.
     */
    object ForeignAccountAttributes {
        val URL: DynamicValueType<String> = DynamicValueType.create("url").ofValueType(AttributeValueType.TEXT).validateWith(DynAttrNoNullElements()).build()

        val AUTH_PREFIX: DynamicValueType<String> = DynamicValueType.create("authPrefix").ofValueType(AttributeValueType.TEXT).validateWith(DynAttrNoNullElements()).build()

        val CREATE_ON_CONNECT: DynamicValueType<Boolean> = DynamicValueType.create("createOnConnect").ofValueType(AttributeValueType.BOOLEAN).validateWith(DynAttrNoNullElements()).build()
    }

    object Onboarding {
        /**
         * The attribute name is the upper-case string SHOW_TOS_CHECKBOX, not camelCase like the
         * rest of this object.
         */
        val SHOW_TOS_CHECKBOX: DynamicValueType<Boolean> = DynamicValueType.create("SHOW_TOS_CHECKBOX").ofValueType(AttributeValueType.BOOLEAN).build()

        /**
         * The constant name is shorter than the attribute name requireAccountToAccessConversation,
         * so match on the latter when searching by name.
         */
        val REQUIRE_ACCOUNT: DynamicValueType<Boolean> = DynamicValueType.create("requireAccountToAccessConversation").ofValueType(AttributeValueType.BOOLEAN).build()

        val HEADER_STYLE: DynamicValueType<String> = DynamicValueType.create("headerStyle").ofValueType(AttributeValueType.TEXT).build()

        val LAYOUT_VERSION: DynamicValueType<String> = DynamicValueType.create("layoutVersion").ofValueType(AttributeValueType.TEXT).build()
    }

    /**
     * Every name here carries the smtp. prefix, and USE_TLS is named smtp.tls rather than after
     * the constant.
     */
    object SMTPAttributes {
        val EMAIL: DynamicValueType<String> = DynamicValueType.create("smtp.email").ofValueType(AttributeValueType.TEXT).build()

        val REPLY_TO: DynamicValueType<String> = DynamicValueType.create("smtp.replyTo").ofValueType(AttributeValueType.TEXT).build()

        val CREDENTIALS_ID: DynamicValueType<String> = DynamicValueType.create("smtp.credentialsId").ofValueType(AttributeValueType.TEXT).build()

        val HOST: DynamicValueType<String> = DynamicValueType.create("smtp.host").ofValueType(AttributeValueType.TEXT).build()

        /**
         * PORT is the only INTEGER in this group; the rest are TEXT apart from the BOOLEAN
         * USE_TLS.
         */
        val PORT: DynamicValueType<Int> = DynamicValueType.create("smtp.port").ofValueType(AttributeValueType.INTEGER).build()

        val USE_TLS: DynamicValueType<Boolean> = DynamicValueType.create("smtp.tls").ofValueType(AttributeValueType.BOOLEAN).build()
    }
}
