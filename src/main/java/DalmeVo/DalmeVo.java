/*
 * Turns a placed page component into a message board. It puts a picture on the page, exposes five
 * inspector settings, and at publish time registers the board's pages, images, message seed files
 * and CGI files as assets. It also writes a per-platform Perl configuration file and a success
 * page, and inserts a launch script. onInstall supplies the asset manager and code base, onDrop
 * places the picture and allocates the asset table, and PropertyListener reads and writes the
 * settings. onPublish consumes those settings and records asset IDs that onCopy and onFinalize
 * later copy or remove. The path helpers turn the slash-separated cgi-bin setting into runs of
 * ".." that climb back to the site root, which the config files use to reach the board directory.
 */
package DalmeVo;

import com.netobjects.nfc.api.CStringArray;
import com.netobjects.nfc.api.ComponentApp;
import com.netobjects.nfc.api.ComponentData;
import com.netobjects.nfc.api.ComponentInfo;
import com.netobjects.nfc.api.DAssetManager;
import com.netobjects.nfc.api.DDrawPicture;
import com.netobjects.nfc.api.DFile;
import com.netobjects.nfc.api.DImage;
import com.netobjects.nfc.api.DLayout;
import com.netobjects.nfc.api.DMessageBox;
import com.netobjects.nfc.api.DRect;
import com.netobjects.nfc.api.DSize;
import com.netobjects.nfc.api.FusionAttributes;
import com.netobjects.nfc.api.IDInspector;

/**
 * Fields hold the inspector settings with their defaults, the asset table from the last publish,
 * and the flags that the paint, drop, paste and finalize hooks update.
 */
public class DalmeVo extends ComponentApp
{
  static final long serialVersionUID = -465809029958504393L;

  /**
   * Set by onInstall and replaced by the manager passed to onPublish; every add, copy and remove
   * of an asset goes through it.
   */
  DAssetManager cam;

  /**
   * Created only by onDrop with flag 1; onPublish calls methods on it without a null check, so a
   * publish needs that drop to have happened first.
   */
  DDrawPicture cdp;

  /**
   * Asset ID of the inserted launch script; it is 0 until the first publish and is replaced on
   * each publish.
   */
  int idScript;

  /**
   * Local folder holding the bundled board files; local paths are built as codeBase + "bbs" +
   * pathChar + name.
   */
  String codeBase;

  /**
   * Inspector "Subdirectory": the published folder for the board pages, the first argument of
   * launchBBS, and part of every generated config path.
   */
  String Subdirectory = "bbs";

  String Title = "NetObjects BBS";

  /**
   * Inspector "Publish to", holding "Windows", "Unix" or "Mac"; it chooses which config file and
   * CGI files onPublish adds, and the inspector sees it as "0", "1" or "2".
   */
  String UnixWindows = "Windows";

  /**
   * Written as the "#!" first line of the config file and of both copied Unix scripts.
   */
  String PerlPath = "/bin/perl";

  /**
   * Site-relative CGI folder with '/' separators; its number of '/' decides how many ".." steps
   * the config paths climb, e.g. "bbs/cgi-bin" gives "../..".
   */
  String cgiBin = "bbs/cgi-bin";

  /**
   * Static, so it is shared by every instance in the JVM; drop, paint and publish set it to 1,
   * paste increments it, and onFinalize resets it to 0 when onlyYouInvalid is 0.
   */
  static int onlyYou = 0;

  /**
   * Set to 1 by onDrop; while it is nonzero, onPaint puts the shared onlyYou flag back to 1.
   */
  int onlyYouLocal = 0;

  /**
   * Read by onInspect, where a value above 1 hides the properties, and by onFinalize, where only 0
   * allows the shared flag reset.
   */
  int onlyYouInvalid = 0;

  /**
   * Capacity of assetControl; a publish fills 21 base slots (indices 0 to 20) plus 5 on Windows or
   * 4 on Mac or Unix, so at most 26 of the 50 are used.
   */
  final static int MAXASSET = 50;

  /**
   * Compared with each placed component's name to detect a second board.
   */
  static String BBSNAME = "DalmeVo.DalmeVo";

  /**
   * False until the first onPublish; it decides whether old IDs are saved for removal and whether
   * onFinalize clears the table.
   */
  boolean published = false;

  /**
   * IDs of the assets added by the last publish, in the order onPublish adds them; unused slots
   * stay 0.
   */
  int assetControl[];

  /**
   * While onPublish adds assets it is the index of the last filled slot, but the cleanup loops in
   * onPublish and onFinalize reuse it as a counter and leave it at MAXASSET.
   */
  int assetCount;

