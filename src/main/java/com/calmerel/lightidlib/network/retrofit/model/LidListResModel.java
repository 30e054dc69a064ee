/*
 * Holds a reply with an error code, an error message, an update time and a list of entries, each
 * pairing a light id with a dimension id and a creation time.
 */
package com.calmerel.lightidlib.network.retrofit.model;

import java.util.List;

public class LidListResModel {

    /**
     * errcode, errmsg and updateTime have only getters, so they are set only by whatever fills the
     * object, not by callers of this class.
     */
    private int errcode;
    private String errmsg;
    private long updateTime;
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public int getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Static nested, so entries can be created without an outer LidListResModel; only lightId can
     * be set through this class.
     */
    public static class DataBean {

        private long createTime;
        private int lightId;
        private int dimensionId;

        public long getCreateTime() {
            return createTime;
        }

        public int getDimensionId() {
            return dimensionId;
        }

        public int getLightId() {
            return lightId;
        }

        public void setLightId(int lightId) {
            this.lightId = lightId;
        }

    }
}
