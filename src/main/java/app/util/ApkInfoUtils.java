package app.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Checks on the APK files that ad downloads leave on disk.
 */
public final class ApkInfoUtils {

    private ApkInfoUtils() {
    }

    public static final class ApkFileChecker {

        private ApkFileChecker() {
        }

        public static boolean exists(String path) {
            return path != null && new File(path).isFile();
        }

        /** Whether the file is a package archive: a zip file, which begins with "PK\3\4". */
        public static boolean isApkFile(String path) {
            if (!exists(path)) {
                return false;
            }
            byte[] head = new byte[4];
            try (InputStream in = new FileInputStream(path)) {
                return in.read(head) == 4 && head[0] == 'P' && head[1] == 'K' && head[2] == 3 && head[3] == 4;
            } catch (IOException e) {
                return false;
            }
        }

        /** Leaves an empty marker file at the path, creating its folder. */
        public static void saveReport(String path) {
            if (path == null) {
                return;
            }
            File file = new File(path);
            try {
                File dir = file.getParentFile();
                if (dir != null && !dir.exists()) {
                    dir.mkdirs();
                }
                file.createNewFile();
            } catch (IOException e) {
                Logger.errorWithThrowable(ApkInfoUtils.class.getSimpleName(), path, e);
            }
        }
    }
}
