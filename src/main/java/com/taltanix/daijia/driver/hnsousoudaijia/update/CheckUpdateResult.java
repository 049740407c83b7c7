package com.taltanix.daijia.driver.hnsousoudaijia.update;

/*
{"code": 0,
"force": false,
"msg": null,
"version": "1.2.0",
"downloadUrl": "http://update.example/app-1.2.0.apk",
"hasNew": true,
"size": 8512747,
"updateInfo": "<!DOCTYPE html>...</html>"
}
*/

public class CheckUpdateResult {
    //{"code": 0,
     public int code;
    //"force": false,
     public boolean force;
    //"msg": null,
     public String msg;
    //"version": "1.2.0",
    public String version;
    //"downloadUrl": "http://update.example/app-1.2.0.apk",
    public String downloadUrl;
    //"hasNew": true,
    public boolean hasNew;
    //"size": 8512747,
    public long  size;
    //"updateInfo": HTML格式的更新提示
    public String updateInfo;
}
