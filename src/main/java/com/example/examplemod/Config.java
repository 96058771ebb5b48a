/*
 * Declares the mod's Forge configuration. One static builder receives every setting during class
 * initialisation, grouped under five pushed sections, and SPEC is built from it once the last
 * section is popped. Each public field is a typed handle whose current value comes from get()
 * after Forge has loaded the config file into SPEC. Values in the file are checked against the
 * range given to defineInRange. The class annotation subscribes onLoad to ModConfigEvent, but its
 * body is empty, so readers go through the handles rather than through copies kept here.
 */
package com.example.examplemod;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.config.ModConfigEvent;

@Mod.EventBusSubscriber(modid = "sporewithin", bus = Mod.EventBusSubscriber.Bus.MOD)
public class Config {
    /**
     * Shared by the whole static block. Definitions are recorded in call order, so that order,
     * together with push and pop, sets the layout and key paths of the generated TOML file.
     */
    private static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();

    // --- Заражение и сосуды ---
    public static final ForgeConfigSpec.LongValue START_DAY_TIME;
    public static final ForgeConfigSpec.DoubleValue VESSEL_INFECTION_CHANCE;
    /**
     * Per the descriptions below, the chance starts at VESSEL_INFECTION_CHANCE, grows by this
     * amount per elapsed day and stops at VESSEL_MAX_INFECTION_CHANCE. With defaults, day 10 gives
     * 0.01 + 10 × 0.002 = 0.03, and day 20 reaches the 0.05 cap.
     */
    public static final ForgeConfigSpec.DoubleValue VESSEL_DAILY_CHANCE_INCREASE;
    public static final ForgeConfigSpec.DoubleValue VESSEL_MAX_INFECTION_CHANCE;
    public static final ForgeConfigSpec.DoubleValue RED_PLAGUE_DAMAGE_PER_SEC;
    public static final ForgeConfigSpec.DoubleValue VESSEL_GLOW_RADIUS;
    /**
     * Declared with the infection group but defined after the second push, so its key lives in the
     * "Vessel Limits and Mound Emergence" section, not "Infection and Vessels".
     */
    public static final ForgeConfigSpec.DoubleValue VESSEL_RADIUS;

    // --- Лимиты живых сосудов на участке ---
    public static final ForgeConfigSpec.IntValue MAX_PARASITES_IN_RADIUS; // Статичное значение по умолчанию
    /**
     * Each bound is range-checked on its own (1–50); the spec does not compare the pair.
     */
    public static final ForgeConfigSpec.IntValue MIN_DYNAMIC_PARASITES;   // Минимальный размер стаи на участке
    public static final ForgeConfigSpec.IntValue MAX_DYNAMIC_PARASITES;   // Максимальный размер стаи на участке
    /**
     * With the default of 2, the limit changes every 48000 ticks (2 × 24000).
     */
    public static final ForgeConfigSpec.IntValue DYNAMIC_LIMIT_CHANGE_DAYS; // Как часто пересчитывается лимит (в днях)

    // --- Динамические лимиты смертей/расстояний ---
    public static final ForgeConfigSpec.IntValue MOUND_DEATH_COOLDOWN_MINUTES_MIN;
    public static final ForgeConfigSpec.IntValue MOUND_DEATH_COOLDOWN_MINUTES_MAX;
    public static final ForgeConfigSpec.IntValue MOUND_COOLDOWN_DAILY_REDUCTION_MINUTES;
    /**
     * Per the descriptions below, the 10–15 minute base cooldown drops by 1 minute per day and
     * stops at this floor. On day 5 it is 5–10 minutes; from day 13 on, both ends sit at 2,
     * because 10 − 13 and 15 − 13 are both at or below 2.
     */
    public static final ForgeConfigSpec.IntValue MIN_MOUND_DEATH_COOLDOWN_FLOOR_MINUTES;
    public static final ForgeConfigSpec.DoubleValue MIN_MOUND_DISTANCE;
    /**
     * The default delay band is 30–180 seconds, which is 600–3600 ticks at 20 ticks per second;
     * both bounds accept 1–3600 independently.
     */
    public static final ForgeConfigSpec.IntValue MIN_BURROW_DELAY_SECONDS;
    public static final ForgeConfigSpec.IntValue MAX_BURROW_DELAY_SECONDS;
    /**
     * The default band is 32–92 blocks from the vessel's death point. MIN_MOUND_DISTANCE (45 by
     * default) is a separate spacing rule between mounds.
     */
    public static final ForgeConfigSpec.DoubleValue MIN_EMERGENCE_DISTANCE;
    public static final ForgeConfigSpec.DoubleValue MAX_EMERGENCE_DISTANCE;

