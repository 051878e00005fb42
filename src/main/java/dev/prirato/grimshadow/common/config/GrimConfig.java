/*
 * Defines the mod's server configuration as one ForgeConfigSpec, built once when the class loads.
 * The static block walks a single shared builder through named sections: each push opens a
 * section, each value is defined with a default and an allowed range, and each pop closes it. SPEC
 * is built last, after every other field is assigned. The fields are handles whose values come
 * from whatever config file is loaded against SPEC. The two private helpers give drop chances and
 * roll values a common range, and drop chances a common comment.
 */
package dev.prirato.grimshadow.common.config;

import net.minecraftforge.common.ForgeConfigSpec;

public final class GrimConfig {
	/**
	 * The builder must be declared above the static block because static initializers run in
	 * textual order. If it were declared below, the block and both helpers would see it as null.
	 */
	private static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();
	public static final ForgeConfigSpec.DoubleValue ORDINARY_DROP_CHANCE;
	public static final ForgeConfigSpec.DoubleValue CREEPER_DROP_CHANCE;
	public static final ForgeConfigSpec.DoubleValue SPIDER_DROP_CHANCE;
	public static final ForgeConfigSpec.DoubleValue ENDERMAN_DROP_CHANCE;
	public static final ForgeConfigSpec.DoubleValue IRON_GOLEM_DROP_CHANCE;
	public static final ForgeConfigSpec.DoubleValue WARDEN_DROP_CHANCE;
	public static final ForgeConfigSpec.DoubleValue PHANTOM_DROP_CHANCE;
	public static final ForgeConfigSpec.DoubleValue BAT_DROP_CHANCE;
	public static final ForgeConfigSpec.DoubleValue ZOMBIE_DROP_CHANCE;
	public static final ForgeConfigSpec.DoubleValue ABILITY_DAMAGE_MULTIPLIER;
	public static final ForgeConfigSpec.DoubleValue ABILITY_COOLDOWN_MULTIPLIER;
	public static final ForgeConfigSpec.IntValue CATERPILLAR_METAMORPHOSIS_TICKS;
	public static final ForgeConfigSpec.IntValue COCOON_HATCH_TICKS;
	public static final ForgeConfigSpec.DoubleValue STRING_SHADOW_MOTH_CHANCE;
	public static final ForgeConfigSpec.IntValue CATERPILLAR_BASE_SPAWN_ROLL;
	public static final ForgeConfigSpec.IntValue CATERPILLAR_VILLAGE_SPAWN_ROLL;
	public static final ForgeConfigSpec.IntValue SHADOW_MOTH_SPAWN_ROLL;
	public static final ForgeConfigSpec.IntValue GLOAM_JUMPER_SURFACE_SPAWN_ROLL;
	public static final ForgeConfigSpec.IntValue GLOAM_JUMPER_CAVE_SPAWN_ROLL;
	public static final ForgeConfigSpec.IntValue GLOAM_JUMPER_TAME_ROLL;
	public static final ForgeConfigSpec.DoubleValue GLOAM_WEB_FEEDING_CHANCE;
	public static final ForgeConfigSpec.IntValue ANEMONE_BOXER_REEF_SPAWN_ROLL;
	public static final ForgeConfigSpec.IntValue ANEMONE_BOXER_DEEP_SPAWN_ROLL;
	public static final ForgeConfigSpec.DoubleValue ANEMONE_BOXER_REEF_PARALYSIS_CHANCE;
	public static final ForgeConfigSpec.DoubleValue ANEMONE_BOXER_DEEP_PARALYSIS_CHANCE;
	public static final ForgeConfigSpec.DoubleValue ANEMONE_BOXER_REEF_DROP_CHANCE;
	public static final ForgeConfigSpec.DoubleValue ANEMONE_BOXER_DEEP_DROP_CHANCE;
	public static final ForgeConfigSpec.IntValue PARALYSIS_DURATION_TICKS;
	public static final ForgeConfigSpec.IntValue PASSIVE_CHARGE_INTERVAL_TICKS;
	public static final ForgeConfigSpec.IntValue ZOMBIE_HORDE_COUNT;
	public static final ForgeConfigSpec.IntValue ZOMBIE_HORDE_LIFETIME_TICKS;
	public static final ForgeConfigSpec.BooleanValue RAVENWING_SLASH_BREAKS_BLOCKS;
	public static final ForgeConfigSpec.DoubleValue RAVENWING_SLASH_MAX_HARDNESS;
	public static final ForgeConfigSpec.DoubleValue SHADOW_OMEN_CHANCE;
	public static final ForgeConfigSpec.IntValue SHADOW_OMEN_MAX_LIGHT;
	public static final ForgeConfigSpec.IntValue MERCHANT_SPAWN_INTERVAL_TICKS;
	public static final ForgeConfigSpec.DoubleValue MERCHANT_SPAWN_CHANCE;
	/**
	 * Assigned only by build() at the end of the static block, so it covers every value defined
	 * before that call.
	 */
	public static final ForgeConfigSpec SPEC;

