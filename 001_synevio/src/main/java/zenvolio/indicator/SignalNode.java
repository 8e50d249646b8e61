package zenvolio.indicator;

import java.util.Iterator;
import java.util.LinkedList;

/**
 * A node linked to input and output nodes. Linked nodes share a {@link ValueHolder}, and each node tracks a
 * lower and an upper bound of its value.
 */
public class SignalNode {

    /**
     * Lower bound of the node's value
     */
    protected double minValue;

    /**
     * Upper bound of the node's value. The node is settled when minValue reaches maxValue.
     */
    protected double maxValue;

    protected ValueHolder data = new ValueHolder();
    protected LinkedList<SignalNode> outputs = new LinkedList<SignalNode>();
    protected LinkedList<SignalNode> inputs = new LinkedList<SignalNode>();

    public double getValue() {
        return data.get();
    }

    public void update() {
        setValue(data.get());
    }

    public void raiseMax(double newvalue) {

        if (newvalue > maxValue) {
            maxValue = newvalue;

            for (SignalNode node : inputs) {
                node.raiseMax(maxValue);
            }
        }
    }

    public void copyMaxToMin() {
        if (minValue < maxValue) {
            minValue = maxValue;
        }
    }

    /**
     * Sets new value on this node. A value below the upper bound, or not above the lower bound, is ignored.
     *
     * @param newValue a double
     */
    public void setValue(double newValue) {

        if (newValue < maxValue) {
            return;
        }

        if (newValue > minValue) {
            minValue = newValue;
            maxValue = minValue;

            for (SignalNode node : inputs) {

                node.raiseMax(minValue);
            }
        }
    }

    public boolean isSettled() {
        return minValue >= maxValue;
    }

    /**
     * Takes over the value holder of the given node.
     *
     * @param source a {@link zenvolio.indicator.SignalNode} object.
     */
    public void copyDataFrom(SignalNode source) {

        setData(source.data);
    }

    public void setData(ValueHolder newdata) {

        if (data == newdata) {

            return;
        }

        newdata.value = Math.max(data.value, newdata.value);
        data = newdata;

        for (SignalNode node : outputs) {

            node.setData(data);
        }

        for (SignalNode node : inputs) {

            node.setData(data);
        }
    }

    public void disconnectOutputs() {
        while (outputs.size() > 0) {
            SignalNode output = outputs.getFirst();

            removeOutput(output, false);
        }

        copyMaxToMin();
    }

    public void clearOutputs() {
        while (outputs.size() > 0) {
            SignalNode output = outputs.getFirst();

            removeOutput(output, false);
        }
    }

    public void clearInputs() {
        while (inputs.size() > 0) {
            SignalNode input = inputs.getFirst();

            input.removeOutput(this, false);
        }
    }

    public void removeOutput(SignalNode lastnode, boolean directInput) {

        boolean changed = false;
        for (Iterator<SignalNode> iter = outputs.iterator(); iter.hasNext();) {
            SignalNode val = iter.next();
            if (val == lastnode) {
                iter.remove();
                changed = true;
                break;
            }
        }

        if (!changed) {
            return;
        }

        if (!directInput) {
            lastnode.removeInput(this, !directInput);
        }
    }

    public void removeInput(SignalNode lastnode, boolean directInput) {

        boolean changed = false;

        for (Iterator<SignalNode> iter = inputs.iterator(); iter.hasNext();) {

            SignalNode val = iter.next();

            if (val == lastnode) {

                iter.remove();

                changed = true;

                break;
            }
        }

        if (!changed) {

            return;
        }

        if (!directInput) {

            lastnode.removeOutput(this, !directInput);
        }
    }

    public void link(SignalNode node) {
        if (data != node.data) {
            node.setData(data);
        }

        boolean changed = false;

        for (Iterator<SignalNode> iter = outputs.iterator(); iter.hasNext();) {
            SignalNode val = iter.next();
            if (val == node) {
                changed = true;
                break;
            }
        }

        if (!changed) {
            outputs.add(node);
            node.inputs.add(this);
        }

        // take over the upper bound of the linked node

        raiseMax(node.maxValue);
    }
}
