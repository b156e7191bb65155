/*
 * Shows the home screen as a Compose page with four feature buttons. Each button opens a photo
 * picker, and when a photo comes back it routes to that feature's screen with the image path.
 * During onCreate the activity starts a cold-start ad and assigns the four lateinit result
 * launchers before setting the content, so the click lambdas that read those launchers find them
 * assigned. The young, animal and gender taps post a home_click event before launching the picker,
 * and every onStart posts a home_view event classed by launch kind.
 */
package com.cs.bd.letuya.main

import android.os.Bundle
import androidx.activity.compose.BackHandler
import androidx.activity.compose.setContent
import androidx.activity.result.ActivityResultLauncher
import com.cs.bd.album.data.AlbumBuilder
import com.cs.bd.album.data.TabCategory
import com.cs.bd.album.getPhotoResultLauncher
import com.cs.bd.business.ad.AdModuleApi
import com.cs.bd.business.statistic.Art104
import com.cs.bd.common.app.AppLifecycleManager
import com.cs.bd.common.base.ImmersiveActivity
import com.cs.bd.framework.ext.enableImmersiveMode
import com.cs.bd.framework.utils.LogUtils
import com.cs.bd.letuya.main.ui.MainPage
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import com.therouter.TheRouter

class MainActivity : ImmersiveActivity() {

    companion object {
        private const val TAG = "MainActivity"
    }

    /**
     * The four launchers differ only in route and extra keys; each is assigned once by
     * buildAlbumLauncher and read only from MainPage click lambdas.
     */
    private lateinit var genderLauncher: ActivityResultLauncher<AlbumBuilder>

    private lateinit var youngLauncher: ActivityResultLauncher<AlbumBuilder>

    private lateinit var animalLauncher: ActivityResultLauncher<AlbumBuilder>

    private lateinit var agingLauncher: ActivityResultLauncher<AlbumBuilder>

    private fun buildAlbumLauncher() {
        buildAnimalLauncher()
        buildGenderLauncher()
        buildYoungLauncher()
        buildAgingLauncher()
    }

    private fun buildAnimalLauncher() {
        // A null result routes nothing; otherwise imgPath and isFromAlbum are read from the result
        // inside apply and sent under params_ keys.
        animalLauncher = getPhotoResultLauncher {
            LogUtils.d(TAG, "获取到的照片地址：" + it)
            it?.apply {
                TheRouter.build("feature/beAnimal")
                    .withString("params_image_path", imgPath)
                    .withBoolean("params_is_from_album", isFromAlbum)
                    .navigation(this@MainActivity)
            }
        }
    }

    private fun buildGenderLauncher() {
        genderLauncher = getPhotoResultLauncher {
            LogUtils.d(TAG, "获取到的照片地址：" + it)
            it?.apply {
                // Unlike the animal route, this one sends its extras under args_ keys, which must
                // match what the target screen reads.
                TheRouter.build("feature/genderSwap")
                    .withString("args_image_path", imgPath)
                    .withBoolean("args_is_from_album", isFromAlbum)
                    .navigation(this@MainActivity)
            }
        }
    }

    private fun buildYoungLauncher() {
        youngLauncher = getPhotoResultLauncher {
            LogUtils.d(TAG, "获取到的照片地址：" + it)
            it?.apply {
                // Only the image path is sent here, with no album flag.
                TheRouter.build("feature/oldFace/youngFaceAnalyze")
                    .withString("args_img_path", imgPath)
                    .navigation(this@MainActivity)
            }
        }
    }

    private fun buildAgingLauncher() {
        agingLauncher = getPhotoResultLauncher {
            LogUtils.d(TAG, "获取到的照片地址：" + it)
            it?.apply {
                // Mixes args_img_path with params_is_from_album, so changing either key needs the
                // target screen changed too.
                TheRouter.build("feature/oldFace/analyze")
                    .withString("args_img_path", imgPath)
                    .withBoolean("params_is_from_album", isFromAlbum)
                    .navigation(this@MainActivity)
            }
        }
    }

    /**
     * In MainPage, the young, animal and gender taps post entrance 2, 3 and 4 respectively, and
     * the aging tap posts no home_click. Each tap asks the album for one photo.
     */
    private fun initComposeContainer() {
        setContent {
            val systemUiController = rememberSystemUiController()
            systemUiController.enableImmersiveMode()
            // Back sends the task to the background instead of finishing the activity. With false,
            // moveTaskToBack only acts when this activity is the root of its task; otherwise the
            // back press does nothing.
            BackHandler {
                moveTaskToBack(false)
            }
            // tabCategory is the enum ordinal, so reordering TabCategory changes the ids
            // sent to the album.
            MainPage(
                onSettingClick = { navigateToSettingActivity() },
                onYoungClick = {
                    LogUtils.d(TAG, "[Function Click] Young")
                    uploadStatistic104HomeClick(2)
                    youngLauncher.launch(
                        AlbumBuilder(
                            maxSelected = 1,
                            tabCategory = TabCategory.young_face.ordinal.toString()
                        )
                    )
                },
                onAnimalClick = {
                    LogUtils.d(TAG, "[Function Click] Animal")
                    uploadStatistic104HomeClick(3)
                    animalLauncher.launch(
                        AlbumBuilder(
                            maxSelected = 1,
                            tabCategory = TabCategory.be_animal.ordinal.toString()
                        )
                    )
                },
                onGenderClick = {
                    LogUtils.d(TAG, "[Function Click] Gender")
                    uploadStatistic104HomeClick(4)
                    genderLauncher.launch(
                        AlbumBuilder(
                            maxSelected = 1,
                            tabCategory = TabCategory.gender_swap.ordinal.toString()
                        )
                    )
                },
                onAgingClick = {
                    LogUtils.d(TAG, "[Function Click] Aging")
                    agingLauncher.launch(
                        AlbumBuilder(
                            maxSelected = 1,
                            tabCategory = TabCategory.old_face.ordinal.toString()
                        )
                    )
                },
            )
        }
    }


    /**
     * The launchers must be assigned before any tap can read them, so buildAlbumLauncher runs
     * ahead of initComposeContainer.
     */
    private fun initialization() {
        startColdStartHomeAdProgress()
        buildAlbumLauncher()
        initComposeContainer()
    }

    fun navigateToSettingActivity() {
        TheRouter.build("feature/setting").navigation(this)
    }

    private fun startColdStartHomeAdProgress() {
        AdModuleApi.startColdStartHomeAdPresent(this)
    }

    /**
     * The entrance is sent as a string, so entrance 3 is posted as "3".
     */
    fun uploadStatistic104HomeClick(entrance: Int) {
        Art104.post104(
            operationCode = "home_click",
            entrance = entrance.toString(),
        )
    }

    private fun uploadStatistic104HomeView(isHotLaunch: Boolean, isFirstColdLaunch: Boolean) {
        // A hot launch wins over the first-cold flag. For example, (true, true) gives 3, (false,
        // true) gives 1 and (false, false) gives 2.
        val functionId = when {
            isHotLaunch -> 3
            isFirstColdLaunch -> 1
            else -> 2
        }
        Art104.post104(
            operationCode = "home_view",
            entrance = functionId.toString(),
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LogUtils.e(TAG, "activity=${localClassName}")
        initialization()
    }

    override fun onStart() {
        super.onStart()
        // Runs on every onStart, so coming back to home from a feature screen posts home_view
        // again.
        uploadStatistic104HomeView(AppLifecycleManager.isHotStart(), AppLifecycleManager.isFirstColdStart)
    }
}
