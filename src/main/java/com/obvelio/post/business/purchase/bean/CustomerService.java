package com.obvelio.post.business.purchase.bean;

import java.io.Serializable;

/**
 * @功能描述:网校客服
 */
public class CustomerService implements Serializable {
}
