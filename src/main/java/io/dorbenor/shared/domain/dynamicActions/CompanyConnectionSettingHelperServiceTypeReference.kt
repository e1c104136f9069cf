/*
 * Exposes CompanyConnectionSettingHelperService as a type token through the subclass's generic
 * supertype, used when the handler factory requests this service.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package io.dorbenor.shared.domain.dynamicActions

import io.dorbenor.shared.domain.dtos.company.CompanyConnectionSettingHelperService

import org.kodein.type.TypeReference

class CompanyConnectionSettingHelperServiceTypeReference : TypeReference<CompanyConnectionSettingHelperService>()
