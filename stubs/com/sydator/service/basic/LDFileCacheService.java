package com.sydator.service.basic;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Stand-in for the host's cache library: byte files in a folder under the context's files dir.
 */
public class LDFileCacheService {

    private final Context context;

    public LDFileCacheService(Context context) {
        this.context = context;
    }

    public boolean saveDataToFile(String folder, String name, byte[] data) {
        File dir = new File(context.getFilesDir(), folder);
        try {
            dir.mkdirs();
            Files.write(new File(dir, name).toPath(), data);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Null when there is no such file.
     */
    public byte[] readDataFromFile(String folder, String name) {
        File file = new File(new File(context.getFilesDir(), folder), name);
        try {
            return file.isFile() ? Files.readAllBytes(file.toPath()) : null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
