/*
 * Shared log tags for face, cartoon, download and network logging.
 */
package com.cs.bd.oldface.constants

object LogTag {
    const val TAG="Face"
    const val CARTOON_TAG = "CartoonTag"

    const val FACETAG = "FaceTag"

    const val DOWNLOAG_TAG = "DownloadTag"

    const val NETWORKTAG = "GeniusArtApi"
    const val NETWORK_DETAIL_TAG = "GeniusArtApiDetail"
}
