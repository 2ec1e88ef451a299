/*
 * Forwards each aggregated HTTP request from a client connection to one fixed target host given at
 * construction. channelRead sorts requests three ways: Socket.IO or Engine.IO style URIs are
 * rewritten in place into a WebSocket upgrade, plain upgrade requests get a client handshake built
 * from the target URI, and everything else is copied and sent on with its Host header rewritten.
 * Each path opens a new outbound channel on the client channel's event loop and stores it in
 * remoteChannel, which later WebSocket frames, the heartbeat and channelInactive all use.
 * pendingRequest, clientContext, requestStartTime and retryCount describe the current request so
 * that a failed connect can be retried after a host reload, with backoff and limits.
 */
package cn.alnozo.skyshield.proxy;

import android.os.Build;
import android.util.Base64;

import cn.alnozo.skyshield.SkyShieldResultCallBack;
import cn.alnozo.skyshield.SkyShieldTool;

import io.netty.bootstrap.Bootstrap;
import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelOption;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioSocketChannel;
import io.netty.handler.codec.http.DefaultFullHttpResponse;
import io.netty.handler.codec.http.DefaultHttpHeaders;
import io.netty.handler.codec.http.FullHttpRequest;
import io.netty.handler.codec.http.HttpClientCodec;
import io.netty.handler.codec.http.HttpHeaderNames;
import io.netty.handler.codec.http.HttpHeaders;
import io.netty.handler.codec.http.HttpObjectAggregator;
import io.netty.handler.codec.http.HttpResponseStatus;
import io.netty.handler.codec.http.HttpVersion;
import io.netty.handler.codec.http.websocketx.TextWebSocketFrame;
import io.netty.handler.codec.http.websocketx.WebSocketClientHandshaker;
import io.netty.handler.codec.http.websocketx.WebSocketClientHandshakerFactory;
import io.netty.handler.codec.http.websocketx.WebSocketFrame;
import io.netty.handler.codec.http.websocketx.WebSocketVersion;
import io.netty.util.CharsetUtil;
import io.netty.util.ReferenceCountUtil;
import io.netty.util.concurrent.EventExecutorGroup;
import io.netty.util.concurrent.ScheduledFuture;

import java.net.URI;
import java.net.URISyntaxException;
import java.security.SecureRandom;
import java.util.Map;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.TimeUnit;

public class ProxyServerHandler extends ChannelInboundHandlerAdapter {
    /**
     * 50 * 1024 * 1024 = 52,428,800 bytes; it caps both the declared and the actual request body,
     * and it is also the aggregation limit of every outbound pipeline built here.
     */
    private static final int MAX_CONTENT_LENGTH_SIZE = 50 * 1024 * 1024; // 50MB
    /**
     * Set by both the plain HTTP path (for upgrade requests) and handleWebSocketUpgrade, so a
     * later request on the same client connection overwrites it.
     */
    public WebSocketClientHandshaker handshaker;
    /**
     * Assigned as soon as connect() is called, before the connection completes, so it may refer to
     * a channel that is not yet active; each new request replaces it.
     */
    public Channel remoteChannel;
    /**
     * Holds the request while it is in flight; retryRequest does nothing when it is null, and
     * exceptionCaught closes instead of retrying when it is null.
     */
    public FullHttpRequest pendingRequest;
    /**
     * Set once per client request and not reset on retries, so the timeout in retryRequest covers
     * all attempts together.
     */
    public long requestStartTime;
    /**
     * Reset to 0 for each new request and raised by one per retry; retryRequest allows at most
     * three.
     */
    public int retryCount = 0;
    public ChannelHandlerContext clientContext;
    /**
     * A non-null value means the heartbeat is already running, which stops scheduleHeartbeat from
     * starting a second task; channelInactive cancels it and sets it back to null.
     */
    public ScheduledFuture heartbeatTask;
    public final boolean heartbeatEnabled;
    public final int heartbeatInterval;
    public final String targetHost;

    public ProxyServerHandler(String targetHost) {

        if (targetHost == null || targetHost.trim().isEmpty()) {
            throw new IllegalArgumentException("targetHost cannot be null or empty");
        }
        this.targetHost = targetHost;
        this.heartbeatEnabled = true;
        this.heartbeatInterval = 15000;
    }

