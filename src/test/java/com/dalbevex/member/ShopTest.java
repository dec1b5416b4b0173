/*
 * Covers the shop tab's map and list, the goods strip and order confirmation on shop details,
 * route planning, and buying and sharing on goods details, all against the Backend's seeded shops
 * 1 and 2 and goods 11 and 12. Both shopping cart managers are singletons, so they are cleared
 * before each test. openShop and openGoods start screens from the application through
 * ActivityStackTrace, then wait for the requests those screens send as they load. markers and
 * iconOf read private Baidu map fields by reflection.
 */
package com.dalbevex.member;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Marker;
import com.dalbevex.member.activitys.GuideActivity;
import com.dalbevex.member.activitys.shop.ConfirmOrderActivity;
import com.dalbevex.member.activitys.shop.ConfirmOrderActivityGoodsDetails;
import com.dalbevex.member.activitys.shop.GoodsDetailsActivity;
import com.dalbevex.member.activitys.shop.ShopDetailsActivity;
import com.dalbevex.member.bean.NetOrderChooseBean;
import com.dalbevex.member.fragments.ShopFragment;
import com.dalbevex.member.manager.ShoppingCartManager;
import com.dalbevex.member.manager.ShoppingCartManagerGoodsDetails;
import com.dalbevex.member.manager.UserManager;
import com.dalbevex.member.ui.ButtomDialogView;
import com.dalbevex.member.utils.ActivityStackTrace;
import com.youth.banner.Banner;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Shop tab, shop details, goods details. */
public class ShopTest extends AppTest {

    @Before
    public void emptyCart() {
        // Quantities left over from an earlier test would change the strip, the bottom bar and the
        // priced amounts.
        ShoppingCartManager.getInstance().clearShoppingCart();
        ShoppingCartManagerGoodsDetails.getInstance().clearShoppingCart();
    }

    @Test
    public void shopTabShowsLocationMarkersAndListThenOpensShops() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The location permission and the last known GPS fix let the shop tab set the map's own
        // location to this point.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(39.95);
        here.setLongitude(116.40);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        MainActivity main = launch(MainActivity.class);
        click(main, R.id.action_4);
        // The tab is checked only after its shop list request has come in.
        waitForRequest("GET /shop/list/0");
        ShopFragment tab = main.mShopFragment;

        MyLocationData me = tab.mBaiduMap.getLocationData();
        assertEquals(39.95, me.latitude, 1e-9);
        assertEquals(116.40, me.longitude, 1e-9);
        List<Marker> markers = markers(tab.mBaiduMap);
        assertEquals(4, markers.size());
        assertEquals(39.99, markers.get(0).getPosition().latitude, 1e-9);
        assertEquals(116.48, markers.get(0).getPosition().longitude, 1e-9);
        // Icons depend on the shop, so each marker is checked in order, and the last two share one
        // icon.
        int[] icons = {R.drawable.marker_xing, R.drawable.marker_robot, R.drawable.markerxiao, R.drawable.markerxiao};
        for (int i = 0; i < 4; i++) assertEquals(icons[i], iconOf(markers.get(i)));

        ListView list = tab.getView().findViewById(R.id.listview);
        // The list has one header row plus four shops, so position 2 is the second shop, id 2.
        assertEquals(1 + 4, list.getAdapter().getCount());
        View row = list.getAdapter().getView(2, null, list);
        assertEquals("机器人体验店", ((TextView) row.findViewById(R.id.name)).getText().toString());
        shadowOf(list).performItemClick(2);
        Intent open = nextStarted(main);
        assertEquals(ShopDetailsActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(2, open.getIntExtra(ShopDetailsActivity.TYPE_INTENT_ID, 0));

        // Calling the marker click handler directly opens shop 1, the shop behind the first
        // marker.
        tab.onMarkerClick(markers.get(0));
        assertEquals(1, nextStarted(main).getIntExtra(ShopDetailsActivity.TYPE_INTENT_ID, 0));
    }

