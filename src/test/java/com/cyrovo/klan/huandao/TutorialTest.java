/*
 * Plays the tutorial MainActivity3 under Robolectric. leaveTheStart moves the slime off the start
 * square, and the tests then steer the hero, read the score dialog and follow the intents it
 * starts. The tutorial runs on its own threads, so progress is polled with await rather than
 * checked at once. Tests also set the tutorial's fields (score, lives, hero, finished) directly to
 * reach a state.
 */
package com.cyrovo.klan.huandao;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.ImageView;

import org.junit.After;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class TutorialTest extends ScreenTest {

    /**
     * Kept in a field so endTutorial can reach the running tutorial after every test, whether it
     * passed or failed.
     */
    private MainActivity3 tutorial;

    @After
    public void endTutorial() {
        if (tutorial != null) {
            tutorial.finished = true;
            tutorial.lives = 1;
        }
    }

    /** Leaves the start square, which starts the tutorial's platform and its hints. */
    private void leaveTheStart() {
        tutorial = start(MainActivity3.class);
        await("the first hint", () -> !images(tutorial, R.drawable.ydgs0).isEmpty());
        press(image(tutorial, R.drawable.right));
        // The right button is held until the hints after the first platform appear, and only then
        // released.
        await("the hints after the first platform", () -> !images(tutorial, R.drawable.jbgs).isEmpty());
        release(image(tutorial, R.drawable.right));
    }

    @Test
    public void tutorialPlatformCarriesACoinAndExitOpensTheAd() {
        leaveTheStart();
        image(tutorial, R.drawable.ty);
        image(tutorial, R.drawable.jcgs);
        image(tutorial, R.drawable.hxgs);
        ImageView platform = image(tutorial, R.drawable.dao0);
        assertEquals(540f, platform.getY(), 0);
        // Each poll puts the hero back on the platform, 20 px in from its left edge, until picking
        // up the coin raises score to 1.
        await("the slime on the platform", () -> {
            if (tutorial.score == 1) {
                return true;
            }
            tutorial.hero.setX(platform.getX() + 20);
            tutorial.hero.setY(platform.getY());
            return false;
        });

        press(tutorial.pauseButton);
        AlertDialog dialog = scoreDialog();
        // The dialog shows ten points per score: score 1 gives 10 here, and score 2 gives 20 in
        // livesDownToOneEndTheTutorial.
        assertEquals("10", message(dialog));
        click(dialog, AlertDialog.BUTTON_NEUTRAL, "继续");
        assertFalse(tutorial.paused);
        // Back opens the same dialog as the pause button. After continuing, the right button must
        // move the hero again.
        tutorial.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        click(scoreDialog(), AlertDialog.BUTTON_NEUTRAL, "继续");
        float x = tutorial.hero.getX();
        press(image(tutorial, R.drawable.right));
        await("the slime to move after Back", () -> tutorial.hero.getX() != x);
        release(image(tutorial, R.drawable.right));

        press(tutorial.pauseButton);
        click(scoreDialog(), AlertDialog.BUTTON_POSITIVE, "退出");
        Intent ad = next();
        assertEquals(SplashAdShowActivity.class.getName(), ad.getComponent().getClassName());
        assertEquals("YOUR_PLACEMENT_ID", ad.getStringExtra("placementId"));
        assertTrue(tutorial.isFinishing());
        awaitThreadsEnd(MainActivity3.class);
    }

    @Test
    public void livesDownToOneEndTheTutorial() {
        tutorial = start(MainActivity3.class);
        tutorial.score = 2;
        tutorial.lives = 1;
        AlertDialog dialog = scoreDialog();
        assertEquals("20", message(dialog));
        assertEquals(R.drawable.xt3, drawable(tutorial.lifeIcon));
        click(dialog, AlertDialog.BUTTON_POSITIVE, "退出");
        assertTrue(tutorial.isFinishing());
    }

    @Test
    public void againStartsAFreshTutorial() {
        leaveTheStart();
        press(tutorial.pauseButton);
        click(scoreDialog(), AlertDialog.BUTTON_NEGATIVE, "再来一次");
        assertEquals(MainActivity3.class.getName(), next().getComponent().getClassName());
        assertTrue(tutorial.finished);
        assertTrue(tutorial.isFinishing());
    }
}
