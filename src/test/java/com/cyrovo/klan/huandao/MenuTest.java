/*
 * Checks the menu MainActivity5. Its balance label follows b.txt while it runs, and the hero idles
 * at x −50. Each image opens its screen: sx, sdd, MainActivity8, MainActivity3 and MainActivity2,
 * while jc1 only shows a toast. Once the menu is destroyed, neither the hero nor the label changes
 * again.
 */
package com.cyrovo.klan.huandao;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;

public class MenuTest extends ScreenTest {

    @Test
    public void menuShowsTheBalanceAndOpensEveryScreen() throws Exception {
        // Started as the launcher does, made visible, so the first layout runs beside the menu's threads.
        ActivityController<MainActivity5> controller = Robolectric.buildActivity(MainActivity5.class).setup();
        MainActivity5 menu = controller.get();
        // The first start creates b.txt with 0.
        assertEquals("0", saved("b.txt"));
        assertTrue(texts(menu).contains("0"));
        save("b.txt", "250");
        // The label is refreshed while the menu runs, so a later write to b.txt shows up without a
        // restart.
        await("the label to follow b.txt", () -> texts(menu).contains("250"));
        // The hero rests at x −50 when idle.
        await("the hero to idle", () -> menu.hero.getX() == -50);

        press(image(menu, R.drawable.bk1));
        assertEquals(sx.class.getName(), next().getComponent().getClassName());
        press(image(menu, R.drawable.sd));
        assertEquals(sdd.class.getName(), next().getComponent().getClassName());
        press(image(menu, R.drawable.bb));
        assertEquals(MainActivity8.class.getName(), next().getComponent().getClassName());
        press(image(menu, R.drawable.jc1));
        assertEquals("敬请期待", ShadowToast.getTextOfLatestToast());
        // jc1 shows a toast and leaves the menu open.
        assertFalse(menu.isFinishing());

        press(image(menu, R.drawable.jc0));
        assertEquals(MainActivity3.class.getName(), next().getComponent().getClassName());
        // jc0 opens MainActivity3 and finishes the menu.
        assertTrue(menu.isFinishing());

        // Once destroyed, and after the moves already under way, the hero rests and the label
        // no longer follows b.txt.
        controller.pause().stop().destroy();
        Thread.sleep(1100);
        idle();
        // The position is read only after the first wait. The second wait then shows that neither
        // the hero nor the label moves on.
        float x = menu.hero.getX();
        save("b.txt", "300");
        Thread.sleep(1100);
        idle();
        assertEquals(x, menu.hero.getX(), 0);
        assertFalse(texts(menu).contains("300"));
    }

    @Test
    public void battleButtonOpensTheEndlessRunAndClosesTheMenu() {
        MainActivity5 menu = start(MainActivity5.class);
        press(image(menu, R.drawable.bk2));
        // The menu finishes after the tap's handling, so the test waits for it.
        await("the endless run", menu::isFinishing);
        assertEquals(MainActivity2.class.getName(), next().getComponent().getClassName());
    }
}
