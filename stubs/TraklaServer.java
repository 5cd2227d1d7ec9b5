// A small stand-in for the course server, for local runs. It serves the
// course information XML built from a course file, read on each request.
// Run from the project root: java stubs/TraklaServer.java [port] [coursefile]
import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import java.nio.file.*;
import java.text.SimpleDateFormat;
import java.util.*;
import static java.nio.charset.StandardCharsets.ISO_8859_1;

public class TraklaServer {
	public static void main(String[] a) throws Exception {
		int port = a.length > 0 ? Integer.parseInt(a[0]) : 8088;
		Path f = Path.of(a.length > 1 ? a[1] : "stubs/course.txt");
		HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		s.createContext("/", x -> {
			byte[] b = null;
			int c = 404;
			try {
				String p = x.getRequestURI().getPath(), q = "&" + x.getRequestURI().getQuery() + "&";
				int i = p.indexOf(";jsessionid=");
				if (q.contains("&service=page&") && q.contains("&page=CourseInformationXML&")) {
					String r = answer(f, i < 0 ? "" : p.substring(i + 12), q);
					if (r != null) {
						b = r.getBytes(ISO_8859_1);
						c = 200;
					}
				}
			} catch (Exception e) {
				c = 500;
			}
			x.getResponseHeaders().set("Content-Type", "text/xml; charset=ISO-8859-1");
			x.sendResponseHeaders(c, b == null ? -1 : b.length);
			if (b != null)
				x.getResponseBody().write(b);
			x.close();
		});
		s.start();
		System.out.println("Course server stand-in at http://127.0.0.1:" + port + "/ using " + f);
	}

	// The XML answer, or null when the course is unknown
	static String answer(Path f, String sid, String q) throws Exception {
		List<String> ls = Files.readAllLines(f, ISO_8859_1);
		Map<String, String> g = null;
		for (String l : ls) {
			String[] w = l.trim().split("\\s+");
			if (w[0].equals("session") && w.length > 1 && w[1].equals(sid)) {
				g = new HashMap<>();
				for (int i = 2; i < w.length; i++)
					g.put(w[i].split("=")[0], w[i].split("=")[1]);
			}
		}
		String now = g == null ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		StringBuilder r = new StringBuilder("<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>\n<course server-time=\"" + now + "\">");
		boolean known = false, open = false;
		for (String l : ls) {
			String[] w = l.trim().split("\\s+");
			if (w[0].equals("course"))
				known = q.contains("&course=" + w[1] + "&");
			else if (w[0].equals("round")) {
				String[] d = l.trim().substring(6).split("\\|");
				r.append(open ? "\n</round>" : "").append("\n<round open=\"" + d[0].trim() + "\" close=\"" + d[1].trim() + "\">");
				open = true;
			} else if (w[0].equals("exercise")) {
				String k = sid + "/" + w[1];
				r.append("\n<exercise>").append(param("exercise_id", w[1])).append(param("maximum_grade", w[2]));
				if (g != null) {
					String[] v = g.getOrDefault(w[1], "0/0").split("/");
					r.append(param("current_grade", v[0])).append(param("current_submissions", v[1]));
				}
				r.append(param("random_seed", "" + (k.hashCode() * 0x9E3779B97F4A7C15L & Long.MAX_VALUE)))
					.append(param("submit_checksum", Integer.toHexString((w[1] + "#" + sid).hashCode())))
					.append("\n</exercise>");
			}
		}
		return known ? r.append(open ? "\n</round>" : "").append("\n</course>\n").toString() : null;
	}

	static String param(String n, String v) {
		return "\n<param name=\"" + n + "\" value=\"" + v + "\"/>";
	}
}