    /**
     * Writes a text frame with the fixed payload "2" to the outbound channel, but only while it is
     * active; any exception is swallowed so a failed write does not escape into the repeating
     * scheduled task.
     */
    public final void sendHeartbeat() {
        if (remoteChannel != null && remoteChannel.isActive()) {
            try {

                TextWebSocketFrame ping = new TextWebSocketFrame("2");
                remoteChannel.writeAndFlush(ping);
            } catch (Exception e) {
            }
        }
    }

    public final void scheduleHeartbeat(ChannelHandlerContext ctx) {
        // Returns early when heartbeats are off or a task already exists, so repeated Socket.IO
        // connects on one client connection share one task.
        if (!heartbeatEnabled || heartbeatTask != null) {
            return;
        }

        EventExecutorGroup eventLoop = ctx.executor();
        // Runs on the client channel's executor, first after 15000 ms and then every 15000 ms,
        // until channelInactive cancels it.
        heartbeatTask = eventLoop.scheduleAtFixedRate(this::sendHeartbeat,
                heartbeatInterval,
                heartbeatInterval,
                TimeUnit.MILLISECONDS);
    }

    /**
     * When the client side disconnects, the heartbeat is stopped (cancel(false) lets a tick
     * already running finish) and the outbound channel is closed through closeChannel, which
     * ignores null or inactive channels.
     */
    @Override
    public final void channelInactive(ChannelHandlerContext ctx) {
        if (heartbeatTask != null) {
            heartbeatTask.cancel(false);
            heartbeatTask = null;
        }
        if (remoteChannel != null) {
            closeChannel(remoteChannel);
        }
    }


    /**
     * Only FullHttpRequest and WebSocketFrame messages are handled; a frame is forwarded only when
     * an outbound channel exists.
     */
    @Override
    public final void channelRead(ChannelHandlerContext ctx, Object msg) {
        try {
            if (msg instanceof FullHttpRequest) {
                FullHttpRequest request = (FullHttpRequest) msg;
                this.pendingRequest = request;
                this.clientContext = ctx;
                this.requestStartTime = System.currentTimeMillis();
                this.retryCount = 0;
                String uri = request.uri();
                // && binds tighter than ||, so this reads "/socket.io/" OR "/engine.io/" OR
                // (transport= AND sid=); for example "/poll?transport=polling&sid=ab" matches,
                // while "/poll?transport=polling" does not.
                boolean isSocketIORequest = uri.contains("/socket.io/") ||
                        uri.contains("/engine.io/") ||
                        uri.contains("transport=") &&
                                uri.contains("sid=");
                if (isSocketIORequest) {
                    handleSocketIoRequest(ctx, request);
                } else {
                    HttpHeaders headers = request.headers();
                    // The Connection value must equal "Upgrade" ignoring case; a value such as
                    // "keep-alive, Upgrade" falls through to handleHttpRequest, which still starts
                    // a handshake when it sees Upgrade: websocket.
                    if ("Upgrade".equalsIgnoreCase(headers.get(HttpHeaderNames.CONNECTION)) &&
                            "WebSocket".equalsIgnoreCase(headers.get(HttpHeaderNames.UPGRADE))) {
                        handleWebSocketUpgrade(ctx, request);
                    } else {
                        handleHttpRequest(ctx, request);
                    }
                }
            } else if (msg instanceof WebSocketFrame && remoteChannel != null) {
                // After the upgrade the client's frames go on to the target.
                remoteChannel.writeAndFlush(msg);
            }
        } catch (Exception e) {
            // Any exception thrown synchronously by the three handlers becomes a 500 reply, and
            // sendErrorResponse then closes the client channel.
            if (ctx != null) {
                sendErrorResponse(ctx, HttpResponseStatus.INTERNAL_SERVER_ERROR, "Internal server error");
            }
        }
    }

