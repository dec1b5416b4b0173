/*
 * Exercises ShoppingCartManager, the cart the shop screens fill. Some tests call it directly with
 * goods parsed from the Backend's data; others go through ShopDetailsActivity's SKU dialog. A
 * @Before empties the shared instance so each test starts with no units. The tests check that
 * units group by goods id and SKU id, that totals sum the chosen prices, that the dialog refuses a
 * missing SKU choice or a non-numeric price, and that decimal prices come out exact.
 */
package com.dalbevex.member;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dalbevex.member.activitys.shop.ShopDetailsActivity;
import com.dalbevex.member.bean.GoodsBean;
import com.dalbevex.member.bean.NetOrderChooseBean;
import com.dalbevex.member.manager.ShoppingCartManager;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** The cart the shop screens fill: units grouped by goods and SKU, totals, and the SKU dialog. */
public class CartTest extends AppTest {

    private ShoppingCartManager cart;

    @Before
    public void emptyCart() {
        cart = ShoppingCartManager.getInstance();
        cart.clearShoppingCart();
    }

    @Test
    public void unitsGroupByGoodsAndSkuAndTotalTheChosenPrices() {
        // Four separate beans: teeM and teeXl are both goods 12 but carry different SKUs, and
        // teeNoSku has no SKU chosen.
        GoodsBean teeM = goods(12), teeXl = goods(12), stick = goods(11), teeNoSku = goods(12);
        teeM.curSku = 121;
        teeM.curSkusBean = teeM.getSkus().get(0);
        teeXl.curSku = 122;
        teeXl.curSkusBean = teeXl.getSkus().get(1);
        cart.addGoods(teeM);
        cart.addGoods(stick);
        cart.addGoods(teeXl);
        cart.addGoods(teeM);
        cart.addGoods(teeM);
        // Net units: teeM is added three times and removed once, which leaves 2; teeXl and stick
        // have 1 each.
        cart.lessGoods(teeM);

        Map<String, Integer> groups = new HashMap<>();
        // Each group is keyed by goods id and SKU id. Goods with no chosen SKU report SKU 0, as
        // the 11/0 entry shows.
        for (ShoppingCartManager.GoodsForOrderBean g : cart.getVisList()) groups.put(g.getGoodsId() + "/" + g.getSkuId(), g.num);
        Map<String, Integer> expected = new HashMap<>();
        expected.put("12/121", 2);
        expected.put("12/122", 1);
        expected.put("11/0", 1);
        assertEquals(expected, groups);
        // The total uses the chosen SKU prices: 2 × 99 + 109 + 39 = 346.
        assertEquals(99 * 2 + 109 + 39, Float.parseFloat(cart.getGoodsPrice()), 0.001);

        // Goods 12 with no SKU adds 99 more, so the total is 445.
        cart.addGoods(teeNoSku);
        assertEquals(99 * 3 + 109 + 39, Float.parseFloat(cart.getGoodsPrice()), 0.001);
    }

    @Test
    public void skuDialogRefusesNoChoiceThenAddsTheChosenSku() throws Exception {
        login();
        ShopDetailsActivity a = ShopTest.openShop(1);
        ListView list = a.findViewById(R.id.listview);
        // Row 1 of the shop list is goods 12, which has SKUs, so its sku_has button opens the SKU
        // dialog instead of adding a unit.
        ShopTest.row(list, 1).findViewById(R.id.sku_has).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("限定T恤", ((TextView) d.findViewById(R.id.title)).getText().toString());
        // Confirming with no box checked shows a toast and leaves the cart empty.
        d.findViewById(R.id.butok).performClick();
        assertEquals("请选择型号", toast());
        assertEquals(0, cart.getGoods().size());

        ShopTest.row(list, 1).findViewById(R.id.sku_has).performClick();
        d = ShadowDialog.getLatestDialog();
        // Checking box 1 unchecks box 0, so only one SKU can be chosen. The price shown is then
        // that SKU's 109.00.
        ShopTest.skuBox(d, 0).setChecked(true);
        ShopTest.skuBox(d, 1).setChecked(true);
        assertFalse(ShopTest.skuBox(d, 0).isChecked());
        assertEquals("109.00", ((TextView) d.findViewById(R.id.price)).getText().toString());
        d.findViewById(R.id.butok).performClick();
        assertEquals(1, cart.getGoods().size());
        ViewGroup strip = a.findViewById(R.id.hottopics);
        // The first item in the bottom strip shows the single unit just added.
        assertEquals("x1", ((TextView) strip.getChildAt(0).findViewById(R.id.number)).getText().toString());

        // se_ok submits the cart. After the choose_over request, the confirm screen receives the
        // Backend's priced order as a serializable extra.
        click(a, R.id.se_ok);
        waitForRequest("POST /order/choose_over/");
        Intent confirm = nextStarted(a);
        assertEquals("109.00", ((NetOrderChooseBean) confirm.getSerializableExtra("type_intent_order_choose")).getOrder_price().getAmount());
    }

    /** Decimal prices total exactly, as the SKU dialog opens and as units are added. */
    @Test
    public void decimalPricesTotalExactly() {
        // Goods 12 and its first SKU are set to 19.90 in the Backend's data before the shop opens,
        // so the screen loads the decimal price.
        JsonObject tee = Backend.byId("goods", 12);
        tee.addProperty("shopPrice", "19.90");
        tee.getAsJsonArray("skus").get(0).getAsJsonObject().addProperty("price", "19.90");
        ShopDetailsActivity a = ShopTest.openShop(1);
        ListView list = a.findViewById(R.id.listview);
        ShopTest.row(list, 1).findViewById(R.id.sku_has).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ShopTest.skuBox(d, 0).setChecked(true);
        // Two taps on add in the dialog, then the dialog is dismissed and opened again.
        d.findViewById(R.id.add).performClick();
        d.findViewById(R.id.add).performClick();
        d.dismiss();

        ShopTest.row(list, 1).findViewById(R.id.sku_has).performClick();
        d = ShadowDialog.getLatestDialog();
        // On reopening, the dialog shows exactly 59.7 (3 × 19.90) with no trailing rounding
        // digits.
        assertEquals("59.7", ((TextView) d.findViewById(R.id.price)).getText().toString());
        ShopTest.skuBox(d, 0).setChecked(true);
        d.findViewById(R.id.add).performClick();
        assertEquals(3, cart.getGoods().size());
        // After one more add the cart holds 3 units, and the shown price is still exactly 59.7.
        assertEquals("59.7", ((TextView) d.findViewById(R.id.price)).getText().toString());
    }

    /** Goods whose price is not a number say so instead of opening the SKU dialog. */
    @Test
    public void skuDialogRefusesGoodsWithoutANumericPrice() {
        Backend.byId("goods", 12).addProperty("shopPrice", "面议");
        ShopDetailsActivity a = ShopTest.openShop(1);
        Dialog before = ShadowDialog.getLatestDialog();
        ShopTest.row((ListView) a.findViewById(R.id.listview), 1).findViewById(R.id.sku_has).performClick();
        assertEquals("面议", toast());
        // The latest dialog is still the one from before the tap, so no SKU dialog was opened.
        assertEquals(before, ShadowDialog.getLatestDialog());
        assertEquals(0, cart.getGoods().size());
    }

    /** The goods as the stand-in serves it, parsed as the shop screen parses it. */
    private static GoodsBean goods(int id) {
        // Every call builds a new GoodsBean, so setting curSku on one bean leaves another bean of
        // the same id unchanged.
        return Backend.GSON.fromJson(Backend.byId("goods", id), GoodsBean.class);
    }
}
