/*
 * Keeps one shared cache of detection results per frame inner index and sends image frames to a
 * streaming gRPC decode service. detect() first merges an incoming frame with any cached entry
 * through matchFromCache. A decoded cached entry is returned at once; otherwise a frame with an
 * image buffer is submitted through DetectClient and null is returned. Replies arrive later in the
 * stream observer's onNext, which records latency, writes the decoded id and struct index into the
 * cached entry and passes it to the run log. Both checkQuality and detect count frames without a
 * buffer per index and post an image-low-quality error at 64, while noResponseCount tracks submits
 * that got no reply.
 */
package com.calmerel.lightidlib.jni;

import android.util.Log;
import android.util.LruCache;

import com.calmerel.lightidlib.broadcast.NetStateChangeReceiver;
import com.calmerel.lightidlib.camera.CameraState;
import com.calmerel.lightidlib.engine.QCMCoordinateInfo;
import com.calmerel.lightidlib.engine.QCMCoordinateInfos;
import com.calmerel.lightidlib.engine.QCMEulerAngInfos;
import com.calmerel.lightidlib.engine.SdkException;
import com.calmerel.lightidlib.event.DetectError;
import com.calmerel.lightidlib.event.ErrorBus;
import com.calmerel.lightidlib.network.grpc.DetectClient;
import com.calmerel.lightidlib.network.retrofit.model.LidListResModel;
import com.calmerel.lightidlib.runlog.RunLogManager;
import com.calmerel.lightidlib.util.Logger;

import io.grpc.stub.StreamObserver;
import io.lanritia.detect.Coordinate;
import io.lanritia.detect.DecodeRet;
import io.lanritia.detect.YawAngle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Caches per-index detection results keyed by the frame's inner index and forwards frames with
 * image data to the gRPC detect stream. Only quicmoCache is volatile; noResponseCount is guarded by
 * this object's lock, the other counters and maps are plain fields with no locking.
 */
public class QuicmoCache {

    /**
     * Created on the first getInstance call and reused after that.
     */
    private static QuicmoCache instance;

    /**
     * Holds at most 100 entries keyed by inner index and evicts the least recently used ones, so
     * an evicted index loses its decoded result and is submitted again.
     */
    private volatile LruCache<Integer, BaseQuicmoInfo> quicmoCache = new LruCache<>(100);
    // 计数器，跟踪每个索引连续发生的低质量事件
    private Map<Integer, Integer> lowQualityCounts = new HashMap<>();
    /**
     * Static and public: maps a decode index to round-trip milliseconds, written once per index in
     * onNext, with room for 10 indices.
     */
    public static LruCache<Integer, Long> decodeLatencies = new LruCache<>(10);
    /**
     * Wall-clock time at which matchFromCache first saw each inner index; it feeds the detect
     * field and holds 10 indices.
     */
    private LruCache<Integer, Long> requestTimes = new LruCache<>(10);
    private DetectClient grpcClient;
    private StreamObserver<BaseQuicmoInfo> resultObserver;
    /**
     * Submits since the last stream callback; onDetectSuccess reads and resets it under this
     * object's lock.
     */
    private int noResponseCount;

    /**
     * Stored so detect can build a client when grpcClient is still null.
     */
    private String serverAddress;
    private QuicmoCache() {
    }

    public static QuicmoCache getInstance() {
        if (instance == null) {
            instance = new QuicmoCache();
        }
        return instance;
    }

    /**
     * Only unregisters; grpcClient and serverAddress keep their values.
     */
    public void disconnect() {
        if (null != grpcClient) {
            grpcClient.unregister();
        }
    }

    public void start(String address) {
        this.serverAddress = address;
        connectGrpc(address);
    }

