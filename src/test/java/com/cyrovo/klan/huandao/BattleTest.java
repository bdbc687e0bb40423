/*
 * Plays a battle in MainActivity6 with counters 2, 0 and 3. It waits for the lives label and a
 * monster with its hp label. It hits the monster until it dies for one point, then pauses and
 * continues through the pause image and through Back, and finally quits through Back. The helpers
 * poll through await, so the battle's worker threads run between checks.
 */
package com.cyrovo.klan.huandao;

import android.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BattleTest extends ScreenTest {

    private MainActivity6 battle;

    @Before
    public void points() throws Exception {
        save("sx1.txt", "2");
        save("sx2.txt", "0");
        save("sx3.txt", "3");
    }

    @After
    public void endBattle() {
        if (battle != null) {
            battle.quitting = true;
        }
    }

    /** The text view on the screen at the given position. */
    static TextView textAt(MainActivity6 battle, float x, float y) {
        // Matching is exact on float position. Instead of returning null, the lookup throws when
        // nothing sits there.
        ViewGroup layout = battle.constraintLayout;
        for (int i = 0; i < layout.getChildCount(); i++) {
            View view = layout.getChildAt(i);
            if (view instanceof TextView && view.getX() == x && view.getY() == y) {
                return (TextView) view;
            }
        }
        throw new AssertionError("no text at " + x + ", " + y);
    }

    /** Keeps the slime inside the monster and attacks until the condition holds. */
    private void attack(ImageView attack, ImageView monster, java.util.function.BooleanSupplier done) {
        await("an attack on the monster", () -> {
            if (done.getAsBoolean()) {
                return true;
            }
            // The monster moves, so each poll puts the slime 10 px inside it again.
            battle.player.setX(monster.getX() + 10);
            battle.player.setY(monster.getY() + 10);
            // Pressing only when canAttack is set keeps presses from landing while attacks are
            // refused.
            if (battle.canAttack) {
                press(attack);
            }
            return false;
        });
    }

    @Test
    public void attacksKillAMonsterForOnePoint() {
        battle = start(MainActivity6.class);
        await("the lives", () -> texts(battle).contains("13"));
        // The label sits 400 px in from the right edge of the 1920 px screen, at the top. Its 13
        // is 10 lives plus the 3 on the third counter.
        assertEquals("13", textAt(battle, 1920 - 400, 0).getText().toString());

        await("a monster", () -> !images(battle, R.drawable.lmg0).isEmpty());
        ImageView monster = image(battle, R.drawable.lmg0);
        // The hp label sits 30 px above the monster.
        TextView hp = textAt(battle, monster.getX(), monster.getY() - 30);
        assertEquals("6", hp.getText().toString());
        assertEquals("fonts/a.ttf", shadowOf(hp.getTypeface()).getFontDescription().getFamilyName());

        // A shot at the slime shows the battle loop is running before the attacks begin.
        await("a shot at the slime", () -> !images(battle, R.drawable.zd).isEmpty());
        ImageView attack = image(battle, R.drawable.gj);
        attack(attack, monster, () -> hp.getText().toString().equals("3"));
        attack(attack, monster, () -> monster.getParent() == null);
        // The hp label leaves the layout together with the dead monster.
        assertNull(hp.getParent());
        assertEquals(1, battle.score);

        // The second fh2 image on screen is the pause control.
        press(images(battle, R.drawable.fh2).get(1));
        AlertDialog paused = scoreDialog();
        // A score of 1 shows as 10.
        assertEquals("10", message(paused));
        click(paused, AlertDialog.BUTTON_POSITIVE, "继续");
        assertFalse(battle.paused);

        battle.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
        AlertDialog back = ShadowAlertDialog.getLatestAlertDialog();
        // Back opens a new dialog rather than showing the pause dialog again.
        assertNotSame(paused, back);
        click(back, AlertDialog.BUTTON_POSITIVE, "继续");
        float x = battle.player.getX();
        press(image(battle, R.drawable.right));
        // The right press moving the slime shows the battle runs on after continuing.
        await("the slime to move after Back", () -> battle.player.getX() > x);

        battle.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotSame(back, dialog);
        // The negative button quits and finishes the battle.
        click(dialog, AlertDialog.BUTTON_NEGATIVE, "退出");
        assertTrue(battle.quitting);
        assertTrue(battle.isFinishing());
    }
}
