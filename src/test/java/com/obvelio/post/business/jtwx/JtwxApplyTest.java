/*
 * Runs Robolectric tests of the jtwx enrolment flow against a BackendServer started before each
 * test and stopped after it. The tests cover the outlet list filtered by province and city, the
 * five-step JtwxApplyActivity wizard, and PaymentActivity. The wizard tests build the activity
 * with start and then drive it through small helpers. Those helpers idle the main looper or poll
 * Backend.waitUntil, so that server replies have reached the views before any assertion runs. Each
 * test checks both what the screen shows and what the server's tables now hold, using server.find.
 */
package com.obvelio.post.business.jtwx;

import static com.obvelio.post.business.home.Rows.count;
import static com.obvelio.post.business.home.Rows.row;
import static com.obvelio.post.business.home.Rows.text;
import static com.obvelio.post.business.jtwx.Jtwx.alert;
import static com.obvelio.post.business.jtwx.Jtwx.confirm;
import static com.obvelio.post.business.jtwx.Jtwx.drain;
import static com.obvelio.post.business.jtwx.Jtwx.home;
import static com.obvelio.post.business.jtwx.Jtwx.next;
import static com.obvelio.post.business.jtwx.Jtwx.open;
import static com.obvelio.post.business.jtwx.Jtwx.pick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.obvelio.post.Backend;
import com.obvelio.post.MyApplication;
import com.obvelio.post.R;
import com.obvelio.post.business.jtwx.apply.JtwxApplyActivity;
import com.obvelio.post.business.jtwx.apply.OrganizationListActivity;
import com.obvelio.post.wxapi.PayResultMessage;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;


import java.util.function.Supplier;

import backend.BackendServer;

