/*
 * Runs a single-screen game in one activity. The player sprite is moved by on-screen arrow buttons
 * and attacks with an attack button, while monsters spawn, fire shots at it and can be killed for
 * score. onCreate builds every view in code on one ConstraintLayout and wires touch listeners that
 * only set volatile flags. It then starts several HandlerThreads, each blocked in one polling loop
 * for movement, jumping, falling, the start watcher, the lives display or monster spawning. The
 * loops share state through the activity's fields: paused stops most work, quitting ends the
 * loops, and lives at 1 or below stops play. Changes to views from worker threads are mostly
 * posted to the UI thread.
 */
package com.cyrovo.klan.huandao;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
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

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Random;

/**
 * All game state lives in fields of the activity, so the inner classes, each running on its own
 * thread, read and write it directly without passing anything around.
 */
public class MainActivity6 extends Activity {
    int screenHeight;
    /**
     * Counts bonus pickups and killed monsters; the score dialogs show it multiplied by 10.
     */
    volatile int score;
    int screenWidth;
    TextView scoreText;
    private ImageView up;
    private ImageView down;
    private ImageView left;
    private ImageView right;
    private ImageView menuButton;
    ImageView fdImage;
    ImageView spareImage;
    Boolean flagA;
    /**
     * Raised by 1 each time an ObstacleSpawner lane leaves the screen; the spawner and
     * ObstacleLane subtract difficulty / 10 from their sleep times, so play speeds up as it grows.
     */
    int difficulty;
    ImageView player;
    Boolean pausedCopy;
    /**
     * Direction flags are written by the arrow buttons' listeners on the UI thread and polled by
     * the mover loops on their own threads; volatile makes each write visible to those threads.
     */
    volatile Boolean upPressed;
    volatile Boolean leftPressed;
    volatile Boolean downPressed;
    volatile Boolean rightPressed;
    /**
     * Set by the score dialog, the Back key, the menu button and the end of the game; while it is
     * true the loops keep spinning but move nothing.
     */
    volatile Boolean paused;
    /**
     * DaoWatcher sets both once the player leaves the start corner; from then on Falling pulls the
     * player down 10 pixels each 70 ms tick while falling stays true.
     */
    volatile Boolean landed;
    volatile Boolean falling;
    /**
     * Set whenever the player overlaps an obstacle lane in ObstacleSpawner or ObstacleLane.
     */
    volatile Boolean collided;
    Boolean fireReady;
    volatile Boolean fdBlinked;
    /**
     * Set when the menu button is pressed.
     */
    volatile Boolean fireHeld;
    Boolean hdFlag;
    volatile Boolean hitReset;
    /**
     * Set by Falling when the player reaches the bottom edge.
     */
    volatile Boolean gameEnded;
    /**
     * Once true, every loop here exits at its next check; nothing in this class sets it back to
     * false.
     */
    volatile Boolean quitting;
    /**
     * Starts at 10, and onCreate adds the value stored in sx3.txt; every loop treats lives at 1 or
     * below as the end of play, and GameOver then sets it to -1.
     */
    volatile int lives;
    int daoLimit;
    /**
     * Set by every change to lives so that GameOver refreshes the label; GameOver clears it after
     * posting the new text.
     */
    volatile Boolean livesChanged;
    private ImageView altMenuButton;
    Boolean dcFlag;
    /**
     * The attack button sets attacking and clears canAttack for a 2-second cooldown; a monster's
     * hit loop clears attacking as soon as one strike lands.
     */
    volatile Boolean attacking;
    volatile Boolean canAttack;
    int djsLimit;
    /**
     * Read from sx1.txt; each landed strike removes 1 + attackPower hit points from a monster.
     */
    int attackPower;
    /**
     * Read from sx2.txt in onCreate.
     */
    int speedBonus;
    MediaPlayer mp;

    {
        // The instance initializer runs before onCreate, so every flag below already has its
        // starting value when the loops first read it. Assigning start, end and counter here
        // before their declarations further down is legal Java, because these are plain
        // assignments rather than reads.
        difficulty = 0;
        start = 0;
        flagA = false;
        pausedCopy = false;
        upPressed = false;
        leftPressed = false;
        downPressed = false;
        rightPressed = false;
        paused = false;
        landed = false;
        falling = false;
        collided = false;
        fireReady = true;
        fdBlinked = true;
        fireHeld = false;
        hdFlag = false;
        hitReset = false;
        gameEnded = false;
        quitting = false;
        lives = 10;
        daoLimit = 280;
        livesChanged = false;
        dcFlag = false;
        attacking = false;
        canAttack = true;
        score = 0;
        djsLimit = 280;
        end = 0;
        counter = 0;
    }

    /**
     * The root view, created in onCreate; tp, bjtp and tpx add every view of the game to it.
     */
    ConstraintLayout constraintLayout;
    /**
     * start holds the wall-clock time at which the player first leaves the start corner. end is
     * stamped when the game is paused or ends, but only once start is above 0.
     */
    volatile long start;
    volatile long end;
    int counter;
    private long mExitTime;

    /**
     * Reads a whole private app file as text, 1024 bytes at a time. On any exception, including a
     * missing file, it prints the trace and returns null.
     */
    private String read(String name) {
        try {
            FileInputStream inputStream = this.openFileInput(name);
            byte[] bytes = new byte[1024];
            StringBuffer sb = new StringBuffer();
            int len = 0;
            // The loop ends when read returns -1 at end of file.
            while ((len = inputStream.read(bytes)) > 0) {
                sb.append(new String(bytes, 0, len));
            }
            inputStream.close();
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // onCreate passes this result straight to Integer.valueOf, so each stat file must exist
        // and hold a decimal integer; otherwise Integer.valueOf throws NumberFormatException.
        return null;
    }

    /**
     * Removes the named file from the app's private storage through Context.deleteFile.
     */
    private void delete(String name, Context context) {
        context.deleteFile(name);
    }

    /**
     * Writes s as the whole content of a private app file. The bytes use the platform default
     * charset, and errors are printed rather than thrown.
     */
    private void write(String s, String name) {
        try {
            // MODE_PRIVATE replaces any existing content instead of appending to it.
            FileOutputStream fout = this.openFileOutput(name, MODE_PRIVATE);
            byte[] bytes = s.getBytes();
            try {
                fout.write(bytes);
                fout.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the current score in a dialog. For example, a score of 7 is shown as 70.
     */
    public void showScore() {
        // Pausing before the dialog is built stops the movement loops at their next check, so
        // nothing moves while the dialog is open.
        paused = true;
        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity6.this);
        builder.setTitle("分数");
        builder.setMessage(String.valueOf(score * 10));
        builder.setPositiveButton("继续", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Resumes play; the loops only resume if quitting is still false, so after Falling
                // ends the game this button leaves everything stopped.
                paused = false;

            }
        });

        builder.setNegativeButton("退出", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Setting quitting before finish lets every worker loop break out and its looper
                // quit.
                quitting = true;
                finish();

            }
        });
        final AlertDialog alert = builder.create();
        // Because the dialog cannot be canceled, Back and touches outside it cannot dismiss it, so
        // only its two buttons end the paused state.
        alert.setCancelable(false);
        alert.show();


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes Back, so the activity stays open and the dialog decides whether
        // to leave. Back only pauses, so 继续 resumes the loops.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            paused = true;

