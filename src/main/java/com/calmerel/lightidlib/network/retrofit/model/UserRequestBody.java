/*
 * Request body carrying the same device, app and key identifiers as the run-log body, but with no
 * log level, plus a list of LogsEntity records. Each record holds x, y and z location values, a
 * lid number and a record date string. Its toString prints every field, including each record in
 * turn.
 */
package com.calmerel.lightidlib.network.retrofit.model;

import java.util.List;

public class UserRequestBody {


    private String deviceUuid;
    private String lidVersion;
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
     * Stored by reference through setLogs, so changing the caller's list after setting it also
     * changes this body.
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

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    @Override
    public String toString() {
        // Each string field is wrapped in single quotes, and logs is printed through the list's
        // own toString, which calls each record's toString.
        return "UserRequestBody{" +
                "deviceUuid='" + deviceUuid + '\'' +
                ", lidVersion='" + lidVersion + '\'' +
                ", appVersion='" + appVersion + '\'' +
                ", deviceIdfa='" + deviceIdfa + '\'' +
                ", deviceIdfv='" + deviceIdfv + '\'' +
                ", platform='" + platform + '\'' +
                ", deviceImei='" + deviceImei + '\'' +
                ", osVersion='" + osVersion + '\'' +
                ", appId='" + appId + '\'' +
                ", lidKey='" + lidKey + '\'' +
                ", lidNonce='" + lidNonce + '\'' +
                ", deviceImsi='" + deviceImsi + '\'' +
                ", deviceModel='" + deviceModel + '\'' +
                ", lidSingnature='" + lidSingnature + '\'' +
                ", logs=" + logs +
                '}';
    }

    /**
     * Static nested, so records are built on their own and then placed in the logs list.
     */
    public static class LogsEntity {

        /**
         * The three location values are doubles that default to 0.0 until set.
         */
        private double locationX;
        private double locationY;
        private double locationZ;
        /**
         * A long, so it reads 0 until setLid is called.
         */
        private long lid;
        private String recordDate;


        public long getLid() {
            return lid;
        }

        public double getLocationX() {
            return locationX;
        }

        public double getLocationY() {
            return locationY;
        }

        public double getLocationZ() {
            return locationZ;
        }

        public String getRecordDate() {
            return recordDate;
        }

        public void setLid(long lid) {
            this.lid = lid;
        }

        public void setLocationX(double locationX) {
            this.locationX = locationX;
        }

        public void setLocationY(double locationY) {
            this.locationY = locationY;
        }

        public void setLocationZ(double locationZ) {
            this.locationZ = locationZ;
        }

        public void setRecordDate(String recordDate) {
            this.recordDate = recordDate;
        }

        @Override
        public String toString() {
            // Prints all five fields, quoting only recordDate.
            return "LogsEntity{" +
                    "locationX=" + locationX +
                    ", locationY=" + locationY +
                    ", locationZ=" + locationZ +
                    ", lid=" + lid +
                    ", recordDate='" + recordDate + '\'' +
                    '}';
        }
    }
}
