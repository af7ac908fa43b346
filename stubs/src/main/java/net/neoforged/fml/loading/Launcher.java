// Stand-in for the NeoForge loader and game start: loads the mod, binds its registers and events, starts a server (and a client) and ticks it.
package net.neoforged.fml.loading;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.client.Minecraft;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.client.event.RegisterParticleProvidersEvent;
import net.neoforged.neoforge.client.extensions.common.RegisterClientExtensionsEvent;
import net.neoforged.neoforge.client.renderstate.RegisterRenderStateModifiersEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.event.entity.RegisterSpawnPlacementsEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.NetworkRegistry;
import net.neoforged.neoforge.registries.RegisterEvent;

public final class Launcher {
    private static final String MOD_PACKAGE = "com/rennemex";
    /** Registries whose entries others' factories read, in the game's registration order; the rest follow. */
    private static final List<String> FIRST = List.of("sound_event", "mob_effect", "block", "entity_type", "item");

    /** The run's config folder: {@code config} in the game directory (the system property {@code gameDir}, else {@code run}). */
    public static final Path CONFIG_DIR = Path.of(System.getProperty("gameDir", "run"), "config");
    private static MinecraftServer server;
    private static final List<String> summary = new ArrayList<>();

    private Launcher() {
    }

    public static void main(String[] args) throws Exception {
        Dist dist = args.length > 0 && args[0].equals("server") ? Dist.DEDICATED_SERVER : Dist.CLIENT;
        MinecraftServer booted = boot(dist);
        summary.forEach(System.out::println);
        for (int i = 0; i < 20; i++) {
            if (dist.isClient()) {
                Minecraft.getInstance().runTick();
            } else {
                booted.tickServer();
            }
        }
        System.out.println("ticked 20 times; game time " + booted.overworld().getGameTime());
        System.exit(0);
    }

    /** Loads the mod and starts the game once; later calls return the same server. */
    public static synchronized MinecraftServer boot(Dist dist) throws Exception {
        if (server != null) return server;
        String modId = modId();
        List<Class<?>> modClasses = new ArrayList<>();
        List<Class<?>> subscribers = new ArrayList<>();
        for (String name : annotatedClasses()) {
            Class<?> type = Class.forName(name, false, Launcher.class.getClassLoader());
            Mod mod = type.getAnnotation(Mod.class);
            EventBusSubscriber subscriber = type.getAnnotation(EventBusSubscriber.class);
            if (mod != null && mod.value().equals(modId)) modClasses.add(type);
            if (subscriber != null && subscriber.modid().equals(modId) && List.of(subscriber.value()).contains(dist)) subscribers.add(type);
        }
        if (modClasses.size() != 1) throw new IllegalStateException("Expected one @Mod(\"" + modId + "\") class, found " + modClasses);

        IEventBus modBus = BusBuilder.builder().markerType(IModBusEvent.class).build();
        ModContainer container = new ModContainer(modId);
        // Only a constructor taking exactly an IEventBus and a ModContainer, in that order, is
        // looked up here, whereas NeoForge also accepts a Dist parameter, other orders of these
        // parameters, or no parameters.
        modClasses.get(0).getConstructor(IEventBus.class, ModContainer.class).newInstance(modBus, container);
        int[] listeners = new int[2];
        for (Class<?> type : subscribers) {
            registerSubscriber(type, modBus, NeoForge.EVENT_BUS, listeners);
        }
        // Every config, whatever its type, is loaded here from the one config folder before
        // registration begins, whereas NeoForge loads server configs per world from that world's
        // serverconfig folder when the server starts.
        container.getConfigs().forEach(config -> config.spec().load(CONFIG_DIR.resolve(config.fileName())));

        List<Registry<?>> registries = new ArrayList<>();
        BuiltInRegistries.REGISTRY.forEach(registries::add);
        registries.sort(Comparator.comparingInt(r -> {
            int index = FIRST.indexOf(r.key().identifier().getPath());
            return index < 0 ? FIRST.size() : index;
        }));
        for (Registry<?> registry : registries) {
            modBus.post(new RegisterEvent(registry));
        }
        modBus.post(new FMLCommonSetupEvent());
        if (dist.isClient()) {
            modBus.post(new FMLClientSetupEvent()).runWork();
        }
        EntityAttributeCreationEvent attributes = modBus.post(new EntityAttributeCreationEvent());
        RegisterSpawnPlacementsEvent placements = modBus.post(new RegisterSpawnPlacementsEvent());
        modBus.post(new RegisterPayloadHandlersEvent());
        if (dist.isClient()) {
            modBus.post(new RegisterClientExtensionsEvent());
            modBus.post(new RegisterKeyMappingsEvent());
            modBus.post(new RegisterParticleProvidersEvent());
            modBus.post(new RegisterMenuScreensEvent());
            modBus.post(new RegisterGuiLayersEvent());
            modBus.post(new EntityRenderersEvent.RegisterLayerDefinitions());
            modBus.post(new EntityRenderersEvent.RegisterRenderers());
            modBus.post(new RegisterRenderStateModifiersEvent());
            modBus.post(new EntityRenderersEvent.AddLayers());
        }

        server = startServer(dist);

        summary.add("Booted mod " + modId + " (" + modClasses.get(0).getName() + ") as " + dist);
        for (Registry<?> registry : registries) {
            long count = registry.keySet().stream().filter(id -> id.getNamespace().equals(modId)).count();
            if (count > 0) summary.add("  registry " + registry.key().identifier() + ": " + count);
        }
        for (ResourceKey<? extends Registry<?>> key : List.of(Registries.FEATURE, Registries.PLACED_FEATURE, Registries.BIOME,
                Registries.STRUCTURE, Registries.STRUCTURE_SET, Registries.LOOT_TABLE)) {
            long count = server.registryAccess().lookupOrThrow(key).keySet().stream().filter(id -> id.getNamespace().equals(modId)).count();
            summary.add("  data " + key.identifier() + ": " + count);
        }
        summary.add("  biome tags: " + server.registryAccess().lookupOrThrow(Registries.BIOME).listTagIds()
                .filter(tag -> tag.location().getNamespace().equals(modId)).count());
        summary.add("  payload types: " + NetworkRegistry.payloadTypes());
        summary.add("  subscribers: " + subscribers.size() + " classes, " + listeners[0] + " mod-bus and " + listeners[1] + " game-bus listeners");
        subscribers.forEach(type -> summary.add("    " + type.getName()));
        summary.add("  attributes: " + attributes.getAttributes().keySet().stream().map(BuiltInRegistries.ENTITY_TYPE::getKey).toList());
        summary.add("  spawn placements: " + placements.getPlacements().keySet().stream().map(BuiltInRegistries.ENTITY_TYPE::getKey).toList());
        for (ModConfig config : container.getConfigs()) {
            summary.add("  config " + config.type() + " " + config.fileName() + ": " + config.spec().getValues().size() + " values");
        }
        return server;
    }

