/*
 * Resolves text variable names to getter/setter pairs on contact, company and user DTOs. Each
 * nested object fills its own name-keyed map as its properties initialize. The first lookup on a
 * nested object therefore finds every variable declared there. The two outer functions check a
 * prefix, cut the name after its first dot, and route to the contact or company registry.
 */
package io.dorbenor.shared.utils

import io.dorbenor.shared.domain.dtos.CompanyApiDTO
import io.dorbenor.shared.domain.dtos.ContactApiDTO
import io.dorbenor.shared.domain.dtos.UserApiDTO

object AccessibleVariables {

    /**
     * For "currentUser.firstName" the dot is at index 11, so substring(12) gives "firstName" and
     * FIRST_NAME is returned. If the name has no dot, indexOf gives -1 and substring(0) keeps the
     * whole name, which is not a registered key, so the result is null.
     */
    fun getStringVariableForContact(name: String): AccessibleStringVariable<ContactApiDTO>? {
        return when {
            name.startsWith("currentUser") -> {
                ContactVariables.getStringVariable(name.substring(name.indexOf(".")+1))
            }
            else -> null
        }
    }

    /**
     * For "currentBusiness.size" the dot is at index 15, so "size" is looked up. Names without the
     * prefix return null without a lookup.
     */
    fun getStringVariableForCompany(name: String): AccessibleStringVariable<CompanyApiDTO>? {
        return when {
            name.startsWith("currentBusiness") -> {
                CompanyVariables.getStringVariable(name.substring(name.indexOf(".")+1))
            }
            else -> null
        }
    }

    object ContactVariables {
        /**
         * This must stay above the variable properties, because each create call writes into it
         * while the object initializes. Putting the same name twice keeps only the later entry.
         */
        val allVariables = mutableMapOf<String, AccessibleStringVariable<ContactApiDTO>>()

        val FIRST_NAME = create("firstName", { it -> it.firstName }) { it, value -> it.firstName = value }
        val LAST_NAME = create("lastName", { it -> it.lastName }) { it, value -> it.lastName = value }
        val STREET = create("street", { it -> it.address.street }) { it, value -> it.address.street = value }
        val PHONE_NUMBER = create("phoneNumber", { it -> it.phoneNumber }) { it, value -> it.phoneNumber = value }

        val FULL_NAME = create("fullName", { it -> it.fullName }, null) // read-only
        val FAX_NUMBER = create("faxNumber", { it -> it.faxNumber }) { it, value -> it.faxNumber = value }
        val MIDDLE_NAME = create("middleName", { it -> it.middleName }) { it, value -> it.middleName = value }
        val SUPPORT_URL = create("supportUrl", { it -> it.supportURL }) { it, value -> it.supportURL = value }
        val URL = create("url", { it -> it.url }) { it, value -> it.url = value }
        val USER_PORTAL = create("userPortalUrl", { it -> it.userPortalURL }) { it, value -> it.userPortalURL = value }
        val MOBILE_NUMBER = create("mobileNumber", { it -> it.mobileNumber }) {it, value -> it.mobileNumber = value}
        /**
         * Unlike the other setters, a null value is ignored here, so companyName keeps its
         * previous value.
         */
        val COMPANY_NAME = create("companyName", { it -> it.companyName }) { it, value -> if(value != null) it.companyName = value }

        val ZIP_CODE = create("zipCode", { it -> it.address.zipCode }) { it, value -> it.address.zipCode = value }
        val CITY = create("city", { it -> it.address.city }) { it, value -> it.address.city = value }

        /**
         * Registers the variable under its own name and returns it. Each constant is then both a
         * typed handle and a map entry for name lookup.
         */
        fun create(name: String, getValue: (contact: ContactApiDTO) -> String?, setValue: ((contact: ContactApiDTO, value: String?) -> Unit)?): AccessibleStringVariable<ContactApiDTO> {
            val variable = AccessibleStringVariable(name, getValue, setValue)
            allVariables[variable.name] = variable
            return variable
        }

        /**
         * Returns null for any name not registered above.
         */
        fun getStringVariable(name: String) = allVariables[name]
    }

    object CompanyVariables {
        val allVariables = mutableMapOf<String, AccessibleStringVariable<CompanyApiDTO>>()

        val SIZE = create("size", { it -> it.size }) { it, value -> it.size = value }
        val TYPE =  create("type", { it -> it.businessType }) { it, value -> it.businessType = value }
        /**
         * The setter skips null values, matching the contact companyName rule.
         */
        val COMPANY_NAME =  create("companyName", {it -> it.companyName}) {it, value -> if (value != null) it.companyName = value}

        fun create(name: String, getValue: (company: CompanyApiDTO) -> String?, setValue: ((company: CompanyApiDTO, value: String?) -> Unit)?): AccessibleStringVariable<CompanyApiDTO> {
            val variable = AccessibleStringVariable(name, getValue, setValue)
            allVariables[variable.name] = variable
            return variable
        }

        fun getStringVariable(name: String) = allVariables[name]
    }

    object UserVariables {
        val allVariables = mutableMapOf<String, AccessibleStringVariable<UserApiDTO>>()

        /**
         * Exposed under the name "email" but read from username.
         */
        val EMAIL = create("email", { it -> it.username }, null) // read-only

        fun create(name: String, getValue: (user: UserApiDTO) -> String?, setValue: ((user: UserApiDTO, value: String?) -> Unit)?): AccessibleStringVariable<UserApiDTO> {
            val variable = AccessibleStringVariable(name, getValue, setValue)
            allVariables[variable.name] = variable
            return variable
        }

        fun getStringVariable(name: String) = allVariables[name]
    }
}
