/*
 * Runs Robolectric tests of the jtwx personal centre and the screens it reaches: account stock and
 * its details, buying a package, the paged and filtered order list, certificate uploads, and the
 * address list and form. A test may first add rows to the server's tables, then sign in and open
 * the centre with center. From there it reaches each list screen with open, whose row tap starts
 * the next activity. The static helpers take the activity explicitly, so one test can drive
 * several screens at once. Asynchronous replies are awaited with Backend.waitUntil, often combined
 * with tick, and results are checked both on screen and in the server tables.
 */
package com.obvelio.post.business.jtwx;

import static com.obvelio.post.business.home.Rows.count;
import static com.obvelio.post.business.home.Rows.row;
import static com.obvelio.post.business.home.Rows.text;
import static com.obvelio.post.business.home.Rows.tick;
import static com.obvelio.post.business.jtwx.Jtwx.alert;
import static com.obvelio.post.business.jtwx.Jtwx.confirm;
import static com.obvelio.post.business.jtwx.Jtwx.home;
import static com.obvelio.post.business.jtwx.Jtwx.next;
import static com.obvelio.post.business.jtwx.Jtwx.photo;
import static com.obvelio.post.business.jtwx.Jtwx.pick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.obvelio.post.Backend;
import com.obvelio.post.MyApplication;
import com.obvelio.post.R;
import com.obvelio.post.business.jtwx.address.AddOrUpdateAddressActivity;
import com.obvelio.post.business.jtwx.address.JtwxAddressListActivity;
import com.obvelio.post.business.jtwx.certificate.JtwxCertificateActivity;
import com.obvelio.post.business.jtwx.certificate.JtwxCertificateManagerActivity;
import com.obvelio.post.business.jtwx.order.GoodPackageListActivity;
import com.obvelio.post.business.jtwx.order.JtwxOrderActivity;
import com.obvelio.post.business.jtwx.order.LicenseStockDetailsActivity;
import com.obvelio.post.business.jtwx.order.MyAccountActivity;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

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

import backend.BackendServer;

