/*
 * Named group of parameter editors. toString returns the name, and items stays null when the group
 * is built with the two-argument constructor.
 */
package synevio.guiBuilder;

import java.util.List;

public class GroupItem
{

	public GroupItem(String owner, List<ParamEditor> items, ParamEditorHook peh) {
		this(owner, peh);
		this.items = items;
	}

	public GroupItem(String owner, ParamEditorHook peh) {
		super();
		this.name = owner;
	}

	public String toString()
	{
		return this.name;
	}

	public String name;
	public List<ParamEditor> items;
}
