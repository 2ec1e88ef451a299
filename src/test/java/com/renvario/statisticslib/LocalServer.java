/*
 * Serves every request on a free loopback port, recording each one in a queue before it answers.
 * Tests set answer and status from their own thread and take recorded requests in arrival order
 * with next(), which blocks until one comes.
 */
package com.renvario.statisticslib;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** An HTTP server on 127.0.0.1 for the SDK tests: answers every request with one body and keeps "METHOD uri\nbody" of each. */
public class LocalServer implements AutoCloseable {
    /**
     * These are volatile because the server's handler thread reads them while the test thread
     * changes them.
     */
    public volatile String answer = "";
    public volatile int status = 200;
    private final BlockingQueue<String> requests = new LinkedBlockingQueue<>();
    private final HttpServer server;

    public LocalServer() throws IOException {
        // Port 0 lets the system pick a free port; url() reads the chosen one back.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + "\n" + body);
            byte[] out = answer.getBytes(StandardCharsets.UTF_8);
            // A length of -1 tells HttpServer there is no body, while 0 would mean a chunked body
            // of unknown length.
            exchange.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public String next() throws InterruptedException {
        // This waits up to 10 s for the next request, then fails the test with an AssertionError.
        String request = requests.poll(10, TimeUnit.SECONDS);
        if (request == null) throw new AssertionError("no request arrived");
        return request;
    }

    @Override
    public void close() {
        // A delay of 0 stops the server without waiting for exchanges still running.
        server.stop(0);
    }
}
