/*
 * Robolectric tests for the screens reached from the Mine tab, each run against a freshly started
 * backend with user u1001 signed in during setUp. Tests check list rows through the Rows helpers
 * count, row and text, the backend's tables ("collections", "courseCards", "purchases") and the
 * intents each screen starts. Started intents are read from the shadow activity instead of being
 * launched; where the next screen matters, it is built from that intent. The toast helper waits
 * for asynchronous results by comparing the latest toast's text.
 */
package com.obvelio.post.business.mine;

import static com.obvelio.post.business.home.Rows.count;
import static com.obvelio.post.business.home.Rows.row;
import static com.obvelio.post.business.home.Rows.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obvelio.post.Backend;
import com.obvelio.post.R;
import com.obvelio.post.business.home.CourseCardActivity;
import com.obvelio.post.business.home.MyCollectCourseActivity;
import com.obvelio.post.business.home.OrgIntroduceActivity;
import com.obvelio.post.business.login.SimpleWebViewActivity;
import com.obvelio.post.business.purchase.PlatCourseDetailsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/** The screens the Mine tab opens: favourites, course cards, customer service, about and web pages, promo. */
@RunWith(RobolectricTestRunner.class)
public class MineScreensTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        // Every test here starts signed in as u1001, so screens that load the user's data find it.
        Backend.signIn(server, "u1001");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static String title(Activity activity) {
        return ((TextView) activity.findViewById(R.id.toolbar_title)).getText().toString();
    }

    /**
     * Succeeds once the most recent toast has exactly this text; earlier toasts do not count.
     */
    private static void toast(String text) throws Exception {
        Backend.waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void favouritesListAndReloadAfterTheCoursePage() throws Exception {
        MyCollectCourseActivity collect = Robolectric.buildActivity(MyCollectCourseActivity.class).setup().get();
        RecyclerView list = collect.findViewById(R.id.rv_content);
        // The favourites list loads asynchronously; the server holds two favourites for this user.
        Backend.waitUntil(() -> count(list) == 2);
        assertEquals("电工技能入门", text(row(list, 0), R.id.tv_course_name));
        assertEquals("￥89.00", text(row(list, 1), R.id.tv_course_price));
        row(list, 0).performClick();
        Intent details = shadowOf(collect).getNextStartedActivity();
        assertEquals(PlatCourseDetailsActivity.class.getName(), details.getComponent().getClassName());
        // Tapping a favourite opens the course details page for that course's id.
        assertEquals("c03", details.getStringExtra("course_id"));

        // Removing the favourite on the server and then returning from the details page shows the
        // list reloads on return.
        server.table("collections").remove(server.find("collections", "courseId", "c03"));
        // The result is RESULT_CANCELED, so the reload happens even when the details page reports
        // nothing.
        shadowOf(collect).receiveResult(details, Activity.RESULT_CANCELED, null);
        Backend.waitUntil(() -> count(list) == 1);
    }

    @Test
    public void courseCardRecordsAndExchange() throws Exception {
        CourseCardActivity cards = Robolectric.buildActivity(CourseCardActivity.class).setup().get();
        RecyclerView records = cards.findViewById(R.id.rv_exchange_records);
        Backend.waitUntil(() -> count(records) == 1);
        assertEquals("订单号：PO202611050001", text(row(records, 0), R.id.tv_order_id));
        assertEquals("应急救援实务", text(row(records, 0), R.id.tv_course_name));
        assertEquals("兑换时间：2026-11-05 14:10:00", text(row(records, 0), R.id.tv_order_time));

        EditText code = cards.findViewById(R.id.et_course_card_number);
        // A code of only a space is refused before any request, with the prompt to enter a code.
        code.setText(" ");
        cards.findViewById(R.id.btn_exchange).performClick();
        toast("请输入课程卡兑换码");
        code.setText("CARD-0001");
        cards.findViewById(R.id.btn_exchange).performClick();
        // A successful exchange binds the card to the user and adds a purchase with buyType 3, and
        // the new record is shown first, at row 0.
        toast("兑换成功");
        Backend.waitUntil(() -> count(records) == 2);
        assertEquals("电工技能入门", text(row(records, 0), R.id.tv_course_name));
        assertEquals("u1001", server.find("courseCards", "redemptionCode", "CARD-0001").getString("suId"));
        assertEquals(3, server.find("purchases", "courseId", "c03").getIntValue("buyType"));

        // The same code a second time is refused as already used.
        cards.findViewById(R.id.btn_exchange).performClick();
        toast("该兑换码已被使用");
        // A code the server does not hold is refused as not existing.
        code.setText("CARD-9999");
        cards.findViewById(R.id.btn_exchange).performClick();
        toast("兑换码不存在");
    }

    @Test
    public void customerServiceOpensQqDialerAndWechatGuide() throws Exception {
        // CALL_PHONE is granted up front so the dial row can proceed without a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        KefuActitivy kefu = Robolectric.buildActivity(KefuActitivy.class).setup().get();
        assertEquals("联系客服", title(kefu));
        // Four rows; rows 1 to 3 are tapped below.
        assertEquals(4, count(kefu.recyclerView));
        row(kefu.recyclerView, 1).performClick();
        assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=10000002", shadowOf(kefu).getNextStartedActivity().getDataString());
        row(kefu.recyclerView, 2).performClick();
        // The dial intent is started only after asynchronous work, so the test waits for it before
        // taking it.
        Backend.waitUntil(() -> shadowOf(kefu).peekNextStartedActivity() != null);
        Intent dial = shadowOf(kefu).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-000-0000", dial.getDataString());
        row(kefu.recyclerView, 3).performClick();
        Intent guide = shadowOf(kefu).getNextStartedActivity();

        WeiXinGuideActivity weixin = Robolectric.buildActivity(WeiXinGuideActivity.class, guide).setup().get();
        // Confirming copies the id to the clipboard and starts the messaging app's launcher
        // component.
        weixin.findViewById(R.id.btn_sure).performClick();
        ClipboardManager clipboard = (ClipboardManager) weixin.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("kefu_weixin_id", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("com.tencent.mm.ui.LauncherUI", shadowOf(weixin).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aboutUsOpensTheWebPages() throws Exception {
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        // Parallel arrays: link i must open a web page titled titles[i] that loads urls[i].
        int[] links = {R.id.tv_privacy, R.id.tv_agreement, R.id.tv_about};
        String[] titles = {"隐私政策", "用户协议", "关于示例公司"};
        String[] urls = {"https://static.example/common_zgym/privacy.html", "https://static.example/common_zgym/agreement.html", "http://www.company.example/"};
        for (int i = 0; i < links.length; i++) {
            about.findViewById(links[i]).performClick();
            Intent intent = shadowOf(about).getNextStartedActivity();
            // The web page is built from the intent the link started, so its title and URL come
            // from that intent's extras.
            SimpleWebViewActivity page = Robolectric.buildActivity(SimpleWebViewActivity.class, intent).setup().get();
            assertEquals(titles[i], title(page));
            WebView web = page.findViewById(R.id.webview);
            assertEquals(urls[i], shadowOf(web).getLastLoadedUrl());
        }
    }

    @Test
    public void promoPageTitlesAndMoreInfo() throws Exception {
        // Two trainingCategoryId values, each paired by index with the title the promo page must
        // show.
        int[] categories = {7, 10};
        String[] titles = {"企业培训推广", "适岗培训推广"};
        for (int i = 0; i < categories.length; i++) {
            OrgIntroduceActivity promo = Robolectric.buildActivity(OrgIntroduceActivity.class,
                    new Intent().putExtra("trainingCategoryId", categories[i])).setup().get();
            assertEquals(titles[i], title(promo));
            promo.findViewById(R.id.btn_more_info).performClick();
            // The more-info button leads to the customer service screen for both categories.
            assertEquals(KefuActitivy.class.getName(), shadowOf(promo).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
