// Stand-in for the fleet-supervision server (the real server is not available here): answers every endpoint of
// http/ApiService on 127.0.0.1 (POST /SuperviseAppService/<Name>.do, form fields jsonParam, request_locale, signOrKey)
// from the data set in FleetData, and answers any GET with a small generated PNG.
package fleetserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import fleetserver.FleetData.Alarm;
import fleetserver.FleetData.AlarmType;
import fleetserver.FleetData.Car;
import fleetserver.FleetData.Company;
import fleetserver.FleetData.Driver;
import fleetserver.FleetData.Photo;
import fleetserver.FleetData.Report;
import fleetserver.FleetData.Risk;
import fleetserver.FleetData.RiskEvent;
import fleetserver.FleetData.Trip;
import fleetserver.FleetData.User;

import static fleetserver.FleetData.DAY;
import static fleetserver.FleetData.HOUR;
import static fleetserver.FleetData.MIN;

public class FleetServer {
    public static final String SIGN_KEY = "SIGN_KEY_PLACEHOLDER";
    public static final String PREFIX = "/SuperviseAppService/";
    public static final String COOKIE = "JSESSIONID";
    private static final List<String> OPEN = Arrays.asList("Login", "CheckVersion", "UploadCrashInfo");
    /** The 52 endpoints of ApiService, by path name. */
    public static final List<String> ENDPOINTS = Arrays.asList(("WeekOperating AlarmProcessMessage AlarmProcessPhoto "
            + "GetAlarmPhoto AlarmProcessFinish GetPhotos GetPhotoStatistics ChangePhotoReason CarDriverMonthOperating "
            + "CarDriverDailyOperating OperatorLog GetRiskDetail GetRealTimeRiskStatistics AddRiskLog RiskSnap SendMessage "
            + "ConfirmRiskLevel GetRealtimeRisk GetHistoryRisk GetRiskReport GetDriverList DriverPortrait "
            + "DriverOperatorStatistics DriverDsmAlarmStatistics SafetyRanking SafetyStatistics GetAlarmList "
            + "GetAlarmHandlerList GetAlarmDetail GetSummaryList Login CheckVersion ChangePassword GetCarQuantity "
            + "GetCarList GetOperateInfo GetTrackInfo GetCarPosInfo SendDispatcherInfo GetOperateStatistics GetCarInfo "
            + "UploadCrashInfo GetSubcompany GetAllAlarmType GetDailyOperateStatistics GetSurroundCars "
            + "GetDailyAlarmStatistics SetCarGpsControl CompanyMonthOperating CompanyOperating CarMonthOperating "
            + "MonthOperating").split(" "));

    private final int requestedPort;
    private final FleetData data = new FleetData();
    private final Map<String, User> sessions = new ConcurrentHashMap<>();
    private final Gson gson = new Gson();
    private HttpServer server;
    private volatile String wsUrl = "";
    /** For tests: while set, GetCarList answers with no car list at all (null), as a server may. */
    public volatile boolean noCarList;

    static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** The request bean's JSON plus the session user. */
    static class Req {
        final JsonObject o;
        final User user;

        Req(JsonObject o, User user) {
            this.o = o;
            this.user = user;
        }

        String s(String k) {
            JsonElement e = o.get(k);
            String v = e == null || e.isJsonNull() ? null : e.getAsString().trim();
            return v == null || v.isEmpty() ? null : v;
        }

        long l(String k, long def) {
            try {
                return s(k) == null ? def : o.get(k).getAsLong();
            } catch (RuntimeException e) {
                return def;
            }
        }

        int i(String k, int def) {
            return (int) l(k, def);
        }

        double d(String k) {
            try {
                return s(k) == null ? 0 : o.get(k).getAsDouble();
            } catch (RuntimeException e) {
                return 0;
            }
        }

        boolean b(String k) {
            return "true".equals(s(k));
        }
    }

    public FleetServer(int port) {
        this.requestedPort = port;
    }

