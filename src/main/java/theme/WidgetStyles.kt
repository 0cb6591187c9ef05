package theme

/** The story image a host sets in one call (StoriesView.setStoryFeaturedStyle); null keeps the widget's value. */
data class StoryFeaturedStyle(
    val width: Int? = null,
    val height: Int? = null,
    val borderRadius: Float? = null,
    val borderPadding: Int? = null,
)

/** The story titles under the images (StoriesView.setStoryTextStyle); null keeps the widget's value. */
data class StoryTextStyle(
    val visible: Boolean? = null,
    val font: String? = null,
    val size: Int? = null,
    val color: Int? = null,
)

/** The widget's title (StoriesView.setWidgetTitleStyle); null keeps the widget's value. */
data class WidgetTitleStyle(
    val visible: Boolean? = null,
    val title: String? = null,
    val font: String? = null,
    val size: Int? = null,
    val color: Int? = null,
)
