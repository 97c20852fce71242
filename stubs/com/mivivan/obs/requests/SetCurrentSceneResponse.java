// Stands in for obs-websocket 4.9's SetCurrentScene response, as the app reads it (fields as the server sends them).
package com.mivivan.obs.requests;

public class SetCurrentSceneResponse extends ResponseBase {}
