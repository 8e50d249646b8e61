/*
 * Holds one package-visible int setting, timeoutMillis, initialised to 3000.
 */
package zenvolio.indicator;

public class IndicatorSettings {
    int timeoutMillis = 3000;
    
    public IndicatorSettings() {
    }

}
