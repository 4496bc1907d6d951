/*
 * Reuses all fields of JtwxUploadExamRecordRequest, including the answer list, and changes only
 * the path.
 */
package com.obvelio.post.business.jtwx.question.request;

public class CompanyPlanUploadExamRecordRequest extends JtwxUploadExamRecordRequest {
    @Override
    public String method() {
        return "/exam/answer/update.do";
    }
}
