/*
 * Finds where the given class was loaded from, a directory or a jar, and returns the bytes of the
 * first PATHS entry present there as a regular file.
 */
package quavarex.common;

import java.io.IOException;
import java.net.URI;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

/**
 * Reads the fox sprite sheet out of NeoForge's early display jar.
 */
public final class FoxSprite {
    // Places in the jar (or directory) where the sheet may sit, in order
    private static final String[] PATHS = {
            "net/neoforged/fml/earlydisplay/theme/fox_running.png",
            "fox_running.png",
    };

    /** The PNG's bytes.
     */
    public static byte[] read(Class<?> earlyDisplayClass) throws IOException {
        final Path location;
        try {
            // A null code source, or a URI that can't become a Path, is rethrown as IOException.
            location = Path.of(earlyDisplayClass.getProtectionDomain().getCodeSource().getLocation().toURI());
        } catch (Exception e) {
            throw new IOException("Can't find NeoForge's early display jar", e);
        }
        if (Files.isDirectory(location)) {
            for (String path : PATHS) {
                Path file = location.resolve(path);
                if (Files.isRegularFile(file)) return Files.readAllBytes(file);
            }
        } else {
            // The jar is opened as a zip file system just for this lookup and closed on return.
            try (FileSystem zip = FileSystems.newFileSystem(URI.create("jar:" + location.toUri()), Map.of())) {
                for (String path : PATHS) {
                    Path file = zip.getPath(path);
                    if (Files.isRegularFile(file)) return Files.readAllBytes(file);
                }
            }
        }
        // Reached when no PATHS entry exists.
        throw new IOException("No fox_running.png in " + location);
    }

    private FoxSprite() {
    }
}
