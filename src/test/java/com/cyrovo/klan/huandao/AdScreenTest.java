package com.cyrovo.klan.huandao;

import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class AdScreenTest extends ScreenTest {

    @Test
    public void adScreenOpenedByTheMenuClosesWhenTouched() {
        MainActivity5 menu = start(MainActivity5.class);
        press(image(menu, R.drawable.jjb));
        press(image(menu, R.drawable.jjb));
        SplashAdShowActivity ad = start(SplashAdShowActivity.class, next());
        View placeholder = ((ViewGroup) ad.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(texts(ad).contains("广告 YOUR_PLACEMENT_ID"));
        assertFalse(ad.isFinishing());
        press(placeholder);
        assertTrue(ad.isFinishing());
    }
}
