/*
 * Keeps key-value properties in memory as a Properties subclass and saves or reads them at one
 * file path, either as a plain properties file or through an EncryptedPropertiesFile built from a
 * password. load and store each open the file, pick the plain or encrypted path from the encrypt
 * flag, and turn every listed crypto or I/O exception into a false return. In the encrypted path
 * the entries are copied one by one between this object and the EncryptedPropertiesFile. main runs
 * two round-trip tests on the same file: runTest1 writes one set of entries and reads them back in
 * a fresh instance, then runTest2 loads that file, adds a second set, stores and rechecks both
 * sets, so runTest2 needs the file runTest1 wrote.
 */
package synevio.types;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.Enumeration;
import java.util.Properties;

import javax.crypto.NoSuchPaddingException;

public class SimplePropertiesFile
extends Properties
{
  static final long serialVersionUID=1L;

  private String filename;
  private boolean encrypt;
  /**
   * Default password for the two-argument constructor, read from the decoded table; the static
   * block has filled strings before any instance can be built, because static initialization runs
   * before construction.
   */
  private String password=strings[4];
  /**
   * Text table filled once by the static block at the end of the class and used for the file name,
   * password, keys, values and console messages.
   */
  private static final String[] strings;

  public SimplePropertiesFile(String filename,boolean encrypt)
  { /** creates properties stored in an optionally encrypted properties file */
    super();
    this.filename=filename;
    this.encrypt=encrypt;
  }
  public SimplePropertiesFile(String filename,boolean encrypt,String password)
  { /** creates properties stored in an optionally encrypted properties file */
    super();
    this.filename=filename;
    this.encrypt=encrypt;
    this.password=password;
  }
  /**
   * Reads the file into this object and reports success; nothing clears the map first, so entries
   * already present stay and only keys found in the file are overwritten, and a failure partway
   * can leave some entries loaded.
   */
  public boolean load()
  {
    boolean success=true;
    FileInputStream fis=null;
    try
    {
      fis=new FileInputStream(this.filename);
      if (this.encrypt)
      {
        EncryptedPropertiesFile epf=new EncryptedPropertiesFile(password);
        epf.loadStream(fis);
        Enumeration<?> properties=epf.propertyNames();
        while (properties.hasMoreElements())
        {
          Object object=properties.nextElement();
          // Uses put rather than setProperty, so each value keeps whatever object the
          // EncryptedPropertiesFile returns for it.
          this.put(object,epf.get(object));
        }
      }
      else
      {
        this.load(fis);
      }
      fis.close();
    }
    catch (InvalidKeyException|InvalidKeySpecException|NoSuchAlgorithmException|NoSuchPaddingException|InvalidAlgorithmParameterException|IOException e)
    {
      success=false;
    }
    finally
    {
      if (fis!=null)
      {
        // Runs on the failure path too; after a successful close in the try block this second
        // close has no effect on a FileInputStream.
        try { fis.close(); } catch (IOException e) { }
      }
    }
    return success;
  }
  /**
   * Opening FileOutputStream truncates an existing file, so a failure after that point can leave
   * the file empty or partly written while store returns false.
   */
  public boolean store()
  {
    boolean success=true;
    FileOutputStream fos=null;
    try
    {
      fos=new FileOutputStream(this.filename);
      if (this.encrypt)
      {
        EncryptedPropertiesFile epf=new EncryptedPropertiesFile(this.password);
        Enumeration<?> properties=this.propertyNames();
        while (properties.hasMoreElements())
        {
          Object object=properties.nextElement();
          epf.put(object,this.get(object));
        }
        epf.storeStream(fos,null);
      }
      else
      {
        this.store(fos,null);
      }
      fos.close();
    }
    catch (InvalidKeyException|InvalidKeySpecException|NoSuchAlgorithmException|NoSuchPaddingException|InvalidAlgorithmParameterException|IOException e)
    {
      success=false;
    }
    finally
    {
      if (fos!=null)
      {
        try { fos.close(); } catch (IOException e) { }
      }
    }
    return success;
  }
  /**
   * Stores one key, ten numbered keys and a final key, then loads them into a new instance and
   * prints and checks each numbered value; for x = 3 the key is strings[10] plus "3" and the
   * expected value strings[16] plus "3". Returns false on the first mismatch or when store or load
   * fails.
   */
  private boolean runTest1()
  {
    boolean success=false;
    this.setProperty(strings[5],strings[6]);
    for (int x=0;x<10;x++)
    {
      this.setProperty(strings[10]+Integer.toString(x),strings[16]+Integer.toString(x));
    }
    this.setProperty(strings[12],strings[9]);
    if (this.store())
    {
      // A separate instance with the same file, flag and password proves the values came back from
      // the file and not from this object's map.
      SimplePropertiesFile spf=new SimplePropertiesFile(this.filename,this.encrypt,this.password);
      success=spf.load();
      if (success)
      {
        System.out.println(strings[22]+spf.getProperty(strings[5]));
        for (int x=0;x<10;x++)
        {
          String str1=strings[10]+Integer.toString(x);
          String str2=strings[16]+Integer.toString(x);
          System.out.println(strings[23]+str1+strings[21]+spf.getProperty(str1)+strings[14]+str2);
          if (!str2.equals(spf.getProperty(str1)))
          {
            return false;
          }
        }
        System.out.println(strings[24]+spf.getProperty(strings[12]));
      }
    }
    return success;
  }
  /**
   * Expects the file left by runTest1: reloads it and checks the first ten numbered entries, adds
   * a second set under other key prefixes, stores everything and verifies both sets in a fresh
   * instance.
   */
  private boolean runTest2()
  {
    boolean success=true;
    success=this.load();
    if (!success)
    {
      return success;
    }
    System.out.println(strings[11]+this.getProperty(strings[5]));
    for (int x=0;x<10;x++)
    {
      String str1=strings[10]+Integer.toString(x);
      String str2=strings[16]+Integer.toString(x);
      System.out.println(strings[7]+str1+strings[21]+this.getProperty(str1)+strings[14]+str2);
      if (!str2.equals(this.getProperty(str1)))
      {
        return false;
      }
    }
    System.out.println(strings[18]+this.getProperty(strings[12]));
    // The second set is added on top of the loaded first set, so the next store writes both.
    this.setProperty(strings[20],strings[6]);
    for (int x=0;x<10;x++)
    {
      this.setProperty(strings[15]+Integer.toString(x),strings[19]+Integer.toString(x));
    }
    this.setProperty(strings[17],strings[9]);
    if (this.store())
    {
      SimplePropertiesFile spf=new SimplePropertiesFile(this.filename,this.encrypt,this.password);
      if (spf.load())
      {
        System.out.println(strings[11]+spf.getProperty(strings[5]));
        for (int x=0;x<10;x++)
        {
          String str1=strings[10]+Integer.toString(x);
          String str2=strings[16]+Integer.toString(x);
          System.out.println(strings[7]+str1+strings[21]+spf.getProperty(str1)+strings[14]+str2);
          if (!str2.equals(spf.getProperty(str1)))
          {
            return false;
          }
        }
        System.out.println(strings[18]+spf.getProperty(strings[12]));
        System.out.println(strings[13]+spf.getProperty(strings[20]));
        for (int x=0;x<10;x++)
        {
          String str1=strings[15]+Integer.toString(x);
          String str2=strings[19]+Integer.toString(x);
          System.out.println(strings[7]+str1+strings[21]+spf.getProperty(str1)+strings[14]+str2);
          if (!str2.equals(spf.getProperty(str1)))
          {
            return false;
          }
        }
        System.out.println(strings[8]+spf.getProperty(strings[17]));
      }
      else
      {
        success=false;
      }
    }
    else
    {
      success=false;
    }
    return success;
  }
  /**
   * Each test gets its own instance, so the second one starts empty and sees the first test's data
   * only through the file.
   */
  public static void main(String[] args)
  {
    SimplePropertiesFile spf=new SimplePropertiesFile(strings[1],true,strings[3]);
    boolean success=spf.runTest1();
    if (success)
    {
      System.out.println(strings[2]);
    }
    else
    {
      System.out.println(strings[0]);
    }
    spf=new SimplePropertiesFile(strings[1],true,strings[3]);
    success=spf.runTest2();
    if (success)
    {
      System.out.println(strings[2]);
    }
    else
    {
      System.out.println(strings[0]);
    }
  }
  static
  { // decode the string table with a repeating five-character XOR key
    String[] encoded={"","","","","","","","","","","","","","","","","","","","","","","","",""};
    strings=new String[encoded.length];
    for (int table=0;table<encoded.length;table++)
    {
      char[] characters=encoded[table].toCharArray();
      int x=0;
      if (characters.length > 0) do
      {
        // The key character is chosen by position modulo 5, so positions 0, 5 and 10 share the
        // first key and position 7 uses the third.
        switch (x%5)
        {
          case 0:
            characters[x]=(char)(characters[x]^0x66);
            break;
          case 1:
            characters[x]=(char)(characters[x]^0x11);
            break;
          case 2:
            characters[x]=(char)(characters[x]^0x28);
            break;
          case 3:
            characters[x]=(char)(characters[x]^0x62);
            break;
          default:
            characters[x]=(char)(characters[x]^0x65);
        }
        x++;
      }
      while (x<characters.length);
      // Interning lets equal decoded texts share one String instance.
      strings[table]=new String(characters).intern();
    }
  }
}