  int tAssetCount;

// ***********************************************************************************************************
// * FUNCTION: CheckTwoInstancesError()
// * =====================================================================================================
// * DESC: checks for two BBS instances already placed
// *
// * PARAM: none
// *
// * RETURNS: boolean true for error, false if ok
// *
// * ***********************************************************************************************************
  boolean CheckTwoInstancesError()
  {
    ComponentInfo aComponentInfo = new ComponentInfo();
    // Asks for every component placed in page view, which includes this instance itself.
    ComponentData[] aCData = aComponentInfo.getPlacedComponents(
                    FusionAttributes.PAGE_VIEW_COMPONENT);
    // A match needs the same component name and a different object, compared by reference, so the
    // calling instance never counts as its own duplicate.
    for (int i = 0; i < aCData.length; i++)
      if ((aCData[i].getComponentName().compareTo(BBSNAME) == 0) && (aCData[i]
        .getInstance() != this))
      {
        DMessageBox dmb = new DMessageBox();
        dmb.Warnning("Only one Message Board Component is allowed per site.");
        // The first duplicate found ends the scan, so at most one warning is shown per call.
        return true;
      }
    return false;
  }

// ***********************************************************************************************************
// * FUNCTION: createMacConfig()
// * =====================================================================================================
// * DESC: create the mac perl config file for bbs
// *
// * PARAM: none
// *
// * RETURNS: nothing
// *
// * ***********************************************************************************************************
  protected void createMacConfig()
  {
    DFile dfile = new DFile();
    DFile perlfile = new DFile();
    // The local separator is used only for the local output path; the paths written into the file
    // use ':' or '/' regardless of it.
    String pathChar = dfile.GetPathChar();
    String MacBBS_HOME;
    String UnixBBS_HOME;
    String MacHTML_DIR;
    String UnixHTML_DIR;
    String MacMsgToCgiBin;
    String UnixMsgToCgiBin;
    /* BBS_HOME is relative and root is this directory (associated with $path) */
    MacBBS_HOME = getMacRelativeToRoot(Unix2MacPath(cgiBin)) + Subdirectory;
    // With cgiBin "bbs/cgi-bin" and Subdirectory "bbs", Unix2MacPath gives "bbs:cgi-bin",
    // getMacRelativeToRoot gives ":::", so MacBBS_HOME is ":::bbs", while UnixBBS_HOME is "../.."
    // + "/bbs" = "../../bbs".
    UnixBBS_HOME = getRelativeToRoot(cgiBin, '/') + "/" + Subdirectory;
    // Writes bbs/cgi-bin/config under codeBase, the same file createUnixConfig writes, so the
    // platform published last decides its contents; 4097 is the open mode every write in this
    // class uses.
    perlfile.Open(codeBase + "bbs" + pathChar + "cgi-bin" + pathChar
                    + "config", 4097);
    perlfile.WriteString("#!" + PerlPath + "\n", -1);
    perlfile.WriteString("##################################\n", -1);
    perlfile.WriteString("###CONFIGURATION##################\n", -1);
    perlfile.WriteString("##################################\n", -1);
    // The Mac home is appended to the Perl variable $path, e.g. $path.':::bbs', whereas the Unix
    // value is written as a plain literal.
    perlfile.WriteString("$BBS_HOME=$path.'" + MacBBS_HOME + "';\n", -1);
    perlfile.WriteString("$UNIX_BBS_HOME='" + UnixBBS_HOME + "';\n", -1);
    // Each directory gets two definitions, one joined with the Mac ':' separator and one with '/',
    // both starting from $BBS_HOME.
    MacHTML_DIR = "$HTML_DIR=$BBS_HOME.':html';\n";
    UnixHTML_DIR = "$UNIX_HTML_DIR=$BBS_HOME.'/html';\n";
    perlfile.WriteString(MacHTML_DIR, -1);
    perlfile.WriteString(UnixHTML_DIR, -1);
    perlfile.WriteString("$ERROR='error.html';\n", -1);
    perlfile.WriteString("$ERROR_CHAR='error-char.html';\n", -1);
    perlfile.WriteString("$SUCCESS='success.html';\n", -1);
    perlfile.WriteString(
                    "# This directory should be \"server\" readable/writeable/executable only.\n",
                    -1);
    // With the example settings this is ':::bbs:message', without the $path prefix that BBS_HOME
    // carries.
    perlfile.WriteString("$STORAGE_DIR= '" + MacBBS_HOME + ":message';\n", -1);
    perlfile.WriteString("$IMAGE_DIR= '::image';\n", -1);
    perlfile.WriteString("$UNIX_IMAGE_DIR= '../image';\n", -1);
    // Message-to-CGI path: getMacRelativeToRoot("bbs:message") gives ":::", then "bbs:cgi-bin" is
    // appended for ":::bbs:cgi-bin"; the Unix form below gives "../../bbs/cgi-bin".
    MacMsgToCgiBin = getMacRelativeToRoot(Subdirectory + ":" + "message");
    MacMsgToCgiBin += Unix2MacPath(cgiBin);
    UnixMsgToCgiBin = getRelativeToRoot(Subdirectory + '/' + "message", '/');
    UnixMsgToCgiBin += "/" + cgiBin;
    perlfile.WriteString("$MESSAGE_TO_CGIBIN='" + MacMsgToCgiBin + "';\n", -1);
    perlfile.WriteString("$UNIX_MESSAGE_TO_CGIBIN='" + UnixMsgToCgiBin
                    + "';\n", -1);
    perlfile.WriteString("$CGIBIN_DIR=$path.'::cgi-bin';\n", -1);
    perlfile.WriteString(
                         "# The files below should be world readable/writable only.\n",
                         -1);
    perlfile.WriteString("$ERROR_COLLECT='error-collect.txt';\n", -1);
    perlfile.WriteString("$SUCCESS_COLLECT='bbs-data.html';\n", -1);
    perlfile.WriteString("$TOKEN_FILE ='counter';\n", -1);
    perlfile.WriteString("$THREAD_TOKEN ='thread_counter';\n", -1);
    perlfile
                    .WriteString(
                                 "# if your system does not support the flock() function, comment this out, or set it to 0.\n",
                                 -1);
    perlfile
                    .WriteString(
                                 "# the latest edition of NT Perl, as well as all unix perl should have flock build in.\n",
                                 -1);
    // Written as 0 no matter what the two preceding comment lines suggest, so the generated config
    // always has file locking switched off.
    perlfile.WriteString("$flock_exists = 0;\n", -1);
    // These reassignments turn the bare file names above into full paths, so in the written Perl
    // they must follow the lines that define $HTML_DIR and $STORAGE_DIR.
    perlfile.WriteString("$ERROR = $HTML_DIR.':'.$ERROR;\n", -1);
    perlfile.WriteString("$ERROR_CHAR = $HTML_DIR.':'.$ERROR_CHAR;\n", -1);
    perlfile.WriteString("$SUCCESS = $HTML_DIR.':'.$SUCCESS;\n", -1);
    // In the written Perl, ($$) is the process ID, which gives each running script its own
    // temporary file name.
    perlfile.WriteString("$TMP = $STORAGE_DIR.':'.($$).\".tmp\";\n", -1);
    perlfile.WriteString(
                         "$ERROR_COLLECT = $STORAGE_DIR.':'.$ERROR_COLLECT;\n",
                         -1);
    perlfile.WriteString("$INDEX_FILE = $STORAGE_DIR.':'.$SUCCESS_COLLECT;\n",
                         -1);
    perlfile.WriteString("$TOKEN_FILE = $STORAGE_DIR.':'.$TOKEN_FILE;\n", -1);
    perlfile.WriteString("$THREAD_TOKEN = $STORAGE_DIR.':'.$THREAD_TOKEN;\n",
                         -1);
    perlfile.Close();
  }

// ***********************************************************************************************************
// * FUNCTION: createNTConfig()
// * =====================================================================================================
// * DESC: create NT file with a string of the whereabouts of the bbs and cgi-bin directories
// *
// * PARAM: none
// *
// * RETURNS: nothing
// *
// * ***********************************************************************************************************
  protected void createNTConfig()
  {
    DFile dfile = new DFile();
    DFile perlfile = new DFile();
    String pathChar = dfile.GetPathChar();
    String UnixBBS_HOME;
    int i;
    /* BBS_HOME is relative and root is this directory (associated with $path) */
    UnixBBS_HOME = getRelativeToRoot(cgiBin, '/');
    // The loop below copies the climb path and swaps each '/' for '\\', so "../.." becomes
    // "..\\..".
    String tempString_config = "";
    String lastChar;
    for (i = 0; i < UnixBBS_HOME.length(); i++)
    {
      // i is indexed to the length of UnixBBS_HOME, so that UnixBBS_HOME is divided into individual chars....
      lastChar = UnixBBS_HOME.substring(i, i + 1);
      // if UnixBBS_HOME at position i is a '/' then this must get changed....so we add on this special character
      if (lastChar.compareTo("/") == 0)
        // add '\' to tempString_config
        tempString_config += "\\";
      else
        // any other character is kept as it is
        tempString_config += lastChar;
    }
    // First line of the file: with the example settings it is "..\\..\\bbs" followed by a newline.
    UnixBBS_HOME = tempString_config + "\\" + Subdirectory + "\n";
    i = cgiBin.length();
    // cgiBin must be non-empty here, because substring(i - 1, i) with i = 0 throws; both branches
    // give the second line exactly one trailing slash, so "bbs/cgi-bin" and "bbs/cgi-bin/" both
    // yield "../../bbs/cgi-bin/".
    if (cgiBin.substring(i - 1, i).compareTo("/") == 0)
      UnixBBS_HOME += getRelativeToRoot(Subdirectory + "/" + "message", '/')
                      + "/" + cgiBin;
    else
      UnixBBS_HOME += getRelativeToRoot(Subdirectory + "/" + "message", '/')
                      + "/" + cgiBin + "/";
    // The result is a two-line bbs_NT.cfg in the local cgi-bin folder; the second line has no
    // newline after it.
    perlfile.Open(codeBase + "bbs" + pathChar + "cgi-bin" + pathChar
                  + "bbs_NT.cfg", 4097);
    perlfile.WriteString(UnixBBS_HOME, -1);
    perlfile.Close();
  }

// ***********************************************************************************************************
// * FUNCTION: createUnixConfig()
// * =====================================================================================================
// * DESC: create unix file with all it must know - out and out hard coded...
// *
// * PARAM: none
// *
// * RETURNS: nothing
// *
// * ***********************************************************************************************************
  protected void createUnixConfig()
  {
    DFile dfile = new DFile();
    DFile perlfile = new DFile();
    String pathChar = dfile.GetPathChar();
    String UnixBBS_HOME;
    String UnixMsgToCgiBin;
    /* BBS_HOME is relative and root is this directory (associated with $path) */
    UnixBBS_HOME = getRelativeToRoot(cgiBin, '/') + "/" + Subdirectory;
    // With cgiBin "bbs/cgi-bin" and Subdirectory "bbs", UnixBBS_HOME is "../../bbs"; the file
    // overwrites the same config that createMacConfig writes.
    perlfile.Open(codeBase + "bbs" + pathChar + "cgi-bin" + pathChar
                    + "config", 4097);
    perlfile.WriteString("#!" + PerlPath + "\n", -1);
    perlfile.WriteString("##################################\n", -1);
    perlfile.WriteString("###CONFIGURATION##################\n", -1);
    perlfile.WriteString("##################################\n", -1);
    perlfile.WriteString("$BBS_HOME=$path.'" + UnixBBS_HOME + "';\n", -1);
    perlfile.WriteString("$HTML_DIR=$BBS_HOME.'/html';\n", -1);
    perlfile.WriteString("$ERROR='error.html';\n", -1);
    perlfile.WriteString("$ERROR_CHAR='error-char.html';\n", -1);
    perlfile.WriteString("$SUCCESS='success.html';\n", -1);
    perlfile.WriteString(
                         "# This directory should be \"server\" readable/writeable/executable only.\n",
                         -1);
    // Holds the raw inspector value of cgiBin, unlike the derived paths around it.
    perlfile.WriteString("$CGI_BIN_DEBUG='" + cgiBin + "';\n", -1);
    // Computed directly rather than from $BBS_HOME, but with the example settings it gives the
    // same base: $path.'../../bbs/message'.
    perlfile.WriteString("$STORAGE_DIR= $path.'"
                         + getRelativeToRoot(cgiBin, '/') + "/"
                         + Subdirectory + "/" + "message" + "';\n", -1);
    perlfile.WriteString("$IMAGE_DIR= '../image';\n", -1);
    // With the example settings this gives "../../bbs/cgi-bin", prefixed by $path when written.
    UnixMsgToCgiBin = getRelativeToRoot(Subdirectory + "/" + "message", '/');
    UnixMsgToCgiBin += "/" + cgiBin;
    perlfile.WriteString("$MESSAGE_TO_CGIBIN=$path.'" + UnixMsgToCgiBin
                         + "';\n", -1);
    perlfile.WriteString("$CGIBIN_DIR=$path.'../cgi-bin';\n", -1);
    perlfile.WriteString(
                         "# The files below should be world readable/writable only.\n",
                         -1);
    perlfile.WriteString("$ERROR_COLLECT='error-collect.txt';\n", -1);
    perlfile.WriteString("$SUCCESS_COLLECT='bbs-data.html';\n", -1);
    perlfile.WriteString("$TOKEN_FILE ='counter';\n", -1);
    perlfile.WriteString("$THREAD_TOKEN ='thread_counter';\n", -1);
    perlfile
                    .WriteString(
                                 "# if your system does not support the flock() function, comment this out, or set it to 0.\n",
                                 -1);
    perlfile
                    .WriteString(
                                 "# the latest edition of NT Perl, as well as all unix perl should have flock build in.\n",
                                 -1);
    perlfile.WriteString("$flock_exists = 0;\n", -1);
    // Same full-path rewrite as the Mac file, joined with '/' instead of ':'.
    perlfile.WriteString("$ERROR = $HTML_DIR.'/'.$ERROR;\n", -1);
    perlfile.WriteString("$ERROR_CHAR = $HTML_DIR.'/'.$ERROR_CHAR;\n", -1);
    perlfile.WriteString("$SUCCESS = $HTML_DIR.'/'.$SUCCESS;\n", -1);
    perlfile.WriteString("$TMP = $STORAGE_DIR.'/'.($$).\".tmp\";\n", -1);
    perlfile.WriteString("$ERROR_COLLECT = $STORAGE_DIR.'/'.$ERROR_COLLECT;\n",
                         -1);
    perlfile.WriteString("$INDEX_FILE = $STORAGE_DIR.'/'.$SUCCESS_COLLECT;\n",
                         -1);
    perlfile.WriteString("$TOKEN_FILE = $STORAGE_DIR.'/'.$TOKEN_FILE;\n", -1);
    perlfile.WriteString("$THREAD_TOKEN = $STORAGE_DIR.'/'.$THREAD_TOKEN;\n",
                         -1);
    perlfile.Close();
  }

