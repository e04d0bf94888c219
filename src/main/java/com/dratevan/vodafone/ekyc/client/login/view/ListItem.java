/*
 * A named entry with a selected flag, used as list rows by the brand and device adapters; entries
 * order by name, ignoring case.
 */
package com.dratevan.vodafone.ekyc.client.login.view;

public class ListItem
  implements Comparable<Object>
{
  private String name;
  private boolean selected = false;
  
  @Override
  public int compareTo(Object obj)
  {
    return compareByName((ListItem)obj);
  }
  
  public String getName()
  {
    return name;
  }
  
  public void setName(String name)
  {
    this.name = name;
  }
  
  public boolean isSelected()
  {
    return selected;
  }
  
  public void setSelected(boolean selected)
  {
    this.selected = selected;
  }
  
  @Override
  public String toString()
  {
    return this.name;
  }
  
  public int compareByName(ListItem item)
  {
    // Lower-casing both sides makes "apple" and "Apple" compare equal (0) and puts "apple" before
    // "Banana".
    return name.toLowerCase().compareTo(item.getName().toLowerCase());
  }
}
