/*
 * Runs machine screens end to end against an in-process test world, with one server player also
 * serving as the client's local player. open right-clicks a block and runs one client tick, so the
 * screen for the server's menu appears with its own client-side menu. tick alternates server and
 * client ticks, which is how server-side menu values reach that client menu. Screens are checked
 * through texts, which records the text and outline calls of a render pass, and through frame,
 * which grabs the rendered image and writes it as a PNG; click sends left clicks to the current
 * screen.
 */
package dev.solvevia.slimetech.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.solvevia.slimetech.SlimeTech;
import dev.solvevia.slimetech.SlimeTechTestWorld;
import dev.solvevia.slimetech.blockentity.GeneratorBlockEntity;
import dev.solvevia.slimetech.blockentity.StickyTubeBlockEntity;
import dev.solvevia.slimetech.blockentity.StickyTubeFilterCatalog;
import dev.solvevia.slimetech.blockentity.TransportConfigBlockEntity;
import dev.solvevia.slimetech.client.screen.*;
import dev.solvevia.slimetech.menu.GeneratorMenu;
import dev.solvevia.slimetech.menu.StickyTubeMenu;
import dev.solvevia.slimetech.menu.TransportConfigMenu;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import javax.imageio.ImageIO;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;

import org.junit.jupiter.api.Test;

class ClientScreensTest {
    /**
     * Minecraft.getInstance() is one client shared by every test; each test points it at its own
     * new world through localPlayer before opening anything.
     */
    private final Minecraft minecraft = Minecraft.getInstance();

    // The player right-clicks the block; the next client tick shows the screen the server's menu asks for.
    private AbstractContainerScreen<?> open(SlimeTechTestWorld world, ServerPlayer player, BlockPos pos) {
        world.use(player, pos);
        minecraft.tick();
        // Returns null if the click opened nothing, and throws ClassCastException if the new
        // screen is not a container screen.
        return (AbstractContainerScreen<?>) minecraft.screen;
    }

    private ServerPlayer localPlayer(SlimeTechTestWorld world) {
        ServerPlayer player = world.player(world.at(0, -1, 0));
        // The same ServerPlayer object becomes the client's local player, so client screens and
        // input belong to the player that uses blocks on the server.
        minecraft.setLocalPlayer(world.level, player);
        return player;
    }

    // A server tick (block entities, then the player's menu broadcast), then a client tick.
    private void tick(SlimeTechTestWorld world, int ticks) {
        for (int i = 0; i < ticks; i++) {
            // Server first, so each client tick sees what the preceding server tick sent; ticks of
            // 0 runs nothing.
            world.tick(1);
            minecraft.tick();
        }
    }

