/*
 * Stand-in for the OnTouch back office (the server behind the app's OnTouchApiInterface), written
 * for this project: the state it keeps in memory and what each call computes from it. Seeded from
 * stubs/backoffice/data.json; orders, payments, tokens and messages live only in memory. Field
 * names are the ones Gson gives the app's models. See BackOfficeServer for the HTTP side.
 */
package backoffice;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

class BackOfficeState {
    /**
     * A refused call: answered 400 with the message as plain text.
     */
    static class Refusal extends RuntimeException {
        Refusal(String message) {
            super(message);
        }
    }

    private static final DateTimeFormatter UTC_TEXT =
            DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss").withZone(ZoneOffset.UTC);

    /**
     * The codes of the app's helpers.MessageType.
     */
    private static final Map<String, Integer> MESSAGE_TYPES = new LinkedHashMap<>();

    static {
        MESSAGE_TYPES.put("OrgUnitStateChange", 1);
        MESSAGE_TYPES.put("LocationStateChange", 2);
        MESSAGE_TYPES.put("LocationMessage", 3);
        MESSAGE_TYPES.put("OrderReceivedOnPOS", 4);
        MESSAGE_TYPES.put("PaymentsAdded", 5);
        MESSAGE_TYPES.put("OrderReady", 6);
        MESSAGE_TYPES.put("LocationReset", 7);
        MESSAGE_TYPES.put("PosLocationStateChange", 8);
        MESSAGE_TYPES.put("PosOrderAdded", 8);
        MESSAGE_TYPES.put("PosPaymentAdded", 9);
        MESSAGE_TYPES.put("PosLocationResetReq", 10);
        MESSAGE_TYPES.put("PosLocationResetRes", 11);
        MESSAGE_TYPES.put("UserLogged", 12);
        MESSAGE_TYPES.put("ReceiptDeleted", 13);
    }

    private final JsonObject data;
    private final String tradingDay;
    private final JsonArray orgUnitStates = new JsonArray();
    private final JsonArray orders = new JsonArray();
    private final JsonArray payments = new JsonArray();
    private final JsonArray messages = new JsonArray();
    private final Map<String, JsonObject> tokens = new HashMap<>();
    private long nextOrderId = 1;
    private long nextDetailId = 1;
    private long nextAdditionId = 1;
    private long nextPaymentId = 1;
    private long nextMessageId = 1;

    BackOfficeState(Path dataFile) throws IOException {
        try (Reader reader = Files.newBufferedReader(dataFile, StandardCharsets.UTF_8)) {
            data = new JsonParser().parse(reader).getAsJsonObject();
        }
        tradingDay = LocalDate.now().toString();

        // One state row per POS unit of each org unit; the trading day is the day the server starts.
        long stateId = 1;
        for (JsonElement o : data.getAsJsonArray("orgUnits")) {
            JsonObject orgUnit = o.getAsJsonObject();
            for (JsonElement p : data.getAsJsonArray("posUnits")) {
                JsonObject posUnit = p.getAsJsonObject();
                if (num(posUnit, "orgUnitId") != num(orgUnit, "id")) {
                    continue;
                }
                JsonObject state = new JsonObject();
                state.addProperty("id", stateId);
                state.addProperty("externalId", stateId);
                state.addProperty("companyId", num(orgUnit, "companyId"));
                state.addProperty("orgUnitId", num(orgUnit, "id"));
                state.addProperty("posUnitId", num(posUnit, "externalId"));
                state.addProperty("dateOfTrade", tradingDay);
                state.addProperty("enabled", bool(orgUnit, "enabled"));
                state.addProperty("dataVer", "1");
                state.addProperty("dataArchived", false);
                orgUnitStates.add(state);
                stateId++;
            }
        }
    }

    String getTradingDay() {
        return tradingDay;
    }

    synchronized JsonObject getCompany() {
        return data.getAsJsonArray("companies").get(0).getAsJsonObject();
    }

    // auth

