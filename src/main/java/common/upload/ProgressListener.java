/*
 * Single-method callback through which an upload reports how far it has got.
 */
package common.upload;

/**
 * Receives upload progress in percent.
 */
public interface ProgressListener {
    void onProgress(int progress);
}
