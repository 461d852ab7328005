// Reads one named part out of a multipart/form-data body, for the school-server stand-in's upload calls.
package schoolserver;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Multipart {
    private static final Pattern NAME = Pattern.compile("(?i)(?:^|[;\\s])name=\"([^\"]*)\"");
    private static final Pattern FILENAME = Pattern.compile("(?i)filename=\"([^\"]*)\"");

    static final class Part {
        final String filename;
        final byte[] data;

        Part(String filename, byte[] data) {
            this.filename = filename;
            this.data = data;
        }
    }

    /** The part called name (its filename, "file" if none, and its bytes), or null. */
    static Part part(byte[] body, String contentType, String name) {
        if (contentType == null || !contentType.toLowerCase().startsWith("multipart/form-data")) return null;
        int at = contentType.indexOf("boundary=");
        if (at < 0) return null;
        String boundary = contentType.substring(at + 9).split(";")[0].trim().replace("\"", "");
        byte[] delimiter = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, Arrays.copyOfRange(delimiter, 2, delimiter.length), 0);
        while (pos >= 0) {
            int start = pos + delimiter.length - 2;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') return null;
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headersEnd < 0) return null;
            int end = indexOf(body, delimiter, headersEnd + 4);
            if (end < 0) return null;
            String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
            Matcher n = NAME.matcher(headers);
            if (n.find() && n.group(1).equals(name)) {
                Matcher f = FILENAME.matcher(headers);
                String filename = f.find() && !f.group(1).isEmpty() ? f.group(1) : "file";
                return new Part(filename, Arrays.copyOfRange(body, headersEnd + 4, end));
            }
            pos = end + 2;
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) if (data[i + j] != pattern[j]) continue outer;
            return i;
        }
        return -1;
    }
}
