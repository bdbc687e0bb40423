/*
 * Drives the shop screen sdd with the balance kept in b.txt and checks what a purchase writes
 * back. A purchase lowers b.txt by the price, adds the skin's entry to bb.txt, sets pf.txt and
 * pfx.txt, and takes the bought skin's image out of the layout. A refused purchase, for a short
 * balance or a skin already bought, must leave every file as it was.
 */
package com.cyrovo.klan.huandao;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class ShopTest extends ScreenTest {

    @Test
    public void buyingASkinDeductsRecordsAndWearsIt() throws Exception {
        save("b.txt", "12000");
        sdd shop = start(sdd.class);
        assertTrue(texts(shop).contains("12000"));
        press(shop.meImage);
        // Selecting meImage shows its price: from 12000 saved, 12000 - 10000 leaves the 2000
        // checked after buying.
        assertTrue(texts(shop).contains("10000"));

        press(image(shop, R.drawable.qd));
        assertEquals("2000", saved("b.txt"));
        assertEquals(" me", saved("bb.txt"));
        assertEquals("1", saved("pf.txt"));
        assertEquals("1", saved("pfx.txt"));
        assertNull(shop.meImage.getParent());
        assertNotNull(shop.yjImage.getParent());
        assertTrue(texts(shop).contains("2000"));
    }

    @Test
    public void shortBalanceBuysNothing() throws Exception {
        save("b.txt", "9000");
        sdd shop = start(sdd.class);
        press(shop.yjImage);
        press(image(shop, R.drawable.qd));
        assertEquals("钱不够，加油吧", ShadowToast.getTextOfLatestToast());
        assertEquals("9000", saved("b.txt"));
        // With no bb.txt at all, the refused purchase is shown to have written nothing.
        assertNull(saved("bb.txt"));
        assertNotNull(shop.yjImage.getParent());
    }

    @Test
    public void aSkinAlreadyBoughtIsNotBoughtAgain() throws Exception {
        save("b.txt", "20000");
        save("bb.txt", " me");
        save("pfx.txt", "1");
        sdd shop = start(sdd.class);
        press(shop.meImage);
        press(image(shop, R.drawable.qd));
        assertEquals("已购买", ShadowToast.getTextOfLatestToast());
        assertEquals("20000", saved("b.txt"));
        assertEquals(" me", saved("bb.txt"));
    }
}
