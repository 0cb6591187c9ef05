/*
 * Reads a widget's stories from a Room database, orders them and refreshes them from a remote
 * source, reporting progress as Flows of Resource. loadData emits the cached stories first. Unless
 * an ALL-filter fetch succeeded in the last 60 seconds, it calls fetchWidget, persists the
 * response in one transaction, re-reads the database and may emit again. widgetId, filterKey and
 * type together scope every query, every write and the throttle key, so the rows persistStories
 * writes are the rows fetchStories reads. loadAds is a separate fetch that does not touch the
 * database.
 */
package app.stories3

import androidx.room.withTransaction
import app.ads.AdsResponse
import app.ads.StoriesResponse
import app.errors.UnknownException
import app.http.ContentRepository
import app.mappers.AdConfigMapper
import app.mappers.ConfigurationMapper
import app.mappers.WidgetEntityMapper
import app.mappers.FontEntryMapper
import app.mappers.StoryMapper
import app.mappers.WidgetConfigMapper
import app.params.RequestParams
import app.calbedex.CalbedexMe
import app.calbedex.SdkError
import app.calbedex.SdkError.ErrorObjectType
import app.calbedex.SdkError.ErrorType
import com.calbedex.android_sdk.db.StorifymeDatabase
import entity.AdConfig
import entity.Configuration
import entity.PresentationEntity
import entity.SeenEntity
import relation.StoryWithSeenState
import relation.WidgetStories
import state.ResultStatus
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import belnelin.model.StoryFilter

/**
 * widgetId may be null here, but fetchStories asserts it, so loadData throws once it reaches a
 * database read without one.
 */
