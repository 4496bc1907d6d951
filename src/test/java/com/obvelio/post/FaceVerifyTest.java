/*
 * Drives the face check screens against the test backend and asserts on their activity results and
 * the reports the backend stores. Each check builds the screen with an intent whose params carry
 * the signed-in user, then polls the main looper until the screen finishes or shows a failure
 * dialog. A pass is result code 1001 with a faceReportId; the backend row with that id must hold
 * the expected request path and the same user. Failures are seen through the retry dialog's
 * message, and cancelling it or pressing back yields 1002.
 */
package com.obvelio.post;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.alibaba.fastjson.JSONObject;
import com.obvelio.post.business.learn_course.entity.CheckFaceParams;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import backend.BackendServer;

/** The face screens on the face stand-in: each business type and category against the stored template. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FaceVerifyTest {

    /**
     * A new server is started for each test and stopped after it, so stored reports and template
     * changes do not carry over between tests.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        // Start must come before signIn: signIn needs the server and writes the login into
        // MyApplication, which intent() reads.
        server = Backend.start();
        Backend.signIn(server, "u1001");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aStudyCheckSendsTheRequestOfItsCategoryAndReturnsTheReport() throws Exception {
        // The categories and paths arrays are parallel, so categories[i] must hit paths[i];
        // business type 1 with verify type 2 reports verify type 2.
        int[] categories = {1, 3, 10};
        String[] paths = {"/api/faceRecognition/flat/recognition.do", "/api/faceRecognition/industry/recognition.do",
                "/faceRecognition/suitablePost/record/recognition"};
        for (int i = 0; i < categories.length; i++) {
            assertPassed(check(FaceLivenessExpActivity.class, 1, 2, categories[i]), 2, paths[i]);
        }
        // The detect screen with category 10 must reach the same path as the liveness screen with
        // that category.
        assertPassed(check(FaceDetectExpActivity.class, 1, 1, 10), 1, paths[2]);
    }

    @Test
    public void aLiveCaptureReturnsTheReport() throws Exception {
        assertPassed(check(FaceLivenessExpActivity.class, 2, 1, 10), 1, "/faceRecognition/suitablePost/live/recognition");
    }

    @Test
    public void anUploadedTemplateIsStoredAndThenRecognised() throws Exception {
        // u1002 is the user whose checks fail for lack of a template in the retry test, so the
        // upload here is what makes the later recognition pass.
        Backend.signIn(server, "u1002");
        Activity upload = check(FaceLivenessExpActivity.class, 3, 1, 0);
        // An upload passes with 1001 but returns no intent, so assertPassed cannot be used for it.
        assertEquals(1001, shadowOf(upload).getResultCode());
        assertNull(shadowOf(upload).getResultIntent());
        // The backend marks the user as having a template once the upload has been stored.
        assertEquals(1, server.find("users", "suId", "u1002").getIntValue("hasFaceImageTemplate"));
        assertPassed(check(FaceLivenessExpActivity.class, 1, 1, 3), 1, "/api/faceRecognition/industry/recognition.do");
    }

    @Test
    public void anExamCheckSendsTheRequestOfItsCategory() throws Exception {
        // For business type 4 the paths differ from type 1's for the same categories, for example
        // category 3 goes to the fomalExcercise industry path.
        int[] categories = {3, 10, 1};
        String[] paths = {"/api/faceRecognition/industry/fomalExcercise/recognition.do", "/faceRecognition/suitablePost/formalExam/recognition",
                "/api/faceRecognition/fomalExcercise/recognition.do"};
        for (int i = 0; i < categories.length; i++) {
            assertPassed(check(FaceLivenessExpActivity.class, 4, 1, categories[i]), 1, paths[i]);
        }
        assertPassed(check(FaceDetectExpActivity.class, 4, 1, 10), 1, paths[1]);
    }

    @Test
    public void aFailedCheckOffersARetryAndACancelReturns1002() throws Exception {
        // As u1002, a comparison fails before any request matches, with the message about having
        // no template.
        Backend.signIn(server, "u1002");
        check(FaceLivenessExpActivity.class, 1, 2, 1);
        assertEquals("您还没有上传人脸模板，请先上传人脸模板", shadowOf(retry()).getMessage().toString());
        // Dismissing matters: retry() returns the latest showing dialog, so a dialog still open
        // would satisfy the next check's wait at once.
        retry().dismiss();

        Backend.signIn(server, "u1001");
        // Replacing the stored template image of u1001 makes comparison fail while the user still
        // has a template, so the message changes to the comparison-failure one.
        server.find("faceTemplates", "suId", "u1001").put("image", "AAAA");
        Activity face = check(FaceLivenessExpActivity.class, 1, 2, 1);
        assertEquals("人脸比对失败，请重新比对人脸。", shadowOf(retry()).getMessage().toString());
        // The negative button cancels: the screen finishes with 1002 and keeps the verify type it
        // was started with, here 2.
        retry().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1002, shadowOf(face).getResultCode());
        assertEquals(2, shadowOf(face).getResultIntent().getIntExtra("verify_type", 0));
        // The live capture with business type 2 fails with a capture-failure message and, unlike
        // the cancelled case, the screen stays open while the dialog shows.
        Activity live = check(FaceLivenessExpActivity.class, 2, 1, 10);
        assertEquals("人脸采集失败，请重新采集。", shadowOf(retry()).getMessage().toString());
        assertFalse(live.isFinishing());
        retry().dismiss();
        Activity study = check(FaceDetectExpActivity.class, 1, 1, 10);
        assertEquals("人脸比对失败，请重新比对人脸。", shadowOf(retry()).getMessage().toString());
        assertFalse(study.isFinishing());

        // Built directly rather than through check(), since pressing back needs no wait for a
        // request or dialog.
        Activity exam = Robolectric.buildActivity(FaceDetectExpActivity.class, intent(FaceDetectExpActivity.class, 4, 1, 10)).setup().get();
        exam.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(1002, shadowOf(exam).getResultCode());
    }

    /** Opens a face screen as its callers do and waits until it finished or asks again. */
    private Activity check(Class<? extends Activity> screen, int businessType, int verifyType, int category) throws InterruptedException {
        // setup() runs create, start and resume; the request it sends answers on the looper, which
        // waitUntil drives.
        Activity face = Robolectric.buildActivity(screen, intent(screen, businessType, verifyType, category)).setup().get();
        // Either outcome ends the wait, so callers decide pass or failure from the result code or
        // the dialog.
        Backend.waitUntil(() -> face.isFinishing() || retry() != null);
        return face;
    }

    /** The showing dialog that tells why the check failed, or null. */
    private static AlertDialog retry() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Dialogs with an empty message are ignored, so only a dialog stating a reason counts as a
        // failure.
        return dialog != null && dialog.isShowing() && !TextUtils.isEmpty(shadowOf(dialog).getMessage()) ? dialog : null;
    }

    private static Intent intent(Class<? extends Activity> screen, int businessType, int verifyType, int category) {
        CheckFaceParams params = new CheckFaceParams();
        // The suId is read from the current login, so a test must sign in before building the
        // intent; the plan and curriculum ids are the same in each test.
        params.setSuId(MyApplication.mApplication.getLoginResult().getSuId());
        params.setTrainingCategoryId(category);
        params.setPlanId("p01");
        params.setCurriculumDataId("p01-l2");
        return new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra("business_type", businessType).putExtra("verify_type", verifyType).putExtra("verify_request_param", params);
    }

    private void assertPassed(Activity face, int verifyType, String path) {
        assertEquals(1001, shadowOf(face).getResultCode());
        Intent result = shadowOf(face).getResultIntent();
        assertEquals(verifyType, result.getIntExtra("verify_type", 0));
        // The report is looked up by the id the screen returned, so a report without a matching id
        // would give a null report and fail here.
        JSONObject report = server.find("faceReports", "faceReportId", result.getStringExtra("faceReportId"));
        assertEquals(path, report.getString("path"));
        assertEquals(MyApplication.mApplication.getLoginResult().getSuId(), report.getString("suId"));
    }
}
