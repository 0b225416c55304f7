package com.ss.android.socialbase.downloader.depend;

/** Stand-in for Pangle's download file uri provider type. */
public interface IDownloadFileUriProvider {
}
