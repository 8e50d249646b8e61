package synevio.types.account;

import java.io.Serializable;
import java.util.Arrays;

/**
 * A setting kept by the server for a user: a field of a category, with its values.
 */
public class GeneralSetting implements Serializable
{
	private static final long serialVersionUID = 1L;

	private String category;
	private String field;
	private String[] values;

	private GeneralSetting()
	{
	}

	public GeneralSetting(String category, String field, String... values)
	{
		this.category = category;
		this.field = field;
		this.values = values == null ? new String[0] : values;
	}

	public String getCategory()
	{
		return category;
	}

	public String getField()
	{
		return field;
	}

	/**
	 * @return the value at the index, null when there is none
	 */
	public String getValue(int index)
	{
		return index < values.length ? values[index] : null;
	}

	public String toString()
	{
		return category + "." + field + "=" + Arrays.toString(values);
	}
}
