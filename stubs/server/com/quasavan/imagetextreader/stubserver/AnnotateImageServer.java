/*
 * Stand-in for the app's `annotateImage` Cloud Function (a Firebase callable that hands its request
 * to Cloud Vision's images:annotate). A loopback HTTP server: POST /annotateImage with the callable
 * body {"data": <request>}, where the request (a JSON string, as the app sends it, or an object) is
 * {"image":{"content":<base64>},"features":[{"type":"TEXT_DETECTION"}]}. It runs Debian's
 * tesseract on the image for real and answers {"result":[<AnnotateImageResponse>]} with the
 * fullTextAnnotation Cloud Vision gives: text, and pages / blocks / paragraphs / words (tesseract's
 * TSV levels) / symbols (a word's characters), each with confidence and boundingBox. With no text
 * found it answers [{}], as Vision does. Start it, point the app at baseUrl() through the system
 * property "functions.baseUrl", stop it when done.
 */
package com.quasavan.imagetextreader.stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class AnnotateImageServer {
    private static final String TESSERACT = "/usr/bin/tesseract";

    private final HttpServer server;
    private final ExecutorService executor;

    private AnnotateImageServer(HttpServer server, ExecutorService executor) {
        this.server = server;
        this.executor = executor;
    }

    /** Binds 127.0.0.1 on a free port and starts serving. */
    public static AnnotateImageServer start() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        ExecutorService executor = Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "annotate-image-server");
            thread.setDaemon(true);
            return thread;
        });
        AnnotateImageServer annotateImageServer = new AnnotateImageServer(server, executor);
        server.createContext("/annotateImage", annotateImageServer::handle);
        server.setExecutor(executor);
        server.start();
        return annotateImageServer;
    }

    /** The base URL the callable client puts the function's name after. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            if (!"POST".equals(exchange.getRequestMethod())) {
                answer(exchange, 405, error("INVALID_ARGUMENT", "Request has invalid method."));
                return;
            }
            String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
            JsonElement data = JsonParser.parseString(body).getAsJsonObject().get("data");
            if (data != null && data.isJsonPrimitive()) data = JsonParser.parseString(data.getAsString());
            JsonObject image = data == null || !data.isJsonObject() ? null
                    : data.getAsJsonObject().getAsJsonObject("image");
            if (image == null || !image.has("content")) {
                answer(exchange, 400, error("INVALID_ARGUMENT", "No image content in the request."));
                return;
            }
            byte[] picture = Base64.getMimeDecoder().decode(image.get("content").getAsString());
            // The request's "features" are never read, so every request gets text detection
            // whatever type it names, unlike Vision, which answers only the features asked for.
            JsonObject response = new JsonObject();
            JsonObject fullText = recognize(picture);
            if (fullText != null) response.add("fullTextAnnotation", fullText);
            JsonArray responses = new JsonArray();
            responses.add(response);
            JsonObject result = new JsonObject();
            result.add("result", responses);
            answer(exchange, 200, result);
        } catch (Exception e) {
            // Unlike a deployed callable function, which answers an uncaught failure with status
            // INTERNAL and no detail, this one puts the exception's text in the message, so bad
            // Base64, malformed JSON or a tesseract timeout or exit code shows through to the
            // client.
            answer(exchange, 500, error("INTERNAL", String.valueOf(e)));
        }
    }

    /** Runs tesseract on the picture; null when it finds no word. */
    private static JsonObject recognize(byte[] picture) throws IOException, InterruptedException {
        File input = File.createTempFile("annotate", ".img");
        try {
            Files.write(input.toPath(), picture);
            // Only tesseract's English model is loaded, whereas Vision's text detection reads many
            // languages and scripts.
            Process process = new ProcessBuilder(TESSERACT, input.getAbsolutePath(), "stdout", "-l", "eng", "tsv")
                    .redirectError(ProcessBuilder.Redirect.DISCARD)
                    .start();
            byte[] tsv = readAll(process.getInputStream());
            if (!process.waitFor(120, TimeUnit.SECONDS)) {
                process.destroyForcibly();
                throw new IOException("tesseract timed out");
            }
            if (process.exitValue() != 0) throw new IOException("tesseract exited with " + process.exitValue());
            return fullTextAnnotation(new String(tsv, StandardCharsets.UTF_8));
        } finally {
            input.delete();
        }
    }

    /**
     * Builds Vision's fullTextAnnotation from tesseract's TSV (level, page_num, block_num, par_num,
     * line_num, word_num, left, top, width, height, conf, text): level 1 is a page, 2 a block, 3 a
     * paragraph, 5 a word.
     */
    private static JsonObject fullTextAnnotation(String tsv) {
        Map<String, Node> pages = new LinkedHashMap<>();
        StringBuilder text = new StringBuilder();
        String lastLine = null;
        for (String row : tsv.split("\n")) {
            String[] cols = row.split("\t", -1);
            if (cols.length < 12 || !cols[0].matches("\\d+")) continue;
            int level = Integer.parseInt(cols[0]);
            int left = Integer.parseInt(cols[6]);
            int top = Integer.parseInt(cols[7]);
            int width = Integer.parseInt(cols[8]);
            int height = Integer.parseInt(cols[9]);
            String pageKey = cols[1];
            if (level == 1) {
                Node page = pages.computeIfAbsent(pageKey, k -> new Node());
                page.width = width;
                page.height = height;
                continue;
            }
            if (level != 5) continue;
            String word = cols[11].trim();
            if (word.isEmpty()) continue;
            // Confidences come from tesseract's conf column (0..100, scaled to Vision's 0..1), not
            // from Vision's model.
            float confidence = Math.max(0f, Float.parseFloat(cols[10])) / 100f;
            Node page = pages.computeIfAbsent(pageKey, k -> new Node());
            Node block = page.child(cols[2]);
            Node paragraph = block.child(cols[3]);
            // Vision's hierarchy has no line level, so lines fold into paragraphs here and show
            // only as the line breaks in the text built below.
            Node wordNode = paragraph.child(cols[5] + "/" + cols[4]);
            wordNode.text = word;
            wordNode.box(left, top, width, height);
            wordNode.confidence = confidence;
            paragraph.box(left, top, width, height);
            block.box(left, top, width, height);
            paragraph.add(confidence);
            block.add(confidence);
            page.add(confidence);
            String line = cols[1] + "/" + cols[2] + "/" + cols[3] + "/" + cols[4];
            if (lastLine != null) text.append(line.equals(lastLine) ? " " : "\n");
            text.append(word);
            lastLine = line;
        }
        if (lastLine == null) return null;
        text.append("\n");
        JsonArray pagesJson = new JsonArray();
        for (Node page : pages.values()) {
            if (page.children.isEmpty()) continue;
            JsonArray blocks = new JsonArray();
            for (Node block : page.children.values()) {
                JsonArray paragraphs = new JsonArray();
                for (Node paragraph : block.children.values()) {
                    JsonArray words = new JsonArray();
                    for (Node word : paragraph.children.values()) {
                        JsonArray symbols = new JsonArray();
                        // Each symbol gets only its text and its word's confidence; Vision's
                        // symbols carry their own confidence and boundingBox, and a detectedBreak
                        // property for spaces and line ends, none of which appear here.
                        word.text.codePoints().forEach(codePoint -> {
                            JsonObject symbol = new JsonObject();
                            symbol.addProperty("text", new String(Character.toChars(codePoint)));
                            symbol.addProperty("confidence", word.confidence);
                            symbols.add(symbol);
                        });
                        JsonObject wordJson = word.json();
                        wordJson.add("symbols", symbols);
                        words.add(wordJson);
                    }
                    JsonObject paragraphJson = paragraph.json();
                    paragraphJson.add("words", words);
                    paragraphs.add(paragraphJson);
                }
                JsonObject blockJson = block.json();
                blockJson.add("paragraphs", paragraphs);
                // Every block is typed TEXT; Vision can also give TABLE, PICTURE, BARCODE and
                // other block types.
                blockJson.addProperty("blockType", "TEXT");
                blocks.add(blockJson);
            }
            JsonObject pageJson = new JsonObject();
            pageJson.addProperty("width", page.width);
            pageJson.addProperty("height", page.height);
            pageJson.add("blocks", blocks);
            pageJson.addProperty("confidence", page.meanConfidence());
            pagesJson.add(pageJson);
        }
        JsonObject annotation = new JsonObject();
        annotation.add("pages", pagesJson);
        annotation.addProperty("text", text.toString());
        return annotation;
    }

    /** A page, block, paragraph or word: its parts in order, box and confidence. */
    private static final class Node {
        final Map<String, Node> children = new LinkedHashMap<>();
        String text;
        int width, height;
        int left = Integer.MAX_VALUE, top = Integer.MAX_VALUE, right = Integer.MIN_VALUE, bottom = Integer.MIN_VALUE;
        float confidence;
        float confidenceSum;
        int confidenceCount;

        Node child(String key) {
            return children.computeIfAbsent(key, k -> new Node());
        }

        void box(int x, int y, int w, int h) {
            left = Math.min(left, x);
            top = Math.min(top, y);
            right = Math.max(right, x + w);
            bottom = Math.max(bottom, y + h);
        }

        void add(float wordConfidence) {
            confidenceSum += wordConfidence;
            confidenceCount++;
        }

        float meanConfidence() {
            return confidenceCount == 0 ? confidence : confidenceSum / confidenceCount;
        }

        JsonObject json() {
            JsonArray vertices = new JsonArray();
            int[][] corners = {{left, top}, {right, top}, {right, bottom}, {left, bottom}};
            for (int[] corner : corners) {
                JsonObject vertex = new JsonObject();
                vertex.addProperty("x", corner[0]);
                vertex.addProperty("y", corner[1]);
                vertices.add(vertex);
            }
            JsonObject boundingBox = new JsonObject();
            boundingBox.add("vertices", vertices);
            JsonObject json = new JsonObject();
            json.add("boundingBox", boundingBox);
            json.addProperty("confidence", meanConfidence());
            return json;
        }
    }

    private static JsonObject error(String status, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("status", status);
        error.addProperty("message", message);
        JsonObject answer = new JsonObject();
        answer.add("error", error);
        return answer;
    }

    private static void answer(HttpExchange exchange, int status, JsonObject json) throws IOException {
        byte[] bytes = new Gson().toJson(json).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[8192];
            int n;
            while ((n = input.read(chunk)) != -1) buffer.write(chunk, 0, n);
            return buffer.toByteArray();
        }
    }
}
