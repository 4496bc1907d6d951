/*
 * Backend stand-in's part for enterprise training: a user's plans (qypxPlans, each with its courses
 * and the user's progress in them) and orders (qypxOrders, one per plan by orderId, showing the
 * plan's name, company, amount and courses), paged; cancelled orders (state 3) are left out, as the
 * list knows only paid and unpaid. Cancelling is served by PurchaseRoutes.
 */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class QypxRoutes {

    static void register(BackendServer server) {
        server.route("/business/enterprise/plan/getPlanList", params -> {
            String suId = HomeRoutes.user(server, params).getString("suId");
            JSONArray plans = new JSONArray();
            for (JSONObject row : HomeRoutes.rows(server, "qypxPlans", "suId", suId)) {
                JSONObject plan = (JSONObject) row.clone();
                plan.put("coursewareList", courses(server, row, suId));
                plans.add(plan);
            }
            return BackendServer.page(plans, params);
        });
        server.route("/business/enterprise/order/getOrderList", params -> {
            JSONArray orders = new JSONArray();
            for (JSONObject row : HomeRoutes.rows(server, "qypxOrders", "suId", HomeRoutes.user(server, params).getString("suId"))) {
                if (row.getIntValue("state") == 3) {
                    continue;
                }
                JSONObject plan = server.find("qypxPlans", "orderId", row.getString("orderId"));
                JSONObject order = (JSONObject) row.clone();
                order.put("name", plan.getString("name"));
                order.put("companySoId", plan.getString("trainingCompanySoId"));
                order.put("companyName", plan.getString("trainingCompanyName"));
                order.put("paidAmount", plan.getString("paidAmount"));
                order.put("coursewareList", courses(server, plan, null));
                orders.add(order);
            }
            return BackendServer.page(orders, params);
        });
    }

    /** The plan's courses as the lists show them; with a user, with that user's progress. */
    private static JSONArray courses(BackendServer server, JSONObject plan, String suId) {
        JSONArray list = new JSONArray();
        for (Object id : plan.getJSONArray("courseIds")) {
            JSONObject row = server.find("platCourses", "id", id);
            list.add(suId == null ? HomeRoutes.course(server, row) : HomeRoutes.myCourse(server, row, HomeRoutes.learned(server, suId, row)));
        }
        return list;
    }

    /** Whether a paid plan of the user holds the course. */
    static boolean holds(BackendServer server, String suId, String courseId) {
        for (JSONObject plan : HomeRoutes.rows(server, "qypxPlans", "suId", suId)) {
            if (plan.getIntValue("payState") == 2 && plan.getJSONArray("courseIds").contains(courseId)) {
                return true;
            }
        }
        return false;
    }
}
