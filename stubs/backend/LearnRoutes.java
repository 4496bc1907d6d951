/*
 * Backend stand-in's part for course study: the details of a bought platform course or of a
 * safety (companyPlans), industry (industryPlans via industryApplies) or enterprise (qypxPlans)
 * plan with the user's learned seconds per lesson (learnRecords), credit-hour saves with the daily
 * limit (50) and course completion (100), and learning traces (learnTraces).
 */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;

public class LearnRoutes {

    static void register(BackendServer server) {
        server.route("/business/platform/course/getLearnCoursewareDetails", params -> {
            JSONObject course = platCourse(server, params);
            JSONObject details = new JSONObject();
            for (String key : new String[]{"id", "name", "coverUrl", "description", "soId", "praiseRate", "purchasesCount"}) {
                details.put(key, course.get(key));
            }
            details.put("onlineSchoolObject", server.find("schools", "soId", course.getString("soId")));
            details.put("userStrategy", server.find("platStrategies", "soId", course.getString("soId")));
            return lessons(server, details, course.getJSONArray("curriculumDataList"), params.getString("suId"), "courseId", course.getString("id"));
        });
        server.route("/api/trainingPlan/listUserTrainingPlanDetail", params -> planDetails(server, companyPlan(server, params.getString("planId"), params.getString("suId")), params.getString("suId")));
        server.route("/api/trainingPlan/industry/listUserTrainingPlanDetail", params -> {
            JSONObject details = planDetails(server, industryPlan(server, params), params.getString("suId"));
            details.put("applyId", params.getString("applyId"));
            return details;
        });
        server.route("/business/credit/save", params -> {
            JSONObject course = platCourse(server, params);
            return save(server, params.getString("suId"), "courseId", course.getString("id"), course.getJSONArray("curriculumDataList"),
                    params.getString("curriculumId"), params.getIntValue("currentProgress"), server.find("platStrategies", "soId", course.getString("soId")));
        });
        server.route("/api/training/creditHours/save", params -> {
            JSONObject plan = companyPlan(server, params.getString("planId"), params.getString("suId"));
            return save(server, params.getString("suId"), "planId", plan.getString("trainingPlanId"), plan.getJSONArray("curriculumDataList"),
                    params.getString("coursewareId"), params.getIntValue("classHour"), plan);
        });
        server.route("/api/trainingPlan/industry/creditHours/Save.do", params -> {
            JSONObject plan = industryPlan(server, params);
            JSONObject report = server.find("faceReports", "faceReportId", params.getString("faceReportId"));
            if (plan.getJSONObject("userStrategy").getIntValue("whetherFaceCheck") == 1 && (report == null || !report.getString("suId").equals(params.getString("suId")))) {
                throw new BackendServer.ApiError(400, "没有人脸验证记录，学时不能保存");
            }
            return save(server, params.getString("suId"), "planId", plan.getString("trainingPlanId"), plan.getJSONArray("curriculumDataList"),
                    params.getString("coursewareId"), params.getIntValue("classHour"), plan);
        });
        server.route("/openapi/lhzjxl/training/insertTrainingLearnDetails.do", params -> {
            companyPlan(server, params.getString("trainingPlanId"), params.getString("suId"));
            server.table("learnTraces").add(params);
            return params;
        });
    }

    /** A platform course the user bought, or that a paid enterprise plan of the user holds. */
    private static JSONObject platCourse(BackendServer server, JSONObject params) {
        JSONObject course = server.find("platCourses", "id", params.getString("coursewareId"));
        if (course == null) {
            throw new BackendServer.ApiError(404, "没有查询到课程详情");
        }
        String suId = params.getString("suId");
        for (Object row : server.table("purchases")) {
            if (suId.equals(((JSONObject) row).getString("suId")) && course.getString("id").equals(((JSONObject) row).getString("courseId"))) {
                return course;
            }
        }
        if (QypxRoutes.holds(server, suId, course.getString("id"))) {
            return course;
        }
        throw new BackendServer.ApiError(403, "您还没有购买该课程");
    }

    private static JSONObject companyPlan(BackendServer server, String planId, String suId) {
        JSONObject plan = server.find("companyPlans", "trainingPlanId", planId);
        if (plan == null || !plan.getJSONArray("suIds").contains(suId)) {
            throw new BackendServer.ApiError(404, "没有查询到培训计划");
        }
        return plan;
    }

    private static JSONObject industryPlan(BackendServer server, JSONObject params) {
        JSONObject apply = server.find("industryApplies", "applyId", params.getString("applyId"));
        if (apply == null || !apply.getString("suId").equals(params.getString("suId"))) {
            throw new BackendServer.ApiError(404, "没有查询到报名信息");
        }
        return server.find("industryPlans", "trainingPlanId", apply.getString("trainingPlanId"));
    }

