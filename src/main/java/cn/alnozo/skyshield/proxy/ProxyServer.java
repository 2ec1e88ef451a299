package cn.alnozo.skyshield.proxy;

import io.netty.bootstrap.ServerBootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelOption;
import io.netty.channel.ChannelPipeline;
import io.netty.channel.WriteBufferWaterMark;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioServerSocketChannel;
import io.netty.handler.codec.http.HttpObjectAggregator;
import io.netty.handler.codec.http.HttpServerCodec;

import java.net.ServerSocket;
import java.util.Random;

public class ProxyServer {
    public final String target;
    /**
     * Starts as the constructor's value and may be replaced by start when that port is busy.
     */
    public int port;
    public Channel serverChannel;
    public NioEventLoopGroup bossGroup;
    public NioEventLoopGroup workerGroup;

    public ProxyServer(String target, int port) {
        this.target = target;
        if (port > 0) {
            this.port = port;
        } else {
            // Picks a port from 10000 to 65534: Math.random() times 55535 truncates to 0..55534,
            // then 10000 is added.
            this.port = (int) (Math.random() * 55535) + 10000;
        }
    }

    public final String getProxyUrl() {
        return "http://127.0.0.1:" + port;
    }

    public final void start() throws Exception {
        bossGroup = new NioEventLoopGroup(1);
        workerGroup = new NioEventLoopGroup();
        try {
            ServerBootstrap b = new ServerBootstrap();
            // Child channels get an 8 MB low and a 16 MB high write-buffer watermark; isWritable
            // turns false above the high mark and true again once the buffer drops below the low
            // mark.
            b.group(bossGroup, workerGroup)
                    .channel(NioServerSocketChannel.class)
                    .option(ChannelOption.SO_BACKLOG, 1024)
                    .option(ChannelOption.SO_RCVBUF, 32 * 1024)
                    .option(ChannelOption.SO_SNDBUF, 32 * 1024)
                    .childOption(ChannelOption.SO_KEEPALIVE, true)
                    .childOption(ChannelOption.TCP_NODELAY, true)
                    .childOption(ChannelOption.SO_RCVBUF, 32 * 1024)
                    .childOption(ChannelOption.SO_SNDBUF, 32 * 1024)
                    .childOption(ChannelOption.WRITE_BUFFER_WATER_MARK, new WriteBufferWaterMark(8 * 1024 * 1024, 16 * 1024 * 1024))
                    .childHandler(new ChannelInitializer<SocketChannel>() {
                        @Override
                        public void initChannel(SocketChannel ch) {
                            ChannelPipeline p = ch.pipeline();
                            // ProxyServerHandler reads whole requests, up to its 50 MB limit.
                            p.addLast(new HttpServerCodec(), new HttpObjectAggregator(50 * 1024 * 1024));
                            p.addLast(new ProxyServerHandler(target));
                        }
                    });

            // The port is probed by opening and closing a ServerSocket. If that fails, up to 50
            // random ports in the same 10000 to 65534 range are tried and the first that opens is
            // used; if none do, start fails.
            int currentPort = port;
            boolean portAvailable = true;
            try {
                ServerSocket testSocket = new ServerSocket(currentPort);
                testSocket.close();
            } catch (Exception e) {
                portAvailable = false;
                Random random = new Random();
                for (int i = 0; i < 50; i++) {
                    int newPort = random.nextInt(55535) + 10000;
                    try {
                        ServerSocket testSocket = new ServerSocket(newPort);
                        testSocket.close();
                        currentPort = newPort;
                        portAvailable = true;
                        break;
                    } catch (Exception ex) {
                    }
                }
                if (!portAvailable) {
                    throw new RuntimeException("无法找到可用的端口");
                }
            }
            port = currentPort;

            if (port <= 0) {
                throw new Exception("Failed to find available port");
            }

            // Binds on loopback only and blocks until the bind completes; a bind failure surfaces
            // here and goes through stop below.
            ChannelFuture f = b.bind("127.0.0.1", port).sync();
            serverChannel = f.channel();
            new StringBuilder().append("Proxy Server started on port ").append(port).append(" for target ").append(target);
        } catch (Exception e) {
            // Shuts down the event loop groups created above before rethrowing, so a failed start
            // does not leave them running.
            stop();
            throw e;
        }
    }

    public final void stop() {
        try {
            if (serverChannel != null) {
                serverChannel.close().sync();
            }
            new StringBuilder("Proxy server stopped on port ").append(port);
        } catch (Exception e) {
            // Restores the interrupt flag if waiting for the close was interrupted; other close
            // failures are ignored.
            if (e instanceof InterruptedException) {
                Thread.currentThread().interrupt();
            }
        } finally {
            if (bossGroup != null) {
                bossGroup.shutdownGracefully();
            }
            if (workerGroup != null) {
                workerGroup.shutdownGracefully();
            }
            // Clearing the fields makes a second stop a no-op and lets start create new groups.
            serverChannel = null;
            bossGroup = null;
            workerGroup = null;
        }
    }
}
