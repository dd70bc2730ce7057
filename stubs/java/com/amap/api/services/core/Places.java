// Part of the AMap stand-in (not served here): the place table that location, POI search, input
// tips and reverse geocoding answer from, read from places.txt beside this class.
package com.amap.api.services.core;

import com.amap.api.services.help.Tip;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Loads the place table from places.txt on the first call to all(), then reuses it. Each line
 * holds seven pipe-separated fields: id, name, address, city, adcode, latitude and longitude.
 * Lines with fewer fields, or starting with #, are skipped. search matches by substring, and a
 * city matches when either city name starts with the other. nearest picks the smallest
 * great-circle distance and gives null for an empty table.
 */
public class Places {
    public static class Place {
        public String id, name, address, city, adcode;
        public double lat, lng;

        /** The place as an input tip answers it. */
        public Tip tip() {
            Tip tip = new Tip();
            tip.setID(id);
            tip.setName(name);
            tip.setAddress(address);
            tip.setAdcode(adcode);
            tip.setPostion(new LatLonPoint(lat, lng));
            return tip;
        }
    }

    private static List<Place> all;

    public static synchronized List<Place> all() {
        if (all == null) {
            all = new ArrayList<>();
            try (BufferedReader in = new BufferedReader(new InputStreamReader(
                    Places.class.getResourceAsStream("/com/amap/api/places.txt"), StandardCharsets.UTF_8))) {
                String line;
                while ((line = in.readLine()) != null) {
                    String[] f = line.split("\\|");
                    if (f.length < 7 || line.startsWith("#")) {
                        continue;
                    }
                    Place p = new Place();
                    p.id = f[0];
                    p.name = f[1];
                    p.address = f[2];
                    p.city = f[3];
                    p.adcode = f[4];
                    p.lat = Double.parseDouble(f[5]);
                    p.lng = Double.parseDouble(f[6]);
                    all.add(p);
                }
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return all;
    }

    /** Places whose name or address holds the keyword, in the city when one is given. */
    public static List<Place> search(String keyword, String city) {
        List<Place> found = new ArrayList<>();
        for (Place p : all()) {
            boolean inCity = city == null || city.isEmpty() || p.city.startsWith(city) || city.startsWith(p.city);
            if (inCity && (p.name.contains(keyword) || p.address.contains(keyword))) {
                found.add(p);
            }
        }
        return found;
    }

    public static Place nearest(double lat, double lng) {
        Place best = null;
        double bestDistance = Double.MAX_VALUE;
        for (Place p : all()) {
            double d = distance(lat, lng, p.lat, p.lng);
            if (d < bestDistance) {
                bestDistance = d;
                best = p;
            }
        }
        return best;
    }

    /** Great-circle distance in metres. */
    public static double distance(double lat1, double lng1, double lat2, double lng2) {
        double r = 6371000;
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * r * Math.asin(Math.sqrt(a));
    }
}
