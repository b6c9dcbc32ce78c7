// Stand-in for the WeChat SDK's WXWebpageObject: the link of a web page message.
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject {
    public String webpageUrl;
}
