package app.http;

import ads.AdConfig;
import e7.Lazy;
import e7.LazyKt;
import errors.DecodeException;
import errors.HttpException;
import g7.Continuation;
import java.net.UnknownHostException;
import app.ads.AdsResponse;
import app.ads.StoriesResponse;
import org.json.JSONException;
import org.json.JSONObject;
import p7.DefaultConstructorMarker;
import request.RequestParams;
import sdk.Sdk;
import sdk.SdkError;
import sdk.SdkListener;

/**
 * Every fetch returns a Result instead of throwing, so callers must check the status. The
 * Continuation arguments are never read.
 */
public final class ContentRepository {
    public static final Companion companion = new Companion(null);
    /**
     * A single shared repository, built through InstanceFactory the first time getInstance asks
     * for it.
     */
    public static final Lazy<ContentRepository> lazyInstance = LazyKt.lazy(InstanceFactory.INSTANCE);
    public final HttpClient client;

    public static final Lazy getLazyInstance() {
        return lazyInstance;
    }

    /**
     * The base URL is read from Sdk only once, here. Because the shared instance is built once, a
     * later change to the Sdk base URL does not reach it.
     */
    public ContentRepository() {
        HttpClient httpClient = HttpClient.factory.create();
        httpClient.setBaseUrl(Sdk.companion.getInstance().getBaseUrl());
        httpClient.setReadTimeout(5000);
        httpClient.setConnectTimeout(10000);
        this.client = httpClient;
    }

    public ContentRepository(DefaultConstructorMarker marker) {
        this();
    }

    public final Object fetchWidget(Long widgetId, RequestParams requestParams, Continuation<? super Result<StoriesResponse>> continuation) {
        Result result;
        try {
            // The id is concatenated as text, so a null widgetId becomes a literal "null" path
            // segment.
            String path = "widgets/" + Sdk.companion.getInstance().getAccountId() + "/widget/custom/" + widgetId + "/mobile";
            String response = HttpClient.request(client, HttpMethod.GET, path, requestParams, null, 8, null);
            result = new Result.Success(StoriesResponse.Companion.fromJson(new JSONObject(response)));
        } catch (JSONException e) {
            Sdk instance = Sdk.companion.getInstance();
            SdkListener uiController = instance.getUiController();
            // The UI controller is optional. The Failure is returned whether or not it was
            // notified.
            if (uiController != null) {
                uiController.onError(new SdkError(SdkError.ErrorType.REMOTE_DECODE_FAILURE,
                        SdkError.ErrorObjectType.WIDGET,
                        widgetId,
                        "JSON Parsing failed",
                        e) );
            }
            // Parse errors are wrapped in DecodeException and unknown hosts in HttpException. Any
            // other exception is returned as thrown.
            result = new Result.Failure(new DecodeException( e, null, 2, null));
        } catch (UnknownHostException e) {
            Sdk instance = Sdk.companion.getInstance();
            SdkListener uiController = instance.getUiController();
            if (uiController != null) {
                uiController.onError(new SdkError(SdkError.ErrorType.NETWORK_ERROR,
                        SdkError.ErrorObjectType.WIDGET,
                        widgetId,
                        "Unknown host",
                        e
                ));
            }
            result = new Result.Failure(new HttpException(e));
        } catch (Exception e) {
            Sdk instance = Sdk.companion.getInstance();
            SdkListener uiController = instance.getUiController();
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

    public final Object fetchItems(Long widgetId, AdConfig config, Continuation<? super Result<AdsResponse>> continuation) {
        Result result;
        try {
            // config and its provider are dereferenced inside the try. If either is null, the
            // generic handler catches it and reports it as a network error.
            String path = "monetize/v1/" + Sdk.companion.getInstance().getAccountId() + "/items?expand=html&provider=" + config.getProvider().getKey();
            String response = HttpClient.request(client, HttpMethod.GET, path, null, null, 12, null);
            result = new Result.Success(AdsResponse.Companion.fromJson(new JSONObject(response)));
        } catch (JSONException e) {
            Sdk instance = Sdk.companion.getInstance();
            SdkListener uiController = instance.getUiController();
            if (uiController != null) {
                // Here widgetId only labels the error; it is not part of the request path.
                uiController.onError(new SdkError(SdkError.ErrorType.REMOTE_DECODE_FAILURE,
                        SdkError.ErrorObjectType.ADS,
                        widgetId,
                        "JSON Parsing failed",
                        e) );
            }
            result = new Result.Failure(new DecodeException( e, null, 2, null));
        } catch (UnknownHostException e) {
            Sdk instance = Sdk.companion.getInstance();
            SdkListener uiController = instance.getUiController();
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
            Sdk instance = Sdk.companion.getInstance();
            SdkListener uiController = instance.getUiController();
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
     * Returns the raw body without parsing it. Failures are not reported to the UI controller,
     * only returned.
     */
    public final Result<String> fetchBaseTemplate() {
        Result result;
        try {
            String path = "stories/" + Sdk.companion.getInstance().getAccountId() + "/base-template/mobile";
            String response = HttpClient.request(client, HttpMethod.GET, path, null, null, 12, null);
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

        public final ContentRepository getInstance() {
            return (ContentRepository) ContentRepository.getLazyInstance().getValue();
        }
    }
}
