package fdda.plugins.xmlreader;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PushbackInputStream;

/**
 * Reads an XML document with its document type declaration set to
 * <code>&lt;!DOCTYPE root SYSTEM "systemId"&gt;</code>. The XML declaration, comments and white
 * space before the root element are passed through; a DOCTYPE found there is replaced, otherwise
 * one is inserted before the root element. The rest of the document passes unchanged.
 */
class DOCTYPEChangerStream extends InputStream {

    private PushbackInputStream in;

    private String rootElement = "";

    private String systemIdentifier = "";

    /** The prolog with the new DOCTYPE, read on the first read call. */
    private byte[] head;

    private int headPos;

    public DOCTYPEChangerStream(InputStream input) {
        in = new PushbackInputStream(input, 2);
    }

    public void setRootElement(String rootElement) {
        this.rootElement = rootElement;
    }

    public void setSystemIdentifier(String systemIdentifier) {
        this.systemIdentifier = systemIdentifier;
    }

    public int read() throws IOException {
        if (head == null) {
            readProlog();
        }
        if (headPos < head.length) {
            return head[headPos++] & 0xff;
        }
        return in.read();
    }

    public int read(byte[] b, int off, int len) throws IOException {
        if (head == null) {
            readProlog();
        }
        if (len == 0) {
            return 0;
        }
        if (headPos < head.length) {
            int n = Math.min(len, head.length - headPos);
            System.arraycopy(head, headPos, b, off, n);
            headPos += n;
            return n;
        }
        return in.read(b, off, len);
    }

    public void close() throws IOException {
        in.close();
    }

    private void readProlog() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1) {
            if (c != '<') {
                out.write(c);
                continue;
            }
            int next = in.read();
            if (next == '?') {
                out.write(c);
                out.write(next);
                copyUntil(out, "?>");
            } else if (next == '!' && startsWith("--")) {
                out.write("<!--".getBytes("ISO-8859-1"));
                copyUntil(out, "-->");
            } else if (next == '!') {
                skipDeclaration();
            } else {
                if (next != -1) {
                    in.unread(next);
                }
                in.unread(c);
                break;
            }
        }
        out.write(("<!DOCTYPE " + rootElement + " SYSTEM \"" + systemIdentifier + "\">\n").getBytes("UTF-8"));
        head = out.toByteArray();
    }

    /** Reads the given text if it comes next, else leaves the stream as it was. */
    private boolean startsWith(String text) throws IOException {
        byte[] read = new byte[text.length()];
        int n = 0;
        while (n < read.length) {
            int c = in.read();
            if (c == -1) {
                break;
            }
            read[n++] = (byte) c;
            if (c != text.charAt(n - 1)) {
                break;
            }
        }
        if (n == read.length && new String(read, "ISO-8859-1").equals(text)) {
            return true;
        }
        in.unread(read, 0, n);
        return false;
    }

    /** Copies the input up to and including the end mark. */
    private void copyUntil(ByteArrayOutputStream out, String end) throws IOException {
        int matched = 0;
        int c;
        while (matched < end.length() && (c = in.read()) != -1) {
            out.write(c);
            matched = (c == end.charAt(matched)) ? matched + 1 : (c == end.charAt(0) ? 1 : 0);
        }
    }

    /** Skips a markup declaration up to its closing '&gt;', passing over quotes and an internal subset. */
    private void skipDeclaration() throws IOException {
        int depth = 0;
        int quote = 0;
        int c;
        while ((c = in.read()) != -1) {
            if (quote != 0) {
                if (c == quote) {
                    quote = 0;
                }
            } else if (c == '"' || c == '\'') {
                quote = c;
            } else if (c == '[') {
                depth++;
            } else if (c == ']') {
                depth--;
            } else if (c == '>' && depth == 0) {
                return;
            }
        }
    }
}
