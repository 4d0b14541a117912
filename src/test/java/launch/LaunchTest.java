/*
 * Runs the example launch end to end with a 1708 x 960 framebuffer at GUI scale 2, captures
 * everything it prints and checks that log line by line. Blits before "fade-out" must sit where
 * the early screen had the fox, with the sprite row moving on. Blits after the single cat sound
 * must move left and fade. The log must end with frame lines only. The blits helper turns each
 * blit line into ten numbers that the assertions index.
 */
package launch;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

class LaunchTest {

    @Test
    void carriesTheFoxThroughItsLeap() throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Autoflush makes every println reach the buffer before the output is split into lines.
        System.setOut(new PrintStream(printed, true));
        try {
            Launch.main(new String[]{"1708", "960", "2"});
        } finally {
            // Restored in finally, so a failing main does not leave later tests printing into this
            // buffer.
            System.setOut(out);
        }
        List<String> lines = Arrays.asList(printed.toString().split("\\R"));
        // The sheet must be registered exactly once, and with its full 151 x 3584 size.
        assertEquals(1, lines.stream().filter(line -> line.startsWith("register ")).count());
        assertTrue(lines.contains("register quavarex:loading_fox 151 3584"));

        // Drawn where the early screen had it, at half size 10 pixels off the bottom right corner
        int fadeOut = lines.indexOf("fade-out");
        int meow = lines.indexOf("play minecraft:entity.cat.ambient");
        List<float[]> running = blits(lines.subList(0, fadeOut));
        // The GUI is 1708 / 2 by 960 / 2 = 854 x 480, so the right edge is 854 - 10 = 844 and the
        // bottom is 480 - 10 = 470; half of the 151 x 128 sprite gives 844 - 75.5 = 768.5 and 470
        // - 64 = 406.
        assertArrayEquals(new float[]{768.5f, 406, 844, 406, 844, 470, 768.5f, 470}, Arrays.copyOf(running.get(0), 8));
        // Index 8 is the sprite row v.
        assertTrue(running.get(running.size() - 1)[8] != running.get(0)[8], "the sprite row advances");

        assertTrue(meow > fadeOut);
        // The first and last cat sound lines are the same line, so the sound plays once.
        assertEquals(meow, lines.lastIndexOf("play minecraft:entity.cat.ambient"));
        List<float[]> leap = blits(lines.subList(meow, lines.size()));
        float[] first = leap.get(0);
        float[] last = leap.get(leap.size() - 1);
        assertTrue(last[0] < first[0] - 100, "leaps left");
        // Index 9 is alpha, which may never rise during the leap.
        for (int i = 1; i < leap.size(); i++) assertTrue(leap.get(i)[9] <= leap.get(i - 1)[9]);
        assertTrue(last[9] < 0.5f, "fades out");

        // Once the leap is over the fox is drawn no more
        int lastBlit = 0;
        for (int i = 0; i < lines.size(); i++) if (lines.get(i).startsWith("blit ")) lastBlit = i;
        List<String> after = lines.subList(lastBlit + 1, lines.size());
        // The run goes on well past the leap, so more than ten frame lines must follow the last
        // blit.
        assertTrue(after.size() > 10 && after.stream().allMatch(line -> line.startsWith("frame ")));
    }

    /** Each blit's corners, sprite row and alpha. */
    private static List<float[]> blits(List<String> lines) {
        List<float[]> blits = new ArrayList<>();
        for (String line : lines) if (line.startsWith("blit ")) {
            // With the " v" and " alpha" labels removed, the words are "blit", the texture, four x
            // y corner pairs, the row and the alpha, so the numbers start at the third word.
            String[] words = line.replace(" v", "").replace(" alpha", "").split(" ");
            float[] values = new float[10];
            for (int i = 0; i < 10; i++) values[i] = Float.parseFloat(words[i + 2]);
            blits.add(values);
        }
        return blits;
    }
}