    /**
     * Also the re-entry point for retries, so it reads all of its state from the request and
     * targetHost rather than from the client pipeline.
     */
    public final void handleHttpRequest(ChannelHandlerContext ctx, FullHttpRequest request) {

        if (this.targetHost == null || this.targetHost.trim().isEmpty()) {
            sendErrorResponse(ctx, HttpResponseStatus.BAD_REQUEST, "Invalid target host");
            return;
        }


        final String originalMethod = request.method().name();
        final String originalUri = request.uri();

        final String host = this.targetHost;

        String debugInfo = new StringBuilder()
                .append("Handling HTTP request - Method: ").append(originalMethod)
                .append(", URI: ").append(originalUri)
                .append(", Host: ").append(host)
                .toString();

        StringBuilder headersInfo = new StringBuilder("Request headers: ");
        headersInfo.append(request.headers().toString());

        // 预检查请求大小，避免处理过大的请求
        String contentLengthHeader = request.headers().get(HttpHeaderNames.CONTENT_LENGTH);
        // The declared length is checked first so an oversized request is refused before any
        // connection is opened; an unparseable value is ignored and only the real body size below
        // counts.
        if (contentLengthHeader != null) {
            try {
                long contentLength = Long.parseLong(contentLengthHeader);
                if (contentLength > MAX_CONTENT_LENGTH_SIZE) {
                    String message1 = "Declared content length too large: " + contentLength + " bytes";


                    sendErrorResponse(ctx, HttpResponseStatus.REQUEST_ENTITY_TOO_LARGE,
                            "Request too large, max allowed size is " + MAX_CONTENT_LENGTH_SIZE + " bytes");
                    return;
                }
            } catch (NumberFormatException e) {
                // 无效的Content-Length头
                String message = "Invalid content length header: " + contentLengthHeader;


            }
        }

        // 检查实际请求体大小
        long actualContentLength = request.content().readableBytes();
        // Checks the bytes actually present; for example a body of 52,428,801 bytes gets a 413
        // reply and the client channel is closed.
        if (actualContentLength > MAX_CONTENT_LENGTH_SIZE) {
            String message = "Request content too large: " + actualContentLength + " bytes";


            sendErrorResponse(ctx, HttpResponseStatus.REQUEST_ENTITY_TOO_LARGE,
                    "Request too large, max allowed size is " + MAX_CONTENT_LENGTH_SIZE + " bytes");
            return;
        }

        // 准备请求头
        HttpHeaders originalHeadersForTarget = request.headers();

        // 创建连接引导程序
        Bootstrap bootstrap = new Bootstrap()
                .group(ctx.channel().eventLoop())
                .channel(NioSocketChannel.class)
                .option(ChannelOption.SO_KEEPALIVE, true)
                .option(ChannelOption.CONNECT_TIMEOUT_MILLIS, 60000)
                .option(ChannelOption.SO_SNDBUF, 1048576) // 1MB发送缓冲区
                .option(ChannelOption.SO_RCVBUF, 1048576) // 1MB接收缓冲区
                .option(ChannelOption.TCP_NODELAY, true)
                .option(ChannelOption.AUTO_READ, true)
                .handler(new ChannelInitializer<SocketChannel>() {
                    // Runs once per outbound connection; the response side is aggregated into full
                    // messages and handed to ProxySseResponseHandler together with the client
                    // channel.
                    @Override
                    protected void initChannel(SocketChannel ch) {

                        // Upstream responses are aggregated up to the same 50 MB limit as requests.
                        ch.pipeline()
                                .addLast(
                                        new
                                                HttpClientCodec(),

                                        new HttpObjectAggregator(MAX_CONTENT_LENGTH_SIZE), new ProxySseResponseHandler(ctx.channel())
                                );
                    }
                });

        try {
            // 解析目标URL以获取正确的主机和端口
            URI uri = new URI(host);
            // A target with no host part, such as a bare "example.com", ends the request here with
            // a 400 reply.
            if (uri.getHost() == null) {

                String message = "Invalid target host URL: " + host;


                sendErrorResponse(ctx, HttpResponseStatus.BAD_REQUEST, "Invalid target host URL");
                return;
            }

            FullHttpRequest requestCopy = request;

            // 发起连接
            String targetHost = uri.getHost();
            // Falls back to port 80 when the target URI has no explicit port.
            int targetPort = uri.getPort() != -1 ? uri.getPort() : 80;

            String connectionInfo = String.format("Connecting to %s:%d for request: %s %s",
                    targetHost, targetPort, request.method().name(), request.uri());


            String message = "Connection details - Target host: " + this.targetHost;


            message = "Connection options - TCP_NODELAY: " + bootstrap.config().options().get(ChannelOption.TCP_NODELAY);


            message = "Connection options - CONNECT_TIMEOUT_MILLIS: " + bootstrap.config().options().get(ChannelOption.CONNECT_TIMEOUT_MILLIS);


            message = "Request headers: " + request.headers().toString();


            // The connection uses the client channel's event loop, so the listener below runs on
            // the same thread as channelRead and needs no locking against it.
            ChannelFuture future = bootstrap.connect(targetHost, targetPort);
            this.remoteChannel = future.channel();

            // 确保请求对象不会被过早释放
            ReferenceCountUtil.retain(requestCopy);

            // Called once the connect attempt finishes, successfully or not.
            future.addListener((ChannelFuture f) -> {
                if (f.isSuccess()) {

                    // WebSocket升级请求先进行握手
                    if (requestCopy.headers().contains(HttpHeaderNames.UPGRADE, "websocket", true)) {
                        // This handshaker is built from the target URI itself, not the request
                        // path, and carries the client's original headers.
                        handshaker = WebSocketClientHandshakerFactory.newHandshaker(
                                uri, WebSocketVersion.V13, null, true, originalHeadersForTarget);
                        handshaker.handshake(remoteChannel);
                    }

                    String successMsg = String.format("Connected successfully to %s:%d, writing request", uri.getHost(),
                            uri.getPort() != -1 ? uri.getPort() : 80);


                    // 创建请求的副本，避免直接修改原始请求
                    FullHttpRequest requestCopy1 = requestCopy.copy();

                    // 设置目标主机的Host头
                    requestCopy1.headers().set(HttpHeaderNames.HOST, uri.getHost() + (uri.getPort() != -1 ? ":" + uri.getPort() : ""));

                    StringBuilder finalHeadersInfo = new StringBuilder("Final request headers: ");
                    finalHeadersInfo.append(requestCopy1.headers().toString());


                    // 写入修改后的请求
                    remoteChannel.writeAndFlush(requestCopy1);
                    // Balances the retain taken before connecting; the copy that was written holds
                    // its own content.
                    ReferenceCountUtil.release(requestCopy);
                    // An upgrade keeps its request: finishUpgrade answers the client with it.
                    if (pendingRequest == requestCopy && !requestCopy.headers().contains(HttpHeaderNames.UPGRADE, "websocket", true)) {
                        pendingRequest = null;
                        ReferenceCountUtil.release(requestCopy);
                    }
                } else {
                    // 连接失败时释放请求引用
                    ReferenceCountUtil.release(requestCopy);

                    // The retain is dropped first; the request stays reachable through
                    // pendingRequest, which is what retryRequest forwards again.
                    String errorMsg = "Connection failed: " + f.cause().getMessage();


                    retryRequest();
                }
            });

        } catch (URISyntaxException e) {

            String message = "Invalid target URL: " + host;
            sendErrorResponse(ctx, HttpResponseStatus.BAD_REQUEST, "Invalid target URL");
        }
    }

