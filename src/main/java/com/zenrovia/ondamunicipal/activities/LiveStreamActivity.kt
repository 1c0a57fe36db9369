/*
 * Plays the TV stream and wraps it in an overlay of controls. A WEBPlayer gets its stream URL from
 * Firebase Remote Config, and its thumbnail image comes from a Firebase Realtime Database value.
 * onCreate sets up edge-to-edge insets, stores the activity reference and then runs contentViews.
 * contentViews configures Remote Config, calls applyConfig to set up the player, wires the
 * brightness, volume, cast, stop and show/hide buttons, and starts the thumbnail read. Back
 * presses go through a counter in AdController, and pausing releases all WEBPlayer videos.
 */
package com.zenrovia.ondamunicipal.activities

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.Toast

import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding

import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.remoteConfigSettings
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.zenrovia.ondamunicipal.R
import com.zenrovia.ondamunicipal.databinding.ActivityLiveStreamBinding
import com.zenrovia.ondamunicipal.helper.AdController
import com.squareup.picasso.Picasso

import net.webilisim.webplayer.WEBPlayer

class LiveStreamActivity : AppCompatActivity() {
    private lateinit var binding: ActivityLiveStreamBinding
    /**
     * Set to this in onCreate before contentViews runs, because the click listeners, the Toast and
     * AdController all use it.
     */
    private lateinit var activity: Activity
    private lateinit var fbRemoteConfig: FirebaseRemoteConfig