    // --- Аура стадий ---
    public static final ForgeConfigSpec.DoubleValue STAGE_2_AURA_RADIUS;
    public static final ForgeConfigSpec.DoubleValue STAGE_3_AURA_RADIUS;
    public static final ForgeConfigSpec.DoubleValue STAGE_4_AURA_RADIUS;
    /**
     * A probability from 0 to 1. Per its description, it applies to naturally spawned flesh mobs
     * while a stage 4 mound exists.
     */
    public static final ForgeConfigSpec.DoubleValue STAGE_4_GLOBAL_SPAWN_CHANCE;
    /**
     * 6000 ticks is 5 minutes at 20 ticks per second; the allowed range of 20–72000 spans 1 second
     * to 1 hour.
     */
    public static final ForgeConfigSpec.IntValue MYCELIUM_DURATION_TICKS;
    /**
     * The range 1–4 matches the four mound stages used by the aura radii and point thresholds.
     */
    public static final ForgeConfigSpec.IntValue MIN_STAGE_FOR_BLOCK_SPREAD;

    // --- Экономика BioPoints ---
    public static final ForgeConfigSpec.IntValue POINTS_PER_SECOND;
    /**
     * At the default income of 1 point per second, the default cap of 150 fills in 150 seconds and
     * holds enough for seven 20-point heals (140 points), though STAGE_1_MAX_HEALS limits stage 1
     * to 2 heals.
     */
    public static final ForgeConfigSpec.IntValue STAGE_1_MAX_POINTS;
    public static final ForgeConfigSpec.IntValue STAGE_1_MAX_HEALS;

    /**
     * Point thresholds. At 1 point per second, one day of 24000 ticks is 1200 seconds, hence 1200
     * for stage 2, 3000 for 2.5 days, 6000 for 5 days and 8400 for 7 days for the proto-brain.
     * Each is checked alone against 10–1,000,000, so the spec does not enforce their order.
     */
    public static final ForgeConfigSpec.IntValue STAGE_2_POINTS_THRESHOLD;
    public static final ForgeConfigSpec.IntValue STAGE_3_POINTS_THRESHOLD;
    public static final ForgeConfigSpec.IntValue STAGE_4_POINTS_THRESHOLD;
    public static final ForgeConfigSpec.IntValue PROTO_BRAIN_POINTS_THRESHOLD;
    /**
     * At default income, a hit wipes out 10 seconds of accumulation and a lost defender wipes out
     * 25.
     */
    public static final ForgeConfigSpec.IntValue POINTS_LOST_PER_HIT;
    public static final ForgeConfigSpec.IntValue POINTS_LOST_PER_DEFENDER_KILL;
    /**
     * The default heal spends 20 points for 4.0 health, which is 5 points per health point.
     */
    public static final ForgeConfigSpec.IntValue HEAL_COST;
    public static final ForgeConfigSpec.DoubleValue HEAL_AMOUNT;
    public static final ForgeConfigSpec.IntValue DEFENDER_COST;

    // --- Массивные защитные отряды по стадиям ---
    public static final ForgeConfigSpec.IntValue STAGE_1_DEFENSE_SQUAD_COST;
    public static final ForgeConfigSpec.IntValue STAGE_2_DEFENSE_SQUAD_COST;
    public static final ForgeConfigSpec.IntValue STAGE_3_DEFENSE_SQUAD_COST;
    public static final ForgeConfigSpec.IntValue STAGE_4_DEFENSE_SQUAD_COST;

