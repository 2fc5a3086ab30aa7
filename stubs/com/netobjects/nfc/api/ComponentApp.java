// Stand-in for the page designer's API: the base class the designer calls a component through.
package com.netobjects.nfc.api;

public class ComponentApp implements java.io.Serializable, Cloneable
{
  public String onInstall(DAssetManager cam, String codeBase)
  {
    return null;
  }

  public void onDrop(DLayout aDLayout, DRect aDRect, int dragFlag)
  {
  }

  public void onInspect(CStringArray a1, CStringArray a2)
  {
  }

  public String PropertyListener(String property, String newValue, int command,
                  int modifiers, IDInspector aIDInspector)
  {
    return null;
  }

  public void onPublish(DAssetManager c, int m)
  {
  }

  public void onCopy()
  {
  }

  public boolean onPaste()
  {
    return false;
  }

  public void onPaint()
  {
  }

  protected void onFinalize()
  {
  }

  /**
   * The designer's copy is a shallow clone.
   */
  protected Object clone() throws CloneNotSupportedException
  {
    return super.clone();
  }
}
