/*
 * Sends integer code arrays, each tagged with a decode index, to a gRPC detection service over a
 * TLS channel that trusts one certificate from the app assets. The constructor starts a connect on
 * the task executor and registers a network listener; connect builds the channel and stub and
 * empties decodeCache. submitDecode wraps the codes in a Decode message with a head built once,
 * and drops a message equal to the last one cached for its index unless 500 ms have passed since
 * that index was timed. Otherwise it opens a stream, sends the message and completes it, and
 * replies go to the observer given to the constructor.
 */
package com.calmerel.lightidlib.network.grpc;

import android.content.Context;
import android.util.LruCache;

import com.calmerel.lightidlib.broadcast.NetStateChangeReceiver;
import com.calmerel.lightidlib.camera.CameraState;
import com.calmerel.lightidlib.configuration.SdkConfig;
import com.calmerel.lightidlib.device.DeviceIdUtil;
import com.calmerel.lightidlib.engine.QuicmoManager;
import com.calmerel.lightidlib.jni.QuicmoCache;
import com.calmerel.lightidlib.util.DeviceUtils;
import com.calmerel.lightidlib.util.Logger;
import com.calmerel.lightidlib.util.TaskExecutor;

import io.grpc.ManagedChannel;
import io.grpc.okhttp.OkHttpChannelBuilder;
import io.grpc.stub.StreamObserver;
import io.lanritia.detect.Decode;
import io.lanritia.detect.DecodeBody;
import io.lanritia.detect.DecodeHead;
import io.lanritia.detect.DecodeRet;
import io.lanritia.detect.DetectServiceGrpc;
import io.lanritia.detect.DeviceInfo;
import io.lanritia.detect.LidSecret;
import io.lanritia.detect.OsInfo;
import io.lanritia.detect.UUID;
import io.lanritia.detect.Uint32Arr;

import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

public class DetectClient {

    // Time (nanoTime) of the first request sent for each decode index, or of its last resend
    public static volatile LruCache<Integer, Long> requestTimes = new LruCache<>(100);
    /**
     * Last message sent for each decode index, compared against each new one so exact repeats are
     * dropped; an LruCache of 100 keeps only the 100 most recently used indices, connect replaces
     * it with an empty one, and removeCache drops single indices.
     */
    private volatile LruCache<Integer, Decode> decodeCache = new LruCache<>(100);
    /**
     * Only used to report onDetectSuccess when an identical message is resent after 500 ms.
     */
    private QuicmoCache jniClient;
    /**
     * Null until the first connect runs on the executor; connect rebuilds it only when it is null,
     * shut down or terminated, and otherwise keeps it.
     */
    private ManagedChannel channel;
    /**
     * Host given to the channel builder; while it is null, startConnect only logs and no channel
     * or stub is ever made.
     */
    private String activeServer;
    private DetectServiceGrpc.DetectServiceStub stub;
    /**
     * Filled on the first buildDecode and then reused, so the key, signature, version and device
     * values read at that moment stay for the whole life of this client.
     */
    private DecodeHead.Builder headBuilder;
    /**
     * Receives the server replies for every stream opened in submitDecode.
     */
    private StreamObserver<DecodeRet> responseObserver;

    /**
     * onConnected starts a connect only while no channel has been built; a channel that exists but
     * is shut down is instead rebuilt by the next submitDecode that sends, and onDisconnected does
     * nothing.
     */
    private NetStateChangeReceiver.NetStateListener netStateListener = new NetStateChangeReceiver.NetStateListener() {

        @Override
        public void onConnected() {
            if (channel == null)
                startConnect();
        }

        @Override
        public void onDisconnected() {
        }
    };

    /**
     * The connect runs on the task executor, so the stub can still be null when the first
     * submitDecode arrives, and that call then returns false.
     */
    public DetectClient(QuicmoCache quicmoCache, String server, StreamObserver<DecodeRet> observer) {
        jniClient = quicmoCache;
        activeServer = server;
        Logger.d("lid-dns grpc active server :" + activeServer);

        responseObserver = observer;
        startConnect();
        NetStateChangeReceiver.registerListener(netStateListener);
    }

    private void createStub() {
        stub = DetectServiceGrpc.newStub(channel);
    }

