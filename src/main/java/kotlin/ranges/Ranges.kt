/*
 * Extension wrappers that delegate to Kotlin standard range helpers for clamping values, drawing a
 * random Int, reversing, stepping and checking Long membership.
 */
package kotlin.ranges

import kotlin.random.Random

@SinceKotlin("1.1")
fun Float.I1IlI1Ill11(range: ClosedFloatingPointRange<Float>): Float = coerceIn(range)

@SinceKotlin("1.3")
fun IntRange.I1lII1lII111I(random: Random.Default): Int = random(random)

fun IntRange.IIIlI1I1I1III(): IntProgression = reversed()

fun Long.l1IIIIlllIII(range: LongRange): Long = coerceIn(range)

fun Int.l1ll11lI1Il(range: IntRange): Int = coerceIn(range)

fun IntRange.ll1Il1lll1I(step: Int): IntProgression = step(step)

/**
 * A null bound leaves that side unclamped, so 5 with null and 3 gives 3.
 */
fun Int.ll1l1ll1I1lIl(minimum: Int?, maximum: Int?): Int = coerceIn(minimum, maximum)

fun IntRange.ll1lI1l11ll11(value: Long): Boolean = contains(value)
