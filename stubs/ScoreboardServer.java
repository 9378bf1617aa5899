// Stands in for the scoreboard server, which can't be had here: it records each submission at
// /upload by printing its X_JB_ headers and answering them back. Start: java stubs/ScoreboardServer.java [port]
import com.sun.net.httpserver.HttpServer;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class ScoreboardServer
{
  public static void main(String[] args) throws Exception
  {
    int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
    HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
    server.createContext("/upload", exchange -> {
      StringBuilder lines = new StringBuilder();
      // The JDK's server gives header names as "X_jb_...", so they are printed upper-cased.
      for (Map.Entry<String, List<String>> header : new TreeMap<>(exchange.getRequestHeaders()).entrySet())
        if (header.getKey().toUpperCase().startsWith("X_JB_"))
          lines.append(header.getKey().toUpperCase()).append(": ").append(header.getValue().get(0)).append('\n');
      System.out.print(lines);
      byte[] body = lines.toString().getBytes("UTF-8");
      exchange.sendResponseHeaders(200, body.length);
      try (OutputStream out = exchange.getResponseBody())
      {
        out.write(body);
      }
    });
    server.start();
    System.out.println("Scoreboard stand-in on http://127.0.0.1:" + port + "/upload");
  }
}