  /**
   * Backslash-escapes each double quote and backslash and turns each single quote into '_', so
   * a"b\\c'd becomes a\\"b\\\\c_d.
   */
  private String escapeSequence(String thisString)
  {
    int ii, len;
    String converted = "", character;
    len = thisString.length();
    for (ii = 0; ii < len; ii++)
    {
      character = thisString.substring(ii, ii + 1);
      if (character.compareTo("\"") == 0 || character.compareTo("\\") == 0)
        character = "\\" + character;
      else if (character.compareTo("'") == 0)
        character = "_";
      converted = converted + character;
    }
    return converted;
  }

  /**
   * Removes the launch script and, after a publish, every slot of the asset table (unused slots
   * hold 0), then clears the shared flag unless onlyYouInvalid is nonzero.
   */
  protected void onFinalize()
  {
    cam.RemoveAsset(idScript);
    if (published)
    {
      // The loop walks all MAXASSET slots rather than only the filled ones, and it leaves
      // assetCount at 50.
      for (assetCount = 0; assetCount < MAXASSET; ++assetCount)
      {
        cam.RemoveAsset(assetControl[assetCount]);
      }
    }
    if (onlyYouInvalid == 0)
      onlyYou = 0;
  }

// ***********************************************************************************************************
// * FUNCTION: generateSuccessHTML(String cgiBin, String pathChar)
// * =====================================================================================================
// * DESC: writes bbs/cgi-bin/success.html, which reloads the message frames after a submission
// *
// * PARAM: cgiBin - path the links in the page are made relative to
// *        pathChar - the local path separator
// *
// * RETURNS: nothing
// *
// * ***********************************************************************************************************
  protected void generateSuccessHTML(String cgiBin, String pathChar)
  {
    String lines = "";
    // Windows passes "bbs/html" and Mac or Unix pass cgiBin, e.g. "bbs/cgi-bin"; both contain one
    // '/', so both produce "../.." and the links become "../../bbs/message/bbs-data.html" and
    // "../../bbs/bbs-message.html".
    String getRelativeToRootCGI = getRelativeToRoot(cgiBin, '/');
    DFile dfile = new DFile();
    lines += "<html>\n";
    // The tag sits inside an HTML comment, so browsers ignore it.
    lines += "<!--META HTTP-EQUIV=\"Expires\" CONTENT=\"Wed, 29 Sep 1993 23:59:00 GMT\"-->\n";
    lines += "  <head>\n";
    lines += "    <title>success</title>\n";
    lines += "  </head>\n";
    lines += "  <body bgcolor=\"#FFFFFF\">\n";
    lines += "<font size=\"2\" face=\"Garamond,Times New Roman\">Successful submission</font> \n";
    // The placeholder is written literally; nothing in this method substitutes a real address for
    // it.
    lines += "      <font color=#000000\"><a href =\"####HOME-LOCATION####\" TARGET=_parent>Reload</a></font>\n";
    lines += "      <hr>\n";
    // Use JavaScript to forward to proper URLs.
    lines += "<script language=JavaScript>\n";
    lines += "<!--\n";
    // The script loads pages into sibling frames named "raw" and "message", so it only has an
    // effect when this page is shown inside a frameset that has both.
    lines += "parent.frames['raw'].open(\"" + getRelativeToRootCGI
                    + "/" + Subdirectory + "/message/bbs-data.html\",\"raw\");\n";
    lines += "parent.frames['message'].open(\"" + getRelativeToRootCGI
                    + "/" + Subdirectory + "/bbs-message.html\",\"message\");\n";
    lines += "//-->\n";
    lines += "</script>\n";
    lines += "  </body>\n";
    lines += "</html>\n";
    // The local file is always bbs/cgi-bin/success.html; onPublish then adds it as an asset that
    // targets Subdirectory/html.
    dfile.Open(codeBase + "bbs" + pathChar + "cgi-bin" + pathChar
                    + "success.html", 4097);
    dfile.WriteString(lines, -1);
    dfile.Close();
  }

// ***********************************************************************************************************
// * FUNCTION: getJavaScript(curDirWindows)
// * =====================================================================================================
// * DESC: builds the script inserted into the page where bbs will launch from
// *
// * PARAM: curDirWindows - location of the board's index page, opened in the new window
// *
// * RETURNS: the script text
// *
// * ***********************************************************************************************************
  private String getJavaScript(String curDirWindows)
  {
    // The cookie expiry is now plus 31536000000 ms, which is 365 days, and path=/ makes each
    // cookie visible to every page on the host.
    String java = "function newCookie(name, value)";
    java += "{\ndocument.cookie = name + \"=\" + value + \"; expires=\" + new Date(new Date().getTime() + 31536000000).toUTCString() + \"; path=/\";\n}\n";
    java += "function launchBBS(URL,Title){\n";
    java += "      var direct = location.pathname; \n";
    // In the emitted script, direct becomes the folder of the current page: "/site/page.html"
    // gives "/site/", while a path already ending in '/' is kept as it is.
    java += "   if((location.pathname.lastIndexOf(\"/\") + 1) == location.pathname.length){\t\n";
    java += "\t  direct = location.pathname;\t \n";
    java += "\t    }\t   \n";
    java += "      else{\t\n";
    java += "      direct = location.pathname.substring(0,location.pathname.lastIndexOf(\"/\")) + \"/\";\t \n";
    java += "\t }\n ";
    // If the four characters before the final slash are "html", six characters are cut and a slash
    // added: "/a/b.html/" gives "/a/b/".
    java += "if (direct.substring(direct.length - 5, direct.length - 1) == \"html\"){\n   ";
    java += "direct = direct.substring(0, direct.length - 6) + \"/\";\n } \n";
    java += "if (location.port.length == 0){\n";
    java += "\tNURL= location.protocol+\"//\" + location.hostname + direct  + URL + \"/\";\n }\n";
    java += "\t else {\n ";
    java += "NURL= location.protocol+\"//\" + location.hostname + \":\" + location.port + direct  + URL + \"/\";\n\t} \n";
    // Opens the board index in a window named netobjects_bbs, 800 by 600, with toolbars, location
    // bar and menus turned off.
    java += " window.open('" + curDirWindows + "','"
                    + "netobjects_bbs','toolbar=0,location=0,directories=0,status=0,menubar=0,scrollbars=0,resizable=1,copyhistory=0,width=800,height=600');\n ";
    /*If you are on a MacIntosh or Unix Platform */
    java += "if (navigator.appVersion.indexOf(\"(X11\") != -1 ||\n        ";
    java += "navigator.appVersion.indexOf(\"(Mac\") != -1)\n      ";
    java += "newWin = window.open('" + curDirWindows + "','"
                    + "netobjects_bbs');\n";
    /*Set Cookies */
    java += "newCookie(\"URL\",NURL);\n";
    java += "newCookie(\"Title\",Title);\n";
    // getRelativeToRoot("bbs") is ".." because "bbs" has no '/', so with the default setting this
    // cookie is "../bbs/cgi-bin".
    java += "newCookie(\"CgiURL\",\"" + getRelativeToRoot("bbs", '/') + "/"
                    + this.cgiBin + "\");\n";
    java += "newCookie(\"GifURL\",NURL+\"image/webforum.gif" + "\");\n"

    +"} \n";
    // The returned text defines newCookie and launchBBS; onPublish inserts it, and the launch link
    // on the picture calls launchBBS.
    return java;
  }

// ***********************************************************************************************************
// * FUNCTION: getMacRelativeToRoot()
// * =====================================================================================================
// * DESC: outputs the mac path back up to root, one ':' per ':' in the input
// *
// * PARAM: pathInputString - any input relative mac path
// *
// * RETURNS: returns a string, null for an empty input
// *
// * ***********************************************************************************************************
  private String getMacRelativeToRoot(String pathInputString)
  {
    // Starts from "::" and adds one ':' per ':' in the input, after dropping a trailing ':'.
    // "bbs:cgi-bin" and "bbs:cgi-bin:" give ":::". Empty input returns null.
    String outputString = "::";
    int i, lenPII, lenPIS;
    lenPII = pathInputString.length();
    if (lenPII == 0)
      return null;
    // Only one trailing ':' is removed, so "a::" counts as "a:" and gives ":::".
    lenPIS = pathInputString.substring(lenPII - 1, lenPII).compareTo(":");
    if (lenPIS == 0)
    {
      pathInputString = pathInputString.substring(0, lenPII - 1);
      lenPII = pathInputString.length();
    }
    for (i = 0; i < lenPII; i++)
    {
      if (pathInputString.substring(i, i + 1).compareTo(":") == 0)
        outputString += ":";
    }
    return outputString;
  }

// ***********************************************************************************************************
// * FUNCTION: getRelativeToRoot(String pathInputString, char separator)
// * =====================================================================================================
// * DESC: outputs any relative directory from root
// *
// * PARAM: pathInputString - any input relative path
// *        separator - the separator char (not used, '/' is always used)
// *
// *
// * RETURNS: returns a string.
// *
// * ***********************************************************************************************************
  private String getRelativeToRoot(String pathInputString, char separator)
  {
    // Starts at one ".." and adds "/.." per '/', so "bbs/cgi-bin" gives "../.." and "a/b/c/" gives
    // "../../..". A leading '/' also counts, so "/bbs" gives "../..".
    String outputString = "..";
    int i, lenPII, lenPIS;
    lenPII = pathInputString.length();
    if (lenPII == 0)
      return null;
    // Only one trailing '/' is removed, so "bbs//" is handled as "bbs/" and gives "../..".
    lenPIS = pathInputString.substring(lenPII - 1, lenPII).compareTo("/");
    if (lenPIS == 0)
    {
      pathInputString = pathInputString.substring(0, lenPII - 1);
      lenPII = pathInputString.length();
    }
    for (i = 0; i < lenPII; i++)
    {
      if (pathInputString.substring(i, i + 1).compareTo("/") == 0)
      // each '/' in pathInputString adds another '/..'
        outputString += "/..";
    }
    return outputString;
  }

