/*
 * Declares one callback that receives an Event2.
 */
package ui;

public interface Listener
{
    void handle(Event2 event);
}
