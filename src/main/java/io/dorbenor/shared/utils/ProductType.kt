/*
 * Each product type carries a code prefix used to build product codes, and a price.
 */
package io.dorbenor.shared.utils

enum class ProductType(val prefix: String, val price: Int) {
    BOX("fb", 1995),
    SET("fset", 4495),
    PRESALE_COUPON("presalecoupon", 0),
    PURCHASABLE_DOCUMENTS("purchasableDocuments", 10),
    ADDON("fs", 3495);

    companion object
}
