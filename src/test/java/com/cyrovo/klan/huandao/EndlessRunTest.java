/*
 * Checks the endless run MainActivity2. It wears the skin named in pf.txt, ends on a fall to the
 * bottom or at one life, pays the score into b.txt on exit and returns to MainActivity5. The
 * return image and Back pause it until continue. With many rows passed, frames keep their pace.
 * Each test drives the run through await, so its worker threads go on between checks.
 */
package com.cyrovo.klan.huandao;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.ImageView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedMessageQueue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

public class EndlessRunTest extends ScreenTest {

    private MainActivity2 game;

    @After
    public void endGame() {
        if (game != null) {
            // A run left going by a test is ended, so its threads stop moving sprites before the
            // next test.
            game.gameOver = true;
            game.lives = 1;
        }
    }

    @Test
    public void fallToTheBottomEndsTheRunAndExitPaysTheScore() throws Exception {
        save("b.txt", "12");
        save("pf.txt", "1");
        game = start(MainActivity2.class);
        // pf.txt at 1 selects slm1 for the slime.
        assertEquals(R.drawable.slm1, drawable(game.player));

        press(image(game, R.drawable.right));
        await("the slime to move right", () -> game.player.getX() > 100);
        // Reaching x 100 shows that holding right moves the slime, and the release stops it.
        release(image(game, R.drawable.right));
        game.score = 7;
        // Down carries the slime to the bottom edge, which ends the run.
        press(image(game, R.drawable.down));
        AlertDialog dialog = scoreDialog();
        // 1080 − 120 is the bottom edge of the screen for the slime.
        assertTrue(game.player.getY() >= 1080 - 120);
        assertTrue(game.gameOver);
        // Platforms passed on the way down may have added to the score.
        int score = game.score;
        assertTrue(score >= 7);
        // The dialog shows ten times the score.
        assertEquals(String.valueOf(score * 10), message(dialog));

        click(dialog, AlertDialog.BUTTON_NEGATIVE, "退出");
        // Exit adds the plain score, not ten times it: with a score of 7, 12 becomes 19.
        assertEquals(String.valueOf(12 + score), saved("b.txt"));
        assertEquals(MainActivity5.class.getName(), next().getComponent().getClassName());
        assertTrue(game.isFinishing());
        awaitThreadsEnd(MainActivity2.class);
    }

    @Test
    public void returnButtonAndBackPauseUntilContinue() {
        game = start(MainActivity2.class);
        game.score = 2;
        // The return image pauses the run and shows the score dialog.
        press(game.returnButton);
        AlertDialog paused = scoreDialog();
        assertEquals("20", message(paused));
        assertTrue(game.paused);

        click(paused, AlertDialog.BUTTON_POSITIVE, "继续");
        assertFalse(game.paused);
        press(image(game, R.drawable.right));
        await("the slime to move again", () -> game.player.getX() > 100);

        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
        AlertDialog back = ShadowAlertDialog.getLatestAlertDialog();
        assertNotSame(paused, back);
        // Back pauses the run as well, but does not finish the screen.
        assertTrue(game.paused);
        assertFalse(game.isFinishing());
        click(back, AlertDialog.BUTTON_POSITIVE, "继续");
        float x = game.player.getX();
        await("the slime to move after Back", () -> game.player.getX() > x);
    }

    @Test
    public void framesKeepTheirPaceAfterManyPassedRows() throws Exception {
        game = start(MainActivity2.class);
        await("the rows", () -> images(game, R.drawable.dao0).size() > 1);
        ImageView row = images(game, R.drawable.dao0).get(1);
        // A large passed count would show up as extra work queued for the main thread per frame.
        game.passedCount = 2000;
        // Past the frame that was already being waited for.
        Thread.sleep(300);
        idle();
        float x = row.getX();
        // The row moving shows that the frame loop still runs with the large count.
        await("the rows to move on", () -> row.getX() != x);
        Thread.sleep(500);
        // The paused looper is not idled here, so the queue size counts every task posted in the
        // half second.
        int queued = ((ShadowPausedMessageQueue) Shadow.extract(Looper.getMainLooper().getQueue())).internalGetSize();
        assertTrue("tasks queued for the UI thread in half a second: " + queued, queued < 500);
    }

    @Test
    public void livesDownToOneEndTheRun() {
        game = start(MainActivity2.class);
        game.score = 4;
        game.lives = 1;
        AlertDialog dialog = scoreDialog();
        assertEquals("40", message(dialog));
        assertTrue(game.gameOver);
        // One life shows the xt3 image.
        assertEquals(R.drawable.xt3, drawable(game.livesImage));
        click(dialog, AlertDialog.BUTTON_NEGATIVE, "退出");
        assertTrue(game.isFinishing());
    }
}
