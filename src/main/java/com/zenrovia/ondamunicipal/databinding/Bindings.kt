/*
 * Gives each screen typed fields for its views. inflate builds the layout with no parent, and the
 * constructor finds every view once, so an id missing from the layout, or a view of another class,
 * fails when the binding is built rather than on first use. ActivityMainBinding and
 * ActivityAboutBinding hand subtrees found by id to nested bindings, whose lookups then search
 * only inside those subtrees.
 */
package com.zenrovia.ondamunicipal.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.infideap.drawerbehavior.AdvanceDrawerLayout
import com.selbevia.circularrotationimageview.CircularImageView
import com.vimalcvs.switchdn.DayNightSwitch
import com.zenrovia.ondamunicipal.R
import net.webilisim.webplayer.WEBPlayer

// View bindings written by hand in place of the ones the Android Gradle plugin generates: one
// field for each view that the code reads, named from the view's id.

class ActivitySplashBinding(val root: View) {
    val appNameSplash: TextView = root.findViewById(R.id.app_name_splash)
    val companyName: TextView = root.findViewById(R.id.company_name)
    val appLoader: ProgressBar = root.findViewById(R.id.app_loader)

    companion object {
        // The root comes back detached from any parent, and the screen attaches it, as
        // PremiumActivity does with setContentView.
        fun inflate(inflater: LayoutInflater) =
            ActivitySplashBinding(inflater.inflate(R.layout.activity_splash, null, false))
    }
}

// The include's id replaces the id of the banner layout's root, which is the container itself.
class LayoutBannerBinding(val root: View) {
    /**
     * The view handed in must itself be the FrameLayout, and any other class throws
     * ClassCastException here.
     */
    val bannerContainer = root as FrameLayout
}

/**
 * Built only by ActivityMainBinding from the view with id nav_menu_drawer; it has no inflate of
 * its own.
 */
class NavMenuDrawerBinding(val root: View) {
    val navHomeBtn: TextView = root.findViewById(R.id.nav_home_btn)
    val navInAppPurchasesBtn: TextView = root.findViewById(R.id.nav_in_app_purchases_btn)
    val navShareBtn: TextView = root.findViewById(R.id.nav_share_btn)
    val navRateBtn: TextView = root.findViewById(R.id.nav_rate_btn)
    val navPrivacyPolicyBtn: TextView = root.findViewById(R.id.nav_privacy_policy_btn)
    val navAboutBtn: TextView = root.findViewById(R.id.nav_about_btn)
    val navMoreBtn: TextView = root.findViewById(R.id.nav_more_btn)
    /**
     * dayNightSwitch is a library view class, so the layout must declare that exact view type at
     * this id.
     */
    val dayNightSwitch: DayNightSwitch = root.findViewById(R.id.day_night_switch)
}

/**
 * Exposes its root as appDrawerLayout, typed as AdvanceDrawerLayout, in place of a plain root
 * field.
 */
