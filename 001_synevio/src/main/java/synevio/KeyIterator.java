/*
 * Iterator over a KeyedSource's linked nodes that returns each node's key in place of the node.
 */
package synevio;

final class KeyIterator extends LinkedNodeIterator
{

	private KeyIterator(KeyedSource source)
	{
		super(source);
		this.owner = source;
	}

	public Object next()
	{
		return nextNode().getKey();
	}

	/**
	 * The second parameter is ignored; this constructor only makes the private one reachable
	 * within the package.
	 */
	KeyIterator(KeyedSource source, KeyIterator marker)
	{
		this(source);
	}

final KeyedSource	owner;

}
