/*
 * Wraps a widget's style JSON and exposes it as typed properties, each read once when the object
 * is built. The JSON object is the only state: the properties are derived from it, and equality
 * and hashing use its text. Parceling writes that text and rebuilds the whole object from it, so
 * every property is read again after the trip.
 */
package app.ads

import android.os.Parcel
import android.os.Parcelable
import app.config.JsonUtils
import app.ui.style.TextAlignment
import belnelin.model.Alignment
import belnelin.model.Direction
import belnelin.model.WidgetPlacement
import org.json.JSONObject

// Kotlin reads "X.Companion.f()" on a Java class as the nested class Companion, so the enums'
// static Companion fields are taken as values here.
private val alignments: Alignment.Companion = Alignment.Companion
private val directions: Direction.Companion = Direction.Companion
private val placements: WidgetPlacement.Companion = WidgetPlacement.Companion
private val textAlignments: TextAlignment.Companion = TextAlignment.Companion

/**
 * The style the server sets for a widget: its "configuration" object, into which Widget.fromJson
 * copies the widget's widget_title and show_title. The fields are the columns of the configurations
 * table; [fonts] holds the font objects by their config property (the fonts table's rows). It
 * travels in Intents as its JSON text.
 */
class WidgetConfiguration private constructor(private val json: JSONObject) : Parcelable {
    /**
     * Through the three helpers below, a missing or null string key gives null, a missing number
     * gives 0 and a missing flag gives false. For example, a configuration without "item_radius"
     * has an itemRadius of 0.
     */
    val background = string("background")
    val itemImgHeight = int("item_img_height")
    val itemImgWidth = int("item_img_width")
    val itemRadius = int("item_radius")
    val itemRadiusUnit = string("item_radius_unit")
    val itemFontSize = int("item_font_size")
    val itemColor = string("item_color")
    val itemTextAlign = alignments.fromString(string("item_text_align"))
    val itemTitleShow = bool("item_title_show")
    val itemBorderWidth = int("item_border_width")
    val itemBorderColor = string("item_border_color")
    val itemBorderPadding = int("item_border_padding")
    val itemOverlayColor = string("item_overlay_color")
    val itemOverlayOpacity = int("item_overlay_opacity")
    val itemSeenOpacity = int("item_seen_opacity")
    val itemSeenBorderColor = string("item_seen_border_color")
    val itemSeenBorderWidth = int("item_seen_border_width")
    val itemMarkAsSeen = bool("item_mark_as_seen")
    val itemLiveLabel = string("item_live_label")
    val itemLiveBackground = string("item_live_background")
    val itemLiveColor = string("item_live_color")
    val itemLiveLabelSize = int("item_live_label_size")
    val itemLiveBorderWidth = int("item_live_border_width")
    val itemLiveBorderColor = string("item_live_border_color")
    val itemLiveLabelPosition: Direction? = directions.fromString(string("item_live_label_position"))
    val itemNewLabelShow = bool("item_new_label_show")
    val itemNewLabel = string("item_new_label")
    val itemNewBackground = string("item_new_background")
    val itemNewColor = string("item_new_color")
    val itemNewLabelPosition: Direction? = directions.fromString(string("item_new_label_position"))
    val itemNewLabelSize = int("item_new_label_size")
    val borderRadius = int("border_radius")
    val borderWidth = int("border_width")
    val borderColor = string("border_color")
    val title = string("widget_title")
    val showTitle = bool("show_title")
    val titleSize = int("title_size")
    val titleColor = string("title_color")
    val storyTextPosition: WidgetPlacement? = placements.fromString(string("story_text_position"))
    val verticalSpacing = int("vertical_spacing")
    val horizontalSpacing = int("horizontal_spacing")
    val itemsGap = int("items_gap")
    val headerBorderSize = int("header_border_size")
    val headerBorderColor = string("header_border_color")
    val headerAlign = textAlignments.fromName(string("header_align"))
    val modalBackground = string("modal_background")
    val modalBtnWidth = int("modal_btn_width")
    val modalBtnHeight = int("modal_btn_height")
    val modalBtnBackground = string("modal_btn_background")
    val modalBtnFill = string("modal_btn_fill")
    /**
     * Each of the four font keys is looked up as an object. optJSONObject gives null when the key
     * is missing or its value is not an object, and mapNotNull drops any key whose FontInfo result
     * is null, so the map holds only the fonts that came out non-null.
     */
    val fonts: Map<String, FontInfo> =
        FONT_KEYS.mapNotNull { key -> FontInfo.Companion.fromJson(json.optJSONObject(key))?.let { key to it } }.toMap()

    /**
     * isNull covers both an absent key and an explicit JSON null.
     */
    private fun string(key: String) = if (json.isNull(key)) null else json.getString(key)

    private fun int(key: String) = JsonUtils.INSTANCE.getInt(json, key, 0)

    private fun bool(key: String) = JsonUtils.INSTANCE.getBoolean(json, key, false)

    /**
     * Two configurations are equal when their JSON texts are identical. hashCode hashes the same
     * text, so equal objects also share a hash.
     */
    override fun equals(other: Any?) = other is WidgetConfiguration && other.json.toString() == json.toString()

    override fun hashCode() = json.toString().hashCode()

    override fun toString() = "WidgetConfiguration($json)"

    override fun describeContents() = 0

    /**
     * Only the JSON text is written. CREATOR parses it back and the constructor recomputes every
     * property, so a new field needs no parceling code.
     */
    override fun writeToParcel(out: Parcel, flags: Int) = out.writeString(json.toString())

    companion object {
        // These are the config properties whose values are font objects. A font stored under any
        // other key does not reach fonts.
        private val FONT_KEYS = listOf("item_font_family", "title_font", "item_live_label_font", "item_new_label_font")

        @JvmField
        val CREATOR = object : Parcelable.Creator<WidgetConfiguration> {
            override fun createFromParcel(parcel: Parcel) = WidgetConfiguration(JSONObject(parcel.readString()!!))

            override fun newArray(size: Int) = arrayOfNulls<WidgetConfiguration>(size)
        }

        // The object is kept as given, not copied. Changing it afterwards changes the equality
        // text and the parceled form, but not the properties already read.
        fun fromJson(json: JSONObject) = WidgetConfiguration(json)
    }
}
