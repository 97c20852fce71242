/*
 * Holds a toggle's stored configuration as a serializable bean: an id, the toggle number, a title,
 * an enabled flag, an action type and five string parameters. It has no position, kind, colour or
 * confirmation. For that reason NortedorButton.parseNortedorToggle takes the position from its
 * caller and fixes confirmation to false when it turns a toggle into a grid entry. Every field
 * starts null, because the no-argument constructor sets nothing.
 */
package com.mivivan.lorlara.data;

import java.io.Serializable;

/**
 * Toggle record whose Toggle number is copied into NortedorButton.Button by
 * parseNortedorToggle.
 */
public class NortedorToggle implements Serializable {
    private Integer Id;
    private Integer Toggle;
    private String Title;
    private Boolean Enabled;
    private Integer ActionType;
    /**
     * Param1 to Param5 are copied one-to-one into the entry's Param1 to Param5 by
     * parseNortedorToggle.
     */
    private String Param1;
    private String Param2;
    private String Param3;
    private String Param4;
    private String Param5;

    public NortedorToggle()
    {
    }

    public Integer getActionType()
    {
        return ActionType;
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

    public String getTitle()
    {
        return Title;
    }

    public Integer getToggle()
    {
        return Toggle;
    }

    public void setActionType(Integer actionType)
    {
        ActionType = actionType;
    }

    public void setEnabled(Boolean enabled)
    {
        Enabled = enabled;
    }

    public void setId(Integer id)
    {
        Id = id;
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

    public void setTitle(String title)
    {
        Title = title;
    }

    public void setToggle(Integer toggle)
    {
        Toggle = toggle;
    }

}
