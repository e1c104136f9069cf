/*
 * Stores and reads the signed-in user's profile as string user data on the Android system account.
 * Each stored string is turned back into enums, dates, arrays or JSON-decoded objects and written
 * out again under the same keys. Reads go through getAccountWithoutContactInfo, which the account
 * property extends with name and address fields from the first stored contact id; updateFromJSON
 * merges server user data into that account and then saves it. saveAccount writes every field,
 * sets the error-log user identifier, refreshes cached user, analytics and purchase state, and
 * renames the system account when its name differs from the effective username. The object also
 * delivers the auth token, preferring a secured preference copy, and sets the global base URL from
 * the environment chosen for the stored user.
 */
package com.dorbenor.android.repository.local.authentication

import android.accounts.Account
import android.accounts.AccountManager
import android.content.Context

import com.dorbenor.android.DorbenorApplication
import com.dorbenor.android.core.constants.URLConstants
import com.dorbenor.android.core.data.model.account.DorbenorAccount
import com.dorbenor.android.core.data.model.enums.ActivationRequired
import com.dorbenor.android.core.data.model.enums.DorbenorPasswordStatus
import com.dorbenor.android.core.extension.StringUtils
import com.dorbenor.android.core.helpers.SharedPreferenceHelper
import com.dorbenor.android.repository.local.MixpanelProvider
import com.dorbenor.android.repository.local.sync.SyncHelper
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.utils.Constants
import com.dorbenor.android.utils.ExceptionLogger
import com.dorbenor.android.utils.inAppPurchase.PurchaseHelper
import com.dorbenor.android.utils.providers.AndroidInstanceProvider
import com.dorbenor.android.utils.providers.AndroidLoggedInUserProvider
import com.dorbenor.shared.clients.data.model.company.Contact
import com.dorbenor.shared.clients.data.model.enums.SyncStatus
import com.dorbenor.shared.clients.extensions.log
import com.dorbenor.shared.clients.extensions.nullSecureString
import com.dorbenor.shared.clients.lifecycle.modules.DIContainer

import io.dorbenor.shared.configuration.ConfigOptions
import io.dorbenor.shared.configuration.StaticEnvironmentUtils
import io.dorbenor.shared.domain.dtos.UserApiDTO
import io.dorbenor.shared.domain.dtos.communication.Permission
import io.dorbenor.shared.domain.dtos.communication.Permissions
import io.dorbenor.shared.domain.teams.TeamMemberRole
import io.dorbenor.shared.enums.RuntimeEnvironment
import io.dorbenor.shared.enums.UserActingType
import io.dorbenor.shared.i18n.SupportedCountries
import io.dorbenor.shared.serialization.ObjectMapper

import java.util.Date
import kotlinx.serialization.encodeToString

/**
 * Holds no state of its own: each read asks the account manager again and builds a new
 * DorbenorAccount, so a change made to one instance is seen by later reads only after saveAccount
 * writes it.
 */
object DorbenorAccountHelper {