  /**
   * Gives the copy its own String objects, asks the manager to copy the script and each recorded
   * asset, and swaps in a new array holding the same IDs, so the copy and the original no longer
   * share one table.
   */
  public void onCopy()
  {
    Subdirectory = new String(Subdirectory);
    Title = new String(Title);
    PerlPath = new String(PerlPath);
    codeBase = new String(codeBase);
    cam.CopyAsset(idScript);
    int copiedAssets[] = new int[MAXASSET];
    // After any publish assetCount is MAXASSET, because of the cleanup loop, so all 50 slots are
    // copied; before a publish it is 0 and the loop does nothing.
    for (tAssetCount = 0; tAssetCount < assetCount; ++tAssetCount)
    {
      cam.CopyAsset(assetControl[tAssetCount]);
      copiedAssets[tAssetCount] = assetControl[tAssetCount];
    }
    assetControl = copiedAssets;
  }

  public void onDrop(DLayout aDLayout, DRect aDRect,
                  int dragFlag)
  {
    // dragFlag 1 runs the duplicate check, allocates the asset table and places the picture sized
    // to DalmeVo.gif. Flag 3 only runs the check. Any other value does neither but still sets the
    // flags below.
    if (dragFlag == 1)
    {
      if (CheckTwoInstancesError())
        return;
      // Each flag-1 drop starts with a fresh, zero-filled table, so a publish before this point
      // would write into a null array.
      assetControl = new int[MAXASSET];
      for (int temp = 0; temp < MAXASSET; ++temp)
        assetControl[temp] = 0;
      cdp = new DDrawPicture();
      // Replaces the code base given to onInstall with the one reported by the picture object.
      codeBase = cdp.getCodeBase();
      DFile dfile = new DFile();
      String pathChar = dfile.GetPathChar();
      // The image is loaded only to read its size: dropping at (10, 20) with a 100 by 40 picture
      // gives the rectangle (10, 20, 110, 60).
      DImage img = new DImage();
      img.setImageFile(codeBase + "bbs" + pathChar + "image" + pathChar
                      + "DalmeVo.gif");
      DSize size = img.getSize();
      cdp.setImageFile(codeBase + "bbs" + pathChar + "image" + pathChar
                      + "DalmeVo.gif");
      cdp.SetPositionRect(aDRect.getLeft(), aDRect.getTop(), aDRect.getLeft()
                      + size.getWidth(), aDRect.getTop() + size.getHeight());
      cdp.setStretch(1);
      aDLayout.AddObject(cdp);
    } else if (dragFlag == 3)
    {
      if (CheckTwoInstancesError())
        return;
    }
    // Reached for any flag unless the duplicate check returned early, so a rejected drop leaves
    // both flags unchanged.
    onlyYou = 1;
    onlyYouLocal = 1;
  }

