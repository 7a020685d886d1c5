/*
 * Stand-in for Firebase Functions' HttpsCallableResult: the "result" of a callable's answer, as
 * plain Maps, Lists, Strings, Numbers and Booleans (null for JSON null).
 */
package com.google.firebase.functions;

public class HttpsCallableResult {
    private final Object data;

    HttpsCallableResult(Object data) {
        this.data = data;
    }

    public Object getData() {
        return data;
    }
}
