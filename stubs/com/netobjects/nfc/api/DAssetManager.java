// Stand-in for the page designer's API: the site's asset table and the scripts inserted into the
// page's head.
package com.netobjects.nfc.api;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

public class DAssetManager
{
  /**
   * Host side: one asset of the site, with its reference count.
   */
  public static class Asset
  {
    public String source, type, target;

    public int mode, references = 1;

    Asset(String source, String type, String target)
    {
      this.source = source;
      this.type = type;
      this.target = target;
    }
  }

  /**
   * Host side: the live assets by id, and the inserted scripts by name.
   */
  public Map<Integer, Asset> assets = new TreeMap<Integer, Asset>();

  public Map<String, String> scripts = new LinkedHashMap<String, String>();

  int lastId = 0;

  /**
   * Returns a new positive id, never reused, with one reference.
   */
  public int AddAsset(String source, String type, String targetDir)
  {
    assets.put(++lastId, new Asset(source, type, targetDir));
    return lastId;
  }

  public void CopyAsset(int id)
  {
    if (assets.containsKey(id))
      assets.get(id).references++;
  }

  /**
   * Drops one reference and removes the asset at none; 0 and unknown ids are ignored.
   */
  public void RemoveAsset(int id)
  {
    if (assets.containsKey(id) && --assets.get(id).references == 0)
      assets.remove(id);
  }

  /**
   * mode is the Unix permission the published file gets, so 453 is octal 705.
   */
  public void SetPublishAssetMode(int id, int mode)
  {
    assets.get(id).mode = mode;
  }

  public void InsertScript(String name, String text)
  {
    scripts.put(name, text);
  }

  /**
   * Where the asset is published relative to the page: its target folder, '/', its file name.
   */
  public String GetAssetRelativeLocation(int id, int mode, int flag)
  {
    Asset asset = assets.get(id);
    return asset.target.replace(File.separatorChar, '/') + "/"
                    + new File(asset.source).getName();
  }
}
