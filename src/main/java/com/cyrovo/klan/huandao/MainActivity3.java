/*
 * Runs a single-screen platform game: a small hero image is moved by four on-screen arrow buttons,
 * rides a platform that slides in from the left, picks up items that change lives or score, and
 * loses when it falls near the bottom or runs out of lives. Touch listeners on the UI thread only
 * set volatile flags; separate worker loops poll those flags and the hero's position, and post
 * every view change back through runOnUiThread. onCreate builds the views and then starts the
 * worker loops from a background thread, and IntroRunner starts the platform once the hero first
 * leaves its starting corner. Every loop watches the shared finished and paused flags and the
 * lives count, so setting finished stops them all, and each finished loop then quits its own
 * looper.
 */
package com.cyrovo.klan.huandao;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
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
import android.widget.TextView;

import java.util.Random;

/**
 * The fields below are shared by the UI thread and the worker loops; the ones written from one
 * thread and read from another are marked volatile so each loop sees the latest flag value.
 */
public class MainActivity3 extends Activity {

    /**
     * The four arrow buttons; touching them sets the matching pressed flag that a mover loop
     * polls.
     */
    private ImageView up;
    private ImageView down;
    private ImageView left;
    private ImageView right;
    private ImageView pauseIcon;
    /**
     * Worker handler for FallLoop; stays null until createFallHandler runs.
     */
    private Handler fallHandler;
    private Handler idleHandler;
    /**
     * Each create*Handler starts a new named HandlerThread whose looper serves only the task that
     * its post*Run posts.
     */
    private void createFallHandler() {
        HandlerThread thread = new HandlerThread("myHandlerThread00");
        thread.start();
        // getLooper blocks until the new thread has prepared its looper, so the handler is ready
        // to accept posts when this returns.
        fallHandler = new Handler(thread.getLooper());
    }
    private void postFallRun() {
        fallHandler.post(new Runnable() {
            @Override
            public void run() {
                // FallLoop does its work in the constructor and returns once finished is set.
                new FallLoop();
                // Runs after FallLoop has returned; quitting the looper ends this HandlerThread,
                // since Looper.myLooper here is the one the task was posted to.
                SystemClock.sleep(10);
                Looper.myLooper().quit();
            }});
    }
    private Handler jumpHandler;
    private void createJumpHandler() {
        HandlerThread thread = new HandlerThread("myHandlerThread2");
        thread.start();
        jumpHandler = new Handler(thread.getLooper());
    }
    private void postJumpRun() {
        jumpHandler.post(new Runnable() {
            @Override
            public void run() {
                // JumpRunner.run loops until finished is set, so the looper quit below runs only
                // after the game stops.
                JumpRunner j = new JumpRunner();
                j.run();
                SystemClock.sleep(10);
                Looper.myLooper().quit();
            }});
    }
    private Handler downHandler;
    private void createDownHandler() {
        HandlerThread thread = new HandlerThread("myHandlerThread7");
        thread.start();
        downHandler = new Handler(thread.getLooper());
    }
    private void postDownRun() {
        downHandler.post(new Runnable() {
            @Override
            public void run() {
                // MoveDownRunner.run loops until finished, polling downPressed.
                MoveDownRunner m = new MoveDownRunner();
                m.run();
                SystemClock.sleep(10);
                Looper.myLooper().quit();
            }});
    }
    private Handler leftHandler;
    private void createLeftHandler() {
        HandlerThread thread = new HandlerThread("myHandlerThread8");
        thread.start();
        leftHandler = new Handler(thread.getLooper());
    }
    private void postLeftRun() {
        leftHandler.post(new Runnable() {
            @Override
            public void run() {
                // MoveLeftRunner.run loops until finished, polling leftPressed.
                MoveLeftRunner m = new MoveLeftRunner();
                m.run();
                SystemClock.sleep(10);
                Looper.myLooper().quit();
            }});
    }
    private Handler rightHandler;
    private void createRightHandler() {
        HandlerThread thread = new HandlerThread("myHandlerThread9");
        thread.start();
        rightHandler = new Handler(thread.getLooper());
    }
    private void postRightRun() {
        rightHandler.post(new Runnable() {
            @Override
            public void run() {
                // MoveRightRunner.run loops until finished, polling rightPressed.
                MoveRightRunner m = new MoveRightRunner();
                m.run();
                SystemClock.sleep(10);
                Looper.myLooper().quit();
            }});
    }
    private Handler introHandler;
    private void createIntroHandler() {
        HandlerThread thread = new HandlerThread("myHandlerThread10");
        thread.start();
        introHandler = new Handler(thread.getLooper());
    }
    private void postIntroRun() {
        introHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // IntroRunner.run declares InterruptedException, so it is caught here and
                    // printed, and the looper still quits afterwards.
                    new IntroRunner().run();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                SystemClock.sleep(10);
                Looper.myLooper().quit();
            }});
    }
    private Handler lifeHandler;
    private void createLifeHandler() {
        HandlerThread thread = new HandlerThread("myHandlerThread13");
        thread.start();
        lifeHandler = new Handler(thread.getLooper());
    }
    /**
     * LifeIndicator's constructor loops until lives drop to 1 or below, or the tutorial finishes.
     */
    private void postLifeRun() {
        lifeHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // The LifeIndicator constructor declares InterruptedException; it is printed
                    // here and the thread still winds down.
                    new LifeIndicator();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                SystemClock.sleep(10);
                Looper.myLooper().quit();
            }});
    }
    private Handler heartHandler;
    private void createHeartHandler() {
        HandlerThread thread = new HandlerThread("myHandlerThread16");
        thread.start();
        heartHandler = new Handler(thread.getLooper());
    }
    private void postHeartRun() {
        heartHandler.post(new Runnable() {
            @Override
            public void run() {
                // HeartAnimator does its work in the constructor and returns only once finished is
                // set.
                new HeartAnimator();
                SystemClock.sleep(50);
                Looper.myLooper().quit();
            }});
    }
    /**
     * Shortens every platform tick delay as 200 - speed/10 ms; at 0 the tick is 200 ms, and a
     * speed of 1000 would make it 100 ms.
     */
    int speed = 0;
    /**
     * Time in milliseconds when play began, set by IntroRunner the first time the hero leaves its
     * corner; 0 means play has not started, which is why end is recorded only when start > 0.
     */
    volatile long start = 0;
    MediaPlayer mediaPlayer;
    // Frees each item sound's player once it has played.
    final MediaPlayer.OnCompletionListener releaseSound = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            mp.release();
        }
    };
    Boolean flagInit = false;
    Boolean pausedSnapshot = false;
    /**
     * Written by the arrow touch listeners on the UI thread and read by the mover loops on their
     * own threads; the volatile reference makes each new value visible to the polling loop.
     */
    volatile Boolean upPressed = false;
    volatile Boolean leftPressed = false;
    volatile Boolean downPressed = false;
    volatile Boolean rightPressed = false;
    /**
     * Set by the back key, the pause button and every score dialog; while true, every worker loop
     * skips its step but keeps running.
     */
    volatile Boolean paused = false;
    /**
     * Set once by IntroRunner when play begins.
     */
    volatile Boolean fallFlag = false;
    ImageView pauseButton;
    /**
     * While true and canFall is false, FallLoop drops the hero 15 px per 100 ms tick; IntroRunner
     * holds it false while the hero is still in its starting corner.
     */
    volatile Boolean falling = false;
    ImageView heartImage0;
    volatile Boolean collided = false;
    ImageView heartImage;
    Boolean hitReady = true;
    /**
     * HeartAnimator acts only while this is false and sets it back to true when its two-frame
     * change is done.
     */
    volatile Boolean heartDone = true;
    Boolean pauseTouched = false;
    Boolean heartFlag = false;
    /**
     * True while the hero overlaps the platform; JumpRunner requires it, so a jump can only start
     * from the platform.
     */
    volatile Boolean onPlatform = false;
    /**
     * Set only by the fall game-over; it stops the 继续 button in showScore from unpausing.
     */
    volatile Boolean gameEnded = false;
    /**
     * Master stop flag: once true, every worker loop exits at its next check and its looper quits.
     */
    volatile Boolean finished = false;
    Boolean gameStarted = false;
    /**
     * Starts at 4; every worker loop acts only while lives > 1, a coin item lowers it and a life
     * item raises it up to 4, and LifeIndicator ends the game when it reaches 1 or less.
     */
    volatile int lives=4;
    int maxDistance=280;
    /**
     * Tells LifeIndicator to redraw the life icon; set wherever lives changes and cleared by
     * LifeIndicator after it has redrawn.
     */
    volatile Boolean lifeChanged=false;
    Boolean dcFlag = false;
    /**
     * Set by the platform tick when the hero's Y is at or below the platform's Y minus 50;
     * FallLoop converts it into canFall = true and clears it.
     */
    volatile Boolean landed = false;
    /**
     * While true FallLoop does not drop the hero; the platform tick clears it once the hero is
     * more than 50 px above the platform, so falling resumes.
     */
    volatile Boolean canFall = false;
    ImageView lifeIcon;
    Boolean touchedObstacle = false;
    int spawnCount = 0;
    /**
     * Counts score items taken; the dialogs show score * 10, so 3 items show as 30.
     */
    volatile int score = 0;
    int speedLimit = 280;
    int coins = 0;
    int djsCounter = 0;
    /**
     * Time in milliseconds when the player paused or the game ended; set only after play has
     * started.
     */
    volatile long end = 0;
    /**
     * Pauses play and shows a non-cancelable dialog with the score times ten and three choices:
     * leave to SplashAdShowActivity, continue, or start a fresh MainActivity3.
     */
    public void showScore() {
        paused = true;
        AlertDialog scorePopup = new AlertDialog.Builder(MainActivity3.this)
                .setTitle("分数")
                .setMessage(String.valueOf(score*10))
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Setting finished before leaving makes every worker loop exit and quit
                        // its looper instead of running on behind the next activity.
                        finished = true;
                        Intent intent = new Intent(MainActivity3.this, SplashAdShowActivity.class);
                        intent.putExtra("placementId", "YOUR_PLACEMENT_ID");
                        startActivity(intent);
                        MainActivity3.this.finish();

                    }
                })
                .setNeutralButton("继续", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // After a fall game-over gameEnded stays true, so 继续 closes the dialog but
                        // leaves the game paused.
                        if (!gameEnded)
                            paused = false;
                    }
                })
                .setNegativeButton("再来一次", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Intent.ACTION_MAIN);
                        intent.addCategory(Intent.CATEGORY_LAUNCHER);
                        ComponentName cn = new ComponentName("com.cyrovo,klan.huandao", "com.cyrovo,klan.huandao.MainActivity3");
                        createFallHandler();
                        postFallRun();
                        intent.setComponent(cn);
                        // finished is a field of this instance only; the new MainActivity3 started
                        // below gets fresh fields with finished false.
                        finished = true;
                        startActivity(new Intent(MainActivity3.this, MainActivity3.class));
                        dialog.dismiss();
                        MainActivity3.this.finish();
                    }
                }).create();
        // Not cancelable, so back or an outside touch cannot dismiss it; the player must choose
        // one of the buttons.
        scorePopup.setCancelable(false);
        scorePopup.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed by returning true, so the activity does not close directly.
        // Instead it pauses and shows the score dialog, where 继续 resumes.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            paused = true;
            // end is only meaningful once play has started, which IntroRunner marks by setting
            // start.
            if (start > 0) {
                end = System.currentTimeMillis();
            }
            showScore();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    ImageView hero;
    /**
     * Root view built in code; every game view is added to it through tp or bjtp, and it is
     * installed by setContentView at the end of onCreate.
     */
    ConstraintLayout constraintLayout;
    /**
     * Screen size in pixels, read once in onCreate; every position and limit below is computed
     * from these two values.
     */
    int screenWidth;
    int screenHeight;

    /**
     * Adds a view at (imageX, imageY) with the given size. The work goes through runOnUiThread, so
     * worker threads may call this; on the UI thread it runs at once.
     */
    public void tp(final ImageView img, int drawableIndex, int imageWidth, int imageHeight, float imageX, float imageY) {
        MainActivity3.this.runOnUiThread(new java.lang.Runnable() {
            @Override
            public void run() {
                img.setImageResource(drawableIndex);
                img.setContentDescription(getResources().getString(R.string.app_name));
                img.setAdjustViewBounds(true);
                img.setLayoutParams(new android.widget.RelativeLayout.LayoutParams(imageWidth, imageHeight));
                img.setX(imageX);
                img.setY(imageY);
                // A view can have only one parent, so each call must pass a fresh ImageView;
                // adding one that already has a parent throws IllegalStateException.
                constraintLayout.addView(img);

            }
        });
    }

    /**
     * Adds the background image synchronously, so it must be called on the UI thread; the view is
     * 200 px larger than the screen in each direction and shifted up 200 px, so on a 1080x1920
     * screen it is 1280x2120 placed at (0, -200).
     */
    public void bjtp(final ImageView img, int drawableIndex, float imageX, float imageY) {
        img.setImageResource(drawableIndex);
        img.setContentDescription(getResources().getString(R.string.app_name));
        img.setAdjustViewBounds(true);
        img.setLayoutParams(new android.widget.RelativeLayout.LayoutParams(screenWidth + 200, screenHeight + 200));
        img.setX(imageX);
        img.setY(imageY - 200);
        constraintLayout.addView(img);

    }

    private long mExitTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views are added in drawing order, so the background goes first and everything added
        // later is drawn over it.
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        constraintLayout = new ConstraintLayout(this);
        final DisplayMetrics dm = new DisplayMetrics();
        // Screen size must be known before any view is placed, since every position below is
        // derived from it.
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        final ImageView background = new ImageView(MainActivity3.this);
        bjtp(background, R.drawable.yxbj1, 0, 0);
        pauseButton = new ImageView(MainActivity3.this);
        // Placed at y = -80, so part of the pause button sits above the top edge of the screen.
        tp(pauseButton, R.drawable.fh2, 300, 200, screenWidth - 250, -80);
        lifeIcon = new ImageView(MainActivity3.this);
        up = new ImageView(MainActivity3.this);
        down = new ImageView(MainActivity3.this);
        left = new ImageView(MainActivity3.this);
        right = new ImageView(MainActivity3.this);
        hero = new ImageView(MainActivity3.this);
        // The hero starts at (50, 50); IntroRunner waits until its X or Y goes past 100 before
        // starting play.
        tp(hero, R.drawable.slm, 50, 50, 50, 50);
        // Arrow buttons sit 220 px above the bottom: left at x 0, right at x 200, down at
        // screenWidth - 400 and up at screenWidth - 200.
        tp(up, R.drawable.up, 200, 200, screenWidth - 200, screenHeight - 220);
        tp(down, R.drawable.down, 200, 200, screenWidth - 400, screenHeight - 220);
        tp(left, R.drawable.left, 200, 200, 0, screenHeight - 220);
        tp(right, R.drawable.right, 200, 200, 200, screenHeight - 220);
        // tp runs at once on the UI thread, so the hero's setX and setY above have already run and
        // this icon starts at (50, 50); LifeIndicator then keeps it 20 px above the hero.
        tp(lifeIcon, R.drawable.xt, 30, 20, hero.getX(),hero.getY());
        heartImage = new ImageView(MainActivity3.this);
        pauseButton = new ImageView(MainActivity3.this);
        tp(pauseButton, R.drawable.fh2, 300, 200, screenWidth - 250, -80);
        // On a press, end is first cleared and then stamped only when play has started and not
        // finished; the score dialog is shown only while lives > 1, since at 1 or less
        // LifeIndicator's game-over dialog is already up.
        pauseButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    pauseTouched = true;
                    if (!finished) {
                        end = 0;
                    }
                    if (start > 0 && !finished) {
                        end = System.currentTimeMillis();
                    }
                    if (lives > 1)
                        showScore();
                    paused = true;
                }
                // Returning false leaves the touch unconsumed, so the view's own touch handling
                // still runs.
                return false;
            }
        });
        scoreText = findViewById(R.id.jb);
        // Holding the button keeps leftPressed true; the actual movement is done by
        // MoveLeftRunner, which moves the hero while the flag stays set.
        left.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    leftPressed = true;
                }
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    leftPressed = false;
                }
                // Returning false lets the view's normal handling run too, so the click and
                // long-click listeners set further down still fire.
                return false;
            }
        });
        up.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    upPressed = true;
                }
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    upPressed = false;
                }
                return false;
            }
        });
        right.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                    if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                        rightPressed = true;
                    }
                    if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                        rightPressed = false;
                    }
                return false;
            }
        });
        down.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                    if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                        downPressed = true;
                    }
                    if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                        downPressed = false;
                    }
                return false;
            }
        });
        // Built with the default constructor on the UI thread, so it is bound to the main looper;
        // the only message it acts on is what == 1.
        final Handler mHandler = new Handler() {
            @Override
            public void handleMessage(Message msgNew) {
                super.handleMessage(Message.obtain());
                switch (msgNew.what) {
                    // Each create*Handler must run before its post*Run, because the handler stays
                    // null until then. Every posted task is a long-running loop, so each one gets
                    // its own HandlerThread. If two shared a thread, the later task would wait
                    // behind the first loop.
                    case 1:
                        createDownHandler();
                        postDownRun();
                        createLeftHandler();
                        postLeftRun();
                        createRightHandler();
                        postRightRun();
                        createFallHandler();
                        postFallRun();
                        createJumpHandler();
                        postJumpRun();
                        createIntroHandler();
                        postIntroRun();
                        createLifeHandler();
                        postLifeRun();
                        createHeartHandler();
                        postHeartRun();
                        break;
                    default:
                        break;
                }
            }
        };
        // dispatchMessage calls handleMessage directly on the calling thread instead of queueing,
        // so the create and post calls in case 1 run on this short-lived thread, not on the UI
        // thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Message msgNew = new Message();
                msgNew.what = 1;
                mHandler.dispatchMessage(msgNew);
            }
        }).start();

        // Sets upPressed only when the hero has touched a platform; it does not clear the flag on
        // release, and JumpRunner clears it when a jump starts.
        up.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (collided) {
                    upPressed = true;
                }
                return false;
            }
        });
        // A tap nudges the hero 30 px down at once; the click already runs on the UI thread, so
        // runOnUiThread executes immediately.
        down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity3.this.runOnUiThread(new java.lang.Runnable() {
                    @Override
                    public void run() {
                        hero.setY(hero.getY() + 30);
                    }
                });
            }
        });
        down.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    downPressed = true;
                }
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    downPressed = false;
                }
                return false;
            }
        });

        // Returning false does not consume the long press, so the view still performs its click
        // when the finger lifts.
        down.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                downPressed = true;
                return false;
            }
        });
        // A tap nudges the hero 30 px right, on top of any movement MoveRightRunner makes while
        // the button is held.
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity3.this.runOnUiThread(new java.lang.Runnable() {
                    @Override
                    public void run() {
                        hero.setX(hero.getX() + 30);
                    }
                });
            }
        });
        right.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                    if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                        rightPressed = true;
                    }
                    if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                        rightPressed = false;
                    }
                return false;
            }
        });

        // Keeps rightPressed true for a long press; returning false lets the click still fire on
        // release.
        right.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                rightPressed = true;
                return false;
            }
        });
        left.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    leftPressed = true;
                }
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    leftPressed = false;
                }
                return false;
            }
        });

        left.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                leftPressed = true;
                return false;
            }
        });
        // A tap nudges the hero 30 px left.
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity3.this.runOnUiThread(new java.lang.Runnable() {
                    @Override
                    public void run() {
                        hero.setX(hero.getX() - 30);
                    }
                });
            }
        });

        // Starts the loop that invalidates the layout every 10 ms until finished is set.
        new Thread(redrawLoop).start();
        MainActivity3.this.setContentView(constraintLayout);
    }

    /**
     * Must run before postPlatformRun, because platformHandler is null until then; IntroRunner
     * calls the two in that order.
     */
    private void createPlatformHandler() {
        HandlerThread thread1 = new HandlerThread("myHandlerThread000");
        thread1.start();
        platformHandler = new Handler(thread1.getLooper());
    }

    int index = 0;

    // Moves one platform with a single item (chosen by number) across the left third of the screen.
    void postPlatformRun(int number, int initialPositionY) {
        platformHandler.post(new Runnable() {
            @Override
            public void run() {
                // Counts platforms started; each postPlatformRun call adds one.
                spawnCount++;
                // Only one platform per call, so every array below has length 1 and i is always 0.
                int numberOfObstacles = 1;
                final double spacer = (screenHeight - 150) * 1.0 / numberOfObstacles;
                Boolean coin[] = new Boolean[numberOfObstacles];
                Boolean score[] = new Boolean[numberOfObstacles];
                Boolean life[] = new Boolean[numberOfObstacles];
                ImageView covers[] = new ImageView[numberOfObstacles];
                ImageView coins[] = new ImageView[numberOfObstacles];
                ImageView scores[] = new ImageView[numberOfObstacles];
                ImageView lives[] = new ImageView[numberOfObstacles];
                Boolean scoreFlag[] = new Boolean[numberOfObstacles];
                Boolean coinFlag[] = new Boolean[numberOfObstacles];
                Boolean lifeFlag[] = new Boolean[numberOfObstacles];
                final int width = screenWidth;
                final int startX[] = new int[numberOfObstacles];
                final int speedFactor[] = new int[numberOfObstacles];
                final int collisionFlags[] = new int[numberOfObstacles];
                final int yAxis[] = new int[numberOfObstacles];
                final int obsHeight[] = new int[numberOfObstacles];
                final int coinX[] = new int[numberOfObstacles];
                final int yUniq[] = new int[numberOfObstacles];
                final int obsWidth[] = new int[numberOfObstacles];
                for (int i = 0; i < numberOfObstacles; i++) {
                    obsWidth[i] = -100;
                    coinX[i] = 0;
                    obsHeight[i] = screenHeight;
                    collisionFlags[i] = 0;
                    yUniq[i] = 0;
                    yAxis[i] = initialPositionY;
                    // Each tick moves the platform by a random step of 10 to 39 px.
                    speedFactor[i] = new Random().nextInt(30) + 10;
                    // The number picks the single item the platform carries: up to 30 a coin item
                    // that costs a life, 31 to 90 a score item, above 90 a life item; IntroRunner
                    // passes 31, so the first platform carries a score item.
                    if (number <= 30) {
                        coin[i] = true;
                    } else coin[i] = false;
                    if (number > 30 && number <= 90) {
                        score[i] = true;
                    } else score[i] = false;
                    if (number > 90) {
                        life[i] = true;
                    } else life[i] = false;
                    if (number <= 30) {
                        coinFlag[i] = false;
                    } else coinFlag[i] = true;
                    if (number <= 90 && number > 30) {
                        scoreFlag[i] = false;
                    } else scoreFlag[i] = true;
                    if (number > 90) {
                        lifeFlag[i] = false;
                    } else lifeFlag[i] = true;
                    coins[i] = new ImageView(MainActivity3.this);
                    scores[i] = new ImageView(MainActivity3.this);
                    covers[i] = new ImageView(MainActivity3.this);
                    lives[i] = new ImageView(MainActivity3.this);
                    // startX holds zeros, so all four views start at x 0 just below the screen
                    // bottom; tp posts the adds to the UI thread because this runs on the platform
                    // thread, and only the view of the chosen item is moved afterwards.
                    tp(covers[i], R.drawable.dao0, 100, 50, startX[i], screenHeight);
                    tp(coins[i], R.drawable.ci, 30, 30, startX[i], screenHeight);
                    tp(scores[i], R.drawable.jb, 30, 30, startX[i], screenHeight);
                    tp(lives[i], R.drawable.sm, 30, 30, startX[i], screenHeight);
                }

                while (!finished) {
                    // One tick per sleep; the tick itself is posted to the UI thread, where every
                    // view read and write happens, and the posts are not awaited.
                    SystemClock.sleep(200-speed/10);
                    MainActivity3.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // Each tick does nothing while paused, after finished, or once
                                    // lives is 1 or less.
                                    if (!paused && !finished)
                                        if (!paused && MainActivity3.this.lives > 1) {
                                            for (int i = 0; i < numberOfObstacles; i++) {
                                                // The platform advances only while its X is below a
                                                // third of the screen width; with width 1080 the
                                                // limit is 360, so starting at -100 with step 20 it
                                                // takes 23 ticks to get there.
                                                if (obsWidth[i] < (width / 3)) {
                                                    obsWidth[i] = obsWidth[i] + speedFactor[i];
                                                    covers[i].setX(obsWidth[i]);
                                                    covers[i].setY(yAxis[i]);
                                                    if (coin[i]) {
                                                        coins[i].setY(yAxis[i]);
                                                        coins[i].setX(obsWidth[i]);
                                                    }
                                                    if (score[i]) {
                                                        scores[i].setY(yAxis[i]);
                                                        scores[i].setX(obsWidth[i]);
                                                    }
                                                    if (life[i]) {
                                                        lives[i].setY(yAxis[i]);
                                                        lives[i].setX(obsWidth[i]);
                                                    }
                                                    // Overlap test: the hero's Y must lie within 50 px
                                                    // above or below the platform's Y and its X must be
                                                    // more than 50 px left of the platform's X and at
                                                    // most 100 px right of it; with the platform at
                                                    // (200, 960), a hero at (220, 930) overlaps.
                                                    if (yAxis[i] >= hero.getY() - 50 && yAxis[i] - 50 <= hero.getY() && hero.getX() > obsWidth[i] - 50 && hero.getX() <= obsWidth[i] + 100) {
                                                        // A coin item costs one life; the item view is moved
                                                        // to x = width and its flag cleared, so it is
                                                        // counted once.
                                                        if (coin[i]) {
                                                            lifeChanged = true;
                                                            MainActivity3.this.lives--;
                                                            MediaPlayer mp = MediaPlayer.create(MainActivity3.this, R.raw.dj);
                                                            // MediaPlayer.create can return null, so the sound
                                                            // is started only when a player was made;
                                                            // releaseSound frees it when playback ends.
                                                            if (mp != null) { mp.setOnCompletionListener(releaseSound); mp.start(); }
                                                            coins[i].setX(width);
                                                            coin[i] = false;
                                                        }
                                                        if (score[i]) {
                                                            MainActivity3.this.score++;
                                                            scores[i].setX(width);
                                                            MediaPlayer mp = MediaPlayer.create(MainActivity3.this, R.raw.y992);
                                                            if (mp != null) { mp.setOnCompletionListener(releaseSound); mp.start(); }
                                                            score[i] = false;
                                                        }
                                                        // A life item is taken only below 4 lives; at full
                                                        // lives it stays on the platform and can be taken
                                                        // later.
                                                        if (life[i] && MainActivity3.this.lives < 4) {
                                                            lifeChanged = true;
                                                            MainActivity3.this.lives++;
                                                            lives[i].setX(width);
                                                            MediaPlayer mp = MediaPlayer.create(MainActivity3.this, R.raw.smz);
                                                            if (mp != null) { mp.setOnCompletionListener(releaseSound); mp.start(); }
                                                            life[i] = false;
                                                        }

                                                        // Carries the hero along by placing it at the
                                                        // platform's X plus one step.
                                                        hero.setX(obsWidth[i] + speedFactor[i]);
                                                        collided = true;
                                                        touchedObstacle = true;
                                                        onPlatform = true;
                                                    } else {
                                                        // Off the platform, onPlatform is cleared so
                                                        // JumpRunner ignores the up button.
                                                        onPlatform = false;
                                                        if (fallFlag = true) {
                                                            falling = true;
                                                        }
                                                    }
                                                    // The hero counts as landed once its Y is at or
                                                    // below 50 px above the platform's Y; FallLoop then
                                                    // stops dropping it.
                                                    if (hero.getY() >= yAxis[i] - 50) {
                                                        landed = true;
                                                    } else landed = false;
                                                    // When the hero is more than 50 px above the
                                                    // platform, for example after a jump, canFall is
                                                    // cleared so FallLoop drops it again.
                                                    if (yAxis[i] - 50 > hero.getY()) {
                                                        canFall = false;
                                                    }

                                                } else {
                                                    // Past the limit the platform is set back 100 px, so
                                                    // it shuttles: with width 1080 and step 20 it resets
                                                    // to 260, moves 5 ticks to 360, then resets again.
                                                    obsWidth[i] = (width / 3) - 100;
                                                }
                                            }
                                        }
                                } catch(IllegalStateException ex){
                                    // An IllegalStateException from a view call is printed so one
                                    // failing tick does not stop the loop.
                                    ex.printStackTrace();
                                }
                            }
                        });
                }
                // Reached only after finished is set; quitting ends the platform HandlerThread.
                Looper.myLooper().quit();
            }});
    }

    /**
     * Null until createPlatformHandler runs.
     */
    private Handler platformHandler;

    class FallLoop {
        /**
         * Cleared after the game-over dialog is shown, so a FallLoop instance shows that dialog at
         * most once.
         */
        Boolean active = true;

        /**
         * This constructor returns once finished is set; the return statements inside only end
         * one UI-thread tick.
         */
        FallLoop() {
            while (!finished) {
                SystemClock.sleep(100);
                MainActivity3.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Gravity and the game-over test run only while not paused and while the
                        // hero is not resting on the platform.
                        if (!paused && !canFall) {
                            // Game over once the hero is within 120 px of the bottom; on a 1920 px
                            // screen that is Y >= 1800.
                            if (hero.getY() >= screenHeight - 120 && active) {
                                // Clearing every pressed flag stops the mover loops from acting on
                                // a button still held when the game ends.
                                upPressed = false;
                                downPressed = false;
                                leftPressed = false;
                                rightPressed = false;
                                paused = true;
                                gameEnded = true;
                                finished = true;
                                if (start > 0) {
                                    end = System.currentTimeMillis();
                                }
                                finished = true;
                                // This dialog offers only 退出, which closes the activity.
                                AlertDialog scorePopup = new AlertDialog.Builder(MainActivity3.this)
                                        .setTitle("分数")
                                        .setMessage(String.valueOf(score * 10))
                                        .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                finished = true;
                                               MainActivity3.this.finish();
                                            }
                                        }).create();
                                scorePopup.setCancelable(false);
                                scorePopup.show();
                                active = false;
                                return;
                            }
                            if (finished) {
                                return;
                            }
                            // Drops the hero 15 px per 100 ms tick, 150 px per second; since the
                            // fall stops at screenHeight - 100, below the game-over line, a hero
                            // at 1790 on a 1920 screen moves to 1805 and the next tick ends the
                            // game.
                            if (falling && hero.getY() < screenHeight - 100) {
                                hero.setY(hero.getY() + 15);
                            }

                        }
                        // Runs even while paused, turning a landing reported by the platform tick
                        // into canFall so gravity stops.
                        if (landed) {
                            canFall = true;
                            landed = false;
                        }
                    }
                });
            }
        }
    }

    /**
     * Polls the up flag until finished; a jump needs upPressed, the hero at or below the top edge
     * and contact with the platform.
     */
    class JumpRunner {
        public void run() {
            while (true) {
                synchronized (this) {
                    if (finished)
                        break;
                    if (!paused && lives > 1) {
                        if (upPressed && hero.getY() >= 0) {

                            if (onPlatform) {
                                // Both flags are cleared before the jump, so holding the button
                                // cannot chain jumps and the next jump needs fresh platform
                                // contact.
                                upPressed = false;
                                onPlatform = false;
                                MainActivity3.this.runOnUiThread(new java.lang.Runnable() {
                                    @Override
                                    public void run() {
                                        // The hero image is switched to slm0 for the length of the
                                        // jump and set back to slm afterwards.
                                        hero.setImageResource(R.drawable.slm0);
                                    }
                                });
                                // Five steps of 60 px, 80 ms apart, lift the hero 300 px over
                                // about 400 ms; FallLoop brings it back down afterwards.
                                for (int i = 0; i < 5; i++) {
                                    try {
                                        Thread.sleep(80);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                    MainActivity3.this.runOnUiThread(new java.lang.Runnable() {
                                        @Override
                                        public void run() {
                                            hero.setY(hero.getY() - 60);
                                        }
                                    });
                                }
                                MainActivity3.this.runOnUiThread(new java.lang.Runnable() {
                                    @Override
                                    public void run() {
                                        hero.setImageResource(R.drawable.slm);
                                    }
                                });
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Polls downPressed until finished; the hero moves only while its Y plus 100 is at most half
     * the screen height.
     */
    class MoveDownRunner {
        public void run() {
            while (true) {
                synchronized (this) {
                    if (finished)
                        break;
                    if (!paused && lives > 1) {
                        // The bound is checked before the step is posted, so on a 1920 px screen
                        // moves continue while Y <= 860 and the last step can take it to 880.
                        if (downPressed && hero.getY() + 100 <= screenHeight / 2) {
                            try {
                                Thread.sleep(100);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            // Each step is 20 px down, one per 100 ms sleep.
                            MainActivity3.this.runOnUiThread(new java.lang.Runnable() {
                                @Override
                                public void run() {
                                    hero.setY(hero.getY() + 20);
                                }
                            });
                        }
                    }
                }
            }
        }

    }

    /**
     * Polls rightPressed until finished, moving the hero 50 px right per 100 ms while its X is at
     * most screenWidth - 50.
     */
    class MoveRightRunner {
        public void run() {
            while (true) {
                synchronized (this) {
                    if (finished)
                        break;
                    if (!paused && lives > 1) {
                        // The bound is checked before the move, so on a 1080 px screen a hero at
                        // 1030 still moves once more, to 1080.
                        if (rightPressed && hero.getX() <= screenWidth - 50) {
                            try {
                                Thread.sleep(100);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            MainActivity3.this.runOnUiThread(new java.lang.Runnable() {
                                @Override
                                public void run() {
                                    hero.setX(hero.getX() + 50);
                                }
                            });

                        }
                    }
                }
            }
        }
    }

    /**
     * Polls leftPressed until finished, moving the hero 50 px left per 100 ms while its X is above
     * 50; a hero at 80 moves to 30 and then stops.
     */
    class MoveLeftRunner {
        public void run() {
            while (true) {
                synchronized (this) {
                    if (finished)
                        break;
                    if (!paused && lives > 1) {
                        if (leftPressed && hero.getX() > 50) {
                            try {
                                Thread.sleep(100);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            MainActivity3.this.runOnUiThread(new java.lang.Runnable() {
                                @Override
                                public void run() {
                                    hero.setX(hero.getX() - 50);
                                }
                            });
                        }
                    }
                }
            }
        }
    }

    /**
     * Assigned by findViewById in onCreate.
     */
    TextView scoreText;

    /**
     * Runs up to 15 platforms from its constructor, each moving left to right across the whole
     * screen with either a coin or a score item, until 13 or more have crossed or finished is set.
     */
    class ObstacleSpawner {
        // Index of the platform being moved; kept across passes of the loop below.
        int current;

        public ObstacleSpawner() {
            current = 0;
            Boolean coin[] = new Boolean[15];
            Boolean score[] = new Boolean[15];
            ImageView covers[] = new ImageView[15];
            ImageView coins[] = new ImageView[15];
            ImageView scores[] = new ImageView[15];
            final int width = screenWidth;
            final int speedFactor[] = new int[15];
            final int collisionFlags[] = new int[15];
            final int yAxis[] = new int[15];
            final int obsHeight[] = new int[15];
            final int coinX[] = new int[15];
            final int yUniq[] = new int[15];
            final int obsWidth[] = new int[15];
            for (int i = 0; i < 15; i++) {
                obsWidth[i] = 0;
                coinX[i] = 0;
                obsHeight[i] = screenHeight;
                collisionFlags[i] = 0;
                yUniq[i] = 0;
                // The screen height minus 150 is split into 15 bands; on a 1920 px screen each
                // band is 118 px, and platform i gets a random Y below 118 * (i + 1), so later
                // platforms may appear lower.
                double spacer = (screenHeight - 150) * 1.0 / 15;
                yAxis[i] = new Random().nextInt((int) spacer * (i + 1));
                // Each platform moves a random 20 to 69 px per step.
                speedFactor[i] = new Random().nextInt(50) + 20;
                // Roughly 31 in 100 platforms carry a coin item (g from 0 to 30) and the rest a
                // score item.
                int g = new Random().nextInt(100);
                if (g <= 30) {
                    coin[i] = true;
                } else coin[i] = false;
                if (g > 30) {
                    score[i] = true;
                } else score[i] = false;
                coins[i] = new ImageView(MainActivity3.this);
                scores[i] = new ImageView(MainActivity3.this);
                covers[i] = new ImageView(MainActivity3.this);
            }
            final int num = 15;
            final ImageView[] covers1 = covers;
            final ImageView[] coins1 = coins;
            final ImageView[] scores1 = scores;
            // The views are added on the UI thread at x -100, just off the left edge; covers get a
            // random Y there and are moved to their yAxis on their first step.
            MainActivity3.this.runOnUiThread(new java.lang.Runnable() {
                @Override
                public void run() {
                        for (int i = 0; i < num; i++) {
                            tp(covers1[i], R.drawable.dao, 100, 50, -100, (int) (screenHeight * Math.random()));
                            tp(coins1[i], R.drawable.ci, 30, 30, -100, 0);
                            tp(scores1[i], R.drawable.jb, 30, 30, -100, 0);
                        }

                }
            });
            // Sums collisionFlags each pass; a flag becomes 1 once its platform passes the right
            // edge, and the loop stops when 13 or more have.
            int finishFlag = 0;
            while (true) {
                for (int i = 0; i < 15; i++) {
                    finishFlag += collisionFlags[i];
                }
                if (finishFlag >= 13) {
                    break;
                }
                finishFlag = 0;
                if (finished) break;
                if (!paused   && lives > 1) {
                    // Walks the platforms from current; current is kept between passes, so the
                    // walk resumes where it stopped.
                    while (current < 15) {
                        if (obsWidth[current] < width) {
                            obsWidth[current] = obsWidth[current] + speedFactor[current];
                            covers[current].setX(obsWidth[current]);
                            covers[current].setY(yAxis[current]);
                            if (coin[current]) {
                                coins[current].setY(yAxis[current]);
                                coins[current].setX(obsWidth[current]);
                            }
                            if (score[current]) {
                                scores[current].setY(yAxis[current]);
                                scores[current].setX(obsWidth[current]);
                            }
                            // Same overlap test as the single-platform tick: hero Y within 50 px
                            // of the platform Y, and hero X more than 50 px left of the platform X
                            // and at most 100 px right of it.
                            if (yAxis[current] >= hero.getY() - 50 && yAxis[current] - 50 <= hero.getY() && hero.getX() > obsWidth[current] - 50 && hero.getX() <= obsWidth[current] + 100) {
                                // Touching a coin item costs a life here too, and the item is
                                // moved out at x = width.
                                if (coin[current]) {
                                    lifeChanged = true;
                                    lives--;
                                    coin[current] = false;
                                    coins[current].setX(width);
                                }
                                // A score item is cleared here without changing the score counter.
                                if (score[current]) {
                                    score[current] = false;
                                    scores[current].setX(width);
                                }
                                hero.setX(obsWidth[current] + speedFactor[current]);
                                collided = true;
                                onPlatform = true;
                                touchedObstacle = true;
                            } else {
                                onPlatform = false;
                                if (fallFlag = true) {
                                    falling = true;
                                }
                            }
                        } else {
                            // Past the right edge the platform is marked done, and its view, and
                            // any item already taken, are parked at x -100.
                            collisionFlags[current] = 1;
                            if (!coin[current]) {
                                coins[current].setX(0 - 100);
                                coin[current] = false;
                            }
                            if (!score[current]) {
                                scores[current].setX(0 - 100);
                                score[current] = false;
                            }
                            covers[current].setX(0 - 100);
                        }
                        // When current reaches num - 2 the walk sleeps one tick and resets current
                        // to 0; the increment below then runs, so the next walk starts at index 1.
                        if(current==num-2) {
                            try {
                                Thread.sleep(200-speed/10);
                            } catch (InterruptedException e) {
                                throw new RuntimeException(e);
                            }
                            current = 0;
                        }
                        current++;
                    }

                }
            }
        }
    }

    /**
     * Loops until finished; each time heartDone is false it shows hd1 for 5 seconds, then hd2,
     * then sets heartDone back to true.
     */
    class HeartAnimator {
        HeartAnimator() {
            synchronized (this) {
                while (true) {
                    if (finished) break;
                    // Like the other loops, it acts only while not paused and lives > 1.
                    if (!paused && lives > 1) {
                        if (!heartDone) {
                            heartImage.setImageResource(R.drawable.hd1);
                            try {
                                Thread.sleep(5000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }

                            heartImage.setImageResource(R.drawable.hd2);
                            try {
                                Thread.sleep(1);
                            } catch (InterruptedException e) {
                                throw new RuntimeException(e);
                            }
                            heartDone = true;
                        }

                    }
                }
            }
        }
    }

    /**
     * Shows the opening hint image, then waits for the hero to leave its starting corner; the
     * first time it does, play begins and the platform and further hint images appear.
     */
    class IntroRunner {
        ImageView image;
        /**
         * Makes the start-of-play branch run only once per IntroRunner.
         */
        Boolean hintStarted = false;

        public IntroRunner() {
            this.image = new ImageView(MainActivity3.this);
        }

        public void run() throws InterruptedException {
            MainActivity3.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The first hint, ydgs0, goes at the top of the screen starting at its
                    // horizontal middle, one fifth of the screen tall.
                    tp(image, R.drawable.ydgs0, 300, screenHeight / 5, screenWidth / 2, 0);
                }
            });

            while (true) {
                if (finished)
                    break;
                if (!paused && lives > 1) {
                    // The hero starts at (50, 50), so any move that takes X or Y past 100 counts
                    // as leaving the corner.
                    if (hero.getX() > 100 || hero.getY() > 100) {
                        if (!hintStarted) {
                            hintStarted = true;
                            // Marks play as started; the pause, back and game-over paths record
                            // end only when start > 0.
                            start = System.currentTimeMillis();
                            fallFlag = true;
                            falling = true;
                            gameStarted = true;
                            MainActivity3.this.runOnUiThread(new java.lang.Runnable() {
                                @Override
                                public void run() {
                                    ImageView im = new ImageView(MainActivity3.this);
                                    tp(im, R.drawable.ty, 300, screenHeight / 5, screenWidth / 2, screenHeight / 5);
                                }
                            });
                            // The platform thread is created first so postPlatformRun has a
                            // handler; number 31 makes the platform carry a score item, and it
                            // starts at half the screen height.
                            createPlatformHandler();
                            postPlatformRun(31, screenHeight / 2);
                            // Waits 2 seconds after the first platform before the remaining hint
                            // images appear.
                            SystemClock.sleep(2000);
                            MainActivity3.this.runOnUiThread(new java.lang.Runnable() {
                                @Override
                                public void run() {
                                    ImageView im1 = new ImageView(MainActivity3.this);
                                    // The hint images stack in fifths of the screen height down
                                    // the right half, and three item samples follow in a row
                                    // across the left half.
                                    tp(im1, R.drawable.jcgs, 300, screenHeight / 5, screenWidth / 2, screenHeight / 5 * 2);
                                }
                            });
                            MainActivity3.this.runOnUiThread(new java.lang.Runnable() {
                                @Override
                                public void run() {
                                    ImageView im2 = new ImageView(MainActivity3.this);
                                    tp(im2, R.drawable.hxgs, 300, screenHeight / 5, screenWidth / 2, screenHeight / 5 * 3);
                                }
                            });
                            MainActivity3.this.runOnUiThread(new java.lang.Runnable() {
                                @Override
                                public void run() {
                                    ImageView im3 = new ImageView(MainActivity3.this);
                                    tp(im3, R.drawable.jbgs, 300, screenHeight / 5, screenWidth / 2, screenHeight / 5 * 4);

                                }
                            });
                            MainActivity3.this.runOnUiThread(new java.lang.Runnable() {
                                @Override
                                public void run() {
                                    ImageView im4 = new ImageView(MainActivity3.this);
                                    tp(im4, R.drawable.sm, 50, 50, screenWidth / 8, screenHeight / 5);
                                }
                            });
                            MainActivity3.this.runOnUiThread(new java.lang.Runnable() {
                                @Override
                                public void run() {
                                    ImageView im5 = new ImageView(MainActivity3.this);
                                    tp(im5, R.drawable.ci, 50, 50, screenWidth / 4, screenHeight / 5);
                                }
                            });
                            MainActivity3.this.runOnUiThread(new java.lang.Runnable() {
                                @Override
                                public void run() {
                                    ImageView im6 = new ImageView(MainActivity3.this);
                                    tp(im6, R.drawable.jb, 50, 50, screenWidth / 8 * 3, screenHeight / 5);
                                }
                            });

                        }
                    } else falling = false;
                }
            }

        }
    }

    class LifeIndicator {
        LifeIndicator() throws InterruptedException {
            while (!finished) {
                // Views change only on the UI thread, so each move is posted there, one every 10
                // ms.
                SystemClock.sleep(10);
                MainActivity3.this.runOnUiThread(new java.lang.Runnable() {
                    @Override
                    public void run() {
                        // The life icon follows the hero, drawn 20 px above it.
                        lifeIcon.setX(hero.getX());
                        lifeIcon.setY(hero.getY() - 20);
                    }
                });

                // Game over at 1 life or fewer; lives is set to -1 so every loop's lives > 1 check
                // also stops it.
                if (lives <= 1) {
                    lives = -1;
                    finished = true;
                    paused = true;
                    if (start > 0) {
                        System.currentTimeMillis();
                    }
                    finished=true;
                    MainActivity3.this.runOnUiThread(new java.lang.Runnable() {
                        @Override
                        public void run() {
                            // The life icon switches to xt3 and a dialog offering only 退出 is
                            // shown.
                            lifeIcon.setImageResource(R.drawable.xt3);
                            AlertDialog scorePopup = new AlertDialog.Builder(MainActivity3.this)
                                    .setTitle("分数")
                                    .setMessage(String.valueOf(score*10))
                                    .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            finished = true;
                                            MainActivity3.this.finish();
                                        }
                                    }).create();
                            scorePopup.setCancelable(false);
                            scorePopup.show();
                        }
                    });
                    // The loop ends after the game-over dialog is posted, so it is shown once.
                    break;
                }
                if (lifeChanged) {
                    if (lives >= 1) {
                        if (lifeChanged) {
                            // Copies lives into a final local so the UI runnable draws the value
                            // read now; 4, 3 and 2 map to xt, xt1 and xt2, and other values leave
                            // the icon unchanged.
                            final int shown = lives;
                            MainActivity3.this.runOnUiThread(new java.lang.Runnable() {
                                @Override
                                public void run() {
                                    if (shown == 4){
                                        lifeIcon.setImageResource(R.drawable.xt);
                                    }
                                    if (shown == 3){
                                        lifeIcon.setImageResource(R.drawable.xt1);
                                    }
                                    if (shown == 2){
                                        lifeIcon.setImageResource(R.drawable.xt2);
                                    }
                                }
                            });


                            // The flag is cleared only after a 100 ms wait, so the redraw has time
                            // to be queued first.
                            SystemClock.sleep(100);
                            lifeChanged = false;
                        }
                    }
                }
            }
        }
    }

    /**
     * Asks the layout to redraw every 10 ms until finished is set; postInvalidate may be called
     * from a thread other than the UI thread.
     */
    private class RedrawLoop implements Runnable {
        @Override
        public void run() {
            while (true) {
                synchronized (this) {
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    try {
                        constraintLayout.postInvalidate();
                    } catch (IllegalStateException ex){
                        ex.printStackTrace();
                    }
                    // finished is checked after the invalidate, so one last redraw is requested
                    // after the game stops.
                    if (finished == true)
                        break;
                }
            }

        }
    }

    /**
     * Created with the activity and started on its own thread in onCreate.
     */
    RedrawLoop redrawLoop = new RedrawLoop();

    public void click(View v) {
    }

}
