// The example start: plays NeoForge's part in loading QuavaRex and drives a stand-in client frame by frame.
package launch;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.CodeSigner;
import java.security.CodeSource;
import java.security.ProtectionDomain;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.service.MixinService;

import quavarex.common.Leap;

/**
 * Applies the mod's mixins with the real Mixin, constructs the mod, shows the stand-in early screen, finishes
 * mod loading and draws the loading overlay until well after the fox's leap.
 * Arguments: the framebuffer's width, height and GUI scale, 1708 960 2 when not given.
 */
public final class Launch {
    private static final String[] GAME = {"net.minecraft.", "com.mojang.", "net.neoforged.", "quavarex."};
    private static final long FADE_OUT_MILLIS = 500;

    public static void main(String[] args) throws Exception {
        MixinBootstrap.init();
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        Mixins.addConfiguration(mixinConfig());
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        IMixinTransformer transformer = ((LaunchService) MixinService.getService()).transformerFactory().createTransformer();
        ClassLoader game = new GameLoader(Launch.class.getClassLoader(), transformer);

        Object window = create(game, "com.mojang.blaze3d.platform.Window", args.length > 2
                ? new Object[]{Integer.parseInt(args[0]), Integer.parseInt(args[1]), Integer.parseInt(args[2])}
                : new Object[]{1708, 960, 2});
        create(game, "net.minecraft.client.Minecraft", window);
        create(game, "quavarex.QuavaRex");

        Object early = create(game, "net.neoforged.fml.earlydisplay.DisplayWindow");
        early.getClass().getMethod("show").invoke(early);
        Thread.sleep(600);
        run(game, "net.neoforged.neoforge.client.loading.ClientModLoader", "finish");

        Object overlay = create(game, "net.minecraft.client.gui.screens.LoadingOverlay", false);
        Object graphics = create(game, "net.minecraft.client.gui.GuiGraphicsExtractor");
        Method extract = overlay.getClass().getMethod("extractRenderState", graphics.getClass(), int.class, int.class, float.class);
        Field fadeOutStart = overlay.getClass().getDeclaredField("fadeOutStart");
        fadeOutStart.setAccessible(true);
        long start = System.nanoTime();
        // Draws about every 16 ms in its own loop; in the game the render loop calls the overlay
        // once per rendered frame.
        for (long millis = 0; millis < FADE_OUT_MILLIS + 1500 + Leap.TOTAL_MILLIS; millis = (System.nanoTime() - start) / 1_000_000) {
            // Starts the fade-out itself after 500 ms, while Minecraft's LoadingOverlay sets
            // fadeOutStart when its resource reload is done.
            if (millis >= FADE_OUT_MILLIS && fadeOutStart.getLong(overlay) < 0) {
                System.out.println("fade-out");
                fadeOutStart.setLong(overlay, (long) run(game, "net.minecraft.util.Util", "getMillis"));
            }
            System.out.println("frame " + millis);
            extract.invoke(overlay, graphics, 0, 0, 0f);
            Thread.sleep(16);
        }
    }

    /** The config of the [[mixins]] entry in the mod's neoforge.mods.toml. */
    private static String mixinConfig() throws IOException {
        try (InputStream in = Launch.class.getClassLoader().getResourceAsStream("META-INF/neoforge.mods.toml")) {
            Matcher config = Pattern.compile("\\[\\[mixins]]\\s*config\\s*=\\s*\"([^\"]+)\"")
                    .matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            if (!config.find()) throw new IOException("No [[mixins]] config in neoforge.mods.toml");
            return config.group(1);
        }
    }

    private static Object create(ClassLoader game, String type, Object... args) throws Exception {
        return Class.forName(type, true, game).getConstructors()[0].newInstance(args);
    }

    private static Object run(ClassLoader game, String type, String method) throws Exception {
        return Class.forName(type, true, game).getMethod(method).invoke(null);
    }

    /** Loads the game's classes, passing them through Mixin and keeping their code source. */
    private static final class GameLoader extends ClassLoader {
        private final IMixinTransformer transformer;

        GameLoader(ClassLoader parent, IMixinTransformer transformer) {
            super(parent);
            this.transformer = transformer;
        }

        @Override
        protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
            boolean isGame = false;
            for (String prefix : GAME) isGame |= name.startsWith(prefix);
            if (!isGame) return super.loadClass(name, resolve);
            synchronized (getClassLoadingLock(name)) {
                Class<?> loaded = findLoadedClass(name);
                if (loaded != null) return loaded;
                String path = name.replace('.', '/') + ".class";
                URL url = getParent().getResource(path);
                if (url == null) throw new ClassNotFoundException(name);
                try (InputStream in = url.openStream()) {
                    byte[] bytes = transformer.transformClassBytes(name, name, in.readAllBytes());
                    String at = url.toString();
                    URL location = new URL(at.startsWith("jar:")
                            ? at.substring(4, at.indexOf("!/"))
                            : at.substring(0, at.length() - path.length()));
                    return defineClass(name, bytes, 0, bytes.length,
                            new ProtectionDomain(new CodeSource(location, (CodeSigner[]) null), null));
                } catch (IOException e) {
                    throw new ClassNotFoundException(name, e);
                }
            }
        }
    }

    private Launch() {
    }
}