    /**
     * Replaces grpcClient with a new client whose stream callbacks are defined below; passing this
     * gives the client a reference back to this cache.
     */
    private void connectGrpc(String address) {
        grpcClient = new DetectClient(this, address, new StreamObserver<DecodeRet>() {
            @Override
            public void onNext(DecodeRet value) {
                Logger.d("grpc test DecodeRet:");
                // Any reply shows the server is answering, so the count of unanswered submits
                // starts again at zero.
                synchronized (QuicmoCache.this) { noResponseCount = 0; }
                if (value == null) {
                    Logger.e("grpc onNext DecodeRet is null.");
                } else {
                    int index = value.getDecodeindex();
                    long currentTime = System.nanoTime();
                    // 延时（毫秒）= 收到grpc结果的时间 - 发送grpc请求的时间
                    if (decodeLatencies.get(index) == null) {
                        // Latency is measured only for the first reply to an index while that
                        // index stays in the 10-entry map, using DetectClient's send time; for
                        // example, 45,000,000 ns divided by 1000 twice gives 45 ms.
                        long networkLatencyNanos = currentTime - DetectClient.requestTimes.get(index);
                        long lNetworkLatencyMillis = networkLatencyNanos / 1000 / 1000;

                        decodeLatencies.put(index, lNetworkLatencyMillis);
                    }

                    BaseQuicmoInfo quicmoInfo = quicmoCache.get(index);

                    // A lid of 0 means no light id was decoded: the cached entry is left alone and
                    // DetectClient's cache for that index is cleared. A reply for an index that is
                    // no longer in quicmoCache is dropped.
                    if (null != quicmoInfo && value.getLid() != 0) {
                        quicmoInfo.decode = decodeLatencies.get(index);
                        Logger.i("quicmoInfo.decode:" + quicmoInfo.decode);
                        applyDecodeRet(value, quicmoInfo);
                        saveInfo(quicmoInfo);
                    } else {
                        if (value.getLid()==0){
                            int innerIndex = value.getDecodeindex();
                            grpcClient.removeCache(innerIndex);
                        }

                    }
                }
            }
            @Override
            public void onCompleted() {
                // The stream ended normally: the client cache is cleared, but no reconnect is
                // started here.
                Logger.d("grpc test onCompleted:");
                if (null != grpcClient) {
                    grpcClient.resetCache();
                }
                synchronized (QuicmoCache.this) { noResponseCount = 0; }
            }

            @Override
            public void onError(Throwable t) {
                // The error goes to resultObserver when one is set. Then the client cache is
                // cleared and a reconnect is started, and a network error is posted only while the
                // receiver reports no connection.
                synchronized (QuicmoCache.this) { noResponseCount = 0; }
                Logger.i("grpc test onError:"+t.toString());
                if (resultObserver != null) {
                    resultObserver.onError(t);
                }

                if (grpcClient != null) {
                    grpcClient.resetCache();
                    grpcClient.startConnect();
                    if (!NetStateChangeReceiver.isConnected) {
                        ErrorBus.getInstance().post(new DetectError(SdkException.StatusCode.INTERNET_ANOMALY.ordinal()));
                    }
                }
            }
        });
    }

    /**
     * Returns the merged cached entry only when the cache already held a not-yet-decoded entry for
     * this index; otherwise it returns the input. On the first call for an index with a nonzero
     * quicmo, queryLocalCache stores the input and returns null, so the input comes back.
     */
    public BaseQuicmoInfo checkQuality(BaseQuicmoInfo quicmoInfo) {
        BaseQuicmoInfo cacheInfo = queryLocalCache(quicmoInfo);
        if (cacheInfo != null && !cacheInfo.isQuicmoValid()) {
            int innerIndex = quicmoInfo.getInnerIndex();
            // A missing buffer counts as one low-quality frame. With 63 earlier counts, the 64th
            // call posts the error and clears the streak.
            if (quicmoInfo.getBuf() == null) {
                // 检查并更新 lowQualityCounts
                int count = 0;
                if (lowQualityCounts.containsKey(innerIndex)) {
                    count = lowQualityCounts.get(innerIndex);
                }
                count++;
                lowQualityCounts.put(innerIndex, count);

                // 如果计数达到阈值，则触发错误
                if (count >= 64) {
                    DetectError detectError = new DetectError();
                    detectError.statusCode = SdkException.StatusCode.IMAGE_LOW_QUALITY.ordinal();
                    ErrorBus.getInstance().post(detectError);
                    // 触发错误后重置计数器
                    lowQualityCounts.remove(innerIndex);
                }
            } else {
                // 如果图像质量好，则重置计数器
                lowQualityCounts.remove(innerIndex);
            }
            return cacheInfo;
        }
        return quicmoInfo;
    }

    /**
     * Has three outcomes. With no entry and a nonzero quicmo, it caches the input and returns
     * null. With an entry, it returns the merge. With no entry and a quicmo of 0, it returns the
     * input without caching it.
     */
    private BaseQuicmoInfo queryLocalCache(BaseQuicmoInfo quicmoInfo) {
        int localid = quicmoInfo.getInnerIndex();
        BaseQuicmoInfo cacheInfo = quicmoCache.get(localid);
        if (cacheInfo == null && quicmoInfo.getQuicmo() != 0) {
            List<LidListResModel.DataBean> dataBeans = CameraState.getInstance().getDataBeans();
            if (dataBeans!=null){
                for (LidListResModel.DataBean dataBean :dataBeans){
                    // The struct index comes from the light-id list held by CameraState; the loop
                    // has no break, so the last matching bean wins.
                    if (dataBean.getLightId()==quicmoInfo.getQuicmo()){
                        Logger.i("setQuicmoStructindex:"+dataBean.getDimensionId());
                        quicmoInfo.setQuicmoStructindex(dataBean.getDimensionId());
                    }
                }
            }
            quicmoCache.put(localid, quicmoInfo);
            return null;
        }else if (cacheInfo != null) {
            cacheInfo = mergeInfo(quicmoInfo, cacheInfo);
        } else {
            cacheInfo = quicmoInfo;
        }
        return cacheInfo;

    }
    private void saveInfo(BaseQuicmoInfo quicmoInfo) {
        RunLogManager.getInstance().recordDetectAsync(quicmoInfo);
    }

