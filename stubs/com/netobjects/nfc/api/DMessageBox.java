// Stand-in for the page designer's API: its message box, shown on standard output.
package com.netobjects.nfc.api;

public class DMessageBox
{
  public void Warnning(String message)
  {
    System.out.println("Warning: " + message);
  }
}
