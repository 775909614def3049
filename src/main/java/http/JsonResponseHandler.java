package http;

import org.json.JSONArray;
import org.json.JSONObject;

import protocol.ResponseHeader;

/** Receives a RequestClient reply by what its body parses to; each method does nothing by default. */
public class JsonResponseHandler {

    public void onSuccessObject(int statusCode, ResponseHeader[] headers, JSONObject response) {
    }

    public void onSuccessArray(int statusCode, ResponseHeader[] headers, JSONArray response) {
    }

    public void onSuccessText(int statusCode, ResponseHeader[] headers, String responseString) {
    }

    public void onFailureObject(int statusCode, ResponseHeader[] headers, Throwable throwable, JSONObject errorResponse) {
    }

    public void onFailureArray(int statusCode, ResponseHeader[] headers, Throwable throwable, JSONArray errorResponse) {
    }

    public void onFailureText(int statusCode, ResponseHeader[] headers, String responseString, Throwable throwable) {
    }
}