    // --- Одиночные защитники ---
    public static final ForgeConfigSpec.IntValue SINGLE_BASIC_DEFENDER_COST;
    public static final ForgeConfigSpec.IntValue SINGLE_EVOLVED_DEFENDER_COST;
    public static final ForgeConfigSpec.IntValue SINGLE_HYPER_DEFENDER_COST;

    /**
     * 240 ticks is 12 seconds; the range 20–2400 spans 1 second to 2 minutes.
     */
    public static final ForgeConfigSpec.IntValue DEFENSE_COOLDOWN_TICKS;

    /**
     * Raid costs for stages 2, 3 and 4 are 100, 250 and 500 by default.
     */
    public static final ForgeConfigSpec.IntValue SCOUT_RAID_COST;
    public static final ForgeConfigSpec.IntValue ASSAULT_RAID_COST;
    public static final ForgeConfigSpec.IntValue SIEGE_RAID_COST;
    public static final ForgeConfigSpec.DoubleValue RAID_SEARCH_RADIUS;

    // --- Инкубатор Umarmer и разведывательные стаи ---
    public static final ForgeConfigSpec.DoubleValue INCUBATOR_CHANCE;
    public static final ForgeConfigSpec.IntValue INCUBATOR_SQUAD_SIZE;
    /**
     * The slot chances default to 0.85 + 0.12 + 0.03 = 1.0. Each is range-checked alone, so the
     * spec does not hold their sum at 1.
     */
    public static final ForgeConfigSpec.DoubleValue BASIC_INFECTED_CHANCE;
    public static final ForgeConfigSpec.DoubleValue EVOLVED_INFECTED_CHANCE;
    public static final ForgeConfigSpec.DoubleValue HYPER_INFECTED_CHANCE;
    /**
     * A day gate from 0 to 100. The hyper chance description ties its "from day 3" wording to this
     * default of 3.
     */
    public static final ForgeConfigSpec.IntValue HYPER_MIN_DAY;
    /**
     * Minutes from 1 to 60; the default of 10 is 12000 ticks.
     */
    public static final ForgeConfigSpec.IntValue SCOUT_SQUAD_COOLDOWN_MINUTES;
    public static final ForgeConfigSpec.IntValue MAX_ACTIVE_SCOUT_SQUADS_PER_REGION;
    /**
     * 50–1000 blocks; the default of 200 equals the default VESSEL_RADIUS.
     */
    public static final ForgeConfigSpec.DoubleValue SCOUT_SQUAD_REGION_RADIUS;

    /**
     * Built at the end of the static block, after every handle has been defined. Handles report
     * file values only once Forge has loaded the config into this spec, and Forge refuses get()
     * before then.
     */
    public static final ForgeConfigSpec SPEC;

