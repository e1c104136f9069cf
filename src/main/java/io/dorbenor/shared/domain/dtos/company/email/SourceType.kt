/*
 * Two-value enum distinguishing HTML and MJML as source types.
 */
package io.dorbenor.shared.domain.dtos.company.email

enum class SourceType {
    HTML, MJML
}
