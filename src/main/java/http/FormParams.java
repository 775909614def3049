package http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/** Form fields of a request, sent form-encoded in the order they were put. */
public class FormParams {

    private final Map<String, String> fields = new LinkedHashMap<>();

    public void put(String name, String value) {
        fields.put(name, value);
    }

    /** The fields as application/x-www-form-urlencoded text. */
    String encoded() throws UnsupportedEncodingException {
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> field : fields.entrySet()) {
            if (form.length() > 0)
                form.append('&');
            form.append(URLEncoder.encode(field.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(field.getValue(), "UTF-8"));
        }
        return form.toString();
    }
}
