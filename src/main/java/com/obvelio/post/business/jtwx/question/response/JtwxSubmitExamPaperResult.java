package com.obvelio.post.business.jtwx.question.response;

/**
 * @功能描述:提交试卷结果
 */
public class JtwxSubmitExamPaperResult {
}
