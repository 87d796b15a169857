/*
 * Builds configured Retrofit clients. Each instance resolves its base URL, possibly rewriting the
 * host from a system property. It then wires an OkHttp client with a disk cache shared by all
 * instances, an interceptor that appends common query parameters, 20-second timeouts and logging
 * that shows bodies only in debuggable builds, after which createService produces endpoint
 * proxies. The static helpers are RxJava transformers: applySchedulers moves work off the main
 * thread and delivers on it, and retryUntilUpdated re-subscribes a finished request on a fixed
 * delay until a response carries an update value of 0.
 */
package com.teldavan.library.network;

import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import com.teldavan.library.UserSession;
import com.teldavan.library.data.model.DetailFiveData;
import com.teldavan.library.data.model.StopPoolModel;
import com.bramevan.library.BaseApplication;
import com.bramevan.library.network.ParamsInterceptor;
import com.bramevan.library.utils.EncryptUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.ConnectionPool;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONObject;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Retrofit网络框架客户端
 */
public class RetrofitClient {

    /**
     * Fallback base URL, used when create receives a null or empty string.
     */
    private static String baseUrl = "http://hq.example/";

    private static boolean initialized = false;

    private static Retrofit.Builder retrofitBuilder = new Retrofit.Builder()
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .baseUrl(baseUrl);

    private Retrofit retrofit;

    /**
     * Static so every client shares one 10 MiB (10485760-byte) response cache, created once by the
     * first constructor under the class lock.
     */
    private static Cache cache = null;

    /**
     * Set per instance, but only the first instance's directory is used, because the shared cache
     * is created once.
     */
    private File cacheDir;


