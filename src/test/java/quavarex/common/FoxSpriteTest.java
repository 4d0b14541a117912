/*
 * Checks that FoxSprite.read(Class) returns the fox sheet's bytes from the place the given class
 * was loaded from. For a folder the test expects it at theme/fox_running.png beside DisplayWindow,
 * and for a jar at the jar's root. Where there is no sheet, read must throw an IOException that
 * names that place.
 */
package quavarex.common;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import net.neoforged.fml.earlydisplay.DisplayWindow;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FoxSpriteTest {
    /**
     * An empty class that is copied into the jar, so that a class loaded from the jar can be
     * passed to read.
     */
    static final class Marker {
    }

    @Test
    void readsTheSheetFromAFolderOrAJar(@TempDir Path dir) throws Exception {
        byte[] sheet = FoxSprite.read(DisplayWindow.class);
        try (InputStream in = DisplayWindow.class.getResourceAsStream("theme/fox_running.png")) {
            assertArrayEquals(in.readAllBytes(), sheet);
        }
        Path jar = dir.resolve("early.jar");
        try (JarOutputStream out = new JarOutputStream(Files.newOutputStream(jar));
             InputStream marker = Marker.class.getResourceAsStream("FoxSpriteTest$Marker.class")) {
            // The entry path follows the class's package, so the loader can find it by name.
            out.putNextEntry(new JarEntry("quavarex/common/FoxSpriteTest$Marker.class"));
            marker.transferTo(out);
            out.putNextEntry(new JarEntry("fox_running.png"));
            out.write(sheet);
        }
        // With a null parent the class can only come from the jar, not from the test class path.
        try (URLClassLoader loader = new URLClassLoader(new URL[]{jar.toUri().toURL()}, null)) {
            assertArrayEquals(sheet, FoxSprite.read(loader.loadClass(Marker.class.getName())));
        }
    }

    @Test
    void namesThePlaceThatHasNoSheet() {
        // JUnit's Test annotation is loaded from the junit-jupiter-api jar, which has no sheet, so
        // the message must name that jar.
        IOException e = assertThrows(IOException.class, () -> FoxSprite.read(Test.class));
        assertTrue(e.getMessage().contains("junit-jupiter-api"), e.getMessage());
    }
}
