package com.obvelio.post.business.sgpx.question.bean;

/**
 * @功能描述:提交试卷结果
 */
public class SubmitExamPaterResult {
}
