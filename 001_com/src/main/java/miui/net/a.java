package miui.net;

import java.util.List;
import java.util.Map;

/**
 * The answer of a request made by {@link d}: its header fields.
 */
public class a {
    private final Map<String, List<String>> headers;

    a(Map<String, List<String>> headers) {
        this.headers = headers;
    }

    /** The first value of the header, or null when the answer has none. */
    public String getHeader(String name) {
        for (Map.Entry<String, List<String>> header : headers.entrySet()) {
            if (name.equalsIgnoreCase(header.getKey()) && !header.getValue().isEmpty()) {
                return header.getValue().get(0);
            }
        }
        return null;
    }
}
