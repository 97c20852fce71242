/*
 * Gson model of a channel points reward: cost, title, prompt, background colour, image urls and
 * several Boolean flags, each with a getter and a setter. The flags and the cost use wrapper
 * types, so a key absent from the JSON leaves null rather than false or 0, and callers that unbox
 * them must check for null first. In this class the extra-property map changes only through
 * setAdditionalProperty. The nested Images class holds three image urls of different sizes.
 */
package com.mivivan.lorlara.data.twitch;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

public class ChannelPointsReward {
        @SerializedName("background_color")
        private String backgroundColor;
        @SerializedName("channel_id")
        private String channelId;
        /**
         * An Integer, so it is null when the key is absent; unboxing it directly would then throw
         * a NullPointerException.
         */
        @SerializedName("cost")
        private Integer cost;
        @SerializedName("id")
        private String id;
        @SerializedName("image")
        private Images image;
        /**
         * Like the other Boolean flags here, this is null when its key is absent, so read it with
         * Boolean.TRUE.equals or a null check.
         */
        @SerializedName("is_enabled")
        private Boolean isEnabled;
        @SerializedName("is_in_stock")
        private Boolean isInStock;
        @SerializedName("is_paused")
        private Boolean isPaused;
        @SerializedName("is_sub_only")
        private Boolean isSubOnly;
        @SerializedName("is_user_input_required")
        private Boolean isUserInputRequired;
        @SerializedName("prompt")
        private String prompt;
        @SerializedName("should_redemptions_skip_request_queue")
        private Boolean shouldRedemptionsSkipRequestQueue;
        @SerializedName("title")
        private String title;

        /**
         * Created once with the object and final, so the same map lasts for the object's life.
         * Keys come only from setAdditionalProperty.
         */
        private final Map<String, Object> additionalProperties = new HashMap<String, Object>();

        /**
         * The fields carry no SerializedName, so Gson matches the JSON keys url_1x, url_2x and
         * url_4x by their exact field names. Renaming a field changes the key it reads.
         */
        public static class Images {
            private String url_1x;
            private String url_2x;
            private String url_4x;

            /**
             * Returns the url_1x field; get2 and get4 return the 2x and 4x fields the same way.
             */
            public String get1() {
                return url_1x;
            }

            public String get2() {
                return url_2x;
            }

            public String get4() {
                return url_4x;
            }

            public void set1(String url) {
                this.url_1x = url;
            }

            public void set2(String url) {
                this.url_2x = url;
            }

            public void set4(String url) {
                this.url_4x = url;
            }
        }

        /**
         * Returns the map itself rather than a copy, so changes made by the caller change this
         * object.
         */
        public Map<String, Object> getAdditionalProperties() {
            return this.additionalProperties;
        }

        public String getBackgroundColor() {
            return backgroundColor;
        }

        public String getChannelId() {
            return channelId;
        }

        public Integer getCost() {
            return cost;
        }

        public String getId() {
            return id;
        }

        public Images getImage() {
            return image;
        }

        public Boolean getIsEnabled() {
            return isEnabled;
        }

        public Boolean getIsInStock() {
            return isInStock;
        }

        public Boolean getIsPaused() {
            return isPaused;
        }

        public Boolean getIsSubOnly() {
            return isSubOnly;
        }

        public Boolean getIsUserInputRequired() {
            return isUserInputRequired;
        }

        public String getPrompt() {
            return prompt;
        }

        public Boolean getShouldRedemptionsSkipRequestQueue() {
            return shouldRedemptionsSkipRequestQueue;
        }

        public String getTitle() {
            return title;
        }

        /**
         * HashMap put replaces the earlier value when the same name is set again.
         */
        public void setAdditionalProperty(String name, Object value) {
            this.additionalProperties.put(name, value);
        }

        public void setBackgroundColor(String backgroundColor) {
            this.backgroundColor = backgroundColor;
        }

        public void setChannelId(String channelId) {
            this.channelId = channelId;
        }

        public void setCost(Integer cost) {
            this.cost = cost;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setImage(Images image) {
            this.image = image;
        }

        public void setIsEnabled(Boolean isEnabled) {
            this.isEnabled = isEnabled;
        }

        public void setIsInStock(Boolean isInStock) {
            this.isInStock = isInStock;
        }

        public void setIsPaused(Boolean isPaused) {
            this.isPaused = isPaused;
        }

        public void setIsSubOnly(Boolean isSubOnly) {
            this.isSubOnly = isSubOnly;
        }

        public void setIsUserInputRequired(Boolean isUserInputRequired) {
            this.isUserInputRequired = isUserInputRequired;
        }

        public void setPrompt(String prompt) {
            this.prompt = prompt;
        }

        public void setShouldRedemptionsSkipRequestQueue(Boolean shouldRedemptionsSkipRequestQueue) {
            this.shouldRedemptionsSkipRequestQueue = shouldRedemptionsSkipRequestQueue;
        }

        public void setTitle(String title) {
            this.title = title;
        }
}
