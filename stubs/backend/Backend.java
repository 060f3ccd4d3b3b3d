// Stand-in for the app's backend server: the endpoints the app calls, in memory, on localhost
// (http 18080, https 18443 with key store stubs/backend/backend.p12). Start: java stubs/backend/Backend.java [project root]
import com.sun.net.httpserver.*;
import java.io.*;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.*;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.*;

public class Backend {
    static final char[] STORE_PASS = "changeit".toCharArray();
    static final byte[] KEY = "welrora-earn-key".getBytes(StandardCharsets.US_ASCII);
    static final byte[] IV = "welrora-earn-iv!".getBytes(StandardCharsets.US_ASCII);
    static final int VERSION = 1, SCRATCH_A_DAY = 5, GIFTS_A_DAY = 5, TOSSES_A_DAY = 10, LEVELS = 3, TASKS_A_LEVEL = 5;
    static final SecureRandom RND = new SecureRandom();
    static final Set<String> tokens = new HashSet<>();
    static final Map<String, User> byId = new HashMap<>();
    static final Map<String, User> byMobile = new HashMap<>();

    static class User {
        String id, unique, mobile, referral, iduu, device;
        long total, withdrawal;
        LocalDate day;
        int scratchTotal, scratchLeft, giftTotal, giftLeft, tossesLeft;
        boolean quizTaken, extraScratch, extraGift;
        int[] progress = new int[LEVELS];
        List<Map<String, Object>> payouts = new ArrayList<>();

        long balance() { return total - withdrawal; }

        void today() {
            LocalDate now = LocalDate.now();
            if (now.equals(day)) return;
            day = now;
            scratchTotal = scratchLeft = SCRATCH_A_DAY;
            giftTotal = giftLeft = GIFTS_A_DAY;
            tossesLeft = TOSSES_A_DAY;
            quizTaken = extraScratch = extraGift = false;
            progress = new int[LEVELS];
        }

        int doneToday() { int c = 0; for (int p : progress) c += p; return c; }
    }

