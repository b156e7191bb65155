/*
 * Stores whether the user agreement was accepted and publishes acceptance through LiveData.
 */
package com.cs.bd.common.app

import android.os.Looper
import androidx.annotation.UiThread
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.cs.bd.framework.utils.StoreUtils

object AppUserAgreement {

    /**
     * Has no value until acceptance happens in this process, so observers get nothing for an
     * acceptance stored earlier.
     */
    private val mutableUserAgreementStateLD: MutableLiveData<Boolean> = MutableLiveData()

    val userAgreementStateLD: LiveData<Boolean>
        get() = mutableUserAgreementStateLD

    private const val KeyUserAgreement = "key_is_user_agreement_agree"

    fun isUserAgreementAccepted(): Boolean {
        return StoreUtils.instance.decodeBool(KeyUserAgreement, false)
    }

    @UiThread
    fun acceptUserAgreement() {
        // Repeat calls return early, so the flag and LiveData change only once.
        if (isUserAgreementAccepted()) return
        StoreUtils.instance.encode(KeyUserAgreement, true)
        // setValue is allowed only on the main thread; other threads use postValue, which delivers
        // later on the main thread.
        if (Thread.currentThread() == Looper.getMainLooper().thread) {
            mutableUserAgreementStateLD.value = true
        } else {
            mutableUserAgreementStateLD.postValue(true)
        }
    }
}
