// Stands in for the vendor's server, on this machine: the UDP service the app reaches through
// util.UdpParamsUtil (packets in the util.KDpack format, one reply per request; a reply carrying
// err_code is an error) and the HTTP update files under /m/AndroidUpdate/. Keeps all in memory.
package standin;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Function;
import java.util.stream.Collectors;

import cn.kd9198.segway.util.KDpack;
import cn.kd9198.segway.util.KDunpack;

/**
 * The constructor fills table with one handler per command number, then binds UDP and HTTP on the
 * loopback address; a daemon thread answers each datagram through answer, which reads the command
 * as the int at byte 2, takes the request's field names from names and uses its first unpacked row
 * as the request map. A handler's Err becomes one err_code/err_msg row, and any other
 * RuntimeException becomes one with code -1; every reply column is packed as type 'S', length 255,
 * named by the first row's keys. The public collections are concurrent because the UDP thread
 * writes them while a test reads them.
 */
public class VendorServer {
	/** UDP port (must equal UdpParamsUtil.port) and HTTP port; read by the first start() */
	public static int udpPort = 9198, httpPort = 80;
	private static VendorServer running;

	/** user_id → account (account, password MD5, nick_name, signature, photo_url, gender, birthday, address, phone, email, …) */
	public final Map<String, Map<String, String>> accounts = new ConcurrentHashMap<>();
	/** feedback [3001] and trips [2001] as sent */
	public final List<Map<String, String>> feedback = new CopyOnWriteArrayList<>(), trips = new CopyOnWriteArrayList<>();
	/** user_id/dev_id → last board totals [2009] */
	public final Map<String, Map<String, String>> boards = new ConcurrentHashMap<>();
	/** user_id → trail summaries [2004]; travel_id → trail points [2006] */
	public final Map<String, List<Map<String, String>>> trails = new ConcurrentHashMap<>(), points = new ConcurrentHashMap<>();
	/** "code" of kingkongboard_update.json; "flag" of 3005; lowest client_version that may log in */
	public volatile int updateCode = 1, updateFlag = 0, minVersion = 0;
	/** when set, the whole body of kingkongboard_update.json in place of {"code":updateCode}; "" answers 404 */
	public volatile String updateFile;

	private final Set<String> knownBoards = ConcurrentHashMap.newKeySet();
	private final AtomicInteger lastId = new AtomicInteger(1000);
	private final Map<Integer, Function<Map<String, String>, List<Map<String, String>>>> table = new HashMap<>();
	private static final String[] LOGIN = { "user_id", "nick_name", "signature", "photo_url", "gender", "birthday", "address",
			"phone", "email", "qq_openid", "wx_openid", "wb_openid", "last_login_time" };
	private static final String[] PROFILE = { "nick_name", "signature", "photo_url", "gender", "birthday", "address" };

	/** starts the server once per Robolectric sandbox (class loader) and returns the running one;
	 * the server of an earlier sandbox in this JVM is closed first, as it holds the ports */
	public static synchronized VendorServer start() throws IOException {
		if (running == null) {
			Object earlier = System.getProperties().get(VendorServer.class.getName());
			if (earlier instanceof Runnable)
				((Runnable) earlier).run();
			running = new VendorServer();
		}
		return running;
	}

	/** a board id the vehicle check [3004] accepts */
	public void addBoard(String dev_id) {
		knownBoards.add(dev_id);
	}

