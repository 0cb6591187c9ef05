package app.stories3

import app.http.ContentRepository
import com.calbedex.android_sdk.db.StorifymeDatabase
import entity.BaseTemplate
import state.ResultStatus

/** Keeps the base HTML template of the story pages: fetched from the API, stored in the cache. */
class TemplatesRepository(private val database: StorifymeDatabase) {

    /** A failed fetch leaves the stored template as it is. */
    suspend fun fetchBaseHtmlTemplate() {
        val result = ContentRepository.companion.instance.fetchBaseTemplate()
        if (result.status == ResultStatus.SUCCESS) {
            // The id is always 1, so every successful fetch writes the same template row and a
            // failure writes nothing.
            database.baseTemplateDao().insertBaseTemplate(BaseTemplate(1, result.value))
        }
    }
}
