/*
 * Suspending read and insert of the stored base HTML template.
 */
package app.content

import entity.BaseTemplate

abstract class BaseTemplateDao {
    abstract suspend fun getBaseTemplate(): BaseTemplate?

    abstract suspend fun insertBaseTemplate(baseTemplate: BaseTemplate)
}
