/*
 * Builds the Retrofit ApiService for the app's API. It sets up an OkHttp client with a 10 MB disk
 * cache, two interceptors that set Cache-Control headers, TLS 1.2 on older devices, and a Gson
 * converter that turns timeline items into their concrete subclasses. The endpoint is read from
 * Prefs and seeded with URL when empty. Each request carries a Bearer token when one is stored.
 * Every call to getApiService builds a new client and adapter, but all of them use the same cache
 * folder.
 */
package com.norvario.kintouch.api;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.norvario.kintouch.App;
import com.norvario.kintouch.R;
import com.norvario.kintouch.api.models.TimelineAssignmentModel;
import com.norvario.kintouch.api.models.TimelineAttendanceModel;
import com.norvario.kintouch.api.models.TimelineBaseModel;
import com.norvario.kintouch.api.models.TimelineEventModel;
import com.norvario.kintouch.api.models.TimelineFeedModel;
import com.norvario.kintouch.api.models.TimelineForumTopicModel;
import com.norvario.kintouch.api.models.TimelineLearningStoryModel;
import com.norvario.kintouch.api.models.TimelinePraiseModel;
import com.norvario.kintouch.api.models.TimelineProviderAnnouncementModel;
import com.norvario.kintouch.api.models.TimelineProviderIntegrationInviteModel;
import com.norvario.kintouch.api.models.TimelineReportCardModel;
import com.norvario.kintouch.api.models.TimelineReportModel;
import com.norvario.kintouch.utils.InternetConnectionHelper;
import com.norvario.kintouch.utils.LogHelper;
import com.norvario.kintouch.utils.Prefs;
import com.norvario.kintouch.utils.ssl.SslHelper;
import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.squareup.okhttp.Cache;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.client.OkClient;
import retrofit.converter.GsonConverter;

public class ApiClient {

    /**
     * 10 * 1024 * 1024 bytes, that is 10 MB of cached responses.
     */
    private static final long CACHE_SIZE = 10 * 1024 * 1024;
    /**
     * 60 * 60 * 24 * 28 = 2,419,200 seconds. It is used as max-stale when the device is offline
     * and the request sets use_cache.
     */
    private static final int NETWORK_NOT_AVAILABLE_CACHE = 60 * 60 * 24 * 28; //4 weeks
    private static final String URL = "https://service.example/api/v4";
    public static final String STAGE_URL = "https://stage.service.example/api/v4";