    public static void main(String[] args) throws Exception {
        Path store = Paths.get(args.length > 0 ? args[0] : ".", "stubs", "backend", "backend.p12");
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(store)) { ks.load(in, STORE_PASS); }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, STORE_PASS);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);

        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 18080), 0);
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 18443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        http.createContext("/", Backend::exchange);
        https.createContext("/", Backend::exchange);
        http.start();
        https.start();
        System.out.println("backend ready");
    }

    static void exchange(HttpExchange ex) throws IOException {
        String body;
        try {
            String raw = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String q = ex.getRequestURI().getRawQuery();
            Map<String, String> p = form((q == null ? "" : q + "&") + raw);
            body = json(handle(ex.getRequestURI().getPath().replaceFirst("^/+", ""), ex.getRequestHeaders().getFirst("rendom"), p));
        } catch (Exception e) {
            body = json(answer("0", "Server error: " + e));
        }
        String token;
        synchronized (Backend.class) {
            token = hex(random(16));
            tokens.add(token);
        }
        byte[] out = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.getResponseHeaders().set("rendom", token);
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(out); }
    }

    static Map<String, String> form(String s) {
        Map<String, String> m = new HashMap<>();
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i), v = i < 0 ? "" : pair.substring(i + 1);
            m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return m;
    }

    static synchronized Map<String, Object> handle(String path, String token, Map<String, String> p) throws Exception {
        if (token == null || !tokens.contains(token)) return fail("9", "Session token refreshed, send again", null);
        switch (path) {
            case "login": return login(p);
            case "version": {
                int v;
                try { v = Integer.parseInt(p.getOrDefault("version_check", "").trim()); } catch (NumberFormatException e) { v = 0; }
                return v >= VERSION ? answer("1", "Up to date") : fail("0", "Please update", null);
            }
            case "ads": case "CheckBalance": case "quizapk": case "gifbox": case "scrachwork": case "extscrach":
            case "cointoss": case "task1": case "work": case "paytm": case "withdraw_history": break;
            default: return fail("0", "Unknown endpoint", null);
        }
        User u = byId.get(p.getOrDefault("user_id", ""));
        if (u == null || !u.unique.equals(p.get("unique_id"))) return fail("2", "Please sign in again", null);
        u.today();
        String dump = p.getOrDefault("dump", "");
        switch (path) {
            case "ads": {
                Map<String, Object> ads = new LinkedHashMap<>();
                ads.put("banner", enc("stand-in/banner"));
                ads.put("banner2", enc("stand-in/banner2"));
                ads.put("banner3", enc("http://localhost:18080/join"));
                ads.put("interstrial", enc("stand-in/interstitial"));
                ads.put("reward_video", enc("stand-in/reward_video"));
                ads.put("app_id", enc("stand-in/app_id"));
                return put(answer("1", "Ads"), "ads", ads);
            }
            case "CheckBalance": {
                Map<String, Object> b = new LinkedHashMap<>();
                b.put("total", enc("" + u.total));
                b.put("withdrawal", enc("" + u.withdrawal));
                b.put("balance", enc("" + u.balance()));
                return put(answer("1", "Balance"), "balance", b);
            }
            case "quizapk":
                if (u.quizTaken) return answer("1", "Today's quiz is already taken");
                u.quizTaken = true;
                return answer("0", "Today's quiz is open");
            case "gifbox":
                if (dump.equals("0"))
                    return put(put(answer("1", "Gift boxes"), "total_gift", "" + u.giftTotal), "data", obj("gift", "" + u.giftLeft));
                if (!dump.equals("1")) return fail("0", "Unknown dump", u);
                if (u.giftLeft == 0) return fail("0", "No gift box left today", u);
                Integer g = points(p);
                if (g == null) return fail("0", "Invalid points", u);
                u.giftLeft--;
                u.total += g;
                return put(put(put(answer("1", "You won " + g), "total_balance", "" + u.balance()),
                        "total_scratch", "" + u.giftTotal), "data", obj("gift", "" + u.giftLeft));
            case "scrachwork":
                if (dump.equals("0"))
                    return put(put(answer("1", "Scratch cards"), "total_scratch", "" + u.scratchTotal), "data", obj("complete_scratch", "" + u.scratchLeft));
                if (!dump.equals("1")) return fail("0", "Unknown dump", u);
                if (u.scratchLeft == 0) return noData("Today's scratch cards are finished", u);
                Integer s = points(p);
                if (s == null) return fail("0", "Invalid points", u);
                u.scratchLeft--;
                u.total += s;
                return put(put(put(answer("1", "You won " + s), "total_balance", "" + u.balance()),
                        "total_scratch", "" + u.scratchTotal), "data", obj("complete_scratch", "" + u.scratchLeft));
            case "extscrach":
                if (dump.equals("1")) {
                    if (u.extraScratch) return noData("Extra already added today", u);
                    u.extraScratch = true;
                    u.scratchLeft++;
                    u.scratchTotal++;
                    return put(answer("1", "Extra scratch card added"), "data", obj("video", "0"));
                }
                if (dump.equals("2")) {
                    if (u.extraGift) return noData("Extra already added today", u);
                    u.extraGift = true;
                    u.giftLeft++;
                    u.giftTotal++;
                    return put(answer("1", "Extra gift box added"), "data", obj("video", "0"));
                }
                return fail("0", "Unknown dump", u);
            case "cointoss": {
                if (!dump.equals("0") && !dump.equals("1")) return fail("0", "Unknown dump", u);
                if (u.tossesLeft == 0) return noData("No coin toss left today", u);
                u.tossesLeft--;
                if (dump.equals("1")) u.total++;
                return put(put(answer("1", dump.equals("1") ? "You won 1 coin" : "Better luck next time"),
                        "total_balance", "" + u.balance()), "data", obj("tosses_left", "" + u.tossesLeft));
            }
            case "task1": {
                int c = u.doneToday(), all = LEVELS * TASKS_A_LEVEL;
                Map<String, Object> r = answer("1", c >= all ? "Today's tasks are complete" : "Task");
                r.put("currunt_task", enc(c >= all ? "0" : "" + (c % 3 + 1)));
                r.put("timer", enc("10000"));
                r.put("timer1", enc("5000"));
                r.put("task", types((all + 2) / 3, (all + 1) / 3, all / 3));
                r.put("completed", types((c + 2) / 3, (c + 1) / 3, c / 3));
                return r;
            }
            case "work": {
                int level, pos;
                try { level = Integer.parseInt(p.getOrDefault("level", "")); } catch (NumberFormatException e) { level = 0; }
                if (level < 1 || level > LEVELS) return fail("0", "Unknown level", u);
                try { pos = Integer.parseInt(p.getOrDefault("position", "")); } catch (NumberFormatException e) { pos = -1; }
                String msg = "Tasks";
                if (dump.equals("2")) {
                    int done = u.progress[level - 1];
                    if (pos != done || done >= TASKS_A_LEVEL) return fail("0", "Complete the open task first", u);
                    u.progress[level - 1]++;
                    u.total++;
                    msg = "Task completed";
                } else if (!dump.equals("0")) return fail("0", "Unknown dump", u);
                List<Object> arr = new ArrayList<>();
                for (int i = 0; i < TASKS_A_LEVEL; i++) arr.add(i == u.progress[level - 1] ? "1" : "0");
                return put(answer("1", msg), "task " + level, arr);
            }
            case "paytm": {
                String number = p.getOrDefault("number", "").trim();
                long amount;
                try { amount = Long.parseLong(p.getOrDefault("amount", "").trim()); } catch (NumberFormatException e) { amount = 0; }
                if (number.isEmpty()) return fail("0", "Enter your Paytm number", u);
                if (amount <= 0) return fail("0", "Enter a valid amount", u);
                if (amount > u.balance()) return fail("0", "Amount is more than your balance", u);
                u.withdrawal += amount;
                Map<String, Object> rec = new LinkedHashMap<>();
                rec.put("number", number);
                rec.put("amount", "" + amount);
                rec.put("date", LocalDate.now().toString());
                rec.put("status", "Pending");
                u.payouts.add(0, rec);
                return put(answer("1", "Payout request sent"), "total_balance", "" + u.balance());
            }
            default:
                return put(answer("1", "Withdraw history"), "data", new ArrayList<Object>(u.payouts));
        }
    }

    static Map<String, Object> login(Map<String, String> p) {
        String mobile = p.getOrDefault("mobile", "").trim();
        if (mobile.isEmpty()) return fail("0", "Enter your mobile number", null);
        User u = byMobile.get(mobile);
        if (u == null) {
            u = new User();
            u.id = "" + (byId.size() + 1);
            u.unique = hex(random(8));
            u.mobile = mobile;
            u.referral = "WEL" + (1000 + byId.size() + 1);
            u.iduu = "" + (5000 + byId.size() + 1);
            byId.put(u.id, u);
            byMobile.put(mobile, u);
        }
        u.device = p.getOrDefault("device_id", "");
        Map<String, Object> r = answer("1", "Signed in");
        r.put("user_id", u.id);
        r.put("unique_id", u.unique);
        r.put("referral", u.referral);
        r.put("iduu", u.iduu);
        r.put("ad_status", "1");
        return r;
    }

    static Integer points(Map<String, String> p) {
        try {
            int v = Integer.parseInt(p.getOrDefault("points", "").trim());
            return v >= 0 && v <= 10 ? v : null;
        } catch (NumberFormatException e) { return null; }
    }

    static Map<String, Object> types(int impression, int click, int install) {
        Map<String, Object> m = obj("impression", "" + impression);
        m.put("click", "" + click);
        m.put("install", "" + install);
        return m;
    }

    static Map<String, Object> answer(String status, String message) {
        Map<String, Object> m = obj("status", status);
        m.put("message", message);
        return m;
    }

    // status 9/2/0: carries what the client handlers read before they check the status
    static Map<String, Object> fail(String status, String message, User u) {
        Map<String, Object> m = noData(message, u);
        m.put("status", status);
        m.put("data", new LinkedHashMap<String, Object>());
        return m;
    }

    // "none left today": no "data", so the client lands in its catch branch
    static Map<String, Object> noData(String message, User u) {
        return put(answer("0", message), "total_balance", u == null ? "0" : "" + u.balance());
    }

    static Map<String, Object> obj(String k, Object v) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put(k, v);
        return m;
    }

    static Map<String, Object> put(Map<String, Object> m, String k, Object v) {
        m.put(k, v);
        return m;
    }

    static String enc(String plain) throws Exception {
        Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
        c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(IV));
        return hex(c.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
    }

    static byte[] random(int n) { byte[] b = new byte[n]; RND.nextBytes(b); return b; }

    static String hex(byte[] b) { return HexFormat.of().formatHex(b); }

    @SuppressWarnings("unchecked")
    static String json(Object o) {
        if (o instanceof Map) {
            StringBuilder sb = new StringBuilder("{");
            for (Map.Entry<String, Object> e : ((Map<String, Object>) o).entrySet())
                sb.append(sb.length() > 1 ? "," : "").append(json(e.getKey())).append(':').append(json(e.getValue()));
            return sb.append('}').toString();
        }
        if (o instanceof List) {
            StringBuilder sb = new StringBuilder("[");
            for (Object v : (List<Object>) o) sb.append(sb.length() > 1 ? "," : "").append(json(v));
            return sb.append(']').toString();
        }
        StringBuilder sb = new StringBuilder("\"");
        for (char ch : String.valueOf(o).toCharArray()) {
            if (ch == '"' || ch == '\\') sb.append('\\').append(ch);
            else if (ch < 0x20) sb.append(String.format("\\u%04x", (int) ch));
            else sb.append(ch);
        }
        return sb.append('"').toString();
    }
}
