/*
 * Reuses every field and system() of JtwxSubmitExamPaperRequest, changing only the path.
 */
package com.obvelio.post.business.jtwx.question.request;

public class CompanyPlanSubmitExamPaperRequest extends JtwxSubmitExamPaperRequest {
    @Override
    public String method() {
        return "/exam/submitGrade.do";
    }
}
