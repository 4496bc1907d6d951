/*
 * Backend stand-in's part for suitable-post training (sgpx): the recorded (suitPostCourses) and
 * live (liveCourses) courses of the user's plans (suitPostPlans), study details and credit-hour
 * saves on the learned seconds LearnRoutes keeps (a completed course without a formal exam
 * graduates: 200 and a certificate), course ratings (appraisals), the pop-up question (questions),
 * certificates, orders (sgpxOrders) and the network hall (meetings, meetingRecords).
 */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public class SgpxRoutes {

    static void register(BackendServer server) {
        server.route("/record/course/getCoursewareAllInfoList", params -> {
            JSONArray list = new JSONArray();
            for (JSONObject course : courses(server, "suitPostCourses", params.getString("suId"))) {
                JSONObject details = details(server, course, params.getString("suId"));
                JSONObject item = summary(server, course, params.getString("suId"));
                item.put("trainingHoursSecond", details.get("totalSecond"));
                item.put("learnedTrainingHoursSecond", details.get("learnedSecond"));
                for (Object row : details.getJSONArray("curriculumDataList")) {
                    JSONObject lesson = (JSONObject) row;
                    if (details.getIntValue("learnedSecond") > 0 && lesson.getString("curriculumId").equals(details.getString("currentCurriculumDataId"))) {
                        item.put("currentCurriculumName", lesson.getString("name"));
                    }
                }
                list.add(item);
            }
            return list;
        });
        server.route("/live/course/getCoursewareAllInfoList", params -> {
            JSONArray list = new JSONArray();
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            for (JSONObject course : courses(server, "liveCourses", params.getString("suId"))) {
                JSONObject item = summary(server, course, params.getString("suId"));
                long seconds = 0;
                for (Object row : course.getJSONArray("sessions")) {
                    JSONObject session = (JSONObject) row;
                    seconds += (format.parse(session.getString("endTime")).getTime() - format.parse(session.getString("beginTime")).getTime()) / 1000;
                    if (session.getIntValue("state") != 1 && !item.containsKey("beginTime")) {
                        item.put("beginTime", session.getString("beginTime"));
                        item.put("endTime", session.getString("endTime"));
                    }
                }
                item.put("trainingHoursSecond", seconds);
                list.add(item);
            }
            return list;
        });
        server.route("/record/course/getCoursewareDetails", params -> {
            JSONObject course = course(server, params);
            JSONObject details = details(server, course, params.getString("suId"));
            details.put("coursewareId", course.getString("coursewareId"));
            details.put("creditHoursUnit", course.getIntValue("creditHoursUnit"));
            details.put("userStrategy", course.getJSONObject("userStrategy"));
            return details;
        });
        server.route("/live/course/getCoursewareDetails", params -> {
            JSONObject course = course(server, params);
            JSONObject details = new JSONObject();
            int ended = 0;
            for (Object session : course.getJSONArray("sessions")) {
                ended += ((JSONObject) session).getIntValue("state") == 1 ? 1 : 0;
            }
            details.put("coursewareId", course.getString("coursewareId"));
            details.put("trainingState", ended == course.getJSONArray("sessions").size() ? 1 : 0);
            details.put("userStrategy", course.getJSONObject("userStrategy"));
            details.put("curriculumDataList", course.getJSONArray("sessions"));
            return details;
        });
        server.route("/trainingPlanLabor/creditHours/record/save", params -> {
            JSONObject course = course(server, params);
            String suId = params.getString("suId");
            String id = course.getString("coursewareId");
            JSONObject strategy = course.getJSONObject("userStrategy");
            JSONObject report = server.find("faceReports", "faceReportId", params.getString("faceReportId"));
            if (strategy.getIntValue("whetherStudyCheck") == 1 && strategy.getIntValue("curriculumBeginFaceIsCollect") == 1
                    && (report == null || !suId.equals(report.getString("suId")) || !id.equals(report.getString("coursewareId")))) {
                throw new BackendServer.ApiError(400, "没有人脸验证记录，学时不能保存");
            }
            JSONObject result = LearnRoutes.save(server, suId, "courseId", id, course.getJSONArray("curriculumDataList"),
                    params.getString("curriculumId"), params.getIntValue("classHour"), strategy);
            if (result.getIntValue("businessCode") == 100 && course.getIntValue("wetherNeedFormalExam") == -1) {
                JSONObject certificate = new JSONObject();
                certificate.put("suId", suId);
                certificate.put("coursewareId", id);
                certificate.put("url", server.url() + "/files/cert-" + id + ".png");
                server.table("certificates").add(certificate);
                result.put("businessCode", 200);
            }
            return result;
        });
        server.route("/public/evaluate/getCoursewareEvaluate", params -> PurchaseRoutes.appraisals(server, params));
        server.route("/public/evaluate/submitCoursewareEvaluate", params -> {
            JSONObject course = course(server, params);
            if (params.getFloatValue("level") <= 0 || params.getString("content") == null || params.getString("content").trim().isEmpty()) {
                throw new BackendServer.ApiError(400, "请选择星级并填写评价内容");
            }
            JSONObject appraisal = new JSONObject();
            appraisal.put("suId", params.getString("suId"));
            appraisal.put("courseId", course.getString("coursewareId"));
            appraisal.put("level", params.getFloatValue("level"));
            appraisal.put("content", params.getString("content"));
            appraisal.put("createDate", PurchaseRoutes.now("yyyy-MM-dd HH:mm:ss"));
            server.table("appraisals").add(appraisal);
            return "评价成功";
        });
        server.route("/question/GetOneQuestionExercise", params -> {
            List<JSONObject> questions = HomeRoutes.rows(server, "questions", "coursewareId", course(server, params).getString("coursewareId"));
            Collections.shuffle(questions);
            return new JSONArray(new ArrayList<Object>(questions.subList(0, Math.min(questions.size(), Math.max(1, params.getIntValue("exerciseQuestionSelectedCount"))))));
        });
        server.route("/certificate/getCertificateList", params -> {
            JSONArray urls = new JSONArray();
            for (JSONObject certificate : HomeRoutes.rows(server, "certificates", "suId", HomeRoutes.user(server, params).getString("suId"))) {
                urls.add(certificate.getString("url"));
            }
            return urls;
        });
        server.route("/order/getOrderList", params -> {
            JSONArray orders = new JSONArray();
            for (JSONObject order : HomeRoutes.rows(server, "sgpxOrders", "suId", HomeRoutes.user(server, params).getString("suId"))) {
                JSONObject course = server.find("suitPostCourses", "coursewareId", order.getString("coursewareId"));
                JSONObject item = (JSONObject) order.clone();
                item.put("coursewareName", course.getString("coursewareName"));
                item.put("coverUrl", course.getString("coverUrl"));
                item.put("typeDimension", course.getString("coursewareContentCategoryName"));
                orders.add(0, item);
            }
            return BackendServer.page(orders, params);
        });
        server.route("/live/meeting/getEnterRoomParam", params -> {
            JSONObject user = HomeRoutes.user(server, params);
            JSONObject meeting = server.find("meetings", "meetingId", params.getString("meetingId"));
            if (meeting == null) {
                throw new BackendServer.ApiError(404, "会议不存在，请检查会议号");
            }
            JSONObject record = new JSONObject();
            record.put("id", UUID.randomUUID().toString());
            record.put("suId", user.getString("suId"));
            record.put("meetingId", meeting.getString("meetingId"));
            record.put("name", params.getString("name"));
            record.put("joinTime", PurchaseRoutes.now("yyyy-MM-dd HH:mm:ss"));
            server.table("meetingRecords").add(record);
            JSONObject result = new JSONObject();
            result.put("roomId", meeting.getString("roomId"));
            result.put("signData", meeting.getString("signData"));
            return result;
        });
        server.route("/live/meeting/getMeetingRecordList", params -> {
            String condition = params.getString("multipleCondition");
            JSONArray rows = new JSONArray();
            for (JSONObject record : HomeRoutes.rows(server, "meetingRecords", "suId", HomeRoutes.user(server, params).getString("suId"))) {
                JSONObject meeting = server.find("meetings", "meetingId", record.getString("meetingId"));
                if (condition == null || meeting.getString("meetingName").contains(condition) || meeting.getString("meetingId").contains(condition)) {
                    Set<String> people = new HashSet<>();
                    for (JSONObject other : HomeRoutes.rows(server, "meetingRecords", "meetingId", meeting.getString("meetingId"))) {
                        people.add(other.getString("suId"));
                    }
                    JSONObject item = new JSONObject();
                    item.put("id", record.getString("id"));
                    item.put("meetingDate", record.getString("joinTime").substring(0, 10));
                    item.put("meetingName", meeting.getString("meetingName"));
                    item.put("personNum", people.size());
                    item.put("speaker", meeting.getString("speaker"));
                    item.put("speakTime", meeting.getString("beginTime").substring(11, 16) + "-" + meeting.getString("endTime").substring(11, 16));
                    rows.add(0, item);
                }
            }
            JSONObject page = new JSONObject();
            page.put("pageNo", params.getIntValue("page"));
            page.put("pageSize", params.getIntValue("limit"));
            return BackendServer.page(rows, page);
        });
        server.route("/live/meeting/deleteMeetingRecord", params -> {
            String suId = HomeRoutes.user(server, params).getString("suId");
            JSONArray ids = params.getJSONArray("listId");
            if (ids == null || ids.isEmpty()) {
                throw new BackendServer.ApiError(400, "请选择要删除的会议记录");
            }
            server.table("meetingRecords").removeIf(row -> suId.equals(((JSONObject) row).getString("suId")) && ids.contains(((JSONObject) row).getString("id")));
            return "删除成功";
        });
    }

    /** The courses of a table that belong to the user's suitable-post plans. */
    private static List<JSONObject> courses(BackendServer server, String table, String suId) {
        List<JSONObject> courses = new ArrayList<>();
        for (JSONObject plan : HomeRoutes.rows(server, "suitPostPlans", "suId", suId)) {
            courses.addAll(HomeRoutes.rows(server, table, "trainingPlanId", plan.getString("id")));
        }
        return courses;
    }

    /** The recorded or live course of the request, if one of the user's plans holds it. */
    private static JSONObject course(BackendServer server, JSONObject params) {
        for (String table : new String[]{"suitPostCourses", "liveCourses"}) {
            for (JSONObject course : courses(server, table, params.getString("suId"))) {
                if (course.getString("coursewareId").equals(params.getString("coursewareId"))) {
                    return course;
                }
            }
        }
        throw new BackendServer.ApiError(404, "没有查询到课程详情");
    }

    /** The course as the lists show it, with the user's graduation. */
    private static JSONObject summary(BackendServer server, JSONObject course, String suId) {
        JSONObject item = (JSONObject) course.clone();
        item.remove("curriculumDataList");
        item.remove("sessions");
        item.remove("userStrategy");
        for (JSONObject certificate : HomeRoutes.rows(server, "certificates", "suId", suId)) {
            if (certificate.getString("coursewareId").equals(course.getString("coursewareId"))) {
                item.put("hasGraduation", 1);
            }
        }
        return item;
    }

    private static JSONObject details(BackendServer server, JSONObject course, String suId) {
        return LearnRoutes.lessons(server, new JSONObject(), course.getJSONArray("curriculumDataList"), suId, "courseId", course.getString("coursewareId"));
    }
}