    synchronized JsonObject authorize(JsonObject req, String deviceId) {
        String password = req == null ? null : str(req, "password");
        if (password == null || password.isEmpty()) {
            throw new Refusal("Password is required");
        }
        String userId = str(req, "userId");
        JsonObject user = null;
        for (JsonElement e : data.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            if (password.equals(str(u, "password")) && (userId == null || userId.isEmpty()
                    || userId.equals(str(u, "userName")) || userId.equals(String.valueOf(num(u, "id"))))) {
                user = u;
                break;
            }
        }
        if (user == null) {
            throw new Refusal("Wrong password");
        }
        if (!bool(user, "active") || bool(user, "dataArchived")) {
            throw new Refusal("User " + str(user, "fullName") + " is not active");
        }
        String token = UUID.randomUUID().toString();
        tokens.put(token, user);

        JsonObject res = new JsonObject();
        res.addProperty("token", token);
        res.addProperty("expiresIn", 86400);
        res.addProperty("userIdentifier", str(user, "userName"));
        res.addProperty("userId", num(user, "id"));
        res.addProperty("userExternalId", num(user, "externalId"));
        res.addProperty("fullName", str(user, "fullName"));

        JsonObject content = new JsonObject();
        content.addProperty("deviceId", deviceId);
        content.addProperty("userId", num(user, "id"));
        content.addProperty("userExternalId", num(user, "externalId"));
        addMessage(MESSAGE_TYPES.get("UserLogged"), content.toString(), deviceId, defaultOrgUnitId());
        return res;
    }

    /**
     * The user a token was given to, or null.
     */
    synchronized JsonObject userForToken(String token) {
        return token == null ? null : tokens.get(token);
    }

    // data exchange

    /**
     * The rows of one seeded list whose dataVer is above the one asked for.
     */
    synchronized JsonArray sync(String list, long dataVer) {
        JsonArray result = new JsonArray();
        for (JsonElement e : data.getAsJsonArray(list)) {
            if (num(e.getAsJsonObject(), "dataVer") > dataVer) {
                result.add(e);
            }
        }
        return result;
    }

    synchronized JsonArray companies() {
        return data.getAsJsonArray("companies");
    }

    synchronized JsonArray orgUnitStates() {
        return orgUnitStates;
    }

