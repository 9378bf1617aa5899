/*
 * Sends a benchmark's results and device traits to a web server as headers of one HTTP GET
 * request, writing progress and errors to a form. The constructor stores the config, form and URL.
 * The connection opens only when upload runs, either called directly or through run on a separate
 * thread. The config must supply five test header names and five results.
 */
package DalroTor;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Form;

class ResultUploader
  implements Runnable
{
  /**
   * Source of the total result, the per-test names and results, and the device details sent as
   * headers.
   */
  private BenchmarkConfig config;
  private Form form;
  private String url;
  
  public ResultUploader(BenchmarkConfig config, Form form, String url)
  {
    this.form = form;
    this.config = config;
    this.url = url;
  }

  public void upload()
  {
    String prefix=new String("");
    HttpConnection hcon = null;
    InputStream is = null;
    this.form.append("Establishing connection with www.scoreboard.example...\n");
    try
    {
      // Every header must be set before getResponseCode below, because that call sends the
      // request.
      hcon = (HttpConnection) Connector.open(this.url);
      hcon.setRequestMethod(HttpConnection.GET);
      hcon.setRequestProperty("X_JB_DALROTOR", String.valueOf(this.config.benchmarkResult));
      // one header per test, keyed by the test's header name
      for (int j = 0; j < 5; j++)
        hcon.setRequestProperty(this.config.testHeaderNames[j], String.valueOf(this.config.testResults[j]));
      hcon.setRequestProperty("X_JB_MICROEDITION_CONFIGURATION", prefix + System.getProperty("microedition.configuration"));
      hcon.setRequestProperty("X_JB_MICROEDITION_PROFILES", prefix + System.getProperty("microedition.profiles"));
      hcon.setRequestProperty("X_JB_MICROEDITION_PLATFORM", prefix + System.getProperty("microedition.platform"));
      hcon.setRequestProperty("X_JB_MICROEDITION_ENCODING", prefix + System.getProperty("microedition.encoding"));
      hcon.setRequestProperty("X_JB_MICROEDITION_LOCALE", prefix + System.getProperty("microedition.locale"));
      hcon.setRequestProperty("X_JB_DEVICE", this.config.deviceName);
      hcon.setRequestProperty("X_JB_CANVAS_WIDTH", String.valueOf(this.config.canvasWidth));
      hcon.setRequestProperty("X_JB_CANVAS_HEIGHT", String.valueOf(this.config.canvasHeight));
      hcon.setRequestProperty("X_JB_ISCOLOR", String.valueOf(this.config.isColor));
      hcon.setRequestProperty("X_JB_ISDOUBLEBUFFERED", String.valueOf(this.config.isDoubleBuffered));
      hcon.setRequestProperty("X_JB_NUMBEROFCOLORS", String.valueOf(this.config.numColors));
      // Fixed at five, matching the header loop above.
      hcon.setRequestProperty("X_JB_NUMBEROFTESTS", String.valueOf(5));
      hcon.setRequestProperty("X_JB_VERSION", prefix + String.valueOf(this.config.version));
      // Memory figures are read at upload time, not while the benchmark ran.
      hcon.setRequestProperty("X_JB_TOTAL_MEMORY", String.valueOf(Runtime.getRuntime().totalMemory()));
      hcon.setRequestProperty("X_JB_FREE_MEMORY", String.valueOf(Runtime.getRuntime().freeMemory()));
      if (hcon.getResponseCode() == HttpConnection.HTTP_OK)
      {
        this.form.append("Connected, sending data...\n");
        is = hcon.openInputStream();
        // getLength gives -1 when the server sends no length; then nothing is read, yet the upload
        // still counts as OK.
        int bufLength = (int)hcon.getLength();
        if (bufLength > 0)
        {
          byte[] i_buf = new byte[bufLength];
          is.read(i_buf);
        }
        // Success is judged only by the 200 status, not by the response body.
        this.form.append("Upload OK...\n");
        this.form.append("Closing connection...\n");
        this.form.append("Finished.\n");
      }
      else
        this.form.append("Upload failed: " + hcon.getResponseCode() + "\n");
    }
    catch (IOException localIOException)
    {
      // Failures are printed and told on the form.
      this.form.append("Upload failed: " + localIOException.getMessage() + "\n");
      localIOException.printStackTrace();
    }
    finally
    {
      // The stream is closed before its connection, and errors while closing are ignored so they
      // can't hide the earlier outcome.
      try
      {
        if (is != null){
          is.close();
        }
        if (hcon != null){
      	  hcon.close();
        }
      }
      catch (IOException localIOException)
      {
      }
    }
  }

  /**
   * Running upload on its own thread keeps the blocking network calls off the caller's thread.
   */
  public void run()
  {
	  upload();
  }
}
