/*
 * Runs the gender-swap flow: a view-binding layout holds a Compose container and a fragment slot
 * for an ad-unlock panel. onCreate creates the album launcher, decides whether to ignore a
 * restored unlock result, starts observing unlock results and only then sets the Compose content.
 * The NavHost starts on the face-analyze screen, which asks the activity to show the unlock
 * fragment. Unlock results come back through FuncUnlockViewModel's LiveData and either reopen the
 * album, hide the panel and resume analysis, or show a toast. The result graph's change and back
 * actions reopen the album, and its home action finishes the activity.
 */
package com.cs.bd.genderSwap

import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.viewModels
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withResumed
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.cs.bd.album.data.AlbumBuilder
import com.cs.bd.album.data.TabCategory
import com.cs.bd.camera.genderSwap.R
import com.cs.bd.camera.genderSwap.databinding.ActivityGenderSwapBinding
import com.cs.bd.common.base.ImmersiveActivity
import com.cs.bd.framework.utils.ToastUtil
import com.cs.bd.funcUnlock.FuncAdUnlockFragment
import com.cs.bd.funcUnlock.viewModel.FuncUnlockViewModel
import com.cs.bd.genderSwap.feature.LocalNavController
import com.cs.bd.genderSwap.feature.faceAnalyze.FaceAnalyzeScreen
import com.cs.bd.genderSwap.feature.faceAnalyze.FaceAnalyzeViewModel
import com.cs.bd.genderSwap.feature.result.swapResultGraph
import kotlinx.coroutines.launch

class GenderSwapActivity : ImmersiveActivity() {

    @JvmField
    var imgPath: String = ""

    /**
     * Inverted into isCameraFirst when the album is reopened, so the default of true opens the
     * album without the camera first.
     */
    @JvmField
    var isFromAlbum: Boolean = true

    private val unlockViewModel: FuncUnlockViewModel by viewModels()

    /**
     * LiveData hands its latest value to a new observer, so after recreation this flag drops that
     * one replayed result.
     */
    private var skipRestoredUnlockResult = false

    private lateinit var albumLauncher: ActivityResultLauncher<AlbumBuilder>

    private val faceAnalyzeViewModel: FaceAnalyzeViewModel by viewModels()

    private val binding by lazy { ActivityGenderSwapBinding.inflate(layoutInflater) }

    @Composable
    private fun InitUI() {

        val navController = rememberNavController()
        // With this off, the nav controller does not consume the system back press.
        navController.enableOnBackPressed(false)
        CompositionLocalProvider(LocalNavController provides navController) {
            Surface(
                modifier = Modifier.fillMaxSize()
            ) {
                NavHost(
                    navController = navController,
                    startDestination = "route_face_analyze"
                ) {
                    composable(route = "route_face_analyze") {
                        // View-model lookups inside this destination use the activity's store,
                        // which also backs faceAnalyzeViewModel, instead of the back-stack entry's
                        // store.
                        CompositionLocalProvider(LocalViewModelStoreOwner provides this@GenderSwapActivity) {
                            FaceAnalyzeScreen(
                                imgPath = imgPath,
                                showUnlockPanel = {
                                    lifecycleScope.launch {
                                        // Suspends until the activity is resumed, so the fragment
                                        // transaction is never run while the activity is stopped.
                                        withResumed {
                                            FuncAdUnlockFragment.add(
                                                supportFragmentManager,
                                                R.id.fcv_unlock,
                                                "video/video_gender_swap_unlock.mp4",
                                                getString(R.string.gender_swap_unlock_title),
                                                "4"
                                            )
                                        }
                                    }
                                }
                            )
                        }
                    }

                    swapResultGraph(
                        onChangePic = {
                            changeOtherPic()
                        },
                        onBack = {
                            changeOtherPic()
                        },
                        onNavToHome = {
                            finish()
                        }
                    )
                }
            }
        }
    }

    fun changeOtherPic() {
        // Only one image may be picked, and the tab category is passed as the enum ordinal in
        // string form.
        albumLauncher.launch(
            AlbumBuilder(
                maxSelected = 1,
                isCameraFirst = !isFromAlbum,
                tabCategory = TabCategory.gender_swap.ordinal.toString()
            )
        )
    }

    /**
     * Does nothing when no fragment is in the slot; the panel is hidden, not removed.
     */
    private fun closeAdUnlock() {
        val unlockFragment = supportFragmentManager.findFragmentById(R.id.fcv_unlock)
        unlockFragment ?: return
        supportFragmentManager.beginTransaction()
            .run {
                hide(unlockFragment)
                // Applied at once, so the panel is hidden before onUnlockFunc runs in the
                // observer.
                commitNow()
            }
    }

    private fun initAdUnlock() {
        unlockViewModel.unlockLiveData.observe(this) { result ->
            // A result kept by the ViewModel across recreation was already handled before.
            if (skipRestoredUnlockResult) {
                skipRestoredUnlockResult = false
                return@observe
            }
            if (result == FuncUnlockViewModel.UnlockResult.OnBack) {
                changeOtherPic()
            } else if (result == FuncUnlockViewModel.UnlockResult.Unlock) {
                closeAdUnlock()
                faceAnalyzeViewModel.onUnlockFunc(this,this)
            } else if (result is FuncUnlockViewModel.UnlockResult.UnlockFail) {
                ToastUtil.showToast(result.reason)
            }
        }
        ViewCompat.setOnApplyWindowInsetsListener(binding.fcvUnlock) { view, windowInsets ->
            val systemGesture = windowInsets.getInsets(WindowInsetsCompat.Type.systemGestures())
            // 直接将触摸手势的上间距应用为顶部padding
            view.updatePadding(top = systemGesture.top)
            // Returning CONSUMED stops these insets from reaching the fragment's own views.
            WindowInsetsCompat.CONSUMED
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        albumLauncher = ProcessNavigator.buildLauncher(this)
        // True only on recreation with saved state while the LiveData already holds a result; a
        // fresh launch, or a restore with no result yet, gives false.
        skipRestoredUnlockResult = savedInstanceState != null && unlockViewModel.unlockLiveData.value != null
        // Must run after the flag above is set, because the observer reads it on its first
        // delivery.
        initAdUnlock()
        // Content is set last, so the launcher and observer exist before any screen callback can
        // use them.
        binding.composeContainer.setContent {
            InitUI()
        }
    }
}