    @Test
    public void shopDetailsAddsGoodsToTheStripAndConfirms() throws Exception {
        login();
        ShopDetailsActivity a = openShop(1);
        assertEquals("星际旗舰店", text(a, R.id.shop_name));
        assertEquals("010-88886666", text(a, R.id.phone));
        assertEquals("10:00-22:00", text(a, R.id.time));
        TabLayout tabs = a.findViewById(R.id.tab_shop);
        // The second tab shows the info panel and hides the goods list, and the first tab brings
        // the list back.
        tabs.getTabAt(1).select();
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_shop_info).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.listview).getVisibility());
        tabs.getTabAt(0).select();

        ListView list = a.findViewById(R.id.listview);
        assertEquals(2, list.getAdapter().getCount());
        View row = row(list, 0);
        assertEquals("星光应援棒", ((TextView) row.findViewById(R.id.name)).getText().toString());
        assertEquals(View.GONE, a.findViewById(R.id.bottim_layout_goods).getVisibility());
        // Three adds and one less leave 2. The strip gets a single entry labelled x2, and the
        // bottom bar shows once the cart is not empty.
        for (int i = 0; i < 3; i++) row.findViewById(R.id.add).performClick();
        row.findViewById(R.id.less).performClick();
        assertEquals("2", ((TextView) row.findViewById(R.id.number)).getText().toString());
        ViewGroup strip = a.findViewById(R.id.hottopics);
        assertEquals(1, strip.getChildCount());
        assertEquals("x2", ((TextView) strip.getChildAt(0).findViewById(R.id.number)).getText().toString());
        assertEquals(View.VISIBLE, a.findViewById(R.id.bottim_layout_goods).getVisibility());

        // Confirm posts choose_over, and the priced reply reaches the confirm screen as a
        // Serializable extra. The amount 78.00 for two items means 39.00 each, and the returned
        // cart id exists in the backend.
        click(a, R.id.se_ok);
        waitForRequest("POST /order/choose_over/");
        Intent confirm = nextStarted(a);
        assertEquals(ConfirmOrderActivity.class.getName(), confirm.getComponent().getClassName());
        NetOrderChooseBean priced = (NetOrderChooseBean) confirm.getSerializableExtra(ConfirmOrderActivity.TYPE_INTENT_ORDER_CHOOSE);
        assertEquals("78.00", priced.getOrder_price().getAmount());
        assertTrue(Backend.state.carts.containsKey(priced.getOrder_price().getCartId()));
    }

    @Test
    public void shopDetailsCallsTheShopAndRoutesToIt() {
        // App's static position and mounted external storage give route planning a start point and
        // a navigation engine.
        App.latitude = 39.95;
        App.longitude = 116.40;
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShopDetailsActivity a = openShop(2);
        // The phone field opens the dialer with ACTION_DIAL and a tel: URI, so no call permission
        // is needed.
        click(a, R.id.phone);
        Intent dial = nextStarted(a);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:010-66668888", dial.getDataString());
        click(a, R.id.img_shop_gps);
        settle();
        Intent guide = nextStarted(a);
        assertEquals(GuideActivity.class.getName(), guide.getComponent().getClassName());
    }

    /** The route needs the shop's details and a started navigation engine (none without storage). */
    @Test
    public void routeWaitsForTheShopAndTheNavigationEngine() {
        // FAIL makes the shop detail request fail, so the route button has no shop to route to and
        // starts nothing.
        Backend.FAIL.add("/shop/detail/");
        Application app = RuntimeEnvironment.getApplication();
        ActivityStackTrace.gotoShopDetailsActivity(app, 2);
        ShopDetailsActivity failed = launch(ShopDetailsActivity.class, shadowOf(app).getNextStartedActivity());
        waitForRequest("POST /shop/detail/2");
        click(failed, R.id.img_shop_gps);
        settle();
        assertEquals(null, nextStarted(failed));
        // FAIL is cleared so that the next openShop loads its details normally.
        Backend.FAIL.clear();

        // External storage is not mounted here, so the engine does not start and route planning
        // ends with a failure toast.
        ShopDetailsActivity noStorage = openShop(2);
        click(noStorage, R.id.img_shop_gps);
        settle();
        assertEquals("算路失败", toast());
        assertEquals(null, nextStarted(noStorage));
    }

    @Test
    public void guestConfirmingGoesToLogin() {
        // This test does not log in, so confirm has to send the user to login.
        assertFalse(UserManager.getInstance().isLogin());
        ShopDetailsActivity a = openShop(1);
        row((ListView) a.findViewById(R.id.listview), 0).findViewById(R.id.add).performClick();
        click(a, R.id.se_ok);
        settle();
        assertEquals(com.dalbevex.member.activitys.login.MobileLoginActivity.class.getName(), nextStarted(a).getComponent().getClassName());
        synchronized (Backend.class) {
            // The log is read under the Backend lock, and no entry may be a choose_over request.
            for (String s : Backend.LOG) assertTrue(s, !s.contains("choose_over"));
        }
    }

    @Test
    public void goodsDetailsBuysNowWithSkuAndQuantity() throws Exception {
        login();
        // Goods 12 sold by shop 1.
        GoodsDetailsActivity a = openGoods("12", "1");
        assertEquals("限定T恤", text(a, R.id.name));
        assertEquals("纯棉印花T恤", text(a, R.id.desc));
        assertEquals("¥:99.00", text(a, R.id.price));
        assertEquals(1, ((ViewPager) ((Banner) a.findViewById(R.id.banner)).getChildAt(0)).getAdapter().getCount());
        // The detail image is fetched once the goods details arrive.
        waitForRequest("GET /img/g12_detail.png");

        click(a, R.id.pay_but);
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("1", ((TextView) d.findViewById(R.id.number)).getText().toString());
        // Checking the second SKU sets the unit price to 109.00. One add makes the quantity 2, so
        // the priced total is 218.00.
        skuBox(d, 1).setChecked(true);
        assertEquals("109.00", ((TextView) d.findViewById(R.id.price)).getText().toString());
        d.findViewById(R.id.add).performClick();
        assertEquals("2", ((TextView) d.findViewById(R.id.number)).getText().toString());
        d.findViewById(R.id.butok).performClick();
        waitForRequest("POST /order/choose_over/");
        Intent confirm = nextStarted(a);
        assertEquals(ConfirmOrderActivityGoodsDetails.class.getName(), confirm.getComponent().getClassName());
        // The goods-details confirm screen reads its extras under literal keys.
        assertEquals("218.00", ((NetOrderChooseBean) confirm.getSerializableExtra("type_intent_order_choose")).getOrder_price().getAmount());
        assertEquals("12", confirm.getStringExtra("goodsId"));
    }

    @Test
    public void goodsDetailsShareFindsNoWechat() {
        GoodsDetailsActivity a = openGoods("11", "1");
        click(a, R.id.img_title_right);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        // Tapping the WeChat icon starts no activity, and the share sheet stays open.
        sheet.findViewById(R.id.icon_w).performClick();
        settle();
        assertEquals(null, nextStarted(a));
        assertTrue(sheet.isShowing());
    }

    /** Share waits for the goods and buying waits for its shop. */
    @Test
    public void goodsDetailsShareAndBuyWaitForTheirReplies() throws Exception {
        login();
        // Goods 99 is not in the backend, so share must not open the bottom sheet.
        GoodsDetailsActivity noGoods = openGoods("99", "1");
        click(noGoods, R.id.img_title_right);
        settle();
        for (Dialog d : ShadowDialog.getShownDialogs()) assertFalse(d instanceof ButtomDialogView);

        // Shop 99 is not in the backend, so buying sends no choose_over request and starts
        // nothing.
        GoodsDetailsActivity noShop = openGoods("11", "99");
        click(noShop, R.id.pay_but);
        ShadowDialog.getLatestDialog().findViewById(R.id.butok).performClick();
        settle();
        assertEquals(0, count("POST /order/choose_over/"));
        assertEquals(null, nextStarted(noShop));
    }

    static GoodsDetailsActivity openGoods(String goodsId, String shopId) {
        Application app = RuntimeEnvironment.getApplication();
        ActivityStackTrace.gotoGoodsDetailsActivity(app, goodsId, shopId);
        GoodsDetailsActivity a = launch(GoodsDetailsActivity.class, shadowOf(app).getNextStartedActivity());
        // Both waits are needed because the screen loads the goods and its shop with separate
        // requests.
        waitForRequest("GET /goods/detail/" + goodsId);
        waitForRequest("POST /shop/detail/" + shopId);
        return a;
    }
    /** The SKU check box at that index in a goods category dialog. */
    static CheckBox skuBox(Dialog d, int index) {
        // The child of the dialog's item group at that index holds the SKU check box under the
        // title id.
        return ((ViewGroup) d.findViewById(R.id.item)).getChildAt(index).findViewById(R.id.title);
    }

    /** The shop details screen as ActivityStackTrace opens it, once its goods are shown. */
    static ShopDetailsActivity openShop(int shopId) {
        Application app = RuntimeEnvironment.getApplication();
        ActivityStackTrace.gotoShopDetailsActivity(app, shopId);
        ShopDetailsActivity a = launch(ShopDetailsActivity.class, shadowOf(app).getNextStartedActivity());
        waitForRequest("GET /shop/goods/list");
        return a;
    }

    /** The list row at that adapter position (the laid-out child, else one the adapter makes). */
    static View row(ListView list, int position) {
        // Subtracting the first visible position gives the child index. A position out of range
        // gives null, and then the adapter makes a fresh view.
        View v = list.getChildAt(position - list.getFirstVisiblePosition());
        return v != null ? v : list.getAdapter().getView(position, null, list);
    }

    @SuppressWarnings("unchecked")
    private static List<Marker> markers(BaiduMap map) throws Exception {
        // overlays is private in BaiduMap. Markers are returned in the order that list holds them.
        Field f = BaiduMap.class.getDeclaredField("overlays");
        f.setAccessible(true);
        List<Marker> list = new ArrayList<>();
        for (Object o : (List<Object>) f.get(map)) if (o instanceof Marker) list.add((Marker) o);
        return list;
    }

    private static int iconOf(Marker m) throws Exception {
        // The icon's private resId is the drawable resource id the marker was given.
        Field f = m.getIcon().getClass().getDeclaredField("resId");
        f.setAccessible(true);
        return f.getInt(m.getIcon());
    }
}
