/*
 * Stand-in for MoPub's load error codes (com.mopub:mopub-sdk, an ad service not served here): the
 * type its failure callbacks carry.
 */
package com.mopub.mobileads;

public enum MoPubErrorCode {
    NO_FILL
}
