// Stand-in for the fleet-supervision server's data (the real server is not available here): a small fleet
// generated from a fixed seed, with every time relative to the moment the data set is built.
package fleetserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public class FleetData {
    public static final long MIN = 60000L;
    public static final long HOUR = 60 * MIN;
    public static final long DAY = 24 * HOUR;
    public static final double BASE_LAT = 22.5431;
    public static final double BASE_LON = 114.0579;
    public static final int RED = 0;
    public static final int ORANGE = 1;
    public static final int YELLOW = 2;
    public static final String[] LEVELS = {"RED", "ORANGE", "YELLOW"};

    public static class Company {
        public long id; public int code; public String name; public Long parentId;
    }

    public static class User {
        public int id; public String username; public String password; public String name; public long companyId;
        public int monitor, alarm, operation, message, media, voip; public int risk, portrait, photoStatistics;
    }

    public static class Car {
        public long id, companyId, state, lastResponseAgo, lastResponse;
        public String carNo, mobile;
        public Long mdtId, isuId;
        public double lat, lon, speed;
        public int angle, bizStatus;
        public boolean logon, online;
        public List<Driver> drivers = new ArrayList<>();
    }

    public static class Driver {
        public int id; public String certId, name, mobile, carNo, sex, personalId, birthday, validFrom, validUntil;
        public long companyId; public int level; public int drivingYears;
    }

    public static class Trip {
        public String carNo; public Driver driver; public long companyId; public long on, off;
        public double money, card, cash, mileage, empty; public int waitTime;
    }

    public static class AlarmType {
        public int type, category;
        public String desc;
        public boolean primary;

        AlarmType(int category, int type, String desc, boolean primary) {
            this.category = category;
            this.type = type;
            this.desc = desc;
            this.primary = primary;
        }
    }

    public static class Alarm {
        public long id, companyId, start, carState;
        public int state, type, operationType, cancelInfo;
        public String carNo, mobile, content = "";
        public Driver driver;
        public Long isuId, end;
        public double lat, lon, endLat, endLon, speed, endSpeed;
        public List<String> photos = new ArrayList<>();
        public List<String> log = new ArrayList<>();
    }

    public static class Photo {
        public long id; public String carNo; public long companyId; public int channel, reason; public long time;
    }

    public static class RiskEvent {
        public long alarmId; public int alarmType; public String typeName, info, photo, video, operationType;
        public long time;
    }

    public static class Risk {
        public long id, begin;
        public Car car;
        public Driver driver;
        public int level, interventions;
        public Long end, interveneTime;
        public List<RiskEvent> events = new ArrayList<>();
    }

    public static class Report {
        public long id; public long companyId; public int type; public long time;
    }

    public final long created = System.currentTimeMillis();
    public final List<Company> companies = new ArrayList<>();
    public final List<User> users = new ArrayList<>();
    public final List<Car> cars = new ArrayList<>();
    public final List<Driver> drivers = new ArrayList<>();
    public final List<Trip> trips = new ArrayList<>();
    public final Map<Integer, String> categories = new LinkedHashMap<>();
    public final List<AlarmType> alarmTypes = new ArrayList<>();
    public final Map<Integer, String> photoTypes = new LinkedHashMap<>();
    public final List<Alarm> alarms = new ArrayList<>();
    public final List<Photo> photos = new ArrayList<>();
    public final List<Risk> risks = new ArrayList<>();
    public final List<Report> reports = new ArrayList<>();
    public final List<String> log = new ArrayList<>();
    public int minVersion = 10302;
    public int curVersion = 10302;

    private final Random rnd = new Random(20240501L);

    public FleetData() {
        company(1, 100, "Demo Taxi Group", null);
        company(2, 110, "North Fleet", 1L);
        company(3, 120, "South Fleet", 1L);
        company(4, 111, "North Airport Team", 2L);

        user(1, "admin", "Administrator", 1, new int[]{1, 1, 1, 1, 1, 1, 1, 1, 1});
        user(2, "viewer", "Viewer", 2, new int[]{1, 1, 0, 0, 0, 0, 0, 0, 0});

        long[] carCompanies = {1, 2, 2, 4, 3, 3, 4, 1};
        for (int i = 1; i <= carCompanies.length; i++) {
            Car c = new Car();
            c.id = i;
            c.carNo = String.format("DEMO-%03d", i);
            c.companyId = carCompanies[i - 1];
            if (i != 8) {
                c.mdtId = 1000L + i;
                c.isuId = 13800000000L + i;
                c.mobile = "1390000" + String.format("%04d", i);
            }
            c.lat = BASE_LAT + (rnd.nextDouble() - 0.5) * 0.03;
            c.lon = BASE_LON + (rnd.nextDouble() - 0.5) * 0.03;
            c.online = i <= 6;
            c.lastResponseAgo = (5 + rnd.nextInt(50)) * 1000L;
            c.lastResponse = created - (i - 4) * 3 * HOUR;
            c.speed = c.online && i % 3 != 0 ? 20 + rnd.nextInt(40) : 0;
            c.angle = rnd.nextInt(360);
            c.bizStatus = c.online ? i % 3 : 0;
            // Status word as the app reads it (CarHelper): bit 0 no GPS fix, 1 offline, 2 alarm, 3 out of service,
            // bits 4-5 business state, bit 8 ACC on.
            c.state = (c.online ? 0 : 0x2) | (i == 6 ? 1 : 0) | (i == 3 ? 0x4 : 0) | (i == 4 ? 0x8 : 0)
                    | (c.bizStatus << 4) | (c.online && i != 5 ? 0x100 : 0);
            c.logon = c.online && i != 4;
            cars.add(c);
        }

        String[][] d = {{"Zhang Wei", "M"}, {"Li Na", "F"}, {"Wang Fang", "F"}, {"Liu Yang", "M"}, {"Chen Jie", "M"},
                {"Zhao Lei", "M"}};
        int[] driverCars = {1, 2, 3, 4, 5, 1};
        for (int i = 1; i <= d.length; i++) {
            Driver dr = new Driver();
            Car c = cars.get(driverCars[i - 1] - 1);
            dr.id = i;
            dr.certId = "4403" + String.format("%08d", 1000 + i * 37);
            dr.name = d[i - 1][0];
            dr.sex = d[i - 1][1].equals("M") ? "Male" : "Female";
            dr.mobile = "1370000" + String.format("%04d", i);
            dr.carNo = c.carNo;
            dr.companyId = c.companyId;
            dr.level = 1 + (i * 2) % 5;
            dr.drivingYears = 3 + i * 2;
            int year = Calendar.getInstance().get(Calendar.YEAR);
            dr.birthday = (year - 28 - i * 3) + "-0" + (1 + i) + "-1" + i;
            dr.personalId = "440301" + dr.birthday.replace("-", "") + String.format("%04d", 100 + i);
            dr.validFrom = (year - 2) + "-01-01";
            dr.validUntil = (year + 4) + "-12-31";
            drivers.add(dr);
            c.drivers.add(dr);
        }

        long today = dayStart(created);
        for (Car c : cars) {
            for (int day = 800; day >= 0; day--) {
                long base = today - day * DAY;
                int n = 4 + rnd.nextInt(5);
                for (int k = 0; k < n; k++) {
                    Trip t = new Trip();
                    t.carNo = c.carNo;
                    t.companyId = c.companyId;
                    t.driver = c.drivers.isEmpty() ? null : c.drivers.get((k + day) % c.drivers.size());
                    t.on = base + rnd.nextInt(24 * 60) * MIN;
                    t.off = t.on + (8 + rnd.nextInt(35)) * MIN;
                    t.mileage = round1(2 + rnd.nextDouble() * 18);
                    t.empty = round1(0.5 + rnd.nextDouble() * 7);
                    t.money = round1(10 + t.mileage * 2.6);
                    if (rnd.nextInt(3) == 0) {
                        t.card = t.money;
                    } else {
                        t.cash = t.money;
                    }
                    t.waitTime = rnd.nextInt(600);
                    if (t.off <= created) {
                        trips.add(t);
                    }
                }
            }
        }
        trips.sort(Comparator.comparingLong(t -> t.on));

        categories.put(5, "DSM");
        categories.put(1, "Driving");
        categories.put(0, "Emergency");
        alarmTypes.addAll(Arrays.asList(new AlarmType(5, 87, "Fatigue driving", true),
                new AlarmType(5, 88, "Phone call", true), new AlarmType(5, 89, "Smoking", true),
                new AlarmType(5, 90, "Distraction", false), new AlarmType(5, 91, "Driver abnormal", false),
                new AlarmType(5, 92, "No seatbelt", false), new AlarmType(5, 93, "Dress violation", false),
                new AlarmType(1, 17, "Overspeed", true), new AlarmType(1, 103, "Rapid acceleration", false),
                new AlarmType(1, 104, "Rapid deceleration", false), new AlarmType(1, 105, "Violent driving", false),
                new AlarmType(0, 1, "Emergency alarm", true)));
        photoTypes.put(1, "Alarm snapshot");
        photoTypes.put(2, "Timed snapshot");
        photoTypes.put(3, "Manual snapshot");

        int[] types = {87, 88, 89, 17, 103, 90, 87, 104, 88, 105, 91, 17, 92, 89, 1, 93, 87, 103, 88, 17, 104, 89};
        for (int i = 0; i < types.length; i++) {
            Car c = cars.get(i % 7);
            Alarm a = new Alarm();
            a.id = 5001 + i;
            a.type = types[i];
            a.carNo = c.carNo;
            a.companyId = c.companyId;
            a.driver = c.drivers.isEmpty() ? null : c.drivers.get(0);
            a.isuId = c.isuId;
            a.mobile = c.mobile;
            a.start = i < 6 ? recentToday((i + 1) * 40 * MIN, (i + 1) / 7.0) : created - (i - 5) * 7 * HOUR - rnd.nextInt(60) * MIN;
            a.state = i < 4 ? 0 : 1;
            a.end = a.state == 0 ? null : a.start + (1 + rnd.nextInt(10)) * MIN;
            a.operationType = a.state == 0 ? 0 : 1 + i % 3;
            a.lat = c.lat + (rnd.nextDouble() - 0.5) * 0.02;
            a.lon = c.lon + (rnd.nextDouble() - 0.5) * 0.02;
            a.endLat = a.lat + 0.002;
            a.endLon = a.lon + 0.002;
            a.speed = a.type == 17 ? 85 + rnd.nextInt(20) : 20 + rnd.nextInt(40);
            a.endSpeed = a.speed / 2;
            a.carState = 0x100;
            if (categoryOf(a.type) == 5) {
                a.photos.add("/photos/a" + a.id + "_1.png");
            }
            alarms.add(a);
        }

        alarms.sort(Comparator.comparingLong(a -> a.start));
        for (int i = 20; i >= 1; i--) {
            Car c = cars.get(i % 7);
            Photo p = new Photo();
            p.id = 9000 + i;
            p.carNo = c.carNo;
            p.companyId = c.companyId;
            p.channel = 1 + i % 2;
            p.reason = 1 + i % 3;
            p.time = created - i * 3 * HOUR - rnd.nextInt(60) * MIN;
            photos.add(p);
        }

        int[] riskCars = {1, 2, 4, 3, 5, 7};
        int[] riskLevels = {RED, ORANGE, YELLOW, RED, ORANGE, YELLOW};
        for (int i = 0; i < riskCars.length; i++) {
            Risk r = new Risk();
            Car c = cars.get(riskCars[i] - 1);
            r.id = 301 + i;
            r.car = c;
            r.driver = c.drivers.isEmpty() ? null : c.drivers.get(0);
            r.level = riskLevels[i];
            boolean active = i < 3;
            r.begin = active ? recentToday((i + 2) * 50 * MIN, (i + 2) / 5.0) : created - (i - 2) * 26 * HOUR;
            r.end = active ? null : r.begin + (40 + i * 10) * MIN;
            // Each event is one of the car's alarms, oldest first, with its type and time, so its detail can be opened.
            List<Alarm> carAlarms = alarms.stream().filter(alarm -> alarm.carNo.equals(c.carNo)).collect(Collectors.toList());
            int n = Math.min(2 + i % 3, carAlarms.size());
            for (int k = 0; k < n; k++) {
                RiskEvent e = new RiskEvent();
                Alarm alarm = carAlarms.get(k);
                AlarmType t = first(alarmTypes, type -> type.type == alarm.type);
                e.alarmId = alarm.id;
                e.alarmType = t.type;
                e.typeName = t.desc;
                e.info = t.desc + " detected at " + (int) alarm.speed + " km/h";
                e.photo = "/photos/r" + r.id + "_" + k + "a.png,/photos/r" + r.id + "_" + k + "b.png";
                e.video = k == 0 ? "/videos/r" + r.id + "_" + k + ".mp4" : null;
                e.operationType = "0";
                e.time = alarm.start;
                r.events.add(e);
            }
            if (!active) {
                r.interventions = 1;
                r.interveneTime = r.begin + 10 * MIN;
            }
            risks.add(r);
        }

        long id = 1;
        for (long companyId : new long[]{2, 3}) {
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(dayStart(created));
            cal.set(Calendar.DAY_OF_MONTH, 1);
            for (int k = 0; k < 2; k++) {
                reports.add(report(id++, companyId, 1, Math.min(cal.getTimeInMillis() + 30 * MIN, created - MIN)));
                cal.add(Calendar.MONTH, -1);
            }
            cal.setTimeInMillis(dayStart(created));
            while (cal.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY) {
                cal.add(Calendar.DAY_OF_MONTH, -1);
            }
            for (int k = 0; k < 3; k++) {
                reports.add(report(id++, companyId, 0, Math.min(cal.getTimeInMillis() + 30 * MIN, created - MIN)));
                cal.add(Calendar.DAY_OF_MONTH, -7);
            }
        }
    }

    private void company(long id, int code, String name, Long parentId) {
        Company c = new Company();
        c.id = id;
        c.code = code;
        c.name = name;
        c.parentId = parentId;
        companies.add(c);
    }

    private void user(int id, String username, String name, long companyId, int[] f) {
        User u = new User();
        u.id = id;
        u.username = username;
        u.password = "123456";
        u.name = name;
        u.companyId = companyId;
        u.monitor = f[0];
        u.alarm = f[1];
        u.operation = f[2];
        u.message = f[3];
        u.media = f[4];
        u.voip = f[5];
        u.risk = f[6];
        u.portrait = f[7];
        u.photoStatistics = f[8];
        users.add(u);
    }

    private Report report(long id, long companyId, int type, long time) {
        Report r = new Report();
        r.id = id;
        r.companyId = companyId;
        r.type = type;
        r.time = time;
        return r;
    }

    /** A moment at most maxAgo before creation, kept inside today when the day has started recently. */
    private long recentToday(long maxAgo, double fraction) {
        return created - Math.min(maxAgo, (long) ((created - dayStart(created)) * fraction));
    }

    public static long dayStart(long t) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(t);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTimeInMillis();
    }

    public static double round1(double v) {
        return Math.round(v * 10) / 10.0;
    }

    static <T> T first(List<T> list, Predicate<T> p) {
        return list.stream().filter(p).findFirst().orElse(null);
    }

    public Company company(long id) {
        return first(companies, c -> c.id == id);
    }

    public String companyName(long id) {
        Company c = company(id);
        return c == null ? "" : c.name;
    }

    public List<Company> children(long id) {
        return companies.stream().filter(c -> c.parentId != null && c.parentId == id).collect(Collectors.toList());
    }

    /** Company id and all its descendants, the company first. */
    public List<Long> subtree(long id) {
        List<Long> out = new ArrayList<>();
        if (company(id) != null) {
            out.add(id);
        }
        for (int i = 0; i < out.size(); i++) {
            for (Company c : children(out.get(i))) {
                out.add(c.id);
            }
        }
        return out;
    }

    public User user(String username) {
        return first(users, u -> u.username.equals(username));
    }

    public Car car(String carNo) {
        return first(cars, c -> c.carNo.equalsIgnoreCase(String.valueOf(carNo).trim()));
    }

    public Driver driver(String certId) {
        return first(drivers, d -> d.certId.equals(certId));
    }

    public Alarm alarm(long id) {
        return first(alarms, a -> a.id == id);
    }

    public Risk risk(long id) {
        return first(risks, r -> r.id == id);
    }

    public int categoryOf(int type) {
        AlarmType t = first(alarmTypes, a -> a.type == type);
        return t == null ? -1 : t.category;
    }

    public long lastResponse(Car c) {
        return c.online ? System.currentTimeMillis() - c.lastResponseAgo : c.lastResponse;
    }

    public List<Trip> trips(List<Long> companyIds, String carNo, long from, long to) {
        return trips.stream().filter(t -> t.on >= from && t.on < to
                && (companyIds == null || companyIds.contains(t.companyId))
                && (carNo == null || t.carNo.equalsIgnoreCase(carNo))).collect(Collectors.toList());
    }

    public List<Alarm> alarms(List<Long> companyIds, long from, long to) {
        return alarms.stream().filter(a -> a.start >= from && a.start < to
                && (companyIds == null || companyIds.contains(a.companyId))).collect(Collectors.toList());
    }

    public int carCount(List<Long> companyIds) {
        return (int) cars.stream().filter(c -> companyIds.contains(c.companyId)).count();
    }

    public synchronized void log(String entry) {
        log.add(entry);
    }
}
