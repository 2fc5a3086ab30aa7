# Appends a posted message to the board's list. Publishing puts the "#!" line with the Perl path
# above this.
use FindBin;
$path = "$FindBin::Bin/";
require $path.'config';

read(STDIN, $buffer, $ENV{'CONTENT_LENGTH'}) if $ENV{'REQUEST_METHOD'} eq 'POST';
foreach (split(/&/, $buffer))
{
  ($name, $value) = split(/=/, $_, 2);
  $value =~ tr/+/ /;
  $value =~ s/%([0-9A-Fa-f]{2})/pack('C', hex($1))/eg;
  $FORM{$name} = $value;
}

# Prints the page in the file given and ends the script.
sub page
{
  open(PAGE, $_[0]);
  print "Content-type: text/html\n\n", <PAGE>;
  close(PAGE);
  exit;
}

# Starts a message file from its published original where it doesn't exist yet.
sub start
{
  my ($file, $original) = @_;
  return if -e $file;
  open(ORIGINAL, $STORAGE_DIR.'/'.$original);
  open(FILE, ">$file");
  print FILE <ORIGINAL>;
  close(FILE);
  close(ORIGINAL);
}

page($ERROR) if $FORM{'subject'} eq '' || $FORM{'message'} eq '';
page($ERROR_CHAR) if join('', values %FORM) =~ /[<>]/;
start($INDEX_FILE, 'bbs-data.original');
start($TOKEN_FILE, 'zero.counter');
open(TOKEN, "+<$TOKEN_FILE");
$count = <TOKEN> + 1;
seek(TOKEN, 0, 0);
print TOKEN "$count\n";
close(TOKEN);
$FORM{'message'} =~ s/\r?\n/<br>\n/g;
open(INDEX, ">>$INDEX_FILE");
print INDEX "<hr>\n<p><b>$count. $FORM{'subject'}</b> ($FORM{'name'})</p>\n<p>$FORM{'message'}</p>\n";
close(INDEX);
page($SUCCESS);