  void OnDropOK()
  {
    // Called from onPublish to set the shared flag again.
    onlyYou = 1;
  }

  /**
   * Declares the five properties, pairing each name in a1 with its type in a2 by the order of the
   * Set calls; the names must match the strings PropertyListener compares, and the index of the
   * Windows|Unix|Mac choice is what PropertyListener receives.
   */
  public void onInspect(CStringArray a1, CStringArray a2)
  {
    if (onlyYouInvalid > 1)
      return;
    a1.Set("Subdirectory");
    a2.Set("String");
    a1.Set("Page Title");
    a2.Set("String");
    a1.Set("Publish to");
    a2.Set("Set(Windows|Unix|Mac)");
    a1.Set("Perl Path for Unix");
    a2.Set("String");
    a1.Set("CGI-bin Directory");
    a2.Set("String");
  }

  /**
   * Stores the asset manager and local code base for later hooks and returns the name shown for
   * the component.
   */
  public String onInstall(DAssetManager cam, String codeBase)
  {
    this.cam = cam;
    this.codeBase = codeBase;
    return "Message Board";
  }

  /**
   * When this instance has been dropped, each repaint sets the shared flag back to 1 after
   * onFinalize has cleared it.
   */
  public void onPaint()
  {
    if (onlyYouLocal != 0)
      onlyYou = 1;
  }

