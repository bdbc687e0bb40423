/*
 * Main menu screen: shows the coin balance kept in the app-private file b.txt, a hero image that
 * bobs on a timer, and image buttons that open other screens. read and write wrap openFileInput
 * and openFileOutput, and b.txt is the balance store that this screen creates with "0" when
 * missing and that the coin button rewrites. Every view is built in onCreate through tp, which
 * posts the attach step to the UI thread. Two background loops run until isDestroyed reports true:
 * one polls b.txt into the label, the other moves the hero.
 */
package com.cyrovo.klan.huandao;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.SystemClock;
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

public class MainActivity5 extends Activity {
    /**
     * Bound to the looper of a dedicated HandlerThread by createIdleHandler; postIdleRun posts to
     * it, so createIdleHandler has to run first.
     */
    Handler idleHandler;
    ConstraintLayout constraintLayout;
    ImageView battleButton;
    ImageView zdButton;
    ImageView hero;
    int screenWidth;
    int screenHeight;
    int jbs;


    /**
     * Counts touch events delivered to the coin button's listener; every second one raises the
     * balance.
     */
    int clickCount = 0;
    /**
     * Reads the whole file in 1024-byte chunks, decoding each chunk separately with the platform
     * default charset. It returns null when the file is missing or any read fails, and callers
     * treat null as a first run.
     */
    private String read(String fileName) {
        String res = null;
        try {
            FileInputStream input = openFileInput(fileName);
            byte[] temp = new byte[1024];
            StringBuffer sb = new StringBuffer("");
            int len = 0;
            while ((len = input.read(temp)) > 0) {
                sb.append(new String(temp, 0, len));
            }
            input.close();
            res = sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            res = null;
        }
        return res;
    }
    private void delete(String fileName, Context context) {
        context.deleteFile(fileName);
    }
    /**
     * MODE_PRIVATE replaces the file's contents rather than appending. Errors are printed and
     * otherwise dropped, so the caller gets no signal that a write failed.
     */
    private void write(String content,String fileName) {
        FileOutputStream fos = null;
        try {
            fos = openFileOutput(fileName,
                    Context.MODE_PRIVATE);
            try {
                fos.write(content.getBytes());

                closeOutputStream(fos);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }
    private void closeOutputStream(FileOutputStream fos) {
        if (fos != null) {
            try {
                fos.flush();
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();

            }
        }
    }



    /**
     * Does the same placement work, but through runOnUiThread; called from onCreate, which is on
     * the UI thread, it runs at once, so views are attached in call order and later ones are drawn
     * over earlier ones.
     */
    public void tp(final ImageView v, final int image, final int width, final int height, final float x, final float y){
        runOnUiThread(new Runnable() {
            public void run()
            {
                v.setImageResource(image);
                v.setContentDescription(getResources().getString(R.string.app_name));
                v.setAdjustViewBounds(true);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
                v.setLayoutParams(params);
                v.setX(x);
                v.setY(y);
                constraintLayout.addView(v);
            }
        });


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        constraintLayout = new ConstraintLayout(this);
        setContentView(constraintLayout);


        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;


        final TextView balanceText = new TextView(this);
        balanceText.setWidth(screenWidth);
        balanceText.setHeight(100);
        balanceText.setContentDescription(getResources().getString(R.string.app_name));
        RelativeLayout.LayoutParams params9 = new RelativeLayout.LayoutParams(screenWidth, 100);
        balanceText.setLayoutParams(params9);
        balanceText.setTextSize(30);

        // Seeds b.txt with "0" on first run so the label, the polling thread and the number parsed
        // by the coin handler all have a value.
        if(read("b.txt")==null){
            write("0","b.txt");
        }

        balanceText.setText(read("b.txt"));
        balanceText.setY(0);
        balanceText.setX(100);

        constraintLayout.addView(balanceText);


        ImageView addCoinsButton;
        addCoinsButton = new ImageView(this);
        tp(addCoinsButton, R.drawable.jjb, 100, 100, 0 ,100);

        // Rereads b.txt every 100 ms until the menu is destroyed, so the label follows writes
        // made by other screens. The text is set on the UI thread. It starts once the label has
        // been laid out.
        balanceText.post(new Runnable() { public void run() { new Thread(new Runnable() {
            public void run() {

                while(!isDestroyed()){

                    final String balance=read("b.txt");
                    runOnUiThread(new Runnable() { public void run() { balanceText.setText(balance); } });
                    SystemClock.sleep(100);

                }

            }
        }).start(); } });

        // Each delivered touch event shows the prompt toast and increments clickCount. On even
        // counts the stored balance is parsed, raised by 100, written back, and the ad screen is
        // started. Example: b.txt holds "40"; the second event writes "140". If the file is
        // missing at that moment, "10" is written instead.
        addCoinsButton.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {

                Toast toastCenter = Toast.makeText(getApplicationContext(), "再按一次观看广告获取100金币", Toast.LENGTH_SHORT);
                toastCenter.setGravity(Gravity.CENTER, 0, 0); //显示的位置
                toastCenter.show();

                clickCount++;
                if (clickCount % 2 == 0) {

                    //广告

                    if (read("b.txt") != null) {
                        write(String.valueOf(Integer.valueOf(read("b.txt")) + 100), "b.txt");

                    } else {
                        write(String.valueOf(10), "b.txt");

                    }


                    Intent intent=new Intent(MainActivity5.this,com.cyrovo.klan.huandao.SplashAdShowActivity.class);
                    intent.putExtra("placementId", "YOUR_PLACEMENT_ID");
                    startActivity(intent);

                    //广告结束
                }
                // Updates the label at once instead of waiting up to 100 ms for the polling
                // thread.
                balanceText.setText(read("b.txt"));


                return false;
            }
        });

        ImageView coinIcon = new ImageView(this);
        tp(coinIcon, R.drawable.jb, 100, 100, 0, 0);


        hero = new ImageView(this);
        // 400 by 400 at the left edge; y = screenHeight / 2 - 200 centres it vertically, e.g. 340
        // on a 1080-pixel-high display.
        tp(hero, R.drawable.zy, 400, 400, 0 ,screenHeight/2-200);

        battleButton = new ImageView(this);
        // Arguments are width, height, x, y. On a 1920 by 1080 display this gives a 760 by 780
        // button at x 400, y 300, just right of the hero's 400-pixel column.
        tp(battleButton, R.drawable.bk2, (screenWidth-400)/2 , screenHeight-300, 400, 300);

        battleButton.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {

                battleButton.setImageResource(R.drawable.bk21);
                // Shows the pressed image, then after 250 ms restores it on the UI thread and
                // opens MainActivity2. finish ends this menu, which also stops both background
                // loops, since they test isDestroyed.
                new Thread(new Runnable() {
                    public void run() {

                        SystemClock.sleep(250);
                        runOnUiThread(new Runnable() { public void run() { battleButton.setImageResource(R.drawable.bk2); } });
                        Intent intent=new Intent(MainActivity5.this,com.cyrovo.klan.huandao.MainActivity2.class);
                        startActivity(intent);
                        finish();
                    }
                }).start();

                return false;
            }
        });

        zdButton = new ImageView(this);
        // Same size as the battle button and placed directly after it: on a 1920-pixel-wide
        // display x = 760 + 400 = 1160.
        tp(zdButton, R.drawable.bk1, (screenWidth-400)/2, screenHeight-300, (screenWidth-400)/2+400, 300);

        zdButton.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {

                zdButton.setImageResource(R.drawable.bk11);
                new Thread(new Runnable() {
                    public void run() {

                        SystemClock.sleep(200);
                        runOnUiThread(new Runnable() { public void run() { zdButton.setImageResource(R.drawable.bk1); } });
                    }
                }).start();

                // Unlike the battle button, the screen is opened at once from the touch handler
                // and this menu is not finished, so returning lands back here.
                Intent intent=new Intent(MainActivity5.this,com.cyrovo.klan.huandao.sx.class);
                startActivity(intent);
                return false;
            }
        });




        final ImageView jc0 = new ImageView(this);
        // Top row of four tiles, each (screenWidth - 400) / 4 wide: 380 pixels on a
        // 1920-pixel-wide display, with this one starting at x 400.
        tp(jc0, R.drawable.jc0, (screenWidth-400)/4, 300, 400, 0);

        jc0.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {

                jc0.setImageResource(R.drawable.jc01);
                new Thread(new Runnable() {
                    public void run() {

                        SystemClock.sleep(200);
                        runOnUiThread(new Runnable() { public void run() { jc0.setImageResource(R.drawable.jc0); } });
                    }
                }).start();

                // Opens MainActivity3 and finishes this menu, ending its loops.
                Intent intent=new Intent(MainActivity5.this,com.cyrovo.klan.huandao.MainActivity3.class);
                startActivity(intent);
                finish();
                return false;
            }
        });
        ImageView jc1 = new ImageView(this);
        // Second tile starts one tile width after the first: 380 + 400 = 780 on a 1920-pixel-wide
        // display.
        tp(jc1, R.drawable.jc1, (screenWidth-400)/4, 300, (screenWidth-400)/4+400, 0);

        jc1.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {

                jc1.setImageResource(R.drawable.jc11);
                new Thread(new Runnable() {
                    public void run() {

                        SystemClock.sleep(200);
                        runOnUiThread(new Runnable() { public void run() { jc1.setImageResource(R.drawable.jc1); } });
                    }
                }).start();


                // This tile only shows a toast after its pressed-image flash; it opens no screen.
                Toast toastCenter = Toast.makeText(getApplicationContext(), "敬请期待", Toast.LENGTH_SHORT);
                toastCenter.setGravity(Gravity.CENTER, 0, 0); //显示的位置
                toastCenter.show();
                return false;
            }
        });
        // Order matters: postIdleRun posts to the idleHandler that createIdleHandler creates.
        createIdleHandler();
        postIdleRun();
        ImageView sd = new ImageView(this);
        // x = screenWidth - (screenWidth - 400) / 2, e.g. 1920 - 760 = 1160.
        tp(sd, R.drawable.sd, (screenWidth-400)/4, 300, screenWidth-(screenWidth-400)/2, 0);

        sd.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                sd.setImageResource(R.drawable.sd1);
                new Thread(new Runnable() {
                    public void run() {

                        SystemClock.sleep(200);
                        runOnUiThread(new Runnable() { public void run() { sd.setImageResource(R.drawable.sd); } });
                    }
                }).start();

                Intent intent=new Intent(MainActivity5.this,com.cyrovo.klan.huandao.sdd.class);
                startActivity(intent);
                return false;
            }
        });

        ImageView bb = new ImageView(this);
        // x = screenWidth - 200, e.g. 1720 on a 1920-pixel-wide display, with the same 380-pixel
        // tile width.
        tp(bb, R.drawable.bb, (screenWidth-400)/4, 300, screenWidth-200, 0);

        bb.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // Opens the MainActivity8 screen without finishing this menu.
                Intent intent=new Intent(MainActivity5.this,com.cyrovo.klan.huandao.MainActivity8.class);
                startActivity(intent);

                return false;
            }
        });
    }
    /**
     * Starts a named HandlerThread and binds idleHandler to its looper; getLooper waits until that
     * thread has prepared its looper.
     */
    private void createIdleHandler() {
        HandlerThread handlerThread = new HandlerThread("myHandlerThread000");
        handlerThread.start();
        idleHandler = new Handler(handlerThread.getLooper());

    }

    /**
     * Moves hero up-left by 50 px and back every 500 ms, so each cycle nets zero. The moves run on
     * the UI thread. The loop ends, and its looper quits, once the menu is destroyed.
     */
    void postIdleRun() {
        idleHandler.post(new Runnable() {
            @Override
            public void run() {
                while(!isDestroyed()){
                    SystemClock.sleep(500);
                    runOnUiThread(new Runnable() {
                        public void run() {
                            hero.setY(hero.getY()-50);
                            hero.setX(hero.getX()-50);
                        }
                    });
                    SystemClock.sleep(500);

                    runOnUiThread(new Runnable() {
                        public void run() {
                            hero.setY(hero.getY()+50);
                            hero.setX(hero.getX()+50);
                        }
                    });
                }
                // This runs on the HandlerThread, so it quits that thread's own looper and lets
                // the thread end.
                Looper.myLooper().quit();
            }
        });
    }


}