    /** Starts the server with its overworld; a client joins it with a local player connected in-process. */
    private static MinecraftServer startServer(Dist dist) {
        MinecraftServer started = new MinecraftServer();
        if (dist.isClient()) {
            ServerPlayer player = new ServerPlayer(started, started.overworld());
            new ServerGamePacketListenerImpl(player);
            Minecraft minecraft = Minecraft.getInstance();
            minecraft.joinLocalServer(started, player);
            NetworkRegistry.connectLocalClient(player.connection, () -> minecraft.player);
            started.getPlayerList().placeNewPlayer(player);
        }
        return started;
    }

    /** The mod id declared by the mods.toml on the class path. */
    private static String modId() throws IOException {
        try (InputStream in = ClassLoader.getSystemResourceAsStream(MixinAgent.MODS_TOML)) {
            if (in == null) throw new IllegalStateException("No " + MixinAgent.MODS_TOML + " on the class path");
            // Only the first modId line in the file is taken, whereas NeoForge reads the mod id of
            // each [[mods]] entry.
            Matcher m = Pattern.compile("(?m)^\\s*modId\\s*=\\s*\"([^\"]+)\"").matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            if (!m.find()) throw new IllegalStateException("No modId in " + MixinAgent.MODS_TOML);
            return m.group(1);
        }
    }

    /** Names of the mod's classes carrying @Mod or @EventBusSubscriber, read from their bytes without loading them. */
    private static List<String> annotatedClasses() throws Exception {
        String mod = "L" + Mod.class.getName().replace('.', '/') + ";";
        String subscriber = "L" + EventBusSubscriber.class.getName().replace('.', '/') + ";";
        List<String> found = new ArrayList<>();
        for (URL url : Collections.list(ClassLoader.getSystemResources(MOD_PACKAGE))) {
            URI uri = url.toURI();
            Path root = uri.getScheme().equals("jar") ? FileSystems.newFileSystem(uri, Map.of()).getPath(MOD_PACKAGE) : Path.of(uri);
            scan(root, mod, subscriber, found);
        }
        return found;
    }

    private static void scan(Path root, String mod, String subscriber, List<String> found) throws IOException {
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : (Iterable<Path>) files.filter(p -> p.toString().endsWith(".class")).sorted()::iterator) {
                new ClassReader(Files.readAllBytes(file)).accept(new ClassVisitor(Opcodes.ASM9) {
                    private String name;

                    @Override
                    public void visit(int version, int access, String name, String signature, String superName, String[] interfaces) {
                        this.name = name.replace('/', '.');
                    }

                    @Override
                    public AnnotationVisitor visitAnnotation(String descriptor, boolean visible) {
                        if ((descriptor.equals(mod) || descriptor.equals(subscriber)) && !found.contains(name)) found.add(name);
                        return null;
                    }
                }, ClassReader.SKIP_CODE | ClassReader.SKIP_DEBUG | ClassReader.SKIP_FRAMES);
            }
        }
    }

    /** Adds each static @SubscribeEvent method of the class to the mod bus (mod-bus events) or the game bus. */
    @SuppressWarnings("unchecked")
    private static void registerSubscriber(Class<?> type, IEventBus modBus, IEventBus gameBus, int[] listeners) {
        for (Method method : type.getDeclaredMethods()) {
            SubscribeEvent annotation = method.getAnnotation(SubscribeEvent.class);
            // A non-static @SubscribeEvent method is skipped without notice here, whereas
            // NeoForge's bus throws when a class holding one is registered.
            if (annotation == null || !Modifier.isStatic(method.getModifiers())) continue;
            Class<Event> event = (Class<Event>) method.getParameterTypes()[0];
            boolean onModBus = IModBusEvent.class.isAssignableFrom(event);
            method.setAccessible(true);
            Consumer<Event> call = e -> {
                try {
                    method.invoke(null, e);
                } catch (InvocationTargetException ex) {
                    if (ex.getCause() instanceof RuntimeException r) throw r;
                    if (ex.getCause() instanceof Error error) throw error;
                    throw new RuntimeException(ex.getCause());
                } catch (IllegalAccessException ex) {
                    throw new IllegalStateException(ex);
                }
            };
            (onModBus ? modBus : gameBus).addListener(annotation.priority(), annotation.receiveCanceled(), event, call);
            listeners[onModBus ? 0 : 1]++;
        }
    }
}
