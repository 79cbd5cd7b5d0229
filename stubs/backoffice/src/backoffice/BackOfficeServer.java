/*
 * Stand-in for the OnTouch back office (the server behind the app's OnTouchApiInterface), written
 * for this project: every endpoint of OnTouchApiInterface on the JDK's HTTP server, on 127.0.0.1
 * only, plus POST /Stub/QueueMessage?type=... for the messages the POS and the kitchen send. The
 * state and what each call computes are in BackOfficeState.
 *
 * Run: java -cp <classes>:gson-2.8.5.jar backoffice.BackOfficeServer [port] [dataFile]
 * (defaults 8080 and stubs/backoffice/data.json).
 */
package backoffice;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSyntaxException;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

public class BackOfficeServer {
    private final HttpServer server;
    private final BackOfficeState state;
    private final Gson gson = new Gson();

    private BackOfficeServer(HttpServer server, BackOfficeState state) {
        this.server = server;
        this.state = state;
    }

    /**
     * Listens on 127.0.0.1 at the port (0 picks a free one), seeded from the data file.
     */
    public static BackOfficeServer start(int port, Path dataFile) {
        try {
            BackOfficeState state = new BackOfficeState(dataFile);
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            final BackOfficeServer server = new BackOfficeServer(http, state);
            http.createContext("/", server::handle);
            http.start();
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * Queues a message of the type (a MessageType name such as "OrderReady", or its code) with the
     * content as given, as the POS would.
     */
    public void queueMessage(String type, String content) {
        state.queueMessage(type, content);
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Path dataFile = Paths.get(args.length > 1 ? args[1] : "stubs/backoffice/data.json");
        BackOfficeServer server = start(port, dataFile);
        JsonObject company = server.state.getCompany();
        JsonObject setup = new JsonObject();
        setup.addProperty("apiUrl", "http://127.0.0.1:" + server.getPort() + "/");
        setup.addProperty("companyIdentifier", company.get("identifier").getAsString());
        setup.addProperty("companyName", company.get("name").getAsString());
        System.out.println("Back office stand-in serving http://127.0.0.1:" + server.getPort() + "/ from " + dataFile
                + ", trading day " + server.state.getTradingDay());
        System.out.println("Setup text: " + setup);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
            String body = readBody(exchange.getRequestBody());
            String deviceId = exchange.getRequestHeaders().getFirst("DeviceId");

            if (path.equals("/Stub/QueueMessage")) {
                sendJson(exchange, state.queueMessage(query.get("type"), body));
                return;
            }
            if (path.equals("/API/Auth/Authorize")) {
                sendJson(exchange, state.authorize(parseObject(body), deviceId));
                return;
            }

            String authorization = exchange.getRequestHeaders().getFirst("Authorization");
            String token = null;
            if (authorization != null && authorization.toLowerCase().startsWith("bearer ")) {
                token = authorization.substring("bearer ".length()).trim();
            }
            JsonObject user = state.userForToken(token);
            if (user == null) {
                sendText(exchange, 401, "Unauthorized");
                return;
            }

            JsonElement answer = answer(path, query, body, deviceId, user);
            if (answer == null) {
                sendText(exchange, 404, "No such endpoint: " + path);
            } else {
                sendJson(exchange, answer);
            }
        } catch (BackOfficeState.Refusal e) {
            sendText(exchange, 400, e.getMessage());
        } catch (JsonSyntaxException | IllegalStateException | NumberFormatException e) {
            sendText(exchange, 400, "Bad request: " + e.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            sendText(exchange, 500, e.toString());
        }
    }

    private JsonElement answer(String path, Map<String, String> query, String body, String deviceId, JsonObject user) {
        switch (path) {
            case "/API/Messaging/GetLastMessageId":
                return new JsonPrimitive(state.lastMessageId());
            case "/API/Messaging/Get":
                return state.messages(parseObject(body));
            case "/API/Receipt/GetReport":
                return state.report(longParam(query, "userId"), query.get("date"));
            case "/API/Receipt/GetReportRep":
                return state.reportRep(longParam(query, "userId"), query.get("date"));
            case "/API/CompanyOrgUnit/GetAllCompanyOrgUnitStates":
                return state.orgUnitStates();
            case "/API/CompanyOrgUnit/GetPosUnits":
                return state.posUnits(longParam(query, "orgUnitId"));
            case "/API/Order/IsReceived":
                return new JsonPrimitive(state.isReceived(longParam(query, "orderExternalId"), deviceId));
            case "/API/Company/GetAll":
                return state.companies();
            case "/API/LocationGroup/GetLocationGroupsSync":
                return state.sync("locationGroups", longParam(query, "dataVer"));
            case "/API/Location/GetLocationsSync":
                return state.sync("locations", longParam(query, "dataVer"));
            case "/API/Location/GetLocationStates":
                return state.locationStates(longParam(query, "orgUnitId"));
            case "/API/MeasuringUnit/GetMeasuringUnitsSync":
                return state.sync("measuringUnits", longParam(query, "dataVer"));
            case "/API/ProductAddition/GetProductAdditionsSync":
                return state.sync("productAdditions", longParam(query, "dataVer"));
            case "/API/ProductCategory/GetProductCategorysSync":
                return state.sync("productCategories", longParam(query, "dataVer"));
            case "/API/ProductGroup/GetProductGroupsSync":
                return state.sync("productGroups", longParam(query, "dataVer"));
            case "/API/Product/GetProductsSync":
                return state.sync("products", longParam(query, "dataVer"));
            case "/API/Rebate/GetRebateProductsSync":
                return state.sync("rebateProducts", longParam(query, "dataVer"));
            case "/API/Rebate/GetRebatesSync":
                return state.sync("rebates", longParam(query, "dataVer"));
            case "/API/OnTouchUserRole/GetOnTouchUserRolesSync":
                return state.sync("userRoles", longParam(query, "dataVer"));
            case "/API/OnTouchUser/GetOnTouchUsersSync":
                return state.sync("users", longParam(query, "dataVer"));
            case "/API/Order/Create":
                return state.createOrder(parseObject(body), deviceId);
            case "/API/Order/AddPayments": {
                JsonElement list = new JsonParser().parse(body);
                return state.addPayments(list.isJsonArray() ? list.getAsJsonArray() : null, deviceId, user);
            }
            case "/API/Order/GetOrders":
                return state.getOrders(parseObject(body));
            default:
                return null;
        }
    }

    private static JsonObject parseObject(String body) {
        JsonElement e = body.isEmpty() ? JsonNull.INSTANCE : new JsonParser().parse(body);
        return e.isJsonObject() ? e.getAsJsonObject() : null;
    }

    private static long longParam(Map<String, String> query, String name) {
        String value = query.get(name);
        return value == null || value.isEmpty() ? 0 : Long.parseLong(value);
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> query = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String name = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                query.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return query;
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private void sendJson(HttpExchange exchange, JsonElement answer) throws IOException {
        send(exchange, 200, "application/json; charset=utf-8", gson.toJson(answer));
    }

    private static void sendText(HttpExchange exchange, int code, String text) throws IOException {
        send(exchange, code, "text/plain; charset=utf-8", text);
    }

    private static void send(HttpExchange exchange, int code, String contentType, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
