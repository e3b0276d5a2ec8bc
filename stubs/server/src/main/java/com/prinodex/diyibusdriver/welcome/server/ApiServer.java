/*
 * Stand-in for the app's API server (AppUrlConfig.HOST), which cannot be reached from here.
 * Built for the tests and the start example only. It runs on 127.0.0.1 with the JDK's HttpServer,
 * keeps its state in memory (seeded from data.json next to this class) and answers the
 * form-encoded POSTs the app sends with JSON shaped like the app's beans. Every reply is computed
 * from the request and that state; every form it gets is kept (received) so a run can check it.
 */
package com.prinodex.diyibusdriver.welcome.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import javax.imageio.ImageIO;

public class ApiServer {

    private static final String DRIVER_API = "driver/busdriver/";
    // Members per page of downloadCompanyUserListNew2019.
    private static final int PAGE = 2;

    public static class Settings {
        public int LocationRate;
        public String IsSwitchLog;
        public boolean isOpenLocation;
        public int locationType;
        public int station_block_range;
    }

    // Field names are the JSON keys of ChangePhoneEntity.BusDriverBean, so it is sent as it is.
    public static class Driver {
        public int ID;
        public String Name;
        public String Mobile;
        public String IDCardNo;
        public String DeviceID;
    }

    // Field names are the JSON keys of CompanyListBean.
    public static class Member {
        public int ID;
        public int CompanyID;
        public int MemberID;
        public int Status;
        public String LoginName;
        public String Mobile;
        public String CardNum;
        public String JobNo;
        public double Balance;
        public double TotalMoney;
    }

    public static class Company {
        public int CompanyID;
        public String Name;
        public List<Member> members;
    }

    // Field names are the JSON keys of LineDetailsEntity.StationListBean.
    public static class Station {
        public int StationID;
        public String StationName;
        public double Sort;
        public double Longitude;
        public double Latitude;
        public int railarea;
        public int IntervalTime;
        public boolean IsStation;
        public boolean type;
    }

    public static class Line {
        public int BusLineID;
        public String Name;
        public String LineType;
        public int CompanyID;
        public int isLocalVerifyTicket;
        public int driverIsHideLine;
        public List<Station> stations;
    }

    // A passenger's ticket for one trip; Status 1 once it has been checked.
    public static class Ticket {
        public int ID;
        public int MemberID;
        public int Status;
        public String VerifyCode;
        public String CheckTicketTime;
    }

    // One trip of today. Status 0 waiting, 1 running, 2 done; riders are the counted card members.
    public static class Trip {
        public int BusLineTimeID;
        public int BusLineTimeScheduleID;
        public int BusLineID;
        public int BusDriverID;
        public int BusInfoID;
        public int Busload;
        public int Status;
        public String CarNo;
        public String Date;
        public String DepartTime;
        public String ArrivalTime;
        public String ActualDeparTime;
        public String ActualArrivalTime;
        public String VerifyCode;
        public List<Ticket> tickets = new ArrayList<>();
        public List<Integer> riders = new ArrayList<>();
    }

    private static class Seed {
        Settings settings;
        List<Driver> drivers;
        Company company;
        List<Line> lines;
        List<Trip> trips;
    }

    public Settings settings;
    public List<Driver> drivers;
    public Company company;
    public List<Line> lines;
    public List<Trip> trips;
    // The newest app version; while null, replies name the version the app sent (no update).
    public Map<String, String> version;

    private final Gson gson = new Gson();
    private final Random random = new Random();
    private final HttpServer http;
    private final Map<String, List<Map<String, String>>> forms = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, String> imageCodes = new HashMap<>();

