/*
 * Turns the raw responses of the app's HTTP calls into typed results or errors, as RxJava
 * transformers. handleResult and handleResultReturnAll unwrap each response with flatMap. Each
 * checks that the response is a JavaHttpResponse, logs it, and passes login results to
 * operateToken so the shared application object stores the tokens. It then re-serializes the
 * payload with fastjson and parses it through parse into the type carried by the TypeToken.
 * handleResult2 and mapFun split the same unwrap and parse into two steps, and io_main moves the
 * work to the io scheduler and delivers results on the Android main thread.
 */
package com.obvelio.post.http;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.obvelio.post.MyApplication;
import com.obvelio.post.business.home.bean.MainActivityEvent;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 通过 ObservableTransformer 对 网络请求返回的json进行集中的处理
 */
public class HttpSchedulers {

    /**
     * subscribeOn puts the upstream request on the io pool and observeOn switches delivery to the
     * main thread. Observers that touch views, such as a ProgressDispose dismissing its dialog,
     * need to receive results after this step.
     */
    public static <T> ObservableTransformer<T, T> io_main() {
        return new ObservableTransformer<T, T>() {
            @Override
            public Observable<T> apply(Observable<T> observable) {
                return observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    /**
     * A response counts as a success if any of the listed status, state or code checks passes. Its
     * payload then goes through a fastjson round trip into T. Every other case becomes an
     * Observable.error carrying an HttpResponseException, whose message a ProgressDispose can
     * toast.
     */
    static <T> ObservableTransformer<IHttpResponseBase<?>, T> handleResult(final TypeToken<T> type) {
        return new ObservableTransformer<IHttpResponseBase<?>, T>() {
            @Override
            public Observable<T> apply(Observable<IHttpResponseBase<?>> observable) {
                final Function<IHttpResponseBase<?>, Observable<T>> func = new Function<IHttpResponseBase<?>, Observable<T>>() {

                    public Observable<T> apply(IHttpResponseBase<?> result) {
                        //通过 instanceof 区分 是哪个 返回的结果
                        if (result instanceof JavaHttpResponse) {
                            JavaHttpResponse javaHttpResponse = (JavaHttpResponse) result;
                            // The simple name of T's raw class serves as a tag: it labels the log
                            // line and decides whether operateToken stores tokens. For example, a
                            // TypeToken of LoginResult gives the tag LoginResult, which skips the
                            // log call and stores the tokens.
                            String tag = type.getRawType().getSimpleName();
                            if (!"LoginResult".equals(tag))
                            Log.i("请求结果--" + tag, JSON.toJSONString(result, SerializerFeature.WriteMapNullValue));

                            // This runs before the success check, so tokens from a LoginResult
                            // response are stored whatever its status or code.
                            operateToken(tag,javaHttpResponse);

                            //判断   返回代码 类型 反馈消息
                            if ("success".equals(javaHttpResponse.getStatus())
                                    || "success".equals(javaHttpResponse.getState())
                                    || javaHttpResponse.getCode()==10000
                                    || javaHttpResponse.getCode()==0
                                    || javaHttpResponse.getCode()==10018
                                    || javaHttpResponse.getCode()==290000) {
                                //请求成功
                                try {
                                    //json字符串转换 parse
                                    T javaData = parse(type, JSON.toJSONString(javaHttpResponse.getObject(), SerializerFeature.WriteMapNullValue));
                                    // createData wraps the parsed value in a one-item Observable
                                    // that completes, and flatMap merges it into the stream.
                                    return createData(javaData);
                                } catch (Exception e) {
                                    // Any parse failure, such as JSON that does not fit T, is
                                    // replaced by this generic conversion error, so the original
                                    // exception and its message are dropped.
                                    return Observable.error(new HttpResponseException("数据转换异常"));
                                }
                            } else {
                                //请求失败
                                if (javaHttpResponse.getCode() == 19905 || javaHttpResponse.getCode() == 19906 || javaHttpResponse.getCode() == 19907 || javaHttpResponse.getCode() == 19902 || javaHttpResponse.getCode() == 19903 || javaHttpResponse.getCode() == 19904) {
                                    // Codes 19902 to 19907 post a MainActivityEvent carrying the
                                    // server message through EventBus before failing, so a
                                    // subscriber outside this stream reacts to them. The error
                                    // message itself is only the numeric code, for example
                                    // "19905".
                                    MainActivityEvent mainActivityEvent = new MainActivityEvent(2,0,1);
                                    mainActivityEvent.setFilter(javaHttpResponse.getMessage());
                                    EventBus.getDefault().post(mainActivityEvent);
                                    return Observable.error(new HttpResponseException("" + javaHttpResponse.getCode()));
                                } else if (javaHttpResponse.getCode() == 10004) {
                                    //用户不存在
                                    return Observable.error(new HttpResponseException("用户不存在"));
                                } else if (javaHttpResponse.getCode() == 10005) {
                                    //密码错误
                                    return Observable.error(new HttpResponseException("密码错误"));
                                } else if (javaHttpResponse.getCode() == 10006) {
                                    return Observable.error(new HttpResponseException("账号被冻结"));
                                } else if (javaHttpResponse.getCode() == 10007) {
                                    return Observable.error(new HttpResponseException("账号已锁定"));
                                } else {
                                    // Other failing codes carry the server's own message. Codes
                                    // 10004 to 10007 above get fixed local messages instead.
                                    return Observable.error(new HttpResponseException(javaHttpResponse.getMessage()));
                                }
                            }
                        } else {
                            // A response of any other IHttpResponseBase type fails here.
                            return Observable.error(new HttpResponseException("未找到相对应的 IHttpResponseBase"));
                        }
                    }
                };
                // Every inner Observable here emits synchronously when subscribed, so results keep
                // the order of the responses.
                return observable.flatMap(func);
            }
        };
    }

    /**
     * Works like handleResult but has no success check. The whole response is kept, its payload is
     * replaced by the parsed T, and it is passed on whatever its status, so the subscriber has to
     * read the status or code itself.
     */
    static <T> ObservableTransformer<IHttpResponseBase<?>, JavaHttpResponse<T>> handleResultReturnAll(final TypeToken<T> type) {
        return new ObservableTransformer<IHttpResponseBase<?>, JavaHttpResponse<T>>() {
            @Override

            public Observable<JavaHttpResponse<T>> apply(Observable<IHttpResponseBase<?>> observable) {
                final Function<IHttpResponseBase<?>, Observable<JavaHttpResponse<T>>> func = new Function<IHttpResponseBase<?>, Observable<JavaHttpResponse<T>>>() {
                    @Override
                    public Observable<JavaHttpResponse<T>> apply(IHttpResponseBase<?> result) {
                        //通过 instanceof 区分 是哪个 返回的结果
                        if (result instanceof JavaHttpResponse) {
                            final JavaHttpResponse<T> javaHttpResponse = (JavaHttpResponse<T>) result;
                            String tag = type.getRawType().getSimpleName();
                            if (!"LoginResult".equals(tag))
                            Log.i("请求结果--" + tag, JSON.toJSONString(result, SerializerFeature.WriteMapNullValue));
                            operateToken(tag,javaHttpResponse);
                            //json字符串转换 parse
                            T javaData = parse(type, JSON.toJSONString(javaHttpResponse.getObject(), SerializerFeature.WriteMapNullValue));
                            // The parsed value is written back into the same response object the
                            // upstream emitted. A parse failure on the previous line is thrown out
                            // of apply, and flatMap turns it into an error carrying the original
                            // exception, unlike the generic message handleResult uses.
                            javaHttpResponse.setObject(javaData);
                            return Observable.create(new ObservableOnSubscribe<JavaHttpResponse<T>>() {
                                @Override
                                public void subscribe(ObservableEmitter<JavaHttpResponse<T>> e) throws Exception {
                                    try {
                                        if (!e.isDisposed()) {
                                            e.onNext(javaHttpResponse);
                                            e.onComplete();
                                        }
                                    } catch (Exception ex) {
                                        if (!e.isDisposed()) {
                                            e.onError(ex);
                                        }
                                    }
                                }
                            });
                        } else {
                            return Observable.error(new HttpResponseException("未找到相对应的 IHttpResponseBase"));
                        }
                    }
                };
                return observable.flatMap(func);
            }
        };
    }

    /**
     * Only the LoginResult tag changes state: both tokens are copied onto the shared application
     * object, replacing any earlier ones.
     */
    private static void operateToken(String tag,JavaHttpResponse javaHttpResponse) {
        if (tag.equals("LoginResult")){
            MyApplication.mApplication.setToken(javaHttpResponse.getAccess_token());
            MyApplication.mApplication.setRefreshToken(javaHttpResponse.getRefresh_token());
        }
    }

    /**
     * Checks only the status string and emits the raw payload untyped; it is meant to be followed
     * by mapFun in a map step to get T. Unlike handleResult, state and codes are ignored, and
     * nothing is logged or stored.
     */
    static ObservableTransformer<IHttpResponseBase<?>, Object> handleResult2() {
        return new ObservableTransformer<IHttpResponseBase<?>, Object>() {
            @Override
            public Observable<Object> apply(Observable<IHttpResponseBase<?>> observable) {
                Function<IHttpResponseBase<?>, Observable<?>> func = new Function<IHttpResponseBase<?>, Observable<?>>() {
                    public Observable<Object> apply(IHttpResponseBase<?> result) {
                        //通过 instanceof 区分 是哪个 返回的结果
                        if (result instanceof JavaHttpResponse) {
                            JavaHttpResponse javaHttpResponse = (JavaHttpResponse) result;
                            if ("success".equals(javaHttpResponse.getStatus())) {
                                //请求成功
                                return createData(javaHttpResponse.getObject());
                            } else {
                                //请求失败
                                return Observable.error(new HttpResponseException(javaHttpResponse.getMessage()));
                            }
                        } else {
                            return Observable.error(new HttpResponseException("未找到相对应的 IHttpResponseBase "));
                        }
                    }
                };
                return observable.flatMap(func);
            }
        };
    }

    /**
     * A String is taken as JSON text as it is, and any other object is serialized first. For
     * example, a Map payload from handleResult2 becomes its JSON text and is then parsed into T.
     */
    static <T> Function<Object, T> mapFun(final TypeToken<T> type) {
        return new Function<Object, T>() {
            @Override
            public T apply(Object objectData) {
                String jsonData;
                if (objectData instanceof String) {
                    jsonData = (String) objectData;
                } else {
                    jsonData = JSON.toJSONString(objectData);
                }
                return parse(type, jsonData);
            }
        };

    }


    /**
     * A null payload or the text null is replaced before parsing. If T's raw class name contains
     * List (for example ArrayList) it becomes an empty array; otherwise it becomes the serialized
     * form of a new Object. This way a missing payload still reaches JSON.parseObject.
     */
    static <T> T parse(TypeToken<T> type, String jsonData) {
        Type type1 = type.getType();
        if (jsonData == null || jsonData.equals("null")) {
            if (type.getRawType().getSimpleName().contains("List")) {
                jsonData = "[]";
            } else {
                jsonData = JSON.toJSONString(new Object());
            }
        }
        if (type1 == List.class) {
            return (T) jsonData;
        } else {
            return JSON.parseObject(jsonData, type1);
        }
    }

    /**
     * Emits the value once and completes, but only if the subscriber is not yet disposed. An
     * exception raised while emitting is routed to onError instead of escaping.
     */
    private static <T> Observable<T> createData(final T t) {
        return Observable.create(new ObservableOnSubscribe<T>() {
            @Override
            public void subscribe(ObservableEmitter<T> e) throws Exception {
                try {
                    if (!e.isDisposed()) {
                        e.onNext(t);
                        e.onComplete();
                    }
                } catch (Exception ex) {
                    if (!e.isDisposed()) {
                        e.onError(ex);
                    }
                }
            }
        });
    }

}
