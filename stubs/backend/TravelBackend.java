// Stand-in for the app's backend server, which can't be had here: answers mobile_app_api/*.php and
// serves the uploaded images on 127.0.0.1, keeping users, enquiries and bookings in memory.
package backend;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.*;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.*;
import java.util.concurrent.*;
import java.util.function.Function;

import static backend.Fares.row;
import static java.nio.charset.StandardCharsets.UTF_8;
import static java.util.Map.entry;

public final class TravelBackend {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final String JSON = "application/json; charset=utf-8", TEXT = "text/plain; charset=utf-8", HTML = "text/html; charset=utf-8";
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("dd-MM-yyyy"), TIME = DateTimeFormatter.ofPattern("HH:mm");
    private static final DateTimeFormatter DATE_IN = DateTimeFormatter.ofPattern("d-M-uuuu"), TIME_IN = DateTimeFormatter.ofPattern("H:mm");
    private static final List<String> BOOKING_KEYS = List.of("booking_id", "vehicle", "from", "to", "journey_date", "t_time", "rate", "total",
            "booking_status", "g_name", "g_mob", "g_email", "pay_from", "txn_id", "rating", "ref_amt", "ref_date", "refund_status");
    private static final Set<String> KEYLESS = Set.of("get_hash.php", "terms.php", "invoice.php");

    private record Reply(int status, String type, byte[] body) {
        static Reply of(int status, String type, String text) { return new Reply(status, type, text.getBytes(UTF_8)); }
    }

    private final HttpServer server;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final Fares fares = new Fares();
    private final Map<String, Map<String, String>> users = new HashMap<>();          // by mobile
    private final Map<String, Map<String, String>> enquiries = new HashMap<>();      // unpaid, by enquiry_id
    private final Map<String, Map<String, String>> bookings = new LinkedHashMap<>(); // confirmed, by booking_id, oldest first
    private int lastUser, lastRecord, lastOrder = 1000;
    private final Map<String, Function<Map<String, String>, Reply>> endpoints = Map.ofEntries(
            entry("send_otp.php", this::sendOtp), entry("home_data.php", this::homeData), entry("get_banner.php", this::banners),
            entry("travel_search.php", this::search), entry("show_offer.php", this::offers), entry("booking_insert.php", this::bookingInsert),
            entry("success.php", this::paySuccess), entry("pay_to_driver.php", this::payDriver), entry("get_bookings.php", this::getBookings),
            entry("cancel_booking.php", this::cancel), entry("reschedule_booking.php", this::reschedule), entry("submit_rating.php", this::rate),
            entry("get_hash.php", this::hash), entry("terms.php", this::terms), entry("invoice.php", this::invoice));

