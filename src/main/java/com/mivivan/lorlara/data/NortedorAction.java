/*
 * Pairs an integer action code with its description text.
 */
package com.mivivan.lorlara.data;

public class NortedorAction {

    private Integer action;
    private String  description;

    public NortedorAction(Integer action, String description) {
        this.action = action;
        this.description = description;
    }

    public Integer getAction() {
        return action;
    }

    public String getDescription() {
        return description;
    }

    public void setAction(Integer action) {
        this.action = action;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public String toString() {
        // Returns only the description, so anywhere this object is turned into text shows the
        // label and not the code.
        return description;
    }
}