class StoriesRepository constructor(
    private val widgetId: Long?,
    val filter: RequestParams? = null,
    private val database: StorifymeDatabase,
) {
    /**
     * The data source instance is taken once, when the repository is built.
     */
    private val storiesDataSource: ContentRepository = ContentRepository.companion.instance

    /**
     * Falls back to ALL when there is no filter or it has no storyFilter, which also turns on the
     * 60-second throttle in loadData.
     */
    val type: StoryFilter
        get() = filter?.storyFilter ?: StoryFilter.ALL

    /**
     * Concatenates prefix and suffix, treating a null part as absent; for example, prefix "news"
     * and suffix "-x" give "news-x".
     */
    val filterKey: String
        get() = (filter?.prefix ?: "") + (filter?.suffix ?: "")

    suspend fun findAdConfig(widgetId: Long) = database.widgetDao().loadAdConfig(widgetId)

    suspend fun savePresentation(presentation: PresentationEntity) {
        database.storyDao().insertPresentation(presentation)
    }

    suspend fun saveSeen(seen: SeenEntity) {
        database.storyDao().insertSeen(seen)
    }

    /**
     * Returns null whenever the widget row is missing, even if matching story rows exist; the
     * config row is read in every case and passed through as the template.
     */
    private suspend fun fetchStories(): WidgetStories? {
        // widgetId must be non-null here, or this throws before any query runs.
        val widgetWithDetails = database.widgetDao().loadWidget(
            widgetId!!,
            filterKey,
            type.value,
            CalbedexMe.instance.accountId
        )
        val stories = database.storyDao().getStoriesWithSeenState(
            widgetId,
            filterKey,
            type.value
        )
        val config = database.settingsDao().getConfig()

        // Loaded stories from db
        widgetWithDetails?.let {
            val skipBookend = widgetWithDetails.widgetEntity?.skipBookend == true
            // Puts pinned stories before unpinned ones, and within each group moves bookends last
            // when skipBookend is set; partition keeps the original order inside each part. For
            // example, [A bookend, B pinned, C, D pinned bookend] with skipBookend gives [B, D, C,
            // A]; without skipBookend it gives [B, D, A, C].
            val storiesSorted: List<StoryWithSeenState> = stories.partition {
                it.isPinned
            }.run outer@{
                this.first.partition {
                    (it.isBookend).and(skipBookend)
                }.run {
                    this.second + this.first + this@outer.second.partition {
                        (it.isBookend).and(skipBookend)
                    }.run {
                        this.second + this.first
                    }
                }
            }

            return WidgetStories(
                widget = widgetWithDetails,
                stories = storiesSorted,
                template = config,
            )
        }

        return null
    }

    /**
     * Does nothing when the response or its widget is null; the widget and its stories are stamped
     * with the current filterKey and type so later reads with the same filter find them.
     */
    private suspend fun persistStories(storiesResponse: StoriesResponse?) {
        storiesResponse?.widget?.let {

            val widgetEntity = WidgetEntityMapper().map(it).apply {
                tags = this@StoriesRepository.filterKey
                contentType = this@StoriesRepository.type.value
            }
            // A response without a configuration still stores a Configuration built from just the
            // widget id.
            val configuration = it.configuration?.let { configuration ->
                ConfigurationMapper(it).map(configuration)
            } ?: Configuration(it.id)
            val adConfig = it.adsConfig?.let { adsConfig -> AdConfigMapper(it).map(adsConfig) }
            val stories = storiesResponse.stories?.map { story ->
                StoryMapper(it.id, widgetEntity.tags, widgetEntity.contentType).map(story)
            } ?: emptyList()
            val fonts =
                it.configuration?.let { config -> FontEntryMapper(it).map(config) }

            val baseTemplate = storiesResponse.widgetBaseTemplate?.run {
                WidgetConfigMapper().map(this)
            }

            // Runs the template upsert and the widget replacement in one transaction, so a failure
            // in either leaves the previous data in place.
            database.withTransaction {
                // Save data fetched from api
                // 1. Widget extra
                // 2. Widget configuration
                // 3. Stories
                // 4. Fonts
                // 5. Base template configuration
                baseTemplate?.let { template ->
                    database.settingsDao().upsertConfig(template)
                }
                database.widgetDao()
                    .replaceDatabaseItem(
                        widgetEntity,
                        configuration, stories,
                        adConfig, fonts
                    )
            }
        }
    }

    /**
     * Emits Loading and then at most one result; a SUCCESS whose value is null emits nothing
     * further.
     */
    fun loadAds(adsConfig: AdConfig): Flow<Resource<AdsResponse>> = flow {
        emit(Resource.Loading())
        storiesDataSource.fetchItems(widgetId, adsConfig).let {
            when (it.status) {
                ResultStatus.SUCCESS -> it.value?.let { data -> emit(Resource.Success(data)) }
                ResultStatus.FAILED -> emit(Resource.Error(it.error ?: UnknownException()))
                ResultStatus.LOADING -> emit(Resource.Loading())
            }
        }
    }

    fun loadData(
    ): Flow<Resource<WidgetStories>> = flow {
        emit(Resource.Loading())

        // A null result here means nothing is cached yet, so nothing is emitted before the network
        // call.
        val fetchedStories = fetchStories()
        fetchedStories?.let { // emit the fetched data
            emit(Resource.Success(it))
        }
        // if not already fetched in the last 60 seconds,
        // then fetch data, else return
        val key = "calbedex_me_${widgetId}_${filterKey}_${type.value}"
        // Time is in seconds, matching the value saved under the key after a successful save.
        val now = System.currentTimeMillis() / 1000
        // Only ALL is throttled. For example, with a saved time of 1000 and now 1045, 45 < 60 ends
        // the flow; a missing key reads as 0, so the fetch goes ahead.
        if (type == StoryFilter.ALL) {
            if ((now.minus(
                    CalbedexMe.instance.preferences.getLong(
                        key,
                        0
                    )
                )) < 60
            ) {
                return@flow
            }
        }

        // Fetch data from api
        val resource = storiesDataSource.fetchWidget(widgetId, filter)
        when (resource.status) {
            ResultStatus.SUCCESS -> persistStories(resource.value)
            // A LOADING result ends the flow without persisting or reloading anything.
            ResultStatus.LOADING -> {
                emit(Resource.Loading())
                return@flow
            }

            ResultStatus.FAILED -> {
                // If cached stories were already emitted, a failed fetch stays silent and the
                // cached success stands.
                if (fetchedStories == null) {
                    emit(Resource.Error(resource.error ?: UnknownException()))
                }
                return@flow
            }
        }

        // Reload the stories from db after saving the fetched data
        val fetchedStoriesAfterSave = fetchStories()
        // The throttle timestamp is written only when the re-read finds the widget, so a fetch
        // that leaves no widget row is retried on the next call.
        if (fetchedStories != null || fetchedStoriesAfterSave != null) {
            if (fetchedStoriesAfterSave != null) {
                CalbedexMe.instance.preferences.edit().putLong(
                    key,
                    now
                ).apply()

                // If remote template has updated, fetch new config
                fetchedStoriesAfterSave.template?.baseTemplateLastHash?.let { hash ->
                    if (fetchedStories?.template?.baseTemplateLastHash != hash) {
                        CalbedexMe.instance.fetchBaseHtmlTemplateIfNeeded()
                    }
                }

                // Send event if update date has changed,
                if (fetchedStoriesAfterSave.widget?.widgetEntity?.updatedAt
                    != fetchedStories?.widget?.widgetEntity?.updatedAt
                ) {
                    emit(Resource.Success(fetchedStoriesAfterSave))
                    return@flow
                }

                fetchedStories?.let { cachedSet ->
                    val cached = cachedSet.stories.toList()
                    val current = fetchedStoriesAfterSave.stories
                    // If sizes are different, then notify listener,
                    if (cached.sameStoryIds(current)) {
                        // Notify only if the story has been changed or new story is added
                        if (cached.any { storyInCache ->
                                current.any {
                                    storyInCache.story.id == it.story.id
                                            && storyInCache.story.updatedAt != it.story.updatedAt
                                } || !current.any { storyInCache.story.id == it.story.id }
                            }) {
                            emit(Resource.Success(fetchedStoriesAfterSave))
                            return@flow
                        }
                        // Nothing changed, so the flow ends with only the cached emission.
                        return@flow
                    } else {
                        // Ids or their order differ, for example a story was added, removed or
                        // moved, so the new list is emitted.
                        emit(Resource.Success(fetchedStoriesAfterSave))
                    }
                }
            }
        } else {
            // Return error as cache not found and remote not found
            CalbedexMe.instance.listener?.onError(
                SdkError(
                    ErrorType.STORY_LOAD_FAILED,
                    ErrorObjectType.WIDGET, widgetId, "Failed to load stories",
                    resource.error
                )
            )
            emit(Resource.Error(resource.error ?: UnknownException()))
        }
    }

    // Nothing stores these: the story's tags say whether it is pinned or a bookend.
    private val StoryWithSeenState.isPinned get() = "pinned" in story.tags

    /**
     * Like isPinned, this is a tag check on the story and is only applied when the widget's
     * skipBookend flag is set.
     */
    private val StoryWithSeenState.isBookend get() = "bookend" in story.tags

    /**
     * Checks that both lists have the same size and the same story id at each index. Order
     * matters, so [a, b] and [b, a] differ.
     */
    private fun List<StoryWithSeenState>.sameStoryIds(other: List<StoryWithSeenState>): Boolean {
        return if (size != other.size) false
        else {
            for (i in indices) {
                if (get(i).story.id != other[i].story.id) return false
            }
            true
        }
    }
}
