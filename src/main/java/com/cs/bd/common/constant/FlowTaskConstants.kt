/*
 * Task names for the startup flow: common, post-agreement, business and album init, plus privacy
 * agreement.
 */
package com.cs.bd.common.constant

object FlowTaskConstants {
    const val CommonInit = "common_init"
    const val CommonInitAgreed = "common_init_agreed"
    const val AgreePrivacy = "AgreePrivacy"
    const val BusinessInitAgreed = "business_init_agreed"
    const val AlbumInitAgreed = "album_init_agreed"
}