    // Everything the screen writes (and the outlines it draws, as "outline x y w h"), as the game renderer draws it.
    private static List<String> texts(Screen screen) {
        List<String> texts = new ArrayList<>();
        // Only text and outline are overridden, so fills, items and other draw calls go
        // unrecorded; the list keeps draw order and duplicates.
        GuiGraphicsExtractor recorder = new GuiGraphicsExtractor(new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB), 1) {
            @Override
            public void text(Font font, String text, int x, int y, int color, boolean shadow) {
                texts.add(text);
            }

            @Override
            public void outline(int x, int y, int width, int height, int color) {
                texts.add("outline " + x + " " + y + " " + width + " " + height);
            }
        };
        screen.extractRenderStateWithTooltipAndSubtitles(recorder, 0, 0, 0.0F);
        return texts;
    }

    private BufferedImage frame(String name) throws IOException {
        BufferedImage image = minecraft.extractFrame(0, 0);
        // Writes target/screens/<name>.png, creating the folder if needed and replacing an older
        // file of that name; the returned image is the one written.
        File screens = new File("target/screens");
        screens.mkdirs();
        ImageIO.write(image, "png", new File(screens, name + ".png"));
        return image;
    }

    private static AbstractWidget widget(Screen screen, String message) {
        // Takes the first child whose message text equals the label exactly; a missing label fails
        // with AssertionError, so a bare call also asserts that the button exists.
        return screen.children().stream().filter(w -> w.getMessage().getString().equals(message)).findFirst()
                .orElseThrow(() -> new AssertionError("no button " + message));
    }

    private void click(double x, double y) {
        // Left button (0), not a double click, sent to whatever screen is open at call time.
        minecraft.screen.mouseClicked(new MouseButtonEvent(x, y, 0), false);
    }

    private void click(AbstractWidget widget) {
        click(widget.getX() + widget.getWidth() / 2.0D, widget.getY() + widget.getHeight() / 2.0D);
    }

    @Test
    void generatorScreenOpensOnAClientMenuThatFollowsTheMachine() throws IOException {
        SlimeTechTestWorld world = new SlimeTechTestWorld();
        ServerPlayer player = localPlayer(world);
        BlockPos pos = world.at(1, 0, 0);
        world.place(pos, SlimeTech.GENERATOR.get());

        AbstractContainerScreen<?> screen = open(world, player, pos);
        GeneratorMenu menu = (GeneratorMenu) screen.getMenu();
        assertTrue(screen instanceof GeneratorScreen);
        // The client builds its own menu object; only the equal container id pairs it with the
        // server's player.containerMenu.
        assertNotSame(player.containerMenu, menu);
        assertEquals(player.containerMenu.containerId, menu.containerId);
        assertTrue(texts(screen).contains("0 / 4000 mB"));

        GeneratorBlockEntity generator = world.blockEntity(pos);
        // Three slime balls go into slot 0; after 45 tick pairs the client menu must match the
        // machine: 30 mB, the same positive energy, three slime waste in slot 1.
        generator.setItem(0, new ItemStack(Items.SLIME_BALL, 3));
        tick(world, 45);
        assertEquals(30, menu.getWaterAmount());
        assertEquals(generator.getEnergyStored(), menu.getEnergyStored());
        assertTrue(menu.getEnergyStored() > 0);
        assertEquals(3, menu.getSlot(1).getItem().getCount());
        assertTrue(menu.getSlot(1).getItem().is(SlimeTech.SLIME_WASTE.get()));
        assertTrue(texts(screen).contains("30 / 4000 mB"), texts(screen).toString());

        BufferedImage image = frame("generator");
        // The panel's outline and the output slot's slime waste are painted (GUI scale 3).
        int left = (Minecraft.GUI_WIDTH - 220) / 2;
        int top = (Minecraft.GUI_HEIGHT - 190) / 2;
        assertEquals(0xFF6FD28A, image.getRGB(left * 3 + 1, (top + 50) * 3));
        // A point in the output slot (left+118, top+42) must differ from one at left+52 on the
        // same row.
        assertTrue(image.getRGB((left + 118) * 3, (top + 42) * 3) != image.getRGB((left + 52) * 3, (top + 42) * 3));
    }

    @Test
    void everyMachineBlockOpensAndDrawsItsRegisteredScreen() throws IOException {
        SlimeTechTestWorld world = new SlimeTechTestWorld();
        ServerPlayer player = localPlayer(world);
        // LinkedHashMap keeps the listed order, which fixes each block's grid position; the four
        // transport blocks all expect TransportConfigScreen.
        Map<Block, Class<?>> screens = new LinkedHashMap<>();
        screens.put(SlimeTech.GENERATOR.get(), GeneratorScreen.class);
        screens.put(SlimeTech.GRINDER.get(), GrinderScreen.class);
        screens.put(SlimeTech.BOUNCER_GRINDER.get(), BouncerGrinderScreen.class);
        screens.put(SlimeTech.MIXER.get(), MixerScreen.class);
        screens.put(SlimeTech.FLUID_TANK.get(), FluidTankScreen.class);
        screens.put(SlimeTech.REACTOR_CORE.get(), ReactorCoreScreen.class);
        screens.put(SlimeTech.HYDRO_WHEEL.get(), HydroWheelScreen.class);
        screens.put(SlimeTech.PUMP.get(), PumpScreen.class);
        screens.put(SlimeTech.SOLAR_PANEL.get(), SolarPanelScreen.class);
        screens.put(SlimeTech.ENERGY_CELL.get(), EnergyCellScreen.class);
        screens.put(SlimeTech.ENERGY_CONVERTER.get(), EnergyConverterScreen.class);
        screens.put(SlimeTech.DESTRUCTOR.get(), DestructorScreen.class);
        screens.put(SlimeTech.STICKY_TUBE.get(), StickyTubeScreen.class);
        screens.put(SlimeTech.BASIC_FLUID_PIPE.get(), TransportConfigScreen.class);
        screens.put(SlimeTech.REINFORCED_FLUID_PIPE.get(), TransportConfigScreen.class);
        screens.put(SlimeTech.ITEM_TUBE.get(), TransportConfigScreen.class);
        screens.put(SlimeTech.GEL_WIRE.get(), TransportConfigScreen.class);

        int i = 0;
        for (Map.Entry<Block, Class<?>> entry : screens.entrySet()) {
            // Both parts read i before the increment: five columns at x −2..2, rows from z 2; e.g.
            // i 7 gives x 0, z 3, and the last of the 17 entries (i 16) gives x −1, z 5.
            BlockPos pos = world.at(i % 5 - 2, 0, i++ / 5 + 2);
            world.place(pos, entry.getKey());
            AbstractContainerScreen<?> screen = open(world, player, pos);
            String name = entry.getKey().getDescriptionId();
            assertSame(entry.getValue(), screen.getClass(), name);
            AbstractContainerMenu menu = screen.getMenu();
            // Client and server menus share a menu type but are distinct objects.
            assertSame(player.containerMenu.getType(), menu.getType(), name);
            assertNotSame(player.containerMenu, menu, name);
            // One more tick pair must not close or replace the screen.
            tick(world, 1);
            assertSame(screen, minecraft.screen, name);

            frame(name.substring(name.lastIndexOf('.') + 1));
            // Every slot of the client menu gets its frame; the labels are drawn.
            List<String> drawn = texts(screen);
            for (Slot slot : menu.slots) {
                // Slot coordinates are relative to the panel's top-left, and the frame sits one
                // unit up and left at 18×18; e.g. slot (8, 18) needs "outline left+7 top+17 18
                // 18".
                int slotX = (Minecraft.GUI_WIDTH - 220) / 2 + slot.x - 1;
                int slotY = (Minecraft.GUI_HEIGHT - 190) / 2 + slot.y - 1;
                assertTrue(drawn.contains("outline " + slotX + " " + slotY + " 18 18"), name + " slot " + slot.index);
            }
            assertTrue(drawn.containsAll(List.of(player.getMenuTitle().getString(), "Inventory")), name + drawn);
        }
    }

    @Test
    void transportConfigAndStickyTubeButtonsReachTheServerMenuAndShowTheNewState() throws IOException {
        SlimeTechTestWorld world = new SlimeTechTestWorld();
        ServerPlayer player = localPlayer(world);
        BlockPos tube = world.at(1, 0, 0);
        world.place(tube, SlimeTech.ITEM_TUBE.get());
        TransportConfigBlockEntity tubeEntity = world.blockEntity(tube);

        Screen screen = open(world, player, tube);
        TransportConfigMenu menu = (TransportConfigMenu) ((TransportConfigScreen) screen).getMenu();
        Direction before = menu.getFlowDirection();
        // Flow + changes the flow direction and up:On turns the up side off; after one tick pair
        // the block entity and the client menu must agree.
        click(widget(screen, "Flow +"));
        click(widget(screen, "up:On"));
        tick(world, 1);
        assertEquals(tubeEntity.getFlowDirection(), menu.getFlowDirection());
        assertTrue(before != menu.getFlowDirection());
        assertTrue(!tubeEntity.isDirectionEnabled(Direction.UP) && !menu.isDirectionEnabled(Direction.UP));
        // The label now reads up:Off; widget throws if it does not.
        widget(screen, "up:Off");
        assertTrue(texts(screen).contains(menu.getFlowDirection().getName()));
        frame("transport_config");

        BlockPos sticky = world.at(1, 0, 2);
        world.place(sticky, SlimeTech.STICKY_TUBE.get());
        world.place(sticky.east(), SlimeTech.ITEM_TUBE.get());
        tick(world, 1);
        StickyTubeBlockEntity stickyEntity = world.blockEntity(sticky);
        screen = open(world, player, sticky);
        StickyTubeMenu stickyMenu = ((StickyTubeScreen) screen).getMenu();
        // Shown slot numbers are the index plus one: index 0 shows 1 here, and index 4 later shows
        // 5.
        assertTrue(texts(screen).contains("Selected Slot: 1"));
        // With an item tube on the east side only, S is inactive and E active.
        assertTrue(!widget(screen, "S").active && widget(screen, "E").active);

        // Four inputs go out before one tick pair: E, Whitelist, a click at the fifth slot's
        // centre (+8 in GUI units) and the > step; the menu then reports EAST, mode 1, slot index
        // 4 and picker index 1.
        click(widget(screen, "E"));
        click(widget(screen, "Whitelist"));
        Slot fifth = stickyMenu.getSlot(4);
        click((Minecraft.GUI_WIDTH - 220) / 2 + fifth.x + 8, (Minecraft.GUI_HEIGHT - 190) / 2 + fifth.y + 8);
        click(widget(screen, ">"));
        tick(world, 1);
        ItemStack picked = StickyTubeFilterCatalog.stackAt(1);
        assertEquals(Direction.EAST, stickyMenu.getFlowDirection());
        assertEquals(1, stickyMenu.getMode());
        assertEquals(4, stickyMenu.getSelectedSlot());
        assertEquals(1, stickyMenu.getPickerIndex());
        List<String> shown = texts(screen);
        assertTrue(shown.containsAll(List.of("E*", "Blacklist", "Selected Slot: 5", StickyTubeFilterCatalog.nameAt(1))), shown.toString());

        AbstractWidget set = widget(screen, "Set");
        // A point near the bottom-left rather than the centre still lies inside the button.
        click(set.getX() + 4, set.getY() + set.getHeight() - 2);
        tick(world, 1);
        // Set puts the picked catalog item into slot 4 of the block entity; the client slot shows
        // it after the tick, and Clear becomes active.
        assertTrue(stickyEntity.getItem(4).is(picked.getItem()));
        assertTrue(fifth.getItem().is(picked.getItem()));
        assertTrue(widget(screen, "Clear").active);
        frame("sticky_tube");
    }
}
