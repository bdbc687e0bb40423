/*
 * Inventory screen for choosing the slime's look. The chosen look is stored in pf.txt as "0", "1"
 * or "2", and owned items are stored in bb.txt as space-separated tokens; a slot image is drawn
 * for the default look and for each "me" or "yj" token. Touching a slot writes its number to
 * pf.txt and swaps slimeSkinView's image. The coin balance in b.txt is shown and raised by a
 * two-touch button, as on the menu. onCreate assigns slimeSkinView before building
 * ItemSlotBuilder, whose slot handlers change that view.
 */
package com.cyrovo.klan.huandao;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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

public class MainActivity8 extends Activity {

    ImageView slimeSkinView;
    ImageView battleButton;
    ImageView zdButton;
    ImageView hero;
    int screenWidth;
    int screenHeight;
    /**
     * Holds the split contents of bb.txt, filled by ItemSlotBuilder; each token's index sets its
     * slot's x position.
     */
    String [] tokens;
    int clickCount = 0;
    ConstraintLayout constraintLayout;

    /**
     * Reads the whole file in 1024-byte chunks and returns null when it is missing or unreadable;
     * the null checks below rely on that.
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
     * Overwrites the file with content in the default charset; failures are only printed.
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
     * Runs immediately when called on the UI thread, as it is from onCreate, so views are attached
     * in call order.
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
        ImageView bj = new ImageView(this);
        // Backdrop over the right half of the screen, added first so the slot images added later
        // are drawn on top of it.
        tp(bj, R.drawable.bbbj, screenWidth/2, screenHeight , screenWidth/2 ,0);


        final TextView balanceText = new TextView(this);
        balanceText.setWidth(screenWidth);
        balanceText.setHeight(100);
        balanceText.setContentDescription(getResources().getString(R.string.app_name));
        RelativeLayout.LayoutParams params9 = new RelativeLayout.LayoutParams(screenWidth, 100);
        balanceText.setLayoutParams(params9);
        balanceText.setTextSize(30);
        // Seeds b.txt with "0" so the label and the parse in the coin handler have a number.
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
        // Every second delivered touch event adds 100 to the parsed balance and opens the ad
        // screen; if b.txt is missing at that moment, "100" is written. Example: "250" becomes
        // "350".
        addCoinsButton.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {

                Toast toastCenter = Toast.makeText(getApplicationContext(), "再按一次观看广告获取100金币", Toast.LENGTH_SHORT);
                toastCenter.setGravity(Gravity.CENTER, 0, 0); //显示的位置
                toastCenter.show();

                clickCount++;
                if (clickCount != 0) {
                    if (clickCount % 2 == 0) {

                        //广告

                        if (read("b.txt") != null) {
                            write(String.valueOf(Integer.valueOf(read("b.txt")) + 100), "b.txt");

                        } else {
                            write(String.valueOf(100), "b.txt");

                        }


                        Intent intent=new Intent(MainActivity8.this,com.cyrovo.klan.huandao.SplashAdShowActivity.class);
                        intent.putExtra("placementId", "YOUR_PLACEMENT_ID");
                        startActivity(intent);

                        //广告结束

                    }
                }
                balanceText.setText(read("b.txt"));


                return false;
            }
        });

        final ImageView lm = new ImageView(this);
        // Default-look slot at x = screenWidth / 2 + 50; touching it stores "0" and shows slm.
        tp(lm, R.drawable.slm, 100, 100, screenWidth/2+50 ,0);
        lm.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                write("0", "pf.txt");
                slimeSkinView.setImageResource(R.drawable.slm);

                return false;
            }
        });
        ImageView coinIcon = new ImageView(this);
        tp(coinIcon, R.drawable.jb, 100, 100, 0, 0);


        slimeSkinView = new ImageView(this);


        // A missing pf.txt or one holding "0" is written as "0" and shows the default look left of
        // centre at screenWidth / 2 - 400. The three checks test different values, so at most one
        // adds slimeSkinView; any other stored value leaves it unattached.
        if(read("pf.txt")==null || read("pf.txt").equals("0")){
            write("0","pf.txt");

            tp(slimeSkinView, R.drawable.slm, 100, 100, screenWidth/2-400, screenHeight/2);

        }
        if(read("pf.txt").equals("1")){
            tp(slimeSkinView, R.drawable.slm1, 100, 100, screenWidth/2-400, screenHeight/2);

        }

        if(read("pf.txt").equals("2")){
            tp(slimeSkinView, R.drawable.slm2, 100, 100, screenWidth/2-400, screenHeight/2);

        }

        // Built after slimeSkinView exists, because its slot handlers set that view's image.
        new ItemSlotBuilder();


    }
    /**
     * Does all its work in its constructor: seeds bb.txt with "lm" on first run, then adds one
     * slot per recognised token. As an inner class it uses the activity's read, write, tp and
     * fields.
     */
    class ItemSlotBuilder{
        ItemSlotBuilder(){
            // On first run this adds a second default slot at the same position as the one
            // onCreate placed.
            if(read("bb.txt")==null){
                write("lm","bb.txt");

                final ImageView lm = new ImageView(MainActivity8.this);
                tp(lm, R.drawable.slm, 100, 100, (screenWidth/2+50) ,0);
                lm.setOnTouchListener(new View.OnTouchListener() {
                    public boolean onTouch(View v, MotionEvent event) {
                        write("0", "pf.txt");
                        slimeSkinView.setImageResource(R.drawable.slm);

                        return false;
                    }
                });
            }

            String bb = read("bb.txt");
            // An empty file gives one empty token.
            tokens=bb.split(" ");
            // Slot x = screenWidth / 2 + i * 110 + 50, i.e. 100-pixel slots with 10-pixel gaps.
            // Example: bb.txt "lm me yj" on a 1920-pixel-wide display puts "me" at 1120 and "yj"
            // at 1230. Tokens other than "me" and "yj" draw nothing but still take an index.
            for(int i=0;i<=tokens.length-1;i++){
                if(tokens[i].equals("me")){


                    final ImageView lm = new ImageView(MainActivity8.this);
                    tp(lm, R.drawable.slm1, 100, 100, (screenWidth/2+i*110+50) ,0);
                    lm.setOnTouchListener(new View.OnTouchListener() {
                        public boolean onTouch(View v, MotionEvent event) {
                            write("1", "pf.txt");
                            slimeSkinView.setImageResource(R.drawable.slm1);

                            return false;
                        }
                    });


                }
                if(tokens[i].equals("yj")){
                    final ImageView lm = new ImageView(MainActivity8.this);
                    tp(lm, R.drawable.slm2, 100, 100, (screenWidth/2+i*110+50) ,0);
                    lm.setOnTouchListener(new View.OnTouchListener() {
                        public boolean onTouch(View v, MotionEvent event) {
                            write("2", "pf.txt");
                            slimeSkinView.setImageResource(R.drawable.slm2);

                            return false;
                        }
                    });


                }

            }

        }

    }


}
