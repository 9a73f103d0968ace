/*
 * Stand-in for SynApp's backend server, which can't be had here: a small working replacement.
 * Every request is a POST to /example/user with an x-api-key header and an "action" field
 * (form-encoded, or multipart for the signature). The state lives in memory, seeded at start from
 * stubs/server/seed.json, and every answer is computed from it.
 * Start: see README.md. Port: -Dsynapp.stub.port (default 8080); data: -Dsynapp.stub.data.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

public class StubServer {

    public static class User { public String id, name, email, phone, password; }

    public static class Job {
        public String id, user, title, restaurant, worklocation, location, worklatitude, worklongitude, time;
        public int daysAgo, state;
        /** What the app sent for this job: informationupdate, checklistupdate and approval fields. */
        public Map<String, String> details = new HashMap<>();
        public byte[] signature;
    }

    public static class Machine {
        public String code, job, productcode, producttype, serial_number, manfacture_date, brand, model, manchine_image, distinctchar;
    }

    public static class Item { public String id, name; }

    public static class Notification { public String user, title, message, time; }

    public static class Data {
        public List<User> users = new ArrayList<>();
        public List<Job> jobs = new ArrayList<>();
        public List<Machine> machines = new ArrayList<>();
        public Map<String, List<Item>> checklists = new HashMap<>();
        public List<Notification> notifications = new ArrayList<>();
    }

    private static final List<String> USER_ACTIONS = Arrays.asList("dashboard", "notificationscount", "notifications",
            "gethomeandroid", "workingandroid", "completed_worksandroid", "getprofile", "updateprofile", "changepassword");

    private final Gson gson = new GsonBuilder().serializeNulls().create();
    private final HttpServer server;
    public final Data data;

    public StubServer(int port, Path seed) throws IOException {
        data = gson.fromJson(new String(Files.readAllBytes(seed), StandardCharsets.UTF_8), Data.class);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/example/user", this::handle);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(System.getProperty("synapp.stub.port", "8080"));
        StubServer stub = new StubServer(port, Paths.get(System.getProperty("synapp.stub.data", "stubs/server/seed.json")));
        System.out.println("SynApp stub server on http://localhost:" + stub.port() + "/");
    }

    private void handle(HttpExchange exchange) throws IOException {
        byte[] body = exchange.getRequestBody().readAllBytes();
        String key = exchange.getRequestHeaders().getFirst("x-api-key");
        if (!"POST".equals(exchange.getRequestMethod()) || key == null || key.isEmpty()) {
            reply(exchange, 401, "{\"status\":\"fail\",\"message\":\"Unauthorised\"}");
            return;
        }
        Map<String, String> form = new HashMap<>();
        Map<String, byte[]> files = new HashMap<>();
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("multipart/form-data")) {
            parseMultipart(body, type.substring(type.indexOf("boundary=") + 9), form, files);
        } else {
            for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        String action = String.valueOf(form.get("action"));
        User user = find(data.users, u -> u.id.equals(form.get("userid")));
        if (USER_ACTIONS.contains(action) && user == null) {
            reply(exchange, 401, "{\"status\":\"fail\",\"message\":\"Unauthorised\"}");
            return;
        }
        Map<String, Object> answer;
        synchronized (data) {
            answer = answer(action, form, files, user);
        }
        reply(exchange, 200, gson.toJson(answer));
    }

    private Map<String, Object> answer(String action, Map<String, String> form, Map<String, byte[]> files, User user) {
        Job job = find(data.jobs, j -> j.id.equals(form.containsKey("jobid") ? form.get("jobid") : form.get("workid")));
        switch (action) {
            case "login": {
                User match = find(data.users, u -> u.email.equalsIgnoreCase(String.valueOf(form.get("email"))));
                if (match == null || !match.password.equals(form.get("password"))) {
                    return answer("fail", "message", "Invalid email or password");
                }
                return answer("success", "userid", match.id, "message", "Welcome " + match.name);
            }
            case "forgot": {
                User match = find(data.users, u -> u.email.equalsIgnoreCase(String.valueOf(form.get("email"))));
                return match == null ? answer("fail", "message", "No account uses that email")
                        : answer("success", "message", "Password reset mail sent to " + match.email);
            }
            case "dashboard":
                return answer("success", "new", count(user, 1) + count(user, 3), "working", count(user, 2), "completed", count(user, 4));
            case "notificationscount":
                return answer("success", "count", notificationsOf(user).size());
            case "notifications": {
                List<Map<String, Object>> list = new ArrayList<>();
                for (Notification n : notificationsOf(user)) {
                    list.add(map("title", n.title, "message", n.message, "time", n.time));
                }
                return answer("success", "list", list);
            }
            case "gethomeandroid":
                return answer("success", "jobs", byDate(user, 1, 3));
            case "workingandroid":
                return answer("success", "jobs", byDate(user, 2));
            case "completed_worksandroid":
                return answer("success", "dates", byDate(user, 4));
            case "notify": {
                if (job == null) {
                    return answer("fail", "message", "Unknown job");
                }
                Notification n = new Notification();
                n.user = job.user;
                n.title = "Customer notified";
                n.message = job.title + " at " + job.restaurant;
                n.time = new SimpleDateFormat("hh:mm a", Locale.US).format(new Date());
                data.notifications.add(n);
                return answer("success", "message", "Notified " + job.restaurant + " about " + job.title);
            }
            case "getprofile":
                return answer("success", "profile", map("name", user.name, "phone", user.phone, "email", user.email));
            case "updateprofile":
                user.name = form.get("name");
                user.phone = form.get("phone");
                return answer("success", "message", "Profile updated");
            case "changepassword":
                if (!user.password.equals(form.get("oldpassword"))) {
                    return answer("fail", "message", "Old password is wrong");
                }
                user.password = form.get("newpassword");
                return answer("success", "message", "Password changed");
            case "checklist": {
                List<Item> items = data.checklists.get(form.get("type"));
                return answer("success", "list", items == null ? new ArrayList<>() : items);
            }
            case "codedetailandroid": {
                Machine machine = find(data.machines, m -> m.code.equals(form.get("code")) && job != null && m.job.equals(job.id));
                return machine == null ? answer("error", "list", new ArrayList<>()) : answer("success", "list", Arrays.asList(machine));
            }
            case "workdetail": {
                if (job == null) {
                    return answer("fail", "list", map("status", "fail"));
                }
                User assigned = find(data.users, u -> u.id.equals(job.user));
                return answer("success", "list", map("status", "success", "assigneduser", assigned.name, "worklocation", job.worklocation));
            }
            case "informationupdate":
                if (job == null) {
                    return answer("fail", "list", map("status", "fail"));
                }
                keep(job, form, "date", "starttime", "parts_replaced");
                job.state = 2;
                return answer("success", "list", map("status", "success"));
            case "checklistupdate":
                if (job == null) {
                    return answer("fail", "message", "Unknown job");
                }
                keep(job, form, "checklist");
                return answer("success", "message", "Checklist saved");
            case "approval":
                if (job == null || !files.containsKey("userfile")) {
                    return answer("fail", "message", job == null ? "Unknown job" : "Signature missing");
                }
                keep(job, form, "approve_user", "checklist", "comments");
                job.signature = files.get("userfile");
                job.state = 3;
                return answer("success", "message", job.title + " sent for approval");
            default:
                return answer("fail", "message", "Unknown action " + action);
        }
    }

    private static void keep(Job job, Map<String, String> form, String... keys) {
        for (String key : keys) {
            job.details.put(key, form.get(key));
        }
    }

    private int count(User user, int state) {
        int count = 0;
        for (Job job : data.jobs) {
            if (job.user.equals(user.id) && job.state == state) {
                count++;
            }
        }
        return count;
    }

    private List<Notification> notificationsOf(User user) {
        List<Notification> list = new ArrayList<>();
        for (Notification n : data.notifications) {
            if (n.user.equals(user.id)) {
                list.add(n);
            }
        }
        return list;
    }

    /** The user's jobs in the given states, one entry per date, newest date first. */
    private List<Map<String, Object>> byDate(User user, Integer... states) {
        TreeMap<String, List<Map<String, Object>>> dates = new TreeMap<>();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        for (Job job : data.jobs) {
            if (job.user.equals(user.id) && Arrays.asList(states).contains(job.state)) {
                Calendar day = Calendar.getInstance();
                day.add(Calendar.DAY_OF_MONTH, -job.daysAgo);
                dates.computeIfAbsent(format.format(day.getTime()), d -> new ArrayList<>()).add(map("id", job.id,
                        "title", job.title, "time", job.time, "restaurant", job.restaurant, "worklocation", job.worklocation,
                        "location", job.location, "statusid", String.valueOf(job.state),
                        "worklatitude", job.worklatitude, "worklongitude", job.worklongitude));
            }
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map.Entry<String, List<Map<String, Object>>> entry : dates.descendingMap().entrySet()) {
            list.add(map("date", entry.getKey(), "list", entry.getValue()));
        }
        return list;
    }

    private static Map<String, Object> answer(String status, Object... pairs) {
        Map<String, Object> answer = map(pairs);
        answer.put("status", status);
        return answer;
    }

    private static Map<String, Object> map(Object... pairs) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }

    private static <T> T find(List<T> list, java.util.function.Predicate<T> test) {
        for (T item : list) {
            if (test.test(item)) {
                return item;
            }
        }
        return null;
    }

    /** Splits a multipart body into its text fields and its file parts. */
    private static void parseMultipart(byte[] body, String boundary, Map<String, String> form, Map<String, byte[]> files) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + boundary.replace("\"", ""))) {
            int split = part.indexOf("\r\n\r\n");
            int name = part.indexOf("name=\"");
            if (split < 0 || name < 0 || name > split) {
                continue;
            }
            String field = part.substring(name + 6, part.indexOf('"', name + 6));
            byte[] content = part.substring(split + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
            if (part.substring(0, split).contains("filename=")) {
                files.put(field, content);
            } else {
                form.put(field, new String(content, StandardCharsets.UTF_8));
            }
        }
    }

    private static void reply(HttpExchange exchange, int code, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
