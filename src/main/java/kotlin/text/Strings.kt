/*
 * Single-line extension wrappers, each fixing one option of a Kotlin standard string call, such as
 * case sensitivity, a literal prefix or suffix, a fallback value or a pad character. Each one
 * delegates directly, so no state is shared and calls can come in any order. The indexOf and
 * lastIndexOf wrappers take a bit mask that decides whether the given start index is used.
 */
package kotlin.text

import androidx.compose.runtime.external.kotlinx.collections.immutable.PersistentCollection

fun String.l1ll1I1ll1lI(other: String): Boolean = equals(other, ignoreCase = true)

/**
 * Exact, case-sensitive match, so "DES" gives false.
 */
fun String.I1111Ill1l1(): Boolean = equals("des", ignoreCase = false)

// defaultMask의 비트 2가 켜져 있으면 startIndex 대신 기본값을 쓴다.
fun CharSequence.I111IlIl1Il1I(char: Char, startIndex: Int, defaultMask: Int): Int =
    indexOf(char, startIndex = if ((defaultMask and 2) != 0) 0 else startIndex, ignoreCase = false)

// defaultMask의 비트 2가 켜져 있으면 startIndex 대신 기본값을 쓴다.
fun CharSequence.l111lllIIl1(char: Char, startIndex: Int, defaultMask: Int): Int =
    lastIndexOf(char, startIndex = if ((defaultMask and 2) != 0) lastIndex else startIndex, ignoreCase = false)

fun String.lI1l11IllII1(prefix: String): Boolean = startsWith(prefix, ignoreCase = false)

fun String.lIl11ll1l1(prefix: String): Boolean = startsWith(prefix, ignoreCase = true)

fun String.lI1Il1l1IIlI1(
    prefix: String,
    startIndex: Int,
): Boolean = startsWith(prefix, startIndex = startIndex, ignoreCase = false)

fun String.l11l1lIIIIIl(
    prefix: String,
    startIndex: Int,
): Boolean = startsWith(prefix, startIndex = startIndex, ignoreCase = true)

/**
 * Case-sensitive, unlike the ".class" check below, which also accepts "A.CLASS".
 */
fun CharSequence.IIIlI1I1I1III(): Boolean = endsWith(".xml")

fun String.I1lII1lII111I(): Boolean = endsWith(".class", ignoreCase = true)

fun CharSequence.ll1Il1lll1I(char: Char): Boolean = endsWith(char, ignoreCase = false)

fun String.ll1llI11l(suffix: String): Boolean = endsWith(suffix, ignoreCase = false)

fun String.lI111lI11lIl1(
    thisOffset: Int,
    other: String,
    otherOffset: Int,
    length: Int,
): Boolean = regionMatches(thisOffset, other, otherOffset, length, ignoreCase = false)

/**
 * Compares against "Infinity" ignoring case: with offset 1 and length 8, "+INFINITY" gives true,
 * while a length over 8 or a region past the end gives false.
 */
fun String.lIlI1llI1(
    offset: Int,
    length: Int,
): Boolean = regionMatches(offset, "Infinity", 0, length, ignoreCase = true)

fun String.Illl11I11l1I(delimiter: String): String = substringBefore(delimiter)

/**
 * With no '$' the fallback is returned, otherwise the text before the first '$', so "Outer$Inner"
 * gives "Outer".
 */
fun String.lllI1II1I1(defaultValue: String): String = substringBefore('$', defaultValue)

fun String.lIl1lIII1I1Il(delimiter: String): String = substringAfter(delimiter)

/**
 * Cuts at the last dot and keeps the whole string when there is none, so "a.b.c" gives "a.b".
 */
fun String.I1I1ll1111Ill(): String = substringBeforeLast(".")

/**
 * Same cut as above, but a string without a dot yields an empty string.
 */
fun String.lI11111lllI1(): String = substringBeforeLast(".", "")

fun String.IlII11l1lI(delimiter: Char): String = substringBefore(delimiter)

fun String.Il11l1lIll1I(delimiter: String): String = substringAfter(delimiter, "")

fun String.II1l1llII1I(delimiter: Char): String = substringAfter(delimiter)

fun String.I1I1I111l11l(delimiter: Char): String = substringBeforeLast(delimiter)

fun String.l1IIIlIl1ll1(delimiter: Char): String = substringAfterLast(delimiter)

/**
 * "x.tar.gz" yields "gz", and a string without a dot returns the given fallback.
 */
fun String.lIl1IlI1(defaultValue: String): String = substringAfterLast(".", defaultValue)

fun String.IIIl1III1I1(): String = substringAfterLast('.', "")

fun String.ll1I1lllI1I(suffix: String): String = removeSuffix(suffix)

/**
 * Quotes are removed only when present at both ends, so a lone leading quote stays.
 */
fun String.I1l1lI1IIl1(): String = removeSurrounding("\"")

fun CharSequence.l1IIIIlllIII(char: Char): Boolean = contains(char, ignoreCase = false)

fun CharSequence.I1IlI1Ill11(substring: CharSequence): Boolean = contains(substring, ignoreCase = false)

fun CharSequence.IIlIIl11(delimiters: CharArray): List<String> = split(*delimiters)

fun CharSequence.IlIIIlIllll(delimiters: Array<String>): List<String> = split(*delimiters)

fun String.l11llIIl11IlI(
    oldValue: Char,
    newValue: Char,
): String = replace(oldValue, newValue, ignoreCase = false)

fun String.l1III1I(
    oldValue: String,
    newValue: String,
): String = replace(oldValue, newValue, ignoreCase = false)

/**
 * Zero-pads on the left, so "7" with length 3 gives "007"; longer input is unchanged and a
 * negative length throws.
 */
fun String.l1l1IlIIl1l(length: Int): String = padStart(length, '0')

fun String.lIllIIl1llI1(count: Int): String = repeat(count)

/**
 * Drops the first character, and an empty string stays empty.
 */
fun String.ll1l1ll1I1lIl(): String = drop(1)

/**
 * Appends in argument order, and with no arguments the builder is unchanged.
 */
fun StringBuilder.l1ll11lI1Il(vararg texts: String) {
    for (text in texts) {
        append(text)
    }
}

fun StringBuilder.ll1lI1l11ll11(): CharSequence = dropLast(1)

/**
 * Throws when endIndex is less than startIndex.
 */
fun String.l1I11lI1lII1l(
    startIndex: Int,
    endIndex: Int,
    replacement: CharSequence,
): CharSequence = replaceRange(startIndex, endIndex, replacement)

fun CharSequence.IIIl1III1lI(substring: String): Int = lastIndexOf(substring)

// defaultMask의 비트 2가 켜져 있으면 startIndex 대신 기본값을 쓴다.
fun CharSequence.l11l1l1lIl1ll(
    substring: String,
    startIndex: Int,
    defaultMask: Int,
): Int = indexOf(substring, startIndex = if ((defaultMask and 2) != 0) 0 else startIndex, ignoreCase = false)

fun String.llIl1lll1111(): String = trimMargin()

fun CharSequence.lll1llIII1Il(char: Char): Boolean = startsWith(char)

fun CharSequence.lI1I1lIl1I1ll(destination: PersistentCollection.Builder<Char>) {
    toCollection(destination)
}
