package app.calbedex;

/**
 * Subclasses must override, because the default throws on any call.
 */
public class MetricsReporter {
  public void reportMetric(String category, String name, double value) {
    throw null; // always fails with a NullPointerException unless overridden
  }
}
