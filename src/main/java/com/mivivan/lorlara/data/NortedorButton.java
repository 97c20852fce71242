/*
 * Holds one entry of a nortedor grid as a serializable bean, combining stored configuration (id,
 * number, title, action type, five string parameters, confirmation, position, colour) with live
 * state for toggles and volume sliders. parseNortedorToggle turns a NortedorToggle into an entry
 * at a caller-given position. setNewFields fills Position and Type for an entry that carries only
 * a Button number. The live fields start as off and unmuted, and nothing else in the class changes
 * them.
 */
package com.mivivan.lorlara.data;

import java.io.Serializable;

/**
 * A nortedor entry of kind button, toggle, slider or spacer; the kind is kept in both Type (a
 * string) and the BUTTON..SPACER codes.
 */
public class NortedorButton implements Serializable
{
    public static final Integer BUTTON = 0;
    public static final Integer TOGGLE = 1;
    public static final Integer SLIDER = 2;
    public static final Integer SPACER = 3;
    private Integer Id;
    private Integer Button;
    private String Title;
    private Boolean Enabled;
    private Integer ActionType;
    private String Param1;
    private String Param2;
    private String Param3;
    private String Param4;
    private String Param5;
    private Boolean Confirmation;
    private Integer Position;
    private String Type;
    private Integer Color;


    /**
     * toggleState and volumeMuted start as false so their getters return a non-null Boolean before
     * any state is set; volumeValue has no default and stays null until setVolumeValue is called.
     */
    private Boolean toggleState = false;
    private Boolean volumeMuted = false;
    private Double volumeValue;

    public NortedorButton()
    {
    }

    /**
     * Copies the id, title, enabled flag, action type and all five parameters unchanged, and puts
     * the toggle's Toggle number into Button. Example: a toggle with Toggle 4 and position 7 gives
     * Button 4, Position 7, Type "toggle". Color is left null because a toggle has no colour.
     */
    public static NortedorButton parseNortedorToggle(NortedorToggle toggle, Integer position)
    {
        NortedorButton button = new NortedorButton();
        button.setId(toggle.getId());
        button.setButton(toggle.getToggle());
        button.setTitle(toggle.getTitle());
        button.setEnabled(toggle.getEnabled());
        button.setActionType(toggle.getActionType());
        button.setParam1(toggle.getParam1());
        button.setParam2(toggle.getParam2());
        button.setParam3(toggle.getParam3());
        button.setParam4(toggle.getParam4());
        button.setParam5(toggle.getParam5());
        // A toggle record has no confirmation field, so the value is set explicitly to false;
        // leaving it out would make getConfirmation return null.
        button.setConfirmation(false);
        button.setPosition(position);
        button.setType("toggle");
        return button;
    }

    public Integer getActionType()
    {
        return ActionType;
    }

    public Integer getButton()
    {
        return Button;
    }

    public Integer getColor()
    {
        return Color;
    }

    public Boolean getConfirmation()
    {
        return Confirmation;
    }

    public Boolean getEnabled()
    {
        return Enabled;
    }

    public Integer getId()
    {
        return Id;
    }

    public String getParam1()
    {
        return Param1;
    }

    public String getParam2()
    {
        return Param2;
    }

    public String getParam3()
    {
        return Param3;
    }

    public String getParam4()
    {
        return Param4;
    }

    public String getParam5()
    {
        return Param5;
    }

    public Integer getPosition()
    {
        return Position;
    }

    public String getTitle()
    {
        return Title;
    }

    public Boolean getToggleState()
    {
        return toggleState;
    }

    public String getType()
    {
        return Type;
    }

    public Boolean getVolumeMuted()
    {
        return volumeMuted;
    }

    public Double getVolumeValue()
    {
        return volumeValue;
    }

    public void setActionType(Integer actionType)
    {
        ActionType = actionType;
    }

    public void setButton(Integer button)
    {
        Button = button;
    }

    public void setColor(Integer color)
    {
        Color = color;
    }

    public void setConfirmation(Boolean confirmation)
    {
        Confirmation = confirmation;
    }

    public void setEnabled(Boolean enabled)
    {
        Enabled = enabled;
    }

    public void setId(Integer id)
    {
        Id = id;
    }

    /**
     * Overwrites any existing Position and Type. Example: Button 3 gives Position 3 and Type
     * "button". Calling it on an entry built by parseNortedorToggle would replace its "toggle"
     * type and its caller-given position.
     */
    public void setNewFields()
    {
        this.Position = this.Button;
        this.Type = "button";
    }

    public void setParam1(String param1)
    {
        Param1 = param1;
    }

    public void setParam2(String param2)
    {
        Param2 = param2;
    }

    public void setParam3(String param3)
    {
        Param3 = param3;
    }

    public void setParam4(String param4)
    {
        Param4 = param4;
    }

    public void setParam5(String param5)
    {
        Param5 = param5;
    }

    public void setPosition(Integer position)
    {
        Position = position;
    }

    public void setTitle(String title)
    {
        Title = title;
    }

    public void setToggleState(Boolean toggleState)
    {
        this.toggleState = toggleState;
    }

    public void setType(String type)
    {
        Type = type;
    }

    public void setVolumeMuted(Boolean volumeMuted)
    {
        this.volumeMuted = volumeMuted;
    }

    public void setVolumeValue(Double volumeValue)
    {
        this.volumeValue = volumeValue;
    }
}
