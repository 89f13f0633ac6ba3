package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import com.sydator.service.basic.LDDigestService;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the two servers the plug-in talks to and that can't be had here: the passport (a
 * sign-in service, the paths under URSRequestData.DOMAIN and DOMAIN_HTTPS) and the app's service
 * server (the service.example and qz.service.example paths). One in-process server answers both,
 * over HTTP and, on a second port, over HTTPS, in the formats the plug-in's code parses.
 *
 * <p>Its state is in memory: the app ids and AES keys initMobApp hands out (an id it did not issue
 * gets 401), the accounts a run registers, the SMS codes it "sends" by logging them, the tokens and
 * access tokens it issues, and the AES key each app id bound through regAppDevice.
 *
 * <p>The HTTPS side serves a key store for CN localhost that the JDK's keytool makes at run time;
 * start() makes the run trust it through javax.net.ssl.trustStore.
 */
public class StandInServer {

    /** Where the 411 answer tells the user to send the upstream SMS. */
    private static final String UPSTREAM_SMS_NUMBER = "10690000";
    private static final String PASSWORD = "standin";
    private static StandInServer instance;

    /**
     * A passport account: an email name, or a mobile number (mobile set). The flags are the
     * account's state, which a run may change.
     */
    public static class Account {
        public final String name;
        public final String mobile;
        public final int userId;
        public String password;
        public boolean locked;
        public boolean frozen;
        public boolean upstreamSms;
        public boolean mustUseEmail;
        public String secEmail = "";
        public boolean secEmailActive;

        Account(String name, String mobile, String password, int userId) {
            this.name = name;
            this.mobile = mobile;
            this.password = password;
            this.userId = userId;
        }

        String ydAccount() {
            return mobile + "@mobile.example";
        }
    }

    private final SecureRandom random = new SecureRandom();
    private final AtomicInteger userIds = new AtomicInteger(10000);
    private final Map<String, byte[]> apps = new ConcurrentHashMap<>();
    private final Map<String, Account> accounts = new ConcurrentHashMap<>();
    private final Map<String, Account> tokens = new ConcurrentHashMap<>();
    private final Map<String, Account> accessTokens = new ConcurrentHashMap<>();
    private final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    private final Map<String, Integer> smsFailures = new ConcurrentHashMap<>();
    private final Map<String, byte[]> deviceKeys = new ConcurrentHashMap<>();
    private HttpServer http;
    private HttpsServer https;

    /**
     * The running server, started on first use.
     */
    public static synchronized StandInServer start() throws Exception {
        if (instance == null) {
            StandInServer server = new StandInServer();
            server.listen();
            instance = server;
        }
        return instance;
    }

    public int httpPort() {
        return http.getAddress().getPort();
    }

    public int httpsPort() {
        return https.getAddress().getPort();
    }

    public Account addEmailAccount(String name, String password) {
        Account account = new Account(name, null, password, userIds.incrementAndGet());
        accounts.put(name, account);
        return account;
    }

    /**
     * A mobile account; a null password is one the user never set.
     */
    public Account addMobileAccount(String mobile, String password) {
        Account account = new Account(mobile, mobile, password, userIds.incrementAndGet());
        accounts.put(mobile, account);
        return account;
    }

    /**
     * The last SMS code sent to the number and not yet used.
     */
    public String smsCode(String mobile) {
        return smsCodes.get(mobile);
    }

    /**
     * Forgets every app id it issued, as after a passport restart.
     */
    public void forgetApps() {
        apps.clear();
    }

