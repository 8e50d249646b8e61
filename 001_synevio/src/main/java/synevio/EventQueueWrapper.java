/*
 * An EventQueue that install() pushes onto the system queue. It catches and prints every exception
 * thrown while an event is dispatched, so a failing event does not end dispatching. It also
 * supports nested pumping. setBusyAndFlush sets busyCount and, when the old count was zero, posts
 * the shared pendingTask. pumpEvents, when run on the dispatch thread, then dispatches queued
 * events until busyCount reaches zero or the time limit passes. The static helpers cast the system
 * queue to this class, so install must run first.
 */
package synevio;

import java.awt.AWTEvent;
import java.awt.EventQueue;
import java.awt.Toolkit;

import javax.swing.SwingUtilities;

import sun.awt.SunToolkit;

public class EventQueueWrapper extends EventQueue {
   Runnable pendingTask = new CountdownTask(this);
   int busyCount = 0;
   private static final String threadNameMarker = decode("");

   // Decodes an obfuscated string constant.
   private static String decode(String encoded) {
      char[] chars = encoded.toCharArray();
      for (int index = 0; index < chars.length; index++) {
         int key;
         switch (index % 5) {
            case 0:
               key = 116;
               break;
            case 1:
               key = 67;
               break;
            case 2:
               key = 1;
               break;
            case 3:
               key = 21;
               break;
            default:
               key = 71;
               break;
         }
         chars[index] = (char) (chars[index] ^ key);
      }
      return new String(chars).intern();
   }

   protected void dispatchEvent(AWTEvent event) {
      try {
         super.dispatchEvent(event);
      } catch (NullPointerException e) {
         e.printStackTrace();
      } catch (Throwable e) {
         e.printStackTrace();
      }

   }

   public static boolean isOnNamedThread() {
      // Matches by substring, so any thread whose name contains the marker counts.
      return Thread.currentThread().getName().contains(threadNameMarker);
   }

   public static void waitForIdle() {
      // The wait is capped at 5000 ms.
      pumpEvents(5000.0D);
   }

   // Dispatches queued events on the event dispatch thread until the queue is idle or the timeout elapses.
   public static void pumpEvents(double timeoutMs) {
      // Off the event dispatch thread this returns immediately without waiting for anything.
      if (!SwingUtilities.isEventDispatchThread()) {
         return;
      }

      double start = (double)System.currentTimeMillis();
      setBusyAndFlush(10);
      EventQueueWrapper queue = (EventQueueWrapper)Toolkit.getDefaultToolkit().getSystemEventQueue();

      while ((double)System.currentTimeMillis() < timeoutMs + start) {
         if (queue.busyCount == 0) {
            return;
         }

         SunToolkit.flushPendingEvents();
         AWTEvent event = queue.peekEvent();
         if (event == null) {
            // When the queue is empty the loop spins without sleeping, checking busyCount and the
            // deadline again on each pass.
            continue;
         }

         try {
            event = queue.getNextEvent();
            queue.dispatchEvent(event);
         } catch (InterruptedException e) {
            e.printStackTrace();
         } catch (Exception e) {
            e.printStackTrace();
         }
      }
   }

   public static void setBusyAndFlush(int count) {
      EventQueueWrapper queue = (EventQueueWrapper)Toolkit.getDefaultToolkit().getSystemEventQueue();
      // With guard zero, the task is posted only when the previous count was zero. Example: from 0
      // the count is set to 10 and the task is posted; a call made while the count is 4 resets it
      // to 10 and posts nothing more.
      int previousCount = queue.busyCount;
      if (GBSettings.guard == 0) {
         queue.busyCount = count;
         if (previousCount != 0) {
            return;
         }
      }

      invokeLater(queue.pendingTask);
   }

   public static void install() {
      EventQueue queue = new EventQueueWrapper();
      Toolkit.getDefaultToolkit().getSystemEventQueue().push(queue);
   }

   public EventQueueWrapper() {
   }
}
