package io.dorbenor.shared.lifecycle

import io.dorbenor.shared.utils.UserHelper
import org.kodein.type.TypeReference

/**
 * Instance lookup key for UserHelper, with the same type as the singleton key.
 */
class UserHelperInstanceTypeRef : TypeReference <UserHelper>()