	private VendorServer() throws IOException {
		table.put(1018, q -> List.of(row("flag", find(q.get("account")) == null ? "0" : "1")));
		table.put(1017, q -> {
			if (q.get("account") == null || q.get("account").isEmpty() || find(q.get("account")) != null)
				throw new Err(-11, "账户名已被注册");
			Map<String, String> a = new ConcurrentHashMap<>();
			for (String f : LOGIN)
				a.put(f, "");
			a.put("user_id", String.valueOf(lastId.incrementAndGet()));
			a.put("account", q.get("account"));
			// an account name that is a phone number or an e-mail address is also the account's phone or e-mail
			if (q.get("account").matches("\\d{10,11}"))
				a.put("phone", q.get("account"));
			else if (q.get("account").contains("@"))
				a.put("email", q.get("account"));
			a.put("nick_name", s(q.get("nick_name")));
			a.put("password", s(q.get("password")));
			accounts.put(a.get("user_id"), a);
			return List.of(pick(a, "user_id", "phone", "nick_name"));
		});
		table.put(1002, q -> {
			if (num(q.get("client_version")) < minVersion)
				throw new Err(-20, "当前版本过低，请更新到最新版本");
			Map<String, String> a = find(q.containsKey("phone") ? q.get("phone") : q.containsKey("email") ? q.get("email") : q.get("account"));
			if (a == null)
				throw new Err(-13, "账号不存在");
			if (!a.get("password").equals(q.get("password")))
				throw new Err(-12, "密码错误");
			a.put("last_login_time", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")));
			return List.of(pick(a, LOGIN));
		});
		table.put(3005, q -> List.of(row("flag", String.valueOf(updateFlag))));
		table.put(1013, q -> {
			Map<String, String> a = user(q);
			for (String f : PROFILE)
				if (q.containsKey(f))
					a.put(f, s(q.get(f)));
			return List.of(pick(a, "user_id", "nick_name", "signature", "photo_url", "gender", "birthday", "address"));
		});
		table.put(1015, q -> {
			Map<String, String> a = find(q.get("phone"));
			if (a == null)
				throw new Err(-13, "账号不存在");
			a.put("password", s(q.get("password")));
			return List.of(pick(a, "user_id"));
		});
		table.put(3001, q -> {
			feedback.add(q);
			return List.of(row("user_id", q.get("user_id")));
		});
		table.put(2009, q -> {
			boards.put(user(q).get("user_id") + "/" + q.get("dev_id"), q);
			return List.of(row("dev_id", q.get("dev_id")));
		});
		table.put(2001, q -> {
			user(q);
			trips.add(q);
			return List.of(row("user_id", q.get("user_id")));
		});
		table.put(2003, q -> ranking(true));
		table.put(2008, q -> ranking(false));
		table.put(1012, q -> List.of(row("user_id", q.get("user_id"), "rank_no", rank(ranking(true), q.get("user_id")))));
		table.put(1016, q -> List.of(row("user_id", q.get("user_id"), "rank_no", rank(ranking(false), q.get("user_id")))));
		table.put(3004, q -> {
			if (!knownBoards.contains(q.get("dev_id")))
				throw new Err(-30, "车辆未登记");
			return List.of(row("dev_id", q.get("dev_id")));
		});
		table.put(2004, q -> {
			List<Map<String, String>> list = trails.computeIfAbsent(user(q).get("user_id"), k -> new CopyOnWriteArrayList<>());
			list.removeIf(t -> s(t.get("travel_id")).equals(q.get("travel_id")));
			list.add(q);
			return List.of(row("travel_id", q.get("travel_id")));
		});
		table.put(2005, q -> trails.getOrDefault(user(q).get("user_id"), List.of()).stream()
				.filter(t -> s(q.get("travel_id")).isEmpty() || s(q.get("travel_id")).equals(t.get("travel_id"))).collect(Collectors.toList()));
		table.put(2006, q -> {
			points.computeIfAbsent(s(q.get("travel_id")), k -> new CopyOnWriteArrayList<>()).add(q);
			return List.of(row("travel_id", q.get("travel_id")));
		});
		table.put(2007, q -> points.getOrDefault(s(q.get("travel_id")), List.of()));

		DatagramSocket udp = new DatagramSocket(new InetSocketAddress(InetAddress.getLoopbackAddress(), udpPort));
		Thread t = new Thread(() -> {
			byte[] buf = new byte[65536];
			while (!udp.isClosed()) {
				try {
					DatagramPacket p = new DatagramPacket(buf, buf.length);
					udp.receive(p);
					byte[] out = answer(Arrays.copyOf(p.getData(), p.getLength()));
					udp.send(new DatagramPacket(out, out.length, p.getSocketAddress()));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, "VendorServer-udp");
		t.setDaemon(true);
		t.start();

		HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), httpPort), 0);
		http.createContext("/m/AndroidUpdate/", x -> {
			String path = x.getRequestURI().getPath();
			// the update's APK: a small blob, not a real package
			String json = updateFile != null ? updateFile : "{\"code\":" + updateCode + "}";
			byte[] body = path.endsWith("/kingkongboard_update.json") ? (json.isEmpty() ? null : json.getBytes())
					: path.endsWith(".apk") ? "stand-in apk".getBytes() : null;
			x.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
			if (body != null)
				x.getResponseBody().write(body);
			x.close();
		});
		// started from a daemon thread, so the server's dispatcher thread is a daemon too
		Thread h = new Thread(http::start);
		h.setDaemon(true);
		h.start();
		try {
			h.join();
		} catch (InterruptedException e) {
			throw new IOException(e);
		}
		System.getProperties().put(VendorServer.class.getName(), (Runnable) () -> {
			udp.close();
			http.stop(0);
		});
	}

	private byte[] answer(byte[] req) throws Exception {
		int cmd = ByteBuffer.wrap(req).getInt(2);
		List<HashMap<String, String>> rows = new KDunpack().KDunPack2(req, names(req));
		Map<String, String> q = rows.isEmpty() ? new HashMap<>() : rows.get(0);
		List<Map<String, String>> reply;
		try {
			if (!table.containsKey(cmd))
				throw new Err(-99, "未知命令 " + cmd);
			reply = table.get(cmd).apply(q);
		} catch (RuntimeException e) {
			reply = List.of(row("err_code", String.valueOf(e instanceof Err ? ((Err) e).code : -1), "err_msg", e.getMessage()));
		}
		ArrayList<String> names = new ArrayList<>(reply.isEmpty() ? List.of() : reply.get(0).keySet()), values = new ArrayList<>();
		ArrayList<Character> types = new ArrayList<>();
		ArrayList<Integer> lengths = new ArrayList<>();
		ArrayList<Byte> precisions = new ArrayList<>();
		for (Map<String, String> r : reply)
			for (String n : names)
				values.add(r.get(n));
		for (String n : names) {
			types.add('S');
			lengths.add(255);
			precisions.add((byte) 0);
		}
		return new KDpack().beginKDPack(cmd, names.size(), reply.size(), names, values, types, lengths, precisions);
	}

	/** the field names a request carries (KDunPack2 keys only the names it is given) */
	private static ArrayList<String> names(byte[] req) throws IOException {
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(req, 10, req.length - 10));
		ArrayList<String> names = new ArrayList<>();
		for (int i = 0; i < ByteBuffer.wrap(req).getShort(6); i++) {
			names.add(in.readUTF());
			in.skipBytes(4);
		}
		return names;
	}

