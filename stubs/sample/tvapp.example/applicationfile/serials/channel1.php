<?xml version="1.0" encoding="UTF-8"?>
<serials>
  <serial>
    <serial_name>Morning_Show</serial_name>
    <serial_image>http://tvapp.example/images/serial1.png</serial_image>
    <Play_list>PLsample30</Play_list>
    <video_link>no</video_link>
  </serial>
  <serial>
    <serial_name>Evening_Special</serial_name>
    <serial_image>http://tvapp.example/images/serial2.png</serial_image>
    <Play_list>-</Play_list>
    <video_link>http://gdata.youtube.com/feeds/api/playlists/special?v=2&alt=json</video_link>
  </serial>
</serials>
