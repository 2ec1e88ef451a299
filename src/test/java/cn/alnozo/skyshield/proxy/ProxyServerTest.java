/*
 * Checks ProxyServer's forwarding against real local servers. Plain HTTP must keep its method,
 * path, query, body and status, and answers over 64 KiB must arrive whole. WebSocket frames must
 * pass both ways, and server-sent events must be relayed as each chunk arrives rather than at the
 * end of the stream. Proxies come either from SkyShieldTool.createProxyServer, which registers
 * them so stopAllProxies can close them, or are constructed, started and stopped by the test
 * itself. Every proxy binds port 0.
 */
package cn.alnozo.skyshield.proxy;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import cn.alnozo.skyshield.SkyShieldTool;

import com.sun.net.httpserver.HttpServer;

import io.netty.bootstrap.ServerBootstrap;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioServerSocketChannel;
import io.netty.handler.codec.http.HttpObjectAggregator;
import io.netty.handler.codec.http.HttpServerCodec;
import io.netty.handler.codec.http.websocketx.TextWebSocketFrame;
import io.netty.handler.codec.http.websocketx.WebSocketServerProtocolHandler;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ProxyServerTest {
    /**
     * One OkHttpClient serves every request and WebSocket in these tests.
     */
    private final OkHttpClient client = new OkHttpClient();

    @Test
    public void forwardsHttpUntilStopped() throws Exception {
        // The target echoes method, URI and body with status 201, so a single response shows that
        // all of them cross the proxy unchanged.
        HttpServer target = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        target.createContext("/", exchange -> {
            byte[] body = (exchange.getRequestMethod() + " " + exchange.getRequestURI() + " "
                    + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(201, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        target.start();
        ProxyServer proxy = SkyShieldTool.getInstance().createProxyServer(0, "http://127.0.0.1:" + target.getAddress().getPort());

        Request post = new Request.Builder().url(proxy.getProxyUrl() + "/api/?service=Home.getConfig")
                .post(RequestBody.create("a=1", MediaType.get("text/plain"))).build();
        try (Response response = client.newCall(post).execute()) {
            assertEquals(201, response.code());
            assertEquals("POST /api/?service=Home.getConfig a=1", response.body().string());
        }

        // stopAllProxies must empty the registry and null the channel, and after that a new
        // connection must fail with IOException.
        SkyShieldTool.getInstance().stopAllProxies();
        assertTrue(SkyShieldTool.getInstance().proxyServers.isEmpty());
        assertNull(proxy.serverChannel);
        try {
            client.newCall(new Request.Builder().url(proxy.getProxyUrl()).build()).execute().close();
            fail("a stopped proxy still answers");
        } catch (java.io.IOException expected) {
        }
        target.stop(0);
    }

    @Test
    public void passesAnswersOver64KiB() throws Exception {
        // 70000 bytes is past 65536, so a body cut at a 64 KiB aggregation limit would fail the
        // byte-for-byte comparison.
        byte[] body = new byte[70000];
        Arrays.fill(body, (byte) 'x');
        HttpServer target = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        target.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        target.start();
        ProxyServer proxy = new ProxyServer("http://127.0.0.1:" + target.getAddress().getPort(), 0);
        proxy.start();

        try (Response response = client.newCall(new Request.Builder().url(proxy.getProxyUrl() + "/big").build()).execute()) {
            assertArrayEquals(body, response.body().bytes());
        }
        proxy.stop();
        target.stop(0);
    }

    @Test
    public void forwardsWebSocketFrames() throws Exception {
        // A Netty WebSocket echo server on a one-thread loop. HttpServerCodec and a 64 KiB
        // aggregator handle the upgrade request, and WebSocketServerProtocolHandler serves /ws.
        // Each text frame is answered with "echo " plus its text, and the bound ephemeral port is
        // read back from the channel.
        NioEventLoopGroup group = new NioEventLoopGroup(1);
        int port = ((InetSocketAddress) new ServerBootstrap().group(group).channel(NioServerSocketChannel.class)
                .childHandler(new ChannelInitializer<SocketChannel>() {
                    @Override
                    protected void initChannel(SocketChannel ch) {
                        ch.pipeline().addLast(new HttpServerCodec(), new HttpObjectAggregator(65536),
                                new WebSocketServerProtocolHandler("/ws"), new SimpleChannelInboundHandler<TextWebSocketFrame>() {
                                    @Override
                                    protected void channelRead0(ChannelHandlerContext ctx, TextWebSocketFrame frame) {
                                        ctx.writeAndFlush(new TextWebSocketFrame("echo " + frame.text()));
                                    }
                                });
                    }
                }).bind("127.0.0.1", 0).sync().channel().localAddress()).getPort();
        ProxyServer proxy = new ProxyServer("http://127.0.0.1:" + port, 0);
        proxy.start();

        // A failure is queued as text too, so it shows up in the assertion message instead of as a
        // silent ten-second timeout.
        BlockingQueue<String> received = new ArrayBlockingQueue<>(4);
        WebSocket socket = client.newWebSocket(new Request.Builder().url("ws://127.0.0.1:" + proxy.port + "/ws").build(),
                new WebSocketListener() {
                    @Override
                    public void onMessage(WebSocket webSocket, String text) {
                        received.add(text);
                    }

                    @Override
                    public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                        received.add("failure " + t);
                    }
                });
        // Two round trips show the proxied connection stays open after the first frame.
        socket.send("one");
        assertEquals("echo one", received.poll(10, TimeUnit.SECONDS));
        socket.send("two");
        assertEquals("echo two", received.poll(10, TimeUnit.SECONDS));
        socket.close(1000, null);
        proxy.stop();
        group.shutdownGracefully();
    }

    @Test
    public void passesServerSentEventsOnAsTheyCome() throws Exception {
        CountDownLatch firstEventRead = new CountDownLatch(1);
        AtomicBoolean streamed = new AtomicBoolean();
        HttpServer target = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The target sends the first event, then blocks for up to ten seconds until the client has
        // read it. If the proxy held data back until the stream ended, the latch would time out
        // and streamed would stay false.
        target.createContext("/events", exchange -> {
            exchange.getResponseHeaders().set("Content-Type", "text/event-stream");
            // A length of 0 makes the JDK server stream a chunked body of unknown length.
            exchange.sendResponseHeaders(200, 0);
            OutputStream out = exchange.getResponseBody();
            out.write("data: one\n\n".getBytes(StandardCharsets.UTF_8));
            out.flush();
            try {
                streamed.set(firstEventRead.await(10, TimeUnit.SECONDS));
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            out.write("data: two\n\n".getBytes(StandardCharsets.UTF_8));
            exchange.close();
        });
        target.start();
        ProxyServer proxy = new ProxyServer("http://127.0.0.1:" + target.getAddress().getPort(), 0);
        proxy.start();

        try (Response response = client.newCall(new Request.Builder().url(proxy.getProxyUrl() + "/events").build()).execute()) {
            BufferedReader reader = new BufferedReader(new InputStreamReader(response.body().byteStream(), StandardCharsets.UTF_8));
            assertEquals("data: one", reader.readLine());
            firstEventRead.countDown();
            // The empty line ends the first event, as the event-stream format requires.
            assertEquals("", reader.readLine());
            assertEquals("data: two", reader.readLine());
        }
        assertTrue("the first event waited for the end of the stream", streamed.get());
        proxy.stop();
        target.stop(0);
    }
}
