/*
 * Request body made of device, app and key identifiers, a log level and a list of LogsEntity
 * records. Each record carries an error description, an error type, latitude and longitude, a
 * record date string and lidLogModel. The class only stores values through getters and setters and
 * checks none of them.
 */
package com.calmerel.lightidlib.network.retrofit.model;

import java.util.List;

public class SDKRunLogRequestBody {


    private String deviceUuid;
    private String lidVersion;
    /**
     * An int, so it reads 0 until setLogsLevel is called.
     */
    private int logsLevel;
    private String appVersion;
    private String deviceIdfa;
    private String deviceIdfv;
    private String platform;
    private String deviceImei;
    private String osVersion;
    private String appId;
    private String lidKey;
    private String lidNonce;
    private String deviceImsi;
    private String deviceModel;
    private String lidSingnature;
    /**
     * setLogs stores the list it is given rather than a copy, so later changes to that list show
     * up in this body.
     */
    private List<LogsEntity> logs;


    public String getAppId() {
        return appId;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getDeviceIdfa() {
        return deviceIdfa;
    }

    public String getDeviceIdfv() {
        return deviceIdfv;
    }

    public String getDeviceImei() {
        return deviceImei;
    }

    public String getDeviceImsi() {
        return deviceImsi;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public String getDeviceUuid() {
        return deviceUuid;
    }

    public String getLidKey() {
        return lidKey;
    }

    public String getLidNonce() {
        return lidNonce;
    }

    public String getLidSingnature() {
        return lidSingnature;
    }

    public String getLidVersion() {
        return lidVersion;
    }

    public List<LogsEntity> getLogs() {
        return logs;
    }

    public int getLogsLevel() {
        return logsLevel;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public String getPlatform() {
        return platform;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setDeviceIdfa(String deviceIdfa) {
        this.deviceIdfa = deviceIdfa;
    }

    public void setDeviceIdfv(String deviceIdfv) {
        this.deviceIdfv = deviceIdfv;
    }

    public void setDeviceImei(String deviceImei) {
        this.deviceImei = deviceImei;
    }

    public void setDeviceImsi(String deviceImsi) {
        this.deviceImsi = deviceImsi;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setDeviceUuid(String deviceUuid) {
        this.deviceUuid = deviceUuid;
    }

    public void setLidKey(String lidKey) {
        this.lidKey = lidKey;
    }

    public void setLidNonce(String lidNonce) {
        this.lidNonce = lidNonce;
    }

    public void setLidSingnature(String lidSingnature) {
        this.lidSingnature = lidSingnature;
    }

    public void setLidVersion(String lidVersion) {
        this.lidVersion = lidVersion;
    }

    public void setLogs(List<LogsEntity> logs) {
        this.logs = logs;
    }

    public void setLogsLevel(int logsLevel) {
        this.logsLevel = logsLevel;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    /**
     * Static nested, so records can be built on their own and added to the logs list.
     */
    public static class LogsEntity {

        private String errorDesc;
        private int errorType;
        /**
         * Latitude and longitude are doubles that default to 0.0, a real coordinate, so an unset
         * position cannot be told apart from one at 0, 0.
         */
        private double latitude;
        /**
         * Kept as a plain string; no date format is checked here.
         */
        private String recordDate;
        private int lidLogModel;
        private double longitude;


        public String getErrorDesc() {
            return errorDesc;
        }

        public int getErrorType() {
            return errorType;
        }

        public double getLatitude() {
            return latitude;
        }

        public int getLidLogModel() {
            return lidLogModel;
        }

        public double getLongitude() {
            return longitude;
        }

        public String getRecordDate() {
            return recordDate;
        }


        public void setErrorDesc(String errorDesc) {
            this.errorDesc = errorDesc;
        }

        public void setErrorType(int errorType) {
            this.errorType = errorType;
        }

        public void setLatitude(double latitude) {
            this.latitude = latitude;
        }

        public void setLidLogModel(int lidLogModel) {
            this.lidLogModel = lidLogModel;
        }

        public void setLongitude(double longitude) {
            this.longitude = longitude;
        }

        public void setRecordDate(String recordDate) {
            this.recordDate = recordDate;
        }

        @Override
        public String toString() {
            // Prints all six fields, quoting only the two string fields.
            return "LogsEntity{" +
                    "errorDesc='" + errorDesc + '\'' +
                    ", errorType=" + errorType +
                    ", latitude=" + latitude +
                    ", recordDate='" + recordDate + '\'' +
                    ", lidLogModel=" + lidLogModel +
                    ", longitude=" + longitude +
                    '}';
        }
    }
}
