package http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import protocol.ResponseHeader;

/**
 * Posts form fields off the main thread. The handler is called on that worker thread: with the
 * status code and headers of the reply, or with status 0 and no headers when no reply came.
 */
public class RequestClient {

    public void send(final String url, final FormParams params, final JsonResponseHandler handler) {
        new Thread(() -> post(url, params, handler)).start();
    }

    private static void post(String url, FormParams params, JsonResponseHandler handler) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(params.encoded().getBytes("UTF-8"));
            }
            int status = connection.getResponseCode();
            boolean success = status >= 200 && status < 300;
            ByteArrayOutputStream read = new ByteArrayOutputStream();
            try (InputStream in = success ? connection.getInputStream() : connection.getErrorStream()) {
                byte[] buffer = new byte[4096];
                for (int n; in != null && (n = in.read(buffer)) != -1; )
                    read.write(buffer, 0, n);
            }
            String body = read.toString("UTF-8");
            List<ResponseHeader> headers = new ArrayList<>();
            connection.getHeaderFields().forEach((name, values) -> {
                // The status line is listed under a null name.
                if (name != null)
                    values.forEach(value -> headers.add(new ResponseHeader(name, value)));
            });
            ResponseHeader[] headerArray = headers.toArray(new ResponseHeader[0]);
            Object json;
            try {
                json = new JSONTokener(body).nextValue();
            } catch (JSONException e) {
                json = body;
            }
            if (success) {
                if (json instanceof JSONObject)
                    handler.onSuccessObject(status, headerArray, (JSONObject) json);
                else if (json instanceof JSONArray)
                    handler.onSuccessArray(status, headerArray, (JSONArray) json);
                else
                    handler.onSuccessText(status, headerArray, body);
                return;
            }
            IOException error = new IOException("HTTP " + status + " " + connection.getResponseMessage());
            if (json instanceof JSONObject)
                handler.onFailureObject(status, headerArray, error, (JSONObject) json);
            else if (json instanceof JSONArray)
                handler.onFailureArray(status, headerArray, error, (JSONArray) json);
            else
                handler.onFailureText(status, headerArray, body, error);
        } catch (IOException e) {
            handler.onFailureText(0, null, null, e);
        }
    }
}
