/*
 * Returning false lets the host go on with its default back handling.
 */
package com.cs.bd.album.uibase

/**
 * A page that handles the back key itself; true when it consumed it.
 */
interface IBackPressed {
    fun onBackPressed(): Boolean
}
