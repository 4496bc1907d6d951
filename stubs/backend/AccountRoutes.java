/*
 * Backend stand-in, sign-in service part: accounts and tokens (check, refresh, quit). Each login
 * adds a row to the "tokens" table; a newer login of the same user retires the older token.
 * Login, register, SMS codes ("smsCodes"), passwords, phone and head image. It reads every field
 * as plain text: it cannot decrypt what the app encrypts, so such a value matches no account or code.
 */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Random;
import java.util.UUID;

public class AccountRoutes {

    static void register(BackendServer server) {
        server.route("/common/token/check", params -> user(server, params.getString("token")));
        server.route("/common/token/refresh", params -> {
            JSONObject row = server.find("tokens", "refreshToken", params.getString("refreshToken"));
            if (row == null) {
                throw new BackendServer.ApiError(19904, "refresh token 无效，请重新登录");
            }
            server.table("tokens").remove(row);
            return login(server, server.find("users", "suId", row.getString("suId")));
        });
        server.route("/common/token/quit", params -> server.table("tokens").remove(server.find("tokens", "token", params.getString("token"))));
        server.route("/common/member/login", params -> {
            String account = params.getString("username");
            JSONObject user = server.find("users", "mobilePhone", account);
            if (user == null) {
                user = server.find("users", "idCard", account);
            }
            if (user == null) {
                throw new BackendServer.ApiError(10004, "用户不存在");
            }
            if ("sms_code".equals(params.getString("grant_type"))) {
                useCode(server, account, params.getString("password"));
            } else if (!user.getString("password").equals(params.getString("password"))) {
                throw new BackendServer.ApiError(10005, "密码错误");
            }
            return login(server, user);
        });
        server.route("/common/sms/send", params -> {
            if (params.getString("userUnique") == null) {
                throw new BackendServer.ApiError(10001, "手机号不能为空");
            }
            JSONObject row = new JSONObject();
            row.put("userUnique", params.getString("userUnique"));
            row.put("code", String.format("%06d", new Random().nextInt(1000000)));
            server.table("smsCodes").add(row);
            return null;
        });
        server.route("/common/sms/validate", params -> {
            useCode(server, params.getString("mobilePhone"), params.getString("smsCode"));
            return null;
        });
        server.route("/common/member/register", params -> {
            String phone = params.getString("userUnique");
            useCode(server, phone, params.getString("smsCode"));
            if (server.find("users", "mobilePhone", phone) != null) {
                throw new BackendServer.ApiError(10001, "该手机号已注册");
            }
            JSONObject user = new JSONObject();
            user.put("suId", "u" + (1001 + server.table("users").size()));
            user.put("userName", params.getString("userName"));
            user.put("mobilePhone", phone);
            user.put("password", params.getString("password"));
            server.table("users").add(user);
            return user.clone();
        });
        server.route("/common/member/editPassword", params -> setPassword(server, server.find("users", "suId", params.getString("suId")), params));
        server.route("/common/member/resetPasswordBySms", params -> setPassword(server, server.find("users", "mobilePhone", params.getString("mobilePhone")), params));
        server.route("/common/member/resetMobilePhone", params -> {
            JSONObject user = server.find("users", "suId", params.getString("suId"));
            if (user == null) {
                throw new BackendServer.ApiError(10004, "用户不存在");
            }
            useCode(server, params.getString("mobilePhone"), params.getString("smsCode"));
            if (server.find("users", "mobilePhone", params.getString("mobilePhone")) != null) {
                throw new BackendServer.ApiError(10001, "该手机号已被绑定");
            }
            user.put("mobilePhone", params.getString("mobilePhone"));
            return null;
        });
        BackendServer.Route headImage = params -> {
            JSONObject user = server.find("users", "suId", params.getString("suId"));
            if (user == null || params.getString("fileImage") == null) {
                throw new BackendServer.ApiError(10001, "头像上传失败");
            }
            user.put("headPortrait", params.getString("fileImage"));
            return "\"" + user.getString("headPortrait") + "\"";
        };
        server.route("/headimage/uploadHeadImage", headImage);
        server.route("/headimage/editHeadImage", headImage);
    }

    /** Uses up the code sent to the phone: a failure when no such code was sent. */
    static void useCode(BackendServer server, String phone, String code) {
        for (Object row : server.table("smsCodes")) {
            JSONObject sms = (JSONObject) row;
            if (phone != null && phone.equals(sms.getString("userUnique")) && sms.getString("code").equals(code)) {
                server.table("smsCodes").remove(sms);
                return;
            }
        }
        throw new BackendServer.ApiError(10001, "短信验证码错误");
    }

    static Object setPassword(BackendServer server, JSONObject user, JSONObject params) {
        if (user == null) {
            throw new BackendServer.ApiError(10004, "用户不存在");
        }
        useCode(server, params.getString("mobilePhone"), params.getString("messageCode"));
        if (!user.getString("mobilePhone").equals(params.getString("mobilePhone"))) {
            throw new BackendServer.ApiError(10001, "手机号与账号不符");
        }
        if (params.getString("password") == null || !params.getString("password").equals(params.getString("confirmPassword"))) {
            throw new BackendServer.ApiError(10001, "两次输入的密码不一致");
        }
        user.put("password", params.getString("password"));
        return null;
    }

    /** The user of a valid token: 19902 for an unknown token, 19906 for one a newer login retired. */
    static JSONObject user(BackendServer server, String token) {
        JSONObject row = server.find("tokens", "token", token);
        if (row == null) {
            throw new BackendServer.ApiError(19902, "token 无效，请重新登录");
        }
        JSONArray tokens = server.table("tokens");
        for (int i = tokens.indexOf(row) + 1; i < tokens.size(); i++) {
            if (row.getString("suId").equals(tokens.getJSONObject(i).getString("suId"))) {
                throw new BackendServer.ApiError(19906, "您的账号已在另一台设备登录");
            }
        }
        return server.find("users", "suId", row.getString("suId"));
    }

    /** The login answer: the user without its password, and new tokens. */
    static JSONObject login(BackendServer server, JSONObject user) {
        JSONObject row = new JSONObject();
        row.put("token", UUID.randomUUID().toString());
        row.put("refreshToken", UUID.randomUUID().toString());
        row.put("suId", user.getString("suId"));
        server.table("tokens").add(row);
        JSONObject object = (JSONObject) user.clone();
        object.remove("password");
        JSONObject answer = new JSONObject();
        answer.put("object", object);
        answer.put("access_token", row.getString("token"));
        answer.put("refresh_token", row.getString("refreshToken"));
        return answer;
    }
}
