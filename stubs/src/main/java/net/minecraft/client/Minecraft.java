// Stand-in for Minecraft 26.1 (net.minecraft.client.Minecraft): the client of the one-process game; its player and level are the server's.
package net.minecraft.client;

import java.awt.image.BufferedImage;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.MenuAccess;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.renderer.block.FluidModel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerSynchronizer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.Fluid;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.common.NeoForge;

public class Minecraft {
    /**
     * The GUI size is fixed at 427 by 240 here; the game derives it from the window size and GUI
     * scale.
     */
    public static final int GUI_WIDTH = 427;
    public static final int GUI_HEIGHT = 240;
    public static final int GUI_SCALE = 3;
    private static Minecraft instance;

    public final Options options = new Options();
    public final Font font = new Font();
    public Screen screen;
    public Player player;
    public Level level;
    public MultiPlayerGameMode gameMode;
    private AbstractContainerMenu syncedMenu;
    private final EntityModelSet entityModels = new EntityModelSet();
    private final Map<Fluid, FluidModel.Unbaked> fluidModels = new LinkedHashMap<>();

    public static Minecraft getInstance() {
        // Created lazily on first call; the game constructs its single instance at startup.
        if (instance == null) {
            instance = new Minecraft();
        }
        return instance;
    }

    // Stand-in: the integrated server's player and level become the local ones (null, null leaves the world).
    public void setLocalPlayer(Level level, Player player) {
        this.level = level;
        this.player = player;
        this.gameMode = player == null ? null : new MultiPlayerGameMode(this);
        this.syncedMenu = player == null ? null : player.containerMenu;
        setScreen(null);
    }

    public void setScreen(Screen newScreen) {
        if (screen != null) {
            screen.removed();
        }
        screen = newScreen;
        if (newScreen != null) {
            newScreen.init(this, GUI_WIDTH, GUI_HEIGHT);
        }
    }

    /**
     * Only posts the tick events, follows menus and ticks the screen; the game's tick also runs
     * the level, entities and input handling.
     */
    public void tick() {
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Pre());
        handleMenuPackets();
        if (screen != null) {
            screen.tick();
        }
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
    }

    // Stand-in for the open-screen / close-container packets: follows the server player's open menu.
    private void handleMenuPackets() {
        if (!(player instanceof ServerPlayer serverPlayer) || serverPlayer.containerMenu == syncedMenu) {
            return;
        }
        if (screen instanceof MenuAccess<?> access && access.getMenu().containerId == syncedMenu.containerId) {
            setScreen(null);
        }
        syncedMenu = serverPlayer.containerMenu;
        if (syncedMenu != serverPlayer.inventoryMenu) {
            MenuScreens.create(syncedMenu.getType(), this, syncedMenu.containerId, serverPlayer.getMenuTitle());
            if (screen instanceof MenuAccess<?> access && access.getMenu().containerId == syncedMenu.containerId) {
                syncedMenu.setSynchronizer(sendTo(access.getMenu()));
            }
        }
    }

    // Stand-in for the container slot / data packets: the server menu's values go into the screen's client menu.
    private static ContainerSynchronizer sendTo(AbstractContainerMenu clientMenu) {
        return new ContainerSynchronizer() {
            @Override
            public void sendSlotChange(AbstractContainerMenu menu, int slot, ItemStack stack) {
                if (!ItemStack.matches(clientMenu.getSlot(slot).getItem(), stack)) {
                    clientMenu.setItem(slot, stack);
                }
            }

            @Override
            public void sendDataChange(AbstractContainerMenu menu, int id, int value) {
                clientMenu.setData(id, value);
            }
        };
    }

    // The attack key was pressed: listeners may cancel the attack. Returns whether the attack went ahead.
    public boolean startAttack() {
        // Only player and screen are checked; the game also checks the attack cooldown and the
        // crosshair target before posting the event.
        if (player == null || screen != null) {
            return false;
        }
        InputEvent.InteractionKeyMappingTriggered event =
                new InputEvent.InteractionKeyMappingTriggered(0, options.keyAttack, InteractionHand.MAIN_HAND);
        NeoForge.EVENT_BUS.post(event);
        if (event.shouldSwingHand()) {
            player.swing(event.getHand());
        }
        return !event.isCanceled();
    }

    public EntityModelSet getEntityModels() {
        return entityModels;
    }

    // Stand-in: the fluid models RegisterFluidModelsEvent registered.
    public Map<Fluid, FluidModel.Unbaked> getFluidModels() {
        return fluidModels;
    }

    // Stand-in: draws the current screen (GUI_SCALE image pixels per GUI pixel) so it can be saved as a PNG.
    public BufferedImage extractFrame(int mouseX, int mouseY) {
        BufferedImage image = new BufferedImage(GUI_WIDTH * GUI_SCALE, GUI_HEIGHT * GUI_SCALE, BufferedImage.TYPE_INT_ARGB);
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor(image, GUI_SCALE);
        graphics.fill(0, 0, GUI_WIDTH, GUI_HEIGHT, 0xFF6C8F5A);
        if (screen != null) {
            screen.extractRenderStateWithTooltipAndSubtitles(graphics, mouseX, mouseY, 0.0F);
        }
        return image;
    }
}
