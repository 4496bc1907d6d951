/*
 * Robolectric tests drive the screens of the personal centre: its entry list, certificate
 * download, meeting join, meeting-history filtering and deletion, and paged orders. Each test
 * talks to a BackendServer that setUp starts and signs in as u1001. The tests make assertions
 * against both the UI and that server's tables. Asynchronous results are awaited through waitFor,
 * which steps the main looper until a condition holds, so assertions never race the network calls.
 */
package com.obvelio.post.business.sgpx.mine;

import static com.obvelio.post.business.home.Rows.count;
import static com.obvelio.post.business.home.Rows.row;
import static com.obvelio.post.business.home.Rows.text;
import static com.obvelio.post.business.home.Rows.tick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.obvelio.post.Backend;
import com.obvelio.post.R;
import com.obvelio.post.business.sgpx.network_hall.NetWorkHallActivity;
import com.obvelio.post.business.sgpx.network_hall.NetworkManageActivity;
import com.obvelio.post.business.sgpx.order.OrderActivity;
import com.obvelio.post.business.sgpx.question.ExamRecordsActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/** The suitable-post personal centre: certificates, orders and the network hall, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SgpxPersonalTest {

    /**
     * Created anew for each test, so rows that one test adds or deletes never reach another.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        // Starting the server before signing in is required, because signIn takes the running
        // server.
        server = Backend.start();
        Backend.signIn(server, "u1001");
    }

    @After
    public void tearDown() {
        // Stopping it here frees the server even when an assertion has failed.
        server.stop();
    }

    @Test
    public void theCentreListsItsEntriesAndOpensThem() throws Exception {
        // The entry list is built without waiting, so the rows can be read right after setup.
        SgpxPersonCenterActivity centre = open(SgpxPersonCenterActivity.class);
        RecyclerView entries = centre.findViewById(R.id.rv_content);
        String[] names = {"我的结业证", "在线考试记录", "我的订单", "网络会堂"};
        Class<?>[] screens = {CertificatesActivity.class, ExamRecordsActivity.class, OrderActivity.class, NetWorkHallActivity.class};
        assertEquals(names.length, count(entries));
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], text(row(entries, i), R.id.tv_item_name));
            row(entries, i).performClick();
            // getNextStartedActivity removes the intent it returns, so each turn checks only the
            // screen started by that turn's click.
            assertEquals(screens[i].getName(), shadowOf(centre).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void certificatesShowAsThumbnailsAndTheChosenOneIsDownloaded() throws Exception {
        CertificatesActivity certificates = open(CertificatesActivity.class);
        RecyclerView thumbnails = certificates.findViewById(R.id.rv_certificate);
        // u1001 has two certificates, and the download needs the list to have loaded first.
        waitFor(() -> count(thumbnails) == 2);
        // Selecting the second thumbnail decides which file the toolbar button saves; the expected
        // name ends in 10sc90.
        row(thumbnails, 1).performClick();
        certificates.findViewById(R.id.toolbar_right).performClick();
        File file = new File(certificates.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "cert-10sc90.png");
        // Both the dialog and its text are awaited, because the download finishes later and the
        // message holds the full absolute path.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ("下载完成，路径：" + file.getAbsolutePath()).contentEquals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
        assertEquals("video cert-10sc90.png", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));

        // u1002 has no certificates, so the screen shows a toast instead of thumbnails.
        Backend.signIn(server, "u1002");
        CertificatesActivity none = open(CertificatesActivity.class);
        waitFor(() -> "没有查询到结业证。。".equals(ShadowToast.getTextOfLatestToast()));
        int dialogs = ShadowDialog.getShownDialogs().size();
        none.findViewById(R.id.toolbar_right).performClick();
        // One tick lets any dialog posted by the click appear before the counts are compared. An
        // unchanged count shows that nothing was downloaded.
        tick();
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void theNetworkHallJoinsAMeetingByNumberAndName() throws Exception {
        NetWorkHallActivity hall = open(NetWorkHallActivity.class);
        EditText number = hall.findViewById(R.id.et_meeting_num);
        EditText name = hall.findViewById(R.id.et_stu_name);
        View enter = hall.findViewById(R.id.btn_enter_meeting);
        // Empty fields are rejected at once, so the toasts are read without waiting. The number is
        // checked before the name.
        enter.performClick();
        assertEquals("请输入会议号。", ShadowToast.getTextOfLatestToast());
        number.setText("100002");
        enter.performClick();
        assertEquals("请输入名称。", ShadowToast.getTextOfLatestToast());
        number.setText("999999");
        name.setText("张三-电工班");
        enter.performClick();
        // An unknown number brings a toast from the server, and no room is opened.
        waitFor(() -> "会议不存在，请检查会议号".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(hall).getNextStartedActivity());

        // The name typed earlier stays in its field, so only the number has to change.
        number.setText("100002");
        enter.performClick();
        // peekNextStartedActivity leaves the intent in place, so getNextStartedActivity can still
        // read it on the next line.
        waitFor(() -> shadowOf(hall).peekNextStartedActivity() != null);
        Intent room = shadowOf(hall).getNextStartedActivity();
        assertEquals("直播间：21121200102", room.getStringExtra("room"));
        assertEquals("张三（u1001）", room.getStringExtra("user"));
        // Joining appends a record, so the last row of meetingRecords belongs to this join. It
        // keeps the signed-in id and the name as typed.
        JSONObject joined = (JSONObject) server.table("meetingRecords").get(server.table("meetingRecords").size() - 1);
        assertEquals("u1001", joined.getString("suId"));
        assertEquals("张三-电工班", joined.getString("name"));

        hall.findViewById(R.id.toolbar_right).performClick();
        assertEquals(NetworkManageActivity.class.getName(), shadowOf(hall).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void meetingHistoryIsFilteredAndTheTickedRecordsAreDeleted() throws Exception {
        NetworkManageActivity manage = open(NetworkManageActivity.class);
        RecyclerView meetings = manage.findViewById(R.id.rv_meeting_list);
        SmartRefreshLayout refresh = manage.findViewById(R.id.refreshLayout_meeting);
        // Waiting for the refresh state as well ensures the load has fully finished, not only that
        // the rows exist.
        waitFor(() -> count(meetings) == 2 && refresh.getState() == RefreshState.None);
        // shown[i][j] is the expected text of view ids[j] in row i.
        String[][] shown = {{"电工技能交流会", "2026-12-12", "1人", "发言人：刘工", "14:00-15:30"}, {"12月安全生产例会", "2026-12-05", "2人", "发言人：王工", "09:00-10:00"}};
        int[] ids = {R.id.tv_meeting_name, R.id.tv_meeting_date, R.id.tv_meeting_num, R.id.tv_meeting_speaker, R.id.tv_meeting_time};
        for (int i = 0; i < shown.length; i++) {
            for (int j = 0; j < ids.length; j++) {
                assertEquals(shown[i][j], text(row(meetings, i), ids[j]));
            }
        }
        EditText filter = manage.findViewById(R.id.et_meeting_filter);
        filter.setText("例会");
        // The filter is applied on the search action. Clearing it and searching again brings back
        // both meetings.
        filter.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> count(meetings) == 1 && refresh.getState() == RefreshState.None);
        assertEquals("12月安全生产例会", text(row(meetings, 0), R.id.tv_meeting_name));
        filter.setText("");
        filter.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> count(meetings) == 2 && refresh.getState() == RefreshState.None);

        manage.findViewById(R.id.btn_delete).performClick();
        // Deleting with nothing ticked only shows a toast.
        waitFor(() -> "请选择要删除的会议记录".equals(ShadowToast.getTextOfLatestToast()));
        // The toolbar button switches on edit mode, which shows the row checkboxes.
        manage.findViewById(R.id.toolbar_right).performClick();
        assertEquals(View.VISIBLE, row(meetings, 1).findViewById(R.id.cb_check).getVisibility());
        row(meetings, 1).findViewById(R.id.cb_check).performClick();
        // Row 1 is record mr1, so deleting it leaves mr2 on the server and one row on screen.
        manage.findViewById(R.id.btn_delete).performClick();
        waitFor(() -> count(meetings) == 1 && refresh.getState() == RefreshState.None);
        assertNull(server.find("meetingRecords", "id", "mr1"));
        assertNotNull(server.find("meetingRecords", "id", "mr2"));
        assertEquals("电工技能交流会", text(row(meetings, 0), R.id.tv_meeting_name));

        // Select-all then delete removes every record of u1001. Pressing the toolbar again leaves
        // edit mode and hides the bottom bar.
        manage.findViewById(R.id.btn_check_all).performClick();
        manage.findViewById(R.id.btn_delete).performClick();
        waitFor(() -> count(meetings) == 0 && refresh.getState() == RefreshState.None);
        assertNull(server.find("meetingRecords", "suId", "u1001"));
        manage.findViewById(R.id.toolbar_right).performClick();
        assertEquals(View.GONE, manage.findViewById(R.id.ll_meeting_bottom).getVisibility());
    }

    @Test
    public void ordersAreListedNewestFirstAndLoadedPageByPage() throws Exception {
        OrderActivity orders = open(OrderActivity.class);
        RecyclerView list = orders.findViewById(R.id.rv_orders);
        SmartRefreshLayout refresh = orders.findViewById(R.id.refreshLayout_order);
        // u1001 starts with three orders. Row 0 is the newest and row 2 shows the other price
        // format.
        waitFor(() -> count(list) == 3 && refresh.getState() == RefreshState.None);
        View newest = row(list, 0);
        assertEquals("订单号：SP202611150003", text(newest, R.id.tv_order_id));
        assertEquals("焊接与热切割作业安全", text(newest, R.id.tv_course_name));
        assertEquals("职业分类：焊接与热切割作业", text(newest, R.id.tv_course_dimension));
        assertEquals("￥38.5", text(newest, R.id.tv_order_money));
        assertEquals("支付完成", text(newest, R.id.tv_order_state));
        assertEquals("￥60.12", text(row(list, 2), R.id.tv_order_money));

        for (int i = 0; i < 20; i++) {
            // Each copy takes the second order as its template and changes only orderNumber; the
            // suffix runs from 10000 to 10019.
            JSONObject order = (JSONObject) server.find("sgpxOrders", "orderNumber", "SP202611150002").clone();
            order.put("orderNumber", "SP2026121" + (10000 + i));
            server.table("sgpxOrders").add(order);
        }
        // After the refresh, 23 orders exist but only 20 are shown, which sets the page size. The
        // copy with suffix 10019 is expected on top.
        refresh.autoRefresh();
        waitFor(() -> count(list) == 20 && refresh.getState() == RefreshState.None);
        assertEquals("订单号：SP202612110019", text(row(list, 0), R.id.tv_order_id));
        // Loading more appends the 3 remaining orders, for 23 in total.
        refresh.autoLoadMore();
        waitFor(() -> count(list) == 23 && refresh.getState() == RefreshState.None);
        // Scrolling first makes the last row exist before it is read, since a RecyclerView only
        // creates the rows it lays out.
        list.scrollToPosition(22);
        assertEquals("订单号：SP202611010001", text(row(list, 22), R.id.tv_order_id));

        Backend.signIn(server, "u1002");
        OrderActivity none = open(OrderActivity.class);
        // For a user with no orders, the empty view appears and the list stays empty.
        waitFor(() -> none.findViewById(R.id.tv_empty_view).getVisibility() == View.VISIBLE);
        assertTrue(count(none.findViewById(R.id.rv_orders)) == 0);
    }

    private static <T extends Activity> T open(Class<T> screen) {
        // setup() carries the activity through create, start, resume and visible, so its views can
        // be found and clicked right away.
        return Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen)).setup().get();
    }

    /** Runs the main looper, its clock 100 ms further a turn, until the condition holds. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // tick() comes first in the test, so every poll moves the looper on before the condition
        // is read.
        Backend.waitUntil(() -> tick() && condition.getAsBoolean());
    }
}
