/*
 * All the work happens in startApp, which fills the config completely before starting the upload
 * thread, so no other code writes to it afterward. The form is made current first, so the uploader
 * writes to a screen already on display. pauseApp and destroyApp do nothing, so an upload already
 * under way is never stopped, and each new call of startApp builds a fresh form and starts another
 * upload.
 */
package DalroTor;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

/**
 * Starts the upload: fills a BenchmarkConfig from the phone and the descriptor, then runs
 * ResultUploader on its own thread, writing to the form shown.
 */
public class DalroTorMIDlet
  extends MIDlet
{
  protected void startApp()
  {
    Display display = Display.getDisplay(this);
    Form form = new Form("DalroTor");
    display.setCurrent(form);
    BenchmarkConfig config = new BenchmarkConfig();
    config.isColor = display.isColor();
    config.numColors = display.numColors();
    // The canvas is never shown and exists only so its size and buffering can be read, so paint
    // can stay empty.
    Canvas canvas = new Canvas()
    {
      protected void paint(Graphics g)
      {
      }
    };
    config.canvasWidth = canvas.getWidth();
    config.canvasHeight = canvas.getHeight();
    config.isDoubleBuffered = canvas.isDoubleBuffered();
    config.version = getAppProperty("MIDlet-Version");
    // No benchmark tests run in this part, so their results come from the descriptor.
    config.benchmarkResult = Integer.parseInt(getAppProperty("X_JB_DALROTOR"));
    for (int j = 0; j < 5; j++)
      config.testResults[j] = Integer.parseInt(getAppProperty(config.testHeaderNames[j]));
    config.deviceName = getAppProperty("X_JB_DEVICE");
    // The network upload runs off the lifecycle thread, so startApp returns at once.
    new Thread(new ResultUploader(config, form, getAppProperty("DalroTor-URL"))).start();
  }

  protected void pauseApp()
  {
  }

  protected void destroyApp(boolean unconditional)
  {
  }
}
