/*
 * Checks that LoadingFox prints nothing: no registration and no blit, before any early screen
 * exists and after one is shown whose fox sheet does not match the size it reports.
 */
package quavarex.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import com.mojang.blaze3d.platform.Window;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.neoforged.fml.earlydisplay.DisplayWindow;

import org.junit.jupiter.api.Test;

class LoadingFoxTest {

    @Test
    void drawsNothingWithoutTheEarlyScreenOrItsSheet() {
        // Sets the client, with a 1708 x 960 window at scale 2, that Minecraft.getInstance returns
        // from here on.
        new Minecraft(new Window(1708, 960, 2));
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        // Its class lies beside the test's fox_running.png, 1 x 1 instead of the 151 x 3584 it reports
        DisplayWindow screen = new DisplayWindow() {
        };
        try {
            // First captured while no screen is shown, then again after show, which covers both
            // cases in the test's name.
            LoadingFox.captureHandoff();
            LoadingFox.render(new GuiGraphicsExtractor(), -1);
            screen.show();
            LoadingFox.captureHandoff();
            LoadingFox.render(new GuiGraphicsExtractor(), -1);
            LoadingFox.render(new GuiGraphicsExtractor(), 100);
        } finally {
            screen.close();
            System.setOut(out);
        }
        // Any registration or blit would appear here as a printed line.
        assertEquals("", printed.toString());
    }
}
