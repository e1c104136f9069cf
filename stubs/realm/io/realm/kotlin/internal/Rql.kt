// Stand-in for Realm Kotlin's query language (see io/realm/kotlin/Realm.kt): the part of the Realm Query
// Language this project writes. Comparisons (== = != < <= > >=, IN, BETWEEN {a, b}, CONTAINS, LIKE with * and ?,
// [c] for case-insensitive), AND/&&, OR, NOT, parentheses, TRUEPREDICATE; operands: property paths through links
// and collections (any value of the path may match; against a list {..}, a path through a collection compares as
// a whole list), @count/@size, $n arguments, 'strings', numbers, true/false, null/nil, timestamps
// (YYYY-MM-DD@HH:MM:SS, UTC, or T<seconds>:<nanoseconds>) and lists {a, b}. Literals and arguments are checked
// against the property's type as Realm does. Strings order as in Realm: character by character, punctuation, then
// digits, then letters by base letter (lower case first, then accented forms), other scripts last.
package io.realm.kotlin.internal

import io.realm.kotlin.types.RealmInstant
import java.lang.reflect.ParameterizedType
import java.text.Normalizer
import java.time.LocalDateTime
import java.time.ZoneOffset

internal object Rql {
    fun interface Pred {
        fun test(view: View, row: Row): Boolean
    }

    /** What a property holds, for the checks Realm makes on a comparison. */
    enum class Type { STRING, NUMBER, BOOL, TIME, OBJECT, BINARY, OTHER }

    private fun typeOf(c: Class<*>?): Type = when (c) {
        String::class.java -> Type.STRING
        Boolean::class.javaPrimitiveType, Boolean::class.javaObjectType -> Type.BOOL
        RealmInstant::class.java -> Type.TIME
        ByteArray::class.java -> Type.BINARY
        null -> Type.OTHER
        else -> if (c.isPrimitive || Number::class.java.isAssignableFrom(c)) Type.NUMBER else Type.OTHER
    }

    private fun typeOfValue(v: Any): Type = when (v) {
        is ObjKey -> Type.OBJECT
        is RealmInstant -> Type.TIME
        else -> typeOf(v::class.javaObjectType)
    }

    /** Marks, in a sort, an object whose path passes a null link: Realm sorts it after all values. */
    private object NullLink

    private sealed class Operand {
        abstract fun values(view: View, row: Row): List<Any?>
    }

    private class PathOperand(val path: Path) : Operand() {
        override fun values(view: View, row: Row) = path.values(view, row)
    }

    /** Literals and arguments; literals (not arguments) may be converted to the type they're compared with. */
    private class Constants(val items: MutableList<Any?>, val literal: List<Boolean>, val isList: Boolean = false) : Operand() {
        override fun values(view: View, row: Row) = items
    }

    /** A property path: each value it reaches from a row; a null link on the way gives null. */
    class Path(private val props: List<Prop>, private val count: Boolean) {
        val type: Type = when {
            count -> Type.NUMBER
            props.last().target != null -> Type.OBJECT
            props.last().kind == Kind.VALUE -> typeOf(props.last().field.type)
            else -> typeOf((props.last().field.genericType as? ParameterizedType)?.actualTypeArguments?.firstOrNull() as? Class<*>)
        }
        val isObjectCollection = !count && props.last().target != null && props.last().kind != Kind.LINK
        /** Whether the path goes through a list or set, so it may have any number of values. */
        val isMulti = props.dropLast(if (count) 1 else 0).any { it.kind == Kind.LIST || it.kind == Kind.SET }

