/*
 * Server replacement (stub, not part of the app): the file side of the replacement server. Uploads
 * to BASE_UPLOAD_URL (multipart "file" + base64 "params") are kept in memory under a new file
 * name that the app then loads from BASE_DOWNLOAD_URL ("/img/[size_]name"); the app's default
 * pictures named in data/reference.json are drawn on first request; the update package named by
 * the version check is served with Range support; web pages the app opens get a small page.
 */
package replacement;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

final class Uploads {

	private Uploads() {
	}

	@SuppressWarnings("unchecked")
	static Map<String, Object> files(Store db) {
		return db.part("files", Map.class);
	}

	/** Stores the uploaded file; replies {"code":0,"filename":name}. */
	static Object upload(Req q, String type, byte[] body) {
		int b = type == null ? -1 : type.indexOf("boundary=");
		if (b < 0) {
			throw new Req.Fail(1, "上传格式错误");
		}
		String boundary = type.substring(b + 9).replace("\"", "").split(";")[0].trim();
		byte[] file = null;
		String fileName = null;
		String params = null;
		byte[] sep = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, sep, 0);
		while (pos >= 0) {
			int start = pos + sep.length;
			if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
				break;
			}
			int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			int next = indexOf(body, sep, headEnd < 0 ? start : headEnd);
			if (headEnd < 0 || next < 0) {
				break;
			}
			String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
			int end = next - 2; // CRLF before the boundary
			byte[] content = new byte[Math.max(0, end - headEnd - 4)];
			System.arraycopy(body, headEnd + 4, content, 0, content.length);
			String name = attr(head, "name");
			if ("file".equals(name)) {
				file = content;
				fileName = attr(head, "filename");
			} else if ("params".equals(name)) {
				params = new String(content, StandardCharsets.UTF_8);
			}
			pos = next;
		}
		if (file == null || file.length == 0) {
			throw new Req.Fail(1, "没有收到文件");
		}
		Map<String, Object> info = params == null ? Store.map() : Json.obj(Server.b64(params));
		String key = Store.str(info.get("save-key"));
		String ext = ext(key.isEmpty() ? fileName : key);
		Store db = q.db;
		synchronized (db.lock()) {
			String name = "f" + db.nextId("file") + Server.token(4) + "." + ext;
			files(db).put(name, file);
			db.insert("uploads", Store.map("name", name, "uid", Store.num(info.get("uid")), "size", (long) file.length,
					"original", fileName == null ? key : fileName));
			return Req.ok("filename", name);
		}
	}

	private static String ext(String name) {
		if (name != null) {
			int dot = name.lastIndexOf('.');
			if (dot >= 0 && dot < name.length() - 1) {
				String e = name.substring(dot + 1).toLowerCase().replaceAll("[^a-z0-9]", "");
				if (!e.isEmpty()) {
					return e;
				}
			}
		}
		return "jpg";
	}

	private static String attr(String head, String key) {
		int i = head.indexOf(key + "=\"");
		if (i < 0) {
			return null;
		}
		int s = i + key.length() + 2;
		int e = head.indexOf('"', s);
		return e < 0 ? null : head.substring(s, e);
	}

	private static int indexOf(byte[] a, byte[] x, int from) {
		outer: for (int i = Math.max(0, from); i <= a.length - x.length; i++) {
			for (int k = 0; k < x.length; k++) {
				if (a[i + k] != x[k]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	/** "/img/720x_name.jpg", "/img/x200_name.jpg", "/img/name.jpg" (any host). */
	static Object download(Req q) {
		String p = q.path.substring(q.path.lastIndexOf('/') + 1);
		Map<String, Object> files = files(q.db);
		String name = p;
		if (!files.containsKey(name)) {
			name = p.replaceFirst("^\\d*x?\\d*_", "");
		}
		byte[] b = (byte[]) files.get(name);
		if (b == null && defaults().contains(name)) {
			b = picture(name);
			files.put(name, b);
		}
		if (b == null) {
			return new Req.Raw("text/plain", ("no such file: " + p).getBytes(StandardCharsets.UTF_8), 404);
		}
		return ranged(q, name.endsWith("png") ? "image/png" : "image/jpeg", b);
	}

	private static List<Object> defaults() {
		return Server.ref("defaultImages");
	}

	/** A plain square picture standing for one of the app's default images. */
	static byte[] picture(String name) {
		try {
			BufferedImage img = new BufferedImage(120, 120, BufferedImage.TYPE_INT_RGB);
			Graphics2D g = img.createGraphics();
			g.setColor(new Color(0x406080 ^ (name.hashCode() & 0x7f7f7f)));
			g.fillRect(0, 0, 120, 120);
			g.setColor(Color.WHITE);
			g.fillOval(30, 30, 60, 60);
			g.dispose();
			ByteArrayOutputStream o = new ByteArrayOutputStream();
			ImageIO.write(img, name.endsWith("png") ? "png" : "jpg", o);
			return o.toByteArray();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The update package the version check names: /download/{file}. */
	static Object appFile(Req q) throws IOException {
		Map<String, Object> v = Server.ref("version");
		String file = q.path.substring("/download/".length());
		if (!file.equals(Store.str(v.get("file"))) && !file.equals(Store.str(v.get("lastFile")))) {
			return new Req.Raw("text/plain", "not found".getBytes(StandardCharsets.UTF_8), 404);
		}
		Map<String, Object> files = files(q.db);
		byte[] b = (byte[]) files.get("/download/" + file);
		if (b == null) {
			// The package built here is a zip holding only release.txt and random bytes named
			// classes.dex, with no AndroidManifest.xml and no signature, so unlike a real update
			// package Android's package installer cannot install it.
			ByteArrayOutputStream o = new ByteArrayOutputStream();
			ZipOutputStream z = new ZipOutputStream(o);
			z.putNextEntry(new ZipEntry("release.txt"));
			z.write(Json.write(v).getBytes(StandardCharsets.UTF_8));
			z.closeEntry();
			z.putNextEntry(new ZipEntry("classes.dex"));
			byte[] pad = new byte[64 * 1024];
			Server.RANDOM.nextBytes(pad);
			z.write(pad);
			z.closeEntry();
			z.close();
			b = o.toByteArray();
			files.put("/download/" + file, b);
		}
		return ranged(q, "application/vnd.android.package-archive", b);
	}

	/** Whole body, or the part a "Range: bytes=N-" asks for (206), or 416 past the end. */
	private static Object ranged(Req q, String type, byte[] b) {
		String range = q.headers.get("range");
		if (range != null && range.startsWith("bytes=")) {
			// Only one "bytes=N-" or "bytes=N-M" range is served. A suffix range "bytes=-N" leaves
			// r[0] empty, which gives 0 here, so it yields bytes 0 through N, whereas HTTP reads
			// it as the last N bytes of the file. A list of several ranges is not split either.
			String[] r = range.substring(6).split("-", -1);
			long from = Store.num(r[0]);
			long to = r.length > 1 && !r[1].isEmpty() ? Math.min(Store.num(r[1]), b.length - 1) : b.length - 1;
			if (from >= b.length || from > to) {
				Req.Raw x = new Req.Raw(type, new byte[0], 416);
				x.headers.put("Content-Range", "bytes */" + b.length);
				return x;
			}
			byte[] part = new byte[(int) (to - from + 1)];
			System.arraycopy(b, (int) from, part, 0, part.length);
			Req.Raw x = new Req.Raw(type, part, 206);
			x.headers.put("Content-Range", "bytes " + from + "-" + to + "/" + b.length);
			return x;
		}
		return new Req.Raw(type, b);
	}

	/** Web pages the app opens (share pages, party sign-up, weibo page) and unknown paths. */
	static Object page(Req q) {
		if (q.path.endsWith(".action") || q.path.endsWith(".json") || q.path.endsWith(".htm") && q.path.startsWith("/wenda/m/")) {
			Server.log("no handler for " + q.path);
			return new Req.Raw("application/json;charset=UTF-8",
					Json.write(Store.map("code", 404, "msg", "接口不存在：" + q.path)).getBytes(StandardCharsets.UTF_8), 404);
		}
		StringBuilder h = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>");
		String title = Pages.title(q);
		h.append(esc(title)).append("</title></head><body><h3>").append(esc(title)).append("</h3>");
		h.append(Pages.body(q));
		h.append("</body></html>");
		return new Req.Raw("text/html;charset=UTF-8", h.toString().getBytes(StandardCharsets.UTF_8));
	}

	static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
