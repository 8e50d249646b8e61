/*
 * Holds a value, a priority and a flag that can be copied from another key and compared.
 */
package zenvolio.gui;

public class ValueKey
{
	boolean flag;
	public double value;
	public int priority;

	public ValueKey () { }

	public ValueKey( ValueKey k )
	{
		set( k.flag
				, k.value , k.priority );
	}

	public void set( boolean f , double v , int p )
	{
		priority = p;
		value = v;
		flag = f;
	}

	/**
	 * With AppFlags.flag false: equal values order by priority, lower or equal first, and equal
	 * priorities put the larger value first. Otherwise a larger value with a smaller priority
	 * gives -1, a smaller value with a larger priority gives +1, and the other mixes give 0; (5,1)
	 * against (3,2) gives -1.
	 */
	public int compareTo( ValueKey k )
	{
		final boolean _f = AppFlags.flag;
		int val = ( value > k.value )? +1 : ( value == k.value )? 0 : -1;

		if( !_f )
		{
			if( value == k.value )
				return ( priority <= k.priority )? -1 : +1;

			if( priority == k.priority )
				return ( value > k.value )? -1 : +1;

			if( value > k.value )
				return ( priority < k.priority )? -1 : 0;

			if( ( value < k.value ) && ( priority > k.priority ) )
				return +1;

			val = 0;
		}

		return val;
	}
}
