/*
 * Runs khd against a local ServerSocket whose port is passed as the string extra a, then checks
 * both ends. The server thread reads what the client sent and answers with a UTF-8 greeting, and
 * the test waits for khd to print that reply to System.out.
 */
package com.cyrovo.klan.huandao;

import android.content.Intent;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;

public class SocketClientTest extends ScreenTest {

    @Test
    public void clientGreetsTheServerAndPrintsItsReply() throws Exception {
        PrintStream console = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Standard output is captured because khd reports the reply only by printing it, and the
        // finally block restores it.
        System.setOut(new PrintStream(printed, true, "UTF-8"));
        try (ServerSocket server = new ServerSocket(0)) {
            CompletableFuture<String> greeting = CompletableFuture.supplyAsync(() -> {
                try (Socket client = server.accept()) {
                    byte[] bytes = new byte[128];
                    // One read of up to 128 bytes is taken as the whole message.
                    int len = client.getInputStream().read(bytes);
                    client.getOutputStream().write("你好".getBytes(StandardCharsets.UTF_8));
                    return new String(bytes, 0, len, StandardCharsets.UTF_8);
                } catch (Exception e) {
                    return e.toString();
                }
            });
            start(khd.class, new Intent().putExtra("a", String.valueOf(server.getLocalPort())));
            assertEquals("message from android:", greeting.get(20, TimeUnit.SECONDS));
            await("the printed reply", () -> printed.toString().contains("服务器返回数据:你好"));
        } finally {
            System.setOut(console);
        }
    }
}
