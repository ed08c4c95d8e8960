/*
 * Copies the full contents of one file stream into another by passing the whole input channel,
 * from position 0 to its size, to FileChannel.transferTo. The nested finally closes the output
 * channel even when closing the input channel throws.
 */
package com.raltelio.algorithm;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

public class FileUtils {

    public static void copyFile(FileInputStream inputStream, FileOutputStream outputStream) throws IOException {
        FileChannel inChannel = null;
        FileChannel outChannel = null;

        try{
            inChannel = inputStream.getChannel();
            outChannel = outputStream.getChannel();
            inChannel.transferTo(0, inChannel.size(), outChannel);
        }finally {
            try {
                if(inChannel!= null)
                    inChannel.close();
            } finally {
                if(outChannel != null)
                    outChannel.close();
            }
        }
    }
}
