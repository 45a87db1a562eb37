/*
 * Working replacement for the app's account server (http://voip.example:1733/api/), which cannot
 * be had here. Plain JDK: com.sun.net.httpserver on 127.0.0.1. Accounts, cards and site settings
 * are read from accounts.txt beside this file at start and kept in memory while it runs; every
 * reply is computed from the request and that state. Codes that send something by voice or SMS
 * print it on standard output instead. GET /img/<name> serves the PNG of that name from the img/
 * folder beside the data file (the banner and advert placeholders the site settings name).
 *
 * Run alone: java stubs/server/accountserver/AccountServer.java [data file] [port]
 */
package accountserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public class AccountServer {
	public static final Path DATA = Paths.get("stubs/server/accountserver/accounts.txt");
	public static final int PORT = 1733;

	static class Account {
		String password;
		BigDecimal balance;
		String minutes, expiry;
		BigDecimal referralMoney = BigDecimal.ZERO;
	}

	static class Card {
		String password;
		BigDecimal value;
		boolean used;
	}

	private final Path dataFile;
	private final HttpServer http;
	private final Map<String, String> config = new HashMap<>();
	private final Map<String, String> site = new LinkedHashMap<>();
	private final Map<String, Account> accounts = new HashMap<>();
	private final Map<String, Card> cards = new HashMap<>();
	private final Set<String> referrals = new HashSet<>();
	private final Map<String, String> regCodes = new HashMap<>();
	private final Random random = new Random();

	public AccountServer(Path dataFile, int port) throws IOException {
		this.dataFile = dataFile;
		reload();
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/api/", this::handle);
		http.createContext("/img/", this::image);
	}

	public static void main(String[] args) throws IOException {
		AccountServer server = new AccountServer(args.length > 0 ? Paths.get(args[0]) : DATA,
				args.length > 1 ? Integer.parseInt(args[1]) : PORT);
		server.start();
		System.out.println("account server on http://127.0.0.1:" + server.http.getAddress().getPort() + "/api/");
	}

	public void start() {
		http.start();
	}

	public void stop() {
		http.stop(0);
	}

	/** Forgets every change and reads the data file again. */
	public synchronized void reload() throws IOException {
		config.clear();
		site.clear();
		accounts.clear();
		cards.clear();
		referrals.clear();
		regCodes.clear();
		for (String line : Files.readAllLines(dataFile, StandardCharsets.UTF_8)) {
			int eq = line.indexOf('=');
			if (line.startsWith("#") || eq < 0) continue;
			String key = line.substring(0, eq).trim(), value = line.substring(eq + 1).trim();
			String[] f = value.split(",");
			if (key.startsWith("site.")) {
				site.put(key.substring(5), value);
			} else if (key.startsWith("account.")) {
				Account a = new Account();
				a.password = f[0];
				a.balance = new BigDecimal(f[1]);
				a.minutes = f[2];
				a.expiry = f[3];
				accounts.put(key.substring(8), a);
			} else if (key.startsWith("card.")) {
				Card c = new Card();
				c.password = f[0];
				c.value = new BigDecimal(f[1]);
				cards.put(key.substring(5), c);
			} else {
				config.put(key, value);
			}
		}
	}

	private void handle(HttpExchange ex) throws IOException {
		String name = ex.getRequestURI().getPath().substring("/api/".length());
		Map<String, String> q = params(ex.getRequestURI().getRawQuery());
		byte[] body;
		try (InputStream in = ex.getRequestBody()) {
			body = in.readAllBytes();
		}
		String reply;
		synchronized (this) {
			reply = answer(name, q, params(new String(body, StandardCharsets.UTF_8)));
		}
		send(ex, "text/xml; charset=utf-8", reply == null ? null : reply.getBytes(StandardCharsets.UTF_8));
	}

	private void image(HttpExchange ex) throws IOException {
		String name = ex.getRequestURI().getPath().substring("/img/".length());
		Path file = dataFile.resolveSibling("img").resolve(name);
		send(ex, "image/png", name.contains("/") || !Files.isRegularFile(file) ? null : Files.readAllBytes(file));
	}

	/** Sends the bytes as the given type, or a 404 when there are none. */
	private static void send(HttpExchange ex, String type, byte[] out) throws IOException {
		if (out == null) {
			ex.sendResponseHeaders(404, -1);
			ex.close();
			return;
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(200, out.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(out);
		}
	}

	private static Map<String, String> params(String raw) {
		Map<String, String> m = new HashMap<>();
		if (raw == null || raw.isEmpty()) return m;
		for (String pair : raw.split("&")) {
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			String v = eq < 0 ? "" : pair.substring(eq + 1);
			m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
		}
		return m;
	}

	String answer(String name, Map<String, String> q, Map<String, String> form) {
		String regnum = q.getOrDefault("regnum", "");
		Account acct = accounts.get(regnum);
		switch (name) {
		case "userlogin.php":
			if (!q.getOrDefault("key", "").equals(md5(regnum + "YOUR_KEY_SALT"))) return xml("3");
			if (acct == null) return xml("1");
			if (!acct.password.equals(q.get("regpwd"))) return xml("2");
			return withSite("0", "BindTel", regnum, "Balance", acct.balance.toPlainString(),
					"Expireddate", acct.expiry, "Callerid", regnum, "AcctName", regnum);
		case "userregister.php":
			if (!agentOk(q)) return xml("4");
			if (acct != null) return xml("1");
			accounts.put(regnum, newAccount(q.getOrDefault("regpwd", ""), BigDecimal.ZERO));
			return xml("0");
		case "getregcode.php": {
			if (!q.getOrDefault("codekey", "").equals(md5(regnum + "YOUR_KEY_SALT"))) return xml("3");
			if (!agentOk(q)) return xml("4");
			if (regnum.length() != 11 || !regnum.startsWith("1")) return xml("1");
			if (acct != null) return xml("5");
			String code = String.valueOf(1000 + random.nextInt(9000));
			regCodes.put(regnum, code);
			System.out.println("[account server] registration code for " + regnum + " (by voice): " + code);
			return xml("0", "Val", code);
		}
		case "addaccount.php": {
			Card card = cards.get(q.getOrDefault("cardno", ""));
			boolean cardOk = card != null && card.password.equals(q.get("addpwd"));
			if ("3".equals(q.get("cardtype"))) {
				if (!cardOk) return xml("2");
				if (card.used || acct != null) return xml("3");
				card.used = true;
				accounts.put(regnum, newAccount(card.password, card.value));
				return xml("0");
			}
			if (acct == null) return xml("1");
			if (!cardOk || card.used) return xml("2");
			card.used = true;
			acct.balance = acct.balance.add(card.value);
			return xml("0", "Val", acct.balance.toPlainString());
		}
		case "editpassword.php":
			if (acct == null) return xml("1", "Val", "账号不存在");
			if (!acct.password.equals(q.get("oldpwd"))) return xml("1", "Val", "原密码错误");
			if (q.getOrDefault("newpwd", "").isEmpty()) return xml("1", "Val", "新密码不能为空");
			acct.password = q.get("newpwd");
			return xml("0");
		case "subcalltask.php": {
			Account caller = accounts.get(q.getOrDefault("caller", ""));
			if (caller == null) return xml("1");
			if (caller.balance.signum() <= 0) return xml("2");
			System.out.println("[account server] call-back task: " + q.get("caller") + " -> " + q.get("called"));
			return withSite("0");
		}
		case "getpwdsms.php":
			if (!q.getOrDefault("codekey", "").equals(md5(regnum + "YOUR_SALT").toUpperCase())) return xml("1", "Val", "校验失败");
			if (acct == null) return xml("1", "Val", "账号不存在");
			System.out.println("[account server] SMS to " + regnum + ": password " + acct.password);
			return xml("0");
		case "queryaccount.php":
			if (!q.getOrDefault("key", "").equals(md5(regnum + "YOUR_KEY_SALT"))) return xml("3");
			if (acct == null) return xml("1");
			return withSite("0", "Val", acct.balance.toPlainString(), "TimeLong", acct.minutes, "Date", acct.expiry);
		case "update.php":
			if (Integer.parseInt(config.get("version")) > Integer.parseInt(q.getOrDefault("var", "0"))) {
				return xml("0", "Val", config.get("download"));
			}
			return xml("1");
		case "recommendgetfee.php": {
			String tel = q.getOrDefault("tel", "");
			if (acct == null || !accounts.containsKey(tel)) return xml("1");
			if (!referrals.add(regnum + ">" + tel)) return xml("2");
			BigDecimal bonus = new BigDecimal(config.get("bonus"));
			acct.balance = acct.balance.add(bonus);
			acct.referralMoney = acct.referralMoney.add(bonus);
			return xml("0");
		}
		case "mysdk.php": {
			Account user = accounts.get(form.getOrDefault("name", ""));
			String action = form.getOrDefault("action", "");
			if (user == null) return "1\n账号不存在";
			if (action.equals("introducermoney")) return "0\n" + user.referralMoney.toPlainString();
			if (action.equals("pay") || action.equals("withdraw")) return "1\n支付服务暂不可用，未扣款";
			return "1\n未知操作";
		}
		case "alipay_onlinepay.php":
		case "yeepay_onlinepay.php":
		case "astgo_onlinepay.php":
			// billing stand-in: always unpaid, nothing is credited
			return xml("1", "Val", "支付服务暂不可用，未充值");
		default:
			return null;
		}
	}

	private boolean agentOk(Map<String, String> q) {
		return config.get("agent").equals(q.get("acct")) && config.get("agentpwd").equals(q.get("airpwd"));
	}

	private static Account newAccount(String password, BigDecimal balance) {
		Account a = new Account();
		a.password = password;
		a.balance = balance;
		a.minutes = "0";
		a.expiry = "0000-00-00";
		return a;
	}

	/** The reply: a byte order mark, then OperRet with Ret and the given name, value pairs. */
	private static String xml(String ret, String... fields) {
		return reply(ret, fields, new LinkedHashMap<String, String>());
	}

	/** The same, followed by the site settings. */
	private String withSite(String ret, String... fields) {
		return reply(ret, fields, site);
	}

	private static String reply(String ret, String[] fields, Map<String, String> more) {
		StringBuilder sb = new StringBuilder("\uFEFF<OperRet><Ret>").append(ret).append("</Ret>");
		for (int i = 0; i + 1 < fields.length; i += 2) {
			element(sb, fields[i], fields[i + 1]);
		}
		for (Map.Entry<String, String> e : more.entrySet()) {
			element(sb, e.getKey(), e.getValue());
		}
		return sb.append("</OperRet>").toString();
	}

	private static void element(StringBuilder sb, String name, String value) {
		String escaped = value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
		sb.append('<').append(name).append('>').append(escaped).append("</").append(name).append('>');
	}

	static String md5(String s) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