    /**
     * The body is encoded as UTF-8 and Content-Length counts those bytes, e.g. "Invalid target
     * URL" gives 18; the client channel is closed once the write completes.
     */
    public static void sendErrorResponse(ChannelHandlerContext ctx, HttpResponseStatus status, String message) {
        DefaultFullHttpResponse response = new DefaultFullHttpResponse(HttpVersion.HTTP_1_1, status);
        response.headers().set(HttpHeaderNames.CONTENT_TYPE, "text/plain; charset=UTF-8");
        ByteBuf content = Unpooled.copiedBuffer(message, CharsetUtil.UTF_8);
        response.content().writeBytes(content);
        response.headers().set(HttpHeaderNames.CONTENT_LENGTH, response.content().readableBytes());
        // The temporary buffer is released after its bytes have been copied into the response.
        content.release();
        ctx.writeAndFlush(response).addListener(ChannelFutureListener.CLOSE);
    }

    /**
     * Retries only the pending request of the current client connection; on a timeout or too many
     * attempts it closes the client channel without sending a response.
     */
    public final void retryRequest() {
        if (pendingRequest == null || clientContext == null) {

            return;
        }


        long currentTime = System.currentTimeMillis();
        long elapsedTime = currentTime - requestStartTime;

        // The elapsed time since the first attempt is compared in milliseconds against
        // SkyShieldTool.connectionTimeoutDuration.
        if (elapsedTime > SkyShieldTool.connectionTimeoutDuration) {
            String message = "Request timeout after " + SkyShieldTool.connectionTimeoutDuration + "ms";

            closeChannel(clientContext.channel());
            return;
        }

        // The count is checked before it is increased, so attempts 1, 2 and 3 run and the next
        // call closes.
        if (retryCount >= 3) {
            String message = "Max retry count reached: " + retryCount;

            closeChannel(clientContext.channel());
            return;
        }

        retryCount++;

        String message = "Retrying request, attempt " + retryCount;


        // The current host is reloaded first; the callback decides whether a delayed retry is
        // scheduled or the client channel is closed.
        SkyShieldTool.getInstance().reloadHost(SkyShieldTool.getInstance().getCurrentHost(), new SkyShieldResultCallBack() {
            @Override
            public void onResult(int code, int newHostId, String newHost) {
                // Only code 0 leads to a retry; any other code closes the client channel.
                if (code == 0) {
                    // 2^retryCount * 100 ms: attempt 1 waits 200 ms, attempt 2 waits 400 ms and
                    // attempt 3 waits 800 ms, so the 5000 ms cap is not reached with at most three
                    // attempts.
                    long delay = Math.min((long) Math.pow(2, retryCount) * 100L, 5000L); // 指数退避，最大5秒
                    try {
                        // Scheduling on a shut-down executor would be rejected, so the client
                        // channel is closed instead.
                        if (!clientContext.executor().isShutdown() && !clientContext.executor().isTerminated()) {

                            clientContext.executor().schedule(() -> retryAfterDelay(delay), delay, TimeUnit.MILLISECONDS);
                        } else {
                            closeChannel(clientContext.channel());
                        }
                    } catch (RejectedExecutionException e) {
                        // 线程池已关闭
                        closeChannel(clientContext.channel());
                    } catch (Exception e) {
                        closeChannel(clientContext.channel());
                    }
                } else {
                    try {
                        String message = "Failed to reload host, code: " + code;

                        closeChannel(clientContext.channel());
                    } catch (Exception e) {
                        // 忽略异常
                    }
                }
            }

            // Always re-enters handleHttpRequest with the stored request, whichever path first
            // handled it, and connects to the same targetHost.
            public final void retryAfterDelay(long delay) {
                String message = "Retrying request after " + delay + "ms delay";

                handleHttpRequest(clientContext, pendingRequest);
            }
        }, null);

    }

