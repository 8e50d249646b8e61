package zenvolio.quotes;

import java.util.Comparator;

public class ExpiryComparator implements Comparator<Instrument> {

    @Override
    public int compare(Instrument i1, Instrument i2) {
        if (!i1.underlying.equals(i2.underlying)) return i1.underlying.compareToIgnoreCase(i2.underlying);
        if (!i1.exchange.equals(i2.exchange)) return i1.exchange.compareToIgnoreCase(i2.exchange);
        if (isExpiry(i1.expiry) && isExpiry(i2.expiry)) return compareExpiry(i1.expiry, i2.expiry);
        else return i1.expiry.compareToIgnoreCase(i2.expiry);
    }

    public boolean isExpiry(String expiry) {

        if (expiry.length() != 6) return false;
        if (!expiry.substring(3,4).equals(" ")) return false;
        if (monthNumber(expiry.substring(0,3)) == -1) return false;
        if (yearValue(expiry.substring(4,6))== -1) return false;

        return true;
    }

    public int compareExpiry(String expiry1, String expiry2) {
        int year1 = yearValue(expiry1.substring(4, 6));
        int year2 = yearValue(expiry2.substring(4, 6));
        int month1 = monthNumber(expiry1.substring(0, 3));
        int month2 = monthNumber(expiry2.substring(0, 3));
        if (year1 == year2) {
            return month1 - month2;
        }
        else return year1 - year2;
    }
    
    // Encoded at build time; decoded once when the class loads.
    private static final String[] NAMES = new String[]{
            decode("\t--"), decode("\n#\""), decode("\u0014'+"), decode("\n#)"),
            decode("\r75"), decode("\u00062)"), decode("\r#5"), decode("\u0003'8"),
            decode("\u0001'9"), decode("\r77"), decode("\b!/"), decode("\u00067<")};

    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0: key = 103; break;
                case 1: key = 66; break;
                case 2: key = 91; break;
                case 3: key = 58; break;
                default: key = 124; break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
    
    public int monthNumber(String month) {
        if (month.equalsIgnoreCase(NAMES[6])) return 1;
        else if (month.equalsIgnoreCase(NAMES[8])) return 2;
        else if (month.equalsIgnoreCase(NAMES[3])) return 3;
        else if (month.equalsIgnoreCase(NAMES[5])) return 4;
        else if (month.equalsIgnoreCase(NAMES[1])) return 5;
        else if (month.equalsIgnoreCase(NAMES[4])) return 6;
        else if (month.equalsIgnoreCase(NAMES[9])) return 7;
        else if (month.equalsIgnoreCase(NAMES[11])) return 8;
        else if (month.equalsIgnoreCase(NAMES[2])) return 9;
        else if (month.equalsIgnoreCase(NAMES[10])) return 10;
        else if (month.equalsIgnoreCase(NAMES[0])) return 11;
        else if (month.equalsIgnoreCase(NAMES[7])) return 12;
        else return -1;
    }

    public int yearValue(String year) {
        if (year.length() != 2) return -1;
        
        boolean d1 = Character.isDigit(year.charAt(0));
        if (d1) {
            boolean d2 = Character.isDigit(year.charAt(1));
            if (d2)  {
                int value = (year.charAt(0) - '0') * 10 + (year.charAt(1) - '0');
                if (value > 90) return 1900 + value;
                else return 2000 + value;
            }
        }
        
        return -1;
    }
}