    /**
     * Builds the account from the user data stored on the system account, without looking up the
     * contact. Returns null when no account of this type exists. A key that is absent leaves that
     * field at the DorbenorAccount default.
     */
    fun getAccountWithoutContactInfo(): DorbenorAccount? {
        val accountManager = AccountManagerHelper.accountManager
        val accountObj = AccountManagerHelper.getDorbenorTypeAccount() ?: return null
        val dorbenorAccount = DorbenorAccount(accountObj)
        // These keys must match those written by saveAccount and the save helpers below; a key
        // written under another name is never read, so the field silently keeps its default.
        dorbenorAccount.userID = accountManager.getUserData(dorbenorAccount, "A_ID").nullSecureString()
        dorbenorAccount.username = accountManager.getUserData(dorbenorAccount, "A_USERNAME").nullSecureString()
        dorbenorAccount.userCompanyId = accountManager.getUserData(dorbenorAccount, "A_COMPANY_ID").nullSecureString()
        dorbenorAccount.dorbenorEmail = accountManager.getUserData(dorbenorAccount, "A_FE").nullSecureString()
        // Groups and contact ids are kept as one string and split back by
        // StringUtils.createArrayfromString, the counterpart of createStringFromArray used in
        // saveGroups and saveAddresses.
        dorbenorAccount.groups = StringUtils.createArrayfromString(accountManager.getUserData(dorbenorAccount, "A_GROUPS").nullSecureString())
        dorbenorAccount.addresses = StringUtils.createArrayfromString(accountManager.getUserData(dorbenorAccount, "A_CONTACT_ID").nullSecureString())
        val accountCountry = accountManager.getUserData(dorbenorAccount, "A_COUNTRY")
        // An empty value and the literal "0" both count as unset and leave country at its default;
        // a value that is not a SupportedCountries name, such as "XX", becomes GERMANY.
        if (!accountCountry.isNullOrEmpty() && accountCountry != "0") {
            try {
                dorbenorAccount.country = SupportedCountries.valueOf(accountCountry)
            } catch (ex: IllegalArgumentException) {
                dorbenorAccount.country = SupportedCountries.GERMANY
            }
        }

        val lastModified = accountManager.getUserData(dorbenorAccount, "A_MODIFIED_LOCAl")
        // Dates are stored by saveAccount as epoch milliseconds in text, so "1000" becomes
        // Date(1000). The literal "null" is skipped like an absent key, and text that is not a
        // long is logged while lastModified keeps its default.
        if (lastModified != null && lastModified != "null") {
            try {
                dorbenorAccount.lastModified = Date(lastModified.toLong())
            } catch (e: Exception) {
                log(e)
            }
        }

        // Each enum block below converts the stored text with valueOf and assigns it only when the
        // key exists. saveAccount writes the constant's name, so renaming an enum constant changes
        // what values stored earlier map to.
        if (accountManager.getUserData(dorbenorAccount, "A_SYNC_STATUS") != null) {
            val mSyncStatus = accountManager.getUserData(dorbenorAccount, "A_SYNC_STATUS")
            var mSyncStatusEnum: SyncStatus? = null
            if (mSyncStatus != null) {
                mSyncStatusEnum = try {
                    SyncStatus.valueOf(mSyncStatus)
                } catch (ex: Exception) {
                    null
                }

            }
            dorbenorAccount.syncStatus = mSyncStatusEnum!!
        }

        if (accountManager.getUserData(dorbenorAccount, "ACTIVATION_REQUIRED") != null) {
            val activationRequired = accountManager.getUserData(dorbenorAccount, "ACTIVATION_REQUIRED")
            var activationRequiredEnum: ActivationRequired? = null
            if (activationRequired != null) {
                activationRequiredEnum = try {
                    ActivationRequired.valueOf(activationRequired)
                } catch (ex: Exception) {
                    null
                }

            }
            dorbenorAccount.activationRequired = activationRequiredEnum!!
        }

        if (accountManager.getUserData(dorbenorAccount, "ACCOUNT_ACTING_USER_TYPE") != null) {
            val actingUserType = accountManager.getUserData(dorbenorAccount, "ACCOUNT_ACTING_USER_TYPE")
            var actingUserTypeEnum: UserActingType? = null
            if (actingUserType != null) {
                actingUserTypeEnum = try {
                    UserActingType.valueOf(actingUserType)
                } catch (ex: Exception) {
                    null
                }

            }
            dorbenorAccount.actingUserType = actingUserTypeEnum!!
        }

        // Permissions are a JSON array of names, written by savePermissions, and each name is
        // resolved through Permissions.getByName into the typed array on the account.
        if (accountManager.getUserData(dorbenorAccount, "A_PERMISSIONS") != null) {
            val permissions = accountManager.getUserData(dorbenorAccount, "A_PERMISSIONS")
            val permissionSetBasic = ObjectMapper.jsonConfig.decodeFromString<Array<String>>(permissions!!).map {
                Permissions.getByName(it)!!
            }.toTypedArray()
            dorbenorAccount.permissions = permissionSetBasic
        }

        if (accountManager.getUserData(dorbenorAccount, "HAS_DORBENOR_PSWD") != null) {
            val pswdExists = accountManager.getUserData(dorbenorAccount, "HAS_DORBENOR_PSWD")
            var pswdExistsEnum: DorbenorPasswordStatus? = null
            if (pswdExists != null) {
                pswdExistsEnum = try {
                    DorbenorPasswordStatus.valueOf(pswdExists)
                } catch (ex: Exception) {
                    null
                }

            }
            dorbenorAccount.hasDorbenorPassword = pswdExistsEnum!!
        }
        // An unknown role name leaves role null, so role can be null even when A_ROLE exists.
        if (accountManager.getUserData(dorbenorAccount, "A_ROLE") != null) {
            val roleType = accountManager.getUserData(dorbenorAccount, "A_ROLE")
            var role: TeamMemberRole? = null
            if (roleType != null) {
                role = try {
                    TeamMemberRole.valueOf(roleType)
                } catch (ex: Exception) {
                    null
                }

            }
            dorbenorAccount.role = role
        }
        // updateFromJSON compares this stored id with an incoming user's id to decide whether that
        // user is the acting user.
        if (accountManager.getUserData(dorbenorAccount, "ACTING_USER_PARTICIPANT_ID") != null) {
            val participantId = accountManager.getUserData(dorbenorAccount, "ACTING_USER_PARTICIPANT_ID")
            dorbenorAccount.actingUserParticipantId = participantId
        }
        // saveAccount stores the acting user as JSON with the same UserApiDTO class mapping, so
        // both sides must use matching ObjectMapper settings.
        if (accountManager.getUserData(dorbenorAccount, "ACCOUNT_ACTING_USER") != null) {
            val userObject = accountManager.getUserData(dorbenorAccount, "ACCOUNT_ACTING_USER")
            dorbenorAccount.actingUser = ObjectMapper.fromJson(userObject!!,UserApiDTO::class)

        }
        // These two dates use the same millisecond text as lastModified, but here toLong is not
        // wrapped in a try, so a malformed value throws to the caller.
        val lastServerModified = accountManager.getUserData(dorbenorAccount, "A_MODIFIED_SERVER")
        if (lastServerModified != null && lastServerModified != "null") {
            dorbenorAccount.lastServerModified = Date(lastServerModified.toLong())
        }
        val registerDate = accountManager.getUserData(dorbenorAccount, "A_REGISTER_DATE")
        if (registerDate != null && registerDate != "null") {
            dorbenorAccount.registerDate = Date(registerDate.toLong())
        }

        return dorbenorAccount
    }

