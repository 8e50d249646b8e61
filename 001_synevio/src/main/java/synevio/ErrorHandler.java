/*
 * Routes caught exceptions to Lorritix.reportError and turns throwables into text. report prints
 * the stack trace locally and stops forwarding once AppContext2's shared error counter reaches its
 * limit. formatStackTrace builds newline-separated text from the message and each stack frame,
 * using two prefixes from the class's static string table.
 */
package synevio;

import zenvolio.fast.AppContext2;

public class ErrorHandler
{
  private static final String[] strings;
  
  // Decodes the obfuscated string table.
  static {
    String[] encoded = { "", "" };
    String[] decoded = new String[encoded.length];
    for (int idx = 0; idx < encoded.length; idx++) {
      char[] chars = encoded[idx].toCharArray();
      int pos = 0;
      while (pos < chars.length) {
        int key;
        switch (pos % 5) {
          case 0:
            key = 67;
            break;
          case 1:
            key = 24;
            break;
          case 2:
            key = 6;
            break;
          case 3:
            key = 44;
            break;
          default:
            key = 97;
            break;
        }
        chars[pos] = (char) (chars[pos] ^ key);
        pos++;
      }
      decoded[idx] = new String(chars).intern();
    }
    strings = decoded;
  }
  
  public static void report(Exception rethrowd) {
    int flag = AppState.flag;
    
    if (flag == 0) {
      rethrowd.printStackTrace();
      // The post-increment compares the old count. With a limit of 3, the calls that see counts 0,
      // 1 and 2 are forwarded, and every later call is only printed while the counter keeps
      // growing.
      if (AppContext2.errorCount++ >= AppContext2.errorReportLimit) {
        return;
      }
    }
    
    Lorritix.reportError(rethrowd);
  }
  
  public static String formatStackTrace(Throwable t) {
    int flag = AppState.flag;
    StringBuilder buf = new StringBuilder();
    String errMsg = t.getMessage();
    
    // A null message drops the whole first line, class name included; Class.toString renders the
    // class as "class " plus its qualified name.
    if (errMsg != null) {
      buf
        .append(t.getClass() + strings[1] + errMsg + "\n");
    }
    
    StackTraceElement[] trace = t.getStackTrace();
    for (int idx = 0; (idx < trace.length) || ((flag != 0) && (idx == 0)); idx++) {
      StackTraceElement element = trace[idx];
      buf.append(strings[0] + element + "\n");
    }
    
    return buf.toString();
  }
}
