/*
 * A JUnit rule that starts an ApiStubServer with the given JSON before each test, publishes its
 * base URL in the system property shopguide.api.url, and afterwards stops the server and clears
 * the property. waitUntil lets Robolectric tests wait for results that arrive from another thread
 * by repeatedly draining the main looper.
 */
package com.valnotro.shoppingguide;

import org.junit.rules.ExternalResource;

import java.util.function.BooleanSupplier;

import stubserver.ApiStubServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

/**
 * Starts the API stand-in on 127.0.0.1 with the given data and points ApiClient at it by the setting.
 */
public class ApiServerRule extends ExternalResource {

    private final String data;
    private ApiStubServer server;

    public ApiServerRule(String data) {
        this.data = data;
    }

    @Override
    protected void before() throws Exception {
        server = new ApiStubServer(data);
        server.start();
        // Tests that start their own server overwrite this same property; after always clears it,
        // whoever set it.
        System.setProperty("shopguide.api.url", server.baseUrl());
    }

    @Override
    protected void after() {
        server.stop();
        System.clearProperty("shopguide.api.url");
    }

    /** Runs the main looper until the condition holds (answers arrive from the IO thread). */
    public static void waitUntil(BooleanSupplier condition) {
        // Polls for at most 10 seconds of wall time; each pass idles the main looper before
        // checking, so posted callbacks run first.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                // A 10 ms pause between passes gives the IO thread time to post its answer.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // Reached only on timeout, failing the calling test.
        fail("condition not met in time");
    }
}
