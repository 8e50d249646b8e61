/*
 * A daemon Thread, so it never keeps the JVM alive, holding a name prefix in its own field.
 */
package synevio;

public class NamedThread extends Thread {
   public String name;

   public NamedThread() {
      this(null, null);
   }

   public NamedThread(Runnable task, String namePrefix) {
      super(task);
      setDaemon(true);
      this.name = namePrefix;
   }
}