    private ApiServer() throws IOException {
        reset();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::serve);
    }

    /** Seeds the state anew from the data file and forgets what was received. */
    public synchronized void reset() throws IOException {
        Seed seed;
        try (Reader in = new InputStreamReader(ApiServer.class.getResourceAsStream("data.json"), "UTF-8")) {
            seed = gson.fromJson(in, Seed.class);
        }
        settings = seed.settings;
        drivers = seed.drivers;
        company = seed.company;
        lines = seed.lines;
        trips = seed.trips;
        for (Member m : company.members) {
            m.CompanyID = company.CompanyID;
        }
        String today = now("yyyy-MM-dd");
        for (Trip t : trips) {
            t.Date = today;
        }
        version = null;
        forms.clear();
        smsCodes.clear();
        imageCodes.clear();
    }

    public static ApiServer start() throws IOException {
        System.setProperty("java.awt.headless", "true");
        ApiServer server = new ApiServer();
        server.http.start();
        return server;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    public final synchronized List<Map<String, String>> received(String path) {
        List<Map<String, String>> list = forms.get(path);
        return list == null ? new ArrayList<Map<String, String>>() : new ArrayList<>(list);
    }

    public synchronized String lastSmsCode(String phone) {
        return smsCodes.get(phone);
    }

    public synchronized String lastImageCode(String deviceId) {
        return imageCodes.get(deviceId);
    }

    public Driver driverByPhone(String phone) {
        for (Driver d : drivers) {
            if (d.Mobile != null && d.Mobile.equals(phone)) return d;
        }
        return null;
    }

    public Trip trip(int busLineTimeScheduleID) {
        for (Trip t : trips) {
            if (t.BusLineTimeScheduleID == busLineTimeScheduleID) return t;
        }
        return null;
    }

    private synchronized void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(1);
        Map<String, String> f = new LinkedHashMap<>();
        readForm(ex.getRequestURI().getRawQuery(), f);
        InputStream in = ex.getRequestBody();
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        for (int n; (n = in.read(chunk)) > 0; ) buf.write(chunk, 0, n);
        readForm(buf.toString("UTF-8"), f);
        if (!forms.containsKey(path)) forms.put(path, new ArrayList<Map<String, String>>());
        forms.get(path).add(Collections.unmodifiableMap(f));

        byte[] body;
        String type = "application/json;charset=utf-8";
        if (path.equals("member/generateCode")) {
            body = imageCode(codeKey(ex, f));
            type = "image/png";
        } else if (path.startsWith("download/")) {
            // UpdateManager fetches the new version's DownloadUrl here.
            body = ("stand-in package " + path).getBytes("UTF-8");
            type = "application/vnd.android.package-archive";
        } else {
            Object reply = reply(path, f, ex);
            if (reply == null) {
                ex.sendResponseHeaders(404, -1);
                ex.close();
                return;
            }
            body = gson.toJson(reply).getBytes("UTF-8");
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }

    private Object reply(String path, Map<String, String> f, HttpExchange ex) {
        switch (path) {
            case "member/checkMobileNew":
                return checkMobile(f, codeKey(ex, f));
            case DRIVER_API + "loginNew": {
                String phone = p(f, "loginMobile");
                if (!smsMatches(phone, p(f, "loginCode"))) return base(5, "短信验证码错误");
                Driver d = driverByPhone(phone);
                if (d == null) return base(83, "该手机号还不是司机，请先注册");
                bindDevice(d, p(f, "deviceID"));
                return driverReply(d, f, "登录成功");
            }
            case DRIVER_API + "autoLoginNew": {
                Driver d = driverByDevice(p(f, "deviceID"));
                return d == null ? base(83, "该设备还没有司机登录") : driverReply(d, f, "Success");
            }
            case DRIVER_API + "updateBusDrvier":
                return updateDriver(f);
            case DRIVER_API + "verifyBusDriverMobile": {
                String phone = p(f, "Mobile");
                if (!smsMatches(phone, p(f, "MobileCode"))) return base(5, "短信验证码错误");
                Driver d = driverByPhone(phone);
                if (d == null) return base(20, "手机号不存在");
                Map<String, Object> r = driverReply(d, f, "验证成功");
                r.put("busDriver", d);
                return r;
            }
            case DRIVER_API + "updateBusDriverMobile": {
                String phone = p(f, "MobileNew");
                if (!smsMatches(phone, p(f, "MobileCode"))) return base(5, "短信验证码错误");
                Driver d = driverByPhone(p(f, "MobileOld"));
                if (d == null) return base(20, "原手机号不存在");
                Driver owner = driverByPhone(phone);
                if (owner != null && owner != d) return base(2, "该手机号已被其他司机使用");
                d.Mobile = phone;
                Map<String, Object> r = base(0, "修改成功");
                r.put("busDriver", d);
                return r;
            }
            case DRIVER_API + "getBusLineTimeNew20190426":
                return tripList(f);
            case DRIVER_API + "getBusLineTimeDateilNew2019":
                return tripDetail(trip(f));
            case DRIVER_API + "startDriverNew2019":
                return startTrip(trip(f));
            case DRIVER_API + "clickDriveNew2019": {
                Trip t = trip(f);
                if (t == null) return base(1, "班次不存在");
                if (t.Status == 0) return base(3, "班次尚未发车");
                end(t);
                return base(0, "收车成功");
            }
            case DRIVER_API + "autoStartEnd": {
                Trip t = trip(f);
                boolean start = "1".equals(p(f, "isstart"));
                if (t == null || t.Status != (start ? 0 : 1)) return base(5000, "暂无调度");
                if (start) {
                    begin(t);
                } else {
                    end(t);
                }
                return base(0, start ? "自动发车成功" : "自动收车成功");
            }
            case DRIVER_API + "swipeCardBuyTicketOne":
                return swipeCard(f);
            case DRIVER_API + "checkTicketStatus":
                return checkTicket(f);
            case DRIVER_API + "updateUserTicketStatus":
                return updateTickets(f);
            case DRIVER_API + "getMemberDate":
                return memberTickets(trip(f));
            case DRIVER_API + "downloadCompanyUserListNew2019":
                return companyPage(f);
            case DRIVER_API + "uploadCompanyCardVerifyBatch":
                return cardBatch(f);
            case DRIVER_API + "swipecheckTicketStatus":
                return ticketBatch(f);
            case DRIVER_API + "uploadBusInfo":
            case DRIVER_API + "androidException":
            case "driver/busLineTimeScheduleLog/scheduleLog":
            case "driver/accident/commitAccident":
            case "aurora/Announcement":
                // Kept in received(path); nothing else to do.
                return base(0, "ok");
            default:
                return null;
        }
    }

    // ---- login and driver ----

    private Object checkMobile(Map<String, String> f, String key) {
        String phone = p(f, "loginName");
        String code = imageCodes.remove(key);
        if (code == null || !code.equalsIgnoreCase(p(f, "verifyCode"))) return base(1, "图形验证码错误");
        if (!knownPhone(phone)) return base(2, "该手机号未注册");
        String sms = String.valueOf(100000 + random.nextInt(900000));
        smsCodes.put(phone, sms);
        System.out.println("SMS to " + phone + ": " + sms);
        Map<String, Object> r = base(0, "成功");
        r.put("mobile", phone);
        return r;
    }

    // A phone is known to the platform when a driver or a company member has it.
    private boolean knownPhone(String phone) {
        if (driverByPhone(phone) != null) return true;
        for (Member m : company.members) {
            if (m.Mobile != null && m.Mobile.equals(phone)) return true;
        }
        return false;
    }

    private boolean smsMatches(String phone, String code) {
        String sent = smsCodes.get(phone);
        return sent != null && sent.equals(code);
    }

    private Driver driverByDevice(String device) {
        for (Driver d : drivers) {
            if (d.DeviceID != null && d.DeviceID.equals(device)) return d;
        }
        return null;
    }

    // A device belongs to one driver at a time.
    private void bindDevice(Driver d, String device) {
        if (device == null) return;
        for (Driver other : drivers) {
            if (device.equals(other.DeviceID)) other.DeviceID = null;
        }
        d.DeviceID = device;
    }

    private Object updateDriver(Map<String, String> f) {
        String name = p(f, "Name");
        String phone = p(f, "Mobile");
        if (name == null || name.trim().isEmpty()) return base(1, "司机姓名不能为空");
        Driver d = driverByDevice(p(f, "deviceID"));
        Driver owner = driverByPhone(phone);
        if (d == null) {
            d = owner;
        } else if (owner != null && owner != d) {
            return base(2, "该手机号已被其他司机使用");
        }
        if (d == null) {
            d = new Driver();
            for (Driver other : drivers) d.ID = Math.max(d.ID, other.ID + 1);
            drivers.add(d);
        }
        d.Name = name;
        d.Mobile = phone;
        d.IDCardNo = p(f, "IDCardNo");
        bindDevice(d, p(f, "deviceID"));
        return base(0, "上传司机、车辆基础信息成功");
    }

    // The reply of loginNew and autoLoginNew (LoginNewEntity and AutoLoginEntity).
    private Map<String, Object> driverReply(Driver d, Map<String, String> f, String result) {
        Map<String, Object> r = base(0, result);
        r.put("DriverName", d.Name);
        r.put("idCard", d.IDCardNo);
        r.put("Mobile", d.Mobile);
        r.put("IsSwitchLog", settings.IsSwitchLog);
        r.put("isOpenLocation", settings.isOpenLocation);
        r.put("locationType", settings.locationType);
        r.put("station_block_range", settings.station_block_range);
        r.put("LocationRate", Math.max(1, settings.LocationRate));
        List<Map<String, Object>> cars = new ArrayList<>();
        for (Trip t : tripsOf(d)) {
            Map<String, Object> car = new LinkedHashMap<>();
            car.put("BusInfoIDs", "" + t.BusInfoID);
            car.put("CarNo", t.CarNo);
            car.put("CompanyID", line(t).CompanyID);
            car.put("BusDriverID", d.ID);
            car.put("BusLineID", t.BusLineID);
            car.put("BusLineTimeID", t.BusLineTimeID);
            car.put("BusLineTimeSchehduleID", t.BusLineTimeScheduleID);
            cars.add(car);
        }
        r.put("list", cars);
        Trip first = cars.isEmpty() ? null : tripsOf(d).get(0);
        r.put("CompanyID", first == null ? 0 : line(first).CompanyID);
        r.put("BusCarNo", first == null ? "" : first.CarNo);
        r.put("BusInfoID", first == null ? 0 : first.BusInfoID);
        Map<String, String> v = version;
        if (v == null) {
            v = new LinkedHashMap<>();
            v.put("Version", p(f, "dVersion"));
            v.put("versioncode", p(f, "dVersionCode"));
            v.put("DownloadUrl", baseUrl() + "download/driver.apk");
            v.put("Code", "");
        }
        r.put("version", v);
        return r;
    }

    // ---- trips ----

    private List<Trip> tripsOf(Driver d) {
        List<Trip> list = new ArrayList<>();
        for (Trip t : trips) {
            if (t.BusDriverID == d.ID) list.add(t);
        }
        list.sort((a, b) -> a.DepartTime.compareTo(b.DepartTime));
        return list;
    }

    private Line line(Trip t) {
        for (Line l : lines) {
            if (l.BusLineID == t.BusLineID) return l;
        }
        return null;
    }

    // The trip named by busLineTimeScheduleID, else by busLineTimeID.
    private Trip trip(Map<String, String> f) {
        int schedule = num(p(f, "busLineTimeScheduleID"));
        int id = num(p(f, "busLineTimeID"));
        for (Trip t : trips) {
            if (schedule > 0 ? t.BusLineTimeScheduleID == schedule : t.BusLineTimeID == id) return t;
        }
        return null;
    }

    private Object tripList(Map<String, String> f) {
        Driver d = driverByPhone(p(f, "Mobile"));
        if (d == null) return base(20, "手机号不存在，请重新登录");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Trip t : tripsOf(d)) {
            Line l = line(t);
            Station first = null;
            Station last = null;
            for (Station s : l.stations) {
                if (!s.IsStation) continue;
                if (first == null) first = s;
                last = s;
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("BusLineTimeID", t.BusLineTimeID);
            m.put("BusLineTimeScheduleID", t.BusLineTimeScheduleID);
            m.put("BusLineID", t.BusLineID);
            m.put("BusDriverID", d.ID);
            m.put("BusInfoID", t.BusInfoID);
            m.put("Name", d.Name);
            m.put("Status", t.Status);
            m.put("DriveStatus", t.Status);
            m.put("Date", t.Date);
            m.put("DepartTime", t.DepartTime);
            m.put("ArrivalTime", t.ArrivalTime);
            m.put("ActualDeparTime", t.ActualDeparTime != null ? t.ActualDeparTime : t.DepartTime);
            m.put("ActualArrivalTime", t.ActualArrivalTime != null ? t.ActualArrivalTime : t.ArrivalTime);
            m.put("DepartTimeSort", t.DepartTime.substring(0, 5).replace(":", ""));
            m.put("morOrEve", t.DepartTime.compareTo("12:00") < 0 ? 1 : 2);
            m.put("StartStationID", first.StationID);
            m.put("StartStation", first.StationName);
            m.put("EndStationID", last.StationID);
            m.put("EndStation", last.StationName);
            m.put("LineType", l.LineType);
            m.put("buslineName", l.Name);
            m.put("CarNo", t.CarNo);
            rows.add(m);
        }
        Map<String, Object> r = base(0, "ok");
        r.put("list", rows);
        return r;
    }

    // CardNumber: counted card rides, TicketNumber: checked tickets, TotalNumber: both.
    private Map<String, Object> counts(Trip t, Map<String, Object> m) {
        int tickets = 0;
        for (Ticket k : t.tickets) {
            if (k.Status == 1) tickets++;
        }
        m.put("CardNumber", t.riders.size());
        m.put("TicketNumber", tickets);
        m.put("TotalNumber", t.riders.size() + tickets);
        return m;
    }

    private Object tripDetail(Trip t) {
        if (t == null) return base(1, "班次不存在");
        Line l = line(t);
        Map<String, Object> d = counts(t, new LinkedHashMap<String, Object>());
        d.put("VerifyCode", t.VerifyCode);
        d.put("CompanyID", l.CompanyID);
        d.put("DepartTime", t.DepartTime.substring(0, 5));
        d.put("ArrivalTime", t.ArrivalTime.substring(0, 5));
        d.put("BusLineID", t.BusLineID);
        d.put("BusLineTimeID", t.BusLineTimeID);
        d.put("BusLineTimeScheduleID", t.BusLineTimeScheduleID);
        d.put("CardNums", "" + t.riders.size());
        d.put("WrongCardNums", "");
        d.put("AbnormalNum", 0);
        d.put("IsLocalVerify", l.isLocalVerifyTicket == 1);
        d.put("IsWrongVerify", false);
        d.put("DriveStatus", t.Status);
        d.put("Status", t.Status);
        d.put("Busload", t.Busload);
        d.put("CarNo", t.CarNo);
        Map<String, Object> r = base(0, "");
        r.put("detail", d);
        r.put("stationList", l.stations);
        r.put("driverIsHideLine", l.driverIsHideLine);
        return r;
    }

    private void begin(Trip t) {
        if (t.Status != 0) return;
        t.Status = 1;
        t.ActualDeparTime = now("HH:mm:ss");
    }

    private void end(Trip t) {
        if (t.Status != 1) return;
        t.Status = 2;
        t.ActualArrivalTime = now("HH:mm:ss");
    }

    private Object startTrip(Trip t) {
        if (t == null) return base(1, "班次不存在");
        if (t.Status == 2) return base(4, "该班次已结束");
        begin(t);
        Map<String, Object> d = counts(t, new LinkedHashMap<String, Object>());
        d.put("VerifyCode", t.VerifyCode);
        d.put("DriveStatus", t.Status);
        d.put("CarNo", t.CarNo);
        d.put("Busload", t.Busload);
        d.put("ActualDeparTime", (t.ActualDeparTime != null ? t.ActualDeparTime : t.DepartTime).substring(0, 5));
        Map<String, Object> r = base(0, "发车成功");
        r.put("detail", d);
        r.put("isLocalVerifyTicket", line(t).isLocalVerifyTicket);
        r.put("memberTicketList", t.tickets);
        return r;
    }

    // ---- cards and tickets ----

    private Member member(String cardNum, int memberId) {
        for (Member m : company.members) {
            if (cardNum != null && !cardNum.isEmpty() ? cardNum.equals(m.CardNum) : m.MemberID == memberId) return m;
        }
        return null;
    }

    private Object swipeCard(Map<String, String> f) {
        Trip t = trip(f);
        if (t == null) return base(1, "班次不存在");
        Member m = member(p(f, "cardNum"), -1);
        if (m == null || line(t).CompanyID != company.CompanyID) return base(155, "绑定该卡用户不存在");
        if (t.riders.contains(m.MemberID)) return base(10, "重复刷卡");
        t.riders.add(m.MemberID);
        return counts(t, base(0, "刷卡成功"));
    }

    // The ticket of memberId with that verify code, in trip t or, with t null, in any trip.
    private Ticket ticket(Trip t, int ticketId, int memberId, String code) {
        for (Trip each : trips) {
            if (t != null && each != t) continue;
            for (Ticket k : each.tickets) {
                if (k.ID == ticketId || k.MemberID == memberId && k.VerifyCode.equals(code)) return k;
            }
        }
        return null;
    }

    private Object checkTicket(Map<String, String> f) {
        Trip t = trip(f);
        Ticket k = t == null ? null : ticket(t, -1, num(p(f, "memberID")), p(f, "verifyCode"));
        if (k == null) return base(80, "车票不存在");
        if (k.Status == 1) return base(101, "该车票已验过");
        k.Status = 1;
        k.CheckTicketTime = now("yyyy-MM-dd HH:mm:ss");
        return counts(t, base(0, "验票成功"));
    }

    // ticketStatus holds [{memberID, ticketID, Status}]; MemberTicketID names one ticket of the trip.
    private Object updateTickets(Map<String, String> f) {
        Trip scope = null;
        int ticketId = num(p(f, "MemberTicketID"));
        for (Trip t : trips) {
            for (Ticket k : t.tickets) {
                if (k.ID == ticketId) scope = t;
            }
        }
        int updated = 0;
        for (JsonObject row : rows(f)) {
            for (Trip t : trips) {
                if (scope != null && t != scope) continue;
                for (Ticket k : t.tickets) {
                    // A checked ticket (Status 1) never goes back to unchecked.
                    if (k.MemberID == num(js(row, "memberID")) && !(k.Status == 1 && num(js(row, "Status")) == 0)) {
                        k.Status = num(js(row, "Status"));
                        updated++;
                    }
                }
            }
        }
        return base(0, "更新" + updated + "张车票");
    }

    private Object memberTickets(Trip t) {
        if (t == null) return base(1, "班次不存在");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Ticket k : t.tickets) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("ID", k.ID);
            m.put("MemberID", k.MemberID);
            m.put("VerifyCode", k.VerifyCode);
            m.put("TicketDate", t.Date);
            m.put("CheckTicketTime", k.CheckTicketTime == null ? "" : k.CheckTicketTime);
            m.put("CheckTicketStatus", k.Status == 1 ? 1 : 0);
            m.put("CheckNetTicketStatus", k.Status == 1 ? 1 : 0);
            rows.add(m);
        }
        Map<String, Object> r = base(0, "ok");
        r.put("VerifyCode", t.VerifyCode);
        r.put("BusLineID", "" + t.BusLineID);
        r.put("BusLineTimeID", "" + t.BusLineTimeID);
        r.put("list", rows);
        return r;
    }

    // The members of the trip's company after memberID, PAGE at a time, in MemberID order; a
    // member's cards (one row each) stay on one page.
    private Object companyPage(Map<String, String> f) {
        Trip t = trip(f);
        int after = num(p(f, "memberID"));
        List<Member> sorted = new ArrayList<>(company.members);
        sorted.sort((a, b) -> a.MemberID - b.MemberID);
        List<Member> page = new ArrayList<>();
        for (Member m : sorted) {
            boolean sameMember = !page.isEmpty() && page.get(page.size() - 1).MemberID == m.MemberID;
            if (t != null && line(t).CompanyID == company.CompanyID && m.MemberID > after && (page.size() < PAGE || sameMember)) {
                page.add(m);
            }
        }
        Map<String, Object> r = base(0, "ok");
        r.put("companyID", company.CompanyID);
        r.put("memberlist", page);
        r.put("updateTime", now("yyyy-MM-dd HH:mm:ss"));
        return r;
    }

    // Offline card swipes: each row names a card (CardNum) or a member (MemberID); status 1 counted, 2 refused.
    private Object cardBatch(Map<String, String> f) {
        Trip t = trip(f);
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonObject row : rows(f)) {
            Member m = member(js(row, "CardNum"), num(js(row, "MemberID")));
            boolean ok = m != null && (t == null || !t.riders.contains(m.MemberID));
            if (ok && t != null) t.riders.add(m.MemberID);
            Map<String, Object> one = new LinkedHashMap<>();
            one.put("MemberID", m != null ? m.MemberID : num(js(row, "MemberID")));
            one.put("status", ok ? 1 : 2);
            list.add(one);
        }
        Map<String, Object> r = base(0, "上传成功");
        if (t != null) counts(t, r);
        r.put("list_memberID", list);
        return r;
    }

    // Local ticket checks (CUserDataListbean rows): Status 1 recorded now, 2 already checked or unknown.
    private Object ticketBatch(Map<String, String> f) {
        Trip t = trip(f);
        List<Map<String, Object>> list = new ArrayList<>();
        int accepted = 0;
        for (JsonObject row : rows(f)) {
            int id = num(js(row, "ID"));
            int memberId = num(js(row, "MemberID"));
            Ticket k = ticket(t, id, memberId, js(row, "VerifyCode"));
            boolean ok = k != null && k.Status != 1;
            if (ok) {
                k.Status = 1;
                String time = js(row, "CheckTicketTime");
                k.CheckTicketTime = time != null ? time : now("yyyy-MM-dd HH:mm:ss");
                accepted++;
            }
            Map<String, Object> one = new LinkedHashMap<>();
            one.put("ID", id);
            one.put("MemberID", memberId);
            one.put("Status", ok ? 1 : 2);
            list.add(one);
        }
        Map<String, Object> r = base(0, "Success");
        r.put("TicketNumber", t != null ? counts(t, new HashMap<String, Object>()).get("TicketNumber") : accepted);
        r.put("list", list);
        return r;
    }

    // ---- plumbing ----

    private Map<String, Object> base(int status, String result) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("status", status);
        r.put("result", result);
        r.put("serverLocTime", now("yyyy-MM-dd HH:mm:ss"));
        return r;
    }

    private static String now(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }

    // Form values are read by name, case ignored.
    private static String p(Map<String, String> f, String name) {
        for (Map.Entry<String, String> e : f.entrySet()) {
            if (e.getKey().trim().equalsIgnoreCase(name)) return e.getValue();
        }
        return null;
    }

    private static String js(JsonObject o, String name) {
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            if (e.getKey().equalsIgnoreCase(name) && e.getValue().isJsonPrimitive()) return e.getValue().getAsString();
        }
        return null;
    }

    private static int num(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return -1;
        }
    }

    // The JSON objects carried in any form value that holds a JSON array or object.
    private static List<JsonObject> rows(Map<String, String> f) {
        List<JsonObject> rows = new ArrayList<>();
        for (String v : f.values()) {
            String s = v.trim();
            if (!s.startsWith("[") && !s.startsWith("{")) continue;
            JsonElement e = JsonParser.parseString(s);
            for (JsonElement one : e.isJsonArray() ? e.getAsJsonArray() : Collections.singletonList(e)) {
                if (one.isJsonObject()) rows.add(one.getAsJsonObject());
            }
        }
        return rows;
    }

    private static void readForm(String s, Map<String, String> f) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            f.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    // The image code is kept per device: its deviceID, else a cookie set here.
    private String codeKey(HttpExchange ex, Map<String, String> f) {
        String key = p(f, "deviceID");
        if (key != null) return key;
        String cookie = ex.getRequestHeaders().getFirst("Cookie");
        if (cookie != null && cookie.contains("codeKey=")) return cookie.replaceAll(".*codeKey=([^;]*).*", "$1");
        key = UUID.randomUUID().toString();
        ex.getResponseHeaders().add("Set-Cookie", "codeKey=" + key + "; Path=/");
        return key;
    }

    private byte[] imageCode(String key) throws IOException {
        String code = String.valueOf(1000 + random.nextInt(9000));
        imageCodes.put(key, code);
        BufferedImage image = new BufferedImage(100, 40, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 100, 40);
        g.setColor(Color.DARK_GRAY);
        g.setFont(new Font(Font.MONOSPACED, Font.BOLD, 28));
        g.drawString(code, 16, 30);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
