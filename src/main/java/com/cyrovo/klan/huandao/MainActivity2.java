/*
 * Runs a game in one activity. The player sprite moves with four on-screen arrows among rows that
 * slide across the screen, and each row carries one item that costs a life, adds a point or
 * restores a life. onCreate builds every view in code and attaches listeners that mostly set
 * volatile flags, then starts a thread that gives each game loop its own HandlerThread. Those
 * loops poll the shared flags and positions, post view changes back to the UI thread, and stop
 * once gameOver is true. A run ends when the player sinks near the bottom, when lives reach 1, or
 * when the player exits the score dialog, which adds the score to a running total in a private
 * file; a second private file picks one of three player sprites.
 */
package com.cyrovo.klan.huandao;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.support.constraint.ConstraintLayout;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.anythink.interstitial.api.ATInterstitial;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.util.Random;

/**
 * Game state lives in fields of this activity and is shared by the worker threads below; the flags
 * are volatile so that a write on one thread is seen by the others.
 */
public class MainActivity2 extends Activity {
    public MainActivity2(){
    }
    /**
     * These are the four arrow images. Their listeners set the pressed flags or nudge the player
     * directly, and the worker loops do the held movement.
     */
    private ImageView up;
    private ImageView down;
    private ImageView left;
    private ImageView right;

    String add;
    Handler spareHandler;//备用handler,不是线程
    ImageView spareImage;
    ImageView player;//玩家
    ImageView livesImage;//生命值精灵
    /**
     * ObstacleSpawner adds one for each row that crosses the right edge and divides the count by
     * 10 to shorten its frame delay.
     */
    volatile int passedCount=0;//经过障碍的计数器
    /**
     * This stays 0 until StartTrigger sees the player leave its corner, so the start>0 checks
     * elsewhere tell whether a run has begun.
     */
    volatile long start=0;//游戏开始时的系统时间戳
    Boolean idleFlag=false;
    Boolean pausedBackup=false;//未使用
    /**
     * An ObstacleSpawner frame clears this at its start and sets it when the player touches a row;
     * JumpController clears it when it spends it on a jump.
     */
    volatile Boolean canJump=false;

    volatile Boolean leftPressed=false;//按下左方向键后，主循环判定左方向键为true
    /**
     * JumpController clears this when it starts a jump, and the up arrow's final listener only
     * ever sets it.
     */
    volatile Boolean jumpPressed=false;//按下向上键后，主循环判定向上键为true

    volatile Boolean downPressed=false;//按下向下方向键后，主循环判定向下方向键为true
    volatile Boolean rightPressed=false;//按下右方向键后主循环，主循环判定右方向键为true
    /**
     * Every loop idles while this is true. showScore sets it, and only the 继续 button clears it.
     */
    volatile Boolean paused=false;//操作暂停时同步在子线程与主线程间交换信息
    /**
     * StartTrigger sets this once; until then, frames that miss every row leave falling alone.
     */
    volatile Boolean fallStarted=false;//控制游戏开始的开关
    /**
     * FallController moves the player down only while this is true.
     */
    volatile Boolean falling=false;//同步在子线程与主线程间交换信息

    volatile Boolean collided=false;//与障碍物接触时置为true

    Boolean returnOn=true;//未使用
    ImageView returnButton;//返回按钮
    private ImageView spareReturnButton;//未使用
    /**
     * HintFlasher acts only when this is false, and it sets it back to true after one flash.
     */
    volatile Boolean hintShown=true;

    volatile Boolean returnPressed=false;//返回主菜单时同步在子线程与主线程间交换信息
    Boolean unusedFlagHd0 =false;//未使用
    volatile Boolean gameEnded=false;//当前游戏结束时同步在子线程与主线程间交换信息
    /**
     * Every loop tests this on each pass and ends once it is true; nothing in this class sets it
     * back to false.
     */
    volatile Boolean gameOver=false;//游戏结束时同步在子线程与主线程间交换信息
    /**
     * This starts at 4. LivesIndicator ends the run when it drops to 1, so three lost lives end
     * it, and a restoring item never lifts it above 4.
     */
    volatile int lives=4;//玩家生命数
    int groundLimit=280;//未使用

    /**
     * ObstacleSpawner sets this on every gain or loss, and LivesIndicator clears it after
     * redrawing the icon.
     */
    volatile Boolean livesChanged=false;//标识是否有生命数变化
    Boolean unusedFlagDc= false;//未使用
    /**
     * Each point shows as 10 in the score dialog, but the total saved in b.txt adds the raw count.
     */
    volatile int score=0;//当前分数

    int groundY=280;//未使用
    Boolean unusedFlagTy=true;//未使用

    int unusedCounterCi0=0;//未使用
    int unusedCounterDjs0=0;//未使用
    TextView scoreText;// 分数文本

    volatile long end=0;//游戏结束时的系统时间戳

