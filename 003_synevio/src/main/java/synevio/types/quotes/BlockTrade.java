package synevio.types.quotes;

import synevio.types.serialization.EnumToChar;

/**
 * Block trade kind of a trade.
 */
public enum BlockTrade implements EnumToChar<BlockTrade> {
	NONE('N'),
	BLOCK('B'),
	INVALID('X');

	private final char code;

	BlockTrade(char code) {
		this.code = code;
	}

	@Override
	public char charValue() {
		return code;
	}

	@Override
	public String stringValue() {
		return String.valueOf(code);
	}

	@Override
	public BlockTrade getValueOf(char c) {
		return valueOf(c);
	}

	/**
	 * The constant of a code; INVALID for an unknown one.
	 */
	public static BlockTrade valueOf(char c) {
		for (BlockTrade v : values())
			if (v.code == c)
				return v;
		return INVALID;
	}
}