        @Suppress("UNCHECKED_CAST")
        fun values(view: View, row: Row): List<Any?> {
            var rows: List<Row?> = listOf(row)
            for (p in props.dropLast(1)) rows = rows.flatMap { r ->
                if (r == null) listOf(null)
                else if (p.kind == Kind.LINK) listOf((r.v[p.index] as Long?)?.let { view.row(p.target!!, it) })
                else (r.v[p.index] as List<Long>).mapNotNull { view.row(p.target!!, it) }
            }
            val last = props.last()
            return rows.flatMap { r ->
                val v = r?.v?.get(last.index)
                when {
                    r == null -> listOf(null)
                    count -> listOf(live(view, last, v as List<Any?>).size.toLong())
                    last.kind == Kind.VALUE -> listOf(v)
                    last.kind == Kind.LINK -> listOf((v as Long?)?.takeIf { view.row(last.target!!, it) != null }?.let(::ObjKey))
                    last.target == null -> v as List<Any?>
                    else -> live(view, last, v as List<Any?>).map { ObjKey(it as Long) }
                }
            }
        }

        private fun live(view: View, p: Prop, stored: List<Any?>) =
            if (p.target == null) stored else stored.filter { view.row(p.target, it as Long) != null }

        /** The value to sort by (a path of single links): NullLink if a link on the way is null. */
        fun sortKey(view: View, row: Row): Any? {
            var r = row
            for (p in props.dropLast(1)) r = (r.v[p.index] as Long?)?.let { view.row(p.target!!, it) } ?: return NullLink
            return r.v[props.last().index]
        }
    }

    fun path(ci: ClassInfo, text: String): Path {
        val names = text.trim().split('.')
        var c = ci
        val props = ArrayList<Prop>()
        for ((i, n) in names.withIndex()) {
            if (n == "@count" || n == "@size") {
                require(i == names.lastIndex && props.lastOrNull()?.let { it.kind == Kind.LIST || it.kind == Kind.SET } == true) {
                    "'$n' must follow a list or set property in '$text'"
                }
                return Path(props, true)
            }
            val p = c.prop(n)
            props += p
            if (i < names.lastIndex && !names[i + 1].startsWith("@")) {
                c = ClassInfo.of(p.target ?: throw IllegalArgumentException("Property '$n' of '${c.name}' is not a link in '$text'"))
            }
        }
        return Path(props, false)
    }

    fun compile(ci: ClassInfo, text: String, args: Array<out Any?>): Pred = Parser(ci, tokens(text), args, text).parse()

    /** Sort order: null first, objects past a null link last, values in their order. */
    fun sortOrder(a: Any?, b: Any?): Int = when {
        a === NullLink || b === NullLink -> compareValues(a === NullLink, b === NullLink)
        a == null || b == null -> compareValues(a != null, b != null)
        else -> order(a, b) ?: 0
    }

    private fun order(a: Any?, b: Any?): Int? = when {
        a is Number && b is Number -> if (a.isIntegral() && b.isIntegral()) a.toLong().compareTo(b.toLong()) else a.toDouble().compareTo(b.toDouble())
        a is String && b is String -> compareStrings(a, b)
        a is Boolean && b is Boolean -> a.compareTo(b)
        a is RealmInstant && b is RealmInstant -> a.compareTo(b)
        else -> null
    }

    fun compareStrings(a: String, b: String): Int {
        var i = 0
        var j = 0
        while (i < a.length && j < b.length) {
            val x = a.codePointAt(i)
            val y = b.codePointAt(j)
            if (x != y) return weight(x).compareTo(weight(y))
            i += Character.charCount(x)
            j += Character.charCount(y)
        }
        return compareValues(a.length - i, b.length - j)
    }

    private val weights = LongArray(0x250) { -1 }

    /** A character's place: (group, base letter, accent, upper case, code point), packed. */
    private fun weight(cp: Int): Long {
        if (cp >= 0x250) return (4L shl 56) or cp.toLong()
        if (weights[cp] < 0) weights[cp] = computeWeight(cp)
        return weights[cp]
    }

