/*
 * Shows a sample photo full-screen inside a camera-style layout, with album, capture and back
 * buttons that only forward taps to callbacks supplied from outside. The Builder puts the module
 * id and photo path into the fragment's arguments and assigns the three callbacks directly to the
 * instance's fields. onViewCreated then reads those arguments, wires the click listeners, loads
 * the photo into a new ImageView, and may show a one-time guide overlay. The callbacks are not
 * stored in the arguments Bundle, so only build() sets them on an instance.
 */
package com.cs.bd.album.camera

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.bumptech.glide.Glide
import com.cs.bd.album.R
import com.cs.bd.album.databinding.FragmentAppCameraBinding
import com.cs.bd.album.uibase.BaseFragment
import com.cs.bd.album.util.kit.DensityKit
import com.cs.bd.album.util.kit.getFragment
import com.cs.bd.framework.ext.setVisible
import com.cs.bd.framework.utils.StoreUtils

class AppCameraDemoFragment : BaseFragment(), View.OnClickListener {

    /**
     * 入口的模块ID
     */
    private var argsTopModuleId = 0L

    /**
     * 示例图片的路径
     */
    private var argsDemoFilePath = ""

    private lateinit var binding: FragmentAppCameraBinding

    /**
     * Assigned only by Builder.build(). Each call site uses a safe call, so a callback that was
     * never set makes its button do nothing.
     */
    private var captureObserver: (() -> Unit)? = null
    private var returnObserver: (() -> Unit)? = null
    private var galleryObserver: (() -> Unit)? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentAppCameraBinding.inflate(layoutInflater, container)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initArgs must run before initView, because initView loads argsDemoFilePath. Without
        // arguments, the path stays "" and the module id stays 0.
        initArgs(savedInstanceState)
        initListener()
        initView()
        showGuildView()
    }

    private fun initArgs(savedInstanceState: Bundle?) {
        arguments?.apply {
            argsTopModuleId = getLong("func_top_module_id", 0)
            argsDemoFilePath = getString("key_photo_data", "")
        }
    }

    private fun initListener() {
        binding.apply {
            albumImage.setOnClickListener(this@AppCameraDemoFragment)
            captureImage.setOnClickListener(this@AppCameraDemoFragment)
            backImage.setOnClickListener(this@AppCameraDemoFragment)
        }
    }

    private fun initView() {
        binding.apply {
            changeImage.setVisible(false)
            backImage.setVisible(true)
            faceAlignLayout.setVisible(false)

            flContainer.apply {
                // The ImageView is created in code and fills flContainer. fitCenter scales the
                // photo to fit without cropping it.
                val image = ImageView(root.context)
                Glide.with(image.context)
                    .load(argsDemoFilePath)
                    .fitCenter()
                    .into(image)
                addView(
                    image,
                    FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT
                    )
                )
            }
        }
    }

    private fun showGuildView() {
        // The flag defaults to true, so the guide shows the first time. It is set to false before
        // the user dismisses the guide, so leaving without tapping still stops it from showing
        // again.
        if (StoreUtils.getBoolean("key_demo_album_photo_guild", true)) {
            StoreUtils.put("key_demo_album_photo_guild", false)
            binding.guildLayout.apply {
                setOnClickListener {
                    // Tapping the guide detaches it from its parent instead of only hiding it.
                    DensityKit.removeFromParent(this)
                }
                setVisible(true)
            }
        }
    }

    /**
     * Forwards the back press to returnObserver and always returns false.
     */
    override fun onBackPressed(): Boolean {
        returnObserver?.invoke()
        return false
    }

    /**
     * Only these three ids trigger an action. Clicks on any other view are ignored.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_capture -> captureObserver?.invoke()
            R.id.iv_album -> galleryObserver?.invoke()
            R.id.nav_back -> returnObserver?.invoke()
        }
    }

    class Builder(activity: FragmentActivity) {
        private var activity: FragmentActivity? = activity
        private var fragment: Fragment? = null

        private var captureObserver: (() -> Unit)? = null
        private var returnObserver: (() -> Unit)? = null
        private var galleryObserver: (() -> Unit)? = null

        private var funcTopModuleId = 0L
        private var funcDemoFilePath = ""

        fun setCaptureObserver(observer: () -> Unit): Builder {
            captureObserver = observer
            return this
        }

        fun setReturnObserver(observer: () -> Unit): Builder {
            returnObserver = observer
            return this
        }

        fun setGalleryObserver(observer: () -> Unit): Builder {
            galleryObserver = observer
            return this
        }

        fun setFuncTopModuleId(moduleId: Long): Builder {
            this.funcTopModuleId = moduleId
            return this
        }

        fun setDemoFilePath(filePath: String): Builder {
            this.funcDemoFilePath = filePath
            return this
        }

        fun build(): AppCameraDemoFragment {
            val args = Bundle().apply {
                putLong("func_top_module_id", funcTopModuleId)
                putString("key_photo_data", funcDemoFilePath)
            }
            // An AppCameraDemoFragment already found through the activity is reused. The fallback
            // branch is taken when none is found or activity is null.
            val targetFragment = activity?.getFragment(AppCameraDemoFragment::class.java)
            return if (targetFragment == null || activity == null) {
                getFragment(fragment!!.requireContext(), fragment!!.childFragmentManager, AppCameraDemoFragment::class.java)
            } else {
                targetFragment
            }.apply {
                arguments = args
                captureObserver = this@Builder.captureObserver
                returnObserver = this@Builder.returnObserver
                galleryObserver = this@Builder.galleryObserver
            }
        }
    }
}
