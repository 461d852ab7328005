/*
 * Shows the logo with a two-second fade-and-grow animation and routes the user when the animation
 * ends. The "isFirst" flag in the "teacher_config" preferences is read before the animation
 * starts. It is cleared inside the end callback, so the guide screen appears on the first launch
 * only. Later launches go to login or the main screen, chosen from the token on the user object
 * held by AppContext.
 */
package com.peltevia.teacher.mvp.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.text.TextUtils
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.ScaleAnimation
import android.widget.ImageView

import cn.jpush.android.api.JPushInterface

import com.peltevia.teacher.AppContext
import com.peltevia.teacher.R

class SplashActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        // Read once here and captured by the listener below, which writes the flag back to this
        // same file.
        var sharedPreferences = getSharedPreferences("teacher_config", Context.MODE_PRIVATE)

        // Defaults to true when the key is absent, as on a fresh install.
        var isFirst = sharedPreferences.getBoolean("isFirst", true)

        var alphaAnimation = AlphaAnimation(0.3f, 1f)

        var animationSet = AnimationSet(true)
        // Scales from 30% to full size on both axes with the pivot at the view's center (0.5
        // relative to itself), so the logo grows in place.
        var scaleAnimation = ScaleAnimation(0.3f, 1f, 0.3f, 1f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f)
        animationSet.addAnimation(alphaAnimation)
        animationSet.addAnimation(scaleAnimation)
        // The 2000 ms is set on the AnimationSet, so both the alpha and the scale parts run for
        // the same span.
        animationSet.duration = 2000
        (findViewById(R.id.splash_logo_iv) as ImageView).startAnimation(animationSet)

        // The listener sits on the alpha child rather than on the set, and its end callback drives
        // all navigation.
        alphaAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation) {

            }

            // First launch shows the guide; later launches go to login or main depending on the stored token
            override fun onAnimationEnd(animation: Animation) {
                if (isFirst) {
                    var edit = sharedPreferences.edit()
                    // Writing the negation of true stores false, and commit() writes it
                    // synchronously before the next screen starts.
                    edit.putBoolean("isFirst", !isFirst)
                    edit.commit()
                    startActivity(Intent(this@SplashActivity, GuideActivity::class.java))
                } else {

                    if (TextUtils.isEmpty(AppContext.instance.userBean!!.appToken)) {
                        startActivity(Intent(this@SplashActivity, LoginActivity::class.java))
                    } else {
                        // Registers the push alias as the user's id, with sequence 1, before the
                        // main screen opens.
                        JPushInterface.setAlias(AppContext.instance, 1, AppContext.instance.userBean!!.id)
                        startActivity(Intent(this@SplashActivity, MainActivity::class.java))
                    }
                }
                // Finishing removes the splash from the back stack, so Back from the next screen
                // does not return here.
                finish()
            }

            override fun onAnimationStart(animation: Animation) {

            }
        })
    }
}