    // Letters placed apart from their decomposition: after z (æ/ä, ø/ö/ő, å, in that order), with y (ü, ű),
    // and letters without one, after the accented forms of their base letter (dotless i right after i).
    private const val AFTER_Z = "æÆǣǢǽǼäÄǟǞøØǿǾöÖȫȪőŐåÅǻǺ"
    private val bases = mapOf('ü' to 'y', 'Ü' to 'y', 'ű' to 'y', 'Ű' to 'y', 'ß' to 's', 'ſ' to 's', 'ł' to 'l', 'Ł' to 'l',
        'đ' to 'd', 'Đ' to 'd', 'ð' to 'd', 'Ð' to 'd', 'ŋ' to 'n', 'Ŋ' to 'n', 'þ' to 't', 'Þ' to 't', 'ŧ' to 't', 'Ŧ' to 't',
        'œ' to 'o', 'Œ' to 'o', 'ħ' to 'h', 'Ħ' to 'h', 'ĸ' to 'q', 'ƒ' to 'f', 'Ƒ' to 'f')
    // Accents (combining marks) in the order their letters follow the plain one: acute, grave, dot, circumflex,
    // diaeresis, caron, breve, macron, tilde, ring, ogonek, cedilla; others after them.
    private val accents = listOf(0x301, 0x300, 0x307, 0x302, 0x308, 0x30C, 0x306, 0x304, 0x303, 0x30A, 0x328, 0x327)

    private fun computeWeight(cp: Int): Long {
        val c = cp.toChar()
        val upper = if (Character.isUpperCase(c) || Character.isTitleCase(c)) 1L else 0L
        fun letter(family: Int, accent: Int) = (3L shl 56) or (family.toLong() shl 48) or (accent.toLong() shl 24) or (upper shl 22) or cp.toLong()
        AFTER_Z.indexOf(c).takeIf { it >= 0 }?.let { return letter(26 + it / 4, it % 4) }
        if (c == 'ı') return letter('i' - 'a', 1)
        bases[c]?.let { return letter(it - 'a', 0xFFFF) }
        if (Character.isLetter(c)) {
            val decomposed = Normalizer.normalize(c.toString(), Normalizer.Form.NFKD)
            val base = decomposed.first().lowercaseChar()
            val accent = decomposed.drop(1).firstOrNull()?.code?.let { a -> accents.indexOf(a).let { if (it >= 0) it + 2 else a } }
                ?: if (decomposed != c.toString()) 1 else 0 // ª, º: after the plain letter
            return if (base in 'a'..'z') letter(base - 'a', accent) else letter(40, 0)
        }
        if (Character.isDigit(c) || Character.getNumericValue(c) in 0..9) return (2L shl 56) or (Character.getNumericValue(c).coerceAtLeast(0).toLong() shl 24) or cp.toLong()
        // Punctuation and symbols: apostrophe and hyphen first, arithmetic signs last.
        val rank = when (c) { '\'', '-' -> 0L; '+', '<', '=', '>', '±', '×', '÷' -> 2L; else -> 1L }
        return (1L shl 56) or (rank shl 24) or cp.toLong()
    }

    private fun Number.isIntegral() = this is Long || this is Int || this is Short || this is Byte

    private fun equal(a: Any?, b: Any?, noCase: Boolean): Boolean = when {
        a == null || b == null -> a == null && b == null
        a is String && b is String -> a.equals(b, noCase)
        else -> order(a, b)?.let { it == 0 } ?: sameValue(a, b)
    }

    private fun like(s: String, pattern: String, noCase: Boolean): Boolean {
        val regex = pattern.map { c -> when (c) { '*' -> ".*"; '?' -> "."; else -> Regex.escape(c.toString()) } }.joinToString("")
        return Regex(regex, if (noCase) setOf(RegexOption.IGNORE_CASE, RegexOption.DOT_MATCHES_ALL) else setOf(RegexOption.DOT_MATCHES_ALL)).matches(s)
    }

