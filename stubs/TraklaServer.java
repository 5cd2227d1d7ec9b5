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
	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8088;
		Path courseFile = Path.of(args.length > 1 ? args[1] : "stubs/course.txt");
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", exchange -> {
			byte[] body = null;
			int status = 404;
			try {
				String path = exchange.getRequestURI().getPath(), query = "&" + exchange.getRequestURI().getQuery() + "&";
				int sessionAt = path.indexOf(";jsessionid=");
				if (query.contains("&service=page&") && query.contains("&page=CourseInformationXML&")) {
					String xml = answer(courseFile, sessionAt < 0 ? "" : path.substring(sessionAt + 12), query);
					if (xml != null) {
						body = xml.getBytes(ISO_8859_1);
						status = 200;
					}
				}
			} catch (Exception e) {
				status = 500;
			}
			exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=ISO-8859-1");
			exchange.sendResponseHeaders(status, body == null ? -1 : body.length);
			if (body != null)
				exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		System.out.println("Course server stand-in at http://127.0.0.1:" + port + "/ using " + courseFile);
	}

	// The XML answer, or null when the course is unknown
	static String answer(Path courseFile, String session, String query) throws Exception {
		List<String> lines = Files.readAllLines(courseFile, ISO_8859_1);
		Map<String, String> grades = null;
		for (String line : lines) {
			String[] words = line.trim().split("\\s+");
			if (words[0].equals("session") && words.length > 1 && words[1].equals(session)) {
				grades = new HashMap<>();
				for (int i = 2; i < words.length; i++)
					grades.put(words[i].split("=")[0], words[i].split("=")[1]);
			}
		}
		String now = grades == null ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>\n<course server-time=\"" + now + "\">");
		boolean known = false, open = false;
		for (String line : lines) {
			String[] words = line.trim().split("\\s+");
			if (words[0].equals("course"))
				known = query.contains("&course=" + words[1] + "&");
			else if (words[0].equals("round")) {
				String[] dates = line.trim().substring(6).split("\\|");
				xml.append(open ? "\n</round>" : "").append("\n<round open=\"" + dates[0].trim() + "\" close=\"" + dates[1].trim() + "\">");
				open = true;
			} else if (words[0].equals("exercise")) {
				String key = session + "/" + words[1];
				xml.append("\n<exercise>").append(param("exercise_id", words[1])).append(param("maximum_grade", words[2]));
				if (grades != null) {
					String[] gradeAndSubmissions = grades.getOrDefault(words[1], "0/0").split("/");
					xml.append(param("current_grade", gradeAndSubmissions[0])).append(param("current_submissions", gradeAndSubmissions[1]));
				}
				xml.append(param("random_seed", "" + (key.hashCode() * 0x9E3779B97F4A7C15L & Long.MAX_VALUE)))
					.append(param("submit_checksum", Integer.toHexString((words[1] + "#" + session).hashCode())))
					.append("\n</exercise>");
			}
		}
		return known ? xml.append(open ? "\n</round>" : "").append("\n</course>\n").toString() : null;
	}

	static String param(String name, String value) {
		return "\n<param name=\"" + name + "\" value=\"" + value + "\"/>";
	}
}
