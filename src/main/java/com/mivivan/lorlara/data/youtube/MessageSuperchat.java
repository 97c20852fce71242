/*
 * Holds an amount and a colour, both kept as plain strings.
 */
package com.mivivan.lorlara.data.youtube;

public class MessageSuperchat {

    private String amount;
    private String color;

    public String getAmount() {
        return amount;
    }

    public String getColor() {
        return color;
    }

}
