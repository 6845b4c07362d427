/*
 * Maps each web-service call onto one HTTP request to SERVICE_URL followed by the method name, all
 * through Send. The four Get methods issue a GET and parse the body as a JSON array. SupportMyTeam
 * and SubmitComment POST a url-encoded form and read the body as a boolean. No state is kept
 * between calls.
 */
package com.renviren.worldcup2014;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Client of the app's web service. Every call opens its own connection, so the constructor does
 * no I/O and each method may be called from any worker thread.
 */
public class RemoteServerCommunication {

    private static final String SERVICE_URL = "http://api.worldcup2014.example/Service/";

    public JSONArray GetMatchesFixtures() throws IOException, JSONException {
        // The JSONArray constructor throws JSONException when the body is not a JSON array, for
        // example an HTML error page.
        return new JSONArray(Send("GetMatchesFixtures", null));
    }

    public JSONArray GetAllGroups() throws IOException, JSONException {
        return new JSONArray(Send("GetAllGroups", null));
    }

    public JSONArray GetAllFanTeams() throws IOException, JSONException {
        return new JSONArray(Send("GetAllFanTeams", null));
    }

    public JSONArray GetAllComments() throws IOException, JSONException {
        return new JSONArray(Send("GetAllComments", null));
    }

    /** Answers true when the server counted the vote. */
    public boolean SupportMyTeam(int teamid) throws IOException {
        // parseBoolean gives true only for "true" in any letter case. Any other body, such as "1"
        // or an empty string, reads as false. trim drops a trailing newline first.
        return Boolean.parseBoolean(Send("SupportMyTeam", "TeamID=" + teamid).trim());
    }

    /** Answers true when the server stored the comment. */
    public boolean SubmitComment(String name, String dpname, String comment) throws IOException {
        // Encoding each value keeps an "&" or "=" inside the text from splitting the fields. For
        // example, "Olé & vamos" is sent as "Ol%C3%A9+%26+vamos".
        String form = "Name=" + URLEncoder.encode(name, "UTF-8")
                + "&DPName=" + URLEncoder.encode(dpname, "UTF-8")
                + "&Comment=" + URLEncoder.encode(comment, "UTF-8");
        return Boolean.parseBoolean(Send("SubmitComment", form).trim());
    }

    /** GETs the method, or POSTs the form when there is one, and returns the answer's body. */
    private String Send(String method, String form) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(SERVICE_URL + method).openConnection();
        try {
            if (form != null) {
                // Turning on output makes HttpURLConnection send a POST instead of a GET.
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream out = connection.getOutputStream();
                out.write(form.getBytes("UTF-8"));
                out.close();
            }
            // For an HTTP status of 400 or above, getInputStream throws an IOException rather than
            // returning the error body. A 404, for example, reaches the caller as an exception.
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                body.write(buffer, 0, n);
            }
            in.close();
            // The body is always decoded as UTF-8, whatever charset the response's Content-Type
            // names.
            return body.toString("UTF-8");
        } finally {
            // Runs on failure too, so a read that throws still releases the connection.
            connection.disconnect();
        }
    }
}
