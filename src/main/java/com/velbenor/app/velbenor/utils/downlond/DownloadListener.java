/*
 * Callbacks for one download: its start, integer progress, the local path on finish, or an error
 * text on failure.
 */
package com.velbenor.app.velbenor.utils.downlond;

public interface DownloadListener {
    void onStart();

    void onProgress(int progress);

    void onFinish(String localPath);

    void onFail(String errorInfo);
}
