/*
 * Picks one item at random, with probability proportional to its integer weight.
 */
package com.cs.bd.framework.utils

import kotlin.random.Random

object RandomUtils {
    /**
     *
     * 赋权随机[weightedItems] 列表中随机选取一项
     * @return 若列表为空则返回[defaultValue]对象
     */
    fun <T> weightedRandom(weightedItems: List<Pair<T, Int>>, defaultValue: T): T {
        if (weightedItems.isEmpty()) {
            return defaultValue
        }
        val totalWeight = weightedItems.sumOf { it.second }
        // Weights must sum to more than zero. With weights 1 and 3, a draw of 0 picks the first
        // item and a draw of 1 to 3 picks the second.
        val random = Random.nextInt(totalWeight)
        var currentWeight = 0

        for ((item, weight) in weightedItems) {
            currentWeight += weight
            if (random < currentWeight) {
                return item
            }
        }
        return defaultValue
    }
}
