<?xml version="1.0" encoding="UTF-8"?>
<serials>
  <serial>
    <s_id>1</s_id>
    <s_thumbnail>http://tvapp.example/images/serial3.png</s_thumbnail>
    <s_title>{"en":"Family Drama"}</s_title>
  </serial>
</serials>
