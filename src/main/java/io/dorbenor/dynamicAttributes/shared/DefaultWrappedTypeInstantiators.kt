/*
 * Builds one wrapper instantiator per combined attribute type and registers them with
 * CombinedTypesHelper on request. Each field hands a constructor reference of a wrapper class to
 * WrapperInstantiatorImpl. addAll passes each of those eleven fields to
 * CombinedTypesHelper.addInstantiator, together with the wrapper's Kotlin class and the
 * concreteType of its matching schema. This object registers nothing until addAll runs.
 */
package io.dorbenor.dynamicAttributes.shared

import io.dorbenor.dynamicAttributes.shared.combinedAttributes.Address
import io.dorbenor.dynamicAttributes.shared.combinedAttributes.AddressSchema
import io.dorbenor.dynamicAttributes.shared.combinedAttributes.Amount
import io.dorbenor.dynamicAttributes.shared.combinedAttributes.AmountSchema
import io.dorbenor.dynamicAttributes.shared.combinedAttributes.BankAccount
import io.dorbenor.dynamicAttributes.shared.combinedAttributes.BankAccountSchema
import io.dorbenor.dynamicAttributes.shared.combinedAttributes.CreditCard
import io.dorbenor.dynamicAttributes.shared.combinedAttributes.CreditCardSchema
import io.dorbenor.dynamicAttributes.shared.combinedAttributes.DecisionResponse
import io.dorbenor.dynamicAttributes.shared.combinedAttributes.DecisionResponseSchema
import io.dorbenor.dynamicAttributes.shared.combinedAttributes.EmailProvider
import io.dorbenor.dynamicAttributes.shared.combinedAttributes.EmailProviderSchema
import io.dorbenor.dynamicAttributes.shared.combinedAttributes.HorizontalAddress
import io.dorbenor.dynamicAttributes.shared.combinedAttributes.HorizontalAddressSchema
import io.dorbenor.dynamicAttributes.shared.combinedAttributes.ReducedAddress
import io.dorbenor.dynamicAttributes.shared.combinedAttributes.ReducedAddressSchema
import io.dorbenor.dynamicAttributes.shared.combinedAttributes.SignatureConfiguration
import io.dorbenor.dynamicAttributes.shared.combinedAttributes.SignatureConfigurationSchema
import io.dorbenor.dynamicAttributes.shared.combinedAttributes.Timespan
import io.dorbenor.dynamicAttributes.shared.combinedAttributes.TimespanSchema
import io.dorbenor.dynamicAttributes.shared.combinedAttributes.UserSignature
import io.dorbenor.dynamicAttributes.shared.combinedAttributes.UserSignatureSchema
import io.dorbenor.dynamicAttributes.shared.instanceTypes.CombinedTypesHelper

/**
 * As a Kotlin object, its fields are created once, on first access, so every call to addAll passes
 * the same instantiator instances. Calling addAll twice repeats all eleven registrations, and what
 * happens to the repeated entries is decided by CombinedTypesHelper.
 */
internal object DefaultWrappedTypeInstantiators {

    @JvmField
    val AMOUNT_INSTANTIATOR: CombinedTypesHelper.WrapperInstantiator<Amount> = WrapperInstantiatorImpl(::Amount)

    @JvmField
    val BANK_ACCOUNT_INSTANTIATOR: CombinedTypesHelper.WrapperInstantiator<BankAccount> = WrapperInstantiatorImpl(::BankAccount)

    @JvmField
    val CREDIT_CARD_INSTANTIATOR: CombinedTypesHelper.WrapperInstantiator<CreditCard> = WrapperInstantiatorImpl(::CreditCard)

    @JvmField
    val TIMESPAN_INSTANTIATOR: CombinedTypesHelper.WrapperInstantiator<Timespan> = WrapperInstantiatorImpl(::Timespan)

    @JvmField
    val EMAIL_PROVIDER_INSTANTIATOR: CombinedTypesHelper.WrapperInstantiator<EmailProvider> = WrapperInstantiatorImpl(::EmailProvider)

    @JvmField
    val ADDRESS_INSTANTIATOR: CombinedTypesHelper.WrapperInstantiator<Address> = WrapperInstantiatorImpl(::Address)

    @JvmField
    val REDUCED_ADDRESS_INSTANTIATOR: CombinedTypesHelper.WrapperInstantiator<ReducedAddress> = WrapperInstantiatorImpl(::ReducedAddress)

    @JvmField
    val HORIZONTAL_ADDRESS_INSTANTIATOR: CombinedTypesHelper.WrapperInstantiator<HorizontalAddress> = WrapperInstantiatorImpl(::HorizontalAddress)

    @JvmField
    val DECISION_RESPONSE_INSTANTIATOR: CombinedTypesHelper.WrapperInstantiator<DecisionResponse> = WrapperInstantiatorImpl(::DecisionResponse)

    /**
     * Serves SignatureConfiguration; addAll registers it under SignatureConfiguration::class and
     * SignatureConfigurationSchema.concreteType.
     */
    @JvmField
    val SIGNATURE_RESULT_INSTANTIATOR: CombinedTypesHelper.WrapperInstantiator<SignatureConfiguration> = WrapperInstantiatorImpl(::SignatureConfiguration)

    @JvmField
    val USER_SIGNATURE_ATTRIBUTE_INSTANTIATOR: CombinedTypesHelper.WrapperInstantiator<UserSignature> = WrapperInstantiatorImpl(::UserSignature)

    // Registers every default wrapper instantiator with the CombinedTypesHelper
    fun addAll() {
        // apply makes CombinedTypesHelper the receiver, so each addInstantiator call below goes to
        // that object without a qualifier. The value apply returns is discarded.
        CombinedTypesHelper.apply {
            // Each call passes three values that must describe the same type: the wrapper class,
            // that class's own schema concreteType, and the instantiator built from that class's
            // constructor. When adding or editing a line, keep all three names pointing at one
            // type.
            addInstantiator(Amount::class, AmountSchema.concreteType, AMOUNT_INSTANTIATOR)
            addInstantiator(BankAccount::class, BankAccountSchema.concreteType, BANK_ACCOUNT_INSTANTIATOR)
            addInstantiator(CreditCard::class, CreditCardSchema.concreteType, CREDIT_CARD_INSTANTIATOR)
            addInstantiator(Timespan::class, TimespanSchema.concreteType, TIMESPAN_INSTANTIATOR)
            addInstantiator(EmailProvider::class, EmailProviderSchema.concreteType, EMAIL_PROVIDER_INSTANTIATOR)
            addInstantiator(Address::class, AddressSchema.concreteType, ADDRESS_INSTANTIATOR)
            addInstantiator(ReducedAddress::class, ReducedAddressSchema.concreteType, REDUCED_ADDRESS_INSTANTIATOR)
            addInstantiator(HorizontalAddress::class, HorizontalAddressSchema.concreteType, HORIZONTAL_ADDRESS_INSTANTIATOR)
            addInstantiator(DecisionResponse::class, DecisionResponseSchema.concreteType, DECISION_RESPONSE_INSTANTIATOR)
            addInstantiator(SignatureConfiguration::class, SignatureConfigurationSchema.concreteType, SIGNATURE_RESULT_INSTANTIATOR)
            // A new wrapper type needs both a field above and a line here. A field that is never
            // passed to addInstantiator is not registered by addAll, even though it still exists
            // as a public field.
            addInstantiator(UserSignature::class, UserSignatureSchema.concreteType, USER_SIGNATURE_ATTRIBUTE_INSTANTIATOR)
        }
    }

}
