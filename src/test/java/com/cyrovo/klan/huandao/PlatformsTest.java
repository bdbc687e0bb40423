package com.cyrovo.klan.huandao;

import android.widget.ImageView;

import org.junit.After;
import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** The endless run's platforms: the items they carry and the jumps they allow. */
public class PlatformsTest extends ScreenTest {

    private MainActivity2 game;

    @After
    public void endGame() {
        if (game != null) {
            game.gameOver = true;
            game.lives = 1;
        }
    }

    /** An item or platform in play, well inside the screen and with no other platform near it. */
    private ImageView inPlay(int drawable, ImageView except) {
        ImageView found = null;
        for (ImageView sprite : images(game, drawable)) {
            if (sprite != except && sprite.getX() > 60 && sprite.getX() < 1300 && sprite.getY() > 60 && sprite.getY() < 850
                    && alone(sprite) && (found == null || sprite.getY() > found.getY())) {
                found = sprite;
            }
        }
        return found;
    }

    private boolean alone(ImageView sprite) {
        for (ImageView platform : images(game, R.drawable.dao0)) {
            float dx = Math.abs(platform.getX() - sprite.getX());
            float dy = Math.abs(platform.getY() - sprite.getY());
            if ((dx > 0 || dy > 0) && dx < 200 && dy < 110) {
                return false;
            }
        }
        return true;
    }

    /** Keeps the slime on the sprite's platform, moving with it, until done. */
    private void standOn(ImageView sprite, java.util.function.BooleanSupplier done) {
        await("the slime on its platform", () -> {
            if (done.getAsBoolean()) {
                return true;
            }
            game.player.setX(sprite.getX() + 40);
            game.player.setY(sprite.getY());
            return false;
        });
    }

    @Test
    public void itemsTakeAndGiveLivesAndScore() {
        ImageView ci = null, jb = null, sm = null;
        for (int tries = 0; sm == null || ci == null || jb == null; tries++) {
            assertTrue("no run dealt all three items", tries < 8);
            endGame();
            game = start(MainActivity2.class);
            await("the platforms", () -> inPlay(R.drawable.dao0, null) != null);
            ci = inPlay(R.drawable.ci, null);
            jb = inPlay(R.drawable.jb, null);
            sm = inPlay(R.drawable.sm, null);
        }
        ImageView life = sm;
        float[] lastX = {life.getX()};
        int[] frames = {0};
        standOn(life, () -> {
            if (life.getX() != lastX[0]) {
                lastX[0] = life.getX();
                frames[0]++;
            }
            return frames[0] >= 3;
        });
        assertEquals("no life above 4", 4, game.lives);
        assertNotEquals(1920f, life.getX());

        ImageView spike = ci;
        standOn(spike, () -> spike.getX() == 1920);
        assertEquals(3, game.lives);
        standOn(life, () -> life.getX() == 1920);
        assertEquals(4, game.lives);
        ImageView coin = jb;
        standOn(coin, () -> coin.getX() == 1920);
        assertEquals(1, game.score);
    }

    @Test
    public void upJumpsOnlyFromAPlatform() throws Exception {
        game = start(MainActivity2.class);
        press(image(game, R.drawable.up));
        Thread.sleep(300);
        idle();
        assertTrue("a jump with no platform", game.jumpPressed);
        assertEquals(50f, game.player.getY(), 0);

        List<ImageView> platforms = images(game, R.drawable.dao0);
        ImageView last = platforms.get(platforms.size() - 1);
        await("a platform", () -> inPlay(R.drawable.dao0, last) != null);
        ImageView platform = inPlay(R.drawable.dao0, last);
        standOn(platform, () -> !game.jumpPressed);
        float from = game.player.getY();
        await("the jump", () -> game.player.getY() < from - 60);
    }
}
