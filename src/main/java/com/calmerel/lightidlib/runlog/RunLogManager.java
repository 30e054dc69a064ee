/*
 * Buffers SDK log entries in memory and posts them with Retrofit, falling back to JSON files in
 * the cache directory. Run log messages enter through logMessage and appendRunLog, and detection
 * records through recordDetect. Each kind fills one of two lists; at 500 or 100 entries the lists
 * swap and the full one is uploaded on TaskExecutor, or written to disk when offline or when the
 * post fails. Saved files are posted later, oldest first, deleted on success and retried on
 * failure. One flushing flag gates the run log, detection and cached run log uploads, so while one
 * is pending the others are not scheduled.
 */
package com.calmerel.lightidlib.runlog;

import android.content.Context;
import android.location.Location;

import com.calmerel.lightidlib.camera.CameraState;
import com.calmerel.lightidlib.device.DeviceIdUtil;
import com.calmerel.lightidlib.engine.QuicmoManager;
import com.calmerel.lightidlib.engine.SdkException;
import com.calmerel.lightidlib.event.DetectError;
import com.calmerel.lightidlib.event.ErrorBus;
import com.calmerel.lightidlib.net.client.RetrofitClient;
import com.calmerel.lightidlib.jni.BaseQuicmoInfo;
import com.calmerel.lightidlib.network.retrofit.model.ResponseModel;
import com.calmerel.lightidlib.network.retrofit.model.SDKRunLogRequestBody;
import com.calmerel.lightidlib.network.retrofit.model.UserRequestBody;
import com.calmerel.lightidlib.util.DateFormatter;
import com.calmerel.lightidlib.util.DeviceUtils;
import com.calmerel.lightidlib.util.JsonFiles;
import com.calmerel.lightidlib.util.Logger;
import com.calmerel.lightidlib.util.NetworkState;
import com.calmerel.lightidlib.util.StorageUtils;
import com.calmerel.lightidlib.util.TaskExecutor;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RunLogManager {

    /**
     * Created lazily by getInstance; logMessage reads it without the lock and drops messages while
     * it is still null.
     */
    private static RunLogManager instance = null;

    /**
     * Static and written by the instance method setLogLevel. Only a value above 6 has an effect:
     * it silences every logMessage call.
     */
    private static int logLevel;

    /**
     * Subfolder "scanlog" of the cache directory. It holds detection record files, each named by
     * the millisecond time it was created.
     */
    private final File scanDir;

    /**
     * Characters of run log text added since the last reset. It is reset by a successful upload or
     * when getRunLogFile opens a new file, and getRunLogFile compares it with the free space left
     * in the newest file.
     */
    private volatile long runLogBytes;

    /**
     * runLogs and runLogBackup are the two run log buffers: entities are appended to runLogSpare,
     * the one being filled, and runLogActive is the one sent or written to disk.
     */
    private volatile List<SDKRunLogRequestBody.LogsEntity> runLogs;

    /**
     * All three references point at the same list, runLogs, until the first swap in appendRunLog
     * creates runLogBackup.
     */
    private volatile List<SDKRunLogRequestBody.LogsEntity> runLogSpare;
    private volatile List<SDKRunLogRequestBody.LogsEntity> runLogActive;
    private volatile List<SDKRunLogRequestBody.LogsEntity> runLogBackup;

    /**
     * The detection list being uploaded or written to a scanlog file. It is the same list as
     * userLogsCurrent until the first swap in recordDetect.
     */
    private LinkedList<UserRequestBody.LogsEntity> userLogsFlush;

    /**
     * Set before an upload task is queued and cleared when that task or its callback finishes. A
     * set flag also stops appendRunLog and recordDetect from swapping buffers.
     */
    private volatile boolean flushing;

    /**
     * Both detection buffers are allocated once in the constructor; recordDetect alternates which
     * one receives entries.
     */
    private LinkedList<UserRequestBody.LogsEntity> userLogsA;
    private LinkedList<UserRequestBody.LogsEntity> userLogsB;
    private LinkedList<UserRequestBody.LogsEntity> userLogsCurrent;

    /**
     * Set true when a detection post starts. After a file deletion it holds true only if the
     * deletion failed.
     */
    private volatile boolean scanUploading;

    /**
     * Counts failed posts across both the cached run log path and the scan upload path. While it
     * is at most 10 a failure retries; the twelfth failure posts a DetectError instead.
     */
    private int retryCount;

    private File runLogDir;
    /**
     * Keeps startScanUpload from queuing a second scan upload chain while one is still running.
     * Every exit of uploadScanResults clears it.
     */
    private boolean scanUploadQueued;

    private RunLogManager() {
        userLogsA = new LinkedList<>();
        userLogsB = new LinkedList<>();

        // Both log folders live under the cache directory that StorageUtils returns for the SDK
        // context; each is created if absent.
        File externalFile = StorageUtils.getCacheDirectory(QuicmoManager.getContext());
        Logger.info("externalFile：" + externalFile.getPath());
        scanDir = new File(externalFile, "scanlog");
        if (!scanDir.exists()) {
            scanDir.mkdirs();
        }

        runLogDir = new File(externalFile, "runlog");
        if (!runLogDir.exists()) {
            runLogDir.mkdirs();
        }
    }

    /**
     * Synchronized, so concurrent first calls create only one manager and one pair of directories.
     */
    public static synchronized RunLogManager getInstance() {
        if (instance == null) {
            instance = new RunLogManager();
        }

        return instance;
    }

    /**
     * The level argument is never compared with logLevel; it is only stored as the entry's
     * lidLogModel.
     */
    public static void logMessage(int level, String msg) {
        RunLogManager manager = instance;
        if (manager == null) {
            return;
        }
        if (logLevel > 6) {
            return;
        }
        manager.logWithLocation(level, msg);
    }

    public void setLogLevel(int level) {
        logLevel = level;
    }

    /**
     * Moves the list work and the possible upload scheduling off the caller's thread. The same
     * info object is read later, on the executor.
     */
    public void recordDetectAsync(final BaseQuicmoInfo info) {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                recordDetect(info);
            }
        });
    }

    //上传用户检测日志
    public void startScanUpload() {
        // This check and the set below are not one atomic step; they only stop repeated calls once
        // a chain has been queued.
        if (scanUploadQueued) {
            return;
        }

        scanUploadQueued = true;
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                uploadScanResults();
            }
        });
    }

    /**
     * Stamps the message with the formatted current time and the last known camera location. The
     * coordinates stay 0.0 when CameraState has no location, and errorType is always 0 here.
     */
    private void logWithLocation(int level, String msg) {
        String nowTime = DateFormatter.format(System.currentTimeMillis());
        double latitude = 0.0;
        double longitude = 0.0;
        Location location = CameraState.getInstance().getLocation();
        if (null != location) {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
        }
        appendRunLog(0, msg, nowTime, latitude, longitude, level);
    }

    /**
     * Returns the parsed contents of the oldest runlog file, or null when the folder has no files.
     */
    public List<SDKRunLogRequestBody.LogsEntity> readRunLogs() {
        File runLog = getOldestRecordFile(runLogDir);
        if (null == runLog) {
            return null;
        }

        return JsonFiles.readList(runLog);
    }

    //上传日志
    private void uploadRunLogs() {
        // Posts runLogActive, the list appendRunLog swapped out as full. An empty list ends the
        // attempt and frees the flushing flag at once.
        Context context = QuicmoManager.getContext();
        if (runLogActive.isEmpty()) {
            flushing = false;
            return;
        }

        Logger.debug("runlog waiting http request ");
        // The request holds the list itself, so the clear on success empties the same list that
        // was sent.
        SDKRunLogRequestBody runLogBody = buildRunLogRequest(context, runLogActive);

        RetrofitClient.getInstance().getApiService().postRunLogs(runLogBody).enqueue(new Callback<ResponseModel>() {
            @Override
            public void onResponse(Call<ResponseModel> call, Response<ResponseModel> response) {
                ResponseModel responseModel = response.body();
                Logger.debug("runlog requestUpload onResponse:" + response.toString());
                // Only a reply with a body counts as delivered, so the buffer is cleared and the
                // byte count reset; an error status or an empty body sends the entries to disk as
                // a failure does. The cached files are tried after either.
                if (responseModel != null) {
                    Logger.debug("upload SDK Run log success..." + responseModel.toString());
                    runLogActive.clear();
                    runLogBytes = 0;
                } else {
                    flushRunLogBuffer();
                }
                flushing = false;
                // The flag is cleared first because scheduleCachedRunLogUpload returns early while
                // flushing is set.
                scheduleCachedRunLogUpload(QuicmoManager.getContext());
            }

            @Override
            public void onFailure(Call<ResponseModel> call, Throwable t) {
                Logger.debug("runlog requestUpload upload SDK Run log failed:" + t.toString());

                // On a transport failure the entries are saved to disk, but no cached upload is
                // started from here.
                flushRunLogBuffer();
                flushing = false;
            }
        });
    }

    /**
     * Synchronized on the manager, the same lock that guards appendRunLog, recordDetect and
     * flushAll. Each call posts one file, the oldest.
     */
    private synchronized void uploadCachedRunLogs(final Context context) {
        RunLogManager runLogManager = RunLogManager.getInstance();
        List<SDKRunLogRequestBody.LogsEntity> logDirCache = runLogManager.readRunLogs();
        // An empty or unreadable oldest file ends the chain and leaves that file in place.
        if (logDirCache == null || logDirCache.isEmpty()) {
            Logger.info("logDirCache is null or empty....");
            flushing = false;
            return;
        }

        Logger.debug("logDirCache:" + logDirCache.size());
        SDKRunLogRequestBody sdkRunLogCache = buildRunLogRequest(context, logDirCache);
        RetrofitClient.getInstance().getApiService().postRunLogs(sdkRunLogCache).enqueue(new Callback<ResponseModel>() {
            @Override
            public void onResponse(Call<ResponseModel> call, Response<ResponseModel> response) {
                ResponseModel responseModel = response.body();
                Logger.debug("requestUpload onResponse:" + response.toString());
                // An error status or an empty body leaves the file for a later upload.
                if (responseModel != null) {
                    Logger.debug("upload SDK Run log success..." + responseModel.toString());
                    clearRunLogCache();
                } else {
                    flushing = false;
                }
            }

            @Override
            public void onFailure(Call<ResponseModel> call, Throwable t) {
                Logger.debug("requestUpload upload SDK Run log failed:" + t.toString());

                flushing = false;
                // Each retry rereads the oldest file, so the same file is posted again.
                if (retryCount <= 10) {
                    retryCount++;
                    scheduleCachedRunLogUpload(context);
                } else {
                    DetectError detectError = new DetectError();
                    // The error carries the ordinal of SERVER_ANOMALY as its status code.
                    detectError.statusCode = SdkException.StatusCode.SERVER_ANOMALY.ordinal();
                    ErrorBus.getInstance().post(detectError);
                }
            }

            // Deletes the oldest file, found again at callback time, and then schedules the next
            // one. The chain therefore walks the folder one file per successful post until
            // readRunLogs finds nothing.
            private void clearRunLogCache() {
                Logger.debug("requestUpload deleteSDKRunLogCache...");
                StorageUtils.deleteFile(getOldestRecordFile(runLogDir));
                flushing = false;
                scheduleCachedRunLogUpload(context);
            }
        });
    }

    /**
     * Posts the oldest scanlog file and, on success, deletes it and calls itself again. The chain
     * ends when no file is left, when a reply has no body, or when failures exceed the retry
     * limit.
     */
    private void uploadScanResults() {
        UserRequestBody detectRequestBody = buildUserRequestBody();
        List<UserRequestBody.LogsEntity> logsEntities = readScanLogs();
        if (logsEntities == null) {
            Logger.debug("requestScanResultUpload detect log null...");
            scanUploadQueued = false;
            return;
        }
        Logger.debug("requestScanResultUpload detect logs size:" + logsEntities.size());
        detectRequestBody.setLogs(logsEntities);

        Call<ResponseModel> call =
                RetrofitClient.getInstance().getApiService().postUserLogs(detectRequestBody);
        Logger.debug("lid-logs start request...");
        // The scan upload shares the scanUploading marker with uploadUserLogs, but not the
        // flushing flag.
        scanUploading = true;
        call.enqueue(new Callback<ResponseModel>() {
            @Override
            public void onResponse(Call<ResponseModel> call, Response<ResponseModel> response) {
                ResponseModel responseModel = response.body();
                if (responseModel != null) {
                    Logger.debug("requestScanResultUpload scan result success message:" + responseModel.toString());
                    clearScanRecords();
                } else {
                    // A response with an empty body leaves the file in place for the next
                    // startScanUpload.
                    Logger.debug("requestScanResultUpload scan result success body null... ");
                    scanUploadQueued = false;
                }
            }

            @Override
            public void onFailure(Call<ResponseModel> call, Throwable t) {
                Logger.info("requestScanResultUpload lid-logs/user-logs-version failed:" + t.getMessage());
                // Cleared before the retry, which calls uploadScanResults directly on the callback
                // thread instead of going through startScanUpload.
                scanUploadQueued = false;
                if (retryCount <= 10) {
                    retryCount++;
                    uploadScanResults();
                } else {
                    DetectError detectError = new DetectError();
                    detectError.statusCode = SdkException.StatusCode.SERVER_ANOMALY.ordinal();
                    ErrorBus.getInstance().post(detectError);
                }
            }

            // The chain continues after a failed deletion too; the same oldest file is then read
            // and posted again.
            private void clearScanRecords() {
                File file = getOldestRecordFile(scanDir);
                scanUploading = !StorageUtils.deleteFile(file);
                Logger.info("requestScanResultUpload clearRecordDetectResult:" + scanUploading);

                scanUploadQueued = false;
                uploadScanResults();
            }
        });
    }

    /**
     * The smallest numeric name is the earliest creation time, because files are named by
     * System.currentTimeMillis.
     */
    private File getOldestRecordFile(File dirFile) {
        List<String> timestampNames = listSortedFiles(dirFile);
        if (timestampNames.isEmpty()) {
            return null;
        }
        //得到最早生成的文件
        File earliestFile = new File(dirFile.getPath(), timestampNames.get(0));
        Logger.debug("getOldestRecordFile:" + earliestFile.getPath());
        return earliestFile;
    }

    /**
     * Sorts names as numbers, not text. For example, "35", "200" and "1000" sort as 35, 200, 1000,
     * where a string sort would give 1000, 200, 35. Every name must parse as a long, or
     * Long.valueOf throws NumberFormatException.
     */
    private List<String> listSortedFiles(File dirFile) {
        List<String> timestampNames = StorageUtils.listFileNames(dirFile.getPath());
        Collections.sort(timestampNames, new Comparator<String>() {
            @Override
            public int compare(String lhs, String rhs) {
                return Long.valueOf(lhs) < Long.valueOf(rhs) ? -1 : 1;
            }
        });
        return timestampNames;
    }

    /**
     * Builds the device header shared by detection uploads. IMEI and IMSI are left unset when
     * DeviceUtils returns an empty string, and the version comes from the SDK's VERSION property.
     */
    private UserRequestBody buildUserRequestBody() {
        UserRequestBody detectRequestBody = new UserRequestBody();
        Context context = QuicmoManager.getContext();
        detectRequestBody.setDeviceUuid(DeviceIdUtil.getDeviceUuid(context));
        String imei = DeviceUtils.getImei(context);
        if (!imei.isEmpty()) {
            detectRequestBody.setDeviceImei(imei);
        }
        String imsi = DeviceUtils.getImsi(context);
        if (!imsi.isEmpty()) {
            detectRequestBody.setDeviceImsi(imsi);
        }

        detectRequestBody.setLidVersion(QuicmoManager.getProperty("VERSION"));
        detectRequestBody.setDeviceModel(DeviceUtils.getDeviceModel());
        detectRequestBody.setOsVersion("" + DeviceUtils.getOsVersion());
        detectRequestBody.setPlatform("android");
        detectRequestBody.setLidKey(CameraState.getInstance().getConfigKey());
        detectRequestBody.setLidSingnature(CameraState.getInstance().getSignature());
        detectRequestBody.setAppId("" + DeviceUtils.getDeviceModel()); //appid 使用DeviceModel
        return detectRequestBody;
    }

    /**
     * Writes the run log and scan record buffers, the one sent and the one being filled of each,
     * to disk on the executor and drops runLogs, so the next appendRunLog starts a new list.
     */
    public void flushAll() {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Takes the same lock as appendRunLog and recordDetect, so no entry is added
                // between the writes and the reset.
                synchronized (RunLogManager.this) {
                    // When no run log has been appended since start or since the last flushAll,
                    // the detection buffers are not written either.
                    if (runLogs != null) {
                        flushRunLogBuffer();
                        // The second pass writes the list still being filled. Before the first
                        // swap both references name one list, which the first pass has already
                        // emptied.
                        runLogActive = runLogSpare;
                        flushRunLogBuffer();
                        flushUserLogBuffer();
                        userLogsFlush = userLogsCurrent;
                        flushUserLogBuffer();
                        runLogs = null;
                    }
                }
            }
        });
    }

    /**
     * The upload runs on the executor. When the network is down the full list goes straight to a
     * runlog file and the flag is released.
     */
    private void scheduleRunLogUpload() {
        Logger.warn("tryUploadRunLog ...");
        if (flushing) {
            return;
        }
        flushing = true;

        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                if (NetworkState.isAvailable()) {
                    uploadRunLogs();
                } else {
                    Logger.debug("tryUploadRunLog:writeBuffer2File ");
                    flushRunLogBuffer();
                    flushing = false;
                }
            }
        });
    }

    /**
     * Mirrors scheduleRunLogUpload for detection records. When offline the list goes to a scanlog
     * file.
     */
    private void scheduleUserLogUpload() {
        if (flushing) {
            return;
        }
        flushing = true;

        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                if (NetworkState.isAvailable()) {
                    uploadUserLogs();
                } else {
                    flushUserLogBuffer();
                    flushing = false;
                }
            }
        });
    }

    private void uploadUserLogs() {
        UserRequestBody detectRequestBody = buildUserRequestBody();
        // Posts userLogsFlush, the list recordDetect filled up to 100 entries.
        List<UserRequestBody.LogsEntity> logsEntities = userLogsFlush;
        // Null only before the first recordDetect call; a list that is empty but present is still
        // posted.
        if (logsEntities == null) {
            Logger.debug("read detect log null...");
            flushing = false;
            return;
        }
        detectRequestBody.setLogs(logsEntities);

        Call<ResponseModel> call =
                RetrofitClient.getInstance().getApiService().postUserLogs(detectRequestBody);
        Logger.debug("lid-logs start request...");
        scanUploading = true;
        call.enqueue(new Callback<ResponseModel>() {
            @Override
            public void onResponse(Call<ResponseModel> call, Response<ResponseModel> response) {
                ResponseModel responseModel = response.body();
                if (responseModel != null) {
                    Logger.debug("upload scan result success message:" + responseModel.toString());

                    clearUserLogs();
                } else {
                    // An error status or an empty body is no delivery: the entries go to disk as
                    // on failure.
                    Logger.debug("upload scan result success body null... ");
                    flushUserLogBuffer();
                    flushing = false;
                }
            }

            @Override
            public void onFailure(Call<ResponseModel> call, Throwable t) {
                Logger.info("lid-logs/user-logs-version failed:" + t.getMessage());

                flushUserLogBuffer();
                flushing = false;
            }

            // Empties the list that was sent; recordDetect fills it again after the next swap.
            private void clearUserLogs() {
                if (userLogsFlush != null) {
                    userLogsFlush.clear();
                }
                flushing = false;
            }
        });
    }

    //把日志写入文件
    private void flushRunLogBuffer() {
        Logger.debug("flushBuffer writeBuffer2File........");
        if (runLogActive == null || runLogActive.isEmpty()) {
            return;
        }

        File file = getRunLogFile();
        JsonFiles.writeList(file, runLogActive);
        Logger.debug("flushBuffer ........" + file.getPath());
        Logger.debug("flushBuffer ........" + runLogDir.toString());
        runLogActive.clear();
    }

    /**
     * Empty or null messages are dropped. runLogBytes counts characters of the trimmed,
     * newline-free text and decides when getRunLogFile starts a new file. Synchronized, as any
     * thread may log.
     */
    private synchronized void appendRunLog(int errorType, String errorDesc, String recordDate,
                              double latitude, double longitude, int lidLogModel) {
        // A blank message is checked before trimming, so whitespace-only text is still stored, as
        // an empty description.
        if (errorDesc == null || errorDesc.isEmpty()) {
            return;
        }

        if (runLogs == null) {
            runLogs = new ArrayList<>();
            runLogSpare = runLogs;
            runLogActive = runLogs;
        }

        SDKRunLogRequestBody.LogsEntity entity = new SDKRunLogRequestBody.LogsEntity();
        entity.setErrorType(errorType);
        String errDesc = errorDesc.trim();
        errDesc = JsonFiles.removeNewlines(errDesc);
        // Counts characters, not encoded bytes, yet getRunLogFile compares the total with file
        // sizes in bytes.
        runLogBytes += errDesc.length();
        Logger.info("mMsgLen:" + runLogBytes);

        entity.setErrorDesc(errDesc);
        entity.setRecordDate(recordDate);
        entity.setLatitude(latitude);
        entity.setLongitude(longitude);
        entity.setLidLogModel(lidLogModel);
        runLogSpare.add(entity);
        Logger.debug("writeRunLogList:" + runLogSpare.size());

        // At 500 entries the filled list becomes the list to send, an upload is scheduled and the
        // other list receives the next entries. While an upload is in flight the list keeps
        // filling and the next entry tries again.
        if (runLogSpare.size() >= 500 && !flushing) {
            if (runLogBackup == null) {
                runLogBackup = new ArrayList<SDKRunLogRequestBody.LogsEntity>();
            }

            if (runLogSpare == runLogs) {
                runLogActive = runLogs;
                runLogSpare = runLogBackup;
            } else {
                runLogActive = runLogBackup;
                runLogSpare = runLogs;
            }

            scheduleRunLogUpload();
        }
    }

    /**
     * Keeps the folder to about ten files: with ten or more present, the oldest is deleted before
     * the write.
     */
    private File getRunLogFile() {
        File file = runLogDir;
        if (!file.exists()) {
            file.mkdirs();
        }
        List<String> timestampNames = listSortedFiles(file);

        int size = timestampNames.size();
        if (size >= 10) {
            String firstFile = timestampNames.get(0);
            File earliestFile = new File(file, firstFile);
            StorageUtils.deleteFile(earliestFile);
        }

        File lastFile;
        if (size >= 1) {
            String lastFilePath = timestampNames.get(size - 1);
            lastFile = new File(file, lastFilePath);
            long fileLength = StorageUtils.getFileSize(lastFile.getPath());
            Logger.debug("runlog lastFilePath:" + lastFile);
            // A new file starts when the pending text would not fit under 1 MiB. For example, with
            // a newest file of 1,000,000 bytes and runLogBytes at 50,000, the free space is
            // 48,576, so a new file is created and the count resets to 0.
            if (runLogBytes > 1048576L - fileLength) {
                runLogBytes = 0;
                lastFile = createRunLogFile(file);
            }

        } else {
            lastFile = createRunLogFile(file);
        }

        return lastFile;
    }

    /**
     * The file is named by the current milliseconds. A second call in the same millisecond reuses
     * the existing file, and a failed createNewFile still returns the File.
     */
    private File createRunLogFile(File file) {
        File lastFile = new File(file, System.currentTimeMillis() + "");
        if (!lastFile.exists()) {
            try {
                lastFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        Logger.debug("runlog createNewFile:" + lastFile.getPath());
        return lastFile;
    }

    /**
     * Returns null when the scanlog folder has no files; uploadScanResults treats that as the end
     * of its chain.
     */
    private List<UserRequestBody.LogsEntity> readScanLogs() {
        File scanLog = getOldestRecordFile(scanDir);
        if (scanLog != null) {
            return JsonFiles.readList(scanLog);
        }
        return null;
    }

    //把日志写入文件
    private void flushUserLogBuffer() {
        if (userLogsFlush == null || userLogsFlush.isEmpty()) {
            return;
        }
        JsonFiles.writeList(getScanLogFile(), userLogsFlush);
        userLogsFlush.clear();
    }

    /**
     * Entries go to userLogsCurrent, which starts as userLogsA. Synchronized, as records come from
     * the executor's threads.
     */
    public synchronized void recordDetect(BaseQuicmoInfo info) {
        Logger.debug("recordDetect  size ...");
        if (userLogsCurrent == null) {
            userLogsCurrent = userLogsA;
            userLogsFlush = userLogsA;
        }
        UserRequestBody.LogsEntity entity = new UserRequestBody.LogsEntity();
        entity.setLocationX(info.x);
        entity.setLocationY(info.y);
        entity.setLocationZ(info.z);
        entity.setLid(info.getQuicmo());
        entity.setRecordDate(DateFormatter.format(System.currentTimeMillis()));
        userLogsCurrent.add(entity);
        // At 100 entries the filled list becomes the one to send, an upload is scheduled and the
        // other list receives the next entries; while an upload is in flight the list keeps
        // filling.
        if (userLogsCurrent.size() >= 100 && !flushing) {
            // For example, when userLogsA reaches 100 entries and no upload is pending, A becomes
            // the list to send and B receives new entries. When B later reaches 100, A, by then
            // cleared or written to disk, takes new entries again.
            if (userLogsCurrent == userLogsA) {
                userLogsFlush = userLogsA;
                userLogsCurrent = userLogsB;
            } else {
                userLogsCurrent = userLogsA;
                userLogsFlush = userLogsB;
            }

            scheduleUserLogUpload();
        }
    }

    /**
     * Uses the same ten-file rule as getRunLogFile, but starts a new file only once the newest one
     * is already at least 1 MiB, whatever the buffer size.
     */
    private File getScanLogFile() {
        List<String> timestampNames = listSortedFiles(scanDir);

        int size = timestampNames.size();
        if (size >= 10) {
            String firstFile = timestampNames.get(0);
            File earliestFile = new File(scanDir, firstFile);
            StorageUtils.deleteFile(earliestFile);
        }

        File lastFile;
        if (size >= 1) {
            String lastFilePath = timestampNames.get(size - 1);
            lastFile = new File(scanDir, lastFilePath);
            long fileLength = StorageUtils.getFileSize(lastFile.getPath());
            Logger.debug("runlog lastFilePath:" + lastFile);
            if (fileLength >= 1048576L) {
                lastFile = createTimestampFile(scanDir);
            }
        } else {
            lastFile = createTimestampFile(scanDir);
        }

        return lastFile;
    }

    private File createTimestampFile(File file) {
        File lastFile = new File(file, System.currentTimeMillis() + "");
        if (!lastFile.exists()) {
            try {
                lastFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return lastFile;
    }

    /**
     * Public entry that starts a chain of cached run log uploads. It does nothing while any upload
     * holds the flushing flag.
     */
    public void scheduleCachedRunLogUpload(final Context context) {
        if (flushing) {
            return;
        }
        flushing = true;

        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                uploadCachedRunLogs(context);
            }
        });
    }

    /**
     * Builds the same device header as buildUserRequestBody but carries no app id. It adds a fixed
     * nonce string and a logs level taken from CameraState's sample rate. The device UUID uses the
     * SDK context, and IMEI and IMSI use the context passed in.
     */
    private SDKRunLogRequestBody buildRunLogRequest(Context context, List<SDKRunLogRequestBody.LogsEntity> logsEntities) {
        SDKRunLogRequestBody sdkRunLogBody = new SDKRunLogRequestBody();
        sdkRunLogBody.setDeviceUuid(DeviceIdUtil.getDeviceUuid(QuicmoManager.getContext()));
        String imei = DeviceUtils.getImei(context);
        if (!imei.isEmpty()) {
            sdkRunLogBody.setDeviceImei(imei);
        }
        String imsi = DeviceUtils.getImsi(context);
        if (!imsi.isEmpty()) {
            sdkRunLogBody.setDeviceImsi(imsi);
        }
        sdkRunLogBody.setLidVersion(QuicmoManager.getProperty("VERSION"));
        sdkRunLogBody.setDeviceModel(DeviceUtils.getDeviceModel());
        sdkRunLogBody.setOsVersion("" + DeviceUtils.getOsVersion());
        sdkRunLogBody.setPlatform("android");
        sdkRunLogBody.setLidKey(CameraState.getInstance().getConfigKey());
        sdkRunLogBody.setLidSingnature(CameraState.getInstance().getSignature());
        sdkRunLogBody.setLogs(logsEntities);
        sdkRunLogBody.setLidNonce("lid nonce");
        sdkRunLogBody.setLogsLevel(CameraState.getInstance().getSampleRate());
        return sdkRunLogBody;
    }
}
