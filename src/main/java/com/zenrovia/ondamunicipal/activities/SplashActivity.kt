/*
 * Shows the splash screen: the app name, the company name and the loader fade in, then
 * MainActivity opens after a fixed delay. onCreate inflates the binding before contentViews starts
 * the animations, because both the animations and the insets listener use the binding's views.
 * mainScreen then posts the delayed launch, which onDestroy can cancel.
 */
package com.zenrovia.ondamunicipal.activities

import android.content.Intent
import android.os.Bundle
import android.os.Handler

import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding

import com.zenrovia.ondamunicipal.databinding.ActivitySplashBinding

class SplashActivity : AppCompatActivity() {
    private lateinit var binding: ActivitySplashBinding
    private lateinit var activity: SplashActivity
    /**
     * Kept as a field so that onDestroy cancels callbacks on the same handler that mainScreen
     * posted to.
     */
    private val handler = Handler()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        val wic = WindowCompat.getInsetsController(window,window.decorView)
        wic.isAppearanceLightStatusBars=false
        wic.isAppearanceLightNavigationBars=false
        binding = ActivitySplashBinding.inflate(layoutInflater)
        setContentView(binding.root)
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.updatePadding(left = systemBars.left, top = systemBars.top, right = systemBars.right, bottom = systemBars.bottom)
            insets
        }
        activity= this@SplashActivity
        contentViews()
        mainScreen()
    }
    private fun contentViews() {
        binding.appNameSplash.alpha = 0f
        // In each chain, the later setDuration and setStartDelay calls replace the earlier ones.
        // So each view fades from alpha 0 to 1 over 1200 ms, starting after 1500 ms, and
        // translates by its current height.
        binding.appNameSplash.animate().translationY(binding.appNameSplash.height.toFloat())
            .alpha(1f)
            .setDuration(1000)
            .setStartDelay(1000)
            .translationY(binding.appNameSplash.height.toFloat())
            .alpha(1f)
            .setDuration(1200)
            .setStartDelay(1500)
        binding.companyName.alpha = 0f
        binding.companyName.animate().translationY(binding.companyName.height.toFloat())
            .alpha(1f)
            .setDuration(1000)
            .setStartDelay(1000)
            .translationY(binding.companyName.height.toFloat())
            .alpha(1f)
            .setDuration(1200)
            .setStartDelay(1500)
        binding.appLoader.alpha = 0f
        binding.appLoader.animate().translationY(binding.appLoader.height.toFloat())
            .alpha(1f)
            .setDuration(1000)
            .setStartDelay(1000)
            .translationY(binding.appLoader.height.toFloat())
            .alpha(1f)
            .setDuration(1200)
            .setStartDelay(1500)
    }

    private fun mainScreen() {
        // Held as a string and converted with toLong below, giving a 4000 ms delay for
        // postDelayed.
        val waitDelay = "4000"
        // The no-argument Handler posts to this thread's looper, the main thread; finish() keeps
        // the splash out of the back stack. onDestroy drops it if the splash goes first.
        handler.postDelayed({
            // Uses the stored activity reference as the Context for the explicit intent to
            // MainActivity.
            val mIntent = Intent(activity, MainActivity::class.java)
            startActivity(mIntent)
            finish()
        }, waitDelay.toLong())
    }

    override fun onDestroy() {
        // Passing null removes every pending callback and message on this handler, and the delayed
        // launch is the only one it posts.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }
}
