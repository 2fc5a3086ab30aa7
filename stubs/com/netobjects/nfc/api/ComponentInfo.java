// Stand-in for the page designer's API: the components placed on the site.
package com.netobjects.nfc.api;

import java.util.ArrayList;
import java.util.List;

public class ComponentInfo
{
  /**
   * Host side: the site's placed components, the last one placed at the end.
   */
  static List<ComponentApp> placed = new ArrayList<ComponentApp>();

  public ComponentData[] getPlacedComponents(int view)
  {
    ComponentData[] data = new ComponentData[placed.size()];
    for (int i = 0; i < data.length; i++)
      data[i] = new ComponentData(placed.get(i));
    return data;
  }
}
