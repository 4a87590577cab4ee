/*
 * Stand-in for the recruitment back end (the maker's server, which cannot be had), for tests and
 * the start command. A small HTTP server (JDK sockets + Gson; not com.sun.net.httpserver, which
 * refuses request paths that start with "//", as screens that join API_SERVER_ROOT + "/" + path
 * send them; repeated slashes are collapsed here). Its data is kept in memory, loaded at start
 * from the class path resource /seed.json and changed by the calls.
 * Wire protocol: POST api/<ApiClass>/<method> with {userId, clientId, args:[...]}; the answer is
 * {responseCode, responseMsg, pageNumber, totalNumber (pages), clientId, data:[...]}. Other paths
 * ending in an image extension get a small generated PNG. The system property backend.minAppVersion,
 * when set, stands for the seed's minAppVersion.
 *
 * In the seed, a string "@collection:id" stands for that record of that collection; it is
 * replaced by the record when an answer is written ("@users:" refs never carry the pwd).
 */
package backend;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class BackendServer {

	private static final int PAGE_SIZE = 10;
	private static final Gson GSON = new GsonBuilder().serializeNulls().create();

	private final ServerSocket socket;
	private final Thread serving;
	private final JsonObject db;
	private final Map<String, Session> sessions = new HashMap<>();
	private final Map<String, Function<Request, Reply>> calls = new HashMap<>();
	private int nextId = 100000;

	private static class Session {
		String clientId;
		String userId;
		String accountId;
	}

	private static class Request {
		JsonObject user;
		Session session;
		JsonArray args;

		String str(int i) {
			return i < args.size() && !args.get(i).isJsonNull() ? args.get(i).getAsString() : null;
		}

		int integer(int i) {
			String value = str(i);
			return value == null ? 1 : Integer.parseInt(value);
		}

		JsonObject obj(int i) {
			return i < args.size() && args.get(i).isJsonObject() ? args.get(i).getAsJsonObject() : new JsonObject();
		}
	}

	private static class Reply {
		String code;
		String msg;
		JsonArray data = new JsonArray();
		int page = 1;
		int pages = 1;
		String clientId;
	}

	public static BackendServer start(int port) {
		try {
			BackendServer backend = new BackendServer(port);
			backend.serving.start();
			return backend;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public static void main(String[] args) throws InterruptedException {
		BackendServer backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
		System.out.println("recruitment back end stand-in at " + backend.root());
		backend.serving.join();
	}

	public int port() {
		return socket.getLocalPort();
	}

	public String root() {
		return "http://127.0.0.1:" + port() + "/";
	}

	public void stop() {
		try {
			socket.close();
		} catch (IOException e) {
			// already closed
		}
	}

	private BackendServer(int port) throws Exception {
		db = JsonParser.parseReader(new InputStreamReader(
				BackendServer.class.getResourceAsStream("/seed.json"), StandardCharsets.UTF_8)).getAsJsonObject();
		JsonObject defaults = db.getAsJsonObject("defaults");
		for (String name : defaults.keySet()) {
			for (JsonObject record : all(name)) {
				for (Map.Entry<String, JsonElement> field : defaults.getAsJsonObject(name).entrySet()) {
					if (!record.has(field.getKey())) {
						record.add(field.getKey(), field.getValue().deepCopy());
					}
				}
			}
		}
		registerCalls();
		socket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
		serving = new Thread(this::serve, "backend-stand-in");
		serving.setDaemon(true);
	}

	// ---------------------------------------------------------------- HTTP

	private void serve() {
		while (!socket.isClosed()) {
			try {
				Socket connection = socket.accept();
				new Thread(() -> handle(connection)).start();
			} catch (IOException e) {
				// closed by stop()
			}
		}
	}

	/** One request per connection: request line, headers, a Content-Length body. */
	private void handle(Socket connection) {
		try (Socket open = connection) {
			InputStream in = new BufferedInputStream(open.getInputStream());
			String[] requestLine = readLine(in).split(" ");
			int length = 0;
			for (String header = readLine(in); !header.isEmpty(); header = readLine(in)) {
				if (header.toLowerCase().startsWith("content-length:")) {
					length = Integer.parseInt(header.substring(15).trim());
				}
			}
			String body = new String(in.readNBytes(length), StandardCharsets.UTF_8);
			String path = URI.create(requestLine[1].replaceAll("/+", "/")).getPath();
			if (path.startsWith("/api/")) {
				JsonObject request = body.isBlank() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
				send(open, "200 OK", "application/json; charset=UTF-8",
						GSON.toJson(answer(path.substring(5), request)).getBytes(StandardCharsets.UTF_8));
			} else if (path.matches("(?i).*\\.(png|jpe?g|gif)")) {
				send(open, "200 OK", "image/png", image(path));
			} else {
				send(open, "404 Not Found", "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static String readLine(InputStream in) throws IOException {
		StringBuilder line = new StringBuilder();
		for (int c = in.read(); c != -1 && c != '\n'; c = in.read()) {
			if (c != '\r') {
				line.append((char) c);
			}
		}
		return line.toString();
	}

	private static void send(Socket connection, String status, String type, byte[] bytes) throws IOException {
		OutputStream out = connection.getOutputStream();
		out.write(("HTTP/1.1 " + status + "\r\nContent-Type: " + type + "\r\nContent-Length: " + bytes.length
				+ "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
		out.write(bytes);
		out.flush();
	}

	/** A 48x48 PNG in one colour picked from the path, so different images look different. */
	private static byte[] image(String path) throws Exception {
		BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
		Color color = Color.getHSBColor((path.hashCode() & 0xff) / 255f, 0.5f, 0.8f);
		for (int x = 0; x < 48; x++) {
			for (int y = 0; y < 48; y++) {
				image.setRGB(x, y, color.getRGB());
			}
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ImageIO.write(image, "png", bytes);
		return bytes.toByteArray();
	}

	private synchronized JsonObject answer(String call, JsonObject body) {
		Request request = new Request();
		request.args = body.has("args") && body.get("args").isJsonArray() ? body.getAsJsonArray("args") : new JsonArray();
		String userId = str(body, "userId");
		String clientId = str(body, "clientId");
		request.session = clientId == null ? null : sessions.get(clientId);
		if (userId != null && (request.session == null || !userId.equals(request.session.userId))
				&& find("users", userId) != null) {
			// A known user whose clientId this server did not issue (e.g. after a restart).
			request.session = newSession(find("users", userId), clientId);
		}
		request.user = request.session == null ? null : find("users", request.session.userId);
		Function<Request, Reply> handler = calls.get(call);
		Reply reply;
		try {
			reply = handler == null ? fail("404000", "未知的接口: " + call) : handler.apply(request);
		} catch (RuntimeException e) {
			e.printStackTrace();
			reply = fail("500000", "服务器错误: " + e);
		}
		JsonObject json = new JsonObject();
		json.addProperty("responseCode", reply.code);
		json.addProperty("responseMsg", reply.msg);
		json.addProperty("pageNumber", reply.page);
		json.addProperty("totalNumber", reply.pages);
		json.addProperty("clientId", reply.clientId != null ? reply.clientId
				: request.session == null ? null : request.session.clientId);
		json.add("data", reply.data);
		return json;
	}

	// ---------------------------------------------------------------- calls

	private void registerCalls() {
		calls.put("UserAPI/login", r -> {
			JsonObject user = first("users", u -> Objects.equals(str(u, "username"), r.str(0))
					&& r.str(1) != null && md5(r.str(1)).equals(str(u, "pwd")));
			if (user == null) {
				return fail("213011", "用户名或密码错误");
			}
			Session session = newSession(user, null);
			return signedIn("213010", session);
		});
		calls.put("UserAPI/findAccountByUser", signed(r -> rows("222030",
				filter("accounts", a -> id(r.user).equals(str(a, "userId"))).stream().map(a -> {
					JsonObject accountUser = new JsonObject();
					accountUser.add("account", out(a));
					JsonObject userInfo = new JsonObject();
					userInfo.add("id", r.user.get("id"));
					userInfo.add("name", r.user.get("name"));
					userInfo.add("userStatus", a.get("userStatus"));
					accountUser.add("userInfo", userInfo);
					return accountUser;
				}).collect(Collectors.toList()))));
		calls.put("UserAPI/switchingAccount", signed(r -> {
			JsonObject account = find("accounts", r.str(0));
			if (account == null || !id(r.user).equals(str(account, "userId"))) {
				return fail("222011", "账号不存在");
			}
			if (!"1".equals(str(account, "userStatus"))) {
				return fail("222011", "2".equals(str(account, "userStatus")) ? "账号已冻结" : "账号已停用");
			}
			sessions.remove(r.session.clientId);
			Session session = newSession(r.user, null);
			session.accountId = id(account);
			return signedIn("222010", session);
		}));
		calls.put("SetAPI/findClientInfo", r -> {
			String minimum = System.getProperty("backend.minAppVersion", str(db, "minAppVersion"));
			JsonObject info = new JsonObject();
			info.addProperty("isMustUpdate", r.str(0) != null && compareVersions(r.str(0), minimum) < 0 ? 1 : 0);
			info.addProperty("versionName", minimum);
			return rows("190110", List.of(info));
		});
		calls.put("EnterpriseAPI/findShortcutOperItemByUser", signed(r -> rows("219010", all("menu"))));
		calls.put("EnterpriseAPI/queryOperationShortcuts", r -> rows("215030",
				filter("shortcuts", s -> Objects.equals(str(s, "userId"), r.str(0))
						&& Objects.equals(str(s, "companyId"), r.str(1))).stream().map(s -> {
					JsonObject shortcut = out(s);
					shortcut.add("userOperationItem", menuItem(str(s, "userOperationItemId")));
					return shortcut;
				}).collect(Collectors.toList())));
		calls.put("EnterpriseAPI/addOperationShortcuts", signed(r -> {
			String companyId = refId(r.user.get("companyInfo"));
			if (menuItem(r.str(0)) == null) {
				return fail("215011", "没有这个功能");
			}
			if (first("shortcuts", s -> id(r.user).equals(str(s, "userId")) && companyId.equals(str(s, "companyId"))
					&& r.str(0).equals(str(s, "userOperationItemId"))) != null) {
				return fail("215011", "快捷方式已存在");
			}
			JsonObject shortcut = create("shortcuts");
			shortcut.addProperty("userId", id(r.user));
			shortcut.addProperty("companyId", companyId);
			shortcut.addProperty("userOperationItemId", r.str(0));
			return rows("215010", List.of(shortcut));
		}));
		calls.put("EnterpriseAPI/deleteOperationShortcuts", signed(r -> {
			JsonObject shortcut = find("shortcuts", r.str(0));
			if (shortcut == null || !id(r.user).equals(str(shortcut, "userId"))) {
				return fail("215021", "快捷方式不存在");
			}
			db.getAsJsonArray("shortcuts").remove(shortcut);
			return rows("215020", List.of());
		}));
		calls.put("OrganizationAPI/getCompanyInfoById", r -> {
			JsonObject company = find("companies", r.str(0));
			return company == null ? fail("194011", "公司不存在") : rows("194010", List.of(company));
		});
		calls.put("MessagesAPI/getTotalInformationByUser", signed(r -> rows("129110",
				filter("messages", m -> id(r.user).equals(str(m, "userId"))))));
		calls.put("SearchAPI/searchHotRecruitment", r -> page("159100", r.integer(2), sorted(filter("recruitments",
				j -> "0".equals(str(j, "status")) && (r.str(0) == null || r.str(0).equals(str(j, "isHeadhunter")))),
				"refreshTime")));
		calls.put("SearchAPI/findUser", r -> {
			String isHeadhunter = str(r.obj(0), "isHeadhunter");
			List<JsonObject> users = new ArrayList<>();
			for (JsonObject user : filter("users", u -> isHeadhunter == null || isHeadhunter.equals(str(u, "isHeadhunter")))) {
				JsonObject view = out(user);
				view.remove("pwd");
				users.add(view);
			}
			return page("171340", r.integer(1), users);
		});
		calls.put("SearchAPI/findRecruitmentInfoByUser", r -> page("159040", r.integer(2), sorted(filter("recruitments",
				j -> Objects.equals(r.str(0), str(j, "publisherId")) && "0".equals(str(j, "status"))
						&& "0".equals(r.str(1)) == "0".equals(str(j, "isClients"))), "refreshTime")));
		calls.put("SupplierAPI/searchCompany", r -> {
			if (r.args.size() == 1) {
				String number = r.str(0) == null ? "" : r.str(0).trim();
				JsonObject company = first("companies", c -> Boolean.TRUE.equals(bool(c, "registered"))
						&& (number.equalsIgnoreCase(str(c, "companyNumber")) || number.equals(id(c))));
				return company == null ? fail("191011", "没有找到该公司") : rows("191010", List.of(company));
			}
			String isHeadhunter = str(r.obj(0), "isHeadhunter");
			return page("191010", r.integer(1), filter("companies", c -> Boolean.TRUE.equals(bool(c, "registered"))
					&& (isHeadhunter == null || isHeadhunter.equals(str(c, "isHeadhunter")))));
		});
		calls.put("HeadhunterAPI/findContract", signed(r -> page("232030", r.integer(3), sorted(filter("contracts",
				c -> Objects.equals(r.str(0), str(c, "headhunterClientsId")) && contains(c, "contractName", r.str(1))
						&& contains(c, "contractNumber", r.str(2))), "createTime"))));
		calls.put("HeadhunterAPI/addContract", signed(r -> {
			JsonObject given = r.obj(0);
			JsonObject client = find("clients", str(given, "headhunterClientsId"));
			if (client == null || !id(r.user).equals(str(client, "headhunterUserId"))) {
				return fail("232011", "客户不存在");
			}
			if (blank(str(given, "contractName"))) {
				return fail("232011", "合同名称不能为空");
			}
			JsonObject contract = str(given, "id") == null ? create("contracts") : find("contracts", str(given, "id"));
			if (contract == null) {
				return fail("232011", "合同不存在");
			}
			for (String field : new String[] { "headhunterClientsId", "contractName", "contractNumber", "effectTime",
					"endTime", "contractContacts", "mobile" }) {
				contract.add(field, given.has(field) ? given.get(field) : JsonNull.INSTANCE);
			}
			return rows("232010", List.of(contract));
		}));
		calls.put("HeadhunterAPI/saveHeadhunterClients", signed(r -> saveClient(r.user, r.obj(0))));
		calls.put("HeadhunterAPI/findHeadhunterClients", signed(r -> page("233020", r.integer(2),
				sorted(filter("clients", c -> id(r.user).equals(str(c, "headhunterUserId"))
						&& Objects.equals(r.str(0), str(c, "isMember")) && contains(c, "clientsName", r.str(1))),
						"createTime").stream().map(this::clientView).collect(Collectors.toList()))));
		calls.put("HeadhunterAPI/findPagePositionByCompany", signed(r -> page("233030", r.integer(2),
				sorted(filter("recruitments", j -> Objects.equals(r.str(0), str(j, "companyId"))
						&& Objects.equals(r.str(1), str(j, "status"))), "createTime").stream().map(j -> {
							List<JsonObject> recommends = filter("recommendations", m -> id(j).equals(str(m, "recruitmentId")));
							JsonObject row = new JsonObject();
							row.add("recruitmentInfo", out(j));
							row.add("entrustNum", j.get("entrustNum"));
							row.addProperty("recommendNum", recommends.size());
							row.addProperty("interviewNum", interviewed(recommends, false));
							row.addProperty("hiredNum", interviewed(recommends, true));
							return row;
						}).collect(Collectors.toList()))));
		calls.put("HeadRecommendAPI/findClientByHeadhunterRecommend", signed(r -> {
			Map<String, List<JsonObject>> byCompany = new LinkedHashMap<>();
			for (JsonObject recommend : recommends(r.user, r.str(0), r.str(1))) {
				byCompany.computeIfAbsent(str(find("recruitments", str(recommend, "recruitmentId")), "companyId"),
						k -> new ArrayList<>()).add(recommend);
			}
			List<JsonObject> rows = new ArrayList<>();
			for (Map.Entry<String, List<JsonObject>> entry : byCompany.entrySet()) {
				JsonObject client = first("clients", c -> entry.getKey().equals(refId(c.get("relationCompanyInfo")))
						&& id(r.user).equals(str(c, "headhunterUserId")));
				client = client != null ? client : first("clients", c -> entry.getKey().equals(refId(c.get("relationCompanyInfo"))));
				if (client != null) {
					JsonObject view = clientView(client);
					view.addProperty("recruitmentNum",
							entry.getValue().stream().map(m -> str(m, "recruitmentId")).distinct().count());
					rows.add(view);
				}
			}
			return page("198020", r.integer(2), rows);
		}));
		calls.put("HeadRecommendAPI/findRecruitmentByHeadhunterRecommend", signed(r -> {
			Map<String, Integer> counts = new LinkedHashMap<>();
			for (JsonObject recommend : recommends(r.user, r.str(0), r.str(1))) {
				JsonObject job = find("recruitments", str(recommend, "recruitmentId"));
				if (r.str(2) == null || r.str(2).equals(str(job, "companyId"))) {
					counts.merge(id(job), 1, Integer::sum);
				}
			}
			List<JsonObject> rows = new ArrayList<>();
			counts.forEach((jobId, count) -> {
				JsonObject job = out(find("recruitments", jobId));
				job.addProperty("headhunterResumeRecommendCount", count);
				rows.add(job);
			});
			return page("198030", r.integer(3), rows);
		}));
		calls.put("HeadRecommendAPI/findHeadhunterResumeRecommend", signed(r -> page("198040", r.integer(4),
				recommends(r.user, r.str(0), r.str(1)).stream().filter(m -> {
					JsonObject job = find("recruitments", str(m, "recruitmentId"));
					return (r.str(2) == null || r.str(2).equals(str(job, "companyId")))
							&& (r.str(3) == null || r.str(3).equals(str(job.getAsJsonObject("recruitmentGroup"), "id")));
				}).map(this::recommendView).collect(Collectors.toList()))));
		calls.put("HeadRecommendAPI/vRecommendResume", signed(r -> {
			JsonObject resume = first("resumes", c -> Objects.equals(r.str(0), str(c, "resumeGroupId")));
			JsonObject job = find("recruitments", r.str(1));
			if (resume == null || job == null) {
				return fail("198011", "简历或职位不存在");
			}
			if (first("recommendations", m -> id(r.user).equals(str(m, "headhunterUserId"))
					&& id(resume).equals(str(m, "resumeId")) && id(job).equals(str(m, "recruitmentId"))) != null) {
				return fail("198011", "该简历已推荐到此职位");
			}
			JsonObject recommend = create("recommendations");
			recommend.addProperty("headhunterUserId", id(r.user));
			recommend.addProperty("type", "0");
			recommend.addProperty("resumeId", id(resume));
			recommend.addProperty("recruitmentId", id(job));
			recommend.addProperty("interviewClipId", String.valueOf(++nextId));
			return rows("198010", List.of(recommendView(recommend)));
		}));
		calls.put("InterviewFolderAPI/findInterviewInfoByInterviewClip", signed(r -> rows("131060",
				filter("interviews", i -> Objects.equals(r.str(0), str(i, "interviewClipId"))).stream()
						.sorted(Comparator.comparing(i -> i.get("round").getAsInt())).map(this::interviewView)
						.collect(Collectors.toList()))));
		calls.put("InterviewFolderAPI/cancelInterviewInfo", signed(r -> {
			JsonObject interview = find("interviews", r.str(0));
			if (interview == null) {
				return fail("131091", "面试不存在");
			}
			interview.addProperty("interviewStatus", 6);
			return rows("131090", List.of());
		}));
		calls.put("InterviewFolderAPI/saveInterviewInfo", signed(r -> {
			JsonObject given = r.obj(0);
			JsonObject interview = find("interviews", str(given, "id"));
			if (interview == null) {
				return fail("131011", "面试不存在");
			}
			for (String field : new String[] { "interviewResult", "interviewTime", "round" }) {
				if (given.has(field) && !given.get(field).isJsonNull()) {
					interview.add(field, given.get(field));
				}
			}
			return rows("131010", List.of(interviewView(interview)));
		}));
	}

	/** A call that needs a signed-in user. */
	private Function<Request, Reply> signed(Function<Request, Reply> call) {
		return r -> r.user == null ? fail("401000", "请先登录") : call.apply(r);
	}

	private Session newSession(JsonObject user, String clientId) {
		Session session = new Session();
		session.clientId = clientId != null ? clientId : UUID.randomUUID().toString().replace("-", "");
		session.userId = id(user);
		session.accountId = str(user, "currentAccountId");
		sessions.put(session.clientId, session);
		return session;
	}

	/** The signed-in user as the client keeps it: with pwd, current account and clientId. */
	private Reply signedIn(String code, Session session) {
		JsonObject user = out(find("users", session.userId));
		user.add("currentAccount", out(find("accounts", session.accountId)));
		user.addProperty("clientId", session.clientId);
		Reply reply = rows(code, List.of(user));
		reply.clientId = session.clientId;
		return reply;
	}

	private Reply saveClient(JsonObject user, JsonObject given) {
		if (blank(str(given, "clientsName"))) {
			return fail("233011", "客户名称不能为空");
		}
		JsonObject registered = first("companies", c -> id(c).equals(str(given, "relationCompanyInfoId"))
				&& Boolean.TRUE.equals(bool(c, "registered")));
		JsonObject company = registered;
		JsonObject client = create("clients");
		for (Map.Entry<String, JsonElement> field : given.entrySet()) {
			if (!field.getKey().equals("id") && !field.getValue().isJsonNull()) {
				client.add(field.getKey(), field.getValue());
			}
		}
		client.addProperty("headhunterUserId", id(user));
		client.addProperty("isMember", company != null ? "1" : "0");
		if (company != null) {
			JsonObject contact = first("users", u -> id(registered).equals(refId(u.get("companyInfo"))));
			client.addProperty("userInfo", contact == null ? null : "@users:" + id(contact));
		} else {
			// A client that is not a registered company still gets a company record and a contact.
			company = create("companies");
			company.add("fullName", given.get("clientsName"));
			company.add("memberName", given.get("clientsName"));
			company.addProperty("logo", "img/logo" + id(company) + ".png");
			company.add("position", given.get("address"));
			company.add("contacts", given.get("contacts"));
			company.add("contactNumber", given.get("mobile"));
			company.add("FAX", given.get("fax"));
			company.add("companySize", given.get("companySize"));
			company.add("companyType", given.get("companyType"));
			company.add("describle", given.get("companyIntroduction"));
			JsonObject contact = new JsonObject();
			contact.add("name", given.get("contacts"));
			contact.add("avatarPath", company.get("logo"));
			client.add("userInfo", contact);
		}
		client.addProperty("relationCompanyInfo", "@companies:" + id(company));
		return rows("233010", List.of(clientView(client)));
	}

	/** A client with its counts worked out from the positions, recommendations and interviews. */
	private JsonObject clientView(JsonObject client) {
		String companyId = refId(client.get("relationCompanyInfo"));
		List<JsonObject> jobs = filter("recruitments", j -> Objects.equals(companyId, str(j, "companyId")));
		List<JsonObject> recommended = filter("recommendations", m -> "1".equals(str(m, "type"))
				&& Objects.equals(str(m, "headhunterUserId"), str(client, "headhunterUserId"))
				&& jobs.stream().anyMatch(j -> id(j).equals(str(m, "recruitmentId"))));
		JsonObject view = out(client);
		view.addProperty("recruitmentNum", jobs.size());
		view.addProperty("entrustNum", jobs.stream().filter(j -> "0".equals(str(j, "status"))).count());
		view.addProperty("hasRecommendedNum", recommended.size());
		view.addProperty("hasInterviewedNum", interviewed(recommended, false));
		view.addProperty("hasAcceptedNum", interviewed(recommended, true));
		return view;
	}

	/** How many of the recommended candidates had an interview (or, if accepted, were accepted). */
	private long interviewed(List<JsonObject> recommends, boolean accepted) {
		int acceptedResult = db.get("acceptedInterviewResult").getAsInt();
		return recommends.stream().filter(m -> first("interviews", i -> str(m, "interviewClipId").equals(str(i, "interviewClipId"))
				&& i.get("interviewStatus").getAsInt() != 6
				&& (!accepted || i.get("interviewResult").getAsInt() == acceptedResult)) != null).count();
	}

	/**
	 * Recommendations of the given type; queryRoleType "2" covers every user of the user's
	 * company, any other value the user's own.
	 */
	private List<JsonObject> recommends(JsonObject user, String queryRoleType, String type) {
		String companyId = refId(user.get("companyInfo"));
		return sorted(filter("recommendations", m -> Objects.equals(type, str(m, "type"))
				&& ("2".equals(queryRoleType)
						? companyId.equals(refId(find("users", str(m, "headhunterUserId")).get("companyInfo")))
						: id(user).equals(str(m, "headhunterUserId")))), "createTime");
	}

	private JsonObject recommendView(JsonObject recommend) {
		JsonObject job = find("recruitments", str(recommend, "recruitmentId"));
		JsonObject view = out(recommend);
		view.add("recruitmentName", job.get("positionName"));
		view.add("companyName", find("companies", str(job, "companyId")).get("memberName"));
		JsonObject resume = out(find("resumes", str(recommend, "resumeId")));
		resume.add("interviewClip", clip(str(recommend, "interviewClipId")));
		view.add("resume", resume);
		return view;
	}

	private JsonObject interviewView(JsonObject interview) {
		JsonObject view = out(interview);
		view.add("interviewClip", clip(str(interview, "interviewClipId")));
		return view;
	}

	/** The interview clip of a recommendation: the résumé's folder for that position. */
	private JsonObject clip(String clipId) {
		JsonObject recommend = first("recommendations", m -> Objects.equals(clipId, str(m, "interviewClipId")));
		JsonObject job = recommend == null ? null : find("recruitments", str(recommend, "recruitmentId"));
		JsonObject clip = new JsonObject();
		clip.addProperty("id", clipId);
		if (job != null) {
			clip.add("recruitmentGroupId", job.getAsJsonObject("recruitmentGroup").get("id"));
			JsonObject position = new JsonObject();
			position.add("id", job.get("id"));
			position.add("positionName", job.get("positionName"));
			clip.add("recruitmentInfo", position);
		}
		return clip;
	}

	private JsonObject menuItem(String itemId) {
		for (JsonObject group : all("menu")) {
			for (JsonElement item : group.getAsJsonArray("userOperationItems")) {
				if (!"0".equals(id(group)) && Objects.equals(itemId, id(item.getAsJsonObject()))) {
					return item.getAsJsonObject().deepCopy();
				}
			}
		}
		return null;
	}

	// ---------------------------------------------------------------- replies

	private static Reply fail(String code, String msg) {
		Reply reply = new Reply();
		reply.code = code;
		reply.msg = msg;
		return reply;
	}

	private Reply rows(String code, List<JsonObject> rows) {
		Reply reply = fail(code, "成功");
		rows.forEach(row -> reply.data.add(out(row)));
		return reply;
	}

	private Reply page(String code, int pageNumber, List<JsonObject> rows) {
		int pages = Math.max(1, (rows.size() + PAGE_SIZE - 1) / PAGE_SIZE);
		int from = Math.min(rows.size(), (Math.max(1, pageNumber) - 1) * PAGE_SIZE);
		Reply reply = rows(code, rows.subList(from, Math.min(rows.size(), from + PAGE_SIZE)));
		reply.page = pageNumber;
		reply.pages = pages;
		return reply;
	}

	/** A copy of the element with every "@collection:id" replaced by that record. */
	private JsonObject out(JsonObject record) {
		return out(record, 0).getAsJsonObject();
	}

	private JsonElement out(JsonElement element, int depth) {
		if (element.isJsonObject()) {
			JsonObject copy = new JsonObject();
			element.getAsJsonObject().entrySet().forEach(e -> copy.add(e.getKey(), out(e.getValue(), depth)));
			return copy;
		}
		if (element.isJsonArray()) {
			JsonArray copy = new JsonArray();
			element.getAsJsonArray().forEach(e -> copy.add(out(e, depth)));
			return copy;
		}
		String ref = element.isJsonPrimitive() && element.getAsJsonPrimitive().isString() ? element.getAsString() : "";
		if (ref.startsWith("@") && ref.contains(":") && depth < 4) {
			String collection = ref.substring(1, ref.indexOf(':'));
			JsonObject target = find(collection, ref.substring(ref.indexOf(':') + 1));
			if (target == null) {
				return JsonNull.INSTANCE;
			}
			JsonObject copy = out(target, depth + 1).getAsJsonObject();
			if (collection.equals("users")) {
				copy.remove("pwd");
			}
			return copy;
		}
		return element;
	}

	// ---------------------------------------------------------------- data

	private List<JsonObject> all(String collection) {
		List<JsonObject> records = new ArrayList<>();
		db.getAsJsonArray(collection).forEach(e -> records.add(e.getAsJsonObject()));
		return records;
	}

	private List<JsonObject> filter(String collection, Predicate<JsonObject> test) {
		return all(collection).stream().filter(test).collect(Collectors.toList());
	}

	private JsonObject first(String collection, Predicate<JsonObject> test) {
		return all(collection).stream().filter(test).findFirst().orElse(null);
	}

	private JsonObject find(String collection, String id) {
		return id == null ? null : first(collection, r -> id.equals(id(r)));
	}

	/** A new record with a fresh id and createTime, added to the collection. */
	private JsonObject create(String collection) {
		JsonObject record = new JsonObject();
		record.addProperty("id", String.valueOf(++nextId));
		record.addProperty("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		db.getAsJsonArray(collection).add(record);
		return record;
	}

	/** Newest first. */
	private static List<JsonObject> sorted(List<JsonObject> records, String timeField) {
		records.sort(Comparator.comparing((JsonObject r) -> String.valueOf(str(r, timeField))).reversed());
		return records;
	}

	private static String id(JsonObject record) {
		return str(record, "id");
	}

	private static String refId(JsonElement ref) {
		return ref == null || ref.isJsonNull() ? null : ref.getAsString().substring(ref.getAsString().indexOf(':') + 1);
	}

	private static String str(JsonObject object, String key) {
		JsonElement value = object == null ? null : object.get(key);
		return value == null || value.isJsonNull() || !value.isJsonPrimitive() ? null : value.getAsString();
	}

	private static Boolean bool(JsonObject object, String key) {
		return object.has(key) && object.get(key).isJsonPrimitive() ? object.get(key).getAsBoolean() : null;
	}

	private static boolean contains(JsonObject record, String field, String text) {
		return text == null || String.valueOf(str(record, field)).contains(text);
	}

	private static boolean blank(String text) {
		return text == null || text.trim().isEmpty();
	}

	/** Compares dotted version names number by number ("1.10" > "1.9"). */
	private static int compareVersions(String a, String b) {
		String[] x = a.split("\\D+");
		String[] y = b.split("\\D+");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			long left = i < x.length && !x[i].isEmpty() ? Long.parseLong(x[i]) : 0;
			long right = i < y.length && !y[i].isEmpty() ? Long.parseLong(y[i]) : 0;
			if (left != right) {
				return Long.compare(left, right);
			}
		}
		return 0;
	}

	private static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			return String.format("%032x", new BigInteger(1, digest));
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
