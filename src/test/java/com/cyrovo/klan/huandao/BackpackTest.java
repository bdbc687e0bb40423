/*
 * Checks the backpack MainActivity8. It shows the balance and lays out one slot per skin token in
 * bb.txt. A touch on an owned skin writes that skin's index to pf.txt and shows it on
 * slimeSkinView. In the expected values, pf 0, 1 and 2 show slm, slm1 and slm2. Slots stand 110 px
 * apart from x 1010, placed by the token's position in the space-separated list.
 */
package com.cyrovo.klan.huandao;

import android.widget.ImageView;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class BackpackTest extends ScreenTest {

    /** The x of each owned-skin slot in the top row that shows the skin. */
    private static List<Float> slots(MainActivity8 backpack, int skin) {
        // slimeSkinView is left out because it shows the worn skin rather than a slot.
        List<Float> xs = new ArrayList<>();
        for (ImageView slot : images(backpack, skin)) {
            if (slot != backpack.slimeSkinView) {
                xs.add(slot.getX());
            }
        }
        return xs;
    }

    @Test
    public void touchingAnOwnedSkinWearsIt() throws Exception {
        save("b.txt", "300");
        save("pf.txt", "1");
        save("bb.txt", "lm me yj");
        MainActivity8 backpack = start(MainActivity8.class);
        assertTrue(texts(backpack).contains("300"));
        // pf.txt at 1 shows slm1 on the worn-skin view.
        assertEquals(R.drawable.slm1, drawable(backpack.slimeSkinView));

        press(images(backpack, R.drawable.slm2).get(0));
        assertEquals("2", saved("pf.txt"));
        assertEquals(R.drawable.slm2, drawable(backpack.slimeSkinView));
        press(image(backpack, R.drawable.slm));
        assertEquals("0", saved("pf.txt"));
        assertEquals(R.drawable.slm, drawable(backpack.slimeSkinView));
    }

    @Test
    public void slotsFollowTheTokensInBb() throws Exception {
        save("bb.txt", " yj me");
        MainActivity8 backpack = start(MainActivity8.class);
        // The leading space makes an empty first token. "yj" is second, so it sits at 1010 + 110 =
        // 1120, and "me" is third, at 1230.
        assertEquals(List.of(1120f), slots(backpack, R.drawable.slm2));
        assertEquals(List.of(1230f), slots(backpack, R.drawable.slm1));
        assertEquals(R.drawable.slm, drawable(backpack.slimeSkinView));
        // With no pf.txt saved, the screen writes 0 and wears the default skin.
        assertEquals("0", saved("pf.txt"));
    }

    @Test
    public void firstVisitOwnsOnlyTheDefaultSkin() {
        MainActivity8 backpack = start(MainActivity8.class);
        // With no bb.txt, the first visit writes "lm" as the only owned token.
        assertEquals("lm", saved("bb.txt"));
        assertEquals(List.of(), slots(backpack, R.drawable.slm1));
        assertEquals(List.of(), slots(backpack, R.drawable.slm2));
        // The default skin appears twice at x 1010 besides the worn-skin view.
        assertEquals(List.of(1010f, 1010f), slots(backpack, R.drawable.slm));
    }
}
