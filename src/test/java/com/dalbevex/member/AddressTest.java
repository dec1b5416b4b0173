/*
 * Runs Robolectric end-to-end checks of the address screens against the in-process Backend state.
 * Each test logs in, opens the address list from the Me tab, and drives the add and edit screens
 * by clicking views and reading rows back. It then inspects the address records on the server. The
 * helpers turn the list into a compact string such as "王小明 ✓|李四", so one equality check covers
 * names, order and the default tick. Every test starts from the two seeded addresses, with the
 * first one marked as default.
 */
package com.dalbevex.member;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dalbevex.member.activitys.my.AddAddressActivity;
import com.dalbevex.member.activitys.my.AddressListActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Addresses: list, add (city picker, phone checked), edit, delete, set default; one default at a time. */
public class AddressTest extends AppTest {

    @Test
    public void addressesListAddEditDelete() throws Exception {
        ActivityController<AddressListActivity> lc = fromMeTab();
        AddressListActivity list = lc.get();
        waitFor(() -> rows(list).equals("王小明 ✓|李四"));

        // The add screen is started from the Intent the list fires when its ok view is clicked.
        click(list, R.id.ok);
        AddAddressActivity add = launch(AddAddressActivity.class, nextStarted(list));
        // The seven-digit phone is invalid on purpose, so the first save below must be rejected
        // with a toast.
        fill(add, "赵六", "1370013", "人民路1号");
        click(add, R.id.city_se);
        pickCity(2);
        // Picker row 2 puts 杭州 in the city view and 浙江 in the area view; the list row later shows
        // them as "浙江 杭州" before the street.
        assertEquals("杭州 浙江", text(add, R.id.city) + " " + text(add, R.id.area));
        click(add, R.id.ok);
        assertEquals("请输入正确的手机号", toast());
        ((EditText) add.findViewById(R.id.phone_et)).setText("13700137000");
        click(add, R.id.ok);
        waitFor(add::isFinishing);
        assertEquals("添加地址成功", toast());
        // Pausing and resuming the list stands in for returning from the add screen; the next wait
        // expects the new row appended last.
        lc.pause().resume();
        waitFor(() -> rows(list).equals("王小明 ✓|李四|赵六"));
        assertEquals("浙江 杭州 人民路1号", ((TextView) row(list, 2).findViewById(R.id.please_add_address)).getText().toString());

        row(list, 1).findViewById(R.id.edit).performClick();
        AddAddressActivity edit = launch(AddAddressActivity.class, nextStarted(list));
        // The edit screen must be prefilled from the chosen row's record; all five fields are
        // checked in one string.
        assertEquals("李四 13900139000 上海市 上海市 黄浦区外滩9号", text(edit, R.id.peo_name_et) + " " + text(edit, R.id.phone_et) + " "
                + text(edit, R.id.city) + " " + text(edit, R.id.area) + " " + text(edit, R.id.address_detail_et));
        ((EditText) edit.findViewById(R.id.address_detail_et)).setText("黄浦区外滩10号");
        click(edit, R.id.ok);
        waitFor(edit::isFinishing);
        lc.pause().resume();
        // Only the detail line changed, so the row is matched by its ending.
        waitFor(() -> ((TextView) row(list, 1).findViewById(R.id.please_add_address)).getText().toString().endsWith("外滩10号"));

        // Deleting the row just added brings the list back to the seeded pair, and the server must
        // keep exactly two records.
        row(list, 2).findViewById(R.id.del).performClick();
        waitFor(() -> rows(list).equals("王小明 ✓|李四"));
        assertEquals("删除成功", toast());
        assertEquals(2, addresses().size());
    }

