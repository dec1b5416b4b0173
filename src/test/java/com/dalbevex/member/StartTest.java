package com.dalbevex.member;

import android.content.Intent;
import android.widget.ImageView;

import com.dalbevex.member.manager.UserManager;

import org.junit.Test;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** J1 launch: the splash shows the ad from /ad, then the countdown reaches the main screen. */
public class StartTest extends AppTest {

    @Test
    public void splashShowsAdThenOpensMain() {
        SplashActivity splash = launch(SplashActivity.class);
        waitForRequest("POST /ad");
        assertEquals("https://api.shop.example/img/ad_splash.png", UserManager.getInstance().getImageUrl());
        assertNotNull(((ImageView) splash.findViewById(R.id.img_splash)).getDrawable());
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        Intent next = nextStarted(splash);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }
}
