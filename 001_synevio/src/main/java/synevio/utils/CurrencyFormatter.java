package synevio.utils;

import synevio.types.SecurityDefinitions;
import synevio.types.Utils;
import synevio.types.trading.SecurityDefinition;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Currency;
import java.util.Locale;

/**
 * Utility class for formatting of different currencies.
 */
public class CurrencyFormatter extends Utils {
	static final NumberFormat currencyFormat;
	private static final String[] strings;
	
	/**
	 * Formats string representing a currency.
	 * @param value to be formated
	 * @param encoded security which value represents
	 * @return formated amount
	 */
	public static String formatCurrency (String value, String encoded){
		value = value.trim();
		if (value.length() == 0) return "";
		
		NumberFormat currency = currencyFormat;
		SecurityDefinition security = SecurityDefinitions.getDefinitionByEncoded(encoded);
		String code = strings[4];
		if (security != null){
			code = security.getCurrencyCode().toString();
		}
		if (code.length() == 0){
			code = strings[4];
		}
	
		if (code.equals(strings[0])){
			return new DecimalFormat(strings[2]).format(Double.parseDouble(value));
		}
		if (code.equals(strings[3])){
			currency = NumberFormat.getCurrencyInstance(Locale.GERMANY);
			return currency.format(Double.parseDouble(value)); //return formatted number string	
		}
		if (code.equals(strings[1])){
			currency = NumberFormat.getCurrencyInstance(Locale.UK);
			return currency.format(Double.parseDouble(value)); //return formatted number string		
		}
		//Default.
		currency.setCurrency(Currency.getInstance(code));
		return currency.format(Double.parseDouble(value)); //return formatted number string 		
	}

	// XOR-decodes an encoded string literal
	private static String decode (String encoded){
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++){
			int key;
			switch (i % 5){
				case 0:
					key = 3;
					break;
				case 1:
					key = 8;
					break;
				case 2:
					key = 66;
					break;
				case 3:
					key = 14;
					break;
				default:
					key = 103;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	static {
		String[] a = new String[5];

		a[0] = decode("");
		a[1] = decode("");
		a[2] = decode("");
		a[3] = decode("");
		a[4] = decode("");
		
		strings = a;
		currencyFormat = NumberFormat.getCurrencyInstance(Locale.US);//US
	}
}