    MediaPlayer musicPlayer;//游戏声音渲染对象
    // Frees each item sound's player once it has played.
    final MediaPlayer.OnCompletionListener releaseSound=new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            mp.release();
        }
    };

    int unusedIndex;



    /**
     * Reads the whole private file into a string in 1024-byte chunks, decoding each chunk with the
     * platform default charset. Any exception, a missing file included, is printed and turned into
     * null, which is how callers tell that b.txt or pf.txt has never been written.
     */
    private String read(String fileName) {
        try {
            FileInputStream in = openFileInput(fileName);
            int length;
            byte[] buffer = new byte[1024];//每次存储用的数组
            StringBuffer sb = new StringBuffer();
            // read returns -1 at end of file, which ends the loop.
            while ((length = in.read(buffer)) > 0) {
                sb.append(new String(buffer, 0, length));
            }
            in.close();
            return sb.toString();
        } catch (Exception e) {//捕异常
            e.printStackTrace();
        }
        return null;
    }
    /**
     * Removes the private file through the given Context rather than through this activity.
     */
    private void delete(String fileName, Context addFinishedActivity) {
        addFinishedActivity.deleteFile(fileName);
    }
    /**
     * Replaces the private file with the bytes of str. MODE_PRIVATE overwrites any earlier content
     * rather than appending to it.
     */
    private void write(String str, String fileName){
        FileOutputStream out = null;
        try {
            out = openFileOutput(fileName, Context.MODE_PRIVATE);
            try {
                out.write(str.getBytes());
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }
    /**
     * Each of these is bound by its create method to the looper of its own HandlerThread, so a
     * Runnable posted to one runs on that thread alone.
     */
    private Handler fallHandler,idleHandler,jumpHandler,downHandler,leftHandler,rightHandler,startHandler,livesHandler,refreshHandler;
    //结束游戏时调用的方法
    public void showScore(){
        paused=true;
        //创建对话框并添加按钮
        AlertDialog.Builder builder=new AlertDialog.Builder(MainActivity2.this);//创建对话框构建器
        builder.setTitle("分数");//设置对话框的标题
        builder.setMessage(String.valueOf(score*10));//设置显示的内容
        builder.setPositiveButton("继续", new DialogInterface.OnClickListener() {//添加确定按钮
            @Override
            public void onClick(DialogInterface dialog, int which) {//确定按钮的响应事件
                paused=false;

            }
        });
        builder.setNegativeButton("退出", new DialogInterface.OnClickListener() {//添加返回按钮
            @Override
            public void onClick(DialogInterface dialog, int which) {//响应事件
                // Worked example: if b.txt holds 12 and score is 5, the dialog showed 50 and the
                // file becomes 17. A missing file reads as null and gets the score alone; text
                // that is not a whole number makes Integer.valueOf throw.
                if(read( "b.txt")!=null){
                    write( String.valueOf(Integer.valueOf(read( "b.txt"))+score), "b.txt" );}
                else{
                    write( String.valueOf( score), "b.txt" );

                }
                // gameOver is set before leaving so that every worker loop stops at its next
                // check.
                gameOver=true;
                startActivity(new Intent(MainActivity2.this,MainActivity5.class));

                MainActivity2.this.finish();
            }
        });
        AlertDialog dialog=builder.create();//创建对话框
        dialog.setCancelable(false);//设置是否可以通过点击Back取消
        dialog.show();//设置是否显示出对话框
    }
    @Override//监听返回键，拦截并进入分数结算方法再做响应
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back only pauses, like the return button, so 继续 resumes the loops. 退出 sets
            // gameOver, which stops them.
            paused=true;

            // end is stamped only for a run that has started.
            if (start>0){
                end= System.currentTimeMillis();

            }
            showScore();
            // Returning true stops the default Back action, so the activity stays open behind the
            // dialog.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    //抽取的UI添加方法
    public void tp(ImageView imageView,int resource,int w,int h,float x,float y) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                imageView.setImageResource(resource);
                imageView.setContentDescription(getResources().getString(R.string.app_name));
                imageView.setAdjustViewBounds(true);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(w,h);
                imageView.setLayoutParams(params);

                imageView.setX(x);
                imageView.setY(y);
                constraintLayout.addView(imageView);
            }
        });
    }
    //背景处理
    public void bjtp(ImageView imageView,int resource,float x,float y) {
        imageView.setImageResource(resource);

        imageView.setContentDescription(getResources().getString(R.string.app_name));

        imageView.setAdjustViewBounds(true);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(screenWidth + 200,screenHeight + 200);

        imageView.setLayoutParams(params);

        imageView.setX(x);
        imageView.setY(y - 200);

        constraintLayout.addView(imageView);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //隐藏标题
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, which is why the content is set
        // only at the end of onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //UI容器添加
        constraintLayout = new ConstraintLayout(this);

        //获取分辨率
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The screen size in pixels places the arrows along the bottom edge and bounds movement,
        // falling and the row bands.
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        //标题
        titleText = new TextView(this);
        titleText.setContentDescription(getResources().getString(R.string.app_name));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(100,100);
        titleText.setLayoutParams(params);
        titleText.setX(100);
        titleText.setY(100);
        //背景
        ImageView background = new ImageView(this);
        bjtp(background,R.drawable.yxbj1,0,0);
        //返回按钮
        returnButton = new ImageView(this);
        tp(returnButton,R.drawable.fh2,300,200,screenWidth-250,-80);
        //生命值精灵和玩家
        livesImage = new ImageView(this);

        //操作控件
        up = new ImageView(this);
        down = new ImageView(this);
        left = new ImageView(this);
        right = new ImageView(this);
        player = new ImageView(this);

        // Each arrow is 200 px square, with its top 220 px above the bottom. Left and right take
        // the bottom-left corner, and down and up take the bottom-right.
        tp(up,R.drawable.up,200,200,screenWidth-200,screenHeight-200-20);
        tp(down,R.drawable.down,200,200,screenWidth-200-200,screenHeight-200-20);
        tp(left,R.drawable.left,200,200,0,screenHeight-200-20);
        tp(right,R.drawable.right,200,200,200,screenHeight-200-20);
        // The player has not been placed yet, so its position reads 0,0 here and the icon starts
        // at the top-left corner until LivesIndicator moves it.
        tp(livesImage,R.drawable.xt,30,20,player.getX(),player.getY());


        hintImage=new ImageView(this);
        // returnButton now refers to a second image at the same spot, and the touch listener below
        // is attached to this one.
        returnButton = new ImageView(this);
        tp(returnButton, R.drawable.fh2, 300, 200, screenWidth - 250, -80);

        constraintLayout.addView(titleText);

        //返回按键的绑定的事件
        returnButton.setOnTouchListener(new View.OnTouchListener() {//返回按钮点下后，下个循环会跳出主循环，时间差
            @Override
            public boolean onTouch(View v, MotionEvent event) {//绑定触控事件
                if (event.getAction() == MotionEvent.ACTION_DOWN){//为返回键按下时
                    returnPressed=true;
                    if ( gameOver==false) {
                        end=0;
                    }
                    // end is reset, then stamped only for a run that has started and not yet
                    // ended.
                    if (start>0&gameOver==false){
                        end= System.currentTimeMillis();

                    }
                    // The dialog opens here only while lives is above 1; at 1 or below,
                    // LivesIndicator shows it when it ends the run.
                    if (lives>1){
                        showScore();
                    }
                    paused=true;

                }
                // Returning false leaves the event to the view's own handling.
                return false;
            }
        });
        //载入图片
        if(read( "pf.txt" )==null||read( "pf.txt" ).equals("0")){
            write( "0","pf.txt" );
            tp(player, R.drawable.slm,50,50,50,50);

        }
        if(read( "pf.txt" ).equals("1")) {
            tp(player, R.drawable.slm1, 50, 50, 50, 50);

        }
        if(read( "pf.txt" ).equals("2")) {
            tp(player, R.drawable.slm2,50,50,50,50);

        }

        scoreText=findViewById(R.id.jb);



        //加操作按钮
        //控制左移
        left.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN){//为向左方向键手势
                    leftPressed =true;
                }
                if (event.getAction() == MotionEvent.ACTION_UP){//为向左方向键手势
                    leftPressed =false;
                }
                return false;
            }

        });
        up.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN){//为向上方向键手势
                    jumpPressed=true;
                }
                if (event.getAction() == MotionEvent.ACTION_UP){//为向上方向键手势
                    if (jumpPressed){jumpPressed=false;}
                }
                return false;
            }

        });
        right.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN){//为向右方向键手势
                    rightPressed=true;
                }
                if (event.getAction() == MotionEvent.ACTION_UP){//为向右方向键手势
                    if (rightPressed){rightPressed=false;}
                }
                return false;
            }

        });
        down.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN){//为向下方向键手势
                    downPressed =true;
                }
                if (event.getAction() == MotionEvent.ACTION_UP){//为向下方向键手势
                    if (downPressed){downPressed=false;}
                }
                return false;
            }

        });

        //handler触发时唯一运行入口
        Handler mHandler=new Handler() {
            @Override
            public void handleMessage(Message msg) {

                super.handleMessage(Message.obtain());
                switch (msg.what) {
                    // Each create and post pair starts one HandlerThread and posts its loop there,
                    // so all the loops run side by side and the order here only sets which starts
                    // first. ObstacleSpawner's constructor only posts its own loop, so this case
                    // returns quickly and the worker thread ends.
                    case 1:
                        createDownHandler();//加载DownHandler处理器，给down方法移精灵坐标
                        postDownRun();
                        createLeftHandler();
                        postLeftRun();

                        createRightHandler();
                        postRightRun();



                        createFallHandler();
                        postFallRun();
                        createJumpHandler();
                        postJumpRun();
                        createStartHandler();

                        postStartRun();
                        createLivesHandler();
                        postLivesRun();
                        createRefreshHandler();
                        postRefreshRun();
                        new ObstacleSpawner();

                        break;
                    default:
                        break;
                }
            }
        };

        runOnUiThread( new Runnable() {
            @Override
            public void run() {
            }
        } );

        new Thread( new Runnable() {
            @Override
            public void run() {
                Message msg= new Message();
                msg.what=1;
                mHandler.dispatchMessage(msg);

            }
        } ).start();//启动线程，在该线程中开启handler。以handler推进游戏进程，刷新UI
        //在UI线程中重新绑定方向键事件
        runOnUiThread( new Runnable() {
            @Override
            public void run() {
                // This listener only ever sets jumpPressed. up has no click listener and onTouch
                // returns false, so the view does not claim the gesture and the press is what
                // reaches it; the flag stays set until JumpController spends it.
                up.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        jumpPressed=true;
                        return false;
                    }
                });
                // A tap on down runs both handlers: the touch listener sets and clears
                // downPressed, and because onTouch returns false the click also fires and moves
                // the player 30 px down at once.
                down.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        player.setY(player.getY() + 30);
                    }
                });
                down.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_DOWN){
                            downPressed =true;
                        }
                        if (event.getAction() == MotionEvent.ACTION_UP){
                            downPressed =false;
                        }
                        return false;
                    }
                });
                // A long press sets the flag again. Returning false from onLongClick lets the
                // click still fire on release.
                down.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        downPressed =true;
                        return false;
                    }
                });
                // Right and left follow the same pattern: a tap moves the player 30 px, and
                // holding lets RightMover or LeftMover keep stepping.
                right.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        player.setX(player.getX() + 30);
                    }
                });
                right.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_DOWN){
                            rightPressed=true;
                        }
                        if (event.getAction() == MotionEvent.ACTION_UP){
                            rightPressed=false;
                        }
                        return false;
                    }
                });
                right.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        rightPressed=true;
                        return false;
                    }
                });
                left.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_DOWN){
                            leftPressed =true;
                        }
                        if (event.getAction() == MotionEvent.ACTION_UP){
                            leftPressed =false;
                        }
                        return false;
                    }
                });
                left.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        leftPressed =true;
                        return false;
                    }
                });
                left.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        player.setX(player.getX() - 30);
                    }
                });
            }
        } );
        // The views added above, including those added at once through tp, appear when the layout
        // becomes the content view.
        setContentView(constraintLayout);
    }
    //以下为handler实例化以及动作执行方法，类
    private void createSpareHandler() {
        HandlerThread handlerThread = new HandlerThread("myHandlerThread000");
        handlerThread.start();
        spareHandler = new Handler(handlerThread.getLooper());
    }
    void postSpareRun(){
        spareHandler.post(new Runnable() {
            @Override
            public void run() {
            }
        });
    }
    /**
     * Starts a HandlerThread and binds fallHandler to its looper. getLooper blocks until the
     * thread's looper exists, so a post can follow at once.
     */
    private void createFallHandler() {
        HandlerThread handlerThread = new HandlerThread("myHandlerThread00");
        handlerThread.start();
        fallHandler = new Handler(handlerThread.getLooper());
    }
    /**
     * FallController does all its work in its constructor, so this Runnable blocks until the fall
     * loop returns. It then waits 10 ms and quits this thread's looper, which ends the
     * HandlerThread.
     */
    private void postFallRun() {
        fallHandler.post(new Runnable() {
            @Override
            public void run() {
                new FallController();
                SystemClock.sleep(10);
                Looper.myLooper().quit();
            }});}
    private void createIdleHandler() {
        HandlerThread handlerThread = new HandlerThread("myHandlerThread1");
        handlerThread.start();
        idleHandler = new Handler(handlerThread.getLooper());
    } // 初始化idleHandler
    private void postIdleRun() {

        idleHandler.post(new Runnable() {
            @Override
            public void run()  {

            }});}
    private void createJumpHandler() {
        HandlerThread handlerThread = new HandlerThread("myHandlerThread2");
        handlerThread.start();
        jumpHandler = new Handler(handlerThread.getLooper());
    } // 创建JumpHandler
    /**
     * Same pattern: the jump loop runs until gameOver, then this thread's looper quits.
     */
    private void postJumpRun() {

        jumpHandler.post(new Runnable() {
            @Override
            public void run() {
                JumpController jumper = new JumpController();
                jumper.run();
                SystemClock.sleep(10);
                Looper.myLooper().quit();
            }
        });
    }// postJumpRun()
    private void createDownHandler() {
        HandlerThread handlerThread = new HandlerThread("myHandlerThread7");
        handlerThread.start();
        downHandler = new Handler(handlerThread.getLooper());
    }//创建DownHandler
    /**
     * DownMover runs here until gameOver, then the looper quits and the thread ends.
     */
    private void postDownRun() {

        downHandler.post(new Runnable() {
            @Override
            public void run() {
                DownMover dm = new DownMover();
                dm.run();
                SystemClock.sleep(10);
                Looper.myLooper().quit();
            }
        });
    }
    private void createLeftHandler() {
        HandlerThread handlerThread = new HandlerThread("myHandlerThread8");
        handlerThread.start();
        leftHandler = new Handler(handlerThread.getLooper());
    }//创建LeftHandler
    /**
     * LeftMover gets its own thread so that its 70 ms waits never hold up the other loops.
     */
    private void postLeftRun() {

        leftHandler.post(new Runnable() {
            @Override
            public void run() {
                LeftMover lm = new LeftMover();
                lm.run();
                SystemClock.sleep(10);
                Looper.myLooper().quit();
            }
        });
    }
    private void createRightHandler() {
        HandlerThread handlerThread = new HandlerThread("myHandlerThread9");
        handlerThread.start();
        rightHandler = new Handler(handlerThread.getLooper());
    }//创建RightHandler
    /**
     * RightMover gets its own thread in the same way as LeftMover.
     */
    private void postRightRun() {

        rightHandler.post(new Runnable() {
            @Override
            public void run() {
                RightMover rm = new RightMover();
                rm.run();
                SystemClock.sleep(10);
                Looper.myLooper().quit();
            }
        });
    }
    private void createStartHandler() {
        HandlerThread handlerThread = new HandlerThread("myHandlerThread10");
        handlerThread.start();
        startHandler = new Handler(handlerThread.getLooper());
    }//创建StartHandler
    /**
     * StartTrigger polls here until the run starts or the game ends, then this thread ends.
     */
    private void postStartRun() {

        startHandler.post(new Runnable() {
            @Override
            public void run() {
                StartTrigger st = new StartTrigger();
                st.run();
                SystemClock.sleep(10);
                Looper.myLooper().quit();
            }
        });
    }

    private void createLivesHandler() {
        HandlerThread handlerThread = new HandlerThread("myHandlerThread13");
        handlerThread.start();
        livesHandler = new Handler(handlerThread.getLooper());
    }
    /**
     * LivesIndicator's constructor declares InterruptedException, so the Runnable has to catch it,
     * although the loop itself waits with SystemClock.sleep.
     */
    private void postLivesRun() {
        livesHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    new LivesIndicator();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                SystemClock.sleep(10);
                Looper.myLooper().quit();
            }
        });
    }

    private void createRefreshHandler() {
        HandlerThread handlerThread = new HandlerThread("myHandlerThread16");
        handlerThread.start();
        refreshHandler = new Handler(handlerThread.getLooper());
    }
    /**
     * Posts only a 50 ms wait, after which its thread ends.
     */
    private void postRefreshRun() {
        refreshHandler.post(new Runnable() {
            @Override
            public void run() {
                SystemClock.sleep(50);
                Looper.myLooper().quit();
            }
        });
    }//postRefreshRun()

 //空方法
    public void click(View v){

    }

    // 定义成员变量
    int screenWidth,screenHeight;
    // 布局容器
    ConstraintLayout constraintLayout;
    private long mExitTime;
    TextView titleText;
    ImageView hintImage;
    ATInterstitial mInterstitialAd;

    /**
     * Places a marker near the player's starting spot, then polls until the player is past 100 px
     * on either axis. The player starts at 50,50, so two right steps (80, then 110) or four
     * DownMover steps of 15 start the run: the start time is stamped, falling begins and the
     * marker is moved off screen.
     */
    class StartTrigger{
        public void run(){
            ImageView startImage= new ImageView(MainActivity2.this);
            tp(startImage,R.drawable.dao0,100,50,50,110);

            // There is no wait in this loop, so it polls continuously on its own thread.
            while(gameOver==false) {
                if (player.getX()>100||player.getY()>100){
                    start= System.currentTimeMillis();
                    fallStarted=true;
                    falling=true;
                    startImage.setX(-100);
                    break;
                }else{
                    // Until the run starts, falling is held false, so FallController leaves the
                    // player where it is.
                    falling=false;

                }
            }
        }
    }
    /**
     * Loops until gameOver. Whenever the game is running and hintShown is false, it shows hd1 for
     * 5 seconds, switches to hd2 and marks the hint as shown.
     */
    class HintFlasher{
        HintFlasher(){
            while(gameOver==false) {

                if( paused||lives<=1){

                }
                else if (hintShown==false)
                {
                    hintImage.setImageResource(R.drawable.hd1);
                    try {
                        Thread.sleep(1000*5);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    hintImage.setImageResource(R.drawable.hd2);
                    try {
                        Thread.sleep(1);

                    } catch (InterruptedException e) {
                        throw new RuntimeException(e);
                    }
                    hintShown=true;
                }
            }
        }
    }

    /**
     * Polls until gameOver. A jump needs a pending press, a player not above the top edge and a
     * row touched in the latest frame. It swaps to the jump frame for the sprite in pf.txt, raises
     * the player 35 px five times at 70 ms spacing, 175 px over about 350 ms, then restores the
     * normal frame.
     */
    class JumpController{
        public void run(){
            while(gameOver==false) {
                if (paused||lives<=1){

                }else{
                    if (jumpPressed==true&&player.getY() >=0&&canJump==true){

                        // Both flags are cleared before the rise, so one press gives one jump and
                        // the next jump needs fresh contact with a row.
                        jumpPressed=false;
                        canJump=false;
                        runOnUiThread( new Runnable() {
                        @Override
                        public void run() {

                                if ( read( "pf.txt" ).equals( "0" ) ) {
                                    player.setImageResource( R.drawable.slm0 );

                                }
                                if (  read("pf.txt").equals("1")   ) {
                                    player.setImageResource( R.drawable.slm11 );

                                }
                                if (  read("pf.txt").equals("2")   ) {
                                    player.setImageResource( R.drawable.slm22 );

                                }
                            }

                        });
                    // The five rise steps ignore paused and gameOver, so a jump that has started
                    // always finishes them.
                    for (int i = 0; i < 5; i++) {
                        try {
                            Thread.sleep(70);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                player.setY(player.getY() - 35);
                            }
                        });


                    }
                        runOnUiThread( new Runnable() {
                            @Override
                            public void run() {
                                if ( read( "pf.txt" ).equals( "0" ) ) {
                                    player.setImageResource( R.drawable.slm );

                                }
                                if (  read("pf.txt").equals("1")   ) {
                                    player.setImageResource( R.drawable.slm1 );

                                }
                                if (  read("pf.txt").equals("2")   ) {
                                    player.setImageResource( R.drawable.slm2 );

                                }
                            }


                        } );
                    }
                }

            }
        }
    }

    /**
     * Runs in its constructor. Every 70 ms: reaching within 120 px of the bottom ends the game and
     * opens the score dialog; an ended game returns at once; while paused or at 1 life nothing
     * happens; otherwise, while falling and more than 100 px above the bottom, the player sinks 10
     * px. On a 1920 px screen the game ends at Y 1800 or more.
     */
    class FallController{

        Boolean fallActive=true;
        public FallController(){
while(true){
                SystemClock.sleep(70);

                if (player.getY()>=screenHeight-120&&fallActive==true){
                    // All pressed flags are dropped so that no move loop acts after the game ends.
                    jumpPressed=false;
                    downPressed=false;
                    leftPressed=false;
                    rightPressed=false;
                    paused=true;
                    gameEnded=true;
                    gameOver=true;
                    if (start>0){
                        end= System.currentTimeMillis();

                    }
                    gameOver=true;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showScore();}}
                            );return;

                }else if (gameOver){
                    return;
                }else if (paused||lives<=1){

                }else {
                    // One 10 px step per 70 ms is about 143 px per second.
                    if (falling==true&&player.getY()<screenHeight-100){
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                player.setY(player.getY()+10);
                            }
                        });}


                }


            }

        }
    }
    /**
     * While down is held and the player is not below the screen, waits 70 ms and moves it 15 px
     * down. The bound is checked before the wait, so the last step can take the player up to 15 px
     * past it.
     */
    class DownMover{

        public void run(){
            while(gameOver==false) {
                if (paused||lives<=1){

                }else{
                    if (downPressed==true&&player.getY() <=screenHeight){
                        SystemClock.sleep(70);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                player.setY(player.getY() + 15);
                            }
                        });


                    }
                }
            }
        }
    }
    /**
     * Steps 30 px right every 70 ms while right is held and X is at most screenWidth-50; from
     * screenWidth-60, one more step lands at screenWidth-30.
     */
    class RightMover{

        public void run(){
            while(gameOver==false) {
                if (paused||lives<=1){

                }else{
                    if (rightPressed==true&&player.getX() <=screenWidth-50){
                        SystemClock.sleep(70);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                player.setX(player.getX() + 30);
                            }
                        });

                    }

                }
                }
            }

    }
    /**
     * Steps 30 px left every 70 ms while left is held and X is above 50, so from X 60 the last
     * step lands at 30.
     */
    class LeftMover{

        public void run(){
            while(gameOver==false) {
                if (paused||lives<=1){

                }else{
                    if (leftPressed==true&&player.getX() >50){
                        SystemClock.sleep(70);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                player.setX(player.getX() - 30);
                            }
                        });
                    }

                }
            }
        }
    }
    class AddressHolder{
        InetAddress address;
        String hostname=address.getCanonicalHostName();
        String add=address.getHostAddress();
        String getHostname=address.getHostName();
        Boolean isLoopback=address.isLoopbackAddress();
        int port;
        AddressHolder(){
            // port is a random whole number from 0 to 9999.
            this.port=new Random().nextInt(10000);



        }
    }
    /**
     * Invalidates the root layout about every 10 ms until gameOver. postInvalidate may be called
     * from any thread, and because the check comes after it, one last redraw is requested after
     * the game ends.
     */
    private class ViewRefresher implements Runnable {

        @Override
        public void run() {
            while (true) {
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                try {
                    constraintLayout.postInvalidate();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
                if (gameOver) {
                    break;
                }

            }
        }
    }
    //生命值图标跟随玩家，并在生命耗尽时结束游戏
    class LivesIndicator{
        /**
         * The loop runs in the constructor until gameOver. When lives is 1 or less, it sets lives
         * to -1, stops every loop, shows the final icon and the score dialog, and returns.
         * Otherwise a pending change swaps the icon: 4 shows xt, 3 shows xt1 and 2 shows xt2.
         */
        LivesIndicator() throws InterruptedException {
            while (gameOver==false) {
                // The lives icon follows the player and sits 20 px above it. Views change only on
                // the UI thread, so each move is posted there, one every 10 ms.
                SystemClock.sleep(10);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        livesImage.setX(player.getX());
                        livesImage.setY(player.getY() - 20);
                    }
                });
                // Worked example: starting at 4, three life-losing pickups give 3, then 2, then 1,
                // which ends the run here.
                if (lives<=1){
                    lives=-1;
                    gameOver=true;
                    paused=true;
                    if (start>0){
                        System.currentTimeMillis();
                    }
                    gameOver=true;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            livesImage.setImageResource(R.drawable.xt3);
                            showScore();
                        }
                    });
                    return;
                }
                if (livesChanged&&lives>=1&&livesChanged){
                    // lives is copied so that the UI Runnable shows the value seen here rather
                    // than a later one.
                    final int shown=lives;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (shown==4){
                                livesImage.setImageResource(R.drawable.xt);
                            }
                            if (shown==3){
                                livesImage.setImageResource(R.drawable.xt1);
                            }
                            if (shown==2){
                                livesImage.setImageResource(R.drawable.xt2);
                            }
                        }
                    });
                    // The flag is cleared only after a 100 ms pause, during which the icon also
                    // stops following the player.
                    SystemClock.sleep(100);
                    livesChanged=false;
                }
            }
        }
    }
    /**
     * Sets up and drives the rows. The constructor starts a HandlerThread and posts one long
     * Runnable there, so creating it returns at once. The Runnable waits 1.5 s, builds 25 rows,
     * then loops until gameOver, posting one frame to the UI thread per delay without waiting for
     * that frame to finish.
     */
    class ObstacleSpawner {
        // 实例化新的Handler
        private Handler spawnerHandler;

        private void createSpawnerHandler(){
            HandlerThread handlerThread = new HandlerThread("myHandlerThread15");
            handlerThread.start();
            spawnerHandler = new Handler(handlerThread.getLooper());
        }
        public ObstacleSpawner(){
                createSpawnerHandler();
                postSpawnerRun();
        }
        private void postSpawnerRun(){
            spawnerHandler.post(new Runnable() {
                @Override
                public void run() throws IllegalStateException{
                    SystemClock.sleep(1500);


                    // Per-row state is kept in parallel arrays indexed by row: position, speed,
                    // the image views for the row and its three item kinds, whether each item is
                    // still on the row, and which kind the row carries for good.
                    int m = 25;
                    Boolean coinFlag[] =new Boolean[m];
                    Boolean scoreFlag[] =new Boolean[m];
                    Boolean smFlag[] =new Boolean[m];
                    ImageView[] dao=new ImageView[m];
                    ImageView[] ci=new ImageView[m];
                    ImageView[] scoreImages=new ImageView[m];
                    ImageView[] sm=new ImageView[m];

                    Boolean noCoin[] =new Boolean[m];
                    Boolean noScore[] =new Boolean[m];
                    Boolean noSm[] =new Boolean[m];

                    final int rightEdge=screenWidth;
                    int daoX[] =new int[m];//横坐标
                    int counter[] =new int[m];
                    int w[] =new int[m];//横坐标
                    int h[] =new int[m];
                    int daoY[] =new int[m];//纵坐标
                    int daoSpeed[] =new int[m];//速度
                    int k[] =new int[m];
                    int n= 25;
                    // The rows share the height above the bottom 150 px in 25 bands. (int)block is
                    // taken before multiplying, so on a 1920 px screen block is 70.8, row j gets a
                    // Y from 50 to 49+70*(j+1), and row 24 can sit anywhere from 50 to 1799.
                    double block=(screenHeight-150)*1.0/n;
                    for (int j=0;j<n;j++) {//to prepare the initial value for the elements in arrays
                        daoX[j]=new Random().nextInt(rightEdge);
                        w[j]=daoX[j];
                        k[j]=0;
                        counter[j]=0;
                        h[j]=screenHeight;
                        daoY[j]= new Random().nextInt((int) block * (j + 1))+50;

                        // Speed is 10 to 17 px per frame.
                        daoSpeed[j]=new Random().nextInt(8)+10;

                        // One roll from 0 to 99 picks the row's single item: 0 to 30 gives a ci
                        // item that costs a life (31 in 100), 31 to 90 a jb item that scores (60
                        // in 100), and 91 to 99 an sm item that restores a life (9 in 100).
                        int sprite=new Random().nextInt(100);
                        if (sprite<=30){
                            coinFlag[j]=true;
                        }else{
                            coinFlag[j]=false;}
                        if (sprite>30&&sprite<=90){
                            scoreFlag[j]=true;
                        }else{
                            scoreFlag[j]=false;}
                        if(sprite>90){
                            smFlag[j]=true;
                        }else{
                            smFlag[j]=false;}


                        // The no flags keep the rolled kind after pickups clear the item flags, so
                        // a recycled row gets its own item back.
                        if (sprite<=30) {
                            noCoin[j]=false;
                        } else {
                            noCoin[j]=true;
                        }

                        if (sprite<=90&&sprite>30) {
                            noScore[j]=false;
                        } else {
                            noScore[j]=true;
                        }

                        if (sprite>90) {
                            noSm[j]=false;
                        } else {
                            noSm[j]=true;

                        }

                        ci[j]=new ImageView(MainActivity2.this);
                        scoreImages[j]=new ImageView(MainActivity2.this);
                        dao[j]=new ImageView(MainActivity2.this);
                        sm[j]=new ImageView(MainActivity2.this);


                        // All views start at Y screenHeight, below the visible area, until the
                        // first frame places them. tp is called from this worker, so the adds are
                        // queued to the UI thread.
                        tp(dao[j],R.drawable.dao0,100,50,daoX[j],h[j]);
                        tp(ci[j],R.drawable.ci,30,30,daoX[j],h[j]);
                        tp(scoreImages[j],R.drawable.jb,30,30,daoX[j],h[j]);
                        tp(sm[j],R.drawable.sm,30,30,daoX[j],h[j]);

                    }
                    while(gameOver==false){

                        // The frame delay shrinks as rows pass, using integer division. From 0 to
                        // 9 passes it is 100 ms, 250 passes give 75 ms and 500 give 50 ms. It stays
                        // at 10 ms from 900 passes on, so it never reaches zero or below.
                        SystemClock.sleep(Math.max(100-passedCount/10, 10));
                        // The frame runs on the UI thread, where views can be moved, and works on
                        // the arrays captured from the loop above.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                try {
                                    if(paused){

                                    }else{

                                    if(gameOver){
                                        return;
                                    }else if (paused||lives<=1){


                                    }else{

                                        // Cleared once a frame: a row that the player touches
                                        // grants the jump until the next frame.
                                        canJump=false;
                                        for(int i=0;i<n;i++) {

                                            // A row still short of the right edge moves right by
                                            // its speed; a row at or past the edge is recycled.
                                            if (daoX[i] < rightEdge) { //move frame of each element

                                                daoX[i] = daoX[i] + daoSpeed[i];

                                                dao[i].setX(daoX[i]);
                                                dao[i].setY(daoY[i]);

                                                // An item moves with its row only while its flag is
                                                // set, so a picked-up item stays parked at the right
                                                // edge.
                                                if(coinFlag[i]){
                                                    ci[i].setY(daoY[i]);
                                                    ci[i].setX(daoX[i]);
                                                }
                                                if(scoreFlag[i]){
                                                    scoreImages[i].setY(daoY[i]);
                                                    scoreImages[i].setX(daoX[i]);
                                                }
                                                if(smFlag[i]){
                                                    sm[i].setY(daoY[i]);
                                                    sm[i].setX(daoX[i]);
                                                }

                                                //执行碰撞检查并处理分数
                                                if (daoY[i] >= player.getY() - 50&&daoY[i]-50<=player.getY()
                                                        &&player.getX() > daoX[i]&&player.getX() <= daoX[i] + 80) {
                                                    // Each pickup happens once: its flag is cleared and
                                                    // the item is parked at the right edge until the row
                                                    // is recycled.
                                                    if (coinFlag[i]){
                                                        livesChanged=true;
                                                        lives--;
                                                        MediaPlayer mp= MediaPlayer.create( MainActivity2.this, R.raw.dj);
                                                        // MediaPlayer.create returns null when the sound
                                                        // cannot be prepared, and then the sound is skipped.
                                                        if (mp != null) { mp.setOnCompletionListener(releaseSound); mp.start(); }
                                                        ci[i].setX(rightEdge);
                                                        coinFlag[i]=false;

                                                    }
                                                    if (scoreFlag[i]){

                                                        score++;
                                                        scoreImages[i].setX(rightEdge);
                                                        MediaPlayer mp= MediaPlayer.create( MainActivity2.this, R.raw.y992 );
                                                        if (mp != null) { mp.setOnCompletionListener(releaseSound); mp.start(); }
                                                        scoreFlag[i]=false;

                                                    }
                                                    if (smFlag[i]){
                                                        // At 4 lives the sm item is left on its row, so it
                                                        // can still be taken later once a life is lost.
                                                        if (lives<4) {
                                                            livesChanged = true;

                                                            lives++;
                                                            sm[i].setX( rightEdge );
                                                            MediaPlayer mp = MediaPlayer.create( MainActivity2.this, R.raw.smz );
                                                            if (mp != null) { mp.setOnCompletionListener(releaseSound); mp.start(); }
                                                            smFlag[i] = false;

                                                        }


                                                    }

                                                    collided=true;
                                                    canJump=true;
                                                } else {

                                                    // Before StartTrigger fires, missing a row does not
                                                    // start the fall.
                                                    if(fallStarted) {
                                                        falling = true;
                                                    }

                                                }

                                            }else{ //当前块通过
                                                // Recycling: the row restarts 100 px left of the
                                                // screen with a new Y in its band. It keeps its
                                                // speed and item kind, and its item comes back at
                                                // the same spot.
                                                passedCount++;

                                                daoY[i] = new Random().nextInt((int) block * (i + 1))+50;
                                                daoX[i]=-100;

                                                if (!noCoin[i]) {
                                                    ci[i].setX( -100 );
                                                    coinFlag[i] = true;
                                                }
                                                if (!noScore[i]) {
                                                    scoreImages[i].setX( -100 );
                                                    scoreFlag[i] = true;
                                                }
                                                if (!noSm[i]) {
                                                    sm[i].setX( -100 );
                                                    smFlag[i] = true;
                                                }
                                                dao[i].setX( -100 );
                                            }

                                        }

                                    }

                                    }
                                }          catch (IllegalStateException e) {
                                    e.printStackTrace();
                                }


                            }});


                    }
                    // Ends this spawner's HandlerThread once gameOver stops the loop.
                    Looper.myLooper().quit();


                }
            });

        }

    }

    /**
     * Drives 15 rows in its constructor on the thread that creates it. Rows start at X 0 with
     * speeds of 20 to 69 px per step, and items are rolled 31 in 100 for ci and the rest for jb.
     * Views are added through one posted block at X -100 with a random Y.
     */
    class ObstacleRunner{
        /**
         * This is the index of the row being stepped. It is kept in a field so that the posted
         * Runnables can read it.
         */
        int L=0;

        public ObstacleRunner(){
            Boolean coinFlag[] =new Boolean[15];
            Boolean scoreFlag[] =new Boolean[15];
            ImageView[] dao=new ImageView[15];
            ImageView[] coins=new ImageView[15];
            ImageView[] scores=new ImageView[15];
            final int rightEdge=screenWidth;
            int[] k =new int[15];
            int[] daoX =new int[15];//横坐标
            int[] counter =new int[15];
            int[] w =new int[15];
            int[] h =new int[15];
            int[] daoY =new int[15];//纵坐标
            int[] daoSpeed =new int[15];//速度

            int n= 15;
            double block=(screenHeight-150)*1.0/n;
            for (int j=0;j<n;j++) {
                daoX[j]=0;
                w[j]=0;
                h[j]=screenHeight;
                k[j]=0;
                counter[j]=0;
                daoY[j]= new Random().nextInt((int) block *(j+1));

                daoSpeed[j]=new Random().nextInt(50)+20;

                int sprite=new Random().nextInt(100);
                if (sprite<=30){
                    coinFlag[j]=true;
                }else{
                    coinFlag[j]=false;}
                if (sprite>30){
                    scoreFlag[j]=true;
                 }else{
                    scoreFlag[j]=false;
                }

                coins[j]=new ImageView(MainActivity2.this);
                scores[j]=new ImageView(MainActivity2.this);
                dao[j]=new ImageView(MainActivity2.this);


            }
            // rt and m are the same arrays as daoX and daoY under other names, so an update
            // through either is shared.
            int rt[] =daoX;
            int m[] =daoY;

            runOnUiThread( new Runnable() {
                @Override
                public void run() {

                    for (int j=0;j<n;j++) {

                        tp(dao[j], R.drawable.dao, 100, 50, -100, (int) (screenHeight * Math.random()));
                        tp(coins[j], R.drawable.ci, 30, 30, -100, 0);
                        tp(scores[j], R.drawable.jb, 30, 30, -100, 0);

                    }
                }
            });

            // k marks a row that has crossed the right edge; the outer loop stops once 13 of the
            // 15 rows have, or when gameOver is set.
            while (true){
                int pf=0;
                for(int q=0;q<n;q++){
                    pf=pf+k[q];
                }
                if (pf>=n-2) {
                    break;
                }pf=0;
                if(gameOver){
                    break;
                }else if (paused||lives<=1){


                }else{

                    while (L<n) {

                        if (rt[L] < rightEdge) { //当前块未通过


                            rt[L] = rt[L] + daoSpeed[L];


                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    dao[L].setX(rt[L]);
                                    dao[L].setY(m[L]);
                                }
                            });

                            if(coinFlag[L]){
                                coins[L].setY(m[L]);
                                coins[L].setX(rt[L]);
                            }
                            if(scoreFlag[L]){
                                scores[L].setY(m[L]);
                                scores[L].setX(rt[L]);
                            }

                            //执行碰撞检查并处理分数
                            if (m[L] >= player.getY() - 50&&m[L]-50<=player.getY()
                                    &&player.getX() > rt[L] - 50&&player.getX() <= rt[L] + 100) {
                                if (coinFlag[L]){
                                    livesChanged=true;
                                    lives--;
                                    coinFlag[L]=false;
                                    coins[L].setX(rightEdge);

                                }
                                if (scoreFlag[L]){
                                    scoreFlag[L]=false;
                                    scores[L].setX(rightEdge);
                                }

                                // On contact the player is carried along: its X is set to the
                                // row's new X plus one more step of the row's speed.
                                player.setX(rt[L] +daoSpeed[L]);
                                collided=true;
                                canJump=true;

                            } else {
                                canJump=false;

                                if(fallStarted) {
                                    falling = true;
                                }

                            }


                        } else {//块通过
                            k[L] = 1;
                            if(!coinFlag[L]){
                                coins[L].setX(-100);
                                coinFlag[L]=false;
                            }
                            if(!scoreFlag[L]){
                                scores[L].setX(-100);
                                scoreFlag[L]=false;
                            }

                            dao[L].setX(-100);
                        }
                        // After row n-2, the loop waits 200-passedCount/10 ms before L restarts:
                        // 200 ms at the start and 150 ms after 500 passes.
                        if (L==n-2) {
                            try {
                                Thread.sleep(200-passedCount/10);
                            } catch (InterruptedException e) {
                                throw new RuntimeException( e );
                            }

                            L = 0;

                        }
                        L++;


                    }


                }
            }


        }

    }

}
