/*
 * Callbacks for reporting the result and byte progress of an unzip.
 */
package com.gh.gameinstaller.interfaces;

//解压进度回调
public interface OnUnZipListener {

    void onFail();

    //已解压的字节数
    void onProgress(long progress);

    void onSuccess();
}