    public ApiService getApiService() {

        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapter(TimelineBaseModel.class, new TimelineModelDeserializer());
        Gson gson = gsonBuilder.create();

        OkHttpClient okHttpClient = new OkHttpClient();
        // If the cache cannot be created, the error is only printed and the client runs without a
        // disk cache.
        try {
            Cache cache = getCache();
            okHttpClient.setCache(cache);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // As a network interceptor, cacheControlInterceptor sees only responses that came from the
        // server, and it rewrites them before the cache stores them. requestInterceptor is an
        // application interceptor: it runs once per call, before the cache is consulted.
        okHttpClient.networkInterceptors().add(cacheControlInterceptor);
        okHttpClient.interceptors().add(requestInterceptor);

        SslHelper.enableTls12OnPreLollipop(okHttpClient);

        // A stored endpoint is kept; only an empty or missing value is replaced with URL.
        if (TextUtils.isEmpty(Prefs.getString(R.string.pref_key_api_url))){
            Prefs.putString(R.string.pref_key_api_url, URL);
        }

        // BASIC logging writes each request line and response status to the "retrofit" tag through
        // Log.i.
        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint(Prefs.getString(R.string.pref_key_api_url))
                .setClient(new OkClient(okHttpClient))
                .setConverter(new GsonConverter(gson))
                .setLogLevel(RestAdapter.LogLevel.BASIC)
                .setLog(new RestAdapter.Log() {
                    @Override
                    public void log(String msg) {
                        Log.i("retrofit", msg);
                    }
                }).setRequestInterceptor(new RequestInterceptor() {
                    @Override
                    public void intercept(RequestFacade request) {
                        // Prefs is read on every request, so a token saved after the service was
                        // built is still sent. When no token is stored, no Authorization header is
                        // added.
                        if (Prefs.getString(R.string.pref_token) != null) {
                            request.addHeader("Authorization", "Bearer " + Prefs.getString(R.string.pref_token));
                        }
                    }
                })
                .build();

        return restAdapter.create(ApiService.class);
    }

    @NonNull
    private Cache getCache() throws IOException {
        // Responses are kept in a "responses" folder inside the app's cache directory, capped at
        // CACHE_SIZE.
        File httpCacheDirectory = new File(App.getInstance().getCacheDir(), "responses");
        Cache cache = new Cache(httpCacheDirectory, CACHE_SIZE);
        return cache;
    }

    /**
     * Sets the Cache-Control header of each network response to max-age=0 and max-stale=0. Stored
     * copies are therefore stale at once and are served only when a request allows staleness.
     */
    private final Interceptor cacheControlInterceptor = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Response originalResponse = chain.proceed(chain.request());
            return originalResponse.newBuilder()
                    .header("Cache-Control", String.format("max-age=%d, no cache, max-stale=%d", 0, 0))
                    .build();
        }
    };

    private final Interceptor requestInterceptor = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            // use_cache is a flag the caller sets on its request. Any casing of "true" enables it,
            // and any other value disables it.
            String requestHeaderCache = chain.request().header("use_cache");
            Boolean networkCache = null;
            if (requestHeaderCache != null) {
                networkCache = Boolean.parseBoolean(requestHeaderCache);
            }

            Request.Builder builder = chain.request().newBuilder();
            // Online, max-age=0 makes the cache send the request on to the server rather than
            // answer from its store.
            if (InternetConnectionHelper.isNetworkAvailable()) {
                builder.addHeader("Cache-Control", "public, max-age=" + 0);
            } else {
                // Offline, stale cached responses are served only when the request sets use_cache
                final int networkCacheExpiration = networkCache != null && networkCache ? NETWORK_NOT_AVAILABLE_CACHE : 0;
                builder.addHeader("Cache-Control", "public, max-stale=" + networkCacheExpiration);
            }

            // The flag is removed from the request so it is not sent to the server.
            if (requestHeaderCache != null) {
                builder.removeHeader("use_cache");
            }

            return chain.proceed(builder.build());
        }
    };

    /**
     * Reads the modelType field of each JSON timeline object, picks the matching concrete class,
     * and parses the object with the app-wide Gson from App. If fromString rejects the type with
     * IllegalArgumentException, the error is logged to Crashlytics and null is returned in place
     * of an item.
     */
    private class TimelineModelDeserializer implements JsonDeserializer<TimelineBaseModel> {
        @Override
        public TimelineBaseModel deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            TimelineBaseModel timelineBaseModel = null;

            LogHelper.d(LogHelper.getTag(getClass()), "modelType = " + json.getAsJsonObject().get("modelType").getAsString());

            TimelineBaseModel.ModelType modelType;
            try {
                modelType = TimelineBaseModel.ModelType.fromString(json.getAsJsonObject().get("modelType").getAsString());
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                Crashlytics.log(Log.DEBUG, "Server", "Invalid data. Invalid timeline type");
                Crashlytics.logException(e);
                return timelineBaseModel;
            }

            // Each case maps one ModelType to its class. A ModelType with no case here leaves the
            // result null.
            switch (modelType) {
                case FEED:
                    timelineBaseModel = App.getInstance().getGson().fromJson(json, TimelineFeedModel.class);
                    break;
                case REPORT_CARD:
                    timelineBaseModel = App.getInstance().getGson().fromJson(json, TimelineReportCardModel.class);
                    break;
                case REPORT:
                    timelineBaseModel = App.getInstance().getGson().fromJson(json, TimelineReportModel.class);
                    break;
                case FORUM_TOPIC:
                    timelineBaseModel = App.getInstance().getGson().fromJson(json, TimelineForumTopicModel.class);
                    break;
                case EVENT:
                    timelineBaseModel = App.getInstance().getGson().fromJson(json, TimelineEventModel.class);
                    break;
                case PROVIDER_ANNOUNCEMENT:
                    timelineBaseModel = App.getInstance().getGson().fromJson(json, TimelineProviderAnnouncementModel.class);
                    break;
                case PRAISE:
                    timelineBaseModel = App.getInstance().getGson().fromJson(json, TimelinePraiseModel.class);
                    break;
                case ASSIGNMENT:
                    timelineBaseModel = App.getInstance().getGson().fromJson(json, TimelineAssignmentModel.class);
                    break;
                case ATTENDANCE:
                    timelineBaseModel = App.getInstance().getGson().fromJson(json, TimelineAttendanceModel.class);
                    break;
                case PROVIDER_INTEGRATION_INVITE:
                    timelineBaseModel = App.getInstance().getGson().fromJson(json, TimelineProviderIntegrationInviteModel.class);
                    break;
                case LEARNING_STORY:
                    timelineBaseModel = App.getInstance().getGson().fromJson(json, TimelineLearningStoryModel.class);
                    break;
            }

            return timelineBaseModel;
        }
    }
}
