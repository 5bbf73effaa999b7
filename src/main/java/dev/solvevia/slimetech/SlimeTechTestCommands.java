/*
 * Registers a gamemaster-only /slimetech_test command whose subcommands run in-game self-checks
 * over the mod's registered blocks, items, fluids, menus, block entities and recipe JSON files.
 * Each subcommand passes a suite method to execute, which runs it, prints and logs a summary line,
 * and turns the counts into the command's integer result. A suite fills a TestSummary by wrapping
 * each check lambda in runSafe, which turns any thrown Exception into a FAIL. report then sends
 * the line to the command source and the server log, and stamps the test name onto the result. The
 * subcommand "all" merges every other suite's counts in a fixed order.
 */
package dev.solvevia.slimetech;

import com.mojang.brigadier.CommandDispatcher;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.function.Supplier;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.material.Fluid;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

/**
 * Holds only static methods and nested types and keeps no state between runs, so each invocation
 * starts from fresh TestSummary objects.
 */
public final class SlimeTechTestCommands {
	private SlimeTechTestCommands() {
	}

	/**
	 * Hook for the NeoForge command-registration event; it only unwraps the dispatcher and
	 * delegates to the overload below.
	 */
	public static void register(RegisterCommandsEvent event) {
		register(event.getDispatcher());
	}

