/*
 * Checks the endless run's platform items and jumps. An sm item gives a life up to four lives, a
 * ci item takes one, and a jb item adds a point even when its sound fails to load. Up jumps only
 * while standing on a platform. Items are found by inPlay once they are well inside the screen and
 * away from other platforms. standOn then moves the slime onto the item every poll until the item
 * is taken and moved to x 1920.
 */
package com.cyrovo.klan.huandao;

import android.widget.ImageView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** The endless run's platforms: the items they carry and the jumps they allow. */
public class PlatformsTest extends ScreenTest {

    private MainActivity2 game;

    /**
     * Ending any run left going stops its threads from moving sprites into the next test.
     */
    @After
    public void endGame() {
        if (game != null) {
            game.gameOver = true;
            game.lives = 1;
        }
    }

    /** An item or platform in play, well inside the screen and with no other platform near it. */
    private ImageView inPlay(int drawable) {
        ImageView found = null;
        java.util.List<ImageView> sprites = images(game, drawable);
        // In the expected values, rows carry no frame loop marker, so the last dao0 image is taken
        // as the newest row.
        if (drawable == R.drawable.dao0 && !sprites.isEmpty()) {
            // Not the frame loop's last row: a reset of canJump per row would keep its result alone.
            sprites.remove(sprites.size() - 1);
        }
        // Among the lone sprites inside x 60–1500 and y 60–850, the lowest on screen, with the
        // largest y, is chosen. The result is null when none qualifies.
        for (ImageView sprite : sprites) {
            if (sprite.getX() > 60 && sprite.getX() < 1500 && sprite.getY() > 60 && sprite.getY() < 850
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
            // Sprites that share the exact position are skipped, which lets a platform pass its
            // own check. Another platform within 90 px across and 70 px down makes the sprite not
            // alone: a platform at (400, 300) and an item at (420, 340) differ by 20 and 40.
            if ((dx > 0 || dy > 0) && dx < 90 && dy < 70) {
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
            // The item moves with its row, so the slime is placed 40 px in from the item's left
            // edge on every poll.
            game.player.setX(sprite.getX() + 40);
            game.player.setY(sprite.getY());
            return false;
        });
    }

    /** Waits for an item in play, the slime meanwhile held off the screen where nothing reaches it. */
    private ImageView item(int drawable) {
        await("an item in play", () -> {
            // At (2100, −200) the slime is right of and above the 1920×1080 screen.
            game.player.setX(2100);
            game.player.setY(-200);
            return inPlay(drawable) != null;
        });
        return inPlay(drawable);
    }

    @Test
    public void itemsTakeAndGiveLivesAndScore() {
        // The run restarts until an sm item is on screen, above y 1080.
        while (true) {
            endGame();
            game = start(MainActivity2.class);
            // Above the screen no platform reaches the slime, and it does not fall from the start.
            game.player.setY(-200);
            await("the platforms", () -> inPlay(R.drawable.dao0) != null);
            // About one run in ten deals no sm item at all.
            if (images(game, R.drawable.sm).stream().anyMatch(item -> item.getY() < 1080)) {
                break;
            }
        }
        ImageView life = item(R.drawable.sm);
        // One-element arrays let the lambda count changes. Three changes of x mean three frames
        // spent standing on the item.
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
        // A used item is moved to x 1920, so an sm item at the cap was not taken.
        assertNotEquals(1920f, life.getX());

        ImageView spike = item(R.drawable.ci);
        // The spike is taken once its x becomes 1920, which takes lives from 4 to 3.
        standOn(spike, () -> spike.getX() == 1920);
        assertEquals(3, game.lives);
        ImageView bonus = item(R.drawable.sm);
        // A second sm item, taken at 3 lives, brings them back to 4.
        standOn(bonus, () -> bonus.getX() == 1920);
        assertEquals(4, game.lives);
        ImageView coin = item(R.drawable.jb);
        // Rows that passed by while the slime was held may have counted already.
        int score = game.score;
        standOn(coin, () -> coin.getX() == 1920);
        assertEquals(score + 1, game.score);
    }

    @Test
    public void anItemWhoseSoundCannotLoadStillCounts() {
        // With no media registered, MediaPlayer.create returns null.
        ShadowMediaPlayer.resetStaticState();
        game = start(MainActivity2.class);
        ImageView coin = item(R.drawable.jb);
        standOn(coin, () -> coin.getX() == 1920);
        // The coin counts once even though its sound could not be loaded.
        assertEquals(1, game.score);
    }

    @Test
    public void upJumpsOnlyFromAPlatform() throws Exception {
        game = start(MainActivity2.class);
        press(image(game, R.drawable.up));
        Thread.sleep(300);
        idle();
        // Up is recorded in jumpPressed, but with no platform under it the slime stays at y 50.
        assertTrue("a jump with no platform", game.jumpPressed);
        assertEquals(50f, game.player.getY(), 0);

        ImageView platform = item(R.drawable.dao0);
        // On a platform, the pending jump is used and jumpPressed is cleared.
        standOn(platform, () -> !game.jumpPressed);
        float from = game.player.getY();
        // The jump must lift the slime more than 60 px above where it stood.
        await("the jump", () -> game.player.getY() < from - 60);
        // After the frame, the row that the slime stands on still grants the next jump.
        standOn(platform, () -> game.canJump);
    }
}