    private static JSONObject planDetails(BackendServer server, JSONObject plan, String suId) {
        JSONObject details = new JSONObject();
        details.put("planId", plan.getString("trainingPlanId"));
        details.put("planName", plan.getString("trainingPlanName"));
        details.put("soId", plan.getString("soId"));
        details.put("userStrategy", plan.getJSONObject("userStrategy"));
        if (plan.containsKey("creditHoursUnit")) {
            details.put("creditHoursUnit", plan.getIntValue("creditHoursUnit"));
        }
        return lessons(server, details, plan.getJSONArray("curriculumDataList"), suId, "planId", plan.getString("trainingPlanId"));
    }

    /**
     * Fills the lesson list with the user's seconds (currentCurriculumProgress for platform
     * courses, classHour for plans), state (1 begun, 2 done), the first unfinished lesson as the
     * current one, the totals and trainingState 1 once every lesson is done.
     */
    static JSONObject lessons(BackendServer server, JSONObject details, JSONArray curriculum, String suId, String key, String id) {
        JSONArray list = new JSONArray();
        int total = 0;
        int learned = 0;
        JSONObject current = null;
        for (Object row : curriculum) {
            JSONObject lesson = (JSONObject) ((JSONObject) row).clone();
            lesson.put("curriculumName", lesson.getString("name"));
            if (!"folder".equals(lesson.getString("type"))) {
                int duration = lesson.getIntValue("duration");
                JSONObject record = record(server, suId, key, id, lesson.getString("curriculumId"));
                int seconds = record == null ? 0 : record.getIntValue("seconds");
                lesson.put(key.equals("courseId") ? "currentCurriculumProgress" : "classHour", seconds);
                lesson.put("finished", seconds >= duration);
                lesson.put("state", seconds >= duration ? 2 : seconds > 0 ? 1 : 0);
                total += duration;
                learned += Math.min(seconds, duration);
                if (current == null && seconds < duration) {
                    current = lesson;
                }
            }
            list.add(lesson);
        }
        details.put("curriculumDataList", list);
        details.put("totalSecond", total);
        details.put("learnedSecond", learned);
        details.put("trainingState", learned >= total ? 1 : 0);
        if (current != null) {
            details.put("currentChapterId", current.getString("chapterId"));
            details.put("currentCurriculumDataId", current.getString("curriculumId"));
        }
        return details;
    }

    private static JSONObject record(BackendServer server, String suId, String key, String id, String curriculumId) {
        for (Object row : server.table("learnRecords")) {
            JSONObject record = (JSONObject) row;
            if (suId.equals(record.getString("suId")) && id.equals(record.getString(key)) && curriculumId.equals(record.getString("curriculumId"))) {
                return record;
            }
        }
        return null;
    }

    /**
     * Keeps the lesson's learned seconds (never past its duration, never going back). Seconds
     * beyond the day's limit of the course or plan are not kept and answer 50; the save that
     * completes the course answers 100; otherwise 0.
     */
    static JSONObject save(BackendServer server, String suId, String key, String id, JSONArray curriculum, String curriculumId, int seconds, JSONObject settings) {
        JSONObject lesson = null;
        for (Object row : curriculum) {
            if (curriculumId != null && curriculumId.equals(((JSONObject) row).getString("curriculumId")) && !"folder".equals(((JSONObject) row).getString("type"))) {
                lesson = (JSONObject) row;
            }
        }
        if (lesson == null) {
            throw new BackendServer.ApiError(404, "课件不存在");
        }
        boolean wasComplete = lessons(server, new JSONObject(), curriculum, suId, key, id).getIntValue("trainingState") == 1;
        JSONObject record = record(server, suId, key, id, curriculumId);
        if (record == null) {
            record = new JSONObject();
            record.put("suId", suId);
            record.put(key, id);
            record.put("curriculumId", curriculumId);
            server.table("learnRecords").add(record);
        }
        String today = LocalDate.now().toString();
        if (!today.equals(record.getString("date"))) {
            record.put("date", today);
            record.put("dateSeconds", 0);
        }
        int learnedToday = 0;
        for (Object row : server.table("learnRecords")) {
            JSONObject other = (JSONObject) row;
            if (suId.equals(other.getString("suId")) && id.equals(other.getString(key)) && today.equals(other.getString("date"))) {
                learnedToday += other.getIntValue("dateSeconds");
            }
        }
        int added = Math.max(0, Math.min(seconds, lesson.getIntValue("duration")) - record.getIntValue("seconds"));
        int limit = settings.getIntValue("dailyLimitSeconds");
        boolean limited = limit > 0 && learnedToday + added > limit;
        if (limited) {
            added = Math.max(0, limit - learnedToday);
        }
        record.put("seconds", record.getIntValue("seconds") + added);
        record.put("dateSeconds", record.getIntValue("dateSeconds") + added);
        boolean complete = lessons(server, new JSONObject(), curriculum, suId, key, id).getIntValue("trainingState") == 1;
        JSONObject result = new JSONObject();
        result.put("businessCode", limited ? 50 : complete && !wasComplete ? 100 : 0);
        return result;
    }
}
