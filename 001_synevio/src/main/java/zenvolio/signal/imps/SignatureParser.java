/*
 * Turns a signature written as infix text into a prefix string, where each operator comes before
 * its operands, and stores it with a name, description, index and icon. parse drives a
 * recursive-descent reader. readExpr joins primaries and relations, readRelation compares two
 * additive chains, readAdditive and readMultiplicative build left-associative chains, and readAtom
 * handles leaves, unary operators and brackets, with readToken splitting the text. All readers
 * share one VarInt cursor, and any reader that fails after consuming a token resets the cursor to
 * its own start. Operator and message strings come from the TEXT table.
 */
package zenvolio.signal.imps;

import synevio.types.Parsing;
import synevio.types.VarInt;
import synevio.utils.ResourceLoader;

import javax.swing.ImageIcon;

public class SignatureParser {
	
	public int index;
	public String name;
	public String description;
	public transient ImageIcon icon;
	/**
	 * Holds the prefix form produced by parse, not the text given to the constructor, and is null
	 * when nothing at the start could be parsed.
	 */
	public String signature;
	
	
	static public int count;
	
	// Encoded message and operator strings, decoded once at class load
	private static final String[] TEXT = new String[] {
		decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
		decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
		decode(""), decode(""), decode(""), decode(""), decode(""), decode("")
	};
	
