/*
 * Tests a message-board component by driving it through a Designer that loads components from
 * target/classes/, with standard output captured so that printed messages and inspector listings
 * can be compared. Each test drops the board, sets properties and then publishes into a fresh
 * temporary folder. It then checks the asset table in designer.cam, the files generated under the
 * component folder's bbs/cgi-bin and the published pages. The copy, paste and delete tests check
 * that assets are reference-counted, and the last test runs the published Perl script through a
 * local perl.
 */
package DalmeVo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.netobjects.nfc.api.DAssetManager;
import com.netobjects.nfc.api.DDrawPicture;
import com.netobjects.nfc.api.Designer;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Drives the board through the designer stand-in, with target/classes/ as the component folder.
 */
public class DalmeVoTest
{
  /**
   * JUnit deletes these folders after each test, and publish() asks for a new one on every call,
   * so a second publish never lands on the first one's files.
   */
  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  Designer designer = new Designer("target/classes/");

  /**
   * Collects everything printed during a test; reset() clears it when a check must see only the
   * output of a later call.
   */
  ByteArrayOutputStream out = new ByteArrayOutputStream();

  /**
   * Captured when the test object is built, before captureOutput replaces System.out, so
   * restoreOutput can put the real stream back.
   */
  PrintStream stdout = System.out;

  @Before
  public void captureOutput()
  {
    // Autoflush makes each println reach the buffer at once, so out.toString() is complete when a
    // test reads it.
    System.setOut(new PrintStream(out, true));
  }

  @After
  public void restoreOutput()
  {
    System.setOut(stdout);
  }

  /**
   * Publishes the current board to a new site folder and returns it.
   */
  Path publish() throws Exception
  {
    Path site = folder.newFolder().toPath();
    designer.publish(site.toString());
    return site;
  }

  /**
   * The asset table from slot 18 on, one "target name mode" a line, mode in octal.
   */
  List<String> lastAssets()
  {
    List<String> rows = new ArrayList<String>();
    // assets is a TreeMap keyed by ids that only grow, so the rows come out in the order the
    // assets were added.
    for (DAssetManager.Asset asset : designer.cam.assets.values())
      rows.add(asset.target + " " + new File(asset.source).getName() + " "
               + Integer.toOctalString(asset.mode));
    // Skips the first 18 rows, leaving the ones added by the latest publish; for example, the
    // Windows table has 27 rows, so 9 remain. This throws if the table has fewer than 18 rows.
    return rows.subList(18, rows.size());
  }

  String written(String name) throws Exception
  {
    // These are the copies generated in the component folder, and each publish overwrites them, so
    // read them right after the publish being checked.
    return Files.readString(Path.of("target/classes/bbs/cgi-bin", name));
  }

  @Test
  public void installNamesTheComponent()
  {
    designer.drop(0, 0);
    // The first drop installs the component, and the install prints its name before anything else.
    assertTrue(out.toString().startsWith("Message Board\n"));
  }

  @Test
  public void dropPlacesThePictureAndRefusesASecondBoard()
  {
    designer.drop(40, 60);
    DDrawPicture picture = designer.page.objects.get(0);
    assertEquals("target/classes/bbs/image/DalmeVo.gif", picture.imageFile);
    // A drop at (40, 60) yields right 160 and bottom 100, so the picture is 120 by 40 with its
    // top-left corner at the drop point.
    assertEquals(Arrays.asList(40, 60, 160, 100),
                 Arrays.asList(picture.left, picture.top, picture.right, picture.bottom));
    designer.drop(0, 0);
    assertTrue(out.toString().contains(
                    "Warning: Only one Message Board Component is allowed per site."));
    assertEquals(1, designer.page.objects.size());
  }

  @Test
  public void pasteWaitsUntilTheOtherBoardIsDeleted() throws Exception
  {
    designer.drop(0, 0);
    designer.copy();
    // Paste is refused while the copied board is still on the page, and it succeeds once that
    // board is deleted.
    assertFalse(designer.paste());
    designer.delete();
    assertTrue(designer.paste());
  }

  @Test
  public void inspectorListsAndKeepsTheProperties()
  {
    designer.drop(0, 0);
    out.reset();
    designer.inspect();
    // Must match exactly, which works because the reset above removed the install output.
    assertEquals("Subdirectory: String\nPage Title: String\nPublish to: Set(Windows|Unix|Mac)\n"
                 + "Perl Path for Unix: String\nCGI-bin Directory: String\n", out.toString());
    for (String name : Arrays.asList("Subdirectory", "Page Title", "Perl Path for Unix",
                                     "CGI-bin Directory"))
    {
      designer.set(name, "x " + name);
      assertEquals("x " + name, designer.get(name));
    }
    // Publish to takes either an index or a platform name, and the name "Mac" is stored as "2".
    for (String[] set : new String[][] { { "0", "0" }, { "1", "1" }, { "Mac", "2" } })
    {
      designer.set("Publish to", set[0]);
      assertEquals(set[1], designer.get("Publish to"));
    }
    assertEquals("", designer.get("Colour"));
  }

