/*
 * Relays messages read on this handler's channel to the paired backendChannel, and turns some HTTP
 * error responses into a retry instead of forwarding them. Besides one explicit read when the
 * channel becomes active, a read is requested after each successful forward, which ties further
 * reads to completed writes on the paired channel. When this channel goes inactive,
 * channelInactive closes the paired channel, and exceptionCaught closes this one. The retry path
 * finds ProxyServerHandler in the pipeline of this channel's parent and calls its retryRequest.
 */
package cn.alnozo.skyshield.proxy;

import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;
import io.netty.handler.codec.http.HttpResponse;
import java.util.logging.Level;
import java.util.logging.Logger;

public class HttpProxyBackendHandler extends ChannelInboundHandlerAdapter {
    private static final Logger LOG = Logger.getLogger(HttpProxyBackendHandler.class.getName());

    /**
     * Every message that is not retried is written to this channel, and it is closed when this
     * channel goes inactive.
     */
    public final Channel backendChannel;

    public HttpProxyBackendHandler(Channel backendChannel) {
        this.backendChannel = backendChannel;
    }

    @Override
    public final void channelActive(final ChannelHandlerContext ctx) {
        ctx.read();
    }

    @Override
    public final void channelInactive(ChannelHandlerContext ctx) {
        ProxyServerHandler.closeChannel(backendChannel);
    }

    @Override
    public final void channelRead(final ChannelHandlerContext ctx, Object msg) {
        if (msg instanceof HttpResponse) {
            HttpResponse response = (HttpResponse) msg;
            int statusCode = response.status().code();

            String uri = "";
            String method = "";
            String requestHeaders = "";

            // Request details come from ProxyServerHandler.pendingRequest in the parent channel's
            // pipeline; with no parent, no handler or no pending request, they stay empty strings.
            Channel clientChannel = ctx.channel().parent();
            if (clientChannel != null) {
                ProxyServerHandler handler = clientChannel.pipeline().get(ProxyServerHandler.class);
                if (handler != null && handler.pendingRequest != null) {
                    uri = handler.pendingRequest.uri();
                    method = handler.pendingRequest.method().name();
                    requestHeaders = handler.pendingRequest.headers().toString();
                }
            }

            // Diagnostic messages are built without being logged.
            String.format("Received response - Status: %d, Method: %s, URI: %s", statusCode, method, uri);
            new StringBuilder("Request Headers: ").append(requestHeaders);
            new StringBuilder("Response Headers: ").append(response.headers().toString());

            // Status 418 or any 5xx asks the parent's ProxyServerHandler to retry and returns
            // without forwarding. For example, 503 or 418 triggers a retry, while 404 or 499 is
            // forwarded. If no parent or handler is found, the error response falls through and is
            // forwarded like any other message.
            if (statusCode == 418 || statusCode >= 500) {
                String.format("Error response - Code: %d, Method: %s, URI: %s", statusCode, method, uri);
                new StringBuilder("Error response headers: ").append(response.headers().toString());

                Channel parentChannel = ctx.channel().parent();
                if (parentChannel != null) {
                    ProxyServerHandler parentHandler = parentChannel.pipeline().get(ProxyServerHandler.class);
                    if (parentHandler != null) {
                        new StringBuilder("Initiating retry for request: ").append(uri);
                        parentHandler.retryRequest();
                        return;
                    }
                }
            }
        }

        // Messages that are not an HttpResponse, such as body content, and responses that were not
        // retried all end here.
        backendChannel.writeAndFlush(msg).addListener((ChannelFutureListener) future ->
            resumeReadOrClose(ctx, future)
        );
    }

    /**
     * On success, requests the next read from this handler's channel; on failure, logs the cause
     * and closes the channel the write was attempted on.
     */
    public static void resumeReadOrClose(ChannelHandlerContext ctx, ChannelFuture future) {
        if (future.isSuccess()) {
            ctx.channel().read();
        } else {
            LOG.log(Level.WARNING, "Write to paired channel failed; closing it", future.cause());
            future.channel().close();
        }
    }

    @Override
    public final void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) {
        ProxyServerHandler.closeChannel(ctx.channel());
    }
}
