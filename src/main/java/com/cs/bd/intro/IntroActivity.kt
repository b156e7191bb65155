/*
 * Shows an intro screen that plays a muted video from the app's assets, posts view, click and
 * close statistics through Art104, and leaves for a home screen either after a five-second
 * countdown or when the user taps the close icon or the try button. The player and the countdown
 * timer are the two pieces of shared state. The lifecycle callbacks stop and resume the player,
 * and onDestroy releases both. Whichever route ends the screen cancels the timer or lets it finish
 * before calling navigateToMainActivity. That method picks the destination from the user type and
 * the routed flag, then finishes the activity.
 */
package com.cs.bd.intro

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import com.cs.bd.business.statistic.Art104
import com.cs.bd.business.user.UserHelper
import com.cs.bd.camera.intro.databinding.ActivityIntroBinding
import com.cs.bd.common.base.ImmersiveActivity
import com.cs.bd.framework.utils.LogUtils
import com.cs.bd.videoPlayer.AssistPlayer
import com.therouter.TheRouter

@SuppressLint("CustomSplashScreen")
class IntroActivity : ImmersiveActivity() {
    /**
     * Set from the route's parameters by IntroActivity__TheRouter__Autowired and false by default,
     * so the buy-channel home can only be reached when a caller passes true.
     */
    @JvmField
    var mArgsEnableBuyChannelHome: Boolean = false

    private val binding by lazy { ActivityIntroBinding.inflate(layoutInflater) }

    private var assistPlayer: AssistPlayer? = null
    private var videoTimer: CountDownTimer? = null

    companion object {
        private const val TAG = "IntroActivity"

        /**
         * Total countdown in milliseconds. The timer ticks every second, but onTick is empty, so
         * only the finish after 5 s has an effect.
         */
        private const val DEFAULT_COUNTDOWN_INTERVAL = 5000L
    }

    private fun initialization() {
        uploadStatistic104FunctionView()
        setupUi()
        startCountdownTimer()
        playVideo()
    }

    private fun navigateToMainActivity() {
        val isOrganicNovelty = UserHelper.isOrganicUser()
        val path: String
        when {
            // "feature/homeBuy" is chosen only when the user is not organic and the flag is true.
            // For example, an organic user with the flag set to true still goes to "feature/home".
            isOrganicNovelty || !mArgsEnableBuyChannelHome -> {
                LogUtils.d(TAG, "[Navigate] 导向[自然]主页")
                path = "feature/home"
            }

            else -> {
                LogUtils.d(TAG, "[Navigate] 导向[买量]主页")
                path = "feature/homeBuy"
            }
        }
        val router = TheRouter.build(path)
        router.navigation(this@IntroActivity)
        // Finishing here removes the intro from the back stack, so pressing back on the home
        // screen does not return to it.
        finish()
    }

    private fun playVideo() {
        // Player failures are logged and swallowed, so the countdown and buttons still lead away
        // from the screen without video.
        try {
            LogUtils.d(TAG, "[Intro] 展示引导视频")
            val videoSource = IntroVideoConfig.VideoSource()
            videoSource.source = IntroVideoConfig.VideoSource.fromAssetPath("video/intro_gender.mp4")
            assistPlayer = AssistPlayer(this, true)
            assistPlayer?.play(binding.videoContainer, videoSource)
            assistPlayer?.mute()
        } catch (e: Exception) {
            LogUtils.w(TAG, "[Intro] 播放失败, message: ${e.message}")
            e.printStackTrace()
        }
    }

    private fun setupUi() {
        binding.apply {
            // The entrance codes are "2" for the close icon, "1" for the try button and "3" for
            // the timer. The timer is cancelled before navigating so its onFinish cannot navigate
            // a second time.
            imageViewClose.setOnClickListener {
                uploadStatistic104FunctionClick("2")
                uploadStatistic104FunctionClose("2")
                videoTimer?.cancel()
                navigateToMainActivity()
            }
            tvTry.setOnClickListener {
                uploadStatistic104FunctionClick("1")
                uploadStatistic104FunctionClose("1")
                videoTimer?.cancel()
                navigateToMainActivity()
            }
            btnShadow.visibility = View.VISIBLE
        }
    }

    private fun startCountdownTimer() {
        videoTimer = object : CountDownTimer(DEFAULT_COUNTDOWN_INTERVAL, 1 * 1000L) {
            override fun onTick(millisUntilFinished: Long) {
            }

            // The timeout path posts only a close event with entrance "3" and no click event.
            override fun onFinish() {
                uploadStatistic104FunctionClose("3")
                navigateToMainActivity()
            }
        }
        videoTimer?.start()
    }

    private fun uploadStatistic104FunctionClick(entrance: String) {
        Art104.post104(operationCode = "function_click", entrance = entrance)
    }

    private fun uploadStatistic104FunctionClose(entrance: String) {
        Art104.post104(operationCode = "function_close", entrance = entrance)
    }

    private fun uploadStatistic104FunctionView() {
        Art104.post104(operationCode = "function_view")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        initialization()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releasing the player and cancelling the timer here keeps onFinish from navigating after
        // the activity is gone.
        assistPlayer?.destroy()
        videoTimer?.cancel()
    }

    override fun onPause() {
        super.onPause()
        assistPlayer?.stop()
    }

    override fun onResume() {
        super.onResume()
        assistPlayer?.resume()
    }
}
