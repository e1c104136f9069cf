/*
 * Holds one compile-time string constant, DISABLED_EMAIL_TEMPLATE, usable in annotations.
 */
package io.dorbenor.shared.domain.dtos.company.email

object TemplateConstants {
    const val DISABLED_EMAIL_TEMPLATE = "com.dorbenor.template.disable_email"
}