	/**
	 * XORs each character with a key that cycles through five values by position, so position 7
	 * uses key 61 because 7 % 5 is 2. The result is interned, and XOR is its own inverse, so
	 * decoding twice restores the input.
	 */
	private static String decode(String encoded)
	{
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			int key;
			switch (i % 5)
			{
				case 0: key = 55; break;
				case 1: key = 36; break;
				case 2: key = 61; break;
				case 3: key = 64; break;
				default: key = 53; break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
	
	/**
	 * Parsing runs inside the constructor, so a malformed signature is only reported on standard
	 * output while the object is still built.
	 */
	public SignatureParser(int index, String name, String description, String icon, String signature)
	{
		this.index = index;
		this.name = name;
		this.description = description;
		this.icon = ResourceLoader.loadIcon(icon);
		
		this.signature = parse(signature);
	}
	
	public String parse(String str)
	{
		// Parses the whole signature; text left over after the expression is reported
		VarInt var = new VarInt(0);
		String sig = readExpr(str, var);
		// Leftover text is printed with the partial result rather than thrown. The assert below
		// only stops execution when assertions are enabled with -ea.
		if (var.getValue() < str.length()) System.out.println(TEXT[8] + sig);
		assert (var.getValue() == str.length());
		
		return sig;
	}
	
	/**
	 * Reads one token at pos and moves pos past it and any following whitespace.
	 * Returns null if no token matches at pos.
	 */
	public String readToken(String nextSignal, VarInt pos)
	{
		Parsing.readWS(nextSignal, pos);
		if (pos.getValue() < nextSignal.length())
		{
			char cnext = nextSignal.charAt(pos.getValue());
			// A blank stands in for the character after the last, so the one-character lookahead
			// never reads past the end.
			char cnextnext = (pos.getValue() + 1 < nextSignal.length()) ? nextSignal.charAt(pos.getValue() + 1): ' ';
			// Single-character operators are returned doubled, so '(' yields "((" and every token
			// is at least two characters long. '<' and '>' only count here when no '=' follows,
			// otherwise the two-character branch below takes them.
			if ((cnext == '<' && cnextnext != '=') || (cnext == '>' && cnextnext != '=') ||
					cnext == '(' || cnext == ')' || cnext == '+' || cnext == '-' || cnext == '/' || cnext == '*')
			{
				pos.add(1); Parsing.readWS(nextSignal, pos);
				return String.valueOf(cnext) + cnext;
			}
			else if ((cnext == '.' && Character.isDigit(cnextnext)) || Character.isDigit(cnext) ||
					(cnext == '-' && (cnextnext == '.' || Character.isDigit(cnextnext))) ||
					(cnext == '+' && (cnextnext == '.' || Character.isDigit(cnextnext))))
			{
				StringBuilder nextNumberBuf = new StringBuilder(16);
				nextNumberBuf.append(TEXT[0]);
				nextNumberBuf.append(cnext == '-' ? "" : "");
				// Copies the integer digits, then the fraction digits if a '.' follows. For "12.5
				// " the cursor is set four characters on, just after the 5, before trailing
				// whitespace is skipped.
				int startI = pos.getValue();
				if (cnext == '-' || cnext == '+') startI++;
				int end = nextSignal.length();
				for (; startI < end && Character.isDigit(nextSignal.charAt(startI)); startI++) { nextNumberBuf.append(nextSignal.charAt(startI)); }
				if (nextNumberBuf.length() == 3) nextNumberBuf.append("");
				nextNumberBuf.append("");
				if (startI < end && nextSignal.charAt(startI) == '.')
				{
					startI++; int tmp = startI;
					for (; startI < end && Character.isDigit(nextSignal.charAt(startI)); startI++) { nextNumberBuf.append(nextSignal.charAt(startI)); }
					if (startI == tmp) nextNumberBuf.append("");
				}
				else
				{
					nextNumberBuf.append("");
				}
				pos.setValue(startI);
				Parsing.readWS(nextSignal, pos);
				return nextNumberBuf.toString();
			}
			else if ((cnext == 'W' && Character.isDigit(cnextnext)) || (cnext == 'B' && Character.isDigit(cnextnext)) ||
					 (cnext == 'U' && Character.isDigit(cnextnext)) || (cnext == 'D' && Character.isDigit(cnextnext)) ||
					 (cnext == 'J' && Character.isDigit(cnextnext)) || (cnext == 'O' && Character.isDigit(cnextnext)) || 
					 (cnext == 'H' && Character.isDigit(cnextnext)) || (cnext == 'L' && Character.isDigit(cnextnext)) || 
					 (cnext == 'C' && Character.isDigit(cnextnext)) || (cnext == 'M' && Character.isDigit(cnextnext)) || 
					 (cnext == 'N' && Character.isDigit(cnextnext)) || (cnext == 'T' && Character.isDigit(cnextnext)) || 
					 (cnext == 'X' && Character.isDigit(cnextnext)) || (cnext == 'Y' && Character.isDigit(cnextnext)) || 
					 (cnext == '&' && cnextnext == '&') || (cnext == '|' && cnextnext == '|') || (cnext== '<' && cnextnext == '=') || 
					 (cnext == '=' && cnextnext == '=') || (cnext == '>' && cnextnext == '=') ||
					 (cnext == 'S' && cnextnext == 'C') || (cnext == 'S' && cnextnext == 'B') || 
					 (cnext == 'A' && cnextnext == 'V')
			)
			{
				// Takes exactly two characters, so "W12" yields "W1" and the following 2 is read
				// next as a number.
				String ret = nextSignal.substring(pos.getValue(), pos.getValue() + 2);
				pos.add(2); Parsing.readWS(nextSignal, pos);
				return ret;
			}
		}
		return null;	
	}
	
	/**
	 * Reads a primary or a relation, followed by any number of joining operators
	 * each with a further primary or relation. The result is written operator first.
	 */
	public String readExpr(String nextSignal, VarInt pos)
	{
		// Expr := Primary | Relation 
		
		Parsing.readWS(nextSignal, pos);
		int p1 = pos.getValue();
		
		String sig = null;
		// The primary is tried first, and readPrimary resets the cursor on failure, so
		// readRelation starts from the same position.
		if ((sig = readPrimary(nextSignal, pos)) == null) sig = readRelation(nextSignal, pos);
		if (sig == null) { pos.setValue(p1); return null; }
		
		String rterm = null;
		int p2 = 0;
		do {
			// p2 marks the spot before the candidate operator, so the loop can give that token
			// back.
			Parsing.readWS(nextSignal, pos); p2 = pos.getValue();
			String operator = readToken(nextSignal, pos);
			if (operator != null && (operator.equals(TEXT[16]) || operator.equals(TEXT[17])))
			{
				rterm = null;
				if ((rterm = readPrimary(nextSignal, pos)) == null) rterm = readRelation(nextSignal, pos);
				// Builds the chain left-associatively, so for a t b t c the result grows from t a
				// b to t t a b c.
				if (rterm != null) sig = operator + sig + rterm;
				else break;
			}
			else
			{
				break;
			}
		} while (true);
		
		// Every exit leaves the cursor at p2, before the token that ended the chain. If an
		// operator had no right term, that operator is left unread too.
		pos.setValue(p2); // oops 1 token too much ..
		
		return sig;
	}
	
	public String readPrimary(String nextSignal, VarInt pos)
	{
		// Either a bracketed expression or a single U, D, W, B or J token
		
		Parsing.readWS(nextSignal, pos);
		int p1 = pos.getValue();
		String nextToken = readToken(nextSignal, pos);
		if (nextToken == null) return null;
		
		String rate = null;
		// In this branch the inner text must be a full expression closed by a TEXT[9] token, and
		// the wrapping tokens are dropped from the result.
		if (nextToken.equals(TEXT[15]))
		{
			if ((rate = readExpr(nextSignal, pos)) == null) { pos.setValue(p1); return null; }
			if ((nextToken = readToken(nextSignal, pos)) == null || !nextToken.equals(TEXT[9]))
			{ pos.setValue(p1); return null; }
			return rate;
		}
		else
		{
			char fc = nextToken.charAt(0);
			// Only these five leading letters are accepted here. readAtom's leaf list does not
			// include them, so they cannot appear inside an arithmetic chain.
			if (fc == 'U' || fc == 'D' || fc == 'W' || fc == 'B' || fc == 'J') { return nextToken; }
			else { pos.setValue(p1); return null; }
		}
	}
	
	public String readRelation(String nextSignal, VarInt pos)
	{
		Parsing.readWS(nextSignal, pos);
		int p1 = pos.getValue();
		
		String op1 = readAdditive(nextSignal, pos);
		if (op1 == null) return null;
		
		String op = readToken(nextSignal, pos);
		// Exactly one comparison is read. A second one is left for readExpr's loop, which joins
		// terms only with TEXT[16] or TEXT[17].
		if (op == null || (!op.equals(TEXT[3]) && !op.equals(TEXT[6]) && 
				!op.equals(TEXT[5]) && !op.equals(TEXT[7]) && !op.equals(TEXT[4])))
		{ pos.setValue(p1); return null; }
		
		String op2 = readAdditive(nextSignal, pos);
		if (op2 == null) { pos.setValue(p1); return null; }
		
		// Prefix order: the comparison comes first, then the left and right sides.
		return op + op1 + op2;
	}
	
	public String readAdditive(String nextSignal, VarInt pos)
	{
		Parsing.readWS(nextSignal, pos);
		int p1 = pos.getValue();
		
		String atom = readMultiplicative(nextSignal, pos);
		if (atom == null) return null;
		
		String rhs = null; String temp = null; int p2 = 0;
		do {
			Parsing.readWS(nextSignal, pos); p2 = pos.getValue();
			temp = readToken(nextSignal, pos);
			// Joins terms with TEXT[1] or TEXT[2]. Each right operand comes from
			// readMultiplicative, so that level binds tighter than this one.
			if (temp != null && (temp.equals(TEXT[1]) || temp.equals(TEXT[2])))
			{
				rhs = readMultiplicative(nextSignal, pos);
				if (rhs != null) atom = temp + atom + rhs;
			}
			else
			{
				break;
			}
		} while (true);
		pos.setValue(p2); // oops 1 token too much ..
		return atom;
	}
	
	public String readMultiplicative(String nextSignal, VarInt pos)
	{
		Parsing.readWS(nextSignal, pos);
		int p1 = pos.getValue();
		
		String atom = readAtom(nextSignal, pos);
		if (atom == null) return null;
		
		String rhs; String temp; int p2 = 0;
		do {
			Parsing.readWS(nextSignal, pos); p2 = pos.getValue();
			temp = readToken(nextSignal, pos);
			// TEXT[13] and TEXT[14] join atoms at this level, building left-associative prefix
			// strings the same way readAdditive does.
			if (temp != null && (temp.equals(TEXT[13]) || temp.equals(TEXT[14])))
			{
				rhs = readAtom(nextSignal, pos);
				if (rhs != null) atom = temp + atom + rhs;
			}
			else
			{
				break;
			}
		} while (true);
		pos.setValue(p2); // oops 1 token too much ...
		return atom;
	}
	
	public String readAtom(String nextSignal, VarInt pos)
	{
		Parsing.readWS(nextSignal, pos);
		int p1 = pos.getValue();
		
		String term = readToken(nextSignal, pos);
		if (term == null) return null;
		
		char fc = term.charAt(0);
		// The bracket token from readToken is doubled, so only its first character is checked.
		// Inside the brackets an additive chain is read, not a relation.
		if (fc == '(')
		{
			String atom = readAdditive(nextSignal, pos);
			if (atom == null) { pos.setValue(p1); return null; }
			String close = readToken(nextSignal, pos);
			if (close == null || !close.equals(TEXT[9])) { pos.setValue(p1); return null; }
			return atom;
		}
		else if (term.equals(TEXT[12]))
		{
			// TEXT[12], TEXT[10] and TEXT[11] act as prefix unary operators. Each takes one
			// following atom, which may itself be another unary form, and is written before it.
			String rate = readAtom(nextSignal, pos);
			if (rate == null) { pos.setValue(p1); return null; }
			return term + rate;
		}
		else if (term.equals(TEXT[10]))
		{
			String rate = readAtom(nextSignal, pos);
			if (rate == null) { pos.setValue(p1); return null; }
			return term + rate;
		}
		else if (term.equals(TEXT[11]))
		{
			String count = readAtom(nextSignal, pos);
			if (count == null) { pos.setValue(p1); return null; }
			return term + count;
		}
		else if (fc == 'H' || fc == 'L' || fc == 'O' || fc == 'C' || fc == 'M' ||
				fc == 'N' || fc == '#' || fc == 'X' || fc == 'Y' || fc == 'T')
		{
			// Leaf tokens are returned exactly as readToken produced them.
			return term;
		}
		else
		{
			pos.setValue(p1);
			return null;
		}
	}
	
	/**
	 * Returns only the name, so string conversion shows neither the index nor the parsed
	 * signature.
	 */
	@Override
	public String toString()
	{
		return this.name;
	}
}