    /**
     * The + "" concatenations turn a null value into the text "null" instead of handing null to a
     * protobuf setter, which would throw a NullPointerException.
     */
    private DecodeHead.Builder buildHead() {

        // The head is built once and then reused
        if (headBuilder == null) {

            headBuilder = DecodeHead.newBuilder();

            // Secret data in device info part
            LidSecret.Builder lidSecretBuilder = LidSecret.newBuilder();
            lidSecretBuilder.setLidkey(CameraState.getInstance().getConfigKey() + "");
            // Lid data signature
            lidSecretBuilder
                    .setLidsingnature(CameraState.getInstance().getSignature() + "");
            lidSecretBuilder.setLidvertion(QuicmoManager.getProperty("VERSION"));


            DeviceInfo.Builder deviceInfoBuilder = DeviceInfo.newBuilder();
            Context context = QuicmoManager.getContext();
            String imei = DeviceUtils.getImei(context);
            // IMEI and IMSI are set only when present and non-empty; otherwise those fields keep
            // their protobuf defaults.
            if (imei != null && !imei.isEmpty()) {
                deviceInfoBuilder.setDeviceimei(imei);
            }
            String imsi = DeviceUtils.getImsi(context);
            if (imsi != null && !imsi.isEmpty()) {
                deviceInfoBuilder.setDeviceimsi(imsi);
            }

            // Device uuid
            UUID.Builder uuidBuilder = UUID.newBuilder();
            uuidBuilder.setUuid(DeviceIdUtil.getDeviceUuid(context) + "");
            deviceInfoBuilder.setDeviceuuid(uuidBuilder.build());

            // Device Model
            deviceInfoBuilder.setDeviceModel(DeviceUtils.getDeviceModel() + "");

            OsInfo.Builder osInfoBuilder = OsInfo.newBuilder();

            // os version
            osInfoBuilder.setOsVersion(DeviceUtils.getOsVersion() + "");

            // platform
            osInfoBuilder.setPlatform("android");

            headBuilder.setDeviceinfo(deviceInfoBuilder.build());
            headBuilder.setLidsecret(lidSecretBuilder.build());
            headBuilder.setOsinfo(osInfoBuilder.build());
        }

        return headBuilder;
    }

    /**
     * Runs on the executor through startConnect, and directly from submitDecode when the channel
     * is shut down or terminated; the stub is recreated on every call, even when the existing
     * channel is kept.
     */
    private void connect() {

        // Create SSL Params
        Logger.log(("lid-dns grpc on jwt ok and  then grpcConnect... "));
        // Emptying the cache here means the first message for each index after a connect is never
        // treated as a repeat.
        resetCache();
        SSLSocketFactory sslSocketFactory = null;
        try {
            sslSocketFactory = loadSslSocketFactory(SdkConfig.certFile);
        } catch (Exception e) {
            Logger.log("getSslSocketFactory:" + e.toString());
            e.printStackTrace();
        }
        if (this.channel == null ||
                this.channel.isShutdown() ||
                this.channel.isTerminated()) {

            Logger.log("grpc test recreate channel");
            OkHttpChannelBuilder builder = OkHttpChannelBuilder
                    .forAddress(activeServer, SdkConfig.grpcPort)
                    .sslSocketFactory(sslSocketFactory)
                    .keepAliveTime(10L, TimeUnit.SECONDS)
                    .keepAliveTimeout(100L, TimeUnit.MINUTES)
                    .keepAliveWithoutCalls(true)
                    .idleTimeout(24L, TimeUnit.HOURS)
                    .enableRetry();
            channel = builder.build();
        }
        createStub();
    }

    /**
     * The trust store built here holds only the one X.509 certificate read from the named asset,
     * so the server's chain must lead to it; any failure is thrown to connect, which catches and
     * logs it.
     */
    private SSLSocketFactory loadSslSocketFactory(String name) throws Exception {
        CertificateFactory cf = CertificateFactory.getInstance("X.509");
        InputStream caInput = QuicmoManager.getContext().getAssets().open(name);
        Certificate ca;
        try {
            ca = cf.generateCertificate(caInput);
        } finally {
            // Closing in finally releases the asset stream even when parsing the certificate
            // throws.
            if (caInput != null) caInput.close();
        }
        KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
        // Loading with null creates an empty store, which must happen before setCertificateEntry
        // or the store rejects the entry.
        keyStore.load(null, null);
        keyStore.setCertificateEntry("ca", ca);
        TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trustManagerFactory.init(keyStore);
        // Asks for the AndroidOpenSSL provider by name; getInstance throws if that provider is not
        // present.
        SSLContext sslContext = SSLContext.getInstance("TLS", "AndroidOpenSSL");
        sslContext.init(null, trustManagerFactory.getTrustManagers(), null);
        return sslContext.getSocketFactory();
    }

