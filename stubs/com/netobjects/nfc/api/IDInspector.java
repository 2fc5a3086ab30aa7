// Stand-in for the page designer's API: the inspector handed to PropertyListener.
package com.netobjects.nfc.api;

public interface IDInspector
{
}
