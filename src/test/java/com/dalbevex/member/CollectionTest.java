/*
 * Logs in and marks two articles as collected directly in the Backend's state for the test user,
 * then opens My collection from the me tab of the main screen. The test checks that the articles
 * tab is selected first, that the list shows both entries, and that tapping the second one opens
 * HuoD1_Activity with that article's id.
 */
package com.dalbevex.member;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dalbevex.member.activitys.HuoD1_Activity;
import com.dalbevex.member.activitys.MyCollectionActivity;

import org.junit.Test;

import backend.Backend;

import static org.junit.Assert.assertEquals;

/** My collection: the articles tab, open first, lists the collected articles; a tap opens the reader. */
public class CollectionTest extends AppTest {

    @Test
    public void collectedArticlesOpenInTheReader() throws Exception {
        login();
        // The state is written under the Backend class lock, the same lock the request-log helpers
        // take.
        synchronized (Backend.class) {
            Backend.state.byPhone.get(PHONE).collected.add(102);
            Backend.state.byPhone.get(PHONE).collected.add(150);
        }
        MyCollectionActivity a = launch(MyCollectionActivity.class, openFromMeTab(R.id.layout_shoucang));
        assertEquals(1, ((TabLayout) a.findViewById(R.id.collection_tablayout)).getSelectedTabPosition());
        RecyclerView rv = a.findViewById(R.id.rv_content);
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 2);
        // The RecyclerView is measured and laid out by hand at 480 × 1600 so its view holders
        // exist; before layout, findViewHolderForAdapterPosition would return null.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 1600);
        View row = rv.findViewHolderForAdapterPosition(1).itemView;
        assertEquals(Backend.byId("actives", 150).get("description").getAsString(),
                ((TextView) row.findViewById(R.id.tv_reports_name)).getText().toString());
        row.performClick();
        Intent read = nextStarted(a);
        while (read.getComponent() == null) read = nextStarted(a);
        assertEquals(HuoD1_Activity.class.getName() + " 150", read.getComponent().getClassName() + " " + read.getStringExtra("activeId"));
    }
}
