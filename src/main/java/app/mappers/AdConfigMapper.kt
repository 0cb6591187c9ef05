package app.mappers

import app.ads.AdsConfig
import app.ads.Widget
import belnelin.model.AdProvider
import entity.AdConfig

/**
 * A widget's ad settings from the API as its `adConfigs` row. A missing provider is taken as
 * CUSTOM, as an unknown one is; missing label settings as empty, false or 0.
 */
class AdConfigMapper(private val widget: Widget) {
    fun map(adsConfig: AdsConfig) = with(adsConfig) {
        // The arguments are positional, so their order must match AdConfig's constructor. The row
        // is keyed by the widget's id.
        AdConfig(
            widget.id, provider ?: AdProvider.CUSTOM, startAdsAt, frequency, maxCount, enabled,
            settings?.adLabel ?: "", settings?.adLabelBackground ?: "", settings?.adLabelColor ?: "",
            settings?.allowAdSkip ?: false, settings?.minAutoAdvance ?: 0, settings?.adLabelFontSize ?: 0,
            adUnitPath,
        )
    }
}
