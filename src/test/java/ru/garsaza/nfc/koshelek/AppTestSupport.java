package ru.garsaza.nfc.koshelek;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.util.function.BooleanSupplier;

import ru.garsaza.nfc.koshelek.model.Discount;
import ru.garsaza.nfc.koshelek.model.Order;
import ru.garsaza.nfc.koshelek.model.Registration;
import ru.garsaza.nfc.koshelek.model.Token;
import ru.garsaza.nfc.koshelek.provider.PageProviderImpl;
import ru.garsaza.nfc.koshelek.provider.ProviderModule;
import ru.garsaza.nfc.koshelek.utils.Const;
import stubs.backend.BackendServer;

/**
 * What the tests share: one backend stand-in per JVM that the app reaches through Const.BASE_URL,
 * and a bounded wait that drains the paused main looper while Rx results come back.
 */
public final class AppTestSupport {
    private static BackendServer server;

    private AppTestSupport() {
    }

    public static synchronized BackendServer backend() {
        if (server == null) {
            server = BackendServer.start();
        }
        Const.BASE_URL = server.url();
        return server;
    }

    /**
     * Points the app at a server that answers every request with 204 No Content: each request then
     * fails with an error that carries no message. The next backend() call points it back.
     */
    public static void noContent() {
        try {
            HttpServer empty = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            empty.createContext("/", exchange -> {
                exchange.sendResponseHeaders(204, -1);
                exchange.close();
            });
            empty.start();
            Const.BASE_URL = "http://127.0.0.1:" + empty.getAddress().getPort() + "/";
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("Timed out waiting for " + what);
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Binds row {@code position} of the list {@code list} as the screen would show it. */
    public static RecyclerView.ViewHolder holder(Activity activity, int list, int position) {
        RecyclerView view = activity.findViewById(list);
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = view.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(view, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder;
    }

    public static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences(Const.APP_PREFERENCES, Context.MODE_PRIVATE);
    }

    /** Starts, as Robolectric can't, the activity that {@code from} asked for, and checks its class. */
    public static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !expected.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("Expected " + expected.getSimpleName() + " to start, got " + intent);
        }
        T activity = Robolectric.buildActivity(expected, intent).setup().get();
        idle();
        return activity;
    }

    /**
     * Registers a new user (Иван Петрович Сидоров, password "secret1") through the app's provider,
     * stores the token as the app does and returns the Authorization header value.
     */
    public static String signUp(String email) {
        backend();
        Registration registration = new Registration();
        registration.setName("Иван");
        registration.setSurname("Сидоров");
        registration.setPatronym("Петрович");
        registration.setEmail(email);
        registration.setPassword("secret1");
        String token = ProviderModule.getUserProvider().registration(registration).blockingGet().getToken();
        prefs().edit().putString(Const.APP_PREFERENCES_TOKEN, token).putBoolean(Const.APP_PREFERENCES_IS_FIRST, true).commit();
        return "Token " + token;
    }

    public static void addDiscountCard(String auth, String title, String barCode, String description) {
        Discount discount = new Discount();
        discount.setTitle(title);
        discount.setBarCode(barCode);
        discount.setCardNumber(barCode);
        discount.setDescription(description);
        ProviderModule.getUserProvider().addDiscount(auth, discount).blockingGet();
    }

    /** Pays for a bank card as AddFragment does: the checkout token, then the payment status. */
    public static void addCreditCard(String auth, String number, String expiry) {
        PageProviderImpl provider = ProviderModule.getUserProvider();
        Token token = new Token();
        token.setToken("card:" + number + ":" + expiry);
        Order order = new Order();
        order.setOrderId(provider.setPayToken(auth, token).blockingGet().getId());
        provider.getPayStatus(auth, order).blockingGet();
    }
}