    synchronized JsonArray posUnits(long orgUnitId) {
        JsonArray result = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("posUnits")) {
            if (num(e.getAsJsonObject(), "orgUnitId") == orgUnitId) {
                result.add(e);
            }
        }
        return result;
    }

    /**
     * Per location of the org unit: its unpaid orders of the trading day and the latest of them.
     */
    synchronized JsonArray locationStates(long orgUnitId) {
        JsonArray result = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("locations")) {
            JsonObject location = e.getAsJsonObject();
            if (num(location, "orgUnitId") != orgUnitId) {
                continue;
            }
            long locationId = num(location, "id");
            JsonObject latest = latestOpenOrder(locationId);
            JsonObject state = new JsonObject();
            state.addProperty("id", locationId);
            state.addProperty("locationId", locationId);
            state.addProperty("enabled", !bool(location, "nonActive"));
            state.addProperty("userId", latest == null ? 0 : num(latest, "onTouchUserId"));
            state.addProperty("lastOrderId", latest == null ? 0 : num(latest, "id"));
            state.addProperty("lastOrderExternalId", latest == null ? 0 : num(latest, "externalId"));
            state.addProperty("numberOfOrders", openOrderCount(locationId));
            result.add(state);
        }
        return result;
    }

    // orders

    /**
     * Stores the order as the POS would: server ids for the order, its details and their additions
     * (the app's own ids, externalId and the links to them, stay as sent), received at once.
     */
    synchronized JsonObject createOrder(JsonObject order, String deviceId) {
        if (order == null) {
            throw new Refusal("No order");
        }
        JsonArray details = arr(order, "orderDetails");
        if (details == null || details.size() == 0) {
            throw new Refusal("The order has no items");
        }
        JsonObject location = find("locations", num(order, "locationId"));
        if (location == null) {
            throw new Refusal("Unknown location " + num(order, "locationId"));
        }
        String day = str(order, "dateOfTrade");
        if (day == null || day.isEmpty()) {
            order.addProperty("dateOfTrade", tradingDay);
        }
        long locationId = num(location, "id");
        JsonObject latest = latestOpenOrder(locationId);
        if (latest != null && num(location, "locationTypeId") != 3 && bool(getCompany(), "oneUserOneLocation")
                && num(latest, "onTouchUserId") != num(order, "onTouchUserId")) {
            JsonObject holder = find("users", num(latest, "onTouchUserId"));
            throw new Refusal("The location is used by another user: " + (holder == null ? "" : str(holder, "fullName")));
        }

        int before = openOrderCount(locationId);
        long orderId = nextOrderId++;
        String now = UTC_TEXT.format(Instant.now());
        order.addProperty("id", orderId);
        order.addProperty("received", true);
        order.addProperty("receivedAt", now);
        for (JsonElement d : details) {
            JsonObject detail = d.getAsJsonObject();
            long detailId = nextDetailId++;
            detail.addProperty("id", detailId);
            detail.addProperty("orderId", orderId);
            JsonArray additions = arr(detail, "orderDetailAdditions");
            if (additions != null) {
                for (JsonElement a : additions) {
                    JsonObject addition = a.getAsJsonObject();
                    addition.addProperty("id", nextAdditionId++);
                    addition.addProperty("orderDetailId", detailId);
                }
            }
        }
        orders.add(order);
        locationCountChanged(location, before, num(order, "onTouchUserId"), deviceId);
        return order;
    }

    /**
     * Whether the order that device sent with this externalId (the app's own id) was received.
     */
    synchronized boolean isReceived(long orderExternalId, String deviceId) {
        JsonObject order = findOrderOfDevice(orderExternalId, deviceId);
        return order != null && bool(order, "received");
    }

    /**
     * Stores the payments with server ids and closes the orders they pay. An order is found by its
     * server id (orderId), or else by the app's id and the sending device.
     */
    synchronized JsonArray addPayments(JsonArray list, String deviceId, JsonObject user) {
        if (list == null || list.size() == 0) {
            throw new Refusal("No payments");
        }
        JsonObject[] paid = new JsonObject[list.size()];
        for (int i = 0; i < list.size(); i++) {
            JsonObject payment = list.get(i).getAsJsonObject();
            long orderId = num(payment, "orderId");
            paid[i] = orderId != 0 ? findOrder(orderId) : findOrderOfDevice(num(payment, "orderExternalId"), deviceId);
            if (paid[i] == null) {
                throw new Refusal("Unknown order " + (orderId != 0 ? orderId : num(payment, "orderExternalId")));
            }
        }

        Map<Long, Integer> before = new LinkedHashMap<>();
        for (JsonObject order : paid) {
            long locationId = num(order, "locationId");
            if (!before.containsKey(locationId)) {
                before.put(locationId, openOrderCount(locationId));
            }
        }
        String now = UTC_TEXT.format(Instant.now());
        for (int i = 0; i < list.size(); i++) {
            JsonObject payment = list.get(i).getAsJsonObject();
            payment.addProperty("id", nextPaymentId++);
            payment.addProperty("orderId", num(paid[i], "id"));
            payments.add(payment);
            if (!bool(paid[i], "closed")) {
                paid[i].addProperty("closed", true);
                paid[i].addProperty("completed", true);
                paid[i].addProperty("completedAt", now);
            }
        }
        for (Map.Entry<Long, Integer> entry : before.entrySet()) {
            JsonObject location = find("locations", entry.getKey());
            if (location != null) {
                locationCountChanged(location, entry.getValue(), num(user, "id"), deviceId);
            }
        }
        return list;
    }

    /**
     * One user's orders of a trading day (with details and additions) and their payments, as
     * OrdersRes: "orders" and "payments".
     */
    synchronized JsonObject getOrders(JsonObject req) {
        long userId = req == null ? 0 : num(req, "userId");
        String day = req == null ? null : str(req, "dateOfTrade");
        JsonArray userOrders = new JsonArray();
        JsonArray userPayments = new JsonArray();
        for (JsonElement e : orders) {
            JsonObject order = e.getAsJsonObject();
            if (num(order, "onTouchUserId") == userId && sameDay(str(order, "dateOfTrade"), day)) {
                userOrders.add(order);
                for (JsonElement p : payments) {
                    if (num(p.getAsJsonObject(), "orderId") == num(order, "id")) {
                        userPayments.add(p);
                    }
                }
            }
        }
        JsonObject res = new JsonObject();
        res.add("orders", userOrders);
        res.add("payments", userPayments);
        return res;
    }

    // reports

    /**
     * Per payment type 1 to 5: the paid (completed) and unpaid (notCompleted) amounts of the user's
     * orders of that day, and their total.
     */
    synchronized JsonObject report(long userId, String date) {
        double[] completed = new double[6];
        double[] notCompleted = new double[6];
        for (JsonElement e : orders) {
            JsonObject order = e.getAsJsonObject();
            if (num(order, "onTouchUserId") != userId || !sameDay(str(order, "dateOfTrade"), date)) {
                continue;
            }
            if (bool(order, "closed")) {
                for (JsonElement p : payments) {
                    JsonObject payment = p.getAsJsonObject();
                    int type = (int) num(payment, "paymentTypeId");
                    if (num(payment, "orderId") == num(order, "id") && type >= 1 && type <= 5) {
                        completed[type] += dbl(payment, "amount");
                    }
                }
            } else {
                int type = (int) num(order, "paymentTypeId");
                if (type >= 1 && type <= 5) {
                    notCompleted[type] += dbl(order, "amount");
                }
            }
        }
        JsonArray reports = new JsonArray();
        for (int type = 1; type <= 5; type++) {
            reports.add(paymentReport(type, completed[type], notCompleted[type]));
        }
        return userReport(userId, date, reports);
    }

    /**
     * The orders of that day booked as representation for the user (representation set and
     * representationUserId the user), as one report of payment type 5: the app shows only the
     * first entry.
     */
    synchronized JsonObject reportRep(long userId, String date) {
        double completed = 0;
        double notCompleted = 0;
        for (JsonElement e : orders) {
            JsonObject order = e.getAsJsonObject();
            if (!bool(order, "representation") || num(order, "representationUserId") != userId
                    || !sameDay(str(order, "dateOfTrade"), date)) {
                continue;
            }
            if (bool(order, "closed")) {
                for (JsonElement p : payments) {
                    JsonObject payment = p.getAsJsonObject();
                    if (num(payment, "orderId") == num(order, "id")) {
                        completed += dbl(payment, "amount");
                    }
                }
            } else {
                notCompleted += dbl(order, "amount");
            }
        }
        JsonArray reports = new JsonArray();
        reports.add(paymentReport(5, completed, notCompleted));
        return userReport(userId, date, reports);
    }

    // messages

    synchronized long lastMessageId() {
        return nextMessageId - 1;
    }

    synchronized JsonArray messages(JsonObject req) {
        long lastMessageId = req == null ? 0 : num(req, "lastMessageId");
        JsonArray result = new JsonArray();
        for (JsonElement e : messages) {
            if (num(e.getAsJsonObject(), "id") > lastMessageId) {
                result.add(e);
            }
        }
        return result;
    }

    /**
     * The POS and kitchen path: a message of a type (its MessageType name or code) with the content
     * as given.
     */
    synchronized JsonObject queueMessage(String type, String content) {
        Integer code = MESSAGE_TYPES.get(type);
        if (code == null) {
            try {
                code = Integer.valueOf(type);
            } catch (NumberFormatException | NullPointerException e) {
                throw new Refusal("Unknown message type " + type);
            }
        }
        return addMessage(code, content, "POS", defaultOrgUnitId());
    }

    private JsonObject addMessage(int type, String content, String source, long orgUnitId) {
        Instant now = Instant.now();
        JsonObject message = new JsonObject();
        message.addProperty("id", nextMessageId++);
        message.addProperty("companyId", num(getCompany(), "id"));
        message.addProperty("orgUnitId", orgUnitId);
        message.addProperty("createdAt", UTC_TEXT.format(now));
        message.addProperty("content", content);
        message.addProperty("source", source);
        message.addProperty("msgType", type);
        message.addProperty("dataVer", now.toEpochMilli());
        messages.add(message);
        return message;
    }

    /**
     * A LocationStateChange message when the location's count of open orders is no longer the one
     * before; the user is the one of the latest open order, or the one who acted.
     */
    private void locationCountChanged(JsonObject location, int before, long actingUserId, String deviceId) {
        long locationId = num(location, "id");
        int after = openOrderCount(locationId);
        if (after == before) {
            return;
        }
        JsonObject latest = latestOpenOrder(locationId);
        long userId = latest != null ? num(latest, "onTouchUserId") : actingUserId;
        JsonObject user = find("users", userId);
        JsonObject content = new JsonObject();
        content.addProperty("locationId", locationId);
        content.addProperty("locationExternalId", num(location, "externalId"));
        content.addProperty("orgUnitId", num(location, "orgUnitId"));
        content.addProperty("diffOrders", after - before);
        content.addProperty("userExternalId", user == null ? 0 : num(user, "externalId"));
        content.addProperty("userId", userId);
        addMessage(MESSAGE_TYPES.get("LocationStateChange"), content.toString(), deviceId, num(location, "orgUnitId"));
    }

    // lookups

    private int openOrderCount(long locationId) {
        int count = 0;
        for (JsonElement e : orders) {
            if (isOpenAt(e.getAsJsonObject(), locationId)) {
                count++;
            }
        }
        return count;
    }

    private JsonObject latestOpenOrder(long locationId) {
        JsonObject latest = null;
        for (JsonElement e : orders) {
            if (isOpenAt(e.getAsJsonObject(), locationId)) {
                latest = e.getAsJsonObject();
            }
        }
        return latest;
    }

    private boolean isOpenAt(JsonObject order, long locationId) {
        return num(order, "locationId") == locationId && !bool(order, "closed")
                && tradingDay.equals(str(order, "dateOfTrade"));
    }

    private JsonObject findOrder(long id) {
        for (JsonElement e : orders) {
            if (num(e.getAsJsonObject(), "id") == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * The latest order with that app id from that device.
     */
    private JsonObject findOrderOfDevice(long externalId, String deviceId) {
        JsonObject found = null;
        for (JsonElement e : orders) {
            JsonObject order = e.getAsJsonObject();
            if (num(order, "externalId") == externalId && String.valueOf(deviceId).equals(str(order, "deviceId"))) {
                found = order;
            }
        }
        return found;
    }

    private JsonObject find(String list, long id) {
        for (JsonElement e : data.getAsJsonArray(list)) {
            if (num(e.getAsJsonObject(), "id") == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private long defaultOrgUnitId() {
        return num(data.getAsJsonArray("orgUnits").get(0).getAsJsonObject(), "id");
    }

    private static JsonObject paymentReport(int type, double completed, double notCompleted) {
        JsonObject report = new JsonObject();
        report.addProperty("paymentId", type);
        report.addProperty("notCompleted", round(notCompleted));
        report.addProperty("completed", round(completed));
        report.addProperty("total", round(completed + notCompleted));
        return report;
    }

    private static JsonObject userReport(long userId, String date, JsonArray reports) {
        JsonObject report = new JsonObject();
        report.addProperty("userId", userId);
        report.addProperty("date", date);
        report.add("paymentReports", reports);
        return report;
    }

    /**
     * Compares the day part only, so a day sent with a time still matches.
     */
    private static boolean sameDay(String a, String b) {
        if (a == null || b == null) {
            return false;
        }
        return (a.length() > 10 ? a.substring(0, 10) : a).equals(b.length() > 10 ? b.substring(0, 10) : b);
    }

    private static double round(double value) {
        return Math.round(value * 100) / 100.0;
    }

    static long num(JsonObject o, String name) {
        JsonElement e = o.get(name);
        if (e == null || e.isJsonNull()) {
            return 0;
        }
        return e.getAsLong();
    }

    private static double dbl(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? 0 : e.getAsDouble();
    }

    private static boolean bool(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e != null && !e.isJsonNull() && e.getAsBoolean();
    }

    private static String str(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static JsonArray arr(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || !e.isJsonArray() ? null : e.getAsJsonArray();
    }
}
