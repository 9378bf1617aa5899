/*
 * Runs ResultUploader against a local JDK HTTP server and checks both the headers the server
 * received and the status text the uploader left as the form's last item. start() must come before
 * upload(), because it sets the emulated device, builds the form and installs the handler that
 * stores each request's headers in received. Only start() creates a form, so every upload within
 * one test appends to the same form.
 */
package DalroTor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import org.junit.Test;
import org.microemu.device.DeviceFactory;
import org.microemu.device.j2se.J2SEDevice;

public class ResultUploaderTest
{
  private Headers received;
  private Form form;

  private HttpServer start() throws Exception
  {
    DeviceFactory.setDevice(new J2SEDevice());
    this.form = new Form("DalroTor");
    // Port 0 lets the system choose a free port, which the tests read back through getAddress().
    HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/upload", exchange -> {
      this.received = exchange.getRequestHeaders();
      // A length of -1 sends a 200 with no body.
      exchange.sendResponseHeaders(200, -1);
      exchange.close();
    });
    server.start();
    return server;
  }

  /** Uploads five different test results and returns the form's last line. */
  private String upload(String url)
  {
    BenchmarkConfig config = new BenchmarkConfig();
    config.benchmarkResult = 1234;
    for (int j = 0; j < 5; j++)
      config.testResults[j] = 10 * j;
    // upload() is called directly on the test thread, so the form is complete when it returns.
    new ResultUploader(config, this.form, url).upload();
    return ((StringItem) this.form.get(this.form.size() - 1)).getText();
  }

  @Test
  public void sendsResultsAsHeaders() throws Exception
  {
    HttpServer server = start();
    assertEquals("Finished.\n", upload("http://127.0.0.1:" + server.getAddress().getPort() + "/upload"));
    server.stop(0);
    assertEquals("1234", this.received.getFirst("X_JB_DALROTOR"));
    for (int j = 0; j < 5; j++)
      assertEquals(String.valueOf(10 * j), this.received.getFirst("X_JB_TEST" + (j + 1)));
    // With five testResults, the uploader is expected to report their count as 5.
    assertEquals("5", this.received.getFirst("X_JB_NUMBEROFTESTS"));
  }

  @Test
  public void failedUploadIsToldOnForm() throws Exception
  {
    HttpServer server = start();
    String url = "http://127.0.0.1:" + server.getAddress().getPort();
    // No context is registered for /other, so the server answers 404 instead of 200.
    assertTrue(upload(url + "/other").startsWith("Upload failed"));
    server.stop(0);
    // Once the server is stopped the connection itself fails, and the form shows the same kind of
    // message.
    assertTrue(upload(url + "/upload").startsWith("Upload failed"));
    // Two lines each time: "Establishing connection..." and the failure, so no "Upload OK..."
    assertEquals(4, this.form.size());
  }
}
