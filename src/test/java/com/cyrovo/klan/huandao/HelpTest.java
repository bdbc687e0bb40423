/*
 * Checks the help screen MainActivity4: the background and slime images are present, and the
 * instruction text fills the right half of the 1920 px screen, at x 960 and 960 px wide.
 */
package com.cyrovo.klan.huandao;

import android.widget.TextView;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class HelpTest extends ScreenTest {

    @Test
    public void helpShowsTheInstructionsOnTheRightHalf() {
        MainActivity4 help = start(MainActivity4.class);
        // image fails when the drawable is absent, so these two calls are the checks.
        image(help, R.drawable.bj);
        image(help, R.drawable.slm);
        // The instruction text is the layout's third child.
        TextView text = (TextView) help.constraintLayout.getChildAt(2);
        assertTrue(text.getText().toString().startsWith("上下左右移动"));
        assertEquals(960f, text.getX(), 0);
        assertEquals(960, text.getLayoutParams().width);
    }
}
