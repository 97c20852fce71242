/*
 * Holds one BTTV emote as received and compiles the regular expression that finds its code in
 * text.
 */
package com.mivivan.lorlara.data;

import java.util.regex.Pattern;

public class EmoteBTTV {

    private String id;
    private String imageType;
    private String code;
    private String userId;
    private Pattern pattern;


    /**
     * Quoting makes the code literal. A match needs a word boundary before it and, after it, end
     * of input, a space or a carriage return, so "Kappa" matches "hi Kappa" but not "Kappa,". The
     * pattern is also cached.
     */
    public Pattern generatePatterns() {
        pattern = Pattern.compile("\\b" + Pattern.quote(code) + "($| |\r)");
        return pattern;
    }

    public String getCode() {
        return code;
    }

    public String getId() {
        return id;
    }

    public String getImageType() {
        return imageType;
    }

    public Pattern getPattern() {
        return pattern;
    }

    public String getUserId() {
        return userId;
    }



    public void setCode(String code) {
        this.code = code;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImageType(String imageType) {
        this.imageType = imageType;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }


}
