/*
 * Backend stand-in's part for exercises and exams: the practice questions of a course or plan
 * (questions, keyed by coursewareId or planId), practice tallies (exerciseTallies), papers
 * (examPapers, each with its questionIds) and exam records (examRecords), graded from the stored
 * answers.
 */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

public class ExamRoutes {

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    static void register(BackendServer server) {
        server.route("/question/listQuestionExercise", params -> questions(server, "coursewareId", params.getString("coursewareId"), 0));
        server.route("/question/uploadFinishedExercise", params -> {
            questions(server, "coursewareId", params.getString("coursewareId"), 0);
            JSONObject tally = tally(server, params.getString("suId"), "coursewareId", params.getString("coursewareId"));
            tally.put("rightNum", tally.getIntValue("rightNum") + params.getIntValue("rightNum"));
            tally.put("wrongNum", tally.getIntValue("wrongNum") + params.getIntValue("wrongNum"));
            return tally;
        });
        server.route("/apiPhone/listQuestionExercise.do", params -> questions(server, "planId",
                companyPlan(server, params.getString("planId"), params), params.getIntValue("exerciseQuestionSelectedCount")));
        server.route("/apiPhone/industry/listQuestionExercise.do", params -> questions(server, "planId", apply(server, params), 0));
        server.route("/apiPhone/uploadFinishedExercise.do", params -> {
            String planId = companyPlan(server, params.getString("planId"), params);
            JSONArray plan = questions(server, "planId", planId, 0);
            JSONObject tally = tally(server, params.getString("suId"), "planId", planId);
            JSONArray finished = tally.containsKey("finishedIds") ? tally.getJSONArray("finishedIds") : new JSONArray();
            for (Object row : params.getJSONArray("questionIdRecords")) {
                JSONObject question = server.find("questions", "id", ((JSONObject) row).getString("id"));
                if (!plan.contains(question)) {
                    throw new BackendServer.ApiError(400, "题目不属于该培训计划");
                }
                if (!finished.contains(question.getString("id"))) {
                    finished.add(question.getString("id"));
                }
            }
            tally.put("finishedIds", finished);
            return tally;
        });
        server.route("/exam/getExercise", params -> paper(server, params, "coursewareId", params.getString("coursewareId")));
        server.route("/exam/getExercise.do", params -> paper(server, params, "planId", companyPlan(server, params.getString("trainingPlanId"), params)));
        server.route("/exam/industry/getExercise.do", params -> paper(server, params, "planId", apply(server, params)));
        server.route("/exam/submitGrade", params -> grade(server, record(server, params), params.getJSONArray("examAnswerList")));
        server.route("/exam/submitGrade.do", params -> {
            companyPlan(server, params.getString("trainingPlanId"), params);
            return record(server, params);
        });
        server.route("/exam/industry/submitGrade.do", params -> {
            apply(server, params);
            return record(server, params);
        });
        for (String path : new String[]{"/exam/answer/update.do", "/exam/industry/answer/update.do"}) {
            server.route(path, params -> {
                for (Object row : server.table("examRecords")) {
                    JSONObject record = (JSONObject) row;
                    if (!record.containsKey("score") && record.getString("suId").equals(params.getString("suId"))
                            && record.getString("testPaperId").equals(params.getString("testPaperId")) && record.getIntValue("testCount") == params.getIntValue("testCount")) {
                        return grade(server, record, params.getJSONArray("exeamAnswerList"));
                    }
                }
                throw new BackendServer.ApiError(404, "没有查询到交卷记录");
            });
        }
        server.route("/exam/getExamRecord", params -> {
            int businessType = params.getIntValue("businessType");
            JSONArray records = new JSONArray();
            for (Object row : server.table("examRecords")) {
                JSONObject record = (JSONObject) row;
                if (record.getString("suId").equals(params.getString("suId")) && record.containsKey("score")
                        && (businessType == 3 ? record.getIntValue("businessType") > 0 : record.getIntValue("businessType") == businessType)
                        && (params.getString("coursewareId") == null || params.getString("coursewareId").equals(record.getString("coursewareId")))
                        && (params.getIntValue("testPaperType") == 0 || params.getIntValue("testPaperType") == record.getIntValue("testPaperType"))) {
                    records.add(record);
                }
            }
            return records;
        });
    }

    /** The questions of a course or plan, the first count of them when count is set. */
    private static JSONArray questions(BackendServer server, String key, String id, int count) {
        JSONArray list = new JSONArray();
        for (Object row : server.table("questions")) {
            if (id != null && id.equals(((JSONObject) row).getString(key)) && (count <= 0 || list.size() < count)) {
                list.add(row);
            }
        }
        if (list.isEmpty()) {
            throw new BackendServer.ApiError(404, "没有查询到习题");
        }
        return list;
    }

