/*
 * Copies each API configuration field, unchanged and without defaults, into a Configuration tied
 * to the mapper's widget id.
 */
package app.mappers

import app.ads.Widget
import app.ads.WidgetConfiguration
import entity.Configuration

/** A widget's configuration from the API as its `configurations` row. */
class ConfigurationMapper(private val widget: Widget) {
    /**
     * The widget id comes from the widget given at construction, not from the configuration.
     */
    fun map(configuration: WidgetConfiguration) = with(configuration) {
        // Arguments are positional, so their order must match Configuration's constructor;
        // swapping two fields of the same type would still compile but store wrong values.
        Configuration(
            widget.id, background, itemImgHeight, itemImgWidth, itemRadius, itemRadiusUnit, itemFontSize,
            itemColor, itemTextAlign, itemTitleShow, itemBorderWidth, itemBorderColor, itemBorderPadding,
            itemOverlayColor, itemOverlayOpacity, itemSeenOpacity, itemSeenBorderColor, itemSeenBorderWidth,
            itemMarkAsSeen, itemLiveLabel, itemLiveBackground, itemLiveColor, itemLiveLabelSize,
            itemLiveBorderWidth, itemLiveBorderColor, itemLiveLabelPosition, itemNewLabelShow, itemNewLabel,
            itemNewBackground, itemNewColor, itemNewLabelPosition, itemNewLabelSize, borderRadius, borderWidth,
            borderColor, title, showTitle, titleSize, titleColor, storyTextPosition, verticalSpacing,
            horizontalSpacing, itemsGap, headerBorderSize, headerBorderColor, headerAlign, modalBackground,
            modalBtnWidth, modalBtnHeight, modalBtnBackground, modalBtnFill,
        )
    }
}
