/*
 * Runs an attribute-allocation screen where the player spreads up to 10 points over three
 * attributes, each kept as a number string in an app-private file (sx1.txt to sx3.txt), then pays
 * 10 per point from the balance file b.txt before moving on. onCreate lays out the views at
 * absolute pixel positions around the screen centre via tp and tpx, resets the three files to 0,
 * and wires the confirm image. The nested PointButtons then attaches the plus and minus handlers.
 * Each handler writes the file first and reads it back to refresh its label, while freePoints and
 * pointsSpent track the running total and the price.
 */
package com.cyrovo.klan.huandao;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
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

//属性升级界面
public class sx extends Activity {
    /**
     * Root container built in code; tp and tpx add views to it, so it must be assigned before
     * either is called.
     */
    ConstraintLayout constraintLayout;
    int screenWidth;//屏幕宽度
    int screenHeight;//屏幕高度
    /**
     * t1 to t3 hold the fixed attribute names; tx1 to tx3 show the number currently stored in
     * sx1.txt to sx3.txt respectively.
     */
    TextView t1,t2,t3;
    TextView tx1,tx2,tx3;
    ImageView sx_2;
    /**
     * jia images add a point to the attribute in the same row and jian images remove one; each
     * index matches the file with that number.
     */
    ImageView jia1,jia2,jia3;
    ImageView jian1,jian2,jian3;
    /**
     * Shows the cost, which is ten times pointsSpent.
     */
    TextView priceText;
    /**
     * freePoints is the number of points still free to spend. It starts at 10 and only changes by
     * one per plus or minus press.
     */
    int freePoints=10;
    /**
     * pointsSpent counts the points spent on this screen, so freePoints + pointsSpent stays 10. The
     * label shows pointsSpent * 10 as the price.
     */
    int pointsSpent=0;

