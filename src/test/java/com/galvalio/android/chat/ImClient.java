/*
 * Plays the second party in a chat over a raw socket to Server.IM_PORT. A daemon reader thread
 * splits the stream into packets and routes them by sequence: seq 0 is an unsolicited push and
 * goes to pushes, and any other seq is a reply. request frames a JSON body, writes it under the
 * stream's lock, and blocks for the next reply, which must match the seq and cmd it sent. login
 * must come first, because it sets the uid and lid that the request head and the http form carry.
 * push returns the next push of one command and throws away others it reads.
 */
package com.galvalio.android.chat;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.Socket;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import com.galvalio.android.utils.CommonUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import replacement.Server;

/**
 * The other side of a chat: a second IM connection to the server, in the app's framing (12-byte
 * big-endian head: length, cmd, version, seq, uid/result; UTF-8 JSON body).
 */
final class ImClient implements AutoCloseable {

	/** One packet from the server. */
	static final class Packet {
		final int cmd;
		final int seq;
		final String body;

		Packet(int cmd, int seq, String body) {
			this.cmd = cmd;
			this.seq = seq;
			this.body = body;
		}

		/** The one message of a push (3072 chat, 3077 notice). */
		JSONObject message() throws Exception {
			return new JSONArray(body).getJSONObject(0);
		}
	}

	/**
	 * Connecting in the field initializer makes construction fail with IOException when nothing
	 * listens on the port.
	 */
	private final Socket socket = new Socket(InetAddress.getLoopbackAddress(), Server.IM_PORT);
	private final OutputStream out = socket.getOutputStream();
	/**
	 * Only the reader thread fills the queues; request takes whatever reply comes next, so it
	 * assumes one outstanding request at a time.
	 */
	private final BlockingQueue<Packet> replies = new LinkedBlockingQueue<Packet>();
	final BlockingQueue<Packet> pushes = new LinkedBlockingQueue<Packet>();
	/**
	 * Incremented before use, so the first request carries seq 101 and never 0, the value the
	 * reader treats as a push.
	 */
	private int seq = 100;
	long uid;
	String lid;

	ImClient() throws IOException {
		// No read timeout: the reader blocks until data arrives, and close ends it through the
		// IOException.
		socket.setSoTimeout(0);
		Thread t = new Thread(() -> {
			try {
				DataInputStream in = new DataInputStream(socket.getInputStream());
				while (true) {
					// The length counts the whole packet including its own two bytes, so len - 2
					// bytes follow; for example, a 20-byte body gives len 32 and a 30-byte rest.
					int len = in.readUnsignedShort();
					byte[] rest = new byte[len - 2];
					in.readFully(rest);
					// rest starts at packet offset 2, so cmd is rest[0..1], seq is rest[4..5]
					// (packet offsets 6-7), and the body starts at rest[10], packet offset 12.
					int cmd = ((rest[0] & 0xff) << 8) | (rest[1] & 0xff);
					int s = ((rest[4] & 0xff) << 8) | (rest[5] & 0xff);
					Packet p = new Packet(cmd, s, new String(rest, 10, len - 12, StandardCharsets.UTF_8));
					(s == 0 ? pushes : replies).add(p);
				}
			} catch (IOException e) {
				// closed
			}
		}, "test-im-client");
		// A daemon thread, so a reader blocked on a socket left open does not keep the JVM
		// running.
		t.setDaemon(true);
		t.start();
	}

	/** Logs in as the app does (cmd 256, MD5 of the password). */
	ImClient login(String account, String pwd) throws Exception {
		JSONObject r = request(256, new JSONObject().put("account", account).put("pwd", CommonUtil.getMD5(pwd)));
		uid = r.getLong("uid");
		lid = r.getString("lid");
		return this;
	}

	/** Sends a chat message (cmd 512) and returns the server's reply. */
	JSONObject send(long to, int ctype, String msg) throws Exception {
		return request(512, new JSONObject().put("tuid", to).put("msg", msg).put("ctype", ctype).put("isResend", 0)
				.put("stime", System.currentTimeMillis()));
	}

	/** One of the app's HTTP requests (form post to the app server) as this user. */
	JSONObject http(String path, String... kv) throws Exception {
		// uid and lid come from login; before login the form carries uid 0 and the text null.
		StringBuilder form = new StringBuilder("uid=" + uid + "&lid=" + lid);
		// Pairs are read two at a time and a trailing odd key is dropped; only values are
		// URL-encoded, not keys.
		for (int k = 0; k + 1 < kv.length; k += 2) {
			form.append('&').append(kv[k]).append('=').append(URLEncoder.encode(kv[k + 1], "UTF-8"));
		}
		HttpURLConnection c = (HttpURLConnection) new URL("http://www.app-server.example" + path).openConnection();
		c.setDoOutput(true);
		c.getOutputStream().write(form.toString().getBytes(StandardCharsets.UTF_8));
		try (InputStream in = c.getInputStream()) {
			return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
	}

	JSONObject request(int cmd, JSONObject body) throws Exception {
		byte[] b = body.toString().getBytes(StandardCharsets.UTF_8);
		int s = ++seq;
		byte[] p = new byte[12 + b.length];
		// Head as put writes it: total length, cmd, version 1, seq, then uid as two 16-bit halves,
		// high then low. put keeps only the low 16 bits of each value, so a packet over 65535
		// bytes would carry a wrong length.
		put(p, 0, p.length);
		put(p, 2, cmd);
		put(p, 4, 1);
		put(p, 6, s);
		put(p, 8, (int) (uid >>> 16));
		put(p, 10, (int) uid);
		System.arraycopy(b, 0, p, 12, b.length);
		synchronized (out) {
			out.write(p);
			out.flush();
		}
		// Waits at most ten seconds; a missing or mismatched reply fails the test with an
		// AssertionError.
		Packet r = replies.poll(10, TimeUnit.SECONDS);
		if (r == null || r.seq != s || r.cmd != cmd) {
			throw new AssertionError("no reply to cmd " + cmd);
		}
		return new JSONObject(r.body);
	}

	/** The next push of this command within the timeout, or null. */
	Packet push(int cmd, long ms) throws InterruptedException {
		// A deadline makes each poll wait only for the time left after non-matching pushes; with
		// ms 0 only packets already queued are seen.
		long end = System.currentTimeMillis() + ms;
		Packet p;
		while ((p = pushes.poll(Math.max(0, end - System.currentTimeMillis()), TimeUnit.MILLISECONDS)) != null) {
			if (p.cmd == cmd) {
				return p;
			}
		}
		return null;
	}

	/**
	 * Writes the low 16 bits of v big-endian; for example, 3072 gives bytes 0x0C then 0x00.
	 */
	private static void put(byte[] b, int at, int v) {
		b[at] = (byte) (v >> 8);
		b[at + 1] = (byte) v;
	}

	@Override
	public void close() throws IOException {
		socket.close();
	}
}