    public OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder()
            .addInterceptor(new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.HEADERS))
            .connectTimeout(20L, TimeUnit.SECONDS);

    /**
     * 添加公共参数拦截器
     */
    private Interceptor headerInterceptor = chain -> {
        Request originalRequest = chain.request();
        //添加公共参数
        String url = originalRequest.url().toString();
        if (url.contains("?")) {
            url += "&";
        } else {
            url += "?";
        }
        // The user token is read from UserSession on every request, so a login or logout takes
        // effect without rebuilding the client; packType and version are fixed literals here.
        url += "packType=" + 601 + "&version=" + "1.2.2" + "&s=" + com.bramevan.library.utils.AppInfoUtils.getSParam(BaseApplication.getAppContext()) + "&usertoken=" + UserSession.getUserToken();

        //新的请求
        Request request = originalRequest.newBuilder()
                .url(url)
                .build();

        return chain.proceed(request);
    };


    /**
     * Both factory methods build a new client on each call, with its own OkHttpClient and
     * connection pool; only the disk cache is shared.
     */
    public static RetrofitClient create(String baseUrl) {
        return new RetrofitClient(baseUrl);
    }

    public static RetrofitClient create(String baseUrl,boolean custom) {
        return new RetrofitClient(baseUrl,custom);
    }

    private RetrofitClient() {
        this(baseUrl, false,null);
    }

    private RetrofitClient(String baseUrl) {
        this(baseUrl, false,null);
    }
    private RetrofitClient(String baseUrl, boolean autoDecrypt){
        this(baseUrl,autoDecrypt,null);
    }
    private RetrofitClient(String baseUrl, boolean autoDecrypt, Map<String, String> paramMap) {
        // Null or empty means the default host. redirect runs after this, so the default is
        // rewritten too when stock.server is set.
        if (TextUtils.isEmpty(baseUrl)) {
            baseUrl = RetrofitClient.baseUrl;
        }
        baseUrl = redirect(baseUrl);
        // The public factories always reach here with a null map, so these defaults are what
        // ParamsInterceptor receives. The token in this map is read once, when the client is
        // built.
        if (null == paramMap) {
            paramMap = new HashMap<>();
            paramMap.put("packtype", "601");
            paramMap.put("s",com.bramevan.library.utils.AppInfoUtils.getSParam(BaseApplication.getAppContext()));
            paramMap.put("version",String.valueOf(com.bramevan.library.utils.AppInfoUtils.getAppVersion(BaseApplication.getAppContext())));
            paramMap.put("userToken",UserSession.getUserToken());
        }

        if (null == cacheDir) {
            cacheDir = new File(com.bramevan.library.utils.CacheUtils.getCacheDirectory(BaseApplication.getAppContext()), "OkHttpCache");
        }

        // The class lock stops two clients built at the same time from each creating a Cache on
        // the same directory.
        synchronized (RetrofitClient.class) {
            if (null == cache) {
                //设置缓存
                cache = new Cache(cacheDir, 10 * 1024 * 1024);
            }
        }

        // Application interceptors run in the order added, so the header interceptor rewrites the
        // URL before the logging interceptor records it. The network interceptor sees a request
        // only when it goes to the network, not on cache hits. The pool keeps up to 8 idle
        // connections for 15 seconds.
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder()
                .cache(cache)
                .addNetworkInterceptor(new ParamsInterceptor(paramMap))
                .addInterceptor(headerInterceptor)
                .writeTimeout(20, TimeUnit.SECONDS)
                .connectTimeout(20, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .connectionPool(new ConnectionPool(8, 15, TimeUnit.SECONDS));
        //输出日志
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        // FLAG_DEBUGGABLE comes from the installed app's manifest, so release builds log nothing
        // and debug builds log full headers and bodies.
        boolean debuggable = (BaseApplication.getAppContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        loggingInterceptor.setLevel(debuggable ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);
        clientBuilder.addInterceptor(loggingInterceptor);
        OkHttpClient client = clientBuilder.build();

        // Converter order matters, because Retrofit asks each factory in turn. The scalars
        // converter claims String and primitive bodies first, and the Gson converter handles model
        // types; autoDecrypt only picks which Gson factory is used.
        Retrofit.Builder builder = new Retrofit.Builder()
                .client(client)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(autoDecrypt? com.bramevan.library.network.converter.GsonConverterFactory.create():GsonConverterFactory.create())
                .baseUrl(baseUrl);
        retrofit = builder.build();
    }

    /**
     * The system property stock.server (e.g. "http://127.0.0.1:8080"), the same setting the app's
     * HttpSender reads, replaces the scheme and host of every base URL; unset, the URL stays.
     */
    static String redirect(String url) {
        String server = System.getProperty("stock.server");
        if (TextUtils.isEmpty(server)) {
            return url;
        }
        server = server.trim().replaceAll("/+$", "");
        return url.replaceFirst("^[a-zA-Z][a-zA-Z0-9+.-]*://[^/?#]*", server);
    }

    /**
     * repeatWhen re-subscribes only after the upstream completes normally, waiting timeout seconds
     * each time; an upstream error ends the stream. Every emission passes downstream, and
     * takeUntil completes the stream right after the first one whose update is 0. For example,
     * with timeout 5 and responses carrying update 1 then 0, both are delivered, the second five
     * seconds later, and then the stream completes.
     */
    public static <T> ObservableTransformer<T, T> retryUntilUpdated(long timeout, boolean decrypt) {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                return upstream.repeatWhen(new Function<Observable<Object>, ObservableSource<?>>() {
                    @Override
                    public ObservableSource<?> apply(Observable<Object> attempts) throws Exception {
                        return attempts.delay(timeout, TimeUnit.SECONDS);
                    }
                }).takeUntil(new Predicate<T>() {
                    @Override
                    public boolean test(T t) throws Exception {
                        // A true result stops polling. A String body is decrypted first when
                        // decrypt is set, then parsed as JSON for its update field. A
                        // DetailFiveData supplies its update string, with null read as -1, and any
                        // other type keeps update at -1. Parse or decrypt failures also give
                        // false, so the loop keeps polling.
                        boolean retry;
                        try {
                            int update = -1;
                            if (t instanceof String) {
                                String value = (String) t;
                                if (decrypt) {
                                    value = EncryptUtils.decrypt(value);
                                }
                                StopPoolModel stopPoolModel = new StopPoolModel();
                                JSONObject obj = new JSONObject(value);
                                // A missing or null update key leaves StopPoolModel's own default
                                // in place.
                                if (!obj.isNull("update")) {
                                    stopPoolModel.update = obj.getInt("update");
                                }
                                update = stopPoolModel.update;
                            } else if (t instanceof DetailFiveData) {
                                DetailFiveData detailFiveData = (DetailFiveData) t;
                                String updateStr = detailFiveData.getUpdate();
                                if (updateStr == null) {
                                    updateStr = "-1";
                                }
                                // A non-numeric string throws NumberFormatException here, and the
                                // catch turns that into another poll.
                                update = Integer.parseInt(updateStr);
                            }
                            retry = update == 0;
                        } catch (Exception e) {
                            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                            retry = false;
                        }
                        return retry;

                    }

                }).filter(new Predicate<T>() {
                    @Override
                    public boolean test(T t) throws Exception {
                        return true;
                    }
                });
            }


        };

    }


    /**
     * Throws before touching Retrofit when service is null. Otherwise it returns a proxy whose
     * calls go through this instance's client and converters.
     */
    public <T> T createService(Class<T> service) {
        if (null == service) {
            throw new RuntimeException("Api service is null!");
        }
        return retrofit.create(service);
    }

    /**
     * Meant for compose. Subscribing and disposing happen on the IO scheduler, and items, errors
     * and completion are delivered on the Android main thread, so subscribers may touch views.
     */
    public static <T> ObservableTransformer<T, T> applySchedulers() {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                return upstream
                        .subscribeOn(Schedulers.io())
                        .unsubscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }



}
