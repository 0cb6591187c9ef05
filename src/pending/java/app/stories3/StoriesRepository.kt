package app.stories3

import androidx.room.withTransaction
import app.ads.AdsResponse
import app.ads.StoriesResponse
import app.content.AdConfig
import app.content.Configuration
import app.content.PresentationEntity
import app.content.SeenEntity
import app.errors.UnknownException
import app.http.StoriesDataSource
import app.mappers.AdConfigMapper
import app.mappers.ConfigurationMapper
import app.mappers.ItemExtraMapper
import app.mappers.PresentationMapper
import app.mappers.StoryMapper
import app.mappers.WidgetConfigMapper
import app.params.RequestParams
import app.relations.Story
import app.relations.WidgetStories
import app.status.ApiStatus
import app.calbedex.CalbedexMe
import app.calbedex.CalbedexMeError
import app.calbedex.CalbedexMeError.ErrorObjectType
import app.calbedex.CalbedexMeError.ErrorType
import com.calbedex.android_sdk.db.StorifymeDatabase
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import belnelin.model.StoryFilter

class StoriesRepository constructor(
    private val userId: Long?,
    val filter: RequestParams? = null,
    private val database: StorifymeDatabase,
) {
    private val storiesDataSource: StoriesDataSource = StoriesDataSource.create()

    val type: StoryFilter
        get() = filter?.storyFilter ?: StoryFilter.ALL

    /**
     * Builds the key by concatenating prefix and suffix, with null parts treated as empty. A
     * prefix of "a" and a suffix of "b" give "ab".
     */
    val filterKey: String
        get() = (filter?.prefix ?: "") + (filter?.suffix ?: "")

    suspend fun findAd(adId: Long) = database.widgetDao().getAdConfig(adId)

    suspend fun saveStory(presentation: PresentationEntity) {
        database.storyDao().insertPresentation(presentation)
    }

    suspend fun saveStoryBlock(seen: SeenEntity) {
        database.storyDao().insertSeen(seen)
    }

    private suspend fun fetchStories(): WidgetStories? {
        // userId must be non-null here, or this throws before any query runs.
        val widgetWithDetails = database.widgetDao().getWidgetWithDetails(
            userId!!,
            filterKey,
            type.value,
            CalbedexMe.instance.accountId
        )
        val stories = database.storyDao().getStories(
            userId,
            filterKey,
            type.value
        )
        val config = database.settingsDao().getConfig()

        // Loaded stories from db
        widgetWithDetails?.let {
            val skipBookend = widgetWithDetails.configuration.skipBookend
            // Unpinned stories first, then pinned ones; bookends (when skipped) go last in each group
            val storiesSorted: List<Story> = stories.partition {
                it.isPinned
            }.run outer@{
                // Pinned stories come first and unpinned ones last. Within each group, bookends go
                // to the end only when skipBookend is true. For example, [U1, Pb, P1, Ub] with
                // skipping gives [P1, Pb, U1, Ub].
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

    private suspend fun persistStories(storiesResponse: StoriesResponse?) {
        storiesResponse?.widget?.let {

            val itemExtra = ItemExtraMapper().map(it).apply {
                // The filter key and type saved with the widget must match the values fetchStories
                // queries with, or the saved data would not be found.
                filterKey = this@StoriesRepository.filterKey
                filterType = type.value
            }
            // A widget without configuration still gets a default Configuration keyed by its id,
            // so replaceDatabaseItem always receives one.
            val configuration = it.configuration?.let { configuration ->
                ConfigurationMapper(it).map(configuration)
            } ?: Configuration(it.id)
            val adConfig = it.adsConfig?.let { adsConfig -> AdConfigMapper(it).map(adsConfig) }
            val stories = storiesResponse.stories?.map { st ->
                StoryMapper(itemExtra.filterKey, itemExtra.filterType, type.value).map(st)
            } ?: emptyList()
            val presentations =
                it.configuration?.let { st -> PresentationMapper(it).map(st) }

            val baseTemplate = storiesResponse.widgetBaseTemplate?.run {
                WidgetConfigMapper().map(this)
            }

            // The base template and the widget data are written in one transaction, so readers
            // never see only one of them.
            database.withTransaction {
                // Save data fetched from api
                // 1. Widget extra
                // 2. Widget configuration
                // 3. Stories
                // 4. Presentations
                // 5. Base template configuration
                baseTemplate?.let { template ->
                    database.settingsDao().setBaseTemplateConfig(template)
                }
                database.widgetDao()
                    .replaceDatabaseItem(
                        itemExtra,
                        configuration, stories,
                        adConfig, presentations
                    )
            }
        }
    }

    fun loadAds(adsConfig: AdConfig): Flow<Resource<AdsResponse>> = flow {
        emit(Resource.Loading())
        storiesDataSource.fetchAds(userId, adsConfig).let {
            when (it.status) {
                // A success without data emits nothing, so collectors stay on Loading.
                ApiStatus.SUCCESS -> it.data?.let { data -> emit(Resource.Success(data)) }
                ApiStatus.FAILED -> emit(Resource.Error(it.error ?: UnknownException()))
                ApiStatus.LOADING -> emit(Resource.Loading())
            }
        }
    }

    fun loadData(
    ): Flow<Resource<WidgetStories>> = flow {
        emit(Resource.Loading())

        // The cached result is emitted before any network call, so the UI can show stored stories
        // at once.
        val fetchedStories = fetchStories()
        fetchedStories?.let { // emit the fetched data
            emit(Resource.Success(it))
        }
        // if not already fetched in the last 60 seconds,
        // then fetch data, else return
        val key = "calbedex_me_${userId}_${filterKey}_${type.value}"
        val now = System.currentTimeMillis() / 1000
        // Only the ALL filter is throttled. The timestamp is in seconds and stored per user,
        // filter key and type. The default of 0 means the first call always reaches the api.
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
        val resource = storiesDataSource.loadStories(userId, filter)
        when (resource.status) {
            ApiStatus.SUCCESS -> persistStories(resource.data)
            ApiStatus.LOADING -> {
                emit(Resource.Loading())
                return@flow
            }

            ApiStatus.FAILED -> {
                // When cached data was already emitted, the failure is not reported, so the cached
                // result stays the latest emission.
                if (fetchedStories == null) {
                    emit(Resource.Error(resource.error ?: UnknownException()))
                }
                return@flow
            }
        }

        // Reload the stories from db after saving the fetched data
        val fetchedStoriesAfterSave = fetchStories()
        if (fetchedStories != null || fetchedStoriesAfterSave != null) {
            if (fetchedStoriesAfterSave != null) {
                // The timestamp is written only when the reload after saving finds a widget.
                // Failed or empty loads leave it unchanged, so the next call fetches again.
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
                if (fetchedStoriesAfterSave.widget?.itemExtra?.updatedAt
                    != fetchedStories?.widget?.itemExtra?.updatedAt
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
                                current.anyMatch {
                                    storyInCache.item.type == it.item.type
                                            && storyInCache.item.updatedAt != it.item.updatedAt
                                } || !current.anyMatch { storyInCache.item.type == it.item.type }
                            }) {
                            emit(Resource.Success(fetchedStoriesAfterSave))
                            return@flow
                        }
                        return@flow
                    } else {
                        emit(Resource.Success(fetchedStoriesAfterSave))
                    }
                }
            }
        } else {
            // Return error as cache not found and remote not found
            CalbedexMe.instance.listener?.onError(
                CalbedexMeError(
                    ErrorType.STORY_LOAD_FAILED,
                    ErrorObjectType.WIDGET, userId, "Failed to load stories",
                    resource.error
                )
            )
            emit(Resource.Error(resource.error ?: UnknownException()))
        }
    }

    /**
     * Checks that both lists have the same size and the same item.type at each index. Order
     * matters, so [a, b] and [b, a] differ.
     */
    private fun List<Story>.sameStoryIds(it: List<Story>): Boolean {
        return if (size != it.size) false
        else {
            for (i in indices) {
                if (get(i).item.type != it[i].item.type) return false
            }
            true
        }
    }
}
