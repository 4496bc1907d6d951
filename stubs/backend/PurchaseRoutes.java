/*
 * Backend stand-in, platform-course purchase part: course page (details, reviews, purchase state,
 * collect), orders (create, redeem a course card, order by card, order status, my orders, cancel,
 * also enterprise orders) and ratings of a course bought or held by a paid enterprise plan. Only an
 * order by course card is ever marked paid here.
 */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PurchaseRoutes {

    static void register(BackendServer server) {
        server.route("/business/platform/course/getCoursewareDetails", params -> {
            JSONObject details = (JSONObject) course(server, params.getString("coursewareId")).clone();
            JSONArray lecturers = new JSONArray();
            for (Object id : details.getJSONArray("lecturerIds")) {
                lecturers.add(server.find("lecturers", "id", id));
            }
            details.put("lecturerList", lecturers);
            details.put("onlineSchoolObject", server.find("schools", "soId", details.getString("soId")));
            details.put("collectState", collection(server, params) != null ? 1 : 0);
            return details;
        });
        server.route("/business/courseware/evaluate/getEvaluateList", params -> appraisals(server, params));
        server.route("/business/platform/course/getCourseTrain", params -> {
            JSONObject course = course(server, params.getString("coursewareId"));
            JSONObject result = new JSONObject();
            result.put("mode", bought(server, params.getString("suId"), course.getString("id"))
                    || Double.parseDouble(course.getString("discountPrice")) == 0 ? 1 : 0);
            return result;
        });
        server.route("/business/courseware/collection/collection", params -> {
            course(server, params.getString("coursewareId"));
            JSONObject row = collection(server, params);
            if (params.getIntValue("state") == 1 && row == null) {
                row = new JSONObject();
                row.put("suId", params.getString("suId"));
                row.put("courseId", params.getString("coursewareId"));
                server.table("collections").add(row);
            } else if (params.getIntValue("state") == -1 && row != null) {
                server.table("collections").remove(row);
            }
            return null;
        });
        server.route("/order/courseware/addCourseOrder", params -> {
            JSONObject course = course(server, params.getString("coursewareId"));
            if (bought(server, params.getString("suId"), course.getString("id"))) {
                throw new BackendServer.ApiError(20001, "已购买该课程");
            }
            JSONObject order = newOrder(server, params.getString("suId"), course, 1);
            JSONObject result = new JSONObject();
            result.put("orderId", order.getString("orderId"));
            return result;
        });
        server.route("/business/coursewareCard/redemption", params -> card(server, params));
        server.route("/order/courseware/addCourseOrderByCard", params -> {
            JSONObject card = card(server, params);
            JSONObject course = course(server, params.getString("coursewareId"));
            JSONObject order = params.getString("orderId") == null ? newOrder(server, params.getString("suId"), course, 2)
                    : server.find("platOrders", "orderId", params.getString("orderId"));
            if (order == null || order.getIntValue("state") != 1 || !order.getString("suId").equals(params.getString("suId"))) {
                throw new BackendServer.ApiError(20003, "订单不存在或不能支付");
            }
            order.put("state", 2);
            order.put("paidAmount", "0.00");
            card.put("suId", params.getString("suId"));
            card.put("orderNumber", order.getString("orderNumber"));
            card.put("redemptionTime", now("yyyy-MM-dd HH:mm:ss"));
            JSONObject purchase = new JSONObject();
            purchase.put("suId", params.getString("suId"));
            purchase.put("courseId", course.getString("id"));
            purchase.put("buyType", 2);
            purchase.put("createDate", card.getString("redemptionTime"));
            server.table("purchases").add(purchase);
            return order;
        });
        server.route("/order/courseware/getOrderInfoById", params -> {
            JSONObject order = server.find("platOrders", "orderId", params.getString("orderNumber"));
            if (order == null) {
                throw new BackendServer.ApiError(20004, "订单不存在");
            }
            JSONObject course = course(server, order.getString("coursewareId"));
            JSONObject result = new JSONObject();
            result.put("coursewareId", course.getString("id"));
            result.put("coursewareName", course.getString("name"));
            result.put("coverUrl", course.getString("coverUrl"));
            result.put("orderStatus", order.getIntValue("state"));
            result.put("aggregateAmount", order.getString("price"));
            return result;
        });
        server.route("/business/course/order/getMyOrderInfo", params -> {
            JSONArray orders = new JSONArray();
            for (Object row : server.table("platOrders")) {
                JSONObject order = (JSONObject) row;
                if (order.getString("suId").equals(params.getString("suId"))) {
                    JSONObject item = (JSONObject) order.clone();
                    JSONObject course = course(server, order.getString("coursewareId"));
                    item.put("coursewareName", course.getString("name"));
                    item.put("coverUrl", course.getString("coverUrl"));
                    orders.add(0, item);
                }
            }
            return orders;
        });
        server.route("/business/course/order/cancelOrder", params -> {
            JSONObject order = server.find("platOrders", "orderNumber", params.getString("orderNumber"));
            order = order != null ? order : server.find("qypxOrders", "orderNumber", params.getString("orderNumber"));
            if (order == null || order.getIntValue("state") != 1) {
                throw new BackendServer.ApiError(20005, "订单不存在或不能取消");
            }
            order.put("state", 3);
            return null;
        });
        server.route("/business/courseware/evaluate/submitEvaluate", params -> {
            JSONObject course = course(server, params.getString("coursewareId"));
            if (!bought(server, params.getString("suId"), course.getString("id")) && !QypxRoutes.holds(server, params.getString("suId"), course.getString("id"))) {
                throw new BackendServer.ApiError(20006, "购买课程后才能评价");
            }
            JSONObject appraisal = new JSONObject();
            appraisal.put("suId", params.getString("suId"));
            appraisal.put("courseId", course.getString("id"));
            appraisal.put("level", params.getFloatValue("level"));
            appraisal.put("content", params.getString("content"));
            appraisal.put("createDate", now("yyyy-MM-dd HH:mm:ss"));
            server.table("appraisals").add(appraisal);
            return null;
        });
    }

    /** A page of a course's ratings, newest first, with the names of their users. */
    static JSONObject appraisals(BackendServer server, JSONObject params) {
        JSONArray rows = new JSONArray();
        for (Object row : server.table("appraisals")) {
            JSONObject appraisal = (JSONObject) row;
            if (appraisal.getString("courseId").equals(params.getString("coursewareId"))) {
                JSONObject user = server.find("users", "suId", appraisal.getString("suId"));
                JSONObject item = (JSONObject) appraisal.clone();
                item.put("userName", user.getString("userName"));
                item.put("nickName", user.getString("userName"));
                item.put("headPortrait", user.getString("headPortrait"));
                rows.add(0, item);
            }
        }
        return BackendServer.page(rows, params);
    }

    private static JSONObject course(BackendServer server, String id) {
        JSONObject course = server.find("platCourses", "id", id);
        if (course == null) {
            throw new BackendServer.ApiError(20000, "课程不存在");
        }
        return course;
    }

    private static boolean bought(BackendServer server, String suId, String courseId) {
        for (Object row : server.table("purchases")) {
            JSONObject purchase = (JSONObject) row;
            if (purchase.getString("suId").equals(suId) && purchase.getString("courseId").equals(courseId)) {
                return true;
            }
        }
        return false;
    }

    private static JSONObject collection(BackendServer server, JSONObject params) {
        for (Object row : server.table("collections")) {
            JSONObject collection = (JSONObject) row;
            if (collection.getString("suId").equals(params.getString("suId")) && collection.getString("courseId").equals(params.getString("coursewareId"))) {
                return collection;
            }
        }
        return null;
    }

    /** An unused card of this course, or the reason it can't be redeemed. */
    private static JSONObject card(BackendServer server, JSONObject params) {
        JSONObject card = server.find("courseCards", "redemptionCode", params.getString("redemptionCode"));
        if (card == null) {
            throw new BackendServer.ApiError(20002, "兑换码不存在");
        }
        if (!card.getString("suId").isEmpty()) {
            throw new BackendServer.ApiError(20002, "兑换码已被使用");
        }
        if (!card.getString("courseId").equals(params.getString("coursewareId"))) {
            throw new BackendServer.ApiError(20002, "该兑换码不能兑换此课程");
        }
        return card;
    }

    private static JSONObject newOrder(BackendServer server, String suId, JSONObject course, int buyType) {
        JSONArray orders = server.table("platOrders");
        JSONObject order = new JSONObject();
        order.put("orderId", "o" + (orders.size() + 1));
        order.put("orderNumber", "PO" + now("yyyyMMdd") + String.format("%04d", orders.size() + 1));
        order.put("suId", suId);
        order.put("coursewareId", course.getString("id"));
        order.put("buyType", buyType);
        order.put("state", 1);
        order.put("price", course.getString("discountPrice"));
        order.put("paidAmount", course.getString("discountPrice"));
        order.put("createDate", now("yyyy-MM-dd HH:mm:ss"));
        orders.add(order);
        return order;
    }

    static String now(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }
}
