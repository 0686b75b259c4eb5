// Stand-in for the app's backend server, which can't be had here: its data file (cities, routes,
// vehicles, offers, banners, settings) and the rules that price trips, cancellations and reschedules.
package backend;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.GsonBuilder;

import java.io.*;
import java.time.LocalTime;
import java.util.*;

import static java.nio.charset.StandardCharsets.UTF_8;

final class Fares {
    static final int GST_PERCENT = 5, PG_PERCENT = 2;
    static final int OUTSTATION_KM_PER_DAY = 250, LOCAL_HOURS = 8, LOCAL_KM = 80, AVERAGE_KMPH = 40;

    static final class City { String id, name; }
    static final class Route { String from, to; int km, toll; }
    static final class Vehicle { String name, photo; int seats, perKm, minFare, localRate, perNightRent; }
    static final class Offer { String id, fromId, toId, vehicle; int discount, daysAhead; }
    static final class Data {
        String salt; int nightCharge;
        List<City> cities; List<Route> routes; List<Vehicle> vehicles; List<Offer> offers; List<String> banners;
    }

    final Data data;

    Fares() {
        try (Reader in = new InputStreamReader(Fares.class.getResourceAsStream("/backend/data.json"), UTF_8)) {
            data = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                    .create().fromJson(in, Data.class);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    City city(String id) {
        return data.cities.stream().filter(c -> c.id.equals(id)).findFirst().orElse(null);
    }

    /** The route between two cities, looked up in either direction. */
    Route route(String a, String b) {
        return data.routes.stream().filter(r -> r.from.equals(a) && r.to.equals(b) || r.from.equals(b) && r.to.equals(a))
                .findFirst().orElse(null);
    }

    Vehicle vehicle(String name) {
        return data.vehicles.stream().filter(v -> v.name.equals(name)).findFirst().orElse(null);
    }

    /** A JSON row: keys and values in turn, every value as text. */
    static Map<String, String> row(Object... keysAndValues) {
        Map<String, String> row = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) row.put((String) keysAndValues[i], String.valueOf(keysAndValues[i + 1]));
        return row;
    }

    static int percent(long amount, int percent) {
        return (int) Math.round(amount * percent / 100.0);
    }

    /**
     * The fare row of one vehicle: type "Oneway", "Outstation" or "Local"; route null for Local;
     * nights only for Outstation; pickup null for no night charge; discount in percent of the rate.
     */
    Map<String, String> quote(String type, Vehicle v, Route route, int nights, LocalTime pickup, int discount) {
        int km = route == null ? 0 : route.km, days = nights + 1, kmLimit, hours, rate;
        switch (type) {
            case "Local" -> { kmLimit = LOCAL_KM; hours = LOCAL_HOURS; rate = v.localRate; }
            case "Outstation" -> {
                kmLimit = Math.max(km * 2, OUTSTATION_KM_PER_DAY * days);
                hours = 24 * days;
                rate = kmLimit * v.perKm;
            }
            default -> { kmLimit = km; hours = (int) Math.ceil(km / (double) AVERAGE_KMPH); rate = Math.max(v.minFare, km * v.perKm); }
        }
        rate = percent(rate, 100 - discount);
        boolean outstation = type.equals("Outstation");
        int gst = percent(rate, GST_PERCENT), pg = percent(rate + gst, PG_PERCENT);
        int toll = route == null || type.equals("Local") ? 0 : route.toll;
        int night = pickup != null && (pickup.getHour() >= 22 || pickup.getHour() < 6) ? data.nightCharge : 0;
        int nightRent = outstation ? nights * v.perNightRent : 0;

        List<String> parts = new ArrayList<>(List.of(GST_PERCENT + "% GST", PG_PERCENT + "% payment gateway charge"));
        if (toll > 0) parts.add("₹" + toll + " toll");
        if (night > 0) parts.add("₹" + night + " night charge");
        if (nightRent > 0) parts.add("night rent for " + nights + (nights == 1 ? " night" : " nights"));
        String msg = (discount > 0 ? discount + "% offer discount applied. " : "") + "Includes " + String.join(", ", parts)
                + "; extra km beyond " + kmLimit + " km at ₹" + v.perKm + "/km";

        Map<String, String> row = row("vehicle", v.name, "photo", v.photo, "seat_no", v.seats, "time_limit", hours, "km_limit", kmLimit,
                "rate", rate, "gst", gst, "toll_charge", toll, "pg_charge", pg, "night_charge", night);
        if (outstation) row.putAll(row("night_rent", nightRent, "no_of_days", nights, "per_night_rent", v.perNightRent));
        row.putAll(row("total", rate + gst + pg + toll + night + nightRent, "charge_msg", msg));
        return row;
    }

    /** Share of the fare kept on cancellation, by minutes left before the journey. */
    static int cancelPercent(long minutesLeft) {
        return minutesLeft > 24 * 60 ? 10 : minutesLeft >= 2 * 60 ? 50 : 100;
    }

    static String cancelRule(int percent) {
        return (percent == 10 ? "Cancelling more than 24 hours before the journey" : percent == 50 ? "Cancelling 2 to 24 hours before the journey"
                : "Cancelling less than 2 hours before the journey, or after it") + ": " + percent + "% of the fare is charged.";
    }

    /** Share of the fare charged to reschedule, by minutes left before the journey. */
    static int reschedulePercent(long minutesLeft) {
        return minutesLeft > 24 * 60 ? 5 : 20;
    }

    static String rescheduleRule(int percent) {
        return "Rescheduling " + (percent == 5 ? "more than 24 hours" : "24 hours or less") + " before the journey: " + percent + "% of the fare is charged.";
    }
}
