// Stand-in for the page designer's API: a picture placed on the page. The designer reads the
// public fields back.
package com.netobjects.nfc.api;

public class DDrawPicture
{
  /**
   * Host side: the component folder the designer installed the component from.
   */
  static String codeBase;

  public String imageFile, htmlBefore = "", htmlAfter = "";

  public int left, top, right, bottom, stretch;

  public String getCodeBase()
  {
    return codeBase;
  }

  public void setImageFile(String path)
  {
    imageFile = path;
  }

  public void SetPositionRect(int left, int top, int right, int bottom)
  {
    this.left = left;
    this.top = top;
    this.right = right;
    this.bottom = bottom;
  }

  public void setStretch(int stretch)
  {
    this.stretch = stretch;
  }

  public void setHTMLBefore(String html)
  {
    htmlBefore = html;
  }

  public void setHTMLAfter(String html)
  {
    htmlAfter = html;
  }
}
