/*
 * Key strings for stored values: first install and start, agreement consent, next zero-reset
 * timestamp, statistics Android ID, and a today-shown flag.
 */
package com.cs.bd.common.constant

object DataKeyConst {
    const val KEY_FIRST_INSTALL_VC = "key_first_install_vc"
    const val KEY_FIRST_START_TIME = "key_first_start_time"
    const val KEY_IS_USER_AGREEMENT_AGREE = "key_is_user_agreement_agree"
    const val KEY_NEXT_RESET_ZERO_TIME_STAMP = "key_next_reset_zero_time_stamp"
    const val KEY_STATISTIC_ANDROID_ID = "key_statistic_android_id"
    const val IS_TODAY_HOME_SHOWN_INTER = "is_today_home_shown_inter"
}
