package com.obvelio.post.business.home.bean;

/**
 * @功能描述:首页轮播图
 */
public class Banner {
}
