// Stand-in for the page designer's API: a width and height.
package com.netobjects.nfc.api;

public class DSize
{
  int width, height;

  DSize(int width, int height)
  {
    this.width = width;
    this.height = height;
  }

  public int getWidth()
  {
    return width;
  }

  public int getHeight()
  {
    return height;
  }
}
