/*
 * Stand-in for the app's PHP back end: serves the /api/NAME.php endpoints that the app calls
 * through com.fenneno.utils.API, doing the work in memory (accounts, providers with their
 * services, staff, hours and holidays, appointments, promotions, pictures). Categories and slider
 * pictures are seeded from stub-seed.json on the class path. Pictures are served under
 * /pictures/NAME. Start: BackendServer.start(port) (0 = a free port), or main(port, default 8080).
 */
package com.fenneno.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BackendServer {

    static final String[] DAYS = {"monday", "tuesday", "wednesday", "thursday", "friday", "saturday", "sunday"};
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    static class Customer { int id; String firstName, lastName, email, password, mobile; }

    static class Category { int id; String name, image; }

    static class Provider {
        int id;
        String name, email, password, address, latitude, longitude, mobile, website, about = "",
                profileImage = "", bannerImage = "", categoryIds;
        // Monday to Sunday, opening then closing; "00:00:00" for both means closed.
        String[] hours = {"09:00:00", "18:00:00", "09:00:00", "18:00:00", "09:00:00", "18:00:00",
                "09:00:00", "18:00:00", "09:00:00", "18:00:00", "09:00:00", "18:00:00", "09:00:00", "18:00:00"};
        Map<Integer, Service> services = new LinkedHashMap<>();
        Map<Integer, Staff> staff = new LinkedHashMap<>();
        Map<Integer, Holiday> holidays = new LinkedHashMap<>();
    }

    static class Service { int id; String name, time; }

    static class Staff { int id; String name, designation, image = ""; String[] hours; List<Service> services; }

    static class Holiday { int id; String date, content; }

    static class Appointment {
        int id;
        Customer customer; // null for a walk-in booked by the provider
        Provider provider;
        Service service;
        Staff staff;
        LocalDateTime start, end;
        String status, reason = "";
    }

    static class Promotion { int id; Provider provider; String image, content; }

    /** A parsed request: its form fields and, for multipart, the one file part. */
    static class Req { Map<String, String> f = new HashMap<>(); String fileName; byte[] file; }

    final Map<Integer, Customer> customers = new LinkedHashMap<>();
    final Map<Integer, Provider> providers = new LinkedHashMap<>();
    final List<Category> categories = new ArrayList<>();
    final List<String> slides = new ArrayList<>();
    final List<Appointment> appointments = new ArrayList<>();
    final List<Promotion> promotions = new ArrayList<>();
    final Map<String, byte[]> pictures = new HashMap<>();
    // Each kind numbers its ids from 1 on its own.
    int lastCustomer, lastProvider, lastService, lastStaff, lastHoliday, lastAppointment, lastPromotion, lastPicture;

    private HttpServer server;

    public static BackendServer start(int port) {
        BackendServer b = new BackendServer();
        try {
            b.seed();
            b.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        b.server.createContext("/", b::handle);
        b.server.start();
        return b;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws Exception {
        BackendServer b = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(b.url());
        Thread.currentThread().join();
    }

    void seed() throws IOException {
        JsonObject seed = GSON.fromJson(new InputStreamReader(resource("stub-seed.json"), StandardCharsets.UTF_8), JsonObject.class);
        for (JsonElement e : seed.getAsJsonArray("categories")) {
            Category c = new Category();
            c.id = categories.size() + 1;
            c.name = e.getAsJsonObject().get("name").getAsString();
            c.image = e.getAsJsonObject().get("image").getAsString();
            pictures.put(c.image, readAll(resource(c.image)));
            categories.add(c);
        }
        for (JsonElement e : seed.getAsJsonArray("slider")) {
            slides.add(e.getAsString());
            pictures.put(e.getAsString(), readAll(resource(e.getAsString())));
        }
    }

    static InputStream resource(String name) throws IOException {
        InputStream in = BackendServer.class.getClassLoader().getResourceAsStream(name);
        if (in == null) throw new IOException("Missing class path resource " + name);
        return in;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        in.close();
        return out.toByteArray();
    }

    // ---- HTTP ----

    synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        try {
            if (path.startsWith("/pictures/") && pictures.containsKey(path.substring(10))) {
                String name = path.substring(10);
                String type = URLConnection.guessContentTypeFromName(name);
                send(ex, 200, type == null ? "application/octet-stream" : type, pictures.get(name));
                return;
            }
            Map<String, Object> reply = null;
            if (path.startsWith("/api/") && path.endsWith(".php"))
                reply = api(path.substring(5, path.length() - 4), parse(ex));
            if (reply == null)
                send(ex, 404, "application/json; charset=utf-8", json(no("Unknown path " + path)));
            else
                send(ex, 200, "application/json; charset=utf-8", json(reply));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "application/json; charset=utf-8", json(no("Server error: " + e)));
        }
    }

    static byte[] json(Object o) {
        return GSON.toJson(o).getBytes(StandardCharsets.UTF_8);
    }

    static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** Reads url-encoded fields, or multipart parts as OkHttp writes them (one CRLF-framed part per field). */
    static Req parse(HttpExchange ex) throws IOException {
        Req r = new Req();
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.toLowerCase().startsWith("multipart/")) {
            String boundary = attr(type, "boundary");
            String s = new String(body, StandardCharsets.ISO_8859_1), delim = "--" + boundary;
            int pos = s.indexOf(delim);
            while (pos >= 0 && !s.startsWith("--", pos + delim.length())) {
                int from = s.indexOf("\r\n", pos) + 2, next = s.indexOf("\r\n" + delim, from);
                if (next < 0) break;
                int sep = s.indexOf("\r\n\r\n", from);
                String headers = s.substring(from, sep);
                byte[] data = s.substring(sep + 4, next).getBytes(StandardCharsets.ISO_8859_1);
                String fileName = attr(headers, "filename");
                if (fileName != null) {
                    r.fileName = fileName;
                    r.file = data;
                } else {
                    r.f.put(attr(headers, "name"), new String(data, StandardCharsets.UTF_8));
                }
                pos = next + 2;
            }
        } else if (body.length > 0) {
            for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
                String[] kv = pair.split("=", 2);
                r.f.put(decode(kv[0]), kv.length > 1 ? decode(kv[1]) : "");
            }
        }
        return r;
    }

    /** The value of key=value or key="value" in a header. */
    static String attr(String header, String key) {
        Matcher m = Pattern.compile("(?:^|[;\\s])" + key + "=(\"([^\"]*)\"|[^;\\s]+)").matcher(header);
        return m.find() ? (m.group(2) != null ? m.group(2) : m.group(1)) : null;
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- Replies ----

    static Map<String, Object> reply(boolean result, String msg) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("result", result);
        m.put("msg", msg);
        return m;
    }

    static Map<String, Object> ok(String msg) { return reply(true, msg); }

    static Map<String, Object> no(String msg) { return reply(false, msg); }

    /** A list reply: result is false (with msg) when the list is empty; data is always there. */
    static Map<String, Object> list(List<?> data, String emptyMsg) {
        Map<String, Object> m = reply(!data.isEmpty(), data.isEmpty() ? emptyMsg : "");
        m.put("total", data.size());
        m.put("data", data);
        return m;
    }

    /** The id in a field, or -1 when it is missing or not a number. */
    static int id(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return -1;
        }
    }

    static String or(String s, String dflt) { return s == null ? dflt : s; }

    /** "H:m[:s]" as "HH:mm:ss"; plain minutes as "HH:mm:00"; anything else as it is. */
    static String hms(String t) {
        String[] p = t.trim().split(":");
        try {
            int h, m, s = 0;
            if (p.length == 1) {
                int min = Integer.parseInt(p[0]);
                h = min / 60;
                m = min % 60;
            } else {
                h = Integer.parseInt(p[0]);
                m = Integer.parseInt(p[1]);
                if (p.length > 2) s = Integer.parseInt(p[2]);
            }
            return String.format("%02d:%02d:%02d", h, m, s);
        } catch (NumberFormatException e) {
            return t;
        }
    }

    /** A service's length in minutes (its seconds are not counted, as the app does). */
    static int minutes(Service s) {
        String[] p = hms(s.time).split(":");
        return Integer.parseInt(p[0]) * 60 + Integer.parseInt(p[1]);
    }

    /** "yyyy-MM-dd HH:mm[:ss]", padded or not; null if it isn't one. */
    static LocalDateTime dateTime(String t) {
        String[] p = or(t, "").trim().split("\\D+");
        try {
            return LocalDateTime.of(Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2]),
                    Integer.parseInt(p[3]), Integer.parseInt(p[4]), p.length > 5 ? Integer.parseInt(p[5]) : 0);
        } catch (RuntimeException e) {
            return null;
        }
    }

    String picture(String name) {
        return url() + "pictures/" + name;
    }

    /** Keeps an uploaded picture and answers its URL. */
    String keepPicture(Req r) {
        Matcher m = Pattern.compile("\\.[A-Za-z0-9]{1,5}$").matcher(or(r.fileName, ""));
        String name = "upload-" + (++lastPicture) + (m.find() ? m.group().toLowerCase() : "");
        pictures.put(name, r.file);
        return picture(name);
    }

    static void putHours(Map<String, Object> m, String[] hours) {
        for (int i = 0; i < 7; i++) {
            m.put(DAYS[i] + "_opening", hours[2 * i]);
            m.put(DAYS[i] + "_closing", hours[2 * i + 1]);
        }
    }

    /** Sets the hours whose fields the form has (Retrofit leaves null ones out). */
    static void readHours(Map<String, String> f, String[] hours) {
        for (int i = 0; i < 7; i++) {
            if (f.containsKey(DAYS[i] + "_opening")) hours[2 * i] = hms(f.get(DAYS[i] + "_opening"));
            if (f.containsKey(DAYS[i] + "_closing")) hours[2 * i + 1] = hms(f.get(DAYS[i] + "_closing"));
        }
    }

    Map<String, Object> categoryJson(Category c) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("category_id", c.id);
        m.put("category_name", c.name);
        m.put("category_image", picture(c.image));
        return m;
    }

    static Map<String, Object> serviceJson(Service s) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("service_id", s.id);
        m.put("service_name", s.name);
        m.put("service_time", s.time);
        return m;
    }

    static Map<String, Object> staffJson(Staff s) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("staff_id", s.id);
        m.put("name", s.name);
        m.put("designation", s.designation);
        m.put("image", s.image);
        putHours(m, s.hours);
        List<Object> services = new ArrayList<>();
        for (Service service : s.services) services.add(serviceJson(service));
        m.put("staff_service", services);
        return m;
    }

    static Map<String, Object> holidayJson(Holiday h) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("holiday_id", h.id);
        m.put("date", h.date);
        m.put("content", h.content);
        return m;
    }

    List<Category> categoriesOf(Provider p) {
        List<Category> list = new ArrayList<>();
        for (String id : p.categoryIds.split(","))
            for (Category c : categories)
                if (c.id == id(id)) list.add(c);
        return list;
    }

    Map<String, Object> providerJson(Provider p) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("service_provider_id", p.id);
        m.put("service_provider_name", p.name);
        m.put("category_id", p.categoryIds);
        m.put("mobile_no", p.mobile);
        m.put("email", p.email);
        m.put("profile_image", p.profileImage);
        m.put("website_name", p.website);
        m.put("address", p.address);
        m.put("latitude", p.latitude);
        m.put("longitude", p.longitude);
        m.put("banner_image", p.bannerImage);
        m.put("about", p.about);
        putHours(m, p.hours);
        List<Object> list = new ArrayList<>();
        for (Category c : categoriesOf(p)) list.add(categoryJson(c));
        m.put("category", list);
        list = new ArrayList<>();
        for (Service s : p.services.values()) list.add(serviceJson(s));
        m.put("service", list);
        list = new ArrayList<>();
        for (Staff s : p.staff.values()) list.add(staffJson(s));
        m.put("staff", list);
        m.put("holiday", holidays(p));
        return m;
    }

    static List<Object> holidays(Provider p) {
        List<Holiday> sorted = new ArrayList<>(p.holidays.values());
        sorted.sort((a, b) -> a.date.compareTo(b.date));
        List<Object> list = new ArrayList<>();
        for (Holiday h : sorted) list.add(holidayJson(h));
        return list;
    }

    Map<String, Object> appointmentJson(Appointment a) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("appointment_id", a.id);
        m.put("service_provider_id", a.provider.id);
        m.put("service_provider_name", a.provider.name);
        StringBuilder names = new StringBuilder();
        for (Category c : categoriesOf(a.provider)) names.append(names.length() > 0 ? ", " : "").append(c.name);
        m.put("category_name", names.toString());
        m.put("service_id", a.service.id);
        m.put("service_name", a.service.name);
        m.put("staff_id", a.staff.id);
        m.put("staff_name", a.staff.name);
        m.put("user_id", a.customer == null ? 0 : a.customer.id);
        m.put("first_name", a.customer == null ? "Walk-in" : a.customer.firstName);
        m.put("last_name", a.customer == null ? "customer" : a.customer.lastName);
        m.put("mobile_no", a.customer == null ? "" : a.customer.mobile);
        m.put("email", a.customer == null ? "" : a.customer.email);
        m.put("start_time", TIME.format(a.start));
        m.put("end_time", TIME.format(a.end));
        m.put("status", a.status);
        m.put("cancel_reason", a.reason);
        return m;
    }

    Map<String, Object> promotionJson(Promotion p) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", p.id);
        m.put("service_provider_id", p.provider.id);
        m.put("service_provider_name", p.provider.name);
        m.put("advertisement_image", p.image);
        m.put("content", p.content);
        return m;
    }

    static boolean live(Appointment a) {
        return a.status.equals("pending") || a.status.equals("accepted");
    }

    Customer customerByEmail(String email) {
        for (Customer c : customers.values()) if (c.email.equalsIgnoreCase(or(email, "").trim())) return c;
        return null;
    }

    Provider providerByEmail(String email) {
        for (Provider p : providers.values()) if (p.email.equalsIgnoreCase(or(email, "").trim())) return p;
        return null;
    }

    Appointment appointment(String id) {
        for (Appointment a : appointments) if (a.id == id(id)) return a;
        return null;
    }

    // ---- Endpoints ----

    /** The reply of one endpoint, or null for a path the app doesn't call. */
    Map<String, Object> api(String name, Req r) {
        Map<String, String> f = r.f;
        boolean asProvider = "service".equals(f.get("user_type"));
        Provider p = providers.get(id(f.get("service_provider_id")));
        switch (name) {
            case "user_register": {
                if (customerByEmail(f.get("email")) != null) return no("This email is already registered.");
                Customer c = new Customer();
                c.id = ++lastCustomer;
                c.firstName = or(f.get("first_name"), "");
                c.lastName = or(f.get("last_name"), "");
                c.email = or(f.get("email"), "").trim();
                c.password = or(f.get("password"), "");
                c.mobile = or(f.get("mobile_no"), "");
                customers.put(c.id, c);
                return ok("Registration successful. Please sign in.");
            }
            case "service_provider_register": {
                if (providerByEmail(f.get("email")) != null) return no("This email is already registered.");
                p = new Provider();
                p.id = ++lastProvider;
                p.categoryIds = or(f.get("category_id"), "");
                p.name = or(f.get("service_provider_name"), "");
                p.email = or(f.get("email"), "").trim();
                p.password = or(f.get("password"), "");
                p.address = or(f.get("address"), "");
                p.latitude = or(f.get("latitude"), "-99.99");
                p.longitude = or(f.get("longitude"), "-99.99");
                p.mobile = or(f.get("mobile_no"), "");
                p.website = or(f.get("website"), "");
                providers.put(p.id, p);
                return ok("Registration successful. Please sign in.");
            }
            case "user_login": {
                String password = f.get("password");
                Map<String, Object> data = new LinkedHashMap<>();
                if (asProvider) {
                    Provider q = providerByEmail(f.get("email"));
                    if (q == null) return no("No account found with this email.");
                    if (!q.password.equals(password)) return no("Wrong password.");
                    data.put("user_id", "" + q.id);
                    data.put("mobile_no", q.mobile);
                } else {
                    Customer c = customerByEmail(f.get("email"));
                    if (c == null) return no("No account found with this email.");
                    if (!c.password.equals(password)) return no("Wrong password.");
                    data.put("user_id", "" + c.id);
                    data.put("mobile_no", c.mobile);
                }
                Map<String, Object> m = ok("Signed in successfully.");
                m.put("data", data);
                return m;
            }
            case "forgot_password": {
                if (asProvider ? providerByEmail(f.get("email")) == null : customerByEmail(f.get("email")) == null)
                    return no("No account found with this email.");
                return ok("Your account was found, but this server sends no mail: your password is unchanged.");
            }
            case "change_password": {
                Customer c = asProvider ? null : customers.get(id(f.get("user_id")));
                Provider q = asProvider ? providers.get(id(f.get("user_id"))) : null;
                if (c == null && q == null) return no("Account not found.");
                if (!(c != null ? c.password : q.password).equals(f.get("current_password")))
                    return no("Current password is wrong.");
                if (c != null) c.password = or(f.get("new_password"), "");
                else q.password = or(f.get("new_password"), "");
                return ok("Password changed successfully.");
            }
            case "category_list": {
                List<Object> list = new ArrayList<>();
                for (Category c : categories) list.add(categoryJson(c));
                return list(list, "No categories found.");
            }
            case "image_slider": {
                List<Object> list = new ArrayList<>();
                for (String s : slides) {
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("blog_image", picture(s));
                    list.add(m);
                }
                return list(list, "No pictures found.");
            }
            case "service_provider_list": {
                int category = id(f.get("category_id"));
                String search = or(f.get("search"), "").trim().toLowerCase();
                List<Object> list = new ArrayList<>();
                for (Provider q : providers.values()) {
                    boolean inCategory = category <= 0 || ("," + q.categoryIds + ",").contains("," + category + ",");
                    String text = (q.name + "\n" + q.address + "\n" + q.about).toLowerCase();
                    if (inCategory && text.contains(search)) list.add(providerJson(q));
                }
                return list(list, "No service providers found.");
            }
            case "service_provider_details": {
                List<Object> list = new ArrayList<>();
                if (p != null) list.add(providerJson(p));
                return list(list, "Service provider not found.");
            }
            case "service_provider_update_profile": {
                if (p == null) return no("Service provider not found.");
                p.name = or(f.get("service_provider_name"), p.name);
                p.address = or(f.get("address"), p.address);
                p.latitude = or(f.get("latitude"), p.latitude);
                p.longitude = or(f.get("longitude"), p.longitude);
                p.mobile = or(f.get("mobile_no"), p.mobile);
                p.website = or(f.get("website"), p.website);
                p.about = or(f.get("about"), p.about);
                p.categoryIds = or(f.get("category_id"), p.categoryIds);
                return ok("Profile updated.");
            }
            case "image_upload": {
                p = providers.get(id(f.get("user_id")));
                if (p == null) return no("Service provider not found.");
                if (r.file == null) return no("Please choose a picture.");
                if ("service-banner".equals(f.get("status"))) {
                    p.bannerImage = keepPicture(r);
                    return ok("Cover picture updated.");
                }
                p.profileImage = keepPicture(r);
                return ok("Profile picture updated.");
            }
            case "opening_closing": {
                if (p == null) return no("Service provider not found.");
                Map<String, Object> m = new LinkedHashMap<>();
                putHours(m, p.hours);
                List<Object> list = new ArrayList<>();
                list.add(m);
                return list(list, "");
            }
            case "opning_closing_add": {
                if (p == null) return no("Service provider not found.");
                readHours(f, p.hours);
                return ok("Opening hours updated.");
            }
            case "service_add_edit": {
                if (p == null) return no("Service provider not found.");
                String time = hms(or(f.get("service_time"), ""));
                if (!time.matches("\\d+:\\d\\d:\\d\\d") || time.startsWith("00:00")) return no("Please choose the service time.");
                Service s;
                if (f.containsKey("service_id")) {
                    s = p.services.get(id(f.get("service_id")));
                    if (s == null) return no("Service not found.");
                } else {
                    s = new Service();
                    s.id = ++lastService;
                }
                s.name = or(f.get("service_name"), "");
                s.time = time;
                boolean added = p.services.put(s.id, s) == null;
                return ok(added ? "Service added." : "Service updated.");
            }
            case "delete_service": {
                if (p == null) return no("Service provider not found.");
                Service s = p.services.remove(id(f.get("service_id")));
                if (s == null) return no("Service not found.");
                for (Staff st : p.staff.values()) st.services.remove(s);
                return ok("Service deleted.");
            }
            case "add_edit_staff": {
                if (p == null) return no("Service provider not found.");
                Staff s;
                if (f.containsKey("staff_id")) {
                    s = p.staff.get(id(f.get("staff_id")));
                    if (s == null) return no("Staff member not found.");
                } else {
                    s = new Staff();
                    s.id = ++lastStaff;
                    s.hours = p.hours.clone();
                }
                s.name = or(f.get("name"), "");
                s.designation = or(f.get("designation"), "");
                s.services = new ArrayList<>();
                for (String id : or(f.get("service_id"), "").split(","))
                    if (p.services.containsKey(id(id))) s.services.add(p.services.get(id(id)));
                readHours(f, s.hours);
                if (r.file != null) s.image = keepPicture(r);
                boolean added = p.staff.put(s.id, s) == null;
                return ok(added ? "Staff member added." : "Staff member updated.");
            }
            case "staff_delete": {
                if (p == null) return no("Service provider not found.");
                if (p.staff.remove(id(f.get("staff_id"))) == null) return no("Staff member not found.");
                return ok("Staff member deleted.");
            }
            case "staff_list": {
                if (p == null) return list(new ArrayList<>(), "Service provider not found.");
                int serviceId = id(f.get("service_id"));
                List<Object> list = new ArrayList<>();
                for (Staff s : p.staff.values())
                    if (serviceId <= 0 || s.services.contains(p.services.get(serviceId))) list.add(staffJson(s));
                return list(list, "No staff members found.");
            }
            case "add_holiday": {
                if (p == null) return no("Service provider not found.");
                Holiday h = new Holiday();
                h.id = ++lastHoliday;
                h.date = or(f.get("date_time"), "");
                h.content = or(f.get("content"), "");
                p.holidays.put(h.id, h);
                return ok("Holiday added.");
            }
            case "holiday_list": {
                if (p == null) return list(new ArrayList<>(), "Service provider not found.");
                return list(holidays(p), "No holidays found.");
            }
            case "delete_holiday": {
                if (p == null) return no("Service provider not found.");
                if (p.holidays.remove(id(f.get("holiday_id"))) == null) return no("Holiday not found.");
                return ok("Holiday deleted.");
            }
            case "staff_booked_list": {
                if (p == null) return no("Service provider not found.");
                Staff s = p.staff.get(id(f.get("staff_id")));
                if (s == null) return no("Staff member not found.");
                String day = or(f.get("service_book_time"), "").trim();
                List<Object> list = new ArrayList<>();
                for (Appointment a : appointments)
                    if (a.staff == s && live(a) && TIME.format(a.start).startsWith(day + " ")) {
                        Map<String, Object> m = new LinkedHashMap<>();
                        m.put("start_time", TIME.format(a.start));
                        m.put("end_time", TIME.format(a.end));
                        list.add(m);
                    }
                Map<String, Object> m = ok("");
                m.put("data", list);
                return m;
            }
            case "book_appointment":
            case "service_provider_book_appointment": {
                Customer c = null;
                if (name.equals("book_appointment")) {
                    c = customers.get(id(f.get("user_id")));
                    if (c == null) return no("Please sign in as a customer to book.");
                }
                if (p == null) return no("Service provider not found.");
                Service service = p.services.get(id(f.get("service_id")));
                if (service == null) return no("Service not found.");
                Staff s = p.staff.get(id(f.get("staff_id")));
                if (s == null) return no("Staff member not found.");
                if (!s.services.contains(service)) return no(s.name + " does not offer " + service.name + ".");
                LocalDateTime start = dateTime(f.get("service_book_time"));
                if (start == null) return no("Please choose a valid time.");
                LocalDateTime end = start.plusMinutes(minutes(service));
                for (Appointment a : appointments)
                    if (a.staff == s && live(a) && (start.equals(a.start) || start.isBefore(a.end) && a.start.isBefore(end)))
                        return no(s.name + " is already booked at that time. Please choose another time.");
                Appointment a = new Appointment();
                a.id = ++lastAppointment;
                a.customer = c;
                a.provider = p;
                a.service = service;
                a.staff = s;
                a.start = start;
                a.end = end;
                a.status = c == null ? "accepted" : "pending";
                appointments.add(a);
                return ok(c == null ? "Appointment booked." : "Appointment requested. The provider will confirm it.");
            }
            case "appointment_list": {
                int user = id(f.get("user_id"));
                List<Object> list = new ArrayList<>();
                for (Appointment a : appointments)
                    if (asProvider ? a.provider.id == user : a.customer != null && a.customer.id == user)
                        list.add(appointmentJson(a));
                return list(list, "No appointments found.");
            }
            case "user_cancel_request": {
                Appointment a = appointment(f.get("appointment_id"));
                if (a == null || a.customer == null || a.customer.id != id(f.get("user_id")))
                    return no("Appointment not found.");
                if (!"cancelled".equals(f.get("status"))) return no("Unknown status.");
                if (!live(a)) return no("This appointment is already " + a.status + ".");
                a.status = "cancelled";
                return ok("Appointment cancelled.");
            }
            case "service_provider_accepet_decline": {
                Appointment a = appointment(f.get("appointment_id"));
                if (a == null || a.provider != p) return no("Appointment not found.");
                String status = or(f.get("status"), "");
                if (!status.equals("accepted") && !status.equals("declined")) return no("Unknown status.");
                if (!live(a)) return no("This appointment is already " + a.status + ".");
                a.status = status;
                a.reason = or(f.get("cancel_reason"), "");
                return ok(status.equals("accepted") ? "Appointment accepted." : "Appointment declined.");
            }
            case "advertisement_list":
            case "service_provider_advertisement_list": {
                boolean own = name.startsWith("service_provider");
                List<Object> list = new ArrayList<>();
                for (int i = promotions.size() - 1; i >= 0; i--)
                    if (!own || promotions.get(i).provider == p) list.add(promotionJson(promotions.get(i)));
                return list(list, "No promotions found.");
            }
            case "advirtisment_insert": {
                if (p == null) return no("Service provider not found.");
                if (r.file == null) return no("Please choose a picture.");
                Promotion q = new Promotion();
                q.id = ++lastPromotion;
                q.provider = p;
                q.image = keepPicture(r);
                q.content = or(f.get("content"), "");
                promotions.add(q);
                return ok("Promotion uploaded.");
            }
            default:
                return null;
        }
    }
}
