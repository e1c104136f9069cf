/*
 * Holds a brand id and a deep link, both mutable and nullable.
 */
package com.dorbenor.shared.clients.data.model.company

class BrandInfo(

    var deepLink: String?,

    var brandId: String?

)
