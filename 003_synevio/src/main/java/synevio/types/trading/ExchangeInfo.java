package synevio.types.trading;

import java.io.Serializable;

/**
 * An exchange as the security definition server describes it: its name, its description
 * and the quote source that serves it.
 */
public class ExchangeInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	public String name;
	public String description;
	public String source;

	public ExchangeInfo() {
	}

	public ExchangeInfo(String name, String description, String source) {
		this.name = name;
		this.description = description;
		this.source = source;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	@Override
	public String toString() {
		return name;
	}
}
