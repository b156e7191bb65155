/*
 * Shows a rewarded-ad unlock popup that plays an intro video from an asset path, shows a title,
 * and offers an unlock button and a back button. Callers attach it through the companion add,
 * which packs the video path, intro text and statistic entrance into the arguments; initUI,
 * prepareVideo and the ad view model factory read them later. Ad outcomes arrive through
 * adResultLiveData and go back to the host only as UnlockResult values posted to the
 * activity-scoped FuncUnlockViewModel. The player's playback follows the fragment lifecycle.
 */
package com.cs.bd.funcUnlock

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.IdRes
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.commit
import androidx.fragment.app.viewModels
import com.cs.bd.business.statistic.Art104
import com.cs.bd.camera.funcUnlock.databinding.FragFuncAdUnlockBinding
import com.cs.bd.framework.ext.setGone
import com.cs.bd.funcUnlock.viewModel.FuncUnlockViewModel
import com.cs.bd.funcUnlock.viewModel.UnlockAdViewModel
import com.cs.bd.intro.IntroVideoConfig
import com.cs.bd.videoPlayer.AssistPlayer

class FuncAdUnlockFragment : Fragment() {
    companion object {
        const val ARG_VIDEO_PATH = "arg_video_path"
        const val ARG_INTRO_TEXT = "arg_intro_text"
        const val ARG_STATS_ENTRANCE = "arg_statistic_entrance"

        fun add(
            fragmentManager: FragmentManager,
            @IdRes containerId: Int,
            introVideoPath: String,
            introText: String,
            statisticEntrance: String,
        ) {
            val args = bundleOf(
                ARG_VIDEO_PATH to introVideoPath,
                ARG_INTRO_TEXT to introText,
                ARG_STATS_ENTRANCE to statisticEntrance,
            )

            // The FragmentManager creates the instance from the class and attaches args, so the
            // fragment has no constructor parameters. The tag is null.
            fragmentManager.commit {
                add(containerId, FuncAdUnlockFragment::class.java, args, null)
            }
        }
    }

    private lateinit var binding: FragFuncAdUnlockBinding
    private val assistPlayer: AssistPlayer by lazy {
        AssistPlayer(requireContext())
    }
    /**
     * The factory reads the arguments, so this property must not be touched before they are
     * attached. A missing entrance falls back to an empty string.
     */
    private val adUnlockViewModel: UnlockAdViewModel by viewModels {
        UnlockAdViewModel.createViewModel(
            requireArguments().getString(ARG_STATS_ENTRANCE, "")
        )
    }
    /**
     * This view model is scoped to the activity, so the host sees the same instance and receives
     * every posted result.
     */
    private val unlockViewModel: FuncUnlockViewModel by activityViewModels()
    private var statisticEntrance: String = ""

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Binding is only valid from here on, so every other member that uses it must run after
        // onCreateView.
        binding = FragFuncAdUnlockBinding.inflate(layoutInflater, container, false)
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        assistPlayer.destroy()
    }

    override fun onPause() {
        super.onPause()
        assistPlayer.pause()
    }

    override fun onResume() {
        super.onResume()
        // Resume is called only when the player state equals 4. Other states are left as they are.
        if (assistPlayer.state == 4) {
            assistPlayer.resume()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initUI runs first so statisticEntrance is filled before the popup_reward_view event is
        // posted and before any click can report it.
        initUI()
        prepareVideo()
        initAd()

        binding.btnUnlock.setOnClickListener {
            Art104.post104("popup_reward_click", "1", entrance = statisticEntrance)
            // The loading callback may fire more than once. Each call posts ad_loading_view,
            // including calls with false, and then sets the overlay.
            adUnlockViewModel.unlock(requireContext()) {
                Art104.post104("ad_loading_view", entrance = statisticEntrance)
                setLoadingStatus(it)
            }
        }
        binding.btnUnlockBack.setOnClickListener {
            Art104.post104("popup_reward_click", "2", entrance = statisticEntrance)
            unlockViewModel.postResult(FuncUnlockViewModel.UnlockResult.OnBack)
        }

        Art104.post104("popup_reward_view", entrance = statisticEntrance)
    }

    private fun initAd() {
        // The observer is tied to the view lifecycle, so results are not delivered after the view
        // is destroyed. Each AdResult maps to a single UnlockResult, and the two failure cases
        // carry different messages.
        adUnlockViewModel.adResultLiveData.observe(viewLifecycleOwner) {
            when (it) {
                UnlockAdViewModel.AdResult.CloseWithoutReward -> unlockViewModel.postResult(
                    FuncUnlockViewModel.UnlockResult.UnlockFail(
                        "需要看完广告才能解锁"
                    )
                )

                UnlockAdViewModel.AdResult.LoadFail -> unlockViewModel.postResult(
                    FuncUnlockViewModel.UnlockResult.UnlockFail("广告加载失败")
                )

                UnlockAdViewModel.AdResult.Unlock -> unlockViewModel.postResult(
                    FuncUnlockViewModel.UnlockResult.Unlock
                )
            }
        }
    }

    private fun initUI() {
        statisticEntrance = requireArguments().getString(ARG_STATS_ENTRANCE, "")
        binding.tvPreAnimalUnlockTitle.text = requireArguments().getString(ARG_INTRO_TEXT)
    }

    private fun prepareVideo() {
        assistPlayer.play(binding.vcUnlockVideo, IntroVideoConfig.VideoSource().apply {
            source = IntroVideoConfig.VideoSource
                .fromAssetPath(requireArguments().getString(ARG_VIDEO_PATH).orEmpty())
        })
    }

    internal fun setLoadingStatus(isLoading: Boolean) {
        // The flag is negated, so true (loading) becomes setGone(false) and false becomes
        // setGone(true).
        binding.flLoading.setGone(isLoading.not())
    }
}
