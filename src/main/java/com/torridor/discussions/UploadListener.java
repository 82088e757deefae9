package com.torridor.discussions;

/** Result of a file upload (File_Uploader) or download (APIUtility.DownloadFIle). */
public interface UploadListener {

    void error(String msg);

    void complete(int id, String fileName, String response);
}
