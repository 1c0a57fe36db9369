/*
 * Runs the radio player screen: it sets up the window and drawer, reads the stream URL and social
 * links from Firebase Remote Config, and drives playback through RadioManager. Play and pause taps
 * first pass a phone-state permission check and an interstitial-ad counter, then reach
 * startStopPlaying, which toggles the service with radio_url. While the activity is started it is
 * registered with Tools, so service status and metadata come back through onEvent and
 * onMetaDataReceived. Those callbacks feed updateButtons and updateMediaInfoFromBackground.
 * applyConfig must run before anything reads radio_url, and radioManager is only set partway
 * through contentViews.
 */
package com.zenrovia.ondamunicipal.activities

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.media.AudioManager
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.example.awesomedialog.AwesomeDialog
import com.example.awesomedialog.background
import com.example.awesomedialog.body
import com.example.awesomedialog.icon
import com.example.awesomedialog.onNegative
import com.example.awesomedialog.onPositive
import com.example.awesomedialog.title
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.remoteConfigSettings
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.karumi.dexter.Dexter
import com.karumi.dexter.MultiplePermissionsReport
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.DexterError
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.multi.MultiplePermissionsListener
import com.zenrovia.ondamunicipal.R
import com.zenrovia.ondamunicipal.databinding.ActivityMainBinding
import com.zenrovia.ondamunicipal.helper.AdController
import com.zenrovia.ondamunicipal.helper.Log
import com.zenrovia.ondamunicipal.helper.Tools
import com.zenrovia.ondamunicipal.services.RadioManager
import com.zenrovia.ondamunicipal.services.metadata.Metadata
import com.zenrovia.ondamunicipal.services.parser.UrlParser
import com.zenrovia.ondamunicipal.utils.ThemeSettings
import com.zenrovia.ondamunicipal.utils.Utils
import com.vimalcvs.switchdn.DayNightSwitchAnimListener

class MainActivity : AppCompatActivity(), Tools.EventListener {

    private lateinit var activity: Activity
    private lateinit var binding: ActivityMainBinding
    private var radioManager: RadioManager? = null
    private var tools: Tools? = null
    private var startRadio: String? = null
    /**
     * Lateinit and only assigned in applyConfig, so reading it before that call throws. It is
     * volatile because the background task in contentViews overwrites it while the main thread
     * reads it.
     */
    @Volatile private lateinit var radio_url: String
    private lateinit var fbRemoteConfig: FirebaseRemoteConfig

    /**
     * Registered as a field initializer because activity-result launchers must be registered
     * before the activity is started. Only a grant is logged; a denial does nothing.
     */
    private val requestPermissionLauncher =
        registerForActivityResult(
            ActivityResultContracts.RequestPermission()
        ) { isGranted: Boolean ->
            if (isGranted) {
                Log.d(TAG, isGranted.toString())
            }
        }

