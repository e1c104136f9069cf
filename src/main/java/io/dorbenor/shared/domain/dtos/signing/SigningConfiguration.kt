package io.dorbenor.shared.domain.dtos.signing

object SigningConfiguration {

    fun parseSignerConfiguration(signersString: String): List<Signer> {
        // An empty array "[]" yields an empty list, and each object string is parsed on its own.
        return findSingleSigners(signersString).map { parseSingleSigner(it) }
    }

    /**
     * Builds a signer from a single json object, the signature type defaults to "FES".
     */
    fun parseSingleSigner(json: String): Signer {
        val jsonKeyValueMap = getJsonKeyValueMap(json)
        // Keys that are missing or have an empty value come back null; signatureNumber is always
        // null here.
        return Signer(
            id = jsonKeyValueMap["id"],
            name = jsonKeyValueMap["name"],
            email = jsonKeyValueMap["email"],
            label = jsonKeyValueMap["label"],
            phoneNumber = jsonKeyValueMap["phoneNumber"],
            signatureType = jsonKeyValueMap["type"] ?: "FES",
            signatureNumber = null
        )
    }

    /**
     * Minimal json reader: quoted strings are taken alternately as key and value,
     * pairs with an empty value are skipped.
     */
    fun getJsonKeyValueMap(json: String): Map<String, String> {
        val result = mutableMapOf<String, String>()
        var currentKey: String? = null
        var keyStartIndex = 0
        var insideString = false
        var insideEscape = false
        // Only quoted strings are read, so unquoted values such as numbers are ignored. Escape
        // sequences are kept as raw text. Example: {"name":"A","email":""} gives {name=A}.
        json.forEachIndexed { index, char ->
            if (!insideEscape && char == '"') {
                val value = json.substring(keyStartIndex, index)
                if (insideString) {
                    // we finished parsing a string
                    if (currentKey == null) {
                        currentKey = value
                    } else {
                        // An empty value still clears the key, so the next string starts a new
                        // pair. A repeated key keeps its last value.
                        if (value.isNotEmpty()) {
                            result[currentKey!!] = value
                        }
                        currentKey = null
                    }
                } else {
                    // we started parsing a string
                    keyStartIndex = index + 1
                }
                insideString = !insideString
            } else if (!insideString && (char == ',' || char == '}')) {
                // An unquoted value ends here, so its key is dropped.
                currentKey = null
            }
            // A quote right after a backslash stays inside the string.
            insideEscape = char == '\\'
        }
        return result
    }

    /**
     * Signers string can either be json array e.g.:
     *  "[{"name": "..."},{"name": "..."}]"
     *  or a single json object:
     *  "{"name": "..."}"
     */
    fun findSingleSigners(signersString: String) : List<String> {
        // Input not starting with '[' is taken whole as one object, unchecked.
        if (!signersString.startsWith("[")) {
            return listOf(signersString)
        }
        // Drops the first and last character unchecked, so the last one must be the closing ']'.
        val cleanedString = signersString.substring(1, signersString.length -1)
        val resultList = mutableListOf<String>()
        // indices into cleanedString are shifted by one against signersString
        var currentObjectStartIndex = 0
        var insideString = false
        var insideEscape = false
        cleanedString.forEachIndexed { index, char ->
            if (!insideString && !insideEscape && char == '{') {
                currentObjectStartIndex = index + 1
            } else if (!insideEscape && char == '"') {
                insideString = !insideString
            } else if (!insideString && !insideEscape && char == '}') {
                // index + 2 includes the closing brace. Example: for [{"a":"b"}] the start is 1
                // and the end is 10, giving {"a":"b"}.
                resultList.add(signersString.substring(currentObjectStartIndex, index + 2))
                currentObjectStartIndex = -1
            }
            insideEscape = char == '\\'
        }
        return resultList
    }

    data class DynamicSigningConfiguration (
        val tableField: String?,
        val nameColumn: String?,
        val emailColumn: String?,
        val label: String?
    )
    /**
     * Missing or empty keys stay null.
     */
    fun parseDynamicSignerConfiguration(signersString: String): DynamicSigningConfiguration {
        val jsonKeyValueMap = getJsonKeyValueMap(signersString)
        return DynamicSigningConfiguration(
            tableField = jsonKeyValueMap["tableField"],
            nameColumn = jsonKeyValueMap["nameColumn"],
            emailColumn = jsonKeyValueMap["emailColumn"],
            label = jsonKeyValueMap["label"]
        )
    }
}
