package com.parse;

import java.net.URL;

/** Points the Parse SDK at another server, to take the backend away from a test and give it back. */
public class ParseTestHelper {
    private static URL backend;

    public static void backendDown() throws Exception {
        ParseRequest.setDefaultInitialRetryDelay(1L);
        backend = backend == null ? ParseRESTCommand.server : backend;
        ParseRESTCommand.server = new URL("http://localhost:9/parse/");
    }

    public static void backendUp() {
        if (backend != null) {
            ParseRESTCommand.server = backend;
        }
    }
}
