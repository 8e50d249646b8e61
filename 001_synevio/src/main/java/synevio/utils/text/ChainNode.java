/*
 * Link contract for NodeChain: a node exposes its element and a settable next node.
 */
package synevio.utils.text;

public interface ChainNode<T>
{
    T getElement();
    ChainNode<T> getNext();
    void setNext(ChainNode<T> node);

}