    /**
     * Uses the first coordinate info whose size index equals the server's struct index as the
     * reverse position. A value of -1 leaves the reverse position as it was. The struct index, lid
     * and valid flag are written in every case.
     */
    private void applyDecodeRet(DecodeRet ret, BaseQuicmoInfo quicmoInfo) {
        int lightStructindex = ret.getLightstructindex().getCodeValue();
        ArrayList<QCMCoordinateInfo> reverseInfoList = quicmoInfo.getCoordinateInfoList();
        if (lightStructindex != -1) {
            for (QCMCoordinateInfo info : reverseInfoList) {
                if (info.getLidSizeIndex() == lightStructindex) {
                    quicmoInfo.setReversePosition(info);
                    break;
                } else {
                    Logger.d("no support quicmo struct index! now=" + lightStructindex + "local struct index " + info.getLidSizeIndex() + " :" + info.getLidSizeIndex());
                }
            }
        }
        quicmoInfo.setQuicmoStructindex(lightStructindex);

        Coordinate ccd = ret.getCoordinate();
        QCMCoordinateInfos coordinateInfos = new QCMCoordinateInfos();
        coordinateInfos.setLatitude(ccd.getLatitude());
        coordinateInfos.setLongitude(ccd.getLongitude());
        coordinateInfos.setAltitude(ccd.getAltitude());
        coordinateInfos.setHeight(ccd.getHeight());
        YawAngle angle = ret.getPositionangle();
        QCMEulerAngInfos eulerAngInfos = new QCMEulerAngInfos();
        eulerAngInfos.setRoll(angle.getRoll());
        eulerAngInfos.setPitch(angle.getPitch());
        eulerAngInfos.setYaw(angle.getYaw());

        quicmoInfo.setQuicmo(ret.getLid());
        // Once an entry is valid, later detect calls for this index return it straight from the
        // cache without submitting again.
        quicmoInfo.setQuicmoValid(true);

    }

    /**
     * Returns the cached entry once its index is decoded; returns null while a reply is pending or
     * when the frame has no buffer.
     */
    public BaseQuicmoInfo detect(BaseQuicmoInfo quicmoInfo) {

        BaseQuicmoInfo cacheInfo = matchFromCache(quicmoInfo);
        if (cacheInfo != null&&cacheInfo.isQuicmoValid()) {
            return cacheInfo;
        }

        int localid = quicmoInfo.getInnerIndex();
        // Builds the stream client when none exists but start() has already stored an address.
        if (grpcClient == null && serverAddress != null) {
            connectGrpc(serverAddress);
        }

        if (grpcClient != null && quicmoInfo.getBuf() != null) {
            // 当grpcClient不为空且quicmoInfo.getBuf()不为空时，从lowQualityCounts中移除此localid
            lowQualityCounts.remove(localid);
            // The boolean only drives the unanswered-submit count; the result itself arrives in
            // onNext.
            boolean success = grpcClient.submitDecode(quicmoInfo.getBuf(), quicmoInfo.getInnerIndex());
            if (success) {
                onDetectSuccess();
            }
        } else {
            // 增加lowQualityCounts中连续发生的次数
            if (quicmoInfo.getBuf() == null) {
                int count = 0;
                if (lowQualityCounts.containsKey(localid)) {
                    count = lowQualityCounts.get(localid);
                }
                count++;
                lowQualityCounts.put(localid, count);

                // 当计数达到阈值时触发动作
                if (count >= 64) {
                    DetectError detectError = new DetectError();
                    detectError.statusCode = SdkException.StatusCode.IMAGE_LOW_QUALITY.ordinal();
                    ErrorBus.getInstance().post(detectError);

                    // 在触发动作后重置计数
                    lowQualityCounts.remove(localid);
                }
            }
        }
        return null;
    }

