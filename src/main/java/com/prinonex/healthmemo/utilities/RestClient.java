/*
 * Builds and sends one blocking HTTP request. Parameters collected with addParam are URL-encoded
 * as UTF-8 name=value pairs joined by '&'. For GET they are appended to the URL, and for POST they
 * are written as a form body. execute reads the whole reply body into response, which getResponse
 * returns afterwards and which stays null before execute runs.
 */
package com.prinonex.healthmemo.utilities;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * One request to the API: GET sends the parameters in the query string, POST as form fields.
 */
public class RestClient {

    public enum RequestMethod {
        GET, POST
    }

    private final String url;
    /**
     * Name/value pairs in insertion order; duplicate names are kept and each one is sent.
     */
    private final ArrayList<String[]> params = new ArrayList<String[]>();
    private String response;

    public RestClient(String url) {
        this.url = url;
    }

    public void addParam(String name, String value) {
        params.add(new String[]{name, value});
    }

    public String getResponse() {
        return response;
    }

    public void execute(RequestMethod method) throws Exception {
        StringBuilder query = new StringBuilder();
        for (String[] param : params) {
            if (query.length() > 0) {
                query.append('&');
            }
            // A null value is sent as an empty one.
            query.append(URLEncoder.encode(param[0], "UTF-8")).append('=')
                    .append(URLEncoder.encode(param[1] == null ? "" : param[1], "UTF-8"));
        }
        HttpURLConnection connection;
        if (method == RequestMethod.GET) {
            // Joins with '&' if the URL already has a query, else '?'. With no parameters the URL
            // is used unchanged, so "x/Login" with a=1 becomes "x/Login?a=1".
            String target = query.length() == 0 ? url : url + (url.contains("?") ? "&" : "?") + query;
            connection = (HttpURLConnection) new URL(target).openConnection();
        } else {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = connection.getOutputStream();
            out.write(query.toString().getBytes("UTF-8"));
            out.close();
        }
        try {
            // For status 400 and above, getInputStream would throw, so the error stream is read
            // and the error body still becomes the response. A null error stream leaves response
            // null.
            InputStream in = connection.getResponseCode() >= 400 ? connection.getErrorStream() : connection.getInputStream();
            response = in == null ? null : readAll(in);
        } finally {
            // Runs even when reading throws, so the connection is released on every path out of
            // this block.
            connection.disconnect();
        }
    }

    private static String readAll(InputStream in) throws Exception {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int count;
        while ((count = in.read(buffer)) != -1) {
            body.write(buffer, 0, count);
        }
        in.close();
        // The body is decoded as UTF-8 whatever charset the reply declares.
        return body.toString("UTF-8");
    }
}
