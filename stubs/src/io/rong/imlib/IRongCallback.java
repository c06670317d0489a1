/*
 * Stand-in for RongCloud's IRongCallback: the media download callback used by IMCenter.downloadMediaFile.
 */
package io.rong.imlib;

public interface IRongCallback {

    interface IDownloadMediaFileCallback {
        /** The name the file is saved under inside the target folder. */
        void onFileNameChanged(String newFileName);

        void onSuccess();

        /** Percent 0..100. */
        void onProgress(int progress);

        void onError(RongIMClient.ErrorCode code);

        void onCanceled();
    }
}
