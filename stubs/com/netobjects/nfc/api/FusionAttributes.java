// Stand-in for the page designer's API: its attribute constants.
package com.netobjects.nfc.api;

public class FusionAttributes
{
  public static final int PAGE_VIEW_COMPONENT = 1;
}
