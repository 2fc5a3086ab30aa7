Placeholder: the Windows CGI program submit-bbs-form.cgi is built for Windows servers and is not shipped here.
