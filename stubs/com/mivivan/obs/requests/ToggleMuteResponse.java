// Stands in for obs-websocket 4.9's ToggleMute response, as the app reads it (fields as the server sends them).
package com.mivivan.obs.requests;

public class ToggleMuteResponse extends ResponseBase {}
