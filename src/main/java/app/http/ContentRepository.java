/*
 * Fetches widget stories, ad items and the base template through one shared HTTP client, and wraps
 * each outcome in a Result. A single instance is built lazily through InstanceFactory and reached
 * via Companion.getInstance, so all callers share its client settings. Each fetch builds a path
 * from the CalbedexMe account id, sends a GET, and either decodes the body or turns the caught
 * exception into a Failure. The widget and ad fetches also report failures to the current
 * StoryFeedListener, if one is registered.
 */
package app.http;

import entity.AdConfig;
import kotlin.Lazy;
import kotlin.LazyKt;
import errors.DecodeException;
import errors.HttpException;
import java.net.UnknownHostException;
import app.ads.AdsResponse;
import app.ads.StoriesResponse;
import org.json.JSONException;
import org.json.JSONObject;
import kotlin.jvm.internal.DefaultConstructorMarker;
import app.params.RequestParams;
import app.calbedex.CalbedexMe;
import app.calbedex.SdkError;
import app.calbedex.StoryFeedListener;

/**
 * Every fetch returns a Result instead of throwing, so callers must check the status. The fetches
 * block: callers run them off the main thread.
 */
public final class ContentRepository {
    /**
     * Entry point for callers: its getInstance returns the shared repository.
     */
    public static final Companion companion = new Companion(null);
    /**
     * Built on the first getValue by calling InstanceFactory; Kotlin's default lazy is
     * synchronized, so concurrent first calls still get one instance.
     */
    public static final Lazy<ContentRepository> lazyInstance = LazyKt.lazy(InstanceFactory.INSTANCE);
    public final HttpClient client;

    public static final Lazy<ContentRepository> getLazyInstance() {
        return lazyInstance;
    }

    /**
     * The base URL is read from CalbedexMe only once, here. Because the shared instance is built
     * once, a later change to the CalbedexMe base URL does not reach it.
     */
    public ContentRepository() {
        HttpClient httpClient = HttpClient.Factory.create();
        httpClient.setBaseUrl(CalbedexMe.Companion.getInstance().getBaseUrl());
        // The connect limit is twice the read limit; both are set before the client is stored in
        // the field.
        httpClient.setReadTimeout(5000);
        httpClient.setConnectTimeout(10000);
        this.client = httpClient;
    }

    /**
     * The marker is ignored; this overload lets InstanceFactory build the repository and behaves
     * exactly like the no-argument constructor.
     */
    public ContentRepository(DefaultConstructorMarker marker) {
        this();
    }

    public final Result<StoriesResponse> fetchWidget(Long widgetId, RequestParams requestParams) {
        Result result;
        try {
            // Example: account id a1 and widget id 42 give widgets/a1/widget/custom/42/mobile,
            // resolved against the client's base URL.
            String path = "widgets/" + CalbedexMe.Companion.getInstance().getAccountId() + "/widget/custom/" + widgetId + "/mobile";
            // Only this fetch forwards request params; the other two send none.
            String response = client.sendRequest(HttpMethod.GET, path, requestParams);
            // A body that is not a JSON object makes new JSONObject throw JSONException, which
            // lands in the first catch.
            result = new Result.Success(StoriesResponse.Companion.fromJson(new JSONObject(response)));
        } catch (JSONException e) {
            StoryFeedListener uiController = CalbedexMe.Companion.getInstance().getUiController();
            // The listener is optional; with none registered, the error reaches the caller only
            // through the returned Failure.
            if (uiController != null) {
                uiController.onError(new SdkError(SdkError.ErrorType.REMOTE_DECODE_FAILURE,
                        SdkError.ErrorObjectType.WIDGET,
                        widgetId,
                        "JSON Parsing failed",
                        e) );
            }
            // Wrapping the parse error lets callers tell a bad body apart from a transport
            // failure.
            result = new Result.Failure(new DecodeException(e, null));
        } catch (UnknownHostException e) {
            StoryFeedListener uiController = CalbedexMe.Companion.getInstance().getUiController();
            if (uiController != null) {
                uiController.onError(new SdkError(SdkError.ErrorType.NETWORK_ERROR,
                        SdkError.ErrorObjectType.WIDGET,
                        widgetId,
                        "Unknown host",
                        e
                ));
            }
            // A DNS failure is wrapped as HttpException, while other exceptions are returned as
            // they are.
            result = new Result.Failure(new HttpException(e));
        } catch (Exception e) {
            StoryFeedListener uiController = CalbedexMe.Companion.getInstance().getUiController();
            if (uiController != null) {
                uiController.onError(new SdkError(SdkError.ErrorType.NETWORK_ERROR,
                        SdkError.ErrorObjectType.WIDGET,
                        widgetId,
                        "Network error",
                        e));
            }
            result = new Result.Failure(e);
        }
        return result;
    }

    public final Result<AdsResponse> fetchItems(Long widgetId, AdConfig config) {
        Result result;
        try {
            // The provider value comes from config, so a null config or provider throws inside the
            // try and is reported through the generic branch.
            String path = "monetize/v1/" + CalbedexMe.Companion.getInstance().getAccountId() + "/items?expand=html&provider=" + config.getProvider().getValue();
            String response = client.sendRequest(HttpMethod.GET, path);
            result = new Result.Success(AdsResponse.Companion.fromJson(new JSONObject(response)));
        } catch (JSONException e) {
            StoryFeedListener uiController = CalbedexMe.Companion.getInstance().getUiController();
            if (uiController != null) {
                // Ad errors are tagged ADS but still carry widgetId, which ties them to the widget
                // that asked for the items.
                uiController.onError(new SdkError(SdkError.ErrorType.REMOTE_DECODE_FAILURE,
                        SdkError.ErrorObjectType.ADS,
                        widgetId,
                        "JSON Parsing failed",
                        e) );
            }
            result = new Result.Failure(new DecodeException(e, null));
        } catch (UnknownHostException e) {
            StoryFeedListener uiController = CalbedexMe.Companion.getInstance().getUiController();
            if (uiController != null) {
                uiController.onError(new SdkError(SdkError.ErrorType.NETWORK_ERROR,
                        SdkError.ErrorObjectType.ADS,
                        widgetId,
                        "Unknown host",
                        e
                ));
            }
            result = new Result.Failure(new HttpException(e));
        } catch (Exception e) {
            StoryFeedListener uiController = CalbedexMe.Companion.getInstance().getUiController();
            if (uiController != null) {
                uiController.onError(new SdkError(SdkError.ErrorType.NETWORK_ERROR,
                        SdkError.ErrorObjectType.ADS,
                        widgetId,
                        "Network error",
                        e));
            }
            result = new Result.Failure(e);
        }
        return result;
    }

    /**
     * Returns the raw response body without decoding, and never notifies the listener; any
     * exception becomes a plain Failure.
     */
    public final Result<String> fetchBaseTemplate() {
        Result result;
        try {
            String path = "stories/" + CalbedexMe.Companion.getInstance().getAccountId() + "/base-template/mobile";
            String response = client.sendRequest(HttpMethod.GET, path);
            result = new Result.Success(response);
        } catch (Exception e) {
            result = new Result.Failure(e);
        }
        return result;
    }

    public static final class Companion {
        public Companion() {}

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Forces the lazy value, so the first call creates the repository.
         */
        public final ContentRepository getInstance() {
            return ContentRepository.getLazyInstance().getValue();
        }
    }
}
