/*
 * Stand-in for the ad SDK's splash ad screen, which no registry serves. It shows a plain
 * placeholder for the ad named by extra placementId, and closes when touched, which returns to
 * the screen that opened it.
 */
package com.cyrovo.klan.huandao;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

public class SplashAdShowActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        TextView placeholder = new TextView(this);
        placeholder.setBackgroundColor(Color.DKGRAY);
        placeholder.setTextColor(Color.WHITE);
        placeholder.setTextSize(30);
        placeholder.setGravity(Gravity.CENTER);
        placeholder.setText("广告 " + getIntent().getStringExtra("placementId"));
        placeholder.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                finish();
                return true;
            }
        });
        setContentView(placeholder);
    }
}
