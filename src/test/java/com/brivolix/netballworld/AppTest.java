package com.brivolix.netballworld;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivolix.netballworld.activities.HomeActivity;
import com.brivolix.netballworld.activities.MainActivity;
import com.brivolix.netballworld.activities.SplashActivity;
import com.brivolix.netballworld.utils.DataStorageUtil;
import com.brivolix.netballworld.utils.VolleyRequest;
import com.brivolix.paymentsdk.PaymentSDK;
import com.bumptech.glide.Glide;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import stubs.SessionServer;

/**
 * Base of the app's tests: serves a folder as the competition data feeds (the static file server
 * the stand-in is), starts the session server stand-in when asked, and gives each test fresh app
 * singletons.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected static final String ACCOUNT_EMAIL = "fan@netballworld.example";
    protected static final String ACCOUNT_PASSWORD = "Goal2019";

    protected Path data;
    private HttpServer dataServer;
    private SessionServer sessionServer;

    @Before
    public void startFeeds() throws Exception {
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        for (Class<?> c : new Class<?>[]{DataStorageUtil.class, VolleyRequest.class, PaymentSDK.class}) {
            for (Field f : c.getDeclaredFields()) {
                if (f.getType() == c) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
        data = Files.createTempDirectory("feeds");
        dataServer = HttpServer.create(new InetSocketAddress("localhost", 8731), 0);
        dataServer.createContext("/", exchange -> {
            Path file = data.resolve(exchange.getRequestURI().getPath().substring(1));
            byte[] body = Files.isRegularFile(file) ? Files.readAllBytes(file) : "{}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(Files.isRegularFile(file) ? 200 : 404, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        dataServer.start();
    }

    @After
    public void stopServers() {
        dataServer.stop(0);
        if (sessionServer != null) {
            sessionServer.stop();
        }
        Glide.tearDown();
    }

    /** The sample feeds of stubs/data, as the README's run serves them. */
    protected void serveSampleData() throws IOException {
        Path sample = Paths.get("stubs/data");
        try (Stream<Path> files = Files.walk(sample)) {
            for (Path from : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
                Path to = data.resolve(sample.relativize(from).toString());
                Files.createDirectories(to.getParent());
                Files.copy(from, to);
            }
        }
    }

    protected void serve(String path, String json) throws IOException {
        Path file = data.resolve(path);
        Files.createDirectories(file.getParent());
        Files.write(file, json.getBytes(StandardCharsets.UTF_8));
    }

    protected void startSessionServer(SessionServer server) {
        sessionServer = server;
        server.start();
    }

    /** Stores the sample account's login, so that SplashActivity signs it in at the next start. */
    protected void signInAtStart(SessionServer server) {
        startSessionServer(server);
        DataStorageUtil.getInstance(RuntimeEnvironment.getApplication()).saveUserDetails(ACCOUNT_EMAIL, ACCOUNT_PASSWORD);
    }

    protected SessionServer sessionServer() throws IOException {
        return new SessionServer(8732, Paths.get("stubs/accounts.csv"));
    }

    /**
     * Starts the app from SplashActivity on the served feeds, as a user does, and returns the
     * intent it opened HomeActivity with.
     */
    protected Intent launchToHome() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idleFor(1000);
        Intent[] home = new Intent[1];
        waitUntil(() -> (home[0] = shadowOf(splash).getNextStartedActivity()) != null);
        return home[0];
    }

    /** Starts the app and opens MainActivity as HomeActivity's button for the section does. */
    protected MainActivity launchSection(int homeButton) {
        return sectionController(homeButton).get();
    }

    protected ActivityController<MainActivity> sectionController(int homeButton) {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, launchToHome()).setup().get();
        home.findViewById(homeButton).performClick();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        idleFor(100);
        return main;
    }

    /** Waits for a latch on a server thread, to hold that server's answers back. */
    protected static void hold(CountDownLatch latch) {
        try {
            latch.await();
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs a step and returns what it left uncaught on other threads, such as OkHttp's. */
    protected static Throwable uncaughtDuring(Runnable step) {
        Throwable[] uncaught = new Throwable[1];
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> uncaught[0] = e);
        try {
            step.run();
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(handler);
        }
        return uncaught[0];
    }

    /** Runs the main looper until the condition holds, while network answers come in. */
    protected static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The texts a user sees in a view tree, in layout order. */
    protected static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** The views of the fragments of one class that a fragment manager holds, in order. */
    protected static List<View> views(FragmentManager fm, Class<? extends Fragment> type) {
        List<View> views = new ArrayList<>();
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f)) {
                views.add(f.getView());
            }
        }
        return views;
    }

    /** Row {@code position} of a list, as its adapter creates and binds it. */
    @SuppressWarnings("unchecked")
    protected static View row(RecyclerView list, int position) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /** Every row's texts, joined with " | ", one string a row. */
    protected static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            rows.add(String.join(" | ", texts(row(list, i))));
        }
        return rows;
    }

    protected static void idleFor(int ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
