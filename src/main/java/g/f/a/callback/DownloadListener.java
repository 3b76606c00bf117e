/*
 * Callbacks for a group download's overall result and for one finished file.
 */
package g.f.a.callback;

public interface DownloadListener {
    void downloadFilesSuccess(String groupId);
    void downloadFilesFailed(String groupId);
    void downloadOneResourceSuccess(String filePath);

}
