/*
 * Rewrites request URLs to another origin during runs.
 */
package com.cs.bd.framework.utils

/**
 * The setting that points the app's servers at another machine: the system property
 * [PROPERTY], a base URL such as `http://127.0.0.1:8099`. Unset, every server keeps the host
 * that the code names.
 */
object ServerSetting {

    const val PROPERTY = "app.server.url"

    /**
     * [url] with its scheme, host and port replaced by the setting's, where the setting is set.
     */
    @JvmStatic
    fun url(url: String): String {
        // Drops trailing slashes so the path's leading slash is not doubled; unset, the url comes
        // back unchanged.
        val base = System.getProperty(PROPERTY)?.trimEnd('/') ?: return url
        val origin = Regex("^[a-zA-Z][a-zA-Z0-9+.-]*://[^/?#]*").find(url) ?: return url
        return base + url.substring(origin.range.last + 1)
    }
}
