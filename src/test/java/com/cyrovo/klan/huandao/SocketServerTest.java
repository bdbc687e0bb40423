/*
 * Checks that fwq listens on the fixed port 88 and keeps one client's message in data, with its
 * byte count in len.
 */
package com.cyrovo.klan.huandao;

import org.junit.Test;

import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;

public class SocketServerTest extends ScreenTest {

    @Test
    public void serverAcceptsOneClientOnPort88AndReadsItsMessage() {
        // fwq blocks in onCreate until a client connects, so the client runs on its own thread.
        Thread client = new Thread(() -> {
            // 500 tries, 20 ms apart, give fwq about ten seconds to open the port. Each refused
            // connection throws and is retried.
            for (int attempt = 0; attempt < 500; attempt++) {
                try (Socket socket = new Socket("localhost", 88)) {
                    OutputStream out = socket.getOutputStream();
                    out.write("hello from a client".getBytes(StandardCharsets.UTF_8));
                    out.flush();
                    return;
                } catch (IOException notListeningYet) {
                    try {
                        Thread.sleep(20);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        });
        client.start();
        fwq server = start(fwq.class);
        // Waiting for len to rise above zero lets the read finish before data is decoded, and only
        // its first len bytes are compared.
        await("the client's message", () -> server.len > 0);
        assertEquals("hello from a client", new String(server.data, 0, server.len, StandardCharsets.UTF_8));
    }
}
