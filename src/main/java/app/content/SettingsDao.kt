/*
 * Suspending read and upsert of the stored base-template settings row.
 */
package app.content

import app.ads.WidgetBaseTemplate

import entity.WidgetConfig

abstract class SettingsDao {
   abstract suspend fun getConfig(): WidgetBaseTemplate?

   abstract suspend fun upsertConfig(widgetConfig: WidgetConfig)
}
