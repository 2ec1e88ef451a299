package cn.alnozo.skyshield.proxy;

import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.http.HttpHeaderNames;
import io.netty.handler.codec.http.HttpObject;
import io.netty.handler.codec.http.HttpObjectAggregator;
import io.netty.handler.codec.http.HttpResponse;

/**
 * Relays the target's responses to the client like HttpProxyBackendHandler. An event stream
 * (text/event-stream) never ends, so the aggregator in front of this handler lets it through piece
 * by piece instead of waiting for its end.
 */
public class ProxySseResponseHandler extends HttpProxyBackendHandler {

    public ProxySseResponseHandler(Channel backendChannel) {
        super(backendChannel);
    }

    @Override
    public void handlerAdded(ChannelHandlerContext ctx) {
        ctx.pipeline().replace(HttpObjectAggregator.class, null, new HttpObjectAggregator(ctx.pipeline().get(HttpObjectAggregator.class).maxContentLength()) {
            @Override
            protected boolean isStartMessage(HttpObject msg) throws Exception {
                return super.isStartMessage(msg) && !(msg instanceof HttpResponse && String.valueOf(
                        ((HttpResponse) msg).headers().get(HttpHeaderNames.CONTENT_TYPE)).startsWith("text/event-stream"));
            }
        });
    }
}
