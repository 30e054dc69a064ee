/*
 * Starts the SDK's configuration from a DNS lookup and loads the results into native code and
 * CameraState. loadConfigsAsync sends the DNS request. The first successful answer switches the
 * RetrofitClient base URL to the active server and runs initAll, which queues the config-file
 * downloads, the log-level request, the label size list request and log upload. Each config file
 * is applied from a local cached copy first, then downloaded again with the stored Last-Modified
 * value. applyConfig hands label and device configs to JniUtil right away but holds model files
 * until all have arrived. All callbacks share one retry counter and three load flags whose
 * conjunction becomes CameraState's ready flag, and downloads that cannot be saved wait in memory
 * until flushPendingWrites runs.
 */
package com.calmerel.lightidlib.camera;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.calmerel.lightidlib.Flags;
import com.calmerel.lightidlib.net.client.ApiService;
import com.calmerel.lightidlib.net.client.RetrofitClient;
import com.calmerel.lightidlib.configuration.CacheKeys;
import com.calmerel.lightidlib.configuration.DnsConfig;
import com.calmerel.lightidlib.configuration.ModelConfig;
import com.calmerel.lightidlib.configuration.SdkConfig;
import com.calmerel.lightidlib.engine.PermissionsChecker;
import com.calmerel.lightidlib.engine.SdkException;
import com.calmerel.lightidlib.event.DetectError;
import com.calmerel.lightidlib.event.ErrorBus;
import com.calmerel.lightidlib.jni.JniUtil;
import com.calmerel.lightidlib.jni.QuicmoCache;
import com.calmerel.lightidlib.network.grpc.AlgLogListener;
import com.calmerel.lightidlib.network.retrofit.model.DNSResponseModel;
import com.calmerel.lightidlib.network.retrofit.model.LidListResModel;
import com.calmerel.lightidlib.network.retrofit.model.LogResponseModel;
import com.calmerel.lightidlib.network.retrofit.model.StructListResponseModel;
import com.calmerel.lightidlib.runlog.RunLogManager;
import com.calmerel.lightidlib.util.DeviceUtils;
import com.calmerel.lightidlib.util.Logger;
import com.calmerel.lightidlib.util.PrefsUtils;
import com.calmerel.lightidlib.util.StorageUtils;
import com.calmerel.lightidlib.util.TaskExecutor;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Only code in this package can create it; the constructor sends no request, and loadConfigsAsync
 * is what starts the DNS-driven chain.
 */
public class CameraConfigManager {

    private Context context;
    private RunLogManager engine;
    /**
     * True when the config named after the device type loaded in native code with result 0.
     */
    private boolean modelLoaded;
    private boolean labelLoaded;
    /**
     * Set to true only by cacheModel once every model file loads with result 0; nothing in this
     * class sets it back to false.
     */
    private boolean mtcnnLoaded;
    /**
     * Guards initAll so that only the first successful DNS body switches the server and starts the
     * other requests.
     */
    private volatile boolean dnsResolved;
    private final PermissionsChecker permissionsChecker;
    /**
     * Model file bytes keyed by config name, kept until every name in ModelConfig.models has
     * arrived.
     */
    private HashMap<String, byte[]> loadedConfigs = new HashMap<>();
    /**
     * Downloaded config bytes keyed by the dotted file name, waiting for storage permission.
     */
    private Map<String, byte[]> pendingWrites = new HashMap<>();
    /**
     * One counter shared by the failure paths of every request here; successes in DNS, log level
     * and label size list reset it to 0, and once it passes 10 no failed request is retried.
     */
    private volatile int retryCount;
    /**
     * Reused by logListener for each batch instead of allocating a new builder.
     */
    private StringBuffer logBuffer = new StringBuffer();
    /**
     * Host name taken from the DNS answer; null until DNS has resolved.
     */
    private String activeServer;

    /**
     * Field initializers, including logListener, run before this body, so initEngine registers a
     * non-null listener.
     */
    CameraConfigManager(Context context) {
        this.context = context;
        permissionsChecker = new PermissionsChecker(context);
        initEngine();
    }

