/*
 * Builds and caches one Retrofit-backed HTTP client for the supervision service, and wraps each
 * server endpoint in a method that returns an RxJava Observable. A host must be set first through
 * setHost or setHostWithStreamPrefix; these clear the cached client so that the next getInstance
 * call rebuilds it against the new base URL. Each endpoint method fills a request bean, serializes
 * it to JSON and passes it through buildRequestParams, which adds locale and MD5 signature fields.
 * It then calls the matching ApiService method and composes the shared scheduler and response
 * transformers. On the wire, the stored session cookie is attached to each request, and Set-Cookie
 * headers from responses are saved back to preferences. Each response body must pass an MD5 check
 * against its sign header, or the call fails with an IOException.
 */
package net.dorlevik.carmanager.http;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.text.TextUtils;

import io.reactivex.Observable;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import okio.BufferedSource;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import java.io.IOException;
import java.nio.charset.Charset;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;

import net.dorlevik.carmanager.App;
import net.dorlevik.carmanager.bean.Gps;
import net.dorlevik.carmanager.http.bean.request.AddOperatorLogRequest;
import net.dorlevik.carmanager.http.bean.request.AddRiskLogRequest;
import net.dorlevik.carmanager.http.bean.request.AlarmProcessFinishRequest;
import net.dorlevik.carmanager.http.bean.request.AlarmProcessMessageRequest;
import net.dorlevik.carmanager.http.bean.request.AlarmProcessPhotoRequest;
import net.dorlevik.carmanager.http.bean.request.CarControlRequest;
import net.dorlevik.carmanager.http.bean.request.CarMonthRequest;
import net.dorlevik.carmanager.http.bean.request.ChangePhotoReasonRequest;
import net.dorlevik.carmanager.http.bean.request.CheckVersionRequest;
import net.dorlevik.carmanager.http.bean.request.ConfirmRiskLevelRequest;
import net.dorlevik.carmanager.http.bean.request.DriverDsmAlarmStatisticsRequest;
import net.dorlevik.carmanager.http.bean.request.DriverOperatorStatisticsRequest;
import net.dorlevik.carmanager.http.bean.request.DriverPortraitRequest;
import net.dorlevik.carmanager.http.bean.request.GetAlarmDetailRequest;
import net.dorlevik.carmanager.http.bean.request.GetAlarmHandlerListRequest;
import net.dorlevik.carmanager.http.bean.request.GetAlarmListRequest;
import net.dorlevik.carmanager.http.bean.request.GetAlarmPhotoRequest;
import net.dorlevik.carmanager.http.bean.request.GetCarDriverOperatingRequest;
import net.dorlevik.carmanager.http.bean.request.GetCarInfoRequest;
import net.dorlevik.carmanager.http.bean.request.GetCarListRequest;
import net.dorlevik.carmanager.http.bean.request.GetCarPosInfoRequest;
import net.dorlevik.carmanager.http.bean.request.GetCarQuantityRequest;
import net.dorlevik.carmanager.http.bean.request.GetDailyAlarmStatisticsRequest;
import net.dorlevik.carmanager.http.bean.request.GetDailyOperateStatisticsRequest;
import net.dorlevik.carmanager.http.bean.request.GetDriverListRequest;
import net.dorlevik.carmanager.http.bean.request.GetHistoryRiskRequest;
import net.dorlevik.carmanager.http.bean.request.GetOperateInfoRequest;
import net.dorlevik.carmanager.http.bean.request.GetOperateStatisticsRequest;
import net.dorlevik.carmanager.http.bean.request.GetPhotosRequest;
import net.dorlevik.carmanager.http.bean.request.GetRealTimeRiskStatisticsRequest;
import net.dorlevik.carmanager.http.bean.request.GetRealtimeRiskRequest;
import net.dorlevik.carmanager.http.bean.request.GetRiskDetailRequest;
import net.dorlevik.carmanager.http.bean.request.GetRiskReportRequest;
import net.dorlevik.carmanager.http.bean.request.GetSubcompanyRequest;
import net.dorlevik.carmanager.http.bean.request.GetSummaryListRequest;
import net.dorlevik.carmanager.http.bean.request.GetTrackInfoRequest;
import net.dorlevik.carmanager.http.bean.request.LoginRequest;
import net.dorlevik.carmanager.http.bean.request.ModifyPasswordRequest;
import net.dorlevik.carmanager.http.bean.request.MonthOperatingRequest;
import net.dorlevik.carmanager.http.bean.request.OperatingStatisticsRequest;
import net.dorlevik.carmanager.http.bean.request.PeripheralCarInfoRequest;
import net.dorlevik.carmanager.http.bean.request.RiskSendMessageRequest;
import net.dorlevik.carmanager.http.bean.request.RiskSnapRequest;
import net.dorlevik.carmanager.http.bean.request.SafetyRankingRequest;
import net.dorlevik.carmanager.http.bean.request.SafetyStatisticsRequest;
import net.dorlevik.carmanager.http.bean.request.SendMessageRequest;
import net.dorlevik.carmanager.http.bean.request.UploadCrashInfoRequest;
import net.dorlevik.carmanager.http.bean.request.WeekOperatingRequest;
import net.dorlevik.carmanager.http.bean.response.AlarmTypeResponse;
import net.dorlevik.carmanager.http.bean.response.CarMonthOperatingResponse;
import net.dorlevik.carmanager.http.bean.response.CheckVersionResponse;
import net.dorlevik.carmanager.http.bean.response.CompanyMonthResponse;
import net.dorlevik.carmanager.http.bean.response.CompanyOperatingResponse;
import net.dorlevik.carmanager.http.bean.response.DriverDsmAlarmStatisticsResponse;
import net.dorlevik.carmanager.http.bean.response.DriverOperatorStatisticsResponse;
import net.dorlevik.carmanager.http.bean.response.DriverPortraitResponse;
import net.dorlevik.carmanager.http.bean.response.GetAlarmDetailResponse;
import net.dorlevik.carmanager.http.bean.response.GetAlarmHandlerListResponse;
import net.dorlevik.carmanager.http.bean.response.GetAlarmListResponse;
import net.dorlevik.carmanager.http.bean.response.GetAlarmPhotoResponse;
import net.dorlevik.carmanager.http.bean.response.GetCarDriverDailyOperatingResponse;
import net.dorlevik.carmanager.http.bean.response.GetCarDriverMonthOperatingResponse;
import net.dorlevik.carmanager.http.bean.response.GetCarInfoResponse;
import net.dorlevik.carmanager.http.bean.response.GetCarListResponse;
import net.dorlevik.carmanager.http.bean.response.GetCarPosInfoResponse;
import net.dorlevik.carmanager.http.bean.response.GetCarQuantityResponse;
import net.dorlevik.carmanager.http.bean.response.GetDailyAlarmStatisticsResponse;
import net.dorlevik.carmanager.http.bean.response.GetDailyOperateStatisticsResponse;
import net.dorlevik.carmanager.http.bean.response.GetDriverListResponse;
import net.dorlevik.carmanager.http.bean.response.GetHistoryRiskResponse;
import net.dorlevik.carmanager.http.bean.response.GetOperateInfoResponse;
import net.dorlevik.carmanager.http.bean.response.GetOperateStatisticsResponse;
import net.dorlevik.carmanager.http.bean.response.GetPhotoStatisticsResponse;
import net.dorlevik.carmanager.http.bean.response.GetPhotosResponse;
import net.dorlevik.carmanager.http.bean.response.GetRealTimeRiskStatisticsResponse;
import net.dorlevik.carmanager.http.bean.response.GetRealtimeRiskResponse;
import net.dorlevik.carmanager.http.bean.response.GetRiskDetailResponse;
import net.dorlevik.carmanager.http.bean.response.GetRiskReportResponse;
import net.dorlevik.carmanager.http.bean.response.GetSubcompanyResponse;
import net.dorlevik.carmanager.http.bean.response.GetSummaryListResponse;
import net.dorlevik.carmanager.http.bean.response.GetTrackInfoResponse;
import net.dorlevik.carmanager.http.bean.response.HttpResponse;
import net.dorlevik.carmanager.http.bean.response.LoginResponse;
import net.dorlevik.carmanager.http.bean.response.ModifyPasswordResponse;
import net.dorlevik.carmanager.http.bean.response.MonthOperatingResponse;
import net.dorlevik.carmanager.http.bean.response.RiskOperationResponse;
import net.dorlevik.carmanager.http.bean.response.SafetyRankingResponse;
import net.dorlevik.carmanager.http.bean.response.SafetyStatisticsResponse;
import net.dorlevik.carmanager.http.bean.response.SendMessageResponse;
import net.dorlevik.carmanager.http.bean.response.SurroundCars;
import net.dorlevik.carmanager.http.bean.response.WeekOperatingResponse;
import net.dorlevik.carmanager.http.sign.Md5Signer;
import net.dorlevik.carmanager.util.DateUtil;
import net.dorlevik.carmanager.util.Logger;
import net.dorlevik.carmanager.util.RxTransformers;

