/*
 * Holds one uploaded document, made of an account map id, a name, a title, an upload time and the
 * raw bytes, behind getters and setters. toString builds a short label from the name, then the
 * title if it is present and non-empty, then the upload time if it is non-null and non-zero,
 * formatted by TimeStuff.millisToDateTime. The static initializer first builds the label strings
 * and then creates the shared emptyInfo instance, with only its title set.
 */
package synevio.types.account;

import synevio.types.TimeStuff;

public class DocumentInfo {

    public DocumentInfo() {
    }

    /**
     * The parameters come as name then title, while the assignments set title first. emptyInfo
     * depends on the third argument being the title.
     */
    public DocumentInfo(String accountMapId, String documentName, String documentTitle, Long uploadTime, byte[] documentBytes) {
        this.accountMapId = accountMapId;
        this.documentTitle = documentTitle;
        this.documentName = documentName;
        this.uploadTime = uploadTime;
        this.documentBytes = documentBytes;
    }

    private String accountMapId;

    private String documentTitle;

    private String documentName;

    private Long uploadTime;

    /**
     * The array is stored as passed and not copied, and getDocumentBytes hands back that same
     * array.
     */
    private byte[] documentBytes;
    
    public static final DocumentInfo emptyInfo;

    public String getAccountMapId() {
        return accountMapId;
    }

    public void setAccountMapId(String v) {
        accountMapId = v;
    }

    public String getDocumentTitle() {
        return documentTitle;
    }

    public void setDocumentTitle(String v) {
        documentTitle = v;
    }

    public String getDocumentName() {
        return documentName;
    }

    public void setDocumentName(String v) {
        documentName = v;
    }

    public Long getUploadTime() {
        return uploadTime;
    }

    public void setUploadTime(Long v) {
        uploadTime = v;
    }

    public byte[] getDocumentBytes() {
        return documentBytes;
    }

    public void setDocumentBytes(byte[] v) {
        documentBytes = v;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // Records whether a title was appended, so the final append runs only in that case.
        boolean dcmntName = false;
        if (documentName != null) {
            sb.append(documentName);

        }
        if (documentTitle != null && !documentTitle.isEmpty()) {
            dcmntName = true;
            sb.append(S[0]);
            sb.append(documentTitle);

        }
        // A null or zero time is skipped, so an upload time of 0 adds nothing. Any other time is
        // preceded by a space.
        if (uploadTime != null && uploadTime.longValue() != 0L) {
            sb.append(" ");
            sb.append(TimeStuff.millisToDateTime(uploadTime.longValue()));

        }
        if (dcmntName) {
            sb.append("");
        }
        return sb.toString();
    }


    private static final String[] S = new String[2];
    static {
        // Strings are stored XOR-encoded with a 5-character rolling key
        String[] encoded = { "", "" };
        for (int n = 0; n < encoded.length; n++) {
            char[] c = encoded[n].toCharArray();
            for (int i = 0; i < c.length; i++) {
                c[i] = (char) (c[i] ^ (char) (i % 5 == 0 ? 'e' : (i % 5 == 1 ? 'x' : (i % 5 == 2 ? 'S' : (i % 5 == 3 ? 'W' : '\'')))));
            }
            S[n] = new String(c).intern();
        }
        // Has to stay after the loop because the title comes from S[1]. Moving it above the loop
        // would pass null.
        emptyInfo = new DocumentInfo(null, null, S[1], null, null);
    }
}
