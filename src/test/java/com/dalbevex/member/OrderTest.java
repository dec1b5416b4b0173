/*
 * Drives the order screens through Robolectric against the in-process Backend, logged in as the
 * shared test phone user, and checks both what the screens show and the backend's order JSON. The
 * helpers find the AllOrderFragment of the current ViewPager page and build its rows straight from
 * the fragment's adapter. They sum up a page as id lists, status texts or button-visibility
 * strings, so that waitFor can poll by comparing those strings. The tests rest on the seeded
 * orders: pickup orders 502, 501 and 505, and express orders 504, 503 and 506. Backend orders are
 * read and changed under the Backend class lock.
 */
package com.dalbevex.member;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dalbevex.member.activitys.my.MyOrderActivity;
import com.dalbevex.member.activitys.my.OrderDetailsActivity;
import com.dalbevex.member.activitys.my.adapter.MyOrderFragmentPagerAdapter;
import com.dalbevex.member.activitys.my.fragments.AllOrderFragment;
import com.dalbevex.member.activitys.shop.GoPayActivity;
import com.dalbevex.member.bean.OrderListBean;
import com.dalbevex.member.utils.ActivityStackTrace;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** My orders, order details, and the order status rules they rest on. */
public class OrderTest extends AppTest {

    /** The me tab's "all orders" opens pickup orders; pay, cancel, confirm and delete by status; express tab. */
    @Test
    public void myOrdersByModeAndStatusWithActions() throws Exception {
        // meTab logs in and selects the me tab, so the all-orders entry is laid out and can be
        // clicked.
        MainActivity main = meTab();
        click(main, R.id.tv_all_order);
        // The intent the main screen fired is the one the order list is launched with, so its
        // extras pick the mode and tab.
        MyOrderActivity a = launch(MyOrderActivity.class, nextStarted(main));
        // Ids come in adapter order, so from here on row 0 is 502, row 1 is 501 and row 2 is 505.
        waitFor(() -> ids(page(a)).equals(Arrays.asList(502, 501, 505)));
        assertEquals("全部", title(a));
        assertEquals("待提货 待付款 已完成", states(page(a)));

        // Row 1 is order 501, which is unpaid. Its pay button opens the pay screen, passing the id
        // and the amount as string extras.
        row(page(a), 1).findViewById(R.id.order_but_pay).performClick();
        Intent pay = nextStarted(a);
        assertEquals(GoPayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("501", pay.getStringExtra(GoPayActivity.TYPE_INTENT_ID));
        assertEquals("39.00", pay.getStringExtra(GoPayActivity.TYPE_INTENT_MONEY));

        // The wait is on the row texts because the list reloads after the cancel reply. The
        // backend then holds 501 at status 2.
        row(page(a), 1).findViewById(R.id.order_but_cancel).performClick();
        waitFor(() -> states(page(a)).equals("待提货 已取消 已完成"));
        assertEquals("取消订单成功", toast());
        assertEquals(2, status(501));
        // Row 0 is 502, which is waiting for pickup. On that row the same pay button id confirms
        // the pickup, which moves the order to status 1.
        row(page(a), 0).findViewById(R.id.order_but_pay).performClick();
        waitFor(() -> states(page(a)).equals("已完成 已取消 已完成"));
        assertEquals(1, status(502));
        // Row 2, order 505, is done and shows only delete. After the delete reply the list keeps
        // the other two ids.
        row(page(a), 2).findViewById(R.id.order_but_del).performClick();
        waitFor(() -> ids(page(a)).equals(Arrays.asList(502, 501)));
        assertEquals("删除订单成功", toast());

        ((TabLayout) a.findViewById(R.id.table_exp)).getTabAt(1).select();
        // The second mode tab switches the pager to the express orders 504, 503 and 506.
        waitFor(() -> ids(page(a)).equals(Arrays.asList(504, 503, 506)));
        assertEquals("已发货 待发货 已取消", states(page(a)));
    }

    /** The me tab's three badges open express 待付款, express 待发货 and pickup 待提货. */
    @Test
    public void meTabBadgesOpenTheirTab() throws Exception {
        MainActivity main = meTab();
        // badges and tabs are parallel arrays: badge i must land on the mode, page title and ids
        // given in tabs[i].
        int[] badges = {R.id.layout_daifukuan, R.id.layout_daifahuo, R.id.layout_yiwancheng};
        String[] tabs = {"快递订单 待付款 []", "快递订单 待发货 [503]", "自提订单 待提货 [502]"};
        for (int i = 0; i < 3; i++) {
            Thread.sleep(400); // xUtils drops a click that follows the last one within 300 ms
            click(main, badges[i]);
            MyOrderActivity a = launch(MyOrderActivity.class, nextStarted(main));
            String want = tabs[i];
            // All three parts are joined into one string, so the first badge must give "快递订单 待付款
            // []". The empty layout must show exactly when the expected list is empty. The
            // getView() null check keeps the wait from throwing before the page has a view.
            waitFor(() -> want.equals(mode(a) + " " + title(a) + " " + ids(page(a))) && page(a).getView() != null
                    && (want.endsWith("[]") == (page(a).getView().findViewById(R.id.empty_layout).getVisibility() == View.VISIBLE)));
        }
    }

    /** A row opens its details (amounts, payment, consignee, express, goods); confirming receipt closes it. */
    @Test
    public void orderDetailsFromRowThenConfirm() throws Exception {
        login();
        MyOrderActivity list = launch(MyOrderActivity.class);
        ((TabLayout) list.findViewById(R.id.table_exp)).getTabAt(1).select();
        waitFor(() -> ids(page(list)).equals(Arrays.asList(504, 503, 506)));
        ListView lv = page(list).getView().findViewById(R.id.listview);
        // A click on row 0 (504, shipped) goes through the ListView's item click, which starts the
        // details screen.
        lv.performItemClick(row(page(list), 0), 0, 0);
        OrderDetailsActivity d = launch(OrderDetailsActivity.class, nextStarted(list));
        assertEquals("已发货", text(d, R.id.state));
        // The goods subtotal is read with last() because goods rows reuse the price id. It adds up
        // as 299.00 plus 10.00 express, minus 0.00 sale, giving 309.00.
        assertEquals("299.00元 10.00元 0.00元 309.00元", last(d, R.id.price) + " " + text(d, R.id.exp_price) + " "
                + text(d, R.id.sale) + " " + text(d, R.id.price_pay));
        assertEquals("支付宝支付", text(d, R.id.pay_type_tv));
        assertEquals("收货人：王小明 13800138000", text(d, R.id.tv_user_name) + " " + text(d, R.id.tv_user_phone));
        assertEquals("顺丰速运 SF1234567890", text(d, R.id.express_company_text) + " " + text(d, R.id.express_num_text));
        assertEquals("XM202612040004 机器人体验店", text(d, R.id.order_num) + " " + text(d, R.id.order_shop));
        ListView goods = d.findViewById(R.id.listview);
        // A null convertView makes the adapter build a fresh view for the first goods line.
        View line = goods.getAdapter().getView(0, null, goods);
        assertEquals("1 迷你机器人 数量：1", goods.getAdapter().getCount() + " " + ((TextView) line.findViewById(R.id.name)).getText()
                + " " + ((TextView) line.findViewById(R.id.number)).getText());
        // On a shipped order the pay button reads as confirm receipt. Clicking it finishes the
        // details screen, and the backend sets 504 to status 1.
        assertEquals("确认收货", text(d, R.id.order_but_pay));
        click(d, R.id.order_but_pay);
        waitFor(d::isFinishing);
        assertEquals("确认收货完毕", toast());
        assertEquals(1, status(504));
    }

    /** Status rules: what each status allows in the list and the details; the server refuses a stale cancel. */
    @Test
    public void statusDecidesTheActions() throws Exception {
        login();
        MyOrderActivity list = launch(MyOrderActivity.class);
        // The test waits for the first page's three orders before it switches tabs, so the later
        // waits see the express page's own reply.
        waitFor(() -> ids(page(list)).size() == 3);
        ((TabLayout) list.findViewById(R.id.table_exp)).getTabAt(1).select();
        waitFor(() -> ids(page(list)).equals(Arrays.asList(504, 503, 506)));
        // buttons shown: pay/confirm, cancel, delete
        String[] want = {"1 0 0", "0 0 0", "0 0 1"};
        for (int i = 0; i < 3; i++) {
            View r = row(page(list), i);
            assertEquals(want[i], shown(r));
            // The same bean opens the details screen through ActivityStackTrace, and that screen
            // must show the same buttons as its row.
            OrderListBean.OrdersBean o = (OrderListBean.OrdersBean) page(list).mOrderListAdapter.getItem(i);
            ActivityStackTrace.gotoOrderDetailsActivity(list, o);
            OrderDetailsActivity d = launch(OrderDetailsActivity.class, nextStarted(list));
            assertEquals(want[i], shown(d.getWindow().getDecorView()));
        }
        // pickup: 0 to pay (pay, cancel), 3 to pick up (confirm), 1 done (delete)
        ((TabLayout) list.findViewById(R.id.table_exp)).getTabAt(0).select();
        waitFor(() -> ids(page(list)).equals(Arrays.asList(502, 501, 505)));
        // Rows 502, 501 and 505 give the pickup rules from the comment above.
        assertEquals("1 0 0|1 1 0|0 0 1", shown(row(page(list), 0)) + "|" + shown(row(page(list), 1)) + "|" + shown(row(page(list), 2)));

        // The bean for 501 is taken while it still has status 0, so the details screen opens on a
        // stale unpaid state.
        OrderListBean.OrdersBean unpaid = (OrderListBean.OrdersBean) page(list).mOrderListAdapter.getItem(1);
        synchronized (Backend.class) {
            order(501).addProperty("status", 2); // cancelled meanwhile (another device)
        }
        ActivityStackTrace.gotoOrderDetailsActivity(list, unpaid);
        OrderDetailsActivity d = launch(OrderDetailsActivity.class, nextStarted(list));
        click(d, R.id.order_but_cancel);
        // The cancel request does go out. The screen stays open because the server refuses it, and
        // the backend status stays 2.
        waitForRequest("POST /order/cancel/");
        assertFalse(d.isFinishing());
        assertEquals(2, status(501));
    }

    /** Replies to the lists asked for before the pages have views still fill the tab. */
    @Test
    public void pagesLoadOnceTheyHaveViews() throws Exception {
        login();
        // Only create() runs, so the pages have no views yet when the list replies come back.
        ActivityController<MyOrderActivity> c = Robolectric.buildActivity(MyOrderActivity.class, new Intent().putExtra("type", 0)).create();
        // Settling for 1.5 s lets those replies be handled before start and resume give the pages
        // their views.
        long end = System.currentTimeMillis() + 1500;
        while (System.currentTimeMillis() < end) settle();
        MyOrderActivity a = c.start().resume().visible().get();
        // The type 0 extra opens the pickup-pending tab, which holds only order 502.
        waitFor(() -> "待提货".equals(title(a)) && ids(page(a)).equals(Arrays.asList(502)));
    }

    /**
     * Selects bottom item action_5 and settles so the me fragment is laid out before anything is
     * clicked.
     */
    private MainActivity meTab() throws Exception {
        login();
        MainActivity main = launch(MainActivity.class);
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.action_5);
        settle();
        return main;
    }
    /**
     * Returns the live JSON object, so callers can change it. get() throws if no order has that
     * id, for example after it was deleted.
     */
    private static JsonObject order(int id) {
        synchronized (Backend.class) {
            return Backend.state.byPhone.get(PHONE).orders.stream().filter(o -> o.get("id").getAsInt() == id).findFirst().get();
        }
    }