/** The jtwx personal centre, account and quota, orders, certificates and addresses, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class JtwxCenterTest {

    private BackendServer server;
    /**
     * Replaced by each center call, so a test that calls center twice continues from the second
     * user's centre.
     */
    private JtwxPersonalCenterActivity center;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The personal centre from the jtwx home's toolbar. */
    private void center(String suId) throws Exception {
        JtwxHomeActivity home = home(server, suId);
        // The toolbar's right button is the only route to the centre used here.
        home.findViewById(R.id.toolbar_right).performClick();
        center = Jtwx.open(JtwxPersonalCenterActivity.class, home);
    }

    /** Taps a row of a list screen and opens the screen it starts. */
    private static <T extends Activity> T open(Class<T> type, Activity list, int position) throws Exception {
        // The row tap starts an intent; Jtwx.open turns what the list started into the screen that
        // is returned.
        row(list.findViewById(R.id.rv_content), position).performClick();
        return Jtwx.open(type, list);
    }

    private static RecyclerView list(Activity activity) {
        // Every list screen used here keeps its rows under the id rv_content.
        return activity.findViewById(R.id.rv_content);
    }

    private static String value(Activity activity, int position) {
        return text(row(list(activity), position), R.id.tv_item_value);
    }

    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Lets animations and delayed work (the refresh layout's) finish. */
    private static void settle() {
        // Twenty rounds give the refresh layout's delayed work time to finish before rows are
        // read.
        for (int i = 0; i < 20; i++) {
            tick();
        }
    }

    private static void date(Activity activity, int id) {
        click(activity, id);
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The centre's rows open account, orders, certificates and addresses. */
    @Test
    public void centreRowsOpenTheirScreens() throws Exception {
        center("u1001");
        assertEquals(5, count(list(center)));
        assertEquals("我的企业", text(row(list(center), 3), R.id.tv_item_name));
        // The fourth row ("我的企业") starts no screen, so its slot is null and the loop expects drain
        // to return nothing after that tap.
        Class<?>[] screens = {MyAccountActivity.class, JtwxOrderActivity.class, JtwxCertificateManagerActivity.class, null, JtwxAddressListActivity.class};
        for (int i = 0; i < screens.length; i++) {
            row(list(center), i).performClick();
            if (screens[i] == null) {
                assertNull(Jtwx.drain(center));
            } else {
                assertEquals(screens[i].getName(), next(center).getComponent().getClassName());
            }
        }
        center("u1002");
        row(list(center), 0).performClick();
        // For u1002 the account row shows a toast instead of opening a screen.
        assertEquals("当前没有参加安全教育", ShadowToast.getTextOfLatestToast());
    }

    /** My study-quota stock of each licence and package, with their details. */
    @Test
    public void accountShowsStockAndItsDetails() throws Exception {
        center("u1001");
        MyAccountActivity account = open(MyAccountActivity.class, center, 0);
        Backend.waitUntil(() -> count(list(account)) == 3);
        assertEquals("消防安全专项培训", text(row(list(account), 0), R.id.tv_item_name));
        assertEquals("剩余：1次", value(account, 0));
        assertEquals("道路货物运输驾驶员继续教育", text(row(list(account), 1), R.id.tv_item_name));
        // The third stock row shows used and total counts rather than what is left.
        assertEquals("已用：2/5次", value(account, 2));

        row(list(account), 2).performClick();
        // Tapping a stock row opens a dialog that lists the validity period and each use; the
        // package name is its title.
        AlertDialog dialog = alert("有效期：2026-11-10 至 2027-11-09\n2026-11-12  使用1次\n2026-11-20  使用1次");
        assertEquals("消防安全培训5人次", String.valueOf(shadowOf(dialog).getTitle()));
        dialog.dismiss();

        LicenseStockDetailsActivity details = open(LicenseStockDetailsActivity.class, account, 0);
        assertEquals("剩余：1次", ((TextView) details.findViewById(R.id.tv_good_left_times)).getText().toString());
        RecyclerView flows = details.findViewById(R.id.rv_use_record);
        Backend.waitUntil(() -> count(flows) == 2);
        assertEquals("平安运输有限公司分配", text(row(flows, 0), R.id.tv_flow_name));
        // An allocation shows as "+2" and a transfer out as "-1", each with its own date.
        assertEquals("+2", text(row(flows, 0), R.id.tv_flow_times));
        assertEquals("转出", text(row(flows, 1), R.id.tv_flow_name));
        assertEquals("-1", text(row(flows, 1), R.id.tv_flow_times));
        assertEquals("2026-11-12 15:30:00", text(row(flows, 1), R.id.tv_flow_date));
    }

    /** Buying study quota for an unpaid plan orders a package and goes to payment. */
    @Test
    public void buyQuotaOrdersAPackageAndPays() throws Exception {
        // Called only to sign u1001 in; the home screen it returns is not used.
        home(server, "u1001");
        Intent intent = new Intent().putExtra("trainingCategoryId", 2).putExtra("product_id", "g01");
        GoodPackageListActivity packages = Robolectric.buildActivity(GoodPackageListActivity.class, intent).setup().get();
        Backend.waitUntil(() -> count(list(packages)) == 2);
        assertEquals("消防安全培训5人次", text(row(list(packages), 1), R.id.tv_item_name));
        assertEquals("￥120.0", value(packages, 1));
        row(list(packages), 1).performClick();
        confirm("是否购买消防安全培训5人次？");
        Intent pay = next(packages);
        assertEquals(PaymentActivity.class.getName(), pay.getComponent().getClassName());
        // Row 3 is the order the purchase added, with the package's price and status 1.
        JSONObject order = server.table("jtwxOrders").getJSONObject(3);
        assertEquals("gp02", order.getString("goodsPackageId"));
        assertEquals("120.00", order.getString("aggregateAmount"));
        assertEquals(1, order.getIntValue("studyType"));
        assertEquals(1, order.getIntValue("orderStatus"));
        // Result 1 from payment closes the package list.
        shadowOf(packages).receiveResult(pay, 1, null);
        assertTrue(packages.isFinishing());
    }

    /** My orders, newest first, filtered by state, refreshed and loaded page by page. */
    @Test
    public void ordersFilterRefreshAndLoadMore() throws Exception {
        for (int i = 10; i < 30; i++) {
            // Adds twenty paid orders (status 2) for u1001, numbered JT20261010 to JT20261029 and
            // dated in October. They are older than the seeded orders, so they fill the end of the
            // list.
            server.table("jtwxOrders").add(JSONObject.parseObject("{ofId:'JT202610" + i + "',suId:'u1001',orderStatus:2,goodsPackageNumber:1,aggregateAmount:'30.00',createDate:'2026-10-" + i + " 08:00:00'}"));
        }
        center("u1001");
        JtwxOrderActivity orders = open(JtwxOrderActivity.class, center, 1);
        RecyclerView rows = orders.findViewById(R.id.rv_order_list);
        RefreshLayout refresh = orders.findViewById(R.id.refreshLayout_order);
        // The first page holds 20 rows; tick inside the condition advances pending work on each
        // poll.
        Backend.waitUntil(() -> tick() && count(rows) == 20);
        View first = row(rows, 0);
        // Newest first, so the December order heads the list.
        assertEquals("订单编号：JT20261201080000", text(first, R.id.tv_order_number));
        assertEquals("消防安全培训1人次", text(first, R.id.tv_good_package_name));
        assertEquals("数量：2", text(first, R.id.tv_num));
        assertEquals("金额：60.00元", text(first, R.id.tv_money));
        refresh.autoLoadMore();
        // Loading more adds the remaining three rows, making 23; the last is JT20261010, the
        // oldest added order.
        Backend.waitUntil(() -> tick() && count(rows) == 23);
        settle();
        // Row 22 gets a view only after scrolling to it.
        rows.scrollToPosition(22);
        assertEquals("订单编号：JT20261010", text(row(rows, 22), R.id.tv_order_number));

        orders.findViewById(R.id.rb_un_done).performClick();
        Backend.waitUntil(() -> tick() && count(rows) == 1);
        orders.findViewById(R.id.rb_done).performClick();
        // The finished filter fills a full first page of 20, headed by JT20261118100000.
        Backend.waitUntil(() -> tick() && count(rows) == 20);
        assertEquals("订单编号：JT20261118100000", text(row(rows, 0), R.id.tv_order_number));
        // After table row 1 is removed, a refresh must move JT20261110090000 to the top. The wait
        // also requires a bound holder at position 0, because the refresh rebinds the rows.
        server.table("jtwxOrders").remove(1);
        refresh.autoRefresh();
        Backend.waitUntil(() -> tick() && count(rows) > 0 && rows.findViewHolderForAdapterPosition(0) != null
                && text(row(rows, 0), R.id.tv_order_number).equals("订单编号：JT20261110090000"));
    }

    /** Certificate states; uploading the ID card (a cancelled pick keeps the photo) marks it uploaded. */
    @Test
    public void certificatesShowStatesAndUploadTheIdCard() throws Exception {
        center("u1001");
        JtwxCertificateManagerActivity uploaded = open(JtwxCertificateManagerActivity.class, center, 2);
        Backend.waitUntil(() -> count(list(uploaded)) == 4);
        assertEquals("已上传", value(uploaded, 0));
        assertEquals("已上传", value(uploaded, 2));
        row(list(uploaded), 0).performClick();
        // A row whose certificate is already uploaded starts nothing when tapped.
        assertNull(Jtwx.drain(uploaded));

        center("u1002");
        JtwxCertificateManagerActivity manager = open(JtwxCertificateManagerActivity.class, center, 2);
        Backend.waitUntil(() -> count(list(manager)) == 4);
        assertEquals("上传", value(manager, 0));
        assertEquals("人脸模板", text(row(list(manager), 3), R.id.tv_item_name));
        row(list(manager), 0).performClick();
        Intent intent = next(manager);
        // Certificate type 1 is the ID card; upload uses 2 for the driving licence, 3 for the
        // qualification and 4 for the face.
        assertEquals(1, intent.getIntExtra("certificate_type", 0));
        JtwxCertificateActivity upload = Robolectric.buildActivity(JtwxCertificateActivity.class, intent).setup().get();
        click(upload, R.id.btn_upload);
        assertEquals("请先选择或者拍摄身份证正面照片。", ShadowToast.getTextOfLatestToast());
        click(upload, R.id.img_id_card_front);
        photo(upload, "图库");
        click(upload, R.id.img_id_card_back);
        photo(upload, "图库");
        click(upload, R.id.img_id_card_front);
        // Tapping the front image again and then cancelling the gallery leaves the earlier photo
        // in place, so the upload still goes through.
        shadowOf(upload).receiveResult(Jtwx.menu(upload, "图库"), Activity.RESULT_CANCELED, null);
        click(upload, R.id.btn_upload);
        Backend.waitUntil(() -> upload.isFinishing());
        assertEquals("身份证上传成功。", ShadowToast.getTextOfLatestToast());
        // Returning from the upload screen reloads the list: the ID card row now reads "已上传",
        // while row 1 still offers "上传".
        shadowOf(manager).receiveResult(intent, Activity.RESULT_CANCELED, null);
        Backend.waitUntil(() -> value(manager, 0).equals("已上传"));
        assertEquals("上传", value(manager, 1));
    }

    /** The driving licence, qualification and face uploads. */
    @Test
    public void drivingLicenceQualificationAndFaceUpload() throws Exception {
        Backend.signIn(server, "u1002");
        JtwxCertificateActivity driving = upload(2);
        click(driving, R.id.img_driving_card);
        photo(driving, "拍照");
        click(driving, R.id.btn_upload);
        // A driving licence photo alone is not enough; the type must be chosen first.
        assertEquals("请选择驾驶车型。", ShadowToast.getTextOfLatestToast());
        click(driving, R.id.rl_driving_type);
        pick(1);
        type(driving, R.id.et_driving_number, "110101199205126323");
        type(driving, R.id.et_document_number, "110100654321");
        date(driving, R.id.rl_first_date);
        date(driving, R.id.rl_start_date);
        date(driving, R.id.rl_end_date);
        click(driving, R.id.btn_upload);
        Backend.waitUntil(driving::isFinishing);
        assertEquals("驾驶证上传成功。", ShadowToast.getTextOfLatestToast());
        JSONObject details = server.find("staffDetails", "suId", "u1002");
        // Picker option 1 is stored as "B".
        assertEquals("B", details.getString("drivingPermitType"));
        assertEquals("110100654321", details.getString("archivesNumber"));

        JtwxCertificateActivity job = upload(3);
        click(job, R.id.img_job_card);
        photo(job, "图库");
        click(job, R.id.btn_upload);
        Backend.waitUntil(job::isFinishing);
        assertEquals("从业资格证上传成功。", ShadowToast.getTextOfLatestToast());

        JtwxCertificateActivity face = upload(4);
        click(face, R.id.btn_upload);
        assertEquals("请先选择或者拍摄人脸照片。", ShadowToast.getTextOfLatestToast());
        click(face, R.id.img_face);
        photo(face, "拍照");
        click(face, R.id.btn_upload);
        Backend.waitUntil(face::isFinishing);
        assertEquals(1, MyApplication.mApplication.getLoginResult().getHasFaceImageTemplate());
        assertNotNull(server.find("faceTemplates", "suId", "u1002"));
        // After the three uploads, two material rows belong to u1002.
        assertEquals(2, server.table("materials").stream().filter(material -> "u1002".equals(((JSONObject) material).getString("suId"))).count());
    }

    private static JtwxCertificateActivity upload(int type) {
        return Robolectric.buildActivity(JtwxCertificateActivity.class, new Intent().putExtra("certificate_type", type)).setup().get();
    }

    /** Lays the list out one row high at each position in turn, as scrolling through it does. */
    private static void scroll(RecyclerView list, int height, int... positions) {
        for (int position : positions) {
            list.scrollToPosition(position);
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, height);
        }
    }

    /** Addresses: set the default, scroll (a reused row keeps the default), delete, add (with its input checks) and edit. */
    @Test
    public void addressesSetDefaultDeleteAddAndEdit() throws Exception {
        for (int i = 4; i < 8; i++) {
            // Adds four non-default addresses, ad04 to ad07, making seven rows for u1001.
            server.table("addresses").add(JSONObject.parseObject("{addressId:'ad0" + i + "',suId:'u1001',consignee:'张三',mobilePhone:'13800000001',province:'北京市',city:'北京市',area:'海淀区',detailedAddress:'" + i + "号',isDefault:0}"));
        }
        center("u1001");
        JtwxAddressListActivity addresses = open(JtwxAddressListActivity.class, center, 4);
        RecyclerView rows = list(addresses);
        Backend.waitUntil(() -> count(rows) == 7);
        assertEquals("北京市北京市东城区", text(row(rows, 0), R.id.tv_address));
        assertEquals("王五", text(row(rows, 2), R.id.tv_contact_name));
        // Each default change is awaited on the server before the next, so ad03 ends up as the
        // only default.
        row(rows, 1).findViewById(R.id.cb_default).performClick();
        Backend.waitUntil(() -> server.find("addresses", "addressId", "ad02").getIntValue("isDefault") == 1);
        row(rows, 2).findViewById(R.id.cb_default).performClick();
        Backend.waitUntil(() -> server.find("addresses", "addressId", "ad03").getIntValue("isDefault") == 1);
        scroll(rows, row(rows, 0).getHeight(), 0, 1, 2, 3, 4, 5, 6, 5, 4, 3, 2, 1, 0);
        settle();
        // After scrolling, ad03 must still be the only default: rebinding a reused row's checkbox
        // must not send a default change for another address.
        for (Object address : server.table("addresses")) {
            assertEquals(((JSONObject) address).getString("addressId").equals("ad03") ? 1 : 0, ((JSONObject) address).getIntValue("isDefault"));
        }

        row(rows, 0).findViewById(R.id.btn_delete_address).performClick();
        // Row 0 is ad01, so after deleting it row 0 holds ad02.
        Backend.waitUntil(() -> count(rows) == 6);
        assertNull(server.find("addresses", "addressId", "ad01"));

        click(addresses, R.id.toolbar_right);
        Intent add = next(addresses);
        AddOrUpdateAddressActivity form = Robolectric.buildActivity(AddOrUpdateAddressActivity.class, add).setup().get();
        String[] checks = {"请输入收件人姓名。", "请选择联系地址。", "请输入联系电话。", "请输入详细地址。"};
        Runnable[] fills = {() -> type(form, R.id.et_contact_name, "李四"), () -> {
            click(form, R.id.rl_pick_address);
            // Province 2, city 1, area 1 gives "江苏省苏州市姑苏区".
            pick(2, 1, 1);
        }, () -> type(form, R.id.et_contact_phone, "13800000002"), () -> type(form, R.id.et_address_details, "平江路3号")};
        // Each submit shows the message for the first empty field, and the field is then filled.
        // The four messages are therefore checked in the form's order.
        for (int i = 0; i < checks.length; i++) {
            click(form, R.id.btn_submit);
            assertEquals(checks[i], ShadowToast.getTextOfLatestToast());
            fills[i].run();
        }
        assertEquals("江苏省苏州市姑苏区", ((TextView) form.findViewById(R.id.tv_pick_address)).getText().toString());
        click(form, R.id.btn_submit);
        Backend.waitUntil(form::isFinishing);
        assertEquals("添加地址成功。", ShadowToast.getTextOfLatestToast());
        // Returning from the form reloads the list, and the new address appears last, at position
        // 6.
        shadowOf(addresses).receiveResult(add, Activity.RESULT_CANCELED, null);
        Backend.waitUntil(() -> count(rows) == 7);
        rows.scrollToPosition(6);
        assertEquals("平江路3号", text(row(rows, 6), R.id.tv_address_details));

        row(rows, 0).findViewById(R.id.btn_edit_address).performClick();
        Intent edit = next(addresses);
        AddOrUpdateAddressActivity editor = Robolectric.buildActivity(AddOrUpdateAddressActivity.class, edit).setup().get();
        // The editor opens pre-filled with ad02's details.
        assertEquals("中山路18号", ((TextView) editor.findViewById(R.id.et_address_details)).getText().toString());
        type(editor, R.id.et_address_details, "中山路20号");
        click(editor, R.id.btn_submit);
        Backend.waitUntil(editor::isFinishing);
        assertEquals("编辑地址成功。", ShadowToast.getTextOfLatestToast());
        assertEquals("中山路20号", server.find("addresses", "addressId", "ad02").getString("detailedAddress"));
        // Editing ad02 leaves the default on ad03.
        assertEquals(1, server.find("addresses", "addressId", "ad03").getIntValue("isDefault"));
    }
}
