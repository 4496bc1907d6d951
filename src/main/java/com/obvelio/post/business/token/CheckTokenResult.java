package com.obvelio.post.business.token;

/**
 * @功能描述:token 校验结果
 */
public class CheckTokenResult {
}
