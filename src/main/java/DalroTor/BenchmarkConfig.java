/*
 * A plain data holder, filled once by DalroTorMIDlet before the upload thread starts.
 */
package DalroTor;

/**
 * The benchmark results and the phone's facts that ResultUploader sends.
 */
class BenchmarkConfig
{
  int benchmarkResult;
  /**
   * Each name's index matches the testResults slot read from that descriptor property.
   */
  String[] testHeaderNames = { "X_JB_TEST1", "X_JB_TEST2", "X_JB_TEST3", "X_JB_TEST4", "X_JB_TEST5" };
  int[] testResults = new int[5];
  String deviceName;
  int canvasWidth;
  int canvasHeight;
  boolean isColor;
  boolean isDoubleBuffered;
  int numColors;
  String version;
}
