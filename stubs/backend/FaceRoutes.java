/*
 * Backend stand-in's part for face recognition: the face template of each user (faceTemplates,
 * uploaded through /api/apply/uploadPassportViaAPP) and every verification path, which compares
 * the sent picture with the stored template pixel by pixel and keeps a report (faceReports).
 */
package backend;

import com.alibaba.fastjson.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Base64;
import java.util.UUID;

import javax.imageio.ImageIO;

public class FaceRoutes {

    private static final String PREFIX = "data:image/jpg;base64,";

    static void register(BackendServer server) {
        server.route("/api/apply/uploadPassportViaAPP", params -> {
            JSONObject user = server.find("users", "suId", params.getString("suId"));
            String image = params.getString("faceImageMaterialsStream");
            if (user == null || image == null || image.length() <= PREFIX.length()) {
                throw new BackendServer.ApiError(400, "人脸照片不能为空");
            }
            JSONObject template = server.find("faceTemplates", "suId", user.getString("suId"));
            if (template == null) {
                template = new JSONObject();
                template.put("suId", user.getString("suId"));
                server.table("faceTemplates").add(template);
            }
            template.put("image", image.replace(PREFIX, ""));
            user.put("hasFaceImageTemplate", 1);
            return user.getString("suId");
        });
        for (String path : new String[]{"/api/faceRecognition/flat/recognition.do", "/api/faceRecognition/industry/recognition.do",
                "/faceRecognition/suitablePost/record/recognition", "/faceRecognition/suitablePost/live/recognition",
                "/faceRecognition/suitablePost/formalExam/recognition", "/api/faceRecognition/industry/fomalExcercise/recognition.do",
                "/api/faceRecognition/fomalExcercise/recognition.do"}) {
            server.route(path, params -> verify(server, path, params));
        }
    }

    /** Code 0 and a new faceReportId when the picture matches the user's template, else code 1. */
    private static JSONObject verify(BackendServer server, String path, JSONObject params) {
        JSONObject template = server.find("faceTemplates", "suId", params.getString("suId"));
        if (template == null) {
            throw new BackendServer.ApiError(400, "您还没有上传人脸模板，请先上传人脸模板");
        }
        int code = sameFace(String.valueOf(params.getString("fullAreaStream")).replace(PREFIX, ""), template.getString("image")) ? 0 : 1;
        JSONObject result = new JSONObject();
        result.put("businessCode", code);
        result.put("returnCode", code);
        if (code == 0) {
            JSONObject report = (JSONObject) params.clone();
            report.remove("fullAreaStream");
            report.put("path", path);
            report.put("faceReportId", UUID.randomUUID().toString());
            server.table("faceReports").add(report);
            result.put("faceReportId", report.getString("faceReportId"));
        }
        return result;
    }

    /** Two base64 JPEGs of one size whose colours differ by 8 of 255 at most on average. */
    private static boolean sameFace(String picture, String template) {
        try {
            BufferedImage a = ImageIO.read(new ByteArrayInputStream(Base64.getDecoder().decode(picture)));
            BufferedImage b = ImageIO.read(new ByteArrayInputStream(Base64.getDecoder().decode(template)));
            if (a == null || b == null || a.getWidth() != b.getWidth() || a.getHeight() != b.getHeight()) {
                return false;
            }
            long difference = 0;
            for (int x = 0; x < a.getWidth(); x++) {
                for (int y = 0; y < a.getHeight(); y++) {
                    for (int shift = 0; shift < 24; shift += 8) {
                        difference += Math.abs((a.getRGB(x, y) >> shift & 0xff) - (b.getRGB(x, y) >> shift & 0xff));
                    }
                }
            }
            return difference <= 8L * 3 * a.getWidth() * a.getHeight();
        } catch (IOException | IllegalArgumentException e) {
            return false;
        }
    }
}