  /**
   * Returns false to refuse the paste when another board is already placed; otherwise the shared
   * counter is incremented, so it can rise above 1.
   */
  public boolean onPaste()
  {
    if (CheckTwoInstancesError())
      return false;
    ++onlyYou;
    return true;
  }

// ***********************************************************************************************************
// * FUNCTION: onPublish(DAssetManager c, int m)
// * =====================================================================================================
// * DESC: adds the board's pages, images, config and CGI files as assets, inserts the launch script
// *       and removes the assets of the previous publish
// *
// * PARAM: c - the asset manager
// *        m - passed on to GetAssetRelativeLocation
// *
// * RETURNS: nothing
// *
// * ***********************************************************************************************************
  public void onPublish(DAssetManager c, int m)
  {
    // Adopts the manager passed in, so later removals in onFinalize and onCopy use it.
    cam = c;
    int i, previousAssets[];
    previousAssets = new int[MAXASSET];
    String saveTitle = Title;
    // Title goes into a single-quoted JavaScript string inside a double-quoted href, so " becomes
    // %22 and ' becomes _. The end of this method restores the typed value for the inspector.
    Title = percentSequence(Title);
    // the placed picture becomes the link that launches the board
    cdp.setHTMLBefore("<a href=\"JavaScript:launchBBS('" + Subdirectory
                    + "','" + Title + "')\" target=\"_self\" >");
    cdp.setHTMLAfter("</a>");
    // The code base is read again from the picture, so the local source files come from where the
    // picture reports.
    codeBase = cdp.getCodeBase();
    DFile dfile = new DFile();
    String pathChar = dfile.GetPathChar();
    if (cgiBin == null)
    {
      cgiBin = "bbs/cgi-bin";
    }
    // IDs from the previous publish are saved before assetControl is overwritten and removed only
    // at the end, after the new assets exist. On the first publish previousAssets stays all zeros.
    if (published)
    {
      // The saved copy lets the IDs of the last publish be removed at the end, even though the
      // loop below overwrites the same slots.
      for (i = 0; i < MAXASSET; ++i)
        previousAssets[i] = assetControl[i];
    }
    // The reset must come after the save above, and published must become true here so that the
    // next publish saves this table.
    assetCount = 0;
    published = true;
    OnDropOK();
    // Slot 0 is filled directly and each later slot with ++assetCount, so assetCount always
    // indexes the last asset added.
    assetControl[assetCount] = cam.AddAsset(
                    codeBase + "bbs" + pathChar + "bbs-control.html", "HTML",
                    Subdirectory);
    assetControl[++assetCount] = cam.AddAsset(codeBase + "bbs" + pathChar
                    + "bbs-message.html", "HTML", Subdirectory);
    assetControl[++assetCount] = cam.AddAsset(codeBase + "bbs" + pathChar
                    + "blank.html", "HTML", Subdirectory);
    // The index page ID is also kept in a local, because the launch script needs its published
    // location.
    int indexAsset = cam.AddAsset(codeBase + "bbs" + pathChar + "index.html", "HTML",
                    Subdirectory);
    assetControl[++assetCount] = indexAsset;
    // GIFs from /bbs/image/ into Subdirectory/image/
    assetControl[++assetCount] = cam.AddAsset(codeBase + "bbs" + pathChar
                    + "image" + pathChar + "dot24_clear.gif", "Image",
                    Subdirectory + pathChar + "image");
    assetControl[++assetCount] = cam.AddAsset(codeBase + "bbs" + pathChar
                    + "image" + pathChar + "background.gif", "Image",
                    Subdirectory + pathChar + "image");
    assetControl[++assetCount] = cam.AddAsset(codeBase + "bbs" + pathChar
                    + "image" + pathChar + "clear.gif", "Image", Subdirectory
                                    + pathChar + "image");
    assetControl[++assetCount] = cam.AddAsset(codeBase + "bbs" + pathChar
                    + "image" + pathChar + "expand.gif", "Image", Subdirectory
                                    + pathChar + "image");
    assetControl[++assetCount] = cam.AddAsset(codeBase + "bbs" + pathChar
                    + "image" + pathChar + "listby.gif", "Image", Subdirectory
                                    + pathChar + "image");
    assetControl[++assetCount] = cam.AddAsset(codeBase + "bbs" + pathChar
                    + "image" + pathChar + "newmessage.gif", "Image",
                    Subdirectory + pathChar + "image");
    assetControl[++assetCount] = cam.AddAsset(codeBase + "bbs" + pathChar
                    + "image" + pathChar + "next.gif", "Image", Subdirectory
                                    + pathChar + "image");
    assetControl[++assetCount] = cam.AddAsset(codeBase + "bbs" + pathChar
                    + "image" + pathChar + "previous.gif", "Image",
                    Subdirectory + pathChar + "image");
    assetControl[++assetCount] = cam.AddAsset(codeBase + "bbs" + pathChar
                    + "image" + pathChar + "reload.gif", "Image", Subdirectory
                                    + pathChar + "image");
    assetControl[++assetCount] = cam.AddAsset(codeBase + "bbs" + pathChar
                    + "image" + pathChar + "reply.gif", "Image", Subdirectory
                                    + pathChar + "image");
    // files from /bbs/html/ into Subdirectory/html/
    assetControl[++assetCount] = cam.AddAsset(codeBase + "bbs" + pathChar + "html"
                    + pathChar + "error-char.html", "HTML", Subdirectory
                    + pathChar + "html");
    assetControl[++assetCount] = cam.AddAsset(codeBase + "bbs" + pathChar + "html"
                    + pathChar + "error.html", "HTML", Subdirectory + pathChar
                    + "html");
    assetControl[++assetCount] = cam.AddAsset(codeBase + "bbs" + pathChar + "html"
                    + pathChar + "url-only-char.html", "HTML", Subdirectory
                    + pathChar + "html");
    assetControl[++assetCount] = cam.AddAsset(codeBase + "bbs" + pathChar + "html"
                    + pathChar + "urlreply.html", "HTML", Subdirectory
                    + pathChar + "html");

    // Both message seed files get publish mode 452, the message directory asset gets 455, and
    // every CGI file gets 453.
    assetControl[++assetCount] = cam.AddAsset(codeBase + "bbs" + pathChar
                    + "message" + pathChar + "bbs-data.original", "HTML",
                    Subdirectory + pathChar + "message");
    cam.SetPublishAssetMode(assetControl[assetCount], 452);
    assetControl[++assetCount] = cam.AddAsset(codeBase + "bbs" + pathChar
                    + "message" + pathChar + "zero.counter", "HTML",
                    Subdirectory + pathChar + "message");
    cam.SetPublishAssetMode(assetControl[assetCount], 452);
    // The directory asset takes the site-relative path Subdirectory/message/ and an empty target.
    assetControl[++assetCount] = cam.AddAsset(Subdirectory + ""
                    + pathChar + "message" + pathChar, "SubDir", "");
    cam.SetPublishAssetMode(assetControl[assetCount], 455);
    // The old script asset is removed before the new one is added, so only one launch script
    // exists; on the first publish idScript is still 0.
    cam.RemoveAsset(idScript);
    idScript = cam.AddAsset("bbs_script_layout", "Java Script", "");
    // The launch script opens the index.html asset (indexAsset) at the location
    // GetAssetRelativeLocation reports for mode m.
    cam.InsertScript("bbs_script_layout", getJavaScript(cam
                    .GetAssetRelativeLocation(indexAsset, m, 0)));
    // Only these three values add CGI files; any other value publishes just the 21 shared assets.
    if (UnixWindows.compareTo("Windows") == 0)
    {
      // Windows writes bbs_NT.cfg and the success page first, then adds five assets, ending at
      // index 25, the highest of any branch.
      createNTConfig();
      generateSuccessHTML("" + Subdirectory + "" + "/"
                      + "html", pathChar);
      assetControl[++assetCount] = cam.AddAsset(codeBase + "bbs"
                      + pathChar + "cgi-bin" + pathChar + "success.html",
                      "HTML", Subdirectory + pathChar + "html");
      assetControl[++assetCount] = cam.AddAsset(codeBase + "bbs" + pathChar
                      + "cgi-bin-NT" + pathChar + "bbs-submit.cgi", "CGI",
                      cgiBin);
      cam.SetPublishAssetMode(assetControl[assetCount], 453);
      assetControl[++assetCount] = cam.AddAsset(codeBase + "bbs" + pathChar
                      + "cgi-bin-NT" + pathChar + "submit-bbs-form.cgi",
                      "CGI", cgiBin);
      cam.SetPublishAssetMode(assetControl[assetCount], 453);
      assetControl[++assetCount] = cam.AddAsset(codeBase + "bbs" + pathChar
                      + "cgi-bin-NT" + pathChar + "Buf.dll", "CGI", cgiBin);
      cam.SetPublishAssetMode(assetControl[assetCount], 453);
      assetControl[++assetCount] = cam.AddAsset(codeBase + "bbs" + pathChar
                      + "cgi-bin" + pathChar + "bbs_NT.cfg", "CGI", cgiBin);
      cam.SetPublishAssetMode(assetControl[assetCount], 453);
    } else if (UnixWindows.compareTo("Mac") == 0)
    {
      // The Mac config is written before it is added as an asset, and the success page is
      // generated just before its own AddAsset.
      createMacConfig();
      assetControl[++assetCount] = cam.AddAsset(codeBase + "bbs" + pathChar
                      + "cgi-bin-mac" + pathChar + "bbs-submit.bin", "CGI",
                      cgiBin);
      cam.SetPublishAssetMode(assetControl[assetCount], 453);
      assetControl[++assetCount] = cam.AddAsset(codeBase + "bbs" + pathChar
                      + "cgi-bin-mac" + pathChar + "submit-bbs-form.bin",
                      "CGI", cgiBin);
      cam.SetPublishAssetMode(assetControl[assetCount], 453);
      assetControl[++assetCount] = cam.AddAsset(codeBase + "bbs" + pathChar
                      + "cgi-bin" + pathChar + "config", "CGI", cgiBin);
      cam.SetPublishAssetMode(assetControl[assetCount], 453);
      generateSuccessHTML(cgiBin, pathChar);
      assetControl[++assetCount] = cam.AddAsset(codeBase + "bbs" + pathChar
                      + "cgi-bin" + pathChar + "success.html", "HTML",
                      Subdirectory + pathChar + "html");
    } else if (UnixWindows.compareTo("Unix") == 0)
    {
      int readVal;
      DFile dfiletemp = new DFile();
      createUnixConfig();
      // copy the unix scripts into cgi-bin, with the perl path as first line
      dfiletemp.Open(codeBase + "bbs" + pathChar + "cgi-bin-Unix" + pathChar
                      + "submit-bbs-form.cgi", 0);
      dfile
                      .Open(codeBase + "bbs" + pathChar + "cgi-bin" + pathChar
                                      + "submit-bbs-form.cgi", 4097);
      readVal = 20000;
      dfile.WriteString("#!" + PerlPath + "\n\n", -1);
      // ReadString is called once with 20000, so the copied body is whatever that single call
      // returns.
      dfile.WriteString(dfiletemp.ReadString(readVal), -1);
      dfile.Close();
      dfiletemp.Close();
      dfiletemp.Open(codeBase + "bbs" + pathChar + "cgi-bin-Unix" + pathChar
                      + "bbs-submit.cgi", 0);
      dfile.Open(codeBase + "bbs" + pathChar + "cgi-bin" + pathChar
                      + "bbs-submit.cgi", 4097);
      dfile.WriteString("#!" + PerlPath + "\n", -1);
      dfile.WriteString(dfiletemp.ReadString(readVal), -1);
      dfile.Close();
      dfiletemp.Close();
      // The published scripts are the generated copies in cgi-bin, not the cgi-bin-Unix originals.
      assetControl[++assetCount] = cam.AddAsset(codeBase + "bbs" + pathChar
                      + "cgi-bin" + pathChar + "bbs-submit.cgi", "CGI", cgiBin);
      cam.SetPublishAssetMode(assetControl[assetCount], 453);
      assetControl[++assetCount] = cam.AddAsset(codeBase + "bbs" + pathChar
                      + "cgi-bin" + pathChar + "config", "CGI", cgiBin);
      cam.SetPublishAssetMode(assetControl[assetCount], 453);
      assetControl[++assetCount] = cam.AddAsset(codeBase + "bbs" + pathChar
                      + "cgi-bin" + pathChar + "submit-bbs-form.cgi", "CGI",
                      cgiBin);
      cam.SetPublishAssetMode(assetControl[assetCount], 453);
      generateSuccessHTML(cgiBin, pathChar);
      assetControl[++assetCount] = cam.AddAsset(codeBase + "bbs" + pathChar
                      + "cgi-bin" + pathChar + "success.html", "HTML",
                      Subdirectory + pathChar + "html");
    }
    // The typed title is restored so the inspector shows it without the %22 and _ substitutions.
    Title = saveTitle;
    // All 50 saved IDs are removed, including zero slots; on the first publish every saved value
    // is 0.
    for (assetCount = 0; assetCount < MAXASSET; ++assetCount)
    {
      c.RemoveAsset(previousAssets[assetCount]);
    }
  }

// ***********************************************************************************************************
// * FUNCTION: percentSequence(String thisString)
// * =====================================================================================================
// * DESC: replaces double quotes with %22 and single quotes with _
// *
// * PARAM: thisString - the text to convert
// *
// * RETURNS: the converted string
// *
// * ***********************************************************************************************************
  private String percentSequence(String thisString)
  {
    // Replaces each " with %22 and each ' with _, so Bob's "Board" becomes Bob_s %22Board%22.
    int ii, len;
    String converted = "", character;
    len = thisString.length();
    for (ii = 0; ii < len; ii++)
    {
      character = thisString.substring(ii, ii + 1);
      if (character.compareTo("\"") == 0)
        character = "%22";
      else if (character.compareTo("'") == 0)
        character = "_";
      converted = converted + character;
    }
    return converted;
  }