    private static int status(int id) {
        return order(id).get("status").getAsInt();
    }

    /**
     * Every page that the pager adapter hands back for the current item must be an
     * AllOrderFragment, or the cast throws.
     */
    private static AllOrderFragment page(MyOrderActivity a) {
        ViewPager vp = a.findViewById(R.id.view_pager);
        return (AllOrderFragment) ((MyOrderFragmentPagerAdapter) vp.getAdapter()).getItem(vp.getCurrentItem());
    }

    private static String title(MyOrderActivity a) {
        ViewPager vp = a.findViewById(R.id.view_pager);
        // String.valueOf turns a null title into "null" instead of throwing, so polling goes on.
        return String.valueOf(vp.getAdapter().getPageTitle(vp.getCurrentItem()));
    }

    private static String mode(MyOrderActivity a) {
        TabLayout t = a.findViewById(R.id.table_exp);
        // If no tab is selected, the position is -1 and getTabAt returns null, which makes this
        // throw.
        return String.valueOf(t.getTabAt(t.getSelectedTabPosition()).getText());
    }

    private static List<Integer> ids(AllOrderFragment f) {
        List<Integer> ids = new ArrayList<>();
        // Returns an empty list until the first reply sets the adapter, so waits can poll early.
        if (f.mOrderListAdapter == null) return ids;
        for (int i = 0; i < f.mOrderListAdapter.getCount(); i++) {
            ids.add(((OrderListBean.OrdersBean) f.mOrderListAdapter.getItem(i)).getId());
        }
        return ids;
    }

