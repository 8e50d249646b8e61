package synevio.utils.text;

import java.util.NoSuchElementException;

/**
 * Circular singly linked list; {@code head} points at the most recently
 * linked-in tail position, new nodes go right after it.
 */
public class NodeChain<T>
{
    private ChainNode<T> head;

    public NodeChain()
    {

    }

    public void add(ChainNode<T> node)
    {
        if (this.head == null) {
            this.head = node;
            node.setNext(node);
        } else {
            node.setNext((this.head.getNext()));
            this.head.setNext(node);
        }
    }

    public void remove(ChainNode<T> node)
    {
        ChainNode<T> prev = null;
        ChainNode<T> current = this.head;

        do {
            if ((current = current.getNext()) == node) {
                break;
            } else if (current ==  this.head) {
                throw new NoSuchElementException();
            }
            prev = current;
        } while (true);

        if (prev != null) {
            prev.setNext(node.getNext());
            if (node == this.head) {
                this.head = prev;
            }
        } else if (node != this.head) {
            // node directly follows head
            this.head.setNext(node.getNext());
        } else {
            // node was the only element
            this.head = null;
        }
        node.setNext(null);
    }

    public ChainNode<T> pop() {
        ChainNode<T> node = this.head;
        if (node != null) {
            this.remove(this.head);
        }
        return node;
    }

    public void clear() {
        this.head = null;
    }
}
