/*
 * Sells premium through the billing client. A result of OK saves the premium flag in the ads
 * preferences, which AdController.isPremium reads, and either outcome is written to the status
 * text.
 */
package com.zenrovia.ondamunicipal.activities

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.android.billingclient.api.BillingClient
import com.zenrovia.ondamunicipal.databinding.ActivityPremiumBinding

// Premium, the app without ads: once paid, it is kept and AdController shows none.
class PremiumActivity : AppCompatActivity() {
    private val binding by lazy { ActivityPremiumBinding.inflate(layoutInflater) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        // The listener runs for each billing result. A later result that is not OK only changes
        // the text and never clears a flag already saved.
        val billingClient = BillingClient.newBuilder(this).setListener { result ->
            val paid = result.responseCode == BillingClient.BillingResponseCode.OK
            if (paid) getSharedPreferences("ads", MODE_PRIVATE).edit().putBoolean("premium", true).apply()
            binding.status.text = if (paid) "Premium bought: no more ads" else "Not paid: no premium"
        }.build()
        binding.buyBtn.setOnClickListener { billingClient.launchBillingFlow(this) }
        binding.backBtn.setOnClickListener { finish() }
    }
}
