package com.obvelio.post.http;

/**
 * 基类，继承泛型之类 都是 http 相应体
 */
interface IHttpResponseBase<T> {

}
