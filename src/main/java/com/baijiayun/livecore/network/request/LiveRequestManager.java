/*
 * Wraps the inherited GET and POST call builders so that each request becomes an RxJava
 * Observable. The shorter overloads fill in defaults (no headers, content type 0, or BJResponse as
 * the result class) and lead to two full methods. Those rewrite the URL through
 * CommonUtils.getTransFormUrl, build a BJNetCall and hand it to a RequestSubscriber. The call runs
 * only when the Observable is subscribed, synchronously on the subscribing thread. Each new
 * subscription calls executeSync on the same call object again. Every subscriber this manager
 * creates shares the JsonAdapter given at construction.
 */
package com.baijiayun.livecore.network.request;

import com.baijiahulian.common.networkv2.BJNetCall;
import com.baijiahulian.common.networkv2.BJNetRequestManager;
import com.baijiahulian.common.networkv2.BJNetworkClient;
import com.baijiahulian.common.networkv2.BJRequestBody;
import com.baijiahulian.common.networkv2.BJResponse;
import com.baijiahulian.common.networkv2.HttpException;
import com.baijiayun.livecore.utils.CommonUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.exceptions.Exceptions;

import java.util.Map;

/**
 * <p>
 * 直播间网络业务层，统一内部网络请求。
 * </p>
 * <p>
 * 1、把网络请求中的try{}...catch{}封装到{@link RequestSubscriber#subscribe}中，三方引入消除try catch。
 * 2、传递进来的{@link JsonAdapter}，提供统一的json解析入口，String 类型直接返回。
 * 3、通过传递进来的Class<T>，进行HttpResponse的统一分发。
 * </p>
 */

public class LiveRequestManager extends BJNetRequestManager {

    /**
     * May be null; then only BJResponse.class and String.class can be delivered as results, and
     * any other result class ends in an error.
     */
    private JsonAdapter jsonAdapter;

    public LiveRequestManager(BJNetworkClient client) {
        this(client, null);
    }

    public LiveRequestManager(BJNetworkClient client, JsonAdapter jsonAdapter) {
        super(client);
        this.jsonAdapter = jsonAdapter;
    }

    public <T> Observable<T> getObservable(String url, Class<T> responseClass) {
        return getObservable(url, null, 0, responseClass);
    }


    public <T> Observable<T> getObservable(String url, int contentType, Class<T> responseClass) {
        return getObservable(url, null, contentType, responseClass);
    }

    public <T> Observable<T> getObservable(String url, Map<String, String> headers, Class<T> responseClass) {
        return getObservable(url, headers, 0, responseClass);
    }


    public Observable<BJResponse> getObservable(String url, Map<String, String> headers, int contentType) {
        return getObservable(url, headers, contentType, BJResponse.class);
    }

    public <T> Observable<T> getObservable(String url, Map<String, String> headers, int contentType, Class<T> responseClass) {
        // The URL is rewritten before the call is built, so callers pass the untransformed
        // address; the call object is created here but executed only on subscription.
        BJNetCall getCall = super.newGetCall(CommonUtils.getTransFormUrl(url), headers, contentType);
        return Observable.create(new RequestSubscriber<T>(getCall, responseClass, this.jsonAdapter));
    }

    public <T> Observable<T> postObservable(String url, BJRequestBody requestBody, Class<T> responseClass) {
        return postObservable(url, requestBody, null, responseClass);
    }

    public Observable<BJResponse> postObservable(String url, BJRequestBody requestBody, Map<String, String> headers) {
        return postObservable(url, requestBody, headers, BJResponse.class);
    }

    public <T> Observable<T> postObservable(String url, BJRequestBody requestBody, Map<String, String> headers, Class<T> responseClass) {
        BJNetCall postCall = super.newPostCall(CommonUtils.getTransFormUrl(url), requestBody, headers);
        return Observable.create(new RequestSubscriber<T>(postCall, responseClass, this.jsonAdapter));
    }

    /*
        提供对外网络请求的统一体。统一处理了异常情况，而不对外暴露
     */
    static final class RequestSubscriber<T> implements ObservableOnSubscribe<T> {
        private final BJNetCall call;
        private Class<T> responseClass;
        private JsonAdapter jsonAdapter;


        RequestSubscriber(BJNetCall call, Class<T> responseClass, JsonAdapter jsonAdapter) {
            this.call = call;
            this.responseClass = responseClass;
            this.jsonAdapter = jsonAdapter;
        }

        @Override
        public void subscribe(ObservableEmitter<T> emitter) throws Exception {
            try {
                // Blocks the subscribing thread until the response arrives; a null response is
                // reported as a 504 HttpException.
                BJResponse response = call.executeSync(null);
                // If the subscriber disposed while the request was running, nothing is emitted,
                // not even completion, because this return also skips the final completion block.
                if (emitter.isDisposed()) {
                    return;
                }
                if (response == null) {
                    emitter.onError(new HttpException(504, "network unreachable"));
                    return;
                }
                // An unsuccessful response is wrapped whole in an HttpException, so the subscriber
                // can inspect it.
                if (!response.isSuccessful()) {
                    emitter.onError(new HttpException(response));
                    return;
                }
                // Result dispatch: BJResponse.class passes the raw response, String.class passes
                // the body text, and any other class is parsed from the body by the JsonAdapter.
                // The NullPointerExceptions thrown here are caught below and reach the subscriber
                // as an HttpException.
                if (jsonAdapter == null && responseClass == null) {
                    throw new NullPointerException("Class<T> is null.");
                } else if (responseClass.equals(BJResponse.class)) {
                    emitter.onNext((T) response);
                } else if (responseClass.equals(String.class)) {
                    emitter.onNext((T) response.getResponseString());
                } else if (jsonAdapter == null) {
                    throw new NullPointerException("JsonAdapter is null");
                } else {
                    emitter.onNext(jsonAdapter.jsonStringToModel(responseClass, response.getResponseString()));
                }
            } catch (Throwable e) {
                // Every Exception reaches onError as an HttpException, wrapped if needed. A
                // Throwable that is not an Exception is rethrown by throwIfFatal only when it is
                // fatal; otherwise it is dropped and the stream goes on to complete.
                if (e instanceof HttpException) {
                    if (!emitter.isDisposed()) {
                        emitter.onError(e);
                    }
                } else if (e instanceof Exception) {
                    HttpException httpException = new HttpException((Exception) e);
                    if (!emitter.isDisposed()) {
                        emitter.onError(httpException);
                    }
                } else {
                    Exceptions.throwIfFatal(e);
                }
            }
            // Reached after a delivered value or after the catch. In RxJava's create emitter,
            // onError disposes the emitter, so completion follows only a delivered value or a
            // dropped non-fatal Error.
            if (!emitter.isDisposed()) {
                emitter.onComplete();
            }
        }
    }
}
