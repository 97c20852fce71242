/*
 * Carries one model entry for Gson mapping, each annotated field bound to the JSON key named above
 * it, exposed through read-only getters.
 */
package com.mivivan.lorlara.data.elevenlabs;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

public class Model {
  public Map<String, Object> getAdditionalProperties() {
    return additionalProperties;
  }

  /**
   * Boolean rather than boolean, so this returns null when "can_do_text_to_speech" was absent
   * instead of false.
   */
  public Boolean getCanDoTextToSpeech() {
    return this.canDoTextToSpeech;
  }

  public String getModelId() {
    return this.modelId;
  }

  public String getName() {
    return this.name;
  }

  @SerializedName("name")
  private String name;
  @SerializedName("can_do_text_to_speech")
  private Boolean canDoTextToSpeech;
  @SerializedName("model_id")
  private String modelId;

  private final Map<String,Object> additionalProperties = new HashMap<>();
}