            // end is stamped only once start is set, so end stays 0 if the player never left the
            // start corner.
            if (start > 0) {
                end = System.currentTimeMillis();
            }
            showScore();


            return true;
        }
        // Keys other than Back get the default Activity handling.
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Adds an image view of the given size at the given position. The work is wrapped in
     * runOnUiThread so worker threads may call it. From the UI thread, runOnUiThread runs the work
     * at once; from other threads it is queued, so the view may not be attached when tp returns.
     */
    public void tp(final ImageView imageView, final int resId,
                   final int width, final int height, final float posX, final float posY) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
            imageView.setImageResource(resId);
            imageView.setContentDescription(getResources().getString(R.string.app_name));
            imageView.setAdjustViewBounds(true);
            imageView.setLayoutParams(new RelativeLayout.LayoutParams(
                    width,
                    height));
            imageView.setX(posX);
            imageView.setY(posY);
            // addView throws IllegalStateException if the view already has a parent, so each
            // ImageView is passed to tp only once.
            constraintLayout.addView(imageView);

            }});
    }

    /**
     * Adds a background image 200 pixels larger than the screen in each dimension, shifted up by
     * 200. On a 1080 x 1920 screen the view is 1280 x 2120 at y = -200. It touches views directly,
     * so it must be called on the UI thread.
     */
    public void bjtp(ImageView imageView, int resId, float posX, float posY) {
        imageView.setImageResource(resId);
        imageView.setContentDescription(getResources().getString(R.string.app_name));
        imageView.setAdjustViewBounds(true);
        imageView.setLayoutParams(new RelativeLayout.LayoutParams(
                screenWidth + 200, screenHeight + 200));
        imageView.setX(posX);
        imageView.setY(posY - 200);
        constraintLayout.addView(imageView);


    }

    /**
     * Adds a text view with the given text, size and position. Unlike tp it runs on the calling
     * thread, so GameOver and monster wrap their calls in runOnUiThread.
     */
    public void tpx(TextView textText, String s, int width, int height, float posX, float posY) {
        textText.setContentDescription(getResources().getString(R.string.app_name));
        textText.setLayoutParams(new RelativeLayout.LayoutParams(
                width,
                height));
        textText.setX(posX);
        textText.setY(posY);
        textText.setText(s);
        constraintLayout.addView(textText);

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView at the end of onCreate; the
        // framework rejects it once content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        constraintLayout = new ConstraintLayout(this);


        // The three stat files must hold integers. For example, sx3.txt holding 3 makes the
        // starting lives 13.
        attackPower = Integer.valueOf(read("sx1.txt"));
        speedBonus = Integer.valueOf(read("sx2.txt"));
        lives += Integer.valueOf(read("sx3.txt"));

        // Almost every position below is computed from these pixel sizes, so the controls stay
        // anchored to the screen edges on any display.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;

        final ImageView background = new ImageView(this);
        // onCreate runs on the UI thread, so this call and each tp call below add their views
        // immediately and in call order; later views are drawn on top, and the background stays
        // underneath them all.
        bjtp(background, R.drawable.yxbj1, 0, 0);


        menuButton = new ImageView(this);
        // This first menu button view stays in the layout. The view created at the same spot
        // further down replaces it in the field and is the one that receives the touch listener.
        tp(menuButton, R.drawable.fh2, 300, 200, screenWidth - 250, -80);

        up = new ImageView(this);
        down = new ImageView(this);
        left = new ImageView(this);
        right = new ImageView(this);
        player = new ImageView(this);
        // The player starts as a 50 x 50 sprite at (50, 50), inside the corner that DaoWatcher
        // checks, where both x and y are at most 100.
        tp(player, R.drawable.slm, 50, 50, 50, 50);

        // Each control is 200 pixels square and sits 220 pixels above the bottom edge. Up and down
        // sit at the right corner and left and right at the left corner; on a 1080-wide screen up
        // is at x 880 and down at x 680.
        tp(up, R.drawable.up, 200, 200, screenWidth - 200, screenHeight - 220);
        tp(down, R.drawable.down, 200, 200, screenWidth - 400, screenHeight - 220);
        tp(left, R.drawable.left, 200, 200, 0, screenHeight - 220);
        tp(right, R.drawable.right, 200, 200, 200, screenHeight - 220);

        fdImage = new ImageView(this);
        menuButton = new ImageView(this);
        tp(menuButton, R.drawable.fh2, 300, 200, screenWidth - 250, -80);

        // Pressing the menu button pauses play and shows the score dialog only while lives > 1.
        // Once lives have run out, GameOver's dialog is already showing, so no second dialog is
        // opened.
        menuButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    fireHeld = true;


                    // end is first cleared and then restamped only once the game has started, so
                    // it is 0 when the player never left the corner.
                    if (!quitting) {
                        end = 0;
                    }

                    if (start > 0 && !quitting) {
                        end = System.currentTimeMillis();
                    }

                    if (lives > 1) {
                        showScore();
                    }
                    paused = true;
                }
                // Returning false leaves the event unconsumed, so the view's own touch handling
                // still runs.
                return false;
            }
        });
        scoreText = findViewById(R.id.jb);

        // The attack button sits 200 pixels above the up button, at the right edge.
        ImageView attackButton = new ImageView(this);
        tp(attackButton, R.drawable.gj, 200, 200,
                screenWidth - 200, screenHeight - 400);


        attackButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The listener runs for every touch event of a gesture, but canAttack lets only
                // one of them start an attack until the 2-second cooldown below restores it.
                if (canAttack) {
                    canAttack = false;
                    attackButton.setImageResource(R.drawable.gj1);
                    Thread thread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            SystemClock.sleep(200);
                        }
                    });
                    thread.start();
                    // attacking stays true until a monster's hit loop consumes it or thread2
                    // clears it after 2000 ms, whichever comes first.
                    attacking = true;
                    player.setImageResource(R.drawable.slm);
                    Thread thread2 = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            SystemClock.sleep(2000);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    attackButton.setImageResource(R.drawable.gj);
                                    player.setImageResource(R.drawable.slm);
                                }
                            });
                            // These flags are written on thread2 after the image reset is posted,
                            // so the button may show its ready image a moment before a new attack
                            // is allowed.
                            attacking = false;
                            canAttack = true;
                        }
                    });
                    thread2.start();
                }
                return false;
            }
        });
        // A view keeps only its last touch listener, so these four listeners are replaced by the
        // ones set further down in onCreate; the later ones for left, right and down set the same
        // flags.
        left.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    leftPressed = true;
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    leftPressed = false;
                }
                return false;
            }
        });
        up.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    upPressed = true;
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    upPressed = false;
                }
                return false;
            }
        });
        right.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    rightPressed = true;
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    rightPressed = false;
                }
                return false;
            }
        });
        down.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    downPressed = true;
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    downPressed = false;
                }
                return false;
            }
        });

        // Created on the UI thread with no Looper argument, so the handler is bound to the main
        // looper. Case 1 has an empty body.
        final Handler mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(Message.obtain());

                switch (msg.what) {
                    case 1 : {
                    }

                    break;
                }
            }
        };

        // Start all game loops, each on its own handler thread
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Each create call must come before its post call, because post uses the Handler
                // field that create assigns. Each posted runnable then blocks its HandlerThread
                // inside one loop until quitting, which is why every loop needs its own thread.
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
                createStartHandler();
                postStartRun();
                createLivesHandler();
                postLivesRun();
                createMonsterHandler();
                postMonsterRun();
            }
        });

        new Thread(new Runnable() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = 1;
                // dispatchMessage runs handleMessage synchronously on this new thread instead of
                // queueing the message on the main looper.
                mHandler.dispatchMessage(message);
            }
        }).start();
        // A view keeps only its last touch listener, so this replaces the one set above. Every
        // touch event now sets up, and only JumpController clears it when a jump starts.
        up.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                upPressed = true;
                return false;
            }
        });
        // A tap on down moves the player 30 pixels at once, in addition to the steady movement
        // DownMover makes while downPressed is set.
        down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                player.setY(player.getY() + 30);
            }
        });
        down.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    downPressed = true;
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    downPressed = false;
                }
                return false;
            }
        });

        // Returning false leaves the long press unconsumed, so the click listener still fires when
        // the finger lifts, and a long press also sets downPressed.
        down.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                downPressed = true;
                return false;
            }
        });
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                player.setX(player.getX() + 30);
            }
        });
        right.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    rightPressed = true;
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    rightPressed = false;
                }
                return false;
            }
        });

        right.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                rightPressed = true;
                return false;
            }
        });
        // Returning false from the touch listener lets the view's own onTouchEvent run. The click
        // listeners set on left, right and down make those views clickable, which keeps ACTION_UP
        // being delivered so the flags can be cleared.
        left.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    leftPressed = true;
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    leftPressed = false;
                }
                return false;
            }
        });
        left.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                leftPressed = true;
                return false;
            }
        });

        // A tap on left moves the player 30 pixels to the left right away; LeftMover keeps moving
        // it while leftPressed stays set.
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                player.setX(player.getX() - 30);
            }
        });
        // Every view has already been added to constraintLayout, so setting it as the content
        // shows the whole scene at once.
        setContentView(constraintLayout);
    }


    /**
     * Each loop gets its own Handler on a dedicated HandlerThread, because the posted runnables
     * never return until quitting.
     */
    Handler spareHandler;
    private Handler fallHandler;
    private Handler downHandler;
    private Handler leftHandler;
    private Handler rightHandler;
    private Handler startHandler;
    private Handler livesHandler;
    private Handler monsterHandler;
    private Handler jumpHandler;
    private Handler idleHandler;

    /**
     * Follows the same pattern as the other create methods: it starts a named HandlerThread and
     * binds a Handler to its Looper. getLooper blocks until the thread has prepared that Looper,
     * so the Handler can be used as soon as this method returns.
     */
    private void createSpareHandler() {
        HandlerThread handlerThread = new HandlerThread("myHandlerThread000");
        handlerThread.start();
        spareHandler = new Handler(handlerThread.getLooper());
    }

    void postSpareRun() {
        spareHandler.post(new Runnable() {
            @Override
            public void run() {

            }
        });
    }

    private void createFallHandler() {
        HandlerThread handlerThread = new HandlerThread("myHandlerThread00");
        handlerThread.start();
        fallHandler = new Handler(handlerThread.getLooper());
    }

    /**
     * The Falling constructor runs the whole loop, so constructing it blocks this thread until the
     * game ends. After that, quitting the Looper lets the HandlerThread finish.
     */
    private void postFallRun() {
        fallHandler.post(new Runnable() {
            @Override
            public void run() {

                new Falling();
                SystemClock.sleep(10);
                // Inside the posted runnable, myLooper is this HandlerThread's Looper, so only
                // this thread stops.
                Looper.myLooper().quit();
            }
        });
    }

    private void createIdleHandler() {
        HandlerThread handlerThread = new HandlerThread("myHandlerThread1");
        handlerThread.start();
        idleHandler = new Handler(handlerThread.getLooper());
    }

    private void postIdleRun() {
        idleHandler.post(new Runnable() {
            @Override
            public void run() {

            }
        });
    }

    private void createJumpHandler() {
        HandlerThread handlerThread = new HandlerThread("myHandlerThread2");
        handlerThread.start();
        jumpHandler = new Handler(handlerThread.getLooper());
    }

    /**
     * JumpController.run returns only when quitting is set; the sleep and quit that follow then
     * stop this thread.
     */
    private void postJumpRun() {
        jumpHandler.post(new Runnable() {
            @Override
            public void run() {
                JumpController jumpController = new JumpController();
                jumpController.run();
                SystemClock.sleep(10);
                Looper.myLooper().quit();
            }
        });
    }

    private void createDownHandler() {
        HandlerThread handlerThread = new HandlerThread("myHandlerThread7");
        handlerThread.start();
        downHandler = new Handler(handlerThread.getLooper());
    }

    private void postDownRun() {
        downHandler.post(new Runnable() {
            @Override
            public void run() {
                DownMover downMover = new DownMover();
                downMover.run();
                SystemClock.sleep(10);
                Looper.myLooper().quit();
            }
        });
    }

    private void createLeftHandler() {
        HandlerThread handlerThread = new HandlerThread("myHandlerThread8");
        handlerThread.start();
        leftHandler = new Handler(handlerThread.getLooper());
    }

    private void postLeftRun() {
        leftHandler.post(new Runnable() {
            @Override
            public void run() {
                LeftMover leftMover = new LeftMover();
                leftMover.run();
                SystemClock.sleep(10);
                Looper.myLooper().quit();
            }
        });
    }

    private void createRightHandler() {
        HandlerThread handlerThread = new HandlerThread("myHandlerThread9");
        handlerThread.start();
        rightHandler = new Handler(handlerThread.getLooper());
    }

    private void postRightRun() {
        rightHandler.post(new Runnable() {
            @Override
            public void run() {
                RightMover rightMover = new RightMover();
                rightMover.run();
                SystemClock.sleep(10);
                Looper.myLooper().quit();
            }
        });
    }

    private void createStartHandler() {
        HandlerThread handlerThread = new HandlerThread("myHandlerThread10");
        handlerThread.start();
        startHandler = new Handler(handlerThread.getLooper());
    }

    private void postStartRun() {
        startHandler.post(new Runnable() {
            @Override
            public void run() {
                DaoWatcher daoWatcher = new DaoWatcher();
                daoWatcher.run();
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
     * GameOver's constructor holds the lives loop and declares InterruptedException, so the call
     * is wrapped in try/catch; the Looper is quit either way.
     */
    private void postLivesRun() {
        livesHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    new GameOver();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                Looper.myLooper().quit();
            }
        });
    }

    private void createMonsterHandler() {
        HandlerThread handlerThread = new HandlerThread("myHandlerThread16");
        handlerThread.start();
        monsterHandler = new Handler(handlerThread.getLooper());
    }

    private void postMonsterRun() {
        monsterHandler.post(new Runnable() {
            @Override
            public void run() {
                // Spawn monsters at a slowly increasing rate
                int targetDensity = 6000;
                int j = 0;
                while (!quitting) {
                    new monster();
                    // Integer division makes the rate rise very slowly. Spawns 0 to 9 wait 6000
                    // ms, spawn 10 waits 5999 ms, and after 100 spawns the wait is 5990 ms.
                    int wait = targetDensity - j / 10;
                    SystemClock.sleep(wait);
                    j++;
                }
                Looper.myLooper().quit();
            }
        });
    }
    public void click(View view) {
    }

    /**
     * Waits until the player leaves the start corner. It then records start, sets landed and
     * falling so that Falling begins to pull the player down, and moves its marker image off to x
     * = -100.
     */
    class DaoWatcher {
        public void run() {
            ImageView imageView = new ImageView(MainActivity6.this);
            // The marker is placed at (50, 110), just below the player's starting spot.
            tp(imageView, R.drawable.dao0, 100, 50, 50, 110);
            // The loop has no sleep, so it polls continuously until the player moves out, lives
            // run out or quitting is set.
            while (!quitting) {
                if (!paused) {
                    if (lives > 1) {
                        if (!quitting) {
                            // The player leaves the corner once x or y passes 100. For example,
                            // two RightMover steps take x from 50 to 80 and then to 110, which
                            // ends the wait.
                            if (player.getX() > 100 || player.getY() > 100) {
                                start = System.currentTimeMillis();
                                landed = true;
                                falling = true;
                                imageView.setX(-100);
                                break;
                            } else {
                                // While the player stays in the corner, falling is held false so
                                // Falling does not pull it down yet.
                                falling = false;
                            }
                        } else {
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * While play is running and fdBlinked is false, shows one image on fdImage for 5 seconds, then
     * the other, and sets fdBlinked back to true. Each time the flag is cleared, the pair of
     * images is shown once.
     */
    class FdBlinker {
        FdBlinker() {
            while (true) {
                synchronized (this) {
                    if (!quitting) {
                        if (!paused) {
                            if (lives > 1) {
                                if (!fdBlinked) {
                                    fdImage.setImageResource(R.drawable.hd1);
                                    try {
                                        Thread.sleep(5000);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                    fdImage.setImageResource(R.drawable.hd2);
                                    try {
                                        Thread.sleep(1);
                                    } catch (InterruptedException e) {
                                        throw new RuntimeException(e);
                                    }
                                    fdBlinked = true;
                                }
                            }
                        }
                    } else {
                        // The outer loop has no other exit, so quitting is the only thing that
                        // ends this constructor.
                        break;
                    }
                }
            }
        }
    }

    /**
     * Turns each press of up into one jump: five upward steps of 35 pixels, 70 ms apart, for 175
     * pixels in about 350 ms, with the sprite swapped for the duration.
     */
    class JumpController {
        public void run() {
            while (true) {
                if (!quitting) {
                    if (!paused) {
                        if (lives > 1) {
                            // When upPressed is false the loop polls without sleeping.
                            if (upPressed) {
                                // A jump starts only while the player's top is at or below y = 0.
                                // A jump started at y = 0 ends at y = -175.
                                if (player.getY() >= 0) {
                                    // The flag is cleared before the jump, so a single touch gives
                                    // one jump. A touch during the jump sets the flag again and
                                    // starts the next jump once this one finishes.
                                    upPressed = false;
                                    hitReset = false;
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            player.setImageResource(R.drawable.slm0);
                                        }
                                    });

                                    // Each step sleeps first and then posts the move, so the first
                                    // rise comes 70 ms after the press and Falling's downward
                                    // steps can interleave with the rise.
                                    for (int i = 0; i < 5; i++) {
                                        try {
                                            Thread.sleep(70);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // getY and setY both run inside the posted runnable,
                                                // so each step builds on the position the UI thread
                                                // holds.
                                                player.setY(player.getY() - 35);
                                            }
                                        });
                                    }
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The normal sprite is restored once the last step has
                                            // been posted.
                                            player.setImageResource(R.drawable.slm);
                                        }
                                    });
                                }
                            }
                        }
                    }
                } else {
                    break;
                }
            }
        }
    }

    // Pulls the player down and ends the game when the bottom edge is reached
    class Falling {
        Boolean alive = true;

        Falling() {
            while (true) {
                // One tick every 70 ms. The bottom check runs before the quitting check, so the
                // game-over path is taken even in the same tick that quitting is set.
                SystemClock.sleep(70);
                // The game ends once the player's top reaches screenHeight - 120. For example, on
                // a 1920-pixel-high screen that is y 1800. alive is never cleared, so this test
                // depends only on the position.
                if (player.getY() >= screenHeight - 120 && alive) {
                    upPressed = false;
                    downPressed = false;
                    leftPressed = false;
                    rightPressed = false;
                    // Clearing the direction flags and setting paused and quitting stops every
                    // other loop at its next check, before the dialog appears.
                    paused = true;
                    gameEnded = true;
                    quitting = true;

                    if (start > 0) {
                        end = System.currentTimeMillis();
                    }

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // showScore builds a dialog, so it has to run on the UI thread.
                            showScore();
                        }
                    });


                    // quitting is already true; after the break this constructor returns, and
                    // postFallRun quits the thread's Looper.
                    quitting = true;
                    break;


                } else if (quitting) {
                    break;
                } else if (!paused) {
                    if (lives > 1) {
                        if (falling) {
                            // A step of 10 pixels is taken only while y is below screenHeight -
                            // 100, so the steps always reach the end threshold 20 pixels above
                            // that limit. From y 1790 on a 1920 screen, one step reaches 1800.
                            if (player.getY() < screenHeight - 100)
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        player.setY(player.getY() + 10);
                                    }
                                });
                        }
                    }
                }
            }
        }
    }

    /**
     * Moves the player down 15 pixels every 70 ms while downPressed is set. It also lets the
     * player go past the bottom threshold, where Falling ends the game.
     */
    class DownMover {
        public void run() {
            while (!quitting) {
                if (!paused) {
                    if (lives > 1) {
                        if (downPressed) {
                            // The sleep sits inside this branch, so with down not pressed the loop
                            // polls continuously.
                            if (player.getY() <= screenHeight) {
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
        }
    }

    /**
     * Moves the player right 30 pixels every 70 ms while rightPressed is set, as long as x is at
     * most screenWidth - 50.
     */
    class RightMover {
        public void run() {
            while (true) {
                if (!quitting) {
                    if (!paused) {
                        if (lives > 1) {
                            if (rightPressed) {
                                // For example, on a 1080-wide screen, a player at x 1030 still
                                // moves to 1060 and then stops there.
                                if (player.getX() <= screenWidth - 50) {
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
                } else {
                    break;
                }
            }
        }
    }

    /**
     * Moves the player left 30 pixels every 70 ms while leftPressed is set and x is above 50. For
     * example, from x 60 one step reaches 30, and movement stops there.
     */
    class LeftMover {
        public void run() {
            while (true) {
                if (!quitting) {
                    if (!paused) {
                        if (lives > 1) {
                            if (leftPressed) {
                                if (player.getX() > 50) {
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
                } else {
                    break;
                }
            }
        }
    }

    /**
     * Runs 25 lanes on its own HandlerThread. Each lane carries a platform and one pickup that
     * move rightwards across the screen together. The pickup can cost a life, add score or add a
     * life. A lane that passes the right edge is recycled at x = -100 with a new height and its
     * original pickup restored.
     */
    class ObstacleSpawner {
        private Handler spawnerHandler;

        private void createSpawnerHandler() {
            HandlerThread handlerThread = new HandlerThread("myHandlerThread15");
            handlerThread.start();
            spawnerHandler = new Handler(handlerThread.getLooper());
        }

        /**
         * Construction only starts the thread and posts the loop, so the constructor returns right
         * away.
         */
        public ObstacleSpawner() {
            createSpawnerHandler();
            postSpawnerRun();
        }

        private void postSpawnerRun() {
            spawnerHandler.post(new Runnable() {
                @Override
                public void run() throws IllegalStateException {
                    // The 1500 ms delay runs on the spawner thread before any lane view is
                    // created.
                    SystemClock.sleep(1500);
                    int count = 25;
                    // Splits the screen height, minus 150 pixels, into 25 rows. For example, a
                    // 1920-pixel-high screen gives 70.8, which is truncated to 70 where it is
                    // used.
                    double rowHeight = (screenHeight - 150) * 1.0 / count;
                    Boolean[] coinFlag = new Boolean[count];
                    Boolean[] bonusFlag = new Boolean[count];
                    Boolean[] bonus3Flag = new Boolean[count];
                    ImageView[] ds = new ImageView[count];
                    ImageView[] cis = new ImageView[count];
                    ImageView[] jbs = new ImageView[count];
                    ImageView[] sms = new ImageView[count];
                    Boolean[] bonusNotFlag = new Boolean[count];
                    Boolean[] cNotFlag = new Boolean[count];
                    Boolean[] bonus3NotFlag = new Boolean[count];
                    int width = screenWidth;
                    int[] startX = new int[count];
                    int[] marks = new int[count];
                    int[] daoPos = new int[count];
                    int[] offsets = new int[count];
                    int[] heights = new int[count];
                    int[] ys = new int[count];
                    int[] xSpeeds = new int[count];
                    int[] resetMarks = new int[count];
                    int i = 0;
                    while (i < count) {
                        startX[i] = new Random().nextInt(width);
                        daoPos[i] = startX[i];
                        offsets[i] = 0;
                        heights[i] = screenHeight;
                        marks[i] = 0;
                        resetMarks[i] = 0;
                        // The cast applies to rowHeight before the multiplication, so lane i gets
                        // y in [50, 50 + 70·(i+1)) on that screen. Lane 0 lands between 50 and
                        // 119, and lane 24 between 50 and 1799.
                        ys[i] = new Random().nextInt((int) rowHeight * (i + 1)) + 50;
                        // Each lane moves 10 to 17 pixels per tick.
                        xSpeeds[i] = new Random().nextInt(8) + 10;
                        // seed 0 to 30 (31 %) gives the ci pickup, 31 to 90 (60 %) the jb pickup
                        // and 91 to 99 (9 %) the sm pickup, so each lane carries exactly one kind.
                        int seed = new Random().nextInt(100);
                        if (seed <= 30)
                            coinFlag[i] = true;
                        else
                            coinFlag[i] = false;
                        if (seed > 30 && seed <= 90)
                            bonusFlag[i] = true;
                        else
                            bonusFlag[i] = false;
                        if (seed > 90)
                            bonus3Flag[i] = true;
                        else
                            bonus3Flag[i] = false;
                        // The Not flags are the complements of the pickup flags at creation and
                        // never change afterwards. They remember which pickup a lane carries, so
                        // the pickup can be restored when the lane is recycled after being
                        // collected.
                        if (seed <= 30)
                            cNotFlag[i] = false;
                        else
                            cNotFlag[i] = true;
                        if (seed <= 90 && seed > 30)
                            bonusNotFlag[i] = false;
                        else
                            bonusNotFlag[i] = true;
                        if (seed > 90)
                            bonus3NotFlag[i] = false;
                        else
                            bonus3NotFlag[i] = true;
                        cis[i] = new ImageView(MainActivity6.this);
                        jbs[i] = new ImageView(MainActivity6.this);
                        ds[i] = new ImageView(MainActivity6.this);
                        sms[i] = new ImageView(MainActivity6.this);
                        // All four images are added for every lane, starting at y = screenHeight
                        // below the visible area. The pickups a lane does not carry stay there.
                        tp(ds[i], R.drawable.dao, 100, 50, startX[i], screenHeight);
                        tp(cis[i], R.drawable.ci, 30, 30, startX[i], screenHeight);
                        tp(jbs[i], R.drawable.jb, 30, 30, startX[i], screenHeight);
                        tp(sms[i], R.drawable.sm, 30, 30, startX[i], screenHeight);
                        i++;
                    }

                    // Each pass sleeps and then posts one update of all lanes to the UI thread, so
                    // every view change below happens on the UI thread.
                    while (!quitting) {
                        synchronized (this) {
                            // The tick is 100 ms at difficulty 0 and 50 ms after 500 lane
                            // recycles.
                            SystemClock.sleep(100 - difficulty / 10);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        spawnerHandler.obtainMessage();
                                        if (!paused) {
                                            if (quitting) {
                                                return;
                                            }
                                            if (!paused) {
                                                if (lives > 1) {
                                                    for (int i = 0; i < count; i++) {
                                                        // A lane moves while its x is left of the screen
                                                        // width; the first update at or past that width
                                                        // takes the recycle branch.
                                                        if (daoPos[i] < width) {
                                                            daoPos[i] = daoPos[i] + xSpeeds[i];
                                                            ds[i].setX(daoPos[i]);
                                                            ds[i].setY(ys[i]);
                                                            if (coinFlag[i]) {
                                                                cis[i].setY(ys[i]);
                                                                cis[i].setX(daoPos[i]);
                                                            }
                                                            if (bonusFlag[i]) {
                                                                jbs[i].setY(ys[i]);
                                                                jbs[i].setX(daoPos[i]);
                                                            }
                                                            if (bonus3Flag[i]) {
                                                                sms[i].setY(ys[i]);
                                                                sms[i].setX(daoPos[i]);
                                                            }
                                                            // Counts as a hit when the lane's y is within 50
                                                            // pixels of the player's y and the player's x lies
                                                            // in (x - 50, x + 100]. For example, a lane at (400,
                                                            // 600) hits a player at (420, 580).
                                                            if (ys[i] >= player.getY() - 50 && ys[i] - 50 <= player.getY() && player.getX() > daoPos[i] - 50 && player.getX() <= daoPos[i] + 100) {
                                                                MediaPlayer mediaPlayer;
                                                                // Each pickup is collected once. Its flag is cleared
                                                                // and its image is moved to x = width, off the right
                                                                // edge, so later overlaps on the same pass ignore
                                                                // it.
                                                                if (coinFlag[i]) {
                                                                    livesChanged = true;

                                                                    lives -= 1;
                                                                    mediaPlayer = MediaPlayer.create(MainActivity6.this, R.raw.dj);
                                                                    mediaPlayer.start();
                                                                    cis[i].setX(width);
                                                                    coinFlag[i] = false;
                                                                }
                                                                if (bonusFlag[i]) {
                                                                    score += 1;
                                                                    jbs[i].setX(width);
                                                                    mediaPlayer = MediaPlayer.create(MainActivity6.this, R.raw.y992);
                                                                    mediaPlayer.start();
                                                                    bonusFlag[i] = false;
                                                                }
                                                                // The extra life is taken only while lives < 4.
                                                                // Otherwise the pickup stays on the lane and is
                                                                // tested again on the next tick.
                                                                if (bonus3Flag[i] && lives < 4) {
                                                                    livesChanged = true;

                                                                    lives += 1;
                                                                    sms[i].setX(width);
                                                                    mediaPlayer = MediaPlayer.create(MainActivity6.this, R.raw.smz);
                                                                    mediaPlayer.start();

                                                                    bonus3Flag[i] = false;
                                                                }
                                                                // Any overlap counts as a collision, even when the
                                                                // lane's pickup has already been taken.
                                                                collided = true;
                                                                hitReset = true;
                                                            } else {
                                                                hitReset = false;
                                                                if (landed = true)
                                                                    falling = true;
                                                            }
                                                        } else {
                                                            // Recycling resets the lane to x = -100 with a fresh
                                                            // y drawn from the same range as at creation. Only
                                                            // the pickup this lane was created with is put back.
                                                            difficulty += 1;
                                                            ys[i] = new Random().nextInt((int) rowHeight * (i + 1)) + 50;

                                                            daoPos[i] = -100;
                                                            if (!cNotFlag[i]) {
                                                                cis[i].setX(-100);
                                                                coinFlag[i] = true;
                                                            }
                                                            if (!bonusNotFlag[i]) {
                                                                jbs[i].setX(-100);
                                                                bonusFlag[i] = true;
                                                            }
                                                            if (!bonus3NotFlag[i]) {
                                                                sms[i].setX(-100);
                                                                bonus3Flag[i] = true;
                                                            }
                                                            ds[i].setX(-100);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    } catch (IllegalStateException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                    }
                }
            });
        }
    }

    /**
     * Requests a redraw of the whole layout every 10 ms until quitting. postInvalidate can be
     * called from any thread; it queues the invalidation on the UI thread.
     */
    private class Redrawer implements Runnable {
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
                } catch (IllegalStateException ex) {
                    ex.printStackTrace();
                }
                // The quitting check comes after the redraw, so one last redraw is requested
                // before the loop ends.
                if (quitting) {
                    break;
                }
            }
        }
    }

    /**
     * Runs 15 lanes entirely inside the constructor on the calling thread. Each lane starts at x 0
     * and moves right by its speed on every pass, and the constructor ends when at least 13 lanes
     * have left the screen or quitting is set.
     */
    class ObstacleLane {
        int index = 0;

        public ObstacleLane() {
            int count = 15;
            Boolean[] cFlag = new Boolean[count];
            Boolean[] bFlag = new Boolean[count];
            ImageView[] ds = new ImageView[count];
            ImageView[] cis = new ImageView[count];
            ImageView[] jbs = new ImageView[count];
            int screenWidth = MainActivity6.this.screenWidth;
            int[] finished = new int[count];
            int[] laneX = new int[count];
            int[] laneOffset = new int[count];
            int[] laneHeight = new int[count];
            int[] laneY = new int[count];
            int[] laneSpeed = new int[count];
            int[] laneMark = new int[count];
            int i = 0;
            while (i < count) {
                laneX[i] = 0;
                laneOffset[i] = 0;
                laneHeight[i] = screenHeight;
                finished[i] = 0;
                laneMark[i] = 0;
                // Same row split as ObstacleSpawner but over 15 rows. On a 1920-pixel-high screen
                // the rows are 118 pixels, and lane i gets y in [0, 118·(i+1)).
                double rowHeight = (screenHeight - 150) * 1.0 / count;
                laneY[i] = new Random().nextInt((int) rowHeight * (i + 1));
                // Lanes move 20 to 69 pixels per step.
                laneSpeed[i] = new Random().nextInt(50) + 20;
                int r = new Random().nextInt(100);
                // r up to 30 gives the ci pickup, which costs a life; anything higher gives jb.
                if (r <= 30)
                    cFlag[i] = true;
                else
                    cFlag[i] = false;
                if (r > 30)
                    bFlag[i] = true;
                else
                    bFlag[i] = false;
                cis[i] = new ImageView(MainActivity6.this);
                jbs[i] = new ImageView(MainActivity6.this);
                ds[i] = new ImageView(MainActivity6.this);
                i++;
            }
            // The views are added asynchronously, so the loop below may start moving them before
            // they are attached.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    for (int i = 0; i < count; i++) {
                        tp(ds[i], R.drawable.dao0, 100, 50, -100, (int) (screenHeight * Math.random()));
                        tp(cis[i], R.drawable.ci, 30, 30, -100, 0);
                        tp(jbs[i], R.drawable.jb, 30, 30, -100, 0);
                    }
                }
            });
            // finished values are 0 or 1, so the sum counts the lanes that have passed the right
            // edge, and the loop ends once 13 of the 15 have done so.
            while (true) {
                int flag = 0;
                for (int ii = 0; ii < count; ii++)
                    flag += finished[ii];
                if (flag >= count - 2) {
                    break;
                }
                flag = 0;

                if (quitting) {
                    break;
                }

                // While paused the loop polls without sleeping.
                if (paused) {
                    continue;
                }
                if (lives > 1) {
                    // index persists across passes of the outer loop in the field, so a pass
                    // continues from wherever the last one stopped.
                    while (index < count) {
                        if (laneX[index] < screenWidth) {
                            laneX[index] += laneSpeed[index];
                            ds[index].setX(laneX[index]);
                            ds[index].setY(laneY[index]);
                            if (cFlag[index]) {
                                cis[index].setY(laneY[index]);
                                cis[index].setX(laneX[index]);
                            }
                            if (bFlag[index]) {
                                jbs[index].setY(laneY[index]);
                                jbs[index].setX(laneX[index]);
                            }
                            // Same hit box as ObstacleSpawner: within 50 pixels vertically, and
                            // the player's x in (laneX - 50, laneX + 100].
                            if (laneY[index] >= player.getY() - 50 &&
                                    laneY[index] - 50 <= player.getY() &&
                                    player.getX() > laneX[index] - 50 &&
                                    player.getX() <= laneX[index] + 100) {
                                // Only the ci pickup costs a life; the jb pickup is removed here
                                // without changing score.
                                if (cFlag[index]) {
                                    livesChanged = true;
                                    lives -= 1;
                                    cFlag[index] = false;
                                    cis[index].setX(screenWidth);
                                }
                                if (bFlag[index]) {
                                    bFlag[index] = false;
                                    jbs[index].setX(screenWidth);
                                }

                                // The player rides along with the lane it stands on
                                player.setX(laneX[index] + laneSpeed[index]);
                                collided = true;
                                hitReset = true;
                            } else {
                                hitReset = false;
                                if (landed = true) {
                                    falling = true;
                                }
                            }
                        } else {
                            // Marks the lane as done for the exit test above and parks its images
                            // at x = -100; finished is never cleared.
                            finished[index] = 1;
                            if (!cFlag[index]) {
                                cis[index].setX(-100);
                                cFlag[index] = false;
                            }
                            if (!bFlag[index]) {
                                jbs[index].setX(-100);
                                bFlag[index] = false;
                            }

                            ds[index].setX(-100);
                        }

                        // When index reaches 13 the pass sleeps 200 - difficulty / 10 ms, 200 ms
                        // at difficulty 0, and then restarts the walk.
                        if (index == count - 2) {
                            int delay = 200 - difficulty / 10;
                            try {
                                Thread.sleep(delay);
                            } catch (InterruptedException e) {
                                throw new RuntimeException(e);
                            }

                            index = 0;
                        }

                        index++;
                    }
                }
            }
        }
    }

    /**
     * One spawned enemy. Its constructor places it with an HP label and starts two HandlerThreads
     * of its own: one fires shots at the player, the other waits for the player's attack. Both
     * loops stop once hit points reach 0 or quitting is set.
     */
    class monster {
        /**
         * Inside this class, canAttack refers to this field, which shadows the activity's field of
         * the same name.
         */
        Boolean canAttack = true;
        /**
         * Starts at 6. With attackPower 1 each strike removes 2, so three strikes kill the
         * monster.
         */
        int hitPoints = 6;
        TextView hpText;

        Handler fireHandler;
        Handler hitHandler;

        private void createFireHandler() {
            // Every monster uses the same thread name; names do not have to be unique, and each
            // call starts a separate thread.
            HandlerThread handlerThread = new HandlerThread("myHandlerThread000");
            handlerThread.start();
            fireHandler = new Handler(handlerThread.getLooper());
        }

        /**
         * Each cycle waits 800 ms, shows the firing sprite, waits 500 ms, creates a shot at the
         * monster's spawn point (x0, y0), restores the normal sprite and then flies the shot with
         * moveShot. A cycle takes at least 1.3 s plus the flight time.
         */
        void postFireRun(ImageView imageView, int x0, int y0) {
            fireHandler.post(new Runnable() {
                @Override
                public void run() {
                    while (true) {
                        if (quitting)
                            break;
                        // Hit points are checked only at the top of a cycle. A monster killed
                        // during a flight therefore stops firing only after that shot ends.
                        if (hitPoints <= 0)
                            break;
                        else if (!paused) {
                            try {
                                Thread.sleep(800);
                            } catch (InterruptedException e) {
                                throw new RuntimeException(e);
                            }
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    imageView.setImageResource(R.drawable.lmg01);
                                }
                            });
                            try {
                                Thread.sleep(500);
                            } catch (InterruptedException e) {
                                throw new RuntimeException(e);
                            }
                            // The shot view is created on this worker thread but attached to the
                            // layout by the posted tp call.
                            final ImageView imageView_ = new ImageView(MainActivity6.this);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    tp(imageView_, R.drawable.zd, 40, 40, x0, y0);
                                }
                            });

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    imageView.setImageResource(R.drawable.lmg0);
                                }
                            });
                            // The target is the player's position at firing time, so the shot
                            // flies to where the player was. moveShot blocks this thread until the
                            // shot ends, so each monster has at most one shot in flight.
                            moveShot(imageView, imageView_, (int) player.getX(), (int) player.getY());
                        }
                    }
                    // Quitting the Looper lets this monster's fire thread end once the loop exits.
                    Looper.myLooper().quit();

                }
            });
        }

        private void createHitHandler() {
            HandlerThread handlerThread = new HandlerThread("myHandlerThread000");
            handlerThread.start();
            hitHandler = new Handler(handlerThread.getLooper());
        }

        /**
         * Polls continuously until quitting or death. A strike lands when attacking is set and the
         * player's top-left corner lies strictly inside the monster's 100 x 100 box.
         */
        void postHitRun(ImageView imageView) {
            hitHandler.post(new Runnable() {
                @Override
                public void run() {
                    while (!quitting) {
                        if (attacking) {
                            // For example, a monster at (300, 400) is struck by a player at (350,
                            // 450) but not by one at exactly (300, 400).
                            if (player.getY() > imageView.getY() && imageView.getY() + 100 > player.getY() && player.getX() > imageView.getX() && imageView.getX() + 100 > player.getX()) {
                                // For example, 6 hit points and attackPower 2 leave 3 after one
                                // strike.
                                hitPoints -= 1 + attackPower;
                                final String shown = String.valueOf(hitPoints);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        hpText.setText(shown);
                                    }
                                });
                                // Clearing attacking stops the same press from landing again on
                                // the next poll, so each press damages at most once.
                                attacking = false;
                            }
                        }
                        if (hitPoints <= 0) {
                            break;
                        }
                    }
                    // quit only stops the Looper after this runnable returns, so the code below
                    // still runs on this thread.
                    Looper.myLooper().quit();
                    // A monster still alive when the battle ends scores nothing.
                    if (hitPoints > 0) {
                        return;
                    }
                    // On death the monster is moved off-screen, adds 1 to score and has both of
                    // its views removed on the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            imageView.setX(screenWidth);
                            score += 1;
                            constraintLayout.removeView(hpText);
                            hpText.setX(screenWidth);
                            constraintLayout.removeView(imageView);

                        }
                    });
                }
            });
        }

        /**
         * Runs on the monster spawner thread and returns once both threads are started, so
         * postMonsterRun can go straight on to its next wait.
         */
        public monster() {
            // The monster's top-left corner is placed in [0, screenWidth - 100) by [0,
            // screenHeight - 300), which keeps the whole 100-pixel sprite on screen horizontally.
            int randX = new Random().nextInt(screenWidth - 100);
            int randY = new Random().nextInt(screenHeight - 300);
            final ImageView imageView_ = new ImageView(MainActivity6.this);
            hpText = new TextView(MainActivity6.this);
            // The fonts/a.ttf asset must be present; createFromAsset fails with a RuntimeException
            // when it is missing.
            Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/a.ttf");
            hpText.setTypeface(typeface);

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    tp(imageView_, R.drawable.lmg0, 100, 100, randX, randY);
                    // tp runs at once inside this UI-thread runnable, so imageView_ already holds
                    // randX and randY here, and the label sits 30 pixels above the monster.
                    tpx(hpText, String.valueOf(hitPoints), 100, 50, imageView_.getX(), imageView_.getY() - 30);
                }
            });

            // The fire thread starts before the hit thread. Both share hitPoints, which the hit
            // thread lowers and the fire thread reads.
            createFireHandler();
            postFireRun(imageView_, randX, randY);
            createHitHandler();
            postHitRun(imageView_);

        }

        // Moves the projectile towards the target point until it arrives or hits the player
        public void moveShot(ImageView imageView, final ImageView imageView_, final int targetX, final int targetY) {
            // Each loop step sleeps 40 ms and moves the shot up to 8 pixels per axis. A shot
            // starting 240 pixels from the target on one axis needs about 30 steps, roughly 1.2 s.
            while (!quitting) {
                if (!paused) {
                    // The shot is removed early once it lies strictly inside the 50-pixel square
                    // to the right of and below the target point.
                    if (targetY + 50 > imageView_.getY() && imageView_.getY() > targetY && targetX + 50 > imageView_.getX() && imageView_.getX() > targetX) {
                        imageView_.setX(screenWidth);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                constraintLayout.removeView(imageView_);
                            }
                        });

                        break;
                    }
                    try {
                        Thread.sleep(40);
                    } catch (InterruptedException e) {
                        throw new RuntimeException(e);
                    }
                    // The two y tests overlap when the shot is within 8 pixels of the target. For
                    // example, at y 496 with target 500 both fire, and the +8 and -8 moves cancel
                    // out. Further away only one fires: from y 300 the shot moves down 8.
                    if (targetY >= imageView_.getY() - 8) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                imageView_.setY(imageView_.getY() + 8);
                            }
                        });

                    }
                    if (targetY <= imageView_.getY() + 8) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                imageView_.setY(imageView_.getY() - 8);
                            }
                        });

                    }
                    if (targetX >= imageView_.getX() - 8) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                imageView_.setX(imageView_.getX() + 8);
                            }
                        });

                    }
                    if (targetX <= imageView_.getX() + 8) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                imageView_.setX(imageView_.getX() - 8);
                            }
                        });

                    }
                    // Arrival means within 8 pixels of the target on both axes. The shot is then
                    // removed without costing a life.
                    if (targetY >= imageView_.getY() - 8 && targetY <= imageView_.getY() + 8 && targetX >= imageView_.getX() - 8 && targetX <= imageView_.getX() + 8) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                constraintLayout.removeView(imageView_);
                            }
                        });
                        break;
                    }
                    // A hit means the shot lies strictly inside the 60-pixel square to the right
                    // of and below the player's corner. It costs one life and flags livesChanged
                    // so that GameOver updates the label.
                    if (player.getY() + 60 > imageView_.getY() && imageView_.getY() > player.getY() && player.getX() + 60 > imageView_.getX() && imageView_.getX() > player.getX()) {
                        livesChanged = true;

                        lives -= 1;
                        imageView_.setX(screenWidth);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                constraintLayout.removeView(imageView_);
                            }
                        });

                        break;
                    }
                }
            }
        }
    }

    /**
     * Shows a lives icon and counter at the top right and keeps the counter in step with lives.
     * When lives fall to 1 or below it stops the game and shows the final score in a dialog whose
     * only button leaves the activity.
     */
    class GameOver {
        GameOver() throws InterruptedException {
            ImageView imageView = new ImageView(MainActivity6.this);
            // The icon is 100 pixels square at the top edge, 300 pixels from the right. The
            // counter is placed 100 pixels further left.
            tp(imageView, R.drawable.sm, 100, 100, screenWidth - 300, 0);

            TextView livesText = new TextView(MainActivity6.this);
            // Views are added and changed only on the UI thread, so this thread posts its work there.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    tpx(livesText, String.valueOf(lives), 100, 100, screenWidth - 400, 0);
                    livesText.setTextSize(30);
                }
            });
            // The loop has no sleep outside the update branch, so it polls continuously until the
            // game ends.
            while (!quitting) {
                if (lives > 1) {
                    if (livesChanged) {
                        if (lives >= 1) {
                            if (livesChanged) {
                                final String shown = String.valueOf(lives);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        livesText.setText(shown);
                                    }
                                });
                                // The 100 ms pause before clearing livesChanged merges several
                                // changes in that window into a single refresh.
                                SystemClock.sleep(100);
                                livesChanged = false;
                            }
                        }
                    }
                } else {
                    // The last real count is captured before lives is overwritten, so the label
                    // shows 1 or 0 rather than -1.
                    final String shown = String.valueOf(lives);

                    // Setting -1 keeps every lives > 1 check false in all the other loops from
                    // here on.
                    lives = -1;

                    quitting = true;
                    paused = true;
                    if (start > 0) {
                        System.currentTimeMillis();
                    }
                    quitting = true;

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            livesText.setText(shown);
                            AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity6.this);
                            builder.setTitle("分数");
                            builder.setMessage(String.valueOf(score * 10));

                            // The dialog has only the quit button and cannot be canceled, so from
                            // here the only way out is finishing the activity.
                            builder.setNegativeButton("退出", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    quitting = true;
                                    finish();
                                }
                            });
                            final AlertDialog alert = builder.create();
                            alert.setCancelable(false);
                            alert.show();
                        }
                    });
                    // Leaves the loop, so the constructor returns and postLivesRun quits this
                    // thread's Looper.
                    break;
                }

            }
        }
    }
}