    private static JSONObject tally(BackendServer server, String suId, String key, String id) {
        for (Object row : server.table("exerciseTallies")) {
            if (suId.equals(((JSONObject) row).getString("suId")) && id.equals(((JSONObject) row).getString(key))) {
                return (JSONObject) row;
            }
        }
        JSONObject tally = new JSONObject();
        tally.put("suId", suId);
        tally.put(key, id);
        server.table("exerciseTallies").add(tally);
        return tally;
    }

    /** The id of a safety plan the user is enrolled in. */
    private static String companyPlan(BackendServer server, String planId, JSONObject params) {
        JSONObject plan = server.find("companyPlans", "trainingPlanId", planId);
        if (plan == null || !plan.getJSONArray("suIds").contains(params.getString("suId"))) {
            throw new BackendServer.ApiError(404, "没有查询到培训计划");
        }
        return planId;
    }

    /** The industry plan id of the user's application. */
    private static String apply(BackendServer server, JSONObject params) {
        JSONObject apply = server.find("industryApplies", "applyId", params.getString("applyId"));
        if (apply == null || !apply.getString("suId").equals(params.getString("suId"))) {
            throw new BackendServer.ApiError(404, "没有查询到报名信息");
        }
        return apply.getString("trainingPlanId");
    }

    /** The paper of the type with its questions, config (testCount is this attempt's number) and face strategy. */
    private static JSONObject paper(BackendServer server, JSONObject params, String key, String id) {
        for (Object row : server.table("examPapers")) {
            JSONObject paper = (JSONObject) row;
            if (id.equals(paper.getString(key)) && paper.getIntValue("testPaperType") == params.getIntValue("testPaperType")) {
                JSONObject config = new JSONObject();
                for (String field : new String[]{"testPaperId", "testPaperType", "limitTime", "passScore"}) {
                    config.put(field, paper.get(field));
                }
                config.put("suId", params.getString("suId"));
                config.put("testCount", attempts(server, params.getString("suId"), paper.getString("testPaperId")) + 1);
                JSONArray list = new JSONArray();
                for (Object question : paper.getJSONArray("questionIds")) {
                    list.add(server.find("questions", "id", question));
                }
                JSONObject result = new JSONObject();
                result.put("list", list);
                result.put("config", config);
                result.put("faceStrategy", paper.getJSONObject("faceStrategy"));
                return result;
            }
        }
        throw new BackendServer.ApiError(404, "暂无试卷");
    }

    private static int attempts(BackendServer server, String suId, String testPaperId) {
        int count = 0;
        for (Object row : server.table("examRecords")) {
            if (suId.equals(((JSONObject) row).getString("suId")) && testPaperId.equals(((JSONObject) row).getString("testPaperId"))) {
                count++;
            }
        }
        return count;
    }

    /** A new, ungraded record of a submission; each face report it names must be one of the user's. */
    private static JSONObject record(BackendServer server, JSONObject params) {
        JSONObject paper = server.find("examPapers", "testPaperId", params.getString("testPaperId"));
        if (paper == null) {
            throw new BackendServer.ApiError(404, "没有查询到试卷");
        }
        String faceReportIds = params.getString("faceReportIds");
        for (String id : faceReportIds == null || faceReportIds.isEmpty() ? new String[0] : faceReportIds.split(",")) {
            JSONObject report = server.find("faceReports", "faceReportId", id);
            if (report == null || !report.getString("suId").equals(params.getString("suId"))) {
                throw new BackendServer.ApiError(400, "人脸验证记录无效");
            }
        }
        JSONObject record = new JSONObject();
        record.put("suId", params.getString("suId"));
        record.put("businessType", params.getIntValue("businessType"));
        for (String field : new String[]{"coursewareId", "planId", "coursewareName", "testPaperId", "testPaperType", "passScore"}) {
            record.put(field, paper.get(field));
        }
        for (String field : new String[]{"testCount", "beginTime", "endTime", "faceReportIds"}) {
            record.put(field, params.get(field));
        }
        record.put("spendTime", Duration.between(LocalDateTime.parse(params.getString("beginTime"), TIME), LocalDateTime.parse(params.getString("endTime"), TIME)).getSeconds());
        server.table("examRecords").add(0, record);
        return record;
    }

    /** Scores the answers against the stored ones: the points of each question answered right. */
    private static JSONObject grade(BackendServer server, JSONObject record, JSONArray answers) {
        int score = 0;
        for (Object row : answers == null ? new JSONArray() : answers) {
            JSONObject answer = (JSONObject) row;
            JSONObject question = server.find("questions", "id", answer.getString("exerciseId"));
            if (question != null && question.getString("answer").equals(answer.getString("answer"))) {
                score += question.getIntValue("point");
            }
        }
        record.put("answers", answers);
        record.put("score", score);
        return record;
    }
}
