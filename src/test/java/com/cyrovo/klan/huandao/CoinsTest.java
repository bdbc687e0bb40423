/*
 * Checks the coin image jjb. On the menu, the first press only shows a toast. The second press
 * adds 100 to b.txt, updates the balance label and starts SplashAdShowActivity with a placementId
 * extra. The backpack and shop follow the same every-second-press rule.
 */
package com.cyrovo.klan.huandao;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CoinsTest extends ScreenTest {

    @Test
    public void everySecondPressCreditsOneHundredAndOpensTheAd() throws Exception {
        save("b.txt", "250");
        MainActivity5 menu = start(MainActivity5.class);
        press(image(menu, R.drawable.jjb));
        assertEquals("再按一次观看广告获取100金币", ShadowToast.getTextOfLatestToast());
        assertEquals("250", saved("b.txt"));
        // The first press starts no activity.
        assertNull(shadowOf(app).getNextStartedActivity());

        press(image(menu, R.drawable.jjb));
        // The second press shows a toast too, which makes two in all.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("350", saved("b.txt"));
        assertTrue(texts(menu).contains("350"));
        Intent ad = next();
        assertEquals(SplashAdShowActivity.class.getName(), ad.getComponent().getClassName());
        assertEquals("YOUR_PLACEMENT_ID", ad.getStringExtra("placementId"));
    }

    @Test
    public void backpackAndShopCreditOnlyEverySecondPress() throws Exception {
        // The same rule is checked on the backpack and the shop, each starting at 0 coins.
        for (Class<? extends Activity> screen : new Class[] {MainActivity8.class, sdd.class}) {
            save("b.txt", "0");
            Activity activity = start(screen);
            for (int press = 1; press <= 4; press++) {
                press(image(activity, R.drawable.jjb));
                // Integer division makes press / 2 * 100 give 0, 100, 100 and 200 for presses 1 to
                // 4.
                assertEquals(screen.getSimpleName() + " press " + press, String.valueOf(press / 2 * 100), saved("b.txt"));
                // An activity starts only on even presses.
                assertEquals(press % 2 == 0, shadowOf(app).getNextStartedActivity() != null);
            }
            // After four presses the label shows 200.
            assertTrue(texts(activity).contains("200"));
        }
    }
}