    private TravelBackend() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.setExecutor(pool);
    }

    public static TravelBackend start() throws IOException {
        TravelBackend backend = new TravelBackend();
        backend.server.start();
        return backend;
    }

    public String baseUrl() { return "http://127.0.0.1:" + server.getAddress().getPort() + "/"; }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    // ---- HTTP plumbing ----

    private void handle(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            Map<String, String> q = new HashMap<>();
            String raw = ex.getRequestURI().getRawQuery();
            for (String pair : raw == null ? new String[0] : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                q.put(URLDecoder.decode(kv[0], UTF_8), kv.length < 2 ? "" : URLDecoder.decode(kv[1], UTF_8));
            }
            synchronized (this) { reply = route(ex.getRequestURI().getPath(), q); }
        } catch (RuntimeException e) {
            reply = Reply.of(500, TEXT, "Server error: " + e);
        }
        ex.getResponseHeaders().set("Content-Type", reply.type());
        ex.sendResponseHeaders(reply.status(), reply.body().length == 0 ? -1 : reply.body().length);
        try (OutputStream out = ex.getResponseBody()) { out.write(reply.body()); }
        ex.close();
    }

    private Reply route(String path, Map<String, String> q) {
        if (path.startsWith("/admin/upload/")) return image(path.substring("/admin/upload/".length()));
        String name = path.startsWith("/mobile_app_api/") ? path.substring("/mobile_app_api/".length()) : "";
        Function<Map<String, String>, Reply> endpoint = endpoints.get(name);
        if (endpoint == null) return Reply.of(404, TEXT, "Not found: " + path);
        if (!KEYLESS.contains(name) && p(q, "api_key").isBlank()) return fail("Missing api_key");
        return endpoint.apply(q);
    }

    private static String p(Map<String, String> q, String key) { return q.getOrDefault(key, ""); }

    private static Map<String, Object> answer(boolean ok, String msg, List<?> data) {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("success", ok ? "TRUE" : "FALSE");
        out.put("msg", msg);
        out.put("data", data);
        return out;
    }

    private static Reply json(Map<String, Object> answer) { return Reply.of(200, JSON, GSON.toJson(answer)); }

    private static Reply ok(String msg, List<?> data) { return json(answer(true, msg, data)); }

    private static Reply fail(String msg) { return json(answer(false, msg, List.of())); }

    private static LocalDate date(String s) {
        try { return LocalDate.parse(s, DATE_IN); } catch (RuntimeException e) { return null; }
    }

    private static LocalTime time(String s) {
        try { return LocalTime.parse(s, TIME_IN); } catch (RuntimeException e) { return null; }
    }

    private static LocalDateTime at(String date, String time) {
        LocalDate d = date(date);
        LocalTime t = time(time);
        return d == null || t == null ? null : d.atTime(t);
    }

    private static long minutesLeft(LocalDateTime when) { return Duration.between(LocalDateTime.now(), when).toMinutes(); }

    /** Whole rupees from text such as "1250" or "1250.0"; null when missing, negative or not a number. */
    private static Long money(String s) {
        try {
            double v = Double.parseDouble(s);
            return v >= 0 && v < 1e12 ? Math.round(v) : null;
        } catch (NumberFormatException e) { return null; }
    }

    private static void sms(String mobile, String text) { System.out.println("SMS to " + mobile + ": " + text); }

    // ---- endpoints ----

    private Reply sendOtp(Map<String, String> q) {
        String mobile = p(q, "mobile"), otp = p(q, "otp");
        if (!mobile.matches("\\d{10}")) return fail("Please send a 10-digit mobile number");
        if (otp.isBlank()) return fail("Missing otp");
        sms(mobile, "your code is " + otp);
        Map<String, String> user = users.computeIfAbsent(mobile, m -> row("user_id", ++lastUser, "username", "", "email", "", "mobile", m));
        return ok("OTP sent to " + mobile, List.of(user));
    }

    private Reply homeData(Map<String, String> q) {
        Map<String, Object> out = answer(true, fares.data.cities.size() + " cities", List.of());
        out.put("from_cities", fares.data.cities.stream().map(c -> row("from_id", c.id, "name", c.name)).toList());
        out.put("to_cities", fares.data.cities.stream().map(c -> row("to_id", c.id, "name", c.name)).toList());
        return json(out);
    }

    private Reply banners(Map<String, String> q) {
        return ok(fares.data.banners.size() + " banners", fares.data.banners.stream().map(b -> row("photo", b)).toList());
    }

    private Reply image(String name) {
        boolean vehicle = name.startsWith("vehicle/");
        String file = vehicle ? name.substring("vehicle/".length()) : name;
        boolean known = vehicle ? fares.data.vehicles.stream().anyMatch(v -> v.photo.equals(file)) : fares.data.banners.contains(file);
        try (InputStream in = known ? TravelBackend.class.getResourceAsStream("/backend/" + file) : null) {
            return in == null ? Reply.of(404, TEXT, "Not found: " + name) : new Reply(200, "image/png", in.readAllBytes());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private Reply search(Map<String, String> q) {
        String type = p(q, "type");
        boolean local = type.equals("Local");
        if (!List.of("Oneway", "Outstation", "Local").contains(type)) return fail("Unknown trip type '" + type + "'");
        Fares.City from = fares.city(p(q, "from_id")), to = fares.city(p(q, "to_id"));
        if (from == null || to == null) return fail("Unknown city");
        Fares.Route route = local ? null : fares.route(from.id, to.id);
        if (local && from != to) return fail("A local trip starts and ends in the same city");
        if (!local && route == null) return fail("No route from " + from.name + " to " + to.name);
        LocalDate jour = date(p(q, "jour_date"));
        LocalTime pickup = time(p(q, "pickup_time"));
        if (jour == null) return fail("Please give the journey date as dd-MM-yyyy");
        if (pickup == null) return fail("Please give the pickup time as HH:mm");
        int nights = 0;
        if (type.equals("Outstation")) {
            LocalDate drop = date(p(q, "drop_date"));
            LocalTime dropTime = time(p(q, "drop_time"));
            if (drop == null || dropTime == null) return fail("Please give the drop date as dd-MM-yyyy and the drop time as HH:mm");
            if (drop.isBefore(jour)) return fail("The drop date is before the journey date");
            if (drop.equals(jour) && dropTime.isBefore(pickup)) return fail("The drop time is before the pickup time");
            nights = (int) ChronoUnit.DAYS.between(jour, drop);
        }
        List<Map<String, String>> rows = new ArrayList<>();
        for (Fares.Vehicle v : fares.data.vehicles) rows.add(fares.quote(type, v, route, nights, pickup, 0));
        return ok(rows.size() + " vehicles from " + from.name + " to " + to.name + " on " + DATE.format(jour), rows);
    }

    private Reply offers(Map<String, String> q) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (Fares.Offer o : fares.data.offers) {
            Fares.City from = fares.city(o.fromId), to = fares.city(o.toId);
            String date = DATE.format(LocalDate.now().plusDays(o.daysAhead));
            Map<String, String> row = row("offer", o.discount + "% off " + from.name + " to " + to.name + " on " + date, "offer_id", o.id,
                    "from_id", from.id, "to_id", to.id, "from", from.name, "to", to.name, "journey_date", date);
            row.putAll(fares.quote("Oneway", fares.vehicle(o.vehicle), fares.route(from.id, to.id), 0, null, o.discount));
            rows.add(row);
        }
        return ok(rows.size() + " offers", rows);
    }

    /** The one booking of data=[{...}] with its values as text and a new enquiry_id; IllegalArgumentException says what is wrong. */
    private Map<String, String> booking(String data) {
        JsonArray array;
        try {
            array = JsonParser.parseString(data).getAsJsonArray();
        } catch (RuntimeException e) {
            throw new IllegalArgumentException("data must be a JSON array holding one booking");
        }
        if (array.size() != 1 || !array.get(0).isJsonObject()) throw new IllegalArgumentException("data must hold exactly one booking");
        Map<String, String> b = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> e : array.get(0).getAsJsonObject().entrySet()) {
            if (e.getValue().isJsonPrimitive()) b.put(e.getKey(), e.getValue().getAsString());
        }
        if (p(b, "user_id").isBlank() || p(b, "vehicle").isBlank()) throw new IllegalArgumentException("The booking needs user_id and vehicle");
        if (money(p(b, "rate")) == null || money(p(b, "total")) == null) throw new IllegalArgumentException("The booking needs rate and total in rupees");
        if (at(p(b, "journey_date"), p(b, "t_time")) == null) throw new IllegalArgumentException("The booking needs journey_date (dd-MM-yyyy) and t_time (HH:mm)");
        b.put("enquiry_id", String.valueOf(++lastRecord));
        return b;
    }

    private Reply bookingInsert(Map<String, String> q) {
        Map<String, String> b;
        try { b = booking(p(q, "data")); } catch (IllegalArgumentException e) { return fail(e.getMessage()); }
        b.put("order_id", "ORD" + ++lastOrder);
        enquiries.put(b.get("enquiry_id"), b);
        return ok("Enquiry saved, awaiting payment", List.of(row("order_id", b.get("order_id"), "enquiry_id", b.get("enquiry_id"))));
    }

    private void confirm(Map<String, String> b, String payFrom, String txnId) {
        String id = "BK" + (1000 + Integer.parseInt(b.get("enquiry_id")));
        b.putAll(row("booking_id", id, "booking_status", "0", "pay_from", payFrom, "txn_id", txnId,
                "rating", "", "review", "", "ref_amt", "0", "ref_date", "", "refund_status", "0"));
        bookings.put(id, b);
        sms(p(b, "g_mob"), "booking " + id + " confirmed, " + p(b, "from") + " to " + p(b, "to") + " on " + b.get("journey_date")
                + " at " + b.get("t_time") + ", total Rs " + b.get("total"));
    }

    private Reply paySuccess(Map<String, String> q) {
        Map<String, String> b = enquiries.get(p(q, "enquiry_id"));
        if (b == null) return fail("No unpaid enquiry '" + p(q, "enquiry_id") + "'");
        if (p(q, "payment_id").isBlank()) return fail("Missing payment_id");
        enquiries.remove(b.get("enquiry_id"));
        confirm(b, "Online", p(q, "payment_id"));
        return ok("Payment received", List.of(row("booking_id", b.get("booking_id"))));
    }

    private Reply payDriver(Map<String, String> q) {
        Map<String, String> b;
        try { b = booking(p(q, "data")); } catch (IllegalArgumentException e) { return fail(e.getMessage()); }
        confirm(b, "Driver", "");
        return ok("Booking confirmed, pay the driver", List.of(row("booking_id", b.get("booking_id"))));
    }

    private Reply getBookings(Map<String, String> q) {
        String user = p(q, "user_id");
        if (user.isBlank()) return fail("Missing user_id");
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> b : bookings.values()) {
            if (!user.equals(b.get("user_id"))) continue;
            Map<String, String> row = new LinkedHashMap<>();
            for (String key : BOOKING_KEYS) row.put(key, p(b, key));
            row.put("pickup", Base64.getEncoder().encodeToString(p(b, "pickup").getBytes(UTF_8)));
            row.put("dropping", Base64.getEncoder().encodeToString(p(b, "dropping").getBytes(UTF_8)));
            boolean open = minutesLeft(at(b.get("journey_date"), b.get("t_time"))) > 0 && !b.get("booking_status").equals("1");
            row.put("cancelable", open ? "1" : "0");
            row.put("reschedule", open ? "1" : "0");
            row.put("bill_link", baseUrl() + "mobile_app_api/invoice.php?id=" + b.get("booking_id"));
            rows.add(0, row);
        }
        return ok(rows.isEmpty() ? "No bookings yet" : rows.size() + " bookings", rows);
    }

    private Reply cancel(Map<String, String> q) { return change(q, true); }

    private Reply reschedule(Map<String, String> q) { return change(q, false); }

    /** Cancel or reschedule: tag=amount quotes the charge for the fare and time given, tag=cancel / tag=modify changes the booking. */
    private Reply change(Map<String, String> q, boolean cancel) {
        Map<String, String> b = bookings.get(p(q, "id"));
        String tag = p(q, "tag");
        if (b == null) return fail("No booking '" + p(q, "id") + "'");
        if (b.get("booking_status").equals("1")) return fail("Booking " + b.get("booking_id") + " is already cancelled");
        LocalDateTime when = at(p(q, "tdate"), p(q, "ttime"));
        if (tag.equals("amount")) {
            Long fare = money(p(q, "fare"));
            if (fare == null || when == null) return fail("Please give fare, tdate (dd-MM-yyyy) and ttime (HH:mm)");
            int percent = cancel ? Fares.cancelPercent(minutesLeft(when)) : Fares.reschedulePercent(minutesLeft(when));
            long charge = Fares.percent(fare, percent);
            return ok(cancel ? "Cancellation charges" : "Reschedule charges", List.of(cancel
                    ? row("amount", charge, "refund", fare - charge, "message", Fares.cancelRule(percent))
                    : row("amount", charge, "message", Fares.rescheduleRule(percent), "order_id", "ORD" + ++lastOrder)));
        }
        if (cancel && tag.equals("cancel")) {
            Long refund = money(p(q, "ref_amt"));
            if (refund == null || refund > money(b.get("rate"))) return fail("Please give a refund of at most the fare");
            b.putAll(row("booking_status", "1", "ref_amt", refund));
            sms(p(b, "g_mob"), "booking " + b.get("booking_id") + " cancelled, refund of Rs " + refund + " in progress");
            return ok("Booking cancelled", List.of());
        }
        if (!cancel && tag.equals("modify")) {
            Long charge = money(p(q, "charge"));
            if (when == null || minutesLeft(when) <= 0) return fail("Please give a new tdate (dd-MM-yyyy) and ttime (HH:mm) still ahead");
            if (charge == null || p(q, "payment_id").isBlank()) return fail("Please give the charge paid and its payment_id");
            b.putAll(row("journey_date", DATE.format(when), "t_time", TIME.format(when), "booking_status", "2",
                    "reschedule_charge", charge, "reschedule_txn_id", p(q, "payment_id")));
            sms(p(b, "g_mob"), "booking " + b.get("booking_id") + " moved to " + b.get("journey_date") + " at " + b.get("t_time"));
            return ok("Booking rescheduled", List.of());
        }
        return fail("Unknown tag '" + tag + "'");
    }

    private Reply rate(Map<String, String> q) {
        Map<String, String> b = bookings.get(p(q, "id"));
        if (b == null) return fail("No booking '" + p(q, "id") + "'");
        if (!p(q, "rating").matches("[1-4](\\.\\d)?|5(\\.0)?")) return fail("Please give a rating from 1 to 5");
        b.putAll(row("rating", p(q, "rating"), "review", p(q, "review")));
        return ok("Thanks for your rating", List.of());
    }

    /** PayU's merchant hash as plain text; empty without key or txnid. */
    private Reply hash(Map<String, String> q) {
        if (p(q, "key").isEmpty() || p(q, "txnid").isEmpty()) return Reply.of(200, TEXT, "");
        String text = String.join("|", p(q, "key"), p(q, "txnid"), p(q, "amount"), p(q, "productinfo"), p(q, "firstname"), p(q, "email"))
                + "|||||||||||" + fares.data.salt;
        try {
            return Reply.of(200, TEXT, HexFormat.of().formatHex(MessageDigest.getInstance("SHA-512").digest(text.getBytes(UTF_8))));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static Reply page(int status, String title, String body) {
        return Reply.of(status, HTML, "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title)
                + "</title></head><body><h1>" + esc(title) + "</h1>" + body + "</body></html>");
    }

    private Reply terms(Map<String, String> q) {
        StringBuilder items = new StringBuilder();
        for (String rule : List.of(
                "Fares include " + Fares.GST_PERCENT + "% GST and a " + Fares.PG_PERCENT + "% payment gateway charge, plus the route's tolls.",
                "A pickup from 22:00 to 06:00 adds a night charge of ₹" + fares.data.nightCharge + ".",
                "Out station trips are charged for at least " + Fares.OUTSTATION_KM_PER_DAY + " km a day, plus night rent for each night.",
                "Local trips are packages of " + Fares.LOCAL_HOURS + " hours and " + Fares.LOCAL_KM + " km.",
                Fares.cancelRule(10), Fares.cancelRule(50), Fares.cancelRule(100), Fares.rescheduleRule(5), Fares.rescheduleRule(20))) {
            items.append("<li>").append(esc(rule)).append("</li>");
        }
        return page(200, "Terms and Conditions", "<ol>" + items + "</ol>");
    }

    private Reply invoice(Map<String, String> q) {
        Map<String, String> b = bookings.get(p(q, "id"));
        if (b == null) return page(404, "No booking '" + p(q, "id") + "'", "");
        StringBuilder lines = new StringBuilder();
        String[] names = {"Trip fare", "GST", "Toll", "Payment gateway charge", "Night charge", "Night rent", "Total", "Reschedule charge"};
        String[] keys = {"rate", "gst", "toll_charge", "pg_charge", "night_charge", "night_rent", "total", "reschedule_charge"};
        for (int i = 0; i < keys.length; i++) {
            if (!p(b, keys[i]).isEmpty()) lines.append("<tr><td>").append(names[i]).append("</td><td>₹").append(esc(b.get(keys[i]))).append("</td></tr>");
        }
        String status = switch (b.get("booking_status")) {
            case "1" -> "Cancelled, refund ₹" + b.get("ref_amt");
            case "2" -> "Rescheduled";
            default -> "Confirmed";
        };
        String paid = b.get("pay_from").equals("Online") ? "Paid online, transaction " + b.get("txn_id") : "To be paid to the driver";
        return page(200, "Invoice " + b.get("booking_id"), "<p>" + esc(p(b, "from")) + " to " + esc(p(b, "to")) + ", "
                + esc(b.get("journey_date")) + " at " + esc(b.get("t_time")) + ", " + esc(b.get("vehicle")) + "</p><p>Traveller: "
                + esc(p(b, "g_name")) + ", " + esc(p(b, "g_mob")) + ", " + esc(p(b, "g_email")) + "</p><table>" + lines
                + "</table><p>" + esc(paid) + "</p><p>Status: " + esc(status) + "</p>");
    }
}
