/*
 * Sorts added components into four slots by constraint name and type, sizes the container from
 * their preferred sizes, and gives the editor whatever width the buttons leave. It is also a
 * property listener that swaps a look-and-feel border on the component it watches for a fixed
 * empty one.
 */
package ui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;
import javax.swing.border.EmptyBorder;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicSpinnerUI;

/**
 * Lays out a spinner: the editor on the left, the next button above the
 * previous one beside it, and any other button at the right end. Keeps the
 * editor's own border when the look and feel resets it.
 */
class SpinnerLayout implements java.awt.LayoutManager, PropertyChangeListener {
    private Component nextButton;
    private Component previousButton;
    private Component editor;
    private Component actionButton;

    /**
     * Both arguments are ignored; the slots start empty and fill through addLayoutComponent.
     */
    SpinnerLayout(BasicSpinnerUI ui, SpinnerLayout unused) {
    }

    public void addLayoutComponent(String name, Component c) {
        // The names Next and Previous pick those two slots. Otherwise the name Editor, or any
        // component that isn't a SpinnerArrowButton, goes to the editor slot, and a
        // SpinnerArrowButton goes to the action slot. A second component for a slot replaces the
        // first.
        if ("Next".equals(name))
            nextButton = c;
        else if ("Previous".equals(name))
            previousButton = c;
        else if ("Editor".equals(name) || !(c instanceof SpinnerArrowButton))
            editor = c;
        else
            actionButton = c;
    }

    public void removeLayoutComponent(Component c) {
        if (c == nextButton)
            nextButton = null;
        else if (c == previousButton)
            previousButton = null;
        else if (c == editor)
            editor = null;
        else if (c == actionButton)
            actionButton = null;
    }

    private static Dimension sizeOf(Component c) {
        return c == null ? new Dimension(0, 0) : c.getPreferredSize();
    }

    public Dimension preferredLayoutSize(Container parent) {
        Dimension next = sizeOf(nextButton), previous = sizeOf(previousButton);
        Dimension size = sizeOf(editor);
        Dimension action = sizeOf(actionButton);
        // The height is the tallest of the editor, the two stacked buttons and the action button,
        // and the width adds the editor, the wider stacked button and the action button. Editor
        // 100×20, buttons 16×10 each, action 16×20 and insets of 2 give 136×24.
        size.height = Math.max(Math.max(size.height, next.height + previous.height), action.height);
        size.width += Math.max(next.width, previous.width) + action.width;
        Insets insets = parent.getInsets();
        size.width += insets.left + insets.right;
        size.height += insets.top + insets.bottom;
        return size;
    }

    public Dimension minimumLayoutSize(Container parent) {
        return preferredLayoutSize(parent);
    }

    public void layoutContainer(Container parent) {
        Insets insets = parent.getInsets();
        int width = parent.getWidth() - insets.left - insets.right;
        int height = parent.getHeight() - insets.top - insets.bottom;
        int buttonsWidth = Math.max(sizeOf(nextButton).width, sizeOf(previousButton).width);
        int actionWidth = sizeOf(actionButton).width;
        // The editor takes the rest and never goes negative; at an inner width of 132 with those
        // buttons it gets 100.
        int editorWidth = Math.max(0, width - buttonsWidth - actionWidth);
        boolean ltr = parent.getComponentOrientation().isLeftToRight();
        // Left to right with insets of 2, the editor is at 2, the buttons at 102 and the action
        // button at 118. Right to left the order mirrors: action at 2, buttons at 18, editor at
        // 34.
        int editorX = ltr ? insets.left : insets.left + buttonsWidth + actionWidth;
        int buttonsX = ltr ? insets.left + editorWidth : insets.left + actionWidth;
        int actionX = ltr ? buttonsX + buttonsWidth : insets.left;
        // An odd height gives the extra pixel to the lower button: 21 splits into 10 and 11.
        int nextHeight = height / 2;
        if (editor != null)
            editor.setBounds(editorX, insets.top, editorWidth, height);
        if (nextButton != null)
            nextButton.setBounds(buttonsX, insets.top, buttonsWidth, nextHeight);
        if (previousButton != null)
            previousButton.setBounds(buttonsX, insets.top + nextHeight, buttonsWidth, height - nextHeight);
        if (actionButton != null)
            actionButton.setBounds(actionX, insets.top, actionWidth, height);
    }

    public void propertyChange(PropertyChangeEvent e) {
        // An EmptyBorder isn't a UIResource, so the border set here doesn't trigger this again,
        // and a border the program sets itself is kept.
        if ("border".equals(e.getPropertyName()) && e.getNewValue() instanceof UIResource)
            ((JComponent) e.getSource()).setBorder(new EmptyBorder(0, 4, 0, 4));
    }
}