class ActivityMainBinding(val appDrawerLayout: AdvanceDrawerLayout) {
    val root22: FrameLayout = appDrawerLayout.findViewById(R.id.root22)
    val navView: FrameLayout = appDrawerLayout.findViewById(R.id.nav_view)
    val navMenuDrawer = NavMenuDrawerBinding(appDrawerLayout.findViewById(R.id.nav_menu_drawer))
    /**
     * The id container names the banner layout's FrameLayout itself, which LayoutBannerBinding
     * wraps as its root.
     */
    val container = LayoutBannerBinding(appDrawerLayout.findViewById(R.id.container))
    val appMenuBtn: ImageView = appDrawerLayout.findViewById(R.id.app_menu_btn)
    val tvBtn: ImageView = appDrawerLayout.findViewById(R.id.tv_btn)
    val radioName: TextView = appDrawerLayout.findViewById(R.id.radio_name)
    /**
     * albumImage is the circle-clipped image view, so the layout must use CircularImageView at
     * this id.
     */
    val albumImage: CircularImageView = appDrawerLayout.findViewById(R.id.album_image)
    val radioStatusLay: LinearLayout = appDrawerLayout.findViewById(R.id.radio_status_lay)
    val nowPlaying: TextView = appDrawerLayout.findViewById(R.id.now_playing)
    val songName: TextView = appDrawerLayout.findViewById(R.id.song_name)
    val artistName: TextView = appDrawerLayout.findViewById(R.id.artist_name)
    val progressLoader: ProgressBar = appDrawerLayout.findViewById(R.id.progress_loader)
    val playPauseBtn: ImageView = appDrawerLayout.findViewById(R.id.play_pause_btn)
    val facebookBtn: ImageView = appDrawerLayout.findViewById(R.id.facebook_btn)
    val instagramBtn: ImageView = appDrawerLayout.findViewById(R.id.instagram_btn)
    val twitterBtn: ImageView = appDrawerLayout.findViewById(R.id.twitter_btn)
    val whatsappBtn: ImageView = appDrawerLayout.findViewById(R.id.whatsapp_btn)
    val webBtn: ImageView = appDrawerLayout.findViewById(R.id.web_btn)
    val youtubeBtn: ImageView = appDrawerLayout.findViewById(R.id.youtube_btn)

    companion object {
        // The cast throws ClassCastException unless the root of activity_main is an
        // AdvanceDrawerLayout.
        fun inflate(inflater: LayoutInflater) =
            ActivityMainBinding(inflater.inflate(R.layout.activity_main, null, false) as AdvanceDrawerLayout)
    }
}

class ActivityLiveStreamBinding(val root: View) {
    /**
     * webPlayer is the library player view, and LiveStreamTest reads its first child as the
     * VideoView.
     */
    val webPlayer: WEBPlayer = root.findViewById(R.id.web_player)
    val layoutButtons: LinearLayout = root.findViewById(R.id.layout_buttons)
    val tvName: TextView = root.findViewById(R.id.tv_name)
    val optionsLay: LinearLayout = root.findViewById(R.id.options_lay)
    val decreaseBrightnessBtn: ImageView = root.findViewById(R.id.decrease_brightness_btn)
    val increaseBrightnessBtn: ImageView = root.findViewById(R.id.increase_brightness_btn)
    val decreaseSoundBtn: ImageView = root.findViewById(R.id.decrease_sound_btn)
    val increaseSoundBtn: ImageView = root.findViewById(R.id.increase_sound_btn)
    val castBtn: ImageView = root.findViewById(R.id.cast_btn)
    val stopBtn: ImageView = root.findViewById(R.id.stop_btn)
    val showHideBtn: ImageView = root.findViewById(R.id.show_hide_btn)

    companion object {
        fun inflate(inflater: LayoutInflater) =
            ActivityLiveStreamBinding(inflater.inflate(R.layout.activity_live_stream, null, false))
    }
}

class ActivityAboutBinding(val root: View) {
    val backBtn: ImageView = root.findViewById(R.id.back_btn)
    val company: TextView = root.findViewById(R.id.company)
    val email: TextView = root.findViewById(R.id.email)
    val contact: TextView = root.findViewById(R.id.contact)
    val appVersion: TextView = root.findViewById(R.id.app_version)
    /**
     * Uses the same banner wiring as the main screen, so the about layout's container view must be
     * the banner FrameLayout.
     */
    val container = LayoutBannerBinding(root.findViewById(R.id.container))

    companion object {
        fun inflate(inflater: LayoutInflater) =
            ActivityAboutBinding(inflater.inflate(R.layout.activity_about, null, false))
    }
}

class ActivityPremiumBinding(val root: View) {
    /**
     * backBtn is typed ImageView while buyBtn is a TextView, and the layout's views must match
     * these classes.
     */
    val backBtn: ImageView = root.findViewById(R.id.back_btn)
    val buyBtn: TextView = root.findViewById(R.id.buy_btn)
    val status: TextView = root.findViewById(R.id.status)

    companion object {
        fun inflate(inflater: LayoutInflater) =
            ActivityPremiumBinding(inflater.inflate(R.layout.activity_premium, null, false))
    }
}
