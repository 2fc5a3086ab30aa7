// Stand-in for the page designer's API: a page's layout.
package com.netobjects.nfc.api;

import java.util.ArrayList;
import java.util.List;

public class DLayout
{
  /**
   * Host side: the page's objects, in the order they were added.
   */
  public List<DDrawPicture> objects = new ArrayList<DDrawPicture>();

  public void AddObject(DDrawPicture picture)
  {
    objects.add(picture);
  }
}
