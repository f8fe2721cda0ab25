/*
 * Copies a database file bundled as a raw resource into the app's databases directory.
 * initDatabase builds the target path and creates the directory if needed. It copies only when the
 * target file is empty or absent, so a file that already has content is left as it is.
 * copyRawResource streams the resource into the caller's open output stream through the caller's
 * buffer.
 */
package com.weltemex.citizencard.db;

import android.content.Context;
import android.os.Environment;

import com.weltemex.citizencard.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class DBManager {
    public static final String PACKAGE_NAME = "com.weltemex.citizencard";
    public static final String DB_NAME      = "citizencard.db"; // 保存的数据库文件名     
    /**
     * On a device where getDataDirectory() is "/data" this gives
     * "/data/data/com.weltemex.citizencard/databases".
     */
    public static final String DB_DIR      = "/data" + Environment.getDataDirectory().getAbsolutePath() + "/"
                                                + PACKAGE_NAME + "/databases";    // 在手机里存放数据库的目录  
    /**
     * Bytes read per pass; the buffer is allocated once per copy.
     */
    private final int            BUFFER_SIZE = 400000;
    private Context             mContext;

    public DBManager(Context context) {
        this.mContext = context;
    }

    public void initDatabase() {
        //判断DB_DIR文件夹是否存在，不存在则创建  
        File dirFile = new File(DB_DIR);
        if (!dirFile.isDirectory()) {
            // its result is unchecked: a failure shows up as the FileNotFoundException below, which is only logged.
            dirFile.mkdirs();
        }
        //拼接文件夹和数据库文件名    
        String dbfile = DB_DIR + "/" + DB_NAME;
        File file = new File(dbfile);
        try {
            // File.length returns 0 both for a missing file and for an empty one, so either case
            // starts the copy.
            if (file.length() == 0) {
                FileOutputStream fos = new FileOutputStream(dbfile);
                byte[] buffer = new byte[BUFFER_SIZE];
                copyRawResource(fos, buffer, R.raw.citychina);
                fos.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            // a partly written copy is removed, so the next start copies again
            file.delete();
        }

    }

    /**
     * Each pass writes exactly the count bytes just read, so a short final read writes no stale
     * buffer contents. Only the input stream is closed here; the caller owns fos and closes it
     * after this returns.
     */
    private void copyRawResource(FileOutputStream fos, byte[] buffer, int rawResourceId)
                                                                                        throws IOException {
        InputStream is = mContext.getResources().openRawResource(rawResourceId);
        int count = 0;

        while ((count = is.read(buffer)) > 0) {
            fos.write(buffer, 0, count);
        }
        is.close();
    }
}
