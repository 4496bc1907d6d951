/*
 * Backend stand-in's part for traffic and industry training (jtwx): training categories, the
 * user's safety plans (companyPlans, with study cards bound from licenseStocks) and industry plans
 * (industryApplies), enrolment outlets, the industry application (goods, uploaded materials,
 * staffDetails), goods packages and orders (billing answers unpaid: nothing here marks an order
 * paid), study-quota stock, certificates and delivery addresses.
 */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class JtwxRoutes {

    private static final String IMAGE = "data:image/jpg;base64,";

    static void register(BackendServer server) {
        server.route("/api/training/category/getList.do", params -> server.table("trainingCategories"));
        server.route("/api/training/category/getSoIdList.do", params -> {
            List<Object> plans = new ArrayList<>();
            for (Object row : server.table("companyPlans")) {
                if (((JSONObject) row).getJSONArray("suIds").contains(params.getString("suId"))) {
                    plans.add(((JSONObject) row).getIntValue("trainingCategoryId"));
                }
            }
            JSONArray categories = new JSONArray();
            for (Object row : server.table("trainingCategories")) {
                if (((JSONObject) row).getBooleanValue("industry") || plans.contains(((JSONObject) row).getIntValue("id"))) {
                    categories.add(row);
                }
            }
            return categories;
        });
        server.route("/api/trainingPlan/listUserTrainingPlan.do", params -> {
            JSONArray plans = new JSONArray();
            for (Object row : server.table("companyPlans")) {
                JSONObject plan = (JSONObject) row;
                if (plan.getString("soId").equals(params.getString("soId")) && plan.getJSONArray("suIds").contains(params.getString("suId"))) {
                    JSONObject item = plan(server, plan, params);
                    item.put("isLearnTag", plan.getString("planEndTime").compareTo(now()) >= 0 ? 1 : 0);
                    item.put("payState", plan.getIntValue("payState") == 1 || bound(server, params.getString("suId"), plan) ? 1 : 2);
                    add(plans, item, params);
                }
            }
            return plans;
        });
        server.route("/api/trainingPlan/industry/listUserTrainingPlan.do", params -> {
            JSONArray plans = new JSONArray();
            for (JSONObject apply : HomeRoutes.rows(server, "industryApplies", "suId", params.getString("suId"))) {
                JSONObject item = plan(server, server.find("industryPlans", "trainingPlanId", apply.getString("trainingPlanId")), params);
                item.put("applyId", apply.getString("applyId"));
                item.put("cityManagementId", apply.getString("cityManagementId"));
                add(plans, item, params);
            }
            return plans;
        });
        server.route("/api/license/binding/bound.do", params -> bind(server, params.getString("suId"), params.getString("planId")));

        server.route("/staffIndustry/listOutlet.do", params -> {
            JSONArray outlets = new JSONArray();
            for (Object row : server.table("outlets")) {
                JSONObject outlet = (JSONObject) row;
                if (outlet.getString("provinceCode").equals(params.getString("provinceCode")) && outlet.getString("cityCode").equals(params.getString("cityCode"))
                        && outlet.getJSONArray("trainingCategoryIds").contains(params.getIntValue("trainingCategoryId"))) {
                    outlets.add(outlet);
                }
            }
            return outlets;
        });
        server.route("/api/goods/getIndustryGoodsListBySoId", params -> {
            JSONArray goods = new JSONArray();
            for (JSONObject row : HomeRoutes.rows(server, "jtwxGoods", "soId", params.getString("soId"))) {
                if (row.getIntValue("trainingCategoryId") == params.getIntValue("trainingCategoryId")) {
                    goods.add(row);
                }
            }
            return goods;
        });
        server.route("/api/goods/getIndustryGoodsDetailsById", params -> {
            JSONObject goods = server.find("jtwxGoods", "goodsId", params.getString("goodsId"));
            if (goods == null || !goods.getString("soId").equals(params.getString("soId"))) {
                throw new BackendServer.ApiError(404, "报名产品不存在");
            }
            return goods;
        });
        server.route("/staffIndustry/register/readUserInfo.do", params -> {
            JSONObject user = server.find("users", "idCard", params.getString("idCardNumber"));
            if (user == null) {
                return new JSONObject();
            }
            JSONObject details = server.find("staffDetails", "suId", user.getString("suId"));
            JSONObject info = details == null ? new JSONObject() : (JSONObject) details.clone();
            if (details == null) {
                info.put("userDetailsQualificationList", new JSONArray());
                info.getJSONArray("userDetailsQualificationList").add(new JSONObject());
            }
            JSONObject po = new JSONObject();
            po.put("suId", user.getString("suId"));
            po.put("userName", user.getString("userName"));
            po.put("sex", user.getIntValue("sex"));
            po.put("telephone", user.getString("mobilePhone"));
            po.put("idCardNumber", user.getString("idCard"));
            info.put("adminSysUserPO", po);
            return info;
        });
        server.route("/staffIndustry/uploadMaterials.do", params -> {
            String file = params.getString("file");
            if (file == null || !file.startsWith(IMAGE) || file.length() == IMAGE.length()) {
                throw new BackendServer.ApiError(400, "图片不能为空");
            }
            JSONObject material = material(server, params.getString("suId"), params.getIntValue("materialsType"), file);
            JSONObject answer = new JSONObject();
            answer.put("materialsId", material.getString("materialsId"));
            answer.put("materialsPath", material.getString("materialsPath"));
            return answer;
        });
        server.route("/staffIndustry/remoteRegister.do", params -> register(server, params));

        server.route("/api/goods/getPurchaseGoodsList.do", params -> packages(server, params));
        server.route("/api/goods/getPurchaseGoodsListForIndustry", params -> packages(server, params));
        server.route("/api/order/generateCreteOrderForPostAlliance", params -> order(server, params));
        server.route("/api/order/listUserOrder.do", params -> {
            JSONArray orders = new JSONArray();
            for (JSONObject order : HomeRoutes.rows(server, "jtwxOrders", "suId", HomeRoutes.user(server, params).getString("suId"))) {
                if (params.getIntValue("orderStatus") == 0 || order.getIntValue("orderStatus") == params.getIntValue("orderStatus")) {
                    orders.add(order);
                }
            }
            orders.sort((a, b) -> ((JSONObject) b).getString("createDate").compareTo(((JSONObject) a).getString("createDate")));
            return BackendServer.page(orders, params);
        });
        server.route("/api/userStockStatistics/getStock.do", params -> {
            String suId = HomeRoutes.user(server, params).getString("suId");
            JSONObject stock = new JSONObject();
            stock.put("licenseStockList", HomeRoutes.rows(server, "licenseStocks", "suId", suId));
            stock.put("goodsPackageStockList", HomeRoutes.rows(server, "packageStocks", "suId", suId));
            return stock;
        });
        server.route("/api/userStockStatistics/getLicenseStockDetails.do", params -> {
            JSONArray flows = new JSONArray();
            for (JSONObject flow : HomeRoutes.rows(server, "licenseFlows", "suId", params.getString("suId"))) {
                if (flow.getString("goodsId").equals(params.getString("goodsId"))) {
                    flows.add(flow);
                }
            }
            return flows;
        });
        server.route("/api/userStockStatistics/getGoodsPackageStockDetails.do", params -> {
            JSONObject stock = server.find("packageStocks", "orderFormGoodsPackageId", params.getString("orderFormGoodsPackageId"));
            if (stock == null || !stock.getString("suId").equals(params.getString("suId"))) {
                throw new BackendServer.ApiError(404, "没有查询到套餐库存");
            }
            return stock.getJSONArray("flows");
        });

        server.route("/staffIndustry/getCertificateState.do", params -> {
            String suId = HomeRoutes.user(server, params).getString("suId");
            JSONObject state = new JSONObject();
            state.put("existIDCard", uploaded(server, suId, 2) && uploaded(server, suId, 4) ? 1 : 0);
            state.put("existDrivingLicense", uploaded(server, suId, 3) ? 1 : 0);
            state.put("existQualificationCertificate", uploaded(server, suId, 5) ? 1 : 0);
            return state;
        });
        server.route("/staffIndustry/uploadDrivingLicense.do", params -> {
            String suId = HomeRoutes.user(server, params).getString("suId");
            for (String field : new String[]{"drivingPermitType", "drivingLicenseNumber", "archivesNumber", "newLicenseDate", "effectiveDate", "expirationDate", "drivingLicenseMaterialsFileStream"}) {
                if (params.getString(field) == null || params.getString(field).isEmpty()) {
                    throw new BackendServer.ApiError(400, "驾驶证信息不完整");
                }
            }
            JSONObject details = details(server, suId);
            for (String field : new String[]{"drivingPermitType", "drivingLicenseNumber", "archivesNumber", "effectiveDate", "expirationDate"}) {
                details.put(field, params.getString(field));
            }
            details.put("drivingReceiveDate", params.getString("newLicenseDate"));
            JSONObject material = material(server, suId, 3, params.getString("drivingLicenseMaterialsFileStream"));
            details.put("drivingLicenseMaterialsId", material.getString("materialsId"));
            details.put("drivingLicenseMaterialsPath", material.getString("materialsPath"));
            return suId;
        });

        server.route("/user/address/getList.do", params -> HomeRoutes.rows(server, "addresses", "suId", HomeRoutes.user(server, params).getString("suId")));
        server.route("/user/address/configDefault.do", params -> {
            JSONObject address = address(server, params);
            for (JSONObject row : HomeRoutes.rows(server, "addresses", "suId", address.getString("suId"))) {
                row.put("isDefault", row == address ? 1 : 0);
            }
            return address.getString("addressId");
        });
        server.route("/admin/user/address/del.do", params -> {
            JSONObject address = address(server, params);
            server.table("addresses").remove(address);
            if (address.getIntValue("isDefault") == 1) {
                List<JSONObject> rest = HomeRoutes.rows(server, "addresses", "suId", address.getString("suId"));
                if (!rest.isEmpty()) {
                    rest.get(0).put("isDefault", 1);
                }
            }
            return address.getString("addressId");
        });
        server.route("/user/address/add.do", params -> {
            String suId = HomeRoutes.user(server, params).getString("suId");
            JSONObject address = new JSONObject();
            address.put("addressId", "ad" + UUID.randomUUID().toString().substring(0, 8));
            address.put("suId", suId);
            address.put("isDefault", HomeRoutes.rows(server, "addresses", "suId", suId).isEmpty() ? 1 : 0);
            server.table("addresses").add(fill(address, params));
            return address.getString("addressId");
        });
        server.route("/user/address/update.do", params -> fill(address(server, params), params).getString("addressId"));
    }

    private static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    /** A plan as the lists show it, with the user's learned seconds and completion. */
    private static JSONObject plan(BackendServer server, JSONObject plan, JSONObject params) {
        JSONObject study = LearnRoutes.lessons(server, new JSONObject(), plan.getJSONArray("curriculumDataList"), params.getString("suId"), "planId", plan.getString("trainingPlanId"));
        JSONObject item = (JSONObject) plan.clone();
        item.remove("curriculumDataList");
        item.remove("suIds");
        item.put("currentProgress", study.getIntValue("learnedSecond"));
        item.put("trainingState", study.getIntValue("trainingState"));
        return item;
    }

    /**
     * Adds the plan when it passes the filters: category (0 or none: any), state (1 done, 2
     * begun, 3 not begun; 0 or none: any) and the span of its begin time.
     */
    private static void add(JSONArray plans, JSONObject plan, JSONObject params) {
        int category = params.getIntValue("trainingCategoryId");
        int state = params.getIntValue("trainingState");
        String begin = params.getString("planBeginTimeSpanBegin");
        String end = params.getString("planBeginTimeSpanEnd");
        boolean done = plan.getIntValue("trainingState") == 1;
        boolean begun = plan.getIntValue("currentProgress") > 0;
        if ((category == 0 || plan.getIntValue("trainingCategoryId") == category)
                && (state == 0 || state == 1 && done || state == 2 && begun && !done || state == 3 && !begun)
                && (begin == null || plan.getString("planBeginTime").compareTo(begin) >= 0)
                && (end == null || plan.getString("planBeginTime").compareTo(end) <= 0)) {
            plans.add(plan);
        }
    }

    private static boolean bound(BackendServer server, String suId, JSONObject plan) {
        for (JSONObject binding : HomeRoutes.rows(server, "planBindings", "suId", suId)) {
            if (binding.getString("planId").equals(plan.getString("trainingPlanId"))) {
                return true;
            }
        }
        return false;
    }

    private static JSONObject stock(BackendServer server, String suId, String goodsId) {
        for (JSONObject stock : HomeRoutes.rows(server, "licenseStocks", "suId", suId)) {
            if (stock.getString("goodsId").equals(goodsId)) {
                return stock;
            }
        }
        return null;
    }

    /** Takes one study quota of the goods for the plan and records it in the stock's flow; false when none is left. */
    private static boolean useStock(BackendServer server, String suId, String goodsId, JSONObject plan) {
        JSONObject stock = stock(server, suId, goodsId);
        if (stock == null || stock.getIntValue("surplusLicenseCount") < 1) {
            return false;
        }
        stock.put("surplusLicenseCount", stock.getIntValue("surplusLicenseCount") - 1);
        JSONObject flow = new JSONObject();
        flow.put("suId", suId);
        flow.put("goodsId", goodsId);
        flow.put("workflowType", 5);
        flow.put("workflowCount", 1);
        flow.put("workflowDate", now());
        flow.put("trainingPlanId", plan.getString("trainingPlanId"));
        flow.put("trainingPlanName", plan.getString("trainingPlanName"));
        server.table("licenseFlows").add(flow);
        return true;
    }

    /** Binds a study card to an unpaid safety plan: 0 bound, 1 the plan has ended, 100 no quota left. */
    private static JSONObject bind(BackendServer server, String suId, String planId) {
        JSONObject plan = server.find("companyPlans", "trainingPlanId", planId);
        if (plan == null || !plan.getJSONArray("suIds").contains(suId)) {
            throw new BackendServer.ApiError(404, "没有查询到培训计划");
        }
        int code = 0;
        if (plan.getIntValue("payState") != 1 && !bound(server, suId, plan)) {
            if (plan.getString("planEndTime").compareTo(now()) < 0) {
                code = 1;
            } else if (!useStock(server, suId, plan.getString("goodsId"), plan)) {
                code = 100;
            } else {
                JSONObject binding = new JSONObject();
                binding.put("suId", suId);
                binding.put("planId", planId);
                server.table("planBindings").add(binding);
            }
        }
        JSONObject result = new JSONObject();
        result.put("businessCode", code);
        return result;
    }

    private static JSONObject material(BackendServer server, String suId, int type, String file) {
        JSONObject material = new JSONObject();
        String id = "m" + UUID.randomUUID().toString().substring(0, 8);
        material.put("materialsId", id);
        material.put("suId", suId);
        material.put("materialsType", type);
        material.put("materialsPath", server.url() + "/files/" + id + ".jpg");
        material.put("file", file);
        server.table("materials").add(material);
        return material;
    }

    private static boolean uploaded(BackendServer server, String suId, int type) {
        for (JSONObject material : HomeRoutes.rows(server, "materials", "suId", suId)) {
            if (material.getIntValue("materialsType") == type) {
                return true;
            }
        }
        return false;
    }

    private static JSONObject details(BackendServer server, String suId) {
        JSONObject details = server.find("staffDetails", "suId", suId);
        if (details == null) {
            details = new JSONObject();
            details.put("suId", suId);
            server.table("staffDetails").add(details);
        }
        return details;
    }

    /**
     * The industry application: registers the applicant by ID card and keeps the details, then
     * answers returnCode -1 (unknown product or material, a phone of another user), -10 (already
     * applied to the plan), -100 (a personally paid product without study quota) or 0 (applied;
     * the face photo becomes the face template).
     */
    private static Object register(BackendServer server, JSONObject params) {
        JSONObject po = params.getJSONObject("adminSysUserPO");
        JSONObject goods = server.find("jtwxGoods", "goodsId", params.getJSONObject("goodsIndustry").getString("goodsId"));
        JSONObject result = new JSONObject();
        result.put("soId", params.getString("soId"));
        result.put("returnCode", -1);
        if (goods == null || !goods.getString("soId").equals(params.getString("soId"))) {
            return new BackendServer.Answer(result, "报名产品不存在");
        }
        List<JSONObject> materials = new ArrayList<>();
        for (String key : new String[]{"faceImageMaterialsId", "idCardMaterialsId", "idCardBackMaterialsId", "drivingLicenseMaterialsId"}) {
            materials.add(server.find("materials", "materialsId", params.getString(key)));
        }
        materials.add(server.find("materials", "materialsPath", params.getJSONArray("userDetailsQualificationList").getJSONObject(0).getString("qualificationCertificatePath")));
        if (materials.contains(null)) {
            return new BackendServer.Answer(result, "报名材料不存在，请重新上传");
        }
        JSONObject user = server.find("users", "idCard", po.getString("idCardNumber"));
        JSONObject phoneUser = server.find("users", "mobilePhone", po.getString("telephone"));
        if (phoneUser != null && phoneUser != user) {
            return new BackendServer.Answer(result, "该手机号已被其他用户使用");
        }
        if (user == null) {
            user = new JSONObject();
            user.put("suId", "u" + (1001 + server.table("users").size()));
            user.put("idCard", po.getString("idCardNumber"));
            user.put("mobilePhone", po.getString("telephone"));
            server.table("users").add(user);
        }
        user.put("userName", po.getString("userName"));
        user.put("sex", po.getIntValue("sex"));
        String suId = user.getString("suId");
        JSONObject details = details(server, suId);
        details.putAll(params);
        for (String key : new String[]{"adminSysUserPO", "goodsIndustry", "soId", "applyWay"}) {
            details.remove(key);
        }
        details.put("suId", suId);
        for (JSONObject material : materials) {
            material.put("suId", suId);
        }
        result.put("suId", suId);
        result.put("goodsId", goods.getString("goodsId"));
        result.put("settleType", goods.getIntValue("settleType"));
        result.put("trainingCategoryId", goods.getIntValue("trainingCategoryId"));
        result.put("isDataSave", 1);
        JSONObject plan = server.find("industryPlans", "trainingPlanId", goods.getString("trainingPlanId"));
        for (JSONObject apply : HomeRoutes.rows(server, "industryApplies", "suId", suId)) {
            if (apply.getString("trainingPlanId").equals(plan.getString("trainingPlanId"))) {
                result.put("returnCode", -10);
                return new BackendServer.Answer(result, "您已报名该培训计划，请勿重复报名。");
            }
        }
        if (goods.getIntValue("settleType") == 0 && !useStock(server, suId, goods.getString("goodsId"), plan)) {
            result.put("returnCode", -100);
            return new BackendServer.Answer(result, "报名当前产品需要购买学习人次");
        }
        JSONObject apply = new JSONObject();
        apply.put("applyId", "ap" + UUID.randomUUID().toString().substring(0, 8));
        apply.put("suId", suId);
        apply.put("trainingPlanId", plan.getString("trainingPlanId"));
        apply.put("cityManagementId", goods.getString("cityManagementId"));
        apply.put("goodsId", goods.getString("goodsId"));
        server.table("industryApplies").add(apply);
        String face = materials.get(0).getString("file");
        JSONObject template = server.find("faceTemplates", "suId", suId);
        if (template == null) {
            template = new JSONObject();
            template.put("suId", suId);
            server.table("faceTemplates").add(template);
        }
        if (face != null) {
            template.put("image", face.substring(IMAGE.length()));
        }
        user.put("hasFaceImageTemplate", 1);
        result.put("returnCode", 0);
        return new BackendServer.Answer(result, "报名成功，请按时参加培训。");
    }

    /** The goods' packages sold under the settle type. */
    private static JSONArray packages(BackendServer server, JSONObject params) {
        JSONArray packages = new JSONArray();
        for (JSONObject row : HomeRoutes.rows(server, "goodsPackages", "goodsId", params.getString("goodsId"))) {
            if (row.getIntValue("settleType") == params.getIntValue("settleType")) {
                packages.add(row);
            }
        }
        return packages;
    }

    /** An unpaid order of a goods package, answered with the parameters for the WeChat payment. */
    private static JSONObject order(BackendServer server, JSONObject params) {
        String suId = HomeRoutes.user(server, params).getString("suId");
        JSONObject pack = server.find("goodsPackages", "goodsPackageId", params.getString("goodsPackageId"));
        if (pack == null || params.getIntValue("goodsPackageNumber") < 1) {
            throw new BackendServer.ApiError(404, "商品套餐不存在");
        }
        JSONObject goods = server.find("jtwxGoods", "goodsId", pack.getString("goodsId"));
        JSONObject order = new JSONObject();
        order.put("ofId", "JT" + LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + server.table("jtwxOrders").size());
        order.put("suId", suId);
        order.put("soId", params.getString("soId"));
        order.put("orderStatus", 1);
        order.put("trainingCategoryName", server.find("trainingCategories", "id", goods.getString("trainingCategoryId")).getString("name"));
        order.put("goodsName", goods.getString("goodsName"));
        order.put("goodsPackageId", pack.getString("goodsPackageId"));
        order.put("goodsPackageName", pack.getString("goodsPackageName"));
        order.put("goodsPackageNumber", params.getIntValue("goodsPackageNumber"));
        order.put("aggregateAmount", String.format("%.2f", pack.getDoubleValue("unitPrice") * params.getIntValue("goodsPackageNumber")));
        order.put("createDate", now());
        for (String key : new String[]{"studyType", "payBank", "tradeType"}) {
            order.put(key, params.get(key));
        }
        server.table("jtwxOrders").add(order);
        JSONObject pay = new JSONObject();
        pay.put("appId", "");
        pay.put("partnerId", "");
        // The prepayId here is built locally from the order number, whereas WeChat Pay issues the
        // prepay id from its own order call, so the value names no payment known to WeChat.
        pay.put("prepayId", "wx" + order.getString("ofId"));
        pay.put("nonceStr", UUID.randomUUID().toString().replace("-", ""));
        pay.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        // The sign here is the hex of Java's String hash of prepayId, nonceStr and timestamp, with
        // no merchant key, whereas WeChat Pay expects a signature made with the merchant's key
        // over the payment fields.
        pay.put("sign", Integer.toHexString((pay.getString("prepayId") + pay.getString("nonceStr") + pay.getString("timestamp")).hashCode()));
        return pay;
    }

    private static JSONObject address(BackendServer server, JSONObject params) {
        JSONObject address = server.find("addresses", "addressId", params.getString("addressId"));
        if (address == null || !address.getString("suId").equals(params.getString("suId"))) {
            throw new BackendServer.ApiError(404, "地址不存在");
        }
        return address;
    }

    private static JSONObject fill(JSONObject address, JSONObject params) {
        for (String key : new String[]{"consignee", "mobilePhone", "telephone", "province", "city", "area", "detailedAddress", "postcode"}) {
            address.put(key, params.getString(key));
        }
        return address;
    }
}
