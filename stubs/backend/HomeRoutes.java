/*
 * Backend stand-in, home and browsing part: categories, banners, the home page sections, keyword and
 * category search, schools, lecturers, bought courses, favourites, course cards, and the checks of
 * the enterprise, suitable-post and company entries.
 */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class HomeRoutes {

    static void register(BackendServer server) {
        server.route("/business/platform/course/getCoursewareCategoryList", params -> server.table("dimensions"));
        server.route("/business/organization/onlineSchool/banner/getBannerList", params -> rows(server, "banners", "platformType", params.getString("platformType")));
        server.route("/business/platform/course/getFirstPageCourse", params -> firstPage(server, params));
        server.route("/business/platform/course/searchCourse", params -> search(server, params));
        server.route("/business/platform/course/searchDimensionCourse", params -> searchDimension(server, params));
        server.route("/business/organization/onlineSchool/getOnlineSchoolDetails", params -> school(server, params.getString("soId")));
        server.route("/business/platform/lecturer/getLecturerDetails", params -> lecturer(server, params.getString("id")));
        server.route("/business/platform/course/getPayCoursewareInfoList", params -> bought(server, params));
        server.route("/business/platform/course/collection", params -> {
            JSONArray list = new JSONArray();
            for (JSONObject row : rows(server, "collections", "suId", user(server, params).getString("suId"))) {
                list.add(course(server, server.find("platCourses", "id", row.getString("courseId"))));
            }
            return list;
        });
        server.route("/business/coursewareCard/getCourseCardList", params -> {
            JSONArray list = new JSONArray();
            for (JSONObject card : rows(server, "courseCards", "suId", user(server, params).getString("suId"))) {
                JSONObject record = (JSONObject) card.clone();
                JSONObject course = course(server, server.find("platCourses", "id", card.getString("courseId")));
                record.put("curriculumName", course.getString("name"));
                record.put("onlineSchoolName", course.getString("onlineSchoolName"));
                list.add(record);
            }
            list.sort(Comparator.comparing(card -> ((JSONObject) card).getString("redemptionTime")).reversed());
            return BackendServer.page(list, params);
        });
        server.route("/order/courseware/exchangeCourse", params -> exchange(server, params));
        server.route("/business/organization/getCourseTrainsInfo", params -> {
            String suId = user(server, params).getString("suId");
            JSONObject info = new JSONObject();
            info.put("hasEnterpriseTrainning", rows(server, "qypxPlans", "suId", suId).isEmpty() ? 0 : 1);
            info.put("hasSuitableTrainning", rows(server, "suitPostPlans", "suId", suId).isEmpty() ? 0 : 1);
            return info;
        });
        server.route("/api/trainingPlan/getIsHavePlan", params -> rows(server, "suitPostPlans", "suId", user(server, params).getString("suId")).isEmpty() ? "0" : "1");
        server.route("/api/user/company/getBaseInfo", params -> {
            String suId = user(server, params).getString("suId");
            for (Object row : server.table("companies")) {
                JSONObject company = (JSONObject) row;
                if (company.getJSONArray("suIds").contains(suId)) {
                    JSONObject info = new JSONObject();
                    info.put("soId", company.getString("soId"));
                    info.put("organizationName", company.getString("organizationName"));
                    return info;
                }
            }
            throw new BackendServer.ApiError(10008, "您未加入企业");
        });
    }

    static JSONObject user(BackendServer server, JSONObject params) {
        JSONObject user = server.find("users", "suId", params.getString("suId"));
        if (user == null) {
            throw new BackendServer.ApiError(10004, "用户不存在");
        }
        return user;
    }

    static List<JSONObject> rows(BackendServer server, String table, String field, String value) {
        List<JSONObject> rows = new ArrayList<>();
        for (Object row : server.table(table)) {
            if (String.valueOf(value).equals(((JSONObject) row).getString(field))) {
                rows.add((JSONObject) row);
            }
        }
        return rows;
    }

    /** A course as the lists show it: its row and its school's name. */
    static JSONObject course(BackendServer server, JSONObject row) {
        JSONObject course = (JSONObject) row.clone();
        course.remove("curriculumDataList");
        course.put("onlineSchoolName", server.find("schools", "soId", row.getString("soId")).getString("individualName"));
        return course;
    }

    /** Courses in the categories (none, "" or "0": any) whose name holds the keyword, in table order. */
    static List<JSONObject> courses(BackendServer server, String keyword, String... categories) {
        List<JSONObject> list = new ArrayList<>();
        for (Object row : server.table("platCourses")) {
            JSONObject course = (JSONObject) row;
            boolean match = keyword == null || course.getString("name").contains(keyword);
            for (String category : categories) {
                match &= category == null || category.isEmpty() || category.equals("0") || course.getJSONArray("dimensionIds").contains(category);
            }
            if (match) {
                list.add(course);
            }
        }
        return list;
    }

    /** Order 1 newest (the later row), 2 price, 3 sales; orderSort asc or desc. */
    static List<JSONObject> sort(List<JSONObject> list, JSONObject params) {
        List<JSONObject> sorted = new ArrayList<>(list);
        int order = params.getIntValue("order");
        Comparator<JSONObject> comparator = order == 2 ? Comparator.comparingDouble(c -> c.getDoubleValue("price"))
                : order == 3 ? Comparator.comparingInt(c -> c.getIntValue("salesNumber")) : Comparator.comparingInt(list::indexOf);
        sorted.sort("asc".equals(params.getString("orderSort")) ? comparator : comparator.reversed());
        return sorted;
    }

    static JSONArray views(BackendServer server, List<JSONObject> courses, int from, int to) {
        JSONArray list = new JSONArray();
        for (int i = Math.max(0, from); i < Math.min(to, courses.size()); i++) {
            list.add(course(server, courses.get(i)));
        }
        return list;
    }

    static JSONObject firstPage(BackendServer server, JSONObject params) {
        List<JSONObject> courses = courses(server, null, params.getString("coursewareCategoryIdOne"));
        JSONObject byNewest = new JSONObject();
        byNewest.put("order", 1);
        JSONObject bySales = new JSONObject();
        bySales.put("order", 3);
        JSONObject result = new JSONObject();
        result.put("hotCoursewareInfoList", views(server, sort(courses, bySales), 0, params.getIntValue("hotCoursewareNumber")));
        result.put("recommendCoursewareInfoList", views(server, sort(courses, byNewest), 0, params.getIntValue("recommendCoursewareNumber")));
        result.put("moreCoursewareList", views(server, courses, 0, params.getIntValue("moreCoursewareNumber")));
        JSONArray lecturers = new JSONArray();
        JSONArray schools = new JSONArray();
        for (JSONObject course : courses) {
            for (Object id : course.getJSONArray("lecturerIds")) {
                JSONObject lecturer = server.find("lecturers", "id", id);
                if (!lecturers.contains(lecturer) && lecturers.size() < params.getIntValue("lecturerCoursewareNumber")) {
                    lecturers.add(lecturer);
                }
            }
            JSONObject school = server.find("schools", "soId", course.getString("soId"));
            if (!schools.contains(school) && schools.size() < params.getIntValue("hostOnlineSchoolNumber")) {
                schools.add(school);
            }
        }
        result.put("lecturerList", lecturers);
        result.put("hotOnlineSchoolList", schools);
        return result;
    }

    static JSONObject search(BackendServer server, JSONObject params) {
        List<JSONObject> courses = sort(courses(server, params.getString("condition"), params.getString("coursewareCategoryIdOne")), params);
        int size = params.getIntValue("pageSize") > 0 ? params.getIntValue("pageSize") : 10;
        int from = (Math.max(1, params.getIntValue("pageNo")) - 1) * size;
        JSONObject result = new JSONObject();
        result.put("coursewareList", views(server, courses, from, from + size));
        JSONArray schools = new JSONArray();
        for (Object row : server.table("schools")) {
            for (JSONObject course : courses) {
                if (course.getString("soId").equals(((JSONObject) row).getString("soId")) && !schools.contains(row)) {
                    schools.add(row);
                }
            }
        }
        result.put("onlineSchoolList", schools);
        return result;
    }

    /** Courses of a category, each labelled with its own deepest category. */
    static JSONObject searchDimension(BackendServer server, JSONObject params) {
        JSONArray list = new JSONArray();
        for (JSONObject course : sort(courses(server, params.getString("condition"), params.getString("coursewareCategoryIdOne"), params.getString("coursewareCategoryIdTwo")), params)) {
            JSONObject view = course(server, course);
            JSONArray dimensions = course.getJSONArray("dimensionIds");
            JSONObject category = server.find("dimensions", "id", dimensions.get(dimensions.size() - 1));
            view.put("coursewareCategoryId", category.getString("id"));
            view.put("coursewareCategoryName", category.getString("name"));
            list.add(view);
        }
        return BackendServer.page(list, params);
    }

    static JSONObject school(BackendServer server, String soId) {
        JSONObject row = server.find("schools", "soId", soId);
        if (row == null) {
            throw new BackendServer.ApiError(404, "网校不存在");
        }
        JSONObject school = (JSONObject) row.clone();
        JSONArray courses = new JSONArray();
        JSONArray lecturers = new JSONArray();
        int purchases = 0;
        for (JSONObject course : rows(server, "platCourses", "soId", soId)) {
            courses.add(course(server, course));
            purchases += course.getIntValue("salesNumber");
            for (Object id : course.getJSONArray("lecturerIds")) {
                if (!lecturers.contains(server.find("lecturers", "id", id))) {
                    lecturers.add(server.find("lecturers", "id", id));
                }
            }
        }
        school.put("coursewareList", courses);
        school.put("coursewareCount", courses.size());
        school.put("purchasesCount", purchases);
        school.put("lecturerList", lecturers);
        return school;
    }

    static JSONObject lecturer(BackendServer server, String id) {
        JSONObject row = server.find("lecturers", "id", id);
        if (row == null) {
            throw new BackendServer.ApiError(404, "讲师不存在");
        }
        JSONObject lecturer = (JSONObject) row.clone();
        JSONArray courses = new JSONArray();
        int purchases = 0;
        for (Object course : server.table("platCourses")) {
            if (((JSONObject) course).getJSONArray("lecturerIds").contains(id)) {
                courses.add(course(server, (JSONObject) course));
                purchases += ((JSONObject) course).getIntValue("salesNumber");
            }
        }
        lecturer.put("coursewareList", courses);
        lecturer.put("coursewareCount", courses.size());
        lecturer.put("purchasesCount", purchases);
        return lecturer;
    }

    /**
     * The user's bought courses: courseType 1 free, 2 paid, 3 exchanged (the purchase's buyType);
     * courseStates 1 learned (a credit recorded), 2 not yet. Progress is the share of lessons with a credit.
     */
    static JSONArray bought(BackendServer server, JSONObject params) {
        String suId = user(server, params).getString("suId");
        int type = params.getIntValue("courseType");
        int state = params.getIntValue("courseStates");
        JSONArray list = new JSONArray();
        for (JSONObject purchase : rows(server, "purchases", "suId", suId)) {
            JSONObject row = server.find("platCourses", "id", purchase.getString("courseId"));
            List<String> learned = learned(server, suId, row);
            if (type != 0 && type != purchase.getIntValue("buyType") || state == 1 && learned.isEmpty() || state == 2 && !learned.isEmpty()) {
                continue;
            }
            list.add(myCourse(server, row, learned));
        }
        return list;
    }

    /** The user's credited lessons of a course, in the order recorded. */
    static List<String> learned(BackendServer server, String suId, JSONObject row) {
        List<String> learned = new ArrayList<>();
        for (JSONObject credit : rows(server, "learnRecords", "suId", suId)) {
            if (row.getString("id").equals(credit.getString("courseId")) && !learned.contains(credit.getString("curriculumId"))) {
                learned.add(credit.getString("curriculumId"));
            }
        }
        return learned;
    }

    /** A course as my lists show it: the first lesson, the last credited one and the share credited. */
    static JSONObject myCourse(BackendServer server, JSONObject row, List<String> learned) {
        JSONObject course = course(server, row);
        int lessons = 0;
        for (Object item : row.getJSONArray("curriculumDataList")) {
            JSONObject lesson = (JSONObject) item;
            if (!"folder".equals(lesson.getString("type"))) {
                lessons++;
                if (!course.containsKey("firstCoursewareName")) {
                    course.put("firstCoursewareName", lesson.getString("name"));
                }
                if (!learned.isEmpty() && lesson.getString("curriculumId").equals(learned.get(learned.size() - 1))) {
                    course.put("lastCoursewareName", lesson.getString("name"));
                }
            }
        }
        course.put("learnedProgress", lessons == 0 ? 0 : learned.size() * 100 / lessons);
        return course;
    }

    /** Redeems an unused card: the user gets the course (buyType 3) and an order of amount 0. */
    static String exchange(BackendServer server, JSONObject params) {
        String suId = user(server, params).getString("suId");
        JSONObject card = server.find("courseCards", "redemptionCode", params.getString("redemptionCode"));
        if (card == null) {
            throw new BackendServer.ApiError(404, "兑换码不存在");
        }
        if (!card.getString("suId").isEmpty()) {
            throw new BackendServer.ApiError(409, "该兑换码已被使用");
        }
        for (JSONObject purchase : rows(server, "purchases", "suId", suId)) {
            if (purchase.getString("courseId").equals(card.getString("courseId"))) {
                throw new BackendServer.ApiError(409, "您已拥有该课程");
            }
        }
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        String orderNumber = "PO" + new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date());
        card.put("suId", suId);
        card.put("orderNumber", orderNumber);
        card.put("redemptionTime", now);
        JSONObject purchase = new JSONObject();
        purchase.put("suId", suId);
        purchase.put("courseId", card.getString("courseId"));
        purchase.put("buyType", 3);
        purchase.put("createDate", now);
        server.table("purchases").add(purchase);
        JSONObject order = new JSONObject();
        order.put("orderId", "o" + (server.table("platOrders").size() + 1));
        order.put("orderNumber", orderNumber);
        order.put("suId", suId);
        order.put("coursewareId", card.getString("courseId"));
        order.put("state", 2);
        order.put("price", server.find("platCourses", "id", card.getString("courseId")).getString("price"));
        order.put("paidAmount", "0.00");
        order.put("createDate", now);
        server.table("platOrders").add(order);
        return orderNumber;
    }
}
