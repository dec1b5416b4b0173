/*
 * Minimal activity that only displays the activity_test layout.
 */
package com.dalbevex.member.activitys.login;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.dalbevex.member.R;

import org.xutils.view.annotation.ContentView;
import org.xutils.x;

@ContentView(R.layout.activity_test)
public class TestActivity extends Activity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // xUtils inject reads the @ContentView annotation and sets that layout as the content
        // view.
        x.view().inject(this);
    }
}
