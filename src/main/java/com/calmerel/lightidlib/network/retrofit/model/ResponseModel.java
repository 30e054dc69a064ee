/*
 * Holds the code and message of a log-upload reply.
 */
package com.calmerel.lightidlib.network.retrofit.model;

/**
 * Parsed reply of a log upload.
 */
public class ResponseModel {

    private String code;
    private String message;

    @Override
    public String toString() {
        // Both fields are quoted; an unset one prints as null.
        return "ResponseModel{" +
                "code='" + code + '\'' +
                ", message='" + message + '\'' +
                '}';
    }
}
