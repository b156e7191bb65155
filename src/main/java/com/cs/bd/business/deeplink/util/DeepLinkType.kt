package com.cs.bd.business.deeplink.util

/**
 * Where a deep-link user came from.
 */
enum class DeepLinkType {
    Kwai,
    NONE
}
