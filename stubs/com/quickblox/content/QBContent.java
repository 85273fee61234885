// Stand-in for the QuickBlox SDK's QBContent: file upload and download against the in-memory chat server (server.ChatStore).
package com.quickblox.content;

import com.quickblox.content.model.QBFile;
import com.quickblox.core.QBProgressCallback;
import com.quickblox.core.exception.QBResponseException;
import com.quickblox.core.server.Performer;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

import server.ChatStore;

public class QBContent {

    /**
     * This stub ignores isPublic and tags, which QuickBlox stores with the uploaded file, and
     * reports progress only once, as 100 after storing, not during the upload.
     */
    public static Performer<QBFile> uploadFileTask(final File file, boolean isPublic, String tags,
                                                   final QBProgressCallback progressCallback) {
        return new Performer<QBFile>() {
            @Override
            public QBFile perform() throws QBResponseException {
                byte[] bytes;
                try {
                    bytes = Files.readAllBytes(file.toPath());
                } catch (IOException e) {
                    throw new QBResponseException(e.toString());
                }
                int id = ChatStore.get().addFile(bytes);
                progressCallback.onProgressUpdate(100);
                return new QBFile(id, file.getName(), ChatStore.fileUrl(id));
            }
        };
    }

    public static Performer<InputStream> downloadFileById(final int fileId, final QBProgressCallback progressCallback) {
        return new Performer<InputStream>() {
            @Override
            public InputStream perform() throws QBResponseException {
                byte[] bytes = ChatStore.get().fileBytes(fileId);
                if (bytes == null) throw new QBResponseException("File not found");
                progressCallback.onProgressUpdate(100);
                return new ByteArrayInputStream(bytes);
            }
        };
    }
}
