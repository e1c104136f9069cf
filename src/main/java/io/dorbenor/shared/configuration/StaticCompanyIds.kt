/*
 * Declares named text configuration options that each hold an id string, then registers
 * replacement values for many of them per runtime environment with EnvironmentOverrides. Every
 * option is created through ConfigOptions.declareWithChecks with the same value type and
 * String::class. The init block builds each override from those option objects with
 * ConfigOptions.override and hands one batch per environment to EnvironmentOverrides.add.
 */
package io.dorbenor.shared.configuration

import io.dorbenor.shared.domain.common.AttributeValueType
import io.dorbenor.shared.enums.RuntimeEnvironment

object StaticCompanyIds {

    /**
     * Shared alias, so that every declaration and every override below goes through the same
     * ConfigOptions object.
     */
    private val options = ConfigOptions
    /**
     * Every declaration below passes this same value type together with String::class.
     */
    private val type = AttributeValueType.TEXT

    /**
     * Each call passes the option key, the value type, the base string and the Kotlin class of the
     * value. The init block below replaces the base string per environment only for options it
     * lists.
     */
    val DORBENOR_COMPANY_ID = options.declareWithChecks("static_company_id:dorbenor", type, "50ac222b0cf2f924c9ccb919", String::class)
    /**
     * This is the only key here with the static_contact_id: prefix. Like DORBENOR_COMPANY_ID, it
     * gets no override in this file, so its string is the same for every environment registered
     * below.
     */
    val DORBENOR_CONTACT_ID = options.declareWithChecks("static_contact_id:dorbenor", type, "55b9da52e86285000111df4e", String::class)
    val BE_A_HERO_COMPANY_ID = options.declareWithChecks("static_company_id:be-a-hero", type, "5954da378d6b94000148be2e", String::class)
    val BEELINE_COMPANY_ID = options.declareWithChecks("static_company_id:beeline", type, "584ac697c45e7985c1aaf9df", String::class)
    val INTEGRATIONPASS_COMPANY_ID = options.declareWithChecks("static_company_id:integrationpass", type, "dachaucompanyid", String::class)
    val SIGNAL_IDUNA_COMPANY_ID = options.declareWithChecks("static_company_id:signal-iduna", type, "52e3a4d10cf2a362ee159913", String::class)
    /**
     * This is a separate option from SIGNAL_IDUNA_COMPANY_ID. The overrides below for that option
     * do not touch this one, and none are registered for it.
     */
    val SIGNAL_IDUNA_COMPANY_ID_TEST = options.declareWithChecks("static_company_id:signal-iduna-test", type, "5b0eb0c139266f1fedd3774d", String::class)
    val LEXOFFICE_COMPANY_ID = options.declareWithChecks("static_company_id:lexoffice", type, "587f154ca6d4be8b1b94b5a0", String::class)
    val GMX_COMPANY_ID = options.declareWithChecks("static_company_id:gmx", type, "517b70c70cf2c9b5200cedcc", String::class)
    /**
     * WEB_DE_COMPANY_ID, EINS_UND_EINS_COMPANY_ID and DEGUSSA have no override below. A different
     * value for one environment therefore needs a new override entry, because editing this base
     * string changes it for all environments.
     */
    val WEB_DE_COMPANY_ID = options.declareWithChecks("static_company_id:web_de", type, "52db8d4d0cf2def2d62618d3", String::class)
    val FELIX1 = options.declareWithChecks("static_company_id:felix1", type, "591c624811803c0e132e379a", String::class)
    val EINS_UND_EINS_COMPANY_ID = options.declareWithChecks("static_company_id:eins-und-eins", type, "527e70c90cf22353bef96f5e", String::class)
    val DEGUSSA = options.declareWithChecks("static_company_id:degussa", type, "51774ba10cf2c9b5f7bd09c3", String::class)
    val VGH = options.declareWithChecks("static_company_id:vgh", type, "59952aa39cf5402a7bd3c9aa", String::class)
    val DEVK = options.declareWithChecks("static_company_id:devk", type, "5bebdde3256ea0102f090f1f", String::class)
    val VGH_OESA = options.declareWithChecks("static_company_id:vgh_oesa", type, "5d9dc995e86f4100014672a9", String::class)
    val VGH_OEVB = options.declareWithChecks("static_company_id:vgh_oevb", type, "5d9dc92ce86f41000145fc00", String::class)
    val VGH_OEVO = options.declareWithChecks("static_company_id:vgh_oevo", type, "5d9dc9e5e86f41000146e953", String::class)
    val THINKOWL = options.declareWithChecks("static_company_id:thinkowl", type, "5a82d0bb7820fe25129c8ecd", String::class)
    val AGENDA = options.declareWithChecks("static_company_id:agenda", type, "5ac628ec8810f2802846e6e6", String::class)