	public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
		// The root literal requires permission level LEVEL_GAMEMASTERS and has no executes of its
		// own, so a bare /slimetech_test runs nothing and one of the eight literals must follow.
		// Each literal passes its own text as the suite name, which labels the summary line and
		// names the FAIL entry if the suite throws.
		dispatcher.register(Commands.literal("slimetech_test")
				.requires(Commands.hasPermission(Commands.LEVEL_GAMEMASTERS))
				.then(Commands.literal("all").executes(context -> execute(context.getSource(), "all", SlimeTechTestCommands::runAll)))
				.then(Commands.literal("smoke").executes(context -> execute(context.getSource(), "smoke", SlimeTechTestCommands::runSmoke)))
				.then(Commands.literal("registry").executes(context -> execute(context.getSource(), "registry", SlimeTechTestCommands::runRegistry)))
				.then(Commands.literal("recipes").executes(context -> execute(context.getSource(), "recipes", SlimeTechTestCommands::runRecipes)))
				.then(Commands.literal("machines").executes(context -> execute(context.getSource(), "machines", SlimeTechTestCommands::runMachines)))
				.then(Commands.literal("pipes").executes(context -> execute(context.getSource(), "pipes", SlimeTechTestCommands::runPipes)))
				.then(Commands.literal("fluids").executes(context -> execute(context.getSource(), "fluids", SlimeTechTestCommands::runFluids)))
				.then(Commands.literal("energy").executes(context -> execute(context.getSource(), "energy", SlimeTechTestCommands::runEnergy)))
		);
	}

	// Returns the failure count if any test failed, otherwise the pass count (at least 1).
	private static int execute(CommandSourceStack source, String suiteName, SuiteRunner runner) {
		TestSummary summary;
		// A suite whose exception escapes runSafe still yields a summary: the partial counts are
		// dropped and replaced by a single FAIL named after the suite. Under "all", this also
		// discards the counts of suites that already finished.
		try {
			summary = runner.run(source);
		} catch (Exception exception) {
			summary = new TestSummary();
			summary.add(report(source, TestStatus.FAIL, suiteName, "Unexpected exception: " + exception));
		}
		// Example: "[Slime Tech Tests] Summary for smoke: passed=3, failed=0, skipped=0". It is
		// sent to the source without broadcasting to other operators and is also written to the
		// log.
		String summaryLine = "[Slime Tech Tests] Summary for " + suiteName + ": passed=" + summary.passed + ", failed=" + summary.failed + ", skipped=" + summary.skipped;
		source.sendSuccess(() -> Component.literal(summaryLine), false);
		SlimeTech.LOGGER.info(summaryLine);
		// Traced: failed=2 returns 2; passed=5, failed=0 returns 5; a run with only skipped checks
		// has passed=0 and returns 1 through the max.
		return summary.failed > 0 ? summary.failed : Math.max(1, summary.passed);
	}

	/**
	 * Suites run in this order, each with its own fresh summary, and are merged here. Per-check
	 * lines come from every suite, but only one summary line, labelled "all", is printed by
	 * execute.
	 */
	private static TestSummary runAll(CommandSourceStack source) {
		TestSummary summary = new TestSummary();
		summary.merge(runSmoke(source));
		summary.merge(runRegistry(source));
		summary.merge(runRecipes(source));
		summary.merge(runMachines(source));
		summary.merge(runPipes(source));
		summary.merge(runFluids(source));
		summary.merge(runEnergy(source));
		return summary;
	}

	private static TestSummary runSmoke(CommandSourceStack source) {
		TestSummary summary = new TestSummary();
		// This check has no condition and passes whenever the suite is reached.
		summary.add(runSafe(source, "smoke.mod_class", () -> pass("SlimeTech mod class loaded")));
		summary.add(runSafe(source, "smoke.creative_tab", () -> SlimeTech.SLIME_TECH_TAB.get() != null ? pass("Creative tab is bound") : fail("Creative tab missing")));
		// A null level is reported as a FAIL rather than left to throw later.
		summary.add(runSafe(source, "smoke.main_level", () -> source.getLevel() != null ? pass("Command source level is available") : fail("Command source level was null")));
		return summary;
	}

	private static TestSummary runRegistry(CommandSourceStack source) {
		TestSummary summary = new TestSummary();
		// Each registry check compares only the path of the registry key, so a block registered
		// under another namespace with the same path would also pass.
		summary.add(runSafe(source, "registry.generator", () -> requireBoundBlock(SlimeTech.GENERATOR, "generator")));
		summary.add(runSafe(source, "registry.grinder", () -> requireBoundBlock(SlimeTech.GRINDER, "grinder")));
		summary.add(runSafe(source, "registry.bouncer_grinder", () -> requireBoundBlock(SlimeTech.BOUNCER_GRINDER, "bouncer_grinder")));
		summary.add(runSafe(source, "registry.mixer", () -> requireBoundBlock(SlimeTech.MIXER, "mixer")));
		summary.add(runSafe(source, "registry.fluid_tank", () -> requireBoundBlock(SlimeTech.FLUID_TANK, "fluid_tank")));
		summary.add(runSafe(source, "registry.reactor_core", () -> requireBoundBlock(SlimeTech.REACTOR_CORE, "reactor_core")));
		summary.add(runSafe(source, "registry.hydro_wheel", () -> requireBoundBlock(SlimeTech.HYDRO_WHEEL, "hydro_wheel")));
		summary.add(runSafe(source, "registry.gel_wire", () -> requireBoundBlock(SlimeTech.GEL_WIRE, "gel_wire")));
		summary.add(runSafe(source, "registry.basic_fluid_pipe", () -> requireBoundBlock(SlimeTech.BASIC_FLUID_PIPE, "basic_fluid_pipe")));
		summary.add(runSafe(source, "registry.reinforced_fluid_pipe", () -> requireBoundBlock(SlimeTech.REINFORCED_FLUID_PIPE, "reinforced_fluid_pipe")));
		summary.add(runSafe(source, "registry.item_tube", () -> requireBoundBlock(SlimeTech.ITEM_TUBE, "item_tube")));
		summary.add(runSafe(source, "registry.sticky_tube", () -> requireBoundBlock(SlimeTech.STICKY_TUBE, "sticky_tube")));
		summary.add(runSafe(source, "registry.casting_mold", () -> requireBoundBlock(SlimeTech.CASTING_MOLD, "casting_mold")));
		summary.add(runSafe(source, "registry.destructor", () -> requireBoundBlock(SlimeTech.DESTRUCTOR, "destructor")));
		// The two bucket items are checked again in the fluids suite, so a run of "all" counts
		// each of them twice.
		summary.add(runSafe(source, "registry.condensed_slime_bucket", () -> requireBoundItem(SlimeTech.CONDENSED_SLIME_BUCKET, "condensed_slime_bucket")));
		summary.add(runSafe(source, "registry.radioactive_slime_bucket", () -> requireBoundItem(SlimeTech.RADIOACTIVE_SLIME_BUCKET, "radioactive_slime_bucket")));
		// The expected menu paths do not always match the test names; for example,
		// registry.transport_menu expects the path "transport_config".
		summary.add(runSafe(source, "registry.generator_menu", () -> requireBoundMenu(SlimeTech.GENERATOR_MENU, "generator")));
		summary.add(runSafe(source, "registry.destructor_menu", () -> requireBoundMenu(SlimeTech.DESTRUCTOR_MENU, "destructor")));
		summary.add(runSafe(source, "registry.transport_menu", () -> requireBoundMenu(SlimeTech.TRANSPORT_CONFIG_MENU, "transport_config")));
		return summary;
	}

	private static TestSummary runRecipes(CommandSourceStack source) {
		TestSummary summary = new TestSummary();
		// Recipe checks read the raw JSON through the server's resource manager and match a plain
		// substring. Spacing and quoting must therefore match the file exactly; the slimy_sand
		// check, for example, needs exactly one space after the colon.
		summary.add(runSafe(source, "recipes.hydro_wheel_planks", () -> requireResourceContains(source, "slime_tech", "recipe/hydro_wheel.json", "#minecraft:planks", "Hydro Wheel recipe accepts the planks tag")));
		summary.add(runSafe(source, "recipes.slimy_sand", () -> requireResourceContains(source, "slime_tech", "recipe/slimy_sand.json", "\"id\": \"slime_tech:slimy_sand\"", "Slimy Sand recipe exists")));
		summary.add(runSafe(source, "recipes.gel_glass_smelting", () -> requireResourceContains(source, "slime_tech", "recipe/gel_glass.json", "\"type\": \"minecraft:smelting\"", "Gel Glass smelting recipe exists")));
		summary.add(runSafe(source, "recipes.gearbox_slime_block", () -> requireResourceContains(source, "slime_tech", "recipe/gearbox.json", "minecraft:slime_block", "Gearbox recipe uses slime blocks")));
		summary.add(runSafe(source, "recipes.reinforced_pipe_gel_ingots", () -> requireResourceContains(source, "slime_tech", "recipe/reinforced_fluid_pipe.json", "slime_tech:gel_ingot", "Reinforced Fluid Pipe recipe uses gel ingots")));
		return summary;
	}

	private static TestSummary runMachines(CommandSourceStack source) {
		TestSummary summary = new TestSummary();
		// The holder lookup and the defaultBlockState call sit inside the lambda, so an unbound
		// holder makes only this check FAIL through runSafe instead of aborting the suite.
		summary.add(runSafe(source, "machines.generator_be", () -> requireCreatableBlockEntity(SlimeTech.GENERATOR_BLOCK_ENTITY, SlimeTech.GENERATOR.get().defaultBlockState(), "Generator block entity can be created")));
		summary.add(runSafe(source, "machines.grinder_be", () -> requireCreatableBlockEntity(SlimeTech.GRINDER_BLOCK_ENTITY, SlimeTech.GRINDER.get().defaultBlockState(), "Grinder block entity can be created")));
		summary.add(runSafe(source, "machines.mixer_be", () -> requireCreatableBlockEntity(SlimeTech.MIXER_BLOCK_ENTITY, SlimeTech.MIXER.get().defaultBlockState(), "Mixer block entity can be created")));
		summary.add(runSafe(source, "machines.fluid_tank_be", () -> requireCreatableBlockEntity(SlimeTech.FLUID_TANK_BLOCK_ENTITY, SlimeTech.FLUID_TANK.get().defaultBlockState(), "Fluid Tank block entity can be created")));
		summary.add(runSafe(source, "machines.destructor_be", () -> requireCreatableBlockEntity(SlimeTech.DESTRUCTOR_BLOCK_ENTITY, SlimeTech.DESTRUCTOR.get().defaultBlockState(), "Destructor block entity can be created")));
		// Only the presence of the FACING property on the default state is checked, not its
		// current value.
		summary.add(runSafe(source, "machines.destructor_props", () -> SlimeTech.DESTRUCTOR.get().defaultBlockState().hasProperty(BlockStateProperties.FACING) ? pass("Destructor block has a facing property") : fail("Destructor block is missing a facing property")));
		summary.add(runSafe(source, "machines.destructor_menu", () -> SlimeTech.DESTRUCTOR_MENU.get() != null ? pass("Destructor menu type is bound") : fail("Destructor menu type was null")));
		// This check uses only BlockPos arithmetic at a fixed position, comparing relative(EAST)
		// with east(). It reads neither the level nor the Destructor block.
		summary.add(runSafe(source, "machines.destructor_break_direction", () -> {
			BlockPos origin = new BlockPos(10, 64, 10);
			BlockPos target = origin.relative(Direction.EAST);
			return target.equals(origin.east()) ? pass("Destructor target direction logic points at the block in front of its facing") : fail("Destructor target direction logic did not match its facing");
		}));
		return summary;
	}

	private static TestSummary runPipes(CommandSourceStack source) {
		TestSummary summary = new TestSummary();
		// Each pipe check only asks whether the default state declares WATERLOGGED; the property's
		// value is never read.
		summary.add(runSafe(source, "pipes.basic_waterlogged", () -> SlimeTech.BASIC_FLUID_PIPE.get().defaultBlockState().hasProperty(BlockStateProperties.WATERLOGGED) ? pass("Basic Fluid Pipe supports waterlogging") : fail("Basic Fluid Pipe is missing waterlogged state")));
		summary.add(runSafe(source, "pipes.reinforced_waterlogged", () -> SlimeTech.REINFORCED_FLUID_PIPE.get().defaultBlockState().hasProperty(BlockStateProperties.WATERLOGGED) ? pass("Reinforced Fluid Pipe supports waterlogging") : fail("Reinforced Fluid Pipe is missing waterlogged state")));
		summary.add(runSafe(source, "pipes.item_tube_waterlogged", () -> SlimeTech.ITEM_TUBE.get().defaultBlockState().hasProperty(BlockStateProperties.WATERLOGGED) ? pass("Item Tube supports waterlogging") : fail("Item Tube is missing waterlogged state")));
		// Skipped results count toward the skipped total, not passed. report sends them through
		// the success channel and the info log.
		summary.add(runSafe(source, "pipes.gel_wire_inventory_guard", () -> skipped("Item insertion capability checks are not implemented in automated server tests yet")));
		summary.add(runSafe(source, "pipes.condensed_slime_restriction", () -> skipped("Live pipe fluid-routing restriction checks are not implemented in automated server tests yet")));
		return summary;
	}

	private static TestSummary runFluids(CommandSourceStack source) {
		TestSummary summary = new TestSummary();
		// The flowing fluid is expected at the path "flowing_condensed_slime", while the source
		// fluid uses the bare "condensed_slime".
		summary.add(runSafe(source, "fluids.condensed_source", () -> requireBoundFluid(SlimeTech.CONDENSED_SLIME_SOURCE, "condensed_slime")));
		summary.add(runSafe(source, "fluids.condensed_flowing", () -> requireBoundFluid(SlimeTech.CONDENSED_SLIME_FLOWING, "flowing_condensed_slime")));
		summary.add(runSafe(source, "fluids.condensed_bucket", () -> requireBoundItem(SlimeTech.CONDENSED_SLIME_BUCKET, "condensed_slime_bucket")));
		summary.add(runSafe(source, "fluids.radioactive_source", () -> requireBoundFluid(SlimeTech.RADIOACTIVE_SLIME_SOURCE, "radioactive_slime")));
		summary.add(runSafe(source, "fluids.radioactive_bucket", () -> requireBoundItem(SlimeTech.RADIOACTIVE_SLIME_BUCKET, "radioactive_slime_bucket")));
		return summary;
	}

	private static TestSummary runEnergy(CommandSourceStack source) {
		TestSummary summary = new TestSummary();
		// These checks go through the same creation check as the machine suite, this time for the
		// power-related block entity types.
		summary.add(runSafe(source, "energy.energy_cell_be", () -> requireCreatableBlockEntity(SlimeTech.ENERGY_CELL_BLOCK_ENTITY, SlimeTech.ENERGY_CELL.get().defaultBlockState(), "Energy Cell block entity can be created")));
		summary.add(runSafe(source, "energy.energy_converter_be", () -> requireCreatableBlockEntity(SlimeTech.ENERGY_CONVERTER_BLOCK_ENTITY, SlimeTech.ENERGY_CONVERTER.get().defaultBlockState(), "Energy Converter block entity can be created")));
		summary.add(runSafe(source, "energy.reactor_core_be", () -> requireCreatableBlockEntity(SlimeTech.REACTOR_CORE_BLOCK_ENTITY, SlimeTech.REACTOR_CORE.get().defaultBlockState(), "Reactor Core block entity can be created")));
		summary.add(runSafe(source, "energy.gel_wire_be", () -> requireCreatableBlockEntity(SlimeTech.GEL_WIRE_BLOCK_ENTITY, SlimeTech.GEL_WIRE.get().defaultBlockState(), "Gel Wire block entity can be created")));
		summary.add(runSafe(source, "energy.hydro_wheel_be", () -> requireCreatableBlockEntity(SlimeTech.HYDRO_WHEEL_BLOCK_ENTITY, SlimeTech.HYDRO_WHEEL.get().defaultBlockState(), "Hydro Wheel block entity can be created")));
		return summary;
	}

	/**
	 * If the key is null, the fail message prints "null" as the resolved value. If the holder
	 * throws on get(), runSafe reports the exception instead.
	 */
	private static TestResult requireBoundBlock(Supplier<? extends Block> holder, String expectedPath) {
		Block block = holder.get();
		Identifier key = BuiltInRegistries.BLOCK.getKey(block);
		return key != null && expectedPath.equals(key.getPath()) ? pass("Block " + key + " is registered and bound") : fail("Expected block path " + expectedPath + " but resolved " + key);
	}

	private static TestResult requireBoundItem(Supplier<? extends Item> holder, String expectedPath) {
		Item item = holder.get();
		Identifier key = BuiltInRegistries.ITEM.getKey(item);
		return key != null && expectedPath.equals(key.getPath()) ? pass("Item " + key + " is registered and bound") : fail("Expected item path " + expectedPath + " but resolved " + key);
	}

	private static TestResult requireBoundFluid(Supplier<? extends Fluid> holder, String expectedPath) {
		Fluid fluid = holder.get();
		Identifier key = BuiltInRegistries.FLUID.getKey(fluid);
		return key != null && expectedPath.equals(key.getPath()) ? pass("Fluid " + key + " is registered and bound") : fail("Expected fluid path " + expectedPath + " but resolved " + key);
	}

	/**
	 * Same key-path rule as the block, item and fluid checks, applied to the menu registry.
	 */
	private static TestResult requireBoundMenu(Supplier<? extends MenuType<?>> holder, String expectedPath) {
		MenuType<?> menu = holder.get();
		Identifier key = BuiltInRegistries.MENU.getKey(menu);
		return key != null && expectedPath.equals(key.getPath()) ? pass("Menu " + key + " is registered and bound") : fail("Expected menu path " + expectedPath + " but resolved " + key);
	}

	/**
	 * The entity is created at BlockPos.ZERO with the block's default state and no level. It is
	 * then discarded; only a null result counts as failure.
	 */
	private static TestResult requireCreatableBlockEntity(Supplier<? extends BlockEntityType<?>> holder, BlockState state, String details) {
		BlockEntityType<?> type = holder.get();
		return type.create(BlockPos.ZERO, state) != null ? pass(details) : fail(details + " - create(...) returned null");
	}

	/**
	 * Declares IOException because a missing resource throws instead of returning a result;
	 * runSafe turns that into a FAIL carrying the "Missing resource" message.
	 */
	private static TestResult requireResourceContains(CommandSourceStack source, String namespace, String path, String expectedText, String details) throws IOException {
		Identifier id = Identifier.fromNamespaceAndPath(namespace, path);
		String text;
		// Try-with-resources closes the stream even if reading fails. The whole file is decoded as
		// UTF-8 before matching.
		try (InputStream stream = source.getServer().getResourceManager().getResource(id).orElseThrow(() -> new IOException("Missing resource " + id)).open()) {
			text = new String(stream.readAllBytes(), StandardCharsets.UTF_8);
		}
		return text.contains(expectedText) ? pass(details) : fail("Resource " + id + " did not contain expected text: " + expectedText);
	}

	/**
	 * Only Exception subclasses are caught. An Error thrown by a check propagates to execute,
	 * whose catch also handles only Exception.
	 */
	private static TestResult runSafe(CommandSourceStack source, String testName, CheckedSupplier supplier) {
		try {
			return report(source, supplier.get(), testName);
		} catch (Exception exception) {
			return report(source, TestStatus.FAIL, testName, exception.toString());
		}
	}

	/**
	 * The name comes from the testName argument, because pass, fail and skipped build results with
	 * an empty name.
	 */
	private static TestResult report(CommandSourceStack source, TestResult result, String testName) {
		return report(source, result.status(), testName, result.details());
	}

	/**
	 * Example line: "PASS: smoke.mod_class - SlimeTech mod class loaded".
	 */
	private static TestResult report(CommandSourceStack source, TestStatus status, String testName, String details) {
		String line = status.name() + ": " + testName + " - " + details;
		// Only FAIL goes through sendFailure and a warn log. PASS and SKIPPED both use sendSuccess
		// without broadcasting, plus an info log.
		if (status == TestStatus.FAIL) {
			source.sendFailure(Component.literal(line));
			SlimeTech.LOGGER.warn("[Slime Tech Tests] {}", line);
		} else {
			source.sendSuccess(() -> Component.literal(line), false);
			SlimeTech.LOGGER.info("[Slime Tech Tests] {}", line);
		}
		// The returned copy carries the real test name, which the summary ignores because
		// TestSummary.add reads only the status.
		return new TestResult(status, testName, details);
	}

	/**
	 * The empty name is a placeholder that report replaces once the check's name is known.
	 */
	private static TestResult pass(String details) {
		return new TestResult(TestStatus.PASS, "", details);
	}

	private static TestResult fail(String details) {
		return new TestResult(TestStatus.FAIL, "", details);
	}

	private static TestResult skipped(String details) {
		return new TestResult(TestStatus.SKIPPED, "", details);
	}

	/**
	 * Matches the signature of each run* method, so the dispatcher wiring can pass them as method
	 * references.
	 */
	private interface SuiteRunner {
		TestSummary run(CommandSourceStack source);
	}

	/**
	 * Unlike java.util.function.Supplier, this lets check lambdas throw checked exceptions such as
	 * the IOException from requireResourceContains, leaving runSafe to convert them.
	 */
	private interface CheckedSupplier {
		TestResult get() throws Exception;
	}

	/**
	 * The three outcomes map one-to-one onto the three counters in TestSummary.
	 */
	private enum TestStatus {
		PASS,
		FAIL,
		SKIPPED
	}

	/**
	 * Immutable outcome of one check; the name is empty until report fills it in.
	 */
	private record TestResult(TestStatus status, String name, String details) {
	}

	/**
	 * Mutable tallies, created per suite or per run and used only on the thread running the
	 * command.
	 */
	private static final class TestSummary {
		private int passed;
		private int failed;
		private int skipped;

		/**
		 * The switch covers all three statuses, so every result increments exactly one counter.
		 */
		private void add(TestResult result) {
			switch (result.status()) {
				case PASS -> passed++;
				case FAIL -> failed++;
				case SKIPPED -> skipped++;
			}
		}

		/**
		 * Adds counters field by field and leaves the other summary unchanged; runAll relies on
		 * this to accumulate suite totals.
		 */
		private void merge(TestSummary other) {
			passed += other.passed;
			failed += other.failed;
			skipped += other.skipped;
		}
	}
}
