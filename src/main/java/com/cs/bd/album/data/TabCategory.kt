/*
 * A plain enum: inserting or reordering entries shifts every later ordinal, and with it the ids
 * that are sent.
 */
package com.cs.bd.album.data

/**
 * The feature tabs the album is opened for; callers pass `ordinal.toString()` as the album's
 * tab category, so the order of the entries sets the ids the statistics receive.
 */
enum class TabCategory {
    old_face,
    young_face,
    be_animal,
    gender_swap
}
