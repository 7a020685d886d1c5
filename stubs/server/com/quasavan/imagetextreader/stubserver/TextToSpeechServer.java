/*
 * Stands in for Google Cloud Text-to-Speech (REST v1): GET voices and POST text:synthesize.
 * It does the work for real with Debian's espeak-ng (its voices make the list; it speaks the text
 * with the pitch and rate asked) and lame (WAV to MP3), answering in the service's JSON shape.
 * Listens on 127.0.0.1, on a port chosen at start. The API key parameter is accepted and ignored.
 */
package com.quasavan.imagetextreader.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;

public class TextToSpeechServer {
    private final HttpServer server;

    private TextToSpeechServer(HttpServer server) {
        this.server = server;
    }

    public static TextToSpeechServer start() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        TextToSpeechServer tts = new TextToSpeechServer(server);
        // The query string and HTTP method are not checked: a languageCode filter, which Google's
        // voices list honours, is ignored, so every espeak voice is listed.
        server.createContext("/v1/voices", exchange -> tts.answer(exchange, false));
        server.createContext("/v1/text:synthesize", exchange -> tts.answer(exchange, true));
        server.start();
        return tts;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/v1/";
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange, boolean synthesize) throws IOException {
        int status = 200;
        JsonObject body;
        try {
            body = synthesize ? synthesize(JsonParser.parseString(
                    new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8)).getAsJsonObject())
                    : voices();
        } catch (Exception e) {
            // Any failure, even a failing espeak-ng or lame, answers 400, and the error lacks the
            // status name Google's error bodies carry.
            status = 400;
            JsonObject error = new JsonObject();
            error.addProperty("code", status);
            error.addProperty("message", String.valueOf(e.getMessage()));
            body = new JsonObject();
            body.add("error", error);
        }
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(bytes);
        }
    }

    /** `espeak-ng --voices` rows: Pty Language Age/Gender VoiceName File [Other Languages]. */
    private JsonObject voices() throws IOException, InterruptedException {
        String listing = new String(run(null, "espeak-ng", "--voices"), StandardCharsets.UTF_8);
        JsonArray voices = new JsonArray();
        for (String line : listing.split("\n")) {
            String[] cols = line.trim().split("\\s+");
            if (cols.length < 5 || cols[0].equals("Pty")) continue;
            JsonObject voice = new JsonObject();
            JsonArray codes = new JsonArray();
            codes.add(cols[1]);
            voice.add("languageCodes", codes);
            voice.addProperty("name", cols[4]);
            voice.addProperty("ssmlGender", cols[2].endsWith("F") ? "FEMALE" : "MALE");
            // Each voice gets the same fixed rate.
            voice.addProperty("naturalSampleRateHertz", 22050);
            voices.add(voice);
        }
        JsonObject result = new JsonObject();
        result.add("voices", voices);
        return result;
    }

    /** Google's pitch is -20..20 semitones, espeak's -p 0..99; speakingRate 1.0 is espeak's 175 words/min. */
    private JsonObject synthesize(JsonObject request) throws IOException, InterruptedException {
        // Only input.text is read, so an input.ssml request fails here; voice.name is required,
        // where Google can choose by languageCode alone.
        String text = request.getAsJsonObject("input").get("text").getAsString();
        String name = request.getAsJsonObject("voice").get("name").getAsString();
        // audioEncoding is never read: the answer is always MP3.
        JsonObject audioConfig = request.getAsJsonObject("audioConfig");
        double pitch = audioConfig.has("pitch") ? audioConfig.get("pitch").getAsDouble() : 0;
        double rate = audioConfig.has("speakingRate") ? audioConfig.get("speakingRate").getAsDouble() : 1;
        long espeakPitch = Math.max(0, Math.min(99, Math.round(50 + pitch * 2.45)));
        long espeakSpeed = Math.max(80, Math.min(450, Math.round(175 * rate)));
        File wav = File.createTempFile("tts", ".wav");
        File mp3 = new File(wav.getPath().replace(".wav", ".mp3"));
        try {
            run(text.getBytes(StandardCharsets.UTF_8), "espeak-ng", "-v", name, "-p", "" + espeakPitch,
                    "-s", "" + espeakSpeed, "-w", wav.getPath(), "--stdin");
            run(null, "lame", "--quiet", wav.getPath(), mp3.getPath());
            JsonObject result = new JsonObject();
            result.addProperty("audioContent", Base64.getEncoder().encodeToString(Files.readAllBytes(mp3.toPath())));
            return result;
        } finally {
            wav.delete();
            mp3.delete();
        }
    }

    private static byte[] run(byte[] input, String... command) throws IOException, InterruptedException {
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        try (OutputStream os = process.getOutputStream()) {
            if (input != null) os.write(input);
        }
        byte[] output = readAll(process.getInputStream());
        if (process.waitFor() != 0) {
            throw new IOException(command[0] + ": " + new String(output, StandardCharsets.UTF_8).trim());
        }
        return output;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }
}