    /**
     * Synchronized so the lazy head creation in buildHead and the message build are not
     * interleaved across threads; for codes {7, 3} and index 5 the body holds decodevalue[0]=7,
     * decodevalue[1]=3 and decodeindex 5, and an empty array gives a body with only the index.
     */
    synchronized private Decode buildDecode(int[] codes, int innerIndex) {

        DecodeHead.Builder b = buildHead();

        Decode.Builder decodeBuilder = Decode.newBuilder();

        DecodeBody.Builder bodyBuilder = DecodeBody.newBuilder();
        int i;
        for (i = 0; i < codes.length; i++) {
            Uint32Arr.Builder uintBuilder = Uint32Arr.newBuilder();

            uintBuilder.setValue(codes[i]);

            // Inserting at position i, which equals the current count, appends the values in array
            // order.
            bodyBuilder.addDecodevalue(i,
                    uintBuilder.build());
        }
        bodyBuilder.setDecodeindex(innerIndex);
        DecodeBody body = bodyBuilder.build();

        decodeBuilder.setHead(b);
        decodeBuilder.setBody(body);

        return decodeBuilder.build();
    }

    /**
     * Moves the asset read and channel build off the caller's thread onto the shared task
     * executor.
     */
    public void startConnect() {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                if (activeServer == null) {
                    Logger.log("lid-dns grpc ActiveServer null... ");
                } else {
                    connect();
                }
            }
        });
    }

    /**
     * Only detaches the network listener; the channel and stub are left as they are.
     */
    public void unregister() {

        NetStateChangeReceiver.unregisterListener(netStateListener);
    }

    /**
     * Swaps in a fresh empty map of 100 entries rather than clearing the old one.
     */
    public void resetCache() {
        decodeCache = new LruCache<>(100);
    }

    /**
     * Returns true only when a new message was sent; a repeat returns false even when it triggers
     * a resend, and so does a call made before any stub exists. Repeats are judged by protobuf
     * value equality of the whole message, head included.
     */
    public boolean submitDecode(int[] codes, int innerIndex) {
        // Joins the codes with no separator, only to log them.
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < codes.length; i++) {
            sb.append(codes[i]);
        }
        Logger.d("grpc onNext java package :" + sb.toString());
        Decode curDecode = buildDecode(codes, innerIndex);

        Decode lastDecode = decodeCache.get(innerIndex);
        if (lastDecode != null && lastDecode.equals(curDecode)) {
            Logger.d("grpc onNext java package codes has same cache...");
            if (requestTimes.get(innerIndex) != null) {
                long beginTime = requestTimes.get(innerIndex);
                long endTime = System.nanoTime();
                // Converts nanoseconds to milliseconds; for example 650,000,000 ns gives 650 ms,
                // which is at least 500 and so causes a resend.
                long timeUsed = (endTime - beginTime) / 1000 / 1000;
                Logger.d("grpc onNext java package codes has same cache...timeUsed:" + timeUsed);
                // A repeat 500 ms or more after the last timed send is sent again, and the resend
                // is timed, so repeats within the next 500 ms are dropped again.
                if (timeUsed >= 500) {
                    //TODO:超过0.5续刷新
                    jniClient.onDetectSuccess();
                    // Removing the cached entry first makes the recursive call take the send
                    // branch instead of landing on this repeat path again.
                    decodeCache.remove(innerIndex);
                    submitDecode(codes, innerIndex);
                    // Set after the recursive call, because the send branch does not overwrite a
                    // time that already exists.
                    requestTimes.put(innerIndex, System.nanoTime());
                    Logger.d("grpc onNext java package codes has same cache...but time out >500");
                }
            }

            return false;
        } else {
            // Until a connect has made the stub nothing is sent or cached, so a later frame asks
            // again.
            if (stub == null) {
                return false;
            }
            // Cached before sending, so an identical message for this index is dropped from then
            // on, whatever the send does.
            decodeCache.put(innerIndex, curDecode);
            // connect also replaces decodeCache, so after a rebuild here the entry just stored is
            // gone and the next identical message is sent again.
            if (channel != null) {
                if (channel.isTerminated() || channel.isShutdown()) {
                    Logger.d("grpc recreate Stub...");
                    connect();
                }
            } else {
                Logger.d("grpc onNext mChannel is null ");
            }
            // Each submission opens its own stream on the stub, sends one message and completes
            // it.
            StreamObserver<Decode> requestObserver = stub.decode(responseObserver);

            // Send the build message
            requestObserver.onNext(curDecode);

            requestObserver.onCompleted();
            // The first send per index is timed here, a resend after 500 ms above; other sends
            // keep the time.
            if (requestTimes.get(innerIndex) == null) {
                requestTimes.put(innerIndex, System.nanoTime());
            }
            Logger.d("grpc onNext this is requested...< request server id >");
            return true;
        }
    }

    /**
     * Lets the next submission for this index be sent even if it matches the last one.
     */
    public void removeCache(int index) {
        decodeCache.remove(index);
        Logger.d("grpc remove allCodes cache innerIndex：" + index);
    }
}
