package com.calmerel.lightidlib.network.grpc;

import java.util.List;

/**
 * Receives a batch of log lines of the native algorithm.
 */
public interface AlgLogListener {

    /**
     * One call per batch; a batch may hold several lines.
     */
    public void onLogs(List<String> logs);
}
