/*
 * Logging contract with two entry points, each taking a priority level, a message and a details
 * flag.
 */
package zenvolio.gui;

public interface Logger2 {

   public void log(int priorLevel, Object message, boolean logDetails);
   
   public void logDetailed(int priorLevel, Object message, boolean logDetails);
}
