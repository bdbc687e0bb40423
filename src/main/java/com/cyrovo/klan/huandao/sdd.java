/*
 * Builds a shop screen entirely in code: a full-screen background, a coin counter, an add-coins
 * button, two skin images and a confirm button, all placed at pixel positions through tp. State
 * lives in private app files. b.txt holds the coin total as decimal text, pfx.txt and pfx1.txt
 * mark the me and yj skins as bought, pf.txt holds the number of the last bought skin, and bb.txt
 * collects bought skin names. Touching a skin shows its price and arms it for purchase, and the
 * confirm button then checks the total, deducts price and records the purchase. Every second touch
 * event on the add-coins button opens an ad activity and adds 100 coins.
 */
package com.cyrovo.klan.huandao;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class sdd extends Activity {
    /**
     * This counts touch events, not whole taps, since onTouch runs for DOWN, UP and each MOVE.
     */
    int clickCount = 0; //加金币按钮点击次数
    int coinCount = 0;  //金币数量
    int screenWidth;    //屏幕宽度
    int screenHeight;   //屏幕高度
    Boolean qdPurchased = false;
    ConstraintLayout constraintLayout;
    /**
     * Either skin's touch handler sets this to 10000, and the confirm handler subtracts it.
     */
    int price = 0;  //皮肤价格
    Boolean mePurchasable = false;  //me是否已选中可购买
    Boolean yjPurchasable = false;  //yj是否已选中可购买
    ImageView meImage;  //me皮肤
    ImageView yjImage;  //yj皮肤


    /**
     * Reads the whole private file as text in 1024-byte chunks and returns null if it can't be
     * opened or read; callers treat null as "not created yet".
     */
    private String read(String name) {
        FileInputStream in;
        try {
            in = openFileInput(name);
            byte[] buff = new byte[1024];
            int hasRead = 0;
            StringBuffer sb = new StringBuffer();

            // The loop stops when read returns -1 at end of file.
            while ((hasRead = in.read(buff)) > 0)
                sb.append(new String(buff, 0, hasRead));

            in.close();
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }//读文件
    /**
     * Deletes a private app file through the given context and doesn't report whether anything was
     * deleted.
     */
    private void delete(String name,Context context) {
        context.deleteFile(name);
    }//删除文件
    /**
     * MODE_PRIVATE replaces the file's whole content rather than appending; I/O errors are printed
     * and swallowed.
     */
    private void write(String str,String name) {
        FileOutputStream out;
        try {
            out = openFileOutput(name, Context.MODE_PRIVATE);
            try {
                out.write(str.getBytes());
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }//写文件

    /**
     * Adds imageView to the root layout with a size in pixels at absolute x, y. Views stack in call
     * order, so the full-screen jm goes first and sits beneath the rest.
     */
    public void tp(final ImageView imageView,final int imageResourceId,final int width, final int height, final float x, final float y)
    {
        // On the UI thread runOnUiThread runs the action at once, so from onCreate each view is
        // added before tp returns and the stacking follows call order.
        runOnUiThread(new Runnable(){
            @Override
            public void run() {
                imageView.setImageResource(imageResourceId);
                imageView.setContentDescription(getResources().getString(R.string.app_name));
                imageView.setAdjustViewBounds(true);
                RelativeLayout.LayoutParams aRelativeLayoutParams = new RelativeLayout.LayoutParams(
                        width,
                        height);
                imageView.setLayoutParams(aRelativeLayoutParams);
                // With no constraints set, the view starts at the layout's top-left corner, so
                // setX and setY act as absolute pixel positions.
                imageView.setX(x);
                imageView.setY(y);
                constraintLayout.addView(imageView);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        constraintLayout = new ConstraintLayout(this);
        // requestWindowFeature has to be called before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(constraintLayout);

        DisplayMetrics dm = new DisplayMetrics();
        // These pixel sizes drive every position and size computed below.
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;

        ImageView jm = new ImageView(this);
        tp(jm, R.drawable.sdjm, screenWidth, screenHeight, 0, 0);

        TextView t = new TextView(this);    //显示数字的文字控件
        ImageView coinIcon = new ImageView(this);
        tp(coinIcon, R.drawable.jb, 100, 100, 0, 0);
        t.setWidth(100);
        t.setHeight(100);
        t.setContentDescription(getResources().getString(R.string.app_name));
        RelativeLayout.LayoutParams aRelativeLayoutParams = new RelativeLayout.LayoutParams(
                screenWidth,
                100);
        t.setLayoutParams(aRelativeLayoutParams);
        t.setTextSize(30);
        //生成数字
        if(read("b.txt") == null)  write("0","b.txt");
        // On first run b.txt doesn't exist, so the line above creates it with "0"; the label shows
        // the file's text unchanged.
        t.setText(read("b.txt"));
        t.setY(0);
        // x = 100 puts the count just right of the 100-px coin icon at x = 0.
        t.setX(100);
        constraintLayout.addView(t);

        ImageView addCoinsButton = new ImageView(this);    //点击加金币按钮
        // The button sits directly under the coin icon at y = 100.
        tp(addCoinsButton, R.drawable.jjb, 100, 100, 0, 100);

        addCoinsButton.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // The hint toast appears on every touch event, including the one that triggers the
                // ad.
                final Toast toast = Toast.makeText(getApplicationContext(), "再按一次观看广告获取100金币", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();

                clickCount++;

                // clickCount is incremented first, so counts 2, 4, 6 trigger; a tap with no
                // movement sends DOWN then UP as counts 1 and 2 and triggers on its UP.
                if(clickCount != 0 && clickCount % 2 == 0) {
                    //跳转到广告界面
                    startActivity(new Intent(sdd.this, SplashAdShowActivity.class).putExtra("placementId", "YOUR_PLACEMENT_ID"));
                    // Coins are credited right after the ad activity is launched; e.g. a stored
                    // "250" becomes "350".
                    if(read("b.txt")!=null) {
                        write(String.valueOf(Integer.valueOf(read("b.txt")) + 100), "b.txt");
                    }else{
                        write(String.valueOf(100), "b.txt");
                    }

                    t.setText(read("b.txt"));
                }

                // Returning false leaves the event unconsumed, so the view's own touch handling
                // still runs.
                return false;
            }
        });

        //背景皮肤展示区
        ImageView bj = new ImageView(this);
        // With width 350 and x = -350, this image ends exactly at the screen's left edge.
        tp(bj, R.drawable.ygm, 350, 350, -350, screenHeight / 2 - 200);

        ImageView qd = new ImageView(this);
        // x = width/2 - 100 centers the 200-px button horizontally, 200 px above the bottom.
        tp(qd, R.drawable.qd, 200, 100, screenWidth / 2 - 100, screenHeight - 200);

        yjImage = new ImageView(this);
        // yjImage spans width/2 + 50 to width/2 + 250, leaving a 50-px gap after meImage.
        tp(yjImage, R.drawable.slm2, 200, 200, screenWidth / 2 + 50, screenHeight / 2 - 200);

        meImage = new ImageView(this);
        // meImage spans width/2 - 200 to width/2, left of center.
        tp(meImage, R.drawable.slm1, 200, 200, screenWidth / 2 - 200, screenHeight / 2 - 200);

        // Seeding both flags with "0" gives the equals checks in the confirm handler a string to
        // compare against.
        if(read("pfx.txt")==null)write("0","pfx.txt");
        if(read("pfx1.txt")==null)write("0","pfx1.txt");

        qd.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The button image switches to qd1 on any touch and isn't switched back in this
                // class.
                qd.setImageResource(R.drawable.qd1);
                // A me purchase needs at least 10000 coins, a prior touch on meImage and pfx.txt
                // not already "1"; e.g. 12000 coins with price 10000 leaves 2000.
                if(Integer.valueOf(read("b.txt")) >= 10000 && mePurchasable && !read("pfx.txt").equals("1")){
                    write("1","pfx.txt");
                    mePurchasable = false;
                    // bb.txt gains " me" appended, or becomes " me" when it doesn't exist yet.
                    write(read("bb.txt")==null?" me":read("bb.txt")+" me","bb.txt");
                    write(String.valueOf(Integer.valueOf(read("b.txt"))-price),"b.txt");
                    write("1","pf.txt");
                    final Toast toast = Toast.makeText(getApplicationContext(), "购买成功", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    constraintLayout.removeView(meImage);
                }else if(Integer.valueOf(read("b.txt")) <= 10000){
                    final Toast toast = Toast.makeText(getApplicationContext(), "钱不够，加油吧", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }else{
                    final Toast toast = Toast.makeText(getApplicationContext(), "已购买", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
                // This block reads b.txt again, so it sees the balance left by a me purchase made
                // in the same touch.
                if(Integer.valueOf(read("b.txt")) >= 10000 && yjPurchasable && !read("pfx1.txt").equals("2")){
                    write("2","pfx1.txt");
                    yjPurchasable = false;
                    // A yj purchase also disarms me, so the next me purchase needs a new touch on
                    // meImage.
                    mePurchasable = false;
                    write(read("bb.txt")==null?" yj":read("bb.txt")+" yj","bb.txt");
                    write(String.valueOf(Integer.valueOf(read("b.txt"))-price),"b.txt");
                    write("2","pf.txt");
                    final Toast toast = Toast.makeText(getApplicationContext(), "购买成功", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    constraintLayout.removeView(yjImage);
                }else if(Integer.valueOf(read("b.txt")) <= 10000){
                    final Toast toast = Toast.makeText(getApplicationContext(), "钱不够，加油吧", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }else{
                    final Toast toast = Toast.makeText(getApplicationContext(), "已购买", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }

                // The counter is refreshed once, after both blocks.
                t.setText(read("b.txt"));
                return false;
            }
        });

        meImage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Each touch event adds another price label at the same spot; none are removed in
                // this class.
                TextView t = new TextView(sdd.this);    //价格显示的文字控件
                t.setWidth(screenWidth);
                t.setHeight(100);
                t.setContentDescription(getResources().getString(R.string.app_name));
                RelativeLayout.LayoutParams aRelativeLayoutParams = new RelativeLayout.LayoutParams(
                        screenWidth,
                        100);
                t.setLayoutParams(aRelativeLayoutParams);
                t.setTextSize(30);
                t.setTextColor(Color.WHITE);
                // price is shared by both skins, so the last skin touched sets the amount
                // deducted.
                price = 10000;
                //生成数字
                t.setText(String.valueOf(price));
                t.setY(screenHeight / 2);
                // The label sits at half the screen height, starting 150 px left of center.
                t.setX(screenWidth / 2 - 150);
                constraintLayout.addView(t);
                mePurchasable = true;
                return false;
            }
        });

        yjImage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // As with meImage, each touch event adds a new price label.
                TextView t = new TextView(sdd.this);    //价格显示的文字控件
                t.setWidth(screenWidth);
                t.setHeight(100);
                t.setContentDescription(getResources().getString(R.string.app_name));
                RelativeLayout.LayoutParams aRelativeLayoutParams = new RelativeLayout.LayoutParams(
                        screenWidth,
                        100);
                t.setLayoutParams(aRelativeLayoutParams);
                t.setTextSize(30);
                t.setTextColor(Color.WHITE);
                price = 10000;
                //生成数字
                t.setText(String.valueOf(price));
                t.setY(screenHeight / 2);
                t.setX(screenWidth / 2 - 150);
                constraintLayout.addView(t);
                // Only yj is armed here; a me armed earlier stays armed.
                yjPurchasable = true;
                return false;
            }
        });

    }
}
