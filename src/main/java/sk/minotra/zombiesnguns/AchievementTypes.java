/*
 * Numbers the achievement types 0 to 23 in declaration order. Each constant takes counter's
 * current value and then increments it, so AT_PICKUP is 0, AT_BUY is 1 and
 * AT_UPGRADE_ALL_WEAPONS_THREE_TIMES is 23.
 */
package sk.minotra.zombiesnguns;

public class AchievementTypes {
    /**
     * Static initializers run top to bottom, so inserting or reordering a constant shifts every
     * value after it. Because the values are computed, they are not compile-time constants and
     * cannot serve as switch case labels.
     */
    private static int counter = 0;
    public static final int AT_PICKUP = counter++;
    public static final int AT_BUY = counter++;
    public static final int AT_SAVE_HEALTH = counter++;
    public static final int AT_SURVIVE_NUMBER_OF_DAYS = counter++;
    public static final int AT_COMPLETE_TYPE_OF_DAY = counter++;
    public static final int AT_COLLECT_COINS = counter++;
    public static final int AT_KILLED_ALL_ZOMBIES = counter++;
    public static final int AT_KILLED_ZOMBIE = counter++;
    public static final int AT_KILLED_ZOMBIE_TYPE = counter++;
    public static final int AT_UPGRADE_ONE_TIME = counter++;
    public static final int AT_UPGRADE_ONE_TO_MAX = counter++;
    public static final int AT_COMPLETED_RANK = counter++;
    public static final int AT_BUY_PREMIUM_FEATURE = counter++;
    public static final int AT_VISIT_SHOP = counter++;
    public static final int AT_KILLED_ZOMBIE_WITH_MAXED = counter++;
    public static final int AT_JUMP = counter++;
    public static final int AT_JUMP_LONGEST = counter++;
    public static final int AT_VISIT_SERIFF = counter++;
    public static final int AT_DONT_PICKUP_WEAPON = counter++;
    public static final int AT_KILLED_RED_ZOMBIES = counter++;
    public static final int AT_UPGRADE_ANYTHING = counter++;
    public static final int AT_UPGRADE_ALL_WEAPONS_ONE_TIME = counter++;
    public static final int AT_UPGRADE_ALL_WEAPONS_TWO_TIMES = counter++;
    public static final int AT_UPGRADE_ALL_WEAPONS_THREE_TIMES = counter++;
}