    override
    fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        // Turning off light appearance for both bars gives them light icons, meant for a dark
        // background.
        val wic = WindowCompat.getInsetsController(window,window.decorView)
        wic.isAppearanceLightStatusBars=false
        wic.isAppearanceLightNavigationBars=false
        binding = ActivityLiveStreamBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // With edge-to-edge on, the root is padded by the system bar insets so content stays clear
        // of the status and navigation bars.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.updatePadding(left = systemBars.left, top = systemBars.top, right = systemBars.right, bottom = systemBars.bottom)
            insets
        }
        ViewCompat.setOnApplyWindowInsetsListener(binding.layoutButtons) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            // Insets are applied in rotated order (top, left, bottom, right)
            v.setPadding(systemBars.top, systemBars.left, systemBars.bottom, systemBars.right)
            insets
        }
        activity = this
        contentViews()
    }

    private fun contentViews() {
        // Called before any back press can reach the showInterAd call in onBackPressed.
        AdController.loadInterAd(activity)
        val database = FirebaseDatabase.getInstance()
        // Get Remote Config instance.
        fbRemoteConfig = Firebase.remoteConfig
        val configSettings = remoteConfigSettings {
            // Fetched values are cached and reused for up to an hour before a new network fetch is
            // made.
            minimumFetchIntervalInSeconds = 3600
        }
        // Set Remote Config Settings
        fbRemoteConfig.setConfigSettingsAsync(configSettings)
        // Set default Remote Config parameter values.
        fbRemoteConfig.setDefaultsAsync(R.xml.remote_config)
        // Runs before fetchAndActivate, so the player is set up from the values active at this
        // moment. The values fetched below reach the player only when applyConfig runs again,
        // which happens only in onCreate.
        applyConfig()
        // Fetch remote config.
        fbRemoteConfig.fetchAndActivate()
        val audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
        // If the app cannot yet modify system settings, this opens the system screen where the
        // user can grant that for this package.
        if(!Settings.System.canWrite(this)){
            val intent = Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS)
            intent.data = Uri.parse("package:$packageName")
            startActivity(intent)
        }
        val app=applicationContext
        binding.decreaseBrightnessBtn.setOnClickListener {
            // Brightness is 0..255 and set to fixed levels (100 here, 225 for increase), so
            // repeated taps change nothing further. Without the grant the write would throw.
            if(Settings.System.canWrite(app))
                Settings.System.putInt(app.contentResolver,Settings.System.SCREEN_BRIGHTNESS,100)
        }
        binding.increaseBrightnessBtn.setOnClickListener {
            if(Settings.System.canWrite(app))
                Settings.System.putInt(app.contentResolver,Settings.System.SCREEN_BRIGHTNESS,225)
        }
        binding.decreaseSoundBtn.setOnClickListener{
            // Lowers the volume one step on the stream the system picks as current.
            // FLAG_PLAY_SOUND plays a feedback tone.
            audioManager.adjustVolume(AudioManager.ADJUST_LOWER,AudioManager.FLAG_PLAY_SOUND)
        }
        binding.increaseSoundBtn.setOnClickListener{
            audioManager.adjustVolume(AudioManager.ADJUST_RAISE,AudioManager.FLAG_PLAY_SOUND)
        }
        binding.castBtn.setOnClickListener{
            // Opens the system cast settings screen, not an in-app cast session.
            startActivity(Intent(Settings.ACTION_CAST_SETTINGS))
        }
        binding.stopBtn.setOnClickListener{
            // Unlike the back path, this intent carries no "startRadio" extra.
            val mIntent = Intent(activity,MainActivity::class.java)
            startActivity(mIntent)
        }
        // For example, an app name of "Onda" becomes "Onda TV".
        binding.tvName.text=resources.getString(R.string.app_name)+" TV"
        binding.optionsLay.visibility=View.VISIBLE
        binding.tvName.visibility=View.VISIBLE
        binding.showHideBtn.setImageResource(R.drawable.ic_hide)
        binding.showHideBtn.alpha=1F
        binding.showHideBtn.setOnClickListener{
            // Toggles between two states. In the shown state the overlay and title are visible,
            // with the hide icon at full alpha. In the hidden state both are gone and the show
            // icon is drawn at half alpha.
            if(binding.optionsLay.visibility==View.VISIBLE){
                binding.optionsLay.visibility=View.GONE
                binding.tvName.visibility=View.GONE
                binding.showHideBtn.setImageResource(R.drawable.ic_show)
                binding.showHideBtn.alpha=0.5F
            }else{
                if(binding.optionsLay.visibility!=View.VISIBLE){
                    binding.optionsLay.visibility=View.VISIBLE
                    binding.tvName.visibility=View.VISIBLE
                    binding.showHideBtn.setImageResource(R.drawable.ic_hide)
                    binding.showHideBtn.alpha=1F
                }
            }
        }
        val reference = database.reference
        val thumbnail = reference.child("tv_stream_thumbnail")
        // Reads the value once, with no ongoing listener. The stored string is taken as the image
        // URL for the player's thumbnail.
        thumbnail.addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
                val link = snapshot.getValue(String::class.java)
                Picasso.get().load(link).into(binding.webPlayer.thumbImageView)
            }
            override fun onCancelled(error: DatabaseError) {
               Toast.makeText(activity,"Error Loading thumbnail",Toast.LENGTH_SHORT).show()
            }

        })
    }

    private fun applyConfig(){
        // Reads the currently active Remote Config value, which is the XML default until a fetch
        // has been activated.
        val streamUrl = fbRemoteConfig.getString("tv_stream_url")
        val url_placeholder: String = ""
        binding.webPlayer.setUp(streamUrl, url_placeholder)
    }
    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // The counter goes up on every back press. Only an exact match with adDisplayCounter shows
        // the ad, and on that press no navigation happens.
        AdController.adCounter++
        if (AdController.adCounter == AdController.adDisplayCounter) {
            AdController.showInterAd(activity,null,0)
        } else {
            // If the player handles the back press itself, nothing else happens on this press.
            if (WEBPlayer.backPress())
                return
            val mIntent = Intent(activity,MainActivity::class.java)
            // Returns to MainActivity with a "startRadio" extra for MainActivity to read.
            mIntent.putExtra("startRadio","Play Radio")
            startActivity(mIntent)
        }
    }
    override fun onPause() {
        super.onPause()
        // Stops and releases playback whenever the screen leaves the foreground.
        WEBPlayer.releaseAllVideos()
    }
}
