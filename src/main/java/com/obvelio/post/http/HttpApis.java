/*
 * Turns a RequestBean into a Retrofit call and an RxJava stream. request picks the HTTP form from
 * the bean's type and gets an IService for the normalized base URL from a synchronized cache. The
 * public entry points decode the reply through HttpSchedulers with a TypeToken, which is either
 * given or read from the observer's generic superclass. httpPost ties the subscription to a
 * lifecycle, and the download path saves the body before delivering on the main thread.
 */
package com.obvelio.post.http;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.support.retrofit.Retrofit2ConverterFactory;
import com.obvelio.post.business.mine.bean.UploadFileBean;
import com.trello.rxlifecycle3.android.ActivityEvent;
import com.trello.rxlifecycle3.android.FragmentEvent;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;
import com.trello.rxlifecycle3.components.support.RxFragment;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * 网络请求入口：按 RequestBean 的 baseUrl()/method()/type() 发出请求，结果经 HttpSchedulers 处理
 */
public class HttpApis {

    /**
     * 系统属性：设置后代替 URLUtils 中三个服务的根地址
     */
    public static final String BACKEND_PROPERTY = "obvelio.backend";

    /**
     * One OkHttpClient is shared by every cached Retrofit instance, so they all share a single
     * connection pool.
     */
    private static final OkHttpClient client = new OkHttpClient();
    private static final Map<String, IService> services = new HashMap<>();

    public static <T> void httpPost(RequestBean request, RxAppCompatActivity activity, DisposeBase<T> observer) {
        // The stream stops at the activity's DESTROY event, so the observer receives no data after
        // that point.
        httpObservable(request, observer).compose(activity.<T>bindUntilEvent(ActivityEvent.DESTROY)).subscribe(observer);
    }

    public static <T> void httpPost(RequestBean request, RxFragment fragment, DisposeBase<T> observer) {
        httpObservable(request, observer).compose(fragment.<T>bindUntilEvent(FragmentEvent.DESTROY)).subscribe(observer);
    }

    /**
     * 结果类型取自 observer 的泛型父类，如 new ProgressDispose&lt;X&gt;(){}
     */
    @SuppressWarnings("unchecked")
    public static <T> Observable<T> httpObservable(RequestBean request, DisposeBase<T> observer) {
        if (observer instanceof ProgressDispose) {
            ((ProgressDispose<T>) observer).dialogFragment();
        }
        // An anonymous new ProgressDispose<List<X>>(){} yields the full List<X>. An observer whose
        // superclass has no concrete type argument yields Object.
        return httpObservable(request, (TypeToken<T>) TypeToken.get(observerType(observer)));
    }

    public static <T> Observable<T> httpObservable(RequestBean request, TypeToken<T> type) {
        return request(request).compose(HttpSchedulers.handleResult(type));
    }

    public static <T> Observable<JavaHttpResponse<T>> httpObservableReturnAll(RequestBean request, TypeToken<T> type) {
        return request(request).compose(HttpSchedulers.handleResultReturnAll(type));
    }

    public static void httpObservableDownload(RequestBean request, final FileDownLoad observer, final String fileName) {
        // The Retrofit RxJava2 adapter made by create() runs the call where it is subscribed.
        // subscribeOn(io) therefore puts both the download and save's file writing on an I/O
        // thread, and observeOn moves onNext and onError to the main thread, where dialogs and
        // toasts are touched.
        service(baseUrl(request)).downLoadFile(request.method())
                .subscribeOn(Schedulers.io())
                .map(new Function<ResponseBody, String>() {
                    @Override
                    public String apply(ResponseBody body) throws Exception {
                        return observer.save(body, fileName);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    static String baseUrl(RequestBean request) {
        String url = request.baseUrl();
        // The system property replaces only the three known roots; any other base URL is used as
        // given.
        String backend = System.getProperty(BACKEND_PROPERTY);
        if (backend != null && (URLUtils.JTWX_URL.equals(url) || URLUtils.HTTP_ROOT_URL_JAVA.equals(url)
                || URLUtils.HTTP_ROOT_URL_SUIT_POST.equals(url))) {
            url = backend;
        }
        // Retrofit rejects a base URL without a trailing slash, and appending one also makes
        // "…/api" and "…/api/" share one cache entry.
        return url.endsWith("/") ? url : url + "/";
    }

    /**
     * 按 type() 选择 IService 的请求方式，回到主线程后交给 HttpSchedulers
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static Observable<IHttpResponseBase<?>> request(RequestBean request) {
        IService service = service(baseUrl(request));
        String path = request.method();
        int type = request instanceof JavaRequestBean ? ((JavaRequestBean) request).type() : 0;
        Observable observable;
        switch (type) {
            case URLUtils.GET:
                observable = service.javaGet(path, toMap(request));
                break;
            case URLUtils.FILE:
                // Requires the request to be an UploadFileBean; any other bean with type FILE
                // fails here with a ClassCastException.
                observable = service.upLoadFile(path, ((UploadFileBean) request).getRequestBody());
                break;
            case URLUtils.POST_FORM:
                Map<String, RequestBody> parts = new HashMap<>();
                for (Map.Entry<String, Object> entry : toMap(request).entrySet()) {
                    // Each non-null property becomes a text/plain part holding String.valueOf of
                    // its value, so numbers and booleans are sent as text, e.g. 3 as "3".
                    parts.put(entry.getKey(), RequestBody.create(MediaType.parse("text/plain"), String.valueOf(entry.getValue())));
                }
                observable = service.javaPostFrom(path, parts);
                break;
            case URLUtils.POST_PARAM:
                observable = service.javaPost(path, toMap(request));
                break;
            default:
                // Any other type passes the bean object itself to javaPost and leaves its
                // serialization to the fastjson converter.
                observable = service.javaPost(path, request);
        }
        return observable.compose(HttpSchedulers.io_main());
    }

    private static Map<String, Object> toMap(RequestBean request) {
        JSONObject map = (JSONObject) JSON.toJSON(request);
        // Null properties are dropped, so unset fields are never sent as parameters or form parts.
        map.values().removeIf(value -> value == null);
        return map;
    }

    private static Type observerType(Object observer) {
        // Only the direct superclass is inspected. A raw superclass, or a type argument that is
        // still a type variable such as T, falls back to Object.
        Type superType = observer.getClass().getGenericSuperclass();
        if (superType instanceof ParameterizedType) {
            Type type = ((ParameterizedType) superType).getActualTypeArguments()[0];
            if (!(type instanceof TypeVariable)) {
                return type;
            }
        }
        return Object.class;
    }

    /**
     * A static lock guards the shared map. A miss builds a Retrofit with the fastjson converter
     * and RxJava2 adapter, then caches its IService.
     */
    private static synchronized IService service(String baseUrl) {
        IService service = services.get(baseUrl);
        if (service == null) {
            service = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(client)
                    .addConverterFactory(new Retrofit2ConverterFactory())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
                    .create(IService.class);
            services.put(baseUrl, service);
        }
        return service;
    }
}