    /**
     * Checks only that a system account of this type exists; it reads no user data, so it can be
     * true while fields are still unset.
     */
    val accountExists: Boolean
        get() = null != AccountManagerHelper.getDorbenorTypeAccount()

    /**
     * The JvmName gives Java callers accountOf(), which avoids a clash with the getAccount()
     * getter generated for the account property; both return the same newly built account.
     */
    @JvmName("accountOf")
    fun getAccount() = account

    /**
     * Each access repeats the stored-data read and also performs a contact lookup, so callers that
     * need only stored fields can use getAccountWithoutContactInfo instead.
     */
    val account: DorbenorAccount?
        get() {
            val dorbenorAccount = getAccountWithoutContactInfo() ?: return null
            var contactData: Contact? = null
            // Only the first contact id is used; with no ids, or a lookup that returns null, the
            // name and postal fields keep the DorbenorAccount defaults.
            dorbenorAccount.addresses?.getOrNull(0)?.let {
                val contact = DIContainer.fetchContactUseCase.fetchContactById(it)
                if (contact != null) {
                    contactData = contact
                }
            }

            if (null != contactData) {
                // Null contact fields become empty strings, so a found contact always overwrites
                // all five fields.
                dorbenorAccount.firstName = contactData!!.firstName ?: ""
                dorbenorAccount.lastName = contactData!!.lastName ?: ""
                dorbenorAccount.street = contactData!!.street ?: ""
                dorbenorAccount.zipCode = contactData!!.zipCode ?: ""
                dorbenorAccount.city = contactData!!.city ?: ""
            }
            return dorbenorAccount
        }

    /**
     * The read path decodes this key as an array of strings and looks each one up with
     * Permissions.getByName, so the serialized form has to round-trip through that lookup.
     */
    fun savePermissions(mAccountManager: AccountManager, account: Account, permissions: Array<Permission>) {
        mAccountManager.setUserData(account, "A_PERMISSIONS", ObjectMapper.jsonConfig.encodeToString(permissions))
    }

