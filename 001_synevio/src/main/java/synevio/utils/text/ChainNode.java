package synevio.utils.text;

public interface ChainNode<T>
{
    T getValue();
    ChainNode<T> getNext();
    void setNext(ChainNode<T> node);

}