	/** total [2003]: board totals [2009]; week [2008]: trips [2001] since Monday; by distance, longest first */
	private List<Map<String, String>> ranking(boolean total) {
		Map<String, double[]> sum = new HashMap<>();
		Map<String, String> model = new HashMap<>();
		String monday = LocalDate.now().with(DayOfWeek.MONDAY).format(DateTimeFormatter.BASIC_ISO_DATE);
		for (Map<String, String> b : total ? boards.values() : trips)
			if (total || s(b.get("start_date")).compareTo(monday) >= 0) {
				double[] v = sum.computeIfAbsent(b.get("user_id"), k -> new double[2]);
				v[0] += num(b.get("distance"));
				v[1] += num(b.get("use_time"));
				if (total)
					model.put(b.get("user_id"), s(b.get("dev_name")));
			}
		return sum.entrySet().stream().filter(e -> accounts.containsKey(e.getKey()))
				.sorted(Comparator.comparingDouble((Map.Entry<String, double[]> e) -> -e.getValue()[0]).thenComparing(Map.Entry::getKey))
				.map(e -> {
					Map<String, String> r = pick(accounts.get(e.getKey()), "user_id", "nick_name", "signature", "photo_url", "birthday",
							"gender", "address", "last_login_time");
					r.put("use_time", fmt(e.getValue()[1]));
					r.put("distance", fmt(e.getValue()[0]));
					r.put("dev_model", model.getOrDefault(e.getKey(), ""));
					return r;
				}).collect(Collectors.toList());
	}

	private static String rank(List<Map<String, String>> ranking, String user_id) {
		for (int i = 0; i < ranking.size(); i++)
			if (ranking.get(i).get("user_id").equals(user_id))
				return String.valueOf(i + 1);
		return "-1";
	}

	/** the account whose account name, phone or e-mail is name */
	private Map<String, String> find(String name) {
		for (Map<String, String> a : accounts.values())
			if (name != null && !name.isEmpty() && (name.equals(a.get("account")) || name.equals(a.get("phone")) || name.equals(a.get("email"))))
				return a;
		return null;
	}

	private Map<String, String> user(Map<String, String> q) {
		Map<String, String> a = accounts.get(s(q.get("user_id")));
		if (a == null)
			throw new Err(-14, "用户不存在");
		return a;
	}

	private static Map<String, String> pick(Map<String, String> a, String... fields) {
		Map<String, String> r = new LinkedHashMap<>();
		for (String f : fields)
			r.put(f, a.get(f));
		return r;
	}

	private static Map<String, String> row(String... kv) {
		Map<String, String> r = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2)
			r.put(kv[i], kv[i + 1]);
		return r;
	}

	private static String s(String v) {
		return v == null ? "" : v;
	}

	private static double num(String v) {
		try {
			return Double.parseDouble(v);
		} catch (Exception e) {
			return 0;
		}
	}

	private static String fmt(double v) {
		return v == Math.rint(v) ? String.valueOf((long) v) : String.valueOf(v);
	}

	private static class Err extends RuntimeException {
		final int code;

		Err(int code, String msg) {
			super(msg);
			this.code = code;
		}
	}
}