    public final void handleWebSocketUpgrade(ChannelHandlerContext ctx, FullHttpRequest req) {
        if (ctx == null || req == null) {
            return;
        }

        try {
            URI base = new URI(this.targetHost);
            if (base.getHost() == null) {
                ctx.close();
                return;
            }
            URI requested = new URI(req.uri());
            String path = requested.getRawPath();
            // An empty path becomes "/" so the built URI stays well formed.
            if (path == null || path.isEmpty()) {
                path = "/";
            }
            String query = requested.getRawQuery();
            URI websocketURI = new URI(base.getScheme() + "://" + base.getRawAuthority() + path
                    + (query != null ? "?" + query : ""));
            // The headers are copied and Host is removed so the client's Host is not sent
            // alongside the one the handshaker takes from the URI.
            HttpHeaders headers = req.headers().copy();
            headers.remove(HttpHeaderNames.HOST);

            this.handshaker = WebSocketClientHandshakerFactory.newHandshaker(
                    websocketURI, WebSocketVersion.V13, null, true, headers);

            Bootstrap remoteBootstrap = new Bootstrap()
                    .group(ctx.channel().eventLoop())
                    .channel(NioSocketChannel.class)
                    .option(ChannelOption.SO_KEEPALIVE, true)
                    .handler(new ChannelInitializer<SocketChannel>() {
                        @Override
                        protected void initChannel(SocketChannel ch) {
                            ch.pipeline()
                                    .addLast(new HttpClientCodec())
                                    .addLast(new HttpObjectAggregator(MAX_CONTENT_LENGTH_SIZE))
                                    .addLast(new WebSocketProxyBackendHandler(ctx.channel()));
                        }
                    });

            // Falls back to port 80 when the URI has no port.
            ChannelFuture future = remoteBootstrap.connect(websocketURI.getHost(),
                    websocketURI.getPort() != -1 ? websocketURI.getPort() : 80);
            this.remoteChannel = future.channel();

            // On success the handshake starts on the new outbound channel; on failure the client
            // channel is closed, with no retry on this path.
            future.addListener((ChannelFuture f) -> {
                if (f.isSuccess()) {
                    handshaker.handshake(remoteChannel);
                } else {
                    ctx.channel().close();
                }
            });
        } catch (URISyntaxException e) {
            // An unparseable target or request URI closes the client connection without a reply.
            ctx.close();
        }
    }

