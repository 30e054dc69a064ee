/*
 * Holds a reply made of three strings, code, message and resData, with getters, setters and a
 * toString that prints all three.
 */
package com.calmerel.lightidlib.network.retrofit.model;

public class LogResponseModel {

    private String code;
    private String message;
    private String resData;


    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getResData() {
        return resData;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setResData(String resData) {
        this.resData = resData;
    }

    @Override
    public String toString() {
        // Each value is printed between single quotes, so a null shows as 'null' and can be told
        // apart from an empty string.
        return "LogResponseModel{" +
                "code='" + code + '\'' +
                ", message='" + message + '\'' +
                ", resData='" + resData + '\'' +
                '}';
    }
}
