/*
 * Describes and binds a gRPC service, DetectService, whose one method Decode is client-streaming:
 * the client sends any number of Decode messages and gets a single DecodeRet in reply. The method
 * descriptor and the service descriptor are built lazily under the class lock and cached in
 * volatile fields. Their protobuf-lite marshallers are made from each message's default instance.
 * On the server, DetectServiceImplBase.bindService wires decode through MethodHandlers by
 * METHODID_DECODE. On the client, DetectServiceStub.decode opens a call on a channel, while the
 * blocking and future stubs hold only a channel and call options.
 */
package io.lanritia.detect;

import static io.grpc.MethodDescriptor.generateFullMethodName;
import static io.grpc.stub.ClientCalls.asyncClientStreamingCall;
import static io.grpc.stub.ServerCalls.asyncClientStreamingCall;
import static io.grpc.stub.ServerCalls.asyncUnimplementedStreamingCall;

/**
 * gRPC service {@code DetectService} with one client-streaming call, Decode (stream Decode ->
 * DecodeRet), using protobuf-lite marshallers.
 */
public final class DetectServiceGrpc {

    /**
     * Private, because the class is used only through its static members.
     */
    private DetectServiceGrpc() {}

    /**
     * Joined with "Decode" by generateFullMethodName, this gives the full method name
     * "DetectService/Decode".
     */
    public static final String SERVICE_NAME = "DetectService";

    // Static method descriptors that strictly reflect the proto.
    private static volatile io.grpc.MethodDescriptor<io.lanritia.detect.Decode,
            io.lanritia.detect.DecodeRet> getDecodeMethod;

