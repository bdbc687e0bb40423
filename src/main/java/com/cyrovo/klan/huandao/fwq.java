/*
 * Opens a TCP server on port 88 in onCreate, waits for one client, then closes the listening
 * socket. The accept call runs on the calling thread, so onCreate does not return until a client
 * connects. A background thread then reads one chunk of at most 128 bytes from the client into the
 * data buffer and puts it as extra "b" on an Intent for MainActivity2. HostInfo supplies a random
 * number that is put as extra "a" on another such Intent.
 */
package com.cyrovo.klan.huandao;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.Random;

public class fwq extends AppCompatActivity {

    /**
     * Written by the reader thread: len is the byte count of its single read into data.
     */
    int len=0;
    byte[] data = new byte[128];
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_fwq);


        try
        {


            HostInfo hostInfo=new HostInfo();
            final Intent intent=new Intent(fwq.this,com.cyrovo.klan.huandao.MainActivity2.class);
            intent.putExtra("a", String.valueOf(hostInfo.port));


            final ServerSocket serverSocket=new ServerSocket(88);
            System.out.println("socket套接字创建成功");
            final Socket content=serverSocket.accept();
            // Closing the listener after one accept limits the server to one client; the accepted
            // socket stays open for the reader thread.
            serverSocket.close();
            System.out.println("客户端接入");



            new Thread(new Runnable() {
                public void run() {
                    try {
                        InputStream in=content.getInputStream();
                        len =in.read(data);
                        Intent intent=new Intent(fwq.this,com.cyrovo.klan.huandao.MainActivity2.class);
                        // Decodes only the len bytes that were read, using the default charset.
                        intent.putExtra("b",new String(data,0,len));
                        content.close();

                    } catch (IOException e) {
                        e.printStackTrace();}


                }
            }).start();




        }
        catch (IOException e)
        {
            e.printStackTrace();
        }


    }
    /**
     * Looks up localhost on a background thread, off the calling thread. The fields other than port
     * are set only once that thread has run.
     */
    static class HostInfo{
        int port;
        String hostname;
        String add;
        String getHostname;
        Boolean isadd;
        InetAddress ia;
        HostInfo(){
            Random rand = new Random();
            // nextInt(10000) gives a value from 0 to 9999. It is drawn here, so the caller can read
            // it as soon as the constructor returns.
            port = rand.nextInt(10000);

            new Thread(new Runnable() {
                public void run() {
                    String st = "localhost";
                    try {

                        InetAddress ia = InetAddress.getByName(st);
                        hostname = ia.getCanonicalHostName();
                        add = ia.getHostAddress();
                        getHostname = ia.getHostName();

                        isadd = ia.isLoopbackAddress();
                    } catch (UnknownHostException e) {
                        e.printStackTrace();
                    }}}).start();


        }
    }
}
