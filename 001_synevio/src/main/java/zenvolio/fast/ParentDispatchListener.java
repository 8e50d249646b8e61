/*
 * Handles a ToolButton action by choosing a component to anchor an OptionChainFrame, then opening
 * that frame with the text label as its receiver. While ParamsInd.sEnabled is false, it walks up
 * from the button's parent to the nearest ChartContext. If there is none, it walks up again to the
 * nearest FrameRootPane and uses its content; if both walks fail, it passes null. While the flag
 * is true, it uses the button's grandparent directly. The variables state and step drive these
 * walks inside nested loops.
 */
package zenvolio.fast;

import synevio.FrameRootPane;
import synevio.OptionChainFrame;
import synevio.TextReceiver;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ParentDispatchListener
    implements ActionListener
{

    ParentDispatchListener(ToolButton button, TextOutputLabel textLabel)
    {
        this.button = button;
        this.textLabel = textLabel;
    }

    @Override
    public void actionPerformed(ActionEvent actionevent)
    {
        boolean enabled = ParamsInd.sEnabled;
        Component parent = button.getParent();
        // state 0 means climb one level before testing, and state 1 means test the current parent.
        // When the flag is set, starting at 0 makes the first test see the grandparent, so for a
        // button in toolbar T inside panel P, P is opened. The button must have a parent, or that
        // first climb throws NullPointerException.
        int state;
        if(enabled)
            state = 0;
        else
            state = 1;
        while(true)
        {
            if(state != 0)
            {
                Container container;
                boolean found = false;
                int step;
                search:
                {
                    if(parent != null)
                    {
                        container = (Container)parent;
                        if(!enabled)
                        {
                            found = container instanceof ChartContext;
                            if(enabled)
                            {
                                step = 2;
                                break search;
                            }
                            // Not a ChartContext, so climb one level and test again.
                            if(!found)
                            {
                                state = 0;
                                continue;
                            }
                            container = (Container)parent;
                        }
                    } else
                    {
                        // parent is null here, meaning the first walk went past the top of the
                        // hierarchy without finding a ChartContext.
                        container = (Container)parent;
                    }
                    if(enabled)
                    {
                        OptionChainFrame.open((Component)container, (TextReceiver)textLabel);
                        return;
                    }
                    if(container != null)
                    {
                        Container ancestor = (Container)parent;
                        OptionChainFrame.open((Component)ancestor, (TextReceiver)textLabel);
                        return;
                    }
                    // no chart ancestor: fall back to the content of an enclosing root pane
                    parent = button.getParent();
                    if(enabled)
                        step = 0;
                    else
                        step = 1;
                }
                // In this second walk, step 0 climbs one level, step 1 tests the current parent
                // for a FrameRootPane, and step 2 acts on that test. For example, for button,
                // panel, FrameRootPane, the walk goes panel (step 2 fails, step 0 climbs), then
                // the FrameRootPane (found), and the frame opens on its content.
                while(true)
                {
                    switch(step)
                    {
                    case 0:
                        parent = parent.getParent();
                        step = 1;
                        continue;

                    case 1:
                        if(parent != null)
                        {
                            container = (Container)parent;
                            if(!enabled && !enabled)
                            {
                                found = container instanceof FrameRootPane;
                                step = 2;
                                continue;
                            }
                            break;
                        }
                        container = (Container)parent;
                        break;

                    default:
                        if(found)
                        {
                            container = (Container)parent;
                            break;
                        }
                        step = 0;
                        continue;
                    }
                    if(!enabled)
                    {
                        if(container != null)
                            parent = ((FrameRootPane)parent).content;
                        break;
                    }
                    OptionChainFrame.open((Component)container, (TextReceiver)textLabel);
                    return;
                }
                // Reached either with the FrameRootPane's content or with null when no ancestor
                // matched. In the null case, OptionChainFrame.open receives a null component.
                container = (Container)parent;
                OptionChainFrame.open((Component)container, (TextReceiver)textLabel);
                return;
            }
            // Climbing from the button's parent. Components only have Container parents, so the
            // casts above cannot fail.
            parent = parent.getParent();
            state = 1;
        }
    }

    ToolButton button;
    private TextOutputLabel textLabel;
}
