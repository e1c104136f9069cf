package io.dorbenor.shared.deeplinks

/**
 * @param unknownPath the url link fragment which does not correspond to the template specified by [type]
 */
class InvalidDeepLink(protocol: String?, base: String?, path: List<String>?, information: Map<String, String>,
                      queryParams: Map<String, String>,
                      type: LinkType?, val unknownPath: List<String>):
    DeepLink(protocol, base, path, false, information, queryParams, type)
