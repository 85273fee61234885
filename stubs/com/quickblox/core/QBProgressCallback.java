// Stand-in for the QuickBlox SDK's QBProgressCallback: upload/download progress in percent.
package com.quickblox.core;

public interface QBProgressCallback {
    void onProgressUpdate(int progress);
}
