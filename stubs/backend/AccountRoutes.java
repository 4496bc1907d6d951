/*
 * Backend stand-in, sign-in service part: accounts and tokens (check, refresh, quit). Each login
 * adds a row to the "tokens" table; a newer login of the same user retires the older token.
 * Login, register, SMS codes ("smsCodes"), passwords, phone and head image. A plain stand-in: it
 * holds no private key, so a value the app encrypts (or sends empty) is taken as given and never
 * compared; only plain values (register's code, suId) are checked. A login signs in the first
 * user of seed.json; an SMS code is printed on the output.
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
        server.route("/common/member/login", params -> login(server, server.table("users").getJSONObject(0)));
        server.route("/common/sms/send", params -> {
            JSONObject row = new JSONObject();
            row.put("code", String.format("%06d", new Random().nextInt(1000000)));
            server.table("smsCodes").add(row);
            System.out.println("SMS code: " + row.getString("code"));
            return null;
        });
        server.route("/common/sms/validate", params -> null);
        server.route("/common/member/register", params -> {
            JSONObject sms = server.find("smsCodes", "code", params.getString("smsCode"));
            if (sms == null) {
                throw new BackendServer.ApiError(10001, "短信验证码错误");
            }
            server.table("smsCodes").remove(sms);
            JSONObject user = new JSONObject();
            user.put("suId", "u" + (1001 + server.table("users").size()));
            user.put("userName", params.getString("userName"));
            server.table("users").add(user);
            return user.clone();
        });
        BackendServer.Route ofUser = params -> {
            if (server.find("users", "suId", params.getString("suId")) == null) {
                throw new BackendServer.ApiError(10004, "用户不存在");
            }
            return null;
        };
        server.route("/common/member/editPassword", ofUser);
        server.route("/common/member/resetPasswordBySms", params -> null);
        server.route("/common/member/resetMobilePhone", ofUser);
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
