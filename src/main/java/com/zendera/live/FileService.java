/*
 * Stores one string in a private file in the app's internal storage and reads it back. saveToRom
 * writes the string's bytes through openFileOutput, and getUserInfo finds the same file under
 * getFilesDir, drains it with getBytes and returns the text in a map under the key "CD". BCBJ and
 * HQBJ fix the file name to "private.txt" and turn exceptions into console output, so HQBJ returns
 * an empty string when the file cannot be read.
 */
package com.zendera.live;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class FileService {

    private Context context;
    public FileService(Context context) {
        this.context=context;
    }


    //保存用户信息到ROM中
    public boolean saveToRom(String CD, String filename) throws Exception {
        //context是Activity的实例
        FileOutputStream outStream = context.openFileOutput(filename, Context.MODE_PRIVATE);
        // getBytes uses the platform default charset, and getUserInfo decodes with new
        // String(data), which uses the same default, so the text round-trips on one device.
        outStream.write(CD.getBytes());
        outStream.flush();
        outStream.close();
        // The result is true whenever the method returns; a failed open or write surfaces as an
        // exception instead.
        return true;
    }


    //从ROM中读取用户信息
    public Map<String, String> getUserInfo(String filename) throws Exception {
        // The file that openFileOutput wrote, in the context's files folder.
        File file = new File(context.getFilesDir(), filename);
        // Throws FileNotFoundException if nothing has been saved yet; HQBJ catches that case.
        FileInputStream inStream = new FileInputStream(file);
        byte[] data= getBytes(inStream);//得到文件的二进制数据
        inStream.close();
        String result=new String(data );
        Map<String, String> map = new HashMap<String, String>();
        map.put("CD", result);
        return map;
    }
    /**
     * Copies the stream in 1024-byte chunks until read returns -1; an empty stream gives an empty
     * array. The input stream is left open for the caller to close.
     */
    public static byte[] getBytes(InputStream is) throws Exception {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len = -1;
        while ((len = is.read(buffer)) != -1) {
            bos.write(buffer, 0, len);
        }
        bos.flush();
        bos.close();
        return bos.toByteArray();
    }


    //保存常量
    public void BCBJ(FileService fileService, String X, final Context context){
        try {
            // MODE_PRIVATE replaces any earlier content, so each call keeps only the latest value.
            boolean result=fileService.saveToRom(X, "private.txt");
            if (result) {
                System.out.println("保存标记成功");
            }
            else{
                System.out.println("失败");
            }
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("错误");
        }
    }

    //读取 常量
    public static String HQBJ(FileService fileService) {
        String X="";
        try {
            Map<String, String> map = fileService.getUserInfo("private.txt");
            X=map.get("CD");
        } catch (Exception e) {
            System.out.println("失败");
            e.printStackTrace();
        }
        return  X;
    }
}