    private fun test(op: String, a: Any?, b: Any?, noCase: Boolean): Boolean = when (op) {
        "==", "=", "IN" -> equal(a, b, noCase)
        "!=" -> !equal(a, b, noCase)
        "<" -> order(a, b)?.let { it < 0 } ?: false
        "<=" -> order(a, b)?.let { it <= 0 } ?: false
        ">" -> order(a, b)?.let { it > 0 } ?: false
        ">=" -> order(a, b)?.let { it >= 0 } ?: false
        "CONTAINS" -> a is String && b is String && a.contains(b, noCase)
        else -> a is String && b is String && like(a, b, noCase) // LIKE
    }

    // ---- Tokens ----

    private sealed class Tok {
        data class Word(val s: String) : Tok()
        data class Sym(val s: String) : Tok()
        data class Value(val v: Any?) : Tok()
        data class Arg(val i: Int) : Tok()
    }

    /**
     * Only the date form without nanoseconds is read here. Realm also accepts a trailing
     * :nanoseconds part after the seconds. In this stub, that extra part leaves a ':' that no
     * token matches, so the query throws "Unexpected ':'".
     */
    private val timestamp = Regex("""(\d{4})-(\d{1,2})-(\d{1,2})@(\d{1,2}):(\d{1,2}):(\d{1,2})""")
    private val epochTimestamp = Regex("""T([-+]?\d+):([-+]?\d+)""")
    private val number = Regex("""-?\d+(\.\d+)?([eE][-+]?\d+)?""")
    private val word = Regex("""[A-Za-z_][A-Za-z0-9_]*""")
    /**
     * There is no "||" or lone "!" here, unlike Realm, which accepts them as OR and NOT. In this
     * stub, a query using them throws "Unexpected" during tokenizing. A "!" followed by "=" still
     * reads as "!=".
     */
    private val symbols = listOf("==", "!=", "<=", ">=", "&&", "=", "<", ">", "(", ")", "{", "}", ",", ".")

    private fun tokens(text: String): List<Tok> {
        val out = ArrayList<Tok>()
        var i = 0
        while (i < text.length) {
            val c = text[i]
            when {
                c.isWhitespace() -> i++
                c == '\'' -> {
                    val sb = StringBuilder()
                    i++
                    while (i < text.length && text[i] != c) {
                        if (text[i] == '\\' && i + 1 < text.length) i++
                        sb.append(text[i++])
                    }
                    require(i < text.length) { "Unterminated string in query: $text" }
                    i++
                    out += Tok.Value(sb.toString())
                }
                c == '$' -> {
                    val m = Regex("""\d+""").matchAt(text, i + 1) ?: throw IllegalArgumentException("Bad argument in query: $text")
                    out += Tok.Arg(m.value.toInt())
                    i = m.range.last + 1
                }
                c == '@' -> {
                    val m = word.matchAt(text, i + 1) ?: throw IllegalArgumentException("Bad @ in query: $text")
                    out += Tok.Word("@" + m.value.lowercase())
                    i = m.range.last + 1
                }
                c == '[' -> {
                    val end = text.indexOf(']', i)
                    require(end > i) { "Unterminated [ in query: $text" }
                    out += Tok.Sym(text.substring(i, end + 1).lowercase())
                    i = end + 1
                }
                else -> {
                    val ts = timestamp.matchAt(text, i)
                    val epoch = epochTimestamp.matchAt(text, i)
                    val num = number.matchAt(text, i)
                    val w = word.matchAt(text, i)
                    when {
                        ts != null -> {
                            val g = ts.groupValues.drop(1).map { it.toLong() }
                            val seconds = LocalDateTime.of(g[0].toInt(), g[1].toInt(), g[2].toInt(), g[3].toInt(), g[4].toInt(), g[5].toInt())
                                .toEpochSecond(ZoneOffset.UTC)
                            out += Tok.Value(RealmInstant.from(seconds, 0))
                            i = ts.range.last + 1
                        }
                        epoch != null -> {
                            out += Tok.Value(RealmInstant.from(epoch.groupValues[1].toLong(), epoch.groupValues[2].toInt()))
                            i = epoch.range.last + 1
                        }
                        num != null -> {
                            out += Tok.Value(if (num.groups[1] == null && num.groups[2] == null) num.value.toLong() else num.value.toDouble())
                            i = num.range.last + 1
                        }
                        w != null -> {
                            out += Tok.Word(w.value)
                            i = w.range.last + 1
                        }
                        else -> {
                            val s = symbols.firstOrNull { text.startsWith(it, i) } ?: throw IllegalArgumentException("Unexpected '$c' in query: $text")
                            out += Tok.Sym(s)
                            i += s.length
                        }
                    }
                }
            }
        }
        return out
    }