	static {
		// Keys nest under the pushed section, so ORDINARY_DROP_CHANCE is stored as
		// shadowDrops.ordinary. Each push is paired with a pop before the next section; a missing
		// pop would nest every later section inside this one.
		BUILDER.push("shadowDrops");
		ORDINARY_DROP_CHANCE = chance("ordinary", 0.05D);
		CREEPER_DROP_CHANCE = chance("creeper", 0.05D);
		SPIDER_DROP_CHANCE = chance("spider", 0.06D);
		ENDERMAN_DROP_CHANCE = chance("enderman", 0.04D);
		IRON_GOLEM_DROP_CHANCE = chance("ironGolem", 0.03D);
		// A default of 1.0 is the top of the 0..1 range that chance() enforces.
		WARDEN_DROP_CHANCE = chance("warden", 1.0D);
		PHANTOM_DROP_CHANCE = chance("phantom", 0.05D);
		BAT_DROP_CHANCE = chance("bat", 0.08D);
		ZOMBIE_DROP_CHANCE = chance("zombie", 0.02D);
		BUILDER.pop();

		BUILDER.push("abilities");
		ABILITY_DAMAGE_MULTIPLIER = BUILDER.comment("Global server-side multiplier for shadow ability damage.")
				.defineInRange("damageMultiplier", 1.0D, 0.0D, 100.0D);
		// The lower bound of 0.05 keeps this multiplier above zero, while damageMultiplier may be
		// set to exactly 0.
		ABILITY_COOLDOWN_MULTIPLIER = BUILDER.comment("Global server-side multiplier for shadow ability cooldowns.")
				.defineInRange("cooldownMultiplier", 1.0D, 0.05D, 100.0D);
		// 72_000 ticks is one hour at the standard 20 ticks per second, and that upper bound is
		// reused by several tick values below.
		PASSIVE_CHARGE_INTERVAL_TICKS = BUILDER.comment("Condition-active ticks consumed by one passive shadow charge.")
				.defineInRange("passiveChargeIntervalTicks", 100, 1, 72_000);
		ZOMBIE_HORDE_COUNT = BUILDER.comment("Number of temporary zombies summoned by Dead Horde.")
				.defineInRange("zombieHordeCount", 4, 1, 32);
		ZOMBIE_HORDE_LIFETIME_TICKS = BUILDER.comment("Lifetime in ticks of each zombie summoned by Dead Horde.")
				.defineInRange("zombieHordeLifetimeTicks", 160, 1, 72_000);
		BUILDER.pop();

		BUILDER.push("metamorphosis");
		// The lower bound of 20 ticks means a metamorphosis stage can be no shorter than one
		// second.
		CATERPILLAR_METAMORPHOSIS_TICKS = BUILDER.comment("Ticks after feeding before a caterpillar may become a cocoon in darkness.")
				.defineInRange("caterpillarTicks", 3600, 20, 72_000);
		COCOON_HATCH_TICKS = BUILDER.comment("Ticks a cocoon takes to hatch into a moth.")
				.defineInRange("cocoonTicks", 3600, 20, 72_000);
		STRING_SHADOW_MOTH_CHANCE = BUILDER.comment("Chance that string produces a shadow moth instead of a silk moth.")
				.defineInRange("stringShadowMothChance", 0.05D, 0.0D, 1.0D);
		BUILDER.pop();

		BUILDER.push("creatureSpawns");
		// Every roll goes through spawnRoll(), so its minimum is 1. A value of 6 means about one
		// accepted attempt in six, and 1 accepts every attempt.
		CATERPILLAR_BASE_SPAWN_ROLL = spawnRoll("caterpillarBaseRoll", 6, "Normal caterpillar spawn acceptance: one success per this many attempts. Lower is more common.");
		CATERPILLAR_VILLAGE_SPAWN_ROLL = spawnRoll("caterpillarVillageRoll", 2, "Caterpillar spawn acceptance within roughly 48 blocks of a village. Lower is more common.");
		SHADOW_MOTH_SPAWN_ROLL = spawnRoll("shadowMothCaveRoll", 48, "Shadow moth cave spawn acceptance: one success per this many attempts. Lower is more common.");
		GLOAM_JUMPER_SURFACE_SPAWN_ROLL = spawnRoll("gloamJumperSurfaceRoll", 3, "Surface Gloam Jumper spawn acceptance. Lower is more common.");
		GLOAM_JUMPER_CAVE_SPAWN_ROLL = spawnRoll("gloamJumperCaveRoll", 96, "Rare cave Gloam Jumper spawn acceptance. Lower is more common.");
		ANEMONE_BOXER_REEF_SPAWN_ROLL = spawnRoll("anemoneBoxerReefRoll", 4, "Reef Anemone Boxer spawn acceptance. Lower is more common.");
		ANEMONE_BOXER_DEEP_SPAWN_ROLL = spawnRoll("anemoneBoxerDeepRoll", 24, "Deep Anemone Boxer spawn acceptance. Lower is more common.");
		BUILDER.pop();

		BUILDER.push("newCreatures");
		// This value is defined in newCreatures, not creatureSpawns, because it comes after that
		// push. It still uses spawnRoll() for the same 1..100_000 range.
		GLOAM_JUMPER_TAME_ROLL = spawnRoll("gloamJumperTameRoll", 3, "One taming success per this many valid meat feedings.");
		GLOAM_WEB_FEEDING_CHANCE = BUILDER.comment("Chance for a fed Gloam Jumper to spin a nearby Gloam Web.")
				.defineInRange("gloamWebFeedingChance", 0.25D, 0.0D, 1.0D);
		ANEMONE_BOXER_REEF_PARALYSIS_CHANCE = BUILDER.comment("Chance for a reef Anemone Boxer hit to apply Paralysis.")
				.defineInRange("reefParalysisChance", 0.20D, 0.0D, 1.0D);
		ANEMONE_BOXER_DEEP_PARALYSIS_CHANCE = BUILDER.comment("Chance for a deep Anemone Boxer hit to apply Paralysis.")
				.defineInRange("deepParalysisChance", 0.40D, 0.0D, 1.0D);
		ANEMONE_BOXER_REEF_DROP_CHANCE = BUILDER.comment("Base player-kill chance for a reef boxer to drop one Boxer Anemone.")
				.defineInRange("reefAnemoneDropChance", 0.15D, 0.0D, 1.0D);
		ANEMONE_BOXER_DEEP_DROP_CHANCE = BUILDER.comment("Base player-kill chance for a deep boxer to drop one Boxer Anemone.")
				.defineInRange("deepAnemoneDropChance", 0.30D, 0.0D, 1.0D);
		PARALYSIS_DURATION_TICKS = BUILDER.comment("Duration in ticks of Paralysis applied by Anemone Boxers.")
				.defineInRange("paralysisDurationTicks", 40, 1, 72_000);
		BUILDER.pop();

		BUILDER.push("ravenwingSlash");
		// The only boolean setting; define() without a range accepts just true or false.
		RAVENWING_SLASH_BREAKS_BLOCKS = BUILDER.comment("Whether Umbral Cleave may break eligible soft blocks.")
				.define("breakBlocks", true);
		// The bound is on a double, so fractional limits such as 0.5 are accepted.
		RAVENWING_SLASH_MAX_HARDNESS = BUILDER.comment("Maximum destroy speed for blocks broken by Umbral Cleave.")
				.defineInRange("maxHardness", 1.0D, 0.0D, 100.0D);
		BUILDER.pop();

		BUILDER.push("shadowOmen");
		SHADOW_OMEN_CHANCE = BUILDER.comment("Chance for the first pre-scythe shadow omen after a qualifying creature kill.")
				.defineInRange("chance", 0.25D, 0.0D, 1.0D);
		// The range 0..15 matches the Minecraft light level scale.
		SHADOW_OMEN_MAX_LIGHT = BUILDER.comment("Maximum local brightness that permits the omen during daytime. Night always permits it.")
				.defineInRange("maxLight", 5, 0, 15);
		BUILDER.pop();

		BUILDER.push("grimMerchant");
		// The minimum is 20 * 60 = 1_200 ticks, one real minute. The maximum is 20 * 60 * 60 * 24
		// = 1_728_000 ticks, one real day. The default of 24_000 ticks is one in-game day, 20
		// minutes.
		MERCHANT_SPAWN_INTERVAL_TICKS = BUILDER.comment("Overworld ticks between rare merchant arrival attempts. The schedule survives restarts.")
				.defineInRange("spawnIntervalTicks", 24_000, 20 * 60, 20 * 60 * 60 * 24);
		// Because the range includes 0.0, disabling merchant arrivals stays a valid value and is
		// not clamped away.
		MERCHANT_SPAWN_CHANCE = BUILDER.comment("Chance per scheduled attempt. Set to zero to disable natural merchant arrivals.")
				.defineInRange("spawnChance", 0.20D, 0.0D, 1.0D);
		BUILDER.pop();
		SPEC = BUILDER.build();
	}

	/**
	 * The private constructor prevents instances, since all state is static.
	 */
	private GrimConfig() {
	}

	/**
	 * All drop chances share this comment text and the 0..1 range. The name becomes the key inside
	 * whichever section is currently pushed.
	 */
	private static ForgeConfigSpec.DoubleValue chance(String name, double value) {
		return BUILDER.comment("Base drop chance when the creature is killed in melee with a Grim Shadow weapon.")
				.defineInRange(name, value, 0.0D, 1.0D);
	}

	/**
	 * The lower bound of 1 keeps a roll from ever being zero, so a value read as "one in N" always
	 * has N of at least 1.
	 */
	private static ForgeConfigSpec.IntValue spawnRoll(String name, int value, String comment) {
		return BUILDER.comment(comment).defineInRange(name, value, 1, 100_000);
	}
}
