package com.obvirix.app;

/**
 * App-wide switches. The system property "obvirix.backend" (e.g. http://127.0.0.1:8480) points the
 * app at another backend: REST at that address, chat (socket.io) on the same host at port + 1.
 * Unset, the hosts the code names are used.
 */
public class Settings {
    public static final boolean DEBUG_EDIT_PROFILE = false;

    private static final String BACKEND_PROPERTY = "obvirix.backend";

    public static String restUrl(String defaultUrl) {
        String backend = System.getProperty(BACKEND_PROPERTY);
        return backend == null || backend.isEmpty() ? defaultUrl : backend + "/";
    }

    public static String chatUrl(String defaultUrl) {
        String backend = System.getProperty(BACKEND_PROPERTY);
        if (backend == null || backend.isEmpty()) {
            return defaultUrl;
        }
        java.net.URI uri = java.net.URI.create(backend);
        return uri.getScheme() + "://" + uri.getHost() + ":" + (uri.getPort() + 1) + "/";
    }
}
