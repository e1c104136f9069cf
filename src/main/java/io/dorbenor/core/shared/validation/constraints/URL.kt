/*
 * Marker annotation whose companion holds URL regexes; only PATTERN requires an http, https, ftp
 * or ftps scheme.
 */
package io.dorbenor.core.shared.validation.constraints

@Target(
    AnnotationTarget.FIELD,
    AnnotationTarget.FUNCTION,
    AnnotationTarget.VALUE_PARAMETER,
    AnnotationTarget.CONSTRUCTOR,
    AnnotationTarget.ANNOTATION_CLASS
)
annotation class URL {
    companion object {
        val PATTERN = "^(https?|ftps?)://([a-zäöüß0-9-.]*\\.[a-zA-Z]{2,12}(:(\\d{1,5}))?)(/.*)?\$".toRegex()
        /**
         * Uses the same host, port and path rules without a scheme, so shop.de:8080/x matches.
         */
        val DOMAIN_OR_EMPTY = "(^$|^([a-zäöüß0-9-.]*\\.[a-zA-Z]{2,12}(:(\\d{1,5}))?)(/.*)?\$)".toRegex()
        val PATTERN_OR_EMPTY =  "(^$|$PATTERN)".toRegex()
    }
}
