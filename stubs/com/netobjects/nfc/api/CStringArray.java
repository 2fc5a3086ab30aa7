// Stand-in for the page designer's API: a list of strings the component fills and the designer
// reads back.
package com.netobjects.nfc.api;

public class CStringArray extends java.util.ArrayList<String>
{
  public void Set(String s)
  {
    add(s);
  }
}
