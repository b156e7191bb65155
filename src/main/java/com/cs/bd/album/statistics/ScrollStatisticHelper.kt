/*
 * A scroll listener that tallies, between posts, how many drags and settles began, the vertical
 * distance moved during each, and the highest scroll state reached. Attach it to a RecyclerView,
 * then call postScrollStatistic to report the totals, which also clears them.
 */
package com.cs.bd.album.statistics

import androidx.recyclerview.widget.RecyclerView
import com.cs.bd.business.statistic.Art104

import kotlin.math.abs

class ScrollStatisticHelper(private val statisticKey: String) : RecyclerView.OnScrollListener() {

    private var logState = 0

    private var currentState = 0

    private var countDragging = 0

    private var countSettling = 0

    private var dyDragging = 0F

    private var dySettling = 0F

    private fun logState(state: Int) = when (state) {
        0 /** SCROLL_STATE_IDLE */            -> 0

        1 /** SCROLL_STATE_DRAGGING */        -> 1

        2 /** SCROLL_STATE_SETTLING */        -> 2

        else                                  -> state
    }

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)

        // Repeated callbacks with the same state are ignored, so each drag or settle is counted
        // once.
        if (currentState != newState) {

            currentState = newState

            // Keeps the highest state seen: drag (1), then settle (2), then idle (0) leaves 2, so
            // returning to idle never lowers it.
            logState = logState(newState).coerceAtLeast(logState)

            when (newState) {

                RecyclerView.SCROLL_STATE_DRAGGING -> {
                    countDragging++
                }

                RecyclerView.SCROLL_STATE_SETTLING -> {
                    countSettling++
                }

                else                               -> Unit
            }
        }
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)

        when (currentState) {

            // abs sums both directions: dy of -30 then 20 adds 50. The Float totals are truncated
            // to Int when posted.
            RecyclerView.SCROLL_STATE_DRAGGING -> dyDragging += abs(dy)

            RecyclerView.SCROLL_STATE_SETTLING -> dySettling += abs(dy)

            else                               -> Unit
        }
    }

    /**
     * Posts the highest state reached under the statistic key (0 none, 1 dragged, 2 settled), with
     * the drag and settle counts as position and their distances as remark, then starts over.
     */
    fun postScrollStatistic() {
        Art104.post104(
            statisticKey, logState.toString(),
            position = "$countDragging,$countSettling",
            remark = "${dyDragging.toInt()},${dySettling.toInt()}"
        )
        reset()
    }

    fun reset() {
        // Also forgets the current state, so motion during a drag already in progress is not
        // counted until the next state change.
        currentState = RecyclerView.SCROLL_STATE_IDLE
        logState = 0
        countDragging = 0
        countSettling = 0
        dyDragging = 0F
        dySettling = 0F
    }
}
