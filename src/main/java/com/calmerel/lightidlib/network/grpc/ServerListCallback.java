package com.calmerel.lightidlib.network.grpc;

import java.util.List;

/**
 * Receives a list of server host names.
 */
public interface ServerListCallback {

    public void onServers(List<String> hosts);
}
