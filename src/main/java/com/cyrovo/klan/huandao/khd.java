/*
 * Opens one TCP exchange with a local server from an activity. A HostInfo looks up "localhost" on
 * its own thread and stores its address, names, loopback flag and a random port. onCreate then
 * starts a second thread that connects to hostInfo.address on the port given by the launching
 * intent's "a" extra, sends a fixed text, reads one reply of up to 128 bytes and prints it.
 * StrictMode is set first, so VM policy violations such as leaked closable objects are logged and
 * then end the process.
 */
package com.cyrovo.klan.huandao;

import android.os.Bundle;
import android.os.StrictMode;
import android.support.v7.app.AppCompatActivity;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.Random;

public class khd extends AppCompatActivity{
    /**
     * The fields are written by the thread the constructor starts, not by the constructor itself,
     * so right after construction they may still be null and port 0.
     */
    static class   HostInfo {
        String address;
        String canonicalHostName;
        String hostName;
        int port;
        Boolean loopback;
        HostInfo() {
            final String host = "localhost";
            Thread moduleThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    Random aRandom = new Random();
                    // nextInt(10000) yields 0 through 9999 inclusive.
                    port = aRandom.nextInt(10000);//获得服务器随机端口号
                    InetAddress inetAddress;//获得服务器地址信息
                    try {
                        // If the lookup throws, the fields stay unset and only the stack trace is
                        // printed.
                        inetAddress = InetAddress.getByName(host);
                        canonicalHostName = inetAddress.getCanonicalHostName();
                        address = inetAddress.getHostAddress();
                        hostName = inetAddress.getHostName();
                        loopback = inetAddress.isLoopbackAddress();
                    } catch (UnknownHostException e) {
                        e.printStackTrace();
                    }
                }
            });
            moduleThread.start();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_khd);

        // The thread policy applies only to the main thread that calls it, while the socket work
        // below runs on a separate thread.
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
                .detectDiskReads()
                .detectDiskWrites()
                .detectNetwork()
                .penaltyLog()
                .build());
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
                .detectLeakedSqlLiteObjects()
                .detectLeakedClosableObjects()
                .penaltyLog()
                .penaltyDeath()
                .build());

        final HostInfo hostInfo = new HostInfo();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The port arrives as a string and is parsed to an int in the Socket call.
                String portString = getIntent().getStringExtra("a");
                try {
                    Socket socketClient = new Socket(hostInfo.address,Integer.valueOf(portString));
                    OutputStream outputStream = socketClient.getOutputStream();
                    String s = "message from android:";
                    // getBytes uses the platform default charset, which is UTF-8 on Android.
                    outputStream.write(s.getBytes());
                    InputStream inputStream = socketClient.getInputStream();
                    byte[] bytes = new byte[128];
                    // A single read takes whatever bytes have arrived, at most 128, so a longer
                    // reply is cut off.
                    int len = inputStream.read(bytes);
                    System.out.println("服务器返回数据:" + new String(bytes, 0, len));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();

    }
}
