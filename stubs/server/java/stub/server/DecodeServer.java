// Stand-in for the light-ID decode server: gRPC DetectService/Decode over TLS, resolving tag codes to the light tags it knows.
package stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.grpc.Server;
import io.grpc.netty.shaded.io.grpc.netty.GrpcSslContexts;
import io.grpc.netty.shaded.io.grpc.netty.NettyServerBuilder;
import io.grpc.netty.shaded.io.netty.buffer.ByteBufAllocator;
import io.grpc.netty.shaded.io.netty.handler.ssl.SslContext;
import io.grpc.netty.shaded.io.netty.handler.ssl.SslContextBuilder;
import io.grpc.stub.StreamObserver;
import io.lanritia.detect.Coordinate;
import io.lanritia.detect.Decode;
import io.lanritia.detect.DecodeRet;
import io.lanritia.detect.DetectServiceGrpc;
import io.lanritia.detect.LightStructIndex;
import io.lanritia.detect.Uint32Arr;
import io.lanritia.detect.YawAngle;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class DecodeServer extends DetectServiceGrpc.DetectServiceImplBase {
    /** The light tags known, by their codes ("40965" or "1,2" for several ints). */
    private final Map<String, JsonObject> tags = new LinkedHashMap<>();
    /** The codes of every Decode received, in order ("40965", or "1,2" for several ints). */
    public final List<String> received = Collections.synchronizedList(new ArrayList<>());
    private final Server server;

    /** Listens on a free port of the given loopback address (the active server's). */
    public DecodeServer(String host) throws IOException, GeneralSecurityException {
        for (JsonElement tag : StubHttp.readData("lightid.json").getAsJsonObject().getAsJsonArray("tags")) {
            tags.put(tag.getAsJsonObject().get("codes").toString().replaceAll("[\\[\\] ]", ""), tag.getAsJsonObject());
        }
        SslContext ssl = GrpcSslContexts.configure(SslContextBuilder.forServer(LightIdServer.keyManagers())).build();
        // One engine made now sets up netty's ALPN support with the JDK's TLS provider, before a test host
        // installs another provider first in line.
        ssl.newEngine(ByteBufAllocator.DEFAULT).closeOutbound();
        server = NettyServerBuilder.forAddress(new InetSocketAddress(host, 0))
                .sslContext(ssl)
                // The SDK's channel pings every 10 s, with or without a call in flight.
                .permitKeepAliveTime(10, TimeUnit.SECONDS)
                .permitKeepAliveWithoutCalls(true)
                .addService(this)
                .build()
                .start();
    }

    public int port() {
        return server.getPort();
    }

    /** Client stream: each Decode is answered when the stream completes, with the last one's index. */
    @Override
    public StreamObserver<Decode> decode(StreamObserver<DecodeRet> replies) {
        return new StreamObserver<Decode>() {
            private Decode last;

            @Override
            public void onNext(Decode value) {
                received.add(codes(value));
                last = value;
            }

            @Override
            public void onError(Throwable t) {
            }

            @Override
            public void onCompleted() {
                if (last != null) {
                    replies.onNext(resolve(last));
                }
                replies.onCompleted();
            }
        };
    }

    private static String codes(Decode decode) {
        StringBuilder key = new StringBuilder();
        for (Uint32Arr value : decode.getBody().getDecodevalueList()) {
            key.append(key.length() == 0 ? "" : ",").append(value.getValue());
        }
        return key.toString();
    }

    /** The light whose codes match, or lid 0 (unknown) with struct index -1. */
    DecodeRet resolve(Decode decode) {
        DecodeRet.Builder ret = DecodeRet.newBuilder().setDecodeindex((int) decode.getBody().getDecodeindex());
        JsonObject tag = tags.get(codes(decode));
        if (tag == null) {
            return ret.setLightstructindex(LightStructIndex.newBuilder().setCodeValue(-1)).build();
        }
        JsonObject c = tag.getAsJsonObject("coordinate");
        JsonObject a = tag.getAsJsonObject("angle");
        return ret.setLid(tag.get("lid").getAsLong())
                .setLightstructindex(LightStructIndex.newBuilder().setCodeValue(tag.get("structIndex").getAsInt()))
                .setCoordinate(Coordinate.newBuilder().setLatitude(c.get("latitude").getAsDouble())
                        .setLongitude(c.get("longitude").getAsDouble()).setAltitude(c.get("altitude").getAsDouble())
                        .setHeight(c.get("height").getAsDouble()))
                .setPositionangle(YawAngle.newBuilder().setYaw(a.get("yaw").getAsFloat())
                        .setPitch(a.get("pitch").getAsFloat()).setRoll(a.get("roll").getAsFloat()))
                .build();
    }
}
