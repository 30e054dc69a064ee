package com.calmerel.lightidlib.configuration;

/**
 * Names of the model config files, each fetched as sdk-file/model/&lt;name&gt;.conf.e.
 */
public final class ModelConfig {
    /**
     * Each name is one request: "mtcnn" fetches sdk-file/model/mtcnn.conf.e.
     */
    public static final String[] models = {"mtcnn"};

    private ModelConfig() {
    }
}
