/*
 * Talks to the Cloud Text-to-Speech REST API over HttpURLConnection. getVoices and synthesize both
 * go through request, which appends the path and the API key to the base URL, sends a JSON body
 * when there is one, and parses the reply as a JSON object. Any status of 400 or more becomes an
 * IOException carrying the service's message. synthesize builds the input, voice and audioConfig
 * objects the synthesize endpoint reads.
 */
package com.quasavan.imagetextreader.modle.model.gcp;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Google Cloud Text-to-Speech REST v1: the voices list and text:synthesize (MP3). Both calls block,
 * so they run off the main thread.
 */
public class GCPTTS {
    /** The last synthesized audio, base64 MP3: what share and download save. */
    public static String ONLY_STRING = "";
    /** The audio SpeakActivity replays when the same text is played again. */
    public static String AUDIORESPONSE = "";

    /**
     * mBaseUrl is joined to the path with no separator, so it has to end in a slash; for example,
     * a base ending in v1/ plus voices gives v1/voices.
     */
    private final String mBaseUrl;
    private final String mApiKey;

    public GCPTTS(String baseUrl, String apiKey) {
        mBaseUrl = baseUrl;
        mApiKey = apiKey;
    }

    public JsonObject getVoices() throws IOException {
        return request("voices", null);
    }

    /** Returns the base64 MP3 and keeps it in ONLY_STRING and AUDIORESPONSE. */
    public String synthesize(String text, String languageCode, String name, float pitch, float speakingRate)
            throws IOException {
        JsonObject input = new JsonObject();
        input.addProperty("text", text);
        JsonObject voice = new JsonObject();
        voice.addProperty("languageCode", languageCode);
        voice.addProperty("name", name);
        JsonObject audioConfig = new JsonObject();
        audioConfig.addProperty("audioEncoding", "MP3");
        audioConfig.addProperty("pitch", pitch);
        audioConfig.addProperty("speakingRate", speakingRate);
        JsonObject body = new JsonObject();
        body.add("input", input);
        body.add("voice", voice);
        body.add("audioConfig", audioConfig);
        // A reply without audioContent makes get return null, and getAsString then throws
        // NullPointerException, a RuntimeException rather than an IOException.
        String audio = request("text:synthesize", body).get("audioContent").getAsString();
        ONLY_STRING = audio;
        AUDIORESPONSE = audio;
        return audio;
    }

    private JsonObject request(String path, JsonObject body) throws IOException {
        // The key is URL-encoded so that characters such as + or & cannot break the query string.
        URL url = new URL(mBaseUrl + path + "?key=" + URLEncoder.encode(mApiKey, "UTF-8"));
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try {
            if (body != null) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream os = connection.getOutputStream()) {
                    os.write(body.toString().getBytes(StandardCharsets.UTF_8));
                }
            }
            int code = connection.getResponseCode();
            // getErrorStream is used for error statuses because getInputStream throws for them,
            // which would lose the JSON error body read below.
            InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            JsonObject answer = JsonParser.parseString(readAll(in)).getAsJsonObject();
            if (code >= 400) {
                throw new IOException(answer.getAsJsonObject("error").get("message").getAsString());
            }
            return answer;
        } finally {
            // disconnect runs on success and on every exception.
            connection.disconnect();
        }
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        // Copies until read returns -1 at end of stream; with a non-empty buffer, read never
        // returns 0.
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        in.close();
        return out.toString("UTF-8");
    }
}
