/*
 * Carries the position and message of an error found in an indicator's text, and formats them for
 * display.
 */
package synevio.types.alerts;

public class IndErrorReport {

  public String indLabel, indText, msg;
  public int lineIndex;
  public int positionInLine;

  private static final String[] strings;
static
{
  // decode the string table
  String str[] = new String[5];
  for(int n=0; n<str.length; n++)
  {
    char[] a0="".toCharArray();
    int i0=0;
    if (a0.length > 0) do
    {
      a0[i0]^=(i0%5)==0?98:(i0%5)==1?97:(i0%5)==2?18:(i0%5)==3?117:103;
      i0++;
    }while(i0<a0.length);
    str[n]=new String(a0).intern();
  }
  strings=str;
}

  
  public IndErrorReport() { }

  public IndErrorReport(String indLabel, String indText, int lineIndex, int positionInLine, String msg) {
    this.indText = indText;
    this.indLabel = indLabel;
    this.lineIndex = lineIndex;
    this.positionInLine = positionInLine;
    this.msg = msg;
  }

  @Override
  public String toString() {
    // With no text to point into, a fixed message is returned; otherwise the label, line index,
    // position and message are joined with fixed separators, and indText itself is not printed.
    if(indText == null) return strings[3];
    return strings[2]+indLabel+strings[4]+lineIndex+strings[1]+positionInLine+strings[0]+msg;
  }

}
