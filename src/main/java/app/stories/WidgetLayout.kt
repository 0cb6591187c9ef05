package app.stories

/** How the widget is sized: FIXED sets its height and its items', DYNAMIC lets them wrap. */
enum class WidgetLayout { FIXED, DYNAMIC }
