package com.cs.bd.business.ecpm.logic

import ad.state.AdInfoBean

/**
 * One rule run on every ad show with the show's eCPM (in cents); it stays registered until
 * [onAdShow] returns true.
 */
abstract class AdEcpmLogic(val name: String) {

    /**
     * @return true when this logic is done and can be dropped
     */
    abstract fun onAdShow(adVirtualId: String, adObject: Any?, adInfoBean: AdInfoBean?, ecpm: Float): Boolean
}
