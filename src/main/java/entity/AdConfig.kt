package entity

import belnelin.model.AdProvider

/** The ad settings of a widget; one row per widget id. */
data class AdConfig(
    val widgetId: Long,
    val provider: AdProvider,
    val startAdsAt: Int,
    val frequency: Int,
    val maxCount: Int,
    val enabled: Boolean,
    val adLabel: String,
    val adLabelBackground: String,
    val adLabelColor: String,
    val allowAdSkip: Boolean,
    val minAutoAdvance: Int,
    val adLabelFontSize: Int,
    val adUnitPath: String,
)