    //    读取
    private String read(String fileName) {
        // Reads the whole file in 1 KB chunks, decoding each chunk with the platform default
        // charset, and returns null on any exception, including a missing file; onCreate relies on
        // that null to spot a file that does not exist yet.
        try {
            FileInputStream fis = openFileInput(fileName);
            byte[] buff = new byte[1024];
            int hasRead = 0;
            StringBuffer sb = new StringBuffer();
            while ((hasRead = fis.read(buff)) > 0) {
                sb.append(new String(buff, 0, hasRead));
            }
            fis.close();
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    //    删除存档
    private void delete(String name, Context context) {
        // Removes the named file from the given context's private storage.
        context.deleteFile(name);
    }

    //    写入存档
    private void write(String data, String filename) {
        FileOutputStream fos=null;
        try {
            // MODE_PRIVATE replaces any earlier content, so the file holds only data afterwards;
            // on an error the stack trace is printed and the method returns.
            fos=openFileOutput(filename,MODE_PRIVATE);
            try {
                fos.write(data.getBytes());
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

    }

    /**
     * Shows a drawable at a fixed pixel size with its top-left corner at (x, y) in the root
     * layout; the view is added here, so it must not already have a parent.
     */
    public void tp(ImageView image, int image1, int width, int height, float x, float y) {
        image.setImageResource(image1);
        image.setContentDescription(getResources().getString(R.string.app_name));//建议包含内容
        image.setAdjustViewBounds(true);//允许调整大小
        image.setLayoutParams(new RelativeLayout.LayoutParams(width, height));//调整大小

        image.setX(x);
        image.setY(y);
        constraintLayout.addView(image);
    }

    /**
     * Text counterpart of tp: sizes and positions the label, sets its text and adds it to the root
     * layout.
     */
    public void tpx(TextView text, String text1, int width, int height, float x, float y) {
        text.setContentDescription(getResources().getString(R.string.app_name));//建议包含内容
        text.setLayoutParams(new RelativeLayout.LayoutParams(width, height));//调整大小
        text.setX(x);
        text.setY(y);
        text.setText(text1);
        constraintLayout.addView(text);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because a window feature cannot be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//不显示标题栏

        constraintLayout = new ConstraintLayout(this);
        setContentView(constraintLayout);
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        screenWidth = metric.widthPixels;      //  屏幕宽度（像素）
        screenHeight = metric.heightPixels;  //  屏幕高度（像素）
        // Creates any missing attribute file with 0, so the reads in the label setup below return
        // a number rather than null.
        if (read("sx1.txt") == null) {
            write("0","sx1.txt");
        }
        if (read("sx2.txt") == null) {
            write("0","sx2.txt");
        }
        if (read("sx3.txt") == null) {
            write("0","sx3.txt");
        }
        t1=new TextView(this);
        t2=new TextView(this);
        t3=new TextView(this);

        tx1=new TextView(this);
        tx2=new TextView(this);
        tx3=new TextView(this);

        sx_2 = new ImageView(this);

        jia1=new ImageView(this);
        jia2=new ImageView(this);
        jia3=new ImageView(this);

        jian1=new ImageView(this);
        jian2=new ImageView(this);
        jian3=new ImageView(this);

        t1.setTextColor(Color.WHITE);
        t2.setTextColor(Color.WHITE);
        t3.setTextColor(Color.WHITE);

        tx1.setTextColor(Color.WHITE);
        tx2.setTextColor(Color.WHITE);
        tx3.setTextColor(Color.WHITE);


        //图片
        tp(sx_2, R.drawable.sx, 500, 500, screenWidth / 2 - 250, screenHeight / 2 - 250);

        // Rows sit at 100-pixel steps around the vertical centre: the name at centre x - 250, the
        // plus button at - 150, the value at - 50 and the minus button at + 100. With a 1080-pixel
        // width, the plus button's x is 540 - 150 = 390.
        tp(jia1, R.drawable.jh, 50, 50, screenWidth / 2 - 150, screenHeight / 2 - 100);
        tpx(t1,"攻击",100,50,screenWidth/2-250,screenHeight/2-100);

        tp(jia2, R.drawable.jh, 50, 50, screenWidth / 2 - 150, screenHeight / 2 );
        tpx(t2,"敏捷",100,50,screenWidth/2-250,screenHeight/2);

        tp(jia3, R.drawable.jh, 50, 50, screenWidth / 2 - 150, screenHeight / 2+100 );
        tpx(t3,"生命",100,50,screenWidth/2-250,screenHeight/2+100);

        tpx(tx1,read("sx1.txt"),100,50,screenWidth/2-50,screenHeight/2-100);
        tpx(tx2,read("sx2.txt"),100,50,screenWidth/2-50,screenHeight/2);
        tpx(tx3,read("sx3.txt"),100,50,screenWidth/2-50,screenHeight/2+100);

        tp(jian1, R.drawable.jh1, 50, 50, screenWidth / 2 + 100, screenHeight / 2-100);
        tp(jian2, R.drawable.jh1, 50, 50, screenWidth / 2 + 100, screenHeight / 2);
        tp(jian3, R.drawable.jh1, 50, 50, screenWidth / 2 + 100, screenHeight / 2+100);

        ImageView jb = new ImageView(this);
        // jb and the price label share the bottom 100-pixel strip; qd sits just above them and
        // acts as the confirm button.
        tp(jb, R.drawable.jb, 100, 100, screenWidth / 2 - 100, screenHeight - 100);
        priceText=new TextView(this);
        // At start pointsSpent is 0, so showing pointsSpent or pointsSpent * 10 gives the same "0".
        // The plus and minus handlers later show the multiplied value.
        tpx(priceText,String.valueOf(pointsSpent),screenWidth,100,screenWidth/2+40,screenHeight-100);
        priceText.setTextSize(30);
        ImageView qd = new ImageView(this);
        tp(qd, R.drawable.qd, 100, 50, screenWidth / 2 - 50, screenHeight - 150);


        // Resets all three files and labels to 0 each time onCreate runs. This overwrites the
        // values read during the label setup, and it keeps the sum of the stored values equal to
        // pointsSpent while the screen is open.
        write("0","sx1.txt");
        write("0","sx2.txt");
        write("0","sx3.txt");
        tx1.setText("0");
        tx2.setText("0");
        tx3.setText("0");
        qd.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A background thread swaps qd to its pressed image for 200 ms, posting both swaps
                // to the UI thread. The purchase check below runs at once without waiting for it.
                new Thread(new Runnable() {
                    public void run() {
                        runOnUiThread(new Runnable() { public void run() { qd.setImageResource(R.drawable.qd1); } });
                        SystemClock.sleep(200);
                        runOnUiThread(new Runnable() { public void run() { qd.setImageResource(R.drawable.qd); } });
                    }
                }).start();
                // Cost is 10 per point. With pointsSpent 3 and b.txt holding 50, 50 >= 30, so 20
                // is written back, MainActivity6 starts and this screen closes. With a balance of
                // 25, a centred toast saying there is not enough money appears and nothing is
                // stored.
                int balance=Integer.valueOf(read("b.txt"));
                if (balance >= pointsSpent*10) {
                    write(String.valueOf(Integer.valueOf(read("b.txt")) - pointsSpent*10),"b.txt");
                    startActivity(new Intent(sx.this,MainActivity6.class));
                    finish();
                } else {
                    Toast toast = Toast.makeText(getApplicationContext(), "钱不够", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
                // Returning false leaves the event unconsumed.
                return false;
            }
        });
        // Created only for its constructor, which attaches the plus and minus listeners; it must
        // run after the buttons and labels above exist.
        new PointButtons();
    }
    class PointButtons{
        PointButtons(){
            jia1.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Spends only while a point is left, so at most 10 presses take effect.
                    // Example: sx1.txt at 2 becomes 3, freePoints goes from 8 to 7, pointsSpent
                    // from 2 to 3, and the price shows 30.
                    if (freePoints>=1){
                        // The file is written first and then read back, so the label shows exactly
                        // what was stored.
                        write(String.valueOf(Integer.valueOf(read("sx1.txt"))+1),"sx1.txt");
                        tx1.setText(read("sx1.txt"));
                        freePoints--;
                        pointsSpent++;
                        priceText.setText(String.valueOf(pointsSpent*10));
                    }
                    return false;
                }
            });
            // Same as the first plus handler, but for sx2.txt and tx2.
            jia2.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (freePoints>=1){
                        write(String.valueOf(Integer.valueOf(read("sx2.txt"))+1),"sx2.txt");
                        tx2.setText(read("sx2.txt"));
                        freePoints--;
                        pointsSpent++;
                        priceText.setText(String.valueOf(pointsSpent*10));
                    }
                    return false;
                }
            });
            // Same as the first plus handler, but for sx3.txt and tx3.
            jia3.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (freePoints>=1){
                        write(String.valueOf(Integer.valueOf(read("sx3.txt"))+1),"sx3.txt");
                        tx3.setText(read("sx3.txt"));
                        freePoints--;
                        pointsSpent++;
                        priceText.setText(String.valueOf(pointsSpent*10));
                    }
                    return false;
                }
            });

            jian1.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // A point can only be taken back from an attribute above 0, so stored values
                    // never go negative. The point is returned to freePoints.
                    if (freePoints>=0&&Integer.valueOf(read("sx1.txt"))>=1){
                        // Example: sx1.txt at 3 becomes 2, freePoints goes from 7 to 8,
                        // pointsSpent from 3 to 2, and the price shows 20.
                        write(String.valueOf(Integer.valueOf(read("sx1.txt"))-1),"sx1.txt");
                        tx1.setText(read("sx1.txt"));
                        freePoints++;
                        pointsSpent--;
                        priceText.setText(String.valueOf(pointsSpent*10));
                    }
                    return false;
                }
            });
            // Mirror of the first minus handler for sx2.txt and tx2.
            jian2.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (freePoints>=0&&Integer.valueOf(read("sx2.txt"))>=1){
                        write(String.valueOf(Integer.valueOf(read("sx2.txt"))-1),"sx2.txt");
                        tx2.setText(read("sx2.txt"));
                        freePoints++;
                        pointsSpent--;
                        priceText.setText(String.valueOf(pointsSpent*10));
                    }
                    return false;
                }
            });
            // Mirror of the first minus handler for sx3.txt and tx3.
            jian3.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (freePoints>=0&&Integer.valueOf(read("sx3.txt"))>=1){
                        write(String.valueOf(Integer.valueOf(read("sx3.txt"))-1),"sx3.txt");
                        tx3.setText(read("sx3.txt"));
                        freePoints++;
                        pointsSpent--;
                        priceText.setText(String.valueOf(pointsSpent*10));
                    }
                    return false;
                }
            });
        }
    }
}
