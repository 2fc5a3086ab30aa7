Placeholder: the Windows CGI program bbs-submit.cgi is built for Windows servers and is not shipped here.
