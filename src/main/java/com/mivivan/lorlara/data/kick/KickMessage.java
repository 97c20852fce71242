/*
 * One chat message as Gson maps it: id, chatroom id, text, type, creation time and a nested
 * KickSender whose identity carries colour and badges.
 */
package com.mivivan.lorlara.data.kick;

import com.google.gson.annotations.SerializedName;

public class KickMessage {

  public String getChatroomId() {
    return chatroomId;
  }

  /**
   * Text body of the message, read from the JSON key "content".
   */
  public String getMessage() {
    return message;
  }

  public String getMessageId() {
    return messageId;
  }

  public KickSender getSender() {
    return sender;
  }

  /**
   * The "created_at" value kept as an unparsed String; no date conversion happens here.
   */
  public String getTimeStamp() {
    return timeStamp;
  }

  /**
   * Free-form String; no set of allowed types is checked here.
   */
  public String getType() {
    return type;
  }

  public void setChatroomId(String chatroomId) {
    this.chatroomId = chatroomId;
  }

  public void setMessage(String message) {
    this.message = message;
  }

  public void setMessageId(String messageId) {
    this.messageId = messageId;
  }

  public void setSender(KickSender sender) {
    this.sender = sender;
  }

  public void setTimeStamp(String timeStamp) {
    this.timeStamp = timeStamp;
  }

  public void setType(String type) {
    this.type = type;
  }

  @SerializedName("id")
  private String messageId;

  @SerializedName("chatroom_id")
  private String chatroomId;
  @SerializedName("content")
  private String message;
  @SerializedName("type")
  private String type;
  @SerializedName("created_at")
  private String timeStamp;
  @SerializedName("sender")
  private KickSender sender;



}
