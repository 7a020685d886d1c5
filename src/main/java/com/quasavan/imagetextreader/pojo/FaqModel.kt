/*
 * Immutable value pairing a question string with its answer string.
 */
package com.quasavan.imagetextreader.pojo

data class FaqModel(
        val question: String,
        val answer: String
)
