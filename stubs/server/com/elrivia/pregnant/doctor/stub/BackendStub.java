/*
 * Backend stand-in: a plain local replacement for the app's servers www.doctor-api.example and
 * visit.doctor-api.example, which are not available here. It serves every endpoint the app posts
 * to over http (127.0.0.1:80) and https (127.0.0.1:443) and keeps its data in memory,
 * loaded at start from stubs/seed.json (accounts and passwords are listed at the top of that file).
 * This class is the HTTP plumbing: servers, request parsing, uploaded and seed media files.
 * The endpoint logic is in DoctorApi (www host, /api/v6/) and ClinicApi (visit host, ?s=api/v1/).
 *
 * System properties: stub.keystore / stub.storepass (PKCS12 store with key alias "stub"),
 * stub.seed (seed file), stub.files (directory for uploaded and generated files), stub.address
 * (the loopback address to bind, 127.0.0.1 unless set; the hosts file must name the same).
 * The app's JVM finds this machine through -Djdk.net.hosts.file=stubs/hosts and trusts the key
 * through javax.net.ssl.trustStore.
 */
package com.elrivia.pregnant.doctor.stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class BackendStub {

	private static final String ADDRESS = System.getProperty("stub.address", "127.0.0.1");

	private static boolean started;

	private BackendStub() {
	}

	/** Starts the stand-in once per JVM; later calls (also from other class loaders) return. */
	public static synchronized void start() {
		if (started) {
			return;
		}
		if (ping()) {
			// Already serving in this JVM (another Robolectric sandbox) or started by hand.
			started = true;
			return;
		}
		try {
			String seed = System.getProperty("stub.seed", "stubs/seed.json");
			String files = System.getProperty("stub.files", "target/stub-files");
			Store db = new Store(new File(seed), new File(files));
			Handler handler = new Handler(db);
			ExecutorService pool = Executors.newCachedThreadPool(r -> {
				Thread t = new Thread(r, "backend-stub");
				t.setDaemon(true);
				return t;
			});
			HttpServer http = HttpServer.create(new InetSocketAddress(ADDRESS, 80), 64);
			http.createContext("/", handler);
			http.setExecutor(pool);
			SSLContext ssl = sslContext();
			HttpsServer https = null;
			if (ssl != null) {
				https = HttpsServer.create(new InetSocketAddress(ADDRESS, 443), 64);
				https.setHttpsConfigurator(new HttpsConfigurator(ssl));
				https.createContext("/", handler);
				https.setExecutor(pool);
			} else {
				System.err.println("BackendStub: no keystore (stub.keystore), https is not served");
			}
			startDaemon(http, https);
			started = true;
		} catch (IOException | InterruptedException e) {
			throw new IllegalStateException("BackendStub could not start: " + e, e);
		}
	}

	/** Starts the servers from a daemon thread, so their dispatcher threads do not keep the JVM alive. */
	private static void startDaemon(final HttpServer http, final HttpsServer https) throws InterruptedException {
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				http.start();
				if (https != null) {
					https.start();
				}
			}
		}, "backend-stub-start");
		t.setDaemon(true);
		t.start();
		t.join();
	}

	/** The last SMS code sent to a phone (the user would read it on the phone); null if none. */
	public static String lastSmsCode(String phone) {
		String code = get("/stub/sms?phone=" + phone);
		return code == null || code.isEmpty() ? null : code;
	}

	public static void main(String[] args) throws InterruptedException {
		start();
		System.out.println("BackendStub serving http://" + ADDRESS + ":80 and https://" + ADDRESS + ":443");
		Thread.currentThread().join();
	}

	private static boolean ping() {
		return "stub".equals(get("/stub/ping"));
	}

	/** A GET on the local http server; null when nothing answers. */
	private static String get(String path) {
		try {
			HttpURLConnection c = (HttpURLConnection) new URL("http://" + ADDRESS + ":80" + path)
					.openConnection(java.net.Proxy.NO_PROXY);
			c.setConnectTimeout(1000);
			c.setReadTimeout(3000);
			try (InputStream in = c.getInputStream()) {
				return new String(in.readAllBytes(), StandardCharsets.UTF_8);
			}
		} catch (IOException e) {
			return null;
		}
	}

	private static SSLContext sslContext() {
		String path = System.getProperty("stub.keystore", "target/stub.p12");
		char[] pass = System.getProperty("stub.storepass", "doctorstub").toCharArray();
		File f = new File(path);
		if (!f.isFile()) {
			return null;
		}
		try (InputStream in = new FileInputStream(f)) {
			KeyStore ks = KeyStore.getInstance("PKCS12");
			ks.load(in, pass);
			KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			kmf.init(ks, pass);
			SSLContext ctx = SSLContext.getInstance("TLS");
			ctx.init(kmf.getKeyManagers(), null, null);
			return ctx;
		} catch (Exception e) {
			throw new IllegalStateException("BackendStub: bad keystore " + path + ": " + e, e);
		}
	}

	/** One request: its params (a repeated key keeps its first value) and uploaded files. */
	static final class Req {
		final Map<String, String> params = new LinkedHashMap<String, String>();
		/** param name to the URL of the kept upload */
		final Map<String, String> files = new LinkedHashMap<String, String>();

		String p(String name) {
			String v = params.get(name);
			return v == null ? "" : v;
		}

		boolean has(String name) {
			return params.containsKey(name) || files.containsKey(name);
		}

		String file(String name) {
			return files.get(name);
		}

		void put(String name, String value) {
			if (!params.containsKey(name)) {
				params.put(name, value);
			}
		}
	}

	private static final class Handler implements HttpHandler {
		private final Store db;
		private final DoctorApi doctor;
		private final ClinicApi clinic;

		Handler(Store db) {
			this.db = db;
			this.doctor = new DoctorApi(db);
			this.clinic = new ClinicApi(db);
		}

		@Override
		public void handle(HttpExchange ex) throws IOException {
			try {
				String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).toLowerCase(Locale.ROOT);
				String path = ex.getRequestURI().getRawPath().replaceAll("/{2,}", "/");
				if (path.startsWith("/files/")) {
					serveFile(ex, path.substring(7));
					return;
				}
				if (path.equals("/stub/ping")) {
					send(ex, 200, "text/plain", "stub".getBytes(StandardCharsets.UTF_8));
					return;
				}
				Req r = new Req();
				parseUrlEncoded(ex.getRequestURI().getRawQuery(), r);
				if (path.equals("/stub/sms")) {
					String code;
					synchronized (db) {
						code = db.smsCode(r.p("phone"));
					}
					send(ex, 200, "text/plain", (code == null ? "" : code).getBytes(StandardCharsets.UTF_8));
					return;
				}
				if (path.startsWith("/page/")) {
					String html;
					synchronized (db) {
						html = db.page(path.substring(6));
					}
					send(ex, html == null ? 404 : 200, "text/html; charset=utf-8",
							(html == null ? "<html><body>404</body></html>" : html).getBytes(StandardCharsets.UTF_8));
					return;
				}
				parseBody(ex, r);
				Object out;
				synchronized (db) {
					if (host.startsWith("visit.") || path.equals("/index.php")) {
						String s = r.p("s");
						String name = s.startsWith("api/v1/") ? s.substring(7) : s;
						out = clinic.call(name, r);
					} else if (path.equals("/api/common/version.php")) {
						out = doctor.version();
					} else if (path.startsWith("/api/v6/") && path.endsWith(".php")) {
						out = doctor.call(path.substring(8, path.length() - 4), r);
					} else {
						out = null;
					}
				}
				if (out == null) {
					out = Api.reply(404, "接口不存在");
				}
				json(ex, out);
			} catch (Throwable t) {
				t.printStackTrace();
				json(ex, Api.reply(500, "服务器错误"));
			}
		}

		private void json(HttpExchange ex, Object out) throws IOException {
			String text = JSON.toJSONString(out, SerializerFeature.DisableCircularReferenceDetect);
			send(ex, 200, "application/json; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
		}

		private void serveFile(HttpExchange ex, String name) throws IOException {
			File f = db.localFile(URLDecoder.decode(name, "UTF-8"));
			if (f == null) {
				send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
				return;
			}
			String type = name.endsWith(".pdf") ? "application/pdf" : name.endsWith(".amr") ? "audio/amr"
					: name.endsWith(".png") ? "image/png" : "image/jpeg";
			send(ex, 200, type, Files.readAllBytes(f.toPath()));
		}

		private void parseBody(HttpExchange ex, Req r) throws IOException {
			byte[] body;
			try (InputStream in = ex.getRequestBody()) {
				body = in.readAllBytes();
			}
			String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
			if (type.toLowerCase(Locale.ROOT).startsWith("multipart/")) {
				parseMultipart(body, attr(type, "boundary"), r);
			} else if (body.length > 0) {
				parseUrlEncoded(new String(body, StandardCharsets.UTF_8), r);
			}
		}

		private void parseMultipart(byte[] body, String boundary, Req r) {
			if (boundary == null) {
				return;
			}
			byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
			int pos = indexOf(body, delim, 0);
			while (pos >= 0) {
				int start = pos + delim.length;
				if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
					break;
				}
				start += 2;
				int next = indexOf(body, delim, start);
				if (next < 0) {
					break;
				}
				part(body, start, next - 2, r);
				pos = next;
			}
		}

		private void part(byte[] body, int start, int end, Req r) {
			int split = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			if (split < 0 || split > end) {
				return;
			}
			String headers = new String(body, start, split - start, StandardCharsets.UTF_8);
			String name = null;
			String filename = null;
			for (String line : headers.split("\r\n")) {
				if (line.toLowerCase(Locale.ROOT).startsWith("content-disposition")) {
					name = attr(line, "name");
					filename = attr(line, "filename");
				}
			}
			if (name == null) {
				return;
			}
			int from = split + 4;
			if (filename == null) {
				r.put(name, new String(body, from, Math.max(0, end - from), StandardCharsets.UTF_8));
			} else if (end > from && !r.files.containsKey(name)) {
				byte[] data = new byte[end - from];
				System.arraycopy(body, from, data, 0, data.length);
				r.files.put(name, db.saveUpload(data, extension(filename, name)));
			}
		}

		/** The 3-letter extension of the uploaded name, else .amr for audio params and .jpg. */
		private static String extension(String filename, String param) {
			int dot = filename.lastIndexOf('.');
			String ext = dot < 0 ? "" : filename.substring(dot + 1).toLowerCase(Locale.ROOT);
			if (ext.equals("jpeg")) {
				ext = "jpg";
			}
			if (ext.matches("[a-z0-9]{3}")) {
				return ext;
			}
			return param.contains("aac") || param.contains("amr") ? "amr" : "jpg";
		}

		private static void parseUrlEncoded(String text, Req r) throws IOException {
			if (text == null || text.isEmpty()) {
				return;
			}
			for (String pair : text.split("&")) {
				if (pair.isEmpty()) {
					continue;
				}
				int eq = pair.indexOf('=');
				String k = eq < 0 ? pair : pair.substring(0, eq);
				String v = eq < 0 ? "" : pair.substring(eq + 1);
				r.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
			}
		}

		/** A header attribute such as boundary=... or name="..."; null if absent. */
		private static String attr(String header, String key) {
			java.util.regex.Matcher m = java.util.regex.Pattern
					.compile("(?i)(?:^|[;\\s])" + key + "=(\"([^\"]*)\"|[^;\\s]*)").matcher(header);
			if (!m.find()) {
				return null;
			}
			return m.group(2) != null ? m.group(2) : m.group(1);
		}

		private static int indexOf(byte[] data, byte[] pat, int from) {
			outer:
			for (int i = Math.max(0, from); i <= data.length - pat.length; i++) {
				for (int j = 0; j < pat.length; j++) {
					if (data[i + j] != pat[j]) {
						continue outer;
					}
				}
				return i;
			}
			return -1;
		}

		private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
			ex.getResponseHeaders().set("Content-Type", type);
			if (ex.getRequestMethod().equalsIgnoreCase("HEAD")) {
				ex.sendResponseHeaders(status, -1);
			} else {
				ex.sendResponseHeaders(status, data.length);
				try (OutputStream out = ex.getResponseBody()) {
					out.write(data);
				}
			}
			ex.close();
		}
	}
}