    // sparkasse stuff
    val SPARKASSEN_VERSICHERUNG = options.declareWithChecks("static_company_id:sparkassen_versicherung", type, "5be3cec278205803b14d301d", String::class)
    /**
     * The LIVE, RELEASE_CANDIDATE and KUBERNETES overrides for this option repeat this same
     * string. Editing the base string alone therefore changes the value only where no override is
     * registered, such as STAGING and TEST.
     */
    val SPARKASSE_HANNOVER = options.declareWithChecks("static_company_id:sparkasse_hannover", type, "50ac222b0cf2f924c9cd2449", String::class)
    val SPARKASSE_LEIPZIG = options.declareWithChecks("static_company_id:sparkasse_leipzig", type, "5d0357087c3c850001d5cb02", String::class)
    val BERLINER_SPARKASSE = options.declareWithChecks("static_company_id:berliner_sparkasse", type, "5d0358337c3c850001d87efd", String::class)
    val KREISSPARKASSE_KOELN = options.declareWithChecks("static_company_id:kreissparkasse_koeln", type, "5cf66f74fa9fb20001db207b", String::class)
    val DIE_SPARKASSE_BREMEN = options.declareWithChecks("static_company_id:die_sparkasse_bremen", type, "5d2c9708fad04600015fb31e", String::class)
    val TAUNUS_SPARKASSE = options.declareWithChecks("static_company_id:taunus_sparkasse", type, "5d2c9374fad04600015bf39f", String::class)
    /**
     * DEMO_SPARKASSE, like SPARKASSEN_VERSICHERUNG above, has no override in this file.
     */
    val DEMO_SPARKASSE = options.declareWithChecks("static_company_id:demo_sparkasse", type, "5ed0edf37bbf1c0001a6951b", String::class)
    val SAM = options.declareWithChecks("static_company_id:sam", type, "5c93a5bc332c6f00018f5ca3", String::class)
    val ADAC = options.declareWithChecks("static_company_id:adac", type, "5ed7a1d1960acf0001b22fa6", String::class)
    /**
     * The MY_ options through MY_WEBSHOP, and KAERA below, have no overrides here, so each
     * registered environment keeps these base strings.
     */
    val MY_INSURANCE = options.declareWithChecks("static_company_id:my-insurance", type, "5e4a6a43d6018000014e5fe4", String::class)
    val MY_COMPANY = options.declareWithChecks("static_company_id:my-company", type, "5e4a621bd601800001450547", String::class)
    val MY_BANK = options.declareWithChecks("static_company_id:my-bank", type, "5bba4e5b5f840096172ba224", String::class)
    val MY_EMARKET = options.declareWithChecks("static_company_id:my-emarket", type, "5f291c01caa2350001a0d274", String::class)
    val MY_HOSPITALITY = options.declareWithChecks("static_company_id:my-hospitality", type, "5f34ee1c1f1e5200015ea25b", String::class)
    val MY_TRANSPORT = options.declareWithChecks("static_company_id:my-transport", type, "5e4a6933d6018000014c0b2a", String::class)
    val MY_UTILITY = options.declareWithChecks("static_company_id:my-utility", type, "5e53cb42d601800001cc8024", String::class)
    val MY_WEBSHOP = options.declareWithChecks("static_company_id:my-webshop", type, "5e53c9b3d601800001c9a609", String::class)

    val KAERA = options.declareWithChecks("static_company_id:kaera", type, "5f047c6bf2ab9900019a0237", String::class)

    /**
     * Its base string is the same as DORBENOR_COMPANY_ID's, but it is overridden in all five
     * environments below. LIVE, RELEASE_CANDIDATE and KUBERNETES get one value, and STAGING and
     * TEST get another. The two options therefore differ wherever an override is registered.
     */
    val DORBENOR_BOT_USER = options.declareWithChecks("static_company_id:dorbenor-onboarding-conversation-user", type, "50ac222b0cf2f924c9ccb919", String::class)