  @Test
  public void publishForWindows() throws Exception
  {
    designer.drop(0, 0);
    // The apostrophe and quotes test escaping: the launch link turns ' into _ and " into %22,
    // while the property keeps the raw text.
    designer.set("Page Title", "Joe's \"Board\"");
    Path site = publish();
    assertEquals(Arrays.asList("bbs/message bbs-data.original 704",
                               "bbs/message zero.counter 704", " message 707",
                               " bbs_script_layout 0", "bbs/html success.html 0",
                               "bbs/cgi-bin bbs-submit.cgi 705",
                               "bbs/cgi-bin submit-bbs-form.cgi 705", "bbs/cgi-bin Buf.dll 705",
                               "bbs/cgi-bin bbs_NT.cfg 705"), lastAssets());
    // The default CGI-bin directory is two levels below the site, so both paths climb two levels:
    // first with Windows separators, then with '/'.
    assertEquals("..\\..\\bbs\n../../bbs/cgi-bin/", written("bbs_NT.cfg"));
    assertTrue(written("success.html").contains(
                    "parent.frames['raw'].open(\"../../bbs/message/bbs-data.html\",\"raw\");"));
    String page = Files.readString(site.resolve("index.html"));
    assertTrue(page.contains("window.open('bbs/index.html','netobjects_bbs'"));
    // launchBBS's cookies expire a year after the click, not on a date already past.
    assertTrue(page.contains("expires=\" + new Date(new Date().getTime() + 31536000000)"));
    assertTrue(page.contains("<a href=\"JavaScript:launchBBS('bbs','Joe_s %22Board%22')\""
                             + " target=\"_self\" ><img src=\"DalmeVo.gif\""));
    assertEquals("Joe's \"Board\"", designer.get("Page Title"));
    assertTrue(Files.exists(site.resolve("bbs/cgi-bin/Buf.dll")));
  }

  @Test
  public void publishForUnix() throws Exception
  {
    designer.drop(0, 0);
    designer.set("Publish to", "1");
    designer.set("Perl Path for Unix", "/usr/bin/perl");
    Path site = publish();
    // Unix publishing adds config and leaves out Buf.dll and bbs_NT.cfg, and success.html comes
    // last.
    assertEquals(Arrays.asList("bbs/message bbs-data.original 704",
                               "bbs/message zero.counter 704", " message 707",
                               " bbs_script_layout 0", "bbs/cgi-bin bbs-submit.cgi 705",
                               "bbs/cgi-bin config 705", "bbs/cgi-bin submit-bbs-form.cgi 705",
                               "bbs/html success.html 0"), lastAssets());
    String config = written("config");
    assertTrue(config.startsWith("#!/usr/bin/perl\n"));
    assertTrue(config.contains("$BBS_HOME=$path.'../../bbs';\n"));
    assertTrue(config.contains("$STORAGE_DIR= $path.'../../bbs/message';\n"));
    assertTrue(written("success.html").contains("\"../../bbs/message/bbs-data.html\""));
    assertTrue(Files.readString(site.resolve("bbs/cgi-bin/submit-bbs-form.cgi"))
                    .startsWith("#!/usr/bin/perl\n\n# Prints the form"));
    assertTrue(Files.readString(site.resolve("bbs/cgi-bin/bbs-submit.cgi"))
                    .startsWith("#!/usr/bin/perl\n# Appends"));
    assertTrue(Files.readString(site.resolve("index.html"))
                    .contains("window.open('bbs/index.html','netobjects_bbs'"));
  }

  @Test
  public void publishForMac() throws Exception
  {
    designer.drop(0, 0);
    designer.set("Publish to", "2");
    publish();
    // Mac publishing uses .bin scripts, and its config uses colon-separated paths in which ':::'
    // climbs two folders.
    assertEquals(Arrays.asList("bbs/message bbs-data.original 704",
                               "bbs/message zero.counter 704", " message 707",
                               " bbs_script_layout 0", "bbs/cgi-bin bbs-submit.bin 705",
                               "bbs/cgi-bin submit-bbs-form.bin 705", "bbs/cgi-bin config 705",
                               "bbs/html success.html 0"), lastAssets());
    String config = written("config");
    assertTrue(config.contains("$BBS_HOME=$path.':::bbs';\n"));
    assertTrue(config.contains("$UNIX_BBS_HOME='../../bbs';\n"));
    assertTrue(config.contains("$STORAGE_DIR= ':::bbs:message';\n"));
    assertTrue(config.contains("$MESSAGE_TO_CGIBIN=':::bbs:cgi-bin';\n"));
  }

