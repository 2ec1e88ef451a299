/*
 * Relays traffic from this handler's channel to the paired backendChannel during and after a
 * WebSocket upgrade. HTTP objects are forwarded until the target's 101 answer arrives.
 * finishUpgrade then completes the handshake on both channels through the ProxyServerHandler found
 * in backendChannel's pipeline, and WebSocket frames are forwarded from then on. A Set-Cookie
 * containing io= in an earlier HTTP response enables answering text "2" frames with "3" instead of
 * forwarding them. Reads are requested after each successful write, auto-read on backendChannel
 * follows this channel's writability, and this channel going inactive closes backendChannel.
 */
package cn.alnozo.skyshield.proxy;

import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;
import io.netty.handler.codec.http.FullHttpResponse;
import io.netty.handler.codec.http.HttpObject;
import io.netty.handler.codec.http.HttpResponseStatus;
import io.netty.handler.codec.http.websocketx.TextWebSocketFrame;
import io.netty.handler.codec.http.websocketx.WebSocketFrame;
import io.netty.handler.codec.http.websocketx.WebSocketServerHandshakerFactory;
import io.netty.util.ReferenceCounted;
import java.util.logging.Level;
import java.util.logging.Logger;

public class WebSocketProxyBackendHandler extends ChannelInboundHandlerAdapter {
    private static final Logger LOG = Logger.getLogger(WebSocketProxyBackendHandler.class.getName());

    public final Channel backendChannel;
    /**
     * Set once and never cleared; it is checked only on FullHttpResponse messages while still
     * false, and afterwards by forwardFrame.
     */
    public boolean ioCookieSeen = false;

    public WebSocketProxyBackendHandler(Channel backendChannel) {
        this.backendChannel = backendChannel;
    }

    @Override
    public final void channelActive(ChannelHandlerContext ctx) {
        ctx.read();
    }

    @Override
    public final void channelInactive(ChannelHandlerContext ctx) {
        ProxyServerHandler.closeChannel(backendChannel);
    }

    @Override
    public final void channelRead(final ChannelHandlerContext ctx, Object msg) {
        try {
            if (msg instanceof FullHttpResponse && !ioCookieSeen) {
                final FullHttpResponse resp = (FullHttpResponse) msg;
                // Only the first Set-Cookie value is examined, as a substring match, so any value
                // containing io=, such as "io=abc" or "radio=1", sets the flag.
                if (resp.headers().contains("Set-Cookie") && resp.headers().get("Set-Cookie").contains("io=")) {
                    ioCookieSeen = true;
                }
            }
            // A 101 consumed by finishUpgrade is released because it is not forwarded; other HTTP
            // objects, including full responses that are not 101, go to backendChannel.
            if (msg instanceof WebSocketFrame) {
                forwardFrame(ctx, (WebSocketFrame) msg);
            } else if (msg instanceof FullHttpResponse && finishUpgrade(ctx, (FullHttpResponse) msg)) {
                ((FullHttpResponse) msg).release();
            } else if (msg instanceof HttpObject) {
                backendChannel.writeAndFlush(msg).addListener((ChannelFutureListener) future -> resumeReadOrClose(ctx, future));
            }
        } catch (Exception e) {
            // On failure, the message is released if it is reference-counted and this channel is
            // closed.
            if (msg instanceof ReferenceCounted) {
                ((ReferenceCounted) msg).release();
            }
            ctx.close();
        }
    }

    /**
     * The target's 101 answer to ProxyServerHandler's handshaker completes both sides: this channel
     * switches to WebSocket frames, and the client is answered for its own key. Any other answer
     * is forwarded as it is.
     */
    public final boolean finishUpgrade(ChannelHandlerContext ctx, FullHttpResponse resp) {
        // Returns false, so the response is forwarded as it is, when backendChannel's pipeline has
        // no ProxyServerHandler, the handler holds no handshaker, the handshake has already
        // completed, or the status is not 101.
        ProxyServerHandler handler = backendChannel.pipeline().get(ProxyServerHandler.class);
        if (handler == null || handler.handshaker == null || handler.handshaker.isHandshakeComplete()
                || !HttpResponseStatus.SWITCHING_PROTOCOLS.equals(resp.status())) {
            return false;
        }
        // This channel's handshake is completed first. Then a server handshaker built for
        // handler.targetHost, with no subprotocols and extensions allowed, answers pendingRequest
        // on backendChannel.
        handler.handshaker.finishHandshake(ctx.channel(), resp);
        new WebSocketServerHandshakerFactory(handler.targetHost, null, true)
                .newHandshaker(handler.pendingRequest).handshake(backendChannel, handler.pendingRequest);
        return true;
    }

    public final void forwardFrame(final ChannelHandlerContext ctx, WebSocketFrame frame) {
        try {
            // Answer socket.io ping ("2") with pong ("3") once the io cookie has been seen.
            if (ioCookieSeen && frame instanceof TextWebSocketFrame) {
                if (((TextWebSocketFrame) frame).text().equals("2")) {
                    frame.release();
                    // The "2" frame is released and never forwarded; the "3" reply is written to
                    // backendChannel, not back to this channel.
                    backendChannel.writeAndFlush(new TextWebSocketFrame("3")).addListener((ChannelFutureListener) future -> resumeReadOrLogFailure(ctx, future));
                    return;
                }
            }
            // All other frames, and every frame received before the io cookie is seen, are
            // forwarded unchanged.
            backendChannel.writeAndFlush(frame).addListener((ChannelFutureListener) future -> resumeReadOrLogFailure(ctx, future));
        } catch (Exception e) {
            frame.release();
            ctx.close();
        }
    }

    /**
     * Same as resumeReadOrClose, except that it also logs the failure.
     */
    public static void resumeReadOrLogFailure(ChannelHandlerContext ctx, ChannelFuture future) {
        if (future.isSuccess()) {
            ctx.channel().read();
        } else {
            LOG.log(Level.WARNING, "Failed to forward WebSocket frame", future.cause());
            future.channel().close();
        }
    }

    /**
     * Used for forwarded HTTP objects; a failure closes the channel written to without logging.
     */
    public static void resumeReadOrClose(ChannelHandlerContext ctx, ChannelFuture future) {
        if (future.isSuccess()) {
            ctx.channel().read();
        } else {
            future.channel().close();
        }
    }

    @Override
    public final void channelWritabilityChanged(ChannelHandlerContext ctx) {
        // When this channel's outbound buffer crosses its high watermark, backendChannel stops
        // reading automatically, and it resumes once this channel drains below its low watermark.
        backendChannel.config().setAutoRead(ctx.channel().isWritable());
    }

    @Override
    public final void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) {
        new StringBuilder("Exception caught: ").append(cause.getMessage());
        // Closing this channel triggers channelInactive, which closes backendChannel as well.
        ProxyServerHandler.closeChannel(ctx.channel());
    }
}