/** Enrolment outlets, the five-step industry application and its payment, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class JtwxApplyTest {

    /**
     * Created in setUp for each test; tests read its tables to check what the screens wrote.
     */
    private BackendServer server;
    /**
     * Set by start and read by every view helper, so those helpers throw a NullPointerException if
     * they are called before start.
     */
    private JtwxApplyActivity apply;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        // Granting these up front makes the app's camera and storage permission checks succeed
        // when photo takes or picks a picture.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void type(int id, String text) {
        ((TextView) apply.findViewById(id)).setText(text);
    }

    private String shown(int id) {
        return ((TextView) apply.findViewById(id)).getText().toString();
    }

    private void click(int id) {
        apply.findViewById(id).performClick();
        // Runs the work the click posted to the main thread (dialogs, toasts), so the caller's
        // next assertion sees it.
        ShadowLooper.idleMainLooper();
    }

    private void date(int id, int year, int month, int day) {
        click(id);
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The month is zero-based, as DatePicker takes it: date(id, 1988, 4, 6) shows
        // "1988-05-06".
        dialog.updateDate(year, month, day);
        // Only the positive button hands the chosen date to the dialog's listener, which fills the
        // field.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The next step's view shows once the button has moved the wizard on. */
    private void step(int button, int view) throws Exception {
        click(button);
        // The move to the next step can wait on a server reply, so the helper polls until the next
        // step's view exists rather than checking right after the click.
        Backend.waitUntil(() -> apply.findViewById(view) != null);
    }

    /** Takes a photo with the camera or picks one from the gallery for the view; waits until the screen has its upload. */
    private void photo(int id, String source, Supplier<String> uploaded) throws Exception {
        click(id);
        // The click opens the photo chooser; Jtwx.photo then takes the "拍照" (camera) or "图库"
        // (gallery) route. The upload id arrives asynchronously, so the supplier is polled until
        // it is non-null.
        Jtwx.photo(apply, source);
        Backend.waitUntil(() -> uploaded.get() != null);
    }

    private void start(String soId) {
        // trainingCategoryId 3 matches the extra that the outlet list passes to this screen; setup
        // runs the activity through create, start and resume.
        apply = Robolectric.buildActivity(JtwxApplyActivity.class, new Intent().putExtra("soId", soId).putExtra("trainingCategoryId", 3)).setup().get();
    }

    /** Chooses the outlet's product in step 4, waiting for its details. */
    private void product(int item) throws Exception {
        click(R.id.rl_choose_good);
        // Matching the title tells the product chooser apart from an earlier dialog that may still
        // be the latest one.
        Backend.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && "培训产品选择".equals(String.valueOf(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle())));
        pick(item);
        // The category text fills in only after the chosen product's details load.
        Backend.waitUntil(() -> !shown(R.id.tv_category).isEmpty());
    }

    /** Outlets by province and city; a continuing-education outlet opens the application. */
    @Test
    public void outletsByProvinceAndCity() throws Exception {
        JtwxHomeActivity home = home(server, "u1001");
        home.findViewById(R.id.tv_menu_jxjy).performClick();
        JtwxOneCategoryPlansActivity plans = open(JtwxOneCategoryPlansActivity.class, home);
        plans.imgOutlet.performClick();
        OrganizationListActivity outlets = open(OrganizationListActivity.class, plans);
        TextView address = outlets.findViewById(R.id.tv_choice_address);
        address.performClick();
        pick(2, 0);
        Backend.waitUntil(() -> count(outlets.findViewById(R.id.rv_outlet)) == 2);
        assertEquals("江苏省南京市", address.getText().toString());
        View first = row(outlets.findViewById(R.id.rv_outlet), 0);
        assertEquals("市道路运输协会", text(first, R.id.tv_outlet_name));
        assertEquals("025-84561234", text(first, R.id.tv_outlet_phone));
        assertEquals("南京市玄武区中山路1号", text(first, R.id.tv_outlet_address));
        // The visible arrow marks a row that opens the application when tapped.
        assertEquals(View.VISIBLE, first.findViewById(R.id.img_arrow_right).getVisibility());
        address.performClick();
        pick(2, 1);
        Backend.waitUntil(() -> count(outlets.findViewById(R.id.rv_outlet)) == 1);
        row(outlets.findViewById(R.id.rv_outlet), 0).performClick();
        Intent intent = next(outlets);
        assertEquals(JtwxApplyActivity.class.getName(), intent.getComponent().getClassName());
        // The tapped outlet's soId and the category are passed on to the wizard.
        assertEquals("s04", intent.getStringExtra("soId"));
        assertEquals(3, intent.getIntExtra("trainingCategoryId", 0));

        // With category 4 the single outlet's row has no arrow, and tapping it starts nothing.
        OrganizationListActivity initial = Robolectric.buildActivity(OrganizationListActivity.class, new Intent().putExtra("trainingCategoryId", 4)).setup().get();
        initial.findViewById(R.id.tv_choice_address).performClick();
        pick(2, 0);
        Backend.waitUntil(() -> count(initial.findViewById(R.id.rv_outlet)) == 1);
        View only = row(initial.findViewById(R.id.rv_outlet), 0);
        assertEquals(View.GONE, only.findViewById(R.id.img_arrow_right).getVisibility());
        drain(initial);
        only.performClick();
        assertNull(shadowOf(initial).getNextStartedActivity());
    }

    /**
     * A new applicant fills the five steps (pickers, camera and gallery photos), needs
     * study quota for the product, buys a package and pays; the order stays unpaid.
     */
    @Test
    public void newApplicantFillsTheStepsBuysAndPays() throws Exception {
        Backend.signIn(server, "u1002");
        start("s03");
        type(R.id.et_id_card, "110101199205126323");
        // This toast appears on typing alone, with no Next click.
        assertEquals("请输入正确的身份证号。", ShadowToast.getTextOfLatestToast());
        type(R.id.et_id_card, "320102198805061230");
        // The valid number reaches applyInfo only after its lookup, hence the wait.
        Backend.waitUntil(() -> "320102198805061230".equals(apply.applyInfo.getAdminSysUserPO().getIdCardNumber()));
        // Next stops at the first missing field, here the name, and shows it as a toast.
        click(R.id.btn_next);
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        type(R.id.et_name, "王五");
        click(R.id.rl_sex);
        pick(0);
        click(R.id.rl_nation);
        pick(1);
        // Option 1 of the nation list is "蒙古族".
        assertEquals("蒙古族", shown(R.id.tv_nation));
        type(R.id.et_phone, "12345");
        click(R.id.btn_next);
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        type(R.id.et_phone, "13900000003");
        type(R.id.et_id_card_address, "南京市秦淮区中华路2号");
        date(R.id.rl_birthday, 1988, 4, 6);
        assertEquals("1988-05-06", shown(R.id.tv_birthday));
        click(R.id.btn_next);
        // Step 1 will not move on for this applicant until a face photo has been uploaded.
        assertEquals("请上传人脸模板", ShadowToast.getTextOfLatestToast());
        photo(R.id.img_head, "拍照", () -> apply.applyInfo.getFaceImageMaterialsId());
        step(R.id.btn_next, R.id.et_job_card);

        type(R.id.et_job_card, "320102198805061230");
        type(R.id.et_agent, "南京市交通运输局");
        click(R.id.rl_type);
        pick(1);
        date(R.id.rl_first_date, 2012, 5, 1);
        date(R.id.rl_start_date, 2018, 5, 1);
        date(R.id.rl_end_date, 2030, 5, 1);
        step(R.id.btn_next, R.id.et_driving_card);

        type(R.id.et_driving_card, "320102198805061230");
        type(R.id.et_document, "320100654321");
        type(R.id.et_agent, "南京市公安局交通管理局");
        click(R.id.btn_next);
        assertEquals("请选择准驾车型", ShadowToast.getTextOfLatestToast());
        click(R.id.rl_type);
        pick(4);
        date(R.id.rl_first_date, 2010, 4, 20);
        date(R.id.rl_start_date, 2016, 4, 20);
        date(R.id.rl_end_date, 2032, 4, 20);
        step(R.id.btn_next, R.id.rl_choose_good);

        click(R.id.btn_next);
        assertEquals("请选择报名产品", ShadowToast.getTextOfLatestToast());
        product(0);
        assertEquals("道路货物运输驾驶员继续教育", shown(R.id.tv_good_name));
        assertEquals("培训类型：继续教育", shown(R.id.tv_category));
        assertEquals("学时：2学时", shown(R.id.tv_hours_num));
        step(R.id.btn_next, R.id.img_id_card_front);

        click(R.id.btn_apply);
        assertEquals("请上传身份证头像面", ShadowToast.getTextOfLatestToast());
        photo(R.id.img_id_card_front, "图库", () -> apply.applyInfo.getIdCardMaterialsId());
        photo(R.id.img_id_card_back, "图库", () -> apply.applyInfo.getIdCardBackMaterialsId());
        photo(R.id.img_driving_card, "拍照", () -> apply.applyInfo.getDrivingLicenseMaterialsId());
        photo(R.id.img_job_card, "图库", () -> apply.applyInfo.getUserDetailsQualificationList().get(0).getQualificationCertificatePath());
        click(R.id.btn_apply);
        // u1002 has no quota for the chosen product, so applying asks to buy some; confirming
        // starts PaymentActivity.
        confirm("报名当前产品,您需要购买人次以完成本次报名，是否前往购买？");
        Intent pay = next(apply);
        assertEquals(PaymentActivity.class.getName(), pay.getComponent().getClassName());

        JSONObject user = server.find("users", "idCard", "320102198805061230");
        assertEquals("王五", user.getString("userName"));
        assertEquals("13900000003", user.getString("mobilePhone"));
        assertEquals("B2", server.find("staffDetails", "suId", user.getString("suId")).getString("drivingPermitType"));
        // The user and staff details are already saved, but no application row exists until
        // payment.
        assertNull(server.find("industryApplies", "suId", user.getString("suId")));
        JSONObject order = server.find("jtwxOrders", "suId", user.getString("suId"));
        assertEquals("货运继续教育1人次", order.getString("goodsPackageName"));
        assertEquals("98.00", order.getString("aggregateAmount"));

        PaymentActivity payment = Robolectric.buildActivity(PaymentActivity.class, pay).setup().get();
        // The order's "98.00" is shown as "￥98.0".
        assertEquals("￥98.0", ((TextView) payment.findViewById(R.id.tv_money_value)).getText().toString());
        payment.findViewById(R.id.btn_pay).performClick();
        // Tapping pay does not finish the screen; the outcome arrives as a PayResultMessage on
        // EventBus.
        assertFalse(payment.isFinishing());
        // Code -2 toasts a cancellation and -1 a failure, and neither closes the screen; only 1
        // sets result 1 and finishes.
        EventBus.getDefault().post(new PayResultMessage(-2));
        assertEquals("支付被取消。", ShadowToast.getTextOfLatestToast());
        EventBus.getDefault().post(new PayResultMessage(-1));
        assertEquals("其它错误，支付失败。", ShadowToast.getTextOfLatestToast());
        assertFalse(payment.isFinishing());
        EventBus.getDefault().post(new PayResultMessage(1));
        assertEquals("支付成功。", ShadowToast.getTextOfLatestToast());
        assertEquals(1, shadowOf(payment).getResultCode());
        assertTrue(payment.isFinishing());
        // Handing result 1 back to the wizard closes it as well.
        shadowOf(apply).receiveResult(pay, 1, null);
        assertTrue(apply.isFinishing());
        // The order still has status 1, the same status a just-created order has.
        assertEquals(1, order.getIntValue("orderStatus"));
    }

    /** A returning applicant is pre-filled from the ID card; each return code of the submit. */
    @Test
    public void returningApplicantIsPrefilledAndEachReturnCodeShows() throws Exception {
        Backend.signIn(server, "u1001").setHasFaceImageTemplate(0);
        // Product 1 is a plan u1001 has already applied to, so submitting shows an alert;
        // dismissing it leaves the wizard open.
        submit(1, null);
        alert("您已报名该培训计划，请勿重复报名。").dismiss();
        assertFalse(apply.isFinishing());

        submit(0, "13800000002");
        // The duplicate-phone toast comes from the server reply, so it is polled for.
        Backend.waitUntil(() -> "该手机号已被其他用户使用".equals(ShadowToast.getTextOfLatestToast()));

        submit(0, null);
        confirm("报名成功，请按时参加培训。");
        assertTrue(apply.isFinishing());
        assertEquals(1, MyApplication.mApplication.getLoginResult().getHasFaceImageTemplate());
        assertEquals("u1001", server.find("industryApplies", "trainingPlanId", "ip03").getString("suId"));
        // The successful application uses the last unit of the second licence-stock row.
        assertEquals(0, server.table("licenseStocks").getJSONObject(1).getIntValue("surplusLicenseCount"));
    }

    /** Goes through the steps pre-filled from u1001's ID card and submits the outlet's product. */
    private void submit(int product, String phone) throws Exception {
        // Typing u1001's ID number fills name, sex, nation, birthday and address from the server,
        // and steps 2 and 3 come up with their types already chosen. The helper takes no photos
        // before it applies.
        start("s03");
        type(R.id.et_id_card, "110101199003074514");
        Backend.waitUntil(() -> shown(R.id.et_name).equals("张三"));
        assertEquals("男", shown(R.id.tv_sex));
        assertEquals("汉族", shown(R.id.tv_nation));
        assertEquals("1990-03-07", shown(R.id.tv_birthday));
        assertEquals("北京市东城区东直门南大街1号", shown(R.id.et_id_card_address));
        if (phone != null) {
            type(R.id.et_phone, phone);
        }
        step(R.id.btn_next, R.id.et_job_card);
        assertEquals("道路货物运输驾驶员", shown(R.id.tv_type));
        step(R.id.btn_next, R.id.et_driving_card);
        assertEquals("A2", shown(R.id.tv_type));
        step(R.id.btn_next, R.id.rl_choose_good);
        product(product);
        step(R.id.btn_next, R.id.img_id_card_front);
        click(R.id.btn_apply);
    }
}