    // ---- Parser: or := and (OR and)*; and := not (AND not)*; not := NOT not | ( or ) | TRUEPREDICATE | comparison ----

    private class Parser(val ci: ClassInfo, val toks: List<Tok>, val args: Array<out Any?>, val text: String) {
        var pos = 0

        fun peek() = toks.getOrNull(pos)
        fun isWord(vararg w: String) = (peek() as? Tok.Word)?.s?.uppercase()?.let { it in w } == true
        fun isSym(vararg s: String) = (peek() as? Tok.Sym)?.s?.let { it in s } == true
        fun fail(what: String): Nothing = throw IllegalArgumentException("Invalid query ($what at token ${pos + 1}): $text")
        fun expect(s: String) {
            if (!isSym(s)) fail("expected '$s'")
            pos++
        }

        /**
         * Any token left after the predicate fails the parse. That includes SORT(...),
         * DISTINCT(...) and LIMIT(...), which Realm accepts at the end of a query string. In this
         * stub, sorting and limits can only come through the RealmQuery methods.
         */
        fun parse(): Pred = or().also { if (pos != toks.size) fail("unexpected token") }

        fun or(): Pred {
            var p = and()
            while (isWord("OR")) {
                pos++
                val l = p
                val r = and()
                p = Pred { v, row -> l.test(v, row) || r.test(v, row) }
            }
            return p
        }

        fun and(): Pred {
            var p = not()
            while (isWord("AND") || isSym("&&")) {
                pos++
                val l = p
                val r = not()
                p = Pred { v, row -> l.test(v, row) && r.test(v, row) }
            }
            return p
        }

        fun not(): Pred = when {
            isWord("NOT") -> {
                pos++
                val p = not()
                Pred { v, row -> !p.test(v, row) }
            }
            isSym("(") -> {
                pos++
                or().also { expect(")") }
            }
            // Realm also has FALSEPREDICATE. This stub has no such case, so the word falls through
            // to comparison() and is read as a property path.
            isWord("TRUEPREDICATE") -> Pred { _, _ -> true }.also { pos++ }
            else -> comparison()
        }

        fun comparison(): Pred {
            val left = operand()
            if (isWord("BETWEEN")) {
                pos++
                expect("{")
                val lo = operand()
                expect(",")
                val hi = operand()
                expect("}")
                check(left, lo, ">=")
                check(left, hi, "<=")
                return Pred { v, row ->
                    val l = lo.values(v, row).single()
                    val h = hi.values(v, row).single()
                    left.values(v, row).any { test(">=", it, l, false) && test("<=", it, h, false) }
                }
            }
            // Realm also has BEGINSWITH and ENDSWITH, and the ANY, ALL and NONE prefixes. In this
            // stub, BEGINSWITH or ENDSWITH fail with "expected an operator". A leading ANY, ALL or
            // NONE is taken by operand() as a property name.
            val op = when (val t = peek()) {
                is Tok.Sym -> t.s.takeIf { it in setOf("==", "=", "!=", "<", "<=", ">", ">=") }
                is Tok.Word -> t.s.uppercase().takeIf { it in setOf("IN", "CONTAINS", "LIKE") }
                else -> null
            } ?: fail("expected an operator")
            pos++
            var noCase = false
            // Only [c] is recognised. Realm also accepts [d] (diacritic-insensitive) and [cd]. In
            // this stub, any other bracket token reaches operand() as a symbol and fails with
            // "unexpected token".
            if (isSym("[c]")) {
                noCase = true
                pos++
            }
            val right = operand()
            check(left, right, op)
            check(right, left, op)
            // A list or set path against a list {..} compares the lists as a whole.
            if ((left as? PathOperand)?.path?.isMulti == true && (right as? Constants)?.isList == true) {
                val same = Pred { v, row ->
                    val ls = left.values(v, row)
                    ls.size == right.items.size && ls.indices.all { equal(ls[it], right.items[it], noCase) }
                }
                return when (op) {
                    "==", "=", "IN" -> same
                    "!=" -> Pred { v, row -> !same.test(v, row) }
                    else -> Pred { _, _ -> false }
                }
            }
            return Pred { v, row ->
                val rs = right.values(v, row)
                left.values(v, row).any { a -> rs.any { b -> test(op, a, b, noCase) } }
            }
        }

