/*
 * Downloads the URL given in the fileUrl extra to the path given in filePath, running on the
 * IntentService worker thread and handling one intent at a time. A completed copy is marked with
 * AppUtils.setAudioCacheStatus(filePath, 1). Any failure deletes whatever was written at the path.
 */
package com.selvavel.selvavel.service;

import android.app.IntentService;
import android.content.Intent;

import com.selvavel.selvavel.App;
import com.selvavel.selvavel.utils.AppUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class DownloadFileService extends IntentService {
    private String filePath;

    public DownloadFileService() {
        super("DownloadFileService");
    }

    @Override
    protected void onHandleIntent(Intent workIntent) {
        InputStream input = null;
        OutputStream output = null;

        filePath = workIntent.getStringExtra("filePath");

        try {
            URL url = new URL(workIntent.getStringExtra("fileUrl"));

            URLConnection urlConnection = url.openConnection();
            // The header length is compared with free space before anything is written; a missing
            // length reads as -1 and passes the check.
            urlConnection.connect();

            // Only download when the file fits into the free space
            if(urlConnection.getContentLength() <= App.getAppContext().getFilesDir().getFreeSpace()) {
                // download the file
                input = new BufferedInputStream(url.openStream());
                // url.openStream() opens a second connection for the body; the first connection
                // served only for the length check.
                output = new FileOutputStream(new File(filePath));

                byte data[] = new byte[1024];
                int count;
                // read() returns -1 at end of stream and may fill less than the full 1024 bytes,
                // so only count bytes are written each time.
                while ((count = input.read(data)) != -1) {
                    output.write(data, 0, count);
                }
                output.flush();
                output.close();
                input.close();

                // Reached only after a full copy. A file that does not fit is neither written nor
                // marked.
                AppUtils.setAudioCacheStatus(filePath, 1);
            }
        } catch (Exception e) {
            // Covers a bad URL, connection errors and partial writes alike.
            AppUtils.deleteFile(filePath);
        } finally {
            try {
                // Closes the streams again for the failure path; errors from these closes are
                // ignored.
                if (output != null) output.close();
                if (input != null) input.close();
            } catch (IOException e) {
            }
        }
    }
}
