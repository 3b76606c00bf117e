package com.ixnevel.corelib.entity;

/** One file for DownLoadManagerNew: where it comes from, where it goes, and how it went. */
public class FileDownloadEntity {
    public String fileTag;
    public String fileUrl;
    /** The file's name, unique within a batch. */
    public String fileName;
    public String filePath;
    /** One of DownLoadManagerNew's DOWNLOAD_* states. */
    public int fileState;

    /** The file keeps the URL's last path segment as its name, in dir. */
    public void setFileDownloadInfo(String tag, String url, String dir) {
        String name = url.substring(url.lastIndexOf('/') + 1);
        setInfo(tag, url, dir, name);
    }

    /** The file is saved in dir as name.ext. */
    public void setFileDownloadInfo(String tag, String url, String dir, String ext, String name) {
        setInfo(tag, url, dir, name + "." + ext);
    }

    private void setInfo(String tag, String url, String dir, String name) {
        fileTag = tag;
        fileUrl = url;
        fileName = name;
        filePath = dir.endsWith("/") ? dir + name : dir + "/" + name;
        fileState = 1;
    }
}