    /**
     * Each successful submit adds one. When the count is already 10 on entry, that is after 10
     * submits without a reply, the 11th posts a server-anomaly error and resets the count. Stream
     * callbacks reset it under the same lock.
     */
    public synchronized void onDetectSuccess() {
        if (noResponseCount >= 10) {
            //连续收不到服务器返回10次，着重提示
            RunLogManager.logMessage(Log.DEBUG, "detect success,but Continuous Request NoResponse size >=10");
            ErrorBus.getInstance().post(new DetectError(SdkException.StatusCode.SERVER_ANOMALY.ordinal()));
            noResponseCount=0;
        } else {
            Logger.i("grpc detect success,ContinuousRequestNoResponse++");
            noResponseCount++;
        }
    }

    private BaseQuicmoInfo matchFromCache(BaseQuicmoInfo newInfo) {
        int localid = newInfo.getInnerIndex();

        // The first-seen time stays fixed until the index is evicted from the 10-entry map.
        Long requestTime = requestTimes.get(localid);
        if (requestTime == null) {
            requestTime = System.currentTimeMillis();
            requestTimes.put(localid, requestTime);
        }

        BaseQuicmoInfo oldInfo = quicmoCache.get(localid);
        // A first frame is cached only when it has a buffer; its detect value is the milliseconds
        // since the index was first seen, which is 0 on that same call.
        if (oldInfo == null) {
            if (newInfo.getBuf() != null) {
                newInfo.detect = System.currentTimeMillis() - requestTime;
                quicmoCache.put(localid, newInfo);
            }
            return null;
        }

        if (newInfo.getBuf() != null
                && oldInfo.getBuf() != null && oldInfo.isQuicmoValid()) {
            // Only changed image data of a decoded entry is re-sent here; detect() sends that of an
            // entry not yet valid. Identical buffers reuse the pending or finished result.
            if (!Arrays.equals(newInfo.getBuf(), oldInfo.getBuf())) {
                if (grpcClient != null) {
                    boolean success = grpcClient.submitDecode(newInfo.getBuf(), newInfo.getInnerIndex());
                    if (success) {
                        onDetectSuccess();
                    }
                }
            }
        }

        // The result takes its valid flag from the cached entry, and detect uses that flag to
        // decide whether to return early.
        return mergeInfo(newInfo, oldInfo);
    }

    /**
     * Updates the cached oldInfo in place with the new frame's buffer and geometry when the
     * buffers differ (Arrays.equals counts two nulls as equal), then fills newInfo from oldInfo
     * and returns it.
     */
    private BaseQuicmoInfo mergeInfo(BaseQuicmoInfo newInfo, BaseQuicmoInfo oldInfo) {

        if (!Arrays.equals(newInfo.getBuf(), oldInfo.getBuf())) {
            oldInfo.setBuf(newInfo.getBuf());

            oldInfo.setQcmPosX(newInfo.getQcmPosX());
            oldInfo.setQcmPosY(newInfo.getQcmPosY());
            oldInfo.setWidth(newInfo.getWidth());
            oldInfo.setHeight(newInfo.getHeight());
            oldInfo.setCoordinateInfoList(newInfo.getCoordinateInfoList());
            oldInfo.setBackgroundWidth(newInfo.getBackgroundWidth());
            oldInfo.setBackgroundHeight(newInfo.getBackgroundHeight());
        }

        long quicmoId = newInfo.getQuicmo();
        // A new id of 0 takes the cached id; a different nonzero id replaces the cached one.
        if (quicmoId == 0) {//从缓存取
            Logger.d("queryLocal 查询缓存id:" + oldInfo.getQuicmo());
            newInfo.setQuicmo(oldInfo.getQuicmo());
        } else if (quicmoId != oldInfo.getQuicmo()) {
            oldInfo.setQuicmo(quicmoId);
        }

        newInfo.setQuicmoValid(oldInfo.isQuicmoValid());

        int lightStructindex = oldInfo.getQuicmoStructindex();
        Logger.i("lightStructindex:"+lightStructindex);
        // With a struct index of -1, the first coordinate info becomes the reverse position.
        // Otherwise every matching info is applied, so the last match wins.
        if (newInfo.getQuicmo() != 0) {
            ArrayList<QCMCoordinateInfo> reverseInfoList = newInfo.getCoordinateInfoList();
            if (lightStructindex != -1) {
                for (QCMCoordinateInfo info : reverseInfoList) {
                    if (info.getLidSizeIndex() == lightStructindex) {
                        newInfo.setReversePosition(info);
                    }
                }
            } else if (reverseInfoList != null && !reverseInfoList.isEmpty()) {
                newInfo.setReversePosition(reverseInfoList.get(0));
            }
        }

        // Timing comes from the cached entry, so every frame of an index reports that index's
        // first decode latency and detect time.
        newInfo.decode = oldInfo.decode;
        newInfo.detect = oldInfo.detect;
        Logger.i("quicmoInfo.decode:" + newInfo.decode);
        return newInfo;
    }

}
