/*
 * Copies the body of one HTTP or HTTPS response into a local file, making the file's folder first.
 * The connection is always released, whether the copy ends well or not.
 */
package com.solbelor.common;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class Downloader {

    /**
     * Saves what the url serves to localFile, creating its folder; an error answer or a failed
     * write throws.
     */
    public static void download(String url, String localFile) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            File file = new File(localFile);
            // getAbsoluteFile makes a bare name such as "a.jpg" resolve against the working
            // folder, so getParentFile is not null.
            File parent = file.getAbsoluteFile().getParentFile();
            if (!parent.exists()) {
                parent.mkdirs();
            }
            // HttpURLConnection throws IOException here for an error status. The file is opened
            // only after this, so an error answer leaves an existing file untouched.
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } finally {
                // The output is closed before the input, and both are closed even when read or
                // write throws.
                out.close();
                in.close();
            }
        } finally {
            connection.disconnect();
        }
    }
}
