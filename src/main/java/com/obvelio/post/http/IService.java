/*
 * Declares the Retrofit endpoints of the http layer. Each one takes its path as an encoded path
 * segment, so a path such as a/b keeps its slashes, resolved against the base URL of the Retrofit
 * instance. Every call except downLoadFile, which streams the raw body, returns
 * Observable<JavaHttpResponse> for the HttpSchedulers transformers.
 */
package com.obvelio.post.http;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;

/**
 * The two javaPost overloads differ only in sending a RequestBean as the request body or a map as
 * query parameters.
 */
interface IService {

    //文件下载
    @Streaming
    @GET("{MethodName}")
    Observable<ResponseBody> downLoadFile(@Path(value = "MethodName", encoded = true)String url);

    //java 服务 请求接口
    @GET("{JavaMethodPath}")
    Observable<JavaHttpResponse> javaGet(@Path(value = "JavaMethodPath", encoded = true) String path, @QueryMap Map<String, Object> map);

    //java 服务 请求接口
    @POST("{JavaMethodPath}")
    Observable<JavaHttpResponse> javaPost(@Path(value = "JavaMethodPath", encoded = true) String path, @Body RequestBean requestJavaBody);

    //java 服务 请求接口
    @POST("{JavaMethodPath}")
    Observable<JavaHttpResponse> javaPost(@Path(value = "JavaMethodPath", encoded = true) String path, @QueryMap Map<String, Object> map);



    //java 服务 请求接口
    @Multipart
    @POST("{JavaMethodPath}")
    Observable<JavaHttpResponse> javaPostFrom(@Path(value = "JavaMethodPath", encoded = true) String path, @PartMap Map<String, RequestBody> map);

    //上传文件
    @POST("{JavaMethodPath}")
    Observable<JavaHttpResponse> upLoadFile(@Path(value = "JavaMethodPath", encoded = true) String path, @Body RequestBody fileRequestBody);
}