    /**
     * Order matters: binding must be inflated before any view access, and activity must be set
     * before contentViews, which passes it to the ad loader and click handlers.
     */
    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        // The translucent flag is cleared and system-bar drawing enabled so that the
        // statusBarColor set below actually takes effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = ContextCompat.getColor(this, R.color.background_color)

        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.appDrawerLayout)

        // Pads the content root by the status and navigation bar insets so nothing is drawn under
        // them. The insets are returned unconsumed so other views can still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root22) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }

        // Gives the navigation drawer the same system-bar padding as the content root.
        ViewCompat.setOnApplyWindowInsetsListener(binding.navView) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }

        // Kept so click handlers, helpers and dialogs can receive the activity even from inside
        // object expressions, where this would mean the listener.
        activity = this@MainActivity

        contentViews()
        lightDarkMode()
        appDrawer()
    }

    private fun contentViews() {

        AdController.loadBannerAd(activity, binding.container.bannerContainer)

        // Check notification permission
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Runs only on API 33 and above; older versions never ask. Granted means a log line, a
            // needed rationale means a Snackbar linking to app settings, and otherwise the system
            // prompt is launched.
            if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.POST_NOTIFICATIONS
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                Log.e(TAG, "onCreate: PERMISSION GRANTED")
            } else if (shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)) {
                Snackbar.make(
                    findViewById(R.id.root),
                    "Notification permission access denied. Please enable them in apps settings!",
                    Snackbar.LENGTH_LONG
                ).setAction("Settings") {
                    // Opens this package's app-details settings page in a new task, where the user
                    // can turn notifications on by hand.
                    val intent = Intent()
                    intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    val uri = Uri.fromParts("package", packageName, null)
                    intent.data = uri
                    startActivity(intent)
                }.show()
            } else {
                requestPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
            }
        }

        // Get Remote Config instance
        fbRemoteConfig = Firebase.remoteConfig
        // With a 3600-second minimum interval, fetchAndActivate goes to the network at most once
        // an hour and otherwise reuses cached values.
        val configSettings = remoteConfigSettings {
            minimumFetchIntervalInSeconds = 3600
        }
        fbRemoteConfig.setConfigSettingsAsync(configSettings)
        fbRemoteConfig.setDefaultsAsync(R.xml.remote_config)
        // Reads the values active at this moment or the XML defaults. Values that fetchAndActivate
        // activates afterwards are only picked up the next time applyConfig runs, which in this
        // class is the next onCreate.
        applyConfig()
        fbRemoteConfig.fetchAndActivate()

        binding.progressLoader.max = 100

        // Play or Pause
        binding.playPauseBtn.setOnClickListener {
            // Every play/pause tap goes through the permission and ad flow rather than toggling
            // playback directly.
            requestPhoneStatePermission()
        }

        //OPEN APP DRAWER MENU
        binding.appMenuBtn.setOnClickListener {
            openAppDrawer()
        }

        binding.tvBtn.setOnClickListener {
            // Opens the live video screen, then stops the radio service and drops this activity's
            // listener registration.
            startActivity(Intent(activity, LiveStreamActivity::class.java))
            stopService()
        }

        // Set data
        binding.radioName.text = resources.getString(R.string.app_name) + " Radio"
        // Selected text views are what let a marquee ellipsize scroll long song and artist names.
        binding.songName.isSelected = true
        binding.artistName.isSelected = true

        // Update play/pause state
        updateButtons()

        // Setting check Notification data if clicked to start or stop
        val extras = intent.extras
        if (extras != null) {
            // A launch intent may carry a startRadio extra; only the exact value "Play Radio"
            // triggers an immediate toggle.
            startRadio = extras.getString("startRadio")
        }
        if (startRadio == "Play Radio") {
            startStopPlaying()
        }

        // Start automatically, unless the service is already playing
        Handler(Looper.getMainLooper()).postDelayed({
            // One second after setup this simulates a play tap unless the service is already
            // playing, so auto-start also goes through the permission check and ad counter.
            if (!isPlaying) binding.playPauseBtn.performClick()
        }, 1000)

        // isPlaying, onResume, onDestroy and startStopPlaying all depend on this field being set
        // here.
        radioManager = RadioManager.with()

        tools = Tools(this)

        // UrlParser.getUrl is run off the main thread, and its result replaces the URL taken from
        // config.
        AsyncTask.execute {
            radio_url = UrlParser.getUrl(radio_url)
            runOnUiThread {
            }
        }
        // If the service was already playing before this activity was created, its current audio
        // session id is forwarded to onAudioSessionId.
        if (isPlaying) onAudioSessionId(RadioManager.getService().audioSessionId)
    }

    private fun appDrawer() {

        binding.appDrawerLayout.setViewScale(
            GravityCompat.START,
            0.9f
        ) // set height scale for main view (0f to 1f)
        binding.appDrawerLayout.setViewElevation(
            GravityCompat.START,
            30F
        )  // set main view elevation when drawer open (dimension)
        binding.appDrawerLayout.setViewScrimColor(
            GravityCompat.START,
            ContextCompat.getColor(this, R.color.primary)
        )  // set drawer overlay color (color)
        binding.appDrawerLayout.setDrawerElevation(
            30F
        ) // set drawer elevation (dimension)
        binding.appDrawerLayout.setRadius(
            GravityCompat.START,
            25F
        ) // set start container's corner radius (dimension)
        binding.appDrawerLayout.setViewRotation(
            GravityCompat.START,
            0F
        ) // set rotation amount in degree (float)

        // close drawer at start
        binding.appDrawerLayout.closeDrawer(GravityCompat.START)

        // All four drawer callbacks are no-ops.
        binding.appDrawerLayout.addDrawerListener(object : DrawerLayout.DrawerListener {

            override fun onDrawerSlide(drawerView: View, slideOffset: Float) {}

            override fun onDrawerOpened(drawerView: View) {}

            override fun onDrawerClosed(drawerView: View) {}

            override fun onDrawerStateChanged(newState: Int) {}
        })

        //HANDLE DRAWER MENU ITEM CLICK
        initAppDrawer()
    }

    private fun closeAppDrawer() {
        binding.appDrawerLayout.closeDrawer(GravityCompat.START)
    }

    private fun openAppDrawer() {
        binding.appDrawerLayout.openDrawer(GravityCompat.START)
    }

    private fun initAppDrawer() {
        // Every drawer item closes the drawer first and then performs its own action.
        binding.navMenuDrawer.navHomeBtn.setOnClickListener {
            closeAppDrawer()
        }
        binding.navMenuDrawer.navInAppPurchasesBtn.setOnClickListener {
            closeAppDrawer()
            startActivity(Intent(this, PremiumActivity::class.java))
        }
        binding.navMenuDrawer.navShareBtn.setOnClickListener {
            closeAppDrawer()
            Utils.shareApp(activity, resources.getString(R.string.app_name))
        }
        binding.navMenuDrawer.navRateBtn.setOnClickListener {
            closeAppDrawer()
            Utils.rateApp(activity)
        }

        binding.navMenuDrawer.navPrivacyPolicyBtn.setOnClickListener {
            closeAppDrawer()
            Utils.openUrl(activity, "https://www.municipio.example/")
        }
        binding.navMenuDrawer.navAboutBtn.setOnClickListener {
            closeAppDrawer()
            startActivity(Intent(this, AboutActivity::class.java))
        }
        binding.navMenuDrawer.navMoreBtn.setOnClickListener {
            closeAppDrawer()
            Utils.moreApps(activity)
        }
    }

    private fun applyConfig() {

        // This is the first assignment of radio_url; the background task in contentViews may later
        // replace it with the parsed URL.
        radio_url = fbRemoteConfig.getString("radio_stream_url")

        // Each link is captured as a local, so the click handlers keep the values read now, even
        // if the config changes later.
        val facebook_profile = fbRemoteConfig.getString("facebook_profile")
        val instagram_profile = fbRemoteConfig.getString("instagram_profile")
        val twitter_profile = fbRemoteConfig.getString("twitter_profile")

        val whatsapp_chat = fbRemoteConfig.getString("whatsapp_chat")
        val website_url = fbRemoteConfig.getString("website_url")
        val youtube_channel = fbRemoteConfig.getString("youtube_channel")

        binding.facebookBtn.setOnClickListener() {
            Utils.openUrl(activity, facebook_profile)
        }
        binding.instagramBtn.setOnClickListener {
            Utils.openUrl(activity, instagram_profile)
        }
        binding.twitterBtn.setOnClickListener() {
            Utils.openUrl(activity, twitter_profile)
        }
        binding.whatsappBtn.setOnClickListener() {
            // The chat app is checked by its package name. When it is installed, a VIEW intent for
            // its send API is built with the configured phone number and empty text and pinned to
            // that package. The resolveActivity guard skips startActivity when nothing can handle
            // the intent.
            if (Utils.whatsappInstalledOrNot(activity, "com.whatsapp")) {
                val sendIntent = Intent(Intent.ACTION_MAIN)
                sendIntent.action = Intent.ACTION_VIEW
                val url = "https://api.whatsapp.com/send?phone=$whatsapp_chat&text="
                sendIntent.setPackage("com.whatsapp")
                sendIntent.data = Uri.parse(url)
                if (sendIntent.resolveActivity(packageManager) != null) {
                    startActivity(sendIntent)
                }
            } else {
                // When the app is missing, a toast explains this and a market intent opens its
                // store listing.
                Toast.makeText(
                    this,
                    "WhatsApp not Installed. Please install first!",
                    Toast.LENGTH_SHORT
                ).show()
                val uri = Uri.parse("market://details?id=com.whatsapp")
                val goToMarket = Intent(Intent.ACTION_VIEW, uri)
                startActivity(goToMarket)
            }
        }
        binding.webBtn.setOnClickListener() {
            Utils.openUrl(activity, website_url)
        }
        binding.youtubeBtn.setOnClickListener {
            Utils.openUrl(activity, youtube_channel)
        }
    }

    /**
     * The audio session id from the service is received and ignored.
     */
    override fun onAudioSessionId(sessionId: Int?) {}

    override fun onStart() {
        super.onStart()
        // Registration is tied to onStart and onStop, so service callbacks only touch views while
        // the activity is visible.
        Tools.registerAsListener(this)
    }

    override fun onStop() {
        Tools.unregisterAsListener(this)
        super.onStop()
    }

    override fun onDestroy() {
        // Unbinds only when nothing is playing, so playback in the service survives the activity
        // being destroyed.
        if (!radioManager!!.isPlaying) radioManager!!.unbind(this)
        super.onDestroy()
    }

    /**
     * A null song or artist falls back to the app name with the "now playing" label shown.
     * Non-null values are written directly, and hidden views are revealed if the label was GONE.
     * For example, song "Intro" with a null artist shows "Intro" over the app name. A null bitmap
     * restores the bundled album art.
     */
    private fun updateMediaInfoFromBackground(
        infoSongName: String?,
        infoArtistName: String?,
        image: Bitmap?
    ) {
        if (infoSongName != null) {
            binding.songName.text = infoSongName
        }

        if (infoSongName != null) {
            if (binding.nowPlaying.visibility == View.GONE) {
                binding.nowPlaying.visibility = View.VISIBLE
                binding.songName.visibility = View.VISIBLE
            }
        }
        if (infoSongName == null) {
            binding.nowPlaying.visibility = View.VISIBLE
            binding.nowPlaying.setText(R.string.now_playing)
            binding.songName.visibility = View.VISIBLE
            binding.songName.setText(R.string.app_name)
        }
        if (infoArtistName != null) {
            binding.artistName.text = infoArtistName
        }

        if (infoArtistName != null) {
            if (binding.nowPlaying.visibility == View.GONE) {
                binding.nowPlaying.visibility = View.VISIBLE
                binding.artistName.visibility = View.VISIBLE
            }
        }
        if (infoArtistName == null) {
            binding.nowPlaying.visibility = View.VISIBLE
            binding.nowPlaying.setText(R.string.now_playing)
            binding.artistName.visibility = View.VISIBLE
            binding.artistName.setText(R.string.app_name)
        }

        if (image != null) {
            binding.albumImage.setImageBitmap(image)
        } else {
            binding.albumImage.setImageResource(R.drawable.album_art)
        }
    }

    override fun onMetaDataReceived(meta: Metadata?, image: Bitmap?) {
        var song: String? = null
        var artist: String? = null
        if (meta != null && meta.song != null) song = meta.song.toString()
        // The artist gets a display prefix: artist "Ana" becomes "Artists • Ana". A missing song
        // or artist stays null, so the fallback text is used.
        if (meta != null && meta.artist != null) artist = "Artists • " + meta.artist
        updateMediaInfoFromBackground(song, artist, image)
    }

    /**
     * There are three cases. Not playing and not loading shows the play icon and placeholder info.
     * A service holding a different stream URL than radio_url also shows play. Otherwise the pause
     * icon is shown and cached metadata and album art are redrawn. Because the first case checks
     * the loader, a buffering stream already shows pause.
     */
    private fun updateButtons() {
        if (!isPlaying &&
            binding.progressLoader.visibility != View.VISIBLE
        ) {
            binding.playPauseBtn.setImageResource(R.drawable.ic_play)
            updateMediaInfoFromBackground(null, null, null)
        } else if (RadioManager.getService() != null &&
            radio_url != RadioManager.getService().streamUrl
        ) {
            // Another stream is loaded in the service
            binding.playPauseBtn.setImageResource(R.drawable.ic_play)
        } else {
            if (RadioManager.getService() != null && RadioManager.getService().metaData != null
            ) onMetaDataReceived(
                RadioManager.getService().metaData,
                RadioManager.getService().albumArt
            )
            binding.playPauseBtn.setImageResource(R.drawable.ic_pause)
        }
        // The status layout is shown only while the service reports playing, whatever icon the
        // branches above chose.
        if (isPlaying) {
            binding.radioStatusLay.visibility = View.VISIBLE
        } else {
            binding.radioStatusLay.visibility = View.GONE
        }
    }

    /**
     * The loader is visible only for the loading status; any other status hides it, and an error
     * status also shows a retry Snackbar. Buttons are then recomputed from the service state.
     */
    override fun onEvent(status: String) {
        if (status == "PlaybackStatus_LOADING") {
            binding.progressLoader.visibility = View.VISIBLE
        } else if (status == "PlaybackStatus_ERROR") {
            makeSnackBar(R.string.error_retry)
        }
        if (status != "PlaybackStatus_LOADING") {
            binding.progressLoader.visibility = View.INVISIBLE
        }
        updateButtons()
    }

    override fun onResume() {
        super.onResume()
        updateButtons()
        // The manager is bound again on every resume; onDestroy only unbinds when playback has
        // stopped.
        radioManager!!.bind(this)
    }

    private fun startStopPlaying() {
        try {
            // Any exception from the toggle is swallowed, and the buttons are refreshed either way
            // to reflect the real service state.
            radioManager!!.playOrPause(radio_url)
        } catch (ignored: Exception) {
        }
        updateButtons()
    }

    private fun stopService() {
        // Stops the playback services and unregisters this activity so no more status events
        // arrive.
        radioManager!!.stopServices()
        Tools.unregisterAsListener(this)
    }

    /**
     * This is false whenever either the manager or the service is missing, so callers never
     * dereference a null service through it.
     */
    private val isPlaying: Boolean
        get() = radioManager != null &&
                RadioManager.getService() != null &&
                RadioManager.getService().isPlaying

    private fun makeSnackBar(text: Int) {
        val bar = Snackbar.make(binding.playPauseBtn, text, Snackbar.LENGTH_SHORT)
        bar.show()
        val view: TextView =
            bar.view.findViewById(com.google.android.material.R.id.snackbar_text)
        // The Snackbar's internal text view is looked up by its Material id so the message can be
        // drawn in white.
        view.setTextColor(resources.getColor(R.color.white))
    }

    //REQUEST PHONE STATE PERMISSION, THEN PLAY OR PAUSE
    private fun requestPhoneStatePermission() {
        // Dexter checks READ_PHONE_STATE, and onSameThread delivers its callbacks on the calling
        // thread. If permission is denied but not permanently, the tap simply does nothing.
        Dexter.withActivity(this)
            .withPermissions(Manifest.permission.READ_PHONE_STATE)
            .withListener(object : MultiplePermissionsListener {
                override fun onPermissionsChecked(report: MultiplePermissionsReport) {
                    // check if all permissions are granted
                    if (report.areAllPermissionsGranted()) {
                        if (!isPlaying) {
                            //PLAY BUTTON
                            AdController.adCounter++
                            if (AdController.adCounter == AdController.adDisplayCounter) {
                                AdController.showInterAd(activity, null, 0)
                            } else {
                                startStopPlaying()
                            }
                            //FOR LOW VOLUME
                            val mAudioManager = getSystemService(AUDIO_SERVICE) as AudioManager
                            // Only the play path checks volume: a music-stream level of 0 or 1
                            // shows the low-volume Snackbar after starting.
                            val mVolumeLevel = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
                            if (mVolumeLevel < 2) {
                                makeSnackBar(R.string.volume_low)
                            }
                        } else {
                            //PAUSE BUTTON
                            AdController.adCounter++
                            if (AdController.adCounter == AdController.adDisplayCounter) {
                                AdController.showInterAd(activity, null, 0)
                            } else {
                                startStopPlaying()
                            }
                        }
                    }
                    // check for permanent denial of any permission
                    if (report.isAnyPermissionPermanentlyDenied) {
                        // Permission is denied permanently, we will show user a dialog message.
                        showSettingsDialog()
                    }
                }

                override fun onPermissionRationaleShouldBeShown(
                    permissions: List<PermissionRequest?>?,
                    token: PermissionToken
                ) {
                    // Continues straight to the system prompt without showing any custom rationale
                    // first.
                    token.continuePermissionRequest()
                }
            })
            .withErrorListener { error: DexterError ->
                Toast.makeText(
                    this@MainActivity,
                    "Error occurred! $error",
                    Toast.LENGTH_SHORT
                ).show()
            }
            .onSameThread()
            .check()
    }

    //SHOW PERMISSION DIALOG
    private fun showSettingsDialog() {
        val builder: AlertDialog.Builder = AlertDialog.Builder(this)
        builder.setTitle("Permissions Required")
        builder.setMessage("This app needs permission to use this feature. You can grant them in app settings.")
        builder.setPositiveButton("GOTO SETTINGS") { dialog, which ->
            dialog.cancel()
            openSettings()
        }
        builder.setNegativeButton(
            "Cancel"
        ) { dialog, which -> dialog.cancel() }
        builder.show()
    }

    // NAVIGATE USER TO THE APP SETTINGS
    private fun openSettings() {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        val uri = Uri.fromParts("package", getPackageName(), null)
        intent.data = uri
        // Opens this package's app-details page, where permissions can be granted manually.
        startActivityForResult(intent, 101)
    }

    //MINIMIZE APP
    private fun minimizeApp() {
        // Brings the home screen to the front without finishing this activity, so any playback in
        // the service keeps running.
        val intent = Intent(Intent.ACTION_MAIN)
        intent.addCategory(Intent.CATEGORY_HOME)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(intent)
    }

    //LIGHT/DARK MODE
    private fun lightDarkMode() {

        // The switch starts from the saved night-mode flag and animates for 450 ms.
        binding.navMenuDrawer.dayNightSwitch.setDuration(450)
        binding.navMenuDrawer.dayNightSwitch.setIsNight(
            ThemeSettings.getInstance(this)!!.nightMode
        )
        // On toggle, the drawer closes and the new mode is saved and applied 500 ms later.
        binding.navMenuDrawer.dayNightSwitch.setListener { isNight ->
            closeAppDrawer()
            Handler(Looper.getMainLooper()).postDelayed({
                val themeSettings = ThemeSettings.getInstance(this)
                themeSettings!!.nightMode = isNight
                ThemeSettings.getInstance(this)!!.refreshTheme()
            }, 500)
        }

        binding.navMenuDrawer.dayNightSwitch.setAnimListener(object :
            DayNightSwitchAnimListener {
            // When the switch animation ends, the activity is recreated with a fade so the new
            // theme is inflated.
            override fun onAnimEnd() {
                recreate()
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
            }

            override fun onAnimStart() {
            }

            override fun onAnimValueChanged(v: Float) {
            }
        })
    }

    // Exit Dialog
    private fun exitDialog() {
        AwesomeDialog.build(this)
            .title(
                "Exit " + resources.getString(R.string.app_name) + "?",
                titleColor = ContextCompat.getColor(this, android.R.color.white)
            )
            .body(
                resources.getString(R.string.message),
                color = ContextCompat.getColor(this, android.R.color.white)
            )
            .icon(R.drawable.app_icon, withAnimation = false)
            .background(R.drawable.rounded_bg)
            .onPositive(
                resources.getString(R.string.quit), R.drawable.rounded_bg_white,
                buttonTextColor = ContextCompat.getColor(this, R.color.text_color)
            ) {
                // Quitting stops the radio service and finishAffinity closes every activity in
                // this task.
                AwesomeDialog.build(activity).dismiss()
                stopService()
                finishAffinity()
            }
            .onNegative(
                resources.getString(R.string.minimize), R.drawable.rounded_bg_white,
                buttonTextColor = ContextCompat.getColor(this, R.color.text_color)
            ) {
                // Minimizing leaves the service and the activity alive and just shows the home
                // screen.
                AwesomeDialog.build(activity).dismiss()
                minimizeApp()
            }
    }

    /**
     * Back closes an open drawer first; only with the drawer closed does it offer the exit dialog
     * instead of the default back behaviour.
     */
    override fun onBackPressed() {
        //CLOSE APP DRAWER MENU IF OPENED
        if (binding.appDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            closeAppDrawer()
        } else {
            exitDialog()
        }
    }

    companion object {
        private const val TAG = "TAG"
    }
}