/**
 * All working state lives in static fields, so one configuration is shared across the process. The
 * constructor only fills the static retrofit and apiService when they are null, so instances
 * differ in identity alone.
 */
public class ApiClient {

    /**
     * Shared key used in two places: when signing the outgoing jsonParam in buildRequestParams,
     * and when verifying the sign header of every response. The same key serves both directions.
     */
    private static final String SIGN_KEY = "SIGN_KEY_PLACEHOLDER";
    /**
     * Used to decode the buffered response body before verification, and handed to Md5Signer for
     * both signing and verifying.
     */
    private static final String CHARSET_NAME = "utf-8";

    /**
     * Created lazily by getInstance and dropped by both setHost variants, so a host change yields
     * a fresh instance on the next getInstance call.
     */
    private static ApiClient instance;
    /**
     * Built by the constructor with whatever apiBaseUrl holds at that moment. Only the setHost
     * variants clear it, and that clearing is what forces a rebuild with a new base URL.
     */
    private static Retrofit retrofit;
    /**
     * Retrofit proxy for ApiService. Every endpoint method calls through this static, so it is
     * null from a setHost call until the next getInstance call.
     */
    private static ApiService apiService;
    /**
     * Base URL handed to Retrofit. It stays null until a setHost variant runs, and it always ends
     * with a slash because both variants append /SuperviseAppService/.
     */
    private static String apiBaseUrl;
    /**
     * Holds the same value as apiBaseUrl, but is public so that other code can read the service
     * root.
     */
    public static String baseUrl;
    public static String hostUrl;
    /**
     * Stream prefix plus /video, or null when no prefix is set. This client only stores the value
     * and never reads it.
     */
    public static String videoUrl;
    /**
     * Stream prefix plus /im/passenger, or null when no prefix is set. It is set and cleared
     * together with videoUrl.
     */
    public static String imUrl;

    public static void setHost(String hostname) {
        if (!hostname.contains("http")) {
            hostname = "http://" + hostname;
        }
        instance = null;
        retrofit = null;
        apiService = null;
        // The trailing slash makes Retrofit resolve relative endpoint paths under
        // /SuperviseAppService/. Without it, URL resolution would replace that last path segment
        // instead of appending to it.
        baseUrl = hostname + "/SuperviseAppService/";
        hostUrl = hostname;
        apiBaseUrl = baseUrl;
    }

    /**
     * Does the same as setHost and also sets the stream URLs in one step. For a prefix P, videoUrl
     * becomes P/video and imUrl becomes P/im/passenger.
     */
    public static void setHostWithStreamPrefix(String hostname, String streamPrefix) {
        if (!hostname.contains("http")) {
            hostname = "http://" + hostname;
        }
        instance = null;
        retrofit = null;
        apiService = null;
        baseUrl = hostname + "/SuperviseAppService/";
        hostUrl = hostname;
        apiBaseUrl = baseUrl;
        // TextUtils.isEmpty treats null and the empty string alike, so either one clears both
        // stream URLs to null.
        if (!TextUtils.isEmpty(streamPrefix)) {
            videoUrl = streamPrefix + "/video";
            imUrl = streamPrefix + "/im/passenger";
        } else {
            videoUrl = null;
            imUrl = null;
        }
    }

    /**
     * Changes only the two stream URLs and leaves instance, retrofit and apiService untouched. No
     * client rebuild happens, and requests already in flight continue against the same host.
     */
    public static void setStreamPrefix(String streamPrefix) {
        if (!TextUtils.isEmpty(streamPrefix)) {
            videoUrl = streamPrefix + "/video";
            imUrl = streamPrefix + "/im/passenger";
        } else {
            videoUrl = null;
            imUrl = null;
        }
    }

