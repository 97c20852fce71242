// Stands in for obs-websocket 4.9's StopStreaming response, as the app reads it (fields as the server sends them).
package com.mivivan.obs.requests;

public class StopStreamingResponse extends ResponseBase {}
