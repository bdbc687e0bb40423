/*
 * Builds a fixed screen entirely in code: a full-window ConstraintLayout holding a large
 * background image, a small sprite in the top-left corner, and a text panel over the right half of
 * the display. The display size is read from the window's metrics before any view is sized. tp
 * attaches each view to constraintLayout, so that field must be assigned before the first tp call.
 */
package com.cyrovo.klan.huandao;

import android.app.Activity;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.util.DisplayMetrics;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class MainActivity4 extends Activity {

    ImageView slimeView;
    ImageView background;
    int screenWidth;
    int screenHeight;
    ConstraintLayout constraintLayout;
    /**
     * Sets the image and an absolute pixel size and position on v, then attaches it; x and y are
     * offsets from the layout's top-left corner, so 0, 0 puts the view in that corner.
     */
    public void tp(ImageView v,int image,int width,int height,float x,float y){
        v.setImageResource(image);
        v.setContentDescription(getResources().getString(R.string.app_name));
        v.setAdjustViewBounds(true);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        v.setLayoutParams(params);
        v.setX(x);
        v.setY(y);
        constraintLayout.addView(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView, which comes a few lines below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        constraintLayout = new ConstraintLayout(this);
        setContentView(constraintLayout);

        background = new ImageView(this);
        tp(background, R.drawable.bj, 2000, 2000, 0 ,0);

        slimeView = new ImageView(this);
        tp(slimeView, R.drawable.slm, 100, 100, 0 ,0);

        final TextView w = new TextView(this);
        w.setContentDescription(getResources().getString(R.string.app_name));
        w.setText("上下左右移动,按下↑可跳跃一段时间，注意躲避怪物的攻击\n靠近怪物时按攻击可对怪物造成伤害，每一波次有相应的增益注意选择");
        // Half the screen wide and the full height, starting at x = screenWidth / 2; on a
        // 1920-pixel-wide display the text spans pixels 960 to 1920.
        RelativeLayout.LayoutParams params5 = new RelativeLayout.LayoutParams(screenWidth / 2, screenHeight);
        w.setLayoutParams(params5);
        w.setX(screenWidth / 2);
        w.setY(0);
        w.setTextSize(30);
        constraintLayout.addView(w);
    }
}
