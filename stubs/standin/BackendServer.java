/*
 * Stand-in for the app's backend server (the QUAMEREX_API_SERVER root, which also serves as the
 * QUAMEREX_RES_SERVER and QUAMEREX_PAY_SERVER roots): every endpoint the app posts to, the stored and
 * placeholder images, and the small web pages the app opens, over in-memory state seeded from
 * /standin/seed.json. There is no SMS gateway: codes are printed as "SMS to <mobile>: <code>".
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public final class BackendServer {
    /**
     * Number of records in one page of any listing. page() starts at startPage times this, while
     * moreGames uses startPage as the index of the first game and then takes up to this many.
     */
    private static final int PAGE = 10;
    /**
     * CODE_TTL is ten minutes in milliseconds; a code's expiry is its issue time plus this. DAY is
     * one day in milliseconds, used to lengthen a membership and to round its remaining days up.
     */
    private static final long CODE_TTL = 10 * 60_000L, DAY = 86_400_000L;
    /**
     * matches() tests the whole trimmed string, so MOBILE takes exactly eleven digits starting
     * with 1 and PASSWORD exactly six digits.
     */
    private static final Pattern MOBILE = Pattern.compile("1\\d{10}"), PASSWORD = Pattern.compile("\\d{6}");
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    /**
     * An order's status only moves UNPAID to PAYING (in pay) and then to PAID (only in
     * paymentNotified). These strings go to the app unchanged as payStatus.
     */
    private static final String UNPAID = "待支付", PAYING = "支付中", PAID = "已支付", TEXT = "text/plain;charset=UTF-8";
    /**
     * Indexed by inviter level 0 to 2 in newUser, to name the reward in the inviter's point
     * record.
     */
    private static final String[] LEVELS = {"一级", "二级", "三级"};
    /**
     * pay() refuses any payChannel outside this set, compared case-sensitively.
     */
    private static final Set<String> CHANNELS = Set.of("ALI_PAY", "WECHANT", "VBAO_PAY");

    private final HttpServer http;
    private final JsonObject seed;
    private final SecureRandom random = new SecureRandom();
    /**
     * Four indexes over the same User objects. byMobile holds only users with a mobile.
     * byThirdParty is keyed "qq:" or "wx:" plus the platform id. byInvite is keyed by invite code.
     * byToken maps every live session token, and one user may have several, since each sign-in
     * adds a token and only logout removes one.
     */
    private final Map<String, User> byMobile = new HashMap<>(), byThirdParty = new HashMap<>(),
            byToken = new HashMap<>(), byInvite = new HashMap<>();
    /**
     * The latest code sent to each mobile, shared by login and the invite form. A new code
     * replaces the old one, and a successful verify removes it.
     */
    private final Map<String, Code> loginCodes = new HashMap<>();
    /**
     * orders is keyed by payment id. gameSessions maps each gameStart session string to the order
     * that the game page offers for sale.
     */
    private final Map<String, Order> orders = new HashMap<>(), gameSessions = new HashMap<>();
    /**
     * Uploaded image bytes, plus the generated placeholder images cached on their first request,
     * keyed by path such as "img/u5.png".
     */
    private final Map<String, byte[]> images = new HashMap<>();
    /**
     * Image ids that get() may generate on demand: every banner's weedfisId, and each game's icon,
     * background and three screenshots.
     */
    private final Set<String> placeholders = new HashSet<>();
    /**
     * Insertion order keeps the seed's game order, which moreGames pages through.
     */
    private final Map<String, Game> games = new LinkedHashMap<>();
    private final Map<String, Gift> gifts = new HashMap<>();
    /**
     * One counter shared by order ids, upload names and the nicknames of users without a mobile,
     * so no single use sees consecutive numbers.
     */
    private int serial;

    /**
     * A verification code and the epoch milliseconds after which verify refuses it.
     */
    private record Code(String code, long expires) {}

    /**
     * The request's body and header objects (empty objects when missing), the Authorization
     * header, and the multipart imageFile part or null.
     */
    private record Req(JsonObject body, JsonObject header, String auth, byte[] file) {
        /**
         * Null when the key is absent or its value is an object, an array or JSON null (see str).
         */
        String field(String key) {
            return str(body, key);
        }
    }

    /**
     * players holds the users who called gameStart, each counted once, and plays() adds them to
     * the seed's count. gifts is filled by the constructor from the seed's gifts.
     */
    private record Game(String id, JsonObject seed, Set<User> players, List<Gift> gifts) {}

    /**
     * A gift bag with a fixed pool of codes. given counts the codes handed out and is also the
     * index of the next one.
     */
    private static final class Gift {
        final JsonObject seed;
        final String id, gameId;
        final List<String> codes = new ArrayList<>();
        int given;

        Gift(JsonObject seed) {
            this.seed = seed;
            id = str(seed, "giftBagId");
            gameId = str(seed, "gameId");
            // Codes are numbered from 1 to the seed's count, zero-padded to four digits after the
            // prefix: prefix "AB" with count 2 gives "AB-0001" and "AB-0002".
            for (int i = 1; i <= seed.get("count").getAsInt(); i++) {
                codes.add(String.format("%s-%04d", str(seed, "codePrefix"), i));
            }
        }
    }

    /**
     * One account. invite is eight random hex characters and regDate is fixed at creation. mobile
     * stays null for QQ and WeChat sign-ins until none of the shown calls sets it.
     */
    private static final class User {
        final String invite, regDate = LocalDate.now().toString();
        final User inviter;
        String mobile, nick, icon, account, accountName, password;
        /**
         * cents is the cash balance in fen, trafficMb the traffic balance in MB, and memberUntil
         * the epoch millis when membership ends (0 for never a member).
         */
        long points, cents, trafficMb, memberUntil;
        /**
         * The date of the last takenTraffics call that gave traffic. It allows one grant per
         * calendar day.
         */
        LocalDate lastTake;
        Code resetCode;
        /**
         * Set by verifyFPSms, it lets the next withdrawSetting set a password without the old one.
         * That call then clears it.
         */
        boolean resetAllowed;
        /**
         * teamEarned[lvl] sums the invite points earned from level lvl+1. branchEarned is keyed by
         * a direct invitee and sums the points that came through that invitee's branch, from them
         * or from the people under them, up to three levels.
         */
        final long[] teamEarned = new long[3];
        final Map<User, Long> branchEarned = new HashMap<>();
        /**
         * Direct invitees only, in sign-up order.
         */
        final List<User> team = new ArrayList<>();
        final List<JsonObject> pointRecs = new ArrayList<>(), exchangeRecs = new ArrayList<>(),
                trafficRecs = new ArrayList<>(), trafficExchangeRecs = new ArrayList<>(), withdrawRecs = new ArrayList<>();
        /**
         * This user's orders in creation order, including game orders that paymentRecord hides.
         */
        final List<Order> orders = new ArrayList<>();
        /**
         * Gift bag id mapped to the code this user received, so a repeated claim returns the same
         * code.
         */
        final Map<String, String> giftCodes = new HashMap<>();

        User(String invite, User inviter) {
            this.invite = invite;
            this.inviter = inviter;
        }
    }

    /**
     * kind is "traffic", "member" or "game". mobile is the number the order recharges. listed
     * decides whether paymentRecord shows the order.
     */
    private static final class Order {
        final String id, kind, mobile, label, gameId, created = now();
        final User user;
        final long cents;
        String status = UNPAID;
        boolean listed;

        Order(String id, User user, String kind, String mobile, String label, long cents, String gameId) {
            this.id = id;
            this.user = user;
            this.kind = kind;
            this.mobile = mobile;
            this.label = label;
            this.cents = cents;
            this.gameId = gameId;
        }
    }

    /** A refused request: answered with this errorCode and Chinese errorMsg, and no body. */
    private static final class Fail extends RuntimeException {
        final String code;

        Fail(String code, String msg) {
            // No suppressed exceptions and no stack trace: a Fail is only turned into a reply
            // envelope by api().
            super(msg, null, false, false);
            this.code = code;
        }
    }

    /**
     * Needs the seed on the classpath. Every gift's gameId must name a seeded game, or games.get
     * gives null and construction fails. The server starts serving only after all catalogue state
     * is built.
     */
    private BackendServer(int port) throws IOException {
        try (InputStream in = BackendServer.class.getResourceAsStream("/standin/seed.json")) {
            if (in == null) {
                throw new IOException("/standin/seed.json is not on the classpath");
            }
            seed = JsonParser.parseReader(new InputStreamReader(in, UTF_8)).getAsJsonObject();
        }
        // Banner image ids become placeholders, so GET can answer them without any upload.
        for (JsonElement e : seed.getAsJsonArray("banners")) {
            placeholders.add(str(e.getAsJsonObject(), "weedfisId"));
        }
        for (JsonElement e : seed.getAsJsonArray("games")) {
            String id = str(e.getAsJsonObject(), "gameId");
            games.put(id, new Game(id, e.getAsJsonObject(), new HashSet<>(), new ArrayList<>()));
            placeholders.addAll(List.of(icon(id), "img/" + id + "-bg.png", shot(id, 1), shot(id, 2), shot(id, 3)));
        }
        for (JsonElement e : seed.getAsJsonArray("gifts")) {
            Gift g = new Gift(e.getAsJsonObject());
            gifts.put(g.id, g);
            games.get(g.gameId).gifts().add(g);
        }
        // Bound to the loopback address only. A backlog of 0 lets the system choose the queue
        // length, and the single "/" context sends every path to handle.
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts a server on 127.0.0.1; port 0 picks a free one. */
    public static BackendServer start(int port) throws IOException {
        return new BackendServer(port);
    }

    /**
     * The bound port, which differs from the argument when 0 was given.
     */
    public int port() {
        return http.getAddress().getPort();
    }

    /**
     * The root that abs(), myQR and the game links put before relative paths.
     */
    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        http.stop(0);
    }

    /**
     * The pay channel's notice that an order is paid, which no pay channel sends here: only a test's own
     * call makes it. A paid 5G membership order starts the membership.
     */
    public synchronized void paymentNotified(String paymentId) {
        // An unknown id throws Fail to the test. A hidden game order becomes listed. The status
        // check makes a repeated notice do nothing more, so a membership is not lengthened twice.
        Order o = order(paymentId);
        o.listed = true;
        if (!PAID.equals(o.status)) {
            o.status = PAID;
            if (o.kind.equals("member")) {
                long days = seed.getAsJsonObject("member").get("days").getAsLong();
                // The membership extends from the later of now and its current end: with 3 days
                // left and a seed "days" of 30, it ends 33 days from now.
                o.user.memberUntil = Math.max(o.user.memberUntil, System.currentTimeMillis()) + days * DAY;
            }
        }
    }

    public static void main(String[] args) throws IOException {
        // The port comes from the first argument, or 18080 when none is given.
        BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
        System.out.println("BackendServer listening on " + server.baseUrl());
    }

    // ---------------------------------------------------------------- transport

    private void handle(HttpExchange ex) {
        try {
            // The body is read before the lock is taken, so a slow client does not hold up other
            // requests.
            byte[] raw = ex.getRequestBody().readAllBytes();
            String path = ex.getRequestURI().getPath();
            // All state is plain collections, so each request runs under this object's lock, the
            // same lock paymentNotified takes.
            synchronized (this) {
                // A GET path has runs of slashes collapsed and its leading slash dropped:
                // "//img/a.png" becomes "img/a.png".
                if ("GET".equals(ex.getRequestMethod())) {
                    get(ex, path.replaceAll("/{2,}", "/").replaceAll("^/", ""));
                } else if (path.startsWith("/invite/")) {
                    // Any non-GET to /invite/<code> is the sign-up form post. substring(8) drops
                    // "/invite/", and the body is read as url-encoded fields.
                    invite(ex, path.substring(8), form(new String(raw, UTF_8)));
                } else {
                    // Any other method names its endpoint by the last path segment:
                    // "/api/user/login" calls "login".
                    api(ex, path.substring(path.lastIndexOf('/') + 1), raw);
                }
            }
        } catch (Exception e) {
            // An exception that escapes the endpoint code is answered with a 500. If the headers
            // were already sent, this send throws an IOException, which is dropped.
            try {
                send(ex, 500, TEXT, "服务器内部错误".getBytes(UTF_8));
            } catch (IOException ignored) {
                // the reply had already started
            }
        } finally {
            // Closing in finally ends the exchange on every path, including the failure paths.
            ex.close();
        }
    }

    /**
     * Refusals and errors still go out as HTTP 200, with respCode "fail" and the errorCode in the
     * JSON header.
     */
    private void api(HttpExchange ex, String name, byte[] raw) throws IOException {
        String face = name;
        JsonObject reply;
        try {
            // String.valueOf turns a missing header into "null", so the prefix tests below fail
            // instead of throwing.
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            byte[] param = raw, file = null;
            // In a multipart body the JSON is the "param" part and the upload is the "imageFile"
            // part. A missing param becomes empty bytes and then fails parse with 400.
            if (type.startsWith("multipart/")) {
                Map<String, byte[]> parts = multipart(raw, type);
                param = parts.getOrDefault("param", new byte[0]);
                file = parts.get("imageFile");
            } else if (type.startsWith("application/x-www-form-urlencoded")) {
                // a form server reads the param field URL-decoded: an unencoded "+" is a space
                param = form(new String(raw, UTF_8)).getOrDefault("param", "").getBytes(UTF_8);
            }
            // The request is {"header": ..., "body": ...}. A missing or non-object part becomes an
            // empty object.
            JsonObject req = parse(param), header = object(req, "header");
            // The reply echoes the request's faceCode, or the endpoint name when the header has
            // none.
            face = header.has("faceCode") ? str(header, "faceCode") : name;
            JsonElement body = call(name, new Req(object(req, "body"), header,
                    ex.getRequestHeaders().getFirst("Authorization"), file));
            // Endpoints that yield null, such as logout, get a reply with no body key.
            reply = envelope("success", "200", "", face);
            if (body != null) {
                reply.add("body", body);
            }
        } catch (Fail f) {
            // face holds whatever was set before the failure: the endpoint name when parsing
            // itself failed.
            reply = envelope("fail", f.code, f.getMessage(), face);
        } catch (RuntimeException e) {
            // Any other runtime error, such as a seed value missing where a number is parsed,
            // becomes errorCode 500 inside a normal reply.
            reply = envelope("fail", "500", "服务器内部错误", face);
        }
        send(ex, 200, "application/json;charset=UTF-8", reply.toString().getBytes(UTF_8));
    }

    private static JsonObject envelope(String respCode, String errorCode, String errorMsg, String faceCode) {
        return obj("header", obj("respCode", respCode, "errorCode", errorCode, "errorMsg", errorMsg, "faceCode", faceCode));
    }

    /** The JSON of a request: a multipart part or another body as sent, URL-decoded as a fallback. */
    private static JsonObject parse(byte[] raw) {
        String s = new String(raw, UTF_8).trim();
        // The first pass tries the text as sent, the second its URL-decoded form, and each strips
        // a leading "param=". For example, "param=%7B%7D" fails first and decodes to "param={}",
        // which gives "{}". JSON that is not an object, after both passes, is refused with 400.
        for (int pass = 0; pass < 2; pass++, s = decode(s)) {
            try {
                JsonElement e = JsonParser.parseString(s.startsWith("param=") ? s.substring(6) : s);
                if (e.isJsonObject()) {
                    return e.getAsJsonObject();
                }
            } catch (JsonParseException ignored) {
                // tried URL-decoded next
            }
        }
        throw new Fail("400", "请求格式错误");
    }

    /**
     * The boundary is taken from the Content-Type, with or without quotes. Without one the map is
     * empty.
     */
    private static Map<String, byte[]> multipart(byte[] raw, String type) {
        Map<String, byte[]> parts = new HashMap<>();
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
        if (!b.find()) {
            return parts;
        }
        byte[] delimiter = ("--" + b.group(1)).getBytes(ISO_8859_1), blank = "\r\n\r\n".getBytes(ISO_8859_1);
        // Each part runs from one delimiter to the next. The closing "--boundary--" has no next
        // delimiter, so the loop stops at the break below.
        for (int at = indexOf(raw, delimiter, 0), next; at >= 0; at = next) {
            int start = at + delimiter.length;
            next = indexOf(raw, delimiter, start);
            // The blank line that ends a part's headers must come before the next delimiter.
            // Otherwise the part is malformed and scanning stops, keeping the parts found so far.
            int headEnd = next < 0 ? -1 : indexOf(raw, blank, start);
            if (headEnd < 0 || headEnd > next) {
                break;
            }
            // The leading start or "; " keeps "filename=" from matching as the part's name.
            Matcher n = Pattern.compile("(?:^|[; ])name=\"([^\"]*)\"").matcher(new String(raw, start, headEnd - start, UTF_8));
            if (n.find()) {
                // The content runs from after the blank line to two bytes before the next
                // delimiter, dropping the CRLF in front of it. Math.max turns a too-short part
                // into empty content instead of a negative range. A later part with the same name
                // replaces an earlier one.
                parts.put(n.group(1), Arrays.copyOfRange(raw, headEnd + 4, Math.max(headEnd + 4, next - 2)));
            }
        }
        return parts;
    }

    /**
     * A plain byte-by-byte search. It gives -1 when the needle is absent or longer than what is
     * left.
     */
    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = from; i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    /**
     * Pairs without "=" or with an empty key are skipped, and a later duplicate key wins. A null
     * string, such as a URL with no query, gives an empty map.
     */
    private static Map<String, String> form(String s) {
        Map<String, String> m = new HashMap<>();
        if (s != null) {
            for (String kv : s.split("&")) {
                int i = kv.indexOf('=');
                if (i > 0) {
                    m.put(decode(kv.substring(0, i)), decode(kv.substring(i + 1)));
                }
            }
        }
        return m;
    }

    /**
     * Malformed percent escapes leave the string unchanged instead of throwing.
     */
    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    /**
     * The body length is sent as the Content-Length up front, so the whole body must already be
     * built.
     */
    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        ex.getResponseBody().write(body);
    }

    // ---------------------------------------------------------------- endpoints

    private JsonElement call(String name, Req r) {
        // Each case yields the reply body (null for none) or throws Fail to refuse. user(r)
        // refuses with 503 where a sign-in is needed.
        return switch (name) {
            case "sendSMS" -> {
                // Each call issues a fresh code and replaces any earlier one for that mobile.
                String m = checkMobile(r.field("mobile"));
                loginCodes.put(m, sms(m));
                yield null;
            }
            case "login" -> {
                String m = checkMobile(r.field("mobile"));
                // A wrong or expired code is refused before the code is removed, so it stays
                // usable until it expires. A mobile's first login creates a user with no inviter.
                verify(loginCodes.get(m), r.field("verifyCode"));
                loginCodes.remove(m);
                User u = byMobile.get(m);
                yield session(u != null ? u : newUser(m, null));
            }
            // Platform ids are keyed with "qq:" or "wx:", so the same id on both platforms gives
            // two users.
            case "qqauth" -> thirdParty("qq:" + r.field("openId"), r.field("openId"), r.field("nickName"), r.field("headerImgUrl"));
            case "wechatAuth" -> {
                // The WeChat unionid is used when given, else the openId.
                String id = blank(r.field("unionid")) ? r.field("openId") : r.field("unionid");
                yield thirdParty("wx:" + id, id, r.field("nickName"), r.field("headImgUrl"));
            }
            case "logout" -> {
                // Only this token ends; the user's other tokens stay valid.
                byToken.remove(token(r));
                yield null;
            }
            case "homeInfo" -> {
                // A missing or unknown token gives the anonymous main info, not a refusal.
                String t = token(r);
                yield mainInfo(t == null ? null : byToken.get(t));
            }
            case "indexInfo" -> mainInfo(null);
            // The version is read from the request header, not the body.
            case "upgrade" -> upgrade(str(r.header(), "version"));
            case "queryTrafficStandard" -> {
                // Refusals here, such as a bad or unsupported mobile, use errorCode 400.
                JsonObject c = carrier(r.field("mobile"), "400");
                yield standard(c, c.getAsJsonArray("packages"));
            }
            case "queryBanners" -> obj("banners", banners());
            case "userCenter" -> {
                User u = user(r);
                yield obj("userCenterInfo", obj("iconUrl", u.icon, "nickName", u.nick));
            }
            case "myCenter" -> {
                User u = user(r);
                yield obj("icon", u.icon, "nickName", u.nick, "mobile", u.mobile,
                        "guide", url("guide"), "commonProblem", url("commonProblem"));
            }
            case "nickNameUpdate" -> {
                User u = user(r);
                String n = r.field("nickName");
                // The length limit of 127 applies after trimming.
                if (blank(n) || n.trim().length() > 127) {
                    throw new Fail("400", blank(n) ? "昵称不能为空" : "昵称过长");
                }
                u.nick = n.trim();
                yield null;
            }
            case "imageUpload" -> upload(user(r), r.file());
            // The invite form's address, served by get() and posted to by invite().
            case "myQR" -> obj("myQR", baseUrl() + "/invite/" + user(r).invite);
            case "wealthCenter" -> obj("totalAmount", yuan(user(r).cents), "banners", banners());
            case "myWealthCenter" -> {
                User u = user(r);
                // Remaining days round up: 1 ms left gives 1, exactly one day gives 1, one day and
                // 1 ms gives 2. A user who is not a member, or whose membership ended, gets -1.
                long left = u.memberUntil - System.currentTimeMillis();
                yield obj("myPoint", String.valueOf(u.points), "myTraffic", String.valueOf(u.trafficMb),
                        "hasExchange", !u.trafficExchangeRecs.isEmpty(), "totalAmount", yuan(u.cents),
                        "banners", banners(), "joinMemberUrl", url("joinMemberUrl"),
                        "expriedDays", left > 0 ? (left + DAY - 1) / DAY : -1);
            }
            case "accountBind" -> {
                User u = user(r);
                // Both fields are required. Binding again replaces the earlier account.
                if (blank(r.field("withdrawAccount")) || blank(r.field("name"))) {
                    throw new Fail("400", "请填写提现账号和真实姓名");
                }
                u.account = r.field("withdrawAccount").trim();
                u.accountName = r.field("name").trim();
                yield null;
            }
            case "withdrawSetting" -> withdrawSetting(user(r), r);
            case "queryAccount" -> {
                User u = user(r);
                yield obj("withdrawAccount", u.account, "hasPassword", u.password != null, "name", u.accountName);
            }
            case "verifyWithdraw" -> withdraw(user(r), r.field("password"), r.field("amount"));
            case "withdrawRecord" -> obj("applyRecordInfos", page(user(r).withdrawRecs, r));
            case "createPaymentTask" -> {
                User u = user(r);
                String m = r.field("mobile");
                // The package id must belong to the carrier of the mobile being recharged, which
                // need not be the caller's own.
                JsonObject p = pack(carrier(m, "400"), r.field("id"), "400");
                String type = String.valueOf(r.field("type")).toUpperCase(Locale.ROOT);
                // The province price is used when the upper-cased type contains PROVINCE (a
                // missing type becomes "NULL") and the package has a provicePrice. Otherwise the
                // nationwide price is used.
                String price = type.contains("PROVINCE") && !blank(str(p, "provicePrice")) ? "provicePrice" : "nationWidePrice";
                // For example, a price of "30" gives 3000 fen, and a discount of "0.95" makes
                // 2850. Every package needs a discount to be parsed.
                long cents = Math.round(cents(str(p, price)) * Double.parseDouble(str(p, "discount")));
                yield obj("paymentId", order(u, "traffic", m.trim(), str(p, "trafficPackage") + str(p, "trafficUnit"), cents, null).id);
            }
            case "join5G" -> {
                User u = user(r);
                JsonObject m = seed.getAsJsonObject("member");
                // The order is for the caller's own mobile, which is null for a third-party user.
                yield obj("paymentId", order(u, "member", u.mobile, str(m, "name"), cents(str(m, "price")), null).id);
            }
            case "paymentRecord" -> {
                User u = user(r);
                List<JsonObject> list = new ArrayList<>();
                // Only listed orders appear, so a game order stays out until it is paid for or
                // notified.
                for (Order o : u.orders) {
                    if (o.listed) {
                        list.add(obj("createTime", o.created, "trafficPackage", o.label, "paidAmount", yuan(o.cents),
                                "payStatus", o.status, "mobile", o.mobile));
                    }
                }
                yield obj("paymentInfos", page(list, r));
            }
            case "executePayment" -> {
                User u = user(r);
                Order o = order(r.field("paymentId"));
                // The caller must own the order. Another user's id gets the same reply as an
                // unknown one.
                if (o.user != u) {
                    throw new Fail("400", "订单不存在");
                }
                yield pay(o, r.field("payChannel"));
            }
            case "payment" -> pay(order(r.field("paymentId")), r.field("payChannel"));
            case "myTeam" -> {
                User u = user(r);
                List<JsonObject> list = new ArrayList<>();
                // One entry per direct invitee. teamAmount is the points that came through that
                // invitee's branch.
                for (User m : u.team) {
                    list.add(obj("regDate", m.regDate, "nickName", m.nick, "mobile", m.mobile,
                            "teamAmount", String.valueOf(u.branchEarned.getOrDefault(m, 0L))));
                }
                long[] t = u.teamEarned;
                // totalAmount is the sum of the three levels, and teamM1 to teamM3 give each
                // level.
                yield obj("totalAmount", String.valueOf(t[0] + t[1] + t[2]), "teamM1", String.valueOf(t[0]),
                        "teamM2", String.valueOf(t[1]), "teamM3", String.valueOf(t[2]), "teamInfos", page(list, r));
            }
            case "myPoint" -> {
                User u = user(r);
                // Points are shown with one decimal: 120 gives "120.0".
                yield obj("pointAmount", points(u.points), "exchanRatioRemark", pointsPerYuan() + "积分=1元",
                        "pointInfos", page(u.pointRecs, r));
            }
            case "pointDetails" -> obj("pointDetails", page(user(r).pointRecs, r));
            case "excangeDetails" -> obj("pointDetails", page(user(r).exchangeRecs, r));
            case "pointExchange" -> {
                User u = user(r);
                // A preview only. Integer division rounds down: 1234 points at 1000 per yuan give
                // 123 fen, shown as "1.23".
                yield obj("pointAmount", points(u.points), "exchangeAmount", yuan(u.points * 100 / pointsPerYuan()));
            }
            case "verifyPointExchange" -> {
                User u = user(r);
                if (u.points <= 0) {
                    throw new Fail("400", "暂无可兑换的积分");
                }
                // The balance gains the rounded-down amount, yet every point is spent, remainder
                // included.
                long c = u.points * 100 / pointsPerYuan();
                u.exchangeRecs.add(obj("createTime", now(), "remark", "积分兑换余额", "pointAmount", String.valueOf(u.points),
                        "exchangeValue", yuan(c)));
                u.cents += c;
                u.points = 0;
                yield null;
            }
            case "myTraffic" -> {
                User u = user(r);
                // Always the first page: startPage is not read here.
                yield obj("trafficAmount", String.valueOf(u.trafficMb), "hasExchange", !u.trafficExchangeRecs.isEmpty(),
                        "trafficRecordInfos", page(u.trafficRecs, 0));
            }
            case "trafficDetails" -> obj("trafficDetails", page(user(r).trafficRecs, r));
            case "trafficExchangeDetails" -> obj("trafficExchangeDetails", page(user(r).trafficExchangeRecs, r));
            case "takenTraffics" -> takeTraffic(user(r));
            case "queryExchangeStandard" -> {
                User u = user(r);
                // Errors here use code 502. The carrier comes from the caller's own mobile, so a
                // user without one gets "请先绑定手机号".
                JsonObject c = carrier(u.mobile, "502");
                JsonArray affordable = new JsonArray();
                for (JsonElement p : c.getAsJsonArray("packages")) {
                    // A package is offered only when its size in MB fits the traffic balance.
                    if (mb(p.getAsJsonObject()) <= u.trafficMb) {
                        affordable.add(p);
                    }
                }
                if (affordable.isEmpty()) {
                    throw new Fail("502", "流量不足，暂无可兑换的流量包");
                }
                yield standard(c, affordable);
            }
            case "verifyExchangeTraffic" -> {
                User u = user(r);
                // The package is looked up again, so an id that is not offered to this carrier is
                // refused. A package larger than the balance is refused below.
                long mb = mb(pack(carrier(u.mobile, "502"), r.field("id"), "502"));
                if (mb > u.trafficMb) {
                    throw new Fail("502", "流量不足");
                }
                u.trafficMb -= mb;
                // The exchange only moves the balance and adds a record; no order is made.
                u.trafficExchangeRecs.add(obj("createTime", now(), "amount", String.valueOf(mb),
                        "status", "PROVINCE".equals(r.field("type")) ? "省内流量兑换成功" : "全国流量兑换成功"));
                yield null;
            }
            case "sendFindPassSMS" -> {
                // The mobile sent must equal the signed-in user's own mobile.
                User u = ownMobile(user(r), r.field("mobile"));
                u.resetCode = sms(u.mobile);
                // An empty object, so this reply carries a body key, unlike sendSMS.
                yield new JsonObject();
            }
            case "verifyFPSms" -> {
                User u = ownMobile(user(r), r.field("mobile"));
                verify(u.resetCode, r.field("verifyCode"));
                // Clearing the code stops it from being used twice. resetAllowed lets the next
                // withdrawSetting skip the old password.
                u.resetCode = null;
                u.resetAllowed = true;
                yield null;
            }
            case "moreGames" -> {
                List<Game> all = new ArrayList<>(games.values());
                JsonArray list = new JsonArray();
                // startPage is taken as the index of the first game. Up to PAGE games follow, and
                // a start past the end gives an empty list.
                for (int i = pageNo(r.field("startPage")); i < all.size() && list.size() < PAGE; i++) {
                    list.add(gameInfo(all.get(i)));
                }
                yield obj("games", list);
            }
            case "gameDetail" -> {
                Game g = game(r.field("gameId"));
                JsonArray shots = new JsonArray(), giftList = new JsonArray();
                // The three screenshot ids match those the constructor registered as placeholders.
                for (int i = 1; i <= 3; i++) {
                    shots.add(obj("weedfisId", shot(g.id(), i)));
                }
                g.gifts().forEach(x -> giftList.add(giftInfo(x)));
                yield obj("gameInfo", obj("bgImg", "img/" + g.id() + "-bg.png", "icon", icon(g.id()),
                        "gameName", str(g.seed(), "gameName"), "playAmount", plays(g), "game", g.id(),
                        "summary", str(g.seed(), "summary"), "description", str(g.seed(), "description"),
                        "screenShots", shots, "haveGiftBag", !g.gifts().isEmpty()), "giftInfo", giftList);
            }
            case "giftDetail" -> {
                User u = user(r);
                Gift x = gift(r.field("giftbagid"));
                // gameId is optional. When it is given, it must be the gift's own game.
                if (!blank(r.field("gameId")) && !x.gameId.equals(r.field("gameId"))) {
                    throw new Fail("400", "礼包不存在");
                }
                JsonObject d = giftInfo(x);
                // The code appears only when this user has already received one.
                if (u.giftCodes.containsKey(x.id)) {
                    d.addProperty("giftCode", u.giftCodes.get(x.id));
                }
                d.add("content", x.seed.get("content"));
                d.addProperty("rule", str(x.seed, "rule"));
                yield obj("giftbag", d);
            }
            case "receiveGift" -> {
                User u = user(r);
                Gift x = gift(r.field("giftbagid"));
                // A repeated claim returns the user's earlier code and uses up no new one.
                String code = u.giftCodes.get(x.id);
                if (code == null) {
                    if (x.given >= x.codes.size()) {
                        throw new Fail("400", "礼包已领完");
                    }
                    // Codes are handed out in pool order. Once given reaches the pool size, claims
                    // are refused above.
                    code = x.codes.get(x.given++);
                    u.giftCodes.put(x.id, code);
                }
                yield obj("giftCode", code);
            }
            case "gameStart" -> {
                User u = user(r);
                Game g = game(r.field("gameId"));
                // A set, so a user adds at most one to the game's play count.
                g.players().add(u);
                Order o = null;
                // The last unpaid order for this game, in creation order, is reused, so repeated
                // starts don't pile up orders.
                for (Order e : u.orders) {
                    if (g.id().equals(e.gameId) && !PAID.equals(e.status)) {
                        o = e;
                    }
                }
                if (o == null) {
                    o = order(u, "game", u.mobile, str(g.seed(), "gameName") + "道具", cents(str(g.seed(), "price")), g.id());
                    // order() marks new orders listed. This order is hidden again until pay() or
                    // paymentNotified lists it.
                    o.listed = false;
                }
                // Each start gets a new session that points to the order. The game page reads it
                // from the "s" query to show its buy links.
                String session = hex(12);
                gameSessions.put(session, o);
                yield obj("gameUrl", abs("game/" + g.id() + "?s=" + session), "token", session);
            }
            // An unknown endpoint is refused with 404 inside the envelope, while the HTTP status
            // stays 200.
            default -> throw new Fail("404", "接口不存在");
        };
    }

    /**
     * A new 32-hex-character token on every sign-in. Earlier tokens stay valid.
     */
    private JsonObject session(User u) {
        String token = hex(16);
        byToken.put(token, u);
        JsonObject info = mainInfo(u);
        info.addProperty("token", token);
        return info;
    }

    /**
     * Sign-in by QQ or WeChat: an id that has not been seen creates a user with no mobile and no
     * inviter.
     */
    private JsonObject thirdParty(String key, String id, String nick, String avatar) {
        if (blank(id)) {
            throw new Fail("400", "授权信息不完整");
        }
        User u = byThirdParty.computeIfAbsent(key, k -> newUser(null, null));
        // A non-blank nickname or avatar replaces the stored one on every sign-in, including an
        // uploaded icon.
        if (!blank(nick)) {
            u.nick = nick.trim();
        }
        if (!blank(avatar)) {
            u.icon = avatar;
        }
        return session(u);
    }

    /**
     * Registers the new user and pays the invite rewards. invite() gives an inviter; login and the
     * third-party sign-ins do not.
     */
    private User newUser(String mobile, User inviter) {
        User u = new User(hex(4), inviter);
        u.mobile = mobile;
        // Named after the last four digits of the mobile (13800001234 gives "用户1234"), or after
        // the shared serial when there is no mobile.
        u.nick = "用户" + (mobile != null ? mobile.substring(7) : String.valueOf(++serial));
        if (mobile != null) {
            byMobile.put(mobile, u);
        }
        byInvite.put(u.invite, u);
        if (inviter != null) {
            inviter.team.add(u);
        }
        // The inviter chain earns points: level 1 is the direct inviter, levels 2 and 3 are theirs.
        JsonArray reward = seed.getAsJsonArray("invitePoints");
        User child = u;
        // Walks at most three levels, fewer when invitePoints is shorter or the chain ends. If C
        // was invited by B, and B by A, then B gets invitePoints[0] under branch C, and A gets
        // invitePoints[1] under branch B.
        for (int lvl = 0; lvl < Math.min(3, reward.size()) && child.inviter != null; lvl++, child = child.inviter) {
            User up = child.inviter;
            long p = reward.get(lvl).getAsLong();
            up.points += p;
            up.teamEarned[lvl] += p;
            up.branchEarned.merge(child, p, Long::sum);
            up.pointRecs.add(obj("createTime", now(), "remark", LEVELS[lvl] + "好友注册奖励", "amount", String.valueOf(p),
                    "phoneMobile", mobile));
        }
        return u;
    }

    /**
     * A missing or unknown token is refused with 503, which asks the user to sign in.
     */
    private User user(Req r) {
        String t = token(r);
        User u = t == null ? null : byToken.get(t);
        if (u == null) {
            throw new Fail("503", "请先登录");
        }
        return u;
    }

    private static String token(Req r) {
        // The body's token comes first and the Authorization header is the fallback, used as sent
        // apart from trimming.
        String t = blank(r.field("token")) ? r.auth() : r.field("token");
        return blank(t) ? null : t.trim();
    }

    /**
     * The user must have a mobile equal to the trimmed one sent.
     */
    private static User ownMobile(User u, String mobile) {
        if (u.mobile == null || mobile == null || !u.mobile.equals(mobile.trim())) {
            throw new Fail("400", "手机号与当前账号不符");
        }
        return u;
    }

    /**
     * Printed to standard output instead of sent by SMS.
     */
    private Code sms(String mobile) {
        // Six digits with leading zeros (42 gives "000042"), expiring ten minutes after issue.
        Code c = new Code(String.format("%06d", random.nextInt(1_000_000)), System.currentTimeMillis() + CODE_TTL);
        System.out.println("SMS to " + mobile + ": " + c.code());
        return c;
    }

    /**
     * A missing code, a missing input or a mismatch is refused first, so a wrong code gets "验证码错误"
     * even after expiry. The input is trimmed before comparing.
     */
    private static void verify(Code c, String input) {
        if (c == null || input == null || !c.code().equals(input.trim())) {
            throw new Fail("400", "验证码错误");
        }
        // Expiry is checked only once the code matches.
        if (System.currentTimeMillis() > c.expires()) {
            throw new Fail("400", "验证码已过期");
        }
    }

    /**
     * The packages of the user's carrier. Anonymous users, users without a mobile and unknown
     * prefixes get the seed's first carrier.
     */
    private JsonObject mainInfo(User u) {
        JsonObject c = u == null || u.mobile == null ? null : findCarrier(u.mobile);
        if (c == null) {
            c = seed.getAsJsonArray("carriers").get(0).getAsJsonObject();
        }
        return obj("trafficStandardInfos", c.getAsJsonArray("packages"), "imageManagerInfos", banners(),
                "userAgreement", url("userAgreement"), "commonProblem", url("commonProblem"), "guide", url("guide"));
    }

    private JsonObject upgrade(String version) {
        // A missing version, or one at least the current version, means no upgrade.
        if (version == null || compareVersions(version, str(seed, "version")) >= 0) {
            return obj("upgrade", false, "forceUpgrade", false);
        }
        // The upgrade is forced only when the version is below minVersion.
        return obj("upgrade", true, "forceUpgrade", compareVersions(version, str(seed, "minVersion")) < 0,
                "upgradeMessage", str(seed, "upgradeMessage"), "loadUrl", abs(str(seed, "loadUrl")));
    }

    /**
     * Compares dot-separated parts as numbers, counting a missing part as 0: "1.2" equals "1.2.0",
     * and "1.10" is newer than "1.9".
     */
    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Long.compare(versionPart(x, i), versionPart(y, i));
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    private static long versionPart(String[] parts, int i) {
        // Non-digits are dropped from a part: "2b" counts as 2 and "beta" as 0.
        String d = i < parts.length ? parts[i].replaceAll("\\D", "") : "";
        // At most 18 digits are kept, so Long.parseLong cannot overflow.
        return d.isEmpty() ? 0 : Long.parseLong(d.length() > 18 ? d.substring(0, 18) : d);
    }

    private JsonElement upload(User u, byte[] image) {
        if (image == null || image.length == 0) {
            throw new Fail("400", "请选择图片");
        }
        // The name ends in .jpg for JPEG bytes and .png for anything else, including GIF. get()
        // serves the bytes by their own sniffed type.
        String id = "img/u" + ++serial + (imageType(image).equals("image/jpeg") ? ".jpg" : ".png");
        images.put(id, image);
        u.icon = id;
        return null;
    }

    /**
     * Three cases. After a verified reset, any new six-digit password is taken. Without a reset, a
     * first password may be set but not replaced. Otherwise a change needs the current password.
     */
    private static JsonElement withdrawSetting(User u, Req r) {
        String pw = r.field("password"), newPw = r.field("newPassword"), next;
        boolean modify = "true".equals(r.field("isModify"));
        // After a reset, newPassword is used when isModify is "true" and it is given; otherwise
        // password is used.
        if (u.resetAllowed) {
            next = modify && !blank(newPw) ? newPw : pw;
        } else if (!modify) {
            // A first setting is refused once a password exists.
            if (u.password != null) {
                throw new Fail("400", "已设置提现密码");
            }
            next = pw;
        } else {
            // A change needs the current password. A user with no password cannot change one.
            if (u.password == null || !u.password.equals(pw)) {
                throw new Fail("400", "原密码错误");
            }
            next = newPw;
        }
        // A refused password leaves resetAllowed set, so the user can try again.
        if (next == null || !PASSWORD.matcher(next).matches()) {
            throw new Fail("400", "提现密码须为6位数字");
        }
        u.password = next;
        // A reset allows only one password change.
        u.resetAllowed = false;
        return null;
    }

    /**
     * The checks run in order: bound account, set password, matching password, then amount. The
     * balance drops at once and the record says the request is under review.
     */
    private static JsonElement withdraw(User u, String password, String amount) {
        if (u.account == null) {
            throw new Fail("400", "请先绑定提现账号");
        }
        if (u.password == null) {
            throw new Fail("400", "请先设置提现密码");
        }
        if (!u.password.equals(password)) {
            throw new Fail("400", "提现密码错误");
        }
        // The amount rounds half up to fen: "12.345" gives 1235. Text that is not a number is
        // refused with 400.
        long c = cents(amount);
        if (c <= 0) {
            throw new Fail("400", "提现金额不正确");
        }
        if (c > u.cents) {
            throw new Fail("400", "余额不足");
        }
        u.cents -= c;
        u.withdrawRecs.add(obj("createTime", now(), "accountType", "支付宝", "amount", yuan(c), "cashStatus", "审核中"));
        return null;
    }

    private JsonObject takeTraffic(User u) {
        LocalDate today = LocalDate.now();
        // A second call on the same day gets 0.0 and no record.
        if (today.equals(u.lastTake)) {
            return obj("traffic", 0.0);
        }
        JsonArray range = seed.getAsJsonArray("dailyTraffic");
        // A uniform whole number of MB between the seed's two bounds, both included: bounds [10,
        // 50] give 10 to 50.
        int low = range.get(0).getAsInt(), mb = low + random.nextInt(range.get(1).getAsInt() - low + 1);
        u.lastTake = today;
        u.trafficMb += mb;
        u.trafficRecs.add(obj("createTime", now(), "status", "已领取", "amount", String.valueOf(mb)));
        return obj("traffic", (double) mb);
    }

    private Order order(User u, String kind, String mobile, String label, long cents, String gameId) {
        // "P", then the epoch seconds, then the serial padded to four digits, such as "P…0007".
        // The serial keeps ids apart within the same second.
        Order o = new Order(String.format("P%d%04d", System.currentTimeMillis() / 1000, ++serial), u, kind, mobile,
                label, cents, gameId);
        o.listed = true;
        orders.put(o.id, o);
        u.orders.add(o);
        return o;
    }

    private Order order(String id) {
        // The id is trimmed before lookup. A null or unknown id is refused.
        Order o = id == null ? null : orders.get(id.trim());
        if (o == null) {
            throw new Fail("400", "订单不存在");
        }
        return o;
    }

    /**
     * Pay parameters for the order, which waits for the pay channel. There is no pay channel here,
     * so no call of the app's marks an order paid: only paymentNotified does.
     */
    private JsonObject pay(Order o, String channel) {
        // The channel is checked before any state changes.
        if (channel == null || !CHANNELS.contains(channel)) {
            throw new Fail("400", "不支持的支付方式");
        }
        o.listed = true;
        // Only an unpaid order moves to paying. A paid order keeps its status when paid again.
        if (UNPAID.equals(o.status)) {
            o.status = PAYING;
        }
        // The prepay id is "wx" followed by the order id, and the timestamp is in epoch seconds.
        String nonce = hex(8), ts = String.valueOf(System.currentTimeMillis() / 1000), prepay = "wx" + o.id;
        JsonObject wx = obj("appId", "wx0standin", "partnerId", "1900000001", "prepayId", prepay, "nonceStr", nonce,
                "timestamp", ts, "exPackage", "Sign=WXPay");
        // WeChat's sign covers the parameters in alphabetical key order, joined as key=value pairs
        // with "&".
        wx.addProperty("sign", sign("appid=wx0standin&noncestr=" + nonce + "&package=Sign=WXPay&partnerid=1900000001&prepayid="
                + prepay + "&timestamp=" + ts));
        // The Alipay string carries the label as is, not URL-encoded, with its sign appended.
        String ali = "out_trade_no=" + o.id + "&subject=" + o.label + "&total_amount=" + yuan(o.cents) + "&timestamp=" + ts;
        return obj("gameId", o.gameId, "alipayInfo", ali + "&sign=" + sign(ali), "weChatInfo", wx);
    }

    private static String sign(String s) {
        try {
            // Takes the first 16 of the 32 digest bytes, giving 32 uppercase hex characters.
            return HexFormat.of().withUpperCase().formatHex(MessageDigest.getInstance("SHA-256").digest(s.getBytes(UTF_8)), 0, 16);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------- catalogue

    private JsonArray banners() {
        // Banner link urls are made absolute. Image ids stay relative, for the app to fetch under
        // img/.
        JsonArray a = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("banners")) {
            JsonObject b = e.getAsJsonObject();
            a.add(obj("weedfisId", str(b, "weedfisId"), "url", abs(str(b, "url")), "linkType", str(b, "linkType")));
        }
        return a;
    }

    private JsonObject findCarrier(String mobile) {
        for (JsonElement e : seed.getAsJsonArray("carriers")) {
            // Prefixes are a space-separated list matched against the first three digits. Padding
            // with spaces stops "13" from matching inside "135", for example.
            if ((" " + str(e.getAsJsonObject(), "prefixes") + " ").contains(" " + mobile.substring(0, 3) + " ")) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject carrier(String mobile, String errorCode) {
        String m = mobile == null ? "" : mobile.trim();
        if (!MOBILE.matcher(m).matches()) {
            // A null mobile means the user has none to use. The caller picks the error code: 400
            // for purchases, 502 for traffic exchanges.
            throw new Fail(errorCode, mobile == null ? "请先绑定手机号" : "手机号码格式不正确");
        }
        JsonObject c = findCarrier(m);
        if (c == null) {
            throw new Fail(errorCode, "暂不支持该号码");
        }
        return c;
    }

    private static JsonObject standard(JsonObject carrier, JsonArray packages) {
        return obj("mobileSupplier", str(carrier, "name"), "nationwide", "全国", "province", "省内", "trafficStandardInfos", packages);
    }

    private static JsonObject pack(JsonObject carrier, String id, String errorCode) {
        // The first package whose id equals the one given. A null id matches none and is refused.
        for (JsonElement e : carrier.getAsJsonArray("packages")) {
            if (str(e.getAsJsonObject(), "id").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        throw new Fail(errorCode, "流量包不存在");
    }

    private static long mb(JsonObject pack) {
        // A unit of "G", in any case, multiplies by 1024: "2" with "G" gives 2048 MB. Any other
        // unit counts as MB.
        return Long.parseLong(str(pack, "trafficPackage")) * ("G".equalsIgnoreCase(str(pack, "trafficUnit")) ? 1024 : 1);
    }

    private Game game(String id) {
        Game g = id == null ? null : games.get(id);
        if (g == null) {
            throw new Fail("400", "游戏不存在");
        }
        return g;
    }

    private Gift gift(String id) {
        Gift g = id == null ? null : gifts.get(id);
        if (g == null) {
            throw new Fail("400", "礼包不存在");
        }
        return g;
    }

    private JsonObject gameInfo(Game g) {
        return obj("gameId", g.id(), "gameName", str(g.seed(), "gameName"), "iconUrl", icon(g.id()),
                "introduction", str(g.seed(), "introduction"), "playUserAmount", plays(g),
                "haveGiftBag", !g.gifts().isEmpty(), "linkType", "H5", "playUrl", abs("game/" + g.id()));
    }

    /**
     * The seed's base count plus the distinct users who started the game.
     */
    private static String plays(Game g) {
        return String.valueOf(g.seed().get("players").getAsLong() + g.players().size());
    }

    private static JsonObject giftInfo(Gift x) {
        // Whole percent of codes left, rounded down: 3 of 10 given shows "70%", and 1 of 3 shows
        // "66%".
        return obj("giftBagName", str(x.seed, "giftBagName"), "giftBagId", x.id,
                "restPercent", (x.codes.size() - x.given) * 100 / x.codes.size() + "%", "gameIconUrl", icon(x.gameId));
    }

    private static String icon(String gameId) {
        return "img/" + gameId + ".png";
    }

    private static String shot(String gameId, int i) {
        return "img/" + gameId + "-s" + i + ".png";
    }

    private long pointsPerYuan() {
        return seed.get("pointsPerYuan").getAsLong();
    }

    private String url(String key) {
        return abs(str(seed.getAsJsonObject("urls"), key));
    }

    private String abs(String rel) {
        // Null stays null and a value starting with "http" is kept as is; anything else gets
        // baseUrl in front.
        return rel == null || rel.startsWith("http") ? rel : baseUrl() + "/" + rel;
    }

    // ---------------------------------------------------------------- GET: images and pages

    private void get(HttpExchange ex, String p) throws IOException {
        // Stored bytes come first. A known placeholder id is generated once and then cached. Other
        // img paths fall through to the 404.
        if (p.startsWith("img/")) {
            byte[] b = images.get(p);
            if (b == null && placeholders.contains(p)) {
                images.put(p, b = placeholder(p));
            }
            if (b != null) {
                send(ex, 200, imageType(b), b);
                return;
            }
        } else if (p.startsWith("page/") && seed.getAsJsonObject("pages").has(p.substring(5))) {
            // A seed page is an array of a title and an HTML body.
            JsonArray page = seed.getAsJsonObject("pages").getAsJsonArray(p.substring(5));
            html(ex, page.get(0).getAsString(), page.get(1).getAsString());
            return;
        } else if (p.startsWith("game/") && games.containsKey(p.substring(5))) {
            Game g = games.get(p.substring(5));
            // The session comes from the "s" query. A missing or unknown session shows no buy
            // links.
            Order o = gameSessions.get(form(ex.getRequestURI().getRawQuery()).get("s"));
            // The links carry the order id and a channel, and show the label escaped.
            String buy = o == null ? "<p>请从应用内开始游戏。</p>"
                    : "<p><a href=\"/payment/pay4Wap?id=" + o.id + "&payChannel=ALI_PAY\">支付宝购买" + esc(o.label)
                    + "（¥" + yuan(o.cents) + "）</a></p><p><a href=\"/payment/pay4Wap?id=" + o.id
                    + "&payChannel=VBAO_PAY\">微信购买" + esc(o.label) + "</a></p>";
            html(ex, str(g.seed(), "gameName"), "<p>" + esc(str(g.seed(), "description")) + "</p>" + buy);
            return;
        } else if (p.equals(str(seed, "loadUrl"))) {
            // The upgrade download path answers with a short text body under the Android package
            // type.
            send(ex, 200, "application/vnd.android.package-archive",
                    ("placeholder package of version " + str(seed, "version")).getBytes(UTF_8));
            return;
        } else if (p.startsWith("invite/") && byInvite.containsKey(p.substring(7))) {
            // The sign-up form for a known invite code, empty and without a message.
            invitePage(ex, byInvite.get(p.substring(7)), "", "");
            return;
        }
        send(ex, 404, TEXT, "Not found".getBytes(UTF_8));
    }

    /** The sign-up form behind myQR: a new mobile, confirmed by a sendSMS-style code, joins the inviter's team. */
    private void invite(HttpExchange ex, String code, Map<String, String> f) throws IOException {
        // The code must name a user, or the post gets a 404.
        User inviter = byInvite.get(code);
        if (inviter == null) {
            send(ex, 404, TEXT, "Not found".getBytes(UTF_8));
            return;
        }
        // Refusals below come back as the form with their message and the mobile filled in.
        String mobile = f.getOrDefault("mobile", "").trim(), msg;
        try {
            checkMobile(mobile);
            // Only a mobile with no account may join a team.
            if (byMobile.containsKey(mobile)) {
                throw new Fail("400", "该手机号已注册");
            }
            // act=sms issues a code. Any other act tries to register with the code given.
            if ("sms".equals(f.get("act"))) {
                loginCodes.put(mobile, sms(mobile));
                msg = "验证码已发送";
            } else {
                verify(loginCodes.get(mobile), f.get("verifyCode"));
                loginCodes.remove(mobile);
                // The new user is registered with this inviter, which pays the chain's rewards.
                // The user is not signed in and must sign in through the app.
                newUser(mobile, inviter);
                html(ex, "注册成功", "<p>" + mobile + " 已加入" + esc(inviter.nick) + "的团队，请在应用中用该手机号登录。</p>");
                return;
            }
        } catch (Fail e) {
            msg = e.getMessage();
        }
        invitePage(ex, inviter, mobile, msg);
    }

    private static void invitePage(HttpExchange ex, User inviter, String mobile, String msg) throws IOException {
        // The form has no action, so it posts back to this same /invite/<code> address. Each value
        // is escaped.
        html(ex, "加入" + inviter.nick + "的团队", (msg.isEmpty() ? "" : "<p><b>" + esc(msg) + "</b></p>")
                + "<form method=\"post\"><p>手机号 <input name=\"mobile\" value=\"" + esc(mobile) + "\"></p>"
                + "<p>验证码 <input name=\"verifyCode\"> <button name=\"act\" value=\"sms\">获取验证码</button></p>"
                + "<p><button name=\"act\" value=\"join\">注册</button></p></form>");
    }

    private static void html(HttpExchange ex, String title, String body) throws IOException {
        String t = esc(title);
        send(ex, 200, "text/html;charset=UTF-8", ("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width\"><title>" + t + "</title></head><body><h3>" + t
                + "</h3>" + body + "</body></html>").getBytes(UTF_8));
    }

    /** A solid one-colour PNG, the colour derived from the image id. */
    private static byte[] placeholder(String id) throws IOException {
        // Banner ids and backgrounds are 360×160 and the rest 96×96. The hue comes from the id's
        // hash, so an id always gets the same colour.
        boolean wide = id.contains("banner") || id.endsWith("-bg.png");
        int w = wide ? 360 : 96, h = wide ? 160 : 96;
        int[] pixels = new int[w * h];
        Arrays.fill(pixels, Color.HSBtoRGB((id.hashCode() & 0xffff) / 65536f, 0.55f, 0.85f));
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        img.setRGB(0, 0, w, h, pixels, 0, w);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private static String imageType(byte[] b) {
        // The type is sniffed from the first bytes: JPEG and GIF are recognised, and anything else
        // is labelled PNG.
        return b.length > 2 && (b[0] & 0xff) == 0xff && (b[1] & 0xff) == 0xd8 ? "image/jpeg"
                : b.length > 3 && b[0] == 'G' && b[1] == 'I' && b[2] == 'F' ? "image/gif" : "image/png";
    }

    // ---------------------------------------------------------------- small helpers

    private static JsonObject obj(Object... kv) {
        // Keys and values alternate. A null value leaves its key out, and a value that is not
        // JSON, a number or a boolean is added as its toString().
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            String k = (String) kv[i];
            Object v = kv[i + 1];
            if (v instanceof JsonElement e) {
                o.add(k, e);
            } else if (v instanceof Number n) {
                o.addProperty(k, n);
            } else if (v instanceof Boolean b) {
                o.addProperty(k, b);
            } else if (v != null) {
                o.addProperty(k, v.toString());
            }
        }
        return o;
    }

    /**
     * Objects, arrays, JSON null and a null source all give null. Other primitives are returned as
     * strings.
     */
    private static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || !e.isJsonPrimitive() ? null : e.getAsString();
    }

    /**
     * A missing or non-object value gives a new empty object, so callers need no null check.
     */
    private static JsonObject object(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    /** Newest first, PAGE items from the given offset. */
    private static JsonArray page(List<JsonObject> records, int from) {
        JsonArray a = new JsonArray();
        // Newest first: with 25 records and an offset of 10, indices 14 down to 5 are returned. An
        // offset at or past the size gives an empty page.
        for (int i = records.size() - 1 - from; i >= 0 && a.size() < PAGE; i--) {
            a.add(records.get(i));
        }
        return a;
    }

    /**
     * Page n starts n*PAGE records from the newest. pageNo keeps n below 1,000,000, so the offset
     * fits an int.
     */
    private static JsonArray page(List<JsonObject> records, Req r) {
        return page(records, pageNo(r.field("startPage")) * PAGE);
    }

    private static int pageNo(String s) {
        try {
            // A blank value means page 0. Negative, too large or non-numeric values are refused
            // with 400.
            int n = blank(s) ? 0 : Integer.parseInt(s.trim());
            if (n >= 0 && n < 1_000_000) {
                return n;
            }
        } catch (NumberFormatException ignored) {
            // refused below
        }
        throw new Fail("400", "页码不正确");
    }

    /**
     * Returns the trimmed mobile that passed the check.
     */
    private static String checkMobile(String m) {
        if (m == null || !MOBILE.matcher(m.trim()).matches()) {
            throw new Fail("400", "手机号码格式不正确");
        }
        return m.trim();
    }

    private static long cents(String s) {
        try {
            // "12.3" gives 1230 and "0.005" rounds up to 1. Null, non-numeric text or a value too
            // large for a long is turned into a Fail.
            return new BigDecimal(s.trim()).movePointRight(2).setScale(0, RoundingMode.HALF_UP).longValueExact();
        } catch (RuntimeException e) {
            throw new Fail("400", "金额格式不正确");
        }
    }

    private static String yuan(long cents) {
        // Fen to yuan text with two decimals: 1235 gives "12.35" and -5 gives "-0.05".
        return String.format(Locale.ROOT, "%s%d.%02d", cents < 0 ? "-" : "", Math.abs(cents) / 100, Math.abs(cents) % 100);
    }

    private static String points(long p) {
        return String.format(Locale.ROOT, "%.1f", (double) p);
    }

    /**
     * Two hex characters per random byte.
     */
    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        return HexFormat.of().formatHex(b);
    }

    private static String now() {
        return LocalDateTime.now().format(TIME);
    }

    private static boolean blank(String s) {
        return s == null || s.isBlank();
    }

    /**
     * Escapes enough for element text and double-quoted attributes. Null gives an empty string.
     */
    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
