package http;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import protocol.ResponseHeader;

public class RequestClientTest {

    /** Posts reply=body to the URL and tells which callback was reached, with what it was given. */
    private static String post(String url, String body) throws Exception {
        BlockingQueue<String> reached = new LinkedBlockingQueue<>();
        FormParams params = new FormParams();
        params.put("reply", body);
        new RequestClient().send(url, params, new JsonResponseHandler() {
            @Override public void onSuccessObject(int s, ResponseHeader[] h, JSONObject r) { reached.add("object " + s + " " + r); }
            @Override public void onSuccessArray(int s, ResponseHeader[] h, JSONArray r) { reached.add("array " + s + " " + r); }
            @Override public void onSuccessText(int s, ResponseHeader[] h, String r) { reached.add("text " + s + " " + r); }
            @Override public void onFailureObject(int s, ResponseHeader[] h, Throwable t, JSONObject r) { reached.add("failed object " + s + " " + r); }
            @Override public void onFailureText(int s, ResponseHeader[] h, String r, Throwable t) { reached.add("failed text " + s + " " + r); }
        });
        return reached.poll(10, TimeUnit.SECONDS);
    }

    @Test
    public void eachReplyReachesTheCallbackForItsStatusAndBody() throws Exception {
        // Replies with the status in the path and the posted reply field as the body.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String form = new String(exchange.getRequestBody().readAllBytes(), "UTF-8");
            byte[] body = URLDecoder.decode(form.substring("reply=".length()), "UTF-8").getBytes("UTF-8");
            exchange.sendResponseHeaders(Integer.parseInt(exchange.getRequestURI().getPath().substring(1)), body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        try {
            assertEquals("object 200 {\"token\":\"a&b c\"}", post(base + 200, "{\"token\":\"a&b c\"}"));
            assertEquals("array 201 [1,2]", post(base + 201, "[1,2]"));
            assertEquals("text 200 registered", post(base + 200, "registered"));
            assertEquals("failed object 404 {\"error\":\"gone\"}", post(base + 404, "{\"error\":\"gone\"}"));
        } finally {
            server.stop(0);
        }
        assertEquals("failed text 0 null", post("http://127.0.0.1:1/", "x"));
    }
}
