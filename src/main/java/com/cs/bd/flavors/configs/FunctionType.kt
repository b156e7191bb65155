/*
 * Ids run 1 to 7 with no repeats; the album's effectVideo uses 8 outside this list.
 */
package com.cs.bd.flavors.configs

/**
 * Module ids of the app's functions, as cards and resources carry them (mTopModuleId,
 * mDefaultCategoryId).
 */
object FunctionType {
    const val faceAging = 1L
    const val faceYoung = 2L
    const val cartoon = 3L
    const val animalEffect = 4L
    const val faceFake = 5L
    const val hairstyle = 6L
    const val paintingEffect = 7L
}
