/*
 * Builds store links from the app's package name, starts them as view or share intents, and checks
 * whether a package is installed.
 */
package com.zenrovia.ondamunicipal.utils

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import com.zenrovia.ondamunicipal.R

object Utils {
    private const val STORE = "https://play.google.com/store/apps/"

    fun openUrl(activity: Activity, url: String) {
        // Throws ActivityNotFoundException when no app handles the url, and rateApp relies on this
        // to fall back.
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    fun shareApp(activity: Activity, appName: String) {
        // For example, name "Radio" and package "a.b" give "Radio", then on the next line the
        // store details link ending in id=a.b.
        val intent = Intent(Intent.ACTION_SEND).setType("text/plain")
            .putExtra(Intent.EXTRA_TEXT, "$appName\n${STORE}details?id=${activity.packageName}")
        activity.startActivity(Intent.createChooser(intent, appName))
    }

    // The store app's page, else the store's web page.
    fun rateApp(activity: Activity) {
        val page = "details?id=${activity.packageName}"
        try {
            openUrl(activity, "market://$page")
        } catch (e: ActivityNotFoundException) {
            openUrl(activity, STORE + page)
        }
    }

    fun moreApps(activity: Activity) {
        openUrl(activity, STORE + "developer?id=" + activity.getString(R.string.company_name))
    }

    fun whatsappInstalledOrNot(activity: Activity, pkg: String) = try {
        // Any installed package with this name gives true; an unknown name throws, which gives
        // false.
        activity.packageManager.getPackageInfo(pkg, 0)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }
}