  /**
   * Property names are matched exactly with compareTo; a read of an unknown name, or of a "Publish
   * to" value outside the three known ones, falls through to "", and every write also returns "".
   */
  public String PropertyListener(String property, String newValue, int command,
                  int modifiers, IDInspector aIDInspector)
  {
    // command 1 reads a property, anything else sets it
    if (command == 1)
    {
      if (property.compareTo("Subdirectory") == 0)
        return Subdirectory;
      if (property.compareTo("Page Title") == 0)
        return Title;
      if (property.compareTo("Publish to") == 0)
      {
        // A null value is reset to Windows before it is mapped, so the read returns "0".
        if (UnixWindows == null)
          UnixWindows = "Windows";
        if (UnixWindows.compareTo("Windows") == 0)
          return "0";
        if (UnixWindows.compareTo("Unix") == 0)
          return "1";
        if (UnixWindows.compareTo("Mac") == 0)
          return "2";
      }
      if (property.compareTo("Perl Path for Unix") == 0)
        return PerlPath;
      if (property.compareTo("CGI-bin Directory") == 0)
      {
        // The same null default as onPublish applies, so a read never returns null for this
        // property.
        if (cgiBin == null)
        {
          cgiBin = "bbs/cgi-bin";
        }
        return cgiBin;
      }
    } else
    {
      if (property.compareTo("Subdirectory") == 0)
      {
        Subdirectory = newValue;
      } else
      {
        if (property.compareTo("Page Title") == 0)
          Title = newValue;
        else
        {
          if (property.compareTo("Publish to") == 0)
          {
            // Only "0" and "1" are matched; any other value, such as "2" or "7", selects Mac.
            if (newValue.compareTo("0") == 0)
              UnixWindows = "Windows";
            else if (newValue.compareTo("1") == 0)
              UnixWindows = "Unix";
            else
              UnixWindows = "Mac";
          } else
          {
            if (property.compareTo("Perl Path for Unix") == 0)
              PerlPath = newValue;
            else
            {
              if (property.compareTo("CGI-bin Directory") == 0)
                this.cgiBin = newValue;
            }
          }
        }
      }
    }
    return "";
  }

// ***********************************************************************************************************
// * FUNCTION: Unix2MacPath(String unixCgiBin)
// * =====================================================================================================
// * DESC: parses a relative unix path into relative mac path
// *
// * PARAM: unixCgiBin - the relative unix path
// *
// * RETURNS: the mac path
// *
// * ***********************************************************************************************************
  protected String Unix2MacPath(String unixCgiBin)
  {
    // stateLoop counts dots: 0 means none seen, 1 one dot, and 2 two dots in a row.
    String outputString = "", lastChar = "";
    int j = 0;
    int stateLoop = 0;
    // input is e.g. bbs/cgi-bin
    if ((unixCgiBin.length() >= 2)
                    && (unixCgiBin.substring(0, 2).compareTo("./") == 0))
      unixCgiBin = unixCgiBin.substring(2, unixCgiBin.length());
    // The path must be non-empty at this point, because substring(0, 1) on an empty string throws;
    // after these two trims "./bbs/cgi-bin" and "/bbs/cgi-bin" both become "bbs/cgi-bin".
    if (unixCgiBin.substring(0, 1).compareTo("/") == 0)
      unixCgiBin = unixCgiBin.substring(1, unixCgiBin.length());
    // Letters are copied, dots are never copied, and a '/' becomes ':' in state 0 or 2, so
    // "bbs/cgi-bin" gives "bbs:cgi-bin" and "a/../b" gives "a::b".
    for (j = 0; j < unixCgiBin.length(); j++)
    {
      lastChar = unixCgiBin.substring(j, j + 1);
      if (lastChar.compareTo(".") == 0)
      {
        if (stateLoop == 0)
          stateLoop = 1; /* dot dot transition */
        else if (stateLoop == 1)
          stateLoop = 2; /* dot dot transition */
      } else if (lastChar.compareTo("/") == 0)
      {
        if (stateLoop == 2 || stateLoop == 0)
        {
          stateLoop = 0;
          outputString += ":";
        }
      } else
      {
        outputString += lastChar;
      }
    }
    if (outputString.length() > 0
                    && outputString.substring(0, 1).compareTo(".") == 0)
      outputString = ":" + outputString;
    return outputString;
  }
}
