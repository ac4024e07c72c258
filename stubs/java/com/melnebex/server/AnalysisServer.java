/*
 * Stand-in for the trip-analysis server the SDK posts trips to (manifest meta-data
 * com.melnebex.sdk.SERVER_URL), on the JDK's HTTP server, bound to 127.0.0.1. A POST of a
 * PostGeneric as JSON (Gson) is answered with a PostGenericResponse computed from it:
 * - itinerary statistics: distance (km, haversine between fixes), trip duration (s, GPS time),
 *   driving and idling durations (s, an interval idles when its mean speed is below 5 km/h) and
 *   percentages, mean speed (km/h over the whole trip), subdispNb (number of driving stretches);
 * - eco-driving: acceleration, deceleration and maintain notes (0-10, as the native SEE stand-in:
 *   10 - 3 * mean |a|, 10 * steady share of the moving time, 6 with no such interval) with the
 *   standard deviations of the accelerations, the decelerations and the speed, score
 *   10 * optimal / measured CO2, energy class 1 = A .. 7 = G by the measured g/km;
 * - safety: accelerations above 2.5 m/s2 (critical above 4), decelerations beyond -3 (-5), and
 *   adherence events, lateral acceleration v * heading rate above 3 m/s2 (5); score 10 minus the
 *   events (critical ones twice) per 10 km, at least 0;
 * - fuel: the vehicle's rated L/100 km over the distance, plus the kinetic energy put in by
 *   accelerating at 25 % engine efficiency, plus 0.8 L/h while idling; CO2 at 2680 g/L (engine
 *   1, diesel) or 2310 g/L; the optimal figure counts only the net kinetic energy and no idling;
 *   the engine counts as warm after 600 s, a cold engine burning 20 % more until then;
 * - status true, a new itinID, endDate the trip's own (or now), the account echoed. A route of
 *   fewer than two fixes gets status false and a comment.
 * Start it with start(port) (8099 is the manifest's setting, 0 a free port: see getPort) and stop
 * it with stop().
 */
package com.melnebex.server;

