/*
 * Carries a source and two indices, start and end, fixed at construction and read back through
 * getters, with no check on their range.
 */
package ui;

import java.util.EventObject;

/**
 * A tab moved from one index to another.
 */
public class SelectionEvent extends EventObject {
    private static final long serialVersionUID = 1L;
    private final int start;
    private final int end;

    public SelectionEvent(Object source, int start, int end) {
        super(source);
        this.start = start;
        this.end = end;
    }

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }
}
