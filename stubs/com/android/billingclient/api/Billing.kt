// Stand-in for Google Play Billing: no store here, so purchases are unpaid unless a test says paid.
package com.android.billingclient.api

import android.app.Activity
import android.content.Context

class BillingResult(val responseCode: Int)

fun interface PurchasesUpdatedListener {
    fun onPurchasesUpdated(result: BillingResult)
}

class BillingClient(private val listener: PurchasesUpdatedListener) {
    object BillingResponseCode {
        const val OK = 0
        const val ITEM_UNAVAILABLE = 4
    }

    class Builder {
        private lateinit var listener: PurchasesUpdatedListener
        fun setListener(listener: PurchasesUpdatedListener) = apply { this.listener = listener }
        fun build() = BillingClient(listener)
    }

    /**
     * Answers at once with no purchase screen, unlike Play Billing, whose flow shows one and
     * reports later.
     */
    fun launchBillingFlow(activity: Activity) = listener.onPurchasesUpdated(
        BillingResult(if (paid) BillingResponseCode.OK else BillingResponseCode.ITEM_UNAVAILABLE))

    companion object {
        // Tests only.
        var paid = false

        fun newBuilder(context: Context) = Builder()
    }
}