    static {
        // Each push opens a TOML section named by the string. It is closed by pop before the next
        // push, so the five sections stay side by side instead of nesting.
        BUILDER.push("Infection and Vessels");

        // A long range of 0–10,000,000 ticks, about 416 days of 24000 ticks.
        START_DAY_TIME = BUILDER.comment("Минимальное время мира (в тиках) для начала заражения сосудов (12000 = первая ночь, 24000 = второй день)")
                .defineInRange("startDayTime", 12000L, 0L, 10000000L);

        // Chances are fractions from 0.0 to 1.0, not percentages, so 0.01 here is 1%.
        VESSEL_INFECTION_CHANCE = BUILDER.comment("Базовый стартовый шанс становления моба сосудом при спавне в первый день (0.01 = 1.0%)")
                .defineInRange("vesselInfectionChance", 0.01, 0.0, 1.0);

        VESSEL_DAILY_CHANCE_INCREASE = BUILDER.comment("Ежедневный прирост шанса заражения сосуда за каждый прошедший игровой день (0.002 = +0.2% в день)")
                .defineInRange("vesselDailyChanceIncrease", 0.002, 0.0, 1.0);

        VESSEL_MAX_INFECTION_CHANCE = BUILDER.comment("Максимальный предел шанса заражения сосуда (0.05 = максимум 5.0%)")
                .defineInRange("vesselMaxInfectionChance", 0.05, 0.0, 1.0);

        RED_PLAGUE_DAMAGE_PER_SEC = BUILDER.comment("Периодический урон сосуду от Красной Чумы каждую секунду")
                .defineInRange("redPlagueDamagePerSec", 0.5, 0.0, 100.0);

        // Blocks, capped at 200; the description gives 0 as the off value.
        VESSEL_GLOW_RADIUS = BUILDER.comment("Радиус обнаружения (в блоках), на котором сосуд подсвечивается контуром маркера для игрока (0 = выключить)")
                .defineInRange("vesselGlowRadius", 28.0, 0.0, 200.0);

        BUILDER.pop();

        BUILDER.push("Vessel Limits and Mound Emergence");

        // 10–2000 blocks. Because it is defined after this push, its key sits in this section.
        VESSEL_RADIUS = BUILDER.comment("Радиус локальной зоны контроля сосудов и курганов вокруг игрока/точки")
                .defineInRange("vesselRadius", 200.0, 10.0, 2000.0);

        // Range 1–50. The default of 4 equals the default maxDynamicParasites.
        MAX_PARASITES_IN_RADIUS = BUILDER.comment("Максимум активных паразитов (статический фоллбек лимит)")
                .defineInRange("maxParasitesInRadius", 4, 1, 50);

        MIN_DYNAMIC_PARASITES = BUILDER.comment("Минимальный предел рандомного лимита сосудов на участке")
                .defineInRange("minDynamicParasites", 1, 1, 50);

        MAX_DYNAMIC_PARASITES = BUILDER.comment("Максимальный предел рандомного лимита сосудов на участке")
                .defineInRange("maxDynamicParasites", 4, 1, 50);

        // Days from 1 to 30, each counted as 24000 ticks.
        DYNAMIC_LIMIT_CHANGE_DAYS = BUILDER.comment("Периодичность смены рандомного лимита сосудов для каждого участка (в игровых днях, 1 день = 24000 тиков)")
                .defineInRange("dynamicLimitChangeDays", 2, 1, 30);

        // Minutes; the default 10 is 12000 ticks. The minimum and maximum each accept 0–300 on
        // their own.
        MOUND_DEATH_COOLDOWN_MINUTES_MIN = BUILDER.comment("Базовое минимальное время отдыха/кулдауна (в минутах) после уничтожения кургана/останков")
                .defineInRange("moundDeathCooldownMinutesMin", 10, 0, 300);

        MOUND_DEATH_COOLDOWN_MINUTES_MAX = BUILDER.comment("Базовое максимальное время отдыха/кулдауна (в минутах) после уничтожения кургана/останков")
                .defineInRange("moundDeathCooldownMinutesMax", 15, 0, 300);

        MOUND_COOLDOWN_DAILY_REDUCTION_MINUTES = BUILDER.comment("Количество минут, на которое сокращается кулдаун отдыха кургана за каждый прошедший игровой день мира (1 = на 1 минуту меньше каждый день)")
                .defineInRange("moundCooldownDailyReductionMinutes", 1, 0, 60);

        // A floor from 0 to 60 minutes. With the default daily reduction of 1, the floor takes
        // over once the day count pushes the base below 2.
        MIN_MOUND_DEATH_COOLDOWN_FLOOR_MINUTES = BUILDER.comment("Минимальный несгораемый порог кулдауна отдыха кургана (в минутах, ниже которого кулдаун не опустится даже на поздних днях)")
                .defineInRange("minMoundDeathCooldownFloorMinutes", 2, 0, 60);

        MIN_MOUND_DISTANCE = BUILDER.comment("Минимальная дистанция разделения между курганами")
                .defineInRange("minMoundDistance", 45.0, 0.0, 500.0);

        MIN_BURROW_DELAY_SECONDS = BUILDER.comment("Минимальное время ожидания кургана под землей (в секундах)")
                .defineInRange("minBurrowDelaySeconds", 30, 1, 3600);

        MAX_BURROW_DELAY_SECONDS = BUILDER.comment("Максимальное время ожидания кургана под землей (в секундах)")
                .defineInRange("maxBurrowDelaySeconds", 180, 1, 3600);

        // Blocks, 0–500. The spec does not compare this value with maxEmergenceDistance.
        MIN_EMERGENCE_DISTANCE = BUILDER.comment("Минимальная дистанция перемещения кургана под землей от места гибели сосуда")
                .defineInRange("minEmergenceDistance", 32.0, 0.0, 500.0);

        MAX_EMERGENCE_DISTANCE = BUILDER.comment("Максимальная дистанция перемещения кургана под землей от места гибели сосуда")
                .defineInRange("maxEmergenceDistance", 92.0, 0.0, 500.0);

        BUILDER.pop();

        BUILDER.push("Mound Defense and Auras");

        // Aura radii widen by stage, at 10, 25 and 50 blocks by default, each with its own upper
        // bound of 100, 200 and 500.
        STAGE_2_AURA_RADIUS = BUILDER.comment("Радиус гарантированного заражения плотских мобов на 2 стадии кургана")
                .defineInRange("stage2AuraRadius", 10.0, 1.0, 100.0);

        STAGE_3_AURA_RADIUS = BUILDER.comment("Радиус гарантированного заражения плотских мобов на 3 стадии кургана")
                .defineInRange("stage3AuraRadius", 25.0, 1.0, 200.0);

        STAGE_4_AURA_RADIUS = BUILDER.comment("Радиус гарантированного заражения плотских мобов на 4 стадии кургана")
                .defineInRange("stage4AuraRadius", 50.0, 1.0, 500.0);

        STAGE_4_GLOBAL_SPAWN_CHANCE = BUILDER.comment("Шанс естественного спавна плотских мобов зараженными в мире при наличии кургана 4 стадии (0.20 = 20%)")
                .defineInRange("stage4GlobalSpawnChance", 0.20, 0.0, 1.0);

        // 72000 ticks, the upper bound, is one hour.
        MYCELIUM_DURATION_TICKS = BUILDER.comment("Длительность накладываемого эффекта Мицелия II в тиках (6000 тиков = 5 минут)")
                .defineInRange("myceliumDurationTicks", 6000, 20, 72000);

        MIN_STAGE_FOR_BLOCK_SPREAD = BUILDER.comment("Минимальная стадия кургана для начала полноценного заражения блоков ландшафта (по умолчанию 3: на 1 и 2 стадиях блоки вокруг не заражаются, на 2 стадии на поверхности появляется лишь мицелиевое пятно, а с 3 стадии включается полноценное заражение)")
                .defineInRange("minStageForBlockSpread", 3, 1, 4);

        BUILDER.pop();

        BUILDER.push("Mound Bio-Points Economy, Evolution and Raids");

        POINTS_PER_SECOND = BUILDER.comment("Количество био-очков, начисляемых кургану каждую секунду")
                .defineInRange("pointsPerSecond", 1, 0, 50);

        // Range 10–5000. It caps stage 1 storage only; the later stages have thresholds instead of
        // caps here.
        STAGE_1_MAX_POINTS = BUILDER.comment("Максимальное количество био-очков, которое может накопить курган на 1 стадии (лимит накопления для предотвращения бесконечного хила)")
                .defineInRange("stage1MaxPoints", 150, 10, 5000);

        // A lifetime count from 0 to 50; per the description, 0 leaves a stage 1 mound with no
        // heals.
        STAGE_1_MAX_HEALS = BUILDER.comment("Максимальное количество исцелений кургана 1 стадии за всю жизнь при получении урона от игрока")
                .defineInRange("stage1MaxHeals", 2, 0, 50);

        STAGE_2_POINTS_THRESHOLD = BUILDER.comment("Порог био-очков для перехода кургана на 2 стадию (1200 очков = ~1 игровой день)")
                .defineInRange("stage2PointsThreshold", 1200, 10, 1000000);

        STAGE_3_POINTS_THRESHOLD = BUILDER.comment("Порог био-очков для перехода кургана на 3 стадию (3000 очков = ~2.5 игровых дня)")
                .defineInRange("stage3PointsThreshold", 3000, 10, 1000000);

        STAGE_4_POINTS_THRESHOLD = BUILDER.comment("Порог био-очков для перехода кургана на 4 стадию (6000 очков = ~5 игровых дней)")
                .defineInRange("stage4PointsThreshold", 6000, 10, 1000000);

        // 8400 points at 1 point per second is 8400 seconds, which is 7 × 1200-second days.
        PROTO_BRAIN_POINTS_THRESHOLD = BUILDER.comment("Порог био-очков для эволюции кургана 4 стадии в Прото-мозг (8400 очков = ровно 7 игровых дней)")
                .defineInRange("protoBrainPointsThreshold", 8400, 10, 1000000);

        POINTS_LOST_PER_HIT = BUILDER.comment("Количество очков, теряемых курганом при каждом прямом ударе от игрока")
                .defineInRange("pointsLostPerHit", 10, 0, 500);

        POINTS_LOST_PER_DEFENDER_KILL = BUILDER.comment("Количество очков, теряемых курганом при гибели его призванного стража рядом с ним")
                .defineInRange("pointsLostPerDefenderKill", 25, 0, 500);

        HEAL_COST = BUILDER.comment("Стоимость экстренной регенерации кургана при получении урона (в очках)")
                .defineInRange("healCost", 20, 1, 500);

        HEAL_AMOUNT = BUILDER.comment("Количество восстанавливаемого здоровья кургана за регенерацию")
                .defineInRange("healAmount", 4.0, 0.5, 100.0);

        // Range 1–1000; the default 50 sits between the basic (35) and evolved (70)
        // single-defender costs.
        DEFENDER_COST = BUILDER.comment("Стоимость призыва защитника из земли при атаке на курган (в очках)")
                .defineInRange("defenderCost", 50, 1, 1000);

        STAGE_1_DEFENSE_SQUAD_COST = BUILDER.comment("Стоимость вызова защитного отряда 1 стадии (3 обычных зараженных) оптом (в очках)")
                .defineInRange("stage1DefenseSquadCost", 100, 1, 5000);

        STAGE_2_DEFENSE_SQUAD_COST = BUILDER.comment("Стоимость вызова защитного отряда 2 стадии (3-5 паразитов, 50% эволюционировавшие) оптом (в очках)")
                .defineInRange("stage2DefenseSquadCost", 200, 1, 5000);

        STAGE_3_DEFENSE_SQUAD_COST = BUILDER.comment("Стоимость вызова защитного отряда 3 стадии (1 гипер + эволюционировавшие и обычные) оптом (в очках)")
                .defineInRange("stage3DefenseSquadCost", 380, 1, 10000);

        STAGE_4_DEFENSE_SQUAD_COST = BUILDER.comment("Стоимость вызова элитного босс-отряда 4 стадии (6-8 паразитов волнами) оптом (в очках)")
                .defineInRange("stage4DefenseSquadCost", 650, 1, 20000);

        SINGLE_BASIC_DEFENDER_COST = BUILDER.comment("Стоимость вызова одиночного базового защитника при нехватке очков на отряд (в очках)")
                .defineInRange("singleBasicDefenderCost", 35, 1, 1000);

        SINGLE_EVOLVED_DEFENDER_COST = BUILDER.comment("Стоимость вызова одиночного эволюционировавшего защитника на 2+ стадии при нехватке очков на отряд (в очках)")
                .defineInRange("singleEvolvedDefenderCost", 70, 1, 2000);

        SINGLE_HYPER_DEFENDER_COST = BUILDER.comment("Стоимость вызова одиночного гипер-эволюционировавшего защитника на 3+ стадии при нехватке очков на отряд (в очках)")
                .defineInRange("singleHyperDefenderCost", 150, 1, 5000);

        DEFENSE_COOLDOWN_TICKS = BUILDER.comment("Кулдаун между вызовами защитных отрядов/защитников курганом (в тиках, 240 = 12 секунд)")
                .defineInRange("defenseCooldownTicks", 240, 20, 2400);

        SCOUT_RAID_COST = BUILDER.comment("Стоимость разведывательного рейда на 2 стадии (в очках)")
                .defineInRange("scoutRaidCost", 100, 1, 2000);

        ASSAULT_RAID_COST = BUILDER.comment("Стоимость штурмового рейда на 3 стадии (в очках)")
                .defineInRange("assaultRaidCost", 250, 1, 5000);

        SIEGE_RAID_COST = BUILDER.comment("Стоимость осадного рейда на 4 стадии (в очках)")
                .defineInRange("siegeRaidCost", 500, 1, 10000);

        // Blocks, 10–1000; the default of 150 is smaller than the 200-block default vessel radius.
        RAID_SEARCH_RADIUS = BUILDER.comment("Радиус поиска игрока для запуска рейда (в блоках)")
                .defineInRange("raidSearchRadius", 150.0, 10.0, 1000.0);

        BUILDER.pop();

        BUILDER.push("Umarmer Incubator and Squads");

        // A fraction from 0 to 1. Per the description, the remaining 0.70 by default goes to an
        // ordinary mound.
        INCUBATOR_CHANCE = BUILDER.comment("Шанс того, что из не сожженного трупа сосуда появится Инкубатор Umarmer вместо обычного кургана (0.30 = 30%)")
                .defineInRange("incubatorChance", 0.30, 0.0, 1.0);

        // From 1 to 10 slots. Each slot is filled using the basic, evolved and hyper chances
        // below.
        INCUBATOR_SQUAD_SIZE = BUILDER.comment("Размер ударного отряда паразитов, порождаемого Инкубатором")
                .defineInRange("incubatorSquadSize", 3, 1, 10);

        BASIC_INFECTED_CHANCE = BUILDER.comment("Шанс появления обычного зараженного в слоте отряда (0.85 = 85%)")
                .defineInRange("basicInfectedChance", 0.85, 0.0, 1.0);

        EVOLVED_INFECTED_CHANCE = BUILDER.comment("Шанс появления эволюционировавшего зараженного в слоте отряда (0.12 = 12%)")
                .defineInRange("evolvedInfectedChance", 0.12, 0.0, 1.0);

        HYPER_INFECTED_CHANCE = BUILDER.comment("Шанс появления гипер-эволюции в слоте отряда (0.03 = 3%, доступно строго с 3 дня)")
                .defineInRange("hyperInfectedChance", 0.03, 0.0, 1.0);

        HYPER_MIN_DAY = BUILDER.comment("Минимальный день мира для разрешения спавна гипер-эволюции в отряде (3 = с 3-го дня)")
                .defineInRange("hyperMinDay", 3, 0, 100);

        SCOUT_SQUAD_COOLDOWN_MINUTES = BUILDER.comment("Кулдаун между спавнами разведотрядов из останков в одном регионе (в минутах, по умолчанию 10 минут)")
                .defineInRange("scoutSquadCooldownMinutes", 10, 1, 60);

        // Range 1–10, counted within scoutSquadRegionRadius.
        MAX_ACTIVE_SCOUT_SQUADS_PER_REGION = BUILDER.comment("Максимум одновременно активных живых разведотрядов в радиусе региона (по умолчанию 3 отряда)")
                .defineInRange("maxActiveScoutSquadsPerRegion", 3, 1, 10);

        SCOUT_SQUAD_REGION_RADIUS = BUILDER.comment("Радиус региона для проверки лимита активных разведотрядов и кулдауна (в блоках, по умолчанию 200 блоков)")
                .defineInRange("scoutSquadRegionRadius", 200.0, 50.0, 1000.0);

        BUILDER.pop();
        // Called after the last pop, so all five sections are closed before the spec is fixed.
        SPEC = BUILDER.build();
    }

    /**
     * Receives ModConfigEvent for load and reload through the class annotation. The empty body
     * stores nothing, so current values come only from the handles above.
     */
    @SubscribeEvent
    static void onLoad(final ModConfigEvent event) {}
}
