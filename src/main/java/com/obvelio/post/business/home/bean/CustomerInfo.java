package com.obvelio.post.business.home.bean;

/**
 * @功能描述:客服信息
 */
public class CustomerInfo {
}