        /** Realm's checks of a path against constants: literals convert to numbers, other types must match. */
        fun check(path: Operand, constants: Operand, op: String) {
            if (path !is PathOperand || constants !is Constants) return
            val type = path.path.type
            for ((i, c) in constants.items.withIndex()) {
                if (c == null) {
                    if (path.path.isObjectCollection) fail("cannot compare a list of objects with null")
                    continue
                }
                if (op in setOf("CONTAINS", "LIKE") && c !is String) fail("'$op' needs a string")
                if (type == Type.NUMBER && c is String && constants.literal[i])
                    constants.items[i] = c.toLongOrNull() ?: c.toDoubleOrNull() ?: fail("cannot convert '$c' to a number")
                val ct = typeOfValue(constants.items[i]!!)
                if (type != Type.OTHER && ct != type) fail("cannot compare ${type.name.lowercase()} with ${ct.name.lowercase()}")
            }
        }

        fun operand(): Operand {
            val t = peek() ?: fail("expected a value")
            pos++
            return when {
                t is Tok.Value -> Constants(mutableListOf(t.v), listOf(true))
                t is Tok.Arg -> Constants(mutableListOf(argument(t.i)), listOf(false))
                t is Tok.Sym && t.s == "{" -> {
                    val items = ArrayList<Constants>()
                    if (!isSym("}")) do {
                        if (items.isNotEmpty()) pos++
                        items += operand() as? Constants ?: fail("only values in a list")
                    } while (isSym(","))
                    expect("}")
                    Constants(items.flatMap { it.items }.toMutableList(), items.flatMap { it.literal }, isList = true)
                }
                t is Tok.Word && t.s.uppercase() in setOf("TRUE", "FALSE") -> Constants(mutableListOf(t.s.uppercase() == "TRUE"), listOf(true))
                t is Tok.Word && t.s.uppercase() in setOf("NULL", "NIL") -> Constants(mutableListOf(null), listOf(true))
                t is Tok.Word -> {
                    val names = StringBuilder(t.s)
                    while (isSym(".")) {
                        pos++
                        names.append('.').append((peek() as? Tok.Word)?.s ?: fail("expected a property name"))
                        pos++
                    }
                    PathOperand(path(ci, names.toString()))
                }
                else -> fail("unexpected token")
            }
        }

        fun argument(i: Int): Any? {
            if (i >= args.size) fail("no argument \$$i")
            return when (val a = args[i]) {
                is Int, is Short, is Byte -> (a as Number).toLong()
                is Float -> a.toDouble()
                is Char -> a.toString()
                null, is String, is Long, is Double, is Boolean, is RealmInstant, is ByteArray -> a
                else -> Managed[a]?.let { ObjKey(it.key) } ?: fail("argument \$$i of unsupported type ${a::class.simpleName}")
            }
        }
    }
}
