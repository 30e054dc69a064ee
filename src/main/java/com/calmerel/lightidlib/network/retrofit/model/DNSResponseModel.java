/*
 * Holds a server-lookup reply: a resData object carrying an active server name and a description,
 * with plain getters and setters and no other logic.
 */
package com.calmerel.lightidlib.network.retrofit.model;

public class DNSResponseModel {

    private ResDataEntity resData;

    public ResDataEntity getResData() {
        return resData;
    }

    public void setResData(ResDataEntity resData) {
        this.resData = resData;
    }

    /**
     * Non-static inner class, so each instance is tied to an enclosing DNSResponseModel, and code
     * that builds one directly must go through an outer instance.
     */
    public class ResDataEntity {

        private String activeServer;
        private String serverDesc;

        public String getActiveServer() {
            return activeServer;
        }

        public String getServerDesc() {
            return serverDesc;
        }

        public void setActiveServer(String activeServer) {
            this.activeServer = activeServer;
        }

        public void setServerDesc(String serverDesc) {
            this.serverDesc = serverDesc;
        }
    }
}
