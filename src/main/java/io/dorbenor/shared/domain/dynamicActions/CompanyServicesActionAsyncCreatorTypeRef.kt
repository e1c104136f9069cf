/*
 * TypeReference for CompanyServicesActionAsyncCreator; its superType supplies the created type
 * that CompanyServicesActionAsyncCreatorBinding registers.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package io.dorbenor.shared.domain.dynamicActions

import io.dorbenor.shared.domain.dynamicActions.creators.async.CompanyServicesActionAsyncCreator
import org.kodein.type.TypeReference

class CompanyServicesActionAsyncCreatorTypeRef : TypeReference<CompanyServicesActionAsyncCreator>()
