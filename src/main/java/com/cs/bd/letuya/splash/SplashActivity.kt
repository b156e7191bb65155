/*
 * Runs the splash screen, which shows either the privacy-consent panel or the normal splash
 * visuals depending on the base class flag isUserAgreementAccepted. The consent panel renders a
 * sentence whose two labels are colored clickable spans that open the web route with a link
 * parameter. Agree calls acceptUserAgreement and switches to the splash visuals, while disagree
 * closes the activity. When onStartNavigateProgress is invoked, the activity routes to the intro
 * or home feature and finishes itself.
 */
package com.cs.bd.letuya.splash

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import androidx.core.content.ContextCompat
import com.cs.bd.flavors.R
import com.cs.bd.framework.utils.LogUtils
import com.cs.bd.letuya.databinding.ActivitySplashBinding
import com.cs.bs.splash.camera.BaseSplashActivity
import com.therouter.TheRouter

@SuppressLint("CustomSplashScreen")
class SplashActivity : BaseSplashActivity<ActivitySplashBinding>() {

    companion object {
        private const val TAG = "SplashActivity"
    }

    //<editor-fold desc="Override">

    /**
     * 入口
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initialization()
    }

    override fun onStartNavigateProgress() {
        LogUtils.w(TAG, "[Splash] 开屏流程结束")
        // A first cold start goes to the intro route, and any other start goes straight to home.
        if (isFirstColdStart) {
            navigateToIntroActivity()
        } else {
            navigateToMainActivity()
        }
    }
    //</editor-fold>

    //<editor-fold desc="UI">
    /**
     * 底部条状文字
     */
    private fun showPrivacyText() {
        val privacyTxtStr = getString(R.string.user_agreement_privacy_policy)
        val userAgreementTxtStr = getString(R.string.user_agreement_user_agreement)
        //丰富文本
        val text = getString(R.string.user_agreement_text, userAgreementTxtStr, privacyTxtStr)
        val color = ContextCompat.getColor(this@SplashActivity, R.color.agreement_text_color)
        val spannableString = SpannableStringBuilder(text)
        //用户协议
        val userAgreementValue = "http://resource.example/letuya/service.html"
        // Span bounds come from the last occurrence of each label in the formatted sentence, so
        // the sentence must contain both labels. For example, a five-letter label found at index
        // 10 gives a span from 10 to 15.
        val userStart = text.lastIndexOf(userAgreementTxtStr)
        val userEnd = userStart + userAgreementTxtStr.length
        // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge outside the clickable range.
        spannableString.setSpan(
            ColorSpan(color) {
                navigateToWebActivity(userAgreementValue)
            },
            userStart,
            userEnd,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        //隐私协议
        val privacyValue = "http://resource.example/letuya/privacy.html"
        val privacyStart = text.lastIndexOf(privacyTxtStr)
        val privacyEnd = privacyStart + privacyTxtStr.length
        spannableString.setSpan(
            ColorSpan(color) {
                navigateToWebActivity(privacyValue)
            },
            privacyStart,
            privacyEnd,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        binding.tvUserAgreement.apply {
            setText(spannableString)
            // The transparent highlight hides the tap background. LinkMovementMethod is what
            // dispatches clicks to the ClickableSpans, and without it the labels do nothing.
            highlightColor = Color.TRANSPARENT
            movementMethod = LinkMovementMethod.getInstance()
        }
    }

    //初始化
    private fun initialization() {
        setupUi()
        setupListener()
    }

    //导向说明页
    private fun navigateToIntroActivity() {
        LogUtils.d(TAG, "[Navigate] 导向功能介绍页")
        val postcard = TheRouter.build("feature/intro")
        postcard.navigation(this@SplashActivity)
        // Finishing removes the splash from the back stack, so Back does not return to it.
        finish()
    }

    //导向主页
    private fun navigateToMainActivity() {
        LogUtils.d(TAG, "[Navigate] 导向主页")
        TheRouter.build("feature/home").navigation(this)
        finish()
    }

    //导向Web
    private fun navigateToWebActivity(redirectUrl: String) {
        // Unlike the other routes, this one does not finish, so returning from the web page lands
        // back on the consent panel.
        TheRouter.build("feature/web")
            .withString("params_web_link", redirectUrl)
            .navigation(this)
    }

    //监听器
    private fun setupListener() {
        binding.apply {
            //同意
            tvAgree.setOnClickListener {
                // Acceptance is recorded first, and then the consent panel is swapped for the
                // splash visuals.
                acceptUserAgreement()
                showMainUi()
            }
            //拒绝按钮
            tvDisagree.setOnClickListener { finish() }
        }
    }

    //界面可见性相关
    private fun setupUi() {
        if (isUserAgreementAccepted) {
            LogUtils.d(TAG, "[Privacy] 已授予对应权限，展示主Ui")
            showMainUi()
        } else {
            LogUtils.w(TAG, "[Privacy] 未授予隐私权限，展示授权Ui")
            showPrivacyUi()
        }
    }

    //展示隐私页面
    private fun showPrivacyUi() {
        binding.apply {
            // The agreement text is built only on this path, because the panel stays hidden
            // otherwise.
            showPrivacyText()
            flUserAgreement.visibility = View.VISIBLE
            lottieAnimationViewProgressBar.visibility = View.GONE
            textViewAppName.visibility = View.GONE
            imageViewLogo.visibility = View.GONE
        }
    }

    //展示主Ui
    private fun showMainUi() {
        binding.apply {
            flUserAgreement.visibility = View.GONE
            lottieAnimationViewProgressBar.visibility = View.VISIBLE
            textViewAppName.visibility = View.VISIBLE
            imageViewLogo.visibility = View.VISIBLE
        }
    }
    //</editor-fold>

    // <editor-fold desc="Class">
    class ColorSpan(private val color: Int, private val block: (View) -> Unit) :
        ClickableSpan() {

        /**
         * Forwards the clicked view to the lambda supplied for each label.
         */
        override fun onClick(widget: View) {
            block.invoke(widget)
        }

        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            //设置高亮民字体颜色
            ds.color = color
            ds.isUnderlineText = false
        }
    }
    // </editor-fold>

    //<editor-fold desc="Binding">
    override fun bindingInflate(): ActivitySplashBinding {
        // Inflated without a parent and not attached to one.
        return ActivitySplashBinding.inflate(layoutInflater, null, false)
    }
    //</editor-fold>
}