    /**
     * Runs from handleDnsResponse after the base URL has been switched, so the requests queued
     * here go to the active server.
     */
    private void initAll() {
        loadAllConfigs();
        requestLogLevel();
        requestLabelSizeList();
        uploadLogsOnInit();
        // In local-detection mode QuicmoCache is not started from here.
        if (!Flags.DETECT_BY_LOCAL) {
            applyServerAddress();
        }
    }

    private void applyServerAddress() {
        // Skips the start when no DNS answer has set a server yet.
        if (activeServer != null) {
            QuicmoCache.getInstance().start(activeServer);
        }
    }

    private void requestLidList() {
        // Sets the base URL on the RetrofitClient instance before the service is built, so this
        // request goes to SdkConfig.baseUrl plus "/quicmo/".
        RetrofitClient.getInstance().setBaseUrl(SdkConfig.baseUrl + "/quicmo/").getApiService().getLidList().enqueue(new Callback<LidListResModel>() {
            @Override
            public void onResponse(Call<LidListResModel> call, Response<LidListResModel> response) {
                LidListResModel resModel = response.body();
                // A null body leaves CameraState unchanged, and the request is not retried.
                if (resModel != null) {
                    long dataUpdateTime = resModel.getUpdateTime();
                    long currentTime = (Long) PrefsUtils.getPref(context, CacheKeys.updateTimeKey, 0L);
                    List<LidListResModel.DataBean> dataBeans = resModel.getData();
                    // A cached time of 0 (nothing stored yet) never matches a real update time, so
                    // the first response always writes the JSON and its time; a matching time
                    // skips only the write.
                    if (currentTime != dataUpdateTime) {
                        String json = new Gson().toJson(resModel);
                        PrefsUtils.putPref(context, CacheKeys.lidListKey, json);
                        PrefsUtils.putPref(context, CacheKeys.updateTimeKey, dataUpdateTime);
                    } else {
                        Logger.d("LID_LIST UpdateTime is same... ");
                    }
                    // The server's list is applied whether or not the cache was rewritten.
                    CameraState.getInstance().setDataBeans(dataBeans);
                }
            }

            @Override
            public void onFailure(Call<LidListResModel> call, Throwable t) {
                Logger.d("LID_LIST UpdateTime onFailure... " + t.toString());
                // While retries remain, a usable cache ends the failure handling with no retry and
                // no error. Otherwise the counter grows and the request is sent again.
                if (retryCount <= 10) {
                    boolean result = loadLidListCache();
                    if (result) {
                        return;
                    }
                    retryCount++;
                    requestLidList();
                }

                // Posted for every failure that the cache does not cover, including ones that are
                // being retried.
                DetectError detectError = new DetectError();
                detectError.statusCode = SdkException.StatusCode.SERVER_ANOMALY.ordinal();
                ErrorBus.getInstance().post(detectError);
                SdkMain.statusCode = detectError.statusCode;
            }
        });
    }

    private void initEngine() {
        engine = RunLogManager.getInstance();
        // Adds this class's listener to the native log listeners.
        JniUtil.addLogListener(logListener);
    }

    /**
     * engine is set in the constructor, so the null check matters only if getInstance returned
     * null.
     */
    private void uploadLogsOnInit() {
        Logger.d("upload logs by engine init ...");
        if (engine != null) {
            engine.scheduleCachedRunLogUpload(context);
            engine.startScanUpload();
        }
    }