    private static View row(AllOrderFragment f, int i) {
        // A null convertView gives a fresh row that shows the adapter's current data. It needs the
        // fragment's view to exist.
        return f.mOrderListAdapter.getView(i, null, (ListView) f.getView().findViewById(R.id.listview));
    }

    private static String states(AllOrderFragment f) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < f.mOrderListAdapter.getCount(); i++) {
            // Status texts are joined by single spaces, for example "待提货 待付款 已完成".
            sb.append(i > 0 ? " " : "").append(((TextView) row(f, i).findViewById(R.id.order_state)).getText());
        }
        return sb.toString();
    }

    /** The text of the screen's last view with that id (the goods rows above reuse some ids). */
    private static String last(Activity a, int id) {
        // collect walks in pre-order, so the last match is the one that comes latest in the
        // layout.
        List<View> found = new ArrayList<>();
        collect(a.getWindow().getDecorView(), id, found);
        return ((TextView) found.get(found.size() - 1)).getText().toString();
    }

    private static void collect(View v, int id, List<View> found) {
        // A view is added before its children, and children are visited in index order.
        if (v.getId() == id) found.add(v);
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) collect(((android.view.ViewGroup) v).getChildAt(i), id, found);
        }
    }

    /** Which of the pay/confirm, cancel and delete buttons show (1) in a row or on the details screen. */
    private static String shown(View v) {
        int[] ids = {R.id.order_but_pay, R.id.order_but_cancel, R.id.order_but_del};
        StringBuilder sb = new StringBuilder();
        // For example, "1 0 0" means only pay/confirm is visible. A view without one of the three
        // buttons makes findViewById return null and this throw.
        for (int id : ids) sb.append(sb.length() > 0 ? " " : "").append(v.findViewById(id).getVisibility() == View.VISIBLE ? 1 : 0);
        return sb.toString();
    }
}
