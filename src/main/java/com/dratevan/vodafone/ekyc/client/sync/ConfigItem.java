/*
 * Holds one configuration entry as six plain string fields with no checks. Only name, type and
 * status have getters. Value, extra and label can be set but not read back through this class.
 */
package com.dratevan.vodafone.ekyc.client.sync;

public class ConfigItem
{

    private String name;
    private String value;
    private String type;
    private String status;
    private String extra;
    private String label;

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public void setValue(String value)
    {
        this.value = value;
    }

    public String getType()
    {
        return type;
    }

    public void setType(String type)
    {
        this.type = type;
    }

    public String getStatus()
    {
        return status;
    }

    public void setStatus(String status)
    {
        this.status = status;
    }

    public void setExtra(String extra)
    {
        this.extra = extra;
    }

    public void setLabel(String label)
    {
        this.label = label;
    }

}