  @Test
  public void republishAndDeleteRemoveThePreviousAssets() throws Exception
  {
    designer.drop(0, 0);
    publish();
    // Copies the ids, because keySet() is a live view that changes with the next publish.
    Set<Integer> first = new HashSet<Integer>(designer.cam.assets.keySet());
    designer.set("Publish to", "1");
    publish();
    // Republishing removes every earlier asset, and new ids are never reused; 26 is the 18 leading
    // rows plus the 8 Unix rows.
    assertTrue(Collections.disjoint(first, designer.cam.assets.keySet()));
    assertEquals(26, designer.cam.assets.size());
    designer.delete();
    // Deleting the board releases every asset, including the first 18.
    assertTrue(designer.cam.assets.isEmpty());
  }

  @Test
  public void copyKeepsTheAssetsAfterTheOriginalIsDeleted() throws Exception
  {
    designer.drop(0, 0);
    publish();
    Set<Integer> published = new HashSet<Integer>(designer.cam.assets.keySet());
    designer.copy();
    designer.delete();
    // The copy added a reference to each asset, so deleting the original leaves them all. Pasting
    // and then deleting the pasted board drops the last references.
    assertEquals(published, designer.cam.assets.keySet());
    assertTrue(designer.paste());
    designer.delete();
    assertTrue(designer.cam.assets.isEmpty());
  }

  /**
   * A CGI-bin directory at the site's top, given with a trailing '/', is one level below the site
   * on every platform.
   */
  @Test
  public void configsFindTheBoardFromATopLevelCgiBin() throws Exception
  {
    designer.drop(0, 0);
    designer.set("CGI-bin Directory", "cgi-bin/");
    publish();
    // With a top-level cgi-bin/, the board is one level up from the CGI-bin directory, while the
    // second line still climbs two levels from the message folder.
    assertEquals("..\\bbs\n../../cgi-bin/", written("bbs_NT.cfg"));
    designer.set("Publish to", "1");
    publish();
    assertTrue(written("config").contains("$BBS_HOME=$path.'../bbs';\n"));
    assertTrue(written("success.html").contains("\"../bbs/message/bbs-data.html\""));
    designer.set("Publish to", "2");
    publish();
    assertTrue(written("config").contains("$BBS_HOME=$path.'::bbs';\n"));
    // Mac configs take the trailing separator from the given CGI-bin directory, here as ':'.
    assertTrue(written("config").contains("$MESSAGE_TO_CGIBIN=':::cgi-bin:';\n"));
  }

  /**
   * Posts form to the published bbs-submit.cgi with perl and returns what it prints.
   */
  String post(Path cgiBin, String form) throws Exception
  {
    // Needs perl on the PATH, and it runs in the cgi-bin folder so the script's relative paths
    // resolve against it.
    ProcessBuilder perl = new ProcessBuilder("perl", "bbs-submit.cgi").directory(cgiBin.toFile());
    perl.environment().put("REQUEST_METHOD", "POST");
    // This counts chars, which equals the byte count here because each form is percent-encoded
    // ASCII.
    perl.environment().put("CONTENT_LENGTH", "" + form.length());
    Process process = perl.start();
    process.getOutputStream().write(form.getBytes());
    // Closing stdin ends the request body. All output is then read before waitFor, so a full pipe
    // cannot stall the script.
    process.getOutputStream().close();
    String printed = new String(process.getInputStream().readAllBytes());
    process.waitFor();
    return printed;
  }

  @Test
  public void postedMessageIsAppendedToTheBoard() throws Exception
  {
    designer.drop(0, 0);
    designer.set("Publish to", "1");
    Path site = publish();
    Path cgiBin = site.resolve("bbs/cgi-bin");
    // Only this post is valid: '+' decodes to a space and %21 to '!'.
    assertTrue(post(cgiBin, "name=Ann&subject=Hello+there&message=First%21")
                    .contains("Successful submission"));
    // The empty message is rejected, and so is the encoded <b> below, so neither is stored.
    assertTrue(post(cgiBin, "name=Bob&subject=Again&message=").contains("fill in the subject"));
    assertTrue(post(cgiBin, "name=Bob&subject=Again&message=%3Cb%3E")
                    .contains("does not take the characters"));
    String board = Files.readString(site.resolve("bbs/message/bbs-data.html"));
    assertTrue(board.startsWith("<html>"));
    // The stored board ends with the first post, numbered 1.
    assertTrue(board.endsWith("<hr>\n<p><b>1. Hello there</b> (Ann)</p>\n<p>First!</p>\n"));
  }
}