    private void requestLabelSizeList() {
        Logger.d("start requestLabelSizeList...");
        RetrofitClient.getInstance().getApiService().getStructList().enqueue(new Callback<StructListResponseModel>() {
            @Override
            public void onResponse(Call<StructListResponseModel> call, Response<StructListResponseModel> response) {
                Logger.d("grpc requestLabelSizeList:" + response.toString());
                // A success refills the shared retry budget for every other request as well.
                retryCount = 0;

                StructListResponseModel responseModel = response.body();
                if (responseModel != null) {
                    Logger.d("grpc requestLabelSizeList body:" + responseModel.getData() + "");
                }
                // Any other code or an empty body is only logged; nothing is retried on that path.
                if (response.code() == 200 && response.body() != null) {
                    List<StructListResponseModel.DataBean> dataBeans = response.body().getData();
                    CameraState.getInstance().handleStructData(dataBeans);
                }
            }

            @Override
            public void onFailure(Call<StructListResponseModel> call, Throwable t) {
                // Unlike requestLidList there is no cache fallback, and the request is re-sent
                // before the counter is increased.
                if (retryCount <= 10) {
                    requestLabelSizeList();
                    retryCount++;
                }
                DetectError detectError = new DetectError();
                detectError.statusCode = SdkException.StatusCode.SERVER_ANOMALY.ordinal();
                ErrorBus.getInstance().post(detectError);
                SdkMain.statusCode = detectError.statusCode;
            }
        });
    }

    private void requestLogLevel() {
        Logger.d("requestLogLevel start...");
        RetrofitClient.getInstance().getApiService().getLogLevel().enqueue(new Callback<LogResponseModel>() {
            @Override
            public void onResponse(Call<LogResponseModel> call, Response<LogResponseModel> response) {
                Logger.d(" requestLogLevel is success :" + response.toString());
                retryCount = 0;

                LogResponseModel body = response.body();
                Logger.d(" requestLogLevel is success :" + body);
                if (body != null) {
                    // The same value becomes both CameraState's sample rate and the RunLogManager
                    // log level.
                    Integer logResData = Integer.valueOf(body.getResData());

                    CameraState.getInstance().setSampleRate(logResData);
                    Logger.d("requestLogLevel level:" + logResData);
                    RunLogManager.getInstance().setLogLevel(logResData);
                } else {
                    Logger.d("requestLogLevel  get is success but not response body...");
                }
            }

            @Override
            public void onFailure(Call<LogResponseModel> call, Throwable t) {
                if (retryCount <= 10) {
                    requestLogLevel();
                    retryCount++;
                } else {
                    // Once retries are used up, the sample rate CameraState already holds is
                    // applied as the log level instead.
                    RunLogManager.getInstance().setLogLevel(CameraState.getInstance().getSampleRate());
                }
                DetectError detectError = new DetectError();
                detectError.statusCode = SdkException.StatusCode.SERVER_ANOMALY.ordinal();
                ErrorBus.getInstance().post(detectError);
                SdkMain.statusCode = detectError.statusCode;
            }
        });
    }

    /**
     * Loads the cached LID list, if there is one.
     */
    private boolean loadLidListCache() {
        // The "" default makes a missing key take the false branch.
        String lidListJson = (String) PrefsUtils.getPref(context, CacheKeys.lidListKey, "");
        if (!lidListJson.isEmpty()) {
            Logger.d("LID_LIST:" + lidListJson);
            Gson gson = new Gson();
            LidListResModel responseModel = gson.fromJson(lidListJson, LidListResModel.class);
            List<LidListResModel.DataBean> dataBeans = responseModel.getData();
            CameraState.getInstance().setDataBeans(dataBeans);
            // Returns true once the data reaches CameraState, even when the list inside is empty.
            return true;
        } else {
            Logger.e("no LID_LIST cache ...");
            return false;
        }
    }


