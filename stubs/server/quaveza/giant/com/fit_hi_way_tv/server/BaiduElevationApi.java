package quaveza.giant.com.fit_hi_way_tv.server;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Part of the back end's stand-in (not part of the app): the elevation service the Baidu map
 * screens post to (/map/e.php: path "lat,lng" points joined by "%7C" or "|", samples). It answers
 * that many samples spread evenly along the path, each with the height of a plain terrain model
 * (rolling hills computed from the place), in the Google elevation answer's form.
 */
public class BaiduElevationApi {
    static void register(BackEnd b) {
        b.on("/map/e.php", r -> elevation(r.get("path"), r.get("samples")));
    }

    /** Height in metres of the terrain model at a place. */
    static double height(double lat, double lng) {
        return 60 + 25 * Math.sin(lat * 300) + 15 * Math.cos(lng * 250) + 8 * Math.sin((lat + lng) * 900);
    }

    static JSONObject elevation(String path, String samples) throws JSONException {
        JSONObject answer = new JSONObject();
        List<double[]> points = new ArrayList<double[]>();
        for (String point : path.split("%7C|\\|")) {
            String[] ll = point.split(",");
            if (ll.length != 2) continue;
            try {
                points.add(new double[] {Double.parseDouble(ll[0].trim()), Double.parseDouble(ll[1].trim())});
            } catch (NumberFormatException e) {
                // skipped like any other malformed point
            }
        }
        int count;
        try {
            count = Integer.parseInt(samples.trim());
        } catch (NumberFormatException e) {
            count = 0;
        }
        if (points.isEmpty() || count < 1) {
            answer.put("results", new JSONArray());
            answer.put("status", "INVALID_REQUEST");
            return answer;
        }
        // cumulative length along the path (degrees are fine for spacing the samples evenly)
        double[] along = new double[points.size()];
        for (int i = 1; i < points.size(); i++) {
            along[i] = along[i - 1] + Math.hypot(points.get(i)[0] - points.get(i - 1)[0], points.get(i)[1] - points.get(i - 1)[1]);
        }
        double total = along[along.length - 1];
        JSONArray results = new JSONArray();
        int seg = 0;
        for (int k = 0; k < count; k++) {
            double at = count == 1 ? 0 : total * k / (count - 1);
            while (seg < points.size() - 2 && along[seg + 1] < at) seg++;
            double[] a = points.get(seg), c = points.get(Math.min(seg + 1, points.size() - 1));
            double span = along[Math.min(seg + 1, points.size() - 1)] - along[seg];
            double f = span > 0 ? (at - along[seg]) / span : 0;
            double lat = a[0] + (c[0] - a[0]) * f, lng = a[1] + (c[1] - a[1]) * f;
            JSONObject location = new JSONObject();
            location.put("lat", lat);
            location.put("lng", lng);
            JSONObject result = new JSONObject();
            result.put("elevation", Math.round(height(lat, lng) * 10) / 10.0);
            result.put("location", location);
            result.put("resolution", 9.5);
            results.put(result);
        }
        answer.put("results", results);
        answer.put("status", "OK");
        return answer;
    }
}
