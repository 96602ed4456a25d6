/*
 * Stands in for the app's REST backend (api/Backend, reached through Const.BASE_URL). It is a
 * small working server on 127.0.0.1 that keeps users, tokens, cards and payments in memory and
 * answers every Backend path except getBank. It runs beside the app in tests, never inside it.
 *
 * The YooMoney payment token sent to POST /api/cards/add_credit_card/ carries the card the user
 * typed on the card screen, in the form
 *
 *     card:<16-19 digit number>:<MM>/<YY>      e.g. card:4111111111111111:12/30
 *
 * A readable token with a future expiry gives a "pending" payment waiting for 3DS; payment_status
 * then makes it "succeeded" and adds the card to the user. An unreadable token gives a "canceled"
 * payment with reason "invalid_card_number", a past expiry one with reason "card_expired".
 */
package stubs.backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BackendServer {
    private static final Pattern CARD_PATH =
            Pattern.compile("/api/cards/(delete_discount_card|delete_credit_card|update_credit_card)/(\\d+)/");
    private static final Pattern ORDER_PATH = Pattern.compile("/api/cards/get_current_card/([^/]+)/");
    private static final Pattern PAY_TOKEN = Pattern.compile("card:(\\d{16,19}):(0[1-9]|1[0-2])/(\\d{2})");

    private final Gson gson = new Gson();
    private final HttpServer server;
    private final Map<String, User> users = new HashMap<>();
    private final Map<String, User> sessions = new HashMap<>();
    private final Map<String, Payment> payments = new HashMap<>();
    private int lastCardId;

    private boolean showGoogle = true;
    private boolean payEnabled = true;
    private String licenseText = "<p><b>Лицензионное соглашение</b></p><p>Приложение хранит ваши скидочные и "
            + "банковские карты. Устанавливая его, вы соглашаетесь на обработку ваших данных.</p>";
    private String checkboxText = "Я принимаю <a href=\"https://backend.example/terms/\">условия использования</a>";

    private BackendServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
    }

    /**
     * Starts a server on a free port with no users.
     */
    public static BackendServer start() {
        try {
            BackendServer backend = new BackendServer();
            backend.server.start();
            return backend;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * The base URL for Const.BASE_URL, ending with a slash.
     */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public synchronized void setShowGoogle(boolean showGoogle) {
        this.showGoogle = showGoogle;
    }

    public synchronized void setPayEnabled(boolean payEnabled) {
        this.payEnabled = payEnabled;
    }

    private void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            reply = route(exchange.getRequestMethod(), exchange.getRequestURI().getPath(),
                    exchange.getRequestHeaders().getFirst("Authorization"), body);
        } catch (RuntimeException e) {
            // Bodies that are not the expected JSON end here.
            reply = error(400, "Неверный запрос: " + e.getMessage());
        }
        byte[] bytes = reply.body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", reply.contentType + "; charset=utf-8");
        exchange.sendResponseHeaders(reply.status, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    private synchronized Reply route(String method, String path, String authorization, String body) {
        JsonObject in = body.isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
        switch (method + " " + path) {
            case "GET /api/settings/":
                return settings();
            case "POST /api/users/registration/":
                return registration(in);
            case "POST /api/users/login/":
                return login(in);
            case "POST /api/users/recovery/":
                return recovery(in);
        }

        User user = authorization != null && authorization.startsWith("Token ")
                ? sessions.get(authorization.substring("Token ".length())) : null;
        if (user == null) {
            return error(401, "Учётные данные не были предоставлены.");
        }
        switch (method + " " + path) {
            case "GET /api/users/info/":
                return json(200, user.info());
            case "POST /api/users/update/":
                user.name = string(in, "name");
                user.surname = string(in, "surname");
                user.patronym = string(in, "patronym");
                return text(200, "Профиль обновлён");
            case "GET /api/cards/list/":
                return cardList(user);
            case "POST /api/cards/add_discount_card/":
                return addDiscount(user, in);
            case "POST /api/cards/add_credit_card/":
                return json(200, newPayment(user, string(in, "token")).toJson());
            case "GET /api/cards/add_credit_card/":
                return payUrl(user);
            case "POST /api/cards/payment_status/":
                return paymentStatus(user, string(in, "order_id"));
        }

        Matcher card = CARD_PATH.matcher(path);
        if (card.matches()) {
            int id = Integer.parseInt(card.group(2));
            switch (method + " " + card.group(1)) {
                case "DELETE delete_discount_card":
                    return delete(user.discountCards, id);
                case "DELETE delete_credit_card":
                    return delete(user.creditCards, id);
                case "PATCH update_credit_card":
                    return updateCredit(user, id, in.get("is_active").getAsBoolean());
            }
        }
        Matcher order = ORDER_PATH.matcher(path);
        if (order.matches() && method.equals("GET")) {
            Payment payment = payments.get(order.group(1));
            if (payment == null || payment.user != user || payment.card == null) {
                return error(404, "Карта не найдена");
            }
            return json(200, payment.card);
        }
        return error(404, "Не найдено");
    }

    private Reply settings() {
        JsonObject settings = new JsonObject();
        settings.addProperty("show_google", showGoogle);
        settings.addProperty("is_pay_enable", payEnabled);
        settings.addProperty("license_text", licenseText);
        settings.addProperty("checkbox_text", checkboxText);
        return json(200, settings);
    }

    private Reply registration(JsonObject in) {
        String email = string(in, "email");
        if (email == null || email.isEmpty() || users.containsKey(email)) {
            return error(400, "Пользователь с таким e-mail уже существует");
        }
        User user = new User();
        user.email = email;
        user.password = string(in, "password");
        user.name = string(in, "name");
        user.surname = string(in, "surname");
        user.patronym = string(in, "patronym");
        user.token = UUID.randomUUID().toString().replace("-", "");
        users.put(email, user);
        sessions.put(user.token, user);
        return token(user);
    }

    private Reply login(JsonObject in) {
        User user = users.get(string(in, "email"));
        if (user == null || !user.password.equals(string(in, "password"))) {
            return error(400, "Неверный e-mail или пароль");
        }
        return token(user);
    }

    private Reply recovery(JsonObject in) {
        String email = string(in, "email");
        if (!users.containsKey(email)) {
            return error(400, "Пользователь с таким e-mail не найден");
        }
        return text(200, "Письмо для восстановления пароля отправлено на " + email);
    }

    private Reply cardList(User user) {
        JsonObject cards = new JsonObject();
        cards.add("credit_cards", array(user.creditCards));
        cards.add("discount_cards", array(user.discountCards));
        return json(200, cards);
    }

    private Reply addDiscount(User user, JsonObject in) {
        JsonObject card = new JsonObject();
        card.addProperty("id", ++lastCardId);
        card.addProperty("title", orEmpty(string(in, "title")));
        card.addProperty("bar_code", orEmpty(string(in, "bar_code")));
        card.addProperty("description", orEmpty(string(in, "description")));
        user.discountCards.add(card);
        return text(200, "Карта добавлена");
    }

    private Reply delete(List<JsonObject> cards, int id) {
        JsonObject card = find(cards, id);
        if (card == null) {
            return error(404, "Карта не найдена");
        }
        cards.remove(card);
        return text(200, "Карта удалена");
    }

    private Reply updateCredit(User user, int id, boolean active) {
        JsonObject card = find(user.creditCards, id);
        if (card == null) {
            return error(404, "Карта не найдена");
        }
        card.addProperty("is_active", active);
        JsonObject answer = new JsonObject();
        answer.addProperty("is_active", active);
        return json(200, answer);
    }

    /**
     * A payment of 1 RUB for the card in the token, see the format at the top of this file.
     */
    private Payment newPayment(User user, String token) {
        Payment payment = new Payment(user);
        Matcher card = PAY_TOKEN.matcher(token == null ? "" : token);
        if (!card.matches()) {
            payment.cancel("invalid_card_number");
            return payment;
        }
        payment.number = card.group(1);
        payment.month = card.group(2);
        payment.year = card.group(3);
        if (YearMonth.of(2000 + Integer.parseInt(payment.year), Integer.parseInt(payment.month)).isBefore(YearMonth.now())) {
            payment.cancel("card_expired");
        }
        return payment;
    }

    private Reply payUrl(User user) {
        Payment payment = new Payment(user);
        JsonObject pay = new JsonObject();
        pay.addProperty("order_id", payment.id);
        pay.addProperty("pay_url", payment.confirmationUrl());
        return json(200, pay);
    }

    /**
     * A pending payment with a card succeeds here, as if its 3DS check passed, and the card joins
     * the user's bank cards. Issuer name and country stay unknown.
     */
    private Reply paymentStatus(User user, String orderId) {
        Payment payment = payments.get(orderId);
        if (payment == null || payment.user != user) {
            return error(404, "Платёж не найден");
        }
        if (payment.status.equals("pending") && payment.number != null) {
            payment.status = "succeeded";
            payment.card = new JsonObject();
            payment.card.addProperty("id", ++lastCardId);
            payment.card.addProperty("card_number", payment.number);
            payment.card.addProperty("is_active", true);
            payment.card.addProperty("expiry_month", payment.month);
            payment.card.addProperty("expiry_year", payment.year);
            user.creditCards.add(payment.card);
        }
        return json(200, payment.toJson());
    }

    private static JsonObject find(List<JsonObject> cards, int id) {
        for (JsonObject card : cards) {
            if (card.get("id").getAsInt() == id) {
                return card;
            }
        }
        return null;
    }

    private static JsonArray array(List<JsonObject> cards) {
        JsonArray array = new JsonArray();
        cards.forEach(array::add);
        return array;
    }

    private static String string(JsonObject in, String key) {
        JsonElement value = in.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static String orEmpty(String value) {
        return value == null ? "" : value;
    }

    private Reply token(User user) {
        JsonObject token = new JsonObject();
        token.addProperty("token", user.token);
        return json(200, token);
    }

    private Reply json(int status, JsonElement body) {
        return new Reply(status, "application/json", gson.toJson(body));
    }

    private static Reply text(int status, String body) {
        return new Reply(status, "text/plain", body);
    }

    private Reply error(int status, String message) {
        JsonObject body = new JsonObject();
        body.addProperty("error", message);
        return json(status, body);
    }

    private static final class Reply {
        final int status;
        final String contentType;
        final String body;

        Reply(int status, String contentType, String body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }
    }

    private static final class User {
        String email;
        String password;
        String name;
        String surname;
        String patronym;
        String token;
        final List<JsonObject> creditCards = new ArrayList<>();
        final List<JsonObject> discountCards = new ArrayList<>();

        JsonObject info() {
            JsonObject info = new JsonObject();
            info.addProperty("name", name);
            info.addProperty("surname", surname);
            info.addProperty("patronym", patronym);
            return info;
        }
    }

    /**
     * Registers itself under a fresh id, as "pending" until canceled or succeeded.
     */
    private final class Payment {
        final String id = UUID.randomUUID().toString();
        final User user;
        String status = "pending";
        String reason;
        String number;
        String month;
        String year;
        JsonObject card;

        Payment(User user) {
            this.user = user;
            payments.put(id, this);
        }

        void cancel(String reason) {
            status = "canceled";
            this.reason = reason;
        }

        /**
         * The address handed to the 3DS screen.
         */
        String confirmationUrl() {
            return url() + "3ds/" + id;
        }

        JsonObject toJson() {
            JsonObject payment = new JsonObject();
            payment.addProperty("id", id);
            payment.addProperty("status", status);
            if (status.equals("pending")) {
                JsonObject confirmation = new JsonObject();
                confirmation.addProperty("confirmation_url", confirmationUrl());
                payment.add("confirmation", confirmation);
            }
            if (number != null) {
                JsonObject bankCard = new JsonObject();
                bankCard.addProperty("first6", number.substring(0, 6));
                JsonObject method = new JsonObject();
                method.add("card", bankCard);
                payment.add("payment_method", method);
            }
            if (reason != null) {
                JsonObject details = new JsonObject();
                details.addProperty("reason", reason);
                payment.add("cancellation_details", details);
            }
            return payment;
        }
    }
}
