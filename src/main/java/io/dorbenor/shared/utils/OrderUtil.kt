/*
 * Keeps a registry of purchasable products keyed by product code, built while the object
 * initializes. Each Product registers itself in productMap from its init block, so every declared
 * product val adds an entry and the later type-filtered sets are computed from what is registered
 * by then. Codes are the type prefix, the version and the variation joined, e.g. BOX_V2 gives
 * "fb2", VGH_BOX "fb2-vgh" and BOX_V3_DIY "fb3diy". Lookups go through getProduct by code or
 * getProductsOfType, which returns codes rather than Product instances.
 */
package io.dorbenor.shared.utils

object OrderUtil {
    data class Product(val type: ProductType, val version: Int, val variation: String?, val displayName: String) {
        val code = type.prefix + version + variation

        init {
            // A second Product with an identical code replaces the earlier map entry.
            productMap[code] = this
        }
    }

    /**
     * Must stay declared above the product vals, because object properties initialize in order and
     * each Product's init writes into this map.
     */
    private val productMap = mutableMapOf<String, Product>()

    val BOX_V2 = Product(ProductType.BOX, 2, "", "DorbenorBox")
    val SET_V2 = Product(ProductType.SET, 2, "", "DorbenorBox-Set")
    val VGH_BOX = Product(ProductType.BOX, 2, "-vgh", "VGH DorbenorBox")
    val VGH_SET = Product(ProductType.SET, 2, "-vgh", "VGH DorbenorBox-Set")
    val VGH_ADDON = Product(ProductType.ADDON, 2, "-vgh", "VGH DorbenorBox-Scanner")
    val OEVB_SET = Product(ProductType.SET, 2, "-oevb", "ÖVB DorbenorBox-Set")
    val BOX_V3_DIY = Product(ProductType.BOX, 3, "diy", "DorbenorBox DIY")
    val BOX_V3_DIY_PLUS = Product(ProductType.BOX, 3, "diy-plus", "DorbenorBox DIY+")
    val DocumentPackage10 = Product(ProductType.PURCHASABLE_DOCUMENTS, 1, "-10", "10 Documents")
    val DocumentPackage1000 = Product(ProductType.PURCHASABLE_DOCUMENTS, 1, "-1000", "1000 Documents")

    val BOX_MAIN_VERSION_PRODUCT_CODE: String = BOX_V2.code
    val SET_MAIN_VERSION_PRODUCT_CODE: String = SET_V2.code

    /**
     * Maps each DIY variant to its license value.
     */
    val DIY_VARIANT_LICENSE_MAP = mapOf("diy" to 0, "diy-plus" to 150)

    /**
     * These sets are computed once, from the products registered above, so they must stay below
     * them; for example, SET_PRODUCTS holds "fset2", "fset2-vgh" and "fset2-oevb".
     */
    private val BOX_PRODUCTS = getProductsOfType(ProductType.BOX)
    val SET_PRODUCTS = getProductsOfType(ProductType.SET)
    val SCAN_STAND_PRODUCTS = getProductsOfType(ProductType.ADDON)

    fun isDIYProduct(product: Product) = product.type == ProductType.BOX && product.variation?.startsWith("diy") == true

    /**
     * Both checks must hold: a BOX type with variation "diy" passes isDIYProduct but fails here.
     */
    fun isDIYPlusProduct(product: Product) = isDIYProduct(product) && product.variation == "diy-plus"


    fun getProduct(productCode: String) = productMap[productCode]

    /**
     * Returns the matching product codes, not Product objects, in the map's insertion order.
     */
    fun getProductsOfType(type: ProductType) = productMap.filterValues { it.type == type }.keys
}