    void loadConfigsAsync() {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // The array holds only the one DnsConfig.hosts value, so each call sends one DNS
                // request.
                for (String url : new String[]{DnsConfig.hosts}) {
                    ApiService apiService = RetrofitClient.getInstance().setBaseUrl(url).getApiService();
                    requestDns(apiService);
                }
                // With Flags.DETECT_BY_LOCAL the LID list is requested straight away, in parallel with
                // DNS; otherwise it is never requested from this class.
                if (Flags.DETECT_BY_LOCAL) {
                    requestLidList();
                }
            }
        });
    }

    /**
     * Each loadConfigFile call applies its local copy synchronously and then queues a download.
     * Local copies are therefore applied here in the order models, device type, label.
     */
    void loadAllConfigs() {
        for (String model : ModelConfig.models) {
            loadConfigFile(ApiService.QueryKey.MODEL, model);
        }
        String type = DeviceUtils.getDeviceType();
        loadConfigFile(ApiService.QueryKey.TYPE, type);
        ApiService.QueryKey queryKey = ApiService.QueryKey.LABEL;
        loadConfigFile(queryKey, queryKey.getName());
    }

    /**
     * The lock covers only building and enqueuing the call; its callbacks run later, outside the
     * lock.
     */
    private synchronized void requestDns(ApiService apiService) {
        Map<String, String> paramsMap = new HashMap<>();
        apiService.postDnsLog(paramsMap).enqueue(new Callback<DNSResponseModel>() {
            @Override
            public void onResponse(Call<DNSResponseModel> call, Response<DNSResponseModel> response) {
                retryCount = 0;
                Logger.d("request dns on response....:" + response.toString());
                // Non-200 answers are only logged: dnsResolved stays false and nothing is retried.
                if (response.code() == 200) {
                    DNSResponseModel body = response.body();
                    if (body != null) {
                        if (!dnsResolved) {
                            handleDnsResponse(body);
                        }
                    } else {
                        Logger.d("lid-dns-manager request success but  body is null ...");
                    }
                }
                Logger.d("request dns printf message:" + response.message());
            }

            private void handleDnsResponse(DNSResponseModel body) {
                // Set before initAll so that a later successful response skips handleDnsResponse.
                dnsResolved = true;
                activeServer = body.getResData().getActiveServer();
                Logger.d("lid-dns-manager request success...:" + activeServer);
                RetrofitClient.getInstance().setBaseUrl("https://" + activeServer + "/");
                initAll();
            }

            @Override
            public void onFailure(Call<DNSResponseModel> call, Throwable t) {
                // A failure that comes in after DNS has resolved posts CORRECT and leaves
                // SdkMain.statusCode unchanged.
                if (dnsResolved) {
                    DetectError detectError = new DetectError();
                    detectError.statusCode = SdkException.StatusCode.CORRECT.ordinal();
                    ErrorBus.getInstance().post(detectError);
                } else {
                    Logger.d("request lid-dns-manager:" + t.getMessage());
                    // The counter grows before the retry, and SERVER_ANOMALY is still posted for
                    // this failure.
                    if (retryCount <= 10) {
                        retryCount++;
                        requestDns(apiService);
                    }

                    DetectError detectError = new DetectError();
                    detectError.statusCode = SdkException.StatusCode.SERVER_ANOMALY.ordinal();
                    ErrorBus.getInstance().post(detectError);
                    SdkMain.statusCode = detectError.statusCode;
                }
            }
        });
    }

    private AlgLogListener logListener = new AlgLogListener() {
        @Override
        public void onLogs(List<String> logs) {
            if (logs == null || logs.isEmpty()) return;
            // logBuffer is reused between calls, so it is cleared first; the lines are joined with
            // no separator.
            logBuffer.setLength(0);
            for (String s : logs) {
                logBuffer.append(s);
            }
            // A non-empty batch made only of empty strings leaves the buffer empty, so nothing is
            // logged.
            if (!logBuffer.toString().isEmpty()) {
                RunLogManager.logMessage(1, logBuffer.toString());
            }
        }
    };

    /**
     * Called only from cacheModel after the map holds as many entries as ModelConfig.models, and
     * always loads with the MODEL key.
     */
    private int loadModel(String fileName) {
        byte[] bytes = loadedConfigs.get(fileName);
        return JniUtil.loadConfig(bytes, bytes.length, ApiService.QueryKey.MODEL);
    }

    private void loadConfigFile(ApiService.QueryKey type, final String name) {
        // A config name x is requested as "x.conf.e" and stored on disk as "x-conf-e".
        final String fileName = name + ".conf.e";
        // Applying the local copy first gives native code a config before the network answers.
        final byte[] localData = readConfigFile(fileName);
        boolean isLocalExist = localData != null;
        if (isLocalExist) {
            applyConfig(localData, name, type);
        }
        // The preferences key is the file name; its value is the Last-Modified header from the
        // previous response, or "" when none is stored.
        String lastModifiedLocal = (String) PrefsUtils.getPref(context, fileName, "");
        Logger.logConfigLoad("loadCameraParams:" + name);
        RetrofitClient.getInstance().getApiService().downloadSdkFile(type.getName(), fileName, lastModifiedLocal).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                boolean isSuccess = response.isSuccessful();
                String lastModified = response.headers().get("Last-Modified");
                // Stored for every response code, including 304 and 404, and may be null when the
                // header is absent.
                PrefsUtils.putPref(context, fileName, lastModified);
                Logger.logConfigLoad("load response:" + lastModified);

                int code = response.code();
                Logger.logConfigLoad("loadConfigFile onResponse:" + isSuccess + " call:" + response.toString() + " code:" + code);
                ResponseBody responseBody = response.body();
                if (code == 200) {
                    if (isSuccess && responseBody != null) {
                        try {
                            byte[] bytes = responseBody.bytes();
                            // When a local copy was already applied, new bytes are only saved and
                            // take effect the next time this method reads the file.
                            if (!isLocalExist) {
                                applyConfig(bytes, name, type);
                            }
                            saveConfigFile(bytes, fileName);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {
                        Logger.e("Last-Modified requst: " + fileName + " code:" + code + " no message.");
                    }
                } else if (code == 304) {
                    byte[] localDataNew = readConfigFile(fileName);
                    if (localDataNew == null) {
                        ErrorBus.getInstance().postException(new SdkException(SdkException.StatusCode.CONFIG_FILE_ERROR.ordinal()));
                        Logger.e("Last-Modified requst: " + fileName + " code:" + code + " local not found.");
                        // Clearing the stored date makes the repeated call send "" and, with no
                        // local copy, apply whatever it downloads.
                        PrefsUtils.putPref(context, fileName, "");
                        loadConfigFile(type, name);
                    }
                } else if (code == 404) {
                    // A 404 matters only for the device-type file; it marks the device as
                    // unsupported and initializes the camera with false. Model and label 404s are
                    // ignored.
                    if (type == ApiService.QueryKey.TYPE) {
                        Logger.e(name + " not in support devices list");
                        CameraManager.getInstance(context).initCamera(false);
                        RunLogManager.logMessage(Log.DEBUG, "no support device : " + name);
                        RunLogManager.getInstance().flushAll();
                        SdkMain.statusCode = SdkException.StatusCode.NO_SUPPORT_DEVICE.ordinal();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A Retrofit Call can run only once, so a clone is sent. Reusing this callback
                // keeps fileName, name and isLocalExist as captured.
                if (retryCount <= 10) {
                    // Only the request is repeated; a local copy was already applied once.
                    call.clone().enqueue(this);
                    retryCount++;
                }

                DetectError detectError = new DetectError();
                detectError.statusCode = SdkException.StatusCode.SERVER_ANOMALY.ordinal();
                ErrorBus.getInstance().post(detectError);
                SdkMain.statusCode = detectError.statusCode;
            }
        });
    }

    private byte[] readConfigFile(String fileName) {
        // Dots become dashes to match the name saveConfigFile writes, for example "x.conf.e"
        // becomes "x-conf-e" under WH_CONFIG.
        String saveFileName = fileName.replaceAll("\\.", "-");
        File cacheDirectory = StorageUtils.getCacheDirectory(context);
        File configDir = new File(cacheDirectory.getPath() + File.separator + "WH_CONFIG", saveFileName);
        byte[] bytes = null;
        try {
            bytes = StorageUtils.readBytes(configDir.getPath());
        } catch (IOException e) {
            // A read error returns null, which callers treat the same as no local copy.
            e.printStackTrace();
        }
        return bytes;
    }

    /**
     * Writes the config file to the cache directory in the background, or keeps it in memory
     * until the storage permission is granted.
     */
    void saveConfigFile(final byte[] bytes, final String fileName) {
        // false means the permission is present, so the file can be written now.
        boolean result = permissionsChecker.lackPermission("android.permission.WRITE_EXTERNAL_STORAGE");
        if (!result) {
            final String saveFileName = fileName.replaceAll("\\.", "-");
            Logger.logConfigState("file name :" + fileName);
            File cacheDirectory = StorageUtils.getCacheDirectory(context);
            final File configDir = new File(cacheDirectory, "WH_CONFIG");
            if (!configDir.exists()) {
                configDir.mkdirs();
            }
            // The write runs on the executor, so the file may not exist yet when this method
            // returns.
            TaskExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    StorageUtils.writeBytes(configDir.getPath(), saveFileName, bytes);
                }
            });
        } else {
            // A later save of the same name before the flush replaces these bytes.
            pendingWrites.put(fileName, bytes);
        }
    }

    private void applyConfig(byte[] configData, String name, ApiService.QueryKey type) {
        // Routing order: exact label name first, then any name containing the device type, and
        // everything else is treated as a model file.
        boolean isLabel = name.equals(ApiService.QueryKey.LABEL.getName());
        if (isLabel) {
            int loadConfigResult = JniUtil.loadConfig(configData, configData.length, type);
            // 0 means success
            labelLoaded = loadConfigResult == 0;
        } else {
            // A contains check, so a model name that includes the device type string also takes
            // this branch.
            if (name.contains(DeviceUtils.getDeviceType())) {
                int initResult = JniUtil.loadConfig(configData, configData.length, type);
                modelLoaded = initResult == 0;
                if (modelLoaded) {
                    // The camera is initialized only when loading succeeds; a failure is logged
                    // and leaves modelLoaded false.
                    CameraManager.getInstance(context).initCamera(true);
                } else {
                    RunLogManager.logMessage(Log.DEBUG, "loadConfig error:" + type.name);
                }
            } else {
                cacheModel(name, configData);
            }
        }
        // Recomputed after every config. For example, label and device config loaded while models
        // are still arriving gives false until mtcnnLoaded is set.
        CameraState.getInstance().setReady(labelLoaded && modelLoaded && mtcnnLoaded);
        Logger.logConfigState("loadCameraParams isLabelLoadSuccess:" + labelLoaded + " isModelLoadSuccess:" +
                modelLoaded + " isMtcnnLoadSuccess:" + mtcnnLoaded);
    }

    /**
     * With three models, the first two calls only store bytes; the third brings the size to three
     * and loads all of them in ModelConfig order. The first non-zero result stops the loop and
     * leaves mtcnnLoaded false, and a repeated name replaces its entry without growing the map.
     */
    private void cacheModel(String name, byte[] configData) {
        loadedConfigs.put(name, configData);
        if (loadedConfigs.size() == ModelConfig.models.length) {
            for (String fileName : ModelConfig.models) {
                int result = loadModel(fileName);
                if (result != 0) {
                    return;
                }
            }
            mtcnnLoaded = true;
        }
    }

    /**
     * Callers must invoke this after the storage permission is granted; without it the call does
     * nothing and entries stay queued.
     */
    void flushPendingWrites() {
        if (pendingWrites.isEmpty()) {
            return;
        }
        boolean result = permissionsChecker.lackPermission("android.permission.WRITE_EXTERNAL_STORAGE");
        if (!result) {
            Iterator<Map.Entry<String, byte[]>> iterator = pendingWrites.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, byte[]> next = iterator.next();
                // saveConfigFile checks the permission again before writing each entry, which is
                // then removed.
                saveConfigFile(next.getValue(), next.getKey());
                iterator.remove();
            }
        }
    }
}
