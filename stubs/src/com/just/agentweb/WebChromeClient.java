// Stand-in for AgentWeb 4.x's WebChromeClient (not served by any registry): the platform chrome client.
package com.just.agentweb;

public class WebChromeClient extends android.webkit.WebChromeClient {
}
