# Prints the form for a new message, which posts to bbs-submit.cgi. Publishing puts the "#!" line
# with the Perl path above this.
use FindBin;
$path = "$FindBin::Bin/";
require $path.'config';
print "Content-type: text/html\n\n";
print <<"END";
<html>
  <head>
    <title>New message</title>
  </head>
  <body bgcolor="#FFFFFF">
    <form method="POST" action="bbs-submit.cgi">
      Name: <input name="name"><br>
      Subject: <input name="subject"><br>
      <textarea name="message" rows="8" cols="60"></textarea><br>
      <input type="submit" value="Post">
    </form>
  </body>
</html>
END