    /**
     * Precondition: lastModified, lastServerModified, actingUserType and registerDate are asserted
     * non-null, so they must be set before calling. The fields are written first, and the side
     * effects and rename follow.
     */
    fun saveAccount(dorbenorAccount: DorbenorAccount) {
        val accountManager = AccountManagerHelper.accountManager
        accountManager.setUserData(dorbenorAccount, "A_ID", dorbenorAccount.userID)
        accountManager.setUserData(dorbenorAccount, "A_USERNAME", dorbenorAccount.username)
        accountManager.setUserData(dorbenorAccount, "A_COMPANY_ID", dorbenorAccount.userCompanyId)

        // A null email writes nothing, so a value stored earlier under A_FE stays in place.
        val dorbenorEmail = dorbenorAccount.dorbenorEmail
        if (null != dorbenorEmail) {
            accountManager.setUserData(dorbenorAccount, "A_FE", dorbenorEmail)
        }
        // Read back with SupportedCountries.valueOf; text that is not a constant name reads back
        // as GERMANY.
        accountManager.setUserData(dorbenorAccount, "A_COUNTRY", dorbenorAccount.country.toString())

        accountManager.setUserData(dorbenorAccount, "A_MODIFIED_LOCAl", dorbenorAccount.lastModified!!.time.toString())
        accountManager.setUserData(dorbenorAccount, "A_MODIFIED_SERVER", dorbenorAccount.lastServerModified!!.time.toString())
        accountManager.setUserData(dorbenorAccount, "A_SYNC_STATUS", dorbenorAccount.syncStatus.name)
        accountManager.setUserData(dorbenorAccount, "ACTIVATION_REQUIRED", dorbenorAccount.activationRequired.name)
        accountManager.setUserData(dorbenorAccount, "HAS_DORBENOR_PSWD", dorbenorAccount.hasDorbenorPassword.name)
        accountManager.setUserData(dorbenorAccount, "ACCOUNT_ACTING_USER_TYPE", dorbenorAccount.actingUserType!!.name)
        accountManager.setUserData(dorbenorAccount, "A_REGISTER_DATE", dorbenorAccount.registerDate!!.time.toString())


        // Groups, contact ids, permissions, role and the participant id are written only when
        // non-null, so clearing one on the object does not remove its stored value.
        val groups = dorbenorAccount.groups
        groups?.let {
            saveGroups(accountManager, dorbenorAccount, it)
        }
        val contactIds = dorbenorAccount.addresses
        contactIds?.let {
            saveAddresses(accountManager, dorbenorAccount, it)
        }
        val permissions = dorbenorAccount.permissions
        if (permissions != null) {
            savePermissions(accountManager, dorbenorAccount, permissions)
        }
        dorbenorAccount.role?.let {
            accountManager.setUserData(dorbenorAccount, "A_ROLE", it.name)
        }

        val actingUserParticipantId = dorbenorAccount.actingUserParticipantId
        if (null != actingUserParticipantId) {
            saveActingUserId(accountManager, dorbenorAccount, actingUserParticipantId)
        }
        // The effective username and error-log identifier come from the acting user when one is
        // set, otherwise from the account's own user id and username.
        val userName: String?
        userName = if (dorbenorAccount.actingUser != null) {
            accountManager.setUserData(dorbenorAccount, "ACCOUNT_ACTING_USER", ObjectMapper.toJson(dorbenorAccount.actingUser!!,UserApiDTO::class))
            ExceptionLogger.setUserIdentifier(dorbenorAccount.actingUser!!.id )
            dorbenorAccount.actingUser!!.username
        } else {
            ExceptionLogger.setUserIdentifier((dorbenorAccount.userID))
            dorbenorAccount.username
        }

        // These calls run only after every user-data key above has been written.
        AndroidLoggedInUserProvider.cacheUser()
        MixpanelProvider.triggerUserChange()
        PurchaseHelper.login()
        // The system account is renamed only when the effective username is non-empty and differs
        // from the account name ignoring case, so "Anna" against "ANNA" leaves it as is.
        if (!userName.isNullOrEmpty() && !dorbenorAccount.name.equals(userName, ignoreCase = true)) {
            renameAccount(dorbenorAccount, userName)
        }

    }

    /**
     * Returns nothing: the token reaches the caller only through the callback, which is not called
     * when neither source yields a token or the account manager call throws.
     */
    suspend fun getSecuredToken(onTokenAvailable: suspend (String) -> Unit) {
        // for retrieval outside suspend context use sharedPreferenceHelper.getSecured() directly
        log("try caching token from preferences")
        // The secured preference copy is checked first, and a token fetched from the account
        // manager is stored there, so later calls skip the account manager.
        val token = SharedPreferenceHelper.getSecured("authtoken")
        if (token != null) {
            log("cached token from preferences")
            onTokenAvailable(token)
        } else {
            log("try caching token from dorbenorAccount")
            try {
                val account = AccountManagerHelper.getAuthToken()
                if (account != null) {
                    log("cached token from dorbenorAccount")
                    SharedPreferenceHelper.putSecured("authtoken", account)
                    onTokenAvailable(account)
                }
            } catch (e: Exception) {
                log("failed cached token from dorbenorAccount")
                log(e)
            }
        }
    }

