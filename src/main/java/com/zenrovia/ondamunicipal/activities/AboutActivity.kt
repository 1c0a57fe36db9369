/*
 * Shows an About screen with a banner ad, a fixed version label, and company name, email and
 * contact text read from Firebase Remote Config. The bars are drawn edge to edge with light icons.
 * Back presses, from the button or the system, bump a shared ad counter, and when it equals the
 * display threshold an interstitial is shown instead of leaving the screen.
 */
package com.zenrovia.ondamunicipal.activities

import android.app.Activity
import android.os.Bundle
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.remoteConfigSettings
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.zenrovia.ondamunicipal.R
import com.zenrovia.ondamunicipal.databinding.ActivityAboutBinding
import com.zenrovia.ondamunicipal.helper.AdController

class AboutActivity : AppCompatActivity() {
    private lateinit var binding: ActivityAboutBinding
    private var activity: Activity? = null
    private lateinit var fbRemoteConfig: FirebaseRemoteConfig

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // initUi turns on edge-to-edge before the layout is attached.
        initUi()

        binding = ActivityAboutBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Pad the root view so content stays clear of the system bars
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }

        // This must be set before contentViews, which dereferences activity with !!.
        this.activity = this

        contentViews()
    }

    private fun initUi() {
        enableEdgeToEdge()

        val insetsController = WindowCompat.getInsetsController(window, window.decorView)
        insetsController.isAppearanceLightStatusBars = false
        insetsController.isAppearanceLightNavigationBars = false
    }

    private fun contentViews() {
        AdController.loadBannerAd(
            activity!!,
            binding.container.bannerContainer
        )
        // Preloads the interstitial that onBackPressed may show.
        AdController.loadInterAd(activity!!)
        fbRemoteConfig = Firebase.remoteConfig
        val configSettings = remoteConfigSettings {
            // Fetched values count as fresh for an hour, so a new fetch is made at most once per
            // hour.
            minimumFetchIntervalInSeconds = 3600
        }
        fbRemoteConfig.setConfigSettingsAsync(configSettings)
        // The defaults come from the remote_config XML resource.
        fbRemoteConfig.setDefaultsAsync(R.xml.remote_config)
        // This runs before fetchAndActivate, so the texts show defaults or values activated
        // earlier, and this fetch does not update the views.
        applyConfig()
        fbRemoteConfig.fetchAndActivate()
        binding.appVersion.setText("Version 3.0.0")
        binding.backBtn.setOnClickListener {
            onBackPressed()
        }
    }

    private fun applyConfig() {
        val company_name = fbRemoteConfig.getString("company_name")
        val email = fbRemoteConfig.getString("email")
        val contact = fbRemoteConfig.getString("contact")
        binding.company.setText(company_name)
        binding.email.setText(email)
        binding.contact.setText(contact)
    }

    override fun onBackPressed() {
        // The counter is increased before the check. For example, if adCounter was 2 and
        // adDisplayCounter is 3, this press makes it 3 and shows the ad instead of going back.
        AdController.adCounter++
        if (AdController.adCounter != AdController.adDisplayCounter) {
            super.onBackPressed()
        } else {
            // super.onBackPressed is not called on this path, so the screen stays open unless
            // showInterAd closes it.
            AdController.showInterAd(activity!!, null, 0)
        }
    }
}
