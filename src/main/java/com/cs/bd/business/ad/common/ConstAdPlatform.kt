/*
 * Maps each supported ad platform to its integer ad source type.
 */
package com.cs.bd.business.ad.common

/**
 * GD和AT的平台定义
 *
 * GD:7.0
 * AT:7.6
 *
 */

enum class ConstAdPlatform(val adSourceType: Int) {

    GroMore(70),
    AT(76)

}
