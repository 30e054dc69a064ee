/*
 * Holds a reply with an error code, an error message and a list of entries, each pairing
 * strcutIndex with a list of float values. Only getters and setters are present, with no checks on
 * the values.
 */
package com.calmerel.lightidlib.network.retrofit.model;

import java.util.List;

public class StructListResponseModel {


    private int errcode;
    private String errmsg;
    /**
     * May be null until it is set, so callers iterating it must check for null first.
     */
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

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    /**
     * Static nested, so entries can be made without an outer response object.
     */
    public static class DataBean {

        private int strcutIndex;
        /**
         * Elements are boxed Float values, so a null element throws a NullPointerException if it
         * is unboxed to a float.
         */
        private List<Float> strcutDetails;


        public List<Float> getStrcutDetails() {
            return strcutDetails;
        }

        public int getStrcutIndex() {
            return strcutIndex;
        }

        public void setStrcutDetails(List<Float> strcutDetails) {
            this.strcutDetails = strcutDetails;
        }

        public void setStrcutIndex(int strcutIndex) {
            this.strcutIndex = strcutIndex;
        }


    }
}
