/*
 * Describes one configured tab as a serializable bean: name, URL, an integer kind taken from the
 * WEBSITE to MEDIA_CONTROL constants, reconnect and enabled flags, a position and five string
 * parameters. getTypes builds the localized list of kinds a user can pick from. The no-argument
 * constructor leaves the kind at WEBSITE and every other field null. The full constructor sets
 * everything except Id, which only setId assigns.
 */
package com.mivivan.lorlara.data;

import androidx.preference.PreferenceManager;

import android.content.Context;

import com.mivivan.lorlara.R;

import java.io.Serializable;
import java.util.ArrayList;

public class Tab implements Serializable
{

    public static final int WEBSITE = 0;
    public static final int EVENT_LIST = 1;
    public static final int OBS_PREVIEW = 2;
    public static final int OBS_DASHBOARD = 3;
    public static final int NORTEDOR = 4;
    public static final int MEDIA_CONTROL = 5;
    private Integer Id;
    private String Name;
    private String URL;
    /**
     * The WEBSITE default lets getType, which unboxes to int, return a value for a tab built with
     * the no-argument constructor. A null Type passed to the full constructor would instead make
     * getType throw a NullPointerException on unboxing.
     */
    private Integer Type = WEBSITE;
    private Boolean Reconnect;
    private Boolean Enabled;
    private Integer Position;
    private String param1;
    private String param2;
    private String param3;
    private String param4;
    private String param5;

    public Tab()
    {
    }

    /**
     * Arguments are positional and several share a type, so swapping Name and URL, or two of the
     * param strings, compiles without error.
     */
    public Tab(String Name, String URL, Integer Type, Boolean Reconnect, Boolean Enabled, Integer Position, String param1, String param2, String param3, String param4, String param5)
    {
        this.Name = Name;
        this.URL = URL;
        this.Type = Type;
        this.Reconnect = Reconnect;
        this.Enabled = Enabled;
        this.Position = Position;
        this.param1 = param1;
        this.param2 = param2;
        this.param3 = param3;
        this.param4 = param4;
        this.param5 = param5;
    }

    /**
     * Only website, event list, preview and media control are offered; OBS_DASHBOARD and
     * NORTEDOR are never in this list. The preferences result is ignored.
     */
    public static ArrayList<TabType> getTypes(Context context)
    {
        PreferenceManager.getDefaultSharedPreferences(context);


        ArrayList<TabType> types = new ArrayList<>();
        // The order here is fixed by the add calls, so MEDIA_CONTROL (5) is listed directly after
        // OBS_PREVIEW (2).
        types.add(new TabType(WEBSITE, context.getString(R.string.tab_type_website)));
        types.add(new TabType(EVENT_LIST, context.getString(R.string.tab_type_event_list)));
        types.add(new TabType(OBS_PREVIEW, context.getString(R.string.tab_type_preview)));
        types.add(new TabType(MEDIA_CONTROL, context.getString(R.string.tab_type_media_control)));
        return types;
    }

    public Boolean getEnabled()
    {
        return Enabled;
    }

    public Integer getId()
    {
        return Id;
    }

    public String getName()
    {
        return Name;
    }

    public String getParam1()
    {
        return param1;
    }

    public String getParam2()
    {
        return param2;
    }

    public String getParam3()
    {
        return param3;
    }

    public String getParam4()
    {
        return param4;
    }

    public String getParam5()
    {
        return param5;
    }

    public Integer getPosition()
    {
        return Position;
    }

    public Boolean getReconnect()
    {
        return Reconnect;
    }

    public int getType()
    {
        return Type;
    }

    public String getURL()
    {
        return URL;
    }

    public void setEnabled(Boolean enabled)
    {
        this.Enabled = enabled;
    }

    public void setId(Integer id)
    {
        this.Id = id;
    }

    public void setName(String name)
    {
        this.Name = name;
    }

    public void setParam1(String param1)
    {
        this.param1 = param1;
    }

    public void setParam2(String param2)
    {
        this.param2 = param2;
    }

    public void setParam3(String param3)
    {
        this.param3 = param3;
    }

    public void setParam4(String param4)
    {
        this.param4 = param4;
    }

    public void setParam5(String param5)
    {
        this.param5 = param5;
    }

    public void setPosition(Integer position)
    {
        this.Position = position;
    }

    /**
     * The primitive parameter is boxed, so this setter cannot store null. getReconnect can still
     * return null for a tab from the no-argument constructor that was never given a value.
     */
    public void setReconnect(boolean reconnect)
    {
        this.Reconnect = reconnect;
    }

    public void setType(int type)
    {
        this.Type = type;
    }

    public void setURL(String URL)
    {
        this.URL = URL;
    }
}
