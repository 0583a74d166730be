/*
 * JUnit rule that gives every test the same setup. before() starts a BackendStub over the
 * stubs/backend store and routes HTTP to it through the system proxy properties, registers
 * Picasso's provider and clears the StatusChecker singleton, and after() stops the stub. The
 * static helpers cut the network, pump the main looper until a condition holds, open
 * DetailActivity on a section, and leave a screen while its request is stalled. Tests may call
 * serve again or move http.proxyPort themselves.
 */
package com.lornenix.malayalam.netradaan;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.lornenix.malayalam.netradaan.api.StatusChecker;
import com.lornenix.malayalam.netradaan.ui.DetailActivity;
import com.squareup.picasso.PicassoProvider;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import backend.BackendStub;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of each test: the backend stand-in on a free loopback port as the HTTP proxy,
 * Picasso's provider, and a StatusChecker that reads this test's application.
 */
public class Backend extends ExternalResource {
    /**
     * Public so a test can stop the server partway through to make requests fail.
     */
    public BackendStub stub;

    @Override
    protected void before() throws Exception {
        serve(Paths.get("stubs", "backend"));
        Robolectric.setupContentProvider(PicassoProvider.class,
                "com.lornenix.malayalam.netradaan.com.squareup.picasso");
        // The checker is cached in a static field that would outlive the test that made it;
        // nulling it through reflection keeps an earlier test's instance from carrying over.
        Field checker = StatusChecker.class.getDeclaredField("instance");
        checker.setAccessible(true);
        checker.set(null, null);
    }

    @Override
    protected void after() {
        stub.stop();
    }

    /** Restarts the stand-in over another store. */
    public void serve(Path store) throws Exception {
        // The old stub is stopped first so that its port is released before the new one starts.
        if (stub != null)
            stub.stop();
        // Port 0 lets the system pick a free port, and port() reports the one taken.
        stub = new BackendStub(0, store);
        // The JVM's default proxy selector reads these properties, so the app's HTTP requests go
        // to the stub whatever host they name.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(stub.port()));
    }

    public static void offline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info, the app's connectivity checks see the device as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    /** Runs the main looper, frames too, until done holds, as Retrofit's callbacks arrive there. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 500 rounds, each 20 ms of looper time plus 20 ms of real sleep, which comes to
        // about 10 s of wall time; the sleep lets network threads deliver their replies.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        // Fails the test if the condition never held within those rounds.
        assertTrue(done.getAsBoolean());
    }

    public static DetailActivity open(int homeKey) {
        return screen(homeKey).get();
    }

    private static ActivityController<DetailActivity> screen(int homeKey) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class)
                .putExtra("homeKey", homeKey);
        // setup() takes the activity through create, start and resume, so its views and fragment
        // exist.
        return Robolectric.buildActivity(DetailActivity.class, intent).setup();
    }

    /**
     * Opens the section behind a proxy that takes each request and never answers, lets send
     * make its request, leaves the screen, then drops the proxy, so that a request still pending
     * fails; its callback, on the main looper, must not reach the gone screen.
     */
    public static void leaveWhilePending(int homeKey, Consumer<DetailActivity> send) throws Exception {
        // Nothing ever accepts on this loopback socket, so a connection can be opened but no reply
        // ever comes.
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            // Only the port changes; the proxy host set by serve stays.
            System.setProperty("http.proxyPort", String.valueOf(silent.getLocalPort()));
            ActivityController<DetailActivity> screen = screen(homeKey);
            send.accept(screen.get());
            // The screen is destroyed while the socket is still open, so the request is still
            // waiting when the screen goes.
            screen.pause().stop().destroy();
        }
        // Leaving the try has closed the socket and failed the pending request; these 50 rounds of
        // about 40 ms give its callback time to arrive and run.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }
}
