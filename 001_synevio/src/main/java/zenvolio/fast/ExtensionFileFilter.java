/*
 * FileFilter that accepts a file by how its lower-cased name ends. With ParamsInd.sEnabled set,
 * only the suffix in extensions[1] counts; otherwise a name ending in either extensions[0] or
 * extensions[1] is accepted. The static block builds the two suffixes once, when the class loads.
 */
package zenvolio.fast;

import java.io.File;
import java.io.FileFilter;

class ExtensionFileFilter
    implements FileFilter
{

    private ExtensionFileFilter()
    {
    }

    /**
     * The argument is ignored. The filter holds no instance state, so every instance accepts
     * exactly the same files.
     */
    ExtensionFileFilter(ExtensionFileFilter other)
    {
        this();
    }

    @Override
    public boolean accept(File file)
    {
        boolean enabled = ParamsInd.sEnabled;
        // The name is lower-cased with the default locale before the suffix test, so a suffix only
        // matches when it is stored in lower case.
        String s = file.getName().toLowerCase();
        boolean matches = s.endsWith(extensions[1]);
        if(!enabled)
        {
            if(!matches)
            {
                matches = s.endsWith(extensions[0]);
                if(enabled)
                    return matches;
                if(!matches)
                    return false;
            }
            matches = true;
        }
        return matches;
    }

    private static final String extensions[];

    static 
    {
        // XOR-decode the obfuscated extensions
        String encoded[] = { "", "" };
        String decoded[] = new String[encoded.length];
        for(int i = 0; i < encoded.length; i++)
        {
            char chars[] = encoded[i].toCharArray();
            int pos = 0;
            while (pos < chars.length)
            {
                int key;
                // Each character is XORed with one of five keys chosen by its position modulo 5.
                // For example, position 7 uses the key from case 2. Running the same pass a second
                // time restores the input.
                switch(pos % 5)
                {
                case 0:
                    key = 16;
                    break;

                case 1:
                    key = 34;
                    break;

                case 2:
                    key = 121;
                    break;

                case 3:
                    key = 55;
                    break;

                default:
                    key = 18;
                    break;
                }
                chars[pos] = (char)(chars[pos] ^ key);
                pos++;
            }
            // Interning lets equal suffixes share one String instance.
            decoded[i] = (new String(chars)).intern();
        }
        extensions = decoded;
    }
}
