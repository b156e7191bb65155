/*
 * Forwards ad event statistics to an uploader supplied from outside, buffering them in memory
 * until one is installed. Each upload104 call goes to the current uploader, or to
 * PendingStatisticUploader when none is set. setUploader then drains the buffer, in arrival order,
 * into the new uploader. Setting null stops forwarding, so later events are buffered again.
 */
package com.cs.bd.business.ad.util

object AdStatistic {

    /**
     * While this is null, events are queued in PendingStatisticUploader instead of being sent.
     */
    private var adStatisticUploader: IAdStatisticUploader? = null

    interface IAdStatisticUploader {
        fun upload104Statistic(
            optionCode: String,
            statisticObj: String? = null,
            entrance: String? = null,
            tabCategory: String? = null,
            position: String? = null,
            associatedObj: String? = null,
            aId: String? = null,
            remark: String? = null,
            optionResults: Int = 1
        )
    }

    fun setUploader(uploader: IAdStatisticUploader?) {
        // Because the field is assigned before draining, any upload104 call made after this point
        // skips the buffer.
        adStatisticUploader = uploader
        uploadPendingStatistic()
    }

    private fun uploadPendingStatistic() {
        adStatisticUploader?.let {
            PendingStatisticUploader.uploadPendingStatistic(it)
        }
    }

    fun upload104(
        optionCode: String,
        statisticObj: String? = null,
        entrance: String? = null,
        tabCategory: String? = null,
        position: String? = null,
        associatedObj: String? = null,
        aId: String? = null,
        remark: String? = null,
        optionResults: Int = 1
    ) {
        (adStatisticUploader ?: PendingStatisticUploader).upload104Statistic(
            optionCode = optionCode,
            statisticObj = statisticObj,
            entrance = entrance,
            tabCategory = tabCategory,
            position = position,
            associatedObj = associatedObj,
            aId = aId,
            remark = remark,
            optionResults = optionResults
        )
    }

    // Buffers statistics until an uploader is set
    object PendingStatisticUploader : IAdStatisticUploader {

        /**
         * Holds buffered events in arrival order while no uploader is installed.
         */
        private val adStatisticPendingList = ArrayList<StatisticData>()

        override fun upload104Statistic(
            optionCode: String,
            statisticObj: String?,
            entrance: String?,
            tabCategory: String?,
            position: String?,
            associatedObj: String?,
            aId: String?,
            remark: String?,
            optionResults: Int
        ) {
            // Every argument is copied into a StatisticData so the call can be replayed later with
            // the same values.
            adStatisticPendingList.add(
                StatisticData(
                    optionCode = optionCode,
                    statisticObj = statisticObj,
                    entrance = entrance,
                    tabCategory = tabCategory,
                    position = position,
                    associatedObj = associatedObj,
                    aId = aId,
                    remark = remark,
                    optionResults = optionResults
                )
            )
        }

        fun uploadPendingStatistic(uploader: IAdStatisticUploader) {
            // An explicit iterator removes each entry before forwarding it. The list empties as it
            // goes, so a second drain resends nothing.
            val iterator = adStatisticPendingList.iterator()
            var data: StatisticData
            while (iterator.hasNext()) {
                data = iterator.next()
                iterator.remove()
                uploader.upload104Statistic(
                    optionCode = data.optionCode,
                    statisticObj = data.statisticObj,
                    entrance = data.entrance,
                    tabCategory = data.tabCategory,
                    position = data.position,
                    associatedObj = data.associatedObj,
                    aId = data.aId,
                    remark = data.remark,
                    optionResults = data.optionResults
                )
            }
        }

        /**
         * A snapshot of one upload104 call's arguments, kept so the call can be replayed
         * unchanged.
         */
        data class StatisticData(
            val optionCode: String,
            val statisticObj: String?,
            val entrance: String?,
            val tabCategory: String?,
            val position: String?,
            val associatedObj: String?,
            val aId: String?,
            val remark: String?,
            val optionResults: Int = 1
        )
    }
}
