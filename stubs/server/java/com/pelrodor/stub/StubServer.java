/*
 * Stand-in for the app's SOAP server "EloanInfoService" (https://www.app-server.example/iloan-WebService/),
 * which cannot be had: a local HTTP server for runs and tests. Not part of the app.
 *
 * POST /iloan-WebService/services/EloanInfoService  SOAP 1.1; the body element names the operation, its
 *      children are the properties. Reply: <op>Response/return holding {"status":"1"|"0","msg":..,"data":..}.
 * GET  /iloan-WebService/version.json               VersionModel
 * GET  /iloan-WebService/download/wajr.apk          some bytes
 * GET  /iloan-WebService/...png                      a small plain image
 * GET  /iloan-WebService/...html                     a plain page
 */
package com.pelrodor.stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import javax.xml.parsers.DocumentBuilderFactory;

public class StubServer {
	static final String ROOT = "/iloan-WebService/";
	static final String NS = "http://impl.service.webservice.example";

	private final HttpServer http;
	private final ExecutorService threads;
	private final StubService service;

	private StubServer(int port) throws IOException {
		try (InputStream in = StubServer.class.getResourceAsStream("/stub-data.json")) {
			service = new StubService(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this::handle);
		threads = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "stub-server");
			t.setDaemon(true);
			return t;
		});
		http.setExecutor(threads);
		http.start();
	}

	/** Starts a server with fresh seed state; port 0 takes any free port. */
	public static StubServer start(int port) {
		try {
			return new StubServer(port);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	public int getPort() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
		threads.shutdown();
	}

	/** Changes what version.json (and getVersion) report, e.g. setVersion("2.0", "1") for a forced update. */
	public void setVersion(String version, String force) {
		synchronized (service) {
			JsonObject v = service.db.getAsJsonObject("version");
			v.addProperty("VERSION", version);
			v.addProperty("FORCE_UPDATE_FLAG", force);
		}
	}

	/** Changes the stand-in's data (the seed's top-level object), e.g. to empty a list the home page shows. */
	public void edit(java.util.function.Consumer<JsonObject> change) {
		synchronized (service) {
			change.accept(service.db);
		}
	}

	/** The last SMS code the stand-in sent to this phone (what the user reads on the phone), or null. */
	public String sentCode(String phone) {
		synchronized (service) {
			return service.codes.get(phone);
		}
	}

	/** Gives the user with this phone n more copies of their first red packet, each with its own SEQ. */
	public void addRedPackets(String phone, int n) {
		synchronized (service) {
			List<JsonElement> packets = StubService.list(service.byPhone(phone), "redPackets");
			for (int i = 0; i < n; i++) {
				JsonObject r = packets.get(0).getAsJsonObject().deepCopy();
				r.addProperty("SEQ", service.seq("R"));
				packets.add(r);
			}
		}
	}

	// ---------------------------------------------------------------- HTTP

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			String host = ex.getRequestHeaders().getFirst("Host");
			String base = "http://" + (host == null ? "127.0.0.1:" + getPort() : host) + ROOT;
			if (ex.getRequestMethod().equals("POST") && path.startsWith(ROOT + "services/")) {
				soap(ex, base);
			} else if (path.equals(ROOT + "version.json")) {
				String json;
				synchronized (service) {
					json = service.version().toString();
				}
				send(ex, 200, "application/json; charset=utf-8", json.replace("{base}", base).getBytes(StandardCharsets.UTF_8));
			} else if (path.equals(ROOT + "download/wajr.apk")) {
				byte[] apk = new byte[64 * 1024];
				for (int i = 0; i < apk.length; i++) apk[i] = (byte) i;
				send(ex, 200, "application/vnd.android.package-archive", apk);
			} else if (path.startsWith(ROOT) && path.endsWith(".png")) {
				send(ex, 200, "image/png", png("", 0x4a90d9 ^ (path.hashCode() & 0x3f3f3f)));
			} else if (path.startsWith(ROOT) && path.endsWith(".html")) {
				send(ex, 200, "text/html; charset=utf-8", page(path).getBytes(StandardCharsets.UTF_8));
			} else {
				send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
			}
		} finally {
			ex.close();
		}
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	// ---------------------------------------------------------------- SOAP

	private void soap(HttpExchange ex, String base) throws IOException {
		String op;
		Map<String, String> props = new LinkedHashMap<>();
		try {
			DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
			f.setNamespaceAware(true);
			Element body = (Element) f.newDocumentBuilder().parse(ex.getRequestBody()).getDocumentElement()
					.getElementsByTagNameNS("*", "Body").item(0);
			Element call = firstElement(body.getFirstChild());
			op = call.getLocalName();
			for (Element p = firstElement(call.getFirstChild()); p != null; p = firstElement(p.getNextSibling()))
				props.put(p.getLocalName(), p.getTextContent());
		} catch (Exception e) {
			fault(ex, "Client", "unreadable request: " + e);
			return;
		}
		JsonObject reply = new JsonObject();
		try {
			JsonElement data = service.call(op, props);
			reply.addProperty("status", "1");
			reply.addProperty("msg", "成功");
			reply.add("data", data == null ? JsonNull.INSTANCE : data);
		} catch (StubService.Fail e) {
			reply.addProperty("status", "0");
			reply.addProperty("msg", e.getMessage());
			reply.add("data", JsonNull.INSTANCE);
		} catch (NoSuchElementException e) {
			fault(ex, "Client", e.getMessage());
			return;
		} catch (RuntimeException e) {
			fault(ex, "Server", e.toString());
			return;
		}
		String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
				+ "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
				+ "<" + op + "Response xmlns=\"" + NS + "\"><return>" + escape(reply.toString().replace("{base}", base))
				+ "</return></" + op + "Response></soap:Body></soap:Envelope>";
		send(ex, 200, "text/xml; charset=utf-8", xml.getBytes(StandardCharsets.UTF_8));
	}

	private static Element firstElement(Node n) {
		while (n != null && n.getNodeType() != Node.ELEMENT_NODE) n = n.getNextSibling();
		return (Element) n;
	}

	private static void fault(HttpExchange ex, String code, String text) throws IOException {
		String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
				+ "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body><soap:Fault>"
				+ "<faultcode>soap:" + code + "</faultcode><faultstring>" + escape(text) + "</faultstring>"
				+ "</soap:Fault></soap:Body></soap:Envelope>";
		send(ex, 500, "text/xml; charset=utf-8", xml.getBytes(StandardCharsets.UTF_8));
	}

	static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	// ---------------------------------------------------------------- pages and images

	private static String page(String path) {
		String name = path.substring(path.lastIndexOf('/') + 1), title, text;
		if (name.contains("protocol") || name.contains("agreement") || name.contains("regist")) {
			title = "注册协议";
			text = "欢迎注册成为平台用户。注册即表示您同意遵守本平台的各项服务条款。";
		} else if (name.contains("about") || name.contains("company") || name.contains("introduce")) {
			title = "公司简介";
			text = "本公司是一家专业的互联网金融信息服务平台，致力于为用户提供安全、透明的投资服务。";
		} else {
			title = "示例页面";
			text = "页面：" + escape(name);
		}
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>"
				+ title + "</h3><p>" + text + "</p></body></html>";
	}

	private static final int[] DIGITS = {0x7b6f, 0x2c97, 0x73e7, 0x73cf, 0x5bc9, 0x79cf, 0x79ef, 0x7249, 0x7bef, 0x7bcf};

	/** A small PNG: plain background with the given digits drawn in dark blocks (the captcha), 96x36. */
	static byte[] png(String digits, int rgb) {
		int w = 96, h = 36, scale = 4;
		byte[] raw = new byte[h * (1 + w * 3)];
		for (int y = 0; y < h; y++) {
			raw[y * (1 + w * 3)] = 0;
			for (int x = 0; x < w; x++) {
				int c = rgb, i = (x - 8) / (4 * scale), cx = (x - 8) % (4 * scale) / scale, cy = (y - 8) / scale;
				if (x >= 8 && i < digits.length() && cx < 3 && cy >= 0 && cy < 5
						&& (DIGITS[digits.charAt(i) - '0'] >> (14 - cy * 3 - cx) & 1) == 1)
					c = 0x203050;
				int o = y * (1 + w * 3) + 1 + x * 3;
				raw[o] = (byte) (c >> 16);
				raw[o + 1] = (byte) (c >> 8);
				raw[o + 2] = (byte) c;
			}
		}
		try {
			ByteArrayOutputStream z = new ByteArrayOutputStream();
			try (DeflaterOutputStream d = new DeflaterOutputStream(z)) {
				d.write(raw);
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
			chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put((byte) 8).put((byte) 2).put(new byte[3]).array());
			chunk(out, "IDAT", z.toByteArray());
			chunk(out, "IEND", new byte[0]);
			return out.toByteArray();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
		CRC32 crc = new CRC32();
		crc.update(type.getBytes(StandardCharsets.US_ASCII));
		crc.update(data);
		out.write(ByteBuffer.allocate(4).putInt(data.length).array());
		out.write(type.getBytes(StandardCharsets.US_ASCII));
		out.write(data);
		out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
	}
}