    public int start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), requestedPort), 0);
        server.createContext("/", ex -> {
            try {
                serve(ex);
            } catch (RuntimeException e) {
                e.printStackTrace();
                send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            } finally {
                ex.close();
            }
        });
        server.start();
        return getPort();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    public int getPort() {
        return server == null ? requestedPort : server.getAddress().getPort();
    }

    /** "http://127.0.0.1:port", without the service prefix. */
    public String getUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    public FleetData getData() {
        return data;
    }

    public String getWsUrl() {
        return wsUrl;
    }

    public void setWsUrl(String wsUrl) {
        this.wsUrl = wsUrl == null ? "" : wsUrl;
    }

    public static void main(String[] args) throws IOException {
        FleetServer s = new FleetServer(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        s.start();
        System.out.println("Fleet stand-in server: " + s.getUrl() + PREFIX + "  (users admin/123456, viewer/123456)");
    }

    // ---------------------------------------------------------------- transport

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String method = ex.getRequestMethod();
        if ("GET".equals(method) || "HEAD".equals(method)) {
            send(ex, 200, "image/png", png(path));
            return;
        }
        String name = path.startsWith(PREFIX) && path.endsWith(".do")
                ? path.substring(PREFIX.length(), path.length() - 3) : "";
        if (!"POST".equals(method) || !ENDPOINTS.contains(name)) {
            send(ex, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        Map<String, String> form = form(ex.getRequestBody());
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("errCode", 0);
        out.put("errMsg", "");
        try {
            String json = form.get("jsonParam");
            if (json == null || !md5Hex(json + SIGN_KEY).equals(form.get("signOrKey"))) {
                throw new Fail(1, "Signature check failed");
            }
            JsonElement parsed = new JsonParser().parse(json);
            JsonObject o = parsed.isJsonObject() ? parsed.getAsJsonObject() : new JsonObject();
            User user = sessionUser(ex);
            if (user == null && !OPEN.contains(name)) {
                throw new Fail(103, "Session expired, please log in again");
            }
            out.putAll(answer(name, new Req(o, user), ex));
        } catch (Fail f) {
            out.put("errCode", f.code);
            out.put("errMsg", f.getMessage());
        } catch (RuntimeException e) {
            out.put("errCode", 1);
            out.put("errMsg", "Bad request: " + e.getMessage());
        }
        String body = gson.toJson(out);
        ex.getResponseHeaders().add("sign", md5Hex(body + SIGN_KEY));
        send(ex, 200, "application/json;charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    private User sessionUser(HttpExchange ex) {
        List<String> headers = ex.getRequestHeaders().get("Cookie");
        if (headers == null) {
            return null;
        }
        for (String header : headers) {
            for (String part : header.split(";")) {
                String[] kv = part.trim().split("=", 2);
                if (kv.length == 2 && kv[0].trim().equals(COOKIE) && sessions.containsKey(kv[1].trim())) {
                    return sessions.get(kv[1].trim());
                }
            }
        }
        return null;
    }

    private static Map<String, String> form(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        for (int n; (n = in.read(b)) > 0; ) {
            buf.write(b, 0, n);
        }
        Map<String, String> out = new HashMap<>();
        for (String pair : new String(buf.toByteArray(), StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                out.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
            }
        }
        return out;
    }

    private static String decode(String s) throws UnsupportedEncodingException {
        return URLDecoder.decode(s, "UTF-8");
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(status, head ? -1 : body.length);
        if (!head) {
            OutputStream os = ex.getResponseBody();
            os.write(body);
            os.close();
        }
    }

    public static String md5Hex(String text) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte x : d) {
                sb.append(String.format("%02x", x & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A small RGB PNG with stripes coloured from the path, so different images look different. */
    static byte[] png(String seed) throws IOException {
        int w = 96;
        int h = 72;
        int hash = seed.hashCode();
        int[] c = {64 + (hash & 127), 64 + ((hash >> 8) & 127), 64 + ((hash >> 16) & 127)};
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < h; y++) {
            raw.write(0);
            for (int x = 0; x < w; x++) {
                boolean light = ((x + y) / 12) % 2 == 0;
                for (int k = 0; k < 3; k++) {
                    raw.write(light ? Math.min(255, c[k] + 60) : c[k]);
                }
            }
        }
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        DeflaterOutputStream dz = new DeflaterOutputStream(z);
        dz.write(raw.toByteArray());
        dz.close();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 137, 80, 78, 71, 13, 10, 26, 10});
        chunk(out, "IHDR", new byte[]{0, 0, 0, (byte) w, 0, 0, 0, (byte) h, 8, 2, 0, 0, 0});
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] body) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.write(int4(body.length));
        out.write(t);
        out.write(body);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(body);
        out.write(int4((int) crc.getValue()));
    }

    private static byte[] int4(int v) {
        return new byte[]{(byte) (v >>> 24), (byte) (v >>> 16), (byte) (v >>> 8), (byte) v};
    }

    // ---------------------------------------------------------------- helpers

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            if (kv[i + 1] != null) {
                map.put((String) kv[i], kv[i + 1]);
            }
        }
        return map;
    }

    private static final String[] PATTERNS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd", "yyyy-MM"};

    static String fmt(Long t) {
        return t == null ? null : new SimpleDateFormat(PATTERNS[0], Locale.US).format(t);
    }

    static String fmtDay(long t) {
        return new SimpleDateFormat(PATTERNS[2], Locale.US).format(t);
    }

    static String fmtMonth(long t) {
        return new SimpleDateFormat(PATTERNS[3], Locale.US).format(t);
    }

    static long parse(String s) {
        for (String p : PATTERNS) {
            if (s.length() == p.length()) {
                try {
                    SimpleDateFormat f = new SimpleDateFormat(p, Locale.US);
                    f.setLenient(false);
                    return f.parse(s).getTime();
                } catch (ParseException e) {
                    break;
                }
            }
        }
        throw new Fail(1, "Bad time " + s);
    }

    /** [from, to) from two request fields; a day or month end counts as the whole day or month. */
    static long[] range(Req r, String startKey, String endKey, long defFrom, long defTo) {
        String s = r.s(startKey);
        String e = r.s(endKey);
        long to = e == null ? defTo : e.length() == 10 ? parse(e) + DAY : e.length() == 7 ? addMonths(parse(e), 1)
                : parse(e) + 1000;
        return new long[]{s == null ? defFrom : parse(s), to};
    }

    static long[] month(String month) {
        long from = month == null ? monthStart(System.currentTimeMillis()) : monthStart(parse(month));
        return new long[]{from, addMonths(from, 1)};
    }

    static long monthStart(long t) {
        Calendar cal = cal(FleetData.dayStart(t));
        cal.set(Calendar.DAY_OF_MONTH, 1);
        return cal.getTimeInMillis();
    }

    static Calendar cal(long t) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(t);
        return cal;
    }

    static long add(long t, int field, int n) {
        Calendar cal = cal(t);
        cal.add(field, n);
        return cal.getTimeInMillis();
    }

    static long addMonths(long t, int n) {
        return add(t, Calendar.MONTH, n);
    }

    static long addDays(long t, int n) {
        return add(t, Calendar.DAY_OF_MONTH, n);
    }

    static int hourOf(long t) {
        return cal(t).get(Calendar.HOUR_OF_DAY);
    }

    static double r2(double v) {
        return Double.isNaN(v) || Double.isInfinite(v) ? 0 : Math.round(v * 100) / 100.0;
    }

    static String s1(double v) {
        return String.format(Locale.US, "%.1f", Double.isNaN(v) || Double.isInfinite(v) ? 0 : v);
    }

    static <T> List<T> filter(List<T> list, Predicate<T> p) {
        return list.stream().filter(p).collect(Collectors.toList());
    }

    static <T> int count(List<T> list, Predicate<T> p) {
        return (int) list.stream().filter(p).count();
    }

    static <T> List<T> newestFirst(List<T> list) {
        Collections.reverse(list);
        return list;
    }

    static <K> void inc(Map<K, Integer> map, K key) {
        map.put(key, map.getOrDefault(key, 0) + 1);
    }

    static <T> List<Object> map(List<T> list, Function<T, Object> f) {
        return list.stream().map(f).collect(Collectors.toList());
    }

    static <T> List<T> page(List<T> list, Req r) {
        int page = Math.max(1, r.i("page", 1));
        int size = r.i("size", 0);
        if (size <= 0) {
            return list;
        }
        int from = (page - 1) * size;
        return from >= list.size() ? new ArrayList<T>() : list.subList(from, Math.min(list.size(), from + size));
    }

    static boolean contains(String value, String key) {
        return key == null || value != null && value.toLowerCase(Locale.US).contains(key.toLowerCase(Locale.US));
    }

    static Set<Integer> intSet(String csv) {
        return Arrays.stream(csv == null ? new String[0] : csv.split(",")).map(String::trim)
                .filter(x -> !x.isEmpty()).map(Integer::valueOf).collect(Collectors.toSet());
    }

    /** The requested company when the user may see it, else the user's own company. */
    private long co(Req r) {
        long id = r.l("companyId", 0);
        return id > 0 && visible(r, id) ? id : r.user.companyId;
    }

    private List<Long> scope(Req r) {
        return data.subtree(co(r));
    }

    private boolean visible(Req r, long companyId) {
        return data.subtree(r.user.companyId).contains(companyId);
    }

    private Car visibleCar(Req r, String carNo) {
        Car c = data.car(carNo);
        return c != null && visible(r, c.companyId) ? c : null;
    }

    private Alarm alarm(Req r) {
        Alarm a = data.alarm(r.l("alarmId", -1));
        if (a == null || !visible(r, a.companyId)) {
            throw new Fail(1, "Unknown alarm");
        }
        return a;
    }

    private Risk risk(Req r) {
        Risk k = data.risk(r.l("id", -1));
        if (k == null || !visible(r, k.car.companyId)) {
            throw new Fail(1, "Unknown risk");
        }
        return k;
    }

    private Driver driver(Req r) {
        Driver d = data.driver(r.s("certificateId"));
        if (d == null || !visible(r, d.companyId)) {
            throw new Fail(1, "Unknown driver");
        }
        return d;
    }

    private void log(String name, Req r) {
        data.log(name + " " + (r.user == null ? "-" : r.user.username) + " " + r.o);
    }

    // ---------------------------------------------------------------- positions

    /** Where a car is at time t: moving cars follow a fixed looping route; parked, ACC-off and offline cars stay put. */
    private double[] pos(Car c, long t) {
        boolean moving = c.online && c.speed > 0 && (c.state & 0x100) != 0;
        long anchor = !c.online ? c.lastResponse : moving ? data.created : data.created - 20 * MIN;
        double k = ((moving ? t : Math.min(t, anchor)) - anchor) / (double) MIN;
        double p = c.id;
        double lat = c.lat + 0.02 * (Math.sin(0.05 * k + p) - Math.sin(p)) + 0.012 * Math.sin(0.31 * k);
        double lon = c.lon + 0.024 * (Math.sin(0.037 * k + 2 * p) - Math.sin(2 * p)) + 0.012 * (Math.cos(0.29 * k) - 1);
        return new double[]{lat, lon};
    }

    static double distance(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** {lat, lon, speed km/h, direction degrees} at time t. */
    private double[] motion(Car c, long t) {
        double[] a = pos(c, t);
        double[] b = pos(c, t + MIN);
        double speed = distance(a[0], a[1], b[0], b[1]) * 60 / 1000;
        if (speed < 0.5) {
            return new double[]{a[0], a[1], 0, c.angle};
        }
        double dir = Math.toDegrees(Math.atan2((b[1] - a[1]) * Math.cos(Math.toRadians(a[0])), b[0] - a[0]));
        return new double[]{a[0], a[1], FleetData.round1(speed), Math.round((dir + 360) % 360)};
    }

    // ---------------------------------------------------------------- JSON shapes

    private Map<String, Object> company(long id) {
        Company c = data.company(id);
        return c == null ? null : m("compId", c.id, "compCode", c.code, "compName", c.name, "parentId", c.parentId);
    }

    private Map<String, Object> driverInfo(Driver d) {
        return m("driverName", d.name, "certificateId", d.certId, "mobile", d.mobile, "carNo", d.carNo,
                "companyName", data.companyName(d.companyId), "level", d.level, "validFrom", d.validFrom,
                "validUntil", d.validUntil, "personalId", d.personalId, "birthday", d.birthday,
                "driverPhoto", "/driver/" + d.certId + ".png", "certificatePhoto", "/driver/" + d.certId + "_cert.png");
    }

    private Map<String, Object> carInfo(Car c) {
        double[] mo = motion(c, System.currentTimeMillis());
        List<Object> drivers = new ArrayList<>();
        for (Driver d : c.drivers) {
            drivers.add(driverInfo(d));
        }
        return m("carId", c.id, "carNo", c.carNo, "carState", String.valueOf(c.state), "angle", (int) mo[3],
                "speed", mo[2], "lat", mo[0], "lon", mo[1], "lastResponseTime", fmt(data.lastResponse(c)),
                "company", company(c.companyId),
                "mdt", c.mdtId == null ? null : m("id", c.mdtId, "isuId", c.isuId, "mobile", c.mobile),
                "drivers", drivers);
    }

    private Map<String, Object> carPos(Car c) {
        double[] mo = motion(c, System.currentTimeMillis());
        return m("carNo", c.carNo, "lon", mo[1], "lat", mo[0], "carType", 1, "state", c.state, "direction", mo[3]);
    }

    private Map<String, Object> alarmInfo(Alarm a) {
        Driver d = a.driver;
        return m("alarmId", a.id, "alarmState", a.state, "carNo", a.carNo, "type", a.type, "startTime", fmt(a.start),
                "endTime", fmt(a.end), "startLongitude", a.lon, "startLatitude", a.lat, "startSpeed", a.speed,
                "startCarState", a.carState, "endLongitude", a.endLon, "endLatitude", a.endLat, // the latest point while ongoing
                "endSpeed", a.end == null ? null : a.endSpeed,
                "endCarState", a.end == null ? null : a.carState, "mdtNo", a.isuId, "mdtTell", a.mobile,
                "driverName", d == null ? null : d.name, "driverTell", d == null ? null : d.mobile,
                "driverCertificateId", d == null ? null : d.certId, "companyId", a.companyId, "property", 0,
                "zoneName", data.companyName(a.companyId), "remarks", a.content,
                "photoPath", a.photos.isEmpty() ? null : String.join(",", a.photos), "operationType", a.operationType);
    }

    private Map<String, Object> riskItem(Risk k) {
        long now = System.currentTimeMillis();
        long last = k.begin;
        for (RiskEvent e : k.events) {
            last = Math.max(last, e.time);
        }
        return m("id", k.id, "beginTime", fmt(k.begin), "carNo", k.car.carNo,
                "companyName", data.companyName(k.car.companyId),
                "effectDuration", (int) (((k.end == null ? now : k.end) - k.begin) / MIN), "endTime", fmt(k.end),
                "interveneTime", fmt(k.interveneTime), "interventionsCount", k.interventions,
                "lastEventTime", fmt(last), "level", FleetData.LEVELS[k.level], "mdtId", k.car.isuId);
    }

    private RiskEvent addEvent(Risk k, String typeName, String info, String photo, String operation) {
        RiskEvent e = new RiskEvent();
        e.alarmId = 0;
        e.typeName = typeName;
        e.info = info;
        e.photo = photo;
        e.operationType = operation;
        e.time = System.currentTimeMillis();
        k.events.add(e);
        return e;
    }

    // ---------------------------------------------------------------- operating figures

    static class Agg {
        int count, cardCount, cashCount, peak, day, night;
        double money, card, cash, mil, empty, cardMil, cashMil, peakMoney, dayMoney, nightMoney, hours;

        Agg(List<Trip> trips) {
            for (Trip t : trips) {
                count++;
                money += t.money;
                card += t.card;
                cash += t.cash;
                mil += t.mileage;
                empty += t.empty;
                hours += (t.off - t.on) / (double) HOUR;
                if (t.card > 0) {
                    cardCount++;
                    cardMil += t.mileage;
                } else {
                    cashCount++;
                    cashMil += t.mileage;
                }
                int h = hourOf(t.on);
                if (h == 7 || h == 8 || h == 17 || h == 18) {
                    peak++;
                    peakMoney += t.money;
                } else if (h >= 6 && h < 19) {
                    day++;
                    dayMoney += t.money;
                } else {
                    night++;
                    nightMoney += t.money;
                }
            }
        }

        double total() {
            return mil + empty;
        }

        double rate() {
            return total() > 0 ? mil * 100 / total() : 0;
        }
    }

    private Map<String, Object> operating(List<Long> cos, long from, long to, boolean withCars) {
        long end = Math.min(to, System.currentTimeMillis());
        Agg g = new Agg(data.trips(cos, null, from, end));
        int cars = Math.max(1, data.carCount(cos));
        double days = Math.max(1, Math.ceil((end - from) / (double) DAY));
        return m("carCount", withCars ? data.carCount(cos) : null, "moneyCount", withCars ? r2(g.money) : null,
                "dailyMoneyCount", r2(g.money / days / cars), "dailyBizCount", r2(g.count / days / cars),
                "totalMileage", r2(g.total()), "mileage", r2(g.mil), "emptyMileage", r2(g.empty),
                "mileageRate", r2(g.rate()), "avgMoneyCount", r2(g.money / cars), "avgMileage", r2(g.total() / cars));
    }

    private static String driverName(Trip t) {
        return t.driver == null ? "Unknown" : t.driver.name;
    }

    private static Map<String, List<Trip>> byDriver(List<Trip> trips) {
        return trips.stream().collect(Collectors.groupingBy(FleetServer::driverName, LinkedHashMap::new,
                Collectors.toList()));
    }

    /** Starts of day (type != 2) or month (type 2) buckets covering [from, to). */
    static List<Long> buckets(int type, long from, long to) {
        List<Long> out = new ArrayList<>();
        for (long t = type == 2 ? monthStart(from) : FleetData.dayStart(from); t < to;
             t = type == 2 ? addMonths(t, 1) : addDays(t, 1)) {
            out.add(t);
        }
        return out;
    }

    static int bucketOf(List<Long> starts, long t) {
        for (int i = starts.size() - 1; i >= 0; i--) {
            if (t >= starts.get(i)) {
                return i;
            }
        }
        return -1;
    }

    static int riskGrade(int alarms, double km) {
        double rate = alarms * 100 / Math.max(km, 1);
        return alarms == 0 ? 0 : rate < 2 ? 1 : rate < 5 ? 2 : 3;
    }

    private List<Alarm> driverAlarms(Driver d, long from, long to) {
        return data.alarms(null, from, to).stream().filter(a -> a.driver == d).collect(Collectors.toList());
    }

    private List<Trip> driverTrips(Driver d, long from, long to) {
        return data.trips(null, d.carNo, from, to).stream().filter(t -> t.driver == d).collect(Collectors.toList());
    }

    private static final int[] SAFETY_TYPES = {17, 87, 88, 89, 103, 104, 105};
    private static final String[] SAFETY_KEYS = {"overSpeed", "fatigue", "phone", "smoking", "anxiousAccelerate",
            "anxiousSlowdown", "illegalDriving"};

    // ---------------------------------------------------------------- endpoints

    private Map<String, Object> answer(String name, Req r, HttpExchange ex) {
        long now = System.currentTimeMillis();
        long today = FleetData.dayStart(now);
        switch (name) {
            case "Login": {
                User u = data.user(r.s("username"));
                if (u == null || !u.password.equals(r.s("password"))) {
                    throw new Fail(1, "Wrong username or password");
                }
                String token = UUID.randomUUID().toString().replace("-", "");
                sessions.put(token, u);
                ex.getResponseHeaders().add("Set-Cookie", COOKIE + "=" + token + "; Path=/");
                return m("userInfo", m("userId", u.id, "username", u.username, "name", u.name,
                        "companyId", u.companyId, "companyName", data.companyName(u.companyId), "dateTimeFormat", 1,
                        "authority", m("monitor", u.monitor, "alarm", u.alarm, "operation", u.operation,
                                "message", u.message, "media", u.media, "voip", u.voip),
                        "pushTag", "demo_" + u.username, "wsUrl", wsUrl, "risk", u.risk, "portrait", u.portrait,
                        "photoStatistics", u.photoStatistics));
            }
            case "CheckVersion":
                return m("minVersion", data.minVersion, "curVersion", data.curVersion, "url", getUrl() + "/app.apk");
            case "UploadCrashInfo":
            case "OperatorLog":
                log(name, r);
                return m();
            case "GetAllAlarmType": {
                List<Object> cats = new ArrayList<>();
                for (Map.Entry<Integer, String> c : data.categories.entrySet()) {
                    List<Object> types = new ArrayList<>();
                    for (AlarmType t : data.alarmTypes) {
                        if (t.category == c.getKey()) {
                            types.add(m("alarmType", t.type, "alarmDesc", t.desc, "icon", "icons/" + t.type + ".png",
                                    "largeIcon", "icons/" + t.type + "_l.png", "smallIcon", "icons/" + t.type + "_s.png",
                                    "primary", t.primary));
                        }
                    }
                    cats.add(m("category", c.getKey(), "categoryName", c.getValue(), "alarmTypes", types));
                }
                return m("allAlarmTypes", cats, "allPhotoTypes", data.photoTypes);
            }
            case "ChangePassword": {
                String user = r.s("username") == null ? r.user.username : r.s("username");
                if (!user.equals(r.user.username)) {
                    throw new Fail(1, "Can only change your own password");
                }
                if (!r.user.password.equals(r.s("oldPassword"))) {
                    throw new Fail(1, "Old password wrong");
                }
                if (r.s("newPassword") == null) {
                    throw new Fail(1, "New password is empty");
                }
                r.user.password = r.s("newPassword");
                log(name, r);
                return m();
            }
            case "GetCarQuantity": {
                List<Long> cos = scope(r);
                int[] n = new int[10];
                for (Car c : data.cars) {
                    if (!cos.contains(c.companyId)) {
                        continue;
                    }
                    n[0]++;
                    if (c.online) {
                        n[1]++;
                        n[2] += c.logon ? 1 : 0;
                        n[3 + c.bizStatus]++;
                    }
                    n[6] += data.alarms.stream().anyMatch(a -> a.state == 0 && a.carNo.equals(c.carNo)) ? 1 : 0;
                    n[7] += c.drivers.isEmpty() ? 0 : 1;
                    n[8] += c.mdtId == null ? 0 : 1;
                }
                return m("carQuantity", m("carCount", n[0], "online", n[1], "offline", n[0] - n[1], "logon", n[2],
                        "logoff", n[1] - n[2], "free", n[3], "taken", n[4], "task", n[5], "alarmCarCount", n[6],
                        "bindDriverCarCount", n[7], "bindMdtCarCount", n[8]));
            }
            case "GetDailyOperateStatistics": {
                Map<String, Integer> hours = new LinkedHashMap<>();
                for (int h = 0; h <= 24; h++) {
                    hours.put(String.format(Locale.US, "%02d", h), 0);
                }
                for (Trip t : data.trips(scope(r), null, today, today + DAY)) {
                    String key = String.format(Locale.US, "%02d", hourOf(t.on));
                    hours.put(key, hours.get(key) + 1);
                }
                return m("dailyOperateStatistics", hours);
            }
            case "GetCarList": {
                long c = co(r);
                List<Long> cos = r.b("hideSubCompany") ? Collections.singletonList(c) : data.subtree(c);
                List<Car> cars = data.cars.stream().filter(car -> cos.contains(car.companyId)
                        && contains(car.carNo, r.s("carNo")) && (!r.b("containsMdt") || car.mdtId != null))
                        .collect(Collectors.toList());
                return m("carList", noCarList ? null : map(page(cars, r), this::carInfo));
            }
            case "GetCarInfo": {
                Car c = visibleCar(r, r.s("carNo"));
                return m("carInfo", c == null ? null : carInfo(c));
            }
            case "GetCarPosInfo": {
                Car c = visibleCar(r, r.s("carNo"));
                return m("carPosInfo", c == null ? null : carPos(c));
            }
            case "GetTrackInfo": {
                Car c = visibleCar(r, r.s("carNo"));
                List<Object> points = new ArrayList<>();
                if (c != null) {
                    long[] span = range(r, "startTime", "endTime", now - DAY, now);
                    long end = Math.min(span[1], c.online ? now : c.lastResponse);
                    boolean acc = (c.state & 0x100) != 0;
                    for (long t = (Math.max(span[0], now - DAY) / MIN + 1) * MIN; t <= end; t += MIN) {
                        double[] mo = motion(c, t);
                        points.add(m("lon", mo[1], "lat", mo[0], "locationTime", fmt(t), "speed", (int) mo[2],
                                "direction", (int) mo[3], "accStatus", acc ? 1 : 0,
                                "gpsStatus", (int) (c.state & 1), "bizStatus", c.bizStatus,
                                "carStatus", (int) c.state));
                    }
                }
                return m("trackInfo", points);
            }
            case "GetSurroundCars": {
                final double lat = r.d("lat");
                final double lon = r.d("lon");
                long radius = r.l("radius", 2000);
                int status = r.i("status", -1);
                List<Long> cos = scope(r);
                final Map<Car, Double> dist = new HashMap<>();
                List<Car> found = new ArrayList<>();
                for (Car c : data.cars) {
                    double[] p = pos(c, now);
                    double d = distance(lat, lon, p[0], p[1]);
                    if (cos.contains(c.companyId) && d <= radius && (status < 0 || status == c.bizStatus)) {
                        dist.put(c, d);
                        found.add(c);
                    }
                }
                found.sort(Comparator.comparingDouble(dist::get));
                return m("cars", map(found.subList(0, Math.min(found.size(), Math.max(0, r.i("count", 20)))),
                        this::carPos));
            }
            case "SetCarGpsControl":
                if (visibleCar(r, r.s("carNo")) == null) {
                    throw new Fail(1, "Unknown car");
                }
                log(name, r);
                return m();
            case "SendDispatcherInfo": {
                List<Long> targets = new ArrayList<>();
                Set<String> ids = new HashSet<>(Arrays.asList((r.s("mdtIds") == null ? "" : r.s("mdtIds")).split(",")));
                for (Car c : data.cars) {
                    if (c.isuId != null && visible(r, c.companyId) && (r.s("mdtIds") == null
                            ? data.subtree(co(r)).contains(c.companyId) : ids.contains(String.valueOf(c.isuId)))) {
                        targets.add(c.isuId);
                    }
                }
                if (targets.isEmpty()) {
                    throw new Fail(1, "No target");
                }
                if (r.s("content") == null) {
                    throw new Fail(1, "Message is empty");
                }
                data.log(name + " " + r.user.username + " to " + targets + ": " + r.s("content"));
                return m();
            }
            case "SendMessage": {
                Risk k = risk(r);
                addEvent(k, "Message", r.s("message"), null, "message");
                k.interventions++;
                k.interveneTime = now;
                log(name, r);
                return m("result", true);
            }
            case "RiskSnap": {
                Risk k = risk(r);
                int ch = r.i("channel", 1);
                addEvent(k, "Snapshot", "Snapshot from camera " + ch, "/photos/r" + k.id + "_s" + k.events.size()
                        + "_" + ch + ".png", "snap");
                k.interventions++;
                k.interveneTime = now;
                log(name, r);
                return m("result", true);
            }
            case "ConfirmRiskLevel": {
                Risk k = risk(r);
                int level = r.i("level", -1);
                if (level < 0 || level > 2) {
                    throw new Fail(1, "Unknown level");
                }
                k.level = level;
                addEvent(k, "Level confirmed", "Level set to " + FleetData.LEVELS[level], null, "level");
                log(name, r);
                return m("result", true);
            }
            case "AddRiskLog":
                risk(r);
                log(name, r);
                return m("result", true);
            case "GetSubcompany": {
                long c = co(r);
                List<Company> list = r.b("showAllSubcompany")
                        ? data.subtree(c).stream().map(data::company).collect(Collectors.toList()) : data.children(c);
                return m("subcompany", map(list, cc -> m("compId", cc.id, "compCode", cc.code, "compName", cc.name,
                        "carQuantity", r.b("showCarCount") ? data.carCount(data.subtree(cc.id)) : null,
                        "driverQuantity", r.b("showDriverCount") ? data.drivers.stream()
                                .filter(d -> data.subtree(cc.id).contains(d.companyId)).count() : null)));
            }
            case "GetDriverList": {
                long c = co(r);
                List<Long> cos = r.b("hideSubCompany") ? Collections.singletonList(c) : data.subtree(c);
                String key = r.s("key");
                List<Driver> found = data.drivers.stream().filter(d -> cos.contains(d.companyId)
                        && (contains(d.name, key) || contains(d.certId, key) || contains(d.carNo, key)))
                        .collect(Collectors.toList());
                return m("driverList", found.isEmpty() ? null : map(page(found, r), this::driverInfo)); // none: no list
            }
            case "DriverPortrait": {
                Driver d = driver(r);
                int type = r.i("type", 1);
                long from = type == 2 ? addMonths(monthStart(now), -5) : today - 6 * DAY;
                List<Long> starts = buckets(type, from, now);
                List<Trip> trips = driverTrips(d, from, now);
                List<Alarm> alarms = driverAlarms(d, from, now);
                Agg g = new Agg(trips);
                String[] dates = new String[starts.size()];
                for (int i = 0; i < dates.length; i++) {
                    dates[i] = type == 2 ? fmtMonth(starts.get(i)) : fmtDay(starts.get(i));
                }
                int[] total = new int[dates.length];
                int[][] lists = new int[SAFETY_TYPES.length][dates.length];
                int[] counts = new int[SAFETY_TYPES.length];
                for (Alarm a : alarms) {
                    int b = bucketOf(starts, a.start);
                    total[b]++;
                    for (int k = 0; k < SAFETY_TYPES.length; k++) {
                        if (a.type == SAFETY_TYPES[k]) {
                            lists[k][b]++;
                            counts[k]++;
                        }
                    }
                }
                Map<String, Object> stats = m("risk", riskGrade(alarms.size(), g.total()), "mileage", (int) g.mil,
                        "money", (int) g.money, "count", g.count, "totalMileage", (int) g.total(),
                        "alarmCount", alarms.size());
                Map<String, Object> detail = m("dates", dates, "totalList", total);
                for (int k = 0; k < SAFETY_TYPES.length; k++) {
                    stats.put(SAFETY_KEYS[k] + "Count", counts[k]);
                    detail.put(SAFETY_KEYS[k] + "List", lists[k]);
                }
                int age = Calendar.getInstance().get(Calendar.YEAR) - Integer.parseInt(d.birthday.substring(0, 4));
                return m("driverInfo", m("id", d.id, "carNo", d.carNo, "sex", d.sex, "age", String.valueOf(age),
                        "name", d.name, "drivingYear", String.valueOf(d.drivingYears), "grade", d.level,
                        "companyId", d.companyId, "companyName", data.companyName(d.companyId),
                        "driverPhoto", "/driver/" + d.certId + ".png"), "statistics", stats, "detail", detail);
            }
            case "DriverOperatorStatistics": {
                Driver d = driver(r);
                long[] span = range(r, "startTime", "endTime", today - 29 * DAY, now);
                Agg g = new Agg(driverTrips(d, span[0], span[1]));
                int alarms = driverAlarms(d, span[0], span[1]).size();
                return m("data", m("dateCount", g.count, "dateMoney", (int) Math.round(g.money),
                        "dateMileage", (int) Math.round(g.mil), "dateFreeMileage", (int) Math.round(g.empty),
                        "dateTotalMileage", (int) Math.round(g.total()), "dateAlarmCount", alarms,
                        "dateRisk", riskGrade(alarms, g.total())));
            }
            case "DriverDsmAlarmStatistics": {
                Driver d = driver(r);
                long[] span = range(r, "startTime", "endTime", today - 6 * DAY, today + DAY);
                int type = r.i("type", 1);
                int alarmType = r.i("alarmType", 0);
                List<Long> starts = buckets(type, span[0], span[1]);
                String[] dates = new String[starts.size()];
                int[] counts = new int[starts.size()];
                for (int i = 0; i < dates.length; i++) {
                    dates[i] = type == 2 ? fmtMonth(starts.get(i)) : fmtDay(starts.get(i));
                }
                for (Alarm a : driverAlarms(d, span[0], span[1])) {
                    int cat = data.categoryOf(a.type);
                    if (alarmType == 0 ? cat == 5 || cat == 1 : a.type == alarmType) {
                        counts[bucketOf(starts, a.start)]++;
                    }
                }
                return m("data", m("dates", dates, "alarmList", counts));
            }
            case "SafetyStatistics": {
                long[] span = range(r, "startTime", "endTime", today - 6 * DAY, today + DAY);
                Map<String, Object> out = m();
                for (int k = 0; k < SAFETY_TYPES.length; k++) {
                    int n = 0;
                    for (Alarm a : data.alarms(scope(r), span[0], span[1])) {
                        n += a.type == SAFETY_TYPES[k] ? 1 : 0;
                    }
                    out.put(SAFETY_KEYS[k] + "Count", n);
                }
                return m("data", out);
            }
            case "SafetyRanking": {
                long[] span = range(r, "startTime", "endTime", today - 6 * DAY, today + DAY);
                int alarmType = r.i("alarmType", 1);
                Set<Integer> types = alarmType == 1 ? intSet("87,88,89") : alarmType == 2 ? intSet("17,103,104,105")
                        : intSet("17,87,88,89,103,104,105");
                long c = co(r);
                List<Alarm> alarms = filter(data.alarms(data.subtree(c), span[0], span[1]), a -> types.contains(a.type));
                List<Map<String, Object>> rows = new ArrayList<>();
                if (r.i("rankType", 2) == 1) {
                    List<Company> groups = data.children(c);
                    if (groups.isEmpty()) {
                        groups.add(data.company(c));
                    }
                    for (Company g : groups) {
                        rows.add(m("companyId", g.id, "companyName", g.name,
                                "count", count(alarms, a -> data.subtree(g.id).contains(a.companyId))));
                    }
                } else {
                    for (Driver d : filter(data.drivers, d -> data.subtree(c).contains(d.companyId))) {
                        rows.add(m("driverCertificateId", d.certId, "driverName", d.name, "companyId", d.companyId,
                                "companyName", data.companyName(d.companyId), "count", count(alarms, a -> a.driver == d)));
                    }
                }
                rows.sort((a, b) -> (Integer) b.get("count") - (Integer) a.get("count"));
                return m("data", page(rows, r));
            }
            case "GetAlarmList":
            case "GetAlarmHandlerList": {
                Set<Integer> types = intSet(r.s("alarmTypes"));
                long[] span = range(r, "startTime", "endTime", 0, Long.MAX_VALUE);
                // The handler list (AlarmInfoAdapter rows: start, end, "now lifted") holds ended alarms only.
                boolean ended = name.equals("GetAlarmHandlerList");
                List<Alarm> found = newestFirst(filter(data.alarms(scope(r), span[0], span[1]),
                        a -> (types.isEmpty() || types.contains(a.type)) && contains(a.carNo, r.s("carNo"))
                                && (!ended || a.end != null)
                                && (r.s("certificateId") == null
                                || a.driver != null && a.driver.certId.equals(r.s("certificateId")))));
                return m(name.equals("GetAlarmList") ? "alarmList" : "alarmHandlerList",
                        map(page(found, r), this::alarmInfo));
            }
            case "GetAlarmDetail":
                return m("alarmInfo", alarmInfo(alarm(r)));
            case "GetSummaryList": {
                Map<String, Map<String, Integer>> perCar = new LinkedHashMap<>();
                Map<String, Integer> scores = new HashMap<>();
                for (Alarm a : data.alarms(scope(r), now - DAY, now + 1)) {
                    inc(perCar.computeIfAbsent(a.carNo, k -> new LinkedHashMap<>()), String.valueOf(a.type));
                    int weight = a.type == 1 || a.type == 87 || a.type == 88 || a.type == 105 ? 3 : 1;
                    scores.put(a.carNo, scores.getOrDefault(a.carNo, 0) + weight);
                }
                return m("summaryList", map(new ArrayList<>(perCar.keySet()),
                        car -> m("carNo", car, "score", scores.get(car), "alarmCount", perCar.get(car))));
            }
            case "AlarmProcessMessage": {
                Alarm a = alarm(r);
                a.log.add(fmt(now) + " message by " + r.user.username + ": " + r.s("content"));
                log(name, r);
                return m();
            }
            case "AlarmProcessPhoto": {
                Alarm a = alarm(r);
                a.photos.add("/photos/a" + a.id + "_" + (a.photos.size() + 1) + ".png");
                a.log.add(fmt(now) + " photo request by " + r.user.username + ", camera " + r.i("channel", 1));
                log(name, r);
                return m();
            }
            case "GetAlarmPhoto":
                return m("alarmPhoto", String.join(",", alarm(r).photos));
            case "AlarmProcessFinish": {
                Alarm a = alarm(r);
                a.state = 1;
                a.end = a.end == null ? now : a.end;
                a.operationType = r.i("action", 3);
                a.content = r.s("content") == null ? "" : r.s("content");
                a.cancelInfo = r.i("cancelInfo", 0);
                a.log.add(fmt(now) + " finished by " + r.user.username);
                log(name, r);
                return m();
            }
            case "GetPhotos":
            case "GetPhotoStatistics": {
                boolean stats = name.equals("GetPhotoStatistics");
                long[] span = range(r, "startTime", "endTime", 0, Long.MAX_VALUE);
                int reason = stats ? -1 : r.i("reason", -1);
                int channel = r.i("channel", 0);
                List<Long> cos = scope(r);
                List<Photo> found = newestFirst(filter(data.photos, p -> cos.contains(p.companyId) && contains(p.carNo, r.s("carNo"))
                        && p.time >= span[0] && p.time < span[1] && (reason < 0 || p.reason == reason)
                        && (channel <= 0 || p.channel == channel)));
                if (stats) {
                    return m("statistics", map(new ArrayList<>(data.photoTypes.keySet()),
                            code -> m("reason", code, "count", count(found, p -> p.reason == code))));
                }
                return m("photoInfo", map(page(found, r), p -> m("id", p.id, "url", "/photos/p" + p.id + ".png",
                        "time", fmt(p.time), "reason", p.reason, "channel", p.channel, "carNo", p.carNo)));
            }
            case "ChangePhotoReason": {
                List<Photo> change = new ArrayList<>();
                for (String id : (r.s("ids") == null ? "" : r.s("ids")).split(",")) {
                    Photo found = FleetData.first(data.photos,
                            p -> String.valueOf(p.id).equals(id.trim()) && visible(r, p.companyId));
                    if (found == null) {
                        throw new Fail(1, "Unknown photo " + id);
                    }
                    change.add(found);
                }
                for (Photo p : change) {
                    p.reason = r.i("reason", p.reason);
                }
                log(name, r);
                return m();
            }
            case "CarDriverMonthOperating":
            case "CarDriverDailyOperating": {
                Car c = visibleCar(r, r.s("carNo"));
                long[] span = month(r.s("month"));
                List<Trip> trips = c == null ? new ArrayList<Trip>() : data.trips(null, c.carNo, span[0], span[1]);
                List<Object> out = new ArrayList<>();
                if (name.equals("CarDriverMonthOperating")) {
                    for (Map.Entry<String, List<Trip>> e : byDriver(trips).entrySet()) {
                        Agg g = new Agg(e.getValue());
                        out.add(m("driverName", e.getKey(), "totalMileage", s1(g.total()), "mileage", s1(g.mil),
                                "emptyMileage", s1(g.empty), "count", String.valueOf(g.count), "income", s1(g.money)));
                    }
                    return m("carDriverOperating", out);
                }
                for (long day : buckets(1, span[0], Math.min(span[1], now))) {
                    List<Object> list = new ArrayList<>();
                    for (Map.Entry<String, List<Trip>> e : byDriver(data.trips(null, c == null ? "" : c.carNo,
                            day, addDays(day, 1))).entrySet()) {
                        Agg g = new Agg(e.getValue());
                        list.add(m("driverName", e.getKey(), "totalMileage", s1(g.total()), "mileage", s1(g.mil),
                                "count", String.valueOf(g.count), "income", s1(g.money)));
                    }
                    if (!list.isEmpty()) {
                        out.add(m("day", fmtDay(day), "list", list));
                    }
                }
                return m("carDriverDailyOperating", out);
            }
            case "CarMonthOperating": {
                Car c = visibleCar(r, r.s("carNo"));
                long[] span = month(r.s("month"));
                Agg g = new Agg(c == null ? new ArrayList<Trip>() : data.trips(null, c.carNo, span[0], span[1]));
                String[][] rows = {{"Trips", String.valueOf(g.count)}, {"Income", s1(g.money)},
                        {"Card income", s1(g.card)}, {"Cash income", s1(g.cash)}, {"Loaded km", s1(g.mil)},
                        {"Empty km", s1(g.empty)}, {"Total km", s1(g.total())}, {"Loaded rate %", s1(g.rate())}};
                return m("carMonthOperating", map(Arrays.asList(rows), row -> m("desc", row[0], "carData", row[1])));
            }
            case "CompanyOperating": {
                List<Long> cos = scope(r);
                long[] span = month(r.s("month"));
                List<Object> list = new ArrayList<>();
                for (long day : buckets(1, span[0], Math.min(span[1], now))) {
                    Agg g = new Agg(data.trips(cos, null, day, addDays(day, 1)));
                    list.add(m("time", fmtDay(day), "count", g.count, "money", r2(g.money), "cardMoney", r2(g.card),
                            "cashMoney", r2(g.cash), "mil", r2(g.mil), "emptyMil", r2(g.empty), "milRate", r2(g.rate())));
                }
                Agg all = new Agg(data.trips(cos, null, span[0], span[1]));
                return m("companyOperating", m("statisticsList", list, "totalCount", all.count,
                        "totalMil", r2(all.total()), "totalMoney", r2(all.money)));
            }
            case "CompanyMonthOperating": {
                List<Long> cos = scope(r);
                long[] span = month(r.s("month"));
                Agg g = new Agg(data.trips(cos, null, span[0], span[1]));
                int cars = Math.max(1, data.carCount(cos));
                return m("companyMonthOperating", m(
                        "income", m("totalIncome", r2(g.money), "avgCarIncome", r2(g.money / cars), "cash", r2(g.cash),
                                "card", r2(g.card), "avgKmIncome", r2(g.money / g.total()),
                                "additionMoney", r2(g.money / g.hours), "peakIncome", r2(g.peakMoney),
                                "dayIncome", r2(g.dayMoney), "nightIncome", r2(g.nightMoney)),
                        "mileage", m("totalMileage", r2(g.total()), "passengerMileage", r2(g.mil),
                                "emptyMileage", r2(g.empty), "cashMileage", r2(g.cashMil), "cardMileage", r2(g.cardMil),
                                "avgCarMileage", r2(g.total() / cars), "avgCarPassengerMileage", r2(g.mil / cars),
                                "passengerMileageRate", r2(g.rate())),
                        "business", m("totalBusiness", g.count, "cashBusiness", g.cashCount, "cardBusiness", g.cardCount,
                                "dayBusiness", g.day, "nightBusiness", g.night, "peakBusiness", g.peak,
                                "avgCarBusiness", r2(g.count / (double) cars))));
            }
            case "MonthOperating": {
                List<Long> cos = scope(r);
                long from = month(r.s("month"))[0];
                return m("monthOperating", m(
                        "thisMonth", operating(cos, from, addMonths(from, 1), true),
                        "lastMonth", operating(cos, addMonths(from, -1), from, true),
                        "lastYearMonth", data.trips(cos, null, addMonths(from, -12), addMonths(from, -11)).isEmpty() ? null // no data: left out
                                : operating(cos, addMonths(from, -12), addMonths(from, -11), true)));
            }
            case "WeekOperating": {
                List<Long> cos = scope(r);
                long from = r.s("day") == null ? today - 6 * DAY : FleetData.dayStart(parse(r.s("day")));
                long lastYear = add(from, Calendar.YEAR, -1);
                return m("weekOperating", m(
                        "thisWeek", operating(cos, from, addDays(from, 7), false),
                        "lastWeek", operating(cos, addDays(from, -7), from, false),
                        "lastYearWeek", operating(cos, lastYear, addDays(lastYear, 7), false)));
            }
            case "GetOperateInfo": {
                long[] span = range(r, "startTime", "endTime", today - 6 * DAY, now);
                List<Trip> trips = newestFirst(filter(data.trips(scope(r), null, span[0], span[1]),
                        t -> contains(t.carNo, r.s("carNo"))));
                return m("operateInfo", map(page(trips, r), t -> m("carNo", t.carNo,
                        "companyName", data.companyName(t.companyId), "getOnTime", fmt(t.on), "getOffTime", fmt(t.off),
                        "money", t.money, "mileage", t.mileage, "waitTime", t.waitTime)));
            }
            case "GetOperateStatistics": {
                long[] span = range(r, "startTime", "endTime", today, now);
                return m("operateStatistics", map(scope(r), id -> {
                    Agg g = new Agg(data.trips(data.subtree(id), null, span[0], span[1]));
                    return m("companyName", data.companyName(id), "money", Math.round(g.money * 100),
                            "mileage", Math.round(g.total() * 1000));
                }));
            }
            case "GetDailyAlarmStatistics": {
                long[] span = range(r, "startTime", "endTime", today, today + DAY);
                Map<String, Integer> counts = new LinkedHashMap<>();
                for (Alarm a : filter(data.alarms(scope(r), span[0], span[1]), a -> contains(a.carNo, r.s("carNo")))) {
                    inc(counts, String.valueOf(a.type));
                }
                return m("dailyAlarmStatistics", counts);
            }
            case "GetRealTimeRiskStatistics": {
                List<Long> cos = scope(r);
                int all = data.carCount(cos);
                int online = count(data.cars, c -> c.online && cos.contains(c.companyId));
                int todayRisks = 0;
                int[] levels = new int[3];
                Map<String, Integer> types = new LinkedHashMap<>();
                Map<String, Integer> change = new LinkedHashMap<>();
                Map<String, Integer> intervene = new LinkedHashMap<>();
                List<Risk> risks = new ArrayList<>();
                for (Risk k : data.risks) {
                    if (cos.contains(k.car.companyId)) {
                        risks.add(k);
                        todayRisks += k.begin >= today ? 1 : 0;
                        levels[k.level] += k.end == null ? 1 : 0;
                    }
                }
                for (long t = today; t <= now; t += 10 * MIN) {
                    int active = 0;
                    int acts = 0;
                    for (Risk k : risks) {
                        active += k.begin <= t && (k.end == null || k.end > t) ? 1 : 0;
                        for (RiskEvent e : k.events) {
                            acts += e.alarmType == 0 && e.time >= t && e.time < t + 10 * MIN ? 1 : 0;
                        }
                    }
                    String key = new SimpleDateFormat("HH:mm", Locale.US).format(t);
                    change.put(key, active);
                    intervene.put(key, acts);
                }
                for (Risk k : risks) {
                    for (RiskEvent e : k.events) {
                        if (e.alarmType != 0 && e.time >= today) {
                            inc(types, e.typeName);
                        }
                    }
                }
                List<Object> typeList = map(new ArrayList<>(types.keySet()), t -> m("alarmType", t, "count", types.get(t)));
                double km = new Agg(data.trips(cos, null, today, now)).total();
                return m("onlineRate", m("allCar", all, "onlineCnt", online,
                                "onLineRate", s1(all == 0 ? 0 : online * 100.0 / all)),
                        "riskCount", m("riskCount", todayRisks, "mileage", s1(km),
                                "riskCountEveryHundredKm", String.format(Locale.US, "%.2f", km > 0 ? todayRisks * 100 / km : 0.0)),
                        "riskClassify", m("level", m("red", levels[0], "orange", levels[1], "yellow", levels[2]),
                                "type", typeList),
                        "riskTrend", m("change", change, "intervene", intervene));
            }
            case "GetRealtimeRisk":
            case "GetHistoryRisk": {
                boolean history = name.equals("GetHistoryRisk");
                List<Long> cos = new ArrayList<>();
                for (long id : intSet(history ? r.s("companyIds") : null)) {
                    if (visible(r, id)) {
                        cos.addAll(data.subtree(id));
                    }
                }
                if (cos.isEmpty()) {
                    cos = data.subtree(r.user.companyId);
                }
                long[] span = range(r, "startTime", "endTime", 0, Long.MAX_VALUE);
                int level = history ? r.i("level", -1) : -1;
                List<String> carNos = r.s("carNos") == null ? null : Arrays.asList(r.s("carNos").split(","));
                List<Long> scope = cos;
                List<Risk> found = filter(data.risks, k -> scope.contains(k.car.companyId) && (history
                        ? (carNos == null || carNos.stream().anyMatch(no -> contains(k.car.carNo, no.trim())))
                        && k.begin >= span[0] && k.begin < span[1] && (level < 0 || k.level == level)
                        : k.end == null));
                found.sort((a, b) -> Long.compare(b.begin, a.begin));
                return m("list", map(history ? page(found, r) : found, this::riskItem));
            }
            case "GetRiskDetail": {
                Risk k = risk(r);
                long end = k.end == null ? now : k.end;
                List<Trip> trips = data.trips(null, k.car.carNo, end - DAY, end);
                long breakEnd = end - 3 * HOUR;
                for (int i = 1; i < trips.size(); i++) {
                    if (trips.get(i).on - trips.get(i - 1).off >= 20 * MIN) {
                        breakEnd = trips.get(i).on;
                    }
                }
                double working = 0;
                int alarms = 0;
                for (Trip t : trips) {
                    working += t.on >= FleetData.dayStart(end) ? (t.off - t.on) / (double) HOUR : 0;
                }
                List<Object> events = new ArrayList<>();
                List<RiskEvent> sorted = new ArrayList<>(k.events);
                Collections.reverse(sorted);
                for (RiskEvent e : sorted) {
                    alarms += e.alarmType != 0 ? 1 : 0;
                    events.add(m("alarmId", e.alarmId, "info", e.info, "photo", e.photo, "video", e.video,
                            "happendTime", fmt(e.time), "strHappendTime", fmt(e.time),
                            "alarmType", String.valueOf(e.alarmType), "operationType", e.operationType,
                            "typeName", e.typeName));
                }
                double sinceBreak = (end - breakEnd) / (double) HOUR;
                return m("baseInfo", m("carNo", k.car.carNo, "driverName", k.driver == null ? "" : k.driver.name),
                        "alarmInfo", m("alarmCount", alarms, "lastBreakTime", fmt(breakEnd), "riskLevel", k.level,
                                "lastbreakHours", s1(sinceBreak), "workingHours", s1(working),
                                "interventionsCount", k.interventions, "earlyWarningTime", fmt(k.begin),
                                "continuousDrivingTime", s1(sinceBreak) + "h",
                                "toYellowAt", fmt(k.begin), "toOrangeAt", k.level <= 1 ? fmt(k.begin + 15 * MIN) : null,
                                "toRedAt", k.level == 0 ? fmt(k.begin + 30 * MIN) : null),
                        "eventList", events);
            }
            case "GetRiskReport": {
                long[] span = month(r.s("time"));
                long c = r.l("companyId", 0);
                List<Long> cos = data.subtree(c > 0 && visible(r, c) ? c : r.user.companyId);
                int type = r.i("reportType", 1);
                List<Report> found = filter(data.reports, p -> p.type == type && cos.contains(p.companyId)
                        && p.time >= span[0] && p.time < span[1]);
                found.sort((a, b) -> Long.compare(b.time, a.time));
                return m("list", map(page(found, r), p -> m("companyName", data.companyName(p.companyId),
                        "reportType", p.type, "statisticalTime", fmt(p.time),
                        "fileLocation", getUrl() + "/reports/" + p.id + ".pdf")));
            }
            default:
                throw new Fail(1, "Not implemented: " + name);
        }
    }

}