    /**
     * The groups are kept as a single string made by createStringFromArray, which
     * getAccountWithoutContactInfo splits back with createArrayfromString.
     */
    fun saveGroups(mAccountManager: AccountManager, account: Account, groups: Array<String>) {
        mAccountManager.setUserData(account, "A_GROUPS", StringUtils.createStringFromArray(groups))
    }

    /**
     * The contact ids use the same single-string format as groups, and the account property looks
     * up only the first id.
     */
    fun saveAddresses(mAccountManager: AccountManager, account: Account, addresses: Array<String>) {
        mAccountManager.setUserData(account, "A_CONTACT_ID", StringUtils.createStringFromArray(addresses))
    }

    fun saveActingUserId(mAccountManager: AccountManager, account: Account, actingUserId: String) {
        mAccountManager.setUserData(account, "ACTING_USER_PARTICIPANT_ID", actingUserId)
    }

    fun setBaseURLByGroup(context: Context) {
        // With no stored account, user is null and getUserAlteredEnvironment is given null.
        val user = getAccountWithoutContactInfo()?.toCLDTO()
        val instanceMaker = AndroidInstanceProvider.instanceMaker
        val environment = StaticEnvironmentUtils.getUserAlteredEnvironment(getDefaultEnvironment(context), user)
        // The environment is set on the shared instance maker before API_BASE_URL is read, and the
        // log writer is reset after the switch.
        instanceMaker.environmentProvider.currentEnvironment = environment
        instanceMaker.logWriter.reset()
        // A slash is appended to the configured value, while a saved test API override below
        // replaces the whole URL as stored. The final value is copied into URLConstants so both
        // globals hold the same base URL.
        Constants.BASE_URL = "${instanceMaker.applicationConfigProvider.get(ConfigOptions.API_BASE_URL)}/"

        if (SharedPreferenceHelper.contains(context, "pref_test_api_save", "pref_test_api_save_value")) {
            Constants.BASE_URL = SharedPreferenceHelper.getString(context, "pref_test_api_save", "pref_test_api_save_value", Constants.BASE_URL)
        }
        URLConstants.BASE_URL = Constants.BASE_URL
    }

    /**
     * The "test_environment_used" preference forces TEST; otherwise the default_environment
     * resource must be a RuntimeEnvironment constant name, or valueOf throws.
     */
    fun getDefaultEnvironment(context: Context): RuntimeEnvironment {
        return when {
            SharedPreferenceHelper.getBoolean(context, "test_environment_used", false) -> RuntimeEnvironment.TEST
            else -> RuntimeEnvironment.valueOf(context.resources.getString(R.string.default_environment))
        }
    }

    /**
     * Uses the full account, including the contact lookup, and writes it back with saveAccount;
     * returns null and saves nothing when no system account exists.
     */
    fun updateFromJSON(user: UserApiDTO): DorbenorAccount? {
        val account = account
        if (account != null) {
            // An incoming user whose id matches the stored participant id replaces only
            // actingUser; any other user is copied into the account itself, which is then marked
            // SENT.
            if (user.id == account.actingUserParticipantId) {
                account.actingUser = user
            } else {
                account.copyFrom(user)
                account.syncStatus = SyncStatus.SENT
            }
            saveAccount(account)
        }
        return account
    }

    /**
     * The rename is asynchronous, and with a null handler AccountManager runs the callback on the
     * main thread. When the rename is done, the new name goes to preferences, analytics is
     * notified and sync settings are recreated for the renamed Account from the result.
     * Exceptions, including a failed rename surfacing through result, are logged.
     */
    fun renameAccount(account: Account, newEmail: String) {
        AccountManagerHelper.accountManager.renameAccount(account, newEmail, {
            if (it.isDone) {
                try {
                    SharedPreferenceHelper.put(DorbenorApplication.appContext, "dorbenorUSERMAIL", newEmail)
                    MixpanelProvider.triggerUserChange()
                    SyncHelper.createSyncAccountSettings(it.result as Account)
                } catch (e: Exception) {
                    log(e)
                }
            }
        }, null)
    }
}
