package com.zenrovia.ondamunicipal.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.zenrovia.ondamunicipal.R

class ActivityPremiumBinding(val root: View) {
    val backBtn: ImageView = root.findViewById(R.id.back_btn)
    val buyBtn: TextView = root.findViewById(R.id.buy_btn)
    val status: TextView = root.findViewById(R.id.status)

    companion object {
        fun inflate(inflater: LayoutInflater) =
            ActivityPremiumBinding(inflater.inflate(R.layout.activity_premium, null, false))
    }
}