import com.melnebex.sdk.model.postgeneric.Comment;
import com.melnebex.sdk.model.postgeneric.EcoDriving;
import com.melnebex.sdk.model.postgeneric.FuelEstimation;
import com.melnebex.sdk.model.postgeneric.ItineraryStatistics;
import com.melnebex.sdk.model.postgeneric.PostGeneric;
import com.melnebex.sdk.model.postgeneric.PostGenericResponse;
import com.melnebex.sdk.model.postgeneric.Route;
import com.melnebex.sdk.model.postgeneric.Safety;
import com.melnebex.sdk.model.postgeneric.Vehicle;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public final class AnalysisServer {

    private static final Gson GSON = new Gson();
    private final HttpServer server;

    private AnalysisServer(HttpServer server) {
        this.server = server;
    }

    /** Starts serving on 127.0.0.1:port (0 picks a free port, see getPort). */
    public static AnalysisServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", AnalysisServer::handle);
        server.start();
        return new AnalysisServer(server);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private static void handle(HttpExchange exchange) throws IOException {
        try {
            PostGeneric trip;
            try (Reader reader = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) {
                trip = GSON.fromJson(reader, PostGeneric.class);
            } catch (JsonParseException e) {
                trip = null;
            }
            if (trip == null) {
                exchange.sendResponseHeaders(400, -1);
                return;
            }
            byte[] body = GSON.toJson(analyse(trip)).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        } finally {
            exchange.close();
        }
    }

    static PostGenericResponse analyse(PostGeneric trip) {
        PostGenericResponse response = new PostGenericResponse();
        response.setAccount(trip.getAccount());
        response.setItinID(UUID.randomUUID().toString());
        Date endDate = trip.getItineraryData() != null ? trip.getItineraryData().getEndDate() : null;
        response.setEndDate(endDate != null ? endDate : new Date());

        Route route = trip.getRoute();
        List<Double> t = list(route == null ? null : route.getGpsDate());
        List<Double> v = list(route == null ? null : route.getGpsVelocity());
        List<Double> lat = list(route == null ? null : route.getLatitude());
        List<Double> lon = list(route == null ? null : route.getLongitude());
        List<Double> heading = list(route == null ? null : route.getGpsHeading());
        int n = Math.min(Math.min(t.size(), v.size()), Math.min(lat.size(), lon.size()));
        if (n < 2) {
            response.setStatus(false);
            response.setComments(Collections.singletonList(new Comment(1, "The route has fewer than two GPS fixes.")));
            return response;
        }
        Vehicle vehicle = trip.getVehicle() != null ? trip.getVehicle() : Vehicle.getDefaultVehicule();
        boolean diesel = vehicle.getCarEngineIndex() == 1;
        double co2PerLitre = diesel ? 2680 : 2310;
        double joulesPerLitre = diesel ? 36e6 : 32e6;

        double meters = 0, driving = 0, idling = 0, movingTime = 0, steadyTime = 0, workPos = 0, workNeg = 0;
        double[] accel = new double[3], decel = new double[3]; // count, sum, sum of squares
        int stretches = 0, nbAccel = 0, nbAccelCrit = 0, nbDecel = 0, nbDecelCrit = 0, nbAdh = 0, nbAdhCrit = 0;
        boolean wasDriving = false;
        for (int i = 1; i < n; i++) {
            double dt = t.get(i) - t.get(i - 1);
            if (dt <= 0) {
                continue;
            }
            double v0 = v.get(i - 1) / 3.6, v1 = v.get(i) / 3.6, a = (v1 - v0) / dt;
            meters += haversine(lat.get(i - 1), lon.get(i - 1), lat.get(i), lon.get(i));
            double kinetic = vehicle.getCarMass() * (v1 * v1 - v0 * v0) / 2;
            workPos += Math.max(0, kinetic);
            workNeg += Math.max(0, -kinetic);
            boolean moving = (v0 + v1) / 2 * 3.6 >= 5;
            if (moving) {
                driving += dt;
                stretches += wasDriving ? 0 : 1;
                movingTime += dt;
                steadyTime += Math.abs(a) < 0.3 ? dt : 0;
            } else {
                idling += dt;
            }
            wasDriving = moving;
            if (a > 0.1) {
                add(accel, a);
            } else if (a < -0.1) {
                add(decel, -a);
            }
            nbAccel += a > 2.5 ? 1 : 0;
            nbAccelCrit += a > 4 ? 1 : 0;
            nbDecel += a < -3 ? 1 : 0;
            nbDecelCrit += a < -5 ? 1 : 0;
            if (heading.size() >= n) {
                double turn = Math.abs(((heading.get(i) - heading.get(i - 1)) % 360 + 540) % 360 - 180);
                double lateral = (v0 + v1) / 2 * Math.toRadians(turn) / dt;
                nbAdh += lateral > 3 ? 1 : 0;
                nbAdhCrit += lateral > 5 ? 1 : 0;
            }
        }
        double km = meters / 1000, tripDuration = t.get(n - 1) - t.get(0);

        ItineraryStatistics statistics = new ItineraryStatistics();
        statistics.setDistance((float) km);
        statistics.setTripDuration((float) tripDuration);
        statistics.setDrivingDuration((float) driving);
        statistics.setIdlingDuration((float) idling);
        statistics.setDrivingPercentage((float) percent(driving, driving + idling));
        statistics.setIdlingPercentage((float) percent(idling, driving + idling));
        statistics.setSpeedMean((float) (tripDuration > 0 ? meters / tripDuration * 3.6 : 0));
        statistics.setSubdispNb(stretches);
        response.setItineraryStatistics(statistics);

        double ratedLitres = vehicle.getCarConsumption() * km / 100;
        double idleLitres = idling / 3600 * 0.8;
        double litres = ratedLitres + workPos / (0.25 * joulesPerLitre) + idleLitres;
        double optimalLitres = ratedLitres + Math.max(0, workPos - workNeg) / (0.25 * joulesPerLitre);
        FuelEstimation fuel = new FuelEstimation();
        fuel.setFuelVolume((float) litres);
        fuel.setFuelConsumption((float) perKm(litres * 100, km));
        fuel.setCo2Mass((float) (litres * co2PerLitre));
        fuel.setCo2Emission((float) perKm(litres * co2PerLitre, km));
        fuel.setIdleFuelVolume((float) idleLitres);
        fuel.setIdleFuelConsumption((float) perKm(idleLitres * 100, km));
        fuel.setIdleFuelPercentage((float) percent(idleLitres, litres));
        fuel.setIdleCo2Mass((float) (idleLitres * co2PerLitre));
        fuel.setIdleCo2Emission((float) perKm(idleLitres * co2PerLitre, km));
        fuel.setEngineTempStatus(tripDuration >= 600);
        fuel.setColdFuelVolume(0.2 * litres * Math.min(1, tripDuration > 0 ? 600 / tripDuration : 1));
        response.setFuelEstimation(fuel);

        EcoDriving eco = new EcoDriving();
        eco.setScoreAccel((float) note(accel));
        eco.setScoreDecel((float) note(decel));
        eco.setScoreMain((float) (movingTime > 0 ? 10 * steadyTime / movingTime : 6));
        eco.setStdDevAccel((float) stdDev(accel));
        eco.setStdDevDecel((float) stdDev(decel));
        eco.setStdDevMain((float) stdDevOfSpeed(v, n));
        eco.setScore((float) (litres > 0 ? 10 * optimalLitres / litres : 10));
        eco.setEnergyClass(energyClass(perKm(litres * co2PerLitre, km)));
        response.setEcoDriving(eco);

        Safety safety = new Safety();
        safety.setNbAccel(nbAccel);
        safety.setNbAccelCrit(nbAccelCrit);
        safety.setNbDecel(nbDecel);
        safety.setNbDecelCrit(nbDecelCrit);
        safety.setNbAdh(nbAdh);
        safety.setNbAdhCrit(nbAdhCrit);
        int weighted = nbAccel + nbAccelCrit + nbDecel + nbDecelCrit + nbAdh + nbAdhCrit;
        safety.setSafetyScore(Math.max(0, 10 - weighted / Math.max(km / 10, 1)));
        response.setSafety(safety);

        response.setStatus(true);
        return response;
    }

    private static List<Double> list(List<Double> values) {
        return values != null ? values : Collections.<Double>emptyList();
    }

    /** Great-circle distance in metres on a sphere of the Earth's mean radius. */
    static double haversine(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    private static void add(double[] stats, double value) {
        stats[0]++;
        stats[1] += value;
        stats[2] += value * value;
    }

    private static double note(double[] stats) {
        return stats[0] > 0 ? Math.max(0, Math.min(10, 10 - 3 * stats[1] / stats[0])) : 6;
    }

    private static double stdDev(double[] stats) {
        return stats[0] > 0 ? Math.sqrt(Math.max(0, stats[2] / stats[0] - Math.pow(stats[1] / stats[0], 2))) : 0;
    }

    /** Standard deviation of the speed (km/h) over the fixes. */
    private static double stdDevOfSpeed(List<Double> v, int n) {
        double[] stats = new double[3];
        for (int i = 0; i < n; i++) {
            add(stats, v.get(i));
        }
        return stdDev(stats);
    }

    private static double perKm(double value, double km) {
        return km > 0 ? value / km : 0;
    }

    private static double percent(double part, double whole) {
        return whole > 0 ? 100 * part / whole : 0;
    }

    /** CO2 label bands: 1 = A (<= 100 g/km) .. 7 = G (> 250 g/km). */
    private static int energyClass(double co2PerKm) {
        double[] bands = {100, 120, 140, 160, 200, 250};
        int c = 0;
        while (c < bands.length && co2PerKm > bands[c]) {
            c++;
        }
        return c + 1;
    }
}