    /** A new default address and a default set from the list each leave exactly one default. */
    @Test
    public void oneDefaultAtATime() throws Exception {
        ActivityController<AddressListActivity> lc = fromMeTab();
        AddressListActivity list = lc.get();
        waitFor(() -> rows(list).equals("王小明 ✓|李四"));
        click(list, R.id.ok);
        AddAddressActivity add = launch(AddAddressActivity.class, nextStarted(list));
        fill(add, "赵六", "13700137000", "人民路1号");
        // The area selector opens the same picker as the city selector; row 0 is the located city.
        click(add, R.id.area_se);
        pickCity(0);
        // Turning on the default switch makes the new address the default; the list then shows it
        // first and the old default loses its tick.
        add.switchButton.setChecked(true);
        click(add, R.id.ok);
        waitFor(add::isFinishing);
        lc.pause().resume();
        waitFor(() -> rows(list).equals("赵六 ✓|王小明|李四"));

        // Row 2 now holds 李四. Ticking its checkbox makes it the default, moves it to the top, and
        // unticks 赵六.
        row(list, 2).findViewById(R.id.check).performClick();
        waitFor(() -> rows(list).equals("李四 ✓|王小明|赵六"));
        assertEquals("设置默认地址成功", toast());
        // Exactly one record on the server is default afterwards.
        assertEquals("[702]", defaults());
    }

    /** Editing presets the default switch, so saving the default address keeps the flag. */
    @Test
    public void editingTheDefaultKeepsIt() throws Exception {
        ActivityController<AddressListActivity> lc = fromMeTab();
        AddressListActivity list = lc.get();
        waitFor(() -> rows(list).equals("王小明 ✓|李四"));
        row(list, 0).findViewById(R.id.edit).performClick();
        AddAddressActivity edit = launch(AddAddressActivity.class, nextStarted(list));
        // The default row opens with its switch already on, so saving it unchanged must not drop
        // the flag.
        assertTrue(edit.switchButton.isChecked());
        click(edit, R.id.ok);
        waitFor(edit::isFinishing);
        // Still exactly one default, and it is the same record that was default at the start.
        assertEquals("[701]", defaults());
    }

    private ActivityController<AddressListActivity> fromMeTab() throws Exception {
        login();
        Intent open = openFromMeTab(R.id.layout_dizhi);
        // The Me tab entry must carry type "2"; the list screen is then built from that same
        // Intent.
        assertEquals("2", open.getStringExtra("type"));
        ActivityController<AddressListActivity> lc = Robolectric.buildActivity(AddressListActivity.class, open).setup();
        settle();
        return lc;
    }
    private static void fill(AddAddressActivity a, String name, String phone, String detail) {
        ((EditText) a.findViewById(R.id.peo_name_et)).setText(name);
        ((EditText) a.findViewById(R.id.phone_et)).setText(phone);
        ((EditText) a.findViewById(R.id.address_detail_et)).setText(detail);
    }

    /** Picks the city at that row of the city picker (0 the located one, then the hot cities). */
    private static void pickCity(int i) {
        settle();
        // The picker is the latest dialog, an AppCompat AlertDialog whose list holds the cities.
        ListView cities = ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // performItemClick needs a row view, so a fresh one from the adapter is used, with the
        // index passed as both position and id.
        cities.performItemClick(cities.getAdapter().getView(i, null, cities), i, i);
        settle();
    }

    private static View row(AddressListActivity a, int i) {
        ListView lv = a.findViewById(R.id.list);
        // Builds a new row view from the adapter instead of reading an on-screen child, so every
        // row is reachable even if not laid out; clicks on it reach the listeners getView
        // attached.
        return lv.getAdapter().getView(i, null, lv);
    }

    /** The rows as "name[ ✓]" joined by "|" (✓: the default box is ticked). */
    private static String rows(AddressListActivity a) {
        ListView lv = a.findViewById(R.id.list);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            View r = row(a, i);
            // Appends a " ✓" to a row's name when its check box is ticked.
            sb.append(i > 0 ? "|" : "").append(((TextView) r.findViewById(R.id.user_name)).getText())
                    .append(((CheckBox) r.findViewById(R.id.check)).isChecked() ? " ✓" : "");
        }
        return sb.toString();
    }

    private static List<JsonObject> addresses() {
        // Copies under the Backend class lock, so the returned list is a snapshot that later
        // server changes don't affect.
        synchronized (Backend.class) {
            return new ArrayList<>(Backend.state.byPhone.get(PHONE).addresses);
        }
    }

    /** The ids of the user's default addresses on the server. */
    private static String defaults() {
        List<Integer> ids = new ArrayList<>();
        // Keeps the ids in server order, so a single default prints as "[702]".
        for (JsonObject o : addresses()) if (o.get("acquiescent").getAsBoolean()) ids.add(o.get("id").getAsInt());
        return ids.toString();
    }
}