    /**
     * Creates the instance on first use, and again after each host change. The constructor needs
     * apiBaseUrl to be set by a setHost variant first, because Retrofit does not accept a missing
     * base URL.
     */
    public static ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient();
        }
        return instance;
    }

    /**
     * Builds the OkHttp and Retrofit stack only while the static retrofit is null. Creating
     * instances repeatedly without a host change therefore reuses the existing client, its cookie
     * interceptors and its signature check.
     */
    private ApiClient() {
        if (retrofit == null) {
            //增加log日志
            HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
            // With level NONE the interceptor stays in the chain but prints nothing. Raising the
            // level would log request and response lines, and at BODY level also the signed form
            // fields.
            logging.setLevel(HttpLoggingInterceptor.Level.NONE);

            // 处理https
            SSLContext sslContext = null;
            try {
                // Per the JSSE API, passing null key managers and null trust managers makes the
                // context use the platform defaults, together with a fresh SecureRandom.
                sslContext = SSLContext.getInstance("SSL");
                sslContext.init(null, null, new SecureRandom());
            } catch (NoSuchAlgorithmException | KeyManagementException e) {
                e.printStackTrace();
            }
            //主机名验证
            HostnameVerifier hostnameVerifier = new HostnameVerifier() {
                @Override
                public boolean verify(String hostname, SSLSession session) {
                    // Delegates to the platform default verifier, so certificate host names are
                    // checked exactly as HttpsURLConnection checks them.
                    return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
                }
            };

            // Application interceptors run in the order added for requests and in reverse order
            // for responses. The anonymous signature check is added last, so it sees each response
            // first, before ReceivedCookiesInterceptor stores cookies. A response that fails the
            // check throws out through the other interceptors and leaves the stored cookie
            // unchanged. Timeouts are 10 seconds to connect, 10 seconds per write and 30 seconds
            // per read.
            OkHttpClient client = new OkHttpClient.Builder()
                    .sslSocketFactory(sslContext.getSocketFactory())
                    .hostnameVerifier(hostnameVerifier)
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .writeTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .addInterceptor(logging)
                    .addInterceptor(new SendCookiesInterceptor(App.getInstance()))
                    .addInterceptor(new ReceivedCookiesInterceptor(App.getInstance()))
                    .addInterceptor(new Interceptor() {
                        // Verifies the whole response body against its sign header before Retrofit
                        // or any outer interceptor reads it.
                        @Override
                        public Response intercept(Chain chain) throws IOException {
                            Request originalRequest = chain.request();

                            Response originalResponse = chain.proceed(originalRequest);

                            // A response without a sign header yields null here, and that null is
                            // passed to Md5Signer unchanged.
                            String sign = originalResponse.header("sign");
                            BufferedSource source = originalResponse.body().source();
                            // Requesting Long.MAX_VALUE bytes makes Okio pull the entire body into
                            // the source's buffer, stopping at end of stream. Without this step
                            // the buffer could hold only the part read so far, and the check would
                            // cover a partial body.
                            source.request(Long.MAX_VALUE);
                            // Reading from a clone leaves the original buffer intact, so
                            // Retrofit's Gson converter can still read the full body afterwards.
                            // Reading the buffer itself would consume it and hand the converter an
                            // empty body.
                            String content = source.buffer().clone().readString(Charset.forName(CHARSET_NAME));
                            // On a mismatch, the response is closed to release its connection and
                            // an IOException is thrown. Retrofit then surfaces the call as failed
                            // instead of parsing the body.
                            if (!Md5Signer.verify(content, sign, SIGN_KEY, CHARSET_NAME)) {
                                Logger.logError("签名验证失败");
                                originalResponse.close();
                                throw new IOException("签名验证失败");
                            }
                            return originalResponse;
                        }
                    })
                    .build();
            // Gson turns response bodies into the response beans, and the RxJava2 adapter lets
            // ApiService methods return Observables. Those Observables are cold, so a request is
            // only sent when something subscribes.
            retrofit = new Retrofit.Builder()
                    .client(client)
                    .baseUrl(apiBaseUrl)
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }

        // Created from the retrofit just built or the one already cached. Each endpoint method
        // depends on this static being non-null.
        if (apiService == null) {
            apiService = retrofit.create(ApiService.class);
        }
    }

    /**
     * Wraps a serialized request into three form fields. The raw JSON goes under jsonParam, the
     * device locale as language_country goes under request_locale, and the MD5 signature of the
     * JSON goes under signOrKey. A device set to Chinese (China) gives zh_CN, while a locale
     * without a country gives a trailing underscore, such as en_. The signature covers only the
     * jsonParam string, so the JSON must not change after this call.
     */
    public static Map<String, String> buildRequestParams(String jsonParam) {
        Logger.logDebug("OkHttp", "jsonParam=" + jsonParam);
        Map<String, String> params = new HashMap<>();
        params.put("jsonParam", jsonParam);

        // The locale is read from the application's current resources on each call. A language
        // switch therefore affects the next request without rebuilding the client.
        Configuration config = App.getInstance().getResources().getConfiguration();
        Locale locale = config.locale;
        params.put("request_locale", locale.getLanguage() + "_" + locale.getCountry());

        // Signs the exact string stored under jsonParam, using the same key and charset as
        // response verification.
        String sign = Md5Signer.sign(jsonParam, SIGN_KEY, CHARSET_NAME);
        params.put("signOrKey", sign);

        return params;
    }

    /**
     * Adds the saved session cookie to every outgoing request. It reads key cookie in the
     * preference file named cookie on each request, so a value just stored by
     * ReceivedCookiesInterceptor is used on the next call.
     */
    private class SendCookiesInterceptor implements Interceptor {

        private Context appContext;

        SendCookiesInterceptor(Context context) {
            appContext = context;
        }

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request.Builder builder = chain.request().newBuilder();
            SharedPreferences cookiePrefs = appContext.getSharedPreferences("cookie", Context.MODE_PRIVATE);
            // When nothing has been stored yet, the default is an empty string, and the header is
            // still added with that empty value.
            String sessionCookie = cookiePrefs.getString("cookie", "");
            // Observable.just without a scheduler emits synchronously on the calling thread. The
            // header is therefore on the builder before build() runs.
            Observable.just(sessionCookie).subscribe(new Consumer<String>() {
                @Override
                public void accept(@NonNull String o) throws Exception {
                    Logger.logDebug("cookie--->" + o);
                    builder.addHeader("cookie", o);
                }
            });

            // OkHttp requests are immutable, so newBuilder worked on a copy. The request sent on
            // is the copy with the added cookie header.
            return chain.proceed(builder.build());
        }
    }

    /**
     * Saves the cookies from each response that carries Set-Cookie headers, so that
     * SendCookiesInterceptor replays them on later requests. The preferences handle is fetched
     * once at construction and reused for every response.
     */
    private class ReceivedCookiesInterceptor implements Interceptor {

        private Context appContext;
        SharedPreferences cookiePrefs;

        ReceivedCookiesInterceptor(Context context) {
            appContext = context;
            cookiePrefs = appContext.getSharedPreferences("cookie", Context.MODE_PRIVATE);
        }

        @Override
        public Response intercept(Chain chain) throws IOException {
            Response originalResponse = chain.proceed(chain.request());
            Logger.logDebug("originalResponse--->" + originalResponse.toString());
            // A response without Set-Cookie headers leaves the stored cookie exactly as it was.
            if (!originalResponse.headers("set-cookie").isEmpty()) {

                StringBuffer cookies = new StringBuffer();
                // Each header is cut at its first semicolon to drop attributes such as Path or
                // HttpOnly. The remaining name=value parts are joined, each followed by a
                // semicolon. For headers a=1; Path=/ and b=2; HttpOnly, the stored value becomes
                // a=1;b=2;. fromIterable without a scheduler runs synchronously, so the buffer is
                // complete before it is written.
                Observable.fromIterable(originalResponse.headers("set-cookie")).map(new Function<String, String>() {
                    @Override
                    public String apply(@NonNull String s) throws Exception {
                        return s.split(";")[0];
                    }
                }).subscribe(new Consumer<String>() {
                    @Override
                    public void accept(@NonNull String s) throws Exception {
                        cookies.append(s).append(";");
                    }
                });

                // The new string replaces the whole stored value, so a cookie missing from this
                // response is dropped. apply() updates the in-memory value at once and writes to
                // disk in the background.
                SharedPreferences.Editor editor = cookiePrefs.edit();
                editor.putString("cookie",cookies.toString());
                Logger.logDebug("ReceivedCookiesInterceptor--->" + cookies.toString());
                editor.apply();
            }
            return originalResponse;
        }
    }

    /**
     * Lists alarms of the given types with no time window, car filter or certificate filter; all
     * three are passed on as null.
     */
    @Deprecated
    public Observable<GetAlarmListResponse> getAlarmListByTypes(String types, int page, int size) {
        return getAlarmList(types, null, null, page, size, null);
    }

    /**
     * Same as getAlarmListWithCertificate with the certificate filter left null.
     */
    public Observable<GetAlarmListResponse> getAlarmList(String types, Date startTime, Date endTime,
                                                         int page, int size, String carNo) {
        return getAlarmListWithCertificate(types, startTime, endTime, page, size, carNo, null);
    }

    /**
     * Pages through alarms of the given types, optionally narrowed by a time window, a car number
     * and a driver certificate. Company, account and user company all come from the user info held
     * by App, so that info must be present when this runs. Dates become strings through
     * DateUtil.formatDateTime before serialization.
     */
    public Observable<GetAlarmListResponse> getAlarmListWithCertificate(String types,
                                                         Date startTime, Date endTime,
                                                         int page, int size, String carNo, String certificateId) {
        GetAlarmListRequest params = new GetAlarmListRequest();
        params.setAlarmTypes(types);
        params.setPage(page);
        params.setSize(size);
        params.setStartTime(DateUtil.formatDateTime(startTime));
        params.setEndTime(DateUtil.formatDateTime(endTime));
        // companyId and userCompanyId receive the same value here: the current user's own company.
        params.setCompanyId(App.getInstance().getUserInfo().getCompanyId());
        params.setCarNo(carNo);
        params.setUserAccount(App.getInstance().getUserInfo().getUsername());
        params.setUserCompanyId(App.getInstance().getUserInfo().getCompanyId());
        params.setCertificateId(certificateId);
        // Every endpoint method ends with this same tail. It builds the signed form fields, calls
        // the matching ApiService method, then composes applySchedulers before handleHttpResponse.
        // Nothing is sent until the result is subscribed to.
        return apiService.getAlarmList(buildRequestParams(params.toJsonString()))
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.handleHttpResponse());
    }

    /**
     * Unlike the other list calls, start and end times are taken as ready-made strings and sent
     * unchanged. No user account fields are added, only the user's company.
     */
    @Deprecated
    public Observable<GetAlarmHandlerListResponse> getAlarmHandlerList(String carNo, String alarmTypes,
                                                                       String startTime, String endTime,
                                                                       int page, int size) {
        GetAlarmHandlerListRequest params = new GetAlarmHandlerListRequest();
        params.setCarNo(carNo);
        params.setAlarmTypes(alarmTypes);
        params.setPage(page);
        params.setSize(size);
        params.setStartTime(startTime);
        params.setEndTime(endTime);
        params.setCompanyId(App.getInstance().getUserInfo().getCompanyId());
        return apiService.getAlarmHandlerList(buildRequestParams(params.toJsonString()))
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.handleHttpResponse());
    }

    /**
     * Fetches one alarm by id, tagged with the current user's account and company.
     */
    public Observable<GetAlarmDetailResponse> getAlarmDetail(long alarmId) {
        GetAlarmDetailRequest params = new GetAlarmDetailRequest();
        params.setAlarmId(alarmId);
        params.setUserAccount(App.getInstance().getUserInfo().getUsername());
        params.setUserCompanyId(App.getInstance().getUserInfo().getCompanyId());
        return apiService.getAlarmDetail(buildRequestParams(params.toJsonString()))
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.handleHttpResponse());
    }

    /**
     * Takes no arguments; the company is always the current user's.
     */
    public Observable<GetSummaryListResponse> getSummaryList() {
        GetSummaryListRequest params = new GetSummaryListRequest();
        params.setCompanyId(App.getInstance().getUserInfo().getCompanyId());
        return apiService.getSummaryList(buildRequestParams(params.toJsonString()))
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.handleHttpResponse());
    }

    /**
     * Sends the typed credentials as given. It reads no user info from App, so it can run while no
     * user is known yet.
     */
    public Observable<LoginResponse> login(String username, String password) {
        LoginRequest params = new LoginRequest();
        params.setUsername(username);
        params.setPassword(password);
        return apiService.login(buildRequestParams(params.toJsonString()))
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.handleHttpResponse());
    }

    /**
     * Sends three fixed values for type, os and version. The version is a constant on the next
     * lines rather than read from the installed package, so it only changes when those lines
     * change.
     */
    public Observable<CheckVersionResponse> checkVersion() {
        CheckVersionRequest params = new CheckVersionRequest();
        params.setType(3);
        params.setOs(1);
        params.setVersion(10302);
        return apiService.checkVersion(buildRequestParams(params.toJsonString()))
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.handleHttpResponse());
    }

    /**
     * The caller fills the request bean completely. It is signed and sent without any user fields
     * being added.
     */
    public Observable<ModifyPasswordResponse> modifyPassword(ModifyPasswordRequest params) {
        return apiService.changePassword(buildRequestParams(params.toJsonString()))
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.handleHttpResponse());
    }

    /**
     * Counts cars for the current user's company; no other filter is sent.
     */
    public Observable<GetCarQuantityResponse> getCarQuantity() {
        GetCarQuantityRequest params = new GetCarQuantityRequest();
        params.setCompanyId(App.getInstance().getUserInfo().getCompanyId());
        return apiService.getCarQuantity(buildRequestParams(params.toJsonString()))
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.handleHttpResponse());
    }

    /**
     * Lists cars of the current user's company, with hideSubCompany and containsMdt both false.
     */
    public Observable<GetCarListResponse> getCarList(String carNo, int page, int size) {
        return queryCarList(App.getInstance().getUserInfo().getCompanyId(), false, false, carNo, page, size);
    }

    /**
     * Same as getCarList, but the caller chooses containsMdt; hideSubCompany stays false.
     */
    public Observable<GetCarListResponse> getCarListForCompany(String carNo, boolean containsMdt, int page, int size) {
        return queryCarList(App.getInstance().getUserInfo().getCompanyId(), false, containsMdt, carNo, page, size);
    }

    /**
     * Shared by both wrappers. companyId is sent exactly as given, and no user account fields are
     * added, unlike the alarm and operation queries.
     */
    public Observable<GetCarListResponse> queryCarList(Long companyId, boolean hideSubCompany, boolean containsMdt,
                                                       String carNo, int page, int size) {
        GetCarListRequest params = new GetCarListRequest();
        params.setCompanyId(companyId);
        params.setCarNo(carNo);
        params.setPage(page);
        params.setSize(size);
        params.setHideSubCompany(hideSubCompany);
        params.setContainsMdt(containsMdt);
        return apiService.getCarList(buildRequestParams(params.toJsonString()))
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.handleHttpResponse());
    }

    /**
     * Pages through operation records for a car within a company and time window. companyId comes
     * from the caller, while userCompanyId is always the current user's.
     */
    public Observable<GetOperateInfoResponse> getOperateInfo(String carNo, Long companyId, Date startTime, Date endTime,
                                                       int page, int size) {
        GetOperateInfoRequest params = new GetOperateInfoRequest();
        params.setCompanyId(companyId);
        params.setCarNo(carNo);
        params.setPage(page);
        params.setSize(size);
        params.setStartTime(DateUtil.formatDateTime(startTime));
        params.setEndTime(DateUtil.formatDateTime(endTime));
        params.setUserAccount(App.getInstance().getUserInfo().getUsername());
        params.setUserCompanyId(App.getInstance().getUserInfo().getCompanyId());
        return apiService.getOperateInfo(buildRequestParams(params.toJsonString()))
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.handleHttpResponse());
    }

    /**
     * Requests the track of one car between two times, with both times formatted by
     * formatDateTime.
     */
    public Observable<GetTrackInfoResponse> getTrackInfo(String carNo, Date startTime, Date endTime) {
        GetTrackInfoRequest params = new GetTrackInfoRequest();
        params.setCarNo(carNo);
        params.setStartTime(DateUtil.formatDateTime(startTime));
        params.setEndTime(DateUtil.formatDateTime(endTime));
        params.setUserAccount(App.getInstance().getUserInfo().getUsername());
        params.setUserCompanyId(App.getInstance().getUserInfo().getCompanyId());
        return apiService.getTrackInfo(buildRequestParams(params.toJsonString()))
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.handleHttpResponse());
    }

    /**
     * Requests a car's position by car number alone, with no user fields attached.
     */
    @Deprecated
    public Observable<GetCarPosInfoResponse> getCarPosInfo(String carNo) {
        GetCarPosInfoRequest params = new GetCarPosInfoRequest();
        params.setCarNo(carNo);
        return apiService.getCarPosInfo(buildRequestParams(params.toJsonString()))
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.handleHttpResponse());
    }

    /**
     * Sends dispatcher text. mdtIds and companyId are set only when non-null, so a null leaves the
     * bean's own value in the JSON. The sender's username is always added. This call goes to
     * sendDispatcherInfo, not to ApiService.sendMessage.
     */
    public Observable<SendMessageResponse> sendMessage(String content, Long companyId, String mdtIds) {
        SendMessageRequest params = new SendMessageRequest();
        params.setContent(content);
        if (mdtIds != null) {
            params.setMdtIds(mdtIds);
        }
        if (companyId != null) {
            params.setCompanyId(companyId);
        }
        params.setUsername(App.getInstance().getUserInfo().getUsername());
        return apiService.sendDispatcherInfo(buildRequestParams(params.toJsonString()))
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.handleHttpResponse());
    }

    /**
     * Operation statistics for the current user's company between two times.
     */
    public Observable<GetOperateStatisticsResponse> getOperateStatistics(Date startTime, Date endTime) {
        GetOperateStatisticsRequest params = new GetOperateStatisticsRequest();
        params.setCompanyId(App.getInstance().getUserInfo().getCompanyId());
        params.setStartTime(DateUtil.formatDateTime(startTime));
        params.setEndTime(DateUtil.formatDateTime(endTime));
        return apiService.getOperateStatistics(buildRequestParams(params.toJsonString()))
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.handleHttpResponse());
    }

    /**
     * Fetches one car's info by car number, tagged with the current user's account and company.
     */
    public Observable<GetCarInfoResponse> getCarInfo(String carNo) {
        GetCarInfoRequest params = new GetCarInfoRequest();
        params.setCarNo(carNo);
        params.setUserAccount(App.getInstance().getUserInfo().getUsername());
        params.setUserCompanyId(App.getInstance().getUserInfo().getCompanyId());
        return apiService.getCarInfo(buildRequestParams(params.toJsonString()))
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.handleHttpResponse());
    }

    /**
     * Uploads crash text. It reads no user info from App, so it works whether or not a user is
     * known.
     */
    public Observable<HttpResponse> uploadCrashInfo(String crashInfo) {
        UploadCrashInfoRequest params = new UploadCrashInfoRequest();
        params.setCrashInfo(crashInfo);
        return apiService.uploadCrashInfo(buildRequestParams(params.toJsonString()))
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.handleHttpResponse());
    }

    /**
     * Requests the full list of alarm types. The payload is an UploadCrashInfoRequest with
     * crashInfo set to an empty string, and its JSON is what gets signed as jsonParam.
     */
    public Observable<AlarmTypeResponse> getAlarmTypes() {
        UploadCrashInfoRequest params = new UploadCrashInfoRequest();
        params.setCrashInfo("");
        return apiService.getAllAlarmType(buildRequestParams(params.toJsonString()))
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.handleHttpResponse());
    }

    /**
     * Daily operation statistics for the current user's company; no dates are sent.
     */
    public Observable<GetDailyOperateStatisticsResponse> getDailyOperateStatistics() {
        GetDailyOperateStatisticsRequest params = new GetDailyOperateStatisticsRequest();
        params.setCompanyId(App.getInstance().getUserInfo().getCompanyId());
        return apiService.getDailyOperateStatistics(buildRequestParams(params.toJsonString()))
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.handleHttpResponse());
    }

    /**
     * Daily alarm statistics for the current user's company within a time window, optionally
     * narrowed by car number.
     */
    public Observable<GetDailyAlarmStatisticsResponse> getDailyAlarmStatistics(Date startTime, Date endTime, String carNo) {
        GetDailyAlarmStatisticsRequest params = new GetDailyAlarmStatisticsRequest();
        params.setCompanyId(App.getInstance().getUserInfo().getCompanyId());
        params.setStartTime(DateUtil.formatDateTime(startTime));
        params.setEndTime(DateUtil.formatDateTime(endTime));
        params.setCarNo(carNo);
        return apiService.getDailyAlarmStatistics(buildRequestParams(params.toJsonString()))
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.handleHttpResponse());
    }

    /**
     * The wrappers chain as getSubcompanyBasic, then getSubcompanyWithCars, then getSubcompany,
     * and each fixes one more flag. Here showDriverCount is fixed to false.
     */
    public Observable<GetSubcompanyResponse> getSubcompanyWithCars(Long companyId, boolean showCarCount, boolean showAllSubcompany) {
        return getSubcompany(companyId, showCarCount, showAllSubcompany, false);
    }

    /**
     * Also fixes showAllSubcompany to false, so only companyId and showCarCount come from the
     * caller.
     */
    public Observable<GetSubcompanyResponse> getSubcompanyBasic(Long companyId, boolean showCarCount) {
        return getSubcompanyWithCars(companyId, showCarCount, false);
    }

    /**
     * The only variant that lets the caller set showDriverCount. No user fields are added;
     * companyId is sent as given.
     */
    public Observable<GetSubcompanyResponse> getSubcompany(Long companyId,
                                                           boolean showCarCount,
                                                           boolean showAllSubcompany,
                                                           boolean showDriverCount) {
        GetSubcompanyRequest params = new GetSubcompanyRequest();
        params.setCompanyId(companyId);
        params.setShowCarCount(showCarCount);
        params.setShowAllSubcompany(showAllSubcompany);
        params.setShowDriverCount(showDriverCount);
        return apiService.getSubcompany(buildRequestParams(params.toJsonString()))
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.handleHttpResponse());
    }

    /**
     * Looks up cars around a GPS point with fixed values: radius 2000, status -1 and count 20. gps
     * must be non-null, because its lat and lon fields are read directly.
     */
    public Observable<SurroundCars> getSurroundCars(Gps gps) {
        PeripheralCarInfoRequest params = new PeripheralCarInfoRequest();
        params.setRadius(2000L);
        params.setStatus(-1);
        params.setCount(20);
        params.setLat(gps.lat);
        params.setLon(gps.lon);
        params.setCompanyId(App.getInstance().getUserInfo().getCompanyId());
        return apiService.getSurroundCars(buildRequestParams(params.toJsonString()))
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.handleHttpResponse());
    }

    /**
     * Sends a GPS control command with type fixed at 0. control is sent as interval and
     * afterMission as lastInterval. The result is parsed as ModifyPasswordResponse.
     */
    public Observable<ModifyPasswordResponse> carControl(String carNo, int control, int afterMission) {
        CarControlRequest params = new CarControlRequest();
        params.setCarNo(carNo);
        params.setType(0);
        params.setInterval(control);
        params.setLastInterval(afterMission);
        params.setUserAccount(App.getInstance().getUserInfo().getUsername());
        params.setUserCompanyId(App.getInstance().getUserInfo().getCompanyId());
        return apiService.setCarGpsControl(buildRequestParams(params.toJsonString()))
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.handleHttpResponse());
    }

    /**
     * Builds the same request as getCompanyOperating but sends it to the monthly endpoint. The
     * date goes through DateUtil.formatMonth, and userId comes from the argument, not from App.
     */
    public Observable<CompanyMonthResponse> getCompanyMonthOperating(Long companyId, Date date, int userId) {
        OperatingStatisticsRequest params = new OperatingStatisticsRequest();
        params.setCompanyId(companyId);
        params.setUserId(userId);
        params.setMonth(DateUtil.formatMonth(date));
        params.setUserAccount(App.getInstance().getUserInfo().getUsername());
        params.setUserCompanyId(App.getInstance().getUserInfo().getCompanyId());
        return apiService.companyMonthOperating(buildRequestParams(params.toJsonString()))
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.handleHttpResponse());
    }

    /**
     * The payload is identical to getCompanyMonthOperating; only the ApiService endpoint differs.
     */
    public Observable<CompanyOperatingResponse> getCompanyOperating(Long companyId, Date date, int userId) {
        OperatingStatisticsRequest params = new OperatingStatisticsRequest();
        params.setCompanyId(companyId);
        params.setUserId(userId);
        params.setMonth(DateUtil.formatMonth(date));
        params.setUserAccount(App.getInstance().getUserInfo().getUsername());
        params.setUserCompanyId(App.getInstance().getUserInfo().getCompanyId());
        return apiService.companyOperating(buildRequestParams(params.toJsonString()))
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.handleHttpResponse());
    }

    /**
     * Monthly operation figures for one car. The month is formatted by formatMonth, and userId
     * comes from the argument.
     */
    public Observable<CarMonthOperatingResponse> getCarMonthOperating(String carNo, Date month, int userId) {
        CarMonthRequest params = new CarMonthRequest();
        params.setCarNo(carNo);
        params.setUserId(userId);
        params.setMonth(DateUtil.formatMonth(month));
        params.setUserAccount(App.getInstance().getUserInfo().getUsername());
        params.setUserCompanyId(App.getInstance().getUserInfo().getCompanyId());
        return apiService.carMonthOperating(buildRequestParams(params.toJsonString()))
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.handleHttpResponse());
    }

    /**
     * Monthly operation figures for a company. userId is taken from the argument, while the
     * account fields still come from App.
     */
    public Observable<MonthOperatingResponse> getMonthOperating(Date month, long companyId, long userId) {
        MonthOperatingRequest params = new MonthOperatingRequest();
        params.setMonth(DateUtil.formatMonth(month));
        params.setCompanyId(companyId);
        params.setUserId(userId);
        params.setUserAccount(App.getInstance().getUserInfo().getUsername());
        params.setUserCompanyId(App.getInstance().getUserInfo().getCompanyId());

        return apiService.monthOperating(buildRequestParams(params.toJsonString()))
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.handleHttpResponse());
    }

    /**
     * day is formatted with formatDate rather than formatMonth and sent as the day field; the rest
     * matches getMonthOperating.
     */
    public Observable<WeekOperatingResponse> getWeekOperating(Date day, long companyId, long userId) {
        WeekOperatingRequest params = new WeekOperatingRequest();
        params.setDay(DateUtil.formatDate(day));
        params.setCompanyId(companyId);
        params.setUserId(userId);
        params.setUserAccount(App.getInstance().getUserInfo().getUsername());
        params.setUserCompanyId(App.getInstance().getUserInfo().getCompanyId());
        return apiService.weekOperating(buildRequestParams(params.toJsonString()))
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.handleHttpResponse());
    }

    /**
     * Sends a text message for an alarm to the given MDT id, recorded under the current username.
     */
    public Observable<HttpResponse> processAlarmMessage(long alarmId, int alarmType, long mdtId, String content) {
        AlarmProcessMessageRequest params = new AlarmProcessMessageRequest();
        params.setAlarmId(alarmId);
        params.setAlarmType(alarmType);
        params.setMdtId(mdtId);
        params.setContent(content);
        params.setUsername(App.getInstance().getUserInfo().getUsername());
        return apiService.alarmProcessMessage(buildRequestParams(params.toJsonString()))
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.handleHttpResponse());
    }

    /**
     * Alarm photo request that carries the car number and channel in addition to the alarm and MDT
     * ids, plus the current username.
     */
    public Observable<HttpResponse> processAlarmPhoto(long alarmId, int alarmType, long mdtId, String carNo, int channel) {
        AlarmProcessPhotoRequest params = new AlarmProcessPhotoRequest();
        params.setAlarmId(alarmId);
        params.setAlarmType(alarmType);
        params.setMdtId(mdtId);
        params.setUsername(App.getInstance().getUserInfo().getUsername());
        params.setCarNo(carNo);
        params.setChannel(channel);
        return apiService.alarmProcessPhoto(buildRequestParams(params.toJsonString()))
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.handleHttpResponse());
    }

    /**
     * Fetches the photo data of one alarm by id; no user fields are added.
     */
    public Observable<GetAlarmPhotoResponse> getAlarmPhoto(long alarmId) {
        GetAlarmPhotoRequest params = new GetAlarmPhotoRequest();
        params.setAlarmId(alarmId);
        return apiService.getAlarmPhoto(buildRequestParams(params.toJsonString()))
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.handleHttpResponse());
    }

    /**
     * Finishes handling an alarm. action and cancelInfo are sent unchanged as plain ints alongside
     * the content, car number and current username.
     */
    public Observable<HttpResponse> finishAlarmProcess(long alarmId, int alarmType, String content,
                                                       int action, int cancelInfo, String carNo) {
        AlarmProcessFinishRequest params = new AlarmProcessFinishRequest();
        params.setContent(content);
        params.setAlarmId(alarmId);
        params.setAlarmType(alarmType);
        params.setAction(action);
        params.setCancelInfo(cancelInfo);
        params.setCarNo(carNo);
        params.setUsername(App.getInstance().getUserInfo().getUsername());
        return apiService.alarmProcessFinish(buildRequestParams(params.toJsonString()))
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.handleHttpResponse());
    }

    /**
     * Pages through photos for a company and car within a time window, filtered by reason and
     * channel, tagged with the current user's account and company.
     */
    public Observable<GetPhotosResponse> getPhotos(long companyId, String carNo, Date startTime, Date endTime, int reason, int channel, int page, int size) {
        GetPhotosRequest params = new GetPhotosRequest();
        params.setCarNo(carNo);
        params.setCompanyId(companyId);
        params.setStartTime(DateUtil.formatDateTime(startTime));
        params.setEndTime(DateUtil.formatDateTime(endTime));
        params.setReason(reason);
        params.setChannel(channel);
        params.setPage(page);
        params.setSize(size);
        params.setUserAccount(App.getInstance().getUserInfo().getUsername());
        params.setUserCompanyId(App.getInstance().getUserInfo().getCompanyId());
        return apiService.getPhotos(buildRequestParams(params.toJsonString()))
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.handleHttpResponse());
    }

    /**
     * Reuses GetPhotosRequest but never sets reason, page or size. Those fields keep whatever
     * values the bean starts with.
     */
    public Observable<GetPhotoStatisticsResponse> getPhotoStatistics(long companyId,
                                                                     String carNo,
                                                                     Date startTime, Date endTime,
                                                                     int channel) {
        GetPhotosRequest params = new GetPhotosRequest();
        params.setCarNo(carNo);
        params.setCompanyId(companyId);
        params.setStartTime(DateUtil.formatDateTime(startTime));
        params.setEndTime(DateUtil.formatDateTime(endTime));
        params.setChannel(channel);
        params.setUserAccount(App.getInstance().getUserInfo().getUsername());
        params.setUserCompanyId(App.getInstance().getUserInfo().getCompanyId());
        return apiService.getPhotoStatistics(buildRequestParams(params.toJsonString()))
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.handleHttpResponse());
    }

    /**
     * ids is one string passed through unchanged; no splitting or checking happens here.
     */
    public Observable<HttpResponse> changePhotoReason(String ids, int reason) {
        ChangePhotoReasonRequest params = new ChangePhotoReasonRequest();
        params.setIds(ids);
        params.setReason(reason);
        params.setUserAccount(App.getInstance().getUserInfo().getUsername());
        params.setUserCompanyId(App.getInstance().getUserInfo().getCompanyId());
        return apiService.changePhotoReason(buildRequestParams(params.toJsonString()))
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.handleHttpResponse());
    }

    /**
     * Same payload as getCarDriverDailyOperating; only the endpoint differs. Both send month
     * granularity and the current user's id.
     */
    public Observable<GetCarDriverMonthOperatingResponse> getCarDriverMonthOperating(String carNo, Date month) {
        GetCarDriverOperatingRequest params = new GetCarDriverOperatingRequest();
        params.setCarNo(carNo);
        params.setMonth(DateUtil.formatMonth(month));
        params.setUserId(App.getInstance().getUserInfo().getUserId());
        return apiService.carDriverMonthOperating(buildRequestParams(params.toJsonString()))
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.handleHttpResponse());
    }

    /**
     * The date argument is formatted with formatMonth here as well, and is sent in the month
     * field.
     */
    public Observable<GetCarDriverDailyOperatingResponse> getCarDriverDailyOperating(String carNo, Date month) {
        GetCarDriverOperatingRequest params = new GetCarDriverOperatingRequest();
        params.setCarNo(carNo);
        params.setMonth(DateUtil.formatMonth(month));
        params.setUserId(App.getInstance().getUserInfo().getUserId());
        return apiService.carDriverDailyOperating(buildRequestParams(params.toJsonString()))
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.handleHttpResponse());
    }

    /**
     * Writes an operation log entry. id is sent as operator, while account and company come from
     * App.
     */
    public Observable<HttpResponse> addOperatorLog(String carNo, int id, String desc) {
        AddOperatorLogRequest params = new AddOperatorLogRequest();
        params.setCarNo(carNo);
        params.setOperator(id);
        params.setAccount(App.getInstance().getUserInfo().getUsername());
        params.setCompanyId(App.getInstance().getUserInfo().getCompanyId());
        params.setDescription(desc);
        return apiService.operatorLog(buildRequestParams(params.toJsonString()))
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.handleHttpResponse());
    }

    /**
     * Fetches one risk record by id for the current user's id.
     */
    public Observable<GetRiskDetailResponse> getRiskDetail(long id) {
        GetRiskDetailRequest params = new GetRiskDetailRequest();
        params.setId(id);
        params.setUserId(App.getInstance().getUserInfo().getUserId());
        return apiService.getRiskDetail(buildRequestParams(params.toJsonString()))
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.handleHttpResponse());
    }

    /**
     * Real-time risk statistics for the current user's id and company.
     */
    public Observable<GetRealTimeRiskStatisticsResponse> getRealTimeRiskStatistics() {
        GetRealTimeRiskStatisticsRequest params = new GetRealTimeRiskStatisticsRequest();
        params.setUserId(App.getInstance().getUserInfo().getUserId());
        params.setCompanyId(App.getInstance().getUserInfo().getCompanyId());
        return apiService.getRealTimeRiskStatistics(buildRequestParams(params.toJsonString()))
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.handleHttpResponse());
    }

    /**
     * Records an operation of the given type against risk id, under the current user's id.
     */
    public Observable<RiskOperationResponse> addRiskLog(long id, int type) {
        AddRiskLogRequest params = new AddRiskLogRequest();
        params.setUserId(App.getInstance().getUserInfo().getUserId());
        params.setId(id);
        params.setOperationType(type);
        return apiService.addRiskLog(buildRequestParams(params.toJsonString()))
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.handleHttpResponse());
    }

    /**
     * Risk snapshot request for a car on a channel, tied to risk id and the current user's id.
     */
    public Observable<RiskOperationResponse> snapRisk(long id, String carNo, int channel) {
        RiskSnapRequest params = new RiskSnapRequest();
        params.setUserId(App.getInstance().getUserInfo().getUserId());
        params.setId(id);
        params.setCarNo(carNo);
        params.setChannel(channel);
        return apiService.riskSnap(buildRequestParams(params.toJsonString()))
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.handleHttpResponse());
    }

    /**
     * Risk message carrying level, monitor and voice values plus text. This is the call that uses
     * ApiService.sendMessage; the dispatcher sendMessage method uses sendDispatcherInfo instead.
     */
    public Observable<RiskOperationResponse> sendRiskMessage(long id, String carNo, int level, int monitor, int voice, String message) {
        RiskSendMessageRequest params = new RiskSendMessageRequest();
        params.setUserId(App.getInstance().getUserInfo().getUserId());
        params.setId(id);
        params.setCarNo(carNo);
        params.setLevel(level);
        params.setMonitor(monitor);
        params.setVoice(voice);
        params.setMessage(message);
        return apiService.sendMessage(buildRequestParams(params.toJsonString()))
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.handleHttpResponse());
    }

    /**
     * Confirms a level for risk id under the current user's id.
     */
    public Observable<RiskOperationResponse> confirmRiskLevel(long id, int level) {
        ConfirmRiskLevelRequest params = new ConfirmRiskLevelRequest();
        params.setUserId(App.getInstance().getUserInfo().getUserId());
        params.setId(id);
        params.setLevel(level);
        return apiService.confirmRiskLevel(buildRequestParams(params.toJsonString()))
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.handleHttpResponse());
    }

    /**
     * carNo and corpIds are single strings that fill the plural fields carNos and companyIds
     * unchanged. Times use formatDateTime, and paging is passed through as given.
     */
    public Observable<GetHistoryRiskResponse> getHistoryRisk(int level, String carNo, String corpIds,
                                                             Date start, Date end,
                                                             int page, int size) {
        GetHistoryRiskRequest params = new GetHistoryRiskRequest();
        params.setUserId(App.getInstance().getUserInfo().getUserId());
        params.setLevel(level);
        params.setCarNos(carNo);
        params.setCompanyIds(corpIds);
        params.setStartTime(DateUtil.formatDateTime(start));
        params.setEndTime(DateUtil.formatDateTime(end));
        params.setPage(page);
        params.setSize(size);
        return apiService.getHistoryRisk(buildRequestParams(params.toJsonString()))
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.handleHttpResponse());
    }

    /**
     * Real-time risk list; only the current user's id is sent.
     */
    public Observable<GetRealtimeRiskResponse> getRealtimeRisk() {
        GetRealtimeRiskRequest params = new GetRealtimeRiskRequest();
        params.setUserId(App.getInstance().getUserInfo().getUserId());
        return apiService.getRealtimeRisk(buildRequestParams(params.toJsonString()))
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.handleHttpResponse());
    }

    /**
     * The date is formatted with formatMonth whatever the report type, and id fills the companyId
     * field.
     */
    public Observable<GetRiskReportResponse> getRiskReport(int type, Date date, long id, int page, int size) {
        GetRiskReportRequest params = new GetRiskReportRequest();
        params.setUserId(App.getInstance().getUserInfo().getUserId());
        params.setReportType(type);
        params.setTime(DateUtil.formatMonth(date));
        params.setPage(page);
        params.setSize(size);
        params.setCompanyId(id);
        return apiService.getRiskReport(buildRequestParams(params.toJsonString()))
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.handleHttpResponse());
    }

    /**
     * Pages through drivers of a company, optionally filtered by key. No user fields are added.
     */
    public Observable<GetDriverListResponse> getDriverList(Long companyId, boolean hideSubCompany, String key, int page, int size) {
        GetDriverListRequest params = new GetDriverListRequest();
        params.setCompanyId(companyId);
        params.setHideSubCompany(hideSubCompany);
        params.setKey(key);
        params.setPage(page);
        params.setSize(size);
        return apiService.getDriverList(buildRequestParams(params.toJsonString()))
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.handleHttpResponse());
    }

    /**
     * Driver profile by certificate id and type, requested under the current user's id.
     */
    public Observable<DriverPortraitResponse> getDriverPortrait(String certificateId, int type) {
        DriverPortraitRequest params = new DriverPortraitRequest();
        params.setCertificateId(certificateId);
        params.setUserId(App.getInstance().getUserInfo().getUserId());
        params.setType(type);
        return apiService.driverPortrait(buildRequestParams(params.toJsonString()))
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.handleHttpResponse());
    }

    /**
     * Dates use formatDate here, unlike the formatDateTime used by the alarm and photo queries.
     */
    public Observable<DriverOperatorStatisticsResponse> getDriverOperatorStatistics(String certificateId, Date start, Date end, int type) {
        DriverOperatorStatisticsRequest params = new DriverOperatorStatisticsRequest();
        params.setCertificateId(certificateId);
        params.setUserId(App.getInstance().getUserInfo().getUserId());
        params.setStartTime(DateUtil.formatDate(start));
        params.setEndTime(DateUtil.formatDate(end));
        params.setType(type);
        return apiService.driverOperatorStatistics(buildRequestParams(params.toJsonString()))
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.handleHttpResponse());
    }

    /**
     * Same fields as getDriverOperatorStatistics, plus an alarmType filter.
     */
    public Observable<DriverDsmAlarmStatisticsResponse> getDriverDsmAlarmStatistics(String certificateId, Date start, Date end, int type, int alarmType) {
        DriverDsmAlarmStatisticsRequest params = new DriverDsmAlarmStatisticsRequest();
        params.setCertificateId(certificateId);
        params.setUserId(App.getInstance().getUserInfo().getUserId());
        params.setStartTime(DateUtil.formatDate(start));
        params.setEndTime(DateUtil.formatDate(end));
        params.setType(type);
        params.setAlarmType(alarmType);
        return apiService.driverDsmAlarmStatistics(buildRequestParams(params.toJsonString()))
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.handleHttpResponse());
    }

    /**
     * Safety ranking between two days for a company, with rank and alarm type filters and paging,
     * under the current user's id.
     */
    public Observable<SafetyRankingResponse> getSafetyRanking(Date start, Date end,
                                                              int rankType, int alarmType,
                                                              int page, int size, long companyId) {
        SafetyRankingRequest params = new SafetyRankingRequest();
        params.setUserId(App.getInstance().getUserInfo().getUserId());
        params.setStartTime(DateUtil.formatDate(start));
        params.setEndTime(DateUtil.formatDate(end));
        params.setRankType(rankType);
        params.setAlarmType(alarmType);
        params.setPage(page);
        params.setSize(size);
        params.setCompanyId(companyId);
        return apiService.safetyRanking(buildRequestParams(params.toJsonString()))
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.handleHttpResponse());
    }

    /**
     * The type argument fills the alarmType field. Dates use formatDate, and companyId is sent as
     * given.
     */
    public Observable<SafetyStatisticsResponse> getSafetyStatistics(Date start, Date end, int type, long companyId) {
        SafetyStatisticsRequest params = new SafetyStatisticsRequest();
        params.setUserId(App.getInstance().getUserInfo().getUserId());
        params.setStartTime(DateUtil.formatDate(start));
        params.setEndTime(DateUtil.formatDate(end));
        params.setAlarmType(type);
        params.setCompanyId(companyId);
        return apiService.safetyStatistics(buildRequestParams(params.toJsonString()))
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.handleHttpResponse());
    }
}