    /**
     * Kotlin runs this block once, on the object's first access, after all the property
     * initializers above. Every option passed to override therefore already exists, which is why
     * the declarations must stay above this block. Until some code touches StaticCompanyIds, none
     * of these overrides reach EnvironmentOverrides.
     */
    init {
        // LIVE receives 23 overrides, each pairing an option object with its replacement string.
        // An option appears at most once per add call but may appear in several calls, one per
        // environment.
        EnvironmentOverrides.add(
            RuntimeEnvironment.LIVE,
            options.override(BEELINE_COMPANY_ID, "577a08f79b1506fb718fd922"),
            options.override(INTEGRATIONPASS_COMPANY_ID, "584ac3db02c08294bec4d1f7"),
            options.override(LEXOFFICE_COMPANY_ID, "5889b05c66be32b554586e8b"),
            options.override(SIGNAL_IDUNA_COMPANY_ID, "587dd7c052faff0001ace4a0"),
            options.override(GMX_COMPANY_ID, "5426bdef57ca306cef68e665"),
            options.override(FELIX1, "57054b2046e0fb0001b8d10d"),
            options.override(BE_A_HERO_COMPANY_ID, "5989942f4cedfd00014d9c0a"),
            options.override(VGH, "53be715c0cf2a03f239c7f47"),
            options.override(VGH_OEVO, "58ab2e2fa8e9b8c32fded067"),
            options.override(VGH_OEVB, "56abc74514d53e0001f044a1"),
            options.override(VGH_OESA, "583586d652faff0001abe45d"),
            options.override(AGENDA, "583213d852faff000130b2df"),
            options.override(DEVK, "5175ad5b0cf2c9b5e7fa347b"),
            options.override(SAM, "5ce241f2cff47e00017f6003"),
            options.override(SPARKASSE_LEIPZIG, "5518224de4b06bd24dc3f1f8"),
            options.override(BERLINER_SPARKASSE, "56b8d4dbcae30000f015ac06"),
            options.override(KREISSPARKASSE_KOELN, "5622c56c149b3f0001b894dd"),
            options.override(SPARKASSE_HANNOVER, "50ac222b0cf2f924c9cd2449"),
            options.override(TAUNUS_SPARKASSE, "5905c8ad52faff0001ea6469"),
            options.override(DIE_SPARKASSE_BREMEN, "516f905c2cdce614fd9b4c8b"),
            options.override(THINKOWL, "5e70f005d6018000017a14c3"),
            options.override(ADAC, "5f05d0c6f2ab990001cac530"),
            options.override(DORBENOR_BOT_USER, "5fd8a35245840900017c510d")
        )
        // RELEASE_CANDIDATE gets the same 23 pairs as LIVE, entry for entry. The lists are
        // separate, so editing a value in one of the three identical lists (LIVE,
        // RELEASE_CANDIDATE, KUBERNETES) leaves the other two unchanged.
        EnvironmentOverrides.add(
            RuntimeEnvironment.RELEASE_CANDIDATE,
            options.override(BEELINE_COMPANY_ID, "577a08f79b1506fb718fd922"),
            options.override(INTEGRATIONPASS_COMPANY_ID, "584ac3db02c08294bec4d1f7"),
            options.override(LEXOFFICE_COMPANY_ID, "5889b05c66be32b554586e8b"),
            options.override(SIGNAL_IDUNA_COMPANY_ID, "587dd7c052faff0001ace4a0"),
            options.override(GMX_COMPANY_ID, "5426bdef57ca306cef68e665"),
            options.override(FELIX1, "57054b2046e0fb0001b8d10d"),
            options.override(BE_A_HERO_COMPANY_ID, "5989942f4cedfd00014d9c0a"),
            options.override(VGH, "53be715c0cf2a03f239c7f47"),
            options.override(VGH_OEVO, "58ab2e2fa8e9b8c32fded067"),
            options.override(VGH_OEVB, "56abc74514d53e0001f044a1"),
            options.override(VGH_OESA, "583586d652faff0001abe45d"),
            options.override(AGENDA, "583213d852faff000130b2df"),
            options.override(DEVK, "5175ad5b0cf2c9b5e7fa347b"),
            options.override(SAM, "5ce241f2cff47e00017f6003"),
            options.override(SPARKASSE_LEIPZIG, "5518224de4b06bd24dc3f1f8"),
            options.override(BERLINER_SPARKASSE, "56b8d4dbcae30000f015ac06"),
            options.override(KREISSPARKASSE_KOELN, "5622c56c149b3f0001b894dd"),
            options.override(SPARKASSE_HANNOVER, "50ac222b0cf2f924c9cd2449"),
            options.override(TAUNUS_SPARKASSE, "5905c8ad52faff0001ea6469"),
            options.override(DIE_SPARKASSE_BREMEN, "516f905c2cdce614fd9b4c8b"),
            options.override(THINKOWL, "5e70f005d6018000017a14c3"),
            options.override(ADAC, "5f05d0c6f2ab990001cac530"),
            options.override(DORBENOR_BOT_USER, "5fd8a35245840900017c510d")
        )
        // STAGING overrides only INTEGRATIONPASS_COMPANY_ID and DORBENOR_BOT_USER, each with a
        // value different from LIVE's. Every other option keeps its base string here. For example,
        // BEELINE_COMPANY_ID stays 584ac697c45e7985c1aaf9df, while LIVE uses
        // 577a08f79b1506fb718fd922.
        EnvironmentOverrides.add(
            RuntimeEnvironment.STAGING,
            options.override(INTEGRATIONPASS_COMPANY_ID, "580e04c748a1ff02e6f508f8"),
            options.override(DORBENOR_BOT_USER, "5f96ef2bba1edc00011510bd")
        )
        // KUBERNETES repeats the LIVE pairs, not the STAGING ones. For example, DORBENOR_BOT_USER
        // here is 5fd8a35245840900017c510d.
        EnvironmentOverrides.add(
            RuntimeEnvironment.KUBERNETES,
            options.override(BEELINE_COMPANY_ID, "577a08f79b1506fb718fd922"),
            options.override(INTEGRATIONPASS_COMPANY_ID, "584ac3db02c08294bec4d1f7"),
            options.override(LEXOFFICE_COMPANY_ID, "5889b05c66be32b554586e8b"),
            options.override(SIGNAL_IDUNA_COMPANY_ID, "587dd7c052faff0001ace4a0"),
            options.override(GMX_COMPANY_ID, "5426bdef57ca306cef68e665"),
            options.override(FELIX1, "57054b2046e0fb0001b8d10d"),
            options.override(BE_A_HERO_COMPANY_ID, "5989942f4cedfd00014d9c0a"),
            options.override(VGH, "53be715c0cf2a03f239c7f47"),
            options.override(VGH_OEVO, "58ab2e2fa8e9b8c32fded067"),
            options.override(VGH_OEVB, "56abc74514d53e0001f044a1"),
            options.override(VGH_OESA, "583586d652faff0001abe45d"),
            options.override(AGENDA, "583213d852faff000130b2df"),
            options.override(DEVK, "5175ad5b0cf2c9b5e7fa347b"),
            options.override(SAM, "5ce241f2cff47e00017f6003"),
            options.override(SPARKASSE_LEIPZIG, "5518224de4b06bd24dc3f1f8"),
            options.override(BERLINER_SPARKASSE, "56b8d4dbcae30000f015ac06"),
            options.override(KREISSPARKASSE_KOELN, "5622c56c149b3f0001b894dd"),
            options.override(SPARKASSE_HANNOVER, "50ac222b0cf2f924c9cd2449"),
            options.override(TAUNUS_SPARKASSE, "5905c8ad52faff0001ea6469"),
            options.override(DIE_SPARKASSE_BREMEN, "516f905c2cdce614fd9b4c8b"),
            options.override(THINKOWL, "5e70f005d6018000017a14c3"),
            options.override(ADAC, "5f05d0c6f2ab990001cac530"),
            options.override(DORBENOR_BOT_USER, "5fd8a35245840900017c510d")
        )
        // TEST mirrors STAGING, with the same two options and the same values.
        EnvironmentOverrides.add(
            RuntimeEnvironment.TEST,
            options.override(INTEGRATIONPASS_COMPANY_ID, "580e04c748a1ff02e6f508f8"),
            options.override(DORBENOR_BOT_USER, "5f96ef2bba1edc00011510bd")
        )
    }
}
