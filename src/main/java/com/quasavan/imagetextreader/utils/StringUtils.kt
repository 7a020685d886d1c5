/*
 * Pulls web links and email-like tokens out of free text and wraps each match in EmailWeb. The
 * flag is false for links and true for emails. Both methods scan left to right with
 * java.util.regex and return matches in the order found, or an empty list when nothing matches.
 */
package com.quasavan.imagetextreader.utils

import com.quasavan.imagetextreader.pojo.EmailWeb
import java.util.ArrayList
import java.util.regex.Pattern

class StringUtils {
    companion object {
        fun pullLinks(text: String): ArrayList<EmailWeb> {
            val links = ArrayList<EmailWeb>()
            val regex = "\\(?\\b(https?://|www[.]|ftp://)[-A-Za-z0-9+&@#/%?=~_()|!:,.;]*[-A-Za-z0-9+&@#/%=~_()|]"
            val p = Pattern.compile(regex)
            val m = p.matcher(text)
            while (m.find()) {
                var urlStr = m.group()
                if (urlStr.startsWith("(") && urlStr.endsWith(")")) {
                    urlStr = urlStr.substring(1, urlStr.length - 1)
                }
                links.add(EmailWeb(false, urlStr))
            }
            return links
        }

        fun findEmails(str: String): ArrayList<EmailWeb> {
            val listData = ArrayList<EmailWeb>()
            val regexPatterns = arrayOf("\\S+@\\S+")
            val regex = Pattern.compile(regexPatterns[0])
            val m = regex.matcher(str)
            while (m.find()) {
                listData.add(EmailWeb(true, m.group()))
            }
            return listData
        }
    }
}
