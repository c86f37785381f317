package com.sromku.simple.storage;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Replacement for simple-storage's Storage: text files in folders under a root directory.
 */
public class Storage {
    private final File root;

    Storage(File root) {
        this.root = root;
    }

    public boolean isFileExist(String directoryName, String fileName) {
        return new File(new File(root, directoryName), fileName).isFile();
    }

    /** The file's text, or null when it can't be read. */
    public String readTextFile(String directoryName, String fileName) {
        try (InputStream in = new FileInputStream(new File(new File(root, directoryName), fileName))) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            return null;
        }
    }

    /** Writes content to the file, creating its directory; false when that fails. */
    public boolean createFile(String directoryName, String fileName, String content) {
        File directory = new File(root, directoryName);
        directory.mkdirs();
        try (OutputStream out = new FileOutputStream(new File(directory, fileName))) {
            out.write(content.getBytes("UTF-8"));
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
