/*
 * Stand-in for the WeChat SDK's WXMediaMessage, which is not served: the message carried by a
 * share request, with only the members ShareDialog uses.
 */
package com.tencent.mm.sdk.modelmsg;

public class WXMediaMessage {

    /** Marker for the content of a message (here only WXTextObject). */
    public interface IMediaObject {
    }

    public IMediaObject mediaObject;
    public String description;

    public WXMediaMessage(IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }
}