    private void listen() throws Exception {
        File keyStore = keyStore();
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyStore)) {
            store.load(in, PASSWORD.toCharArray());
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(store, PASSWORD.toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);

        InetAddress loopback = InetAddress.getLoopbackAddress();
        http = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
        https = HttpsServer.create(new InetSocketAddress(loopback, 0), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        http.createContext("/", this::handle);
        https.createContext("/", this::handle);
        http.start();
        https.start();
    }

    /**
     * Made once per JVM with keytool; the JVM's TLS clients trust it from then on.
     */
    private static File keyStore() throws Exception {
        String made = System.getProperty("standin.keystore");
        if (made != null) {
            return new File(made);
        }
        File file = new File(Files.createTempDirectory("standin").toFile(), "localhost.p12");
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-alias", "localhost", "-keyalg", "RSA", "-keysize", "2048", "-validity", "30",
                "-dname", "CN=localhost", "-ext", "SAN=dns:localhost", "-storetype", "PKCS12",
                "-keystore", file.getPath(), "-storepass", PASSWORD, "-keypass", PASSWORD).inheritIO().start();
        if (keytool.waitFor() != 0) {
            throw new IOException("keytool failed");
        }
        System.setProperty("javax.net.ssl.trustStore", file.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", PASSWORD);
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        System.setProperty("standin.keystore", file.getPath());
        return file;
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = form(exchange.getRequestURI().getRawQuery(), true);
        params.putAll(form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), true));
        String answer;
        try {
            answer = answer(exchange.getRequestURI().getPath(), params);
        } catch (Exception e) {
            answer = "500\n" + e;
        }
        byte[] body = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    private String answer(String path, Map<String, String> p) throws Exception {
        switch (path) {
            case "/services/initMobApp":
                return initMobApp();
            case "/services/safeUserLoginForMob":
                return safeLogin(p);
            case "/services/removeMobToken":
                return removeToken(p);
            case "/outerLogin/oauth2/get_access_token.do":
                return accessToken(p);
            case "/outerLogin/oauth2/exchageMobLoginToken.do":
                return exchangeToken(p);
            case "/interfaces/mobileapp/exchangeTicketByMobToken.do":
                return ticket(p);
            case "/interfaces/yd/login1.do":
                return requireSmsCode(p);
            case "/interfaces/yd/login2.do":
                return smsLogin(p);
            case "/interfaces/yd/pwdlogin.do":
                return passwordLogin(p);
            case "/interfaces/yd/check.do":
                return checkMobile(p);
            case "/interfaces/yd/queryYdAccountStateForClient.do":
                return mobileAccountState(p);
            case "/interfaces/common/regAppDevice.do":
                return bindDevice(p);
            case "/interfaces/mobapp/checkMobAccountDetail.do":
                return checkMobileAccount(p);
            case "/interfaces/mobapp/trade/account/integration/queryOpenAccount.do":
                return openAccounts(p);
            case "/fa/user":
                return circleUser(p);
            default:
                return "404\nno such path";
        }
    }

    // ---- passport: lines of text ----

    private String initMobApp() {
        String id = hex(randomBytes(16));
        byte[] key = randomBytes(16);
        apps.put(id, key);
        return "201\nOK\n" + System.currentTimeMillis() + "\nid=" + id + "&key=" + hex(key);
    }

    private String safeLogin(Map<String, String> p) throws Exception {
        Map<String, String> q = decrypted(p);
        if (q == null) {
            return "401\n产品id无效";
        }
        Account account = accounts.get(q.get("username"));
        if (account == null) {
            return "420\n用户不存在";
        }
        if (account.locked) {
            return "422\n账号被锁定";
        }
        if (account.password == null || !md5(account.password).equalsIgnoreCase(q.get("password"))) {
            return "460\n密码错误";
        }
        String token = issueToken(account);
        return "201\nOK\n" + account.name + "\nresult=" + encrypt(p, "token=" + token + "&username=" + account.name);
    }

    private String removeToken(Map<String, String> p) {
        if (!apps.containsKey(String.valueOf(p.get("id")))) {
            return "401\n产品id无效";
        }
        return tokens.remove(String.valueOf(p.get("token"))) != null ? "200\n注销成功" : "420\ntoken无效";
    }

    private String accessToken(Map<String, String> p) throws Exception {
        Account account = tokens.get(String.valueOf(p.get("token")));
        if (!apps.containsKey(String.valueOf(p.get("id")))) {
            return "401\n产品id无效";
        }
        if (account == null) {
            return "420\ntoken无效";
        }
        String accessToken = hex(randomBytes(16));
        accessTokens.put(accessToken, account);
        return "201\nOK\nresult=" + encrypt(p, "access_token=" + accessToken + "&uid=" + account.userId);
    }

    // ---- passport: JSON with retCode ----

    private String exchangeToken(Map<String, String> p) throws Exception {
        Map<String, String> q = decrypted(p);
        if (q == null) {
            return json("retCode", 401, "msg", "产品id无效");
        }
        Account account = accessTokens.get(String.valueOf(q.get("access_token")));
        if (account == null) {
            return json("retCode", 420, "msg", "access_token无效");
        }
        String login = json("username", account.name, "token", issueToken(account));
        return json("retCode", 200, "result", encrypt(p, login));
    }

    private String ticket(Map<String, String> p) throws Exception {
        Map<String, String> q = decrypted(p);
        if (q == null) {
            return json("retCode", 401, "msg", "产品id无效");
        }
        if (!tokens.containsKey(String.valueOf(q.get("token")))) {
            return json("retCode", 420, "msg", "token无效");
        }
        return json("retCode", 200, "ticket", encrypt(p, "ST-" + hex(randomBytes(12))));
    }

    // ---- passport, mobile accounts: JSON with result ----

    private String requireSmsCode(Map<String, String> p) throws Exception {
        Map<String, String> q = decrypted(p);
        if (q == null) {
            return json("result", 401, "msg", "产品id无效");
        }
        String mobile = q.get("mobile");
        Account account = accounts.get(mobile);
        String code = String.format("%06d", random.nextInt(1000000));
        if (account != null && account.upstreamSms) {
            return json("result", 411, "msg", "需要上行短信", "code", code, "number", UPSTREAM_SMS_NUMBER);
        }
        smsCodes.put(mobile, code);
        smsFailures.remove(mobile);
        System.out.println("[stand-in server] SMS to " + mobile + ": " + code);
        return json("result", 201, "msg", "验证码已发送");
    }

    /**
     * A right code logs in, and signs an unknown number up; three wrong ones void the code.
     */
    private String smsLogin(Map<String, String> p) throws Exception {
        Map<String, String> q = decrypted(p);
        if (q == null) {
            return json("result", 401, "msg", "产品id无效");
        }
        String mobile = q.get("mobile");
        Account account = accounts.get(mobile);
        String refused = refusal(account);
        if (refused != null) {
            return refused;
        }
        String code = smsCodes.get(mobile);
        if (code == null || !code.equals(q.get("smscode"))) {
            if (smsFailures.merge(mobile, 1, Integer::sum) >= 3) {
                smsCodes.remove(mobile);
                return json("result", 412, "msg", "短信验证错误次数超过限制");
            }
            return json("result", 413, "msg", "验证码错误");
        }
        smsCodes.remove(mobile);
        smsFailures.remove(mobile);
        return mobileLogin(p, account != null ? account : addMobileAccount(mobile, null));
    }

    private String passwordLogin(Map<String, String> p) throws Exception {
        Map<String, String> q = decrypted(p);
        if (q == null) {
            return json("result", 401, "msg", "产品id无效");
        }
        Account account = accounts.get(q.get("mobile"));
        if (account == null) {
            return json("result", 420, "msg", "用户名不存在");
        }
        String refused = refusal(account);
        if (refused != null) {
            return refused;
        }
        if (account.password == null || !md5(account.password).equalsIgnoreCase(q.get("password"))) {
            return json("result", 413, "msg", "密码错误");
        }
        return mobileLogin(p, account);
    }

    private String refusal(Account account) {
        if (account != null && account.locked) {
            return json("result", 422, "msg", "账号被锁定");
        }
        if (account != null && account.frozen) {
            return json("result", 602, "msg", "账号被冻结");
        }
        return null;
    }

    private String mobileLogin(Map<String, String> p, Account account) throws Exception {
        String login = "token=" + issueToken(account) + "&ydAccount=" + account.ydAccount() + "&ssn=" + account.ydAccount()
                + "&flag_pass=" + (account.password != null ? 1 : 0) + "&flag_secuEmail=" + (account.secEmail.isEmpty() ? 0 : 1);
        return json("result", 201, "msg", encrypt(p, login));
    }

    private String checkMobile(Map<String, String> p) throws Exception {
        Map<String, String> q = decrypted(p);
        if (q == null) {
            return json("result", 401, "msg", "产品id无效");
        }
        return json("result", 201, "exist", accounts.containsKey(String.valueOf(q.get("mobile"))));
    }

    private String mobileAccountState(Map<String, String> p) throws Exception {
        Map<String, String> q = decrypted(p);
        if (q == null) {
            return json("result", 401, "msg", "产品id无效");
        }
        Account account = tokens.get(String.valueOf(q.get("token")));
        if (account == null || account.mobile == null) {
            return json("result", 420, "msg", "token无效");
        }
        return json("result", 201, "ydAccount", account.ydAccount(), "passSet", account.password != null,
                "secuEmail", json("email", account.secEmail, "active", account.secEmailActive));
    }

    // ---- the app's service server: JSON ----

    /**
     * Stores the client's AES key under its app id.
     */
    private String bindDevice(Map<String, String> p) {
        if (loggedIn(p) == null || p.get("params") == null) {
            return json("retCode", 401, "errorDesc", "未登录");
        }
        deviceKeys.put(p.get("login_id"), unhex(p.get("params")));
        return json("retCode", 200, "ret", p.get("pushToken"));
    }

    private String checkMobileAccount(Map<String, String> p) {
        Account account = loggedIn(p);
        if (account == null) {
            return json("retCode", 401, "errorDesc", "未登录");
        }
        return json("retCode", 200, "ret", account.mustUseEmail ? "1" : "0");
    }

    /**
     * The parameters come encrypted with the key the app id bound; a user of the stand-in has no
     * trading accounts open.
     */
    private String openAccounts(Map<String, String> p) throws Exception {
        byte[] key = deviceKeys.get(String.valueOf(p.get("login_id")));
        if (key == null) {
            return json("retCode", 401, "errorDesc", "设备未绑定");
        }
        Map<String, String> q = form(new String(aes(Cipher.DECRYPT_MODE, key, unhex(p.get("params"))), StandardCharsets.UTF_8), true);
        if (!tokens.containsKey(String.valueOf(q.get("login_token")))) {
            return json("retCode", 401, "errorDesc", "未登录");
        }
        return "{\"retCode\":200,\"ret\":{\"auditStatus\":0,\"plan\":0,\"accountList\":[]}}";
    }

    private String circleUser(Map<String, String> p) {
        Account account = loggedIn(p);
        if (account == null) {
            return json("result", "401");
        }
        return json("result", "100", "avatarUrl", "http://qz.service.example/avatar/" + account.userId + ".png",
                "nickName", account.name, "userId", String.valueOf(account.userId), "imageMaxSize", "1024", "imageZipRate", "80");
    }

    private Account loggedIn(Map<String, String> p) {
        if (!apps.containsKey(String.valueOf(p.get("login_id")))) {
            return null;
        }
        return tokens.get(String.valueOf(p.get("login_token")));
    }

    // ---- helpers ----

    private String issueToken(Account account) {
        String token = hex(randomBytes(16));
        tokens.put(token, account);
        return token;
    }

    /**
     * The request's params decrypted with its app id's key; null for an id it did not issue.
     */
    private Map<String, String> decrypted(Map<String, String> p) throws Exception {
        byte[] key = apps.get(String.valueOf(p.get("id")));
        if (key == null) {
            return null;
        }
        return form(new String(aes(Cipher.DECRYPT_MODE, key, unhex(p.get("params"))), StandardCharsets.UTF_8), false);
    }

    private String encrypt(Map<String, String> p, String text) throws Exception {
        return hex(aes(Cipher.ENCRYPT_MODE, apps.get(p.get("id")), text.getBytes(StandardCharsets.UTF_8)));
    }

    private static byte[] aes(int mode, byte[] key, byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(mode, new SecretKeySpec(key, "AES"));
        return cipher.doFinal(data);
    }

    private static Map<String, String> form(String text, boolean urlEncoded) {
        Map<String, String> values = new HashMap<>();
        if (text == null || text.isEmpty()) {
            return values;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            values.put(name, urlEncoded ? URLDecoder.decode(value, StandardCharsets.UTF_8) : value);
        }
        return values;
    }

    /**
     * A one-line JSON object of name/value pairs; strings are quoted, other values written as is.
     */
    private static String json(Object... pairs) {
        StringBuilder text = new StringBuilder("{");
        for (int i = 0; i < pairs.length; i += 2) {
            text.append(i == 0 ? "" : ",").append(quote(pairs[i].toString())).append(':');
            text.append(pairs[i + 1] instanceof String ? quote((String) pairs[i + 1]) : String.valueOf(pairs[i + 1]));
        }
        return text.append('}').toString();
    }

    private static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static String md5(String text) throws Exception {
        return hex(MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)));
    }

    private byte[] randomBytes(int count) {
        byte[] bytes = new byte[count];
        random.nextBytes(bytes);
        return bytes;
    }

    private static String hex(byte[] bytes) {
        return LDDigestService.base16Encode(bytes);
    }

    private static byte[] unhex(String text) {
        return LDDigestService.base16Decode(text);
    }
}
