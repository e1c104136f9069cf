/*
 * A TypeReference whose type argument is AddCompanyContactUseCase; subclassing records that type
 * so it can be recovered at runtime.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.dorbenor.shared.clients.lifecycle.modules

import com.dorbenor.shared.clients.domain.companies.AddCompanyContactUseCase
import org.kodein.type.TypeReference

class AddCompanyContactUseCaseToken : TypeReference<AddCompanyContactUseCase>()