    /**
     * Rewrites the client's request in place into a WebSocket upgrade aimed at the target host,
     * then connects and sends it, and starts the heartbeat once connected.
     */
    public final void handleSocketIoRequest(ChannelHandlerContext ctx, FullHttpRequest request) {
        try {
            if (this.targetHost == null || this.targetHost.trim().isEmpty()) {
                sendErrorResponse(ctx, HttpResponseStatus.BAD_REQUEST, "Invalid target host");
                return;
            }

            URI uri = new URI(this.targetHost);
            String uriStr = request.uri();

            // 确保Socket.IO版本参数存在
            String eioParam = parseEio(uriStr);
            // Appends with "&" or "?" as needed: "/socket.io/" becomes "/socket.io/?EIO=3", and
            // the transport step below then makes it "/socket.io/?EIO=3&transport=websocket".
            if (eioParam == null) {
                uriStr = uriStr + (uriStr.contains("?") ? "&" : "?") + "EIO=3";
            }

            // 确保传输方式参数存在，默认为websocket
            String transportParam = parseTransport(uriStr);
            if (transportParam == null) {
                uriStr = uriStr + (uriStr.contains("?") ? "&" : "?") + "transport=websocket";
            }

            // The request object itself is changed, so a later retry sees the rewritten URI and
            // headers.
            request.setUri(uriStr);

            // 清除可能导致问题的请求头
            HttpHeaders cleanedHeaders = copyHeaders(request.headers());
            // Headers are replaced wholesale by the cleaned copy before the upgrade headers are
            // set, so the set calls below win over any client values.
            request.headers().clear();
            request.headers().add(cleanedHeaders);

            // 设置Socket.IO必需的请求头
            request.headers().set(HttpHeaderNames.CONNECTION, "Upgrade");
            request.headers().set(HttpHeaderNames.UPGRADE, "websocket");
            request.headers().set(HttpHeaderNames.SEC_WEBSOCKET_VERSION, "13");

            // 生成新的WebSocket key
            byte[] keyBytes = new byte[16];
            // 16 random bytes encode to a 24-character Base64 key; NO_WRAP keeps a line break out
            // of the header value.
            new SecureRandom().nextBytes(keyBytes);
            String secWebSocketKey = Base64.encodeToString(keyBytes, Base64.NO_WRAP);
            request.headers().set(HttpHeaderNames.SEC_WEBSOCKET_KEY, secWebSocketKey);

            // 设置Origin头（如果不存在）
            if (!request.headers().contains(HttpHeaderNames.ORIGIN)) {
                // Origin defaults to the configured targetHost string exactly as given.
                request.headers().set(HttpHeaderNames.ORIGIN, this.targetHost);
            }

            // 确保Host头包含正确的端口号
            request.headers().set(HttpHeaderNames.HOST,
                    uri.getHost() + (uri.getPort() != -1 ? ":" + uri.getPort() : ""));

            // This path uses a 30000 ms connect timeout, half of the plain HTTP path's 60000 ms.
            Bootstrap b = new Bootstrap()
                    .group(ctx.channel().eventLoop())
                    .channel(NioSocketChannel.class)
                    .option(ChannelOption.SO_KEEPALIVE, true)
                    .option(ChannelOption.TCP_NODELAY, true)
                    .option(ChannelOption.CONNECT_TIMEOUT_MILLIS, 30000) // 连接超时
                    .handler(new ChannelInitializer<SocketChannel>() {
                        @Override
                        protected void initChannel(SocketChannel ch) {
                            ch.pipeline()
                                    .addLast(new HttpClientCodec())
                                    .addLast(new HttpObjectAggregator(MAX_CONTENT_LENGTH_SIZE))
                                    .addLast(new WebSocketProxyBackendHandler(ctx.channel()));
                        }
                    });

            int port = uri.getPort() != -1 ? uri.getPort() : 80;

            ChannelFuture f = b.connect(uri.getHost(), port);
            this.remoteChannel = f.channel();
            // 确保请求对象不会被过早释放
            ReferenceCountUtil.retain(request);
            // On success the rewritten request is written as is and pendingRequest is cleared, so
            // later exceptions close instead of retrying.
            f.addListener((ChannelFuture future) -> {
                if (future.isSuccess()) {
                    // 直接使用原始请求，不需要复制
                    remoteChannel.writeAndFlush(request);
                    if (pendingRequest == request) {
                        pendingRequest = null;
                    }

                    // 安排心跳任务
                    scheduleHeartbeat(ctx);
                } else {
                    // 连接失败时释放请求引用
                    ReferenceCountUtil.release(request);

                    // The retry that follows goes through handleHttpRequest, not this method.
                    String errorMsg = "Connection failed: " + future.cause().getMessage();
                    retryRequest();
                }
            });
        } catch (URISyntaxException e) {
            String errorMsg = "Invalid URI syntax: " + this.targetHost;
            sendErrorResponse(ctx, HttpResponseStatus.BAD_REQUEST, "Invalid target host URI");
        } catch (Exception e) {
            // Any other failure while rewriting or connecting gives a 500 reply and closes the
            // client channel.
            sendErrorResponse(ctx, HttpResponseStatus.INTERNAL_SERVER_ERROR, "Error handling Socket.IO request");
        }
    }