    @io.grpc.stub.annotations.RpcMethod(
            fullMethodName = SERVICE_NAME + '/' + "Decode",
            requestType = io.lanritia.detect.Decode.class,
            responseType = io.lanritia.detect.DecodeRet.class,
            methodType = io.grpc.MethodDescriptor.MethodType.CLIENT_STREAMING)
    public static io.grpc.MethodDescriptor<io.lanritia.detect.Decode,
            io.lanritia.detect.DecodeRet> getDecodeMethod() {
        // The local copy reads the volatile field once per check. The descriptor is built at most
        // once under the class lock and is then returned without locking.
        io.grpc.MethodDescriptor<io.lanritia.detect.Decode, io.lanritia.detect.DecodeRet> getDecodeMethod;
        if ((getDecodeMethod = DetectServiceGrpc.getDecodeMethod) == null) {
            synchronized (DetectServiceGrpc.class) {
                if ((getDecodeMethod = DetectServiceGrpc.getDecodeMethod) == null) {
                    // Each marshaller uses the message's default instance as its prototype when
                    // parsing incoming bytes.
                    DetectServiceGrpc.getDecodeMethod = getDecodeMethod =
                            io.grpc.MethodDescriptor.<io.lanritia.detect.Decode, io.lanritia.detect.DecodeRet>newBuilder()
                                    .setType(io.grpc.MethodDescriptor.MethodType.CLIENT_STREAMING)
                                    .setFullMethodName(generateFullMethodName(SERVICE_NAME, "Decode"))
                                    .setSampledToLocalTracing(true)
                                    .setRequestMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                                            io.lanritia.detect.Decode.getDefaultInstance()))
                                    .setResponseMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                                            io.lanritia.detect.DecodeRet.getDefaultInstance()))
                                    .build();
                }
            }
        }
        return getDecodeMethod;
    }

    /**
     * Creates a new async stub that supports all call types for the service
     */
    public static DetectServiceStub newStub(io.grpc.Channel channel) {
        // The async stub is the only one here with a decode call, because client streaming needs a
        // StreamObserver on both sides.
        return new DetectServiceStub(channel);
    }

    /**
     * Creates a new blocking-style stub that supports unary and streaming output calls on the service
     */
    public static DetectServiceBlockingStub newBlockingStub(
            io.grpc.Channel channel) {
        // The returned stub has no call method, since the service's only method is
        // client-streaming.
        return new DetectServiceBlockingStub(channel);
    }

    /**
     * Creates a new ListenableFuture-style stub that supports unary calls on the service
     */
    public static DetectServiceFutureStub newFutureStub(
            io.grpc.Channel channel) {
        // Like the blocking stub, this one has no call method for the client-streaming Decode.
        return new DetectServiceFutureStub(channel);
    }

    /**
     */
    public static abstract class DetectServiceImplBase implements io.grpc.BindableService {

        /**
         */
        public io.grpc.stub.StreamObserver<io.lanritia.detect.Decode> decode(
                io.grpc.stub.StreamObserver<io.lanritia.detect.DecodeRet> responseObserver) {
            // Until a subclass overrides decode, each call is answered with an UNIMPLEMENTED
            // status.
            return asyncUnimplementedStreamingCall(getDecodeMethod(), responseObserver);
        }

        @java.lang.Override public final io.grpc.ServerServiceDefinition bindService() {
            // Registers the Decode descriptor with a handler carrying METHODID_DECODE. The method
            // is final, so subclasses change behaviour by overriding decode, not the binding.
            return io.grpc.ServerServiceDefinition.builder(getServiceDescriptor())
                    .addMethod(
                            getDecodeMethod(),
                            asyncClientStreamingCall(
                                    new MethodHandlers<
                                            io.lanritia.detect.Decode,
                                            io.lanritia.detect.DecodeRet>(
                                            this, METHODID_DECODE)))
                    .build();
        }
    }

    /**
     */
    public static final class DetectServiceStub extends io.grpc.stub.AbstractStub<DetectServiceStub> {
        private DetectServiceStub(io.grpc.Channel channel) {
            super(channel);
        }

        private DetectServiceStub(io.grpc.Channel channel,
                                  io.grpc.CallOptions callOptions) {
            super(channel, callOptions);
        }

        @java.lang.Override
        protected DetectServiceStub build(io.grpc.Channel channel,
                                          io.grpc.CallOptions callOptions) {
            // AbstractStub calls build to make a copy with new call options, such as a deadline,
            // on the same channel.
            return new DetectServiceStub(channel, callOptions);
        }

        /**
         */
        public io.grpc.stub.StreamObserver<io.lanritia.detect.Decode> decode(
                io.grpc.stub.StreamObserver<io.lanritia.detect.DecodeRet> responseObserver) {
            // Returns an observer for sending Decode messages. The client ends the stream with
            // onCompleted, and the reply arrives on responseObserver.
            return asyncClientStreamingCall(
                    getChannel().newCall(getDecodeMethod(), getCallOptions()), responseObserver);
        }
    }

    /**
     */
    public static final class DetectServiceBlockingStub extends io.grpc.stub.AbstractStub<DetectServiceBlockingStub> {
        private DetectServiceBlockingStub(io.grpc.Channel channel) {
            super(channel);
        }

        private DetectServiceBlockingStub(io.grpc.Channel channel,
                                          io.grpc.CallOptions callOptions) {
            super(channel, callOptions);
        }

        @java.lang.Override
        protected DetectServiceBlockingStub build(io.grpc.Channel channel,
                                                  io.grpc.CallOptions callOptions) {
            // Used by AbstractStub to copy this stub with changed call options.
            return new DetectServiceBlockingStub(channel, callOptions);
        }
    }

    /**
     */
    public static final class DetectServiceFutureStub extends io.grpc.stub.AbstractStub<DetectServiceFutureStub> {
        private DetectServiceFutureStub(io.grpc.Channel channel) {
            super(channel);
        }

        private DetectServiceFutureStub(io.grpc.Channel channel,
                                        io.grpc.CallOptions callOptions) {
            super(channel, callOptions);
        }

        @java.lang.Override
        protected DetectServiceFutureStub build(io.grpc.Channel channel,
                                                io.grpc.CallOptions callOptions) {
            // Used by AbstractStub to copy this stub with changed call options.
            return new DetectServiceFutureStub(channel, callOptions);
        }
    }

    /**
     * The only method id; MethodHandlers switches on it.
     */
    private static final int METHODID_DECODE = 0;

    /**
     * Implements all four server-call interfaces so one class can serve any method type, but only
     * the client-streaming form has a matching case.
     */
    private static final class MethodHandlers<Req, Resp> implements
            io.grpc.stub.ServerCalls.UnaryMethod<Req, Resp>,
            io.grpc.stub.ServerCalls.ServerStreamingMethod<Req, Resp>,
            io.grpc.stub.ServerCalls.ClientStreamingMethod<Req, Resp>,
            io.grpc.stub.ServerCalls.BidiStreamingMethod<Req, Resp> {
        private final DetectServiceImplBase serviceImpl;
        private final int methodId;

        MethodHandlers(DetectServiceImplBase serviceImpl, int methodId) {
            this.serviceImpl = serviceImpl;
            this.methodId = methodId;
        }

        @java.lang.Override
        @java.lang.SuppressWarnings("unchecked")
        public void invoke(Req request, io.grpc.stub.StreamObserver<Resp> responseObserver) {
            // No unary or server-streaming method exists, so any call to this overload ends in
            // AssertionError.
            switch (methodId) {
                default:
                    throw new AssertionError();
            }
        }

        @java.lang.Override
        @java.lang.SuppressWarnings("unchecked")
        public io.grpc.stub.StreamObserver<Req> invoke(
                io.grpc.stub.StreamObserver<Resp> responseObserver) {
            // Dispatches to serviceImpl.decode; the casts are unchecked because Req and Resp are
            // generic type parameters.
            switch (methodId) {
                case METHODID_DECODE:
                    return (io.grpc.stub.StreamObserver<Req>) serviceImpl.decode(
                            (io.grpc.stub.StreamObserver<io.lanritia.detect.DecodeRet>) responseObserver);
                default:
                    throw new AssertionError();
            }
        }
    }

    private static volatile io.grpc.ServiceDescriptor serviceDescriptor;

    public static io.grpc.ServiceDescriptor getServiceDescriptor() {
        // Uses the same double-checked pattern as getDecodeMethod; the built descriptor lists only
        // the Decode method.
        io.grpc.ServiceDescriptor result = serviceDescriptor;
        if (result == null) {
            synchronized (DetectServiceGrpc.class) {
                result = serviceDescriptor;
                if (result == null) {
                    serviceDescriptor = result = io.grpc.ServiceDescriptor.newBuilder(SERVICE_NAME)
                            .addMethod(getDecodeMethod())
                            .build();
                }
            }
        }
        return result;
    }
}
