// Stands in for obs-websocket 4.9's StartStreaming response, as the app reads it (fields as the server sends them).
package com.mivivan.obs.requests;

public class StartStreamingResponse extends ResponseBase {}
