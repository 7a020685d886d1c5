/*
 * Holds a reassignable string and a Boolean flag marking it as an email.
 */
package com.quasavan.imagetextreader.pojo

data class EmailWeb(var isEmail: Boolean, var string: String)
