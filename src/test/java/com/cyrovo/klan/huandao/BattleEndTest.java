/*
 * Checks the two ways MainActivity6 ends a battle: falling to the bottom of the screen, and lives
 * set to one. Both show the score dialog at ten times the score and raise quitting. With all
 * points at zero, the lives label starts at 10.
 */
package com.cyrovo.klan.huandao;

import android.app.AlertDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class BattleEndTest extends ScreenTest {

    private MainActivity6 battle;

    @Before
    public void points() throws Exception {
        // All three counters are at zero, so the battle starts from its base stats.
        save("sx1.txt", "0");
        save("sx2.txt", "0");
        save("sx3.txt", "0");
    }

    @After
    public void endBattle() {
        // Raising the flag that an ended battle itself sets leaves no battle running into the next
        // test.
        if (battle != null) {
            battle.quitting = true;
        }
    }

    @Test
    public void fallToTheBottomEndsTheBattle() {
        battle = start(MainActivity6.class);
        battle.score = 2;
        battle.player.setX(300);
        // 1080 − 130 puts the slime at the bottom edge of the 1080 px screen.
        battle.player.setY(1080 - 130);
        AlertDialog dialog = scoreDialog();
        // A score of 2 shows as 20.
        assertEquals("20", message(dialog));
        assertTrue(battle.gameEnded);
        assertTrue(battle.quitting);
    }

    @Test
    public void livesDownToOneEndTheBattle() {
        // Made visible, so views may change on the UI thread alone.
        battle = Robolectric.buildActivity(MainActivity6.class).setup().get();
        // The lives label waits for 10, since all counters are 0.
        await("the lives", () -> texts(battle).contains("10"));
        battle.score = 3;
        battle.lives = 1;
        AlertDialog dialog = scoreDialog();
        assertEquals("30", message(dialog));
        assertTrue(battle.quitting);
        // The lives label now reads 1.
        assertTrue(texts(battle).contains("1"));
        click(dialog, AlertDialog.BUTTON_NEGATIVE, "退出");
        assertTrue(battle.isFinishing());
        awaitThreadsEnd(MainActivity6.class);
    }
}
