// Stand-in for the chatkit library (com.stfalcon.chatkit): what the chat list reads from a message.
package com.stfalcon.chatkit.commons.models;

import java.util.Date;

public interface IMessage {
    String getId();
    String getSendUserId();   // equal to the adapter's senderId: own message (right side)
    int getType();            // 1 text, 2 picture, 3 voice, 4 video
    String getContent();      // the text, or the picture / video / voice url
    String getImgUrl();       // sender avatar url, may be null
    String getLength();       // voice length in seconds, may be null
    Date getCreatedAt();
    boolean isSuccess();      // false: error_img shows
}