    /**
     * Returns the text after the first "EIO=" up to the next "&" or the end:
     * "?EIO=4&transport=polling" gives "4". "EIO=" with no value gives "", not null, so nothing is
     * appended.
     */
    public static String parseEio(String uri) {
        if (uri.contains("EIO=")) {
            int start = uri.indexOf("EIO=") + 4;
            int end = uri.indexOf("&", start);
            return uri.substring(start, end == -1 ? uri.length() : end);
        }
        return null;
    }

    /**
     * Same scan as parseEio; 10 is the length of "transport=", so "?transport=polling&sid=x" gives
     * "polling".
     */
    public static String parseTransport(String uri) {
        if (uri.contains("transport=")) {
            int start = uri.indexOf("transport=") + 10;
            int end = uri.indexOf("&", start);
            return uri.substring(start, end == -1 ? uri.length() : end);
        }
        return null;
    }

    /**
     * 准备请求头，清理和过滤无效的HTTP头
     *
     * @param originalHeaders 原始请求头
     * @return 清理后的请求头
     */
    public final DefaultHttpHeaders copyHeaders(HttpHeaders originalHeaders) {
        // Entries are copied only on API level 24 and up; below that the result is empty, and the
        // Socket.IO path then sends only the headers it sets itself.
        DefaultHttpHeaders cleaned = new DefaultHttpHeaders();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            originalHeaders.forEach(entry -> copyHeaderEntry(cleaned, entry));
        }

        return cleaned;
    }

    /**
     * An empty buffer is flushed and the channel closes after it, so writes queued earlier go out
     * first; null or inactive channels are left alone.
     */
    public static void closeChannel(Channel channel) {
        try {
            if (channel != null && channel.isActive()) {
                channel.writeAndFlush(channel.alloc().buffer(0))
                        .addListener(ChannelFutureListener.CLOSE);
            }
        } catch (Exception ignored) {
        }
    }

    public final void copyHeaderEntry(HttpHeaders cleaned, Map.Entry<String, String> entry) {
        String name = entry.getKey();
        String value = entry.getValue();
        if (value == null || value.isEmpty()) {
            return;
        }

        // Step 1: Replace \r\n with space
        String safeValue = value.replace('\r', ' ').replace('\n', ' ');

        // Step 2: Remove invalid control characters (allow tab)
        safeValue = safeValue.replaceAll("[\\p{Cntrl}&&[^\r\n\t]]", "");

        // Step 3: Collapse multiple spaces into one and trim
        safeValue = safeValue.replaceAll("\\s+", " ").trim();

        // Step 4: Only add if value is not empty
        if (safeValue != null && !safeValue.isEmpty()) {
            cleaned.add(name, safeValue);
        }
    }

    @Override
    public final void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) {
        try {
            // Exceptions are turned into a retry while a request is pending. Otherwise, or if the
            // retry itself throws, the channel is closed here.
            if (pendingRequest == null) {
                if (ctx != null) {
                    closeChannel(ctx.channel());
                }
                return;
            }
            // The retry still obeys the timeout and three-attempt limits, and it closes the client
            // channel once either is reached.
            retryRequest();
        } catch (Exception e) {
            if (ctx != null) {
                closeChannel(ctx.channel());
            }
        }
    }

}
