/*
 * Creates text files and appends UTF-8 lines to them; each call opens the file anew and closes it
 * again.
 */
package extracting.provider.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

/**
 * 写文本文件
 */
public class WriteTxtFile {

    /**
     * 创建文件，所在目录不存在时一并创建
     */
    public static File creatTxtFile(String path) throws IOException {
        File file = new File(path);
        // getAbsoluteFile gives a bare name such as log.txt a parent directory; without it
        // getParentFile would return null and exists() would throw.
        File dir = file.getAbsoluteFile().getParentFile();
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // An existing file is left as it is, because createNewFile only creates the file when it
        // is absent.
        file.createNewFile();
        return file;
    }

    /**
     * 将文本作为一行追加到文件末尾
     */
    public static void writeTxtFile(String text, String path) throws IOException {
        // The true flag opens the file for appending, and the line ends with the platform's
        // separator.
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(path, true), StandardCharsets.UTF_8)) {
            writer.write(text + System.lineSeparator());
        }
    }
}
