// Stand-in for the page designer, the host program that loads this component; it is not
// rebuilt. It keeps one site with one page and one asset manager, creates a DalmeVo.DalmeVo for
// each board and calls its hooks as the designer does, one user action per line on standard input:
//   drop LEFT TOP | inspect | get NAME | set NAME=VALUE | publish SITE_DIR | copy | paste | paint
//   | delete
// The actions work on the current board, the last one placed.
// Usage: java com.netobjects.nfc.api.Designer CODEBASE  (the component folder, ending in '/')
package com.netobjects.nfc.api;

import DalmeVo.DalmeVo;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.nio.file.attribute.PosixFilePermission;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Designer
{
  public String codeBase;

  public DAssetManager cam = new DAssetManager();

  public DLayout page = new DLayout();

  public ComponentApp clipboard;

  /**
   * A new site, whose boards are installed from codeBase.
   */
  public Designer(String codeBase)
  {
    this.codeBase = codeBase;
    DDrawPicture.codeBase = codeBase;
    ComponentInfo.placed.clear();
  }

  /**
   * The current board, the last one placed, or null.
   */
  public ComponentApp board()
  {
    List<ComponentApp> placed = ComponentInfo.placed;
    return placed.isEmpty() ? null : placed.get(placed.size() - 1);
  }

  /**
   * A new board dropped at left, top; when it adds no picture, the drop was refused and the board
   * is taken off the site again.
   */
  public void drop(int left, int top)
  {
    ComponentApp board = new DalmeVo();
    System.out.println(board.onInstall(cam, codeBase));
    ComponentInfo.placed.add(board);
    int objects = page.objects.size();
    board.onDrop(page, new DRect(left, top, left, top), 1);
    if (page.objects.size() == objects)
    {
      ComponentInfo.placed.remove(board);
      return;
    }
    DDrawPicture p = page.objects.get(objects);
    System.out.println("picture " + p.imageFile + " at " + p.left + "," + p.top + " to "
                    + p.right + "," + p.bottom);
  }

  public void inspect()
  {
    CStringArray names = new CStringArray(), kinds = new CStringArray();
    board().onInspect(names, kinds);
    for (int i = 0; i < names.size(); i++)
      System.out.println(names.get(i) + ": " + kinds.get(i));
  }

  public String get(String name)
  {
    return board().PropertyListener(name, "", 1, 0, null);
  }

  public void set(String name, String value)
  {
    board().PropertyListener(name, value, 2, 0, null);
  }

  /**
   * Publishes the current board, then lays the site out in siteDir: each live asset in its target
   * folder with its publish mode, and the page index.html with the inserted scripts and the
   * pictures.
   */
  public void publish(String siteDir) throws Exception
  {
    board().onPublish(cam, 0);
    Path site = Paths.get(siteDir);
    for (Map.Entry<Integer, DAssetManager.Asset> entry : cam.assets.entrySet())
    {
      DAssetManager.Asset asset = entry.getValue();
      Path source = Paths.get(asset.source), target = site.resolve(asset.target);
      if (asset.type.equals("SubDir"))
        target = Files.createDirectories(target.resolve(source));
      else if (!asset.type.equals("Java Script"))
        target = Files.copy(source, Files.createDirectories(target)
                        .resolve(source.getFileName()), StandardCopyOption.REPLACE_EXISTING);
      if (asset.mode != 0)
      {
        Set<PosixFilePermission> permissions = EnumSet.noneOf(PosixFilePermission.class);
        for (PosixFilePermission permission : PosixFilePermission.values())
          if ((asset.mode & (0400 >> permission.ordinal())) != 0)
            permissions.add(permission);
        Files.setPosixFilePermissions(target, permissions);
      }
      System.out.println(entry.getKey() + " " + asset.type + " " + asset.target + " "
                      + source.getFileName() + " " + Integer.toOctalString(asset.mode));
    }
    String html = "<html>\n<head>\n";
    for (String script : cam.scripts.values())
      html += "<script language=JavaScript>\n" + script + "</script>\n";
    html += "</head>\n<body>\n";
    for (DDrawPicture p : page.objects)
    {
      Path image = Paths.get(p.imageFile).getFileName();
      Files.copy(Paths.get(p.imageFile), site.resolve(image),
                 StandardCopyOption.REPLACE_EXISTING);
      html += p.htmlBefore + "<img src=\"" + image + "\" style=\"position:absolute; left:"
                      + p.left + "px; top:" + p.top + "px; width:" + (p.right - p.left)
                      + "px; height:" + (p.bottom - p.top) + "px\">" + p.htmlAfter + "\n";
    }
    Files.writeString(site.resolve("index.html"), html + "</body>\n</html>\n");
  }

  /**
   * The clipboard gets a shallow clone of the current board, told of the copy.
   */
  public void copy() throws Exception
  {
    clipboard = (ComponentApp) board().clone();
    clipboard.onCopy();
  }

  /**
   * The clipboard's board is taken from it and placed when it accepts the paste.
   */
  public boolean paste()
  {
    if (clipboard == null || !clipboard.onPaste())
      return false;
    ComponentInfo.placed.add(clipboard);
    clipboard = null;
    return true;
  }

  public void delete()
  {
    ComponentApp board = board();
    board.onFinalize();
    ComponentInfo.placed.remove(board);
  }

  public static void main(String[] args) throws Exception
  {
    Designer designer = new Designer(args[0]);
    BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
    String line;
    while ((line = in.readLine()) != null)
    {
      String[] words = line.trim().split(" ", 2);
      String rest = words.length > 1 ? words[1] : "";
      if (designer.board() == null && !words[0].equals("drop") && !words[0].equals("paste"))
      {
        System.out.println("no board placed");
        continue;
      }
      switch (words[0])
      {
        case "drop":
          String[] at = rest.split(" ");
          designer.drop(Integer.parseInt(at[0]), Integer.parseInt(at[1]));
          break;
        case "inspect":
          designer.inspect();
          break;
        case "get":
          System.out.println(designer.get(rest));
          break;
        case "set":
          designer.set(rest.substring(0, rest.indexOf('=')),
                       rest.substring(rest.indexOf('=') + 1));
          break;
        case "publish":
          designer.publish(rest);
          break;
        case "copy":
          designer.copy();
          break;
        case "paste":
          System.out.println(designer.paste() ? "pasted" : "not pasted");
          break;
        case "paint":
          designer.board().onPaint();
          break;
        case "delete":
          designer.delete();
          break;
        default:
          System.out.println("unknown action: " + line);
      }
    }
  }
}
