/*
 * Checks the point screen sx, where each point costs 10 coins and the three counters in sx1.txt to
 * sx3.txt may add up to 10 at most. Every plus or minus press rewrites its counter file and the
 * price label. The confirm image takes the price from b.txt, opens MainActivity6 and finishes the
 * screen. When the balance falls short, it only shows a toast.
 */
package com.cyrovo.klan.huandao;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AttributesTest extends ScreenTest {

    @Test
    public void pointsArePaidForAndOpenTheBattle() throws Exception {
        save("b.txt", "100");
        save("sx1.txt", "5");
        sx screen = start(sx.class);
        // Opening the screen sets sx1.txt back to 0, though it held 5 before.
        assertEquals("0", saved("sx1.txt"));
        assertTrue(texts(screen).containsAll(java.util.List.of("攻击", "敏捷", "生命")));

        press(screen.jia1);
        press(screen.jia1);
        press(screen.jia3);
        press(screen.jian1);
        // Two pluses and one minus on the first counter leave 1, and the one plus on the third
        // leaves 1. The second counter is written as 0 even though it was never pressed.
        assertEquals("1", saved("sx1.txt"));
        assertEquals("0", saved("sx2.txt"));
        assertEquals("1", saved("sx3.txt"));
        assertEquals("1", screen.tx1.getText().toString());
        // Two points at 10 coins each make 20.
        assertEquals("20", screen.priceText.getText().toString());

        press(image(screen, R.drawable.qd));
        // The balance of 100 less the price of 20 leaves 80.
        assertEquals("80", saved("b.txt"));
        assertEquals(MainActivity6.class.getName(), next().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void tenPointsAtMostAndNoneBelowZero() {
        sx screen = start(sx.class);
        press(screen.jian2);
        assertEquals("0", saved("sx2.txt"));
        // The eleventh press is refused, because the counter is already at 10.
        for (int i = 0; i < 11; i++) {
            press(screen.jia2);
        }
        assertEquals("10", saved("sx2.txt"));
        assertEquals("100", screen.priceText.getText().toString());
        // The cap applies to the sum of all three counters, so a full second counter blocks a
        // point on the first.
        press(screen.jia1);
        assertEquals("0", saved("sx1.txt"));
        press(screen.jian2);
        press(screen.jia1);
        assertEquals("9", saved("sx2.txt"));
        assertEquals("1", saved("sx1.txt"));
        // With 9 and 1, the sum stays at 10, so the price stays 100.
        assertEquals("100", screen.priceText.getText().toString());
    }

    @Test
    public void shortBalanceToastsAndStays() throws Exception {
        save("b.txt", "25");
        sx screen = start(sx.class);
        press(screen.jia1);
        press(screen.jia1);
        press(screen.jia1);
        // Three points cost 30, which is more than the 25 coins in b.txt.
        press(image(screen, R.drawable.qd));
        assertEquals("钱不够", ShadowToast.getTextOfLatestToast());
        assertEquals("25", saved("b.txt"));
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(screen.isFinishing());
    }
}
