// Stand-in for the vendor app SDK's enums (not served here): the pages openUrl opens. The vendor's
// own pages are not served, so the urls are placeholders.
package com.bafenyi.zh.bafenyilib.util;

public class Enum {
    public enum UrlType {
        UrlTypeMoreApp("https://example.com/apps"),
        UrlTypeFeedBack("https://example.com/feedback");

        public final String url;

        UrlType(String url) {
            this.url = url;
        }
    }
}
