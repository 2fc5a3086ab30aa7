// Stand-in for the page designer's API: one component placed on the site.
package com.netobjects.nfc.api;

public class ComponentData
{
  ComponentApp instance;

  ComponentData(ComponentApp instance)
  {
    this.instance = instance;
  }

  public String getComponentName()
  {
    return instance.getClass().getName();
  }

  public ComponentApp getInstance()
  {
    return instance;
  }
}
