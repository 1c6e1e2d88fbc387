// Stand-in for the freight portal API (UTSContants.API_URL), which can't be had here: it serves the
// calls the app makes, computed from portal-data.json beside it. Start it by itself with
// java ... freightportal.FreightPortalServer 127.0.0.1 8080
package freightportal;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class FreightPortalServer {

    private static final String[] SEARCH_FILTERS = {"utsID", "poNumber", "bolNumber", "customerID", "proNumber"};

    private final JsonObject data;
    private final Map<String, JsonObject> sessions = new ConcurrentHashMap<>();
    private final List<JsonObject> supportRequests = new ArrayList<>();
    private final HttpServer server;

    public FreightPortalServer(String host, int port) throws IOException {
        try (InputStream in = FreightPortalServer.class.getResourceAsStream("portal-data.json")) {
            data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        server = HttpServer.create(new InetSocketAddress(host, port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        FreightPortalServer portal = new FreightPortalServer(args.length > 0 ? args[0] : "127.0.0.1",
                args.length > 1 ? Integer.parseInt(args[1]) : 8080);
        System.out.println("Freight portal API stand-in on " + portal.baseUrl());
    }

    public String baseUrl() {
        InetSocketAddress address = server.getAddress();
        return "http://" + address.getHostString() + ":" + address.getPort() + "/";
    }

    /** Support requests received so far, each with its ticket number. */
    public synchronized List<JsonObject> supportRequests() {
        return new ArrayList<>(supportRequests);
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        JsonElement answer;
        try {
            String path = exchange.getRequestURI().getPath().replaceAll("^/+|/+$", "");
            String method = exchange.getRequestMethod();
            if (path.equals("login") && method.equals("POST")) {
                answer = login(exchange.getRequestHeaders().getFirst("Authorization"));
            } else {
                JsonObject user = sessions.get(String.valueOf(exchange.getRequestHeaders().getFirst("Authorization")));
                if (user == null) {
                    throw new Refusal(401, "unknown token");
                }
                if (path.equals("location") && method.equals("GET")) {
                    answer = locations(user);
                } else if (path.equals("accessorial") && method.equals("GET")) {
                    JsonObject body = new JsonObject();
                    body.add("accessorials", data.get("accessorials"));
                    answer = body;
                } else if (path.equals("tracing") && method.equals("GET")) {
                    answer = tracing(query(exchange.getRequestURI().getRawQuery()));
                } else if (path.equals("support") && method.equals("POST")) {
                    answer = support(user, body(exchange));
                } else if (path.equals("rateestimate") && method.equals("POST")) {
                    answer = rateEstimate(body(exchange));
                } else {
                    throw new Refusal(404, "no such call: " + method + " " + path);
                }
            }
        } catch (Refusal refusal) {
            status = refusal.status;
            JsonObject error = new JsonObject();
            error.addProperty("error", refusal.getMessage());
            answer = error;
        } catch (RuntimeException e) {
            status = 400;
            JsonObject error = new JsonObject();
            error.addProperty("error", "bad request: " + e);
            answer = error;
        }
        byte[] bytes = new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JsonObject login(String authorization) {
        if (authorization == null) {
            throw new Refusal(401, "no credentials");
        }
        String credentials = new String(Base64.getUrlDecoder().decode(authorization.trim()), StandardCharsets.UTF_8);
        int colon = credentials.indexOf(':');
        for (JsonElement user : data.getAsJsonArray("users")) {
            JsonObject candidate = user.getAsJsonObject();
            if (colon > 0 && candidate.get("email").getAsString().equalsIgnoreCase(credentials.substring(0, colon))
                    && candidate.get("password").getAsString().equals(credentials.substring(colon + 1))) {
                String token = UUID.randomUUID().toString();
                sessions.put(token, candidate);
                JsonObject body = new JsonObject();
                body.addProperty("token", token);
                return body;
            }
        }
        throw new Refusal(401, "unknown user or wrong password");
    }

    private JsonObject locations(JsonObject user) {
        JsonArray list = new JsonArray();
        for (JsonElement id : user.getAsJsonArray("locations")) {
            JsonObject location = location(id.getAsInt());
            JsonObject entry = new JsonObject();
            entry.add("locationID", location.get("locationID"));
            entry.add("name", location.get("name"));
            entry.add("zip", location.get("zip"));
            list.add(entry);
        }
        JsonObject body = new JsonObject();
        body.add("locations", list);
        body.add("serviceMessages", new JsonArray());
        return body;
    }

    /**
     * With a direction, the current or all shipments into (InBound) or out of (OutBound) the
     * location; without one, a search of the shipments at either end matching every filter given.
     * Finding none is a 404.
     */
    private JsonObject tracing(Map<String, String> query) {
        int locationID = Integer.parseInt(query.get("location.locationID"));
        String direction = query.get("direction");
        boolean currentOnly = "true".equalsIgnoreCase(query.get("currentShipments"));
        JsonArray results = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("shipments")) {
            JsonObject shipment = element.getAsJsonObject();
            int origin = shipment.get("origin").getAsInt();
            int destination = shipment.get("destination").getAsInt();
            boolean match;
            if ("InBound".equalsIgnoreCase(direction)) {
                match = destination == locationID;
            } else if ("OutBound".equalsIgnoreCase(direction)) {
                match = origin == locationID;
            } else if (direction == null) {
                match = origin == locationID || destination == locationID;
                for (String filter : SEARCH_FILTERS) {
                    String value = query.get(filter);
                    if (value != null && !value.isEmpty() && !value.equalsIgnoreCase(shipment.get(filter).getAsString())) {
                        match = false;
                    }
                }
            } else {
                throw new Refusal(400, "unknown direction " + direction);
            }
            if (match && !(currentOnly && shipment.get("status").getAsString().equals("DLVD"))) {
                results.add(expand(shipment));
            }
        }
        if (results.size() == 0) {
            throw new Refusal(404, "no shipments found");
        }
        JsonObject body = new JsonObject();
        body.add("results", results);
        return body;
    }

    /** The shipment as the API shows it: locations and carrier as objects rather than references. */
    private JsonObject expand(JsonObject shipment) {
        JsonObject shown = shipment.deepCopy();
        shown.add("origin", place(shipment.get("origin").getAsInt(), true));
        shown.add("destination", place(shipment.get("destination").getAsInt(), true));
        JsonObject carrier = new JsonObject();
        carrier.add("name", shipment.get("carrier"));
        shown.add("carrier", carrier);
        for (JsonElement stop : shown.getAsJsonArray("loadStops")) {
            stop.getAsJsonObject().add("location", place(stop.getAsJsonObject().get("location").getAsInt(), false));
        }
        return shown;
    }

    private JsonObject place(int locationID, boolean withID) {
        JsonObject location = location(locationID);
        JsonObject place = new JsonObject();
        if (withID) {
            place.addProperty("locationID", locationID);
        }
        place.add("name", location.get("name"));
        place.add("address", location.get("address"));
        return place;
    }

    private JsonObject location(int locationID) {
        for (JsonElement location : data.getAsJsonArray("locations")) {
            if (location.getAsJsonObject().get("locationID").getAsInt() == locationID) {
                return location.getAsJsonObject();
            }
        }
        throw new Refusal(404, "unknown location " + locationID);
    }

    private JsonObject support(JsonObject user, JsonObject request) {
        String message = request.get("message").getAsString();
        if (message.trim().isEmpty()) {
            throw new Refusal(400, "empty message");
        }
        JsonObject stored = new JsonObject();
        synchronized (this) {
            stored.addProperty("ticketNumber", 5000 + supportRequests.size() + 1);
            stored.add("email", user.get("email"));
            stored.add("supportType", request.get("supportType"));
            stored.add("utsID", request.get("utsID"));
            stored.addProperty("message", message);
            supportRequests.add(stored);
        }
        System.out.println("Support request received: " + stored);
        JsonArray results = new JsonArray();
        results.add(stored);
        JsonObject body = new JsonObject();
        body.add("results", results);
        return body;
    }

    /**
     * Prices the load for every carrier that can take it: the class rate of each line item at the
     * weight break of the whole load, per hundredweight, at least the carrier's minimum, plus a
     * charge per hazmat item and per accessorial. Transit days follow the distance between the ZIP
     * regions.
     */
    private JsonObject rateEstimate(JsonObject request) {
        String originZip = request.getAsJsonObject("origin").get("zip").getAsString();
        String destinationZip = request.getAsJsonObject("destination").get("zip").getAsString();
        JsonArray lineItems = request.getAsJsonArray("lineItems");
        JsonArray accessorials = request.getAsJsonObject("accessorialServices").getAsJsonArray("zaccessorials");
        String preferred = null;
        for (JsonElement location : data.getAsJsonArray("locations")) {
            if (location.getAsJsonObject().get("locationID").getAsInt() == request.get("billToID").getAsInt()
                    && location.getAsJsonObject().has("preferredCarrier")) {
                preferred = location.getAsJsonObject().get("preferredCarrier").getAsString();
            }
        }
        int totalWeight = 0;
        for (JsonElement item : lineItems) {
            totalWeight += item.getAsJsonObject().get("weight").getAsInt();
        }
        double miles = miles(originZip, destinationZip);

        JsonArray rates = new JsonArray();
        JsonObject cheapest = null;
        BigDecimal lowest = null;
        for (JsonElement element : data.getAsJsonArray("carriers")) {
            JsonObject carrier = element.getAsJsonObject();
            BigDecimal total = miles < 0 ? null : price(carrier, originZip, destinationZip, lineItems, accessorials, totalWeight);
            if (total == null) {
                continue;
            }
            int transitDays = Math.max(1, (int) Math.ceil(miles / carrier.get("milesPerDay").getAsDouble()));
            JsonObject rate = new JsonObject();
            rate.add("carrierName", carrier.get("name"));
            rate.addProperty("isPreferredCarrier", carrier.get("name").getAsString().equals(preferred));
            rate.addProperty("isBestValueCarrier", false);
            rate.addProperty("transitDays", transitDays);
            rate.add("percentOnTime", carrier.get("percentOnTime"));
            rate.addProperty("liabilityInsuranceNew", money(carrier.get("liabilityPerLbNew").getAsBigDecimal().multiply(BigDecimal.valueOf(totalWeight))));
            rate.addProperty("liabilityInsuranceUsed", money(carrier.get("liabilityPerLbUsed").getAsBigDecimal().multiply(BigDecimal.valueOf(totalWeight))));
            rate.add("coverage", carrier.get("coverage"));
            rate.addProperty("deliveryDate", LocalDate.now().plusDays(transitDays) + "T00:00:00");
            JsonObject charges = new JsonObject();
            charges.add("totalAmount", new JsonPrimitive(total));
            rate.add("charges", charges);
            rates.add(rate);
            if (lowest == null || total.compareTo(lowest) < 0) {
                lowest = total;
                cheapest = rate;
            }
        }
        if (cheapest != null) {
            cheapest.addProperty("isBestValueCarrier", true);
        }
        JsonObject body = new JsonObject();
        body.add("CarrierRates", rates);
        return body;
    }

    /** The carrier's total for the load, or null when it cannot take it. */
    private BigDecimal price(JsonObject carrier, String originZip, String destinationZip, JsonArray lineItems,
                             JsonArray accessorials, int totalWeight) {
        String regions = carrier.get("regions").getAsString();
        if (totalWeight <= 0 || totalWeight > carrier.get("maxWeight").getAsInt()
                || !regions.contains(originZip.substring(0, 1)) || !regions.contains(destinationZip.substring(0, 1))) {
            return null;
        }
        JsonArray breaks = carrier.getAsJsonArray("weightBreaks");
        int tier = 0;
        for (int i = 0; i < breaks.size(); i++) {
            if (totalWeight >= breaks.get(i).getAsInt()) {
                tier = i;
            }
        }
        BigDecimal total = BigDecimal.ZERO;
        for (JsonElement element : lineItems) {
            JsonObject item = element.getAsJsonObject();
            JsonArray classRates = carrier.getAsJsonObject("rates").getAsJsonArray(item.get("freightClass").getAsString());
            if (classRates == null) {
                return null;
            }
            BigDecimal hundredweight = BigDecimal.valueOf(item.get("weight").getAsInt()).divide(BigDecimal.valueOf(100));
            total = total.add(classRates.get(tier).getAsBigDecimal().multiply(hundredweight));
        }
        total = total.max(carrier.get("minimumCharge").getAsBigDecimal());
        for (JsonElement element : lineItems) {
            if (element.getAsJsonObject().get("isHazMat").getAsBoolean()) {
                if (!carrier.has("hazmatCharge")) {
                    return null;
                }
                total = total.add(carrier.get("hazmatCharge").getAsBigDecimal());
            }
        }
        for (JsonElement element : accessorials) {
            JsonElement charge = carrier.getAsJsonObject("accessorialCharges").get(element.getAsJsonObject().get("code").getAsString());
            if (charge == null) {
                return null;
            }
            total = total.add(charge.getAsBigDecimal());
        }
        return money(total);
    }

    /** Great-circle miles between the centres of the two ZIPs' regions, or -1 for an unknown ZIP. */
    private double miles(String originZip, String destinationZip) {
        JsonObject regions = data.getAsJsonObject("zipRegions");
        if (!originZip.matches("\\d{5}") || !destinationZip.matches("\\d{5}")) {
            return -1;
        }
        JsonArray from = regions.getAsJsonArray(originZip.substring(0, 1));
        JsonArray to = regions.getAsJsonArray(destinationZip.substring(0, 1));
        double lat1 = Math.toRadians(from.get(0).getAsDouble());
        double lat2 = Math.toRadians(to.get(0).getAsDouble());
        double dLat = lat2 - lat1;
        double dLon = Math.toRadians(to.get(1).getAsDouble() - from.get(1).getAsDouble());
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLon / 2), 2);
        return 3959 * 2 * Math.asin(Math.sqrt(a));
    }

    private static BigDecimal money(BigDecimal amount) {
        return amount.setScale(2, RoundingMode.HALF_UP);
    }

    private static JsonObject body(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    private static Map<String, String> query(String rawQuery) throws IOException {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int equals = pair.indexOf('=');
                String key = URLDecoder.decode(equals < 0 ? pair : pair.substring(0, equals), "UTF-8");
                query.put(key, equals < 0 ? "" : URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
            }
        }
        return query;
    }

    private static class Refusal extends RuntimeException {
        final int status;

        Refusal(int status, String message) {
            super(message);
            this.status = status;
        }
    }
}
